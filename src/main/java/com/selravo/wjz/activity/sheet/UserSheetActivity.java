/*
 * Shows the full list of account books as a page without a navigation bar, with a light status bar
 * and no open or close animation. After the decor view is posted it wires close, scan and sync
 * taps, creates the AccountBookPresenter and registers a receiver that finishes the page on a
 * USER_SHEET_ACTIVITY_FINISH broadcast. The presenter drives the page back through the MainView
 * callbacks implemented here, several of which are empty. Dialogs are kept one at a time in
 * mDialog: each show call hides the previous dialog before creating the next. Button, item and
 * activity results are all forwarded to the presenter.
 */
package com.selravo.wjz.activity.sheet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.mvp.presenter.AccountBookPresenter;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.StatusBarUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserSheetActivity extends BaseActivity implements MainView, View.OnClickListener {

    private AccountBookPresenter mAccountBookPresenter;
    private BroadcastReceiver mFinishBroadcastReceiver;
    /**
     * Holds the dialog currently in use, or null after a confirm in showDialog. It is shared by
     * every dialog-building method and returned by getDialog.
     */
    private CustomPositionDialog mDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_sheet;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.color_f8f8f8));
        TextView sheetTitleTv = (TextView) findViewById(R.id.sheet_title_tv);
        sheetTitleTv.setText("全部账本");
        findViewById(R.id.account_book_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scan_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountBookPresenter.onScanClick();
            }
        });
        findViewById(R.id.sync_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountBookPresenter.onSyncClick();
            }
        });
        // The presenter is created after the three click listeners are set, but those listeners
        // read mAccountBookPresenter only at tap time, and taps are handled only after this method
        // returns.
        initUserSheetPresenter();

        mFinishBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast can arrive after the page has begun finishing, so finish is called
                // only when WjzUtil reports the activity alive.
                if (WjzUtil.isActivityAlive(UserSheetActivity.this)){
                    finish();
                }
            }
        };
        registerReceiver(mFinishBroadcastReceiver,new IntentFilter("USER_SHEET_ACTIVITY_FINISH"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created in initAfterDecorViewPost, so it is null and skipped here if
        // that callback never ran.
        if (mFinishBroadcastReceiver != null){
            unregisterReceiver(mFinishBroadcastReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations closes the page with no transition, matching the NULL
        // transition mode below.
        overridePendingTransition(0,0);
    }

    @Override
    protected void setStateBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_f8f8f8));
        }
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.NULL;
    }

    private void initUserSheetPresenter(){
        // The null check makes repeated calls keep one presenter and register it only once.
        if (mAccountBookPresenter == null){
            mAccountBookPresenter = new AccountBookPresenter(this);
            setPresenter(mAccountBookPresenter);
        }
    }

    @Override
    public void setText(int viewId, String text) {
        // A null text leaves the view unchanged, and ids that do not resolve to a TextView are
        // ignored.
        if (text == null){
            return;
        }
        View view = getView(viewId);
        if (view instanceof TextView){
            ((TextView)view).setText(text);
        }
    }

    @Override
    public void setForbiddenOpEvent(boolean isForbid) {

    }

    @Override
    public void setVisibility(int id, int vs) {
        View view = getView(id);
        // Ids with no matching view are skipped rather than failing.
        if (view != null) {
            view.setVisibility(vs);
        }
    }

    @Override
    public void themeUIChange(int id, int sidebarHeaderBottomBg) {

    }

    @Override
    public void setVoiceView(boolean b) {

    }

    @Override
    public void loadImage(int catelogIcon, String iconUrl, DisplayImageOptions option) {
        ImageView imageView = getView(catelogIcon);
        // ImageLoader fetches iconUrl and displays it in the view found by the catelogIcon id,
        // using the given options.
        ImageLoader.getInstance().displayImage(iconUrl, imageView, option);
    }

    @Override
    public void showTargetDialog(int titleId, String strMessage, int positiveId, int negativeBtn, int actionType) {

    }

    @Override
    public void showTargetDialog(int titleId, String strMessage, int positiveId, int negativeBtn, CustomPositionDialog.OnPositiveClickListener onPositiveClickListener) {

    }

    @Override
    public void showCustomViewDialog(View view, final int actionType, boolean cancelable, float dimAmount) {
        // Any earlier dialog is hidden before mDialog is replaced, so only the new one stays
        // visible.
        if (mDialog != null) {
            mDialog.hide();
        }
        mDialog = new CustomPositionDialog(this, view, 2);
        mDialog.setDialogId(actionType);
        mDialog.setOutsideCancelable(cancelable);
        // A zero dimAmount leaves the dialog's own dim setting untouched.
        if (dimAmount != 0) {
            mDialog.setDimAmount(dimAmount);
        }
        showDialog();
    }

    @Override
    public CustomPositionDialog getDialog() {
        return mDialog;
    }

    @Override
    public void showItemsDialog(String title, String[] items, final int type) {
        MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(this);
        mDialogBuilder.title(title);
        mDialogBuilder.items(items);
        mDialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence charSequence) {
                // which is the zero-based index of the chosen entry, passed together with the type
                // captured from the call.
                mAccountBookPresenter.onDialogItemSelected(which, type);
            }
        });
        mDialogBuilder.show();
    }

    @Override
    public void puppleVisible(long sheetId, int visible) {

    }

    @Override
    public void showDialog(final int type, String title, int okBtn, int cancelBn, int diaId) {
        if (mDialog != null) {
            mDialog.hide();
        }
        // The dialog is recreated on every call; a confirm forwards the button and dialog id and then
        // clears mDialog, so a second confirm does nothing.
        mDialog = new CustomPositionDialog(this, type, title, okBtn, cancelBn, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int which) {
                if (mDialog != null) {
                    mAccountBookPresenter.onDialogButtonClicked(which, diaId);
                    mDialog = null;
                }
            }
        });

        mDialog.setDialogId(diaId);
        // Back presses are blocked for this dialog. Outside touches are switched back on by the
        // private showDialog() called below.
        mDialog.setCancelOnBack(false);
        mDialog.setOutsideCancelable(false);
        showDialog();
    }

    @Override
    public void showGuide(View anchor, int normalH, int bottomH, int dialogW, int dialogH, String content) {
        GuideHelper.showGuide(this, anchor, normalH, bottomH, dialogW, dialogH, content);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * This is the shared final step of the public dialog methods. It turns on outside-touch cancel
     * for mDialog and shows it, and does nothing when mDialog is null.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setOutsideCancelable(true);
            mDialog.show();
        }
    }

    @Override
    public void showShareDialog(String tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Hiding keeps the mDialog reference, so getDialog still returns it until the next
                // show call replaces it.
                if (mDialog != null) {
                    mDialog.hide();
                }
                break;
        }
    }

    @Override
    public void showLoadingView(boolean b) {
        super.showLoadingView(b);
    }

    @Override
    public void hideLoadingView(boolean animation) {
        super.hideLoadingView(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        mAccountBookPresenter.onActivityResult(requestCode,resultCode,data);
    }

    public static void startActivity(Activity activity){
        // Static entry point that launches this page from the given activity through IntentUtil.
        IntentUtil.startActivity(activity, UserSheetActivity.class);
    }
}
