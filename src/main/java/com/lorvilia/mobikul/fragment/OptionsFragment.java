/*
 * Builds its dialog from the "data" string and the "mode" int in its arguments. A picked date goes
 * to the FormDateListener passed to newInstance, which is kept only in a field.
 */
package com.lorvilia.mobikul.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikulGrocery.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Dialog for a form field. Mode 1 shows the given text as information. Mode 2 picks a date and
 * hands it to the host under the "callerId" of the given options JSON.
 */
public class OptionsFragment extends DialogFragment {

    public interface FormDateListener {
        // month as DatePicker gives it, 0 for January
        void onDateSelected(int year, int month, int dayOfMonth, int callerId);
    }

    /**
     * Held outside the arguments bundle.
     */
    private FormDateListener host;

    public static OptionsFragment newInstance(FormDateListener host, String data, int mode) {
        OptionsFragment fragment = new OptionsFragment();
        fragment.host = host;
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String data = getArguments().getString("data");
        // Any mode other than 1 opens the date picker, not only mode 2.
        if (getArguments().getInt("mode") == 1) {
            return new AlertDialog.Builder(getContext()).setMessage(data).setPositiveButton(R.string.ok, null).create();
        }
        // A missing key or bad JSON leaves 0 and logs the error, and the picker still opens;
        // "{\"callerId\":4}" yields 4.
        int callerId = 0;
        try {
            callerId = new JSONObject(data).getInt("callerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copy so the listener can capture it.
        final int caller = callerId;
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is passed on unchanged.
                host.onDateSelected(year, month, dayOfMonth, caller);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
