/*
 * Draws a vertical strip of index strings, one per equal-height band, and turns touches on the
 * strip into band selections. setWords supplies the strings and triggers a redraw.
 * dispatchTouchEvent maps the touch Y to a band and notifies the listener when the band changes.
 * The shared touching flag switches both the letter colour in onDraw and the strip background.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravo.wjz.R;

/**
 * 列表右侧竖向字母索引view
 */
public class LetterListView extends View {
    /**
     * Pixel size used in onDraw; setTextSize stores a converted pixel value here.
     */
    float textSize = 20;
    private String[] letters;
    private Paint paint;
    /**
     * -1 means no band is selected, so the first touch always differs from it and is reported.
     */
    private int lastIndex = -1;
    /**
     * These three fields hold colour resource ids, not colour values; onDraw and
     * setBackgroundResource resolve them, so the setters also expect resource ids.
     */
    private int letterColor = R.color.color_45b19e;
    private int touchBackgroundColor = R.color.color_4a9dd6;
    private int clickLetterColor = R.color.color_000000;
    private ITouchingLetterChangedListener touchListener;
    boolean touching = false;
    private final Context context;
    public interface ITouchingLetterChangedListener {
        public void OnTouchingLetterChanged(String s);
    }

    private void initPaint() {
        paint = new Paint();
    }


    public LetterListView(Context context, AttributeSet attr, int defStyleAttr){
        super(context,attr,defStyleAttr);
        this.context = context;
        initPaint();
    }
    public LetterListView(Context context, AttributeSet attr){
        this(context,attr,0);
    }

    public LetterListView(Context context) {
        this(context,null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(letters != null && letters.length > 0) {
            int singleHeight = this.getHeight();
            int width = this.getWidth();
            // Integer division: a 520 px view with 26 letters gives 20 px bands, and any remainder
            // is left blank at the bottom.
            singleHeight = singleHeight / letters.length;
            for (int i = 0; i < letters.length; i++) {
                paint.setColor(getResources().getColor(letterColor));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);

                // While a touch is in progress, every letter takes clickLetterColor, not just the
                // selected one.
                if(touching){
                    paint.setColor(getResources().getColor(clickLetterColor));
                }
                //计算居中的X
                float xpos = width / 2 - paint.measureText(letters[i]) / 2;
                // The text baseline sits at the bottom of band i, e.g. with 20 px bands letter 0
                // is drawn at y = 20 and letter 1 at y = 40.
                float ypos = singleHeight * i + singleHeight;
                canvas.drawText(letters[i],xpos,ypos, paint);
                //restore the tool
                paint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(letters != null){
            final int action = ev.getAction();
            final float y = ev.getY();
            final int oldIndex = lastIndex;
            final ITouchingLetterChangedListener listener = touchListener;
            // Maps y to a band, e.g. y = 250 in a 520 px view with 26 letters gives 12.5,
            // truncated to 12. The cast truncates toward zero, so y slightly above the top (-10)
            // still yields 0.
            final int currentIndex = (int)(y/getHeight()*letters.length);

            switch (action){
                // Only ACTION_UP ends the touch; every other action, including move and cancel,
                // goes to the default branch.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    setBackgroundResource(android.R.color.transparent);
                    lastIndex = -1;
                    invalidate();
                    break;
                default:
                    touching = true;
                    setBackgroundResource(touchBackgroundColor);
                    // The listener fires only when the band changes, so dragging within one band
                    // reports nothing more.
                    if(oldIndex != currentIndex){
                        if(currentIndex >= 0 && currentIndex < letters.length){
                            if (listener != null){
                                listener.OnTouchingLetterChanged(letters[currentIndex]);
                            }
                            lastIndex = currentIndex;
                            invalidate();
                        }
                    }
                    break;
            }
        }
        // Returns true even when letters is null, so this view consumes every touch it receives.
        return true;
    }
    public ITouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return touchListener;
    }

    public void setOnTouchingLetterChangedListener(
            ITouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }
    public void setWords(String[] arr){
        this.letters = arr;
        invalidate();
    }
    public void setLetterColor(int colorId){
        letterColor = colorId;
    }
    public void setLetterBackground(int colorId){
        touchBackgroundColor = colorId;
    }
    public void setTextSize(float sp){
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        // Uses display density with rounding, e.g. density 2 and sp 10 give (int)(20.5) = 20 px.
        // No redraw is requested, so the new size shows on the next draw.
        textSize = (int)(scaledDensity * sp + 0.5f);
    }
    public void setClickLetterColor(int colorId){
        clickLetterColor = colorId;
    }
}
