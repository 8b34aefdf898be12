// Stand-in for MPAndroidChart (com.github.mikephil.charting): one line with its circles and fill.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { CUBIC_BEZIER }

    /**
     * Null until set here; the library defaults to LINEAR.
     */
    private Mode mode;
    private int circleColor = 0xff8ceaff;
    private int fillColor = 0xff8ceaff;
    private int fillAlpha = 85;
    private int highlightColor = 0xffbb7373;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    /** colour of the highlight line */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** fill alpha, 0..255 */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /** line width, in dp */
    public void setLineWidth(float dp) {
        // Clamped as in the library but kept in dp, not pixels.
        lineWidth = Math.max(0.2f, Math.min(10f, dp));
    }

    /** circle radius, in dp */
    public void setCircleRadius(float dp) {
        // Below 1 is raised to 1 here; the library ignores it.
        circleRadius = Math.max(1f, dp);
    }

    /** draw a circle at each entry */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** replaces the entries */
    public void setValues(List<Entry> values) {
        // Bounds are not recomputed here, unlike the library's setValues.
        this.values = values;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public boolean isCubic() {
        return mode == Mode.CUBIC_BEZIER;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }
}
