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

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * A ring of slices, one per entry, from the top clockwise, with the centre text in its hole.
 */
public class PieChart extends Chart<PieData> {

    /** The hole's radius as a share of the pie's. */
    private static final float HOLE = 0.5f;
    private boolean usePercentValues;
    private CharSequence centerText;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        if (total <= 0f) {
            return;
        }
        RectF area = getContentRect();
        float radius = Math.min(area.width(), area.height()) / 2f;
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        // The hole is painted plain white over the slices, with none of the translucent ring
        // around it that MPAndroidChart draws by default.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * HOLE, paint);

        // Each slice's label, and its value below it, halfway between the hole and the rim.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setColor(data.getValueTextColor());
        IValueFormatter formatter = data.getValueFormatter();
        float labelRadius = radius * (1f + HOLE) / 2f;
        angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(middle) * labelRadius;
            float y = cy + (float) Math.sin(middle) * labelRadius;
            canvas.drawText(entry.getLabel(), x, y, paint);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                // The formatter is handed a null view-port handler, where MPAndroidChart passes
                // the chart's own.
                canvas.drawText(formatter == null ? String.valueOf(value)
                                : formatter.getFormattedValue(value, entry, 0, null),
                        x, y + paint.getTextSize() * 1.2f, paint);
            }
            angle += sweep;
        }
        if (centerText != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12f));
            canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3f, paint);
        }
    }
}
