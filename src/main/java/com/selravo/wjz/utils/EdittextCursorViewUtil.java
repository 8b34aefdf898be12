/*
 * Recolors an EditText's text cursor to the theme color by reflection into TextView and its
 * Editor. It reads the cursor drawable resource id, loads and tints that drawable, and writes the
 * tinted copy into the editor's two-slot cursor drawable array.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.basicres.utils.ImageUtil;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.ui.tint.ThemeMenager;

import java.lang.reflect.Field;

/**
 * 修改光标颜色
 */
public class EdittextCursorViewUtil {
    public static void tintCursorDrawable(EditText text) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(text);

            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(text);
            Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // A resource id of 0 means no cursor drawable is set, and the cursor is then left as
            // it is.
            if (mCursorDrawableRes > 0) {
                Drawable d = ContextCompat.getDrawable(text.getContext(), mCursorDrawableRes);
                if (d != null) {
                    Drawable tinted = ImageUtil.tintDrawable(d, ThemeMenager.themeColor());
                    // Both slots get the same tinted drawable, so whichever cursor the editor
                    // draws uses the theme color.
                    Drawable drawables[] = new Drawable[2];
                    drawables[0] = tinted;
                    drawables[1] = tinted;
                    cursorDrawableField.set(editor, drawables);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
