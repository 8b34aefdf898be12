/*
 * Runs the wish-list tab. It loads pages of wish items through the injected presenter and shows
 * them in a RecyclerView whose view model is handed to shopListView. Taps, checkbox presses, long
 * presses and the input dialog become save, toggle, delete and detail requests, and a price tap
 * leads through bill entry to a record request. The presenter and view contract call back into
 * this fragment to show or hide the loading dialog, refresh the adapter, report network errors,
 * scroll, or open bill entry. Paging state lives in the ShopListMemoryDataManager singleton, which
 * loadArguments fills, tab refresh rewinds to index 0, and onDestroy resets.
 */
package com.selravo.wjz.shoplist.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.buyadvice.activity.BuyAdviceIndexActivity;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.view.BudgetSetViewImpl;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.op.tool.UrlPatternUtil;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.shoplist.activity.ShopListDetailActivity;
import com.selravo.wjz.shoplist.activity.WishListTabActivity;
import com.selravo.wjz.shoplist.base.BaseTabFragment;
import com.selravo.wjz.shoplist.contract.ShopListContract;
import com.selravo.wjz.shoplist.data.ItemVM;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;
import com.selravo.wjz.shoplist.data.ShopListItemVM;
import com.selravo.wjz.shoplist.data.ShopListTipsVM;
import com.selravo.wjz.shoplist.data.request.WishListDeleteRequest;
import com.selravo.wjz.shoplist.data.request.WishListHaveRequest;
import com.selravo.wjz.shoplist.data.request.WishListRequest;
import com.selravo.wjz.shoplist.data.request.WishListSaveRequest;
import com.selravo.wjz.shoplist.data.request.WishRecordRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.helper.ShopListMemoryDataManager;
import com.selravo.wjz.shoplist.iface.IShopListWindowListener;
import com.selravo.wjz.shoplist.util.FastUtils;
import com.selravo.wjz.shoplist.vm.InputDialogViewModel;
import com.selravo.wjz.shoplist.vm.ShopListVM;
import com.selravo.wjz.shoplist.weight.InputDialogFragment;
import com.selravo.wjz.shoplist.weight.base.DataBindingDialogFragment;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomLoadingDialog;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.CopyUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.tool.StringUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 想要清单 ui
 */
public class ShopListFragment extends BaseTabFragment implements IShopListWindowListener,
        ShopListVM.OnItemClickListener, ShopListVM.OnItemViewClickListener, InputDialogFragment.OnInputDataGetListener {

    /**
     * Filled by MyApplication's component in onCreate before super.onCreate, so the presenter
     * exists before any lifecycle step that sends requests.
     */
    @Inject
    ShopListContract.ShopListPresenter shopListPresenter;

    /**
     * Receives this fragment as list listener and shopListVm as its model in attachListeners, and
     * releases the model in onDestroy.
     */
    @Inject
    ShopListContract.ShopListView shopListView;

    /**
     * Assigned only in initViews, so notifyDataChanged, scrollToPosition and showGuideIfNeeded
     * depend on onFirstUserVisible having run.
     */
    RecyclerView recyclerView;

    /**
     * Created by createViewModel5; the same instance is given to shopListView and read by the
     * scroll listener for footItems and loading.
     */
    private ShopListVM shopListVm;

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each show after a hide
     * builds a new dialog.
     */
    private CustomLoadingDialog loadingDialog;

    /**
     * Rebuilt on every showInputDialog call; it is null until the first call and after onDestroy.
     */
    InputDialogFragment inputDialog;

    /**
     * Shared by every input dialog this fragment builds, so typed values persist between dialogs
     * until something resets them.
     */
    InputDialogViewModel inputViewModel = new InputDialogViewModel();

    /**
     * Item id whose price is being recorded; -1 means none. onPriceClick sets it and
     * onActivityResult reads it for result 1111.
     */
    private long pendingItemId = -1;

    /**
     * True while a later page is in flight. It blocks the scroll-to-bottom load and is cleared by
     * setEnd or a non-first netError.
     */
    private boolean isLoading = false;

    /**
     * Working copy of the query params. loadArguments copies the argument values into it rather
     * than replacing it, and then overwrites budget_time with the current month key.
     */
    private BudgetQueryParams budgetParams = new BudgetQueryParams();

    /**
     * Non-null only while the long-press dialog is open, which keeps a second long press from
     * opening another dialog.
     */
    MaterialDialog.Builder dialogBuilder;

    /**
     * Starts true so the first tab-visibility event loads the list; setNeedRefresh lets callers
     * re-arm it.
     */
    public boolean needRefresh = true;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS from onCreate until onDestroy unregisters it.
     */
    private InnerRecevier innerReceiver;

    /**
     * The params exactly as deserialized from the arguments; null when there are no arguments or
     * the key is absent.
     */
    private BudgetQueryParams queryParams;

    @Override
    protected BaseViewModel createViewModel() {
        return createViewModel5();
    }

    public static ShopListFragment newInstance() {
        return new ShopListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        // The receiver is registered against the hosting activity and is unregistered in
        // onDestroy.
        innerReceiver = new InnerRecevier();
        //动态注册广播
        getActivity().registerReceiver(innerReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Reloads from the first page only when needRefresh is set: arguments are reread, the last
     * index returns to 0, and the flag is cleared so later visibility changes do nothing until
     * setNeedRefresh(true).
     */
    @Override
    public void onTabVisibilityChanged(boolean loading) {
        if (needRefresh) {
            loadArguments();
            ShopListMemoryDataManager.getInstance().setLastIndex(0L);
            requestShopList(loading);
            needRefresh = false;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Event 1 carrying a BudgetResult refetches catalog expenses for the current month; event 324
     * closes the input dialog; other codes are ignored.
     */
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 1:
                Object object = eventCenter.getData();
                if (object != null && object instanceof BudgetSetViewImpl.BudgetResult && shopListPresenter != null && budgetParams != null) {
                    budgetParams.budget_time = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
                    shopListPresenter.getCatelogExpenseList(budgetParams);
                }
                break;
            case 324:
                if (inputDialog != null) {
                    inputDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views and listeners are set up before the first request because the presenter's callbacks
     * refresh and scroll recyclerView.
     */
    @Override
    protected void onFirstUserVisible() {
        loadArguments();
        attachListeners();
        initViews();
        requestShopListForTarget(0);
        SkyLineManager.create().send("wjz_planlist_page", "欲购清单列表");
    }

    /**
     * Without arguments nothing changes and the memory manager keeps its previous params. A failed
     * copy is printed and skipped, but budget_time is still set and published.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            queryParams = (BudgetQueryParams) getArguments().getSerializable(
                    "budget_query_params");
            try {
                if (queryParams != null) {
                    CopyUtils.copyProperties(queryParams, budgetParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (budgetParams != null) {
                budgetParams.budget_time = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
                ShopListMemoryDataManager.getInstance().setQueryParams(budgetParams);
            }
        }
    }

    private void attachListeners() {
        if (shopListView != null) {
            shopListView.attachShopListListener(this);
            shopListView.attatchVM(shopListVm);
        }
    }

    /**
     * The retry button and the load-more listener both request with target 0, so each continues
     * from the stored last index.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        getRootView2().findViewById(R.id.btnRetry).setOnClickListener(view -> requestShopListForTarget(0L));
        FloatingActionButton floatingActionButton = (FloatingActionButton) getRootView2().findViewById(R.id.ivAddShopList);
        // ColorStateList pairs each state set with the color at the same index in colors.
        int[][] states = new int[][]{
                new int[]{},  //default
                new int[]{android.R.attr.state_pressed} //pressed
        };
        int[] colors = new int[]{
                ThemeMenager.themeColor(), //default
                ThemeMenager.darkerThemeColor(), //pressed
        };
        ColorStateList myList = new ColorStateList(states, colors);
        floatingActionButton.setBackgroundTintList(myList);
        floatingActionButton.setOnClickListener(view -> showInputDialog());
        recyclerView = (RecyclerView) getRootView2().findViewById(R.id.recycler_shoplist_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops at the bottom, no page is in
                    // flight, footItems holds more than one entry, the view model is not loading,
                    // and the memory manager reports more data.
                    if (isScrolledToBottom(recyclerView) && !isLoading &&
                            shopListVm.footItems.size() > 1 && !shopListVm.loading.get() && ShopListMemoryDataManager.getInstance().hasMore()) {//划到底部
                        requestShopListForTarget(0L);
                    }
                }
            }
        });
    }

    /**
     * Always targets id 0 and shows the loading dialog only when asked; the page starts at the
     * memory manager's last index, 10 items per page.
     */
    private void requestShopList(boolean loading) {
        WishListRequest request = new WishListRequest();
        request.setLastIndex(ShopListMemoryDataManager.getInstance().getLastIndex());
        request.setPageSize(10);
        request.setUserSheetId(PresenterController.getInstance().getSheetId());
        request.setTargetId(0);
        if (loading) {
            startLoading();
        }
        shopListPresenter.requestShopListData(request);
    }

    /**
     * Same request as requestShopList but with a target id. A request that is not the first page
     * only sets isLoading, leaving the dialog hidden; a first page shows the dialog.
     */
    private void requestShopListForTarget(long id) {
        WishListRequest request = new WishListRequest();
        request.setLastIndex(ShopListMemoryDataManager.getInstance().getLastIndex());
        request.setPageSize(10);
        request.setUserSheetId(PresenterController.getInstance().getSheetId());
        request.setTargetId(id);
        if (!request.isFirstPage()) {
            setLoading();
        } else {
            startLoading();
        }
        shopListPresenter.requestShopListData(request);
    }

    /**
     * 默认实现为RecyclerView是否滚动到底部
     */
    protected boolean isScrolledToBottom(RecyclerView recyclerView) {
        // At bottom when the visible extent plus offset reaches the range. For example, a range of
        // 2000, an extent of 800 and an offset of 1200 give 2000 >= 2000, which is true.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange());
    }

    /**
     * Both click listeners point back at this fragment, so item, checkbox, price and tips events
     * land in the methods below.
     */
    protected ShopListVM createViewModel5() {
        shopListVm = new ShopListVM();
        shopListVm.setItemViewClickListener(this);
        shopListVm.setItemClickListener(this);
        return shopListVm;
    }

    /**
     * Resetting the singleton here keeps a later instance from resuming at this one's last index
     * or params.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (innerReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(innerReceiver);
            innerReceiver = null;
        }
        ShopListMemoryDataManager.getInstance().reset();
        if (shopListView != null) {
            shopListView.detachVM(shopListVm);
            shopListView.setHasExpandAlreadyBuyRecycler(false);
        }
        loadingDialog = null;
        inputViewModel = null;
        inputDialog = null;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_shoplist_layout;
    }

    @Override
    public String getTabTitle() {
        return "欲购清单";
    }

    @Override
    public Drawable getTabIcon() {
        return null;
    }

    /**
     * True only when the host is WishListTabActivity and that activity says this tab is current.
     */
    @Override
    public boolean needUpdateNavigationBarOnResume() {
        if (getActivity() != null && getActivity() instanceof WishListTabActivity) {
            return ((WishListTabActivity) getActivity()).isCurrentShopListFragment();
        }
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int stopOffset) {
        bar.applyDefaultStyle();
    }

    /**
     * Only flips view state and refreshes; no request is sent.
     */
    private void showAlreadyBuyList() {
        shopListVm.loading.set(false);
        shopListView.setHasExpandAlreadyBuyRecycler(true);
        shopListView.notifyDataChanged();
    }

    /**
     * The dialog rises from the bottom and closes on an outside touch. Its dismiss listener hides
     * the keyboard 100 ms later.
     */
    public void showInputDialog() {
        inputDialog = null;
        inputDialog = new DataBindingDialogFragment.Builder().setContext(getActivity())
                .setLayoutRes(R.layout.dialog_input_fragment_layout)
                .setViewModel(inputViewModel)
                .setCancelOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM).build(InputDialogFragment.class);
        inputDialog.setDataListener(this);
        inputDialog.show(getChildFragmentManager(), InputDialogFragment.class.getSimpleName());

        inputDialog.setDismissListener(() -> new Handler().postDelayed(() -> hideKeyboard(), 100));
        PointSdkWrapper.logEvent("Planlist_ItemAdd");

    }

    /**
     * Resets whatever view model the current dialog reports; with no dialog shown yet, nothing
     * happens.
     */
    @Override
    public void clearInput() {
        if (inputDialog != null) {
            inputDialog.getViewModel().reset();
        }
    }

    @Override
    public void notifyDataChanged() {
        stopLoading();
        notifyAdapterChanged(recyclerView);
    }

    /**
     * Runs only when the layout manager holds exactly 4 items and footItems holds one. After 100
     * ms it finds the view at position 3, and the guide is shown on its rlCBHave after the next
     * layout.
     */
    private void showGuideIfNeeded() {
        if (recyclerView.getLayoutManager().getItemCount() == 4 && shopListVm.footItems.size() == 1) {//有新手提示且仅有一条数据时引导
            recyclerView.postDelayed(() -> {
                View view = recyclerView.getLayoutManager().findViewByPosition(3);
                if (view != null) {
                    RelativeLayout rlCBHave = (RelativeLayout) view.findViewById(R.id.rlCBHave);
                    if (rlCBHave != null) {
                        rlCBHave.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first so repeated layouts show the
                                // guide only once.
                                AppUtil.removeOnGlobalLayoutListener(rlCBHave, this);
                                GuideHelper.showShopListStatusGuide(getActivity(), rlCBHave);
                            }
                        });
                        // Forces a layout pass so the global-layout listener fires.
                        rlCBHave.requestLayout();
                    }
                }
            }, 100);
        }
    }

    private void notifyAdapterChanged(RecyclerView recyclerView) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    /**
     * A failure on the first page swaps the list and add button for the error layout. A failure on
     * a later page only clears isLoading so scrolling can try again. A call without an error
     * restores the list.
     */
    @Override
    public void netError(boolean isFirst, boolean isError) {
        stopLoading();
        if (isError) {
            if (!isFirst) {
                isLoading = false;
            } else {
                getRootView2().findViewById(R.id.rlNetError).setVisibility(View.VISIBLE);
                getRootView2().findViewById(R.id.recycler_shoplist_all).setVisibility(View.GONE);
                getRootView2().findViewById(R.id.ivAddShopList).setVisibility(View.GONE);
            }
        } else {
            getRootView2().findViewById(R.id.rlNetError).setVisibility(View.GONE);
            getRootView2().findViewById(R.id.recycler_shoplist_all).setVisibility(View.VISIBLE);
            getRootView2().findViewById(R.id.ivAddShopList).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper. It marks the bill data with way 2, builds
     * a VUserBill for the current user and child sheet, and opens BillDetailsActivity with request
     * code 111.
     */
    @Override
    public void toHandAccountActivity(RespText2Bill respText2Bill) {
        if (null != respText2Bill) {
            new Handler().post(() -> {
                respText2Bill.getData().setWay(2);
                VUserBill vUserBill = new VUserBill().assignment(respText2Bill.getData());
                vUserBill.uid.set(UserInfoUtil.getInstance().getUid());
                vUserBill.user_sheet_child_id.set(PresenterController.getInstance().getCurrentChildId());
                BillHelper.normalizeBill(vUserBill);
                Intent intent = new Intent(getActivity(), BillDetailsActivity.class);
                intent.putExtra("RespText2Bill", vUserBill);
                intent.putExtra("User_sheet_child_id",
                        PresenterController.getInstance().getCurrentChildId());
                intent.putExtra("isImmerseGuide", false);
                intent.putExtra("bill_operate_type", 2);//标识由哪进入的
                startActivityForResult(intent, 111);
            });
        }

    }

    @Override
    public void setLoading() {
        isLoading = true;
    }

    @Override
    public void setEnd() {
        isLoading = false;
    }

    /**
     * The adapter is refreshed first and the scroll waits 500 ms so the new rows are laid out
     * before positions are read.
     */
    @Override
    public void scrollToPosition(int position) {
        notifyDataChanged();
        recyclerView.postDelayed(() -> scrollToItem((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, position), 500);
    }

    /**
     * Targets above or below the visible range use scrollToPosition. A visible target is scrolled
     * by its child's top, bringing it to the top edge. For example, first 5 and n 7 read child 2.
     * Exceptions leave the scroll position unchanged.
     */
    public void scrollToItem(LinearLayoutManager layoutManager, RecyclerView recyclerView, int n) {
        int firstItem;
        int lastItem;
        try {
            //预先获取第一个可见位置,最后一个可见位置
            firstItem = layoutManager.findFirstVisibleItemPosition();
            lastItem = layoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                recyclerView.scrollToPosition(n);
            } else if (n <= lastItem) {
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike notifyDataChanged this keeps the loading state as is, and it may show the first-item
     * guide.
     */
    @Override
    public void notifyDataChanedWhenSave() {
        notifyAdapterChanged(recyclerView);
        showGuideIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1111 returns the recorded price in yuan, which is sent in cents. For example,
        // 12.34 becomes 1234, rounded to the nearest cent. The price is
        // recorded only if onPriceClick set pendingItemId first.
        if (resultCode == 1111 && data != null) {
            double price = data.getDoubleExtra("price", 0);
            if (pendingItemId != -1) {
                startLoading();
                WishRecordRequest request = new WishRecordRequest();
                request.setId(pendingItemId);
                request.setPrice(Math.round(price * 100));
                this.shopListPresenter.requestRecordShopList(request);
                EventBus.getDefault().post(new EventCenter(1));
            }
        } else if (resultCode == 1112 && data != null) {
            // Result 1112 comes from the detail screen. When the bought time changed, the list
            // reloads from index 0 targeting that item; otherwise only that item is updated
            // through the presenter.
            ShopListItem shopListItem = (ShopListItem) data.getSerializableExtra("wish_list_detail_obj");
            boolean isChange = data.getBooleanExtra("wish_list_change_boughtime", false);
            if (shopListItem != null) {
                if (isChange) {
                    ShopListMemoryDataManager.getInstance().setLastIndex(0);
                    requestShopListForTarget(shopListItem.getId());
                } else {
                    startLoading();
                    this.shopListPresenter.updateShopList(shopListItem);
                }
            }
        }
    }

    /**
     * Alert time text is parsed as a long and an empty field sends 0L. The loading dialog shows
     * until the presenter responds.
     */
    @Override
    public void onSaveInputData(InputDialogViewModel viewModel) {
        if (viewModel != null) {
            WishListSaveRequest request = new WishListSaveRequest();
            request.setName(viewModel.name.get());
            String priceS = viewModel.price.get();
            // An empty price is sent as 0. Otherwise the price is converted to cents with
            // rounding. Text that cannot be parsed throws NumberFormatException.
            request.setPrice(Math.round((TextUtils.isEmpty(priceS) ? 0d : Double.valueOf(priceS)) * 100));
            String buyTimeS = viewModel.buyNoticeTime.get();
            request.setAlertTime(TextUtils.isEmpty(buyTimeS) ? 0L : Long.valueOf(buyTimeS));
            request.setMustHave(viewModel.mustBuy.get());
            request.setUserSheetId(PresenterController.getInstance().getSheetId());
            request.setUid(UserInfoUtil.getInstance().getUid());
            startLoading();
            shopListPresenter.requestSaveShopList(request);
        }
    }

    /**
     * The request moves an item to the opposite state: alreadyHave 1 sends action 0 and any other
     * value sends 1. The logged event name follows the same action.
     */
    @Override
    public void onCBClick(View view, ItemVM vm) {
        if (vm != null && vm instanceof ShopListItemVM) {
            ShopListItemVM shopListItemVM = (ShopListItemVM) vm;
            int action;
            if (shopListItemVM.alreadyHave.get() == 1) {//退回想要状态
                action = 0;
            } else {//移动到已买状态
                action = 1;
            }
            WishListHaveRequest request = new WishListHaveRequest();
            request.setAction(action);
            request.setId(shopListItemVM.getId());
            startLoading();
            this.shopListPresenter.requestHaveShopList(request);
            HomePointManager.logIdEvent(action == 0 ? "Planlist_DownItem_Undone" : "Planlist_UpItem_Done", shopListItemVM.getId());
        }
    }

    /**
     * Clicks within 1000 ms of an earlier one are ignored. The text sent for recognition is the
     * name, a space and the price with commas removed and trimmed; for example, name Shoes and
     * price text 1,299.00 give Shoes 1299.00.
     */
    @Override
    public void onPriceClick(View view, ItemVM vm) {
        if (FastUtils.isIntervalElapsed(1000) && vm != null && vm instanceof ShopListItemVM) {
            ShopListItemVM shopListItemVM = (ShopListItemVM) vm;
            //拼成名称加价格的语句，交给智能记账识别
            StringBuffer sb = new StringBuffer();
            sb.append(shopListItemVM.name.get()).append(" ").append(shopListItemVM.price.get());
            String data = sb.toString().replaceAll(",", "").trim();
            if (!TextUtils.isEmpty(data)) {
                startLoading();
                // Remembered so that result 1111 from the bill screen records the price against
                // this item.
                pendingItemId = shopListItemVM.getId();
                ReqText2Bill respText2Bill = new ReqText2Bill();
                respText2Bill.setUser_sheet_id(PresenterController.getInstance().getSheetId());
                respText2Bill.setContent(data);
                respText2Bill.setWay(2);
                shopListPresenter.requestText2Bill(respText2Bill);
                HomePointManager.logIdEvent("Planlist_DownItem_GotoJZ", shopListItemVM.getId());
            }
        }
    }

    @Override
    public void onShowTipsClick(View view, ItemVM vm) {
        showAlreadyBuyList();
    }

    /**
     * All three branches share the 1000 ms click throttle. Items open the detail screen with
     * request code 1112; headers route their subtitle URL; tips open their URL through
     * PlanckSdkManager after logging it.
     */
    @Override
    public void onClick(ItemVM vm) {
        if (FastUtils.isIntervalElapsed(1000)) {
            if (vm != null && vm instanceof ShopListItemVM) {
                ShopListItemVM shopListItemVM = (ShopListItemVM) vm;
                Intent intent = new Intent(getActivity(), ShopListDetailActivity.class);
                intent.putExtra("wish_list_detail_id", shopListItemVM.getId());
                intent.putExtra("wish_list_already_have", shopListItemVM.alreadyHave.get() == 1);
                startActivityForResult(intent, 1112);
                if (shopListItemVM.alreadyHave.get() == 1) {
                    HomePointManager.logIdEvent("Planlist_DownItem_Detail", shopListItemVM.getId());
                } else if (shopListItemVM.alreadyHave.get() == 0) {
                    HomePointManager.logIdEvent("Planlist_UpItem_Detail", shopListItemVM.getId());
                }
            } else if (vm != null && vm instanceof ShopListItemHeadVM) {
                ShopListItemHeadVM vm1 = (ShopListItemHeadVM) vm;
                String url = vm1.getSubTitleUrl();
                // Non-URL text does nothing. HTTP URLs and app-scheme paths other than
                // shoppingGuide go to NavUrlEventHandler, and shoppingGuide opens
                // BuyAdviceIndexActivity directly.
                if (UrlPatternUtil.isUrl(url)) {
                    if (UrlPatternUtil.isHttpUrl(url)) {
                        new NavUrlEventHandler(getActivity()).handleNavUrl(false, url, null);
                    } else if (UrlPatternUtil.isAppSchemeUrl(url)) {
                        String path = UrlPatternUtil.getPathWithoutSlash(url);
                        // Trims only non-empty paths; an empty path is passed on as it is.
                        path = StringUtil.isEmpty(path) ? path : path.trim();
                        if (TextUtils.equals("shoppingGuide", path)) {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), BuyAdviceIndexActivity.class);
                                getActivity().startActivity(intent);
                            }
                            SkyLineManager.create().send("wjz_planlist_gotobuysave");
                        } else {
                            new NavUrlEventHandler(getActivity()).handleNavUrl(false, url, null);
                        }
                    }
                }
            }
            else if (vm != null && vm instanceof ShopListTipsVM) {
                ShopListTipsVM vm1 = (ShopListTipsVM) vm;
                String url = vm1.tipsUrl.get();
                SkyLineManager.create().put("wjz_target_url", (Object) url).send("wjz_planlist_newertips_click");
                PlanckSdkManager.getInstance().openUrl(getContext(), url);
            }
        }
    }

    /**
     * The items callback does not read which entry was picked, so choosing any entry sends a
     * delete request for the pressed item. The dismiss listener clears dialogBuilder so the next
     * long press can open a dialog again.
     */
    @Override
    public void onLongClick(ItemVM vm) {
        if (vm != null && vm instanceof ShopListItemVM) {
            if (dialogBuilder == null) {
                dialogBuilder = new MaterialDialog.Builder(activity);
                dialogBuilder.title("请选择");
                dialogBuilder.items(R.array.items_alter_and_delte);

                dialogBuilder.itemsCallback((dialog, itemView, which, text) -> {
                    //删除
                    startLoading();
                    ShopListItemVM shopListItemVM = (ShopListItemVM) vm;
                    WishListDeleteRequest request = new WishListDeleteRequest();
                    request.setId(shopListItemVM.getId());
                    shopListPresenter.requestDeleteShopList(request, shopListItemVM.alreadyHave.get() == 1);
                });
                MaterialDialog dialog = dialogBuilder.show();
                dialog.setOnDismissListener(dialogInterface -> dialogBuilder = null);
            }
        }
    }

    /**
     * Reacts only when the close-system-dialogs broadcast has reason homekey; other reasons and a
     * missing reason are ignored.
     */
    class InnerRecevier extends BroadcastReceiver {
        //Home键  
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                //获取值 
                String reason = intent.getStringExtra(reasonKey);

                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        //按Home键了 
                        dismissInputDialog();
                    }
                }
            }
        }
    }

    /**
     * 隐藏输入法
     */
    final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the decor view's token, so it works without knowing which view holds focus.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.removeView();
            loadingDialog = null;
        }
    }

    /**
     * showWithDismissOnClick is called only when the dialog is not already showing, so repeated
     * startLoading calls do not stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog.create(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithDismissOnClick(false);
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.hideKeyboard();
        }
    }

}
