/*
 * An AppBarLayout that implements TinterBackground so an outside tinting mechanism can recolor it.
 * It accepts either a plain color or a drawable held by weak reference as its background. It
 * reports the background_type attribute it read at construction. The drawable reference it hands
 * out comes from an injected listener, not from itself.
 */
package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.selravo.wjz.basicres.R;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TinterBackground;
import com.lanrovan.wjz.tool.DrawableUtil;

import java.lang.ref.WeakReference;

public class TintAppBarLayout extends AppBarLayout implements TinterBackground{

    private TintBackgroundListener listener;

    /**
     * Read once from XML. It defaults to 0 when the attribute is absent and has no setter.
     */
    private int backgroundType;

    public TintAppBarLayout(Context context) {
        this(context, null);
    }

    public TintAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.tint_background_type);
        backgroundType = a.getInt(R.styleable.tint_background_type_background_type,0);
        a.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> drawable) {
        // A null reference, or one whose drawable has been collected, is ignored, so the current
        // background stays.
        if (drawable != null && drawable.get() != null) {
            DrawableUtil.setViewBackground(this,drawable.get());
        }
    }

    @Override
    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // Returns null until a listener has been set.
        return listener!=null?listener.getDrawableRef():null;
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }
}
