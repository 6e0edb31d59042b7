/*
 * Stand-in for tibolte's AgendaCalendarView, which no registry here serves: only the members the
 * app calls, written from its callers.
 */
package com.github.tibolte.agendacalendarview.models;

/**
 * One day of the calendar; the stand-in lists events only, so it selects no days.
 */
public class DayItem {
}
