/*
 * EditText that shrinks its text size as the text grows, so one line fits the available width, and
 * grows it back toward the starting size as the text shortens. It listens to its own edits:
 * afterTextChanged takes the parent's inner width, calls setTextScaleSize and moves the cursor to
 * the end. One first sizing runs, either from onMeasure on an exact width or else from onLayout
 * using the parent's width.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 1 文字字号根据文字总长度进行调整
 * 2 参照位置是父view
 */

public class AutoTextSizeEditText extends EditText implements TextWatcher {

    private int maxChars;
    private float currentTextSize;//编辑框的文字内容的字号
    /**
     * Text size in px at construction time. When the text shortens, the size grows back but never
     * beyond this.
     */
    private float originalTextSize;//预设的编辑框文字内容的字号
    /**
     * Makes the first sizing run once, whichever of onMeasure and onLayout gets there first.
     */
    private boolean initialized;
    private int scaleType;
    private String prefix ;
    private String suffix ;

    private int availableWidth;
    private TextPaint textPaint;
    private String textBeforeChange;
    public AutoTextSizeEditText(Context context) {
        this(context, null);
    }

    public AutoTextSizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSizeEditText);
        maxChars = a.getInteger(0,0);
        scaleType = a.getInteger(5,0);
        prefix = a.getString(1);
        suffix = a.getString(2);
        if (scaleType == 1) {
            a.getString(3);
        }

        a.recycle();
        originalTextSize = getTextSize();
        currentTextSize = originalTextSize;
        textPaint = getPaint();
    }


    @Override
    public void setFocusable(boolean focusable){
        super.setFocusable(focusable);
        if (focusable){
            requestFocus();
        } else {
            clearFocus();
        }
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode== MeasureSpec.EXACTLY&&!initialized) {
            initialized=true;
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Uses this view's own inner width. afterTextChanged uses the parent's inner width,
            // and onLayout uses the parent's full width.
            availableWidth = widthSize-getPaddingLeft() -getPaddingRight();
            Log.debug("AutoTextSizeEditText","onMeasure");
            setTextScaleSize(getText().toString());
        }

    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(!initialized){
            initialized=true;
            availableWidth = ((View)getParent()).getWidth();
            Log.debug("AutoTextSizeEditText","onMeasure");
            setTextScaleSize(getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stores the text from before the edit.
        textBeforeChange = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * TextView.setTextSize(float) takes sp, so sizes computed in px are divided by scaledDensity
     * first.
     */
    public static float pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }

    @Override
    public void afterTextChanged(Editable s) {
        View parent = (View)getParent();
        // With no parent, or one not yet laid out, the width is 0 and resizing is skipped, but the
        // cursor still moves to the end.
        availableWidth = parent == null ? 0 : parent.getWidth()- parent.getPaddingLeft() - parent.getPaddingRight();
        if(availableWidth>0){
            setTextScaleSize(s.toString());
        }
        setSelection(getText().length());
    }


    /**
     * 设置字体大小跟据所设定的整数不断变换
     */
    private void setTextScaleSize(String oldText) {
        // alpha is the measured width (plus half a text size) over chars × size, roughly the
        // average glyph width as a fraction of the size. Example: 10 chars at 40 px measuring 200
        // px give 220 / 400 = 0.55. In a 200 px width that does not fit, so the new size is 200 /
        // 11 / 0.55 ≈ 33 px, about 182 px wide.
        currentTextSize = getTextSize();
        getText().toString();
        if(StringUtil.isNotEmpty(oldText)){
            int num = oldText .length();
            float contentLin = num * currentTextSize;//文本现在的长度
            float expectedLin = textPaint.measureText(oldText) + currentTextSize / 2;//实际的文本的长度
            float alpha = expectedLin / contentLin;//实际的文本的长度是平时的多少倍
            if (expectedLin >= availableWidth) {//当文本的长度大于textView 的长度
                float px = availableWidth/(num+1.0F);
                float sp = px/alpha;
                setTextSize(pxToSp(getContext(),sp));
            }else{
                // Only grows when the text was shrunk earlier. It uses the same formula, capped at
                // originalTextSize.
                if(currentTextSize<originalTextSize) {
                    float px =availableWidth/(num+1.0F)/ alpha;
                    float sp = px>originalTextSize?originalTextSize:px;
                    setTextSize(pxToSp(getContext(), sp));
                }
            }
        }
    }

}
