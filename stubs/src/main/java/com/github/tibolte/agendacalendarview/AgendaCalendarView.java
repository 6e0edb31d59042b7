/*
 * Stand-in for tibolte's AgendaCalendarView, which no registry here serves: only the members the
 * app calls, written from its callers.
 */
package com.github.tibolte.agendacalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the events that fall in the shown range, in date order, each row with its day and title.
 */
public class AgendaCalendarView extends ListView {

    public AgendaCalendarView(Context context) {
        super(context);
    }

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<CalendarEvent> eventList, Calendar minDate, Calendar maxDate,
                     Locale locale, final CalendarPickerController calendarPickerController) {
        List<CalendarEvent> events = new ArrayList<>();
        for (CalendarEvent event : eventList) {
            if (!event.getStartTime().after(maxDate) && !event.getEndTime().before(minDate)) {
                events.add(event);
            }
        }
        Collections.sort(events, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent first, CalendarEvent second) {
                return first.getStartTime().compareTo(second.getStartTime());
            }
        });

        final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM yyyy", locale);
        setAdapter(new ArrayAdapter<CalendarEvent>(getContext(), 0, events) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView == null
                        ? new TextView(getContext()) : (TextView) convertView;
                CalendarEvent event = getItem(position);
                row.setPadding(24, 24, 24, 24);
                row.setBackgroundColor(event.getColor());
                row.setText(dayFormat.format(event.getStartTime().getTime())
                        + "  " + event.getTitle());
                return row;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calendarPickerController.onEventSelected(
                        (CalendarEvent) parent.getItemAtPosition(position));
            }
        });
        // Unlike the library, which shows a calendar above the agenda, this stub lists events only
        // and never calls onDaySelected.
        calendarPickerController.onScrollToDate(
                events.isEmpty() ? minDate : events.get(0).getStartTime());
    }
}
