/*
 * A checked text view that restyles itself from a theme_type attribute read at construction. Type
 * 0 gets an outlined background and text in the theme color and is set checked. Type 1 gets a
 * filled background from the dark and normal theme colors, with white text. Any other value leaves
 * the XML look alone. The colors are read from ThemeMenager statics each time, so refresh picks up
 * a changed theme. Every setChecked call is forwarded to one optional listener.
 */
package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.selravo.wjz.basicres.R;
import com.selravo.wjz.basicres.manager.ThemeMenager;

public class ThemeTextView extends AppCompatCheckedTextView {

    private Context context;
    private int themeType;
    private OnCheckedChangeListener listener;

    /**
     * Corner radius in pixels, passed to both background drawables. When theme_radius is absent it
     * falls back to the dp_4 dimension.
     */
    private int radius;

    public interface OnCheckedChangeListener{
        void onCheckedChanged(AppCompatCheckedTextView buttonView, boolean isChecked);
    }

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        // The -1 default means applyTheme matches neither branch, so the view keeps its XML
        // background and text color.
        themeType = array.getInteger(R.styleable.ThemeTextView_theme_type, -1);
        radius = array.getDimensionPixelSize(R.styleable.ThemeTextView_theme_radius, context.getResources().getDimensionPixelSize(R.dimen.dp_4));
        // applyTheme runs before theme_color is read, so a nonzero theme_color overrides the text
        // color set by types 0 and 1. The background is left as the theme set it.
        applyTheme();

        int color = array.getColor(R.styleable.ThemeTextView_theme_color, 0);
        // Zero is the default and is treated as unset, so an explicit fully transparent black
        // color is ignored too.
        if(color != 0){
            this.setTextColor(ThemeMenager.createColorStateList(color));
        }
        array.recycle();
    }


    public void applyTheme() {
        if(themeType == 0){
            setBackgroundDrawable(ThemeMenager.createFrameBackgroundDrawable(ThemeMenager.getThemeColor(),2, radius));
            this.setTextColor(ThemeMenager.createColorStateList(ThemeMenager.getThemeColor()));
            // On a refresh this also fires the listener if one has been set. During construction
            // no listener exists yet.
            setChecked(true);
        }else if(themeType == 1){
            setBackgroundDrawable(ThemeMenager.createBackgroundDrawable(ThemeMenager.getThemeDarkColor(), ThemeMenager.getThemeColor(), radius));
            this.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /** Takes on the current theme again. */
    public void refresh() {
        applyTheme();
    }

    /**
     * The listener is called on every call, even when the state does not change. It runs after the
     * super update, so isChecked() already holds the new value.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if(listener != null){
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }
}
