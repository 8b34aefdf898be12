// Stand-in for MPAndroidChart (com.github.mikephil.charting): the data sets a chart draws, with their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    final List<T> dataSets;
    private PercentFormatter valueFormatter;
    private float xMin, xMax, yMin, yMax;

    ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        notifyDataChanged();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * Only here: throws on a bad index, where getDataSetByIndex gives null.
     */
    public DataSet<?> set(int index) {
        return (DataSet<?>) dataSets.get(index);
    }

    /** recomputes the bounds after the entries changed */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < dataSets.size(); i++) {
            for (Entry e : set(i).values) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    public int getEntryCount() {
        int n = 0;
        for (int i = 0; i < dataSets.size(); i++) n += set(i).values.size();
        return n;
    }

    /**
     * Only stored here; MPAndroidChart hands the formatter to every set.
     */
    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float dp) {
        for (int i = 0; i < dataSets.size(); i++) set(i).setValueTextSize(dp);
    }

    /** value text colour of every set */
    public void setValueTextColor(int color) {
        for (int i = 0; i < dataSets.size(); i++) set(i).setValueTextColor(color);
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
