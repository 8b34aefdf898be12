/*
 * Runs the user center ("我") page. It builds a presenter over a model, fills an item list from the
 * shared view model into a RecyclerView through DiffUtil, and requests page data on the first lazy
 * load. Scroll events post messages to a main-looper handler. Each message walks the visible rows
 * of the main list and of two nested lists, and reports an exposure event only for items that were
 * not visible on the previous pass. List and ad clicks open routes through the router service and
 * send analytics events. Deposit editing uses a bottom dialog, and check-in sharing loads an image
 * before it shows a share dialog. The order of calls matters: onCreate builds the presenter and
 * handler, onActivityCreated wires the list and its observers, and onLazyLoad sends the requests.
 */
package com.selravo.usercenter.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selravo.usercenter.BR;
import com.selravo.usercenter.R;
import com.selravo.usercenter.cons.Cons;
import com.selravo.usercenter.data.viewmodel.BaseItemVM;
import com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM;
import com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM;
import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsChildVM;
import com.selravo.usercenter.data.viewmodel.UserCenterViewModel;
import com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel;
import com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel;
import com.selravo.usercenter.databinding.UsercenterDialogImageShareBinding;
import com.selravo.usercenter.databinding.UsercenterFragmentUsercenterBinding;
import com.selravo.usercenter.helper.Utils;
import com.selravo.usercenter.mvp.Contract;
import com.selravo.usercenter.mvp.iface.IWindowListener;
import com.selravo.usercenter.mvp.model.UserCenterModeImpl;
import com.selravo.usercenter.mvp.presenter.UserCenterPresenterImpl;
import com.selravo.usercenter.repository.DataRepository;
import com.selravo.usercenter.ui.widget.EditDialogFragment;
import com.selravo.usercenter.ui.widget.ShareDialog;
import com.selravo.wjz.basiclib.api.datamanger.PresenterControllerDataManager;
import com.selravo.wjz.basiclib.api.datamanger.UserInfoUtilDataManager;
import com.selravo.wjz.basicres.base.BaseBindingFragment;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.basicres.view.CustomLoadingDialog;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.basicres.view.ToastWjz;
import com.selravo.wjz.basicres.view.dialog.BaseBindingDialog;
import com.selravo.wjz.basicres.view.dialogfragment.DataBindingDialogFragment;
import com.selravo.wjz.componentservice.common.skyline.SkyLineType;
import com.selravo.wjz.componentservice.common.skyline.SkyLineUtil;
import com.selravo.wjz.componentservice.router.WJZRouter;
import com.selravo.wjz.componentservice.usercenter.UserCenterService;
import com.selravo.wjz.componentservice.usercenter.UserCenterServiceSkyLinePointName;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.event.EventCenter;
import com.lanrovan.wjz.tool.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * View side of the user center contract. It also serves as the window listener for the model and
 * the view models, and as the deposit-change listener for the edit dialog, so callbacks from all
 * of them come back into this one fragment.
 */
public class UserCenterFragment extends BaseBindingFragment implements Contract.IView, IWindowListener, EditDialogFragment.OnDepositChangeListener {

    static final String logTag = UserCenterFragment.class.getSimpleName();
    /**
     * Created in onCreate. Every method that talks to the presenter checks for null first, so
     * calls made before onCreate do nothing.
     */
    Contract.IPresenter presenter4;
    /**
     * Assigned in tryLazyLoad from ViewModelProviders, so the instance is scoped to this fragment
     * and is the same object handed to the base class and bound to the layout.
     */
    UserCenterViewModel viewModel4;
    /**
     * Rebuilt each time showDepositDialog runs. updateDeposit dismisses whichever instance is
     * current.
     */
    EditDialogFragment editDialog;
    ShareDialog shareDialog;
    /**
     * Set only when the share image finishes loading. shareToWechat does nothing while it is null,
     * and onDestroy recycles it.
     */
    Bitmap shareBitmap;
    /**
     * Binding of the share dialog. getPunchImageUrl reuses it to reload a new image into the same
     * dialog.
     */
    UsercenterDialogImageShareBinding shareBinding;
    /**
     * Created lazily by showLoadingDialog and set back to null by hideLoadingDialog, so each show
     * after a hide builds a fresh dialog.
     */
    CustomLoadingDialog loadingDialog;
    EditViewModel editViewModel = new EditViewModel();
    ShareViewModel shareViewModel = new ShareViewModel();
    /**
     * Height of the main list in pixels. It stays 0 until the first global layout, and while it is
     * 0 isVisibleInList returns false, so no nested-list exposure is reported before the list is
     * measured.
     */
    int listHeight = 0;
    private Handler handler;
    /**
     * The share dialog appears only after its image has loaded. A failed or cancelled load cancels
     * the dialog if it is already showing, and a successful load stores the bitmap and then shows
     * the dialog.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            cancleDialog();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Stored before showShareDialog so that the share buttons inside the dialog already
            // have a bitmap to send.
            shareBitmap = loadedImage;
            showShareDialog();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            cancleDialog();
        }
    };

    /**
     * Delegates to tryLazyLoad, so the base class receives the same view model instance that this
     * fragment keeps in viewModel4.
     */
    @Override
    protected BaseViewModel initViewModel() {
        return tryLazyLoad();
    }

    /**
     * Binds viewModel4 to the layout. initViewModel must have run first, or a null is bound.
     */
    @Override
    protected void bindVariable() {
        ((UsercenterFragmentUsercenterBinding) dataBinding).setVariable(BR.bindingId, viewModel4);
    }

    /**
     * Attaches this fragment as the window listener so the view model can call back into it, for
     * example for item clicks.
     */
    protected UserCenterViewModel tryLazyLoad() {
        viewModel4 = ViewModelProviders.of(this).get(UserCenterViewModel.class);
        viewModel4.attachWindowListener(this);
        return viewModel4;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.usercenter_fragment_usercenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is built with the host activity and receives this fragment as its window
        // listener. The presenter then gets the model and this view.
        Contract.IModel model = new UserCenterModeImpl(getActivity());
        model.attachWindowListener(this);
        presenter4 = new UserCenterPresenterImpl(model, this);
        shareViewModel.attachWindowListener(this);
        // Resets the shared repository's item list to empty on each creation, so this fragment
        // instance starts from an empty list.
        DataRepository.getInstance().getItems().setValue(new ArrayList<BaseItemVM>());
        // The handler must exist before the scroll listener fires; onScrolled skips posting while
        // it is null.
        initHandlerThread();
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * Each known event code triggers one reload: user info, sheet cash statistics, or deposit. A
     * null event or an unknown code is ignored.
     */
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            if (eventCenter.getCode() == Cons.uniqueNumber2) {

                loadUserInfo();

            } else if (eventCenter.getCode() == Cons.uniqueNumber3) {

                startSheetCashStatis();

            } else if (eventCenter.getCode() == Cons.uniqueNumber4) {

                updateDeposit();

            }
        }
    }

    /**
     * 1、观察数据仓库中的数据变化，然后去相应数据到页面
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is set up and observed before the base class's own onActivityCreated work runs.
        // observeData also registers the layout listener that measures listHeight.
        setupRecyclerView();
        observeData(viewModel4);
        super.onActivityCreated(savedInstanceState);
        // Tracks a page view each time the activity is created.
        SkyLineUtil.forType(SkyLineType.USERCENTER).trackPage(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyPage(),"我的页面");
    }

    /**
     * 1、请求new mine接口；
     * 2、请求banlist接口；
     * 3、请求通知信息接口
     */
    @Override
    protected void onLazyLoad() {
        // The new-mine request has no completion listener here; only updateDeposit passes one.
        // Each of the three requests is skipped if the presenter is missing.
        super.onLazyLoad();
        LogUtil.tag(logTag).i("onFirstUserVisible-->newmine接口请求");
        requestNewMine(null);
        loadBanList();
        loadActiveNotice();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int theme) {
        // Resets the style first so nothing from an earlier page carries over, then sets the back
        // icon, theme color, title and the notice menu.
        navigationBar.resetStyle();
        navigationBar.setLeftIcon(R.drawable.basicres_icon_back);
        navigationBar.setThemeColor(ThemeMenager.getThemeColor());
        navigationBar.setTitleText("我");
        navigationBar.setMenus(new int[]{R.menu.usercenter_menu_notice});
    }

    @Override
    public boolean onItemSelectListener(int item) {
        // The notice menu opens its route only when the user center service is registered with the
        // router. The click is tracked only in that case, and the base handler runs in every case.
        if (item == R.id.action_notice) {

            if (WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName()) != null) {
                ((UserCenterService) WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName())).openView(getContext(), "nt://app-wjz/authorityNotice");

                SkyLineUtil.forType(SkyLineType.USERCENTER).trackEvent(((UserCenterServiceSkyLinePointName) SkyLineUtil.currentPointName()).getMyMessage());
            }
        }
        return super.onItemSelectListener(item);
    }

    //===============编辑财务概览-------------------------

    /**
     * 弹出编辑浮层
     *
     * @param deposit 当前财务概况数据
     */
    private void showDepositDialog(double deposit) {
        editDialog = null;
        // A zero deposit shows an empty field. Any other value goes through String.valueOf and has
        // its trailing zeros trimmed by NumberUtil; for example, 1500.0 becomes "1500.0" before
        // trimming.
        editViewModel.deposit.set(deposit == 0 ? "" : NumberUtil.trimTrailingZeros(String.valueOf(deposit)));
        editDialog = new DataBindingDialogFragment.Builder()
                .setContext(getContext())
                .setLayoutId(R.layout.usercenter_dialog_fragment_edit)
                .setViewModel(editViewModel)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .build(EditDialogFragment.class);
        // Registers this fragment so that the amount submitted in the dialog arrives in
        // onDepositChanged.
        editDialog.attachListener(this);
        editDialog.show(getFragmentManager(), EditDialogFragment.class.getSimpleName());
    }

    //====================分享图片---------------

    /**
     * 创建分享弹窗dialog
     *
     * @return ShareDialog
     */
    private ShareDialog createShareDialog(String imgUrl) {
        shareDialog = null;
        // The view model gets the absolute form of the image URL. The same absolute URL is loaded
        // into the image view below.
        shareViewModel.applyModel(Utils.toAbsoluteUrl(imgUrl));
        // The dialog sits at the top of the screen with a dim of 0.8. It can be cancelled with
        // back but not by touching outside.
        shareDialog = new BaseBindingDialog.Builder()
                .setContext(getContext())
                .setLayoutId(R.layout.usercenter_dialog_image_share)
                .setViewModel(shareViewModel)
                .setCancelable2(true)
                .setCanceledOnTouchOutside2(false)
                .setDimAmount(0.8f)
                .setDimEnable(true)
                .setGravity(Gravity.TOP)
                .build(ShareDialog.class);
        shareBinding = shareDialog.getDataBinding();
        // Loading starts only when the binding and its image view exist. The dialog is not shown
        // here; imageLoadingListener shows it once the bitmap arrives.
        if (shareBinding != null && shareBinding.ivShare != null) {
            ImageLoader.getInstance().displayImage(Utils.toAbsoluteUrl(imgUrl), shareBinding.ivShare, ImageUtil.getDefaultOptions(), imageLoadingListener);
        }
        return shareDialog;
    }

    // ==========菊花dialog----------------

    /**
     * 隐藏进度条
     */
    private void hideLoadingDialog() {
        // Dismisses the dialog and clears the field so the next show creates a new one.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    /**
     * 显示菊花条
     */
    private void showLoadingDialog() {
        // A dialog is created only when none exists and a context is available. Without a context,
        // nothing is shown.
        if (loadingDialog == null && getContext() != null) {
            loadingDialog = CustomLoadingDialog.newInstance(getContext());
        }

        if (loadingDialog != null) {
            loadingDialog.showDialog(false);
        }
    }

    // =========数据相关-----------

    /**
     * mainRecyclerView 设置，先设置好监听事件
     */
    private void setupRecyclerView() {
        /*创建获取主recyclerview，其中的信息*/
        ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.setTag("recyclerview_tag_main");
        ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.setLayoutManager(new LinearLayoutManager(getContext()));
        ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs for every scroll step in any direction. dx and dy are not used, because each
            // pass recomputes visibility from scratch.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (handler != null) {
                    // Scroll callbacks fire many times per gesture. Each one only posts an empty
                    // message, so the exposure work runs after the current scroll callback on the
                    // UI thread, where the views may be read safely.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void initHandlerThread() {
        /*初始化*/
        // The handler is bound to the main looper, so handleMessage reads the views on the UI
        // thread. Any exception thrown during a pass is swallowed, and exposure for that pass is
        // simply not reported.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {


                try {
                    // A null binding would throw here, and the catch below swallows the exception.
                    if (((UsercenterFragmentUsercenterBinding) dataBinding).rvMain != null) {
                        trackExposure(((UsercenterFragmentUsercenterBinding) dataBinding).rvMain);
                    }
                } catch (Exception e) {
                }

            }
        };
    }

    /**
     * The outer pass must run first. Besides reporting outer items, it fills scrollOffsets with
     * the top of each visible nested list, and the nested pass needs those offsets.
     */
    private void trackExposure(RecyclerView mainRecyclerView) {
        /*1、查看offset，上报ad曝光事件*/
        reportVisibleItems(mainRecyclerView);
        reportAdExposure(scrollOffsets);
    }

    /**
     * Maps a nested list's String tag to that list's top within the main list, in pixels. It is
     * cleared each pass, so it holds only nested lists whose rows are currently visible.
     */
    HashMap<String, Integer> scrollOffsets = new HashMap<>();
    /**
     * Each current/previous pair works the same way. An item is reported when it is in the current
     * set but not in the previous one. After the pass, the previous set is replaced by the current
     * one, so an item that scrolls out and back in is reported again.
     */
    HashSet<MineSystemChildVM> visibleSystemItems = new HashSet<>();
    HashSet<MineSystemChildVM>  previousSystemItems = new HashSet<>();
    HashSet<MineVerticalAdsChildVM> visibleVerticalAds = new HashSet<>();
    HashSet<MineVerticalAdsChildVM> previousVerticalAds = new HashSet<>();

    HashSet<BaseItemVM> visibleItems = new HashSet<>();
    HashSet<BaseItemVM> previousItems = new HashSet<>();

    /**
     * 处理可见广告上报
     */
    private void reportVisibleItems(RecyclerView mainRecyclerView) {
        // The cast relies on setupRecyclerView having installed a LinearLayoutManager. The first
        // and last visible positions form an inclusive range.
        LinearLayoutManager layoutManager = (LinearLayoutManager)mainRecyclerView.getLayoutManager();
        scrollOffsets.clear();
        visibleItems.clear();
        int start = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        while (start <= last){
            View child = layoutManager.findViewByPosition(start);
            // Rows that are themselves RecyclerViews with a String tag are nested lists, and only
            // their top offset is recorded for reportAdExposure. Other rows carry their item view
            // model as the tag.
            if (child != null && child instanceof RecyclerView && child.getTag() != null && child.getTag() instanceof String) {
               String key = (String)child.getTag();
                scrollOffsets.put(key,child.getTop());
            } else if (child != null && child.getTag() != null && child.getTag() instanceof BaseItemVM ) {
                BaseItemVM model = (BaseItemVM) child.getTag();
                visibleItems.add(model);
                // An outer item that was already visible on the previous pass is recorded again
                // but not reported again.
                if (!previousItems.contains(model)) {
                    // A three-slot horizontal ad sends three show events, one per slot. Each
                    // carries that slot's config id, link and text, with order numbers 1, 2 and 3.
                    if (model instanceof MineHorizontalAdsVM) {
                        // ad
                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineHorizontalAdsVM) model).configId1.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineHorizontalAdsVM) model).linkUrl1.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),1)
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineHorizontalAdsVM) model).text1.get())
                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyAcrossOperatShow());


                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineHorizontalAdsVM) model).configId2.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineHorizontalAdsVM) model).linkUrl2.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),2)
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineHorizontalAdsVM) model).text2.get())
                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyAcrossOperatShow());

                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineHorizontalAdsVM) model).configId3.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineHorizontalAdsVM) model).linkUrl3.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),3)
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineHorizontalAdsVM) model).text3.get())
                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyAcrossOperatShow());
                    } else  if (model instanceof MineHorizontalAdVM) {
                        // A single horizontal ad reports as order 1 and uses the same show event
                        // as the three-slot form.
                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineHorizontalAdVM) model).configId.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineHorizontalAdVM) model).linkUrl.get())
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),1)
                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineHorizontalAdVM) model).text.get())
                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyAcrossOperatShow());

                    }else if (model instanceof MineFinancialOverViewVM){
                        // The financial overview reports only when its deposit text is non-empty,
                        // and sends only the config id and the ad link.
                        if (!TextUtils.isEmpty(((MineFinancialOverViewVM)model).depositText.get())) {
                            SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineFinancialOverViewVM)model).confingId.get())
                                    .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineFinancialOverViewVM)model).adPositionLink.get())
                                    .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getFinoOverviewOperatShow());
                        }
                    }
                }

            }
            start++;
        }

        // Replacing the previous set after the loop means an item visible now is reported again
        // only after it has left the view on some later pass.
        previousItems.clear();
        previousItems.addAll(visibleItems);
    }

    /**
     * 统一处理 系统功能item的广告曝光
     * case 1 ： 系统功能 item
     * case 2 ： 列表item
     */
    private void reportAdExposure(HashMap<String, Integer> map) {
        // With no nested list visible this pass, the method returns early and the previous nested
        // sets keep their contents.
        if (map == null || map.isEmpty()) {
            return ;
        }
        /*列表*/
        Iterator<Map.Entry<String,Integer>> iterator = map.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                // Only the system and vertical tags are handled; any other key is skipped. Each
                // branch skips if the view model has not supplied its nested list.
                if (TextUtils.equals(entry.getKey(),"recyclerview_tag_system")) {
                    /*系统功能item*/
                    if (((UserCenterViewModel) viewModel).getRvSystem() == null) {
                        continue;
                    }
                    // Adding the nested list's top converts a child's position into main-list
                    // coordinates. For example, with the list at 300 and a child spanning 0 to 120
                    // inside it, the result is 300 to 420, which is then tested against
                    // listHeight.
                    int offset = entry.getValue();
                    LinearLayoutManager layoutManager = (LinearLayoutManager)((UserCenterViewModel) viewModel).getRvSystem().getLayoutManager();
                    int start = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    visibleSystemItems.clear();
                    while (start <= last) {
                        View child = layoutManager.findViewByPosition(start);
                        if (child != null) {
                            int viewTop = child.getTop();
                            int viewBottom = child.getBottom();
                            viewTop = viewTop + offset;
                            viewBottom = viewBottom + offset;
                            if (child.getTag() != null && child.getTag() instanceof MineSystemChildVM) {
                                // Only children tagged with a system item view model and at least
                                // partly inside the main list count as visible.
                                if (isVisibleInList(viewTop, viewBottom)) {
                                    // 上报广告曝光
                                    MineSystemChildVM model = (MineSystemChildVM) child.getTag();
                                    visibleSystemItems.add(model);
                                    // A system item carries only its title, with no task id or
                                    // link.
                                    if (!previousSystemItems.contains(model)) {
                                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),model.clientName.get())
                                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyFunctionOperatShow());
                                    }
                                }
                            }
                        }
                        start++;
                    }

                    // The previous system set is replaced only when this tag is present in the
                    // pass.
                    previousSystemItems.clear();
                    previousSystemItems.addAll(visibleSystemItems);

                } else if ( TextUtils.equals(entry.getKey(),"recyclerview_tag_vertical")) {

                    /*列表*/
                    if (((UserCenterViewModel) viewModel).getRvVertical() == null) {
                        continue;
                    }

                    // Same offset conversion as the system branch, applied to the vertical list's
                    // children.
                    int offset = entry.getValue();
                    LinearLayoutManager layoutManager = (LinearLayoutManager)((UserCenterViewModel) viewModel).getRvVertical().getLayoutManager();
                    int start = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    visibleVerticalAds.clear();
                    while (start <= last) {
                        View child = layoutManager.findViewByPosition(start);
                        if (child != null) {
                            int viewTop = child.getTop();
                            int viewBottom = child.getBottom();
                            viewTop = viewTop + offset;
                            viewBottom = viewBottom + offset;
                            if (child.getTag() != null && child.getTag() instanceof MineVerticalAdsChildVM) {
                                if (isVisibleInList(viewTop, viewBottom)) {
                                    // 上报广告曝光
                                    MineVerticalAdsChildVM model = (MineVerticalAdsChildVM) child.getTag();
                                    visibleVerticalAds.add(model);
                                    // A vertical ad reports its config id, link, order and title,
                                    // matching the parameters that onItemClick sends for its
                                    // click.
                                    if (!previousVerticalAds.contains(model)) {
                                        SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),model.configId.get())
                                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),model.link.get())
                                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),model.skylineOrder.get())
                                                .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),model.clientName.get())
                                                .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyListOperatShow());
                                    }
                                }
                            }
                        }
                        start++;
                    }

                    // The previous vertical set is replaced only when the vertical tag is present
                    // in the pass.
                    previousVerticalAds.clear();
                    previousVerticalAds.addAll(visibleVerticalAds);
                }
            }
        }

    }

    /**
     * A view counts as visible when it lies fully inside the list, crosses the top edge, or
     * crosses the bottom edge. With listHeight 1000: 950 to 1100 passes the third test, -50 to 40
     * passes the second, 1000 to 1100 fails because its top is not below 1000, and -100 to 0
     * fails.
     */
    boolean isVisibleInList(int viewTop, int viewBottom) {
        boolean isVisible = false;
        // An unmeasured list treats every view as hidden.
        if (listHeight == 0) {
            return isVisible;
        }
        // all view is visible
        if (viewTop > 0 && viewBottom < listHeight) {
            isVisible = true;
        }
        // top half is visible
        else if (viewTop <= 0 && viewBottom > 0) {
            isVisible = true;
        }
        // bottom half is visible
        else if (viewBottom >= listHeight && viewTop < listHeight) {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * 监听数据变化，然后更新视图
     */
    private void observeData(final UserCenterViewModel viewModel) {
        // Holds the view model's current list. The diff callback below reads it as the old list,
        // so it must still hold the old items when the diff is computed.
        final ObservableArrayList<BaseItemVM> dataList = viewModel.dataList;
        // The observer is tied to this fragment's lifecycle, so updates stop when the fragment is
        // destroyed.
        viewModel.getObservableDatas().observe(this, new Observer<List<BaseItemVM>>() {
            @Override
            public void onChanged(@Nullable List<BaseItemVM> newList) {
                if (newList != null) {
                    try {
                        /*检查新老数据的差异*/
                        final List<BaseItemVM> newData = newList;
                        // The diff runs before dataList is modified. Once the list is cleared, the
                        // callback would see no old items.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                            @Override
                            public int getOldListSize() {
                                return dataList == null ? 0 : dataList.size();
                            }

                            @Override
                            public int getNewListSize() {
                                return newData == null ? 0 : newData.size();
                            }

                            @Override
                            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                                //布局id相同，即视为同一item
                                return dataList.size() > 0 && newData.size() > 0 && dataList.get(oldItemPosition).getLayoutId() == newData.get(newItemPosition).getLayoutId();
                            }

                            @Override
                            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                                // Contents are never reported equal, so every matched row receives
                                // a change notification when the diff is dispatched.
                                if (dataList.size() > 0 && newData.size() > 0) {
                                    BaseItemVM oldItem = dataList.get(oldItemPosition);
                                    BaseItemVM newItem = newData.get(newItemPosition);
                                }
                                // 内容始终视为不同
                                return false;
                            }
                        });

                        // The old items are removed and the adapter is fully refreshed, the new
                        // items are added, and the computed diff is then dispatched to the adapter
                        // if one is set.
                        viewModel.dataList.clear();
                        refreshAdapter();
                        viewModel.dataList.addAll(newList);
                        if (((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getAdapter() != null) {
                            diffResult.dispatchUpdatesTo(((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getAdapter());
                        }

                        // Any exception in this block is caught and ignored, and this log line is
                        // skipped.
                        LogUtil.tag(logTag).i("DiffUtil-->通知页面数据更新");

                    } catch (Exception e) {
                    }
                }

            }
        });

        /*获取recyclerview 的高度*/
        ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, using the older method name
                // below Jelly Bean, so listHeight is captured once. Later size changes are not
                // picked up.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                listHeight = ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getHeight();
            }
        });

    }

    /**
     * 刷新RecyclerView
     */
    final void refreshAdapter() {
        // Without an adapter nothing is refreshed.
        if (((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getAdapter() != null){
            ((UsercenterFragmentUsercenterBinding) dataBinding).rvMain.getAdapter().notifyDataSetChanged();
        }
    }

    //=========请求http接口数据-------------
    /**
     * 请求new mine接口，将信息同步到页面
     */
    private void requestNewMine(Contract.OnNewMineFetchedListener listener) {
        // Uses the current sheet id from PresenterControllerDataManager. The listener is null from
        // onLazyLoad and a callback from updateDeposit.
        if (presenter4 != null) {
            presenter4.requestNewmine(PresenterControllerDataManager.getInstance().getSheetId(), listener);
        }
    }

    /**
     * 调用banlist接口
     */
    private void loadBanList() {
        if (presenter4 != null) {
            presenter4.banlist();
        }
    }

    /**
     * 调用通知消息接口
     */
    private void loadActiveNotice() {
        if (presenter4 != null) {
            presenter4.requestActiveNotice();
        }
    }

    /**
     * item的点击回调，及埋点统计
     */
    @Override
    public void onItemClick(BaseItemVM itemVM) {
        // Handles three item types, and returns after each one; any other item is ignored.
        // Vertical ads and system items are first marked as read by the presenter, then opened and
        // tracked.
        if (itemVM != null) {
            if (itemVM instanceof MineVerticalAdsChildVM) {
                if (presenter4 != null) {
                    presenter4.setVerticalAdsBubbleAndTipsReaded((MineVerticalAdsChildVM) itemVM);
                }

                // The link is opened before the click is tracked, and the tracked parameters match
                // those of the vertical ad exposure event.
                openLink(getContext(), ((MineVerticalAdsChildVM) itemVM).link.get());

                SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),((MineVerticalAdsChildVM) itemVM).configId.get())
                        .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),((MineVerticalAdsChildVM) itemVM).link.get())
                        .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),((MineVerticalAdsChildVM) itemVM).skylineOrder.get())
                        .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineVerticalAdsChildVM) itemVM).clientName.get())
                        .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyListOperatClick());

                return;
            } else if (itemVM instanceof MineSystemChildVM) {

                if (presenter4 != null) {
                    presenter4.setSystemBubbleAndTipsReaded((MineSystemChildVM) itemVM);
                }

                openLink(getContext(), ((MineSystemChildVM) itemVM).link.get());

                SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),((MineSystemChildVM) itemVM).clientName.get())
                        .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyFunctionOperatClick());

                return;
            } else if (itemVM instanceof MinePersonalInfoVM) {
                // Personal info always opens the fixed account route rather than a link from the
                // item.
                openLink(getContext(), "nt://app-wjz/accountManager");
                SkyLineUtil.forType(SkyLineType.USERCENTER).trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyInfo());
                return;
            }
        }

    }

    /**
     * 广告回调,及埋点统计
     *
     * @param type 0：财务概览广告    1：横向运营位广告
     */
    @Override
    public void onClick(int type, int taskId, String linkUrl, String clientName, int skylineOrder) {
        // An empty link neither opens a page nor records a click.
        if (!TextUtils.isEmpty(linkUrl)) {
            openLink(getContext(),linkUrl);

            reportDepositClick(type, taskId, linkUrl, clientName, skylineOrder);
        }

    }

    /**
     * 财务概览广告回调,及埋点统计，给链接拼接查询字符串
     *
     * @param type         0：财务概览广告    1：横向运营位广告
     * @param taskId       模块、广告位id
     * @param linkUrl      连接
     * @param clientName   文案
     * @param skylineOrder 次
     * @param deposit      现有财务数据，作为参数拼接在字符串后,使用拼接连接上报
     */
    @Override
    public void onDepositLinkUrlClick(int type, int taskId, String linkUrl, String clientName, int skylineOrder, double deposit) {
        if (!TextUtils.isEmpty(linkUrl)) {
            // 广告位链接拼接查询字段 deposit={value}
            String link = Utils.appendQuery(linkUrl,"deposit=" + Math.round(deposit));

            LogUtil.tag(logTag).i("财务概况链接拼接--> " + link);

            openLink(getContext(), link);

            reportDepositClick(type, taskId, link, clientName, skylineOrder);
        }

    }

    private void reportDepositClick(int type, int taskId, String linkUrl, String clientName, int skylineOrder) {
        // Type 0 reports only the task id and link. Type 1 adds order and title. Any other type
        // reports nothing.
        if (type == 0) {

            SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),taskId)
                    .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),linkUrl)
                    .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getFinoverviewOperatClick());

        }else if(type == 1){

            SkyLineUtil.forType(SkyLineType.USERCENTER).withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTaskId(),taskId)
                    .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getTargetUrl(),linkUrl)
                    .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getOrderNum(),skylineOrder)
                    .withParam(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getButtonTitle(),clientName)
                    .trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyAcrossOperatClick());

        }
    }

    /**
     * 打卡处理
     *
     * 已登录：打卡
     * 未登录：调用登陆
     */
    @Override
    public void onStickToAccountClick() {
        // Nothing happens without a presenter. A logged-in user checks in and the share event is
        // tracked; otherwise the login flow starts with no event.
        if (presenter4 != null) {
            if (UserInfoUtilDataManager.getInstance().ifLogin()) {
                presenter4.punchIn();
                SkyLineUtil.forType(SkyLineType.USERCENTER).trackEvent(((UserCenterServiceSkyLinePointName)SkyLineUtil.currentPointName()).getMyDakaShare());
            } else {
                presenter4.login();
            }
        }
    }

    /**
     * 点击编辑
     *
     * @param amount 浮层内容回显
     */
    @Override
    public void onDepositClick(double amount) {
        // The edit dialog needs a login but not a presenter. Only the login fallback depends on
        // the presenter.
        if (UserInfoUtilDataManager.getInstance().ifLogin()) {
            showDepositDialog(amount);
        } else if (presenter4 != null) {
            presenter4.login();
        }
    }

    /**
     * 财务变化后，提交数据
     */
    @Override
    public void onDepositChanged(long amount) {
        // Forwards the amount entered in the edit dialog to the presenter.
        if (presenter4 != null) {
            presenter4.updateDeposit(amount);
        }
    }

    /**
     * 页面跳转
     */
    private void openLink(Context context,String link) {
        // If the user center service is not registered, the link is not opened.
        if (WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName()) != null) {
            ((UserCenterService) WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName())).openView(context, link);

        }
    }

    /**
     * 更新新财务概览信息
     */
    @Override
    public void updateDeposit() {
        // new Handler() binds to the calling thread's looper, so this method must run on a looper
        // thread. After 200 ms it refetches new-mine data and then loads finance when that fetch
        // completes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestNewMine(new Contract.OnNewMineFetchedListener() {
                    @Override
                    public void onNewMineFetched() {
                        loadFinance();
                    }
                });
            }
        }, 200);

        // The edit dialog is dismissed at once, before the delayed refetch runs.
        if (editDialog != null) {
            editDialog.dismiss();
        }
    }

    /**
     * 统一 toast 提示
     */
    @Override
    public void showToast(String message) {
        ToastWjz.getInstance().showCenter(message);
    }

    /**
     * 处理打卡图片url---》创建dialog
     */
    @Override
    public void getPunchImageUrl(String imageUrl) {
        // The first call creates the dialog, which starts the image load. Later calls reload the
        // image into the existing binding, and the loading listener shows the dialog again on
        // success.
        if (shareDialog == null && getContext() != null) {
            shareDialog = createShareDialog(imageUrl);
        } else {
            if (shareBinding != null) {
                ImageLoader.getInstance().displayImage(Utils.toAbsoluteUrl(imageUrl), shareBinding.ivShare, ImageUtil.getDefaultOptions(), imageLoadingListener);
            }
        }
    }

    /**
     * 1、加载图片成功后，调用
     */
    private void showShareDialog() {
        // A dialog already on screen is neither shown again nor logged again. The page event
        // carries the user id.
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", String.valueOf(UserInfoUtilDataManager.getInstance().getUid()));
            PointSdkWrapper.logEventWithParams("DKshare_page", hashMap);
        }
    }

    @Override
    public void shareToWechat(int type) {

        // Without a loaded bitmap, neither the share nor the event happens. Type 0 logs one event
        // name and any other type logs the other.
        if (shareBitmap != null) {
            /*分享到微信*/
            if (WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName()) != null) {
                ((UserCenterService) WJZRouter.getInstance().getService(UserCenterService.class.getSimpleName())).shareWechat(getContext(),type,shareBitmap);
            }

            // 埋点
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", String.valueOf(UserInfoUtilDataManager.getInstance().getUid()));
            PointSdkWrapper.logEventWithParams(type == 0 ? "DKshare_wx" : "DKshare_pyq", hashMap);
        }
    }

    @Override
    public void cancleDialog() {
        // Only a dialog that is currently showing is cancelled.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();

        }
    }

    @Override
    public void loadUserInfo() {
        // Logs and forwards to the presenter; skipped when there is no presenter.
        if (presenter4 != null) {
            LogUtil.tag(logTag).i("loadUserInfo-->读取用户信息");
            presenter4.loadUserInfo();
        }
    }

    @Override
    public void loadFinance() {
        // Also the completion step of updateDeposit's refetch.
        if (presenter4 != null) {
            LogUtil.tag(logTag).i("startSheetCashStatis-->读取财务信息");
            presenter4.loadFinance();
        }
    }

    @Override
    public void startSheetCashStatis() {
        // Triggered by one of the event codes handled in onEventMainThread.
        if (presenter4 != null) {
            LogUtil.tag(logTag).i("startSheetCashStatis-->统计账本汇总信息，计算月均");
            presenter4.startSheetCashStatis();
        }
    }

    @Override
    public void showLoading() {
        // Called by the presenter; creates the loading dialog on first use.
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the last loaded share image.
        if (shareBitmap != null){
            shareBitmap.recycle();
        }
        // Removing the handler's messages drops any passes still queued.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
