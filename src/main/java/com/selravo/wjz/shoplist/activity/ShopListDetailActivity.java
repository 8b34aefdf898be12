/*
 * Shows and edits one wish-list item whose id comes from the launching intent, together with an
 * area of recommended products. On create it injects a presenter and a view, attaches the view
 * model and this activity as the listener for fetch and save results, and then posts delayed
 * requests for the item and, unless the intent marks it as already owned, for recommendations.
 * When the item arrives, a date/time picker and a must-have picker are built from the view's
 * current ShopListItem, and every selection writes back through applyData. The finish menu action
 * validates through the view model and saves through the presenter; the save callback returns the
 * item as the activity result and closes. Tapping a recommended product stores its link in
 * currentTargetTBKlink and opens it through TBKUtil behind a loading view that onResume hides.
 */
package com.selravo.wjz.shoplist.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fernandocejas.arrow.collections.Lists;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.UrlDevManager;
import com.selravo.wjz.basicres.utils.NumRangeInputFilter;
import com.selravo.wjz.budget.activity.BaseBindingActivity;
import com.selravo.wjz.databinding.ActivityShopListDetailBinding;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.data.CardBean;
import com.selravo.wjz.shoplist.data.request.WishListDetailRequest;
import com.selravo.wjz.shoplist.data.request.WishListRecommendProductRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;
import com.selravo.wjz.shoplist.data.response.ShopListSPUProduct;
import com.selravo.wjz.shoplist.enums.MustHaveEnum;
import com.selravo.wjz.shoplist.vm.ShopListDetailVM;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.TBKUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovan.wjz.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements both listener contracts so that the injected view can report detail, recommendation
 * and save results back here; ShopListDetailVM is created in initViewModel.
 */
public class ShopListDetailActivity extends BaseBindingActivity<ActivityShopListDetailBinding, ShopListDetailVM>
        implements ShopListDetailContract.OnGetShopListDetailDataListener, ShopListDetailContract.OnSaveShopListDetailDataListener {
    /**
     * The cancel button's text doubles as state: the cancel listener clears the alert only while
     * the button shows TYPE_NOTICE_NOT_EMPTY, so these two values must stay distinct.
     */
    public final static String TYPE_NOTICE_EMPTY = "取消";
    public final static String TYPE_NOTICE_NOT_EMPTY = "取消提醒";
    /**
     * Read from the intent in parseIntent and left at 0 when the extra is absent; sent with every
     * request and analytics event.
     */
    private long mId;
    /**
     * The same instance returned by initViewModel; it is attached to the injected view in
     * initComponent and detached in onDestroy.
     */
    private ShopListDetailVM mShopListDetailVM;

    @Inject
    ShopListDetailContract.ShopListDetailPresenter mShopListDetailPresenter;

    @Inject
    ShopListDetailContract.ShopListDetailView mShopListDetailView;

    /**
     * Cancel button of the time picker layout, captured when that layout is inflated; it stays
     * null until then, which is why the selection callback checks it.
     */
    private TextView mTvCancle;
    /**
     * Built in initCustomTimePicker once the item data has loaded, and shown by the alert and
     * bought-time click listeners from initView.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvCustomOptions;

    /**
     * Must-have choices filled by initData in the order not-set, must-have, not-must-have; picker
     * positions index into this list.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Holds a MustHaveEnum value, not a list position; findPosition maps it back to a picker index
     * each time the picker opens.
     */
    private int mMustBuySelected = MustHaveEnum.NOSETTING.getValue();
    /**
     * Bought time as loaded, compared in dataSaveFinish with the saved item's bought time to
     * report whether it changed.
     */
    private long mOriginBoughtTime;
    /**
     * Taken from the intent; when true, tryLoadData skips the recommendation request.
     */
    private boolean alreadyHave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields injected here are used by initComponent below, so this call must come first.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        initComponent();
        initView();
        initData();
        // initData has already filled cardItem, so the must-have picker built later in
        // dataGetFinish has its options.
        tryLoadData();
        HomePointManager.logIdEvent("PlanItem_Page", mId);
    }

    //加载数据
    private void tryLoadData() {
        // With no network only the error panel is shown; the retry button wired in initView calls
        // this method again.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            findViewById(R.id.rlNetError).setVisibility(View.VISIBLE);
            findViewById(R.id.slv_content).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlNetError).setVisibility(View.GONE);
            findViewById(R.id.slv_content).setVisibility(View.GONE);
            // Both requests are posted 50 ms later through a Handler; getDataFromService shows the
            // loading view, while the recommendation request does not.
            new Handler().postDelayed(() -> getDataFromService(), 50);
            if(!alreadyHave) {
                new Handler().postDelayed(() -> geRecommendFromService(), 50);
            }
        }
    }

    private void initComponent() {
        // The view receives the model first, then this activity as listener for fetch and save
        // results; onDestroy undoes all three in the same order.
        mShopListDetailView.attachVM(mShopListDetailVM);
        mShopListDetailView.attachOnGetShopListDetailDataListener(this);
        mShopListDetailView.attachOnSaveShopListDetailDataListener(this);
    }

    private void initView() {
        findViewById(R.id.btnRetry).setOnClickListener(v -> {
            tryLoadData();
        });
        EditText mEtPrice = (EditText) findViewById(R.id.et_price);
        // NumRangeInputFilter limits the typed price text, and the input type allows only digits
        // and a decimal point.
        mEtPrice.setFilters(new InputFilter[]{new NumRangeInputFilter()});
        mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        TextView mTvAlert = (TextView) findViewById(R.id.tv_alert);
        TextView mTvBoughtTime = (TextView) findViewById(R.id.tv_bought_time);
        TextView mTvMustHave = (TextView) findViewById(R.id.tv_must_have);

        // The alert and bought-time rows open the same picker, which sets itself up for an alert
        // or a bought time from the item's alreadyHave state.
        mTvAlert.setOnClickListener(v -> {
            pvTime.show(true);
        });
        mTvBoughtTime.setOnClickListener(v -> {
            pvTime.show(true);
        });
        mTvMustHave.setOnClickListener(v -> {
            // Preselects the row matching the current must-have value before showing, so reopening
            // the picker reflects the last confirmed choice.
            pvCustomOptions.setSelectOptions(findPosition(mMustBuySelected));
            pvCustomOptions.show(true);
        });
    }

    /**
     * Opens currentTargetTBKlink through TBKUtil after a network check; a null or empty link does
     * nothing. Setting jumpingToTBK lets onResume hide this loading view when the user comes back.
     */
    final void jumpToTBwithLoading() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastWjz.getInstance().showCenterToast("无可用网络连接，请检查后重试");
            return;
        }
        if (currentTargetTBKlink == null || currentTargetTBKlink.isEmpty()) {
            return;
        }
        jumpingToTBK = true;
        showLoadingView(false, "正在跳转淘宝中...");
        TBKUtil.openTaobaoPage(currentTargetTBKlink, ShopListDetailActivity.this, null);
    }

    //TB Product Grid
    void jumpToRecommendList() {
        // A fixed host is used when UrlDevManager marks this path as ignored, otherwise
        // ApiInterface.host.
        String host = UrlDevManager.getInstance().isIgnored("/h5/wishlist/buyadvice/list") ? "http://wishlist-h5.test.example" : ApiInterface.host;
        // Example: with host H and mId 42 the URL is H/h5/wishlist/buyadvice/list?id=42.
        String url = String.format("%s?id=%s", host + "/h5/wishlist/buyadvice/list", mId);

        PlanckSdkManager.getInstance().openUrl(this, url);

        SkyLineManager.create()
                .put("wjz_item_id", mId)
                .send("wjz_planitem_moregoods_page", "欲购清单-候选商品池页");
    }
    /**
     * Link of the product tapped last, set by the click listeners just before jumpToTBwithLoading
     * is posted.
     */
    private String currentTargetTBKlink;
    /**
     * Converts at most the first three products into maps keyed by the names the SimpleAdapter
     * binds; five products give three maps and an empty list gives none. Each converted product
     * also logs a show event with area type 1.
     */
    private List<Map<String, Object>> getData(List<ShopListSPUProduct> mShopListSPUProducts) {
        List<Map<String, Object>> data = Lists.newArrayList();

        for (int i = 0; i < Math.min(3, mShopListSPUProducts.size()); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imgUrl", mShopListSPUProducts.get(i).getPictUrl());
            map.put("name", mShopListSPUProducts.get(i).getTitle());
            map.put("shop", mShopListSPUProducts.get(i).getPricePropName());
            map.put("price", mShopListSPUProducts.get(i).getPricePropValue());
            // The url is bound to a text view in the grid item, from which the item click listener
            // later reads the link back.
            map.put("url", mShopListSPUProducts.get(i).getItemUrl());
            data.add(map);

            SkyLineManager.create()
                    .put("wjz_item_id", mId)
                    .put("wjz_goodsarea_type", 1)
                    .put("wjz_goods_title", mShopListSPUProducts.get(i).getTitle())
                    .put("wjz_goods_itemurl", mShopListSPUProducts.get(i).getItemUrl())
                    .send("wjz_planitem_goods_show");
        }

        return data;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_list_detail;
    }

    @Override
    protected ShopListDetailVM initViewModel() {
        mShopListDetailVM = new ShopListDetailVM();
        return mShopListDetailVM;
    }

    @Override
    protected void parseIntent() {
        if (null != getIntent()) {
            // A missing extra leaves mId at 0 and alreadyHave false.
            mId = getIntent().getLongExtra("wish_list_detail_id", 0);
            alreadyHave = getIntent().getBooleanExtra("wish_list_already_have", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the external product page removes the loading view that
        // jumpToTBwithLoading showed.
        if(jumpingToTBK) hideLoadingView(true);
        // Runs on every resume, so returning from the product page logs the page show event again.
        logCurrentPageShowEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the injected view from calling back into this destroyed activity.
        mShopListDetailView.detachVM(mShopListDetailVM);
        mShopListDetailView.detachOnGetShopListDetailDataListener(this);
        mShopListDetailView.detachOnSaveShopListDetailDataListener(this);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish, while the focused view and its window token
        // still exist.
        hideSoftInput();
        super.finish();
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int currentPos) {
        navigationBar.setDefaultStyle();
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.wish_list_detail_title);
        // This menu supplies action_finish, which onItemSelectListener handles as save.
        navigationBar.setRightMenus(new int[]{R.menu.menu_budget_set});
    }

    @Override
    public void dataGetFinish(ShopListItem shopListItem) {
        hideLoadingView(true);
        // A null item shows a toast and closes the page.
        if (null == shopListItem) {
            showToast("获取数据失败");
            finish();
        }else if (shopListItem.getId() == -524) {
            findViewById(R.id.rlNetError).setVisibility(View.VISIBLE);
        } else {
            // The loaded bought time and must-have value are captured before the pickers are
            // built; the must-have value is passed through MustHaveEnum.fromValue.
            mOriginBoughtTime = shopListItem.getBoughtTime();
            mMustBuySelected = MustHaveEnum.fromValue(shopListItem.getMustHave()).getValue();
            findViewById(R.id.slv_content).setVisibility(View.VISIBLE);
            // The pickers are built here rather than in onCreate because both read the loaded item
            // from the view.
            initCustomTimePicker();
            initCustomOptionPicker();
        }
    }

    @Override
    public void dataGetFinish(ShopListRecommendData data) {
        //0:商品 1:商品列表
        if (data == null) {
            return;
        }
        // An area type of 0 means a single item and 1 means the list, matching the show and click
        // events logged below.
        SkyLineManager.create()
                .put("wjz_item_id", mId)
                .put("wjz_goodsarea_type", (data.getItem() != null ? 0 : 1))
                .send("wjz_planitem_goodsarea_show");

        if (data.getItem() != null) {
            ((TextView)findViewById(R.id.tv_product_show_url)).setText(data.getItem().getItemUrl());
            findViewById(R.id.ll_product_show).setOnClickListener(v -> {
                // The link is read back from the URL text view filled above, so the click always
                // uses the displayed item's link.
                currentTargetTBKlink = ((TextView)findViewById(R.id.tv_product_show_url)).getText().toString();
                // Posted 10 ms later, so the click event below is logged before the jump starts.
                new Handler().postDelayed(() -> jumpToTBwithLoading(), 10);
                SkyLineManager.create()
                        .put("wjz_item_id", mId)
                        .put("wjz_goodsarea_type", 0)
                        .put("wjz_goods_title", ((TextView)findViewById(R.id.tv_product_show_name)).getText().toString())
                        .put("wjz_goods_itemurl", currentTargetTBKlink)
                        .send("wjz_planitem_goods_click");
            });

            ImageLoader.getInstance().displayImage(data.getItem().getPictUrl(), (ImageView)findViewById(R.id.iv_img_product));
            ((TextView)findViewById(R.id.tv_product_show_name)).setText(data.getItem().getTitle());
            ((TextView)findViewById(R.id.tv_product_show_shop)).setText(String.format("%s ¥", data.getItem().getPricePropName()));
            ((TextView)findViewById(R.id.tv_product_show_price)).setText(data.getItem().getPricePropValue());
            ((TextView)findViewById(R.id.tv_product_show_volume)).setText(data.getItem().getVolumePropName());
            ((TextView)findViewById(R.id.tv_product_show_count)).setText(String.valueOf(data.getItem().getVolumePropValue()));
            // A tag type of "0" puts tagInfo in the coupon view; any other value, including null,
            // puts it in the discount view.
            if("0".equals(data.getItem().getTagType())) {
                findViewById(R.id.tv_product_show_coupon).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_product_show_coupon)).setText(data.getItem().getTagInfo());
            }else {
                findViewById(R.id.tv_product_show_discount).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_product_show_discount)).setText(data.getItem().getTagInfo());
            }
            ((TextView)findViewById(R.id.ll_product_show_click)).setText(data.getItem().getAction());

            findViewById(R.id.v_product_spliter).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_product_show).setVisibility(View.VISIBLE);
            SkyLineManager.create()
                    .put("wjz_item_id", mId)
                    .put("wjz_goodsarea_type", 0)
                    .put("wjz_goods_title", data.getItem().getTitle())
                    .put("wjz_goods_itemurl", data.getItem().getItemUrl())
                    .send("wjz_planitem_goods_show");
        }else if (data.getItemList() != null && !data.getItemList().isEmpty()) {
            GridView mShowPorducts = (GridView) findViewById(R.id.ll_product_show_more_grid);

            ((TextView)findViewById(R.id.tv_product_show_more_title)).setText(data.getMainTitle());
            ((TextView)findViewById(R.id.tv_product_show_more_click)).setText(data.getSubTitle());
            findViewById(R.id.tv_product_show_more_click).setOnClickListener(v -> jumpToRecommendList());

            // The from keys and to ids pair up by position: imgUrl to img_item, name to
            // txt_name_item, and so on through url to txt_url_item.
            SimpleAdapter adapter = new SimpleAdapter(this,getData(data.getItemList()),R.layout.layout_tb_product_grid_item,
                    new String[]{"imgUrl", "name", "shop", "price", "url"},
                    new int[]{R.id.img_item, R.id.txt_name_item, R.id.txt_shop_item, R.id.txt_price_item, R.id.txt_url_item});
            mShowPorducts.setAdapter(adapter);
            // Image views are loaded here and reported as handled (true); every text view,
            // including the shop name, returns false so SimpleAdapter sets its text.
            adapter.setViewBinder((view, o, s) -> {
                boolean result = false;
                if ((view instanceof ImageView) && (R.id.img_item == view.getId()) && (o instanceof String)) {
                    ImageLoader.getInstance().displayImage((String) o, (ImageView) view);
                    result = true;
                }else if((view instanceof TextView) && (R.id.txt_shop_item == view.getId())) {
                    // 店铺名超出父布局右边界时隐藏
                    view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        try {
                            // If the parent is not a LinearLayout, the cast throws, the exception
                            // is ignored and the shop name stays visible.
                            if (right > ((LinearLayout)v.getParent()).getRight()) {
                                v.setVisibility(View.GONE);
                            }
                        }catch (Exception e) {}
                    });
                }
                return result;
            });

            mShowPorducts.setOnItemClickListener((parent, view, position, id) -> {
                // The link comes from the tapped cell's txt_url_item view, which was filled from
                // the url key in getData.
                currentTargetTBKlink = ((TextView)view.findViewById(R.id.txt_url_item)).getText().toString();
                new Handler().postDelayed(() -> jumpToTBwithLoading(), 10);
                SkyLineManager.create()
                        .put("wjz_item_id", mId)
                        .put("wjz_goodsarea_type", 1)
                        .put("wjz_goods_title", ((TextView)view.findViewById(R.id.txt_name_item)).getText().toString())
                        .put("wjz_goods_itemurl", currentTargetTBKlink)
                        .send("wjz_planitem_goods_click");
            });

            findViewById(R.id.v_product_spliter).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_product_show_more).setVisibility(View.VISIBLE);

            SkyLineManager.create()
                    .put("wjz_item_id", mId)
                    .put("wjz_goodsarea_type", 1)
                    .send("wjz_planitem_goodsarea_more");
        }
    }

    @Override
    public void dataSaveFinish(ShopListItem shopListItem) {
        hideLoadingView(true);
        if (null == shopListItem) {
            showToast("网络不给力");
        } else {
            Intent intent = new Intent();
            intent.putExtra("wish_list_detail_obj", shopListItem);
            intent.putExtra("wish_list_change_boughtime", mOriginBoughtTime != shopListItem.getBoughtTime());
            setResult(1112, intent);
            finish();
        }
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id) {
            case -1:
                finish();
                break;
            case R.id.action_finish:
                // The view model returns null when the input is valid, otherwise the message to
                // show.
                String error = mShopListDetailVM.getValidationError();
                if (null == error) {
                    new Handler().postDelayed(() -> saveDataToService(), 50);
                } else {
                    showToast(error);
                }
                break;
            default:
                break;
        }
        return true;
    }

    final void getDataFromService() {
        WishListDetailRequest request = new WishListDetailRequest();
        request.setId(mId);
        // The loading view shown here is hidden in dataGetFinish(ShopListItem).
        showLoadingView(false);
        mShopListDetailPresenter.requestShopListDetailData(request);
    }
    final void geRecommendFromService() {
        WishListRecommendProductRequest request = new WishListRecommendProductRequest();
        request.setId(mId);
        // The result arrives in dataGetFinish(ShopListRecommendData), which does not touch the
        // loading view.
        mShopListDetailPresenter.requestShopListRecommendProductData(request);
    }


    final void saveDataToService() {
        showLoadingView(false);
        // No request is built here; the result comes back through dataSaveFinish, which hides the
        // loading view.
        mShopListDetailPresenter.saveShopListDetailData();
    }

    private void logCurrentPageShowEvent() {
        SkyLineManager.create()
                .put("wjz_item_id", mId)
                .send("wjz_planitem_page", "欲购商品详情页");
    }

    /**
     * The range and initial date depend on the item. For an owned item, the picker starts at its
     * bought time (or now when that is 0), ends today at 23:59 and shows date columns only.
     * Otherwise it starts at the alert time but never before now, the earliest selectable moment
     * is now, and hour and minute columns are added.
     */
    private void initCustomTimePicker() {
        Calendar startTime = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        ShopListItem mShopListDetailM = mShopListDetailView.getData();
        startDate.set(2016, 1, 1);
        Calendar endTime = Calendar.getInstance();
        endTime.set(2028, 12, 31);
        if (mShopListDetailM.alreadyHave()) {
            if (mShopListDetailM.getBoughtTime() != 0) {
                startTime.setTimeInMillis(mShopListDetailM.getBoughtTime());
            }
            // An owned item cannot get a future bought time, so the upper bound becomes today at
            // 23:59.
            endTime.setTimeInMillis(System.currentTimeMillis());
            endTime.set(endTime.get(Calendar.YEAR), endTime
                    .get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH),
                    23, 59);
        } else {
            if (mShopListDetailM.getAlertTime() != 0) {
                // 如果是今天之前的时间，重置成当前时间
                startTime.setTimeInMillis(Math.max(mShopListDetailM.getAlertTime(), System.currentTimeMillis()));
            }
            startDate.setTimeInMillis(System.currentTimeMillis());
        }
        pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            ShopListItem item = mShopListDetailView.getData();
            // c1 keeps the current hour, minute, second and millisecond from getInstance, so the
            // stored bought time is the picked day at the present time of day.
            if (item.alreadyHave()) {
                Calendar c = Calendar.getInstance();
                Calendar c1 = Calendar.getInstance();
                c.setTimeInMillis(date.getTime());
                c1.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                item.setBoughtTime(c1.getTime().getTime());

            } else {
                // 提醒时间早于当前时间, 不允许
                if (date != null && date.getTime() < System.currentTimeMillis()) {
                    ToastWjz.getInstance().showBottomToast("提醒时间设置不能小于当前时间");
                    return;
                }
                // date可能为空
                long time = (date == null) ? 0 : date.getTime();
                item.setAlertTime(time);
            }
            // The edited item is pushed back to the view, then the cancel text is refreshed so
            // that a newly set alert can be cleared.
            mShopListDetailView.applyData(item);
            if (mTvCancle != null) {
                if (mShopListDetailView.getData().getAlertTime() != 0) {
                    mTvCancle.setText(TYPE_NOTICE_NOT_EMPTY);
                } else {
                    mTvCancle.setText(TYPE_NOTICE_EMPTY);
                }
            }
            pvTime.dismiss();
        }).setDate(startTime)
                .setRangDate(startDate, endTime)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                    tvFinish.setText("确认");
                    // Kept in mTvCancle so the selection callback can update its text later.
                    mTvCancle = (TextView) v.findViewById(R.id.tvCancle);
                    if (mShopListDetailView.getData().alreadyHave()) {
                        ((TextView) v.findViewById(R.id.tvTitle)).setText("购买时间");
                        mTvCancle.setText(TYPE_NOTICE_EMPTY);
                    } else {
                        ((TextView) v.findViewById(R.id.tvTitle)).setText("购买提醒");
                        if (mShopListDetailView.getData().getAlertTime() != 0) {
                            mTvCancle.setText(TYPE_NOTICE_NOT_EMPTY);
                        } else {
                            mTvCancle.setText(TYPE_NOTICE_EMPTY);
                        }
                    }
                    mTvCancle.setOnClickListener(clicked -> {
                        ShopListItem item = mShopListDetailView.getData();
                        // Cancel clears the alert only when one exists, as shown by the button
                        // text; for an owned item the button always reads TYPE_NOTICE_EMPTY and
                        // only dismisses.
                        if (TextUtils.equals(mTvCancle.getText().toString(), TYPE_NOTICE_NOT_EMPTY)) {
                            item.setAlertTime(0);
                            mShopListDetailView.applyData(item);
                            mTvCancle.setText(TYPE_NOTICE_EMPTY);
                            ToastWjz.getInstance().showBottomToast("购买提醒已取消");
                            pvTime.dismiss();
                        } else {
                            pvTime.dismiss();
                        }
                    });
                    tvFinish.setOnClickListener(clicked -> {
                        // returnData runs the selection callback above, which may return early on
                        // a past alert time without dismissing; the dismiss below closes the
                        // picker in either case.
                        pvTime.returnData();
                        pvTime.dismiss();
                    });
                })
                .setBgColor(Color.parseColor("#f8f8f8"))
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, !mShopListDetailView.getData().alreadyHave(), !mShopListDetailView.getData().alreadyHave(), false})
                .isCenterLabel(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#dddddd"))
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isDialog(true)
                .build();

        setAsDialogMode(pvTime);
    }

    /**
     * 让选择器的对话框铺满宽度并从底部弹出
     *
     * @param pickerView
     */
    private void setAsDialogMode(BasePickerView pickerView) {
        // Does nothing when the picker has no dialog, so the layout changes apply only to dialog
        // pickers.
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            //底部布局
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // The container fills the width and sits at the bottom with no side margins.
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bootom,底部显示
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                // Zero padding and an oversized minimum width make the dialog's decor view span
                // the full window width.
                dialogWindow.getDecorView().setMinimumWidth(10000);
            }
        }
    }

    private void initCustomOptionPicker() {
        // options1 indexes cardItem; the chosen id is written to the item and kept in
        // mMustBuySelected for the next opening.
        pvCustomOptions = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            ShopListItem item = mShopListDetailView.getData();
            item.setMustHave(cardItem.get(options1).getId());
            mShopListDetailView.applyData(item);
            mMustBuySelected = cardItem.get(options1).getId();
        })

                .setLayoutRes(R.layout.pickerview_custom_options, v -> {
                    TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                    tvFinish.setText("确认");
                    // Cancel dismisses without calling returnData, so the item is left unchanged.
                    v.findViewById(R.id.tvCancle).setOnClickListener(clicked -> pvCustomOptions.dismiss());
                    ((TextView) v.findViewById(R.id.tvTitle)).setText("是否必买");
                    tvFinish.setOnClickListener(clicked -> {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });
                })

                .setBgColor(Color.parseColor("#f8f8f8"))
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#dddddd"))
                .setContentTextSize(24)

                .isCenterLabel(true)
                .isDialog(false)
                .setSelectOptions(mustHaveConverttoSelectIndex(mShopListDetailView.getData().getMustHave()))
                .build();

        // Uses the same list the selection callback indexes, so positions and ids stay aligned.
        pvCustomOptions.setPicker(cardItem);

        setAsDialogMode(pvCustomOptions);
    }

    private void initData() {

        // The add order sets picker positions: not-set is 0, must-have is 1, not-must-have is 2.
        cardItem.add(new CardBean(MustHaveEnum.NOSETTING.getValue(), MustHaveEnum.NOSETTING.getLabel()));
        cardItem.add(new CardBean(MustHaveEnum.MUSTHAVE.getValue(), MustHaveEnum.MUSTHAVE.getLabel()));
        cardItem.add(new CardBean(MustHaveEnum.NOTMUSTHAVE.getValue(), MustHaveEnum.NOTMUSTHAVE.getLabel()));
    }

    /**
     * Linear search returning the index of the first CardBean with a matching id, or 0 (not-set)
     * when none matches.
     */
    private int findPosition(int mustBuySelected) {
        for (CardBean item : cardItem) {
            if (item.getId() == mustBuySelected) {
                return cardItem.indexOf(item);
            }
        }
        return 0;
    }

    /**
     * Gives the same result as findPosition: the first matching index, or 0.
     */
    private int mustHaveConverttoSelectIndex(int mustHave) {
        if (cardItem != null) {
            for (int i = 0; i < cardItem.size(); i++) {
                if (cardItem.get(i).getId() == mustHave) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Set by jumpToTBwithLoading and read in onResume to decide whether to hide the loading view.
     */
    private boolean jumpingToTBK = false;

    private void hideSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks are needed: without a focused view there is no window token to pass.
        if (null != inputMethodManager && null != getCurrentFocus()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
