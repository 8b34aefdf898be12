/*
 * Runs one shared countdown that takes budget advice cards from a queue and shows them one at a
 * time. Each cycle has two phases: a wait phase, which then shows the first advice for 10 s, and a
 * showing phase, which then removes it and waits 5 s before the next one. The cycle ends with
 * onTimerFinish when the queue is empty. Each phase only moves on when MainViewActivity is the top
 * activity; otherwise the countdown stops until the timer is restarted. Callers fill the queue
 * with setAdvices, then drive the cycle with startTimer or restartTimer.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.os.CountDownTimer;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.greendao.BudgetAdviceDb;

import java.util.concurrent.CopyOnWriteArrayList;

public class LightCardTimeController {

    private final static String TAG = LightCardTimeController.class.getSimpleName();

    public interface OnTimerListener{
        void onRemove(BudgetAdviceDb advice);
        void onShowNext(BudgetAdviceDb advice);
        void onTimerFinish();
    }

    private CountDownTimer countDownTimer;
    private static LightCardTimeController instance;
    private OnTimerListener timerListener;
    /**
     * Holds the latest tick, so restartTimer can resume a paused countdown from where it stopped.
     */
    private long remainingTime = 1000;
    private boolean isShowingNext = false;

    /**
     * A copy-on-write list, so removals made through removeAdvice and in onFinish do not disturb
     * any reads of the queue that are still running.
     */
    private CopyOnWriteArrayList<BudgetAdviceDb> advices = new CopyOnWriteArrayList<>();

    public static LightCardTimeController getInstance(){
        if (instance == null){
            synchronized (LightCardTimeController.class){
                if(instance == null){
                    instance = new LightCardTimeController();
                }
            }
        }
        return instance;
    }

    private boolean isPaused = false;

    public void startTimer(long timeInMillis){
        cancelTimer();
        countDownTimer = new CountDownTimer(timeInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // Zero is swapped for 1000, so restartTimer never starts a countdown of zero
                // length.
                if(remainingTime == 0){
                    remainingTime = 1000;
                }
            }

            @Override
            public void onFinish() {
                // When another screen is on top, nothing happens and no new countdown starts, so
                // the cycle halts until a restart.
                if(!isCurrentActivity(MainViewActivity.class.getName())){
                    return;
                }

                if(isShowingNext){
                    if(hasAdvices()){
                        if(timerListener != null){
                            timerListener.onRemove(advices.get(0));
                        }
                        advices.remove(0);
                        // Removing A from [A, B] leaves [B]; the next 5 s wait then ends with
                        // onShowNext(B).
                        startTimer(5000);
                        isShowingNext = false;
                    }else{
                        cancelTimer();
                        notifyTimerFinish();
                        isShowingNext = false;
                    }
                }else{
                    // While paused, the end of a wait phase shows nothing and the cycle halts.
                    if(!isPaused){
                        if(hasAdvices()){
                            if(timerListener != null){
                                timerListener.onShowNext(advices.get(0));
                            }
                            startTimer(10000);
                            isShowingNext = true;
                        }else{
                            cancelTimer();
                            notifyTimerFinish();
                            isShowingNext = false;
                        }
                    }
                }
            }
        }.start();
    }

    public void setShowingNext(boolean isShowingNext) {
        this.isShowingNext = isShowingNext;
    }

    private void notifyTimerFinish(){
        if(timerListener != null){
            timerListener.onTimerFinish();
        }
    }

    /**
     * Advices are copied into the controller's own list and the pause is cleared, but no timer is
     * started.
     */
    public void setAdvices(CopyOnWriteArrayList<BudgetAdviceDb> advices){
        this.advices.clear();
        this.advices.addAll(advices);
        this.isPaused = false;
    }

    public void removeAdvice(BudgetAdviceDb advice){
        advices.remove(advice);
        isShowingNext = false;
        // Goes back to the wait phase with a 5 s delay, so the next advice follows as it would
        // after a normal removal.
        remainingTime = 5000;
        restartTimer();
    }

    private boolean hasAdvices(){
        return advices.size() > 0;
    }

    public void restartTimer(){
        startTimer(remainingTime);
    }

    public void setRemainingTime(long remainingTime){
        this.remainingTime = remainingTime;
    }

    private void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only the showing phase is cancelled; remainingTime keeps its last tick, so restartTimer
     * resumes it.
     */
    public void cancelTimerIfShowing(){
        if(isShowingNext){
            cancelTimer();
        }
    }

    public void stopTimer(){
        cancelTimer();
    }

    public void setTimerListener(OnTimerListener onTimerListener){
        this.timerListener = onTimerListener;
    }

    /**
     * Returns true when the top activity's class name equals any of the given names, and false
     * when no activity is on top.
     */
    private boolean isCurrentActivity(String ... clazzNames){
        boolean isCurrentActivity = false;
        Activity topActivity = ViewManager.getInstance().getTopActivity();
        for(String clazzName : clazzNames){
            if(topActivity != null && clazzName != null && topActivity.getClass().getName().equals(clazzName)){
                isCurrentActivity = true;
                break;
            }
        }
        return isCurrentActivity;
    }

    public void setPaused(boolean isPaused){
        this.isPaused = isPaused;
    }
}
