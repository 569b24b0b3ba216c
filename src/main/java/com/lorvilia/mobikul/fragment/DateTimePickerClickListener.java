/*
 * Opens a 12-hour time picker when its view is clicked and passes itself to TimeSetListener. That
 * listener reads these package-visible fields to write the time field. It then opens a date
 * picker, built from the shared calendar and date listener, if the date field is still empty, and
 * finally notifies the fragment.
 */
package com.lorvilia.mobikul.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.lorvilia.mobikulGrocery.R;

import java.util.Calendar;

class DateTimePickerClickListener implements View.OnClickListener {
    final ProductFragments fragment;
    final EditText timeField;
    final EditText dateField;
    final DatePickerDialog.OnDateSetListener dateListener;
    final Calendar calendar;

    DateTimePickerClickListener(ProductFragments fragment, EditText timeField, EditText dateField, DatePickerDialog.OnDateSetListener dateListener, Calendar calendar) {
        this.fragment = fragment;
        this.timeField = timeField;
        this.dateField = dateField;
        this.dateListener = dateListener;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        // The picker starts at the current clock time, not at the stored calendar; the false
        // argument selects 12-hour AM/PM mode rather than a 24-hour view.
        final Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getContext(), new TimeSetListener(this)
                , hour, minute, false);
        timePickerDialog.setTitle(R.string.select_time);
        timePickerDialog.show();
    }
}
