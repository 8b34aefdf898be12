/*
 * An AutoCompleteTextView that shows a clear icon as its right compound drawable while it has
 * focus and holds text. Releasing a touch over that icon empties the text. The view registers
 * itself as its own focus and text listener; a focus listener set from outside is stored and
 * called after the icon is updated.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.selravo.wjz.R;

//通过addTextChangedListener使输入文字时显示清除按钮
public class DiyAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {

    Context context;

    private Drawable clearDrawable;// 删除按钮

    private boolean hasFocus;

    private OnFocusChangeListener focusListener;

    public DiyAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public DiyAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);

    }

    public DiyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initClearDrawable();

    }

    /**
     * Stores the listener instead of replacing the view's own, which initClearDrawable installed
     * through super.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {

        focusListener = listener;
    }

    // 初始化
    private void initClearDrawable() {

        // Index 2 is the right drawable. One set in XML is used if present, otherwise the clear
        // resource.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clear);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());

        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    // 抬起的位置落在右侧清除图标的范围内时，清空文字
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the horizontal strip between the total right padding and the
                // plain right padding, which holds the drawable, and a band of the drawable's
                // height centred vertically. For example, a 120 px tall view with a 48 px icon
                // accepts y from 36 to 84, exclusive.
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                int clearDrawAbleX0 = getCompoundDrawables()[2].getBounds().height();
                int y0 = (getHeight() - clearDrawAbleX0) / 2;
                boolean isInnerWidth = (eventX > getWidth() - getTotalPaddingRight()) && (eventX < getWidth() - getPaddingRight());
                boolean isInnerHeight = (eventY > y0) && (eventY < (y0 + clearDrawAbleX0));
                if (isInnerWidth && isInnerHeight) {
                    // Clearing runs onTextChanged, which hides the icon while focused; the event
                    // still goes on to super.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    // 设置是否可获取焦点，并隐藏删除图片
    public void setClearDrawableRightGone(boolean visable) {
        // The flag sets both focusability modes, and the icon is hidden either way.
        setFocusable(visable);
        setFocusableInTouchMode(visable);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {

        Drawable right = visible ? clearDrawable : null;

        //设置清除图标的绘制位置
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
