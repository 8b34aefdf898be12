/*
 * Draws the keyboard as usual, then paints over one key chosen by index: a filled rectangle in its
 * normal or pressed colour, then the key's icon centred on it or, with no icon, its label in
 * white. setCustomPositionBackground picks the key and colours and redraws all keys. An index
 * below 0 or past the last key draws nothing extra.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

/**
 * The number keyboard; one key (the confirm key) can have its own background colours, normal
 * and pressed, drawn under its label.
 */
public class MyKeyboardView extends KeyboardView {

    /**
     * -1 means no key is custom-drawn until setCustomPositionBackground is called.
     */
    private int customIndex = -1;
    private int customNormal;
    private int customPressed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreviewEnabled(false);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPreviewEnabled(false);
    }

    public void setCustomPositionBackground(int index, int normalColor, int pressedColor) {
        customIndex = index;
        customNormal = normalColor;
        customPressed = pressedColor;
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || customIndex < 0) {
            return;
        }
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (customIndex >= keys.size()) {
            return;
        }
        Keyboard.Key key = keys.get(customIndex);
        paint.setColor(key.pressed ? customPressed : customNormal);
        // Key positions are relative to the keyboard, so the view's padding is added to get canvas
        // coordinates.
        int left = key.x + getPaddingLeft();
        int top = key.y + getPaddingTop();
        canvas.drawRect(left, top, left + key.width, top + key.height, paint);
        if (key.icon != null) {
            int w = key.icon.getIntrinsicWidth();
            int h = key.icon.getIntrinsicHeight();
            // Centres the icon at its intrinsic size, e.g. a 24-wide icon in a 120-wide key starts
            // 48 past the key's left edge.
            int x = left + (key.width - w) / 2;
            int y = top + (key.height - h) / 2;
            key.icon.setBounds(x, y, x + w, y + h);
            key.icon.draw(canvas);
        } else if (key.label != null) {
            paint.setColor(0xFFFFFFFF);
            // Label size is a third of the key height, e.g. 30 for a 90-pixel key.
            paint.setTextSize(key.height / 3f);
            paint.setTextAlign(Paint.Align.CENTER);
            String label = key.label.toString();
            paint.getTextBounds(label, 0, label.length(), bounds);
            // drawText takes a baseline; adding the text's bound height and halving centres it,
            // e.g. top 0, key height 90 and bounds height 20 give baseline 55.
            canvas.drawText(label, left + key.width / 2f, top + (key.height + bounds.height()) / 2f, paint);
        }
    }
}
