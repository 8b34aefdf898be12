// Stand-in for MPAndroidChart (com.github.mikephil.charting): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** space between slices, in dp */
    public void setSliceSpace(float dp) {
        // Clamped as in MPAndroidChart but kept in dp, not pixels; the selection shift is also
        // left unconverted.
        sliceSpace = Math.max(0f, Math.min(20f, dp));
    }

    /** how far a highlighted slice moves out, in dp */
    public void setSelectionShift(float dp) {
        selectionShift = dp;
    }

    /** slice colours, by index */
    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
