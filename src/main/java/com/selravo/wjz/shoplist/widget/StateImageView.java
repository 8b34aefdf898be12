/*
 * Image view that tells a listener only when its enabled state actually changes, and sets its
 * alpha to 1 or 0.4 by that state on every setEnabled call.
 */
package com.selravo.wjz.shoplist.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image view that reports changes of its enabled state and dims itself while disabled.
 */
public class StateImageView extends AppCompatImageView {

    public interface OnEnableStateChangeListener {
        void onEnableStateChanged(View v, boolean enabled);
    }

    private OnEnableStateChangeListener enableStateChangeListener;

    public StateImageView(Context context) {
        this(context, null);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEnableStateChangeListener(OnEnableStateChangeListener listener) {
        this.enableStateChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Read before super.setEnabled, because afterwards isEnabled already returns the new value
        // and the change could not be detected.
        boolean changed = enabled != isEnabled();
        super.setEnabled(enabled);
        // Alpha is set even when the state did not change, so calling setEnabled(false) twice
        // keeps the view at 0.4 while notifying the listener only once.
        setAlpha(enabled ? 1f : 0.4f);
        if (changed && enableStateChangeListener != null) {
            enableStateChangeListener.onEnableStateChanged(this, enabled);
        }
    }
}
