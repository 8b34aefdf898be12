/*
 * Picks the place of a bill through PoiPresenter, which does the lookups. The search box forwards
 * every text change to the presenter, trimmed, and permission results are forwarded as well.
 * Through the view interface the presenter shows and hides loading, toggles view visibility by id
 * and closes the screen. The presenter posts the chosen place.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.mvp.presenter.PoiPresenter;
import com.selravo.wjz.mvp.view.PoiActivityView;
import com.lanrovan.wjz.common.base.SimpleTextWatcher;

/**
 * Picks the place of a bill: nearby places, or a keyword search around the current point. The
 * chosen place goes back on the event bus (code 19).
 */
public class PoiActivity extends BaseSwipeBackActivity implements PoiActivityView {
    /**
     * Kept so the text watcher and the permission callback can reach the presenter.
     */
    private PoiPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PoiPresenter(this);
        setPresenter(mPresenter);
        // The generic getView infers EditText from the assignment.
        EditText searchInput = getView(R.id.et_search);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the presenter, including clearing the box, which sends "";
                // nothing here delays or skips keystrokes.
                mPresenter.search(s.toString().trim());
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_poi;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(R.string.poi_title);
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * The flag is passed on to the base loading view unchanged.
     */
    @Override
    public void hideLoading(boolean clearMap) {
        hideLoadingView(clearMap);
    }

    @Override
    public void showLoading(boolean clearMap) {
        showLoadingView(clearMap);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setVisibility(int resId, int visibility) {
        View view = getView(resId);
        // Ids that find no view are ignored rather than throwing.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first, then the presenter gets the same arrays and the
        // request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onPermissionResult(requestCode, permissions, grantResults);
    }
}
