// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis with its labels, grid and line.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    /** the label for a value: the formatter's, or the value itself */
    public String getFormattedLabel(float value) {
        // A null formatter falls back here to the bare value, so 3f gives "3"; MPAndroidChart
        // swaps in its default formatter instead.
        if (formatter != null) return formatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
