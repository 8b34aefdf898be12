/*
 * Makes an editable text view shrink its font as the text grows, so the text fits a maximum width
 * read from the layout attributes. The constructor records that width and the starting text size.
 * onMeasure turns scaling on when the width spec is EXACTLY and a maximum is set. After each edit,
 * afterTextChanged resizes the text while scaling is on and moves the cursor to the end. The
 * resize uses the measured width of the text against a per-character estimate, and grows the font
 * back toward the starting size once the text fits again.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 自动改变Text 大小
 */
public class AutoTextSizeText extends AppCompatEditText implements TextWatcher {
    private final int modeMin = 1;
    private final int modeMax = 2;
    private int maxTextWidth;
    /**
     * Text size in pixels taken at construction; the resize never grows the font past this value.
     */
    private float originalTextSize;
    private float currentTextSize;
    private boolean shouldScale;
    /**
     * Holds the whole text as it was just before the latest change.
     */
    private String previousText;
    private TextPaint textPaint;

    private OnLayoutChangeListener layoutChangeListener;

    public AutoTextSizeText(Context context) {
        this(context, null);
    }

    public AutoTextSizeText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextSizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(this);

        // handle attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSizeEditText);
        // Zero means no maximum, and then scaling is never turned on.
        maxTextWidth = a.getDimensionPixelSize(4, 0);
        if (maxTextWidth != 0) {
            this.setMaxWidth(maxTextWidth);
        }
        this.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        a.recycle();
        this.setCursorVisible(true);
        this.originalTextSize = getTextSize();
        this.currentTextSize = originalTextSize;

        this.textPaint = getPaint();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (focusable) {
            this.requestFocus();
        } else {
            this.clearFocus();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (maxTextWidth != 0) {
            if (widthMode == MeasureSpec.EXACTLY) {
                if (MeasureSpec.getSize(widthMeasureSpec) >= this.maxTextWidth) {
                    this.shouldScale = true;
                } else {
                    this.shouldScale = true;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public static float pxToSp(Context context, float px) {
        // setTextSize(float) reads its value as sp, so pixel sizes are divided by scaledDensity
        // first to land at that pixel size.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (shouldScale) {
            this.setTextScaleSize(s.toString());
        }
        // Keeps the caret at the end after every edit; the resize only changes the size, so it
        // does not fire this watcher again.
        setSelection(getText().length());
    }

    /**
     * The text is measured with the view's own paint. precent is the real bounds width divided by
     * textSize × length. Example: size 40px, "12345" 100px wide gives precent 100/200 = 0.5. With
     * a maximum of 90 the text overflows, so the size is 90/6 = 15, then 15/0.5 = 30px.
     */
    private void setTextScaleSize(String text) {
        currentTextSize = getTextSize();
        if (StringUtil.isNotEmpty(text)){
            int length = text.length();
            float w = currentTextSize * length;
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            float precent = rect.width() / w;
            if (rect.width() >= maxTextWidth) {
                float size = maxTextWidth / (length + 1f);
                setTextSize(AutoTextSizeText.pxToSp(getContext(), size / precent));
            } else  if (currentTextSize < originalTextSize){
                float size = maxTextWidth / (length + 1f) / precent;
                size = size > originalTextSize? originalTextSize : size;
                setTextSize(AutoTextSizeText.pxToSp(getContext(), size));
            }
        }
    }
    /**
     * Writes the width into the current layout params and reports it with the current height to
     * the registered listener, if any.
     */
    private void setLayoutWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChange(width, getLayoutParams().height);
        }
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public  interface OnLayoutChangeListener {
        void onLayoutChange(int width, int height);
    }
}
