/*
 * An edit text that applies the theme colour to its text, its cursor or both when created, as
 * chosen by a type read from the TintText XML attribute. Construction reads the type, sets the
 * typeface from the fonts/font.otf asset, then calls applyTintByType, which takes its colour from
 * ThemeMenager.getThemeColor. The cursor is recoloured through reflection on TextView's private
 * editor fields.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.LimitEditText;
import com.selravo.wjz.basicres.utils.ImageUtil;

import java.lang.reflect.Field;

/**
 * 可动态应用主题的 EditText
 */
public class TintLimitEditText extends LimitEditText implements TintText {

    private int textType;

    public TintLimitEditText(Context context) {
        this(context, null);
    }

    public TintLimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // 0 when the attribute is unset, which applyTintByType treats as tinting both text and
        // cursor.
        textType = ta.getInt(0, 0);
        ta.recycle();
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");
        setTypeface(tf);
        applyTintByType();
        setFocusableInTouchMode(true);
    }

    @Override
    public int getTintTextType() {
        return textType;
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {
        applyCursorTint(color);
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    /**
     * 根据文字色系应用不同的控件色系
     */
    private void applyTintByType() {
        // 1 tints only the text, 2 only the cursor, and 0 or any other value both.
        switch (textType) {
            case 1:
                setTintTextColor(ThemeMenager.getThemeColor());
                break;
            case 2:
                setTintCursorColor(ThemeMenager.getThemeColor());
                break;
            case 0:
            default:
                setTintTextColor(ThemeMenager.getThemeColor());
                setTintCursorColor(ThemeMenager.getThemeColor());
                break;
        }
    }

    private void applyCursorTint(@ColorInt int color) {
        try {
            // Reads the cursor resource id and the editor object from TextView's private fields,
            // then looks up mCursorDrawable on the editor's own class.
            Field fCursorRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorRes.setAccessible(true);
            int cursorRes = fCursorRes.getInt(this);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(this);
            Field fCursor = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursor.setAccessible(true);
            // A resource id of 0 or less means no cursor drawable is set, so nothing is replaced.
            if (cursorRes > 0) {
                Drawable d = ContextCompat.getDrawable(getContext(), cursorRes);
                if (d != null) {
                    Drawable tint = ImageUtil.tintDrawable(d, color);
                    // The same tinted drawable fills both array slots.
                    fCursor.set(editor, new Drawable[]{tint, tint});
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
