/*
 * Shows the screen where the user picks a template for a new account sheet; it can be opened
 * through the router path "app-wjz/addSheet" with an "is_can_back" flag. When that flag is false,
 * the screen turns off swipe-back, hides the back icon and swallows the back key, so the user
 * cannot leave without choosing. On creation it reports a page event, posts a splash-ad click
 * event of type 4 and passes the intent to the navigation helper. The presenter is attached once
 * the decor view has posted.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.SplashAdHelper;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.presenter.AddSheetPresenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.WjzUtil;

/**
 * Desp:  新建一个账本
 */
@Router(value = {"app-wjz/addSheet"}, booleanParams = "is_can_back")
public class AddSheetActivity extends BaseSwipeBackActivity implements View.OnClickListener, IView {

    private AddSheetPresenter mPresenter;
    // Defaults to true, so leaving the screen is allowed unless the intent turns it off.
    private boolean isCanBack;

    public AddSheetActivity() {
        isCanBack = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that any base-class setup run during that call already
        // sees the real flag; if the extra is missing, the value is true.
        isCanBack = getIntent().getBooleanExtra("is_can_back", true);
        super.onCreate(savedInstanceState);
        SkyLineManager.create(false).send("wjz_sheetsdd_page", "记账场景选择页");
        mPresenter = new AddSheetPresenter(this);
        // With no way back, the swipe gesture would be the only way out, so it is disabled as
        // well.
        setSwipeBackEnable(isCanBack);
        new SplashAdHelper.SplashAdClickEvent.Builder().setType(4).build().post();
        WjzUtil.handleNavIntent(this, getIntent());
    }

    @Override
    protected void initAfterDecorViewPost() {

        if (mPresenter != null)
            setPresenter(mPresenter);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    // Any view that uses this listener opens the login screen; the view's id is not checked.
    @Override
    public void onClick(View v) {
        IntentUtil.startActivity(this, LoginActivity.class);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        if (isCanBack)
            bar.setNavigationIcon(R.drawable.ic_back_white);
        bar.setTitle(R.string.select_template);
    }

    // When leaving is not allowed, the back key returns true without calling super, so the
    // activity stays open. For example, KEYCODE_BACK with isCanBack false yields true, while other
    // keys still go to super.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isCanBack)
            return super.onKeyDown(keyCode, event);

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_templete;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the page event again each time the screen returns to the foreground, not only on
        // creation.
        SkyLineManager.create(false).send("wjz_sheetsdd_page", "记账场景选择页");
    }
}
