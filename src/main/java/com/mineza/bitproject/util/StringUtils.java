package com.mineza.bitproject.util;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Cuts the text to at most max characters; null gives an empty text.
     */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        // truncate("abcdef", 3) gives "abc". A negative max makes substring throw.
        return text.length() > max ? text.substring(0, max) : text;
    }
}
