/*
 * Shows an editable list of one month's budget amounts, saves it, and provides a numeric custom
 * keyboard for the amount fields. readArguments drives setup: it injects the view and presenter,
 * gives the presenter the query parameters, requests the category budget list, and then builds the
 * list, the keyboard and the title. The view model calls back through the window interfaces to
 * show the keyboard, show toasts and set the save state. When the keyboard shows, the list
 * container shrinks so the edited row stays above it, and it is restored when the keyboard hides.
 * On close, the request code decides whether the display fragment replaces this one or this one is
 * only popped.
 */
package com.selravo.wjz.shoplist.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.budget.base.BudgetSetContrast;
import com.selravo.wjz.budget.base.Constants;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BudgetDetailListVM;
import com.selravo.wjz.budget.vm.BudgetItemVM;
import com.selravo.wjz.budget.vm.MenuItemVM;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.databinding.ActivityBudgetDetailListBinding;
import com.selravo.wjz.databinding.DialogClearAllBudgetBinding;
import com.selravo.wjz.databinding.ViewMenuSaveBudgetBinding;
import com.selravo.wjz.keyboard.rule.KeyboardRuleImplRecord;
import com.selravo.wjz.keyboard.view.KeyBoardManager;
import com.selravo.wjz.keyboard.view.KeyBoardNumManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.base.BaseAttachFragment;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.DensityUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.DeviceUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class BudgetDetailSetFragment extends BaseAttachFragment
        implements BudgetDetailListVM.BudgetDetailWindowListener, BudgetDetailListVM.IBudgetDetailSetWindow,
        KeyBoardManager.OnKeyboardListener {

    /**
     * Filled by BudgetDetailSetFragment_MembersInjector when readArguments calls the application
     * component. It is package-private so the injector in this package can assign it directly.
     */
    @Inject
    BudgetSetContrast.BudgetSetView budgetSetView;

    @Inject
    BudgetSetContrast.BudgetSetPresenter budgetSetPresenter;

    /**
     * Created in initKeyboard. Every keyboard call below assumes readArguments has already run.
     */
    private KeyBoardNumManager keyboardManager;

    private ActivityBudgetDetailListBinding binding;
    /**
     * Set by createViewModel3 and shared with the save menu item and the injected view, so all of
     * them work on one list state.
     */
    BudgetDetailListVM viewModel;
    LinearLayoutManager layoutManager;
    NavigationBar navigationBar;
    /**
     * Replaced on each refreshTitle call, so setSaveButtonEnable always targets the save button
     * currently in the navigation bar.
     */
    private MenuItemVM menuItemVM;
    /**
     * Stored in onAttach. It is null before attach, which is why the title code checks it.
     */
    private Context context;

    private BaseBindingDialog<DialogClearAllBudgetBinding, BudgetDetailListVM> clearAllDialog;

    private BudgetQueryParams queryParams;

    /**
     * Read from the arguments with 0 as the default. onWindowClosed uses it to choose the next
     * screen.
     */
    private int requestCode;

    @Override
    protected BaseViewModel createViewModel() {
        return createViewModel3();
    }

    protected BudgetDetailListVM createViewModel3() {
        // Passing this as the window lets the view model call back into the IBudgetDetailSetWindow
        // methods. The view model's own toolbar is hidden because the title is set through
        // showTabTitle.
        viewModel = new BudgetDetailListVM(this);
        viewModel.toolBarVM.setVisible(false);
        viewModel.setWindowListener(this);
        return viewModel;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Injection must come first, because budgetSetView and budgetSetPresenter are used a few
        // lines below.
        MyApplication.getComponent().inject(this);

        // The bundle must carry budget_query_params, because bindQueryParams reads its fields
        // without a null check.
        this.queryParams = (BudgetQueryParams) bundle.getSerializable("budget_query_params");
        this.requestCode = bundle.getInt("request_code", 0);

        binding = (ActivityBudgetDetailListBinding) getBinding();
        // The view gets the list view model and the presenter before the list is requested, so the
        // presenter's results have somewhere to go.
        budgetSetView.attachBudgetListVM(viewModel);
        budgetSetView.attachPresenter(budgetSetPresenter);

        // Time, budget type, user id and sheet ids go into the presenter first, since
        // getCatelogBudgetList runs with whatever the presenter holds.
        bindQueryParams();
        budgetSetPresenter.getCatelogBudgetList(queryParams);

        // initRecyclerView reads resources from context, so it expects onAttach to have run.
        initRecyclerView();
        initKeyboard();
        refreshTitle();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int position) {
        this.navigationBar = navigationBar;
        refreshTitle();
    }

    private void refreshTitle() {

        if (queryParams == null) {
            if (this.context != null)
                showTabTitle(this.context.getResources().getString(R.string.month_budget_setting_blanck));
        } else {
            if (this.context != null) {
                // If budget_time formats as a yyyyMM month, the title is format_month_budget
                // filled with that month reformatted. If it does not, or if there are no params at
                // all, the blank setting string is used.
                if (!TextUtils.isEmpty(DateHelper
                        .formatMonthOnly(queryParams.budget_time, "yyyyMM"))) {
                    showTabTitle(this.context.getResources().getString(R.string.format_month_budget,
                            DateHelper.normalizeDateParts(DateHelper.reformatDate(queryParams.budget_time,
                                    "yyyyMM", "MM\u6708"))));
                } else {
                    showTabTitle(this.context.getResources().getString(R.string.month_budget_setting_blanck));
                }
            }
        }
        // Clearing before adding keeps repeated calls from updateNavigationBarStyle and
        // onTabHidden from stacking up several save buttons.
        if (navigationBar != null) {
            navigationBar.clearRightViews();
            navigationBar.addRightView(createSaveMenuView());
        }
    }

    private View createSaveMenuView() {
        // Inflated with no parent and bound to a new MenuItemVM over the shared view model. Only
        // the button itself is returned.
        ViewMenuSaveBudgetBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_menu_save_budget, null, false);
        menuItemVM = new MenuItemVM(viewModel);
        binding.setVm(menuItemVM);
        ViewGroup.LayoutParams layoutParams = binding.saveButton.getLayoutParams();
        // If the inflated params carry margins, all four are copied into new params from
        // createMarginParams. Otherwise only a 20 dp right margin is set, taken from the dimen
        // resource when context is available and converted from dp when it is not.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            binding.saveButton.setLayoutParams(createMarginParams(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin));
        } else {
            binding.saveButton.setLayoutParams(
                    createMarginParams(0, 0, this.context == null ? DensityUtil.dp2px(20) : this.context.getResources().getDimensionPixelSize(R.dimen.dp_20), 0));
        }
        return binding.saveButton;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this.context);
        binding.recyclerView.setLayoutManager(layoutManager);
        final CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this.context,
                1, this.context.getResources().getDrawable(R.drawable.bg_line_rv_item_divider));
        // Also draws a divider above the first row, not only between rows.
        itemDecoration.setDrawFirstDivider(true);
        binding.recyclerView.addItemDecoration(itemDecoration);
        // The list itself never takes focus, so focus stays on the amount fields or on etFocused.
        binding.recyclerView.setFocusable(false);
        binding.recyclerView.setFocusableInTouchMode(false);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // As soon as a drag starts, the focused AutoFocusEditText loses focus and the
                // keyboard closes, so the keyboard is not left open over a row that scrolls away.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    View controlV = getActivity().getCurrentFocus();
                    if (controlV instanceof AutoFocusEditText) {
                        controlV.clearFocus();
                    }
                    hideKeyboard();
                }
            }
        });
    }

    private void hideKeyboard() {
        if (keyboardManager.isShow()) {
            // Focus moves to etFocused before hiding so the amount field no longer holds it.
            // Nothing happens when the keyboard is already hidden.
            binding.etFocused.requestFocus();
            keyboardManager.hide();
        }
    }

    private void bindQueryParams() {
        budgetSetPresenter.setBudgetTime(queryParams.budget_time);
        // The budget type is derived from the format of budget_time, not from a separate argument.
        budgetSetPresenter.setSheetBudgetType(DateHelper.detectDateFormatType(queryParams.budget_time));
        budgetSetPresenter.setUserId(queryParams.uid);
        // The sheet id comes from the global PresenterController, and the child sheet id comes
        // from the query params.
        budgetSetPresenter.setUserSheetId(PresenterController.getInstance().getSheetId(), queryParams.user_sheet_child_id);
    }

    private void initKeyboard() {
        keyboardManager = new KeyBoardNumManager(getActivity());
        // The keyboard manager caps input at MAX_AMOUNT, and the listener below reacts when typed
        // input goes past it.
        keyboardManager.setMaxNum(Constants.MAX_AMOUNT);
        final KeyboardRuleImplRecord keyboardRule = new KeyboardRuleImplRecord(getContext(), keyboardManager);
        keyboardManager.setKeyBoardRule(keyboardRule);
        keyboardManager.getKeyBoardRule().setNumberInputListener(new KeyboardRuleImplRecord.NumberInputListener() {
            // Ordinary input needs no handling here.
            @Override
            public void onNumberInput(EditText editText, String number) {

            }

            @Override
            public void onNumberInputOverStep(EditText editText, String maxNum) {
                // The field's tag must be a BudgetItemVM. It decides whether the category message
                // or the total budget message is shown.
                BudgetItemVM itemVM = (BudgetItemVM) editText.getTag();
                try {
                    // Commas are removed before parsing, so "1,234.5" becomes 1234.5. A toast
                    // appears only when the value is strictly above MAX_AMOUNT, and any parse or
                    // cast failure is printed and dropped.
                    double amount = Double.parseDouble(NumberUtil.removeCommas(maxNum));
                    if (amount > Constants.MAX_AMOUNT) {
                        if (itemVM.isCatelog()) {
                            ToastUtil.createToast(context, String.format("分类预算最大支持%.2f", Constants.MAX_AMOUNT));
                        } else {
                            ToastUtil.createToast(context, String.format("总预算最大支持%.2f", Constants.MAX_AMOUNT));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Keyboard show and hide events come back to this fragment, which resizes the list
        // container in response.
        keyboardManager.setOnKeyboardListener(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_budget_detail_list;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {

        handleKeyboardShow(keyboardHeight);
    }

    private void adjustScrollForKeyboard(int keyboardHeight) {
        int editingIndex = viewModel.findEditingIndex();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Converts the edited row's adapter position into a child index. With editing index 7 and
        // first visible position 3, child 4 is read. A row that is not laid out gives null, and
        // nothing changes.
        View childAt = layoutManager.getChildAt(editingIndex - firstVisiblePosition);
        if (childAt == null) return;
        View toolbar = ((ActivityBudgetDetailListBinding) getBinding()).getRoot().findViewById(R.id.appbarlayout_toolbar);
        int[] loc_array = new int[2];
        childAt.getLocationOnScreen(loc_array);
        LogUtil.tag(className).i("==> loc_array:" + StringUtil.toJson(loc_array));
        int y_top = loc_array[1];
        int y_bottom = y_top + childAt.getHeight();
        int screenH = DeviceUtil.getScreenHeight(this.context);
        int statusBar = DeviceUtil.getStatusBarHeight(this.context);
        // The row is covered when its bottom lies below the keyboard top at screenH -
        // keyboardHeight. For example, with a 1920 screen and an 800 keyboard the limit is 1120,
        // so a row ending at 1200 triggers the resize. With a 60 status bar and a 150 toolbar,
        // lyBudget becomes 1920 - 60 - 800 - 150 = 910 tall, and the list then scrolls to the row.
        if (y_bottom > screenH - keyboardHeight) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.lyBudget.getLayoutParams();
            params.height = screenH - statusBar - keyboardHeight - toolbar.getHeight();
            binding.lyBudget.setLayoutParams(params);
            int scroll_y = screenH - keyboardHeight - y_bottom;
            LogUtil.tag(className).i("==> scroll_y:" + scroll_y);
            binding.recyclerView.smoothScrollToPosition(editingIndex);
        }
    }

    @Override
    public void onKeyboardHidden() {
        LogUtil.tag(className).i("==> onKeyboardHidden");
        // Undoes the shrink from adjustScrollForKeyboard by returning lyBudget to wrap content.
        resetListHeight();
    }

    @Override
    public void hideClearDialog() {
        // Does nothing when no clear dialog has been created.
        if (clearAllDialog != null) clearAllDialog.dismiss();
    }

    @Override
    public void applyEditText(EditText editText) {
        // The height is measured first, and then the keyboard rule is pointed at the given field
        // so that key presses edit it.
        keyboardManager.measureHeight();
        keyboardManager.getKeyBoardRule().setEditText(editText);
    }

    @Override
    public void showInput() {
        // Shows the keyboard only when it is hidden, so repeated calls do not show it again.
        if (!keyboardManager.isShow()) {
            keyboardManager.show();
        }
    }

    @Override
    public void showToast(int tag, double amount) {
        String toast = null;
        // Tag 1 reports that the category sum went past MAX_AMOUNT. Tag 2 reports that the total
        // fell below the sum of the items, passing amount through stripTrailingZeros.
        switch (tag) {
            case 1:
                toast = String.format("分类预算总和不能超过%.2f", Constants.MAX_AMOUNT);
                break;
            case 2:
                toast = String.format("总预算不能少于%s(各项之和)", NumberUtil.stripTrailingZeros(String.valueOf(amount)));
                break;
            default:
                break;
        }
        ToastUtil.createToast(context, toast);
    }

    @Override
    public void setSaveButtonEnable(boolean isEnable) {
        // This needs refreshTitle to have created a menu item, because the enabled state is
        // carried by that item's arrow flag.
        menuItemVM.setShowArrow(isEnable);
    }

    @Override
    public void onWindowClosed() {
        // For codes 1000, 1002 and 1003, this fragment is popped and BudgetDetailDisplayFragment
        // is opened with the same params and code. BudgetSetFragment opens this screen with 1003,
        // so that path ends on the display screen. Any other code only pops.
        if (requestCode == 1000
                || requestCode == 1003
                || requestCode == 1002) {
            HashMap<String, Object> biz = new HashMap<>();
            biz.put("budget_query_params", queryParams);
            biz.put("request_code", requestCode);
            popItem(getFragmentTag());
            showChildFragment(BudgetDetailDisplayFragment.getFragmentName(), toBundle(biz), true);
        } else {
            Intent data = new Intent();
            data.putExtra("budget_query_params", queryParams);
            popItem(getFragmentTag());
        }
    }

    @Override
    public void onExpandButtonClick() {
        // Lets the list container grow back to its full content height, then records an unfold
        // tracking point.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.lyBudget.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        binding.lyBudget.setLayoutParams(params);

        BudgetPointManager.sendSheetPoint("Budget_Setup_Unfold", PresenterController.getInstance().getSheetTempleteId());
    }

    /**
     * @param keyboardHeight 键盘的高度
     */
    private void handleKeyboardShow(int keyboardHeight) {
        adjustScrollForKeyboard(keyboardHeight);
    }

    /**
     * 重置高度
     */
    private void resetListHeight() {
        // The same reset as onExpandButtonClick, without the tracking point.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.lyBudget.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        binding.lyBudget.setLayoutParams(params);
    }

    @Override
    public void onBudgetSaveMenuClick() {
        // Saving happens only when the view model reports the amounts are within budget. In that
        // case the keyboard is hidden first and the view model's entities are sent to the
        // presenter. The save tracking point is sent whether or not anything was saved.
        if (viewModel.isWithinBudget()) {
            hideKeyboard();

            List<UserBudgetEntity> budgetEntities = viewModel.getBudgetEntities();
            budgetSetPresenter.saveUserBudgetList(budgetEntities);
        }
        BudgetPointManager.sendSheetPoint("Budget_Setup_Save", PresenterController.getInstance().getSheetTempleteId());
    }

    public static String getFragmentTag() {
        // The canonical class name is this fragment's tag, both for popItem here and when
        // BudgetSetFragment opens this screen.
        return BudgetDetailSetFragment.class.getCanonicalName();
    }

    @Override
    public void onTabHidden() {
        refreshTitle();
    }

    @Override
    public boolean canPopBack() {
        // A back press while the keyboard is open only hides the keyboard and returns false. The
        // next press can leave the screen.
        boolean canPop = true;
        if (keyboardManager.isShow()) {
            hideKeyboard();
            canPop = false;
        }

        return canPop;
    }

    @Override
    public boolean onItemSelectListener(int position) {
        // Position -1 posts event 322. Every position is reported as handled.
        if (position == -1)
            EventBus.getDefault().post(new EventCenter(322));
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turns on event delivery so that onEventMainThread receives events.
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // Event 323 is handled like a back press: the keyboard closes if it is open, and the
        // returned value is ignored.
        if (event != null && event.getEventCode() == 323) {
            canPopBack();
        }
    }

    @Override
    public void expandShowAll() {
        expandAllDelayed();
    }

    private void expandAllDelayed() {
        // Stops when the fragment has no activity, because the measurement below needs it for
        // screen sizes.
        if (getActivity() == null) return;
        if (((ActivityBudgetDetailListBinding) getBinding()).recyclerView != null) {
            ((ActivityBudgetDetailListBinding) getBinding()).recyclerView.postDelayed(() -> {
                // Runs 200 ms later. It returns quietly if the layout manager or the last visible
                // row view is not available yet.
                if (layoutManager == null) return;
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                View view = layoutManager.findViewByPosition(lastVisibleItemPosition);
                if(view == null) return;
                int bottom = view.getBottom();
                int screenHeight = DeviceUtil.getScreenHeight(getActivity());
                // The space left below the last visible row is the screen height minus that row's
                // bottom, the status bar, the navigation bar and 22 dp. For example, 1920 - 1500 -
                // 60 - 150 - 66 = 144. With a 200 tall rlSwitch, 144 < 200, so expanded becomes
                // true.
                int totalHeight = screenHeight - bottom - DeviceUtil.getStatusBarHeight(getActivity())
                        - (navigationBar == null || navigationBar.getBarView() == null ? 0 : navigationBar.getBarView().getHeight())
                        - DensityUtil.dp2px(22);
                boolean needExpand = totalHeight < (((ActivityBudgetDetailListBinding) getBinding()).rlSwitch != null
                        ? ((ActivityBudgetDetailListBinding) getBinding()).rlSwitch.getHeight() : 0);
                if (viewModel != null) viewModel.expanded.set(needExpand);
            }, 200);
        }
    }
}
