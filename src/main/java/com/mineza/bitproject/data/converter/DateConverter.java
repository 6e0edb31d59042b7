package com.mineza.bitproject.data.converter;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Room type converter that stores a date as its milliseconds; null stays null.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        // Milliseconds since the epoch in UTC, so no time zone is stored.
        return date == null ? null : date.getTime();
    }
}
