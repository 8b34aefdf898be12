// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart part that can be off and has a text style.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;
    int textColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** text colour */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** text size, in dp */
    public void setTextSize(float dp) {
        // Clamped to 6..24 as in MPAndroidChart, but kept in dp, where the library stores pixels.
        textSize = Math.max(6f, Math.min(24f, dp));
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
