/*
 * Tests the dashboard's list, filter, navigation and row actions, with the database reset before
 * each test. start keeps the ActivityController in a field so a test can recreate the activity or
 * move it through its lifecycle. Every action is followed by TestDatabase.settle before rows,
 * labels or the snackbar are read. Rows come from Screens.rows, filters are picked from the filter
 * menu's popup, and started screens are read from the shadow's queue of started intents.
 */
package com.mineza.bitproject.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.Screens;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.agenda.AgendaActivity;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.projects.ProjectsActivity;
import com.mineza.bitproject.statistics.StatisticsActivity;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static com.mineza.bitproject.Screens.rowTexts;
import static com.mineza.bitproject.Screens.rows;
import static com.mineza.bitproject.Screens.snackbar;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen: the task list, its filter and its row actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Set by start or by a test that builds the activity itself; recreate and the lifecycle calls
     * need the controller, not just the activity.
     */
    private ActivityController<DashboardActivity> controller;

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    private DashboardActivity start() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        TestDatabase.settle();
        return controller.get();
    }

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.tasks_list);
    }

    /**
     * item is a popup item id such as R.id.active, R.id.completed or R.id.all.
     */
    private void filter(Activity activity, int item) {
        Screens.pick(activity, R.id.menu_filter, item);
    }

    @Test
    public void startShowsTitleNavigationAndEmptyMessage() {
        DashboardActivity activity = start();

        assertEquals("Dashboard", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.dashboard_navigation_menu_item).isChecked());
        assertEquals("You have no tasks!", text(activity, R.id.noTasks));

        // Each selection starts its screen, and each getNextStartedActivity call takes the next
        // intent off the queue, so the checks see the agenda first and statistics second.
        navigation.setSelectedItemId(R.id.agenda_navigation_menu_item);
        assertEquals(AgendaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.setSelectedItemId(R.id.statistics_navigation_menu_item);
        assertEquals(StatisticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTasksAndRefreshesOnPull() throws Exception {
        TestData.task("Open", 0, 2, 40, null);
        DashboardActivity activity = start();

        View row = rows(list(activity)).get(0);
        assertEquals("Open", text(row, R.id.task_item_title));
        // The percentage reads as the number, a space and a percent sign, and a 40 percent task is
        // not ticked as complete.
        assertEquals("40 %", text(row, R.id.task_item_percentage));
        assertFalse(((CheckBox) row.findViewById(R.id.task_item_complete)).isChecked());

        // Added is saved after the list was drawn, so two rows appear only if the refresh reloads.
        TestData.task("Added", 0, 2, 100, null);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field and is read by
        // reflection; calling onRefresh directly acts as a pull, and getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(
                activity.findViewById(R.id.refresh_layout))).onRefresh();
        TestDatabase.settle();
        assertEquals(2, rows(list(activity)).size());
        // The refreshing spinner must be off again once the reload has ended.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void filterPicksTasksShowsItsLabelAndSurvivesRecreation() {
        TestData.task("Open", 0, 2, 40, null);
        TestData.task("Done", 0, 2, 100, null);
        DashboardActivity activity = start();
        assertEquals("All tasks", text(activity, R.id.filteringLabel));

        // Open at 40 percent counts as active, and Done at 100 as completed.
        filter(activity, R.id.active);
        assertEquals(Collections.singletonList("Open"), rowTexts(list(activity), R.id.task_item_title));
        assertEquals("Active tasks", text(activity, R.id.filteringLabel));

        filter(activity, R.id.completed);
        assertEquals(Collections.singletonList("Done"), rowTexts(list(activity), R.id.task_item_title));

        // After recreate, the completed filter is still chosen in both the label and the rows. The
        // activity is read again from the controller because the old instance was replaced.
        controller.recreate();
        TestDatabase.settle();
        activity = controller.get();
        assertEquals("Completed tasks", text(activity, R.id.filteringLabel));
        assertEquals(Collections.singletonList("Done"), rowTexts(list(activity), R.id.task_item_title));

        filter(activity, R.id.all);
        // The all filter lists both tasks in the order Open, Done.
        assertEquals(Arrays.asList("Open", "Done"), rowTexts(list(activity), R.id.task_item_title));
    }

    @Test
    public void eachFilterHasItsOwnEmptyMessage() {
        Task done = TestData.task("Done", 0, 2, 100, null);
        DashboardActivity activity = start();
        filter(activity, R.id.active);
        // With only a completed task, the active filter shows its own message and hides the list.
        assertEquals("You have no active tasks!", text(activity, R.id.noTasks));
        assertEquals(View.GONE, list(activity).getVisibility());

        // Once Done is activated, the test expects the completed filter to find nothing and show
        // its own message.
        Injection.provideTasksRepository(activity).activateTask(done);
        filter(activity, R.id.completed);
        assertEquals("You have no completed tasks!", text(activity, R.id.noTasks));
    }

    @Test
    public void rowActionsChangeTheTaskAndReload() {
        Task task = TestData.task("Row", 0, 2, 0, null);
        DashboardActivity activity = start();

        ((CheckBox) rows(list(activity)).get(0).findViewById(R.id.task_item_complete)).performClick();
        TestDatabase.settle();
        assertEquals("Task marked complete", snackbar(activity));
        assertEquals("100 %", text(rows(list(activity)).get(0), R.id.task_item_percentage));

        ((CheckBox) rows(list(activity)).get(0).findViewById(R.id.task_item_complete)).performClick();
        TestDatabase.settle();
        assertEquals("Task marked active", snackbar(activity));
        assertEquals("0 %", text(rows(list(activity)).get(0), R.id.task_item_percentage));

        SeekBar progress = (SeekBar) rows(list(activity)).get(0).findViewById(R.id.task_item_progress);
        // The new value is acted on when onStopTrackingTouch is called, as at the end of a drag,
        // after which the row shows 70 %.
        progress.setProgress(70);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        TestDatabase.settle();
        assertEquals("Progress set to 70 %", snackbar(activity));
        assertEquals("70 %", text(rows(list(activity)).get(0), R.id.task_item_percentage));

        // A plain click on the row opens the detail screen with the task's entry id, and a long
        // click deletes the task, leaving the empty message.
        rows(list(activity)).get(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.getEntryId(), detail.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));

        rows(list(activity)).get(0).performLongClick();
        TestDatabase.settle();
        assertEquals("Task was deleted", snackbar(activity));
        assertEquals("You have no tasks!", text(activity, R.id.noTasks));
    }

    @Test
    public void fabOpensAddTaskAndASaveShowsItsMessage() {
        DashboardActivity activity = start();
        activity.findViewById(R.id.fab_add_task).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditTaskActivity.class.getName(), add.getComponent().getClassName());

        // Handing RESULT_OK back for the add intent is what makes the dashboard show Task saved.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        TestDatabase.settle();
        assertEquals("Task saved", snackbar(activity));
    }

    @Test
    public void taskIdExtraOpensItsDetailOnceAndMenuOpensProjects() {
        // The TASK_ID extra read at launch opens the detail screen with that id, even though no
        // such task is stored.
        Intent intent = new Intent().putExtra("TASK_ID", "some-task");
        controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        DashboardActivity activity = controller.get();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("some-task", detail.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));

        // Pausing, stopping, starting and resuming the same activity starts nothing new, so the
        // extra is acted on only once.
        controller.pause().stop().start().resume();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The projects menu item starts ProjectsActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_projects);
        assertEquals(ProjectsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
