/*
 * Stand-in for MPAndroidChart 3.0, which no registry here serves: only the members the app
 * calls, written from its callers.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private float axisMinimum = 0f;
    private float axisMaximum = Float.NaN;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * NaN until a maximum is set: the chart then takes it from its data.
     */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Ignored here; MPAndroidChart stores it and enables granularity.
     */
    public void setGranularity(float granularity) {
    }
}
