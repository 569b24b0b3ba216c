/*
 * Renders a product's extra attributes as a two-column table of label and value cells. The factory
 * flattens the attribute objects into two parallel string lists in the arguments bundle. Once the
 * activity exists, each index becomes one table row added to binding.infoTable, so the layout from
 * onCreateView must already be inflated.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.databinding.ProductAdditionalInfoBinding;
import com.lorvilia.mobikul.model.product.AdditionalInformationData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <h2>ProductAdditionalInfoFragment</h2>
 * <p>
 * To show the additional info of the product
 *
 */

public class ProductAdditionalInfoFragment extends Fragment {
    private ProductAdditionalInfoBinding binding;

    /**
     * Splits each entry into its label and value at the same index, so both lists always have
     * equal length. An empty list yields no rows, and a null list throws in the for-each loop.
     */
    public static ProductAdditionalInfoFragment newInstance(List<AdditionalInformationData> infoList) {
        ProductAdditionalInfoFragment productAdditionalInfoFragment = new ProductAdditionalInfoFragment();
        Bundle bundle = new Bundle();
        ArrayList<String> label = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        for (AdditionalInformationData data : infoList) {
            label.add(data.getLabel());
            value.add(data.getValue());
        }
        bundle.putStringArrayList("additionalInfoLabel", label);
        bundle.putStringArrayList("additionalInfoValue", value);
        productAdditionalInfoFragment.setArguments(bundle);
        return productAdditionalInfoFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.product_additional_information);
        // One row per label index, with the value taken from the same index of the parallel list;
        // for [(Weight, 1 kg), (Brand, X)] two rows appear in that order.
        for (int i = 0; i < getArguments().getStringArrayList("additionalInfoLabel").size(); i++) {
            TableRow tableRow = new TableRow(getContext());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);
            // Padding values here and below are in pixels, while setTextSize(16) is in scaled
            // pixels.
            tableRow.setPadding(1, 1, 3, 1);
            tableRow.setBackgroundResource(R.drawable.rect_stroke_grey);

            TextView keyTextView = new TextView(getContext());
            // The label cell matches the row height, so its grey background fills the row even
            // when the value cell is taller.
            TableRow.LayoutParams keyParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            keyTextView.setLayoutParams(keyParams);
            keyTextView.setPadding(15, 15, 15, 15);
            keyTextView.setTextSize(16);
            keyTextView.setBackgroundResource(R.color.grey_200);
            keyTextView.setText(getArguments().getStringArrayList("additionalInfoLabel").get(i));
            tableRow.addView(keyTextView);

            TextView valueTextView = new TextView(getContext());
            TableRow.LayoutParams valueParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            valueTextView.setLayoutParams(valueParams);
            valueTextView.setPadding(15, 15, 15, 15);
            valueTextView.setTextSize(16);
            valueTextView.setText(getArguments().getStringArrayList("additionalInfoValue").get(i));
            tableRow.addView(valueTextView);
            binding.infoTable.addView(tableRow);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_additional_information, container, false);
        return binding.getRoot();
    }

}
