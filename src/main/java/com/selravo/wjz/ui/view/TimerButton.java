/*
 * Turns a TintTextView into a countdown button: once timerPending is set through setClick, the
 * next setEnabled call starts a java.util.Timer whose task posts one message a second to handler.
 * handler shows the remaining seconds, keeps the button disabled and, at zero, restores
 * defaultText, re-enables the button if setTextContent asked for it and calls cancelTimer.
 * cancelTimer resets timerRunning, timerPending and remainingSeconds and tells the OnTimerListener
 * the countdown has finished. setPhoneBackTime should come before a start, since it also resets
 * remainingSeconds.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintTextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends TintTextView {
	/**
	 * Full countdown length in seconds; a direct write does not change remainingSeconds until the
	 * next reset by cancelTimer or the finish branch.
	 */
	public int countdownSeconds = 60;
	
	private final int defaultSeconds = 60;
	private final int maxSeconds = 60 * 2;
	
	private Timer timer;
	
	/**
	 * Copied at construction; setPhoneBackTime, cancelTimer and the finish branch of the handler keep it
	 * in step with countdownSeconds.
	 */
	private int remainingSeconds = countdownSeconds;
	private MyTimerTask timerTask;
	/**
	 * Set by setClick(true) to request a countdown; while true, setEnabled keeps the view
	 * disabled.
	 */
	private boolean timerPending = false;
	private boolean timerRunning = false;

	private String contentText = "";
	private boolean keepColor = false;

	//倒计时结束后恢复的文本
	private String defaultText;

	private Context context;

	//用于恢复是否可用
	private boolean restoreEnabled;
	
	/**
	 * This constructor sets context and defaultText so that ticks and the finish step can use them.
	 */
	public TimerButton(Context context) {
		super(context, null);
		this.context = context;
		defaultText = context.getString(R.string.get_auth_code);
	}

	/**
	 * Unlike the one-argument constructor, this one also shows defaultText in white and applies
	 * the themed background from getDrawableRef.
	 */
	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		defaultText = context.getString(R.string.get_auth_code);
		setText(this.context.getString(R.string.get_auth_code));
		setTextColor(android.graphics.Color.WHITE);
		setTintBackground(getDrawableRef());
	}
	
	 public void setPhoneBackTime(boolean isPhone){
		 // 手机60秒，其他120秒
		countdownSeconds = isPhone ? defaultSeconds : maxSeconds;
		remainingSeconds = countdownSeconds;
	}

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's looper and the
	 * Timer thread's ticks are applied there. With countdownSeconds 60, ticks show 60 down to 1
	 * and report 60000 down to 1000 ms; the 61st tick sees 0, reports 0 and finishes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (TimerButton.this == null) {
				return;
			}
			if(timerListener != null){
				timerListener.onTimer(remainingSeconds * 1000);
			}
			if (remainingSeconds > 0) {
				setText(String.format(context.getString(R.string.send_agein),"" +remainingSeconds));
				remainingSeconds = remainingSeconds - 1;
				setEnabled(false);
			} else {
				timerRunning = false;
                timer.cancel();
				remainingSeconds = countdownSeconds;
				// timerPending is cleared before setEnabled so the re-enable below is not masked;
				// without restoreEnabled the button stays disabled from the ticks.
				timerPending = false;
				setText(defaultText);
				if(restoreEnabled) {
					setEnabled(restoreEnabled);
				}
				// Clears the Timer and task, fires onTimerFinish because timerTask is still set,
				// and drops any tick messages already queued.
				cancelTimer();
			}
		};
	};
	
	public boolean isTimerRunning(){
		return timerRunning;
	}
	
	public void setButtonNotChangeColor() {
		keepColor = true;
	}

	public void setClick(boolean flag){
		this.timerPending = flag;
	}

	/**
	 * restoreEnabled decides both the state now and whether the finish branch re-enables the
	 * button; the setEnabled call here can also start a pending countdown.
	 */
	public void setTextContent(String txt, boolean flag) {
		contentText = txt;
		restoreEnabled = flag;
		if(restoreEnabled){
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// While a countdown is pending or running the view stays disabled whatever enabled says.
		super.setEnabled(enabled && !timerPending);
		if(!isTimerRunning() && timerPending){// 开始计时
			// cancelTimer clears timerPending, so it is set again right after; the new Timer fires
			// at once and then every 1000 ms.
			cancelTimer();
			timerPending = true;
            timer = new Timer();
            timerTask = new MyTimerTask();
            timer.schedule(timerTask, 0, 1000);
			if (timerListener!=null) {
				timerListener.onTimerStart();
			}
			timerRunning = true;
		}
	}

	@Override
	public int getTintTextType() {
		return 3;
	}

	@Override
	public int getTintBackgroundType() {
		return 2;
	}

	@Override
	public WeakReference<Drawable> getDrawableRef() {
		// Wraps a background built by ThemeMenager from the darker theme color, the theme color
		// and a four_dp pixel padding.
		int padding = getResources().getDimensionPixelSize(R.dimen.four_dp);

		return new WeakReference<Drawable>(ThemeMenager.backgroundDrawable(
				ThemeMenager.darkerThemeColor(),
				ThemeMenager.themeColor(),
				padding)
		);
	}

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
            handler.sendEmptyMessage(0);
		}
	}

	/**
	 * onTimerFinish fires only when a task existed, so calling this while idle notifies no
	 * listener.
	 */
	public void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
			if (timerListener!=null) {
				timerListener.onTimerFinish();
			}
            timerTask=null;
        }
        handler.removeCallbacksAndMessages(null);
		timerRunning = false;
		timerPending = false;
		remainingSeconds = countdownSeconds;
	}
	
    public interface OnTimerListener {
        void onTimerStart();
        void onTimer(long miniSeconds);
        void onTimerFinish();
    }
    
    private OnTimerListener timerListener;
    /**
	 * 设置定时器监听器
	 */
    public void setOnTimerListener(OnTimerListener listener){
    	timerListener = listener;
    }
}
