/*
 * Stand-in for leavjenn's SmoothDateRangePicker, which no registry here serves: only the members
 * the app calls, written from its callers.
 */
package com.leavjenn.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * A dialog with a start and an end date picker; OK hands both dates, months 0-based, to the
 * listener.
 */
public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                            int dayStart, int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker startPicker = new DatePicker(getActivity());
        final DatePicker endPicker = new DatePicker(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(startPicker);
        layout.addView(endPicker);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateRangeSet(SmoothDateRangePickerFragment.this,
                                startPicker.getYear(), startPicker.getMonth(),
                                startPicker.getDayOfMonth(), endPicker.getYear(),
                                endPicker.getMonth(), endPicker.getDayOfMonth());
                    }
                })
                .create();
    }
}
