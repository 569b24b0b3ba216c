/*
 * Shows a dialog with GDPR terms text passed in as an argument and closes when its image view is
 * tapped. newInstance stores the text in the arguments. onCreateView inflates the layout and makes
 * the dialog window transparent and untitled. onViewCreated then binds the text and wires the
 * close tap.
 */
package com.lorvilia.mobikul.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikul.databinding.WebImageBinding;
import com.lorvilia.mobikulGrocery.R;

public class GdprTermsDialogFragment extends DialogFragment {

    public WebImageBinding binding;

    /**
     * Create the dialog with this factory, because onViewCreated reads the text from the "Data"
     * argument. The dialog is cancelable, so Back closes it.
     */
    public static GdprTermsDialogFragment newInstance(String data, boolean dismissOutTouch) {
        Bundle args = new Bundle();
        args.putString("Data", data);
        args.putBoolean("dismissOnOutTouch", dismissOutTouch);

        GdprTermsDialogFragment fragment = new GdprTermsDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(true);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gdpr_terms_conditions_webview_dialog_fragment, container, false);
        try {
            // These window changes must come before the dialog's content is set. Any failure is
            // only logged, and the view is still returned.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setText(getArguments().getString("Data"));
        // Tapping the image view closes the dialog from inside it.
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
