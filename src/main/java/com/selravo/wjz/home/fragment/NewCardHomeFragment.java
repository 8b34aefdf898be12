/*
 * Runs a home screen of cards in a RecyclerView with pull-to-refresh, plus a navigation bar that
 * holds a sheet title and a cost/income header. onCreate injects dependencies and registers both
 * presenters with PresenterController; onDestroy unregisters them. Presenter callbacks through
 * ICardHomeWindow are turned into Messages on a Handler, and visible positions go to a background
 * HandlerThread that logs exposure for cards that have newly come into view. applySheet is the
 * central step: it stores the current UserSheetDb, reloads cards, and rebuilds the title, menu,
 * header and popup. EventBus events about bills, sheet properties, sync, budget and card lists are
 * ignored unless they match that sheet, and otherwise refresh cards, header data or title.
 */
package com.selravo.wjz.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.UserSheetActivity;
import com.selravo.wjz.budget.adapter.BindingRecyclerViewAdapter;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.prefs.SheetBudgetPrefsManager;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.budget.widget.CustomDividerItemDecoration;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.databinding.DialogThemeTemplateBinding;
import com.selravo.wjz.databinding.FragmentNewCardHomeBinding;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.ThemeService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.base.Callback;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.base.contrast.HomeHeadContrast;
import com.selravo.wjz.home.card.light.LightAdviceCard;
import com.selravo.wjz.home.card.template.CardTemplate;
import com.selravo.wjz.home.card.template.LightCard;
import com.selravo.wjz.home.card.type.enumerate.CardGroupType;
import com.selravo.wjz.home.event.Back2HomeEvent;
import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.home.event.data.CardListReqRecord;
import com.selravo.wjz.home.event.data.SheetBudgetRecord;
import com.selravo.wjz.home.event.data.SheetPropetyRecord;
import com.selravo.wjz.home.event.data.SheetSyncRecord;
import com.selravo.wjz.home.event.data.UserBillRecord;
import com.selravo.wjz.home.model.HomeHeadModelImpl;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.home.presenter.HomeHeadPresenterImpl;
import com.selravo.wjz.home.view.HomeHeadViewImpl;
import com.selravo.wjz.home.vm.CardHomeVM;
import com.selravo.wjz.home.vm.DialogVM;
import com.selravo.wjz.home.vm.HomeHeadVM;
import com.selravo.wjz.home.widget.LinearLayoutManagerWrapper;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.op.base.IMainViewAttach;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.util.FastUtils;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.CommonPopupwindow;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves at once as the card window for CardHomeVM, the title holder for HomeHeadVM, an MVP view,
 * the load-more listener and the pull-to-refresh listener; newInstance builds it with no
 * arguments.
 */
@SuppressLint("ValidFragment")
public class NewCardHomeFragment extends BaseBindingFragment implements CardHomeVM.ICardHomeWindow<CardTemplate>,
        HomeHeadVM.IHomeTitleViewHolder, IView, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag passed to LogUtil for this class's log lines.
     */
    private final static String TAG = NewCardHomeFragment.class.getSimpleName();

    /**
     * Taken from the data binding in initRecyclerView; onRefresh and refreshColorScheme use it.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    /**
     * Bill action menu builder; it stays non-null while a menu built from it is open and is reset
     * to null when that dialog is dismissed.
     */
    MaterialDialog.Builder dialogBuilder;

    /**
     * The same wrapper instance is handed to OnExposureListener, so both read positions from one
     * layout manager.
     */
    private LinearLayoutManagerWrapper layoutManager;

    /**
     * Added as a scroll listener once, and as a global layout listener from onResume until
     * onPause.
     */
    private OnExposureListener exposureListener;

    /**
     * Card picked by the last long press; deleteCurrentCard reads it when the positive button is
     * pressed.
     */
    private CardTemplate selectedCard;

    /**
     * Built lazily by initCardDeleteDialog; its dismiss listener sets it back to null, so the next
     * long press builds it again.
     */
    BaseBindingDialog<DialogThemeTemplateBinding, DialogVM> cardDeleteDialog;

    /**
     * Anchor view for the long-click guide that globalLayoutListener shows.
     */
    View guideAnchorView;

    /**
     * Started in onCreate and quit in onDestroy; exposure tracking runs on its looper.
     */
    private HandlerThread pointHandlerThread;

    /**
     * Handles what == 0 by running trackVisibleCards on the point thread.
     */
    private Handler pointHandler;

    /**
     * Filled by MyApplication.getComponent().inject(this) inside initPresenters, so it is null
     * before onCreate.
     */
    @Inject
    CardHomeContrast.ICardHomePresenter cardHomePresenter;

    @Inject
    CardHomeContrast.ICardHomeView cardHomeView;

    @Inject
    SheetBudgetPrefsManager sheetBudgetPrefsManager;

    /**
     * The "main_view_attach" binding; it gets the sheet template id, the root view and lifecycle
     * calls from onResume, onPause and onDestroy.
     */
    @Inject
    @Named("main_view_attach")
    IMainViewAttach mainViewAttach;

    /**
     * Replaced each time addTitleView inflates a new title; setTitleText and
     * bindTitleClickListener act on the latest one.
     */
    TextView titleView;

    /**
     * Created once in initPresenters; applySheet feeds it the template's head string, and
     * getMapView() looks up its header views by the keys "11" and "13".
     */
    private LayoutCostIncome costIncomeHeadLayout;

    /**
     * The Activity captured in initPresenters, used wherever the code needs an Activity after
     * onCreate.
     */
    Activity activity2;

    /**
     * Recreated by initPopupWindow on each applySheet; onDestroy destroys the last one.
     */
    private CommonPopupwindow commonPopupwindow;
    /**
     * Created on the first showLoginDialog call and reused after that.
     */
    private LoginDialogPresenter loginDialogPresenter;

    private HomeHeadVM homeHeadVM;

    private NavigationBar navigationBar;

    /**
     * Current sheet. applySheet sets it and several event cases reload it. loadCardData, onReload,
     * loadHeadData and refreshProductCards dereference it without a null check, so they need it
     * set.
     */
    private UserSheetDb userSheet;

    private HomeHeadContrast.IHomeHeadPresenter homeHeadPresenter;

    private HomeHeadContrast.IHomeHeadView homeHeadView;

    private HomeHeadContrast.IHomeHeadModel homeHeadModel;

    /**
     * Set by createCardHomeVM, which createViewModel calls; most callers still check it for null.
     */
    private CardHomeVM cardHomeVM;

    /**
     * Root view from onViewCreated; onResume hands it to mainViewAttach and onPause replaces it
     * there with null.
     */
    private View rootView3;

    /**
     * Asset paths: playKeySound uses index 0 for bills whose direction is 1 and index 1 for all
     * others.
     */
    private String[] soundPaths;

    private SPUtils spUtils;

    /**
     * Set by updateCardFlags from the head configuration string, then passed to cardHomeVM.
     */
    private boolean hasCostCard = false;

    private boolean hasIncomeCard = false;

    /**
     * Stays true until the first resume outside tourist mode, so a later resume after leaving
     * tourist mode can still post the type 0 enter event.
     */
    private boolean firstResume = true;

    /**
     * One view model shared by every delete dialog that initCardDeleteDialog builds.
     */
    private DialogVM dialogVM = new DialogVM();

    /**
     * Popup item listener. It always dismisses the popup first, then matches themesId against
     * fixed label strings; unknown labels do nothing more.
     */
    CommonPopupwindow.OnCommonClickListener commonClickListener = new CommonPopupwindow.OnCommonClickListener() {
        @Override
        public void onCommonClick(String viewId, String themesId) {
            commonPopupwindow.dismiss();
            switch (themesId) {
                case "账单查询":
                    PointSdkWrapper.logEvent("QueryBillEntrance_Click");
                    IntentUtil.startActivity(activity, BillSearchActivity.class);
                    break;
                case "联手记账":
                    // Logged-in users get CommonActivity with fragment_type 3 and a back menu;
                    // everyone else gets the login dialog.
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                                .putExtra("fragment_type", 3)
                                .putExtra("is_show_back_menu", true));
                    } else {
                        showLoginDialog();
                    }
                    break;
                case "账本设置":
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        openSheetSettings();
                    } else {
                        showLoginDialog();
                    }
                    break;
                case "欲购清单":
                    if (UserInfoUtil.getInstance().ifLogin()) {
                        // Resets the header budget views through resetCostIncomeHead and logs the
                        // click, but only when logged in.
                        resetCostIncomeHead();
                        PointSdkWrapper.logEvent("MoreDot_Planlist");
                    } else {
                        showLoginDialog();
                    }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Main Handler that moves adapter updates onto its looper. Codes: 0 refreshes the inner
     * adapter, 1 carries light-card flags in a Bundle, 2 refreshes the outer adapter, 3 runs a
     * full data-set refresh.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    refreshAdapter(false);
                    break;
                case 1:
                    Bundle data = msg.getData();
                    // These keys match the ones notifyLightDataSetChanged writes, and the three
                    // flags are passed on in the same order.
                    boolean flag = data.getBoolean("insertOrNotify");
                    boolean remove = data.getBoolean("remove");
                    boolean justUpdate = data.getBoolean("");
                    handleLightDataSetChanged(flag, remove, justUpdate);
                    break;

                case 2:
                    refreshAdapter(true);

                    break;

                case 3:
                    // obj is the boxed int that notifyItemRemoved stores; the cast unboxes it.
                    notifyAdapterDataChanged(((int) msg.obj));
                    break;
                default:
                    break;
            }

        }
    };

    private String[] bannerUrls = new String[]{"https://site.finance-app.example/page/6017?a_f=420_FundMktng_wjz",
            "https://credit.finance-app.example/finance/card?channel=wjz_bk",
            "https://credit.finance-app.example/finance/insurance?channel=jz_bx_fwc",
            "https://credit.finance-app.example/finance/loan/kuaidai?channel=weijizhang1",
            "https://direct.partner-bank.example/portal/static/#/Home?flag=Q00051_H5Y0001_W0001",
            "https://www.partner-loan.example/m/housingfund/publicaccount/1?h5HeadEnabled=0&skin=dsblue&utm_source=partner&channel=121",
            "nt://app-wjz/financeSDK", "https://site.finance-app.example/page/6688", "https://forum.finance-app.example/web/thread/8815284",
            "http://forum.finance-app.example/app/label-special?labelId=137",
            "nt://app-wjz/feedBack"};

    /**
     * One-shot listener: after the first layout it removes itself and posts a check, so the
     * long-click guide appears only when isBillAddCardVisible holds at that point.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            guideAnchorView.post(() -> {
                if (isBillAddCardVisible()) {
                    GuideHelper.showTryLongClickGuide(activity2, guideAnchorView);
                }
            });
            AppUtil.removeOnGlobalLayoutListener(guideAnchorView, this);

        }
    };

    /**
     * One-shot request read by OnExposureListener.onScrolled, which clears it right after use.
     */
    private boolean scrollPending = false;

    private int pendingScrollPosition = 0;

    /**
     * Card ids seen on the previous pass; only trackVisibleCards on the point thread reads or
     * writes this list and currentVisibleIds.
     */
    List<Long> lastVisibleIds = new ArrayList<>();

    List<Long> currentVisibleIds = new ArrayList<>();

    /**
     * One holder shared by every exposure message. A queued message therefore reads the positions
     * written last, not the ones present when it was sent.
     */
    private MsgObj msgObj = new MsgObj();

    /**
     * Goes through createCardHomeVM so the cardHomeVM field is set to the same instance the base
     * class receives.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return createCardHomeVM();
    }

    public static NewCardHomeFragment newInstance() {
        return new NewCardHomeFragment();
    }

    /**
     * Returns false to the base class; the bar is instead built through updateNavigationBarStyle.
     */
    @Override
    public boolean needUpdateNavigationBarOnResume() {
        return false;
    }

    /**
     * 重置支出收入页面
     */
    private void resetCostIncomeHead() {
        // Reopens the budget views under key "11" with arguments (false, true) and under "13" with
        // (true, true); keys that have no view are skipped.
        if (costIncomeHeadLayout != null) {
            if (costIncomeHeadLayout.getMapView().get("11") != null) {
                costIncomeHeadLayout.getMapView().get("11").openBudget(false, true);
            }
            if (costIncomeHeadLayout.getMapView().get("13") != null) {
                costIncomeHeadLayout.getMapView().get("13").openBudget(true, true);
            }
        }

    }

    /**
     * Passes the sheet PresenterController currently holds to EditSheetActivity as the
     * "user_sheet" extra.
     */
    private void openSheetSettings() {
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        Intent intent = new Intent(getContext(), EditSheetActivity.class);
        intent.putExtra("user_sheet", sheetDb);
        getContext().startActivity(intent);
    }

    /**
     * Order matters: initPresenters injects the presenters before the view model's onCreate, then
     * the point thread starts and the page-show events are sent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
        if (cardHomeVM != null) {
            cardHomeVM.onCreate();
        }
        initPointThread();
        reportHomePageShow();
    }

    private void initPointThread() {
        // getLooper() in the next statement waits until this thread has started, so start() must
        // come first.
        pointHandlerThread = new HandlerThread("pointkey_thread");
        pointHandlerThread.start();
        // Card exposure tracking runs off the main thread
        pointHandler = new Handler(pointHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 0 is handled; obj is the shared msgObj.
                if (msg.what == 0) {
                    MsgObj obj = (MsgObj) msg.obj;
                    trackVisibleCards(obj.getFirstPosition(), obj.getLastPosition());
                }
            }
        };
    }


    /**
     * inject(this) must run first because cardHomeView and cardHomePresenter are used below. The
     * head MVP is wired view-model to view, then view and model into the presenter, and both
     * presenters are registered globally until onDestroy.
     */
    private void initPresenters() {
        MyApplication.getComponent().inject(this);
        activity2 = getActivity();
        homeHeadVM = new HomeHeadVM(this);
        homeHeadModel = new HomeHeadModelImpl(activity2, MyApplication.getComponent()
                .getSheetBudgetPrefsManager());
        homeHeadView = new HomeHeadViewImpl();

        homeHeadView.attachHomeHeadVM(homeHeadVM);
        costIncomeHeadLayout = new LayoutCostIncome(activity2);
        homeHeadPresenter = new HomeHeadPresenterImpl(homeHeadModel, homeHeadView);
        cardHomeView.attachCardHomeViewModel(cardHomeVM);
        PresenterController.getInstance().registerHomeHeadPresenter(homeHeadPresenter);
        PresenterController.getInstance().registerMvpPresenter(cardHomePresenter);
        initSheetResources();
    }

    /**
     * Key sounds are read from these asset paths by AudioUtil.playAsset.
     */
    private void initSheetResources() {
        spUtils = new SPUtils(activity2);
        soundPaths = new String[]{"sounds/coins.mp3", "sounds/cash.mp3"};
    }

    /**
     * Saves the root for mainViewAttach and sets up the list before the view model's
     * onViewCreated.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView3 = view;
        initRecyclerView();
        if (cardHomeVM != null) {
            cardHomeVM.onViewCreated();
        }
    }

    /**
     * Binds the refresh layout and list from FragmentNewCardHomeBinding and sets the theme color,
     * the item animator, the layout manager, the divider and the exposure listener.
     */
    private void initRecyclerView() {
        swipeRefreshLayout = ((FragmentNewCardHomeBinding) binding).refreshLayout;
        recyclerView = ((FragmentNewCardHomeBinding) binding).recyclerView;
        swipeRefreshLayout.setColorSchemeColors(ThemeMenager.themeColor());
        swipeRefreshLayout.setOnRefreshListener(this);
        // Once any item at adapter position 0 finishes an add, remove or change animation, the
        // list smooth-scrolls to the top, so changes to the first card bring the view back up.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                if (viewHolder != null) {
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        };
        // One-second add and remove animations; notifyLightCardView also waits 1000 ms before
        // inserting at the top.
        itemAnimator.setRemoveDuration(1000L);
        itemAnimator.setAddDuration(1000L);
        recyclerView.setItemAnimator(itemAnimator);
        layoutManager = new LinearLayoutManagerWrapper(activity2);
        // Child views go back to the recycled pool when the list is detached from its window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Divider drawable: a rounded rectangle in #f8f8f8 with radius 0 and height dp_10; the
        // cast requires roundRectGradient to return a ShapeDrawable.
        ShapeDrawable mDivider = (ShapeDrawable) ThemeMenager.roundRectGradient(
                Color.parseColor("#f8f8f8"), 0);
        mDivider.setIntrinsicHeight(getResources().getDimensionPixelSize(R.dimen.dp_10));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, mDivider));
        exposureListener = new OnExposureListener(layoutManager);
        recyclerView.addOnScrollListener(exposureListener);
    }

    /**
     * Undoes onCreate: unregisters both presenters, detaches the view models, destroys the popup
     * and quits the point thread, which drops any exposure messages still queued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PresenterController.getInstance().unregisterHomeHeadPresenter(homeHeadPresenter);
        PresenterController.getInstance().unregisterMvpPresenter(cardHomePresenter);
        cardHomeView.detachCardHomeViewModel(cardHomeVM);
        cardHomePresenter.onDestory();
        if (cardHomeVM != null) {
            cardHomeVM.onDestory();
        }
        mainViewAttach.onViewDestory();
        homeHeadView.detachHomeHeadVM(homeHeadVM);
        if (commonPopupwindow != null) {
            commonPopupwindow.destroy();
        }
        pointHandlerThread.quit();
    }

    /**
     * Protected hook that creates the view model and keeps it in the cardHomeVM field.
     */
    protected CardHomeVM createCardHomeVM() {
        cardHomeVM = new CardHomeVM(this);
        return cardHomeVM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_new_card_home;
    }

    @Override
    public void onNoticeCloseClick(long noticeId) {
        cardHomePresenter.handleNoticeClose(noticeId);
    }

    /**
     * Posts code 0, which notifies the inner adapter when the list uses a LoadMoreAdapter wrapper.
     */
    @Override
    public void onRecyclerViewDataSetChanged() {
        LogUtil.tag("").i("==> onRecyclerViewDataSetChanged");
        handler.sendEmptyMessage(0);
    }

    /**
     * Posts code 2 with the position; the handler calls refreshAdapter(true), which does not read
     * obj.
     */
    @Override
    public void notifyItemChanged(int position) {
        Message message = new Message();
        message.what = 2;
        message.obj = position;
        handler.sendMessage(message);
    }

    /**
     * The position argument is not read; every call is a full notifyDataSetChanged.
     */
    private void notifyAdapterDataChanged(int position) {
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With a LoadMoreAdapter wrapper, refresh true notifies the wrapper and false notifies only
     * the inner adapter; exceptions from either are caught and printed.
     */
    private void refreshAdapter(boolean refresh) {
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
                RecyclerViewWithFooter.LoadMoreAdapter mAdapter = (RecyclerViewWithFooter.LoadMoreAdapter)
                        ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
                if (mAdapter != null) {
                    try {
                        RecyclerView.Adapter realAdapter = mAdapter.getInnerAdapter();
                        if (realAdapter != null) {
                            if (refresh) {
                                adapter.notifyDataSetChanged();
                            } else {
                                realAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (adapter instanceof RecyclerView.Adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the BindingRecyclerViewAdapter, whether used directly or inside the load-more wrapper,
     * and does nothing unless the advice record is non-null.
     */
    @Override
    public void notifyLightCardView(ObservableArrayList<CardTemplate> list, LightAdviceCard card, BudgetAdviceDb budgetAdviceDb) {
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        BindingRecyclerViewAdapter innerAdapter = null;
        if (adapter != null) {
            if (adapter instanceof RecyclerViewWithFooter.LoadMoreAdapter) {
                RecyclerViewWithFooter.LoadMoreAdapter mAdapter = (RecyclerViewWithFooter.LoadMoreAdapter)
                        ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
                if (mAdapter.getInnerAdapter() instanceof BindingRecyclerViewAdapter) {
                    innerAdapter = (BindingRecyclerViewAdapter) mAdapter.getInnerAdapter();
                }

            } else if (adapter instanceof BindingRecyclerViewAdapter) {
                innerAdapter = (BindingRecyclerViewAdapter) adapter;
            }
            // Sets the advice and card on the adapter first, so the rebind or insert below shows
            // the new data.
            if (innerAdapter != null && budgetAdviceDb != null) {
                recyclerView.scrollToPosition(0);
                innerAdapter.setBudgetAdvice(budgetAdviceDb);
                innerAdapter.setLightAdviceCard(card);
                // If the list already starts with a LightCard, only row 0 is rebound; otherwise
                // the card is inserted at 0.
                if (list.size() > 0 && list.get(0) instanceof LightCard) {
                    innerAdapter.notifyItemChanged(0);
                } else {
                    final BindingRecyclerViewAdapter tadapter = innerAdapter;

                    // After 1000 ms it scrolls to the top, then adds the card at index 0 and
                    // reports the insert. The list is changed inside this main-thread runnable,
                    // not at call time.
                    recyclerView.postDelayed(() -> {
                        recyclerView.scrollToPosition(0);
                        list.add(0, card);
                        tadapter.notifyItemInserted(0);
                    }, 1000L);
                }

            }
        }
    }

    /**
     * The Bundle renames the arguments: remove is stored as insertOrNotify and canDelete as
     * remove, and justUpdate rides under the third key. Message.obtain takes a message from the
     * pool.
     */
    @Override
    public void notifyLightDataSetChanged(boolean remove, boolean canDelete, boolean justUpdate) {
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putBoolean("insertOrNotify", remove);
        bundle.putBoolean("remove", canDelete);
        bundle.putBoolean("", justUpdate);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Acts only when insertOrNotify is false, and then always removes position 0; the remove flag
     * appears only in the log. An inconsistency exception thrown by the adapter is caught.
     */
    private void handleLightDataSetChanged(boolean insertOrNotify, boolean remove, boolean justUpdate) {
        LogUtil.tag("").i("==> handleLightDataSetChanged [ remove: " + remove + " ]");
        RecyclerView.Adapter adapter = ((FragmentNewCardHomeBinding) binding).recyclerView.getAdapter();
        try {
            if (adapter != null) {
                // When justUpdate is false, change animations are turned off before the removal;
                // when it is true they are left as they are.
                if (!insertOrNotify) {
                    if (justUpdate) {
                        adapter.notifyItemRemoved(0);
                    } else {
                        disableChangeAnimations();
                        adapter.notifyItemRemoved(0);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Turns off change animations on the list's DefaultItemAnimator; nothing in this class turns
     * them back on.
     */
    private void disableChangeAnimations() {
        RecyclerView.ItemAnimator animator = ((FragmentNewCardHomeBinding) binding).recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            DefaultItemAnimator itemAnimator = (DefaultItemAnimator) animator;
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Flowable.empty completes at once, and observeOn moves that completion to the main thread, so
     * callers on any thread can stop the spinner; it stops after the current main-thread work.
     */
    @Override
    public void onRefreshFinish() {
        Flowable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            swipeRefreshLayout.setRefreshing(false);
        }).subscribe();

    }

    /**
     * Starts a type 2 sync task for a one-element list holding the current sheet id; does nothing
     * without a sheet.
     */
    @Override
    public void onSheetDataSyncExecuted() {
        if (userSheet != null) {
            long ids = userSheet.getId();
            List<Long> list = new ArrayList<>();
            list.add(ids);
            IntentUtil.startSyncTask(activity, new TaskSynEvent(2, list));
        }
    }

    /**
     * Dispatches on card type. Example: type 103 on template 3 with fromLink true opens the detail
     * page after the login check, skips the chart event, then logs Home_Card_Cardlink with area
     * type 0 after the switch.
     */
    @Override
    public void onCardItemClickHandle(CardTemplate cardVM, boolean fromLink) {
        LogUtil.tag(TAG).i("==> click card with id:" + cardVM.getCardEntity().getId());
        int cardType = cardVM.getTypeId();
        long sheetTemplateId = PresenterController.getInstance().getSheetTempleteId();
        switch (cardType) {
            // Type 102 opens the sheet share page, after ensureLogin succeeds.
            case 102:
                if (ensureLogin()) {
                    openSheetShare(cardVM);
                }
                break;
            // Types 103 and 104 on template 5 return here, so the link logging after the switch is
            // skipped for them.
            case 103:
                if (sheetTemplateId != 5L) {
                    if (ensureLogin()) {
                        openCardDetail(cardVM);
                        if (!fromLink) {
                            HomePointManager.onCardEvent("Home_OutgoTrend_Chart", cardVM
                                    .getId());
                            SkyLineManager.getInstance().put("", cardVM.getId())
                                    .put("wjz_cardarea_type", 1).send("wjz_home_card_product_click");
                        }
                    }
                    break;
                }
                return;
            case 104:
                if (sheetTemplateId != 5L) {
                    if (ensureLogin()) {
                        openCardDetail(cardVM);
                        if (!fromLink) {
                            HomePointManager.onCardEvent("Home_IncomeTrend_Chart", cardVM
                                    .getId());
                            SkyLineManager.getInstance().put("", cardVM.getId())
                                    .put("wjz_cardarea_type", 1).send("wjz_home_card_product_click");
                        }
                    }
                    break;
                }
                return;
            default:
                handleOperateCard(cardVM);
                break;
        }
        // Every link click that reaches this point is logged, except for type 101 cards.
        if (cardType != 101 && fromLink) {
            HomePointManager.onCardEvent("Home_Card_Cardlink", cardVM.getId());
            SkyLineManager.getInstance().put("", cardVM.getId())
                    .put("wjz_cardarea_type", 0).send("wjz_home_card_product_click");
        }
    }

    /**
     * Reads the bill again from the database by its id and converts it UserBillDb → UserBill →
     * VUserBill. If the bill is not found, nothing opens.
     */
    @Override
    public void onBillItemClick(BillItemVM billModel) {
        if (billModel != null) {
            UserBillEntity entity = billModel.getBillEntity();
            long billId = entity.getId();
            UserBillDb billDb = UserBillService.getInstance().getBillById
                    (billId);
            if (null != billDb) {
                UserBill bill = new UserBill();
                bill.assignment(billDb);
                VUserBill vUserBill = new VUserBill();
                vUserBill.assignment(bill);
                HashMap<String, Object> map = new HashMap<>();
                map.put("bill_operate_type", -1);
                map.put("RespText2Bill", vUserBill);
                // Marks the bill as someone else's whenever its uid differs from the logged-in
                // user's uid.
                if (entity.getUid() == UserInfoUtil.getInstance().getUid()) {
                    map.put("RespText2BillOther", false);
                } else {
                    map.put("RespText2BillOther", true);
                }

                map.put("Example_new", false);
                IntentUtil.startActivityWithExtras(activity2, BillDetailsActivity.class, map);
            }
        }

    }

    @Override
    public void onBillItemLongClick(BillItemVM model, final Callback reimbursedCallback, final
    Callback pendingCallback, final Callback deleteCallback) {
        showBillActionMenu(model, reimbursedCallback, pendingCallback, deleteCallback);

    }

    /**
     * Shown only for the user's own bills. The builder is kept while a menu is open and set to
     * null on dismiss, so the next long press builds one with that bill's callbacks.
     */
    private void showBillActionMenu(BillItemVM model, final Callback reimbursedCallback, final
    Callback pendingCallback, final Callback deleteCallback) {
        UserBillEntity bill = model.getBillEntity();
        if (bill.getUid() == UserInfoUtil.getInstance().getUid()) {
            if (null == dialogBuilder) {
                Integer id;
                // Picks the item array from the reimbursement fields. Example: allow 1 and had 0
                // give items_delete_and_expensed; any allow value other than 1 gives
                // items_alter_and_delte.
                boolean isNeedReimbursement = bill.getBaoxiao_allow() == 1;
                boolean hasReimbursed = bill.getBaoxiao_had() == 1;

                if (!isNeedReimbursement) {
                    id = R.array.items_alter_and_delte;
                } else if (hasReimbursed) {
                    id = R.array.items_delete_and_to_expense;
                } else {
                    id = R.array.items_delete_and_expensed;
                }

                dialogBuilder = new MaterialDialog.Builder(activity2);
                dialogBuilder.title("")
                        .items(id)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int
                                    which, CharSequence text) {
                                // Maps the picked item's text to a callback by comparing it with
                                // fixed labels; any other text, and any null callback, does
                                // nothing.
                                if (null != text) {
                                    switch (text.toString()) {
                                        case "已报销":
                                            if (reimbursedCallback != null) {
                                                reimbursedCallback.onCall();
                                            }
                                            break;
                                        case "待报销":
                                            if (pendingCallback != null) {
                                                pendingCallback.onCall();
                                            }
                                            break;
                                        case "删除":
                                            if (deleteCallback != null) {
                                                deleteCallback.onCall();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                        });

            }
            MaterialDialog dialog = dialogBuilder.show();
            // Setting the builder to null on dismiss makes the next long press rebuild the item
            // list and callbacks.
            dialog.setOnDismissListener(dialogInterface -> {
                dialogBuilder = null;
            });

        }

    }

    /**
     * Opens the bill page with no extras and logs the notice id as the card id, with area type 2.
     */
    @Override
    public void onCheckAllItemClick(long noticeId) {
        IntentUtil.startActivityWithExtras(getContext(), NewBillPageMVPActivity.class, null);
        HomePointManager.onCardEvent("Home_CashFlow_More", noticeId);
        SkyLineManager.getInstance().put("", noticeId)
                .put("wjz_cardarea_type", 2).send("wjz_home_card_product_click");
    }

    @Override
    public void onCardItemLongClickHandle(CardTemplate cardItem) {
        showCardDeleteDialog(cardItem);
    }

    /**
     * Posts code 3; the handler ignores the position and refreshes the whole adapter.
     */
    @Override
    public void notifyItemRemoved(int pos) {
        Message message = new Message();
        message.what = 3;
        message.obj = pos;
        handler.sendMessage(message);
    }

    /**
     * Exceptions from scrolling are swallowed.
     */
    @Override
    public void notifyRecyclerScrollToTop() {
        try {
            if (this.recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stores the card before showing so the positive button deletes the right one; a dialog that
     * is showing is dismissed and then shown again.
     */
    private void showCardDeleteDialog(CardTemplate item) {
        selectedCard = item;
        if (cardDeleteDialog == null) {
            initCardDeleteDialog();
        }
        if (cardDeleteDialog.isShowing()) {
            cardDeleteDialog.dismiss();
        }
        cardDeleteDialog.show();
    }

    /**
     * Both buttons are bound on the shared dialogVM. The dialog sits at the top with a 0.4 dim and
     * closes on an outside touch.
     */
    private void initCardDeleteDialog() {
        dialogVM.setNegativeButton("", view -> {
            if (cardDeleteDialog.isShowing()) {
                cardDeleteDialog.dismiss();
            }
        });
        dialogVM.setPositiveButton("", view -> {
            deleteCurrentCard();
            if (cardDeleteDialog.isShowing()) {
                cardDeleteDialog.dismiss();
            }
        });
        dialogVM.contentText.setValue("确认要删除此卡片么？");
        dialogVM.titleText.setValue("");

        cardDeleteDialog = new BaseBindingDialog.Builder()
                .setDimEnabled(true)
                .setContext(getContext())
                .setDimAmount(0.4f)
                .setCanceledOnTouchOutside3(true)
                .setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_theme_template)
                .setViewModel(dialogVM)
                .build();
        // Setting the field to null on dismiss means each later long press calls this method again
        // and rebinds the buttons.
        cardDeleteDialog.setOnDismissListener(dialogInterface -> {
            cardDeleteDialog = null;
        });
    }

    /**
     * Asks the presenter to delete the selected card by id and logs two delete events; does
     * nothing if no card is selected.
     */
    private void deleteCurrentCard() {
        if (selectedCard != null) {
            cardHomePresenter.deleteCard(selectedCard.getId());
            HomePointManager.onCardEvent("Home_Card_Deleted", selectedCard.getId());
            SkyLineManager.getInstance().put("", selectedCard.getId())
                    .send("wjz_home_card_delete");
        }
    }

    /**
     * A uid of 0 counts as logged out: it posts an EventCenter with code 44 and returns false.
     */
    private boolean ensureLogin() {
        long uid = UserInfoUtil.getInstance().getUid();
        boolean isLogin = true;
        if (uid == 0) {
            EventBus.getDefault().post(new EventCenter(44));
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Acts only on Operate-group cards. The URL handler gets the sheet template id and 0 as its
     * sheet ids; click events are logged only when it handles the link and the URL is not empty.
     */
    private void handleOperateCard(CardTemplate cardItem) {
        if (cardItem != null && cardItem.getGroupType() == CardGroupType.Operate) {
            String url = cardItem.getCardEntity().getCardLinkUrl();
            NavUrlEventHandler handler = new NavUrlEventHandler(getActivity());
            long sheetId = PresenterController.getInstance().getSheetTempleteId();
            handler.setSheetIds(sheetId, 0L);
            boolean handled = handler.handleNavUrl(false, cardItem.getCardEntity().getCardLinkUrl(), null);
            if (handled) {
                if (!TextUtils.isEmpty(url)) {
                    HomePointManager.onCardEvent("Home_Card_Cardlink", cardItem.getId());
                    SkyLineManager.getInstance().put("", cardItem.getId())
                            .put("wjz_cardarea_type", 0)
                            .put("wjz_target_url", url).send("wjz_home_card_operation_click");
                }
            }
        }
    }

    /**
     * Opens CommonActivity with fragment_type 4. sub_fragment_type is 1 when the current sheet has
     * more than one active share, and 0 for a null list, an empty one or a single share.
     */
    private void openSheetShare(CardTemplate mCard) {
        if (mCard != null) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("fragment_type", 4);
            List<UserSheetShareDb> list = UserSheetShareService.getInstance()
                    .getActiveBySheet(PresenterController.getInstance().getSheetId());
            if (list != null && list.size() > 1) {
                paramMap.put("sub_fragment_type", 1);
            } else {
                paramMap.put("sub_fragment_type", 0);
            }
            paramMap.put("is_show_back_menu", true);
            IntentUtil.startActivityWithExtras(activity2, CommonActivity
                            .class,
                    paramMap);
        }
    }

    /**
     * Opens the detail page (fragment_type 4, sub type 2) unless the current sheet's template id
     * is 5; with no sheet set it still opens.
     */
    private void openCardDetail(CardTemplate cardVM) {
        if (cardVM != null && (userSheet == null || userSheet.getSheet_templete_id().longValue() != 5L)) {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("fragment_type", 4);
            paramMap.put("sub_fragment_type", 2);
            paramMap.put("is_show_back_menu", true);
            IntentUtil.startActivityWithExtras(activity2, CommonActivity
                            .class,
                    paramMap);
        }


    }

    /**
     * Order matters: userSheet is set before attachSheetId and loadCardData read it, and the bar's
     * custom views are cleared before a new title and menu go in. sheet must be non-null.
     */
    private void applySheet(UserSheetDb userSheet, int type) {

        this.userSheet = userSheet;
        attachSheetId();
        loadCardData();
        // The user-center icon goes on the left only when hosted by MainViewActivity.
        navigationBar.removeAllCustomViews();
        if (getActivity() != null && getActivity() instanceof MainViewActivity) {
            navigationBar.setLeftIcon(R.drawable.icon_usercenter);
        }
        addTitleView(navigationBar);
        updateSheetTitle(this.userSheet);
        updateMenu(R.menu.menu_search);
        String data = SheetTempleteService.getInstance().getHomeHead();
        // The head string feeds both the header views and the cost/income flags; an empty map of
        // header views means the default header is used.
        costIncomeHeadLayout.setItems(data);
        updateCardFlags(data);
        if (costIncomeHeadLayout.getMapView().size() == 0) {
            navigationBar.showHeader(navigationBar.getDefaultHeader(), navigationBar
                    .getDefaultHeaderHeight());
        } else {
            int height = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
            boolean andBackNavi = type == 3;//需要添加返回键
            // A View can only have one parent, so the header is detached from its old parent
            // before setHeaderView adds it again.
            ViewParent vp = costIncomeHeadLayout.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(costIncomeHeadLayout);
            }
            navigationBar.setHeaderView(costIncomeHeadLayout, height, andBackNavi);
            refreshTitleBar();
        }

        // Loads head totals for the sheet's date string, then replaces the popup window.
        loadHeadData(DateHelper.getSheetDateString(userSheet));
        initPopupWindow();
    }

    /**
     * Both flags start false and are set by substring checks. Example: "11|1,13|0" sets
     * hasCostCard and leaves hasIncomeCard false; "13|1" sets both.
     */
    private void updateCardFlags(String data) {
        hasCostCard = false;
        hasIncomeCard = false;
        if (!TextUtils.isEmpty(data)) {
            if (data.contains("11|1") || data.contains("13|1")) {
                hasCostCard = true;
            }
            if (data.contains("13|1")) {
                hasIncomeCard = true;
            }
        }
        // hasIncomeCard is passed to setOnlySupportBudget and hasCostCard to setSupportBudget.
        if (cardHomeVM != null) {
            cardHomeVM.setOnlySupportBudget(hasIncomeCard);
            cardHomeVM.setSupportBudget(hasCostCard);
        }
    }

    /**
     * @param type 3：用户切换账本
     */
    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        // Keeps the bar passed in, applies the sheet PresenterController currently holds, then
        // schedules the change-sheet guide on the new title.
        if (this.navigationBar != navigationBar) {
            this.navigationBar = navigationBar;
        }

        applySheet(PresenterController.getInstance().getCurrentSheet(), type);
        bindTitleClickListener();
    }

    /**
     * Waits for the title's first layout, removes the listener, and shows the change-sheet guide
     * 50 ms later so the title has its size.
     */
    private void bindTitleClickListener() {
        if (titleView != null && getActivity() != null) {
            ViewTreeObserver vto = titleView.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AppUtil.removeOnGlobalLayoutListener(titleView, this);
                        titleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GuideHelper.showChangeSheetGuide(getActivity(),
                                        titleView);
                            }
                        }, 50);
                    }
                });
            }
        }
    }

    /**
     * Inflates a fresh title at the height of fifty_six_dp, centred in the toolbar; tapping it
     * opens UserSheetActivity. Does nothing without an Activity.
     */
    private void addTitleView(NavigationBar navigationBar) {
        Activity activity = getActivity();
        if (activity != null) {
            final int titleHeight = activity.getResources()
                    .getDimensionPixelSize(R.dimen.fifty_six_dp);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams
                    .WRAP_CONTENT, titleHeight);
            layoutParams.gravity = Gravity.CENTER;
            titleView = (TextView) LayoutInflater
                    .from(getContext()).inflate(R.layout.layout_header_title, null);
            titleView.setLayoutParams(layoutParams);
            navigationBar.setTitleView(titleView);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSheetActivity.startActivity(getActivity());
                }
            });
        }

    }

    /**
     * A new popup is created on each sheet change; the previous one is not destroyed here.
     */
    private void initPopupWindow() {
        commonPopupwindow = new CommonPopupwindow(activity2, commonClickListener);
    }


    /**
     * True only when the activity has rl_input, that view is not VISIBLE, and this fragment's tag
     * is "bill_add_card".
     */
    final boolean isBillAddCardVisible() {
        RelativeLayout inputLayout = (RelativeLayout) activity2.findViewById(R.id.rl_input);
        return inputLayout != null && inputLayout.getVisibility() != View.VISIBLE &&
                TextUtils.equals(getTag(), "bill_add_card");
    }

    /**
     * flag starts true; the search item returns true at once. The analysis item and any other id
     * other than -1 end with the value from super.
     */
    @Override
    public boolean onItemSelectListener(int itemId) {
        boolean flag = true;
        switch (itemId) {
            case R.id.action_analysis:
                if (UserInfoUtil.getInstance().ifLogin()) {
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                            .putExtra("fragment_type", 4)
                            .putExtra("is_show_back_menu", true));
                } else {
                    showLoginDialog();
                }
                break;

            // Shows the popup under the search menu view, if a popup has been built.
            case R.id.action_search:
                if (commonPopupwindow != null) {
                    View view = activity2.findViewById(R.id.action_search);
                    commonPopupwindow.showAtAnchor(view);
                }
                return true;
            default:
                break;
        }

        // Id -1 inside MainViewActivity opens the user center through UIRouter.
        // FastUtils.isIntervalElapsed(500) is checked first, and the return value stays true.
        if (itemId == -1 && getActivity() != null && getActivity() instanceof MainViewActivity) {
            if (FastUtils.isIntervalElapsed(500)) {
                UIRouter.getInstance().openUri(getActivity(), "DDComp://usercenter/usercenterIndex", null);
                SkyLineManager.getInstance().send("");
            }

        } else {
            flag = super.onItemSelectListener(itemId);
        }

        return flag;
    }

    /**
     * The login presenter is built once and reused.
     */
    private void showLoginDialog() {
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new LoginDialogPresenter(this);
        }
        loginDialogPresenter.showDialog2();
    }

    /**
     * Looks up views under the base class's root view; the return type comes from what the caller
     * assigns it to.
     */
    @Override
    public <T extends View> T getView(int resId) {
        return getRootView2().findViewById((resId));
    }

    /**
     * null is shown as empty text; does nothing until a title has been added.
     */
    private void setTitleText(String text) {
        if (titleView != null) {
            if (text == null) {
                text = "";
            }
            titleView.setText(text);
        }
    }


    /**
     * Replaces every menu with the one given and hides the analysis item when
     * WjzUtil.isAnalysisHidden() says so.
     */
    private void updateMenu(int menuId) {
        Log.i(TAG, "handleMenuResIdChanged: ****************");
        if (navigationBar != null) {
            navigationBar.clearMenus();
            navigationBar.inflateMenus(new int[]{menuId});
            MenuItem item = navigationBar.findMenuItem(R.id.action_analysis);
            if (item != null) {
                if (WjzUtil.isAnalysisHidden()) {
                    item.setVisible(false);
                } else {
                    item.setVisible(true);
                }
            }
        }
    }


    /**
     * Needs userSheet to be non-null.
     */
    private void loadHeadData(String yearMonthDay) {
        homeHeadPresenter.loadHomeHeadData(userSheet.getId(), yearMonthDay);
    }

    /**
     * The "set_keysound" preference defaults to true; direction 1 plays soundPaths[0] and anything
     * else soundPaths[1].
     */
    private void playKeySound(UserBillDb billDb) {
        if (billDb == null) return;
        boolean key_sound = spUtils.get("set_keysound", true);
        if (key_sound) {
            AudioUtil.playAsset(billDb.getDirection() == 1 ? soundPaths[0] :
                    soundPaths[1]);
        }
    }

    /**
     * Reads bill2text from the template's JSON bill_field through Gson, and uses 1 when there is
     * no template or the field is empty; guides run only for 1.
     */
    private void maybeShowGuide(UserBillDb billDb) {
        if (billDb == null) return;
        SheetTempleteDb sheetTemplete = PresenterController.getInstance().getCurrentTemplete();
        int billTransType;
        if (sheetTemplete != null && StringUtil.isNotEmpty(sheetTemplete
                .getBill_field())) {
            String billField = sheetTemplete.getBill_field();
            billTransType = new Gson().fromJson(billField, BillField.class)
                    .getBill2text();
        } else {
            billTransType = 1;
        }
        if (billTransType == 1) {
            SPUtils spUtils = new SPUtils(activity);
            int recordCountManual = spUtils.get("record_count_hand", 0);
            int showGuideCount = spUtils.get("record_count_hand_sum", 0);
            // A guide shows at every nonzero multiple of 10 manual records, at most three times.
            // Example: count 20 with sum 1 shows the voice guide and sets the sum to 2; count 25
            // shows nothing.
            if (recordCountManual != 0 && showGuideCount < 3 && recordCountManual % 10 == 0) {
                if (showGuideCount == 0) {
                    showBillGuide(GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND, billDb);
                } else if (showGuideCount == 1) {
                    showVoiceGuide(billDb);
                } else {
                    showBillGuide(GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND2, billDb);
                }
                spUtils.put("record_count_hand_sum", showGuideCount + 1);
            }
        }

    }

    /**
     * Builds the text from the formatted cash time, then catalog name plus amount when the catalog
     * exists, then the currency name when the currency is found.
     */
    private void showBillGuide(int guideIndex, UserBillDb billDb) {
        String content = DateHelper.formatTime(billDb.getCash_time(), "");
        UserSheetCatalogDb catalogDb = BillHelper.getCatalog(billDb.getUser_sheet_id(),
                billDb.getCatelog1());
        if (null != catalogDb) {
            content += catalogDb.getName() + billDb.getCash();
        }
        if (StringUtil.isNotEmpty(billDb.getCurrency())) {
            CountryExchangeDb countryDb = CountryExchangeService.getInstance().findByCurrency
                    (billDb.getCurrency());
            if (countryDb != null) {
                content += countryDb.getCurrency_name();
            }
        }
        GuideHelper.showSmartTextRecordGuide(activity, guideIndex, content);
    }

    /**
     * Same text as showBillGuide, placed into a string resource and shown pointing down at the
     * activity's ll_bottom layout.
     */
    private void showVoiceGuide(UserBillDb billDb) {
        String content = DateHelper.formatTime(billDb.getCash_time(), "");
        UserSheetCatalogDb catalogDb = BillHelper.getCatalog(billDb.getUser_sheet_id(),
                billDb.getCatelog1());
        if (null != catalogDb) {
            content += catalogDb.getName() + billDb.getCash();
        }
        if (StringUtil.isNotEmpty(billDb.getCurrency())) {
            CountryExchangeDb countryDb = CountryExchangeService.getInstance().findByCurrency
                    (billDb.getCurrency());
            if (countryDb != null) {
                content += countryDb.getCurrency_name();
            }
        }
        content = String.format(activity.getString(R.string.cound_smart_text_record_ten_bill_voice), content);
        RelativeLayout layoutControll = (RelativeLayout) activity.findViewById(R.id.ll_bottom);
        GuideManager.showGuide(activity, layoutControll, GuideManager.GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP,
                R.drawable.ic_guide_down_center_green, GuideManager.GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE, 0, content);
    }

    /**
     * The view model is always told whether the fragment is visible. Only a visible fragment
     * reapplies the sheet as type 3, reattaches its views and posts an uncached type 3 enter
     * event.
     */
    @Override
    public void onUserSheetChanged(UserSheetDb sheetDb) {
        if (cardHomeVM != null) {
            cardHomeVM.onUserSheetChange(this.isUserVisible());
        }
        if (isUserVisible()) {
            applySheet(sheetDb, 3);
            refreshColorScheme();
            mainViewAttach.onRecommendViewAttach(rootView3);
            mainViewAttach.onOverlayViewAttach(rootView3);
            new MainViewEnterEvent.Builder().setType(3)
                    .setUseCache(false).buildEvent().post();
            attachSheetId();
        }
    }

    /**
     * Copies the presenter's head data from homeHeadVM into the header views.
     */
    @Override
    public void onHomeHeadDataChanged() {
        costIncomeHeadLayout.bindHeadHolders(homeHeadVM.getHeadData());
    }

    /**
     * Pairs with onPause: it reattaches views and the template id, resumes the view models and
     * adds the exposure layout listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The type 0 enter event is posted only once a sheet has been applied.
        if (firstResume && !UserInfoUtil.getInstance().isTouristMode()) {
            if (userSheet != null) {
                new MainViewEnterEvent.Builder().setType(0)
                        .buildEvent().post();
            }
            firstResume = false;
        }
        mainViewAttach.onOverlayViewAttach(rootView3);
        mainViewAttach.onRecommendViewAttach(rootView3);
        attachSheetId();
        mainViewAttach.onResume();

        if (cardHomeVM != null) {
            cardHomeVM.onResume();
        }
        reportHomePageShow();
        // Added on each resume and removed on pause, so visible ranges are sent after every layout
        // only while resumed.
        if (recyclerView != null && exposureListener != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(exposureListener);
        }
    }

    /**
     * Sends the home page event and the gather-page event; both onCreate and onResume call it.
     */
    private void reportHomePageShow() {
        SkyLineManager.getInstance().sendPageEvent("wjz_home_page", "");
        SkyLineManager.getInstance().put("wjz_jzentrance_page_title", 0).sendPageEvent("wjz_jzentrance_gatherpage_page",
                "无子账本的场景账本的首页");
    }

    /**
     * Passes the sheet's template id, not its row id, with 0 as the second id.
     */
    private void attachSheetId() {
        if (userSheet != null) {
            mainViewAttach.attachSheetId(userSheet.getSheet_templete_id(), 0L);
        }
    }

    /**
     * Undoes onResume: the sheet ids become 0, views are detached, and the exposure layout
     * listener is removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        mainViewAttach.attachSheetId(0L, 0L);
        mainViewAttach.onPause();
        mainViewAttach.onRecommendViewAttach(null);
        mainViewAttach.onOverlayViewAttach(null);

        if (cardHomeVM != null) {
            cardHomeVM.onPause();
        }
        if (recyclerView != null && exposureListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(exposureListener);
        }
    }

    /**
     * 刷新配色
     */
    private void refreshColorScheme() {
        // Re-reads the theme color for the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(ThemeMenager.themeColor());
    }


    /**
     * Opts this fragment into the event bus through the base class hook.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Sticky subscriber that logs a show event for every card in the visible range, new or not,
     * and leaves lastVisibleIds as it is. Example: positions 2 to 4 log three events.
     */
    @Subscribe(sticky = true)
    public void onBack2HomeEvent(Back2HomeEvent event) {
        RecyclerView.LayoutManager layoutManager = ((FragmentNewCardHomeBinding) binding).recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstPos = manager.findFirstVisibleItemPosition();
            int lastPos = manager.findLastVisibleItemPosition();
            LogUtil.tag(TAG).i("==> first pos:" + firstPos + ", last_pos:" + lastPos);
            if (lastPos >= firstPos && firstPos >= 0) {
                for (int i = firstPos; i <= lastPos; i++) {
                    CardTemplate mCard = cardHomeVM.getCard(i);
                    if (mCard != null) {
                        HomePointManager.onCardEvent("Home_Card_Show", mCard.getId());
                        SkyLineManager.getInstance().put("", mCard.getId())
                                .send("wjz_home_card_show");
                    }
                }
            }
        }
    }

    /**
     * Sticky main-thread handler: 212 shows a marquee, 320 updates the red dots on headers "11"
     * and "13", 316 reloads light cards, 321 resets the header when the shop list is enabled and
     * available.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventCenter notes) {
        int request_code = notes.getEventCode();
        LogUtil.tag(TAG).i("==> Receive event with code: " + request_code);
        switch (request_code) {
            case 212:
                updateMarquee((RespBootPic.AdMarquee) notes.getData());
                break;
            case 320:
                if (costIncomeHeadLayout != null) {
                    updateRedHot("11");
                    updateRedHot("13");
                }

                break;
            case 316:
                if (cardHomePresenter != null) {
                    cardHomePresenter.loadLightCardData(PresenterController.getInstance().getSheetId());
                }
                break;
            case 321:
                if (WjzUtil.isShopListEnabled() && WjzUtil.isShopListAvailable()) {
                    resetCostIncomeHead();
                }

                break;
            default:

                break;

        }
    }

    /**
     * The red dot shows only when budget is on for the current sheet, the "shoplist_redhot"
     * preference (default true) is false, and the shop list is enabled and available; otherwise it
     * is hidden.
     */
    private void updateRedHot(String type) {
        if (costIncomeHeadLayout.getMapView().get(type) != null) {
            boolean contain = MyApplication.getComponent().getSheetBudgetPrefsManager()
                    .isBudgetOn(PresenterController.getInstance().getSheetId());
            boolean isFirstClick = SharedPrefsManager.getInstance(getContext(),
                    "shoplist_filename").get("shoplist_redhot", true);
            if (contain && !isFirstClick && WjzUtil.isShopListEnabled() && WjzUtil.isShopListAvailable()) {
                costIncomeHeadLayout.getMapView().get(type).setRedHotVisible(View.VISIBLE);
            } else {
                costIncomeHeadLayout.getMapView().get(type).setRedHotVisible(View.GONE);
            }
        }
    }

    /**
     * Each case acts only when the event's sheet matches userSheet; case 3000 matches on template
     * id and uid instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSheetCardInvalidateEvent(
            SheetCardInvalidateEvent event) {
        int request_code = event.getEvent_type();
        LogUtil.tag(TAG).i("==> Receive event with type: " + request_code);
        switch (request_code) {
            // Codes 1000 to 1002 refresh product cards and head data; only 1002 also plays the key
            // sound and may show a guide.
            case 1000:
            case 1001:
            case 1002:
                Object obj = event.getData();
                if (obj != null && obj instanceof UserBillRecord) {
                    UserBillRecord record = (UserBillRecord) obj;
                    if (userSheet != null && record.user_sheet_id == userSheet.getId()) {
                        if (request_code == 1002) {
                            UserBillDb billDb = UserBillService.getInstance().getBillById
                                    (record.user_bill_id);
                            playKeySound(billDb);
                            maybeShowGuide(billDb);
                        }
                        refreshProductCards();
                        loadHeadData(DateHelper.getSheetDateString(userSheet));
                    }
                }
                break;
            case 2001:
                obj = event.getData();
                if (obj != null && obj instanceof SheetPropetyRecord) {
                    SheetPropetyRecord record = (SheetPropetyRecord) obj;
                    if (record == null) return;
                    if (userSheet != null && userSheet.getId() == record.user_sheet_id) {
                        userSheet = PresenterController.getInstance().getCurrentSheet();
                        // Only the first matching mask runs, checked in the order 240, 15, then
                        // 3840 or 61440; a record matching both 240 and 15 only updates the title.
                        if (record.matchMask(240)) {
                            updateSheetTitle(userSheet);
                        } else if (record.matchMask(15)) {
                            refreshTitleBar();
                        } else if (record.matchMask(3840) ||
                                record.matchMask(61440)) {
                            refreshProductCards();
                            loadHeadData(DateHelper.getSheetDateString(userSheet));
                        }
                    }
                }
                break;
            // A sync refreshes everything: sheet, template id, cards, head data, title and bar.
            case 2000:
                obj = event.getData();
                if (obj != null && obj instanceof SheetSyncRecord) {
                    SheetSyncRecord record = (SheetSyncRecord) obj;

                    if (userSheet != null && userSheet.getId() == record.user_sheet_id) {
                        userSheet = PresenterController.getInstance().getCurrentSheet();
                        attachSheetId();
                        refreshProductCards();
                        loadHeadData(DateHelper.getSheetDateString(userSheet));
                        updateSheetTitle(userSheet);
                        refreshTitleBar();
                    }
                }
                break;
            // Budget changes reload product cards and only the budget part of the head.
            case 2004:
                obj = event.getData();
                if (obj != null && obj instanceof SheetBudgetRecord) {
                    SheetBudgetRecord budget = (SheetBudgetRecord) obj;
                    if (userSheet != null && userSheet.getId() == budget.user_sheet_id) {
                        userSheet = PresenterController.getInstance().getCurrentSheet();
                        refreshProductCards();
                        homeHeadPresenter.loadHeadBudgetData(userSheet.getId(),
                                DateHelper.getSheetDateString(userSheet));
                    }
                }

                break;

            case 3000:
                obj = event.getData();
                if (obj != null && obj instanceof CardListReqRecord) {
                    CardListReqRecord record = (CardListReqRecord) obj;
                    // Reloads only when the record's template id matches the sheet's and its uid
                    // matches the logged-in user.
                    if (userSheet != null && userSheet.getSheet_templete_id().longValue() == record.sheet_template_id &&
                            record.uid == UserInfoUtil.getInstance().getUid()) {
                        LogUtil.tag(TAG).i("==> Start to refresh card list");
                        loadCardData();
                    }

                }
                break;
            default:

                break;

        }
    }

    /**
     * With no sheet the title falls back to the app name.
     */
    private void updateSheetTitle(UserSheetDb userSheet) {
        if (userSheet != null) {
            setTitleText(userSheet.getName());
        } else {
            setTitleText(getResources().getString(R.string.app_name));
        }
    }

    /**
     * A zero id means there is no head image, so the bar takes the theme color; then the spinner
     * colors are refreshed.
     */
    private void refreshTitleBar() {
        @DrawableRes int drawableId = getHeadThemeResId();
        if (drawableId == 0) {
            navigationBar.setBackgroundColorRes(ThemeMenager.themeColor());
        } else {
            navigationBar.setBackgroundDrawableRes(drawableId);
        }
        refreshColorScheme();

    }

    /**
     * Returns 0 when the theme is missing or has no head image name; otherwise DrawableUtil maps
     * that name to a drawable id.
     */
    private int getHeadThemeResId() {
        ThemeDb db = ThemeService.getInstance().getThemeById(PresenterController.getInstance().getThemeId());
        if (db == null || TextUtils.isEmpty(db.getTheme_img_head())) {
            return 0;
        }
        return DrawableUtil.getDrawableId(db.getTheme_img_head());
    }

    /**
     * Needs userSheet to be non-null when the presenter exists.
     */
    private void refreshProductCards() {
        if (cardHomePresenter != null) {
            cardHomePresenter.updateAllProductCard(userSheet.getSheet_templete_id(),
                    userSheet.getId());
        }

    }

    /**
     * A null marquee is ignored.
     */
    private void updateMarquee(RespBootPic.AdMarquee adMarquee) {
        if (adMarquee != null) {
            cardHomeVM.showAdMarquee(adMarquee);
        }
    }

    /**
     * Starts the reload and schedules the spinner to stop straight away, without waiting for the
     * data.
     */
    @Override
    public void onRefresh() {
        loadCardData();
        onRefreshFinish();
    }

    /**
     * Needs userSheet to be non-null; onReload makes the same call.
     */
    private void loadCardData() {
        cardHomePresenter.loadCardData(userSheet.getSheet_templete_id(), userSheet.getId());
    }

    @Override
    public void onReload() {
        cardHomePresenter.loadCardData(userSheet.getSheet_templete_id(), userSheet.getId());
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Inner class that reads the fragment's msgObj, pointHandler, scroll request fields,
     * cardHomeVM and recyclerView.
     */
    public class OnExposureListener extends RecyclerView.OnScrollListener implements
            ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The same wrapper the RecyclerView uses, passed in by initRecyclerView.
         */
        private LinearLayoutManagerWrapper layoutManager;

        public OnExposureListener(LinearLayoutManagerWrapper layoutManager) {
            this.layoutManager = layoutManager;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Turns the pending adapter position into a child index and scrolls by that child's
            // top. Example: pending 5 with first visible 3 uses child 2; a top of 240 px scrolls
            // by 240.
            if (scrollPending) {
                scrollPending = false;
                int n = pendingScrollPosition - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        /**
         * Sends the visible range after each layout while registered.
         */
        @Override
        public void onGlobalLayout() {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            sendVisibleRange(first, last);
        }

        /**
         * Every state change sends the range to the point thread; only the idle state also
         * refreshes the card range in the view model.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            sendVisibleRange(first, last);
            reportExposure(newState, first, last);
        }

        /**
         * A new Message each time, but always the same msgObj.
         */
        private void sendVisibleRange(int first, int last) {
            msgObj.setFirstPosition(first);
            msgObj.setLastPosition(last);
            Message message = new Message();
            message.what = 0;
            message.obj = msgObj;
            pointHandler.sendMessage(message);
        }

        /**
         * -1 is the layout manager's no-position value for an empty list. The third argument is
         * true when the list can still scroll up. Exceptions are swallowed.
         */
        private void reportExposure(int newState, int first, int last) {
            try {
                if (first != -1 && last != -1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && cardHomeVM != null) {
                        cardHomeVM.refreshCardRange(first, last, recyclerView.canScrollVertically(-1));
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Mutable holder for the first and last visible positions, shared between the main thread and
     * the point thread.
     */
    private class MsgObj {

        private int firstPosition;

        private int lastPosition;

        public int getFirstPosition() {
            return firstPosition;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(int lastPosition) {
            this.lastPosition = lastPosition;
        }
    }


    /**
     * Runs on the point thread and logs show events only for ids missing from the last pass.
     * Example: last [7, 8], now [8, 9] logs only 9. An invalid range leaves the list empty, so
     * every card counts as new next time.
     */
    private void trackVisibleCards(int firstPosition, int lastPosition) {
        try {
            currentVisibleIds.clear();
            if (lastPosition >= firstPosition && firstPosition >= 0) {
                for (int i = firstPosition; i <= lastPosition; i++) {
                    if (cardHomeVM != null) {
                        CardTemplate mCard = cardHomeVM.getCard(i);
                        if (mCard != null) {
                            currentVisibleIds.add(mCard.getId());
                        }
                    }

                }
            }
            // Positions with no card are skipped, so the list may be shorter than the range.
            int size = currentVisibleIds.size();
            for (int i = 0; i < size; i++) {
                long cardId = currentVisibleIds.get(i);
                boolean contains = containsId(lastVisibleIds, cardId);
                if (!contains) {
                    HomePointManager.onCardEvent("Home_Card_Show", cardId);
                    SkyLineManager.getInstance().put("", cardId).send("wjz_home_card_show");
                }
            }
            // The current ids replace the previous set after logging, ready for the next
            // comparison.
            lastVisibleIds.clear();
            lastVisibleIds.addAll(currentVisibleIds);
        } catch (Exception e) {
        }

    }

    /**
     * Linear search comparing unboxed values; a null or empty list returns false.
     */
    private boolean containsId(List<Long> pastIds, long cardId) {
        boolean contains = false;
        if (pastIds != null && pastIds.size() != 0) {
            int pastSize = pastIds.size();
            for (int i = 0; i < pastSize; i++) {
                if (pastIds.get(i).longValue() == cardId) {
                    contains = true;
                    break;
                }
            }

        }
        return contains;
    }


}
