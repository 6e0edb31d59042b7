/*
 * Stand-in for MPAndroidChart 3.0, which no registry here serves: only the members the app
 * calls, written from its callers.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * A stacked bar: its value is the sum of its stack.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, sum(vals), icon);
        this.yVals = vals;
    }

    /**
     * Null throws here; MPAndroidChart gives 0.
     */
    private static float sum(float[] vals) {
        float sum = 0f;
        for (float value : vals) {
            sum += value;
        }
        return sum;
    }

    public float[] getYVals() {
        return yVals;
    }
}
