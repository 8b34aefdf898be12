/*
 * RelativeLayout pairing an AutoTextSizeText, built from this layout's own attributes, with a thin
 * coloured View used as a cursor at the right edge; the text sits to the cursor's left. Most text,
 * focus and enable calls are forwarded to the inner text view. start() makes the text focusable
 * and runs a 1 s Timer whose ticks go through a Handler to show the cursor. stop() cancels the
 * timer and task, drops pending messages and hides the cursor. The tick handler never hides the
 * cursor, so it stays visible from the first tick until stop().
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoTextSizeEditTextLayout extends RelativeLayout {

    private AutoTextSizeText textView;

    private final int defaultColor = 0xFF888888;


    private final int tickMessage = 1;
    private final int cursorMessage= 2;


    /**
     * Created without a Looper, so it runs on the constructing thread, the UI thread for views.
     */
    private Handler handler;
    private View cursor;
    private Timer timer = null;
    private MyTimeTask timerTask;

    public AutoTextSizeEditTextLayout(Context context) {
        this(context, null);
    }

    public AutoTextSizeEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextSizeEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both cursorMessage and the timer's tickMessage show the cursor.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case tickMessage:
                    case cursorMessage:
                        cursor.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        };
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSizeEditTextLayout);
        // Attribute 0 is the cursor height in px; the default 0 gives a zero-sized cursor.
        // Attribute 1 is the cursor colour, grey by default.
        float cursorSize = a.getDimension(0, 0);

        int cursorColor = a.getColor(1,defaultColor);

        a.recycle();

        RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        etParams.addRule(CENTER_VERTICAL);

        // The width is a tenth of the height, by integer division: a 40 px cursor is 4 × 40.
        RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(((int)cursorSize/10),((int)cursorSize));
        cursorParams.addRule(CENTER_VERTICAL);
        cursorParams.addRule(ALIGN_PARENT_RIGHT);
        cursor = new View(context);
        cursor.setId(R.id.v_cursor);
        cursor.setLayoutParams(cursorParams);
        cursor.setBackgroundColor(cursorColor);
        cursor.setVisibility(View.GONE);

        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvParams.addRule(CENTER_VERTICAL);
        tvParams.addRule(LEFT_OF,R.id.v_cursor);
        // Shares this layout's attributes and default style, so text attributes in XML apply to
        // the inner view.
        textView = new AutoTextSizeText(context, attrs, defStyleAttr);
        textView.setPadding(0,0,0,0);
        textView.setBackgroundColor(0x00000000);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(tvParams);
        textView.setId(R.id.et_text);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
        // The LEFT_OF rule resolves by id, so adding the cursor after the text still positions the
        // text correctly.
        addView(cursor);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    public boolean hasFocusable() {
        return textView.hasFocusable();
    }



    public void setEllipsize(TextUtils.TruncateAt str){
        textView.setEllipsize(str);
    }


    /**
     * Only the inner view's focusability changes; this layout's own flag is untouched.
     */
    @Override
    public void setFocusable(boolean focusable){
        textView.setFocusable(focusable);
    }


    public void setTypeface(Typeface tf){
        textView.setTypeface(tf);
    }
    public void setText(CharSequence text){
        textView.setText(text);
    }
    public void setTextColor(int color){
        textView.setTextColor(color);
        // Keeps the cursor the same colour as the text.
        cursor.setBackgroundColor(color);
    }

    public Editable getText(){
        return textView.getText();
    }
    public EditText getEditText(){
        return textView;
    }
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener){
        textView.setOnTouchListener(onTouchListener);
        // The same listener gets touches from both the inner view and the layout.
        super.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean hasFocus(){
        return textView.hasFocus();
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        textView.setEnabled(enabled);

    }




    public void start() {
        // Acts only while the text is not focusable. stop() does not reset that, so start() after
        // stop() does nothing unless setFocusable(false) is called first.
        if(!textView.isFocusable()) {
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new MyTimeTask();
            // The first tick is immediate, so the cursor shows almost at once.
            timer.schedule(timerTask, 0, 1000);
        }
    }
    private class MyTimeTask extends TimerTask
    {
        @Override
        public void run()
        {

            // Runs on the Timer thread; the message moves the visibility change onto the UI
            // thread.
            handler.sendEmptyMessage(tickMessage);
        }
    }




    public void stop(){

        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Drops ticks already queued, so one posted just before the cancel cannot show the cursor
        // again after it is hidden.
        handler.removeCallbacksAndMessages(null);
        cursor.setVisibility(View.GONE);
    }


}
