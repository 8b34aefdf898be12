/*
 * Shows digits split into space-separated groups (four by default), with a clear icon at the right
 * edge. A text watcher reformats on each change and guards against the setText it triggers. It
 * then updates the icon and passes the text, with spaces removed, to a client listener. The same
 * stripped text is sent with status false when focus is lost. A tap on the icon area empties the
 * field.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;

public class BankEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * Number of digits per group; it can be overridden by attribute index 1 of BankEditText.
     */
    public int                        groupSize           = 4;                             //4,4,4,4
    public SetOnTextChange            textChangeListener;
    private boolean                groupingEnabled     = true;                          //分割可用
    private String                    currentText;                                         // text的传入地
    /**
     * Set to true just before formatText calls setText. The watcher call caused by that setText
     * then only resets it, which stops endless reformatting.
     */
    private boolean                ignoreTextChange    = false;                         // 输入变化的控制
    private Drawable                clearIcon;
    private String                    formattedText       = "";                            //仅保存format的String

    public BankEditText(Context context) {
        this(context, null);
    }

    public BankEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    //初始化全局变量必要属性， listeners
    private void initAttributes(AttributeSet attrs) {
        setSingleLine();
        setFocusable(true);
        setFocusableInTouchMode(true);
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.BankEditText);
        groupingEnabled = ta.getBoolean(0, groupingEnabled);
        groupSize = ta.getInt(1, groupSize);
        ta.recycle();
        clearIcon = getResources().getDrawable(R.drawable.clear);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set here or
        // the icon would have no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setupListeners();
    }

    //初始化内建分离语句
    private void setupListeners() {
        addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else {
                    // When grouping is off the flag stays false and formatText does nothing, so
                    // every change is handled directly.
                    ignoreTextChange = groupingEnabled;
                    formatText(s, before);
                    updateClearIcon();
                    if (textChangeListener != null) {
                        String fuckText = getText().toString().replaceAll(" ", "");
                        textChangeListener.ontextChangedMethod(fuckText, true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // A View holds a single focus listener, so a later setOnFocusChangeListener call would
        // replace this one.
        super.setOnFocusChangeListener(this);
    }

    //从client端传入listener 初始化内建listener与传出listener
    public void setOnTextChangeListener(SetOnTextChange listener) {
        textChangeListener = listener;
    }

    //格式化text中的空格获得正确的selection的原理是通过当前变化的text
    private void formatText(CharSequence s, int post) {//s同输入前text 同输入后
            if (groupingEnabled) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
                currentText = s.toString();
                formattedText = s.toString();
                currentText = currentText.replace(" ", "");
                // Up to 19 digits are regrouped. Example with groups of 4: "123456789" becomes
                // "1234 5678 9". The strict "<" in the loop stops a trailing space, so "12345678"
                // becomes "1234 5678".
                if (currentText != null && currentText.length() <= 19) {
                    formattedText = "";
                    int i = 0;
                    while (i + groupSize < currentText.length()) {
                        formattedText += currentText.substring(i, i + groupSize) + " ";
                        i += groupSize;
                    }
                    formattedText += currentText.substring(i, currentText.length());
                } else
                    formattedText = formattedText.substring(0, formattedText.length() - 1);
                // Read before setText, because setText moves the cursor.
                int curSel = getSelectionStart();
                setText(formattedText);
                adjustSelection(post, curSel);
            }
    }

    //调整编辑框中光标位置
    private void adjustSelection(int post, int selectionStart) {
        try {
            if (selectionStart + 1 < formattedText.length()) {
                if (post == 0) {
                    if (selectionStart % (groupSize + 1) == 0) {
                        setSelection(selectionStart + 1);
                    } else
                        setSelection(selectionStart);
                } else if (post == 1) {
                    setSelection(selectionStart);
                }
            } else {
                setSelection(formattedText.length());
            }
        } catch (Exception ignored) {
        }
    }

    private void updateClearIcon() {//假设不可见则清空
        // currentText is only refreshed by formatText, so this reflects the last grouped text.
        if (currentText != null && currentText.length() > 0) {
            setEditTextIcon(null, null, clearIcon, null);
        } else
            setEditTextIcon(null, null, null, null);
    }

    /*against the default clear method*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isEnabled() && null != getCompoundDrawables()[2]) {
                // 相对于整个View的坐标
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The icon's touch area runs horizontally from width minus total right padding to
                // width minus right padding. Vertically it is a band of the drawable's height,
                // centred in the view.
                int isInnerWidth = getWidth() - getTotalPaddingRight();
                int drawableHeight = getCompoundDrawables()[2].getBounds().height();
                int heightTop = (getHeight() - drawableHeight) / 2;
                boolean isInnerHeight = (y > heightTop && y < (heightTop + drawableHeight));
                boolean isInnerWidth_XY = (x > isInnerWidth && x < (getWidth() - getPaddingRight()));
                if (isInnerWidth_XY && isInnerHeight) {
                    setText("");
                }
            }
        }

        // The event still goes to the default handling, so cursor placement and focus keep
        // working.
        return super.onTouchEvent(event);
    }

    //将当前输出的内容传出给主Activity处理
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (textChangeListener != null) {
                String fuckText = getText().toString().replaceAll(" ", "");
                textChangeListener.ontextChangedMethod(fuckText, hasFocus);
            }
        }
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The icon shows only while the view is focused and holds text.
        if (focused && (currentText != null && currentText.length() > 0)) {
            setEditTextIcon(null, null, clearIcon, null);
        } else
            setEditTextIcon(null, null, null, null);

        invalidate();
    }

    public void setEditTextIcon(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawables(left, top, right, bottom);
    }

    public interface SetOnTextChange {
        void ontextChangedMethod(String code, boolean status);
    }
}
