/*
 * Draws the lines under the tabs of SlidingTabLayout, which adds the tab views and passes scroll
 * progress through setScrollPosition. onDraw first draws a 5 px indicator under the selected tab,
 * moved toward the next tab by the stored offset. It then draws a full-width base line of
 * underlineHeight and, when dividers are enabled, vertical dividers between tabs. The setters only
 * store values, and setScrollPosition is the only one that requests a redraw.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.R;

class SlidingTabStrip extends LinearLayout {

    private final int stripThickness;
    private final float dividerRatio;
    private final int dividerMargin;
    private final Paint underlinePaint;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;

    private int indicatorColor = Color.WHITE;
    private int underlineHeight = 5;

    private boolean showDivider = false;

    private int selectedPosition;
    private float selectionOffset;
    private Context context;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // LinearLayout skips onDraw for a view with no background unless this flag is cleared, and
        // all the lines are drawn there.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        stripThickness = (int) (2 * density);

        underlinePaint = new Paint();
        // Set once from the white default. setIndicatorColor later changes only the moving
        // indicator, not this base line.
        underlinePaint.setColor(indicatorColor);

        dividerMargin = (int) (8 * density);
        indicatorPaint = new Paint();
        dividerRatio = 0.5f;

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (density * 1));
    }


    void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    void setUnderlineHeight(int stripThickness) {
        this.underlineHeight = stripThickness;
    }

    void setShowDivider(boolean show) {
        this.showDivider = show;
    }

    void setScrollPosition(int position, float positionOffset) {

        // selectedPosition must be a valid child index when drawing, since onDraw reads that child
        // without a null check. SlidingTabLayout checks the range before calling.
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor;

            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // A linear blend of the two tabs' edges. For example, offset 0.25 with current
                // left 0 and next left 200 gives left 50.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // The indicator is always 5 px tall; underlineHeight sets only the base line drawn
            // below it.
            canvas.drawRect(left, height - 5, right,
                    height, indicatorPaint);
        }
        canvas.drawRect(0, height - underlineHeight, getWidth(),
                height, underlinePaint);
        if (showDivider) {
            int itemDividerHeight = context.getResources().getDimensionPixelSize(R.dimen.twenty_five_dp);
            int top = (height - itemDividerHeight) / 2;
            // Each divider is drawn at a tab's right edge and centered vertically, and the last
            // tab gets none.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_333333));
                canvas.drawLine(child.getRight(), top, child.getRight(), top+itemDividerHeight, dividerPaint);
            }
        }
    }

}
