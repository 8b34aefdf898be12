/*
 * A drag runs from ACTION_DOWN to ACTION_UP or CANCEL; a fling phase then runs for up to
 * FLING_TIME ms or until the next DOWN. During either phase a Choreographer frame callback counts
 * frames and re-posts itself. Each phase ends with a frames-per-second report for the view name
 * given at DOWN, and public counters track how many drags and flings were reported.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.view.Choreographer;
import android.view.MotionEvent;

import com.lanrovan.android.monitorsdk.performance.data.SmStat;

/**
 * Measures frames per second while the user drags and during the fling that follows, and reports
 * each measured gesture.
 */
public class SmoothCalculate {

    /**
     * Fling measurement window, in ms.
     */
    private static final long FLING_TIME = 1000L;

    private final PerformanceMonitor mMonitor;
    public int mDragFpsCount;
    public int mFlingFpsCount;
    public boolean mIsFlingStart;
    public long mLastTouchTime;

    private boolean mIsDragging;
    private int mFrames;
    private long mStartTime;
    private String mViewName;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Lets a queued callback die out once neither phase is active.
            if (!mIsDragging && !mIsFlingStart) {
                return;
            }
            mFrames++;
            // The frame that crosses the window is counted before the fling stops, and is then not
            // re-posted.
            if (mIsFlingStart && System.currentTimeMillis() - mStartTime >= FLING_TIME) {
                stopSmoothSmCalculate();
                return;
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public SmoothCalculate(PerformanceMonitor monitor) {
        mMonitor = monitor;
    }

    /**
     * Runs on the main thread for every touch event of an activity.
     */
    public void onTouchEvent(String viewName, MotionEvent event) {
        long now = System.currentTimeMillis();
        mLastTouchTime = now;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends an unfinished fling, reporting what was measured so far.
                if (mIsFlingStart) {
                    stopSmoothSmCalculate();
                }
                mViewName = viewName;
                mIsDragging = true;
                start(now);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ignores an UP with no DOWN seen before it and reports each drag only once.
                if (mIsDragging) {
                    mIsDragging = false;
                    report(now, false);
                    mIsFlingStart = true;
                    // The fling phase reuses the counters: start resets the frame count and sets
                    // the start time to the UP time.
                    start(now);
                }
                break;
            default:
                break;
        }
    }

    private void start(long now) {
        mFrames = 0;
        mStartTime = now;
        // Removing before posting keeps at most one callback queued.
        Choreographer.getInstance().removeFrameCallback(mFrameCallback);
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    public void stopSmoothSmCalculate() {
        // Only a running fling is reported here; the frame callback is removed in every case.
        if (mIsFlingStart) {
            mIsFlingStart = false;
            report(System.currentTimeMillis(), true);
        }
        Choreographer.getInstance().removeFrameCallback(mFrameCallback);
    }

    private void report(long now, boolean fling) {
        long duration = now - mStartTime;
        // No report for a zero-length span or one with no frames drawn, which also avoids dividing
        // by zero.
        if (duration <= 0 || mFrames == 0) {
            return;
        }
        SmStat stat = new SmStat();
        stat.viewName = mViewName;
        // Example: 55 frames in 1000 ms gives 55 fps, and 30 frames over 600 ms gives 50.
        stat.sm = mFrames * 1000f / duration;
        if (fling) {
            mFlingFpsCount++;
        } else {
            mDragFpsCount++;
        }
        mMonitor.reportFps(stat);
    }
}
