/*
 * Room type converter that stores a list of DayOfWeek values in one text column as comma-joined
 * constant names and parses that text back into a list.
 */
package com.mineza.bitproject.data.converter;

import android.arch.persistence.room.TypeConverter;

import com.mineza.bitproject.data.model.DayOfWeek;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekDaysConverter {

    @TypeConverter
    public static String daysToString(List<DayOfWeek> daysOfWeek) {
        String dayListString = "";
        // Every name gets a trailing comma, so [MON, WED] becomes "MON,WED," and an empty list
        // becomes an empty string.
        for (DayOfWeek dayOfWeek : daysOfWeek) {
            dayListString += dayOfWeek.name() + ",";
        }
        return dayListString;
    }

    @TypeConverter
    public static List<DayOfWeek> stringToDays(String mList) {
        List<DayOfWeek> list = new ArrayList<>();

        if (mList != null) {
            // The regex also trims spaces around commas, and split drops trailing empty pieces, so
            // "MON, WED," yields MON and WED; an empty string or an unknown name throws in valueOf
            // and is skipped, so the result is never null.
            for (String listString : Arrays.asList(mList.split("\\s*,\\s*"))) {
                try {
                    DayOfWeek dayOfWeek = DayOfWeek.valueOf(listString);
                    if (dayOfWeek == null) {
                        continue;
                    }
                    list.add(dayOfWeek);
                } catch (Exception e) {
                    continue;
                }
            }
        }

        return list;
    }
}
