/*
 * Text view that lowers its font size one pixel at a time until the text fits a maximum width. The
 * base size (default R.dimen.dp_28) and the width come from styleable indices 0 and 1; every
 * setText recomputes from the base size before applying the text, so shorter text returns to full
 * size.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.selravo.wjz.R;

public class AutoSizeFitTextView extends AppCompatTextView{

    private float textSize;
    private int defaultTextSize;
    private int maxWidth;
    private Context context;

    public AutoSizeFitTextView(Context context) {
        this(context,null);
    }

    public AutoSizeFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.dp_28);
        textSize = defaultTextSize;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeFitTextView);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    textSize = typedArray.getDimension(index, defaultTextSize);
                    break;
                case 1:
                    maxWidth = typedArray.getDimensionPixelSize(index, 0);
                    break;
            }
        }
        typedArray.recycle();
        setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // Re-applies the current text so it is fitted now; while the superclass constructor ran,
        // textSize and maxWidth were still 0.
        setText(getText());
    }
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX,calculateFitTextSize(text));
        super.setText(text, type);
    }

    /**计算合适的textSize值
     */
    private float calculateFitTextSize(CharSequence text){
        // No text or no width limit (maxWidth 0) keeps the base size.
        if (TextUtils.isEmpty(text) || maxWidth == 0) {
            return textSize;
        }

        float tempSize = textSize;
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        // Example: base 28px, maxWidth 100 and text measuring 140px; the loop steps down to 27, 26
        // and so on until the measured width is at most 100, near 20px.
        while (paint.measureText(text.toString()) > maxWidth) {
            tempSize -= 1;
            // If not even 1px fits, the base size is returned rather than the smallest size tried.
            if (tempSize <= 0) {
                return textSize;
            }
            paint.setTextSize(tempSize);
        }
        return tempSize;
    }
}
