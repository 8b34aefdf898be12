/*
 * Builds the shopping-advice home feed as one RecyclerView driven by a virtual layout manager,
 * with a view, model and presenter set up in onCreate. On lazy load it requests the top,
 * wish-area, discount and catalog sections. The view then calls back through the window-listener
 * methods (requestFirstCatalogHy, notifyDataChanged, setLoading, showNetError) to size the layout
 * regions and refresh the list. Rows up to and including the catalog tag module use a single
 * linear column, and product rows after it use a two-column grid. Clicks open pages through a
 * routed service and log tracking events, while visible-range exposure is sent to a background
 * HandlerThread that reports video and wish-area shows.
 */
package com.selravo.buyadvice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.selravo.buyadvice.activity.GoodsSearchActivity;
import com.selravo.buyadvice.activity.VideoActivity;
import com.selravo.buyadvice.data.request.HyRequest;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.data.viewmodel.BaseChildItemVM;
import com.selravo.buyadvice.data.viewmodel.BaseItemVM;
import com.selravo.buyadvice.data.viewmodel.BuyAdviceVM;
import com.selravo.buyadvice.data.viewmodel.CatalogItemVM;
import com.selravo.buyadvice.data.viewmodel.HhqItemVM;
import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.data.viewmodel.JwyItemVM;
import com.selravo.buyadvice.data.viewmodel.JwyMoreItemVM;
import com.selravo.buyadvice.data.viewmodel.JwyVM;
import com.selravo.buyadvice.data.viewmodel.TopVM;
import com.selravo.buyadvice.data.viewmodel.VideoVM;
import com.selravo.buyadvice.databinding.ViewBindingAdapters;
import com.selravo.buyadvice.mvp.contract.BuyAdviceContract;
import com.selravo.buyadvice.mvp.iface.IBuyAdviceWindowListener;
import com.selravo.buyadvice.mvp.iface.ITitleChangeListener;
import com.selravo.buyadvice.mvp.model.BuyAdviceModelImpl;
import com.selravo.buyadvice.mvp.presenter.BuyAdvicePresenterImpl;
import com.selravo.buyadvice.mvp.view.BuyAdviceViewImpl;
import com.selravo.buyadvice.widget.BuyAdviceDividerItemDecoration;
import com.selravo.buyadvice.widget.BuyAdviceVirtualLayoutManger;
import com.selravo.buyadvice.widget.recyclerview.ExposureCallback;
import com.selravo.buyadvice.widget.recyclerview.LoadMoreCallback;
import com.selravo.buyadvice.widget.recyclerview.ObservableFooterRecyclerView;
import com.selravo.buyadvice.widget.recyclerview.ObservableScrollViewCallbacks;
import com.selravo.buyadvice.widget.recyclerview.ScrollState;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseBindingFragment;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.basicres.view.ToastWjz;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceServiceSkyLinePointName;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceTBService;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.componentservice.common.skyline.SkyLineUtil;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.databinding.BuyadviceFragmentBuyadviceBinding;
import com.lanrovan.wjz.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as click target, window listener and scroll, load-more and exposure callback for the list,
 * so most list and presenter events end up here.
 */
public class BuyAdviceFragment extends BaseBindingFragment
        implements BuyAdviceVM.OnItemClickListener,
        ViewBindingAdapters.OnPagerChildClickListener,
        IBuyAdviceWindowListener,
        ExposureCallback,
        LoadMoreCallback,
        ObservableScrollViewCallbacks {
    /**
     * Created in onCreate; stays null if the activity was gone then, which turns requestAllData,
     * requestFirstCatalogHy and removeVideoView into no-ops.
     */
    BuyAdviceContract.BuyAdvicePresenter presenter2;
    /**
     * Holds the view model and this fragment as window listener, and keeps the failed-request
     * record that the retry button clears.
     */
    BuyAdviceContract.BuyAdviceView view;
    /**
     * Built by tryLazyLoad when the base class asks for the view model; its dataList is the single
     * source of item positions used by clicks, exposure and layout sizing.
     */
    private BuyAdviceVM viewModel2;
    /**
     * Looked up in initRecyclerView during lazy load, so it is null before that and every user
     * checks it first.
     */
    ObservableFooterRecyclerView recyclerView;
    /**
     * Created in onCreate before the list exists and attached to it in initRecyclerView.
     */
    private BuyAdviceVirtualLayoutManger layoutManager;
    /**
     * Told the catalog module position on every notifyDataChanged, using 0 when there is no
     * catalog module.
     */
    private BuyAdviceDividerItemDecoration dividerDecoration;
    /**
     * Shown only once the user has scrolled far enough into the product grid; see
     * isTopButtonVisible.
     */
    private ImageView topButton;
    /**
     * Read directly by onLoadMore to get the last request sent for the current catalog, which
     * gives the next page number.
     */
    BuyAdviceContract.BuyAdviceModel model;
    // 猜你喜欢分类id
    String catalogId;
    // 猜你喜欢分类name
    String catalogName;
    // 网购淘宝调用类
    private BuyAdviceTBService tbService;
    // 埋点HandlerThread
    private HandlerThread handlerThread;
    // 曝光Handler
    private Handler exposureHandler;
    // Layout模块管理
    private LinearLayoutHelper linearHelper = new LinearLayoutHelper();
    /**
     * Two columns for the product items that follow the catalog module.
     */
    private GridLayoutHelper gridHelper = new GridLayoutHelper(2);
    /**
     * Linear helper first, grid second: the linear region covers the head of dataList and the grid
     * takes the rest, so the order must match the data order.
     */
    private List<LayoutHelper> layoutHelpers = new LinkedList<>();
    // 是否处在加载状态
    private boolean loading = true;
    /**
     * Runs the delayed catalog data load after a tag click; pending posts are dropped and the
     * field is nulled in onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 埋点传输体
    private MsgObj msgObj = new MsgObj();
    // 曝光统计ID-s
    private List<Integer> currentIds = new ArrayList<>();
    /**
     * Ids from the previous exposure range; an id is reported again only after a range that left
     * it out. Used only on the exposure thread.
     */
    private List<Integer> reportedIds = new ArrayList<>();
    // 猜你喜欢分类模块位置
    int catalogPosition = 0;

    /**
     * The base class gets the view model from here; it is created before onCreate so that onCreate
     * can attach it to the view.
     */
    @Override
    protected BaseViewModel initViewModel() {
        return tryLazyLoad();
    }

    /**
     * Creates the view model and registers this fragment for item clicks and window callbacks on
     * it.
     */
    protected BuyAdviceVM tryLazyLoad() {
        viewModel2 = new BuyAdviceVM();
        viewModel2.attachItemClick(this);
        viewModel2.attachWindowListener(this);
        return viewModel2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.buyadvice_fragment_buyadvice;
    }

    /**
     * Builds the layout manager and the MVP triple, then wires the view to the view model and to
     * this listener. It also registers the static banner click listener and starts the exposure
     * thread.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity nothing is built, so presenter, service and exposure handler stay
        // null and the null checks elsewhere skip their work.
        if (isActivityGone())
            return;
        layoutManager = new BuyAdviceVirtualLayoutManger(getActivity());
        view = new BuyAdviceViewImpl(getActivity());
        model = new BuyAdviceModelImpl(getActivity());
        presenter2 = new BuyAdvicePresenterImpl(view, model);
        view.attachVM(viewModel2);
        view.attachWindowListener(this);
        ViewBindingAdapters.setPagerChildClickListener(this);
        // The router may return no service, so every navigation path below checks tbService for
        // null.
        tbService = (BuyAdviceTBService) WJZRouter.getInstance().getService(BuyAdviceTBService.class.getSimpleName());
        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                .trackPage(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomePage(), "网购省钱首页");
        initHandlerThread();
    }

    @Override
    protected void bindVariable() {
        ((BuyadviceFragmentBuyadviceBinding) dataBinding).setVariable(10, viewModel2);
    }

    private boolean isActivityGone() {
        return getActivity() == null;
    }

    /**
     * Sets up the list before requesting data, so responses arriving through notifyDataChanged
     * find the layout helpers and recycler in place.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initTopButton();
        requestAllData();
    }

    /**
     * Sends the four section requests together; the retry button on the network error view calls
     * this again.
     */
    final void requestAllData() {
        if (presenter2 != null) {
            presenter2.requestTop();
            presenter2.requestJwy();
            presenter2.requestHhq();
            presenter2.requestCatalog();
        }
    }

    /**
     * If the binding or its root is missing, this returns before setting up the list, so
     * recyclerView stays null and the layout helpers are never registered.
     */
    private void initTopButton() {
        if (getDataBinding() == null
                || (((BuyadviceFragmentBuyadviceBinding) getDataBinding()).getRoot() == null))
            return;
        topButton = (ImageView) ((BuyadviceFragmentBuyadviceBinding) getDataBinding())
                .getRoot().findViewById(R.id.iv_top);
        topButton.setOnClickListener(v -> scrollToTop());
        initRecyclerView();
        layoutHelpers.add(linearHelper);
        layoutHelpers.add(gridHelper);
    }

    /**
     * Registers this fragment for scroll, load-more and exposure callbacks, then attaches the
     * layout manager and the divider decoration.
     */
    private void initRecyclerView() {
        recyclerView = (ObservableFooterRecyclerView) ((BuyadviceFragmentBuyadviceBinding) getDataBinding())
                .getRoot().findViewById(R.id.recyclerview);
        recyclerView.addScrollViewCallbacks(this);
        recyclerView.addLoadMoreCallback(this);
        recyclerView.addExposureCallback(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        dividerDecoration = new BuyAdviceDividerItemDecoration();
        recyclerView.addItemDecoration(dividerDecoration);
        initRecycledViewPool();
    }

    /**
     * Turns off item animations and sets a per-type recycle limit, using layout resource ids as
     * view types. The shared pool is then handed to the view model.
     */
    private void initRecycledViewPool() {
        recyclerView.setItemAnimator(null);
        layoutManager.setRecycleChildrenOnDetach(true);
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().setHasStableIds(true);
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        pool.setMaxRecycledViews(R.layout.buyadvice_item_top, 15);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_video, 15);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_jwy, 15);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_hhq, 15);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_catalog, 15);
        // Product, catalog tag and wish-area goods rows appear many at a time, so they get 30
        // spare views instead of 15.
        pool.setMaxRecycledViews(R.layout.buyadvice_item_hy, 30);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_catalog_child, 30);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_jwy_goods, 30);
        pool.setMaxRecycledViews(R.layout.buyadvice_item_loading, 15);
        pool.setMaxRecycledViews(R.layout.buyadvice_jwy_item_more, 15);
        if (viewModel2 != null)
            viewModel2.setRecycledViewPool(pool);
    }

    /**
     * Each section view model type leads to a different destination: search page, video player,
     * wish list page or product page. Each also logs its own click event.
     */
    @Override
    public void onItemClick(BaseItemVM baseItemVM) {
        if (baseItemVM == null || isActivityGone())
            return;
        if (baseItemVM instanceof TopVM) {
            startActivity(new Intent(getActivity(), GoodsSearchActivity.class));
            SkyLineUtil.forType(SkyLineType.BUYADVICE)
                    .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeSearchBar());
        } else if (baseItemVM instanceof VideoVM) {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("bundle_video_url",
                    ((VideoVM) baseItemVM).videoUrl.get());
            startActivity(intent);
            SkyLineUtil.forType(SkyLineType.BUYADVICE)
                    .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeIntroVideoClick());
        } else if (baseItemVM instanceof JwyVM) {
            if (tbService != null) {
                // 心愿区域Item点击跳转到心愿单
                tbService.openPlanck(((JwyVM) baseItemVM).linkUrl.get());
                SkyLineUtil.forType(SkyLineType.BUYADVICE)
                        .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getWishAreaButtonType(), 0)
                        .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeWishAreaGotoWishPage());
            }
        } else if (baseItemVM instanceof HyVM) {
            if (tbService != null) {
                // 猜你喜欢区域Item点击跳转到淘宝
                tbService.openTB(getActivity(), ((HyVM) baseItemVM).itemUrl.get());
                // Tracking the product order needs the view model. When it is null, the product
                // page still opens but no event is logged.
                if (viewModel2 != null) {
                    // HyVM在dataList中的下标值
                    int currentIndex = viewModel2.dataList.indexOf(baseItemVM);
                    // 猜你喜欢分类模块在dataList中的位置
                    int catalogVMPosition = viewModel2.catalogVMPosition();
                    // With no catalog module (-1) the order can't be computed, so the click opens
                    // the product but logs nothing.
                    if (catalogVMPosition != -1) {
                        // 猜你喜欢商品位置
                        int goodsOrder = currentIndex - catalogVMPosition;
                        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getGoodsTitle(), ((HyVM) baseItemVM).title.get())
                                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getGoodsItemUrl(), ((HyVM) baseItemVM).itemUrl.get())
                                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getGoodsTag(), catalogName)
                                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getOrderNum(), goodsOrder)
                                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeGoodsAreaGoods());
                    }
                }
            }
        }
    }

    /**
     * Routes a tap on a child row inside a section: a catalog tag reloads products, while discount
     * buttons, wish goods and the wish-area "more" button open pages and log events.
     */
    @Override
    public void onChildClick(BaseChildItemVM baseChildItemVM) {
        // 猜你喜欢Tag点击项 || 超级神券和十元包邮点击项 || 心愿区域点击项
        if (baseChildItemVM == null || isActivityGone())
            return;
        if (baseChildItemVM instanceof CatalogItemVM) {
            onCatalogClick((CatalogItemVM) baseChildItemVM);
        } else if (baseChildItemVM instanceof HhqItemVM) {
            if (tbService != null) {
                tbService.openPlanck(((HhqItemVM) baseChildItemVM).linkUrl.get());
                // Only the two listed type names log an event; any other name opens the page with
                // no tracking.
                if (!TextUtils.isEmpty(((HhqItemVM) baseChildItemVM).typeName.get())) {
                    if (TextUtils.equals(((HhqItemVM) baseChildItemVM).typeName.get(),"超级神券")) {
                        // 超级神券按钮点击
                        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeDiscountAreaCoupon());
                    } else if (TextUtils.equals(((HhqItemVM) baseChildItemVM).typeName.get(), "十元包邮")) {
                        // 十元包邮按钮点击
                        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeDiscountAreaBaoyou());
                    }
                }
            }
        } else if (baseChildItemVM instanceof JwyItemVM) {
            if (tbService != null) {
                // 心愿区域跳转商品详情
                tbService.openTB(getActivity(), ((JwyItemVM) baseChildItemVM).itemUrl.get());
                SkyLineUtil.forType(SkyLineType.BUYADVICE)
                        .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getOrderNum(), ((JwyItemVM) baseChildItemVM).getOrder())
                        .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeWishAreaGoods());
            }
        } else if (baseChildItemVM instanceof JwyMoreItemVM) {
            if (tbService != null) {
                // 查看更多按钮点击
                tbService.openPlanck(((JwyMoreItemVM) baseChildItemVM).linkUrl.get());
                SkyLineUtil.forType(SkyLineType.BUYADVICE)
                        .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getWishAreaButtonType(), 1)
                        .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeWishAreaGotoWishPage());
            }
        }
    }

    /**
     * A banner with no link, or no routed service, is ignored; otherwise it opens the link and
     * logs both the link and the banner id.
     */
    @Override
    public void onPagerChildClick(TopResponse.Banner banner) {
        if (banner == null || TextUtils.isEmpty(banner.getLinkUrl()) || tbService == null) return;
        tbService.openView(getActivity(), banner.getLinkUrl());
        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getTargetUrl(), banner.getLinkUrl())
                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getTaskId(), banner.getId())
                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeBannerClick());
    }

    // 曝光
    @Override
    public void exposure(int first, int last) {
        // Called by the list with the first and last visible positions; the work is done off the
        // main thread.
        sendExposureMessage(first, last);
    }

    // 发送一个埋点消息
    private void sendExposureMessage(int first, int last) {
        // Null after onDestroy or when onCreate returned early, in which case exposure is simply
        // dropped.
        if (exposureHandler == null) return;
        // Each message carries the same shared MsgObj, so the worker reads whatever positions were
        // last written when it handles the message.
        msgObj.setFirstPosition(first);
        msgObj.setLastPosition(last);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = msgObj;
        exposureHandler.sendMessage(msg);
    }

    /**
     * Starts a single background looper for exposure tracking; the handler below runs there, so
     * the id lists are only touched on that thread.
     */
    private void initHandlerThread() {
        handlerThread = new HandlerThread("pointkey_buyadvice_thread");
        handlerThread.start();
        exposureHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any exception while reading dataList or sending an event is swallowed, which
                // keeps the worker thread alive.
                try {
                    if (msg.what == 0) {
                        MsgObj msgObj = (MsgObj) msg.obj;
                        if (msgObj != null) {
                            int first = msgObj.getFirstPosition();
                            int last = msgObj.getLastPosition();
                            // -1 means the list reported no visible item.
                            if (first == -1 || last == -1 || viewModel2 == null)
                                return;
                            // If the range starts on a product row, none of the head sections are
                            // on screen, so the range is skipped and reportedIds is left
                            // unchanged.
                            BaseItemVM indexVM = viewModel2.dataList.get(first);
                            if (indexVM != null && indexVM instanceof HyVM)
                                return;
                            // Example: a range holding ids 1 and 2 reports both; a later range
                            // holding only 2 reports nothing and drops 1 from reportedIds; a range
                            // holding 1 again reports the video show again.
                            currentIds.clear();
                            for (int i = first; i <= last; i++) {
                                BaseItemVM baseItemVM = viewModel2.dataList.get(i);
                                currentIds.add(baseItemVM.id());
                                if (!reportedIds.contains(baseItemVM.id())) {
                                    // 上报未上传过的数据
                                    if (baseItemVM.id() == 1) {
                                        // 视频简介曝光
                                        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                                                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeIntroVideoShow());
                                    } else if (baseItemVM.id() == 2) {
                                        // 心愿区域
                                        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                                                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeWishAreaShow());
                                    }
                                }
                            }
                            // The current range replaces the previous one instead of adding to it,
                            // so reporting means once per continuous appearance, not once per
                            // screen.
                            reportedIds.clear();
                            reportedIds.addAll(currentIds);
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        };
    }

    // 单个猜你喜欢标签点击事件
    private void onCatalogClick(final CatalogItemVM vm) {
        // Offline, only an unselected tag is refused with a toast; tapping the tag that is already
        // selected goes ahead.
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && !vm.selected.get()) {
            ToastWjz.getInstance().showCenter("请检查网络");
            return;
        }
        // The tag highlight changes at once, while the product load runs 100 ms later on the main
        // looper.
        selectCatalog(vm);
        mainHandler.postDelayed(() -> {
            String catalogId1 = vm.getCatalogId();
            if (!TextUtils.isEmpty(catalogId1)) {
                catalogId = catalogId1;
                catalogName = vm.catalogName.get();
                // If the presenter has no products for this tag, page 1 is requested as a
                // non-first request; otherwise the presenter shows its cached list.
                if (presenter2.isCatalogHyDataEmpty(catalogId1)) {
                    // 请求数据
                    presenter2.requestHy(buildHyRequest(false, 1, catalogId1));
                } else {
                    // 数据存在,直接展示对应分类猜你喜欢数据
                    presenter2.getCatalogHyCacheData(catalogId1);
                }
            }
        }, 100);
        // The tag click is logged right away, even if the delayed load later finds an empty
        // catalog id and does nothing.
        SkyLineUtil.forType(SkyLineType.BUYADVICE)
                .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getGoodsTag(), vm.catalogName.get())
                .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeGoodsAreaTag());
    }

    /**
     * The view calls this with the first tag once the catalog arrives. It stores that tag as
     * current and requests page 1 with the first-request flag set.
     */
    @Override
    public void requestFirstCatalogHy(String currentCatalogId, String currentCatalogName) {
        // 默认请求第一个分类标签下的商品列表
        if (presenter2 == null || TextUtils.isEmpty(currentCatalogId)) return;
        catalogId = currentCatalogId;
        catalogName = currentCatalogName;
        presenter2.requestHy(buildHyRequest(true, 1, currentCatalogId));
    }

    /**
     * Passes a non-empty title to the hosting activity only if it implements the title listener.
     */
    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title) && getActivity() != null
                && (getActivity() instanceof ITitleChangeListener))
            ((ITitleChangeListener) getActivity()).onTitleChanged(title);
    }

    /**
     * Looks up the error layout each time and sets it shown or hidden. Each call also replaces the
     * retry button's listener.
     */
    @Override
    public void showNetError(boolean visible) {
        if (getDataBinding() == null
                || (((BuyadviceFragmentBuyadviceBinding) getDataBinding()).getRoot() == null))
            return;
        RelativeLayout rlNetError = (RelativeLayout) ((BuyadviceFragmentBuyadviceBinding) getDataBinding())
                .getRoot().findViewById(R.id.rlNetError);
        rlNetError.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Clears the view's record of failed requests before sending all four requests again.
        rlNetError.findViewById(R.id.btnRetry).setOnClickListener(v -> {
            if (view != null) {
                view.clearNetErrorArray();
                requestAllData();
            }
        });
    }

    /**
     * Asks the presenter to drop the video item with this url, and logs the dismissal only when
     * the url is non-empty.
     */
    @Override
    public void removeVideoView(String url) {
        if (presenter2 != null && !TextUtils.isEmpty(url)) {
            presenter2.removeVideo(url);
            SkyLineUtil.forType(SkyLineType.BUYADVICE)
                    .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveHomeIntroVidelCancel());
        }
    }

    // 猜你喜欢分类标签点击选中
    private void selectCatalog(CatalogItemVM catalogItemVM) {
        // Setting the tapped tag first and then clearing every tag with a different id leaves
        // exactly the tapped id selected. Only the catalog row is then rebound.
        if (catalogItemVM == null)
            return;
        catalogItemVM.selected.set(true);
        for (CatalogItemVM vm : viewModel2.catalogList()) {
            if (!TextUtils.equals(vm.getCatalogId(), catalogItemVM.getCatalogId())) {
                vm.selected.set(false);
            }
        }
        notifyCatalogDataChanged();
    }

    // 构造请求
    final HyRequest buildHyRequest(boolean isFirstRequest, int pageNow, String appCatlog) {
        // Page size is fixed at 10 and callers start at page 1; load-more raises the page from the
        // stored request.
        HyRequest request = new HyRequest();
        request.setCatalogId(appCatlog);
        request.setPageNo(pageNow);
        request.setPageSize(10);
        request.setFisrtRequest(isFirstRequest);
        return request;
    }

    /**
     * Runs only when the presenter has cleared the loading flag and the last list item is a
     * product, so scrolling to the end of head sections or to a loading row does nothing.
     */
    @Override
    public void onLoadMore() {
        // 猜你喜欢模块加载更多数据
        if (loading || !isLastItemHy())
            return;
        // The model keeps the last request per catalog; with none stored yet there is no page to
        // continue from.
        final HyRequest request = model.getRequest(catalogId);
        if (request == null)
            return;
        HyRequest cloneRequest = request.clone();
        if (cloneRequest == null)
            return;
        cloneRequest.setCatalogId(catalogId);
        // If the stored request was page 2, this asks for page 3 of the same catalog, marked as
        // not the first request.
        cloneRequest.setPageNo(cloneRequest.getPageNo() + 1);
        cloneRequest.setFisrtRequest(false);
        presenter2.requestHy(cloneRequest);
    }

    /**
     * Splits dataList into the linear head and the product grid. Example: with catalog at 5 and 26
     * items, the linear region is 6 and the grid is 20. With a trailing loading row, the linear
     * region is 7 and the grid is 0. With no catalog, all items are linear.
     */
    @Override
    public void notifyDataChanged(boolean firstPage, int dataSize,
                                  int catalogVMPosition) {
        if (catalogVMPosition == -1) {
            // 刷新列表
            linearHelper.setItemCount(dataSize);
            gridHelper.setItemCount(0);
            dividerDecoration.setCatalogPosition(0);
        } else {
            dividerDecoration.setCatalogPosition(catalogVMPosition);
            // 刷新列表//加载更多
            if (viewModel2.isLastDataLoadingVM()) {
                linearHelper.setItemCount(catalogVMPosition + 2);
                gridHelper.setItemCount(0);
            } else {
                linearHelper.setItemCount(catalogVMPosition + 1);
                gridHelper.setItemCount(dataSize - catalogVMPosition - 1);
            }
        }
        // Helpers are set again so the new item counts take effect before the adapter is notified.
        layoutManager.setLayoutHelpers(layoutHelpers);
        refreshList(firstPage);
    }

    // 判断recyclerView的最后一个Item是否是猜你喜欢模块的Item
    private boolean isLastItemHy() {
        if (viewModel2 == null || viewModel2.dataList.size() == 0)
            return false;
        BaseItemVM baseItemVM = viewModel2.dataList.get(viewModel2.dataList.size() - 1);
        return baseItemVM != null && baseItemVM instanceof HyVM;
    }

    /**
     * Forwards scroll changes to the activity when it listens for them, then updates the
     * back-to-top button.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (getActivity() != null && getActivity() instanceof ObservableScrollViewCallbacks)
            ((ObservableScrollViewCallbacks) getActivity()).onScrollChanged(scrollY, firstScroll, dragging);
        // The firstScroll flag is what decides whether the cached catalog position is refreshed.
        updateTopButton(firstScroll);
    }

    /**
     * When the flag is false the catalogPosition cached by an earlier call is reused, so the
     * button test may use an older catalog index.
     */
    private void updateTopButton(boolean isDragging) {
        // 必须是HyVM且出现一屏数据
        if (isDragging && viewModel2 != null) {
            catalogPosition = viewModel2.catalogVMPosition();
        }
        if (topButton != null)
            topButton.setVisibility(isTopButtonVisible(catalogPosition)
                    ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with catalog at 5, the last visible product must be at index 13 or beyond; at 12
     * the button stays hidden. Non-product last rows, or no catalog, hide it.
     */
    private boolean isTopButtonVisible(int catalogPosition) {
        if (recyclerView == null || viewModel2 == null)
            return false;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        // 获取recyclerView底部的Item
        int lastPosition = manager.findLastVisibleItemPosition();
        if (lastPosition > -1) {
            BaseItemVM indexVM = viewModel2.dataList.get(lastPosition);
            if (indexVM == null || !(indexVM instanceof HyVM) || catalogPosition == -1)
                return false;
            // viewModel中的下标值>=猜你喜欢模块的位置+8
            return viewModel2.dataList.indexOf(indexVM) >= catalogPosition + 8;
        }
        return false;
    }

    @Override
    public void onDownMotionEvent() {
        // not use
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // not use
    }

    /**
     * Restores the position and offset the list recorded, then rebinds all items. For a first page
     * it then jumps to the top, which also resets the recorded position.
     */
    private void refreshList(boolean firstPage) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getLastPosition() > 0)
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(recyclerView.getLastPosition(), recyclerView.getLastOffset());
        if (recyclerView != null && canNotifyAdapter() && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        if (firstPage)
            scrollToTop();
    }

    /**
     * Notifying the adapter while RecyclerView computes a layout throws, so refreshes require the
     * list to be idle or not in a layout pass.
     */
    private boolean canNotifyAdapter() {
        return recyclerView != null &&
                (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout());
    }

    /**
     * Rebinds only the catalog tag row, so selection changes don't redraw the rest of the feed.
     */
    @Override
    public void notifyCatalogDataChanged() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int catalogVMPosition = viewModel2.catalogVMPosition();
        if (catalogVMPosition != -1 && recyclerView.getAdapter() != null && canNotifyAdapter())
            recyclerView.getAdapter().notifyItemChanged(catalogVMPosition);
    }

    // 滑到最顶部
    final void scrollToTop() {
        // Posting runs the jump after any pending layout. Zeroing the recorded position and offset
        // stops refreshList from restoring the old spot.
        if (recyclerView != null) {
            recyclerView.post(() -> {
                recyclerView.getLayoutManager().scrollToPosition(0);
                recyclerView.setLastOffset(0);
                recyclerView.setLastPosition(0);
            });
        }
        if (getActivity() != null && getActivity() instanceof ITitleChangeListener)
            ((ITitleChangeListener) getActivity()).scrollTop();
    }

    /**
     * The flag starts as true, so load-more stays blocked until the presenter first reports that
     * loading has finished.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    // 埋点传输体
    private class MsgObj {
        /**
         * Hold the first and last visible positions sent from the main thread to the exposure
         * thread in the single reused instance.
         */
        private int firstPosition, lastPosition;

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
     * Clears the presenter's per-catalog cache and drops pending delayed tag loads. It then quits
     * the exposure looper and removes its queued messages, and nulls the handlers so later
     * exposure and load calls are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter2 != null)
            presenter2.clearCatalogHyCacheData();// 清除缓存数据
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        handlerThread.getLooper().quit();
        handlerThread = null;
        if (exposureHandler != null)
            exposureHandler.removeCallbacksAndMessages(null);
        exposureHandler = null;
    }
}
