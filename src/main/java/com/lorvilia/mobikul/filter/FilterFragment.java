/*
 * Edits a private copy of the host's selected filters. The copy starts from
 * CatalogProductActivity's map, and each tap on an option writes filter code to option id into it.
 * showOptions redraws the whole list from the activity's productData whenever the choice is reset.
 * The host must be a CatalogProductActivity whose productData is loaded before the view is
 * created.
 */
package com.lorvilia.mobikul.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.handlers.BackPressHandler;
import com.lorvilia.mobikul.model.catalog.LayeredData;
import com.lorvilia.mobikul.model.catalog.LayeredDataOption;
import com.lorvilia.mobikulGrocery.R;

import java.util.HashMap;

/**
 * The layered filters of the product list under it, one value per filter. Apply hands the
 * choice to CatalogProductActivity, which reloads the list; back leaves it unchanged.
 */
public class FilterFragment extends Fragment {
    /**
     * Maps a filter code to its chosen option id; choosing a second value for the same code
     * replaces the first.
     */
    private final HashMap<String, String> selectedFilters = new HashMap<>();
    private LinearLayout filterOptions;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        final CatalogProductActivity activity = (CatalogProductActivity) getActivity();
        // Copies the entries, so taps here leave the activity's map alone until apply.
        selectedFilters.putAll(activity.selectedFilters);
        filterOptions = view.findViewById(R.id.filter_options);
        showOptions();
        view.findViewById(R.id.back_button).setOnClickListener(new BackPressHandler(this)::onBackClick);
        view.findViewById(R.id.clear_filters_button).setOnClickListener(v -> {
            // Clears only the local copy; the redraw then shows nothing checked.
            selectedFilters.clear();
            showOptions();
        });
        view.findViewById(R.id.apply_filters_button).setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().popBackStack();
            // The map handed over is this fragment's own copy, including the taps made since it
            // opened.
            activity.applyFilters(selectedFilters);
        });
        return view;
    }

    private void showOptions() {
        // Drops the previous rows so a redraw does not add a second set.
        filterOptions.removeAllViews();
        for (final LayeredData layeredData : ((CatalogProductActivity) getActivity()).productData.getLayeredData()) {
            TextView label = new TextView(getContext());
            label.setText(layeredData.getLabel());
            filterOptions.addView(label);
            // One RadioGroup per filter keeps that filter's buttons mutually exclusive.
            RadioGroup group = new RadioGroup(getContext());
            for (final LayeredDataOption option : layeredData.getOptions()) {
                RadioButton button = new RadioButton(getContext());
                button.setText(option.getLabel() + " (" + option.getCount() + ")");
                // Example: with "color" mapped to "12", only the button whose option id is "12"
                // under code "color" starts checked; the option id must not be null.
                button.setChecked(option.getId().equals(selectedFilters.get(layeredData.getCode())));
                button.setOnClickListener(v -> selectedFilters.put(layeredData.getCode(), option.getId()));
                group.addView(button);
            }
            filterOptions.addView(group);
        }
    }
}
