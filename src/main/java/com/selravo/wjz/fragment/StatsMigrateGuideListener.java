/*
 * A one-shot layout listener: after view's first layout it posts a check and shows the
 * stats-migrate guide on view if fragment.isBillAddInputShown() is true; both fields must be set
 * before it is registered.
 */
package com.selravo.wjz.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.selravo.wjz.logic.GuideHelper;
import com.lanrovan.wjz.tool.AppUtil;

class StatsMigrateGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    View view;
    AccountFragment fragment;

    @Override
    public void onGlobalLayout() {
        view.post(() -> {
            if (fragment.isBillAddInputShown()) {
                GuideHelper.showStatsMigrateGuide(fragment.getThisActivity(), view);
            }
        });
        AppUtil.removeOnGlobalLayoutListener(view, this);
    }
}
