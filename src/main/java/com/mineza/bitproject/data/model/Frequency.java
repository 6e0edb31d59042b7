package com.mineza.bitproject.data.model;

import android.arch.persistence.room.TypeConverter;

/**
 * Frequency represents how often this tasks gets executed. DAILY means this task is executed everyday
 * WEEKLY means this task is executed every week
 */
public enum Frequency {

    /**
     * The int values are what gets stored, so they must stay stable and unique.
     */
    DAILY(0),
    WEEKLY(1);

    private final int value;

    Frequency(int value) {
        this.value = value;
    }

    // Converts an Frequency value to an integer
    @TypeConverter
    public static int toValue(Frequency frequency) {
        return frequency.value;
    }

    // Converts an integer value to an Frequency
    @TypeConverter
    public static Frequency fromValue(int value) {
        for (Frequency frequency : values()) {
            if (frequency.value == value) {
                return frequency;
            }
        }

        return Frequency.DAILY;
    }

}
