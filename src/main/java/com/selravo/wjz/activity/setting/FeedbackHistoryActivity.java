/*
 * Shows the feedback history screen for the app-wjz/feedBackReply route. onCreate builds a
 * FeedbackHistoryActivityPresenter around this view and registers it through setPresenter, and the
 * presenter can then reach layout views through getView.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.FeedbackHistoryActivityPresenter;
import com.selravo.wjz.mvp.view.FeedbackHistoryView;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * 反馈历史界面
 */
@Router("app-wjz/feedBackReply")
public class FeedbackHistoryActivity extends BaseSwipeBackActivity implements FeedbackHistoryView {
    private FeedbackHistoryActivityPresenter mPresneter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresneter = new FeedbackHistoryActivityPresenter(this);
        setPresenter(mPresneter);
    }

    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast: the caller picks T, so a wrong type fails with ClassCastException where
        // the result is assigned, and an id not in the layout gives null.
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int passType) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.feedback_history);
    }
}
