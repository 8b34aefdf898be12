// Stand-in for MPAndroidChart (com.github.mikephil.charting): a y axis, with an optional fixed minimum.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float axisMinimum;

    /** fixed lowest value of the axis */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /**
     * Null until set here; the library returns a float.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
