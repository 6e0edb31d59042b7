/*
 * Renders one task's details and turns taps into presenter calls. onCreateView binds every view,
 * wires the percentage row to EditProgressDialog and wires the activity's edit button to the
 * presenter. onResume calls presenter.start(), which fills the screen through the show/hide
 * methods. A picked percentage comes back through onProgressSelected, which updates the bar, label
 * and checkbox together and then asks the presenter to save it. Editing runs in a separate
 * activity started for a result, and a successful edit closes this screen.
 */
package com.mineza.bitproject.taskdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mineza.bitproject.R;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.addedittask.AddEditTaskFragment;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Shows one task's details and forwards user actions to the presenter. It also receives picked
 * percentages as the target fragment of EditProgressDialog.
 */
public class TaskDetailFragment extends Fragment implements
        EditProgressDialog.EditProgressListener, TaskDetailContract.View {

    @NonNull
    private static final String EXTRA_TASK_ID = "TASK_ID";
    /**
     * Request code for the edit activity; onActivityResult matches it to finish this screen after
     * a saved edit.
     */
    private static final int REQUEST_EDIT_TASK = 1;
    /**
     * Last dialog created; replaced each time a dialog is shown.
     */
    private EditProgressDialog progressDialog;

    private TaskDetailContract.Presenter presenter;

    private TextView titleView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView descriptionView;
    private CheckBox completeCheckBox;
    private RoundCornerProgressBar progressBar;
    private TextView percentageView;
    private TextView remainingDaysView;
    private TextView targetView;
    private LinearLayout percentageLayout;
    private TextView frequencyView;
    private LinearLayout weeklyFrequencyLayout;
    private ToggleButton sundayToggle;
    private ToggleButton mondayToggle;
    private ToggleButton tuesdayToggle;
    private ToggleButton wednesdayToggle;
    private ToggleButton thursdayToggle;
    private ToggleButton fridayToggle;
    private ToggleButton saturdayToggle;

    /**
     * Shows a dialog only when the previous one is not attached, so repeated taps do not stack
     * dialogs. A fresh instance is built each time so it starts from the bar's current progress,
     * truncated to int, e.g. 42.0 becomes 42.
     */
    private void openProgressDialog() {
        if (!progressDialog.isAdded()) {
            progressDialog = EditProgressDialog.newInstance((int) progressBar.getProgress());
            // The target fragment is how the dialog reaches onProgressSelected; the dialog reports
            // through that listener rather than through onActivityResult.
            progressDialog.setTargetFragment(this, 0);
            progressDialog.show(getFragmentManager(), "fragment_edit_progress");
        }
    }

    /**
     * The weekday toggles only display which days a weekly task repeats on; making them
     * unclickable stops the user from changing them here.
     */
    private void bindWeekdayToggles(View root) {
        sundayToggle = (ToggleButton) root.findViewById(R.id.sundayButton);
        sundayToggle.setClickable(false);

        mondayToggle = (ToggleButton) root.findViewById(R.id.mondayButton);
        mondayToggle.setClickable(false);

        tuesdayToggle = (ToggleButton) root.findViewById(R.id.tuesdayButton);
        tuesdayToggle.setClickable(false);

        wednesdayToggle = (ToggleButton) root.findViewById(R.id.wednesdayButton);
        wednesdayToggle.setClickable(false);

        thursdayToggle = (ToggleButton) root.findViewById(R.id.thursdayButton);
        thursdayToggle.setClickable(false);

        fridayToggle = (ToggleButton) root.findViewById(R.id.fridayButton);
        fridayToggle.setClickable(false);

        saturdayToggle = (ToggleButton) root.findViewById(R.id.saturdayButton);
        saturdayToggle.setClickable(false);
    }

    public static TaskDetailFragment newInstance(@Nullable String taskId) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TASK_ID, taskId);
        TaskDetailFragment fragment = new TaskDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void showTaskMarkedComplete() {
        // Snackbar needs a view to attach to, so these three messages rely on the fragment's view
        // existing, which holds when they follow taps on that view.
        Snackbar.make(
                getView(), getString(R.string.task_marked_complete), Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    public void showPercentageUpdated() {
        Snackbar.make(
                getView(), R.string.percentage_updated, Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    public void showTaskMarkedActive() {
        Snackbar.make(
                getView(), getString(R.string.task_marked_active), Snackbar.LENGTH_LONG
        ).show();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its activity; the presenter checks this
        // before applying asynchronously loaded data.
        return isAdded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, so coming back from the editor or any other screen reloads
        // the task from the repository.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taskdetail_frag, container, false);
        // Needed for onCreateOptionsMenu to be called, which adds the delete item.
        setHasOptionsMenu(true);

        titleView = (TextView) root.findViewById(R.id.task_detail_title);
        startDateView = (TextView) root.findViewById(R.id.task_detail_start_date);
        endDateView = (TextView) root.findViewById(R.id.task_detail_end_date);
        descriptionView = (TextView) root.findViewById(R.id.task_detail_description);
        completeCheckBox = (CheckBox) root.findViewById(R.id.task_detail_complete);
        progressBar = (RoundCornerProgressBar) root.findViewById(R.id.roundCornerProgressBar);
        percentageView = (TextView) root.findViewById(R.id.percentageTV);
        remainingDaysView = (TextView) root.findViewById(R.id.remainingDaysTV);
        targetView = (TextView) root.findViewById(R.id.targetTV);
        percentageLayout = (LinearLayout) root.findViewById(R.id.percentageLL);
        frequencyView = (TextView) root.findViewById(R.id.frequencyTV);
        weeklyFrequencyLayout = (LinearLayout) root.findViewById(R.id.frequencyWeeklyLL);
        bindWeekdayToggles(root);

        percentageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProgressDialog();
            }
        });

        // The edit button lives in the activity's layout, not this fragment's, so it is found
        // through getActivity(); the activity's content view must already be set when this runs.
        FloatingActionButton fabEdit =
                (FloatingActionButton) getActivity().findViewById(R.id.fab_edit_task);
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEditor();
            }
        });

        // Initial, never-shown instance, so openProgressDialog can call isAdded() without a null
        // check; its value does not matter because openProgressDialog replaces it before showing.
        progressDialog = EditProgressDialog.newInstance((int) progressBar.getProgress());

        return root;
    }

    @Override
    public void showNoData() {
        // Only the title, end date and description are reset; every other field keeps whatever it
        // showed before.
        titleView.setText("");
        endDateView.setText(getString(R.string.no_data));
        descriptionView.setText(getString(R.string.no_data));
    }

    @Override
    public void showRemainingDays(int daysLeft) {
        remainingDaysView.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the int into text; passing the int directly to setText would
        // be read as a string resource id.
        remainingDaysView.setText("" + daysLeft);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful edit closes this screen; after a cancel the screen stays, and onResume
        // reloads the task.
        if (REQUEST_EDIT_TASK == requestCode && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.taskdetail_fragment_menu, menu);
    }

    @Override
    public void showFrequency(Frequency frequency) {
        // Any value other than WEEKLY, including DAILY, is labelled daily; the presenter calls
        // this only with a non-null frequency and hides the row otherwise.
        String noFrequency = getString(R.string.frequency_daily);
        String frequencyStr = Frequency.WEEKLY == frequency ?
                getString(R.string.frequency_weekly) :
                noFrequency;

        frequencyView.setVisibility(View.VISIBLE);
        frequencyView.setText(frequencyStr);
    }

    @Override
    public void setPresenter(@NonNull TaskDetailContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showTitle(@NonNull String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void showWeekdays(List<DayOfWeek> weekdays) {
        // Only turns matching days on: days not in the list keep their previous checked state, and
        // a null or empty list changes nothing. The default branch skips any other value, so
        // toggleButton is never null when setChecked runs.
        if (weekdays != null && !weekdays.isEmpty()) {
            for (DayOfWeek day : weekdays) {
                ToggleButton toggleButton = null;
                switch (day) {
                    case MON:
                        toggleButton = mondayToggle;
                        break;
                    case TUE:
                        toggleButton = tuesdayToggle;
                        break;
                    case WED:
                        toggleButton = wednesdayToggle;
                        break;
                    case THU:
                        toggleButton = thursdayToggle;
                        break;
                    case FRI:
                        toggleButton = fridayToggle;
                        break;
                    case SAT:
                        toggleButton = saturdayToggle;
                        break;
                    case SUN:
                        toggleButton = sundayToggle;
                        break;
                    default:
                        continue;
                }
                toggleButton.setChecked(true);
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Passing false does nothing here; the loading texts remain until the presenter's show or
        // hide calls replace them.
        if (active) {
            titleView.setText("");
            startDateView.setText(getString(R.string.loading));
            endDateView.setText(getString(R.string.loading));
            descriptionView.setText(getString(R.string.loading));
            frequencyView.setText(getString(R.string.loading));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_delete:
                presenter.deleteTask();
                return true;
        }
        // Returning false lets the activity or other fragments handle any item other than delete.
        return false;
    }

    @Override
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void setCompleteChecked(boolean isComplete) {
        // A new click listener replaces the old one on every call, so the checkbox reacts to taps
        // only after a task has loaded. The handler reads the state after the tap has toggled it:
        // a tap that checks the box marks the task complete, and one that unchecks it marks it
        // active.
        Preconditions.checkNotNull(completeCheckBox);
        completeCheckBox.setChecked(isComplete);
        completeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeCheckBox.isChecked()) {
                    presenter.markComplete();
                } else {
                    presenter.markActive();
                }
            }
        });
    }

    @Override
    public void hideStartDate() {
        startDateView.setVisibility(View.GONE);
    }

    @Override
    public void showStartDate(@NonNull String startDate) {
        startDateView.setVisibility(View.VISIBLE);
        startDateView.setText(startDate);
    }

    @Override
    public void showTarget(int target) {
        targetView.setVisibility(View.VISIBLE);
        targetView.setText("" + target);
    }

    @Override
    public void hideEndDate() {
        endDateView.setVisibility(View.GONE);
    }

    @Override
    public void showEndDate(@NonNull String endDate) {
        endDateView.setVisibility(View.VISIBLE);
        endDateView.setText(endDate);
    }

    @Override
    public void showPercentage(int percentage) {
        // Updates the bar and the numeric label; the checkbox is handled separately by
        // setCompleteChecked.
        Preconditions.checkNotNull(progressBar);
        progressBar.setProgress(percentage);
        percentageView.setText("" + percentage);
    }

    @Override
    public void hideDescription() {
        descriptionView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressSelected(int progress) {
        // The box follows the pick, and only exactly 100 checks it; e.g. 99 leaves it unchecked.
        // The view is updated before the save call, so it shows the pick even when savePercentage
        // returns early for a missing id.
        completeCheckBox.setChecked(progress == 100);
        progressBar.setProgress(progress);
        percentageView.setText("" + progress);
        presenter.savePercentage(progress);
    }

    @Override
    public void openEditTask(@NonNull String taskId) {
        Intent intent = new Intent(getContext(), AddEditTaskActivity.class);
        intent.putExtra(AddEditTaskFragment.EDIT_TASK_ID_KEY, taskId);
        startActivityForResult(intent, REQUEST_EDIT_TASK);
    }

    @Override
    public void showDescription(@NonNull String description) {
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(description);
    }

    @Override
    public void hideFrequency() {
        frequencyView.setVisibility(View.GONE);
    }

    @Override
    public void hideWeeklyFrequency() {
        weeklyFrequencyLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeView() {
        // Finishes the hosting activity, which holds this fragment as its only content.
        getActivity().finish();
    }
}
