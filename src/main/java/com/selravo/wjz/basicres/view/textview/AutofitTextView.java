/*
 * The fit is measured with a copy of the view's paint. Starting from the size read at
 * construction, the size drops one pixel at a time until the text fits the width inside the
 * padding or reaches half of that size. A fit runs on every text change and on every width change.
 */
package com.selravo.wjz.basicres.view.textview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 单行文字放不下时缩小字号（不小于原字号的一半），直到整行放得下。
 */
public class AutofitTextView extends AppCompatTextView {
    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is captured once here because refitText later calls setTextSize, after which
        // getTextSize would return the shrunk size instead of the ceiling.
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout getWidth is 0, so refitText returns early and onSizeChanged does the fit
        // once a width exists.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        // While the superclass constructor is still running, the width and maxTextSize are both 0.
        // This early return therefore runs before measurePaint, which is not yet assigned at that
        // point, is touched.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        // The view's paint is copied so measurements use its typeface and flags. Only the copy's
        // size is changed while searching.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Example: with a maximum of 40 px, 200 px available and text measuring 260 px at 40 px,
        // the size steps down 39, 38 and so on until the text measures at most 200 px. If it never
        // fits, the loop stops at 20 px.
        while (size > maxTextSize / 2 && measurePaint.measureText(text) > available) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
