/*
 * doInBackground runs off the main thread: it first copies every queued row into memory and closes
 * the cursor, then passes each row to upload. upload sends the row at most twice, the second time
 * only on response code 3, and stores any auth key a reply carries. Each successful reply may
 * replace the stored quote id and sets the latest cart count, which onPostExecute hands to the
 * screen on the main thread.
 */
package com.lorvilia.mobikul.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the cart additions queued while offline to the server, one add-to-cart call per row.
 * Each answered row leaves the queue; a rejected one moves to the unsuccessful table with the
 * server's message. A network failure stops the run and keeps the remaining rows for next time.
 */
public class SyncCartTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Used for the database and the preferences during the run, and afterwards to update the cart
     * count when it is a BaseActivity.
     */
    private final Context context;

    public SyncCartTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        OfflineDbHelper dbHelper = new OfflineDbHelper(context);
        // Rows are copied out before any upload, so no cursor stays open while rows are deleted
        // from the same table.
        List<Object[]> rows = new ArrayList<>();
        Cursor cursor = dbHelper.getCartOfflineEntries();
        while (cursor.moveToNext()) {
            // storeId, productId, qty, params, quoteId, customerId, productName
            rows.add(new Object[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6)});
        }
        cursor.close();

        // Stays null unless at least one row succeeds, so a run with no success leaves the shown
        // count alone; when several rows succeed, the last reply's count wins.
        Integer cartCount = null;
        for (Object[] row : rows) {
            int storeId = (int) row[0];
            int productId = (int) row[1];
            int qty = (int) row[2];
            String params = (String) row[3];
            int quoteId = (int) row[4];
            int customerId = (int) row[5];
            ProductAddToCartResponse response = upload(storeId, productId, qty, params, quoteId, customerId);
            // null means no usable answer came back; the break leaves this row and all later ones
            // in the queue for the next run.
            if (response == null) {
                break;
            }
            if (response.isSuccess()) {
                // A reply quoteId of 0 keeps the quote already stored.
                if (response.getQuoteId() != 0) {
                    AppPreferences.setQuoteId(context, response.getQuoteId());
                }
                cartCount = response.getCartCount();
            } else {
                // Column 6, the product name, is needed only to record a rejection, together with
                // the server's message.
                dbHelper.addToUnsuccessfulCart(storeId, productId, qty, params, quoteId, customerId, (String) row[6], response.getMessage());
            }
            // Runs after success and rejection alike, so a rejected row is never sent again and
            // remains only in the unsuccessful table.
            dbHelper.deleteCartEntry(storeId, productId, params, quoteId, customerId);
        }
        dbHelper.close();
        return cartCount;
    }

    /**
     * A guest row queued before the first quote existed goes into the quote the server has
     * handed out since. Returns null when the server could not be reached.
     */
    private ProductAddToCartResponse upload(int storeId, int productId, int qty, String params, int quoteId, int customerId) {
        try {
            ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
            // Example: a row queued with quote 0 while the stored quote is 57 is sent with 57,
            // while a row queued with 12 is still sent with 12.
            int sendQuoteId = quoteId != 0 ? quoteId : AppPreferences.getQuoteId(context);
            ProductAddToCartResponse body = null;
            // response code 3: send again with the current auth key
            for (int attempt = 0; attempt < 2; attempt++) {
                // The auth key is read again on every attempt, so the retry carries the key that
                // the first reply stored. new JSONObject(params) throws on params that are not
                // valid JSON; the catch below turns that into null, which ends the run.
                body = api.addToCart(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", storeId, productId, qty, new JSONObject(params), sendQuoteId, customerId).execute().body();
                if (body == null) {
                    return null;
                }
                if (body.getAuthKey() != null) {
                    AuthKeyStore.getInstance().setAuthKey(body.getAuthKey());
                }
                // Any code other than 3, or no code at all, ends the loop; if both answers are 3,
                // the second body is returned as it is.
                if (body.getResponseCode() == null || body.getResponseCode() != 3) {
                    break;
                }
            }
            return body;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer cartCount) {
        // Skips the update when nothing succeeded or when the context is not a BaseActivity, for
        // example an application context.
        if (cartCount != null && context instanceof BaseActivity) {
            ((BaseActivity) context).updateCartCount(cartCount);
        }
    }
}
