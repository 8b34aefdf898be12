// Stand-in for MPAndroidChart (com.github.mikephil.charting): writes a share as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    /**
     * Takes only the value, unlike the library's formatter methods.
     */
    public String getFormattedValue(float percent) {
        return format.format(percent) + " %";
    }
}
