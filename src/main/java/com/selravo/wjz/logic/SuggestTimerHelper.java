/*
 * Process-wide countdown that forwards one-second ticks to a single listener. start2 always stops
 * any earlier timer and drops its listener before starting a new one, so at most one countdown
 * runs at a time. stop and removeListener differ: stop cancels the timer, while removeListener
 * only detaches the callback and counting continues.
 */
package com.selravo.wjz.logic;

import android.os.CountDownTimer;

public class SuggestTimerHelper {
    /**
     * Stored only. start2 takes its length from remainTime, not from this field.
     */
    private long duration ;

    /**
     * Set in start2 and reset by stop or onFinish.
     */
    private boolean running = false; //正在运行

    private SuggestTimerHelper() {

    }

    public boolean isRunning() {
        return running;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }



    private CountDownTimer timer;
    private long millisUntilFinished;
    private OnTimerChangeListener listener;

    public interface OnTimerChangeListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static SuggestTimerHelper instance;

    public static SuggestTimerHelper getInstance() {
        if (instance == null) {
            synchronized (SuggestTimerHelper.class) {
                if (instance == null)
                    instance = new SuggestTimerHelper();
            }
        }
        return instance;
    }

    public void start2(long remainTime, final OnTimerChangeListener listener) {
        this.stop();
        this.listener = listener;
        running = true;
        // Ticks every 1000 ms. For example, with remainTime 5000, onTick receives values of
        // roughly 5000, 4000, 3000 and so on before onFinish runs.
        CountDownTimer timerCache = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinishedTick) {
                millisUntilFinished = millisUntilFinishedTick;
                // Reads the field rather than the captured parameter, so removeListener silences
                // the ticks of a timer that keeps counting.
                if (SuggestTimerHelper.this.listener != null) {
                    SuggestTimerHelper.this.listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                running = false;
                if (SuggestTimerHelper.this.listener != null) {
                    SuggestTimerHelper.this.listener.onFinish();
                }
            }
        }.start();
        timer = timerCache;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
        listener = null;
    }

    public void removeListener(final OnTimerChangeListener listener) {
        // Matches by identity, so only the currently registered listener instance is removed. A
        // stale listener from an earlier start2 call changes nothing.
        if (this.listener != null && this.listener == listener) {
            this.listener = null;
        }
    }

}
