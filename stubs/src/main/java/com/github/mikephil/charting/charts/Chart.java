/*
 * Stand-in for MPAndroidChart 3.0, which no registry here serves: only the members the app
 * calls, written from its callers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A chart view that draws its data (see the subclasses' onDraw); touch, animation and
 * highlighting are left out.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    /** The one paint that the subclasses draw shapes and text with. */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored in this stub, whereas MPAndroidChart highlights the given values and clears
     * highlights on null.
     */
    public void highlightValues(Highlight[] highs) {
    }

    /**
     * Space in dp kept free around the chart, inside the view's padding.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * The area that the chart draws in: the view less its padding and the extra offsets.
     */
    protected RectF getContentRect() {
        return new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Ignored here; MPAndroidChart uses it to slow a drag fling.
     */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }
}
