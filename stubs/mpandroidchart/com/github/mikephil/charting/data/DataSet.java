// Stand-in for MPAndroidChart (com.github.mikephil.charting): entries with a label, colours and value text style.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    List<E> values;
    final String label;
    final List<Integer> colors = new ArrayList<>();
    int valueTextColor = 0xff000000;
    float valueTextSize = 17f;

    DataSet(List<E> values, String label) {
        this.values = values == null ? new ArrayList<E>() : values;
        this.label = label;
        colors.add(0xff8ceaff);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * Stored as given; MPAndroidChart converts dp to pixels.
     */
    public void setValueTextSize(float dp) {
        valueTextSize = dp;
    }

    public List<E> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
