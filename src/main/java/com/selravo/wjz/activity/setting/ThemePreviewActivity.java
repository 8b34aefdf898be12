/*
 * Previews a theme passed as the theme extra by temporarily writing its id, color and head image
 * into the current sheet and applying it, then shows a screenshot of the main screen or a pre_
 * drawable as the picture. Confirming looks the theme up in the database and posts events 41 and
 * 312 before closing. finish puts the saved originals back unless confirmation happened, and
 * always passes the sheet to changeUserSheet with 5.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.DrawableUtil;
import com.lanrovan.wjz.tool.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ThemePreviewActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    VThemeItem themeItem;

    /**
     * Sheet values saved by setPreviewTheme so finish can put them back; they stay at their
     * defaults when no theme was passed.
     */
    private long mOriginThemeId;

    private String mOriginThemeColor;

    private String mOriginThemeImage;

    NavigationBar mNavigationBar;

    /**
     * Set only after a confirmed save, so finish keeps the previewed theme instead of restoring.
     */
    private boolean mSaveClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a theme extra nothing is previewed, and initView only sets up the confirm
            // button.
            if ((themeItem = (VThemeItem) bundle.get("theme")) != null) {
                setPreviewTheme();
                setStateBarColor();
            }
        }

        initView();
    }

    private void setPreviewTheme() {
        UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
        mOriginThemeId = currentSheet.getTheme_id();
        mOriginThemeColor = currentSheet.getBg_color();
        mOriginThemeImage = currentSheet.getBg_image();
        // The originals must be read before these setters overwrite them.
        currentSheet.setTheme_id(themeItem.getId());
        currentSheet.setBg_color(themeItem.getTheme_color());
        currentSheet.setBg_image(themeItem.getTheme_img_head());
        PresenterController.getInstance().applyTheme(themeItem.getId(), themeItem.getTheme_color());

    }

    private void initView() {
        ImageView pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setTextColor(ThemeMenager.themeColor());
        tvSure.setOnClickListener(this);
        if (themeItem != null) {
            // mNavigationBar is assigned only in updateNavigationBarStyle, so that has to have run
            // before this line.
            mNavigationBar.setTitle(themeItem.getName());
            // The preview theme is applied before this, and a screenshot of a main screen found in
            // the activity stack wins over a bundled image.
            Bitmap screenshotBitmap = tryToScreenshotMainActivity();
            if (screenshotBitmap != null) {
                pic.setImageBitmap(screenshotBitmap);
            } else if (StringUtil.isNotEmpty(themeItem.getTheme_img_cover())) {
                pic.setBackgroundResource(DrawableUtil.getDrawableId("pre_" + themeItem.getTheme_img_cover()));
            } else {
                // Falls back to the theme color without its hashes, e.g. #FF8800 looks up the
                // drawable pre_FF8800.
                pic.setBackgroundResource(DrawableUtil.getDrawableId("pre_" + themeItem.getTheme_color().replaceAll("#", "")));
            }


        }
    }

    @Override
    public void onClick(View view) {
        if (themeItem != null) {
            ThemeDb themeDb = ThemeService.getInstance().getThemeById(themeItem.getId());
            // If the theme is not in the database, the click does nothing and the preview stays
            // open.
            if (themeDb != null) {
                EventBus.getDefault().post(new EventCenter(41, themeDb));
                EventBus.getDefault().post(new EventCenter(312, themeDb));
                // Set before finish so the override below sees the save and skips restoring.
                mSaveClicked = true;
                finish();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Restores only when a theme was previewed and not saved; changeUserSheet runs in every
        // case.
        restoreTheme(!mSaveClicked && themeItem != null);
    }

    private void restoreTheme(boolean restoreTheme) {
        UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
        if (restoreTheme) {
            currentSheet.setTheme_id(mOriginThemeId);
            currentSheet.setBg_color(mOriginThemeColor);
            currentSheet.setBg_image(mOriginThemeImage);
        }
        PresenterController.getInstance().changeUserSheet(currentSheet, 5);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        mNavigationBar = navigationBar;
        navigationBar.setTitle(R.string.app_name);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_theme_preview;
    }

    private Bitmap tryToScreenshotMainActivity() {
        return screenshotActivity(MainViewActivity.class.getSimpleName());
    }

    private Bitmap screenshotActivity(String activityName) {
        // Matches by simple class name and returns the first match found in the stack, or null
        // when none matches.
        for (Activity activity : ViewManager.getInstance().getActivityStack()) {
            if (activityName.equals(activity.getClass().getSimpleName())) {
                return AppUtil.takeScreenshot(activity);
            }
        }

        return null;
    }
}
