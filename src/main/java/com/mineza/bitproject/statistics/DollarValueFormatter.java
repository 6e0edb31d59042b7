/*
 * Formats chart values as dollar amounts with thousands grouping and one decimal digit, followed
 * by " $".
 */
package com.mineza.bitproject.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DollarValueFormatter implements IValueFormatter {
    private DecimalFormat decimalFormat;

    public DollarValueFormatter() {
        // The pattern always keeps at least one integer digit, so 1234.56 becomes "1,234.6" and
        // 0.04 becomes "0.0".
        decimalFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value) + " $";
    }
}
