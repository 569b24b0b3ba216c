/*
 * Lists a product's reviews in a RecyclerView. The factory places the parcelable review list in
 * the arguments, and onCreateView inflates the layout and reads the list back into a field.
 * onActivityCreated, which the fragment lifecycle calls after onCreateView, then sets the title
 * and attaches a linear layout manager and a ProductReviewAdapter over that list.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvilia.mobikul.adapter.ProductReviewAdapter;
import com.lorvilia.mobikul.databinding.ProductReviewsBinding;
import com.lorvilia.mobikul.model.product.ProductReviewData;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * <h2>ProductReviewsFragment</h2>
 * <p>
 * To show all the reviews of that product
 *
 */

public class ProductReviewsFragment extends Fragment {
    private ProductReviewsBinding binding;
    private ArrayList<ProductReviewData> reviews;

    public static ProductReviewsFragment newInstance(ArrayList<ProductReviewData> productReviewsData) {
        ProductReviewsFragment productReviewsFragment = new ProductReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("reviewListData", productReviewsData);
        productReviewsFragment.setArguments(bundle);
        return productReviewsFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.product_reviews);
        // A LinearLayoutManager built from only a context lays the reviews out in one vertical
        // column.
        binding.reviewList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.reviewList.setAdapter(new ProductReviewAdapter(getContext(),reviews));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_reviews, container, false);
        // The field must be filled before onActivityCreated creates the adapter, which the
        // lifecycle order guarantees.
        reviews = getArguments().getParcelableArrayList("reviewListData");
        return binding.getRoot();
    }

}
