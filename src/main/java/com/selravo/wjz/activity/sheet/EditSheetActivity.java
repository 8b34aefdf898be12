/*
 * Lets the user edit an account sheet: the presenter is created before the base setup and then
 * attached, the name field and save button are coloured with the current theme, and the name field
 * gets focus. On creation it also sends a "USER_SHEET_ACTIVITY_FINISH" broadcast. Choosing a month
 * start in the dialog goes to the presenter and then posts EventCenter(3) on the default EventBus.
 * A theme change redraws the coloured parts, and finish hands any pending edits to the presenter.
 */
package com.selravo.wjz.activity.sheet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.EditSheetPresenter;
import com.selravo.wjz.mvp.view.EditSheetView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.ui.view.LimitEditText;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * @desp: 编辑账本
 */
public class EditSheetActivity extends BaseSwipeBackActivity implements EditSheetView {

    private EditSheetPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that the presenter already exists while the base class
        // sets up the screen.
        mPresenter = new EditSheetPresenter(this);
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);

        ((LimitEditText) getView(R.id.et_sheet_name)).setPrimaryColor(ThemeMenager.themeColor());
        setViewBackground();
        requestFource();
        sendBroadcast(new Intent("USER_SHEET_ACTIVITY_FINISH"));
    }

    private void setViewBackground(){
        // Four-dp rounded background made from the theme colour and a darker shade of it; it is
        // rebuilt on theme change so the save button follows the new theme.
        final int conorRadius = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable backgroundDrawable = ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(),
                ThemeMenager.themeColor(),conorRadius);
        DrawableUtil.setViewBackground(getView(R.id.tv_save), backgroundDrawable);
    }

    /**
     * Gives the name field focus so the user can edit right away; touch focus is enabled after the
     * request so later taps keep working.
     */
    private void requestFource(){
        EditText etSheetName = getView(R.id.et_sheet_name);
        etSheetName.setFocusable(true);
        etSheetName.requestFocus();
        etSheetName.setFocusableInTouchMode(true);
    }

    /**
     * Single-choice list with selectIndex preselected. On selection, the presenter gets the item's
     * text and index first, then the event is posted, and returning true lets MaterialDialogs
     * accept the choice.
     */
    @Override
    public void showBeginOfMonthDialog(String[] items, int selectIndex) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(getString(R.string.set_begin_of_month));
        dialogBuilder.items(items);
        dialogBuilder.widgetColor(ThemeMenager.themeColor());
        dialogBuilder.itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence s) {
                mPresenter.applyBeginOfMonth(s.toString(), i);
                EventBus.getDefault().post(new EventCenter(3));
                return true;
            }
        });
        dialogBuilder.show();
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        bar.setNavigationIcon(R.drawable.ic_back_white);
        bar.setTitle(R.string.edit_sheet);
    }

    @Override
    public void themeUIChange(int themeId, int themeColor) {
        setStateBarColor();
        setViewBackground();
        ((LimitEditText) getView(R.id.et_sheet_name)).setPrimaryColor(ThemeMenager.themeColor());

    }

    @Override
    public void finish() {
        super.finish();
        mPresenter.applyPendingChanges();
    }
}
