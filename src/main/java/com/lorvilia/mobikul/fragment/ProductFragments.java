/*
 * Each page fetches its product by the "productId" argument in onViewCreated and saves a good
 * answer as JSON through the host's cart helper. When the request fails, it falls back to that
 * saved copy. showProduct binds the data, sets up the image pager and rebuilds the option and
 * custom-option views, tagging each input so ProductActionHandler can find it. Date pickers run
 * through OptionsFragment and return through onDateSelected. The host must be a BaseActivity.
 */
package com.lorvilia.mobikul.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.BundleQtyBinding;
import com.lorvilia.mobikul.databinding.ProductDetailBinding;
import com.lorvilia.mobikul.databinding.SingleImageBinding;
import com.lorvilia.mobikul.handlers.FullScreenImageHandler;
import com.lorvilia.mobikul.handlers.ProductActionHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;
import com.lorvilia.mobikul.model.product.ProductCustomOption;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product page of NewProductActivity's pager. Loads the product of its "productId" argument,
 * binds it, and builds the views for the product's choices; ProductActionHandler reads those views
 * by their tags when the product goes to the cart or the wishlist.
 */
public class ProductFragments extends Fragment implements OptionsFragment.FormDateListener {

    /**
     * Null until the first answer or saved copy reaches showProduct.
     */
    public CatalogSingleProductData product;
    /**
     * The root returned by onCreateView; both option builders write into its containers.
     */
    public ProductLayout productLayout;
    private ProductDetailBinding binding;
    /**
     * Read from the arguments in onViewCreated; it also keys the saved copy of the answer.
     */
    private int productId;

    public static ProductFragments newInstance(int productId) {
        ProductFragments fragment = new ProductFragments();
        Bundle args = new Bundle();
        args.putInt("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page's root view. It holds the containers the option views go into, and rebinds the
     * product after an action changed it.
     */
    public static class ProductLayout extends FrameLayout {
        public final LinearLayout optionsContainer;
        public final LinearLayout customOptionsContainer;
        private final ProductDetailBinding binding;

        ProductLayout(Context context, ProductDetailBinding binding) {
            super(context);
            this.binding = binding;
            optionsContainer = binding.productOptionsLl;
            customOptionsContainer = binding.customOptionsLl;
            // The bound layout sits inside this FrameLayout, so the fragment's view is the
            // ProductLayout.
            addView(binding.getRoot());
        }

        public void updateProduct(CatalogSingleProductData product) {
            // Rebinds only the product variable; the option views are not rebuilt.
            binding.setProduct(product);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_detail, container, false);
        productLayout = new ProductLayout(getContext(), binding);
        return productLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productId = getArguments().getInt("productId");
        // Loading stays on until an answer or a failure turns it off.
        binding.setLoading(true);
        loadProduct();
    }

    private void loadProduct() {
        // Sends the shared auth key, store id, product id, customer id and screen width;
        // productCallback handles the result, including the retries it starts.
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).getProductPageData(AuthKeyStore.getInstance().getAuthKey(), "mobikul", "mobikul123", AppPreferences.getStoreId(getContext()), productId, AppPreferences.getCustomerId(getContext()), MessageHelper.getScreenWidth()).enqueue(productCallback);
    }

    private final Callback<CatalogSingleProductData> productCallback = new Callback<CatalogSingleProductData>() {
        @Override
        public void onResponse(Call<CatalogSingleProductData> call, Response<CatalogSingleProductData> response) {
            // The fragment is detached, so the answer is dropped before it can touch a missing
            // activity.
            if (getActivity() == null) {
                return;
            }
            // response code 3: repeat the request with the new auth key
            if (response.body() != null && response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // Returns before setLoading(false), so the loading view stays on through each
                // retry.
                loadProduct();
                return;
            }
            binding.setLoading(false);
            // An invalid answer stops here, with the loading view already off.
            if (!ErrorHandler.isResponseValid(getActivity(), response, false)) {
                return;
            }
            // The answer is saved under the endpoint path and the product id as a string, the same
            // pair onFailure looks up.
            AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            ((BaseActivity) getActivity()).cartHelper.saveOfflineResponse("mobikulhttp/catalog/productPageData", new Gson().toJson(response.body()), String.valueOf(productId));
            showProduct(response.body());
        }

        @Override
        public void onFailure(Call<CatalogSingleProductData> call, Throwable t) {
            if (getActivity() == null) {
                return;
            }
            binding.setLoading(false);
            // Without the server the page shows the copy saved by the last visit, if any.
            Cursor cursor = ((BaseActivity) getActivity()).cartHelper.getOfflineResponse("mobikulhttp/catalog/productPageData", String.valueOf(productId));
            // Column 0 holds the JSON saved by onResponse; the cursor is closed afterwards whether
            // or not a row was found.
            if (cursor != null && cursor.moveToFirst()) {
                showProduct(new Gson().fromJson(cursor.getString(0), CatalogSingleProductData.class));
            } else {
                ErrorHandler.handleError(t, getActivity());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    };

    private void showProduct(CatalogSingleProductData data) {
        // Set first, because the handler, the pager adapter and both option builders read this
        // field.
        product = data;
        binding.setProduct(product);
        binding.setHandler(new ProductActionHandler(this, binding));
        binding.setInWishlist(product.getIsAvailable());
        // A new adapter on every call; passing true to setupWithViewPager lets the dots follow
        // changes to the adapter.
        binding.productSliderViewPager.setAdapter(new ImagePagerAdapter());
        binding.productSliderDotsTabLayout.setupWithViewPager(binding.productSliderViewPager, true);
        // Both builders empty their container first, so a repeated showProduct does not duplicate
        // views.
        addProductOptions();
        addCustomOptions();
    }

    /** The product's gallery; a tap opens it full screen at the tapped image. */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // product is never null here, since the adapter is created only after showProduct has
            // set it.
            return product.getImageGallery().size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            SingleImageBinding imageBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_single_image, container, false);
            imageBinding.setImageUrl(product.getImageGallery().get(position).getSmallImage());
            imageBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full-screen gallery at the tapped position, using the product's
                    // name.
                    new FullScreenImageHandler().openFullScreenImages(view, product.getImageGallery(), product.getName(), position);
                }
            });
            container.addView(imageBinding.getRoot());
            // The view itself is the page key, which isViewFromObject compares by identity.
            return imageBinding.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Because the key is the view, it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * The choices of grouped, bundle, downloadable and configurable products, tagged the way
     * ProductActionHandler looks them up.
     */
    private void addProductOptions() {
        LinearLayout container = productLayout.optionsContainer;
        container.removeAllViews();
        // Any other type id adds nothing, so the container stays empty.
        switch (product.getTypeId()) {
            case "grouped":
                for (int i = 0; i < product.getGroupedData().size(); i++) {
                    LinearLayout row = new LinearLayout(getContext());
                    // The row is tagged with its index in the grouped data; its quantity field,
                    // found by R.id.qty, starts at 0.
                    row.setTag(i);
                    row.addView(label(product.getGroupedData().get(i).getName()));
                    EditText qty = new EditText(getContext());
                    qty.setId(R.id.qty);
                    qty.setInputType(InputType.TYPE_CLASS_NUMBER);
                    qty.setText("0");
                    row.addView(qty);
                    container.addView(row);
                }
                break;
            case "bundle":
                for (int i = 0; i < product.getBundleOptions().size(); i++) {
                    container.addView(bundleOption(product.getBundleOptions().get(i), i));
                }
                break;
            case "downloadable":
                // child 0 is the title; the link boxes follow in link order
                container.addView(label(getString(R.string.downloadable_links)));
                // Check boxes appear only when the links are sold separately (value 1); otherwise
                // the container holds just the title.
                if (product.getLinks().getLinksPurchasedSeparately() == 1) {
                    for (CatalogSingleProductData.LinkData link : product.getLinks().getLinkData()) {
                        CheckBox checkBox = new CheckBox(getContext());
                        checkBox.setText(link.getTitle());
                        container.addView(checkBox);
                    }
                }
                break;
            case "configurable":
                for (int i = 0; i < product.getConfigurableData().getAttributes().size(); i++) {
                    CatalogSingleProductData.Attribute attribute = product.getConfigurableData().getAttributes().get(i);
                    LinearLayout row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    // Each attribute row is tagged "config" plus its index, holding the label and
                    // the spinner.
                    row.setTag("config" + i);
                    row.addView(label(attribute.getLabel()));
                    // The items are "" (nothing chosen) and the option indexes; each shows its label.
                    List<String> items = new ArrayList<>();
                    List<String> labels = new ArrayList<>();
                    items.add("");
                    labels.add(getString(R.string.please_select));
                    for (int j = 0; j < attribute.getOptions().size(); j++) {
                        items.add(String.valueOf(j));
                        labels.add(attribute.getOptions().get(j).getLabel());
                    }
                    Spinner spinner = new Spinner(getContext());
                    spinner.setId(R.id.spinner_configurable_item);
                    // Example: with two options Red and Blue the items are "", "0" and "1" and the
                    // labels are please-select, Red and Blue; choosing Blue selects item "1".
                    spinner.setAdapter(new LabelAdapter(items, labels));
                    row.addView(spinner);
                    container.addView(row);
                }
                break;
        }
    }

    /** Shows labels[position] for items[position]. */
    private class LabelAdapter extends ArrayAdapter<String> {
        /**
         * Parallel to the items; both lists must be the same length and order.
         */
        private final List<String> labels;

        LabelAdapter(List<String> items, List<String> labels) {
            // The adapter holds the items, so getItem and the selected item return the item
            // string, while the views show the label.
            super(ProductFragments.this.getContext(), android.R.layout.simple_spinner_dropdown_item, items);
            this.labels = labels;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            // Overwrites the text ArrayAdapter set from the item.
            view.setText(labels.get(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setText(labels.get(position));
            return view;
        }
    }

    /**
     * One bundle option: its values as radio buttons, a spinner or check boxes, each tagged with
     * its value index, and the option's quantity field with - and + buttons.
     */
    private View bundleOption(CatalogSingleProductData.BundleOption option, int index) {
        // The options container is passed only for layout parameters; the row is not attached
        // here, and the caller adds it.
        BundleQtyBinding bundleBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_bundle_option, productLayout.optionsContainer, false);
        LinearLayout row = (LinearLayout) bundleBinding.getRoot();
        // Tagged "bundleoption" plus the option's index.
        row.setTag("bundleoption" + index);
        // With the title at index 0, later inserts at index 1 land right after it.
        row.addView(label(option.getTitle()), 0);
        RadioGroup radioGroup = row.findViewById(R.id.bundle_option_rg);
        switch (option.getType()) {
            case "radio":
                for (int j = 0; j < option.getOptionValues().size(); j++) {
                    RadioButton radioButton = new RadioButton(getContext());
                    // A generated id lets the RadioGroup track which button is checked.
                    radioButton.setId(View.generateViewId());
                    radioButton.setTag(j);
                    radioButton.setText(option.getOptionValues().get(j).getTitle());
                    radioGroup.addView(radioButton);
                }
                break;
            case "select":
                // Please-select comes first, so spinner position p stands for value p - 1.
                List<String> labels = new ArrayList<>();
                labels.add(getString(R.string.please_select));
                for (CatalogSingleProductData.BundleOptionValue value : option.getOptionValues()) {
                    labels.add(value.getTitle());
                }
                Spinner spinner = new Spinner(getContext());
                spinner.setId(R.id.dropdown_bundle_option_spinner);
                spinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels) {
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        // Example: position 0 (please-select) gets tag -1, meaning nothing chosen,
                        // and position 3 gets value index 2.
                        View view = super.getView(position, convertView, parent);
                        // the shown entry carries its value index
                        view.setTag(position - 1);
                        return view;
                    }
                });
                // Placed at index 1, just below the title.
                row.addView(spinner, 1);
                break;
            default:
                // Covers every type other than radio and select.
                for (int j = 0; j < option.getOptionValues().size(); j++) {
                    CheckBox checkBox = new CheckBox(getContext());
                    checkBox.setTag(j);
                    checkBox.setText(option.getOptionValues().get(j).getTitle());
                    // Inserting at 1 + j keeps the boxes in value order after the title and ahead
                    // of the inflated children.
                    row.addView(checkBox, 1 + j);
                }
                break;
        }
        final EditText qty = row.findViewById(R.id.qty_et);
        // The quantity starts at 1.
        qty.setText("1");
        row.findViewById(R.id.decrement_qty_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = Integer.parseInt(qty.getText().toString());
                // The minus button stops at 1; pressing it at 1 does nothing.
                if (value > 1) {
                    qty.setText(String.valueOf(value - 1));
                }
            }
        });
        row.findViewById(R.id.increment_qty_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus button has no upper limit.
                qty.setText(String.valueOf(Integer.parseInt(qty.getText().toString()) + 1));
            }
        });
        return row;
    }

    /**
     * The product's custom options, each headed by its title (a * marks a required one). The input
     * of option i is tagged i; a date_time option has two, tagged "date"+i and "time"+i.
     */
    private void addCustomOptions() {
        LinearLayout container = productLayout.customOptionsContainer;
        container.removeAllViews();
        for (int i = 0; i < product.getCustomOptions().size(); i++) {
            final ProductCustomOption option = product.getCustomOptions().get(i);
            // Final copy of i, needed by the listeners built below.
            final int index = i;
            // A required option (getIsRequire() == 1) gets " *" after its title.
            container.addView(label(option.getTitle() + (option.getIsRequire() == 1 ? " *" : "")));
            switch (option.getType()) {
                case "field":
                case "area":
                    EditText editText = new EditText(getContext());
                    // Tagged with the Integer index i, as are the other single-input types.
                    editText.setTag(i);
                    if (option.getType().equals("area")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    }
                    container.addView(editText);
                    break;
                case "drop_down":
                    List<String> titles = new ArrayList<>();
                    // Please-select sits at position 0, so position p is option value p - 1.
                    titles.add(getString(R.string.please_select));
                    for (ProductCustomOption.OptionValue value : option.getOptionValues()) {
                        titles.add(value.getTitle());
                    }
                    Spinner spinner = new Spinner(getContext());
                    spinner.setTag(i);
                    spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, titles));
                    container.addView(spinner);
                    break;
                case "radio":
                    RadioGroup radioGroup = new RadioGroup(getContext());
                    radioGroup.setTag(i);
                    for (ProductCustomOption.OptionValue value : option.getOptionValues()) {
                        RadioButton radioButton = new RadioButton(getContext());
                        radioButton.setId(View.generateViewId());
                        // Each button carries its value's option type id, so the checked button
                        // gives the chosen value.
                        radioButton.setTag(value.getOptionTypeId());
                        radioButton.setText(value.getTitle());
                        radioGroup.addView(radioButton);
                    }
                    container.addView(radioGroup);
                    break;
                case "checkbox":
                case "multiple":
                    LinearLayout boxes = new LinearLayout(getContext());
                    boxes.setOrientation(LinearLayout.VERTICAL);
                    // The group is tagged with the index; each box inside carries its value's
                    // option type id.
                    boxes.setTag(i);
                    for (ProductCustomOption.OptionValue value : option.getOptionValues()) {
                        CheckBox checkBox = new CheckBox(getContext());
                        checkBox.setTag(value.getOptionTypeId());
                        checkBox.setText(value.getTitle());
                        boxes.addView(checkBox);
                    }
                    container.addView(boxes);
                    break;
                case "date":
                    LinearLayout dateLayout = pickerField(R.id.dateET, i);
                    dateLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picked date comes back through onDateSelected, which finds the
                            // row tagged with this index.
                            openDatePicker(index);
                        }
                    });
                    container.addView(dateLayout);
                    break;
                case "time":
                    LinearLayout timeLayout = pickerField(R.id.timeET, i);
                    EditText timeField = (EditText) timeLayout.getChildAt(0);
                    // the filled time field stands in for the date, so no date picker follows
                    timeField.setOnClickListener(new DateTimePickerClickListener(this, timeField, timeField, null, Calendar.getInstance()));
                    container.addView(timeLayout);
                    break;
                case "date_time":
                    // Example: option 2 gets rows tagged "date2" and "time2"; onDateSelected falls
                    // back to the "date" tag.
                    LinearLayout dateTimeDate = pickerField(R.id.dateET, "date" + i);
                    LinearLayout dateTimeTime = pickerField(R.id.timeET, "time" + i);
                    dateTimeDate.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openDatePicker(index);
                        }
                    });
                    // A date picked during the time flow is written into the date row, the same
                    // way a date row's own picker writes it.
                    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            onDateSelected(year, month, dayOfMonth, index);
                        }
                    };
                    // Receives the time field, the date field, the date listener above and the
                    // current calendar.
                    dateTimeTime.getChildAt(0).setOnClickListener(new DateTimePickerClickListener(this, (EditText) dateTimeTime.getChildAt(0), (EditText) dateTimeDate.getChildAt(0), dateListener, Calendar.getInstance()));
                    container.addView(dateTimeDate);
                    container.addView(dateTimeTime);
                    break;
            }
        }
    }

    private TextView label(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        return textView;
    }

    /** A tagged row holding one non-editable field that a picker fills. */
    private LinearLayout pickerField(int fieldId, Object tag) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setTag(tag);
        EditText field = new EditText(getContext());
        field.setId(fieldId);
        // Not focusable, so a tap does not bring up the keyboard and only triggers the click
        // listener that opens the picker.
        field.setFocusable(false);
        field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(field);
        return layout;
    }

    private void openDatePicker(int optionIndex) {
        try {
            // Packs the option index as callerId and asks for mode 2, the date picker;
            // JSONObject.put throws a checked exception, hence the catch.
            OptionsFragment.newInstance(this, new JSONObject().put("callerId", optionIndex).toString(), 2).show(getChildFragmentManager(), OptionsFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes a picked date into option callerId's date field as month/day/year. */
    @Override
    public void onDateSelected(int year, int month, int day, int callerId) {
        // An Integer tag matches a "date" option's row; if no view carries it, the "date" plus
        // index row of a date_time option is used. The 0-based month gets 1 added, so month 0, day
        // 5 is written as "1/5/" followed by the year.
        View option = productLayout.customOptionsContainer.findViewWithTag(callerId);
        if (option == null) {
            option = productLayout.customOptionsContainer.findViewWithTag("date" + callerId);
        }
        ((EditText) option.findViewById(R.id.dateET)).setText((month + 1) + "/" + day + "/" + year);
    }

    public void onTimeSelected() {
        // Hides the soft keyboard through MessageHelper using this fragment's context.
        MessageHelper.hideKeyboard(getContext());
    }
}
