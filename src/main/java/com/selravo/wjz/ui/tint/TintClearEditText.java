/*
 * An edit text with a clear button that takes part in theme tinting. At construction it reads its
 * tint type, sets a font from the assets and tints itself with the current theme color. tintView
 * later recolors it through the TintText methods. The cursor is recolored by reaching into
 * TextView's private cursor fields through reflection.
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
import com.selravo.wjz.ui.view.ClearEditText;
import com.selravo.wjz.basicres.utils.ImageUtil;

import java.lang.reflect.Field;

/**
 * 描述 : 输入框光标变色
 */

public class TintClearEditText extends ClearEditText implements TintText {

    private int tintType;

    public TintClearEditText(Context context) {
        this(context, null);
    }

    public TintClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        //默认设置为2，只给光标染色
        tintType = ta.getInt(0, 2);
        ta.recycle();

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));
        // Tints with the theme color at construction, so the view is themed before any
        // applyThemeTint pass reaches it.
        applyTintType();

        setFocusableInTouchMode(true);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {
        applyCursorTint(color);
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public int getTintTextType() {
        return tintType;
    }

    private void applyTintType() {
        switch (tintType) {
            // Type 1 tints the text only and type 2 the cursor only; any other value tints both.
            case 1:
                setTintTextColor(ThemeMenager.themeColor());
                break;
            case 2:
                setTintCursorColor(ThemeMenager.themeColor());
                break;
            default:
                setTintTextColor(ThemeMenager.themeColor());
                setTintCursorColor(ThemeMenager.themeColor());
                break;
        }
    }

    private void applyCursorTint(@ColorInt int color) {
        try {
            // Reads the cursor drawable resource id that TextView keeps, then the Editor's cursor
            // drawable array. A resId of 0 gives nothing to tint and leaves the cursor as it is.
            Field drawableResId = TextView.class.getDeclaredField("mCursorDrawableRes");
            drawableResId.setAccessible(true);
            int resId = drawableResId.getInt(this);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(this);
            Field drawableResField = editor.getClass().getDeclaredField("mCursorDrawable");
            drawableResField.setAccessible(true);
            if (resId > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
                if (drawable != null) {
                    Drawable newTextCursorDrawable = ImageUtil.tintDrawable(drawable, color);
                    // Both array slots get the same tinted drawable.
                    drawableResField.set(editor, new Drawable[]{newTextCursorDrawable, newTextCursorDrawable});
                }
            }
        } catch (NoSuchFieldException e) {
            // Missing fields or blocked access are only printed, so the cursor keeps its current
            // color.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
