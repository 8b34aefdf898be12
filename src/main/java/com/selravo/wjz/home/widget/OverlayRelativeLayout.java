/*
 * Gives a RelativeLayout the same opt-in long-press detection, intercepting touches in
 * dispatchTouchEvent ahead of its children. DOWN posts a runnable delayed by 1000 ms, and UP,
 * CANCEL or moving past the touch slop removes it; when it runs it flags the gesture and calls the
 * handler. Once flagged, every remaining event of that gesture is consumed here with true, until a
 * new DOWN clears the flag.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 带有长按手势分发， 如果添加长按handler，不兼容子View的onTouch和onLongClick
 */

public class OverlayRelativeLayout extends RelativeLayout {

    public interface OnLongClickHandler {
        void onLongClick(View v);
    }

    private OnLongClickHandler longClickHandler;
    private Handler handler = new Handler();
    private float downX;
    private float downY;
    private boolean longPressEnabled = false;
    /**
     * True once the long press has fired in the current gesture; reset at the start of each DOWN.
     */
    private boolean longPressTriggered = false;
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressTriggered = true;
            if (longClickHandler != null) longClickHandler.onLongClick(OverlayRelativeLayout.this);
        }
    };
    private int touchSlop;

    public OverlayRelativeLayout(Context context) {
        this(context, null);
    }

    public OverlayRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLongPressEnable(boolean longPressEnable) {
        this.longPressEnabled = longPressEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared first so a new gesture is never swallowed by the previous one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) longPressTriggered = false;
        // handleLongPressTouch returns false for every action, so dispatch continues normally
        // until the runnable has run.
        return longPressTriggered || (longPressEnabled && handleLongPressTouch(ev)) || super.dispatchTouchEvent(ev);
    }

    private boolean handleLongPressTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Raw screen coordinates are stored so later MOVE events are compared in the same
                // space.
                handler.postDelayed(longPressRunnable, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_MOVE:
                float upY = ev.getRawY();
                float upX = ev.getRawX();
                if (isMovedBeyondSlop(downX, downY, upX, upY)) {
                    // Only distance from the DOWN point counts, so slow drift within the slop
                    // still lets the long press fire.
                    handler.removeCallbacksAndMessages(null);
                }
                break;
        }
        return false;
    }

    private boolean isMovedBeyondSlop(float downX, float downY, float upX, float upY) {
        // Squared distance against squared slop, e.g. slop 8 px and a move of 3 px across and 7 px
        // down gives 58, under 64, so the long press stays pending.
        return Math.pow(Math.abs(upX - downX), 2) + Math.pow(Math.abs(upY - downY), 2) > Math.pow(touchSlop, 2);
    }

    public void setOnLongClickHandler(OnLongClickHandler longClickHandler) {
        this.longClickHandler = longClickHandler;
    }
}
