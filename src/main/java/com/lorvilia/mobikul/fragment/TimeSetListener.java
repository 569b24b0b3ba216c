package com.lorvilia.mobikul.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateTimePickerClickListener clickListener;


    TimeSetListener(DateTimePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The picker delivers a 24-hour value. Hours 12 to 23 become PM and have 12 subtracted, so
     * 14:30 shows as "2:30 PM"; hour 0 of either half shows as 12, and the minute has two digits.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        // Shows the picked time in 12-hour form
        String aMpM = "AM";
        if (selectedHour > 11)
            aMpM = "PM";

        if (selectedHour > 11)
            selectedHour = selectedHour - 12;
        if (selectedHour == 0)
            selectedHour = 12;

        clickListener.timeField.setText(selectedHour + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute + " " + aMpM);

        // When no date has been picked yet, the date picker opens next, starting from the shared
        // calendar's date.
        if (clickListener.dateField.getText().toString().equals(""))
            new DatePickerDialog(clickListener.fragment.getContext(), clickListener.dateListener, clickListener.calendar.get(Calendar.YEAR), clickListener.calendar.get(Calendar.MONTH), clickListener.calendar.get(Calendar.DAY_OF_MONTH)).show();
        clickListener.fragment.onTimeSelected();

    }
}
