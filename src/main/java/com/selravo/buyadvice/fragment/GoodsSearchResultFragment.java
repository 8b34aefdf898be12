/*
 * Shows paged goods search results in a two-column grid for one sort tab and one query.
 * newInstance stores the arguments and onCreate reads them. onLazyLoad sets up the list, then
 * reload resets to page 1 and calls loadData. loadData either shows the network-error view or
 * sends a request through the presenter, whose dataGetFinish callback appends results to
 * viewModel3.dataList and resizes the grid. onLoadMore advances the page and calls loadData again,
 * and onVisible reloads when the last attempt found no network.
 */
package com.selravo.buyadvice.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.selravo.buyadvice.data.entity.HyData;
import com.selravo.buyadvice.data.request.GoodsSearchRequest;
import com.selravo.buyadvice.data.response.GoodsSearchResponse;
import com.selravo.buyadvice.data.viewmodel.GoodsSearchResultVM;
import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.data.viewmodel.ItemVM;
import com.selravo.buyadvice.enums.GoodsSearchSortEnum;
import com.selravo.buyadvice.mvp.contract.GoodsSearchResultDataGetListener;
import com.selravo.buyadvice.mvp.presenter.GoodsSearchPresenter;
import com.selravo.buyadvice.widget.recyclerview.LoadMoreCallback;
import com.selravo.buyadvice.widget.recyclerview.ObservableFooterRecyclerView;
import com.selravo.buyadvice.widget.recyclerview.ObservableScrollViewCallbacks;
import com.selravo.buyadvice.widget.recyclerview.ScrollState;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseBindingFragment;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceServiceSkyLinePointName;
import com.selravo.wjz.componentservice.buyadvice.BuyAdviceTBService;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.componentservice.common.skyline.SkyLineUtil;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.databinding.BuyadviceFragmentGoodsSearchResultBinding;
import com.lanrovan.wjz.tool.NetworkUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class GoodsSearchResultFragment extends BaseBindingFragment implements GoodsSearchResultDataGetListener, LoadMoreCallback,
    ObservableScrollViewCallbacks {
  /**
   * 1-based page number sent with each request; reload sets it to 1 and onLoadMore increments it.
   */
  private int page;
  /**
   * Sort tab code, looked up in GoodsSearchSortEnum by buildRequest.
   */
  private int tab;
  private String searchContent;
  private ObservableFooterRecyclerView recyclerView;
  private ImageView topButton;

  // 是否需要在页面可见时重新加载数据
  private boolean retryOnResume = false;


  /**
   * Created in tryLazyLoad through initViewModel; its dataList backs the grid, is cleared by
   * reload and is appended to by dataGetFinish.
   */
  GoodsSearchResultVM viewModel3;

  private GoodsSearchPresenter presenter3;
  private VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
  //每行显示两个商品
  private GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
  /**
   * Handed to layoutManager in dataGetFinish; onLazyLoad adds gridLayoutHelper to it.
   */
  private List<LayoutHelper> layoutHelpers = new LinkedList<>();
  BuyAdviceTBService tbService;

  public GoodsSearchResultFragment() {

    presenter3 = new GoodsSearchPresenter();
  }

  @Override
  protected BaseViewModel initViewModel() {
    return tryLazyLoad();
  }

  public static GoodsSearchResultFragment newInstance(int tab, String searchContent) {
    Bundle bundle = new Bundle();
    bundle.putInt(
        "args_tab", tab);
    bundle.putString(
        "args_search_content", searchContent);
    GoodsSearchResultFragment fragment = new GoodsSearchResultFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // Reads the bundle written by newInstance, under the same keys.
    tab = getArguments().getInt("args_tab");
    searchContent = getArguments().getString("args_search_content");
    tbService = (BuyAdviceTBService) WJZRouter.getInstance().getService(BuyAdviceTBService.class.getSimpleName());
  }

  /**
   * Binds viewModel3 into the layout under the binding variable id passed to setVariable.
   */
  @Override
  protected void bindVariable() {
    ((BuyadviceFragmentGoodsSearchResultBinding) dataBinding).setVariable(10, viewModel3);
  }

  @Override
  public void onLoadMore() {
    // Requests the next page with the same query and sort; dataGetFinish appends its items after
    // the ones already shown.
    page++;
    loadData();
  }

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    // Passes scroll events on to the host activity when it also implements the callbacks, then
    // re-evaluates the top button on every scroll.
    if (getActivity() != null && getActivity() instanceof ObservableScrollViewCallbacks) {
      ((ObservableScrollViewCallbacks) getActivity()).onScrollChanged(scrollY, firstScroll, dragging);
    }
    //顶部按钮隐藏逻辑
    if (topButton != null) {
      topButton.setVisibility(shouldShowTopButton() ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 返回true标示需要显示置顶按钮。
   * 规则是：第一条可见item在总list里面的下标大于等于4时显示。
   */
  private boolean shouldShowTopButton() {
    if (recyclerView != null && viewModel3 != null) {
      // Example: first visible adapter position 5 gives dataList index 5, and 5 >= 4 shows the
      // button; position 2 hides it. A value of -1 means no item is visible, and the method
      // returns false.
      int firstVisableItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
      if (firstVisableItemPosition > -1) {
        ItemVM itemVM = viewModel3.dataList.get(firstVisableItemPosition);
        if (itemVM != null) {
          return viewModel3.dataList.indexOf(itemVM) >= 4;
        }
      }
    }
    return false;
  }

  @Override
  public void onDownMotionEvent() {
  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {
  }

  protected GoodsSearchResultVM tryLazyLoad() {
    // Clicks act only on HyVM items and only when the router returned a service. The handler opens
    // the item's URL, then logs a tracking event whose order parameter is the item's 1-based index
    // in dataList, so the first item reports 1.
    viewModel3 = new GoodsSearchResultVM(item -> {
      if (item != null && item instanceof HyVM && tbService != null) {
        tbService.openTB(getActivity(), ((HyVM) item).itemUrl.get());
        SkyLineUtil.forType(SkyLineType.BUYADVICE)
            .withParam(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getOrderNum(),viewModel3.dataList.indexOf(item)+1)
            .trackEvent(((BuyAdviceServiceSkyLinePointName) SkyLineUtil.currentPointName()).getBuysaveSearchresultGoods());
      }
    });
    return viewModel3;
  }

  private void showLoading() {
    View tv_loading = getRootView().findViewById(R.id.tv_data_loading);
    tv_loading.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    View tv_loading = getRootView().findViewById(R.id.tv_data_loading);
    tv_loading.setVisibility(View.GONE);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.buyadvice_fragment_goods_search_result;
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
    // The button and list are looked up only here, so both stay null until lazy load;
    // shouldShowTopButton, scrollToTop and refreshAdapter check for null first.
    topButton = (ImageView) ((BuyadviceFragmentGoodsSearchResultBinding) getDataBinding()).getRoot().findViewById(R.id.iv_top);

    if (topButton != null) {
      topButton.setOnClickListener(v -> scrollToTop());
      topButton.setVisibility(shouldShowTopButton() ? View.VISIBLE : View.GONE);
    }


    recyclerView = (ObservableFooterRecyclerView) ((BuyadviceFragmentGoodsSearchResultBinding) getDataBinding()).getRoot().findViewById(R.id.recyclerview);
    recyclerView.addScrollViewCallbacks(this);
    recyclerView.addLoadMoreCallback(this);

    recyclerView.setHasFixedSize(true);


    recyclerView.setLayoutManager(layoutManager);
    //间隔ItemDecorator
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Adds 16 px on each side of every item, so neighbouring items end up 32 px apart.
        outRect.set(16, 16, 16, 16);
      }

    });

    layoutHelpers.add(gridLayoutHelper);
    reload();
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // retryOnResume is set by loadData when no network was found, so coming back to the page
    // retries from page 1.
    if (retryOnResume) {
      reload();
    }
  }

  /**
   * 数据初始化。
   */
  private void reload() {
    // Starts again at page 1 and drops old items so the new first page is not appended after stale
    // results.
    page = 1;
    if (viewModel3 != null && viewModel3.dataList != null) {
      viewModel3.dataList.clear();
    }
    showLoading();
    loadData();
  }


  /**
   * 请求网络数据
   */
  final void loadData() {
    // With no network, the error view replaces the list and no request is sent. The retry button
    // repeats loadData for the current page, and retryOnResume makes onVisible reload.
    if (!NetworkUtil.isNetworkAvailable(getContext())) {
      getRootView().findViewById(R.id.fragmentNetError).setVisibility(View.VISIBLE);
      getRootView().findViewById(R.id.recyclerview).setVisibility(View.GONE);
      getRootView().findViewById(R.id.tv_no_data).setVisibility(View.GONE);
      getRootView().findViewById(R.id.btnRetry).setOnClickListener(v -> {
        loadData();
      });
      retryOnResume = true;
      return;
    } else {
      getRootView().findViewById(R.id.fragmentNetError).setVisibility(View.GONE);
      getRootView().findViewById(R.id.recyclerview).setVisibility(View.VISIBLE);
      getRootView().findViewById(R.id.tv_no_data).setVisibility(View.GONE);
      retryOnResume = false;
    }
    GoodsSearchRequest request = buildRequest();

    // This fragment is passed as the listener, so results arrive in dataGetFinish.
    presenter3.search(request, this);


  }

  @NonNull
  private GoodsSearchRequest buildRequest() {
    GoodsSearchRequest request = new GoodsSearchRequest();
    request.setPageNo(page);
    // Ten items per page; onLoadMore raises pageNo by one for each further page.
    request.setPageSize(10);
    // tab must be one of the enum codes 0 to 2, since the lookup result is dereferenced directly;
    // for example, tab 2 sends "price_des".
    request.setSort(GoodsSearchSortEnum.fromCode(tab).getSortKey());
    request.setText(searchContent);
    return request;
  }

  private void refreshAdapter() {
    if (recyclerView != null && recyclerView.getAdapter() != null) {
      // Does a full refresh, since dataGetFinish appends a whole page at once.
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }


  public void scrollToTop() {
    if (recyclerView != null) {
      recyclerView.getLayoutManager().scrollToPosition(0);
    }
  }


  @Override
  public void dataGetFinish(GoodsSearchResponse response) {
    hideLoading();

    // A non-empty page is appended. An empty or null response leaves the list as it is and shows
    // the no-data view only while nothing has been loaded yet, so a page past the end keeps the
    // items already shown.
    if (viewModel3 != null && response != null && response.getItems() != null && !response.getItems().isEmpty()) {

      //数据展示视图
      getRootView().findViewById(R.id.fragmentNetError).setVisibility(View.GONE);
      getRootView().findViewById(R.id.recyclerview).setVisibility(View.VISIBLE);
      getRootView().findViewById(R.id.tv_no_data).setVisibility(View.GONE);

      //设置显示信息
      for (HyData hyData : response.getItems()) {

        if (hyData != null) {
          HyVM hyVM = new HyVM();
          hyVM.title.set(hyData.getTitle());
          // Joins name and value with a space, e.g. "A" and "B" give "A B"; a null part becomes
          // the text "null".
          hyVM.volumeProp.set(hyData.getVolumePropName() + " " + hyData.getVolumePropValue());
          hyVM.pricePropValue.set(hyData.getPricePropValue());
          hyVM.tagInfo.set(hyData.getTagInfo());
          // The tag is visible only when the tag text is non-empty.
          hyVM.tagInfoVisible.set(TextUtils.isEmpty(hyData.getTagInfo()) ? false : true);
          hyVM.itemUrl.set(hyData.getItemUrl());
          hyVM.pictUrl.set(hyData.getPictUrl());
          viewModel3.dataList.add(hyVM);
        }
      }

      // The grid lays out exactly this many items, so the count follows the whole list after each
      // append, e.g. 10 after page 1 and 20 after page 2.
      gridLayoutHelper.setItemCount(viewModel3.dataList.size());
      layoutManager.setLayoutHelpers(layoutHelpers);

      refreshAdapter();
      return;
    } else if (viewModel3.dataList.size() == 0) {
      getRootView().findViewById(R.id.fragmentNetError).setVisibility(View.GONE);
      getRootView().findViewById(R.id.recyclerview).setVisibility(View.GONE);
      getRootView().findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    }
  }

}
