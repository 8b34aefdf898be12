/*
 * Draws a centred row of dots, one per page of an IViewPager, and fills the current one.
 * setViewPager registers the view as the pager's page listener and reads the starting page;
 * onPageSelected then keeps currentPage in step. getCount and getCurrentDot turn the pager's page
 * index into a dot index, dropping the two looping copies when auto is set. onMeasure and onDraw
 * both size the row from getCount and radius.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.ui.base.IViewPager;

/**
 * One dot per page, the current page's dot filled. In auto mode the pager loops with a copy of
 * the last page in front and of the first page behind, so those two are not counted.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private IViewPager viewPager;
    private int currentPage;
    private boolean auto;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFD9D9D9);
        fillPaint.setColor(0xFF666666);
    }

    @Override
    public void setViewPager(IViewPager viewPager) {
        // Setting the same pager again would register the listener twice, so that call is skipped.
        // A previous pager is detached first, and the argument must not be null.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentPageIndex();
        invalidate();
    }

    public IViewPager getViewPager() {
        return viewPager;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    /** Dots shown: in auto mode the two looping copies are left out. */
    public int getCount() {
        if (viewPager == null) {
            return 0;
        }
        int count = viewPager.getPageCount();
        // Fewer than 3 pages cannot hold two copies plus a real page, so every page gets a dot
        // even in auto mode.
        return auto && count >= 3 ? count - 2 : count;
    }

    /** The dot of the current page. */
    public int getCurrentDot() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // In auto mode page 0 is the copy of the last page. With 5 pages the count is 3: page 0
        // gives -1, and (-1 % 3 + 3) % 3 = 2, the last dot; page 4 gives 3, which wraps to dot 0.
        int page = auto && viewPager.getPageCount() >= 3 ? currentPage - 1 : currentPage;
        return (page % count + count) % count;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots of diameter 2r with gaps of 2r, plus one pixel: radius 6 and 3 dots give 36 + 24 +
        // 1 = 61 px before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // A single page gets no dot, though onMeasure still reserves room for one.
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        // Centres are 4 radii apart, and the row is centred in the width actually granted, not the
        // measured one.
        float left = (getWidth() - (count - 1) * step) / 2f;
        float cy = getHeight() / 2f;
        int current = getCurrentDot();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }
}
