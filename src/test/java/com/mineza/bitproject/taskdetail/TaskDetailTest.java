/*
 * Drives TaskDetailActivity over a fresh database for the task id given in the intent. It checks
 * the fields it shows and the actions it offers: the percentage dialog, the complete box, delete
 * and edit. open builds the activity and settles so the task load has filled the views. Each
 * change is checked on screen and in storage through TaskStore.
 */
package com.mineza.bitproject.taskdetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.TaskStore;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.addedittask.AddEditTaskFragment;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mineza.bitproject.Screens.snackbar;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One task's details, with the percentage dialog, the complete box, delete and edit.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    /**
     * The task id is passed under EXTRA_TASK_ID. The settle lets the asynchronous load reach the
     * views.
     */
    private TaskDetailActivity open(String taskId) {
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra(TaskDetailActivity.EXTRA_TASK_ID, taskId)).setup().get();
        TestDatabase.settle();
        return activity;
    }

    @Test
    public void showsEveryField() {
        // A weekly task running from day 1 to day 5 on Wednesday, with its progress set to 40
        // through the repository before the screen opens.
        Task task = TestData.weeklyTask("Piano", 1, 5, DayOfWeek.WED);
        setProgress(task, 40);
        TaskDetailActivity activity = open(task.getEntryId());

        assertEquals("Piano", text(activity, R.id.task_detail_title));
        assertEquals(DateFormatter.formatDate(TestData.day(1)), text(activity, R.id.task_detail_start_date));
        assertEquals(DateFormatter.formatDate(TestData.day(5)), text(activity, R.id.task_detail_end_date));
        assertEquals("5", text(activity, R.id.remainingDaysTV));
        assertEquals("0", text(activity, R.id.targetTV));
        assertEquals("40", text(activity, R.id.percentageTV));
        assertEquals(40f, ((RoundCornerProgressBar) activity.findViewById(R.id.roundCornerProgressBar))
                .getProgress(), 0f);
        assertEquals("Weekly", text(activity, R.id.frequencyTV));
        assertTrue(((ToggleButton) activity.findViewById(R.id.wednesdayButton)).isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.mondayButton)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.task_detail_complete)).isChecked());
    }

    /**
     * Writes through the same repository the app uses, then settles so the stored value is in
     * place before the activity loads.
     */
    private static void setProgress(Task task, int progress) {
        Injection.provideTasksRepository(RuntimeEnvironment.getApplication())
                .updateTaskProgress(task.getEntryId(), progress);
        TestDatabase.settle();
    }

    @Test
    public void percentageDialogSavesTheNewValue() {
        Task task = TestData.task("Paint", 0, 3, 10, null);
        TaskDetailActivity activity = open(task.getEntryId());

        // A click on the percentage row shows the dialog. Pending transactions are run so it can
        // be found by its tag.
        activity.findViewById(R.id.percentageLL).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        EditProgressDialog dialog = (EditProgressDialog)
                activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_progress");
        ((SeekBar) dialog.getDialog().findViewById(R.id.seekBar)).setProgress(80);
        // Pressing OK stores the seek bar's 80 and updates the label and the snackbar.
        dialog.getDialog().findViewById(R.id.okButton).performClick();
        TestDatabase.settle();

        assertEquals("80", text(activity, R.id.percentageTV));
        assertEquals("Percentage updated", snackbar(activity));
        assertEquals(80, TaskStore.get(task.getEntryId()).getPercentComplete());
    }

    @Test
    public void completeBoxMarksCompleteThenActive() {
        Task task = TestData.task("Sand", 0, 3, 10, null);
        TaskDetailActivity activity = open(task.getEntryId());
        CheckBox complete = (CheckBox) activity.findViewById(R.id.task_detail_complete);

        // The first click completes the task. The second makes it active again, which resets the
        // percentage to 0.
        complete.performClick();
        TestDatabase.settle();
        assertEquals("Task marked complete", snackbar(activity));
        assertTrue(TaskStore.get(task.getEntryId()).isCompleted());

        complete.performClick();
        TestDatabase.settle();
        assertEquals("Task marked active", snackbar(activity));
        assertEquals(0, TaskStore.get(task.getEntryId()).getPercentComplete());
    }

    @Test
    public void deleteRemovesTheTaskAndCloses() {
        Task task = TestData.task("Bin", 0, 3, 10, null);
        TaskDetailActivity activity = open(task.getEntryId());
        // Deleting finishes the activity and the task is gone from storage.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        TestDatabase.settle();
        assertTrue(activity.isFinishing());
        assertNull(TaskStore.get(task.getEntryId()));
    }

    @Test
    public void editOpensTheFormAndASavedEditCloses() {
        Task task = TestData.task("Fix", 0, 3, 10, null);
        TaskDetailActivity activity = open(task.getEntryId());
        // The edit button opens the task editor with this task's id under EDIT_TASK_ID_KEY.
        activity.findViewById(R.id.fab_edit_task).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditTaskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(task.getEntryId(), edit.getStringExtra(AddEditTaskFragment.EDIT_TASK_ID_KEY));

        // A cancelled edit keeps the detail open. Only an OK result closes it.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.fab_edit_task).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTaskShowsNoData() {
        // For an unknown id the description shows "No data" and the title stays empty.
        TaskDetailActivity activity = open("missing");
        assertEquals("No data", text(activity, R.id.task_detail_description));
        assertEquals("", text(activity, R.id.task_detail_title));
    }
}
