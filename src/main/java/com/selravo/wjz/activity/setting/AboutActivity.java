/*
 * About screen that shows the app version, styles the navigation bar, and opens the privacy policy
 * or the service terms in CommonActivity when the matching row is tapped. The injected
 * BuildConfigHolder attaches its own click handling to the logo image.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.IntentUtil;

import javax.inject.Inject;

public class AboutActivity extends BaseSwipeBackActivity  {
    @Inject
    BuildConfigHolder mBuildConfigHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Fills mBuildConfigHolder, which the logo binding at the end of this method dereferences;
        // without this call the field stays null.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        String version = HardwareUtil.getAppVersionName();
        TextView tv = (TextView) findViewById(R.id.version_app_number);
        // The version name is substituted into the R.string.version format string.
        tv.setText(String.format(getString(R.string.version), version));
        mBuildConfigHolder.bindClickListener((ImageView)findViewById(R.id.iv_logo));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int style){
        // Both named cases fall through to default, so every package name gets the same
        // theme-colored bar, title and white back icon.
        switch (getPackageName()) {
            case "com.selravo.travel":
            case "com.lanrovan.wjz.student":
            default:
                navigationBar.setBarBackgroundColor(ThemeMenager.themeColor());
                navigationBar.setTitle(R.string.about_wjz);
                navigationBar.setLeftIcon(R.drawable.ic_back_white);
                break;
        }
    }

    /**
     * Clicks arrive through the generated ViewBinder, and each row passes its web address to
     * CommonActivity under the "URL" extra.
     */
    @OnClick({R.id.yinsi_app_layout,R.id.xieyi_app_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yinsi_app_layout:
                IntentUtil.startActivityWithExtra(this,CommonActivity.class, "URL", ApiInterface.privacyUrl);
                break;
            case R.id.xieyi_app_layout:
                IntentUtil.startActivityWithExtra(this,CommonActivity.class, "URL", ApiInterface.serviceTermsUrl);
                break;
        }
    }
}
