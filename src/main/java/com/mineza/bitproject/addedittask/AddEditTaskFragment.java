/*
 * Shows the task form: title, description, a start/end date range picked in a dialog, a
 * daily/weekly frequency spinner, and weekday toggles visible only for weekly. On the done click
 * it checks the title and the date texts locally, parses the displayed dates back into Dates, and
 * passes everything plus the project id from its arguments to presenter.saveTask. In edit mode the
 * presenter fills the form through the View setters, with dates as DateFormatter text, so shown
 * dates travel as strings in both directions. onCreateView must run before any setter, because the
 * setters write to the widgets it looks up.
 */
package com.mineza.bitproject.addedittask;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mineza.bitproject.R;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.util.DateFormatter;
import com.mineza.bitproject.util.TaskDateUtils;
import com.google.common.base.Preconditions;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main UI for the add task screen.
 */
public class AddEditTaskFragment extends Fragment implements AdapterView.OnItemSelectedListener, AddEditTaskContract.View {

    /**
     * Argument key for the id of the task being edited. Only the activity reads this value.
     */
    public static final String EDIT_TASK_ID_KEY = "EDIT_TASK_ID";
    /**
     * Argument key for the owning project's id, read in onCreateView and sent with every save.
     */
    public static final String PROJECT_ID_KEY = "PROJECT_ID";

    /**
     * Attached by the presenter's constructor; onResume calls it, so it must be set before the
     * fragment resumes.
     */
    private AddEditTaskContract.Presenter presenter;

    private TextView titleTextView;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView descriptionTextView;
    private Spinner frequencySpinner;
    private ToggleButton sundayButton;
    private ToggleButton mondayButton;
    private ToggleButton tuesdayButton;
    private ToggleButton wednesdayButton;
    private ToggleButton thursdayButton;
    private ToggleButton fridayButton;
    private ToggleButton saturdayButton;
    private LinearLayout weeklyFrequencyLayout;
    private LinearLayout datesLayout;
    /**
     * Created in setupDatePicker and given to the dialog the first time it is built.
     */
    private SmoothDateRangePickerFragment.OnDateRangeSetListener dateSetListener;
    /**
     * Built lazily on the first tap and reused, so repeated taps don't create new dialogs.
     */
    private SmoothDateRangePickerFragment datePickerDialog;
    /**
     * Null when the activity received no project id.
     */
    private String projectId;

    /**
     * Always returns days in Monday-to-Sunday order, whatever order they were toggled in, and an
     * empty list when no button is checked.
     */
    private List<DayOfWeek> getWeekDays() {
        List<DayOfWeek> weekDays = new ArrayList<>();
        if (mondayButton.isChecked()) {
            weekDays.add(DayOfWeek.MON);
        }
        if (tuesdayButton.isChecked()) {
            weekDays.add(DayOfWeek.TUE);
        }
        if (wednesdayButton.isChecked()) {
            weekDays.add(DayOfWeek.WED);
        }
        if (thursdayButton.isChecked()) {
            weekDays.add(DayOfWeek.THU);
        }
        if (fridayButton.isChecked()) {
            weekDays.add(DayOfWeek.FRI);
        }
        if (saturdayButton.isChecked()) {
            weekDays.add(DayOfWeek.SAT);
        }
        if (sundayButton.isChecked()) {
            weekDays.add(DayOfWeek.SUN);
        }
        return weekDays;
    }

    private boolean isTitleNotEmpty() {
        String title = titleTextView.getText().toString();
        // Only the empty string fails. A title of spaces passes this check.
        return (title != null && !"".equals(title));
    }

    private void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = SmoothDateRangePickerFragment.newInstance(dateSetListener);
        }
        // Skips show() while the dialog is already attached, so a double tap cannot add it twice.
        if (!datePickerDialog.isAdded()) {
            // The dialog is shown through the activity's framework FragmentManager, not this
            // fragment's support manager.
            datePickerDialog.show(getActivity().getFragmentManager(), "");
        }
    }

    /**
     * Position 1 matches the second entry added in setupFrequencySpinner. Frequency.toValue and
     * fromValue must map to these same positions.
     */
    private void updateWeeklyFrequencyVisibility() {
        // Position 1 of the spinner is the weekly entry
        if (frequencySpinner.getSelectedItemPosition() == 1) {
            weeklyFrequencyLayout.setVisibility(View.VISIBLE);
        } else {
            weeklyFrequencyLayout.setVisibility(View.GONE);
        }
    }

    public static AddEditTaskFragment newInstance() {
        return new AddEditTaskFragment();
    }

    /**
     * Must run before setWeekDays or getWeekDays, which read these fields.
     */
    private void initWeekDayButtons(View v) {
        sundayButton = (ToggleButton) v.findViewById(R.id.sundayButton);
        mondayButton = (ToggleButton) v.findViewById(R.id.mondayButton);
        tuesdayButton = (ToggleButton) v.findViewById(R.id.tuesdayButton);
        wednesdayButton = (ToggleButton) v.findViewById(R.id.wednesdayButton);
        thursdayButton = (ToggleButton) v.findViewById(R.id.thursdayButton);
        fridayButton = (ToggleButton) v.findViewById(R.id.fridayButton);
        saturdayButton = (ToggleButton) v.findViewById(R.id.saturdayButton);
    }

    private void setupDatePicker() {
        // Only the displayed text changes. Saving parses these fields back with
        // DateFormatter.parseDate, so formatDate output must be accepted by it.
        dateSetListener = new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
            @Override
            public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                             int dayStart, int yearEnd, int monthEnd, int dayEnd) {
                // Dates of the form (year-1900, month, day)...
                Date startDate = new Date(yearStart-1900, monthStart, dayStart);
                // Both dates are built from the picker's raw fields through the deprecated Date
                // constructor, so the time part is midnight. The fragment adjusts them with
                // startOfDay and endOfDay when saving.
                Date endDate = new Date(yearEnd-1900, monthEnd, dayEnd);

                startDateTextView.setText(DateFormatter.formatDate(startDate));
                endDateTextView.setText(DateFormatter.formatDate(endDate));
            }
        };
        datesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
    }

    private void showSnackbar(String message) {
        // getView() is non-null only between onCreateView and onDestroyView.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    private void setupFrequencySpinner() {
        // The list order fixes the spinner positions: index 0 is daily and index 1 is weekly.
        List<String> categories = new ArrayList<>();
        categories.add(getResources().getString(R.string.frequency_daily));
        categories.add(getResources().getString(R.string.frequency_weekly));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.frequency_sprinner_item, categories);
        frequencySpinner.setAdapter(dataAdapter);
        // Selection changes call back into onItemSelected, which shows or hides the weekday row.
        frequencySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In edit mode this asks the presenter to load the task, unless a restored flag says it
        // already did.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.addtask_frag, container, false);
        frequencySpinner = (Spinner) root.findViewById(R.id.frequency_spinner);
        // The spinner is set up before weeklyFrequencyLayout is assigned, and
        // updateWeeklyFrequencyVisibility dereferences that layout.
        setupFrequencySpinner();
        weeklyFrequencyLayout = (LinearLayout) root.findViewById(R.id.frequencyWeeklyLL);
        initWeekDayButtons(root);
        titleTextView = (TextView) root.findViewById(R.id.add_task_title);
        startDateTextView = (TextView) root.findViewById(R.id.start_date);
        endDateTextView = (TextView) root.findViewById(R.id.end_date);
        datesLayout = (LinearLayout) root.findViewById(R.id.datesLL);
        // Must follow the datesLayout lookup, because it registers a click listener on that layout
        // straight away.
        setupDatePicker();
        descriptionTextView = (TextView) root.findViewById(R.id.add_task_description);
        setHasOptionsMenu(true);
        // Relies on the activity always setting arguments. The value is null when no project id
        // was supplied.
        projectId = getArguments().getString(PROJECT_ID_KEY);
        return root;
    }

    @Override
    public void showEmptyTaskError() {
        // The error snackbar is anchored to the title field.
        Snackbar.make(titleTextView, getString(R.string.empty_task_message),
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void setPresenter(@NonNull AddEditTaskContract.Presenter presenter) {
        // A null presenter throws from Guava's checkNotNull.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setFrequency(Frequency frequency) {
        // After setting the position, visibility is updated directly instead of waiting for the
        // selection listener.
        frequencySpinner.setSelection(Frequency.toValue(frequency));
        updateWeeklyFrequencyVisibility();
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setWeekDays(List<DayOfWeek> daysOfWeek) {
        // A null or empty list leaves every toggle as it is. Days not in the list are never
        // unchecked, only listed days are checked.
        if (daysOfWeek != null && !daysOfWeek.isEmpty()) {
            for (DayOfWeek day: daysOfWeek) {
                ToggleButton button = null;
                switch (day) {
                    case MON: button =  mondayButton;
                        break;
                    case TUE: button =  tuesdayButton;
                        break;
                    case WED: button =  wednesdayButton;
                        break;
                    case THU: button =  thursdayButton;
                        break;
                    case FRI: button =  fridayButton;
                        break;
                    case SAT: button =  saturdayButton;
                        break;
                    case SUN: button =  sundayButton;
                        break;
                }
                // The button stays null for any constant without a case above, and that day is
                // skipped.
                if (button != null) {
                    button.setChecked(true);
                }
            }
        }
    }

    @Override
    public void closeScreen() {
        // RESULT_OK tells the caller a task was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks skip UI updates once this returns false.
        return isAdded();
    }

    @Override
    public void setEndDate(String endDate) {
        // The text must be in DateFormatter.formatDate form, because the done handler parses it
        // back with parseDate.
        endDateTextView.setText(endDate);
    }

    @Override
    public void setStartDate(String startDate) {
        startDateTextView.setText(startDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FloatingActionButton fab =
                (FloatingActionButton) getActivity().findViewById(R.id.fab_edit_task_done);

        fab.setImageResource(R.drawable.ic_done);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TaskDateUtils.isOnOrAfter gets the start text and then the end text exactly as
                // displayed.
                boolean areDatesValid =
                        TaskDateUtils.isOnOrAfter(startDateTextView.getText().toString(), endDateTextView.getText().toString());
                boolean isTitleValid = isTitleNotEmpty();
                // Dates are parsed only after both checks pass, so parseDate never sees text that
                // failed validation.
                if (areDatesValid && isTitleValid) {
                    // Inverse of setFrequency's toValue: the spinner position becomes a Frequency
                    // again.
                    Frequency frequency = Frequency.fromValue(frequencySpinner.getSelectedItemPosition());
                    // The start is passed through startOfDay and the end through endOfDay, so each
                    // bound is derived from its displayed day rather than a time of day.
                    Date startDate = TaskDateUtils.startOfDay(DateFormatter.parseDate(startDateTextView.getText().toString()));
                    Date endDate = TaskDateUtils.endOfDay(DateFormatter.parseDate(endDateTextView.getText().toString()));
                    presenter.saveTask(titleTextView.getText().toString(), startDate, endDate,
                            descriptionTextView.getText().toString(), frequency, getWeekDays(), projectId);
                } else {
                    String message;
                    // When both checks fail, the title message wins.
                    if (!isTitleValid) {
                        message = getResources().getString(R.string.save_task_unvalid_texts_message);
                    } else {
                        message = getResources().getString(R.string.save_task_unvalid_dates_message);
                    }
                    showSnackbar(message);
                }
            }
        });
    }

    @Override
    public void setDescription(String description) {
        descriptionTextView.setText(description);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Fires for user picks and for programmatic setSelection calls alike.
        updateWeeklyFrequencyVisibility();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
