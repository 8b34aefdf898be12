/*
 * Turns pages on a timer. startAutoScroll posts the next runnable, which moves one page forward
 * every INTERVAL ms and reposts itself until stopAutoScroll or detaching removes it. While auto is
 * on, a finger down cancels the pending turn, and lifting it restarts the wait, but only if the
 * timer had been started.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page by itself every few seconds while auto is on; a touch
 * holds it until the finger lifts.
 */
public class AutoViewPager extends CustomViewPager {

    private static final long INTERVAL = 3000;
    private boolean auto;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (auto && getPageCount() > 1) {
                // Wraps past the end: with 4 pages, page 3 goes to page 0.
                setCurrentItem((getCurrentItem() + 1) % getPageCount(), true);
            }
            // Reposted even when auto is off or there is only one page, so the timer keeps ticking
            // and resumes turning once auto or more pages return.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void startAutoScroll() {
        // Removing first leaves only one pending runnable, however often this is called.
        stopAutoScroll();
        scrolling = true;
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (auto) {
            boolean wasScrolling = scrolling;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(next);
            } else if (wasScrolling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                postDelayed(next, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
