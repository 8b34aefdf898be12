package com.selravo.wjz.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The home card list's layout manager. Cards are added and removed while data loads, so
 * predictive item animations (which need a stable pre-layout) are off.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
