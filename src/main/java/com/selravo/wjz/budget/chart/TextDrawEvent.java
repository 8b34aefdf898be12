/*
 * Holds one piece of chart text with the rect it occupies, its paint and priority, and, for text
 * tied to a point, an anchor and a placement corner. Events order by priority through compareTo,
 * overlaps tests two rects against each other, and nextPlacement with updateRect moves an anchored
 * rect around its anchor in the order top-left, top-right, bottom-left, bottom-right.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Text queued for drawing. Events are drawn in ascending priority order and
 * an event overlapping text already drawn is moved to its next placement or skipped.
 */

public class TextDrawEvent implements Comparable {

    /**
     * The point the rect is placed against; an event without one cannot be moved.
     */
    private PointF anchor;
    private Paint paint;
    private RectF rect;
    private String text;
    private int color;
    public static final int AREA_LABEL = 1;
    public static final int AREA_HORIZON = 0;

    /**
     * Placements pack two flags: the 0x01 bit means left of the anchor and the 0x10 bit means
     * above it, so T_L = 0x11 has both, T_R = 0x12 only top, B_L = 0x21 only left and B_R = 0x22
     * neither.
     */
    public static final int MASK_LEFT = 0x01;
    public static final int MASK_TOP = 0x10;
    public static final int PLACEMENT_T_L = 0x11;
    public static final int PLACEMENT_T_R = 0x12;
    public static final int PLACEMENT_B_L = 0x21;
    public static final int PLACEMENT_B_R = 0x22;

    private int area;
    /**
     * -1 means no placement, and updateRect then leaves the rect alone.
     */
    private int placement;
    private boolean hasBackground;
    /**
     * Lower values sort first, are drawn first and win overlaps.
     */
    private int priority = 10;

    public TextDrawEvent() {
        placement = -1;
        hasBackground=false;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((TextDrawEvent) o);
    }

    /**
     * Returns 0 for equal priority, so ties keep their relative order under a stable sort.
     */
    public int comparePriority(TextDrawEvent event) {
        return Integer.compare(priority, event.priority);
    }


    /**
     * Returns the placement after the current one without storing it; callers set it themselves.
     * PLACEMENT_B_R, -1 and any other value give -1.
     */
    public int nextPlacement() {
        int result;
        if (placement == PLACEMENT_T_L) {
            result = PLACEMENT_T_R;
        } else if (placement == PLACEMENT_T_R) {
            result = PLACEMENT_B_L;
        } else if (placement == PLACEMENT_B_L) {
            result = PLACEMENT_B_R;
        } else result = -1;
        return result;
    }

    /**
     * Keeps the rect's size and moves it flush against the anchor on the chosen sides, changing
     * and returning the same RectF; a 40x20 rect with anchor (100, 50) at PLACEMENT_T_R becomes
     * (100, 30, 140, 50).
     */
    public RectF updateRect() {
        if (placement == -1) return rect;
        if (anchor == null || rect == null) return rect;
        final boolean left = (placement & MASK_LEFT) == MASK_LEFT;
        final boolean top = (placement & MASK_TOP) == MASK_TOP;
        final float width = rect.width();
        final float height = rect.height();
        if (left) rect.left = anchor.x - width;
        else {
            rect.left = anchor.x;
        }
        rect.right = rect.left + width;
        if (top) rect.top = anchor.y - height;
        else {
            rect.top = anchor.y;
        }
        rect.bottom = rect.top + height;
        return rect;
    }

    /**
     * Strict comparisons mean rects that only share an edge do not overlap; returns false when the
     * other event has no rect.
     */
    public boolean overlaps(TextDrawEvent event) {
        final RectF that = event.getRect();
        if (that == null) return false;
        return rect.left + rect.width() > that.left
                && that.left + that.width() > rect.left
                && rect.top + rect.height() > that.top
                && that.top + that.height() > rect.top;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public boolean hasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
