/*
 * A small state machine drives the callbacks. ACTION_DOWN enters PRESSED and posts the hover
 * runnable after the long-press timeout; MOVE switches between HOVER and TO_CANCEL by whether the
 * finger is above the top edge; UP or CANCEL clears the state and reports according to the state
 * it left. The finish flag, set from outside, makes the view swallow events until the next DOWN,
 * and reset and clearState also remove the pending hover runnable.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * The hold-to-talk button: a tap is a click; holding it starts (hover), sliding off its top edge
 * arms cancel (toCancel), sliding back resumes (hoverAgain); lifting ends it (up) or, when
 * armed, cancels it. Once finished it ignores the rest of that touch; the next press starts anew.
 */
public class TouchActionView extends TextView {

    public interface ActionEventCallback {
        void actionClick();

        void actionHover();

        void actionHoverAgain();

        void actionToCancel();

        void actionUp();

        void actionCancel();
    }

    /**
     * PRESSED lasts until the long-press timeout; a release before then counts as a click.
     */
    private static final int IDLE = 0;
    private static final int PRESSED = 1;
    private static final int HOVER = 2;
    private static final int TO_CANCEL = 3;

    private ActionEventCallback callback;
    private int state = IDLE;
    private boolean finish;

    /**
     * Acts only from PRESSED, so a run after the touch has ended or been cleared does nothing.
     */
    private final Runnable hover = new Runnable() {
        @Override
        public void run() {
            if (state == PRESSED) {
                state = HOVER;
                if (callback != null) {
                    callback.actionHover();
                }
            }
        }
    };

    public TouchActionView(Context context) {
        super(context);
    }

    public TouchActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionEventListener(ActionEventCallback callback) {
        this.callback = callback;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void reset() {
        clearState();
        finish = false;
    }

    public void clearState() {
        removeCallbacks(hover);
        state = IDLE;
        setPressed(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new press always clears finish, so setFinish(true) silences only the rest of the
            // current gesture.
            finish = false;
        }
        // Events are consumed even when ignored, so the view keeps receiving the rest of the
        // gesture.
        if (finish || callback == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = PRESSED;
                setPressed(true);
                postDelayed(hover, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the top edge counts: a negative y is above the view, so sliding off the
                // sides or bottom never arms cancel.
                boolean out = event.getY() < 0;
                if (state == HOVER && out) {
                    state = TO_CANCEL;
                    callback.actionToCancel();
                } else if (state == TO_CANCEL && !out) {
                    state = HOVER;
                    callback.actionHoverAgain();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state is saved first because clearState resets it to IDLE and the callback
                // depends on the old value.
                int last = state;
                clearState();
                // A CANCEL while still PRESSED reports nothing; only an UP counts as a click.
                if (last == PRESSED && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    callback.actionClick();
                } else if (last == HOVER) {
                    callback.actionUp();
                } else if (last == TO_CANCEL) {
                    callback.actionCancel();
                }
                break;
        }
        return true;
    }
}
