/*
 * Runs the quick-record page of the desktop widget. onCreate inflates the record bar into the page
 * and wires a RecordViewAction with its RecordLayoutManager1, the same way the sub-sheet list page
 * does. It then marks the action as coming from the widget and opens it in the mode named by
 * intent_operate_type.
 */
package com.selravo.wjz.activity.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.logic.RecordLayoutManager1;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.RecordView;
import com.selravo.wjz.ui.tint.ThemeMenager;

/**
 * 桌面小部件的快速记账: the record panel opened in voice (1) or text (2) mode, as intent_operate_type says.
 */
public class WidgetActivity extends Base implements RecordView {
    private RecordViewAction mViewAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached to rl_widget_record before the lookups below, so views inside the record layout
        // can be found by id.
        getLayoutInflater().inflate(R.layout.layout_record_button, (ViewGroup) getView(R.id.rl_widget_record), true);
        // the page is the open record panel: the bar is stretched over it, as refreshRecordView stretches it in the app
        getView(R.id.ll_bottom).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        RecordLayoutManager1 layoutManager = new RecordLayoutManager1(this);
        mViewAction = new RecordViewAction(this, layoutManager);
        layoutManager.setViewAction(mViewAction);
        mViewAction.setFromWidget(true);
        mViewAction.setPressDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor());
        mViewAction.updateLayoutState(PresenterController.getInstance().getHomeShow());
        // Without the extra, mode 1 is used.
        mViewAction.applyInputMode(getIntent().getIntExtra("intent_operate_type", 1));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_widget;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        // The title bar appears only when the launching intent sets needShowTitle.
        return getIntent().getBooleanExtra("needShowTitle", false);
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }
}
