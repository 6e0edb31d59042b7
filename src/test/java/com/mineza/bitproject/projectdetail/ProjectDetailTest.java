/*
 * Drives ProjectDetailActivity through Robolectric over a fresh database. It checks the title,
 * status text, progress ring and task rows shown for the project id passed in the intent, and the
 * actions the screen offers. open builds the activity up to resumed and then settles, so the
 * loaded data is on screen before any check. The controller is kept so a test can pause and resume
 * the activity to make it reload. Changes made through row widgets, the add-task editor and the
 * delete menu are checked both on screen and in the stored tasks via TaskStore.
 */
package com.mineza.bitproject.projectdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.TaskStore;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.addedittask.AddEditTaskFragment;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;
import com.mineza.bitproject.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mineza.bitproject.Screens.rowTexts;
import static com.mineza.bitproject.Screens.rows;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One project with its progress ring and its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    /**
     * The controller of the most recent open. Each open replaces it, so pause and resume always
     * act on the latest activity.
     */
    private ActivityController<ProjectDetailActivity> controller;

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    private ProjectDetailActivity open(String projectId) {
        // The project id travels as a string under PROJECT_ID_EXTRA.
        Intent intent = new Intent().putExtra(ProjectDetailActivity.PROJECT_ID_EXTRA, projectId);
        controller = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup();
        TestDatabase.settle();
        return controller.get();
    }

    private CircularProgressBar ring(Activity activity) {
        return (CircularProgressBar) activity.findViewById(R.id.project_detail_progress);
    }

    private ListView tasks(Activity activity) {
        return (ListView) activity.findViewById(R.id.project_detail_tasks);
    }

    /**
     * Filters all stored tasks by project id, so added or deleted tasks are checked in storage and
     * not only in the list.
     */
    private List<String> storedTasks(String projectId) {
        List<String> titles = new ArrayList<>();
        for (Task task : TaskStore.all()) {
            if (projectId.equals(task.getProjectId())) {
                titles.add(task.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void showsTheProjectItsStatusRingAndTasks() {
        Project project = TestData.project("House");
        // Tasks at 100 and 20 percent make one of two complete, so the ring shows 50. An average
        // of the percentages would give 60, so the ring counts complete tasks.
        TestData.task("Roof", 0, 3, 100, project);
        TestData.task("Walls", 0, 3, 20, project);
        ProjectDetailActivity activity = open(project.getId());

        assertEquals("House", text(activity, R.id.project_detail_title));
        assertEquals("House description", text(activity, R.id.project_detail_description));
        assertEquals("In progress", text(activity, R.id.project_detail_status));
        assertEquals(50, ring(activity).getProgress());
        assertEquals("50 %", ring(activity).getTitle());
        assertEquals(Arrays.asList("Roof", "Walls"), rowTexts(tasks(activity), R.id.task_item_title));
    }

    @Test
    public void ringIsTheShareOfCompleteTasks() {
        Project empty = TestData.project("Empty");
        Project done = TestData.project("Done");
        TestData.task("One", 0, 3, 100, done);
        TestData.task("Two", 0, 3, 100, done);

        // A project with no tasks shows 0, "Not started" and the empty view.
        ProjectDetailActivity activity = open(empty.getId());
        assertEquals(0, ring(activity).getProgress());
        assertEquals("Not started", text(activity, R.id.project_detail_status));
        assertTrue(activity.findViewById(R.id.project_detail_empty).isShown());

        // The second open replaces the controller. With two tasks both at 100, the ring reads 100
        // and the status "Completed".
        activity = open(done.getId());
        assertEquals(100, ring(activity).getProgress());
        assertEquals("Completed", text(activity, R.id.project_detail_status));
    }

    @Test
    public void unknownIdShowsTheError() {
        // An unknown id puts the error in the description view and hides the add-task button.
        ProjectDetailActivity activity = open("missing");
        assertEquals("No such project", text(activity, R.id.project_detail_description));
        assertEquals(View.GONE, activity.findViewById(R.id.fab_add_project_task).getVisibility());
    }

    @Test
    public void fabAddsATaskToThisProject() {
        Project project = TestData.project("Trip");
        ProjectDetailActivity activity = open(project.getId());

        // The button starts the task editor with this project's id under PROJECT_ID_KEY, so the
        // new task is tied to the project.
        activity.findViewById(R.id.fab_add_project_task).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditTaskActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(project.getId(), add.getStringExtra(AddEditTaskFragment.PROJECT_ID_KEY));

        AddEditTaskActivity editor =
                Robolectric.buildActivity(AddEditTaskActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.add_task_title)).setText("Tickets");
        ((TextView) editor.findViewById(R.id.start_date)).setText(DateFormatter.formatDate(TestData.day(0)));
        ((TextView) editor.findViewById(R.id.end_date)).setText(DateFormatter.formatDate(TestData.day(2)));
        // The dates were entered as text in DateFormatter's format, running from day 0 to day 2. A
        // valid save finishes the editor.
        editor.findViewById(R.id.fab_edit_task_done).performClick();
        assertTrue(editor.isFinishing());
        TestDatabase.settle();

        // The OK result is delivered and then the activity is paused and resumed, which makes the
        // screen reload and show the new task.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        controller.pause().resume();
        TestDatabase.settle();
        assertEquals(Arrays.asList("Tickets"), rowTexts(tasks(activity), R.id.task_item_title));
        assertEquals(Arrays.asList("Tickets"), storedTasks(project.getId()));
    }

    @Test
    public void taskRowsOpenTheirDetailAndChangeTheirProgress() {
        Project project = TestData.project("Book");
        Task task = TestData.task("Chapter", 0, 3, 0, project);
        ProjectDetailActivity activity = open(project.getId());

        ((CheckBox) rows(tasks(activity)).get(0).findViewById(R.id.task_item_complete)).performClick();
        // The first tick completes the only task, so the ring reaches 100. The second tick makes
        // it active again, so both the ring and the row drop to 0.
        TestDatabase.settle();
        assertEquals(100, ring(activity).getProgress());

        ((CheckBox) rows(tasks(activity)).get(0).findViewById(R.id.task_item_complete)).performClick();
        TestDatabase.settle();
        assertEquals(0, ring(activity).getProgress());
        assertEquals("0 %", text(rows(tasks(activity)).get(0), R.id.task_item_percentage));

        // setProgress alone is not a user touch, so the row's stop-tracking callback is called by
        // hand. That call is what stores 30 and updates the label.
        SeekBar progress = (SeekBar) rows(tasks(activity)).get(0).findViewById(R.id.task_item_progress);
        progress.setProgress(30);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        TestDatabase.settle();
        assertEquals("30 %", text(rows(tasks(activity)).get(0), R.id.task_item_percentage));

        // A row click opens TaskDetailActivity with that task's entry id.
        rows(tasks(activity)).get(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.getEntryId(), detail.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));
    }

    @Test
    public void deleteRemovesTheProjectWithItsTasksAndCloses() {
        Project project = TestData.project("Old");
        TestData.task("Left over", 0, 3, 0, project);
        ProjectDetailActivity activity = open(project.getId());

        // The delete finishes the activity and removes the project's tasks. Reopening the id then
        // shows the missing-project error.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        TestDatabase.settle();
        assertTrue(activity.isFinishing());
        assertTrue(storedTasks(project.getId()).isEmpty());
        assertEquals("No such project", text(open(project.getId()), R.id.project_detail_description));
    }
}
