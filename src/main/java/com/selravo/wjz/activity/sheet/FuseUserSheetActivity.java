/*
 * Shows the sheet-merge screen, building its presenter in onCreate. Only when that presenter
 * reports itself enabled does the screen hand it to the base class and wire the merge button, and
 * onClick then routes taps on that button to the presenter's startFuse.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.presenter.sheet.FuseUserSheetPresenter;
import com.selravo.wjz.basicres.view.NavigationBar;

public class FuseUserSheetActivity extends BaseSwipeBackActivity implements View.OnClickListener, IView {
    private FuseUserSheetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FuseUserSheetPresenter(this);
        if (mPresenter.isEnabled()) {
            setPresenter(mPresenter);
            // The listener is set only inside the enabled branch, so a disabled presenter leaves
            // the button without a listener and onClick never fires for it.
            getView(R.id.tv_merge).setOnClickListener(this);
        }

    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fuse_user_sheet;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar _Bar, int fromType) {
        _Bar.setLeftIcon(R.drawable.ic_back_white);
        _Bar.setTitle(R.string.merge_sheet);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_merge:
                mPresenter.startFuse();
                break;
        }
    }
}
