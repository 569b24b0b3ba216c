/*
 * A dialog with a text field, a search button and a result list. Each search clears the places
 * field and the adapter. It then asks the platform Geocoder for at most 5 matches to the typed
 * text and lists each match's first address line. places and the adapter's rows are filled in the
 * same order, so a tapped row's position indexes its Address. The caller sets the listener after
 * newInstance; the listener may be null.
 */
package com.lorvilia.mobikul.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikulGrocery.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place by name: the geocoder's matches are listed, and the one tapped goes to the
 * listener before the dialog closes.
 */
public class LocationPicker extends DialogFragment {

    /** Holds the factory, as callers reach it through LocationPicker.Companion. */
    public static final Companion Companion = new Companion();

    private OnAddressSelectedListener onAddressSelectedListener;
    /**
     * Kept in step with the adapter's rows and refilled on every search.
     */
    private final List<Address> places = new ArrayList<>();

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }

        public LocationPicker newInstance() {
            return new LocationPicker();
        }
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location_picker, container, false);
        EditText query = view.findViewById(R.id.place_query);
        ListView results = view.findViewById(R.id.place_results);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        results.setAdapter(adapter);
        view.findViewById(R.id.place_search).setOnClickListener(v -> {
            places.clear();
            adapter.clear();
            try {
                // A null result and an IOException both leave places empty, which leads to the
                // toast below.
                List<Address> found = new Geocoder(requireContext(), Locale.getDefault()).getFromLocationName(query.getText().toString(), 5);
                if (found != null) {
                    places.addAll(found);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (Address place : places) {
                adapter.add(place.getAddressLine(0));
            }
            if (places.isEmpty()) {
                Toast.makeText(getContext(), R.string.unable_to_get_exact_address, Toast.LENGTH_SHORT).show();
            }
        });
        // A tap closes the dialog even when no listener was set.
        results.setOnItemClickListener((AdapterView<?> parent, View row, int position, long id) -> {
            if (onAddressSelectedListener != null) {
                onAddressSelectedListener.onAddressSelected(places.get(position));
            }
            dismiss();
        });
        return view;
    }
}
