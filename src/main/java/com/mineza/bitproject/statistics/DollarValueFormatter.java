package com.mineza.bitproject.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.g;
import com.github.mikephil.charting.l.l;

import java.text.DecimalFormat;

public class DollarValueFormatter implements g {
    private DecimalFormat decimalFormat;

    public DollarValueFormatter() {
        // The pattern groups thousands and always keeps one decimal, so 1234.56 prints as
        // "1,234.6" before the dollar sign is added.
        decimalFormat = new DecimalFormat("###,###,###,##0.0");
    }

    /**
     * Every value is labelled with a trailing dollar sign, whatever the entry or data set index.
     */
    @Override
    public String a(float value, Entry entry, int dataSetIndex,
                    l viewPortHandler) {
        return decimalFormat.format(value) + " $";
    }
}
