// Stand-in for MPAndroidChart (com.github.mikephil.charting): one slice value with its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
