/*
 * Renders one product card: thumbnail, name, short description and a price block that switches
 * between a single price, a min-to-max range, a grouped price and a special price shown beside a
 * struck-through regular price. setProduct sets bit 0x1, setProductHandler 0x2 and invalidateAll
 * 0x4; executeBindings acts on 0x1 or 0x4 (mask 0x5), reads each product value once, derives
 * visibilities, colour and background, then writes all views in one block. The click listener is
 * attached only on the full invalidate and reads the handler and product when tapped, so a new
 * handler needs no redraw.
 */
package com.lorvilia.mobikul.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvilia.mobikul.listener.PositionClickListener;
import com.lorvilia.mobikul.listener.PositionClickListener.OnItemClickCallback;
import com.lorvilia.mobikul.handlers.ProductOpenHandler;
import com.lorvilia.mobikul.helper.BindingAdapterUtils;
import com.lorvilia.mobikul.model.catalog.ProductData;
import com.lorvilia.mobikulGrocery.R;

public class ProductItemBinding extends ProductItemBindingBase implements OnItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots; only the price_ll FlexboxLayout is found by id, as slot 11, and
        // mapBindings fills the rest from the layout's bound views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));

    }

    private ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FlexboxLayout) bindings[11]
                , (TextView) bindings[10]
                , (ImageView) bindings[1]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
        );
        this.productContainer = (RelativeLayout) bindings[0];
        this.productContainer.setTag(null);
        this.priceContainer = (RelativeLayout) bindings[4];
        this.priceContainer.setTag(null);
        this.groupedPriceView.setTag(null);
        this.thumbnailView.setTag(null);
        this.maxPriceView.setTag(null);
        this.maxPriceSeparatorView.setTag(null);
        this.minPriceView.setTag(null);
        this.nameView.setTag(null);
        this.priceView.setTag(null);
        this.shortDescriptionView.setTag(null);
        this.specialPriceView.setTag(null);
        setRootTag(root);
        // A single click target at position 1, so onItemClick ignores the position it receives.
        productClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setProduct(ProductData Product) {
        this.product = Product;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setProductHandler(ProductOpenHandler ProductHandler) {
        this.productHandler = ProductHandler;
        synchronized (this) {
            // Bit 0x2 is outside the 0x5 mask that executeBindings tests, so a new handler
            // repaints nothing; onItemClick reads it at tap time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductData product = this.product;
        long productDirtyFlags = dirtyFlags & 0x5L;
        // 0 is View.VISIBLE, so the special price view stays visible unless the product has no
        // special price, which sets GONE below.
        int specialPriceVisibility = 0;
        boolean productHasSpecialPrice;
        int priceTextColor;
        Drawable priceBackground;
        String thumbNailDominantColor;
        String formatedMinPrice;
        String groupedPrice;
        String formatedSpecialPriceText;
        int groupedPriceVisibility;
        String productThumbNail;
        String productShortDescription;
        String productName;
        String formatedMaxPrice;
        int priceVisibility;
        int minPriceVisibility;
        if (productDirtyFlags != 0) {
            boolean productHasPrice;
            boolean productHasMinPrice;
            boolean productHasGroupedPrice;
            // A null product binds as empty: all strings are null and all has-flags false, so the
            // price container, grouped price, min-max range and special price all end up GONE.
            if (product != null) {
                thumbNailDominantColor = product.getThumbNailDominantColor();
                formatedMinPrice = product.getFormatedMinPrice();
                groupedPrice = product.getGroupedPrice();
                productHasPrice = product.hasPrice();
                formatedSpecialPriceText = product.getFormatedSpecialPrice();
                productHasMinPrice = product.hasMinPrice();
                productHasGroupedPrice = product.hasGroupedPrice();
                productThumbNail = product.getThumbNail();
                productShortDescription = product.getShortDescription();
                productHasSpecialPrice = product.hasSpecialPrice();
                productName = product.getName();
                formatedMaxPrice = product.getFormatedMaxPrice();
            } else {
                thumbNailDominantColor = null;
                formatedMinPrice = null;
                groupedPrice = null;
                productHasPrice = false;
                formatedSpecialPriceText = null;
                productHasMinPrice = false;
                productHasGroupedPrice = false;
                productThumbNail = null;
                productShortDescription = null;
                productHasSpecialPrice = false;
                productName = null;
                formatedMaxPrice = null;
            }
            // Each has-flag records its branch as one bit of a pair in dirtyFlags: price 0x4000 or
            // 0x2000, min price 0x10 or 0x8, grouped price 0x400 or 0x200.
            if (productDirtyFlags != 0) {
                if (productHasPrice) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (productHasMinPrice) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (productHasGroupedPrice) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // The special-price branch sets four bits; among them 0x10000 and 0x8000 decide below
            // which formatted price getter is called.
            if ((dirtyFlags & 0x5L) != 0) {
                if (productHasSpecialPrice) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                }
            }
            priceVisibility = productHasPrice ? View.VISIBLE : View.GONE;
            // One visibility governs the min view, the separator and the max view together, so a
            // price range appears only when hasMinPrice is true.
            minPriceVisibility = productHasMinPrice ? View.VISIBLE : View.GONE;
            groupedPriceVisibility = productHasGroupedPrice ? View.VISIBLE : View.GONE;
            if (!productHasSpecialPrice) {
                specialPriceVisibility = View.GONE;
            }
            // Example: with a special price the regular price turns grey_400 on the strikethrough
            // background and the special price view shows; without one it uses text_color_primary,
            // no background, and the special view is GONE.
            priceTextColor = ViewDataBinding.getColorFromResource(priceView, productHasSpecialPrice ? R.color.grey_400 : R.color.text_color_primary);
            // a special price strikes through the regular price
            priceBackground = productHasSpecialPrice ? ViewDataBinding.getDrawableFromResource(priceView, R.drawable.bg_strikethrough) : null;
        } else {
            // Neither a product change nor a full invalidate is pending: these defaults are never
            // written to views, because the write block below checks the same 0x5 mask on flags
            // that gained no bits here.
            thumbNailDominantColor = null;
            formatedMinPrice = null;
            priceTextColor = 0;
            groupedPrice = null;
            groupedPriceVisibility = 0;
            productHasSpecialPrice = false;
            formatedSpecialPriceText = null;
            productThumbNail = null;
            productShortDescription = null;
            priceVisibility = 0;
            priceBackground = null;
            productName = null;
            formatedMaxPrice = null;
            minPriceVisibility = 0;
        }
        // Only the getter for the current branch is called: getFormatedPrice when the product has
        // a special price, getFormatedFinalPrice otherwise.
        String formatedPrice = (dirtyFlags & 0x10000L) != 0 && product != null ? product.getFormatedPrice() : null;
        String productFinalPrice = (dirtyFlags & 0x8000L) != 0 && product != null ? product.getFormatedFinalPrice() : null;
        long bindFlags = dirtyFlags & 0x5L;
        // product.hasSpecialPrice ? product.formatedPrice : product.formatedFinalPrice
        if (bindFlags != 0) {
            // The price view thus shows the regular price, struck through, next to a special
            // price, or the final price when there is no special price.
            if (productHasSpecialPrice) {
                productFinalPrice = formatedPrice;
            }
        } else {
            productFinalPrice = null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object is reused across passes, so it is attached only on the full
            // invalidate from the constructor.
            this.productContainer.setOnClickListener(productClickListener);
        }
        if (bindFlags != 0) {
            // The price container and the price view share priceVisibility, so a product without a
            // price hides the whole price block.
            this.priceContainer.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.groupedPriceView, groupedPrice);
            this.groupedPriceView.setVisibility(groupedPriceVisibility);
            // No placeholder drawable is given; the product's dominant colour string goes to
            // loadImage along with the thumbnail URL.
            BindingAdapterUtils.loadImage(this.thumbnailView, productThumbNail, null, thumbNailDominantColor);
            TextViewBindingAdapter.setText(this.maxPriceView, formatedMaxPrice);
            this.maxPriceView.setVisibility(minPriceVisibility);
            this.maxPriceSeparatorView.setVisibility(minPriceVisibility);
            TextViewBindingAdapter.setText(this.minPriceView, formatedMinPrice);
            this.minPriceView.setVisibility(minPriceVisibility);
            TextViewBindingAdapter.setText(this.nameView, productName);
            ViewBindingAdapter.setBackground(this.priceView, priceBackground);
            TextViewBindingAdapter.setText(this.priceView, productFinalPrice);
            this.priceView.setTextColor(priceTextColor);
            this.priceView.setVisibility(priceVisibility);
            TextViewBindingAdapter.setText(this.shortDescriptionView, productShortDescription);
            TextViewBindingAdapter.setText(this.specialPriceView, formatedSpecialPriceText);
            this.specialPriceView.setVisibility(specialPriceVisibility);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // A tap opens a product page only when both the handler and the product are set; it passes
        // the product's own getProductPosition, not a position from the listener.
        ProductOpenHandler productHandler = this.productHandler;
        ProductData product = this.product;
        if (productHandler != null) {
            if (product != null) {
                productHandler.openProductPage(view, product.getProductPosition());
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private final View.OnClickListener productClickListener;

    private long mDirtyFlags = -1L;

    private final RelativeLayout productContainer;
    private final RelativeLayout priceContainer;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.price_ll, 11);
    }
}
