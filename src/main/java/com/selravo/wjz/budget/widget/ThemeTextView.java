/*
 * Checkable text view styled with ThemeMenager theme colors. The constructor reads a theme type,
 * corner radius and optional tint color from styleable indices 0 to 2, applies the theme, then
 * lets a set tint replace the text color. Every setChecked call, even one repeating the current
 * state, is passed to OnCheckedChangeListener.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.ThemeMenager;

/**
 * 预算年费月周切换TextView
 */
public class ThemeTextView extends AppCompatCheckedTextView{
    private int themeType;
    private int cornerRadius;
    private OnCheckedChangeListener checkedChangeListener;
    private Context context;

    public interface OnCheckedChangeListener{
        void onCheckedChanged(AppCompatCheckedTextView checkableTextView,boolean isChecked);
    }

    public ThemeTextView(Context context) {
        this(context,null);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        // Default -1 matches neither branch of applyTheme, leaving background and text color from
        // the layout.
        themeType = typedArray.getInteger(0, -1);
        cornerRadius = typedArray.getDimensionPixelSize(1,
                context.getResources().getDimensionPixelSize(R.dimen.dp_4));

        // Runs before the tint is read, so a nonzero tint color overrides the text color chosen
        // here.
        applyTheme();

        int checkableTintColor = typedArray.getColor(2,
                0);
        if (checkableTintColor != 0) {
            setTextColor(ThemeMenager.checkableTint(checkableTintColor));
        }

        typedArray.recycle();
    }


    public void applyTheme() {
        // Type 0 gives a framed background and checkable tint in the theme color and starts
        // checked; type 1 gives a background from darkerThemeColor and themeColor with white text.
        // When this runs from the constructor no listener is set yet, so that setChecked fires no
        // callback.
        if(themeType == 0){
            setBackgroundDrawable(ThemeMenager.frameBackground(ThemeMenager.themeColor(), 2,cornerRadius));
            setTextColor(ThemeMenager.checkableTint(ThemeMenager.themeColor()));

            //设置为true，其实默认的背景色和字体
            setChecked(true);
        }else if (themeType == 1) {
            final int theme = ThemeMenager.darkerThemeColor();
            final int themePressed = ThemeMenager.themeColor();

            setBackgroundDrawable(ThemeMenager.backgroundDrawable(theme,themePressed,cornerRadius));
            setTextColor(context.getResources().getColor(R.color.white));

        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this,checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
