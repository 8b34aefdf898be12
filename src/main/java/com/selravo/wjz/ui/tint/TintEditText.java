/*
 * An AppCompat edit text that takes part in theme tinting, with the same reflective cursor
 * recoloring as TintClearEditText. Its default type 0 tints both the text and the cursor, and
 * applyCursorTint is public here. The constructor sets a font from the assets and applies the
 * current theme color at once.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.utils.ImageUtil;

import java.lang.reflect.Field;

public class TintEditText extends AppCompatEditText implements TintText {

    private int tintType;

    public TintEditText(Context context)
	{
        this(context, null);
    }

    public TintEditText(Context context, AttributeSet attrs)
	{
        this(context, attrs, 0);
    }

    public TintEditText(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        //默认设置为0，全部染色
        tintType = ta.getInt(0, 0);
        ta.recycle();

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));
        // Applies the theme color at construction, before any applyThemeTint pass.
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

    private void applyTintType()
	{
        switch (tintType) {
            // Type 1 tints the text only and type 2 the cursor only; any other value, including
            // the default 0, tints both.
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

    public void applyCursorTint(@ColorInt int color) {
        try {
            // Reads TextView's cursor resource id and the Editor's cursor drawable array. A resId
            // of 0 leaves the cursor untouched.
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
                    Drawable newDrawable = ImageUtil.tintDrawable(drawable, color);
                    // The same tinted drawable fills both slots of the cursor array.
                    drawableResField.set(editor, new Drawable[]{newDrawable, newDrawable});
                }
            }
        } catch (NoSuchFieldException e) {
            // Missing fields or blocked access are only printed, and the cursor keeps its current
            // color.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
