/*
 * Base for one product card's binding. The constructor stores the card's text and image views as
 * public fields for outside code to reach. The product and its open handler sit in protected
 * fields, which only subclasses assign, through the abstract setters.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvilia.mobikul.handlers.ProductOpenHandler;
import com.lorvilia.mobikul.model.catalog.ProductData;

/**
 * Base of the product card (item_product): thumbnail, name, short description and the price
 * views inside the price row; the subclass keeps the product and its open handler.
 */
public abstract class ProductItemBindingBase extends ViewDataBinding {

    /**
     * priceLayout is received but not stored; only the views inside it are kept. The super call
     * sets up the binding before any field is assigned.
     */
    protected ProductItemBindingBase(Object bindingComponent, View root, int localFieldCount
            , FlexboxLayout priceLayout, TextView groupedPriceView, ImageView thumbnailView
            , TextView maxPriceView, TextView maxPriceSeparatorView, TextView minPriceView
            , TextView nameView, TextView priceView, TextView shortDescriptionView
            , TextView specialPriceView) {
        super(bindingComponent, root, localFieldCount);
        this.groupedPriceView = groupedPriceView;
        this.thumbnailView = thumbnailView;
        this.maxPriceView = maxPriceView;
        this.maxPriceSeparatorView = maxPriceSeparatorView;
        this.minPriceView = minPriceView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.shortDescriptionView = shortDescriptionView;
        this.specialPriceView = specialPriceView;
    }

    public abstract void setProduct(ProductData Product);

    public abstract void setProductHandler(ProductOpenHandler ProductHandler);

    protected ProductData product;
    protected ProductOpenHandler productHandler;

    public final TextView groupedPriceView;
    public final ImageView thumbnailView;
    public final TextView maxPriceView;
    public final TextView maxPriceSeparatorView;
    public final TextView minPriceView;
    public final TextView nameView;
    public final TextView priceView;
    public final TextView shortDescriptionView;
    public final TextView specialPriceView;
}
