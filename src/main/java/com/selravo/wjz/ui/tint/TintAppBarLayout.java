/*
 * An app bar that takes part in theme tinting. tintView reads its background type, then either
 * paints the theme color or restores the drawable supplied by a TintBackgroundListener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.DrawableUtil;

import java.lang.ref.WeakReference;

public class TintAppBarLayout extends AppBarLayout implements TinterBackground
{
	private TintBackgroundListener backgroundListener;
	private int tintBackgroundType;

	public TintAppBarLayout(Context context)
	{
		this(context, null);
	}

	public TintAppBarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
		// The default 0 makes tintView paint the theme color; 1 restores the listener's drawable,
		// and 2 skips tinting.
		tintBackgroundType = ta.getInt(0, 0);
		ta.recycle();
	}

	@Override
	public void setTintBackground(@ColorInt int color)
	{
		setBackgroundColor(color);
	}

	@Override
	public void setTintBackground(WeakReference<Drawable> drawableWeakReference)
	{
		// A missing or cleared reference leaves the background unchanged.
		if (drawableWeakReference != null && drawableWeakReference.get() != null)
			DrawableUtil.setViewBackground(this, drawableWeakReference.get());
	}

	@Override
	public void setTintBackgroundListener(TintBackgroundListener backer)
	{
		this.backgroundListener = backer;
	}

	@Override
	public WeakReference<Drawable> getDrawableRef()
	{
		// Without a listener this returns null, so a type 1 restore does nothing.
		return backgroundListener != null ? backgroundListener.getDrawableRef() : null;
	}

	@Override
	public int getTintBackgroundType()
	{
		return tintBackgroundType;
	}
}
