/*
 * Shows a product's HTML description in a WebView. The factory stores the description string in
 * the arguments. When the activity exists, the title is set, the app's saved language is applied
 * to the resources, and the HTML is loaded into the view inflated by onCreateView.
 */
package com.lorvilia.mobikul.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.databinding.WebViewBinding;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikulGrocery.R;

import java.util.Locale;

/**
 * <h2>ProductDescriptionFragment</h2>
 * <p>
 * To show the product description
 *
 */

public class ProductDescriptionFragment extends Fragment {
    private WebViewBinding binding;

    /**
     * Sets both the JVM default locale and the activity's base-context resource configuration. API
     * 17 and later use setLocale; older versions assign the locale field directly.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(myLocale);
        } else {
            config.locale = myLocale;
        }
        getActivity().getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public static ProductDescriptionFragment newInstance(String description) {
        ProductDescriptionFragment productDescriptionFragment = new ProductDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        productDescriptionFragment.setArguments(bundle);
        return productDescriptionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_description, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.product_description);
        binding.webView.getSettings().setDefaultFontSize(16);
        setLocale(AppPreferences.getLanguageCode(getContext()));
        // Loaded with no base URL and no history URL, and the string is treated as UTF-8 HTML.
        binding.webView.loadDataWithBaseURL(null, getArguments().getString("description"), "text/html", "UTF-8", null);
    }

}
