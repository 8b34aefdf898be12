/*
 * Screen of links about the app: a help page, an in-app update request, sharing, and the About
 * screen. onCreate lets the base class set up the layout, then registers this activity as the
 * click listener of four rows. onClick switches on the tapped view's id, and the update request is
 * handed off to TaskService instead of being handled here.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskAppUpdateEvent;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DialogUtil;
import com.selravo.wjz.utils.IntentUtil;

/**
 * 关于页面
 */
@Router("app-wjz/aboutUs")
public class AboutUsActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate.
     */
    Context mContext;


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int style) {
        super.updateNavigationBarStyle(navigationBar,style);
        navigationBar.setTitleText(getString(R.string.about_us));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {

        return R.layout.activity_aboutus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    private void initView(){
        getView(R.id.about_app_layout).setOnClickListener(this);
        getView(R.id.web_question_html_layout).setOnClickListener(this);
        getView(R.id.share_app_layout).setOnClickListener(this);
        getView(R.id.update_app_layout).setOnClickListener(this);
    }

    /**
     * Unchecked cast: the type the caller assigns to must match the real view, or a
     * ClassCastException is thrown at that assignment.
     */
    private <T extends View>T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.web_question_html_layout:
                // The help page opens in CommonActivity with its address under the "URL" extra.
                IntentUtil.startActivityWithExtra(this,CommonActivity.class,"URL", ApiInterface.helpUrl);
                break;
            case R.id.update_app_layout:
                requestAppUpdate();
                break;
            case R.id.share_app_layout:
                DialogUtil.showShareDialogIfNotNull(this);
                break;
            case R.id.about_app_layout:
                IntentUtil.startActivity(this,AboutActivity.class);
                break;
            case R.id.relay_account_setting_layout:
                IntentUtil.startActivity(this,AccountSettingActivity.class);
                break;
        }
    }

    /**
     * Wraps a TaskAppUpdateEvent in an intent extra under "task_type" and starts TaskService, so
     * the rest of the update work continues in the service.
     */
    private void requestAppUpdate() {
        TaskAppUpdateEvent appUpdateEvent = new TaskAppUpdateEvent(1);
        Intent intent = new Intent(this, TaskService.class);
        intent.putExtra("task_type", appUpdateEvent);
        startService(intent);
    }
}
