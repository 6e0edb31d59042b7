/*
 * Holds a start and an end Calendar; both are stored and returned as given, so they stay shared
 * with the caller rather than copied.
 */
package com.mineza.bitproject.data.stats;

import java.util.Calendar;

public class DateRange {

    private final Calendar start;
    private final Calendar end;

    public DateRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
