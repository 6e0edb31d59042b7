/*
 * Stand-in for MPAndroidChart 3.0, which no registry here serves: only the members the app
 * calls, written from its callers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * One stacked bar per entry at its x, its label under it from the X axis formatter, and a legend
 * row with the stack labels at the bottom.
 */
public class BarChart extends Chart<BarData> {

    /** A bar's width in x units. */
    private static final float BAR_WIDTH = 0.85f;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This and the following setters do nothing in this stub, while MPAndroidChart uses them to
     * cap the values drawn, allow pinch zoom, draw the grid background and bar shadows, place
     * value labels and fit the x range to the bars.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        if (data == null) {
            return;
        }
        // Only bars, their x labels and a legend are drawn here, with no axis lines, grid or value
        // labels as in MPAndroidChart; the bottom of the y range is the left axis minimum, 0
        // unless set, not one derived from the data.
        float yMin = axisLeft.getAxisMinimum();
        float yMax = yMin;
        float xMax = 0f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        if (yMax <= yMin) {
            return;
        }
        // A set maximum widens the x range past the last bar, so that a few bars stay narrow.
        float xMin = -0.5f;
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? xMax + 0.5f : xAxis.getAxisMaximum();
        paint.setTextSize(dp(10f));
        float row = paint.getTextSize() * 1.5f;
        RectF area = getContentRect();
        area.top += row;
        area.bottom -= 2 * row;
        float unit = area.width() / (xMax - xMin);
        float scale = area.height() / (yMax - yMin);
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float cx = area.left + (entry.getX() - xMin) * unit;
                float base = yMin;
                for (int j = 0; j < entry.getYVals().length; j++) {
                    float top = base + entry.getYVals()[j];
                    paint.setColor(set.getColor(j));
                    canvas.drawRect(cx - unit * BAR_WIDTH / 2f, area.bottom - (top - yMin) * scale,
                            cx + unit * BAR_WIDTH / 2f, area.bottom - (base - yMin) * scale, paint);
                    base = top;
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(formatter == null ? String.valueOf(entry.getX())
                                : formatter.getFormattedValue(entry.getX(), xAxis),
                        cx, area.bottom + row * 0.8f, paint);
            }
        }

        // The legend: a square in each stack colour, then its label.
        Legend legend = getLegend();
        float form = dp(legend.getFormSize());
        float x = area.left;
        float middle = area.bottom + row * 1.5f;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int j = 0; j < set.getStackLabels().length; j++) {
                paint.setColor(set.getColor(j));
                canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, paint);
                x += form + dp(legend.getFormToTextSpace());
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getStackLabels()[j], x, middle + paint.getTextSize() / 3f, paint);
                x += paint.measureText(set.getStackLabels()[j]) + dp(legend.getXEntrySpace());
            }
        }
    }
}
