/*
 * Asks the server for one CMS page through the Rx client. On success it stores the returned auth
 * key, sets the page title as the action bar title and binds the page to the layout. On error only
 * a message is shown and nothing is bound.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.CmsPageBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikulGrocery.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A CMS page (about us, privacy policy …) opened from the drawer: loads the page with the
 * "identifier" extra from the server and shows its title and content.
 */
public class CMSPageDetailsActivity extends BaseActivity {
    private CmsPageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cms_page);
        setHomeUpEnabled(true);
        // The subscription goes into disposables so it can be disposed of along with the
        // activity's other subscriptions. Work runs on an I/O thread and results come back on the
        // main thread, where the views are touched. A missing identifier extra is sent as 0.
        disposables.add(RetrofitClient.getRxRetrofit(this).create(ApiInterface.class)
                .getCmsPageData(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(this), getIntent().getIntExtra("identifier", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    AuthKeyStore.getInstance().setAuthKey(page.getAuthKey());
                    setActionBarTitle(page.getTitle());
                    binding.setPage(page);
                }, error -> MessageHelper.showMessage(this, getString(R.string.server_down_error))));
    }
}
