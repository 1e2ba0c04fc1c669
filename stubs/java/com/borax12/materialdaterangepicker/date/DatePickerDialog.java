// Stand-in for borax12's material date-range picker, which no registry here serves: a dialog with a
// "from" and a "to" date picker that hands both dates to the listener on OK.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds an AlertDialog with FROM and TO DatePickers, both starting on the date given to
 * newInstance. OK passes both pickers' dates to the listener, if one is set, with months counted
 * from 0 as DatePicker gives them. Auto-highlight only marks the FROM label as selected.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private boolean autoHighlight;
    private DatePicker fromPicker;
    private DatePicker toPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        fromPicker = new DatePicker(getActivity());
        toPicker = new DatePicker(getActivity());
        fromPicker.updateDate(year, month, day);
        toPicker.updateDate(year, month, day);
        TextView from = new TextView(getActivity());
        from.setText("FROM");
        TextView to = new TextView(getActivity());
        to.setText("TO");
        layout.addView(from);
        layout.addView(fromPicker);
        layout.addView(to);
        layout.addView(toPicker);
        if (autoHighlight) {
            from.setSelected(true);
        }
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(this, fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(),
                                toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
