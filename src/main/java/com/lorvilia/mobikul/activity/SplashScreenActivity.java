/*
 * Routes the app's launch and decides the first screen to open. A notification intent can jump
 * straight to a chat, order, product or category screen. Otherwise the home page data is loaded
 * first from the offline cache or the bundled demo asset. With a network, or for a shop link, the
 * home page is then requested from the server. That request starts on a worker thread once the
 * version check has answered or timed out. onResponse caches the reply and opens either the linked
 * product or category, an update prompt, or the home screen. Offline with no link, the home screen
 * opens after two seconds.
 */
package com.lorvilia.mobikul.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.helper.VersionCheckTask;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.catalog.Store;
import com.lorvilia.mobikul.model.catalog.StoreData;
import com.lorvilia.mobikul.tasks.SyncCartTask;
import com.lorvilia.mobikulGrocery.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity implements Callback<HomePageResponseData> {
    /**
     * Home page payload that is handed to the home screen. It is filled from the cache or the demo
     * asset in onNewIntent and then replaced by the server reply in onResponse when one arrives.
     */
    HomePageResponseData homePageData;
    /**
     * Set on a worker thread from the version check result and read in onResponse. It stays null
     * when the check fails or takes longer than five seconds, and a null value skips the update
     * prompt.
     */
    protected String latestVersion;
    /**
     * Request code for the store page opened from the update prompt; onActivityResult matches it
     * to go on to the home screen.
     */
    protected int updateRequestCode = 1;
    /**
     * 0 by default and 1 once a viewed link has been parsed. It is sent with the home page request
     * together with urlKey.
     */
    private int urlFlag = 0;
    /**
     * Key cut from the viewed link; it stays empty when the activity was not opened by a link.
     */
    private String urlKey = "";

    /**
     * Online, this enqueues the home page request with this activity as the callback. Offline with
     * a cached page, it shows the cache instead. Offline with no cache, it still enqueues the
     * request, so the failure ends in onFailure's no-network dialog with a retry button.
     */
    private void fetchHomePageData() {
        if (ErrorHandler.isNetworkAvailable(this)) {
            RetrofitClient.getRxRetrofit(this).create(ApiInterface.class).getHomePageData(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(this), AppPreferences.getCustomerId(this), AppPreferences.getQuoteId(this), MessageHelper.getScreenWidth(), 1, getResources().getDisplayMetrics().density, this.urlFlag, this.urlKey).enqueue(this);
            return;
        }
        // Looks up the cached home page JSON that onResponse saved under this key; column 0 holds
        // the JSON text.
        final Cursor cursor = this.cartHelper.getOfflineResponse("mobikulhttp/catalog/homePageData", null);
        if (cursor == null || cursor.getCount() == 0) {
            RetrofitClient.getRxRetrofit(this).create(ApiInterface.class).getHomePageData(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(this), AppPreferences.getCustomerId(this), AppPreferences.getQuoteId(this), MessageHelper.getScreenWidth(), 1, getResources().getDisplayMetrics().density, this.urlFlag, this.urlKey).enqueue(this);
            return;
        }
        cursor.moveToFirst();
        // Offline: show the cached home page after the splash delay
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread two seconds later. It parses the first cached row and
                // then opens the home screen with it.
                SplashScreenActivity.this.homePageData = SplashScreenActivity.this.gson.fromJson(cursor.getString(0), HomePageResponseData.class);
                SplashScreenActivity.this.openMainActivity();
            }
        }, 2000);
    }

    /**
     * Makes the given language code the JVM default locale and applies it to the base context's
     * resources. Strings loaded afterwards therefore follow the store's language.
     */
    private void setAppLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // Configuration.setLocale exists from API 17, so older devices set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Registers the notification channel that notifications are posted to. It does nothing below
     * Android O, where channels do not exist. Running it on every launch does no harm, because
     * creating a channel that already exists leaves the user's settings for it unchanged.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.lorvilia.mobikulGrocery", "Shopping", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the store page opened by the update prompt always continues to the home
        // screen, whatever the result code.
        if (requestCode == this.updateRequestCode) {
            openMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is called before super, so the splash is closed and never kept on the back
        // stack.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseEventLogger.logAppOpen(this);
        DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        // Cart items saved while offline are pushed to the server in the background, and only when
        // there is a network and at least one such item.
        if (ErrorHandler.isNetworkAvailable(this) && this.cartHelper.getCartOfflineCount() > 0L) {
            new SyncCartTask(this).execute(new Void[0]);
        }
        // The launching intent goes through the same routing as a later one, so notifications,
        // links and normal launches are all handled in one place.
        onNewIntent(getIntent());
        createNotificationChannel();
    }

    /**
     * Called when the request fails and also from onResponse for an invalid reply. It shows an
     * error dialog whose retry button runs fetchHomePageData again and whose cancel button closes
     * the app.
     */
    @Override
    public void onFailure(Call<HomePageResponseData> call, Throwable th) {
        th.printStackTrace();
        // The network state at failure time picks the message: a server error when connected, a
        // no-network error when not. Both dialogs behave the same way otherwise.
        if (ErrorHandler.isNetworkAvailable(this)) {
            this.progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
            this.progressDialog.setTitleText(getString(R.string.oops));
            this.progressDialog.setContentText(getString(R.string.server_down_error));
            this.progressDialog.setConfirmText(getResources().getString(R.string.try_again));
            this.progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    SplashScreenActivity.this.fetchHomePageData();
                }
            });
            this.progressDialog.setCancelText(getResources().getString(R.string.cancel));
            this.progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    SplashScreenActivity.this.finish();
                }
            });
            this.progressDialog.show();
            // The buttons are restyled after show(), once the dialog has built its views, so
            // findViewById can find them. The same layout params object is shared by both buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.contextual_icon_dimens));
            layoutParams.setMargins(15, 5, 15, 5);
            this.progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
            this.progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
            this.progressDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            this.progressDialog.findViewById(R.id.cancel_button).setLayoutParams(layoutParams);
            this.progressDialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
            this.progressDialog.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
        } else {
            this.progressDialog = createProgressDialog(SweetAlertDialog.ERROR_TYPE);
            this.progressDialog.setTitleText(getString(R.string.oops));
            this.progressDialog.setContentText(getString(R.string.error_no_network));
            this.progressDialog.setConfirmText(getResources().getString(R.string.try_again));
            this.progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    SplashScreenActivity.this.fetchHomePageData();
                }
            });
            this.progressDialog.setCancelText(getResources().getString(R.string.cancel));
            this.progressDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    SplashScreenActivity.this.finish();
                }
            });
            this.progressDialog.show();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.contextual_icon_dimens));
            layoutParams.setMargins(15, 5, 15, 5);
            this.progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
            this.progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
            this.progressDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            this.progressDialog.findViewById(R.id.cancel_button).setLayoutParams(layoutParams);
            this.progressDialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
            this.progressDialog.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
        }
    }

    /**
     * Reads the incoming intent in three stages. A notification payload can open a target screen
     * and return. A viewed link sets urlKey and urlFlag. Home page data is then preloaded and
     * either fetched from the server or shown from the cache after two seconds.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        Intent notificationIntent = null;
        String notificationId = "0";
        // The notification path only runs for intents that carry no data URI but do carry a
        // "message" extra.
        if (dataString == null && intent.hasExtra("message")) {
            String notificationType = intent.getStringExtra("notificationType");
            // c starts as 65535 and becomes 0 for "chatNotification" or 1 for "order". The
            // hashCode check only narrows the candidates, and equals confirms the match.
            char c = 65535;
            int hashCode = notificationType.hashCode();
            if (hashCode != -1841681309) {
                if (hashCode == 106006350 && notificationType.equals("order")) {
                    c = 1;
                }
            } else if (notificationType.equals("chatNotification")) {
                c = 0;
            }
            if (c == 0) {
                notificationIntent = new Intent(this, ((MobikulApplication) getApplication()).getChatActivityClass());
                notificationIntent.putExtra("user_name", intent.getStringExtra("name"));
                notificationIntent.putExtra("user_id", intent.getStringExtra("id"));
                if (intent.hasExtra("apiKey")) {
                    AppPreferences.setApiKey(this, intent.getStringExtra("apiKey"));
                }
                if (intent.hasExtra("tokens")) {
                    notificationIntent.putExtra("token", intent.getStringExtra("tokens"));
                }
            } else if (c == 1) {
                notificationIntent = new Intent(this, OrderDetailActivity.class);
                notificationIntent.putExtra("incrementId", intent.getStringExtra("incrementId"));
                // The flag arrives as a string, so "true" in any letter case becomes true and any
                // other text becomes false.
                notificationIntent.putExtra("canReorder", Boolean.parseBoolean(intent.getStringExtra("canReorder")));
            }
            // Store-bound types (product, category, other, custom) are only handled when store_id
            // is present. A chat or order intent prepared above is still started even when this
            // block is skipped.
            if (intent.hasExtra("store_id")) {
                // notificationId keeps "0" unless store_id is present, and then it takes the "id"
                // extra.
                notificationId = intent.getStringExtra("id");
                // Only notifications targeted at the current store are opened
                if (Arrays.asList(intent.getStringExtra("store_id").split(",")).contains(String.valueOf(AppPreferences.getStoreId(this)))) {
                    c = 65535;
                    // A match here replaces any intent from the first switch. A type outside these
                    // four leaves c at 65535 and falls to the final else.
                    switch (notificationType) {
                        case "product":
                            c = 0;
                            break;
                        case "category":
                            c = 1;
                            break;
                        case "other":
                            c = 2;
                            break;
                        case "custom":
                            c = 3;
                            break;
                    }
                    if (c == 0) {
                        notificationIntent = new Intent(this, NewProductActivity.class);
                        notificationIntent.putExtra("type", "simple");
                        // The product and category ids arrive as strings and are parsed to int
                        // before being passed on.
                        notificationIntent.putExtra("productId", Integer.parseInt(intent.getStringExtra("productId")));
                        notificationIntent.putExtra("productName", intent.getStringExtra("productName"));
                    } else if (c == 1) {
                        notificationIntent = new Intent(this, ((MobikulApplication) getApplication()).getCatalogActivityClass());
                        notificationIntent.putExtra("categoryId", Integer.parseInt(intent.getStringExtra("categoryId")));
                        notificationIntent.putExtra("categoryName", intent.getStringExtra("categoryName"));
                    } else if (c == 2) {
                        notificationIntent = new Intent(this, OtherNotificationActivity.class);
                    } else if (c == 3) {
                        notificationIntent = new Intent(this, ((MobikulApplication) getApplication()).getCatalogActivityClass());
                    } else if (notificationIntent == null) {
                        // no screen for this type, nor a chat or order screen prepared above
                        return;
                    }
                    // An opened notification is removed from the local store and the badge count
                    // is refreshed. This runs only after a target was found for a matching store.
                    OfflineDbHelper offlineDbHelper = new OfflineDbHelper(this);
                    offlineDbHelper.deleteNotification(String.valueOf(notificationId));
                    offlineDbHelper.close();
                    MessageHelper.updateNotificationCount(this);
                }
            }
            // A chosen target gets the type, the fromNotification flag and the notification id
            // added. The splash then finishes and none of the home page loading below runs.
            if (notificationIntent != null) {
                notificationIntent.putExtra("notificationType", notificationType);
                notificationIntent.putExtra("fromNotification", true);
                notificationIntent.putExtra("notificationId", notificationId);
                startActivity(notificationIntent);
                finish();
                return;
            }
        }
        // Only a VIEW intent with a data URI counts as a shop link.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            if (dataString.contains("index.php")) {
                String keyStart = "php/";
                // The key is everything after the last "php/". For example, a link ending in
                // "index.php/red-shoes.html" gives "red-shoes.html".
                this.urlKey = dataString.substring(dataString.lastIndexOf(keyStart) + keyStart.length());
            } else {
                try {
                    // Without "index.php" the key is the last path segment. For example, a link
                    // ending in "/shop/red-shoes" gives "red-shoes".
                    this.urlKey = dataString.substring(dataString.lastIndexOf("/") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // urlFlag is set even if cutting the key failed, in which case urlKey keeps its
            // previous value.
            this.urlFlag = 1;
        }
        // Applies the saved store code as the locale before anything is shown, so the first
        // screens already use the store's language.
        setAppLocale(AppPreferences.getStoreCode(this));
        // The store page is read in the background; the home page request below waits for it
        final AsyncTask<String, String, String> versionCheckTask = new VersionCheckTask().execute(new String[0]);
        // Load the cached home page, falling back to the bundled demo data
        try {
            Gson parser = new Gson();
            // With no cache cursor at all, the demo asset is used. A null parse result leaves
            // homePageData unchanged.
            if (this.cartHelper.getOfflineResponse("mobikulhttp/catalog/homePageData", null) == null) {
                HomePageResponseData demoData = parser.fromJson(readStreamToString(getAssets().open("DemoData.json")), HomePageResponseData.class);
                if (demoData != null) {
                    this.homePageData = demoData;
                }
            } else {
                Cursor offlineResponse = this.cartHelper.getOfflineResponse("mobikulhttp/catalog/homePageData", null);
                try {
                    if (offlineResponse == null || offlineResponse.getCount() == 0) {
                        HomePageResponseData demoData = parser.fromJson(readStreamToString(getAssets().open("DemoData.json")), HomePageResponseData.class);
                        if (demoData != null) {
                            this.homePageData = demoData;
                            // Only when an empty cache falls back to the demo data does a positive
                            // store id from that data get saved as the current store.
                            if (this.homePageData.getStoreId() > 0) {
                                SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(this, "configurationPreference");
                                editor.putInt("storeId", this.homePageData.getStoreId());
                                editor.apply();
                            }
                        }
                    } else {
                        offlineResponse.moveToFirst();
                        // Any exception while reading or parsing the cache is swallowed, so
                        // homePageData can remain null here.
                        this.homePageData = parser.fromJson(offlineResponse.getString(0), HomePageResponseData.class);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a network (always for a shop link) the server is asked once the store page has
        // answered, off the main thread; onResponse caches its page and opens it or what the link
        // points to
        if (this.urlFlag == 1 || ErrorHandler.isNetworkAvailable(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Bounded wait: the task shares AsyncTask's serial executor with SyncCartTask
                        SplashScreenActivity.this.latestVersion = versionCheckTask.get(5, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        e.printStackTrace();
                    }
                    SplashScreenActivity.this.fetchHomePageData();
                }
            }).start();
            return;
        }
        // Offline start: after two seconds the home screen opens with whatever was preloaded. That
        // may be the cache, the demo data or null.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, ((MobikulApplication) SplashScreenActivity.this.getApplication()).getHomeActivityClass());
                intent.putExtra("HomePageResponseData", SplashScreenActivity.this.homePageData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SplashScreenActivity.this.startActivity(intent);
                SplashScreenActivity.this.finish();
            }
        }, 2000);
    }

    /**
     * Handles the server's home page reply. A valid reply is cached and then decides the next
     * screen in priority order: a product id, then a category id, then the home screen after the
     * store and version handling.
     */
    @Override
    public void onResponse(Call<HomePageResponseData> call, Response<HomePageResponseData> response) {
        // An invalid reply is passed on to onFailure at the end, so it shows the same error dialog
        // as a failed request.
        if (ErrorHandler.isResponseValid(this, response, false)) {
            this.homePageData = response.body();
            // The reply is serialized back to JSON so that fetchHomePageData and onNewIntent can
            // read it from the cache on a later launch.
            String json = this.gson.toJson(this.homePageData);
            if (ErrorHandler.isNetworkAvailable(this)) {
                this.cartHelper.saveOfflineResponse("mobikulhttp/catalog/homePageData", json, null);
            }
            // A response code of 2 means the reply carries a new auth key, which replaces the
            // stored one for later requests.
            if (this.homePageData.getResponseCode().intValue() == 2) {
                AuthKeyStore.getInstance().setAuthKey(this.homePageData.getAuthKey());
            }
            // A non-zero product or category id in the reply comes from a link lookup. The
            // matching screen opens as a new task, with isFromUrl present as an empty extra.
            if (this.homePageData.getProductId() != 0) {
                Intent intent = new Intent(this, NewProductActivity.class);
                intent.putExtra("productId", this.homePageData.getProductId());
                intent.putExtra("productName", this.homePageData.getProductName());
                intent.putExtra("isFromUrl", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } else if (this.homePageData.getCategoryId() != 0) {
                Intent catalogIntent = new Intent(this, ((MobikulApplication) getApplication()).getCatalogActivityClass());
                catalogIntent.putExtra("categoryId", this.homePageData.getCategoryId());
                catalogIntent.putExtra("categoryName", this.homePageData.getCategoryName());
                catalogIntent.putExtra("isFromUrl", "");
                catalogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(catalogIntent);
                finish();
                return;
            } else {
                // A positive store id is saved as the current store. Its code is then looked up so
                // the locale matches the store chosen by the server.
                if (this.homePageData.getStoreId() > 0) {
                    SharedPreferences.Editor editor = AppPreferences.getSharedPreferenceEditor(this, "configurationPreference");
                    editor.putInt("storeId", this.homePageData.getStoreId());
                    editor.apply();
                    // Every store in every group is checked, and the last one whose id matches
                    // supplies the code. When none matches, the code stays empty and the locale is
                    // left unchanged.
                    Iterator it = this.homePageData.getStoreData().iterator();
                    String storeCode = "";
                    while (it.hasNext()) {
                        for (Store store : ((StoreData) it.next()).getStores()) {
                            if (store.getId() == this.homePageData.getStoreId()) {
                                storeCode = store.getCode();
                            }
                        }
                    }
                    if (!(storeCode == null || storeCode.isEmpty())) {
                        setAppLocale(storeCode);
                        AppPreferences.setStoreCode(this, storeCode);
                    }
                }
                // Saves the mobile login flag for the login screens, on every path that reaches
                // the home screen or the update prompt.
                AppPreferences.setMobileLoginEnabled(this, this.homePageData.isMobileLoginEnable());
                // The prompt appears only when the version check returned a number above 4.22. For
                // example, "4.3" shows it, while "4.22" or a null value goes straight home. The
                // parse expects a plain decimal string.
                if (this.latestVersion == null || !(4.22d < Double.parseDouble(this.latestVersion))) {
                    openMainActivity();
                    return;
                }
                this.progressDialog = createProgressDialog(SweetAlertDialog.WARNING_TYPE);
                this.progressDialog.setTitleText(getString(R.string.update_alert_title));
                this.progressDialog.setContentText(getResources().getString(R.string.new_version_available));
                this.progressDialog.setConfirmText(getResources().getString(R.string.yes));
                this.progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorvilia.mobikulGrocery"));
                        // Opens the app's store page for a result, so that returning from it runs
                        // onActivityResult and continues to the home screen.
                        SplashScreenActivity.this.startActivityForResult(intent, SplashScreenActivity.this.updateRequestCode);
                    }
                });
                this.progressDialog.show();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.contextual_icon_dimens));
                layoutParams.setMargins(15, 5, 15, 5);
                this.progressDialog.findViewById(R.id.confirm_button).setLayoutParams(layoutParams);
                this.progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                this.progressDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                this.progressDialog.findViewById(R.id.cancel_button).setLayoutParams(layoutParams);
                this.progressDialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
                this.progressDialog.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            }
        } else {
            onFailure(call, new TimeoutException("time out"));
        }
    }

    /**
     * Starts the home screen class supplied by the application, passing homePageData as an extra.
     * It clears the task so the splash cannot be returned to, and finishes this activity.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, ((MobikulApplication) getApplication()).getHomeActivityClass());
        intent.putExtra("HomePageResponseData", this.homePageData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the stream into a buffer sized by available(), using a single read, and decodes it
     * with the platform default charset. It returns null on an IOException, and Gson turns a null
     * string into a null result, which the callers check.
     */
    public String readStreamToString(InputStream inputStream) {
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException e) {
            return null;
        }
    }
}
