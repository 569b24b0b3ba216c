package androidx.databinding;

import android.view.View;

/**
 * The app's layout-to-binding mapper: DataBindingUtil asks it for the binding class of a layout.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case com.lorvilia.mobikulGrocery.R.layout.activity_sign_in_or_sign_up: return new com.lorvilia.mobikul.databinding.ActivitySignInOrSignUpBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_login: return new com.lorvilia.mobikul.databinding.LoginBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_create_account: return new com.lorvilia.mobikul.databinding.CreateAccountBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.gdpr_terms_conditions_webview_dialog_fragment: return new com.lorvilia.mobikul.databinding.WebImageBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_cart: return new com.lorvilia.mobikul.databinding.CartBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.bottom_sheet_cart_proceed_to_checkout: return new com.lorvilia.mobikul.databinding.CartProceedBottomSheetBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_new_product: return new com.lorvilia.mobikul.databinding.ProductBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_order_detail: return new com.lorvilia.mobikul.databinding.ActivityOrderDetailBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_other_notification: return new com.lorvilia.mobikul.databinding.ActivityOtherNotificationBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.activity_checkout: return new com.lorvilia.mobikul.databinding.CheckoutBinding(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_billing_shipping: return new com.lorvilia.mobikul.databinding.BillingShippingFormBindingImpl(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.fragment_shipping_method: return new com.lorvilia.mobikul.databinding.ShippingMethodBinding2(component, view);
            case com.lorvilia.mobikulGrocery.R.layout.item_checkout_shipping_method: return new com.lorvilia.mobikul.databinding.ShippingMethodBindingImpl(component, view);
        }
        return null;
    }
}
