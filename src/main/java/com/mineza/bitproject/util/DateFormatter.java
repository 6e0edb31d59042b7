package com.mineza.bitproject.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows dates as day/month/year and reads them back.
 */
public class DateFormatter {

    private static final String PATTERN = "dd/MM/yyyy";

    public static String formatDate(Date date) {
        // null in gives null out.
        if (date == null) {
            return null;
        }
        // A new formatter on each call, because SimpleDateFormat is not safe to share between
        // threads.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Reads what formatDate wrote; text that is not such a date gives null.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
            // Strict, so "31/02/2030" gives null instead of rolling over into March.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
