// Stand-in for MonthPickerDialog (com.whiteelephant.monthpicker), used here only as a year
// picker: an AlertDialog around a NumberPicker from the minimum to the maximum year. OK reports
// the picked year to the year listener, and the date listener (null in the app) with the month
// given to the Builder.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

public class MonthPickerDialog {
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener dateSetListener;
        private final int year;
        private final int month;
        private int minYear = 1900;
        private int maxYear = 2100;
        private OnYearChangedListener yearChangedListener;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.dateSetListener = listener;
            this.year = year;
            this.month = month;
        }

        // Only the year-only form exists here, so this changes nothing.
        public Builder showYearOnly() {
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.yearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(minYear);
            picker.setMaxValue(maxYear);
            picker.setValue(year);
            picker.setWrapSelectorWheel(false);
            return new MonthPickerDialog(new AlertDialog.Builder(context)
                    .setView(picker)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (yearChangedListener != null) {
                            yearChangedListener.onYearChanged(picker.getValue());
                        }
                        if (dateSetListener != null) {
                            dateSetListener.onDateSet(month, picker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create());
        }
    }
}
