package com.mineza.bitproject;

/**
 * The styleable attributes that custom views read by index.
 */
public final class StyleableAttrs {

    public static final class Styleable {

        /**
         * Indexes: 2 shadow colour, 3 stroke width, 4 subtitle, 6 title.
         */
        public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
    }
}
