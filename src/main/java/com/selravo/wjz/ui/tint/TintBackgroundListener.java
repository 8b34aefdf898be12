/*
 * Supplies the drawable that a tinted view restores as its background.
 */
package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public interface TintBackgroundListener
{
	WeakReference<Drawable> getDrawableRef();
}
