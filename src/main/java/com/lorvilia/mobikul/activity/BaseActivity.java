/*
 * Provides the shared base for the app's screens: it sets up the action bar, the main menu with
 * search and a cart badge, one reusable alert dialog field, and an emoji-blocking filter on every
 * text field. onCreate registers a connectivity receiver that onDestroy unregisters. Each
 * reconnect may prompt once to upload the offline cart through SyncCartTask. The cart count lives
 * in shared preferences: updateCartCount writes it and invalidates the menu so onCreateOptionsMenu
 * redraws the badge, and onResume redraws it too. onStop drops Rx subscriptions and cancels
 * network calls.
 */
package com.lorvilia.mobikul.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import androidx.core.view.MenuItemCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import com.lorvilia.mobikul.NetworkStateReciever;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.tasks.SyncCartTask;
import com.lorvilia.mobikulGrocery.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity implements NetworkStateReciever.NetworkStateListener {
    /**
     * Holds the most recently built dialog; createProgressDialog and onNetworkConnected both
     * overwrite it, so a subclass that dismisses it acts on whichever dialog was created last.
     */
    public SweetAlertDialog progressDialog;
    public Gson gson;
    public NetworkStateReciever networkReceiver;
    public OfflineDbHelper cartHelper;
    /**
     * Static, so one flag covers every activity: each onCreate sets it, and showing the sync
     * prompt clears it.
     */
    public  static  boolean cartSyncPending = false;
    public MenuItem cartMenuItem;
    /**
     * Collects Rx subscriptions; onStop clears them, and clear (unlike dispose) leaves the
     * container usable when the activity starts again.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    protected void setHomeUpEnabled(boolean enabled) {
        // The null check covers themes that have no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    protected void setHomeIconEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(enabled);
        }
    }

    /**
     * Builds a dialog of the given SweetAlertDialog type with a localized OK button, keeps it in
     * progressDialog and returns it unshown, so the caller sets the title and calls show.
     */
    public SweetAlertDialog createProgressDialog(int progressType) {
        progressDialog = new SweetAlertDialog(this, progressType);
        progressDialog.setConfirmText(getResources().getString(R.string.ok));
        return progressDialog;
    }

    /**
     * Stores the count under customerPreference and invalidates the menu; the rebuilt menu reads
     * the count back through AppPreferences.getCartCount for the badge.
     */
    public void updateCartCount(int count) {
        AppPreferences.getSharedPreferenceEditor(this, "customerPreference").putInt("cartCount", count).apply();
        invalidateOptionsMenu();
    }

    @Override
    public void onNetworkConnected() {
        // Offer to sync the offline cart once per launch
        if (cartHelper.getCartOfflineCount() > 0L && cartSyncPending) {
            // Reached only when rows wait in the offline cart and no prompt has been shown since
            // an onCreate last set the flag.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);

            progressDialog.setTitleText(getString(R.string.sync_cart_with_server));
            progressDialog.setContentText(getString(R.string.sync_cart_with_server_body_message));
            progressDialog.setConfirmText(getString(R.string.yes));
            progressDialog.setCancelText(getString(R.string.no));
            progressDialog.show();
            // Runs after show(), once the dialog's layout with its confirm and cancel buttons
            // exists; both buttons get the same height, margins, padding and background.
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.contextual_icon_dimens));
            buttonLayout.setMargins(15, 5, 15, 5);
            progressDialog.findViewById(R.id.confirm_button).setLayoutParams(buttonLayout);
            progressDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
            progressDialog.findViewById(R.id.confirm_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            progressDialog.findViewById(R.id.cancel_button).setLayoutParams(buttonLayout);
            progressDialog.findViewById(R.id.cancel_button).setPadding(30, 20, 30, 20);
            progressDialog.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
            // Confirming starts the cart upload task and closes the prompt.
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    new SyncCartTask(BaseActivity.this).execute();
                    progressDialog.dismiss();
                }
            });
            // Cleared as soon as the prompt is shown, whatever the answer, so further reconnects
            // stay silent until another onCreate sets the flag again.
            cartSyncPending = false;

        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // cartHelper is created before the receiver is registered, because onNetworkConnected
        // queries its offline count.
        cartHelper = new OfflineDbHelper(BaseActivity.this);
        setHomeUpEnabled(true);
        cartSyncPending=true;
        networkReceiver = new NetworkStateReciever();
        networkReceiver.addListener(this);
        // The receiver reports connectivity changes to this activity as a listener; onDestroy
        // removes the listener and unregisters, and unregistering a receiver that was never
        // registered throws, so the two steps must stay paired.
        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after every invalidateOptionsMenu, so the cart badge is redrawn from the
        // stored count each time.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        setupSearchView(menu.findItem(R.id.menu_item_search));
        cartMenuItem = menu.findItem(R.id.menu_item_cart);
        MessageHelper.setBadgeCount(this, (LayerDrawable) cartMenuItem.getIcon(), AppPreferences.getCartCount(this, 0));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkReceiver.removeListener(this);
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation behaves like Back and the cart icon opens CartActivity; every item still
        // passes to super, whose result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_item_cart) {
            startActivity(new Intent(this, CartActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cartMenuItem != null) {
            // Redraws the badge in case another screen changed the count, then applies the emoji
            // filter to every EditText now in the view tree, so fields added since the last resume
            // are covered too.
            MessageHelper.setBadgeCount(this, (LayerDrawable) cartMenuItem.getIcon(), AppPreferences.getCartCount(this, 0));
        }
        applyInputFilters((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        disposables.clear();
        // Cancels every call held by the dispatcher that RetrofitClient returns.
        RetrofitClient.getDispatcher().cancelAll();
    }

    protected void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Walks the view tree depth-first; setFilters replaces each EditText's whole filter array with
     * the emoji filter alone.
     */
    public void applyInputFilters(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyInputFilters((ViewGroup) view);
            } else if (view instanceof EditText) {
                ((EditText) view).setFilters(new InputFilter[]{new EmojiInputFilter()});
            }
        }
    }

    protected void setupSearchView(MenuItem searchItem) {
        // Takes the search activity from the application, so getApplication() must be a
        // MobikulApplication; hint text is white and typed text gray.
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        AutoCompleteTextView searchAutoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoCompleteTextView.setHintTextColor(Color.WHITE);
        searchAutoCompleteTextView.setTextColor(Color.GRAY);
        searchView.setSearchableInfo(manager.getSearchableInfo(new ComponentName(getApplicationContext(), ((MobikulApplication) getApplication()).getSearchActivityClass())));
    }

    @Override
    public void onNetworkDisconnected() {

    }

    // Rejects surrogate and other-symbol characters such as emoji
    public class EmojiInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }

            }
            return null;
        }
    }
}
