/*
 * Enum of the seven week days, with Room converters that store one day as its constant name and
 * read it back.
 */
package com.mineza.bitproject.data.model;

import android.arch.persistence.room.TypeConverter;

/**
 * DayOfWeek represents the days of a week Sunday, Monday, Tuesday etc.
 */
public enum DayOfWeek {
    SUN,
    MON,
    TUE,
    WED,
    THU,
    FRI,
    SAT;

    @TypeConverter
    public static DayOfWeek fromName(String name) {
        DayOfWeek dayOfWeek = DayOfWeek.valueOf(name);
        if (dayOfWeek != null) {
            return dayOfWeek;
        } else {
            return DayOfWeek.SUN;
        }
    }

    @TypeConverter
    public static String toName(DayOfWeek dayOfWeek) {
        // The stored value is the constant name, for example MON, which fromName reads back.
        return dayOfWeek.name();
    }
}
