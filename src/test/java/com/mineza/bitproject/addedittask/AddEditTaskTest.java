/*
 * Tests the add and edit task form, with the database reset before each test. Each test opens
 * AddEditTaskActivity through open, sets views directly and clicks the done button through save,
 * which returns the snackbar text. It then checks what was stored through TaskStore. The date test
 * reaches the range picker's two DatePicker widgets by walking the dialog's view tree with
 * findPickers.
 */
package com.mineza.bitproject.addedittask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mineza.bitproject.R;
import com.mineza.bitproject.TaskStore;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.util.DateFormatter;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.mineza.bitproject.Screens.snackbar;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task form: its checks, the date-range picker, the weekly days, and edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEditTaskTest {

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    /**
     * Settling after setup lets any database work that setup started, such as reading the task in
     * edit mode, finish before a test reads the form.
     */
    private AddEditTaskActivity open(Intent intent) {
        AddEditTaskActivity activity =
                Robolectric.buildActivity(AddEditTaskActivity.class, intent).setup().get();
        TestDatabase.settle();
        return activity;
    }

    /**
     * Writes the date fields' text directly instead of going through the picker, so the strings
     * must be in the form DateFormatter produces.
     */
    private void fill(Activity activity, String title, String start, String end) {
        ((EditText) activity.findViewById(R.id.add_task_title)).setText(title);
        ((TextView) activity.findViewById(R.id.start_date)).setText(start);
        ((TextView) activity.findViewById(R.id.end_date)).setText(end);
    }

    /**
     * Returns the snackbar text read after the click and the settle, or null when no snackbar is
     * on show.
     */
    private String save(Activity activity) {
        activity.findViewById(R.id.fab_edit_task_done).performClick();
        TestDatabase.settle();
        return snackbar(activity);
    }

    /**
     * Collects DatePickers depth-first in layout order without looking inside one, so the test can
     * take the first as the start date and the second as the end date.
     */
    private static void findPickers(View view, List<DatePicker> pickers) {
        if (view instanceof DatePicker) {
            pickers.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    @Test
    public void formRefusesAnEmptyTitleAndBadDates() {
        AddEditTaskActivity activity = open(new Intent());
        String today = DateFormatter.formatDate(TestData.day(0));
        String yesterday = DateFormatter.formatDate(TestData.day(-1));

        // The three cases reach the title check, then missing dates, then an end date one day
        // before the start; the last two give the same message.
        fill(activity, "", "", "");
        assertEquals("A task needs a title", save(activity));
        fill(activity, "Title", "", "");
        assertEquals("Pick a start date and an end date on or after it", save(activity));
        fill(activity, "Title", today, yesterday);
        assertEquals("Pick a start date and an end date on or after it", save(activity));
        // A refused save keeps the activity open and stores nothing.
        assertFalse(activity.isFinishing());
        assertTrue(TaskStore.all().isEmpty());

        // The presenter saves only what the model counts as valid.
        assertTrue(new Task("Title", TestData.day(0), TestData.day(1), "", Frequency.DAILY, null).isValid());
        // Same dates but an empty title, so isValid is false.
        assertFalse(new Task("", TestData.day(0), TestData.day(1), "", Frequency.DAILY, null).isValid());
    }

    @Test
    public void pickedDatesAndWeeklyDaysAreSaved() {
        AddEditTaskActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.add_task_title)).setText("Swim");

        // Clicking the dates row adds the picker fragment; executePendingTransactions commits it
        // so findFragmentByTag can find it under the empty tag.
        activity.findViewById(R.id.datesLL).performClick();
        activity.getFragmentManager().executePendingTransactions();
        SmoothDateRangePickerFragment picker = (SmoothDateRangePickerFragment)
                activity.getFragmentManager().findFragmentByTag("");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        findPickers(dialog.getWindow().getDecorView(), pickers);
        // Months are zero-based, so Calendar.MARCH with 4 is 4 March 2030, which the form shows
        // day first as 04/03/2030.
        pickers.get(0).updateDate(2030, Calendar.MARCH, 4);
        pickers.get(1).updateDate(2030, Calendar.MARCH, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDatabase.settle();
        assertEquals("04/03/2030", text(activity, R.id.start_date));
        assertEquals("20/03/2030", text(activity, R.id.end_date));

        // The weekly days row stays gone until the spinner moves to position 1, which the stored
        // frequency below shows is WEEKLY.
        assertEquals(View.GONE, activity.findViewById(R.id.frequencyWeeklyLL).getVisibility());
        ((Spinner) activity.findViewById(R.id.frequency_spinner)).setSelection(1);
        TestDatabase.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frequencyWeeklyLL).getVisibility());
        ((ToggleButton) activity.findViewById(R.id.mondayButton)).setChecked(true);
        ((ToggleButton) activity.findViewById(R.id.fridayButton)).setChecked(true);

        // A valid save finishes the activity with RESULT_OK. The days come back as Monday then
        // Friday, and there is no project because none was chosen.
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Task task = TaskStore.all().get(0);
        assertEquals("Swim", task.getTitle());
        assertEquals(Frequency.WEEKLY, task.getFrequency());
        assertEquals(Arrays.asList(DayOfWeek.MON, DayOfWeek.FRI), task.getDaysOfWeek());
        assertEquals("04/03/2030", DateFormatter.formatDate(task.getStartDate()));
        assertEquals("20/03/2030", DateFormatter.formatDate(task.getEndDate()));
        assertNull(task.getProjectId());
    }

    @Test
    public void editModeFillsTheFormAndSavesTheChanges() {
        // The stored task runs from today to six days on with Tuesday as its only day; passing its
        // entry id under EDIT_TASK_ID_KEY opens the form in edit mode.
        Task stored = TestData.weeklyTask("Run", 0, 6, DayOfWeek.TUE);
        AddEditTaskActivity activity =
                open(new Intent().putExtra(AddEditTaskFragment.EDIT_TASK_ID_KEY, stored.getEntryId()));

        assertEquals("Run", text(activity, R.id.add_task_title));
        assertEquals(DateFormatter.formatDate(TestData.day(0)), text(activity, R.id.start_date));
        assertEquals(DateFormatter.formatDate(TestData.day(6)), text(activity, R.id.end_date));
        // Spinner position 1 matches the task's weekly frequency.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.frequency_spinner)).getSelectedItemPosition());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tuesdayButton)).isChecked());

        ((EditText) activity.findViewById(R.id.add_task_title)).setText("Run far");
        ((EditText) activity.findViewById(R.id.add_task_description)).setText("10 km");
        // Only the title and description change, so Tuesday is kept. A count of one shows that the
        // edit replaced the task and did not add a second.
        save(activity);
        assertTrue(activity.isFinishing());

        Task edited = TaskStore.get(stored.getEntryId());
        assertEquals("Run far", edited.getTitle());
        assertEquals("10 km", edited.getDescription());
        assertEquals(Collections.singletonList(DayOfWeek.TUE), edited.getDaysOfWeek());
        assertEquals(1, TaskStore.all().size());
    }
}
