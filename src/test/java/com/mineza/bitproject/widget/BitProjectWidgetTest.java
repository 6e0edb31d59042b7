/*
 * Places the app widget through Robolectric's shadow AppWidgetManager and checks the task text it
 * renders against tasks put into the test database. Each test first seeds or edits data, then
 * calls place(), which creates the widget and settles the database so the list is filled before it
 * is read. The second test saves a task through the add/edit screen and stops that screen, and
 * expects the view that was already placed to show the new task.
 */
package com.mineza.bitproject.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.addedittask.AddEditTaskActivity;
import com.mineza.bitproject.dashboard.DashboardActivity;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A placed widget with today's tasks, refreshed when a screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BitProjectWidgetTest {

    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        TestDatabase.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    private View place() {
        int id = widgets.createWidget(BitProjectWidget.class, R.layout.bitproject_widget);
        // Settle before returning the view, because callers read its text right away and pending
        // database work has to finish first.
        TestDatabase.settle();
        return widgets.getViewFor(id);
    }

    @Test
    public void showsTodaysTasksOnlyAndOpensTheApp() {
        TestData.task("Today", 0, 0, 0, null);
        TestData.task("Running", -1, 1, 0, null);
        TestData.task("Next week", 7, 8, 0, null);
        View widget = place();

        // Only the first two tasks appear, in the order they were created and joined by a newline;
        // the one created with 7 and 8 is left out.
        assertEquals("Today\nRunning", text(widget, R.id.widget_tasks));

        widget.findViewById(R.id.widget_root).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void emptyDayShowsTheLineAndASavedTaskRefreshesIt() {
        View widget = place();
        assertEquals("No tasks for today", text(widget, R.id.widget_tasks));

        ActivityController<AddEditTaskActivity> editor =
                Robolectric.buildActivity(AddEditTaskActivity.class).setup();
        // Start and end are both set to today so that the saved task falls on the day the widget
        // shows.
        String today = DateFormatter.formatDate(TestData.day(0));
        ((EditText) editor.get().findViewById(R.id.add_task_title)).setText("Fresh");
        ((TextView) editor.get().findViewById(R.id.start_date)).setText(today);
        ((TextView) editor.get().findViewById(R.id.end_date)).setText(today);
        editor.get().findViewById(R.id.fab_edit_task_done).performClick();
        // Pausing and stopping the editor is the step that must refresh the widget; the assertion
        // below reads the same view placed earlier, with no second place() call.
        editor.pause().stop();
        TestDatabase.settle();

        assertEquals("Fresh", text(widget, R.id.widget_tasks));
    }
}
