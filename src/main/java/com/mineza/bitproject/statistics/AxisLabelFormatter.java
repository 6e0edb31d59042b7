/*
 * Maps a chart x-axis value to the label at that integer index, and returns an empty string for
 * positions past the end of the array.
 */
package com.mineza.bitproject.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisLabelFormatter implements IAxisValueFormatter {
    private String[] labels;

    public AxisLabelFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // For example, with three labels a value of 2.0 gives labels[2] and 3.0 gives "".
        if (value < labels.length) {
            return labels[(int) value];
        }
        return "";
    }
}
