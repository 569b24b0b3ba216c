package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikulGrocery.R;

/**
 * One product page of NewProductActivity's pager. Holds the product id as its "productId"
 * argument; for now the page shows a placeholder.
 */
public class ProductFragments extends Fragment {

    public static ProductFragments newInstance(int productId) {
        ProductFragments fragment = new ProductFragments();
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_placeholder, container, false);
    }
}
