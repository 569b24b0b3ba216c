/*
 * Turns taps on a product detail screen into actions: quantity steppers, sharing, the seller
 * profile, and detail fragments stacked over the activity content. onClickWishlist and addToCart
 * read the shopper's choices back from option views in productPage.productLayout, found by tags
 * such as i, "bundleoption"+i or "config"+i, and build a JSON object per product type. addToCart
 * also checks required choices, shows an error dialog instead of sending, and stores the item
 * locally when offline. Both store their inputs in fields before enqueueing, because the callbacks
 * resend the same request from those fields when the reply has response code 3.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.activity.CartActivity;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ProductDetailBinding;
import com.lorvilia.mobikul.firebase.FirebaseEventLogger;
import com.lorvilia.mobikul.fragment.ProductAdditionalInfoFragment;
import com.lorvilia.mobikul.fragment.ProductDescriptionFragment;
import com.lorvilia.mobikul.fragment.ProductFragments;
import com.lorvilia.mobikul.fragment.ProductReviewsFragment;
import com.lorvilia.mobikul.fragment.ReviewFormFragment;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.DialogHelper;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.ProgressDialogs;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;
import com.lorvilia.mobikul.model.customer.wishlist.CatalogProductAddToWishlistResponse;
import com.lorvilia.mobikul.model.product.AdditionalInformationData;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one product page. The request fields below are overwritten on every wishlist
 * or cart tap, so a resend on response code 3 always uses whatever the most recent tap stored, not
 * necessarily the tap that started the request.
 */
public class ProductActionHandler {

    /**
     * The fragment that supplies the context, the current product model, the productLayout holding
     * every option view read below, and startActivity and getString for navigation and text.
     */
    private final ProductFragments productPage;
    /**
     * Built fresh by addToCart and kept so that addToCartCallback can send the identical options
     * again after a response code 3.
     */
    private JSONObject cartOptions;
    /**
     * Built fresh by onClickWishlist and sent as a JSON string; addToWishlistCallback reuses it on
     * a response code 3 resend.
     */
    private JSONObject wishlistOptions;
    /**
     * Quantity text captured from the product just before the cart request; it is parsed to an int
     * both for the first send and for any resend, so it must hold decimal digits at that point.
     */
    private String qty;
    /**
     * Written by both onClickWishlist and addToCart, so it holds the product of whichever of the
     * two ran last; the add-to-wishlist and add-to-cart resends read it.
     */
    private int productId;
    /**
     * Used as the title of the validation and wishlist result dialogs; addToCart sets it first,
     * before any check, so its own error dialogs show the right name.
     */
    private String productName;
    /**
     * Holds the last success or error dialog created by addToCartCallback; the onFailure handlers
     * of the two wishlist callbacks dismiss it when it is set.
     */
    private SweetAlertDialog dialog;
    /**
     * Copied from the addToCart argument when a request is sent, and read by addToCartCallback to
     * pick between opening the cart screen and showing a success dialog.
     */
    private boolean showDialogOnSuccess;
    /**
     * Wishlist item id taken from the product before a remove request; the remove call and its
     * resend parse it with Integer.valueOf, so an empty or non-numeric value throws there.
     */
    private String itemId;
    /**
     * Only its progressView is used here, to animate the wishlist heart while a wishlist request
     * is in flight; the callbacks hide it again when a reply arrives.
     */
    private ProductDetailBinding binding;

    public ProductActionHandler(ProductFragments productPage, ProductDetailBinding binding) {
        this.productPage = productPage;
        this.binding = binding;
    }

    /**
     * Parses the product's quantity text as an int, adds one and writes it back as text, so "3"
     * becomes "4". There is no upper limit, and a quantity that is not a number throws
     * NumberFormatException to the caller.
     */
    public void increaseQty(View view, CatalogSingleProductData product) {
        int quantity = Integer.parseInt(product.getQty());
        quantity++;
        product.setQty(String.valueOf(quantity));
    }

    /**
     * Opens the review form when either the passed flag or the stored login state says the user is
     * logged in; otherwise only a long toast appears.
     */
    public void openReviewForm(View view, boolean isLoggedIn) {
        if (isLoggedIn || AppPreferences.isLoggedIn(productPage.getContext())) {
            // The cast requires the page to be hosted by NewProductActivity. The form is added,
            // not swapped in, so the product page stays underneath, and the named back-stack entry
            // lets Back remove the form.
            FragmentTransaction transaction = ((NewProductActivity) productPage.getContext()).getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content,
                    ReviewFormFragment.newInstance(
                            productPage.product.getRatingFormData(),
                            productPage.product.getId(),
                            productPage.product.isGdprEnable(),
                            productPage.product.isGdprDisplayOnReviewPages(),
                            productPage.product.getGdprReviewInformationData()
                    ),
                    ReviewFormFragment.class.getSimpleName());
            transaction.addToBackStack(NewProductActivity.class.getSimpleName() + "backstack");
            transaction.commit();
        } else {
            Toast.makeText(productPage.getContext(), productPage.getString(R.string.please_login_to_write_reviews), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The profile screen class comes from the application object, so the host app decides which
     * activity opens; the seller id travels as the int extra "sellerId".
     */
    public void openSellerProfile(View view, int sellerId) {
        Intent intent = new Intent(productPage.getContext(), ((MobikulApplication) view.getContext().getApplicationContext()).getProfileActivityClass());
        intent.putExtra("sellerId", sellerId);
        productPage.startActivity(intent);

    }

    /**
     * The seller's reviews are shown on the seller's profile screen.
     */
    public void openSellerReviews(View view, int sellerId) {
        openSellerProfile(view, sellerId);
    }

    /**
     * Logs the share with id and name first, then offers only the product URL as plain text
     * through a chooser titled with the share_via string; the name is not part of the shared text.
     */
    public void onClickShare(View view, String productUrl, int productId, String productName) {
        FirebaseEventLogger.logShare(productPage.getContext(), productId, productName);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, productUrl);
        productPage.startActivity(Intent.createChooser(intent, productPage.getString(R.string.share_via)));
    }

    /**
     * Shows the given description text in its own fragment above the product page.
     */
    public void openDescription(View view, String data) {
        FragmentTransaction ft = ((NewProductActivity) productPage.getContext()).getSupportFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop-enter and pop-exit, so the fragment slides
        // in from the right and slides back out to the right when Back pops it.
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Added over android.R.id.content rather than replacing it, so the product fragment and
        // its state remain beneath while the description is open.
        ft.add(android.R.id.content, ProductDescriptionFragment.newInstance(data));
        ft.addToBackStack(NewProductActivity.class.getSimpleName() + "backstack");
        ft.commit();
    }

    /**
     * Same stacking and animations as openDescription, but the fragment receives the list of
     * additional-information rows passed in.
     */
    public void openAdditionalInfo(View view, List<AdditionalInformationData> data) {
        FragmentTransaction ft = ((NewProductActivity) productPage.getContext()).getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.add(android.R.id.content, ProductAdditionalInfoFragment.newInstance(data));
        ft.addToBackStack(NewProductActivity.class.getSimpleName() + "backstack");
        ft.commit();
    }

    /**
     * Same stacking and animations as openDescription; the review list is read from
     * productPage.product rather than passed in.
     */
    public void openReviewList(View view) {
        FragmentTransaction ft = ((NewProductActivity) productPage.getContext()).getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.add(android.R.id.content, ProductReviewsFragment.newInstance(productPage.product.getReviewList()));
        ft.addToBackStack(NewProductActivity.class.getSimpleName() + "backstack");
        ft.commit();
    }

    /**
     * Mirror of increaseQty: parses, subtracts one and writes back. Nothing stops it below zero,
     * so "1" becomes "0" and "0" becomes "-1".
     */
    public void decreaseQty(View view, CatalogSingleProductData product) {
        int quantity = Integer.parseInt(product.getQty());
        quantity--;
        product.setQty(String.valueOf(quantity));
    }

    /**
     * Hands both texts and the flag straight to DialogHelper with the page context; the view
     * argument is not read.
     */
    public void showMessage(View view, String msg, int flag, String message) {
        DialogHelper.showDialog(productPage.getContext(), msg, flag, message);
    }

    /**
     * Toggles the product in the wishlist for a logged-in user. It stores id, name and item id for
     * the callbacks, builds wishlistOptions from the option views of the product type, then either
     * removes by item id or adds with the options. Each type block has its own try, so a parse or
     * lookup error in one block only leaves out that block's key.
     */
    public void onClickWishlist(View view, int productId, String productName, CatalogSingleProductData product) {
        if (AppPreferences.isLoggedIn(productPage.getContext())) {
            // The progress animation is shown before any request; it stays visible until a
            // callback hides it.
            binding.progressView.setVisibility(View.VISIBLE);
            // When the product is already in the wishlist the animation is rewound to its start
            // before playing; otherwise it plays on from its current progress.
            if (product.getIsInWishlist()) {
                binding.progressView.setProgress(0f);
            }
            binding.progressView.playAnimation();
            // Stored before the request because the callbacks read these fields, not the method
            // arguments, when they resend or report.
            this.productId = productId;
            this.productName = productName;
            this.itemId = product.getItemId();
            // A new object on every tap keeps options from an earlier product type or an earlier
            // tap out of this request.
            wishlistOptions = new JSONObject();

            try {
                if (product.getTypeId().equals("grouped")) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < product.getGroupedData().size(); i++) {
                        // Rows are found by integer tag i, matching their position in
                        // getGroupedData(). Only quantities above zero are included; a cleared
                        // field counts as zero. Non-numeric text throws, which drops
                        // "super_group" entirely.
                        EditText editText = productPage.productLayout.optionsContainer.findViewWithTag(i).findViewById(R.id.qty);
                        if (!editText.getText().toString().isEmpty() && Integer.parseInt(editText.getText().toString()) > 0) {
                            jsonObject.put(product.getGroupedData().get(i).getId(), editText.getText().toString());
                        }
                    }
                    // Maps each grouped child's id to its quantity text. For example, three rows
                    // holding "2", "0" and "1" give only the first and third child ids, with "2"
                    // and "1".
                    wishlistOptions.put("super_group", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Bundle options are read only when the product is available and has at least one
                // bundle option; otherwise no bundle keys are written.
                if (product.getTypeId().equals("bundle")) {
                    // An empty list prints as "[]", so this test skips bundles without options.
                    // The empty branch writes nothing.
                    if (product.getBundleOptions().toString().equals("[]") || !product.getIsAvailable()) {
                    } else {
                        JSONObject bundlePrice = new JSONObject();
                        JSONObject bundleOptionQty = new JSONObject();
                        for (int i = 0; i < product.getBundleOptions().size(); i++) {
                            // Each option's views sit in a child tagged "bundleoption" plus its
                            // index. Types not named below are ignored and add no key.
                            switch (product.getBundleOptions().get(i).getType()) {
                                case "select":
                                    Spinner spinner = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.dropdown_bundle_option_spinner);
                                    EditText bundleEdittext = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.qty_et);
                                    // Position 0 counts as no choice and adds nothing. The value
                                    // index comes from the tag of the selected row view, not from
                                    // the position, so the spinner's rows must carry their value
                                    // index as tag.
                                    int spinnerPos = spinner.getSelectedItemPosition();
                                    if (spinnerPos != 0) {
                                        bundlePrice.put(
                                                product.getBundleOptions().get(i).getOptionId(),
                                                product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(spinner.getSelectedView().getTag().toString())).getOptionValueId()
                                        );
                                        // bundle_option maps the option id to the chosen value id,
                                        // and bundle_option_qty maps the same option id to the
                                        // quantity text typed beside it, possibly empty.
                                        bundleOptionQty.put(product.getBundleOptions().get(i).getOptionId(), bundleEdittext.getText().toString());
                                    }
                                    break;
                                case "radio":
                                    RadioGroup radioGroup = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.bundle_option_rg);
                                    bundleEdittext = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.qty_et);
                                    // -1 means no button is checked. The checked button is looked
                                    // up by id from the root view, and its tag is parsed as the
                                    // index into the option's values.
                                    if (radioGroup.getCheckedRadioButtonId() != -1) {
                                        RadioButton radioButton = productPage.productLayout.getRootView().findViewById(radioGroup.getCheckedRadioButtonId());
                                        bundlePrice.put(
                                                product.getBundleOptions().get(i).getOptionId(),
                                                product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(radioButton.getTag().toString())).getOptionValueId()
                                        );
                                        bundleOptionQty.put(product.getBundleOptions().get(i).getOptionId(), bundleEdittext.getText().toString());
                                    }
                                    break;
                                case "checkbox":
                                case "multi":
                                    // Checkbox and multi options send an array of the value ids of
                                    // every ticked box and no quantity entry. The array is written
                                    // even when nothing is ticked.
                                    JSONArray jsonArray = new JSONArray();
                                    for (int j = 0; j < product.getBundleOptions().get(i).getOptionValues().size(); j++) {
                                        // Box j is found by the integer tag j inside the option's
                                        // view, and its tag is parsed again as the value index, so
                                        // tag and index must match.
                                        CheckBox checkBox = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewWithTag(j);
                                        if (checkBox.isChecked()) {
                                            jsonArray.put(product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(checkBox.getTag().toString())).getOptionValueId());
                                        }
                                    }
                                    bundlePrice.put(product.getBundleOptions().get(i).getOptionId(), jsonArray);
                                    break;
                            }
                        }
                        // Both maps are written together after the loop. An exception inside the
                        // loop skips both of them but leaves keys from other blocks.
                        wishlistOptions.put("bundle_option", bundlePrice);
                        wishlistOptions.put("bundle_option_qty", bundleOptionQty);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Downloadable products send the chosen links under "links"; when links are not
                // sold separately the object stays empty but is still written.
                if (product.getTypeId().equals("downloadable")) {
                    JSONObject jsonObject = new JSONObject();
                    if (product.getLinks().getLinksPurchasedSeparately() == 1) {
                        for (int i = 0, j = 0; i < product.getLinks().getLinkData().size(); i++) {
                            // Child i+1 of the options container is taken as the checkbox for link
                            // i, so exactly one other view must come before the link checkboxes.
                            // Any other view type there throws ClassCastException and drops
                            // "links".
                            if (((CheckBox) productPage.productLayout.optionsContainer.getChildAt(i + 1)).isChecked()) {
                                jsonObject.put(String.valueOf(j), product.getLinks().getLinkData().get(i).getId());
                                j++;
                            }
                        }
                    }
                    wishlistOptions.put("links", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Configurable products send one chosen option per attribute under
                // "super_attribute"; there is no required-choice check on this path.
                if (product.getTypeId().equals("configurable")) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < product.getConfigurableData().getAttributes().size(); i++) {
                        Spinner spinner = productPage.productLayout.optionsContainer.findViewWithTag("config" + i).findViewById(R.id.spinner_configurable_item);
                        // The spinner's item at its selected position is text that holds an option
                        // index rather than a label.
                        String spinnerSelectedItem = (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition());
                        spinner.setFocusable(true);
                        spinner.setFocusableInTouchMode(true);
                        // That text is parsed as the index into the attribute's options, so an
                        // item "2" picks options.get(2). An empty or non-numeric item throws,
                        // which leaves out the whole "super_attribute" key.
                        String attributeOption = product.getConfigurableData().getAttributes().get(i).getOptions().get(Integer.parseInt(spinnerSelectedItem)).getId();
                        jsonObject.put(product.getConfigurableData().getAttributes().get(i).getId(), attributeOption);
                    }
                    wishlistOptions.put("super_attribute", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Custom options are read for every product type, from views in
                // customOptionsContainer tagged with the option's index. No required check happens
                // here; unfilled options are sent empty or left out.
                if (product.getCustomOptions().size() != 0) {
                    JSONObject customOptions = new JSONObject();
                    for (int i = 0; i < product.getCustomOptions().size(); i++) {
                        Spinner spinner;
                        RadioButton radioButton;
                        switch (product.getCustomOptions().get(i).getType()) {
                            // Text and area options send their text unchanged, including an empty
                            // string.
                            case "field":
                            case "area":
                                EditText fieldEditText = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                                customOptions.put(product.getCustomOptions().get(i).getOptionId(), fieldEditText.getText().toString());
                                break;

                            // File options send nothing and add no key.
                            case "file":
                                break;

                            case "drop_down":
                                // Position 0 is the no-choice row, so position p maps to option
                                // value p - 1. Unlike the other types, the key here is the chosen
                                // value's own option id and the value is its option type id.
                                spinner = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                                int dropdownPosition = spinner.getSelectedItemPosition();
                                if (dropdownPosition != 0) {
                                    customOptions.put(product.getCustomOptions().get(i).getOptionValues().get(dropdownPosition - 1).getOptionId(), product.getCustomOptions().get(i).getOptionValues().get(dropdownPosition - 1).getOptionTypeId());
                                }
                                break;

                            case "radio":
                                // The checked button is found by id from the root view. Only a
                                // button that is a child of this group counts, and its tag text is
                                // sent as the value.
                                RadioGroup radioGroup = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                                radioButton = productPage.productLayout.getRootView().findViewById(radioGroup.getCheckedRadioButtonId());
                                if (radioGroup.indexOfChild(radioButton) != -1) {
                                    customOptions.put(product.getCustomOptions().get(i).getOptionId(), radioButton.getTag().toString());
                                }
                                break;
                            case "checkbox":
                            case "multiple":
                                JSONArray jsonArray = new JSONArray();
                                LinearLayout checkBoxLayout = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                                // Every child of the layout is cast to CheckBox; the tag texts of
                                // ticked boxes form the array, which is written even when empty.
                                for (int j = 0; j < checkBoxLayout.getChildCount(); j++) {
                                    CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(j);
                                    if (checkBox.isChecked()) {
                                        jsonArray.put( checkBox.getTag().toString());
                                    }
                                }
                                customOptions.put(product.getCustomOptions().get(i).getOptionId(), jsonArray);
                                break;
                            // Date and time options share one layout per option; the edit text is
                            // picked by id according to the type.
                            case "date":
                            case "time":
                                LinearLayout linearLayout = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                                EditText editText;
                                if (product.getCustomOptions().get(i).getType().equals("date")) {
                                    editText = linearLayout.findViewById(R.id.dateET);
                                } else {
                                    editText = linearLayout.findViewById(R.id.timeET);
                                }
                                if (!editText.getText().toString().isEmpty()) {
                                    if (product.getCustomOptions().get(i).getType().equals("date")) {
                                        // The date text is split on "/" into month, day and year
                                        // in that order; fewer than three parts throws and drops
                                        // the whole "options" key.
                                        String[] date = editText.getText().toString().split("/");
                                        JSONObject dateTimeQty = new JSONObject();
                                        dateTimeQty.put("month", date[0]);
                                        dateTimeQty.put("day", date[1]);
                                        dateTimeQty.put("year", date[2]);
                                        customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeQty);
                                    } else {
                                        // Time text such as "10:45 PM" splits on ":" into hour
                                        // "10" and the rest, and the rest splits on a space into
                                        // minute "45" and day part "PM". Text without both
                                        // separators throws.
                                        String[] modDate = editText.getText().toString().split(":");
                                        String[] time = modDate[1].split(" ");
                                        JSONObject dateTimeQty = new JSONObject();
                                        dateTimeQty.put("hour", modDate[0]);
                                        dateTimeQty.put("minute", time[0]);
                                        dateTimeQty.put("day_part", time[1]);
                                        customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeQty);
                                    }
                                }
                                break;
                            // Date-time options use two separate views tagged "date" and "time"
                            // plus the index, and are written as one object with six keys only
                            // when both texts are filled.
                            case "date_time":
                                EditText dateEditText = productPage.productLayout.customOptionsContainer.findViewWithTag("date" + i).findViewById(R.id.dateET);
                                EditText timeEditText = productPage.productLayout.customOptionsContainer.findViewWithTag("time" + i).findViewById(R.id.timeET);
                                JSONObject dateTimeBundleOption = new JSONObject();
                                if (!dateEditText.getText().toString().isEmpty() && !timeEditText.getText().toString().isEmpty()) {
                                    String[] date = dateEditText.getText().toString().split("/");
                                    dateTimeBundleOption.put("month", date[0]);
                                    dateTimeBundleOption.put("day", date[1]);
                                    dateTimeBundleOption.put("year", date[2]);
                                    String[] modDate = timeEditText.getText().toString().split(":");
                                    String[] time = modDate[1].split(" ");
                                    dateTimeBundleOption.put("hour", modDate[0]);
                                    dateTimeBundleOption.put("minute", time[0]);
                                    dateTimeBundleOption.put("day_part", time[1]);
                                    customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeBundleOption);
                                }
                                break;
                        }
                    }
                    // The "options" key is written only when the product has custom options; an
                    // exception anywhere in the loop leaves it out.
                    wishlistOptions.put("options", customOptions);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A product already in the wishlist is removed by its stored item id, and
            // wishlistOptions does not travel with that call. Otherwise the add is logged, then
            // sent with store id, product id, customer id and the options as a JSON string.
            if (product.getIsInWishlist()) {
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getCustomerId(view.getContext()), AppPreferences.getStoreId(view.getContext()), Integer.valueOf(itemId)).enqueue(removeFromWishlistCallback);
            } else {
                FirebaseEventLogger.logAddToWishlist(productPage.getContext(), productId, productName);
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToWishlist(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(view.getContext()), productId, AppPreferences.getCustomerId(productPage.getContext()), wishlistOptions.toString()).enqueue(addToWishlistCallback);
            }
        } else {
            // Logged-out users get only a short toast; no progress animation starts and no fields
            // change.
            Toast.makeText(productPage.getContext(), productPage.getString(R.string.login_first), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the product to the cart. Checks run by type in this order: grouped, bundle,
     * downloadable, configurable, custom options. Each later check runs only while result is still
     * true, so only the first failing type shows its message. If everything passes, the options go
     * to the server, or are stored for later when offline. Every exception is printed and
     * swallowed by the outer try.
     */
    public void addToCart(View view, CatalogSingleProductData product, boolean showDialogOnSuccess) {
        productName = product.getName();
        try {
            // The event is logged before the availability check, so a tap on an unavailable
            // product is still logged.
            FirebaseEventLogger.logAddToCart(productPage.getContext(), product.getId(), product.getName());
            // An unavailable product stops here with a toast, before cartOptions is rebuilt or any
            // field besides productName changes.
            if (!product.getIsAvailable()) {
                Toast.makeText(productPage.getContext(), productPage.getString(R.string.product_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }
            // Becomes false at the first failed check; it gates each later block and whether any
            // request is sent.
            boolean result = true;
            // Rebuilt on every call so options from an earlier tap never reach this request.
            cartOptions = new JSONObject();
            try {
                if (product.getTypeId().equals("grouped")) {
                    JSONObject jsonObject = new JSONObject();
                    // Becomes true once any row has a quantity above zero; a grouped product with
                    // every row empty or zero fails.
                    boolean edittextStatus = false;
                    for (int i = 0; i < product.getGroupedData().size(); i++) {
                        EditText editText = productPage.productLayout.optionsContainer.findViewWithTag(i).findViewById(R.id.qty);
                        // A cleared field counts as zero.
                        if (!editText.getText().toString().isEmpty() && Integer.parseInt(editText.getText().toString()) > 0) {
                            jsonObject.put(product.getGroupedData().get(i).getId(), editText.getText().toString());
                            edittextStatus = true;
                        }
                    }
                    // With no quantity in any row, an error dialog names the product and nothing
                    // is sent, although the empty super_group is still written.
                    if (!edittextStatus) {
                        SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                        dialogcustom.setTitleText(productName);
                        dialogcustom.setContentText(productPage.getString(R.string.bundle_product_specify_qty));
                        dialogcustom.show();
                        // The confirm button is restyled after show(), once the dialog's layout
                        // exists: as wide as its content, as high as the contextual icon
                        // dimension, with fixed margins, padding and a small-radius background.
                        // Every dialog in this class repeats these steps.
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                        buttonParams.setMargins(15, 5, 15, 5);
                        dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                        dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                        dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                        result = false;
                    }
                    // super_group maps each grouped child id to its quantity text, only for rows
                    // above zero.
                    cartOptions.put("super_group", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The bundle check runs only when the grouped check did not fail.
                if (product.getTypeId().equals("bundle") && result == true) {
                    // As in onClickWishlist, bundles with no options are skipped and the empty
                    // branch writes nothing.
                    if (product.getBundleOptions().toString().equals("[]") || !product.getIsAvailable()) {
                    } else {
                        JSONObject bundlePrice = new JSONObject();
                        JSONObject bundleOptionQty = new JSONObject();
                        // The loop stops at the first failing option, so one dialog appears at
                        // most.
                        for (int i = 0; i < product.getBundleOptions().size() && result == true; i++) {
                            Spinner spinner;
                            EditText bundleEdittext;
                            switch (product.getBundleOptions().get(i).getType()) {
                                case "select":
                                    spinner = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.dropdown_bundle_option_spinner);
                                    bundleEdittext = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.qty_et);
                                    int spinnerPos = spinner.getSelectedItemPosition();
                                    // A select option left at position 0 fails whatever
                                    // getRequired returns; a chosen one adds its value id and
                                    // quantity text just as in onClickWishlist.
                                    if (spinnerPos != 0) {
                                        bundlePrice.put(
                                                product.getBundleOptions().get(i).getOptionId(),
                                                product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(spinner.getSelectedView().getTag().toString())).getOptionValueId()
                                        );
                                        bundleOptionQty.put(product.getBundleOptions().get(i).getOptionId(), bundleEdittext.getText().toString());
                                    } else {
                                        SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                        dialogcustom.setTitleText(productName);
                                        dialogcustom.setContentText(productPage.getString(R.string.field_));
                                        dialogcustom.show();
                                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                        buttonParams.setMargins(15, 5, 15, 5);
                                        dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                        dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                        dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                        result = false;
                                    }
                                    break;
                                case "radio":
                                    RadioGroup radioGroup = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.bundle_option_rg);
                                    bundleEdittext = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewById(R.id.qty_et);

                                    // A required radio option fails when nothing is checked. An
                                    // optional one is added only when checked and its button's tag
                                    // is not empty, and is silently left out otherwise.
                                    if (product.getBundleOptions().get(i).getRequired() == 1) {
                                        if (radioGroup.getCheckedRadioButtonId() != -1) {
                                            RadioButton radioButton = productPage.productLayout.getRootView().findViewById(radioGroup.getCheckedRadioButtonId());
                                            bundlePrice.put(
                                                    product.getBundleOptions().get(i).getOptionId(),
                                                    product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(radioButton.getTag().toString())).getOptionValueId()
                                            );
                                            bundleOptionQty.put(product.getBundleOptions().get(i).getOptionId(), bundleEdittext.getText().toString());
                                        } else {
                                            SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                            dialogcustom.setTitleText(productName);
                                            dialogcustom.setContentText(productPage.getString(R.string.field_));
                                            dialogcustom.show();
                                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                            buttonParams.setMargins(15, 5, 15, 5);
                                            dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                            dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                            dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                            result = false;
                                        }
                                    } else if (radioGroup.getCheckedRadioButtonId() != -1) {
                                        RadioButton radioButton = productPage.productLayout.getRootView().findViewById(radioGroup.getCheckedRadioButtonId());
                                        // An empty tag would not parse as an index, so such a
                                        // button is skipped instead of being sent.
                                        if (!radioButton.getTag().toString().isEmpty()) {
                                            bundlePrice.put(
                                                    product.getBundleOptions().get(i).getOptionId(),
                                                    product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(radioButton.getTag().toString())).getOptionValueId()
                                            );
                                            bundleOptionQty.put(product.getBundleOptions().get(i).getOptionId(), bundleEdittext.getText().toString());
                                        }
                                    }

                                    break;
                                case "checkbox":
                                case "multi":
                                    // The array of ticked value ids is written before the check,
                                    // so even a failing option leaves an empty array in
                                    // bundle_option.
                                    JSONArray jsonArray = new JSONArray();
                                    boolean checkboxStatus = false;
                                    for (int j = 0; j < product.getBundleOptions().get(i).getOptionValues().size(); j++) {
                                        CheckBox checkBox = productPage.productLayout.optionsContainer.findViewWithTag("bundleoption" + i).findViewWithTag(j);
                                        if (checkBox.isChecked()) {
                                            checkboxStatus = true;
                                            jsonArray.put(product.getBundleOptions().get(i).getOptionValues().get(Integer.parseInt(checkBox.getTag().toString())).getOptionValueId());
                                        }
                                    }
                                    bundlePrice.put(product.getBundleOptions().get(i).getOptionId(), jsonArray);
                                    // Checkbox and multi bundle options fail when nothing is
                                    // ticked, regardless of getRequired.
                                    if (!checkboxStatus) {
                                        SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                        dialogcustom.setTitleText(productName);
                                        dialogcustom.setContentText(productPage.getString(R.string.field_));
                                        dialogcustom.show();
                                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                        buttonParams.setMargins(15, 5, 15, 5);
                                        dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                        dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                        dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                        result = false;
                                    }
                                    break;
                            }
                        }
                        // Both maps are written even when a check failed, but result then keeps
                        // the request from being sent.
                        cartOptions.put("bundle_option", bundlePrice);
                        cartOptions.put("bundle_option_qty", bundleOptionQty);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The downloadable check runs only when every earlier check passed.
                if (product.getTypeId().equals("downloadable") && result == true) {
                    JSONObject jsonObject = new JSONObject();
                    boolean checkboxStatus = false;
                    if (product.getLinks().getLinksPurchasedSeparately() == 1) {
                        // As in onClickWishlist, link checkboxes start at child 1 and the keys
                        // count checked links only. For example, links 1 and 3 checked give keys
                        // "0" and "1".
                        for (int i = 0, j = 0; i < product.getLinks().getLinkData().size(); i++) {
                            if (((CheckBox) productPage.productLayout.optionsContainer.getChildAt(i + 1)).isChecked()) {
                                checkboxStatus = true;
                                jsonObject.put(String.valueOf(j), product.getLinks().getLinkData().get(i).getId());
                                j++;
                            }
                        }
                    }
                    // Fails only when links are sold separately, the product has at least one
                    // link, and none is ticked; a product without links passes with an empty
                    // object.
                    if (!checkboxStatus && product.getLinks().getLinksPurchasedSeparately() == 1 && product.getLinks().getLinkData().size() != 0) {
                        SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                        dialogcustom.setTitleText(productName);
                        dialogcustom.setContentText(productPage.getString(R.string.field_));
                        dialogcustom.show();
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                        buttonParams.setMargins(15, 5, 15, 5);
                        dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                        dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                        dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                        result = false;
                    }
                    // "links" maps "0", "1" and so on to the ids of the ticked links in order.
                    cartOptions.put("links", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // The configurable check runs only when every earlier check passed.
                if (product.getTypeId().equals("configurable") && result == true) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < product.getConfigurableData().getAttributes().size(); i++) {
                        Spinner spinner = productPage.productLayout.optionsContainer.findViewWithTag("config" + i).findViewById(R.id.spinner_configurable_item);
                        // The selected item is the option index as text, as in onClickWishlist.
                        String spinnerSelectedItem = (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition());
                        spinner.setFocusable(true);
                        spinner.setFocusableInTouchMode(true);
                        // An empty item means no choice for this attribute; it shows a message
                        // through MessageHelper instead of a dialog and ends the loop at the first
                        // such attribute.
                        if (spinnerSelectedItem.isEmpty()) {
                            MessageHelper.showMessage((NewProductActivity) productPage.getContext(), productPage.getString(R.string.field_)).show();
                            result = false;
                            break;
                        } else {
                            // A selected item "1" picks the attribute's option at index 1, and its
                            // id is stored under the attribute id. Non-numeric text throws and is
                            // swallowed, leaving result true, so the request is still sent.
                            String attributeOption = product.getConfigurableData().getAttributes().get(i).getOptions().get(Integer.parseInt(spinnerSelectedItem)).getId();
                            jsonObject.put(product.getConfigurableData().getAttributes().get(i).getId(), attributeOption);
                        }
                    }
                    // Written even after a failed choice, with only the attributes read before it;
                    // result false keeps it from being sent.
                    cartOptions.put("super_attribute", jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Unlike the type checks above, this loop does not stop at a failure, so several
            // missing required options each open their own error dialog.
            if (result == true && product.getCustomOptions().size() != 0) {
                JSONObject customOptions = new JSONObject();
                for (int i = 0; i < product.getCustomOptions().size(); i++) {
                    Spinner spinner;
                    RadioButton radioButton;
                    EditText fieldEditText;
                    switch (product.getCustomOptions().get(i).getType()) {
                        case "area":
                        // The text is written before the required check; an empty required field
                        // fails with a message naming the option's title.
                        case "field":
                            fieldEditText = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                            customOptions.put(product.getCustomOptions().get(i).getOptionId(), fieldEditText.getText().toString());
                            if (product.getCustomOptions().get(i).getIsRequire() == 1 && fieldEditText.getText().toString().isEmpty()) {
                                SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                dialogcustom.setTitleText(productName);
                                dialogcustom.setContentText(productPage.getString(R.string.field_) + " " + product.getCustomOptions().get(i).getTitle() + " " + productPage.getString(R.string._is_not_complete_));
                                dialogcustom.show();
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                buttonParams.setMargins(15, 5, 15, 5);
                                dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                result = false;
                            }
                            break;

                        // File options add nothing and are never checked, even when required.
                        case "file":
                            break;

                        case "drop_down":
                            spinner = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                            int dropdownPosition = spinner.getSelectedItemPosition();
                            if (dropdownPosition != 0) {
                                // Same offset as in onClickWishlist: position 1 maps to option
                                // value 0, and position 0 means nothing was chosen.
                                customOptions.put(product.getCustomOptions().get(i).getOptionValues().get(dropdownPosition - 1).getOptionId(), product.getCustomOptions().get(i).getOptionValues().get(dropdownPosition - 1).getOptionTypeId());
                            } else {
                                // A drop-down left on position 0 fails only when the option is
                                // required; optional ones are left out.
                                if (product.getCustomOptions().get(i).getIsRequire() == 1) {
                                    SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                    dialogcustom.setTitleText(productName);
                                    dialogcustom.setContentText(productPage.getString(R.string.field_));
                                    dialogcustom.show();
                                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                    buttonParams.setMargins(15, 5, 15, 5);
                                    dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                    dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                    dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                    result = false;
                                }
                            }
                            break;

                        case "radio":
                            // The checked button comes from the root view by id and counts only
                            // when it belongs to this group; its tag text becomes the value.
                            RadioGroup radioGroup = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                            radioButton = productPage.productLayout.getRootView().findViewById(radioGroup.getCheckedRadioButtonId());
                            // With nothing checked, a required radio option fails and an optional
                            // one is left out.
                            if (radioGroup.indexOfChild(radioButton) != -1) {
                                customOptions.put(product.getCustomOptions().get(i).getOptionId(), radioButton.getTag().toString());
                            } else {
                                if (product.getCustomOptions().get(i).getIsRequire() == 1) {
                                    SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                    dialogcustom.setTitleText(productName);
                                    dialogcustom.setContentText(productPage.getString(R.string.field_));
                                    dialogcustom.show();
                                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                    buttonParams.setMargins(15, 5, 15, 5);
                                    dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                    dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                    dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                    result = false;
                                }
                            }
                            break;

                        case "checkbox":
                        case "multiple":
                            // A first pass only detects whether any box is ticked; the tags are
                            // collected in a second pass so that a failing option writes no key.
                            JSONArray jsonArray = new JSONArray();
                            boolean checkboxStatus = false;

                            LinearLayout checkBoxLayout = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                            for (int j = 0; j < checkBoxLayout.getChildCount(); j++) {
                                CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(j);
                                if (checkBox.isChecked()) {
                                    checkboxStatus = true;
                                }
                            }

                            // Fails only when the option is required and no box is ticked.
                            if (!checkboxStatus && product.getCustomOptions().get(i).getIsRequire() == 1) {
                                SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                dialogcustom.setTitleText(productName);
                                dialogcustom.setContentText(productPage.getString(R.string.field_));
                                dialogcustom.show();
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                buttonParams.setMargins(15, 5, 15, 5);
                                dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                result = false;
                            } else {
                                // Reached by a required option with ticks or by any optional one;
                                // an optional option with nothing ticked writes an empty array.
                                for (int j = 0; j < checkBoxLayout.getChildCount(); j++) {
                                    CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(j);
                                    if (checkBox.isChecked()) {
                                        jsonArray.put( checkBox.getTag().toString());
                                    }
                                }
                                customOptions.put(product.getCustomOptions().get(i).getOptionId(), jsonArray);
                            }
                            break;
                        case "date":
                        case "time":
                            // The date or time edit text is picked by type from the option's
                            // shared layout, as in onClickWishlist.
                            LinearLayout linearLayout = productPage.productLayout.customOptionsContainer.findViewWithTag(i);
                            EditText editText;
                            if (product.getCustomOptions().get(i).getType().equals("date")) {
                                editText = linearLayout.findViewById(R.id.dateET);
                            } else {
                                editText = linearLayout.findViewById(R.id.timeET);
                            }
                            // An empty optional date or time is left out. A filled one is parsed
                            // as in onClickWishlist, so text in another format throws.
                            if (!editText.getText().toString().isEmpty()) {
                                if (product.getCustomOptions().get(i).getType().equals("date")) {
                                    String date[] = editText.getText().toString().split("/");
                                    JSONObject dateTimeQty = new JSONObject();
                                    dateTimeQty.put("month", date[0]);
                                    dateTimeQty.put("day", date[1]);
                                    dateTimeQty.put("year", date[2]);
                                    customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeQty);
                                } else {
                                    String modDate[] = editText.getText().toString().split(":");
                                    String time[] = modDate[1].split(" ");
                                    JSONObject dateTimeQty = new JSONObject();
                                    dateTimeQty.put("hour", modDate[0]);
                                    dateTimeQty.put("minute", time[0]);
                                    dateTimeQty.put("day_part", time[1]);
                                    customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeQty);
                                }
                            } else if (product.getCustomOptions().get(i).getIsRequire() == 1) {
                                // Empty and required: the dialog names the option's title; an
                                // empty optional one is simply skipped.
                                SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                dialogcustom.setTitleText(productName);
                                dialogcustom.setContentText(productPage.getString(R.string.field_) + " " + product.getCustomOptions().get(i).getTitle() + " " + productPage.getString(R.string._is_not_complete_));
                                dialogcustom.show();
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                buttonParams.setMargins(15, 5, 15, 5);
                                dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                result = false;
                            }
                            break;
                        case "date_time":
                            // Both texts must be filled for the six-key object to be written;
                            // parsing follows the date and time rules of onClickWishlist.
                            EditText dateEditText = productPage.productLayout.customOptionsContainer.findViewWithTag("date" + i).findViewById(R.id.dateET);
                            EditText timeEditText = productPage.productLayout.customOptionsContainer.findViewWithTag("time" + i).findViewById(R.id.timeET);
                            JSONObject dateTimeBundleOption = new JSONObject();
                            if (!dateEditText.getText().toString().isEmpty() && !timeEditText.getText().toString().isEmpty()) {
                                String date[] = dateEditText.getText().toString().split("/");
                                dateTimeBundleOption.put("month", date[0]);
                                dateTimeBundleOption.put("day", date[1]);
                                dateTimeBundleOption.put("year", date[2]);
                                String modDate[] = timeEditText.getText().toString().split(":");
                                String time[] = modDate[1].split(" ");
                                dateTimeBundleOption.put("hour", modDate[0]);
                                dateTimeBundleOption.put("minute", time[0]);
                                dateTimeBundleOption.put("day_part", time[1]);
                                customOptions.put(product.getCustomOptions().get(i).getOptionId(), dateTimeBundleOption);
                            } else if (product.getCustomOptions().get(i).getIsRequire() == 1 && (dateEditText.getText().toString().isEmpty() || timeEditText.getText().toString().isEmpty())) {
                                // A required date-time option fails when either part is empty. An
                                // optional one with only one part filled is left out without a
                                // message.
                                SweetAlertDialog dialogcustom = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                                dialogcustom.setTitleText(productName);
                                dialogcustom.setContentText(productPage.getString(R.string.field_) + " " + product.getCustomOptions().get(i).getTitle() + " " + productPage.getString(R.string._is_not_complete_));
                                dialogcustom.show();
                                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                                buttonParams.setMargins(15, 5, 15, 5);
                                dialogcustom.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                                dialogcustom.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                                dialogcustom.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                                result = false;
                            }
                            break;
                    }
                }
                // Written only when the product has custom options and every type check passed;
                // the loop's own failures still leave it written but unsent.
                cartOptions.put("options", customOptions);
            }

            // Sends only when no check failed; otherwise the dialogs already shown are the only
            // result.
            if (result == true) {
                // These fields are set only here, just before sending, because addToCartCallback
                // reads them to pick the success path and to resend after a response code 3.
                this.showDialogOnSuccess = showDialogOnSuccess;
                productName = product.getName();
                qty = product.getQty();
                productId = product.getId();

                // Online, a progress dialog is shown and the callback dismisses it. Offline, the
                // item is handed to the host activity's cart helper instead of the server.
                if (ErrorHandler.isNetworkAvailable(productPage.getContext())) {
                    ProgressDialogs.showProgress(productPage.getContext());
                    // Unlike the wishlist request, the options travel as the JSONObject itself,
                    // together with the stored quote id and customer id.
                    RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCart(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(view.getContext()), productId, Integer.parseInt(qty), cartOptions, AppPreferences.getQuoteId(view.getContext()), AppPreferences.getCustomerId(productPage.getContext())).enqueue(addToCartCallback);
                } else {
                    // The offline toast is shown first, then the item is stored with the quantity,
                    // options as JSON text, quote id, customer id and name.
                    try {
                        Toast.makeText(productPage.getContext(), productPage.getString(R.string.offline_mode_add_to_cart_message), Toast.LENGTH_LONG).show();
                        ((BaseActivity) productPage.getContext()).cartHelper.addOfflineItem(AppPreferences.getStoreId(productPage.getContext()), productId, Integer.parseInt(qty), cartOptions.toString(), AppPreferences.getQuoteId(productPage.getContext()), AppPreferences.getCustomerId(productPage.getContext()), productName);
                    } catch (Exception e) {
                        // Quantity text that is not a number throws NumberFormatException; the
                        // item is then stored again with quantity 1, so "abc" is saved as one
                        // unit. Other exceptions are only printed.
                        if (e instanceof NumberFormatException) {
                            try {
                                ((BaseActivity) productPage.getContext()).cartHelper.addOfflineItem(AppPreferences.getStoreId(productPage.getContext()), productId, 1, cartOptions.toString(), AppPreferences.getQuoteId(productPage.getContext()), AppPreferences.getCustomerId(productPage.getContext()), productName);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the fragment the application builds for the given index, but only when the application
     * provides a catalog activity class.
     */
    public void openFragmentByIndex(View view, int index) {
        if (((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass() != null) {
            // This path uses the page's own fragment manager and needs no cast of the host
            // activity.
            FragmentTransaction ft = productPage.getFragmentManager().beginTransaction();
            // The fragment is added over the content with the catalog class's simple name as tag,
            // and that name plus "backstack" names its back-stack entry.
            ft.add(android.R.id.content, ((MobikulApplication) view.getContext().getApplicationContext()).createFragment(index), ((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass().getSimpleName());
            ft.addToBackStack(((MobikulApplication) view.getContext().getApplicationContext()).getCatalogActivityClass().getSimpleName() + "backstack");
            ft.commit();
        }
    }

    /**
     * Handles the reply to a remove-from-wishlist request. An invalid first check hides the
     * progress and stops. On success the product is marked as not in the wishlist, its item id
     * cleared and the page redrawn; the server message is shown in a toast in every non-resend
     * case.
     */
    private final Callback<BaseModel> removeFromWishlistCallback = new Callback<BaseModel>() {
        @Override
        public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
            if (!ErrorHandler.isResponseValid(productPage.getActivity(), response, true)) {
                binding.progressView.setVisibility(View.GONE);
                return;
            }
            // response code 3: store the new auth key and repeat the request with it
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The resend reuses the itemId field and leaves the progress visible until the
                // next reply.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).removeItemFromWishlist(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getCustomerId(productPage.getContext()), AppPreferences.getStoreId(productPage.getContext()), Integer.valueOf(itemId)).enqueue(removeFromWishlistCallback);
            } else {
                // The progress is hidden and the returned auth key stored before the second
                // validity check, which uses false as its flag.
                binding.progressView.setVisibility(View.GONE);
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (!ErrorHandler.isResponseValid(productPage.getActivity(), response, false)) return;
                // After a successful removal, the product model is changed and then passed to
                // updateProduct, so the heart and any other wishlist state are redrawn from it.
                if (response.body().isSuccess()) {
                    productPage.product.setIsInWishlist(false);
                    productPage.product.setItemId("");
                    productPage.productLayout.updateProduct(productPage.product);
                }
                Toast.makeText(productPage.getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<BaseModel> call, Throwable t) {
            // Dismisses whatever dialog the dialog field holds, if any, and passes the error to
            // ErrorHandler with the page's activity.
            if (dialog != null) {
                dialog.dismiss();
            }
            t.printStackTrace();
            ErrorHandler.handleError(t, productPage.getActivity());
        }
    };

    /**
     * Handles the reply to an add-to-wishlist request with the same validity, key and resend steps
     * as the remove callback. On success it marks the product as in the wishlist, keeps the
     * returned item id for a later removal, redraws the page and shows a success dialog titled
     * with the product name.
     */
    private final Callback<CatalogProductAddToWishlistResponse> addToWishlistCallback = new Callback<CatalogProductAddToWishlistResponse>() {
        @Override
        public void onResponse(Call<CatalogProductAddToWishlistResponse> call, Response<CatalogProductAddToWishlistResponse> response) {
            if (!ErrorHandler.isResponseValid(productPage.getActivity(), response, true)) {
                binding.progressView.setVisibility(View.GONE);
                return;
            }
            // response code 3: store the new auth key and repeat the request with it
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Resends the productId and wishlistOptions that onClickWishlist stored.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToWishlist(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(productPage.getContext()), productId, AppPreferences.getCustomerId(productPage.getContext()), wishlistOptions.toString()).enqueue(addToWishlistCallback);
            } else {
                // The progress is hidden and the auth key stored before the second validity check,
                // as in the remove callback.
                binding.progressView.setVisibility(View.GONE);
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (!ErrorHandler.isResponseValid(productPage.getActivity(), response, false)) {
                    return;
                }
                if (response.body().isSuccess()) {
                    productPage.product.setIsInWishlist(true);
                    // The item id from this reply is what a later remove request parses, so a
                    // removal only works after a successful add has stored it.
                    productPage.product.setItemId(response.body().getItemId());
                    productPage.productLayout.updateProduct(productPage.product);
                    SweetAlertDialog resultDialog = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.SUCCESS_TYPE);
                    resultDialog.setTitleText(productName);
                    resultDialog.setContentText(productPage.getContext().getString(R.string.has_been_added_to_your_wishlist));
                    resultDialog.show();
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    buttonParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                } else {
                    // A reply that is valid but not successful shows the server's message in a
                    // warning dialog instead of changing the product.
                    SweetAlertDialog resultDialog = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.WARNING_TYPE);
                    resultDialog.setTitleText(productName);
                    resultDialog.setContentText(response.body().getMessage());
                    resultDialog.show();
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    buttonParams.setMargins(15, 5, 15, 5);
                    resultDialog.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                    resultDialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    resultDialog.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }

        @Override
        public void onFailure(Call<CatalogProductAddToWishlistResponse> call, Throwable t) {
            if (dialog != null) {
                dialog.dismiss();
            }
            t.printStackTrace();
            ErrorHandler.handleError(t, productPage.getActivity());
        }
    };

    /**
     * Handles the reply to an add-to-cart request. A response code 3 resends the stored product
     * id, quantity and options with the new key. Otherwise the progress is dismissed and the key
     * stored; success either opens the cart or shows a dialog, saves the returned quote id and
     * updates the cart count, while failure shows an error dialog with the server message.
     */
    private final Callback<ProductAddToCartResponse> addToCartCallback = new Callback<ProductAddToCartResponse>() {
        @Override
        public void onResponse(Call<ProductAddToCartResponse> call, Response<ProductAddToCartResponse> response) {
            // An invalid reply returns here before the progress dialog is dismissed.
            if (!ErrorHandler.isResponseValid(productPage.getActivity(), response, true)) {
                return;
            }
            // response code 3: store the new auth key and repeat the request with it
            if (response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The resend parses the qty field again and reuses cartOptions, so both must still
                // hold the values of this request.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).addToCart(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(productPage.getContext()), productId, Integer.parseInt(qty), cartOptions, AppPreferences.getQuoteId(productPage.getContext()), AppPreferences.getCustomerId(productPage.getContext())).enqueue(addToCartCallback);
            } else {
                ProgressDialogs.dismissProgress(productPage.getContext());
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                if (response.body().isSuccess()) {
                    // When showDialogOnSuccess was false the cart screen opens at once; otherwise
                    // a success dialog shows the server message.
                    if (!showDialogOnSuccess) {
                        productPage.startActivity(new Intent(productPage.getContext(), CartActivity.class));
                    } else {
                        dialog = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setContentText(response.body().getMessage());
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        // Not cancelable, so only the confirm button, which dismisses with
                        // animation, closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                        buttonParams.setMargins(15, 5, 15, 5);
                        dialog.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                        dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                        dialog.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                    }
                    // A quote id of 0 is taken as no new quote, so the stored one is kept; any
                    // other value replaces it for later cart calls.
                    if (response.body().getQuoteId() != 0) {
                        AppPreferences.setQuoteId(productPage.getContext(), response.body().getQuoteId());
                    }
                    ((NewProductActivity) productPage.getContext()).updateCartCount(response.body().getCartCount());
                } else {
                    // The error dialog is stored in the dialog field too and, unlike the success
                    // dialog, can be cancelled.
                    dialog = new SweetAlertDialog(productPage.getContext(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(productPage.getString(R.string.some_error));
                    dialog.setContentText(response.body().getMessage());
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) productPage.getResources().getDimension(R.dimen.contextual_icon_dimens));
                    buttonParams.setMargins(15, 5, 15, 5);
                    dialog.findViewById(R.id.confirm_button).setLayoutParams(buttonParams);
                    dialog.findViewById(R.id.confirm_button).setPadding(30, 20, 30, 20);
                    dialog.findViewById(R.id.confirm_button).setBackground(productPage.getResources().getDrawable(R.drawable.btn_custom_style_small_radius));
                }
            }
        }

        // Dismisses the progress dialog opened by addToCart, then passes the error to ErrorHandler
        // with the page's activity.
        @Override
        public void onFailure(Call<ProductAddToCartResponse> call, Throwable t) {
            ProgressDialogs.dismissProgress(productPage.getContext());
            t.printStackTrace();
            ErrorHandler.handleError(t, productPage.getActivity());
        }
    };
}
