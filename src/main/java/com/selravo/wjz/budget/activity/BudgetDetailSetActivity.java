/*
 * Runs the screen where a month's budget amounts are edited and saved: onCreate injects the view
 * and presenter, links the view to the list view model, and passes the month, user and sheet ids
 * from the intent to the presenter before asking it for the category budget list. Amounts are
 * typed on a custom number keyboard that is bound to whichever EditText the view model hands over.
 * While that keyboard is open, the list container is shortened so the edited row stays visible
 * above it, and its height is restored when the keyboard closes. Saving, clearing, toasts and
 * closing the window are driven by callbacks from the view model.
 */
package com.selravo.wjz.budget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.base.Constants;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BudgetDetailListVM;
import com.selravo.wjz.budget.vm.BudgetItemVM;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.databinding.ActivityBudgetDetailListBinding;
import com.selravo.wjz.databinding.DialogClearAllBudgetBinding;
import com.selravo.wjz.keyboard.rule.KeyboardRuleImplRecord;
import com.selravo.wjz.keyboard.view.KeyBoardManager;
import com.selravo.wjz.keyboard.view.KeyBoardNumManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.DeviceUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 预算详情设置
 */

public class BudgetDetailSetActivity extends BaseBindingActivity<ActivityBudgetDetailListBinding,BudgetDetailListVM> implements BudgetDetailListVM.BudgetDetailWindowListener, BudgetDetailListVM.IBudgetDetailSetWindow, KeyBoardManager.OnKeyboardListener {

    /**
     * Filled by the injector before super.onCreate, and used right after it to attach the view
     * model and the presenter.
     */
    @Inject
    BudgetSetContrast.BudgetSetView mBudgetSetView;

    @Inject
    BudgetSetContrast.BudgetSetPresenter mBudgetSetPresenter;

    private Context mContext;
    private Menu mMenu;
    private BudgetQueryParams mBudgetQueryParams;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built on the first delete-menu tap and reused after that; it shares this screen's view
     * model, so the dialog's bindings act on the same list.
     */
    private BaseBindingDialog<DialogClearAllBudgetBinding, BudgetDetailListVM> mClearBudgetDialog;
    private BudgetDetailListVM mBudgetDetailListVM;
    private ActivityBudgetDetailListBinding mBinding;
    private int requestCode;// 接收api 过来的请求码,来判断返回返回时如何处理 (导航按钮)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.getComponent().inject(this);
        mContext = this;
        overridePendingTransition(R.anim.right_in, 0);
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();

        // mBudgetDetailListVM and mBudgetQueryParams must already be set by initViewModel and
        // parseIntent at this point, or this line and initBudgetParams fail.
        mBudgetSetView.attachBudgetListVM(mBudgetDetailListVM);
        mBudgetSetView.attachPresenter(mBudgetSetPresenter);

        initBudgetParams();
        // The presenter's month, type, user and sheet ids are set in initBudgetParams before this
        // request, so the query uses them.
        mBudgetSetPresenter.getCatelogBudgetList(mBudgetQueryParams);

        initBudgetRecyclerView();

        initCustomNumberInput();

    }

    @Override
    protected void onResume() {
        super.onResume();
        BudgetPointManager.sendSheetPoint("Budget_Setup_Page",
                PresenterController.getInstance().getSheetTempleteId());
    }

    private void initBudgetParams() {
        mBudgetSetPresenter.setBudgetTime(mBudgetQueryParams.budget_time);
        // The budget type is taken from the format of budget_time, not from a separate extra.
        mBudgetSetPresenter.setSheetBudgetType(DateHelper.detectDateFormatType(mBudgetQueryParams.budget_time));
        mBudgetSetPresenter.setUserId(mBudgetQueryParams.uid);
        mBudgetSetPresenter.setUserSheetId(PresenterController.getInstance().getSheetId(), mBudgetQueryParams.user_sheet_child_id);
    }

    //自定义键盘
    private KeyBoardNumManager mKeyBoardNumManager;

    private void initCustomNumberInput() {
        mKeyBoardNumManager = new KeyBoardNumManager(this);
        // Input above this ceiling goes to onNumberInputOverStep instead of the field.
        mKeyBoardNumManager.setMaxNum(Constants.MAX_AMOUNT.doubleValue());//设置数字最大值

        KeyboardRuleImplRecord keyboardRuleImplRecord = new KeyboardRuleImplRecord(getContext(), mKeyBoardNumManager);
        mKeyBoardNumManager.setKeyBoardRule(keyboardRuleImplRecord);

        mKeyBoardNumManager.getKeyBoardRule().setNumberInputListener(new KeyboardRuleImplRecord.NumberInputListener() {
            @Override
            public void onNumberInput(EditText editText, String number) {

            }

            @Override
            public void onNumberInputOverStep(EditText editText, String number) {
                // Each amount field carries its row's BudgetItemVM as its tag; the row's kind
                // picks the toast text below.
                BudgetItemVM budgetItemVM = (BudgetItemVM) editText.getTag();
                try {
                    // Commas are removed before parsing, so "1,000.50" is read as 1000.5; text
                    // that still fails to parse is only logged.
                    double amount = Double.parseDouble(NumberUtil.removeCommas(number));
                    if (amount > Constants.MAX_AMOUNT) {
                        if (budgetItemVM.isCatelog()) {
                            ToastUtil.createToast(mContext, String.format("分类预算最大支持%.2f", Constants.MAX_AMOUNT));
                        } else {
                            ToastUtil.createToast(mContext, String.format("总预算最大支持%.2f", Constants.MAX_AMOUNT));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mKeyBoardNumManager.setOnKeyboardListener(this);
    }

    @Override
    public void showInput() {
        //显示键盘
        if (!mKeyBoardNumManager.isShow()) {
            mKeyBoardNumManager.show();
        }
    }

    /**
     * Moving focus to the hidden etFocused field first makes the edited row lose focus as the
     * keyboard closes.
     */
    private void hideInput() {
        //隐藏键盘
        if (mKeyBoardNumManager.isShow()) {
            mBinding.etFocused.requestFocus();
            mKeyBoardNumManager.hide();
        }
    }


    /**
     * 拦截back键,隐藏键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the custom keyboard open, Back only closes it; a second Back reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mKeyBoardNumManager.isShow()) {
            hideInput();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlinks the view model that onCreate attached to the view.
        mBudgetSetView.detachBudgetListVM(mBudgetDetailListVM);

    }


    private void initBudgetRecyclerView() {
        //设置RecyclerView 布局
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);

        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(mContext, 1,
                mContext.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        decoration.setDrawFirstDivider(true);
        mBinding.recyclerView.addItemDecoration(decoration);
        // Keeps the list from taking focus itself, so focus stays on the row fields or on
        // etFocused.
        mBinding.recyclerView.setFocusable(false);
        mBinding.recyclerView.setFocusableInTouchMode(false);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging the list ends editing: the focused amount field loses focus and the
                // keyboard is hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //RecyclerView开始滚动
                    View v = getCurrentFocus();//获取列表滑动时候，处于当前焦点的View
                    if (v instanceof AutoFocusEditText) {
                        v.clearFocus();//当前获取焦点的EditText失去焦点
                    }
                    hideInput();
                }
            }
        });
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            mBudgetQueryParams = (BudgetQueryParams) getIntent().getSerializableExtra("budget_query_params");
            // With no request_code extra this stays 0, which sends onWindowClosed down its default
            // path.
            requestCode = getIntent().getIntExtra("request_code", 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_budget_detail_list;
    }

    @Override
    protected BudgetDetailListVM initViewModel() {
        mBudgetDetailListVM = new BudgetDetailListVM(this);
        mBudgetDetailListVM.setWindowListener(this);
        return mBudgetDetailListVM;
    }


    @Override
    public void hideClearDialog() {
        if (mClearBudgetDialog != null) {
            mClearBudgetDialog.dismiss();//隐藏删除预算的dialog
        }
    }

    @Override
    public void applyEditText(EditText editText) {
        mKeyBoardNumManager.measureHeight();
        mKeyBoardNumManager.getKeyBoardRule().setEditText(editText);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar toolbar, int resId) {
        String month;
        if (mBudgetQueryParams != null) {
            // The title carries the month when one can be formatted from budget_time; a null
            // params object or an empty month falls back to the plain setting title.
            month = DateHelper.formatMonthOnly(mBudgetQueryParams.budget_time, "yyyyMM");

            if (!TextUtils.isEmpty(month)) {
                toolbar.setTitle(String.format(mContext.getResources().getString(R.string.title_budget_detail_set),
                        DateHelper.normalizeDateParts(month)));
            } else {
                toolbar.setTitle(mContext.getResources().getString(R.string.month_budget_setting));
            }
        } else {
            toolbar.setTitle(mContext.getResources().getString(R.string.month_budget_setting));
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_white);//设置导航按钮的样式

        toolbar.setMenus(new int[]{R.menu.menu_budget_set});//设置导航菜单按钮的样式
        // Kept so setSaveButtonEnable can find the save item, so this method must run before that
        // one.
        mMenu = toolbar.getMenu();
    }

    @Override
    public boolean onItemSelectListener(int index) {
        switch (index) {
            // -1 is the navigation (back) button.
            case -1:
                finish();
                break;
            case R.id.action_finish:   //保存设置
                // The list is sent to the presenter only when the view model accepts the amounts;
                // the save event is recorded whether or not saving ran.
                if (mBudgetDetailListVM.isWithinBudget()) {//预算值正确
                    //隐藏输入法和预算列表数字选择区域
                    hideInput();

                    List<UserBudgetEntity> userBudgetEntities = mBudgetDetailListVM.getBudgetEntities();
                    mBudgetSetPresenter.saveUserBudgetList(userBudgetEntities);


                }

                BudgetPointManager.sendSheetPoint("Budget_Setup_Save",
                        PresenterController.getInstance().getSheetTempleteId());


                break;
            case R.id.action_delete:  //删除本月的预算分类预算
                if (mClearBudgetDialog == null) {
                    mClearBudgetDialog = new BaseBindingDialog.Builder<DialogClearAllBudgetBinding, BudgetDetailListVM>()
                            .setDimEnabled(true)
                            .setContext(mContext)
                            .setDimAmount(0.4f)
                            .setCanceledOnTouchOutside(true)
                            .setGravity(Gravity.TOP)
                            .setLayoutId(R.layout.dialog_clear_all_budget)
                            .setViewModel(mBudgetDetailListVM)
                            .build();

                }
                // Hiding the keyboard as well keeps it from staying open while the dialog is
                // shown.
                if (!mClearBudgetDialog.isShowing()) {
                    mClearBudgetDialog.show();
                }
                //隐藏输入法和预算列表数字选择区域
                hideInput();

                break;
        }
        // Every index, including one not listed here, counts as handled.
        return true;
    }


    @Override
    public void showToast(int type, double totalBudget) {
        String toastText = null;
        // Type 1 reports the category-sum limit; type 2 reports that the total is below the sum of
        // its items, and only that case uses totalBudget.
        switch (type) {
            case 1:
                toastText = String.format("分类预算总和不能超过%.2f", Constants.MAX_AMOUNT);
                break;
            case 2:
                toastText = String.format("总预算不能少于%s(各项之和)", NumberUtil.stripTrailingZeros(String.valueOf(totalBudget)));
                break;
        }
        ToastUtil.createToast(mContext, toastText);
    }

    @Override
    public void setSaveButtonEnable(boolean enabled) {
        MenuItem saveMenuItem = mMenu.findItem(R.id.action_finish);
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(enabled);
        }
    }

    @Override
    public void onWindowClosed() {
        // For request codes 1000 and 1003 the display screen is opened with the same params and
        // code, and this screen closes with RESULT_OK but no data; for any other code the params
        // are passed back to the caller in the result intent.
        if (requestCode == 1000
                || requestCode == 1003
                ) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("budget_query_params", mBudgetQueryParams);
            map.put("request_code", requestCode);
            IntentUtil.startActivity(mContext, BudgetDetailDisplayActivity.class, map);

            setResult(Activity.RESULT_OK);
            finish(false);
            overridePendingTransition(0, R.anim.anim_empty);
        } else {
            /// 设置父页面的startActivityForResult 方式传递参数
            Intent intent = new Intent();
            intent.putExtra("budget_query_params", mBudgetQueryParams);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onExpandButtonClick() {
        // Letting the list container wrap its content shows every row instead of a clipped height.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mBinding.lyBudget.getLayoutParams();
        linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBinding.lyBudget.setLayoutParams(linearLayoutParams);

        //预算点击按钮埋点
        BudgetPointManager.sendSheetPoint("Budget_Setup_Unfold",
                PresenterController.getInstance().getSheetTempleteId());
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    @Override
    public void onBudgetSaveMenuClick() {

    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the right_in animation set in onCreate, so the screen slides back out to the
        // right.
        overridePendingTransition(0, R.anim.right_out);
    }

    /**
     * 键盘显示时调整列表高度
     *
     * @param keyboardHeight 键盘高度
     */
    @Override
    public void onKeyboardShow(int keyboardHeight) {
        LogUtil.tag(TAG).i("==> onKeyboardShow H:" + keyboardHeight);
        resizeParentViewParams(keyboardHeight);
    }

    @Override
    public void onKeyboardHidden() {
        LogUtil.tag(TAG).i("==> onKeyboardHidden");
        resetParentViewParams();
    }


    /**
     * 根据键盘的高度和获取焦点的item的最后y  计算出重新设置recyclerView的高度
     *
     * @param keyboardHeight
     */
    private void resizeParentViewParams(int keyboardHeight) {
        // Only the focused row is taken into account; the keyboard height decides whether the
        // container is shortened.
        movePoistionToFocusedItem(keyboardHeight);
    }

    /**
     * 重新设置高度
     */
    private void resetParentViewParams() {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mBinding.lyBudget.getLayoutParams();
        // Undoes the fixed height set by movePoistionToFocusedItem.
        linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBinding.lyBudget.setLayoutParams(linearLayoutParams);
    }

    /**
     * 键盘显示，并且item当前的底部的y  大于屏幕中键盘的top的y 则item内容被挡住
     * 解决方式为重新设置recyclerView的高度来解决
     */
    private void movePoistionToFocusedItem(int keyboardHeight) {
        //首先获取当前项的位置
        int findEditingIndex = mBudgetDetailListVM.findEditingIndex();
        // getChildAt counts only attached children, so the adapter position is turned into a child
        // index: editing row 7 with row 4 first visible gives child 3. If no view is found at that
        // index, nothing changes.
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        final View childAt = mLinearLayoutManager.getChildAt(findEditingIndex - position);
        if (childAt != null) {
            View viewById = findViewById(R.id.appbarlayout_toolbar);
            //获取项底部的位置
            int[] loc_array = new int[2];
            childAt.getLocationOnScreen(loc_array);
            LogUtil.tag(TAG).i("==> loc_array:" + StringUtil.toJson(loc_array));
            // Bottom of the row in screen coordinates: its top on screen plus its height.
            int btm = loc_array[1] + childAt.getHeight();
            int screenHeight = DeviceUtil.getScreenHeight(mContext);
            int statusHeight = DeviceUtil.getStatusBarHeight(mContext);
            //当item位置的底部大于键盘的顶部位置，则说明被挡住了
            if (btm > screenHeight - keyboardHeight) {
                //设置height
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mBinding.lyBudget.getLayoutParams();
                // Height left for the list between status bar, app bar and keyboard, e.g. 1920 -
                // 60 - 700 - 150 = 1010 px; this applies only when the row's bottom (say 1400) is
                // below the keyboard top (1920 - 700 = 1220).
                linearLayoutParams.height = screenHeight - statusHeight - keyboardHeight - viewById.getHeight();
                mBinding.lyBudget.setLayoutParams(linearLayoutParams);
                LogUtil.tag(TAG).i("==> scroll_y:" + (screenHeight - keyboardHeight - btm));
                // After the container shrinks, the edited row is scrolled back into view.
                mBinding.recyclerView.smoothScrollToPosition(findEditingIndex);//list的定位到当前item
            }
        }
    }

    @Override
    public void expandShowAll() {
        handleBottomVisible();
    }


    /**
     * 处理是否显示点击查看更多的按钮
     * recycleview 的高度小于或者大于布局加载最后一位到底部的高度
     */

    private void handleBottomVisible() {
        if (getDataBinding().recyclerView != null) {
            // Measures 200 ms after the call, not at once, so it reads the row positions laid out
            // by then.
            getDataBinding().recyclerView.postDelayed(() -> {
                boolean isVisible = false;
                if (mLinearLayoutManager != null) {
                    int i = mLinearLayoutManager.findLastVisibleItemPosition();                         //找到已经显示出来的最后一个子项view的索引
                    View findViewByPosition = mLinearLayoutManager.findViewByPosition(i);  //找到最后一个子项View的实例
                    if (findViewByPosition != null) {
                        int bottom = findViewByPosition.getBottom();    //获取当前最后一个位置view底部
                        int screenHeight = DeviceUtil.getScreenHeight(getContext());       //屏幕的高度
                        int statusHeight = DeviceUtil.getStatusBarHeight(getContext());   //状态栏高度
                        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
                        // Free space below the last visible row: screen height minus that row's
                        // bottom, the status bar, the toolbar (0 if absent) and 22 dp, e.g. 1920 -
                        // 1500 - 60 - 150 - 66 = 144 px.
                        int space = screenHeight - bottom - statusHeight - (toolbar != null ? toolbar.getHeight() : 0) - DensityUtil.dp2px(22.0F);//剩余空间间隔
                        int v = this.getDataBinding().rlSwitch != null ? this.getDataBinding().rlSwitch.getHeight() : 0;
                        if (mBudgetDetailListVM != null) {
                            // expanded is set true when that space is smaller than the rlSwitch
                            // height; with 144 px free and a 180 px rlSwitch, it becomes true.
                            mBudgetDetailListVM.expanded.set(space < v);//是否可以扩展
                        }
                    }
                }
            }, 200);
        }
    }
}
