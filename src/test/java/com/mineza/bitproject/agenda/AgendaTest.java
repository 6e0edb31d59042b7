/*
 * Tests the agenda screen with the database reset before each test. Each test saves tasks with
 * TestData and starts AgendaActivity. It reads the CalendarEvent items from the agenda view's
 * adapter, picked by title through events. The checks cover how many events a daily or weekly task
 * yields and when they start, the colour for each task state, the detail intent opened by choosing
 * an event, and AgendaEventRenderer hiding an empty location.
 */
package com.mineza.bitproject.agenda;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.mineza.bitproject.R;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agenda's events: daily, weekly, out of range, their colours, and a choice opening the task.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    private AgendaActivity start() {
        AgendaActivity activity = Robolectric.buildActivity(AgendaActivity.class).setup().get();
        TestDatabase.settle();
        return activity;
    }

    /**
     * Casts every adapter item to CalendarEvent in order and keeps those whose title matches
     * exactly; an unknown title gives an empty list.
     */
    private List<CalendarEvent> events(AgendaActivity activity, String title) {
        ListAdapter adapter = ((AgendaCalendarView) activity.findViewById(R.id.agenda_calendar_view))
                .getAdapter();
        List<CalendarEvent> events = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CalendarEvent event = (CalendarEvent) adapter.getItem(i);
            if (event.getTitle().equals(title)) {
                events.add(event);
            }
        }
        return events;
    }

    private int color(AgendaActivity activity, int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    @Test
    public void dailyTasksAreOneEventInsideTheRangeAndWeeklyOnesOneEachDay() {
        // Long started 200 days ago and ends in 3 days, Far starts 200 days ahead, and Gym covers
        // the next two weeks on Monday and Thursday.
        TestData.task("Long", -200, 3, 0, null);
        TestData.task("Far", 200, 210, 0, null);
        TestData.weeklyTask("Gym", 0, 13, DayOfWeek.MON, DayOfWeek.THU);
        AgendaActivity activity = start();

        List<CalendarEvent> daily = events(activity, "Long");
        assertEquals(1, daily.size());
        // The expected start is day 1 of the month two months before now, so Long's single event
        // is clipped to that date; in a run in mid-May it starts on 1 March.
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, -2);
        assertEquals(min.get(Calendar.MONTH), daily.get(0).getStartTime().get(Calendar.MONTH));
        assertEquals(1, daily.get(0).getStartTime().get(Calendar.DAY_OF_MONTH));

        // Far lies wholly beyond the shown range, so it yields no event.
        assertTrue(events(activity, "Far").isEmpty());

        List<CalendarEvent> weekly = events(activity, "Gym");
        // Days 0 to 13 are fourteen days in a row, holding exactly two Mondays and two Thursdays,
        // so four events.
        assertEquals(4, weekly.size());
        for (CalendarEvent event : weekly) {
            int day = event.getStartTime().get(Calendar.DAY_OF_WEEK);
            assertTrue(day == Calendar.MONDAY || day == Calendar.THURSDAY);
        }
    }

    @Test
    public void colourTellsTheTaskStateApart() {
        // The first two tasks ended five days ago: at 100 percent one counts as completed, at 50
        // the other as outdated; the 50 percent task still running counts as incomplete.
        TestData.task("Done late", -10, -5, 100, null);
        TestData.task("Late", -10, -5, 50, null);
        TestData.task("Due", 0, 5, 50, null);
        AgendaActivity activity = start();

        assertEquals(color(activity, R.color.statistics_completed_tasks),
                events(activity, "Done late").get(0).getColor());
        assertEquals(color(activity, R.color.statistics_outdated_tasks),
                events(activity, "Late").get(0).getColor());
        assertEquals(color(activity, R.color.statistics_incompleted_tasks),
                events(activity, "Due").get(0).getColor());
    }

    @Test
    public void choosingAnEventOpensItsTask() {
        Task task = TestData.task("Open me", 0, 1, 0, null);
        AgendaActivity activity = start();
        AgendaCalendarView view = (AgendaCalendarView) activity.findViewById(R.id.agenda_calendar_view);

        // With one task, its event sits at position 0, and choosing it starts TaskDetailActivity
        // carrying that task's entry id.
        view.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.getEntryId(), detail.getStringExtra(TaskDetailActivity.EXTRA_TASK_ID));
    }

    @Test
    public void rendererShowsTheEventAndHidesAnEmptyLocation() {
        AgendaActivity activity = start();
        // The test inflates the renderer's event layout itself and then renders events into that
        // one view.
        AgendaEventRenderer renderer = new AgendaEventRenderer();
        View view = LayoutInflater.from(activity).inflate(renderer.getEventLayout(), null);
        Calendar now = Calendar.getInstance();

        // The first event has an empty location and is rendered from its copy. The second,
        // rendered directly, has a location, so the same view shows the container again.
        renderer.render(view, new AgendaEvent("Dentist", "", "", 0xFF00FF00, now, now, true,
                R.drawable.ic_done).copy());
        assertEquals("Dentist", text(view, R.id.view_agenda_event_title));
        assertEquals(View.GONE, view.findViewById(R.id.view_agenda_event_location_container).getVisibility());

        renderer.render(view, new AgendaEvent("Dentist", "", "Town", 0xFF00FF00, now, now, true,
                R.drawable.ic_done));
        assertEquals("Town", text(view, R.id.view_agenda_event_location));
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_agenda_event_location_container).getVisibility());
    }
}
