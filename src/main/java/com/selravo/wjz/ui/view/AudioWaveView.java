/*
 * Draws a row of vertical bars whose heights follow a volume level passed to setValue(). onMeasure
 * works out a per-bar base shape that rises from the left end to the middle and falls again, each
 * value divided by maxLevel. setValue multiplies every base value by one factor derived from the
 * level and redraws. stopped starts false, so setValue works without calling start(); stop()
 * blanks the view until start().
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;

public class AudioWaveView extends View {

    private final int defaultBarCount = 5;
    private final int defaultColor = 0xFFFF0000;

    private Paint paint;
    private int height;
    private int width;

    private float[] barHeights;
    private float barWidth;
    private int barSpacing;

    private int color;
    private int barCount;
    private int maxLevel;       // 音量最大等级
    private boolean stopped;    // 是否停止

    private float[] baseHeights;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView);
        // Attribute indices: 0 is the bar count (default 5), 1 the colour, 3 the spacing (default
        // 5 dp) and 4 maxLevel (default 20). barSpacing only sets the height of the end bars' base
        // shape, not a gap.
        barSpacing = a.getDimensionPixelSize(3, dpToPx(5));
        color = a.getColor(1,defaultColor);
        barCount = a.getInt(0,defaultBarCount);
        maxLevel = a.getInt(4,20);
        barHeights = new float[barCount];
        baseHeights = new float[barCount];
        a.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            // Bars and gaps share the width equally. 5 bars over 90 px make 9 slots of 10 px, and
            // onDraw places the bars at x 0, 20, 40, 60 and 80.
            barWidth = ((float) width) / ((barCount*2 - 1));
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            // barCount / 2 is integer division, so 5 bars give 2. With height 100, spacing 10 and
            // maxLevel 20, step is 45 and the base shape is 0.5, 2.75, 5, 2.75, 0.5.
            float max = barCount/2;
            float step = (height-barSpacing)/max;
            for (int i = 0; i < barCount; i++) {
                if (i < max){
                    baseHeights[i] = (barSpacing+step*i)/maxLevel;
                }else{
                    baseHeights[i] = (height-step*(i-max))/maxLevel;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stopped){
            canvas.drawRect(0, 0, 0, 0, paint);
        }else{
            for (int i = 0; i < barCount; i++) {
                // Centres each bar vertically.
                float top = (height - barHeights[i])/2;
                float left = i*2*barWidth;
                canvas.drawRect(left, top, left+barWidth, top+barHeights[i], paint);
            }
        }
    }

    public void setValue(int level) {
        if (!stopped) {
            // The resulting bar height is base shape × maxLevel × level / 15, so level 15 brings
            // the middle bar to the full view height (5 × 20 = 100 in the example above). Higher
            // levels make bars taller than the view.
            float newHeight = (float) maxLevel * level /15;
            for (int i = 0; i < barCount; i++) {
                barHeights[i] = baseHeights[i]*newHeight;
            }
            invalidate();
        }
    }

    public void start() {
        if (stopped) {
            this.stopped = false;
        }
    }

    public void stop() {
        if (!stopped) {
            this.stopped = true;
            invalidate();
        }
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }
}
