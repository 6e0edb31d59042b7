package com.mineza.bitproject.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineza.bitproject.R;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.taskdetail.TaskDetailActivity;
import com.mineza.bitproject.util.StringUtils;
import com.mineza.bitproject.util.TaskDateUtils;
import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This fragment shows the current and forecasted events from the database.
 */
public class AgendaFragment extends Fragment implements AgendaContract.View, CalendarPickerController {
    /**
     * The tag is taken from the activity class, not this fragment.
     */
    private static final String TAG = AgendaActivity.class.getSimpleName();

    private static final int REQUEST_VIEW_TASK = 1;

    private AgendaContract.Presenter mPresenter;

    private AgendaCalendarView mCalendarView;

    // To keep a hashmap connection between the agenda event ids and the task ids
    private Map<Long, String> mEventIds = new LinkedHashMap<>();


    public static AgendaFragment newInstance() {
        return new AgendaFragment();
    }

    /**
     * Start the "Receiver" of the Model-changes in onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the detail screen show when returning;
        // setPresenter must have run by then or this throws.
        mPresenter.start();
    }

    /**
     * Called when the fragment is created, have to inflate the layout for
     * the agenda's contents
     * @param savedInstanceState Used for recreation of the fragment/activity
     * @return the main view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agenda_frag, container, false);

        /* Remember the Calendar View */
        mCalendarView = (AgendaCalendarView) root.findViewById(R.id.agenda_calendar_view);

        return root;
    }

    /**
     * Results of the opened Task Details view are not handled
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setPresenter(@NonNull AgendaContract.Presenter presenter) {
        // Rejects a null presenter here so the failure shows at wiring time rather than on the
        // first resume.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Open the Task Detail view when selected from the overview
     * @param taskId - of the task to show
     */
    @Override
    public void showTaskDetails(String taskId) {
        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        intent.putExtra(TaskDetailActivity.EXTRA_TASK_ID, taskId);
        startActivityForResult(intent, REQUEST_VIEW_TASK);
    }


    /**
     * Tries to put all data into the Calendar View
     * @param tasks The tasks to show
     */
    @Override
    public void showEvents(List<Task> tasks) {
        /* Show 2 months before and 4 months after today */
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        // The range starts on the first of the month two months back; the end is today's day of
        // month four months ahead, e.g. from 15 May the range is 1 March to 15 September.
        minCalendar.add(Calendar.MONTH, -2);
        minCalendar.set(Calendar.DAY_OF_MONTH, 1);
        maxCalendar.add(Calendar.MONTH, 4);

        // First check if there are any tasks
        List<CalendarEvent> eventList = new ArrayList<>();
        if (tasks == null || tasks.isEmpty()) {
            // No tasks, so no events
        } else {
            // Loop through tasks
            long eventId = 0;
            for (Task task : tasks) {
                // Any failure for a task, such as a null start or end date, skips that task alone
                // and the rest still show.
                try {
                    // Start of the task on the day of its start date
                    Date startDate = task.getStartDate();
                    Calendar startDateCalendar = new GregorianCalendar();
                    startDateCalendar.setTime(startDate);
                    int startYear = startDateCalendar.get(Calendar.YEAR);
                    int startMonth = startDateCalendar.get(Calendar.MONTH);
                    int startDay = startDateCalendar.get(Calendar.DAY_OF_MONTH);
                    // Only the date is copied; the time of day stays that of now, so start and end
                    // carry the current clock time.
                    Calendar startTime = Calendar.getInstance();
                    startTime.set(Calendar.DAY_OF_MONTH, startDay);
                    startTime.set(Calendar.MONTH, startMonth);
                    startTime.set(Calendar.YEAR, startYear);

                    // End of the task on the day of its end date
                    Date endDate = task.getEndDate();
                    Calendar endDateCalendar = new GregorianCalendar();
                    endDateCalendar.setTime(endDate);
                    int endYear = endDateCalendar.get(Calendar.YEAR);
                    int endMonth = endDateCalendar.get(Calendar.MONTH);
                    int endDay = endDateCalendar.get(Calendar.DAY_OF_MONTH);
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(Calendar.DAY_OF_MONTH, endDay);
                    endTime.set(Calendar.MONTH, endMonth);
                    endTime.set(Calendar.YEAR, endYear);

                    // Keep the task within the shown range
                    if (startTime.compareTo(minCalendar) < 0) {
                        startTime.setTime(minCalendar.getTime());
                    }
                    if (endTime.compareTo(maxCalendar) > 0) {
                        endTime.setTime(maxCalendar.getTime());
                    }

                    // Calculate colour from task "done" and "outdated" states
                    int color;
                    // Completed wins over overdue, so a finished task that is past due shows as
                    // completed.
                    if (task.isCompleted()) {
                        color = ContextCompat.getColor(getContext(), R.color.statistics_completed_tasks);
                    } else if (task.isOverdue()) {
                        color = ContextCompat.getColor(getContext(), R.color.statistics_outdated_tasks);
                    } else {
                        color = ContextCompat.getColor(getContext(), R.color.statistics_incompleted_tasks);
                    }

                    // Check task schedule
                    if (task.getFrequency() == Frequency.DAILY) {
                        // It's a daily task, so one event from start- to enddate
                        BaseCalendarEvent ev = new BaseCalendarEvent(
                                task.getTitle(),
                                task.getDescription(),
                                StringUtils.truncate(task.getDescription(), 100),
                                color,
                                startTime,
                                endTime,
                                true);
                        mEventIds.put(eventId, task.getEntryId());
                        ev.setId(eventId);
                        eventList.add(ev);
                        eventId++;

                    } else if (task.getFrequency() == Frequency.WEEKLY) {
                        // It's a weekly task, calculate date matches for days of the week
                        List<Date> dates = TaskDateUtils.getDatesForDaysOfWeek(startTime, endTime, task.getDaysOfWeek());
                        if (dates != null && !dates.isEmpty()) {
                            // All dates
                            for (Date date : dates) {
                                // Create the events for that dates
                                Calendar c = Calendar.getInstance();
                                c.setTime(date);

                                // Add the event to the list
                                BaseCalendarEvent ev = new BaseCalendarEvent(
                                        task.getTitle(),
                                        task.getDescription(),
                                        StringUtils.truncate(task.getDescription(), 100),
                                        color,
                                        c,
                                        c,
                                        true);
                                mEventIds.put(eventId, task.getEntryId());
                                ev.setId(eventId);
                                eventList.add(ev);
                                eventId++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Tasks that can't be shown are skipped
                }
            }
        }

        // Called even with an empty list, so the calendar is always built for the range.
        mCalendarView.init(eventList, minCalendar, maxCalendar, Locale.getDefault(), this);

    }

    // CALENDAR CONTROLLER METHODS
    /**
     * Called when a day has been selected by primary click.
     *
     * @param dayItem The corresponding {@link DayItem} that has been selected.
     */
    @Override
    public void onDaySelected(DayItem dayItem) {

    }

    /**
     * Called when an event has been selected by primary click.
     * Open the corresponding Task Detail view
     *
     * @param event The {@link CalendarEvent} that has been selected.
     */
    @Override
    public void onEventSelected(CalendarEvent event) {
        // Get ID, then get Task Id from it and pass that to presenter
        long eventId = event.getId();
        // Relies on the id map filled in showEvents; an id not in it yields a null task id.
        String taskId = mEventIds.get(eventId);
        mPresenter.openTaskDetails(taskId);
    }

    /**
     * Act when a scroll to a date has finished
     * @param date The date that has been scrolled to
     */
    @Override
    public void onScrollToDate(Calendar date) {
        // Set Screen Title to the month
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(date.getDisplayName(Calendar.MONTH,Calendar.LONG, Locale.getDefault()));
        }
    }
}
