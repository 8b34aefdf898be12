/*
 * Hosts the theme list, creating and registering its presenter in onCreate and holding off the
 * presenter's initSizes until the decor view has been posted. Event bus delivery is turned on so
 * onEventMainThread can close the screen when an event with code 312 arrives.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.ThemePresenter;
import com.selravo.wjz.mvp.view.ThemeView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;

public class ThemeActivity extends BaseSwipeBackActivity implements ThemeView {
    private ThemePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ThemePresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar _Bar, int fromType) {
        _Bar.setTitle(R.string.sheet_theme);
        _Bar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected void initAfterDecorViewPost() {
        // The null check matters because sizing happens in this later callback and needs the
        // presenter that onCreate builds.
        if(mPresenter != null){
            mPresenter.initSizes();
        }
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Other event codes fall through the switch and are ignored.
            case 312:
                finish();
                break;
        }
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
