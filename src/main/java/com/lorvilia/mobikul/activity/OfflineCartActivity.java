/*
 * Lists the cart entries that cartHelper reports as unsuccessful, read from a local database
 * cursor, and lets them be removed one at a time. onCreate checks the count first. A count of zero
 * or less shows an empty-state fragment. Otherwise loadCartItems fills the items list and an
 * OfflineCartAdapter is attached to it. removeItem changes that same list in place, notifies the
 * attached adapter, and switches to the empty state once nothing is left.
 */
package com.lorvilia.mobikul.activity;

import android.database.Cursor;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.adapter.OfflineCartAdapter;
import com.lorvilia.mobikul.databinding.ActivityOfflineCartBinding;
import com.lorvilia.mobikul.fragment.EmptyStateFragment;
import com.lorvilia.mobikul.model.offlineCart.OfflineCartItem;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OfflineCartActivity extends BaseActivity
{
    private ActivityOfflineCartBinding binding;
    /**
     * Created in onCreate before anything is loaded, filled by loadCartItems and pruned by
     * removeItem.
     */
    private List<OfflineCartItem> items;

    /**
     * Reads each row by column name and parses the params column as a JSON object. The getCount
     * check keeps moveToFirst and the do/while loop from reading a row that does not exist. Any
     * exception, such as a row whose params is not valid JSON, ends the loop, and the rows already
     * added stay in the list.
     */
    private void loadCartItems() {
        try {
            Cursor rs = cartHelper.getUnsuccessfulCartEntries();
            if (rs.getCount() > 0) {
                rs.moveToFirst();
                do {
                    int id = rs.getInt(rs.getColumnIndex("id"));
                    int storeId = rs.getInt(rs.getColumnIndex("storeId"));
                    int productId = rs.getInt(rs.getColumnIndex("productId"));
                    int quoteId = rs.getInt(rs.getColumnIndex("quoteId"));
                    int customerId = rs.getInt(rs.getColumnIndex("customerId"));
                    int qty = rs.getInt(rs.getColumnIndex("qty"));
                    JSONObject params = new JSONObject(rs.getString(rs.getColumnIndex("params")));
                    String productName = rs.getString(rs.getColumnIndex("productName"));
                    String message = rs.getString(rs.getColumnIndex("message"));

                    OfflineCartItem item = new OfflineCartItem(id, storeId, productId, qty, quoteId, customerId, params, productName, message);
                    items.add(item);
                } while (rs.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every entry whose table row id matches, so duplicates all go. An id that is not
     * present leaves the list unchanged but still refreshes the adapter.
     */
    public void removeItem(int table_row_id){
        Iterator<OfflineCartItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().getTable_row_id() == table_row_id){
                iterator.remove();
            }
        }
        binding.offlineCartList.getAdapter().notifyDataSetChanged();
        // When the last item is removed, the same empty-state fragment as in onCreate replaces the
        // whole content area.
        if(items.size() == 0){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, EmptyStateFragment.newInstance(R.drawable.ic_vector_empty_cart, " ", getString(R.string.no_data_for_offline_cart), true), EmptyStateFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offline_cart);
        setActionBarTitle(getString(R.string.offline_cart_activity_title));
        // The list must exist before loadCartItems adds to it and before the adapter is given it.
        items = new ArrayList<>();
        if(cartHelper.getUnsuccessfulCartCount() <= 0){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, EmptyStateFragment.newInstance(R.drawable.ic_vector_empty_cart, " ", getString(R.string.no_data_for_offline_cart), true), EmptyStateFragment.class.getSimpleName());
            transaction.commit();
        }else {
            // loadCartItems runs synchronously on this thread, so the dialog opens and is
            // dismissed before onCreate returns.
            progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText(getString(R.string.please_wait));
            progressDialog.show();
            loadCartItems();
            binding.offlineCartList.setLayoutManager(new LinearLayoutManager(this));
            binding.offlineCartList.setAdapter(new OfflineCartAdapter(this, items));
            progressDialog.dismiss();
        }
    }
}
