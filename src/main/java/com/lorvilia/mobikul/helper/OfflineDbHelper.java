/*
 * Caches server responses in SQLite so screens can be read offline. It also stores queued cart
 * additions, failed cart additions and notification ids. saveOfflineResponse and
 * getOfflineResponse map method names to the same key column. List-style responses use the method
 * name as the key. Product, category, order and seller-profile/CMS responses use an id column. The
 * cart methods match rows on store, product, params, quote and customer, so duplicates merge
 * instead of piling up. A version bump drops and recreates all four tables.
 */
package com.lorvilia.mobikul.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class OfflineDbHelper extends SQLiteOpenHelper {
    /**
     * Opens the database file named "notification_database" at DATABASE_VERSION. Raising that
     * constant runs onUpgrade, which empties every table.
     */
    public OfflineDbHelper(Context context) {
        super(context, "notification_database", null, DATABASE_VERSION);
    }

    private static final int DATABASE_VERSION = 2;

    /**
     * Keeps one row per key. If the stored text equals data, nothing is written; different text is
     * updated in place; a missing key is inserted. Method names not listed in the switch store
     * nothing. The last argument is the product, category, order or profile/page id, and it is
     * used only by the id-keyed cases.
     */
    public void saveOfflineResponse(String method, String data, String productIdCategoryIdCmsPageIdentifierSellerId) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // -1 matches no case in the second switch, so an unlisted method falls through without
            // writing.
            int columnIndex = -1;
            // A null method throws NullPointerException from this string switch; the catch below
            // only logs it.
            switch (method) {
                case "mobikulCustomerGetdashboardData":
                    columnIndex = 7;
                    break;
                case "mobikulCustomerGetallOrders":
                    columnIndex = 8;
                    break;
                case "mobikulExtrasGetnotificationList":
                    columnIndex = 2;
                    break;
                case "mobikulCustomerGetwishlistData":
                    columnIndex = 3;
                    break;
                case "mobikulhttp/catalog/homePageData":
                    columnIndex = 0;
                    break;
                case "mobikulCheckoutGetcartDetails":
                    columnIndex = 1;
                    break;
                case "mobikulmpMarketplaceGetlandingpageData":
                    columnIndex = 4;
                    break;
                case "mobikulmpMarketplaceGetsellerdashboardData":
                    columnIndex = 5;
                    break;
                case "mobikulmpMarketplaceGetmysoldordersData":
                    columnIndex = 6;
                    break;
                case "mobikulCustomerGetproReviews":
                    columnIndex = 9;
                    break;
                case "mobikulCustomerGetaccountinfoData":
                    columnIndex = 10;
                    break;
                case "mobikulCustomerGetaddrbookData":
                    columnIndex = 11;
                    break;
                case "mobikulCustomerGetmyDownloads":
                    columnIndex = 12;
                    break;
                case "mobikulhttp/catalog/productPageData":
                    columnIndex = 13;
                    break;
                case "mobikulhttp/catalog/categoryProductList":
                    columnIndex = 14;
                    break;
                case "mobikulCustomerGetorderDetail":
                    columnIndex = 15;
                    break;
                case "mobikulmpMarketplaceGetsellerProfileData":
                    columnIndex = 16;
                    break;
                case "mobikulGetCMSPagesData":
                    columnIndex = 17;
                    break;
            }
            // Cases 0 to 12 use methodname as the key; 13 uses productid, 14 categoryid and 15
            // orderid. 16 and 17 share profileurlorpageidentifier, so a seller profile and a CMS
            // page with the same identifier write the same row. The numbers only pick a branch
            // here; they are not column positions in OFFLINE.
            switch (columnIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    // The lookup is by method name only, so each of these methods has at most one
                    // row: the first save inserts it and later saves update it.
                    String q = "SELECT responsedata FROM OFFLINE WHERE methodname = ?";
                    Cursor cursor = db.rawQuery(q, new String[]{method});
                    if (cursor.getCount() != 0) {//idhr tak hamne ye check kar liya hai ki database me pehle se koi method name hai ya nai
                        cursor.moveToFirst();
                        // Skipping equal data avoids a database write when the server's answer is
                        // unchanged.
                        if (cursor.getString(0).equals(data)) {
                            /*if data in database and server is same, then do nothing*/
                        } else {
                            //data in database not same to data on server then update
                            ContentValues currentEntry = new ContentValues();
                            currentEntry.put("responsedata", data);
                            // The method names in the switch contain no % or _, so this LIKE acts
                            // as an equality match that ignores ASCII case.
                            db.update("OFFLINE", currentEntry, "methodname" + " LIKE ?", new String[]{method});
                        }
                    } else {
                        ContentValues currentEntry = new ContentValues();
                        currentEntry.put("methodname", method);
                        currentEntry.put("responsedata", data);
                        // A method-keyed row leaves productid, categoryid, orderid and
                        // profileurlorpageidentifier NULL.
                        db.insert("OFFLINE", null, currentEntry);
                    }
                    cursor.close();
                    break;
                }
                case 13: {
                    String q = "SELECT responsedata" + " FROM OFFLINE WHERE productid = ?";
                    Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                    // The lookup filters on productid alone, so methodname is stored but never
                    // used to find this row.
                    if (cursor.getCount() != 0) {//idhr tak hamne ye check kar liya hai ki database me pehle se koi product category dali hai ya nai
                        cursor.moveToFirst();
                        if (cursor.getString(0).equals(data)) {
                        } else {//data p not same to data on server then update
                            ContentValues currentEntry1 = new ContentValues();
                            currentEntry1.put("responsedata", data);
                            db.update("OFFLINE", currentEntry1, "productid" + " LIKE ?", new String[]{productIdCategoryIdCmsPageIdentifierSellerId});
                        }
                    } else {
                        ContentValues currentEntry1 = new ContentValues();
                        currentEntry1.put("methodname", method);
                        currentEntry1.put("responsedata", data);
                        // getOfflineResponse later finds this row by productid.
                        currentEntry1.put("productid", productIdCategoryIdCmsPageIdentifierSellerId);
                        db.insert("OFFLINE", null, currentEntry1);
                    }
                    cursor.close();
                    break;
                }
                case 14: {
                    String q = "SELECT responsedata" + " FROM OFFLINE WHERE categoryid = ?";
                    Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                    // Category rows are matched on categoryid alone. For example, category "12"
                    // keeps a single cached product list however often it is saved.
                    if (cursor.getCount() != 0) {//idhr tak hamne ye check kar liya hai ki database me pehle se koi product category dali hai ya nai
                        cursor.moveToFirst();
                        if (cursor.getString(0).equals(data)) {
                        } else {//data p not same to data on server then update
                            ContentValues currentEntry1 = new ContentValues();
                            currentEntry1.put("responsedata", data);
                            db.update("OFFLINE", currentEntry1, "categoryid" + " LIKE ?", new String[]{productIdCategoryIdCmsPageIdentifierSellerId});
                        }
                    } else {
                        ContentValues currentEntry1 = new ContentValues();
                        currentEntry1.put("methodname", method);
                        currentEntry1.put("responsedata", data);
                        // getOfflineResponse later finds this row by categoryid.
                        currentEntry1.put("categoryid", productIdCategoryIdCmsPageIdentifierSellerId);
                        db.insert("OFFLINE", null, currentEntry1);
                    }
                    cursor.close();
                    break;
                }
                case 15: {
                    String q = "SELECT responsedata" + " FROM OFFLINE WHERE orderid = ?";
                    Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                    // Order rows are matched on orderid alone.
                    if (cursor.getCount() != 0) {//idhr tak hamne ye check kar liya hai ki database me pehle se koi product category dali hai ya nai
                        cursor.moveToFirst();
                        if (cursor.getString(0).equals(data)) {
                        } else {//data p not same to data on server then update
                            ContentValues currentEntry1 = new ContentValues();
                            currentEntry1.put("responsedata", data);
                            db.update("OFFLINE", currentEntry1, "orderid" + " LIKE ?", new String[]{productIdCategoryIdCmsPageIdentifierSellerId});
                        }
                    } else {
                        ContentValues currentEntry1 = new ContentValues();
                        currentEntry1.put("methodname", method);
                        currentEntry1.put("responsedata", data);
                        // getOfflineResponse later finds this row by orderid.
                        currentEntry1.put("orderid", productIdCategoryIdCmsPageIdentifierSellerId);
                        db.insert("OFFLINE", null, currentEntry1);
                    }
                    cursor.close();
                    break;
                }
                case 16:
                case 17: {
                    // Seller profiles and CMS pages both live in this one column and are told
                    // apart only by their identifier values.
                    String q = "SELECT responsedata" + " FROM OFFLINE WHERE profileurlorpageidentifier = ?";
                    Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                    if (cursor.getCount() != 0) {//idhr tak hamne ye check kar liya hai ki database me pehle se koi product category dali hai ya nai
                        cursor.moveToFirst();
                        if (cursor.getString(0).equals(data)) {
                        } else {//data p not same to data on server then update
                            ContentValues currentEntry1 = new ContentValues();
                            currentEntry1.put("responsedata", data);
                            db.update("OFFLINE", currentEntry1, "profileurlorpageidentifier" + " LIKE ?", new String[]{productIdCategoryIdCmsPageIdentifierSellerId});
                        }
                    } else {
                        ContentValues currentEntry1 = new ContentValues();
                        currentEntry1.put("methodname", method);
                        currentEntry1.put("responsedata", data);
                        // getOfflineResponse later finds this row by profileurlorpageidentifier.
                        currentEntry1.put("profileurlorpageidentifier", productIdCategoryIdCmsPageIdentifierSellerId);
                        db.insert("OFFLINE", null, currentEntry1);
                    }
                    cursor.close();
                    break;
                }
            }

        } catch (Exception e) {
            // Any exception is logged and the save is dropped; the caller gets no signal that it
            // failed.
            e.printStackTrace();
        }

    }

    /**
     * Closes the database after deleting. The next get*Database call on this helper opens it
     * again.
     */
    public void deleteNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("NOTIFICATION", "id = ?", new String[]{id});
        db.close();
    }

    /**
     * Counts queued rows, not total quantity: two rows with qty 3 and 2 give 2.
     */
    public long getCartOfflineCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "CART_OFFLINE");
    }

    public long getUnsuccessfulCartCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "CART_OFFLINE_UNSUCCESFUL");
    }

    /**
     * The caller must close the returned cursor. Columns come in the listed order, so id is at
     * index 0 and message at index 8.
     */
    public Cursor getUnsuccessfulCartEntries() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, storeId, productId, qty, params, quoteId, customerId, productName, message" + " FROM CART_OFFLINE_UNSUCCESFUL", null);
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CART_OFFLINE_UNSUCCESFUL has CART_OFFLINE's columns plus message. Every query uses the
        // table names exactly as spelled here, so renaming a table means changing all of them.
        db.execSQL("CREATE TABLE OFFLINE(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, methodname VARCHAR, responsedata VARCHAR, productid VARCHAR, categoryid VARCHAR, profileurlorpageidentifier VARCHAR , orderid VARCHAR)");
        db.execSQL("CREATE TABLE NOTIFICATION(id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE CART_OFFLINE(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, storeId INTEGER, productId INTEGER, qty INTEGER, params VARCHAR, quoteId INTEGER, customerId INTEGER, productName VARCHAR ) ");
        db.execSQL("CREATE TABLE CART_OFFLINE_UNSUCCESFUL(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, storeId INTEGER, productId INTEGER, qty INTEGER, params VARCHAR, quoteId INTEGER, customerId INTEGER, productName VARCHAR, message VARCHAR ) ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any version throws away all cached responses, queued cart items and
        // notification ids, then recreates empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + "OFFLINE");
        db.execSQL("DROP TABLE IF EXISTS " + "NOTIFICATION");
        db.execSQL("DROP TABLE IF EXISTS " + "CART_OFFLINE");
        db.execSQL("DROP TABLE IF EXISTS " + "CART_OFFLINE_UNSUCCESFUL");
        onCreate(db);
    }

    /**
     * The caller must close the returned cursor. Unlike getUnsuccessfulCartEntries, there is no id
     * column, so storeId is at index 0 and productName at index 6.
     */
    public Cursor getCartOfflineEntries() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT storeId, productId, qty, params, quoteId, customerId, productName" + " FROM CART_OFFLINE", null);
        return cursor;
    }

    /**
     * Returns null for a method name not listed in the switch and an empty cursor when nothing has
     * been cached yet, so callers must handle both. A null method throws NullPointerException
     * because there is no catch here. The caller must close a returned cursor.
     */
    public Cursor getOfflineResponse(String method, String productIdCategoryIdCmsPageIdentifierSellerId) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        switch (method) {
            case "mobikulCustomerGetdashboardData":
            case "mobikulCustomerGetallOrders":
            case "mobikulExtrasGetnotificationList":
            case "mobikulCheckoutGetcartDetails":
            case "mobikulCustomerGetwishlistData":
            case "mobikulhttp/catalog/homePageData":
            case "mobikulCustomerGetproReviews":
            case "mobikulCustomerGetaccountinfoData":
            case "mobikulCustomerGetaddrbookData":
            case "mobikulCustomerGetmyDownloads":
            case "mobikulmpMarketplaceGetlandingpageData":
            case "mobikulmpMarketplaceGetsellerdashboardData":
            case "mobikulmpMarketplaceGetmysoldordersData": {
                // The key choice must match saveOfflineResponse. A method added there but not here
                // is saved but never read back.
                String q = "SELECT responsedata" + " FROM OFFLINE WHERE methodname = ?";
                cursor = db.rawQuery(q, new String[]{method});
                break;
            }
            case "mobikulhttp/catalog/categoryProductList": {
                String q = "SELECT responsedata FROM OFFLINE WHERE categoryid = ?";
                cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                break;
            }

            case "mobikulhttp/catalog/productPageData": {
                String q = "SELECT responsedata" + " FROM OFFLINE WHERE productid = ?";
                cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                break;
            }

            case "mobikulCustomerGetorderDetail": {
                String q = "SELECT responsedata" + " FROM OFFLINE WHERE orderid = ?";
                cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                break;
            }
            case "mobikulmpMarketplaceGetsellerProfileData":
            case "mobikulGetCMSPagesData": {
                String q = "SELECT responsedata" + " FROM OFFLINE WHERE profileurlorpageidentifier = ?";
                cursor = db.rawQuery(q, new String[]{String.valueOf(productIdCategoryIdCmsPageIdentifierSellerId)});
                break;
            }

        }

        return cursor;
    }


    /**
     * id goes into an INTEGER PRIMARY KEY column. A duplicate or non-integer id breaks the
     * constraint, and insert logs it and returns -1 instead of throwing.
     */
    public void saveNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);

        db.insert("NOTIFICATION", null, values);
        // Closing here means the next helper call opens the database again.
        db.close(); // Closing database connection
    }

    /**
     * Returns the ids as strings, for example a stored 42 comes back as "42". The list is empty
     * when no notifications are saved.
     */
    public List<String> getNotificationIds() {
        List<String> notificationIds = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM NOTIFICATION";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                notificationIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notificationIds;
    }

    /**
     * Merges duplicates by adding quantities: a stored 2 plus a new 3 becomes 5. A matched row
     * keeps its original productName. A new key inserts a complete row.
     */
    public void addOfflineItem(int storeId, int productId, int qty, String parameters, int quoteId, int customerId, String productName) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // All five key fields must match exactly. params is compared as text, so the same
            // options written differently make a separate row.
            String q = "SELECT qty, id FROM CART_OFFLINE WHERE storeId = ? AND productId = ? AND params = ? AND quoteId = ? AND customerId = ?";
            cursor = db.rawQuery(q, new String[]{String.valueOf(storeId), String.valueOf(productId), String.valueOf(parameters), String.valueOf(quoteId), String.valueOf(customerId)});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                qty += cursor.getInt(0);
                int id = cursor.getInt(1);

                ContentValues currentEntry1 = new ContentValues();
                currentEntry1.put("qty", qty);
                db.update("CART_OFFLINE", currentEntry1, "id" + " LIKE ?", new String[]{String.valueOf(id)});
            } else {
                ContentValues currentEntry1 = new ContentValues();
                currentEntry1.put("storeId", storeId);
                currentEntry1.put("productId", productId);
                currentEntry1.put("qty", qty);
                currentEntry1.put("params", parameters);
                currentEntry1.put("quoteId", quoteId);
                currentEntry1.put("customerId", customerId);
                currentEntry1.put("productName", productName);

                db.insert("CART_OFFLINE", null, currentEntry1);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching key as addOfflineItem, but the new qty replaces the stored one: a stored 2
     * and a new 3 leaves 3. On a match, only qty is written, so message stays as first inserted.
     */
    public void addToUnsuccessfulCart(int storeId, int productId, int qty, String parameters, int quoteId, int customerId, String productName, String message) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            String q = "SELECT qty, id FROM CART_OFFLINE_UNSUCCESFUL WHERE storeId = ? AND productId = ? AND params = ? AND quoteId = ? AND customerId = ?";
            cursor = db.rawQuery(q, new String[]{String.valueOf(storeId), String.valueOf(productId), String.valueOf(parameters), String.valueOf(quoteId), String.valueOf(customerId)});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(1);

                ContentValues currentEntry1 = new ContentValues();
                currentEntry1.put("qty", qty);
                db.update("CART_OFFLINE_UNSUCCESFUL", currentEntry1, "id" + " LIKE ?", new String[]{String.valueOf(id)});
            } else {
                ContentValues currentEntry1 = new ContentValues();
                currentEntry1.put("storeId", storeId);
                currentEntry1.put("productId", productId);
                currentEntry1.put("qty", qty);
                currentEntry1.put("params", parameters);
                currentEntry1.put("quoteId", quoteId);
                currentEntry1.put("customerId", customerId);
                currentEntry1.put("productName", productName);
                currentEntry1.put("message", message);

                db.insert("CART_OFFLINE_UNSUCCESFUL", null, currentEntry1);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes at most one row, the first match. Nothing happens when no row matches, and any
     * exception is only logged.
     */
    public void deleteCartEntry(int storeId, int productId, String parameters, int quoteId, int customerId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            String q = "SELECT id FROM CART_OFFLINE WHERE storeId = ? AND productId = ? AND params = ? AND quoteId = ? AND customerId = ?";
            cursor = db.rawQuery(q, new String[]{String.valueOf(storeId), String.valueOf(productId), String.valueOf(parameters), String.valueOf(quoteId), String.valueOf(customerId)});
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(0);

                // AUTOINCREMENT ids start at 1, so every stored row passes this check.
                if (id > 0) {
                    db.delete("CART_OFFLINE", "id" + " LIKE ?", new String[]{String.valueOf(id)});
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids of zero or less are ignored. Ids read from getUnsuccessfulCartEntries start at 1, so
     * they always pass.
     */
    public void deleteUnsuccessfulCartEntry(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (id > 0) {
            db.delete("CART_OFFLINE_UNSUCCESFUL", "id" + " LIKE ?", new String[]{String.valueOf(id)});
        }

    }
}
