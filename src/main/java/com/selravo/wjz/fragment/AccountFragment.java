/*
 * Runs a bill home screen for the current sheet. It keeps the screen's state: an optional travel
 * or investment child model, a bill query, and the template's home_show value.
 * HomepageBillPresenter, built in onCreate, does the loading and refreshing. Setup waits until the
 * fragment first becomes user-visible or its restored state is cleared; both paths read the
 * arguments, attach the presenter and start its timer. onResume and onPause attach and detach the
 * injected main-view overlay for the sheet, and onchangeSheet resets child state and rebuilds the
 * delegate. updateNavigationBarStyle rebuilds the bar's header, title and menu from the same
 * fields, and menu and popup clicks open activities or go back to the presenter.
 */
package com.selravo.wjz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.UserSheetActivity;
import com.selravo.wjz.activity.travel.TravelShareActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.budget.base.BudgetPointManager;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.billhomepage.HomepageBillPresenter;
import com.selravo.wjz.mvp.view.AccountFragView;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.util.FastUtils;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.CommonPopupwindow;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.DialogUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * HomepageBillPresenter is constructed with this instance as its AccountFragView, so the getters
 * below return state kept here rather than in the presenter.
 */
public class AccountFragment extends BaseFragment implements AccountFragView {
    private static final String TAG = AccountFragment.class.getSimpleName();


    /**
     * Shared overlay: onResume attaches it to this fragment's root view and sheet ids, onPause
     * detaches it, and onDestroy reports the destroyed view to it.
     */
    @Inject @Named("main_view_attach") IMainViewAttach mainViewAttach;

    /**
     * Assigned once in onCreate and never replaced, so it is set in every lifecycle callback that
     * follows.
     */
    HomepageBillPresenter presenter5;

    /**
     * When non-null, updateNavigationBarStyle stops right after clearing the bar, and
     * setBillDateRange writes its begin and end into it; loaded from the key billQueryReq.
     */
    private BillQueryReq queryReq;
    private boolean expenseOnLongClick;
    /**
     * Set once setup has run; setBillDateRange refreshes the presenter only after this is true.
     */
    private boolean initialized;
    /**
     * Reset to 0 on each sheet change; otherwise only stored and returned for the presenter.
     */
    private int currentYearScreen;
    private TravelSheetChildModel travelModel;
    private InvestmentCostIncomeClass investmentModel;
    /**
     * Id of the selected child sheet, 0 when none; reportHomePoint only reports while it is 0.
     */
    private long userSheetChildId;
    private LayoutCostIncome layoutCostIncome;
    private boolean isFromNewBillPage;

    private CommonPopupwindow popupwindow;
    TextView titleView;
    private NavigationBar navigationBar;
    private OnScrollViewDynamicShowHeadResetListener scrollViewListener;
    /**
     * Construction time; onResume logs the elapsed milliseconds once and then zeroes it, so later
     * resumes skip the log.
     */
    private long startTime = System.currentTimeMillis();
    CustomPositionDialog positionDialog;

    boolean needUpdateNavigationBar = true;

    /**
     * When true, reNameToolBarTitle writes to the inflated titleView instead of the NavigationBar
     * title text.
     */
    private boolean showCustomTitle = false;

    /**
     * Root returned by the base onCreateView; handed to the overlay as the view to attach to.
     */
    private View rootView2;

    /**
     * One-shot guard: whichever of initPresenter or attachMainViewOverlay first posts a
     * MainViewEnterEvent clears it, so later resumes post nothing.
     */
    private boolean mainViewEventPending = true;
    /**
     * When false, onResume and onPause skip overlay attach and detach and the presenter resume,
     * and neither initPresenter nor onchangeSheet posts enter events.
     */
    private boolean sheetHomeEnabled = true;

    /**
     * Injection must happen before anything reads mainViewAttach. show_custom_title is read from
     * the arguments, not from savedInstanceState.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getComponent().inject(this);

        presenter5 = new HomepageBillPresenter(this);
        Bundle args = getArguments();
        if (args != null) {
            showCustomTitle = args.getBoolean("show_custom_title");
        }
    }

    /**
     * Cancels the presenter's pending guide, notifies the overlay, and destroys the last popup
     * created by createPopupwindow; the presenter itself is only torn down through
     * destroyPresenter.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        presenter5.cancelPendingGuide();
        mainViewAttach.onViewDestory();
        queryReq = null;
        if (popupwindow != null) {
            popupwindow.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        return rootView2;
    }

    /**
     * Only show_custom_title is saved; the other restored values come from the arguments in
     * initPresenter.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("show_custom_title", showCustomTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Same setup as onFirstUserVisible, run from onUserVisible when the base class has marked the
     * fragment as restored.
     */
    @Override public void clearRestoredState() {
        super.clearRestoredState();
        initPresenter(getArguments());
        setPresenter(presenter5);

        presenter5.setupTimer();
        initialized = true;
    }

    public void restoreQueryReq(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            queryReq = (BillQueryReq) savedInstanceState.getSerializable("billQueryReq");
        }
    }

    /**
     * Both callers pass getArguments(), whatever the parameter name. Nothing is read unless the
     * bundle exists and PresenterController has a nonzero sheet id. Then the models, query and
     * flags are loaded and the delegate is created for the bundle's home_show (default 0).
     */
    @Override
    public void initPresenter(Bundle savedInstanceState) {
        if (savedInstanceState != null && PresenterController.getInstance().getSheetId() != 0) {
            showCustomTitle = savedInstanceState.getBoolean("show_custom_title", false);
            travelModel = (TravelSheetChildModel) savedInstanceState.getSerializable("User_sheet_child_obj");
            investmentModel = (InvestmentCostIncomeClass) savedInstanceState.getSerializable("User_sheet_child_invsettemt");
            queryReq = (BillQueryReq) savedInstanceState.getSerializable("billQueryReq");
            expenseOnLongClick = savedInstanceState.getBoolean("need_expense_when_long_click");

            if (travelModel != null) {
                userSheetChildId = travelModel.getSheet_child_id();
            }
            // If both models are present, the investment id overwrites the travel id because it is
            // assigned second.
            if (investmentModel != null) {
                userSheetChildId = investmentModel.getUser_sheet_child_id();
            }

            int homeShow = savedInstanceState.getInt("sheet_temp_home_show", 0);
            isFromNewBillPage = savedInstanceState.getBoolean("is_from_new_bill_page", false);
            this.homeShow = homeShow;
            presenter5.createDelegate(homeShow);
            if (sheetHomeEnabled) {
                // Only home_show 0 posts the one-shot enter event here: type 0 when getHomeShow2()
                // is 0, otherwise type 5, and never while the screen is locked.
                switch (homeShow) {
                    case 0:
                        if (mainViewEventPending && !UserInfoUtil.getInstance().isLockScreen()) {
                            if (presenter5.getHomeShow2() == 0) {
                                new MainViewEnterEvent.Builder().setType(0).buildEvent().post();
                            } else {
                                new MainViewEnterEvent.Builder().setType(5).buildEvent().post();
                            }
                            mainViewEventPending = false;
                        }
                        break;
                }
            }
        }
    }

    public void setSheetHomeEnabled(boolean sheetHomeEnabled) {
        this.sheetHomeEnabled = sheetHomeEnabled;
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    /**
     * The travel model is checked first. Either model being an example returns true, and the toast
     * appears only when showToast is set; with both models null the result is false.
     */
    @Override
    public boolean showExample(boolean showToast) {
        boolean value = false;
        if (travelModel != null && travelModel.isExample()) {
            value = true;
            if (showToast) {
                showToast(getString(R.string.text_is_example_new));
            }
        } else if (investmentModel != null && investmentModel.isExample()) {
            value = true;
            if (showToast) {
                showToast(getString(R.string.text_is_example_new));
            }
        }
        return value;
    }

    @Override
    public TravelSheetChildModel getTravelmodel() {
        return travelModel;
    }

    @Override
    public InvestmentCostIncomeClass getInvestmentmodel() {
        return investmentModel;
    }

    @Override
    public OnScrollViewDynamicShowHeadResetListener getScrollViewDynamicShowHeadResetListener() {
        return scrollViewListener;
    }

    @Override protected void onFirstUserVisible() {
        initPresenter(getArguments());
        setPresenter(presenter5);

        presenter5.setupTimer();
        initialized = true;
    }

    /**
     * Clears the child models, child id and year screen. Looks up the new template's home_show,
     * rebuilds the delegate and timer for it, and refreshes the popup and analysis menu item.
     */
    @Override
    public void onchangeSheet(long sheetTempleteId) {
        travelModel = null;
        investmentModel = null;
        userSheetChildId = 0;

        currentYearScreen = 0;

        SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().findTemplete(sheetTempleteId);
        int homeShow;
        // An unknown template id falls back to home_show 0.
        if (sheetTempleteDb != null) {
            homeShow = sheetTempleteDb.getHome_show();
        } else {
            homeShow = 0;
        }
        presenter5.createDelegate(homeShow);
        presenter5.setupTimer();

        this.homeShow = homeShow;

        initToolbarMenu();

        // The overlay is attached with false so the one-shot event is skipped. This method instead
        // posts its own event on every visible change: type 3 without cache when getHomeShow2() is
        // 0, otherwise type 6.
        if (sheetHomeEnabled && isUserVisible()) {
            attachMainViewOverlay(false);
            if (presenter5.getHomeShow2() == 0) {
                new MainViewEnterEvent.Builder().setType(3).setUseCache(false).buildEvent().post();
            } else {
                new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
            }
            mainViewAttach.attachSheetId(PresenterController.getInstance().getSheetTempleteId(), getUserSheetChildId());
        }
        reportHomePoint();
    }

    /**
     * Dates apply only to an existing query. Before setup has run, the call changes queryReq but
     * starts no refresh.
     */
    public void setBillDateRange(long begin, long end) {
        if (queryReq != null) {
            queryReq.setBegin(begin);
            queryReq.setEnd(end);
        }

        if (presenter5 != null && initialized) {
            presenter5.refreshDelegate();
        }
    }

    @Override
    public LayoutCostIncome getLayoutCostIncomeView() {

        // Created lazily on first request, so callers such as updateNavigationBarStyle never get
        // null.
        if (layoutCostIncome == null) {
            initCostIncomeView();
        }
        return layoutCostIncome;
    }

    public void setNeedUpdateNavigationBar(boolean needUpdateNavigationBar) {
        this.needUpdateNavigationBar = needUpdateNavigationBar;
    }

    @Override public boolean needUpdateNavigationBarOnCreate() {
        return needUpdateNavigationBar;
    }

    @Override
    public long getUserSheetChildId() {
        return userSheetChildId;
    }

    @Override
    public BillQueryReq getBillQueryReq() {
        return queryReq;
    }

    @Override
    public boolean needShowExpenseWhenLongClick() {
        return expenseOnLongClick;
    }

    @Override
    public int getCurrentYearScreen() {
        return currentYearScreen;
    }

    @Override
    public void setCurrentYearScreen(int currentYearScreen) {
        this.currentYearScreen = currentYearScreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startTime != 0) {
            Log.d(TAG, "AccountFragment初始化耗时：" + (System.currentTimeMillis() - startTime));
            startTime = 0;
        }

        // The overlay is attached before attachSheetId and onResume, so the overlay already holds
        // the root view when it resumes.
        if (sheetHomeEnabled) {
            attachMainViewOverlay(true);
            mainViewAttach.attachSheetId(PresenterController.getInstance().getSheetTempleteId(), getUserSheetChildId());
            mainViewAttach.onResume();

            presenter5.onResume();
        }
        reportHomePoint();
    }

    /**
     * Reports the home page only for a top-level sheet: the template id must be nonzero and no
     * child sheet may be selected.
     */
    private void reportHomePoint() {
        if (PresenterController.getInstance().getSheetTempleteId() != 0 && userSheetChildId == 0) {
            BudgetPointManager.sendSheetPoint("Home_Page", PresenterController.getInstance().getSheetTempleteId());
            SkyLineManager.create().send("wjz_home_page", "首页");
        }
    }

    /**
     * Chooses which views the overlay gets from homeShow, and posts the one-shot enter event when
     * sendEvent is true, the guard is still set and the screen is unlocked. Values outside 0 to 3
     * attach nothing.
     */
    private void attachMainViewOverlay(boolean sendEvent) {
        switch (homeShow) {
            case 0:
                SkyLineManager.create().put("wjz_jzentrance_page_title", 0)
                        .send("wjz_jzentrance_gatherpage_page","无子账本的场景账本的首页");
                mainViewAttach.onRecommendViewAttach(rootView2);
                // The overlay gets the root only when the current template is missing or has
                // home_show 0; otherwise it is cleared.
                mainViewAttach.onOverlayViewAttach(isDefaultHomeShow() ? rootView2 : null);

                if (sendEvent && mainViewEventPending && !UserInfoUtil.getInstance().isLockScreen()) {
                    SheetTempleteDb sheetTemplete = PresenterController.getInstance().getCurrentTemplete();
                    // Without a current template no event is posted and the guard stays set, so a
                    // later resume can still post it.
                    if (sheetTemplete != null) {
                        if (sheetTemplete.getHome_show() == 0) {
                            new MainViewEnterEvent.Builder().setType(0).buildEvent().post();
                        } else {
                            new MainViewEnterEvent.Builder().setType(5).buildEvent().post();
                        }
                        mainViewEventPending = false;
                    }
                }
                break;
            case 1:
            // For 1 and 2 only the overlay is attached and the recommend view is cleared; 3
            // attaches both.
            case 2:
                mainViewAttach.onRecommendViewAttach(null);
                mainViewAttach.onOverlayViewAttach(rootView2);
                if (sendEvent && mainViewEventPending && !UserInfoUtil.getInstance().isLockScreen()) {
                    new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
                    mainViewEventPending = false;
                }

                break;
            case 3:
                SkyLineManager.create().put("wjz_jzentrance_page_title", 3)
                        .send("wjz_jzentrance_gatherpage_page","有借有还场景账本首页");
                mainViewAttach.onRecommendViewAttach(rootView2);
                mainViewAttach.onOverlayViewAttach(rootView2);
                if (sendEvent && mainViewEventPending && !UserInfoUtil.getInstance().isLockScreen()) {
                    new MainViewEnterEvent.Builder().setType(6).buildEvent().post();
                    mainViewEventPending = false;
                }
                break;
        }
    }

    /**
     * A missing template counts as the default.
     */
    private boolean isDefaultHomeShow() {
        SheetTempleteDb sheetTemplete = PresenterController.getInstance().getCurrentTemplete();
        return sheetTemplete == null || sheetTemplete.getHome_show() == 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume: sheet ids go to 0 and both attached views to null, so the overlay
        // holds no reference to this root while paused.
        if (sheetHomeEnabled) {
            mainViewAttach.attachSheetId(0, 0);
            mainViewAttach.onPause();
            mainViewAttach.onRecommendViewAttach(null);
            mainViewAttach.onOverlayViewAttach(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Restored fragments redo the full setup; otherwise the presenter only resumes.
     */
    @Override protected void onUserVisible() {
        if (restored) {
            clearRestoredState();
        } else if (presenter5 != null) {
            presenter5.onResume();
        }

    }


    @Override
    protected void onUserInvisible() {
        if (presenter5 != null) {
            presenter5.onPause();
        }
    }

    private void initCostIncomeView() {
        if (layoutCostIncome == null) {
            layoutCostIncome = new LayoutCostIncome(getThisActivity());
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_account_type;
    }

    @Override protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Codes 302 and 313 replace the travel or investment model with the event data. Code 6
     * refreshes the delegate. Other codes are ignored, and no menu or title refresh happens here.
     */
    @Override
    public void onEventMainThread(EventCenter event) {
        if (302 == event.getEventCode()) {
            travelModel = (TravelSheetChildModel) event.getData();
        } else if (313 == event.getEventCode()) {
            investmentModel = (InvestmentCostIncomeClass) event.getData();
        } else if (6 == event.getEventCode()) {
            presenter5.refreshDelegate();
        }
    }

    /**
     * Every result goes to the presenter; super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (presenter5 != null) {
            presenter5.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Base getThisActivity() {
        return activity;
    }

    /**
     * Unchecked cast to whatever view type the caller expects; the lookup uses the base class
     * rootView.
     */
    @Override public <T extends View> T getView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    @Override
    public void showLoading(boolean transparentBackground) {
        showLoadingView(transparentBackground);
    }

    @Override
    public void hideLoading(boolean withAnimation) {
        hideLoadingView(withAnimation);
    }

    /**
     * False when the presenter is missing; otherwise the presenter's canHandleBack decides.
     */
    @Override
    public boolean getExpendState() {
        return presenter5 != null && presenter5.canHandleBack();
    }

    /**
     * fragment中是否处理返回键的事件
     */
    @Override
    public boolean isInterCeptKeyback() {
        return presenter5.isLoading();
    }

    public boolean prepareFirstVisible() {
        return presenter5 != null && presenter5.isEditing();
    }

    public boolean isOverlayHidden() {
        return presenter5 != null && presenter5.isActivityManagerOnTop();
    }

    /**
     * Each call replaces positionDialog, and the value picked in the dialog goes to dispatchGuide.
     * The dismiss listener nulls the field first, so DialogUtil then gets null as its gesture
     * dialog.
     */
    @Override
    public void showDialog(int type, int option1, int option2, int option3) {
        positionDialog = new CustomPositionDialog(getContext(), type, option1, option2, option3, value -> {
            if (presenter5 != null) {
                presenter5.dispatchGuide(value);
            }
        });
        positionDialog.setDismissListener(dialog -> {
            positionDialog = null;
            DialogUtil.setGestureDialog(positionDialog);
        });
        DialogUtil.setGestureDialog(positionDialog);
        positionDialog.setDimmedButton(true);
        positionDialog.show();
    }

    public boolean isPopupShowing() {
        return popupwindow != null && popupwindow.isShowing();
    }

    @Override
    public boolean isDialogShowing() {
        return positionDialog != null && positionDialog.isDisplayed();
    }

    @Override
    public boolean getIsFromNewBillPage() {
        return isFromNewBillPage;
    }

    /**
     * Null titles are ignored, and so is a title whose target view has not been created yet.
     */
    @Override
    public void reNameToolBarTitle(String title) {
        if (title != null) {
            if (showCustomTitle) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            } else {
                if (navigationBar != null) {
                    navigationBar.setTitleText(title);
                }
            }
        }
    }

    /**
     * Keeps the bar for later title changes, clears it and drops the toolbar title. In
     * MainViewActivity it also sets the left icon.
     */
    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int mode) {
        this.navigationBar = navigationBar;
        navigationBar.clear();//先清除
        navigationBar.getToolbar().setTitle(null);
        if (getActivity() != null && getActivity() instanceof MainViewActivity) {
            navigationBar.setLeftIcon(R.drawable.icon_usercenter);
        }
        // With a bill query set, the bar stays cleared apart from that icon: no header, title or
        // menu.
        if (getBillQueryReq() != null) {
            return;
        } else {
            if (showCustomTitle) {
                addCustomTitle(navigationBar);
            }
            // An empty cost-income map gets the default header. Otherwise the cost-income header
            // is 60dp tall and expanded only when mode is 3; mode 1, for example, gives a
            // collapsed header.
            if (getLayoutCostIncomeView().getMapView().size() == 0) {
                navigationBar.setHeader(navigationBar.getDefaultHeader(), navigationBar.getDefaultHeaderHeight());
            } else {
                int constructionHeight = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
                boolean isExpended = mode == 3;
                navigationBar.setCostIncomeHeader(getLayoutCostIncomeView(), constructionHeight, isExpended);
                applyThemeToBar(navigationBar);
            }
            // The sheet name, or the app name, is set first; a travel model, investment model or
            // new bill page then overrides it below.
            UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
            if (userSheet != null) {
                reNameToolBarTitle(userSheet.getName());
            } else {
                reNameToolBarTitle(getString(R.string.app_name));
            }
            // Menu choice in order of priority: travel child, investment child, new bill page,
            // then the default search menu with popup.
            if (travelModel != null) {
                navigationBar.inflateMenus(new int[]{R.menu.menu_travel_child});
                reNameToolBarTitle(travelModel.getName());
                // Only the travel model's owner keeps the modify action visible.
                if (travelModel.getUid() != UserInfoUtil.getInstance().getUid()) {
                    navigationBar.findMenuItem(R.id.action_travel_modify).setVisible(false);
                }
            } else if (investmentModel != null) {
                navigationBar.inflateMenus(new int[]{R.menu.menu_investmentmodel_child});
                reNameToolBarTitle(investmentModel.getName());
            } else if (isFromNewBillPage) {
                reNameToolBarTitle(getString(R.string.income_expend_bill));
                navigationBar.inflateMenus(new int[]{R.menu.menu_newbill_search});
            } else {
                navigationBar.inflateMenus(new int[]{R.menu.menu_search});
                updateAnalysisItem(navigationBar);
                createPopupwindow();
            }
        }
    }

    /**
     * On the new bill page, each listed theme color string picks its own header drawable, and any
     * other color falls back to the solid theme color. Elsewhere getListType() is used as a
     * drawable id, and 0 leaves the background unchanged.
     */
    private void applyThemeToBar(NavigationBar bar) {
        if (isFromNewBillPage) {
            String color = PresenterController.getInstance().getThemeColor();
            switch (color) {
                case "#ff5a5b":
                    bar.setHeaderBackground(R.drawable.ic_theme_head_daily_nbp);
                    break;
                case "#f99ecf":
                    bar.setHeaderBackground(R.drawable.ic_theme_head_kid_nbp);
                    break;
                case "#f9c76e":
                    bar.setHeaderBackground(R.drawable.ic_theme_head_decoration_nbp);
                    break;
                case "#f4a97c":
                    bar.setHeaderBackground(R.drawable.ic_theme_head_business_nbp);
                    break;
                case "#45b19e":
                    bar.setHeaderBackground(R.drawable.ic_theme_head_student_nbp);
                    break;
                case "#7d95e3":
                    bar.setHeaderBackground(R.drawable.ic_theme_pupple_head_nbp);
                    break;
                case "#5bbce2":
                    bar.setHeaderBackground(R.drawable.ic_theme_blue_head_nbp);
                    break;
                case "#99cf9f":
                    bar.setHeaderBackground(R.drawable.ic_theme_green_head_nbp);
                    break;
                default:
                    bar.setHeaderBackgroundColor(ThemeMenager.themeColor());
                    break;
            }
        } else {
            int head = PresenterController.getInstance().getListType();
            if (head != 0) {
                bar.setHeaderBackground(head);
            }
        }
    }

    /**
     * Called on sheet change; rebuilds the popup, and updates the analysis item only when the
     * activity has a bar.
     */
    private void initToolbarMenu() {
        createPopupwindow();
        if (activity.getNavigationBar() != null) {
            updateAnalysisItem(activity.getNavigationBar());
        }
    }

    /**
     * Bars without the analysis item are left as they are.
     */
    private void updateAnalysisItem(NavigationBar bar) {
        MenuItem analysis = bar.findMenuItem(R.id.action_analysis);
        if (analysis != null) {
            if (WjzUtil.hasNoCharts()) {
                analysis.setVisible(false);
            } else {
                analysis.setVisible(true);
            }
        }
    }

    /**
     * True only when rl_input exists in the activity, is not VISIBLE, and this fragment's tag is
     * bill_add; StatsMigrateGuideListener checks it before showing its guide.
     */
    final boolean isBillAddInputShown() {
        RelativeLayout rl_input = (RelativeLayout) getThisActivity().findViewById(R.id.rl_input);
        return rl_input != null && rl_input.getVisibility() != View.VISIBLE && TextUtils.equals(getTag(), "bill_add");
    }

    /**
     * Replaces the field each time it runs.
     */
    private void createPopupwindow() {
        popupwindow = new CommonPopupwindow(getThisActivity(), commonClickListener);
    }

    /**
     * Template home_show value set by initPresenter and onchangeSheet and read by
     * attachMainViewOverlay; 0 until one of them runs.
     */
    private int homeShow;

    /**
     * Dismisses the popup first, then acts on the clicked label. Unknown labels do nothing.
     */
    CommonPopupwindow.OnCommonClickListener commonClickListener = new CommonPopupwindow.OnCommonClickListener() {
        @Override
        public void onCommonClick(String parent, String value) {
            popupwindow.dismiss();
            switch (value) {
                // Without a login, the first three labels show the presenter's login dialog
                // instead.
                case "联手记账":
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        getContext().startActivity(new Intent(getContext(), CommonActivity.class).putExtra("fragment_type", 3).putExtra("is_show_back_menu", true));
                    } else {
                        presenter5.showLoginDialog();
                    }
                    break;
                case "账本设置":
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        startEditSheet();
                    } else {
                        presenter5.showLoginDialog();
                    }
                    break;
                case "欲购清单":
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        updateCostIncomeHead();
                        PointSdkWrapper.logEvent("MoreDot_Planlist");
                    } else {
                        presenter5.showLoginDialog();
                    }
                    break;
                // Bill search opens without any login check.
                case "账单查询":
                    PointSdkWrapper.logEvent("QueryBillEntrance_Click");
                    IntentUtil.startActivity(activity, BillSearchActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onItemSelectListener(int itemId) {
        if (itemId == R.id.action_analysis) {//统计
            if (UserInfoUtil.getInstance().ifLogin()) {
                getContext().startActivity(new Intent(getContext(), CommonActivity.class).putExtra("fragment_type", 4).putExtra("is_show_back_menu", true));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("sheet_templete_id", Long.toString(presenter5.getSheetTempleteId()));
                PointSdkWrapper.logEventWithParams("ChartEntrance_Click", map);
            } else {
                presenter5.showLoginDialog();
            }
            // Analysis still returns the base handler's result; the other handled items return
            // true.
            return super.onItemSelectListener(itemId);
        } else if (itemId == R.id.action_investment_modify) {//修改
            if (investmentModel != null && investmentModel.isExample()) {
                showToast(getString(R.string.text_is_example_new));
            } else {
                IntentUtil.startActivityWithExtra(activity, InvestmentAddModifyActivity.class, "User_sheet_child_invsettemt", investmentModel);
            }
            return true;
        } else if (itemId == R.id.action_search) {//查询
            if (popupwindow != null) {
                popupwindow.showAt(getThisActivity().findViewById(R.id.action_search));
            }
            return true;
        } else if (itemId == -1 && getActivity() != null && getActivity() instanceof MainViewActivity) {//个人中心的入口
            // The route opens only when FastUtils.isIntervalElapsed(500) returns true.
            if (FastUtils.isIntervalElapsed(500)) {
                UIRouter.getInstance().openUri(this.getActivity(), "DDComp://usercenter/usercenterIndex", null);
                SkyLineManager.create().send("wjz_home_my");
            }
            return true;
        } else if (itemId == R.id.action_newbill_search) {
            IntentUtil.startActivity(getThisActivity(), BillSearchActivity.class);
            return true;
        } else if (itemId == R.id.action_travel_modify) {
            if (travelModel != null && travelModel.isExample()) {
                showToast(getString(R.string.text_is_example_new));
            } else {
                IntentUtil.startActivityWithExtra(activity, TravelSheetChildAddActivity.class, "User_sheet_child_obj", travelModel);
            }
            return true;
        } else if (itemId == R.id.action_travel_share) {
            if (travelModel != null && travelModel.isExample()) {
                showToast(getString(R.string.text_is_example_new));
            } else {
                startTravelShare();
            }
            return true;
        } else {
            return super.onItemSelectListener(itemId);
        }
    }
    /**
     * Calls openBudget on the header views stored under keys 11 and 13, if present: false is the
     * first argument for 11 and true for 13.
     */
    private void updateCostIncomeHead() {
        if (getLayoutCostIncomeView().getMapView().get("11") != null) {
            getLayoutCostIncomeView().getMapView().get("11").openBudget(false, true);
        }
        if (getLayoutCostIncomeView().getMapView().get("13") != null) {
            getLayoutCostIncomeView().getMapView().get("13").openBudget(true, true);
        }
    }

    private void startEditSheet() {
        // The presenter's saved sheet is passed under the extra key user_sheet.
        UserSheetDb userSheetDb = presenter5.getSavedSheet();
        Intent intent = new Intent(getContext(), EditSheetActivity.class);
        intent.putExtra("user_sheet", userSheetDb);
        getContext().startActivity(intent);
    }

    private void startTravelShare() {
        if (travelModel != null) {
            IntentUtil.startActivityWithExtra(activity, TravelShareActivity.class, "User_sheet_child_obj", travelModel);
        }
    }

    /**
     * Not called from onDestroy; the owner must call it to tear down presenter5.
     */
    public void destroyPresenter() {
        if (presenter5 != null) {
            presenter5.onDestory();
        }
    }


    public void setScrollViewListener(OnScrollViewDynamicShowHeadResetListener listener) {
        scrollViewListener = listener;
    }
    /**
     * Stored through setScrollViewListener and handed out through the getter; this class never
     * calls it.
     */
    public interface OnScrollViewDynamicShowHeadResetListener {
        void onScrollViewDynamicShowHeadReset(long sheetId, String sheetName);
    }

    /**
     * Runs only while attached to an activity. Each call inflates a new centered title view, 56dp
     * tall, that replaces titleView; tapping it opens UserSheetActivity.
     */
    private void addCustomTitle(NavigationBar navigationBar) {
        Activity activity = getActivity();
        if (activity != null) {
            final int height = activity.getResources().getDimensionPixelSize(R.dimen.fifty_six_dp);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.gravity = Gravity.CENTER;
            TextView titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_header_title, null);
            titleView.setLayoutParams(layoutParams);
            navigationBar.addCustomView(titleView, false);
            this.titleView = titleView;
            this.titleView.setOnClickListener(v -> UserSheetActivity.startActivity(getActivity()));
            observeTitleLayout();
        }
    }

    /**
     * The listener removes itself on the first layout pass and shows the change-sheet guide 50ms
     * later, once the title view has been measured.
     */
    private void observeTitleLayout() {
        if (titleView != null && getActivity() != null) {
            ViewTreeObserver observer = titleView.getViewTreeObserver();
            if (observer != null) {
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AppUtil.removeOnGlobalLayoutListener(titleView, this);
                        titleView.postDelayed(() -> GuideHelper.showChangeSheetGuide(getActivity(), titleView), 50);
                    }
                };
                observer.addOnGlobalLayoutListener(listener);
            }
        }
    }
}
