/*
 * Builds the rate-and-review form for one product. The factory packs the rating questions, product
 * id and three GDPR settings into arguments, and onCreateView inflates the layout and reads back
 * the id and rating list. onActivityCreated wires the rating list and creates the review model
 * from the GDPR arguments and the saved customer name. It then binds that model with the product
 * id and a submit handler, and finally decorates the consent text. getBinding exposes the bound
 * form to other code.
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

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvilia.mobikul.adapter.RatingFormAdapter;
import com.lorvilia.mobikul.databinding.ProductCreateReviewBinding;
import com.lorvilia.mobikul.handlers.ReviewSubmitHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.product.CreateReviewData;
import com.lorvilia.mobikul.model.product.RatingFormData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * <h2>ReviewFormFragment</h2>
 * <p>
 * Form for rate and review
 *
 */

public class ReviewFormFragment extends Fragment {
    private ProductCreateReviewBinding binding;
    ArrayList<RatingFormData> ratingFormList;
    private int productId;

    public static Fragment newInstance(ArrayList<RatingFormData> ratingFormList, int productId, boolean isGdprEnable, boolean isGdprDisplayOnReviewPages, String gdprReviewInformationData) {
        Fragment fragment = new ReviewFormFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ratingFormData", ratingFormList);
        bundle.putInt("productId", productId);
        bundle.putBoolean("gdprEnable", isGdprEnable);
        bundle.putBoolean("gdprDisplayOnReviewPages", isGdprDisplayOnReviewPages);
        bundle.putString("gdprReviewInformationData", gdprReviewInformationData);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Turns the terms part of the consent text into a link that opens the GDPR terms dialog
    private void applyGdprText() {
        // Reads the model back from the binding, so this must run after setReviewData. With a null
        // model or either GDPR flag false, the text is left as the layout set it.
        final CreateReviewData reviewData = binding.getReviewData();
        if (reviewData != null && reviewData.isGdprEnable() && reviewData.isGdprDisplayOnReviewPages()) {
            String terms = getString(R.string.terms_and_conditions);
            String consentText = getString(R.string.agree_to_terms_and_conditions);
            // Locates the terms phrase inside the consent sentence; the colour span and the
            // clickable span both cover exactly that range, from termsOccurrence to
            // termsOccurrence plus the phrase length.
            int termsOccurrence = consentText.indexOf(terms);
            SpannableString spannableConsentText = new SpannableString(consentText);
            spannableConsentText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_special)), termsOccurrence, termsOccurrence + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the terms dialog with the review-page GDPR text, added through the
                    // fragment manager with the dialog class's simple name as its tag.
                    GdprTermsDialogFragment.newInstance(reviewData.getGdprReviewInformationData(), false).show(getFragmentManager(), GdprTermsDialogFragment.class.getSimpleName());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link drawing and forces an underline so the phrase reads
                    // as a link.
                    ds.setUnderlineText(true);
                }
            };
            spannableConsentText.setSpan(clickableSpan, termsOccurrence, termsOccurrence + terms.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.gdprText.setText(spannableConsentText);
            // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
            // highlight stops the tapped range from being shaded.
            binding.gdprText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.gdprText.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.write_your_review));

        binding.ratingList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.ratingList.setAdapter(new RatingFormAdapter(getContext(), ratingFormList));
        if (ratingFormList.size() > 0) {
            binding.setHasRatings(true);
        } else {
            binding.setHasRatings(false);
        }

        // A fresh model is created on every onActivityCreated call. The GDPR flags come from the
        // arguments and are false when absent, and the nickname is prefilled from saved
        // preferences.
        CreateReviewData createReviewData = new CreateReviewData();
        createReviewData.setGdprEnable(getArguments().getBoolean("gdprEnable"));
        createReviewData.setGdprDisplayOnReviewPages(getArguments().getBoolean("gdprDisplayOnReviewPages"));
        createReviewData.setGdprReviewInformationData(getArguments().getString("gdprReviewInformationData"));
        createReviewData.setNickName(AppPreferences.getCustomerName(getContext()));

        binding.setReviewData(createReviewData);
        binding.setProductId(productId);
        binding.setHandler(new ReviewSubmitHandler());
        applyGdprText();
    }

    public ProductCreateReviewBinding getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_create_review, container, false);
        // Defaults to 0 when the argument is absent. onCreateView runs before onActivityCreated,
        // so both fields are ready when the adapter and binding use them.
        productId = getArguments().getInt("productId", 0);
        ratingFormList = getArguments().getParcelableArrayList("ratingFormData");
        return binding.getRoot();
    }

}
