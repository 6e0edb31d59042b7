package com.mineza.bitproject.agenda;

import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.util.Calendar;

/**
 * This class is a custom BaseCalendar Event used by the AgendaCalendarView
 */
public class AgendaEvent extends BaseCalendarEvent {
    /**
     * Drawable resource id shown by AgendaEventRenderer; it must be a valid resource, as the
     * renderer loads it without a check.
     */
    private int iconRes;

    /**
     * {@link CalendarEvent} used to render each Agenda Item
     *
     * @param id          of the agenda event
     * @param color       for the event to set in the Agenda
     * @param title       for the event
     * @param description for the event
     * @param location    for the event
     * @param startTime   to start the event
     * @param endTime     to end the event
     * @param type        of the agenda event item
     * @param subtitle    of the event to show in the Agenda
     * @param iconRes     resource icon to show with the event
     */
    public AgendaEvent(long id, int color, String title, String description, String location, long startTime, long endTime, int type, String subtitle, int iconRes) {
        super(id, color, title, description, location, startTime, endTime, type, subtitle);
        this.iconRes = iconRes;
    }

    /**
     * Copy constructor used by copy, carrying the icon over along with the base fields.
     */
    public AgendaEvent(AgendaEvent event) {
        super(event);
        this.iconRes = event.getIconRes();
    }

    public AgendaEvent(String title, String description, String location, int color, Calendar startTime, Calendar endTime, boolean allDay, int iconRes) {
        super(title, description, location, color, startTime, endTime, allDay);
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Overridden so copies keep the AgendaEvent type and icon; the base copy would lose them and
     * break the renderer's cast.
     */
    @Override
    public CalendarEvent copy() {
        return new AgendaEvent(this);
    }
}
