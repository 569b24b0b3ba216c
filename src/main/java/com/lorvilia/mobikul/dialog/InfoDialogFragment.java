/*
 * Builds a one-button alert whose message is kept in the fragment's arguments, so the text is
 * still there when the framework recreates the dialog.
 */
package com.lorvilia.mobikul.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikulGrocery.R;

/**
 * Dialog that shows the message passed under "message", with an OK button that closes it.
 */
public class InfoDialogFragment extends DialogFragment {

    public static InfoDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        // Creating the fragment any other way leaves it without arguments, and requireArguments
        // then throws in onCreateDialog.
        args.putString("message", message);
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
