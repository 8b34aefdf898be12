/*
 * Edit field that takes focus, moves the cursor to the end and shows the soft keyboard on any
 * touch, and that swaps its text size between a styled hint size while empty and its original size
 * once text exists. Focus gains are reported to OnFocusRequestListener; a touch that newly focuses
 * the field notifies it twice, once via onFocusChanged and once from onTouchEvent.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.tool.KeyBoardHelper;

public class AutoFocusEditText extends AppCompatEditText{

    public static final String logTag = AutoFocusEditText.class.getSimpleName();
    private float hintTextSize;
    private float originalTextSize;
    private OnFocusRequestListener focusRequestListener;

    public interface OnFocusRequestListener{
        void onFocusRequest(AutoFocusEditText focusEditText);
    }

    public AutoFocusEditText(Context context) {
        this(context,null);
    }

    public AutoFocusEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captured before the watcher is added, so it is the layout or style size that non-empty
        // text returns to.
        originalTextSize = getTextSize();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFocusEditText);
        // Styleable index 0 read as a pixel dimension; 0 means unset and turns off the hint-size
        // switch below.
        hintTextSize = typedArray.getDimension(0, 0f);
        typedArray.recycle();

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    // An empty field changes size only when a hint size is set and a hint exists;
                    // otherwise its size stays as it was.
                    if (hintTextSize != 0 && !TextUtils.isEmpty(getHint())) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX,hintTextSize);
                    }
                }else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX,originalTextSize);
                }
            }
        });
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    public void setCanFocusable(boolean canFocusable){
        setFocusable(canFocusable);
        setFocusableInTouchMode(canFocusable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch first re-enables focusability, undoing any earlier setCanFocusable(false).
        setCanFocusable(true);
        if (!isFocused()) {
            requestFocus();
        }
        if (getText() != null) {
            // Runs on every touch event, so the cursor always lands after the last character and
            // cannot be placed mid-text by tapping.
            setSelection(getText().length());
        }
        if (focusRequestListener != null) {
            focusRequestListener.onFocusRequest(this);
        }

        KeyBoardHelper.showSoftInput(this);
        // Consuming every event without calling super means the base text view's own touch
        // handling never runs.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && focusRequestListener != null) {
            focusRequestListener.onFocusRequest(this);
        }
    }

    public void setOnFocusRequestListener(OnFocusRequestListener focusRequestListener) {
        this.focusRequestListener = focusRequestListener;
    }
}
