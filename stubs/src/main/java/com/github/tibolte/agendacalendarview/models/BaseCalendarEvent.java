/*
 * Stand-in for tibolte's AgendaCalendarView, which no registry here serves: only the members the
 * app calls, written from its callers.
 */
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

/**
 * An event from a start to an end time, with its title, description, location and colour.
 */
public class BaseCalendarEvent implements CalendarEvent {

    private long id;
    private int color;
    private String title;
    private String description;
    private String location;
    private Calendar startTime;
    private Calendar endTime;
    private boolean allDay;
    private String subtitle;

    public BaseCalendarEvent(long id, int color, String title, String description,
                             String location, long startTime, long endTime, int allDay,
                             String subtitle) {
        this.id = id;
        this.color = color;
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = Calendar.getInstance();
        this.startTime.setTimeInMillis(startTime);
        this.endTime = Calendar.getInstance();
        this.endTime.setTimeInMillis(endTime);
        this.allDay = allDay == 1;
        this.subtitle = subtitle;
    }

    public BaseCalendarEvent(String title, String description, String location, int color,
                             Calendar startTime, Calendar endTime, boolean allDay) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
    }

    public BaseCalendarEvent(BaseCalendarEvent event) {
        this.id = event.id;
        this.color = event.color;
        this.title = event.title;
        this.description = event.description;
        this.location = event.location;
        this.startTime = event.startTime;
        this.endTime = event.endTime;
        this.allDay = event.allDay;
        this.subtitle = event.subtitle;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    @Override
    public CalendarEvent copy() {
        return new BaseCalendarEvent(this);
    }
}
