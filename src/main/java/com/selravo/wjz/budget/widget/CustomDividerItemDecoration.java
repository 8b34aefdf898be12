/*
 * RecyclerView decoration that reserves space after items for a divider drawable and paints it
 * there; getItemOffsets makes the gaps and onDraw fills them, both sized by the divider's
 * intrinsic width or height. HORIZONTAL puts gaps on the right, any other orientation at the
 * bottom. With drawFirstDivider the first vertical item gets headerOffset (R.dimen.dp_20) extra
 * space.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;

/**
 * 自定义分隔线
 */

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private boolean drawFirstDivider = false;
    private int orientation;

    private Context context;

    int headerOffset = 0;
    private int insetLeft;
    private int insetTop;
    private int insetBottom;
    private int insetRight;
    private int dividerColor;


    public CustomDividerItemDecoration(Context context, int orientation,Drawable divider) {
        this.divider = divider;
        this.orientation = orientation;
        this.context = context;

        headerOffset = this.context.getResources().getDimensionPixelSize(R.dimen.dp_20);
    }

    public void setDrawFirstDivider(boolean drawFirstDivider) {
        this.drawFirstDivider = drawFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter layout position, so comparing it with state.getItemCount() identifies the last
        // item of the whole list, not just of the visible children.
        int position = parent.getChildLayoutPosition(view);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            if (position == 0) {
                // Example: a 2px divider and headerOffset 40px give the first item 42px below it
                // with drawFirstDivider, 2px without; the last item gets no gap.
                outRect.set(0, 0, 0, drawFirstDivider ? divider.getIntrinsicHeight() + headerOffset : divider.getIntrinsicHeight());
            } else if (position == state.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();

            // Index i counts attached children, not adapter positions, so after scrolling i == 0
            // is whichever child is first on screen; the last attached child is never given a
            // divider.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider sits just past the child's right margin, inside the gap reserved by
                // getItemOffsets.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                if (dividerColor != 0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(dividerColor);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawRect(left, top, right, bottom, paint);
                }
                // && binds tighter than ||, so this skips the drawable for the first child when
                // drawFirstDivider is set; any dividerColor fill above is still drawn.
                if(i == 0 && drawFirstDivider || i == childCount - 1) continue;
                divider.setBounds(insetLeft + left, insetTop + top, right - insetRight, bottom - insetBottom);
                divider.draw(c);
            }
        } else {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Vertical case: the divider starts below the child's bottom margin and spans the
                // parent width inside its padding.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                if (dividerColor != 0) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(dividerColor);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawRect(left, top, right, bottom, paint);
                }
                if(i == 0 && drawFirstDivider || i == childCount - 1) continue;
                divider.setBounds(insetLeft + left, insetTop + top, right - insetRight, bottom - insetBottom);
                divider.draw(c);
            }
        }
    }
}
