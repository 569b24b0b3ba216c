/*
 * Shows the checkout shipping options as radio rows grouped under titles and keeps one option
 * selected. onCreateView inflates the layout with a ShippingHandler. onActivityCreated reads the
 * shipping info parcelable, builds the rows, decorates the GDPR consent text and installs a scroll
 * listener that slides the continue button. The selected method code is stored in the
 * ShippingMethodInfoData that getShippingInfo returns.
 */
package com.lorvilia.mobikul.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.databinding.FragmentShippingMethodBinding;
import com.lorvilia.mobikul.databinding.ShippingMethodBinding;
import com.lorvilia.mobikul.handlers.ShippingHandler;
import com.lorvilia.mobikul.model.checkout.ShippingMethod;
import com.lorvilia.mobikul.model.checkout.ShippingMethodDetailData;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * <h2>ShippingMethodFragment</h2>
 * <p>
 * To show the Shipping Methods
 *
 */
public class ShippingMethodFragment extends Fragment {

    private FragmentShippingMethodBinding binding;
    /**
     * Every method row root in display order; populateShippingMethods fills it and the click
     * listener scans it.
     */
    private ArrayList<View> methodViews;
    private ShippingMethodInfoData shippingInfo;
    View.OnClickListener methodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (View methodView : methodViews) {
                // Tags are compared by reference. Each row root and its radio button carry the
                // same code object, so a click on either matches its own row, which is checked
                // while every other row is cleared.
                if (methodView.getTag() == v.getTag()) {
                    RadioButton radioButton = methodView.findViewById(R.id.shipping_method_rb);
                    radioButton.setChecked(true);
                    // The clicked code is written straight into the shared info object, so
                    // getShippingInfo reflects the latest choice.
                    shippingInfo.setSelectedShippingMethodCode(v.getTag().toString());
                } else {
                    RadioButton radioButton = methodView.findViewById(R.id.shipping_method_rb);
                    radioButton.setChecked(false);
                }
            }
        }
    };

    // Turns the terms part of the consent text into a link that opens the GDPR terms dialog
    private void applyGdprText() {
        // Skipped when the info is null or either GDPR flag is false. Otherwise the terms phrase
        // found by indexOf gets a colour span and an underlined clickable span that opens the
        // terms dialog with the shipping GDPR text.
        if (shippingInfo != null && shippingInfo.isGdprEnable() && shippingInfo.isGdprDisplayOnShippingPage()) {
            String terms = getString(R.string.terms_and_conditions);
            String consentText = getString(R.string.agree_to_terms_and_conditions);
            int termsOccurrence = consentText.indexOf(terms);
            SpannableString spannableConsentText = new SpannableString(consentText);
            spannableConsentText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_special)), termsOccurrence, termsOccurrence + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    GdprTermsDialogFragment.newInstance(shippingInfo.getGdprShippingInformationData(), false).show(getFragmentManager(), GdprTermsDialogFragment.class.getSimpleName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            spannableConsentText.setSpan(clickableSpan, termsOccurrence, termsOccurrence + terms.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.gdprText.setText(spannableConsentText);
            binding.gdprText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.gdprText.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds one title view per group, followed by one inflated row per method. For group A with two
     * methods and group B with one, the container gets five children and methodViews three, and
     * A's first method ends up selected.
     */
    private void populateShippingMethods() {
        for (int i = 0; i < shippingInfo.getShippingMethods().size(); i++) {
            ShippingMethod method = shippingInfo.getShippingMethods().get(i);
            TextView titleTv = new TextView(getContext());
            titleTv.setTextColor(getResources().getColor(R.color.grey_400));
            titleTv.setText(method.getTitle());
            titleTv.setTextSize(14);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15, 40, 0, 0);
            titleTv.setLayoutParams(layoutParams);
            // Titles after the first get 10 extra pixels of top padding on top of their 40-pixel
            // top margin.
            if (i > 0) {
                titleTv.setPadding(titleTv.getPaddingLeft(), titleTv.getPaddingTop() + 10, titleTv.getPaddingRight(), titleTv.getPaddingBottom());
            }
            binding.methodContainer.addView(titleTv);
            for (int j = 0; j < method.getMethod().size(); j++) {
                ShippingMethodBinding methodBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_checkout_shipping_method, binding.methodContainer, false);
                methodBinding.setMethodDetail(method.getMethod().get(j));
                // Both views are tagged with the method code, so the shared click listener can
                // match the row whichever one is tapped.
                methodBinding.getRoot().setTag(method.getMethod().get(j).getCode());
                methodBinding.radioButton.setTag(method.getMethod().get(j).getCode());
                methodBinding.getRoot().setOnClickListener(methodClickListener);
                methodBinding.radioButton.setOnClickListener(methodClickListener);
                methodViews.add(methodBinding.getRoot());
                binding.methodContainer.addView(methodBinding.getRoot());
            }
        }
        // Preselects the first method so a code is stored even if the user never taps; with no
        // methods nothing is selected and the stored code is left unchanged.
        if (binding.methodContainer.getChildCount() > 0 && methodViews.size() > 0) {
            View methodView = methodViews.get(0);
            RadioButton radioButton = methodView.findViewById(R.id.shipping_method_rb);
            radioButton.setChecked(true);
            shippingInfo.setSelectedShippingMethodCode(methodView.getTag().toString());
        }
    }

    public ShippingMethodInfoData getShippingInfo() {
        return shippingInfo;
    }

    public static ShippingMethodFragment newInstance(ShippingMethodInfoData shippingInfoData) {
        ShippingMethodFragment instance = new ShippingMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shippingMethodInfo", shippingInfoData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a null parcelable no rows or GDPR text are built, but the scroll listener below is
        // still installed.
        shippingInfo = getArguments().getParcelable("shippingMethodInfo");
        if (shippingInfo != null) {

            binding.setShippingInfo(shippingInfo);
            // Must exist before populateShippingMethods appends to it.
            methodViews = new ArrayList<>();
            populateShippingMethods();
            applyGdprText();
        }
        // Slides the continue button away while scrolling down, brings it back near the end or on scrolling up
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Hides the button while scrolling down or holding still more than 100 px from the
                // bottom. With 2000 px of content in an 800 px view the limit is 1100, so scrollY
                // 500 moving down slides the button 200 px away, while 1150 or any upward scroll
                // brings it back.
                if (scrollY - oldScrollY >= 0 && scrollY <= (binding.scrollView.getChildAt(0).getHeight() - binding.scrollView.getHeight() - 100)) {
                    binding.continueButton.animate().translationY(200);
                } else {
                    binding.continueButton.animate().translationY(0);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shipping_method, container, false);
        binding.setHandler(new ShippingHandler());
        return binding.getRoot();
    }

}
