/*
 * Turns a data-bound layout's resource id into its binding object, built over that layout's
 * already inflated root view. The single method is a switch with one case per layout, and each
 * case calls that binding class's constructor with the component and view it was given. An id with
 * no case yields null rather than an error, so whoever calls it has to check the result.
 */
package androidx.databinding;

import android.view.View;

/**
 * The app's layout-to-binding mapper: DataBindingUtil asks it for the binding class of a layout.
 */
public class DataBinderMapperImpl {

    /**
     * Nothing is cached: every call constructs a new binding object, even for a view that was
     * bound before. The component is handed to the constructor untouched. Case labels must be
     * compile-time constants, so the layout ids used here have to be final fields of the app's R
     * class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            // Binding class names do not follow mechanically from layout names here: some keep the
            // Activity prefix, some drop it, some end in Impl. Adding a layout therefore means
            // adding its own case that names the exact binding class.
            case com.lorvilia.mobikulGrocery.R.layout.activity_linkedin_login: return new com.lorvilia.mobikul.databinding.ActivityLinkedinLoginBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_sign_in_or_sign_up: return new com.lorvilia.mobikul.databinding.ActivitySignInOrSignUpBinding(component, view);
            // activity_login and activity_create_account map to LoginBinding and
            // CreateAccountBinding, without the activity prefix that activity_sign_in_or_sign_up
            // keeps in its class name.
            case com.lorvilia.mobikulGrocery.R.layout.activity_login: return new com.lorvilia.mobikul.databinding.LoginBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_create_account: return new com.lorvilia.mobikul.databinding.CreateAccountBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.sign_in_forget_password: return new com.lorvilia.mobikul.databinding.SignInForgetPasswordBindingImpl(component, view);
            // The dialog layout gdpr_terms_conditions_webview_dialog_fragment is bound by
            // WebImageBindingImpl, a class whose name shares nothing with the layout, so searching
            // by layout name will not find it.
            case com.lorvilia.mobikulGrocery.R.layout.gdpr_terms_conditions_webview_dialog_fragment: return new com.lorvilia.mobikul.databinding.WebImageBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_cart: return new com.lorvilia.mobikul.databinding.CartBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_offline_cart: return new com.lorvilia.mobikul.databinding.ActivityOfflineCartBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_offline_cart: return new com.lorvilia.mobikul.databinding.OfflineCartItemBindingImpl(component, view);
            // The bottom sheet's binding is CartProceedBottomSheetBinding, with the words in a
            // different order from bottom_sheet_cart_proceed_to_checkout.
            case com.lorvilia.mobikulGrocery.R.layout.bottom_sheet_cart_proceed_to_checkout: return new com.lorvilia.mobikul.databinding.CartProceedBottomSheetBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_new_product: return new com.lorvilia.mobikul.databinding.ProductBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_order_detail: return new com.lorvilia.mobikul.databinding.ActivityOrderDetailBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_my_downloadable_products: return new com.lorvilia.mobikul.databinding.ActivityMyDownloadableProductsBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_other_notification: return new com.lorvilia.mobikul.databinding.ActivityOtherNotificationBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_notification: return new com.lorvilia.mobikul.databinding.ActivityNotificationBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_notification: return new com.lorvilia.mobikul.databinding.ItemNotificationBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_checkout: return new com.lorvilia.mobikul.databinding.CheckoutBinding(component, view);
            // The address screen and the billing/shipping fragment have separate binding classes,
            // AddressFormBindingImpl and BillingShippingFormBindingImpl, so code written for one
            // of these forms cannot take the other's binding.
            case com.lorvilia.mobikulGrocery.R.layout.activity_new_address: return new com.lorvilia.mobikul.databinding.AddressFormBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_billing_shipping: return new com.lorvilia.mobikul.databinding.BillingShippingFormBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_shipping_method: return new com.lorvilia.mobikul.databinding.FragmentShippingMethodBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_checkout_shipping_method: return new com.lorvilia.mobikul.databinding.ShippingMethodBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_order_review: return new com.lorvilia.mobikul.databinding.OrderReviewBindingImpl(component, view);
            // activity_order_placed is bound by OrderSuccessBindingImpl, so code looking for a
            // class named after the layout will not find it.
            case com.lorvilia.mobikulGrocery.R.layout.activity_order_placed: return new com.lorvilia.mobikul.databinding.OrderSuccessBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_product_reviews: return new com.lorvilia.mobikul.databinding.ProductReviewsBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_product_create_review: return new com.lorvilia.mobikul.databinding.ProductCreateReviewBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_review: return new com.lorvilia.mobikul.databinding.ReviewDetailsBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_customer_dashboard: return new com.lorvilia.mobikul.databinding.ActivityCustomerDashboardBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_account_info: return new com.lorvilia.mobikul.databinding.AccountInfoBinding(component, view);
            // item_review_list is bound by ReviewListItemBindingImpl, while activity_review above
            // uses ReviewDetailsBindingImpl: one class per layout, even among the review screens.
            case com.lorvilia.mobikulGrocery.R.layout.item_review_list: return new com.lorvilia.mobikul.databinding.ReviewListItemBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_product: return new com.lorvilia.mobikul.databinding.ProductItemBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_catalog_product: return new com.lorvilia.mobikul.databinding.CatalogBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.material_search_view: return new com.lorvilia.mobikul.databinding.MaterialSearchViewBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_search_terms: return new com.lorvilia.mobikul.databinding.ActivitySearchTermsBinding(component, view);
            // item_search_term's binding is TermListBindingImpl, which is given the item layout's
            // root view even though its name speaks of a list.
            case com.lorvilia.mobikulGrocery.R.layout.item_search_term: return new com.lorvilia.mobikul.databinding.TermListBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_camera_search_choice_dialog: return new com.lorvilia.mobikul.databinding.CameraSearchChoiceDialogBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_advance_search: return new com.lorvilia.mobikul.databinding.ActivityAdvanceSearchBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_home: return new com.lorvilia.mobikul.databinding.HomePageBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.nav_header_main: return new com.lorvilia.mobikul.databinding.NavHeaderBinding(component, view);
            // Of the two drawer row layouts, item_marketplace gets
            // NavDrawerCustomerItemBindingImpl and item_nav_drawer_customer gets
            // ItemNavDrawerCustomerBindingImpl. The names are close, so mixing them up here would
            // give a row the wrong binding class.
            case com.lorvilia.mobikulGrocery.R.layout.item_marketplace: return new com.lorvilia.mobikul.databinding.NavDrawerCustomerItemBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_nav_drawer_customer: return new com.lorvilia.mobikul.databinding.ItemNavDrawerCustomerBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_banner_image: return new com.lorvilia.mobikul.databinding.BannerImageBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_store_info: return new com.lorvilia.mobikul.databinding.StoreInfoBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_cms_page_link: return new com.lorvilia.mobikul.databinding.ItemCmsPageLinkBinding(component, view);
            // activity_sub_category is bound by RecyclerListBindingImpl, so the sub-category
            // screen's binding has to be looked up under that name.
            case com.lorvilia.mobikulGrocery.R.layout.activity_sub_category: return new com.lorvilia.mobikul.databinding.RecyclerListBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_cms_page: return new com.lorvilia.mobikul.databinding.CmsPageBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_product_detail: return new com.lorvilia.mobikul.databinding.ProductDetailBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_bundle_option: return new com.lorvilia.mobikul.databinding.BundleQtyBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_single_image: return new com.lorvilia.mobikul.databinding.SingleImageBinding(component, view);
            // fragment_product_description uses WebViewBindingImpl, a different class from the
            // WebImageBindingImpl used for the dialog above.
            case com.lorvilia.mobikulGrocery.R.layout.fragment_product_description: return new com.lorvilia.mobikul.databinding.WebViewBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_product_additional_information: return new com.lorvilia.mobikul.databinding.ProductAdditionalInfoBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_wishlist: return new com.lorvilia.mobikul.databinding.ActivityWishlistBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_wishlist: return new com.lorvilia.mobikul.databinding.ItemWishlistBinding(component, view);
        }
        // Reached for any id without a case, including layouts that use no data binding; nothing
        // is thrown.
        return null;
    }
}
