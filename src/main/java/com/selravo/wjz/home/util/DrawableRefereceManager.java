/*
 * Keeps weakly held Drawables per resource id, so a drawable still strongly referenced elsewhere
 * is reused instead of being loaded again.
 */
package com.selravo.wjz.home.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存Drawable
 */
public class DrawableRefereceManager {
    private static DrawableRefereceManager instance = new DrawableRefereceManager();
    private Context context;

    private DrawableRefereceManager() {
    }

    public static DrawableRefereceManager getInstance() {
        // The context is refreshed from ComponentManager on every call, so getDrawableRef needs a
        // provider to have been set first.
        instance.context = ComponentManager.getInstance().getContext();
        return instance;
    }

    public ConcurrentHashMap<Integer, WeakReference<Drawable>> drawableRefs =
            new ConcurrentHashMap<>();

    public WeakReference<Drawable> getDrawableRef(int resId) {
        WeakReference<Drawable> drawableWeakReference = drawableRefs.get(resId);
        // An entry that is missing, or whose Drawable was collected, is reloaded and replaces the
        // old reference. The returned reference can still be cleared later, so its get() can
        // return null.
        if (drawableWeakReference == null || drawableWeakReference.get() == null) {
            drawableWeakReference = new WeakReference<Drawable>(
                    context.getResources().getDrawable(resId));
            drawableRefs.put(resId, drawableWeakReference);
        }
        return drawableWeakReference;
    }
}
