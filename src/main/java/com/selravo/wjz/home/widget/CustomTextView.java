/*
 * Draws one line of text with its own Paint and measures itself to exactly the text's width and
 * font height, so the text fills the view from its top-left corner.
 */
package com.selravo.wjz.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.budget.tool.DimenUtil;

public class CustomTextView extends View {
    private Context context;
    private Paint paint;
    private CharSequence text;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
        // Keeps onDraw from being skipped for this plain View.
        setWillNotDraw(false);
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value goes through DimenUtil.dipToPx before reaching the Paint; only setTextContent
     * requests a new layout.
     */
    public void setTextSize(float spSize) {
        paint.setTextSize(DimenUtil.dipToPx(context, spSize));
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
    }

    public void setTextContent(CharSequence text) {
        this.text = text;
        // The measured size depends on the text, so a new measure pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            String textString=text.toString();
            float textWidth = paint.measureText(textString);
            Paint.FontMetrics fm=paint.getFontMetrics();
            RectF oval = new RectF();
            oval.set(0, 0, textWidth, fm.bottom - fm.top);// 设置个新的长方形
            // With oval.top at 0 this reduces to -fm.top, putting the font's top at y 0; e.g.
            // fm.top -30 and fm.bottom 8 give height 38 and baseline 30.
            float baselineY = (oval.top + oval.bottom - fm.bottom - fm.top) / 2;// 基线中间点的y轴计算公式
            // Centre alignment at half the width makes the text start at x 0.
            canvas.drawText(textString, textWidth / 2, baselineY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Empty text keeps the default measurement; otherwise both specs are forced to EXACTLY,
        // ignoring what the parent offered, and the width is truncated to whole pixels.
        if (TextUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredWidth = (int) paint.measureText(text.toString());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            Paint.FontMetrics fm=paint.getFontMetrics();
            int measuredHeight = (int) (fm.bottom - fm.top);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
