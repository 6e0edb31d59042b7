/*
 * Stand-in for tibolte's AgendaCalendarView, which no registry here serves: only the members the
 * app calls, written from its callers.
 */
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public interface CalendarEvent {

    long getId();

    void setId(long id);

    String getTitle();

    String getLocation();

    int getColor();

    Calendar getStartTime();

    Calendar getEndTime();

    CalendarEvent copy();
}
