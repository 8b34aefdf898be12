// Stand-in for MPAndroidChart (com.github.mikephil.charting): where and how the data set labels are listed.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * These enums hold only these constants; MPAndroidChart's also have others, such as SQUARE.
     */
    public enum LegendForm { LINE }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { LEFT, CENTER }

    public enum LegendOrientation { HORIZONTAL }

    /**
     * Null until set here, so isLineForm is false; the library starts at SQUARE.
     */
    private LegendForm form;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.TOP;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public Legend() {
        textSize = 10f;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** drawn over the chart instead of beside it */
    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    /** a line for each label; a square otherwise */
    public boolean isLineForm() {
        return form == LegendForm.LINE;
    }

    public boolean isCentered() {
        return horizontalAlignment == LegendHorizontalAlignment.CENTER;
    }

    public boolean isDrawInside() {
        return drawInside;
    }
}
