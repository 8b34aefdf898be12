/*
 * Runs the add-bill page on top of the shared bill presenter, with three flows: a new-bill setup,
 * a currency choice with an editable exchange-rate dialog, and a location lookup that fills the
 * place field. initData asks for location permission when no place is set, then registers this
 * object as observer 1. The first location fix that has a city starts both a server nearest-place
 * request and a reverse-geocode search, and each answer writes a place into the view model.
 * Choosing a currency either resets to the book's own currency at rate 1 or opens the rate dialog,
 * whose confirm button stores or drops the rate through CurrencyTacticsUtil. The inner text
 * watcher checks the dialog's editable box against two patterns and rolls back any edit that
 * matches neither.
 */
package com.selravo.wjz.mvp.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.ExchangeRateModel;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements CustomObserver so ObservableHelper can deliver location fixes to update() under key
 * 1.
 */
public class BillAddPresenter extends BillOperatePresenter implements CustomObserver{

    public BillAddPresenter(BillDetailsActivityView view) {
        super(view);
    }

    @Override
    public void onDestory() {
        super.onDestory();

        // Drops the key-1 registration so a destroyed page no longer receives location fixes.
        ObservableHelper.unregisterObserver(this, 1);
    }


    /**
     * Set in onPageReady from the "intent_from_widget" intent extra, and false when the extra is
     * absent.
     */
    protected boolean fromWidget;

    @Override
    public int getBaoxiaoType2() {
        // In this class the result is always 0, because isSpecialOperate() returns false and
        // getBillType() returns 0; it is -3 only when isSpecialOperate() is true.
        return isSpecialOperate() ? -3 : getBillType();
    }

    /** 0 by hand, 1 by voice, 2 by text. */
    public int getBillType() {
        return 0;
    }

    /** A text bill opened from the batch list (-3). */
    public boolean isSpecialOperate() {
        return false;
    }

    @Override
    public void onPageReady() {
        // The flag is read before onPrepare and initLayout, so both can already see it.
        fromWidget = getActivity().getIntent().getBooleanExtra("intent_from_widget", false);
        onPrepare();
        initLayout();
    }

    void onPrepare() {
    }

    void initLayout() {
        setupView();
    }

    void initListeners() {
        getView().getView(R.id.et_cost).setOnClickListener(v -> showKeyBoard());
    }

    void setupView() {
        refreshViews();
    }

    void refreshView() {
        refreshViews();
        refreshViewState();
    }

    void refreshViewState() {
        updateDirectionStyle(isIncome);
    }

    void hideAmountInput() {
        getView().hideInput();
    }

    /** A new bill without a category takes the first one of the book on the given side. */
    void applyDefaultCategory(int index, short direction) {
        // Runs only while catelog1 is 0, so a category that is already chosen is kept.
        if (getViewModel().catelog1.get() != 0) {
            return;
        }
        // A direction of 0 is passed to the list query as true. If the book has no more than index
        // categories on that side, the bill stays without a category.
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogService.getInstance().listSortedCatalogs(getSheetId(), direction == 0);
        if (catalogs != null && catalogs.size() > index) {
            UserSheetCatalogDb catalog = catalogs.get(index);
            getViewModel().catelog1.set(catalog.getCatalog_id());
            getViewModel().catelogName.set(catalog.getName());
            ((ImageView) getView().getView(R.id.iv_category)).setImageResource(BillHelper.getCategoryIconRes(catalog.getIcon_code()));
        }
    }

    void updateCatelogViews() {
        catelogsPresenter.setPageSelectedListener(this);
        updateCategoryStyle();
    }

    void prepareExpand() {
        hideKeyBoard();
    }

    public void saveBill() {
        saveBillRecord();
    }

    void saveBillRecord() {
        onSaveClick();
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int position) {
        super.onNavigationBarChanged(bar, position);
        initNavigationBar(bar, position);
    }

    public void initNavigationBar(NavigationBar navigationBar, int StringId) {
    }

    /** The voice page's "say it again". */
    public void onSoundRepeat() {
    }

    void hideDialog() {
        getView().hideDialog();
    }

    @Override
    public void onPageSelected2(int position) {
        // Switching to page 1 while the exchange value is 0 sets the currency to rate 0.0 with an
        // empty code.
        if (1 == position && 0 == getViewModel().exchange.get()) {
            getViewModel().setCurrency(0.0, "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Swipe-back is turned off while a new bill is being entered.
        getDetailsActivity().setSwipeBackEnable(false);
    }

    @Override
    void initData() {
        super.initData();
        // The sheet and user ids are written before the location flow starts.
        getViewModel().user_sheet_id.set(getSheetId());
        getViewModel().uid.set(UserInfoUtil.getInstance().getUid());
        // The location flow starts only when the view model's poi is still empty.
        getChangedFields();//发起异步请求，异步去获得poi数据
    }

    @Override
    void updateUniteStyle() {
        getView().changeCostLayout(true);
        // The place row shows only when a network is present and getShowAddress() is 1.
        getViewModel().isPoiVisible.set(openPhotoSelect());

        super.updateUniteStyle();
    }

    @Override
    public void update(Object data, int message) {
        // Only message 1 is handled, the key this presenter registers under.
        if (1 == message) {// 定位结果
            BDLocation bdLocation = (BDLocation) data;
            // A place already shown in tv_poi means no search is needed, so the else branch just
            // unregisters.
            if (StringUtil.isEmpty(getViewText(R.id.tv_poi))) {//如果没有获取到
                // A fix without a city leaves the observer registered, so a later fix can try
                // again.
                if (StringUtil.isNotEmpty(bdLocation.getCity())) {
                    getViewModel().city.set(bdLocation.getCity());
                    searchNearbyPois(bdLocation);// 请求具体的poi数据
                    // Unregistering after the first fix with a city keeps the nearby search to a
                    // single run.
                    ObservableHelper.unregisterObserver(this, 1);
                }
            } else {
                ObservableHelper.unregisterObserver(this, 1);
            }
        }
    }


    //add 新添加界面的事件处理
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 65:// 选择币种返回
                VCountryExchange exchange = (VCountryExchange) eventCenter.getData();
                // Picking the book's own currency resets the rate to 1.0, writes that into the
                // sheet's saved record when one exists, and recomputes the cash.
                if (exchange.getCurrency().equals(PresenterController.getInstance().getCurrency())) {
                    getViewModel().setCurrency(1.0,exchange.getCurrency());
                    RecordCurrencyInfo info = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(getSheetId());

                    if (info!=null) {
                        info.setCurrency(exchange.getCurrency());
                        info.setExchange(1.0);
                        CurrencyTacticsUtil.getInstance().save();
                    }
                    getViewModel().setCash(getCash2());
                } else {//看看设置不设置过汇率
                    // Without a saved record for this sheet the else path does nothing, and no
                    // dialog opens.
                    RecordCurrencyInfo currencyInfo = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(getSheetId());
                    if (currencyInfo != null) {
                          ExchangeRateModel info = new ExchangeRateModel();
                            info.setCurrency(exchange.getCurrency());
                            info.setCurrency_name(exchange.getCurrency_name());
                            // The map holds the inverse of the rate typed in the dialog (see the
                            // confirm branch of onViewClick), so 1 / rate gives the dialog rate
                            // back; for example, a stored 0.2 reopens as 5.0.
                            Double rate = currencyInfo.getExchangeMap().get(exchange.getCurrency());//存在这个币种

                            // When the database has no pair, findRate falls back to 1, so the
                            // origin rate is never left unset.
                            info.setExchange_rate_origin(findRate(PresenterController.getInstance().getCurrency(), exchange.getCurrency()));
                            if (null != rate) {
                                info.setExchange_rate(1 / rate);
                                showSetExchangeDialog(info,true);
                                // Breaks out of the switch, so a remembered rate skips
                                // applySavedRate and opens the dialog with the remember switch on.
                                break;
                            }

                        if(info.getCurrency().equals(currencyInfo.getCurrency())){
                            info.setExchange_rate(currencyInfo.getExchange());
                        }
                        // When there is no remembered rate, the rate comes from the database in
                        // applySavedRate, which also opens the dialog.
                        applySavedRate(info,currencyInfo);
                    }
                }
                break;
            default:
                super.onEventMainThread(eventCenter);
                break;
        }
    }


    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_unit:
                Intent intent = new Intent(getDetailsActivity(), ChooseCurrencyActivity.class);
                // The current currency and a prompt flag go to the chooser; the pick returns
                // through event 65, handled in onEventMainThread.
                intent.putExtra("currency", getViewModel().getCurrency());
                intent.putExtra("show_prompt", true);
                getDetailsActivity().startActivity(intent);
                break;

            case R.id.tv_set_exchange:
                // The tag is the rate model that showSetExchangeDialog attached to this button.
                ExchangeRateModel info = (ExchangeRateModel) v.getTag();
                if (null != info) {
                    // The value is -1 when a box is empty and 0 when a value is not above zero;
                    // either error breaks out before the fall-through below, so the dialog stays
                    // open.
                    double exchange = compressPhotosAndSave();

                    if (0 == exchange) {
                        getDetailsActivity().showToast("金额必须大于0");
                        break;
                    } else if (-1 == exchange) {
                        getDetailsActivity().showToast("金额不能为空");
                        break;
                    } else {
                        // The database rate is saved before the model is overwritten, so it can be
                        // restored when the user chooses not to remember.
                        double old = info.getExchange_rate_origin();
                        info.setExchange_rate(exchange);
                        getViewModel().setCurrency(exchange, info.getCurrency());
                        SwitchCompat switchCompat = (SwitchCompat) getView().getDialogView().findViewById(R.id.sc_remember);
                        if (switchCompat.isChecked()) {//设置为记住
                            info.setExchange_rate(exchange);
                            // The inverse rate is stored; for example, boxes of 650 and 100 give a
                            // rate of 6.5, stored as 1/6.5, about 0.1538.
                            CurrencyTacticsUtil.getInstance().putExchangeRate(info.getCurrency(), 1d / exchange);//目前只有币种和汇率对应
                            RecordCurrencyInfo currencyInfo = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(getSheetId());
                            if (currencyInfo != null) {//覆盖策略
                                currencyInfo.setExchange(info.getExchange_rate());
                                currencyInfo.setCurrency(info.getCurrency());
                            }
                            CurrencyTacticsUtil.getInstance().save();
                        } else {//不记住，原来的币种和汇率都存下来
                            // Without remember, the currency is removed from this sheet's map and
                            // the record falls back to the origin rate, although its currency
                            // becomes the picked one.
                            CurrencyTacticsUtil.getInstance().removeExchangeRate(getSheetId(), info.getCurrency());//此币种不做记录
                            RecordCurrencyInfo currencyInfo = CurrencyTacticsUtil.getInstance().getRecordCurrencyInfo(getSheetId());
                            if (currencyInfo != null) {//回退到原来的汇率
                                currencyInfo.setExchange(old);
                                currencyInfo.setCurrency(info.getCurrency());
                            }
                            CurrencyTacticsUtil.getInstance().save();
                        }
                        // The cash is recomputed in both branches, because the view model's rate
                        // has just changed.
                        getViewModel().setCash(getCash2());
                    }
                }
                // 继续执行，关闭对话框
            case R.id.iv_close:
                getView().hideDialog();
                break;
            case R.id.iv_change:
                // The flag is flipped before anything else because it picks which box becomes
                // editable and which way animateSwap slides the buttons.
                isReversed = !isReversed;
                final View buttonRight = ((View) v.getParent()).findViewById(R.id.rl_right);
                final View buttonLeft = ((View) v.getParent()).findViewById(R.id.rl_left);
                EditText etRight;
                EditText etLeft;
                double exchange = compressPhotosAndSave();
                // The boxes are redrawn only when both hold valid positive numbers.
                if (exchange > 0) {
                    etRight = (EditText) ((View) v.getParent()).findViewById(R.id.et_right);
                    etLeft = (EditText) ((View) v.getParent()).findViewById(R.id.et_left);
                    if (isReversed) {
                        switchInputFocus(etLeft, etRight);
                        highlightSelected(buttonLeft, buttonRight);
                        // The right box is locked at 100.00 and the left box shows 100 units
                        // priced at this rate; a rate of 6.5 gives 650.00.
                        etLeft.setText(NumberUtil.toTwoDecimalString(100 * exchange));
                        animateSwap(buttonLeft, buttonRight);
                    } else {
                        switchInputFocus(etRight, etLeft);
                        highlightSelected(buttonRight, buttonLeft);
                        // The reverse case locks the left box at 100.00 and shows 100 / rate on
                        // the right; a rate of 6.5 gives 15.38.
                        etRight.setText(NumberUtil.toTwoDecimalString(100 / exchange));
                        animateSwap(buttonRight, buttonLeft);
                    }

                }
                break;
            default:
                super.onViewClick(v);
                break;
        }
    }

    @Override
    public Base.TransitionMode getTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    @Override
    public void onPermissionResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Request code 1 is the location request sent from getChangedFields. A grant
                // starts location observing; a denial only shows a toast, so the place stays
                // empty.
                if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    deleteTempFiles();
                } else {
                    getDetailsActivity().showToast(getDetailsActivity().getString(R.string.have_no_loaction_premission));
                }
                break;
            }
            default:
                super.onPermissionResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    boolean isNewBill() {
        return true;
    }

    private boolean openPhotoSelect() {
        // A network type of -1 is treated as having no network.
        if (NetworkUtil.getNetworkType(getDetailsActivity()) == -1) {//无网络
            return false;
        } else if (getViewModel().getShowAddress() == 1) {
            return true;
        } else {
            return false;
        }
    }

    protected void onShowCategoryGuide() {

        resetCatelog();

    }

    protected void onShowCurrencyGuide() {
        showLoginDialog();
    }

    private boolean showLoginDialog() {
        return GuideHelper.showChangeCurrencyGuide(getDetailsActivity(), getView().getView(R.id.tv_current_unit));
    }


    private boolean resetCatelog() {

        // The category guide shows only when saveWhenReady accepts the current category; otherwise
        // the result is false without any call.
        return saveWhenReady() ? GuideHelper.showChangeCatelogGuide(getDetailsActivity(), getView().getView(R.id.iv_category)) : false;
    }

    /**
     * 只有图标为09或103的分类才出现guide
     */
    private boolean saveWhenReady() {
        // Looks up the category by sheet and category id; when nothing is found the result is
        // false.
        UserSheetCatalogDb catalogDb = BillHelper.getCatalog(getViewModel().user_sheet_id.get(), getViewModel().catelog1.get());
        if (null != catalogDb) {
            switch (catalogDb.getIcon_code()) {
                case "09":
                case "103":
                    return true;
            }
        }
        return false;
    }

    /**
     * false means the right box is the editable one, matching the box that showSetExchangeDialog
     * binds first.
     */
    private boolean isReversed = false;
    /**
     * A new watcher is made each time the dialog opens; switchInputFocus moves this one instance
     * between the two boxes.
     */
    private MyTextWatcher rateWatcher;

    private void animateSwap(final View left, final View right) {
        // Animates from left.getLeft() to right.getLeft() over 500 ms and uses that value directly
        // as the translation. With lefts of 0 and 300, the reversed case moves the first view to
        // +300 and the second to -300, and the other case uses the opposite signs; isReversed is
        // read on every frame.
        final ValueAnimator anim = ValueAnimator.ofFloat(left.getLeft(), right.getLeft());
        anim.setDuration(500L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isReversed) {
                    left.setTranslationX(value);
                    right.setTranslationX(-value);
                } else {
                    left.setTranslationX(-value);
                    right.setTranslationX(value);
                }
            }
        });
        anim.start();


        // Each view runs a zoom followed by a return to 1: the first grows to 1.5 and the second
        // shrinks to 0.5.
        ObjectAnimator animScaleXOrigin1 = ObjectAnimator.ofFloat(left, "scaleX", 1f, 1.5f);
        ObjectAnimator animScaleYOrigin1 = ObjectAnimator.ofFloat(left, "scaleY", 1f, 1.5f);
        ObjectAnimator animScaleXZoomOut1 = ObjectAnimator.ofFloat(left, "scaleX", 1.5f, 1f);
        ObjectAnimator animScaleYZoomOut1 = ObjectAnimator.ofFloat(left, "scaleY", 1.5f, 1f);

        ObjectAnimator animScaleXOrigin2 = ObjectAnimator.ofFloat(right, "scaleX", 1f, 0.5f);
        ObjectAnimator animScaleYOrigin2 = ObjectAnimator.ofFloat(right, "scaleY", 1f, 0.5f);
        ObjectAnimator animScaleXZoomOut2 = ObjectAnimator.ofFloat(right, "scaleX", 0.5f, 1f);
        ObjectAnimator animScaleYZoomOut2 = ObjectAnimator.ofFloat(right, "scaleY", 0.5f, 1f);

        AnimatorSet animator = new AnimatorSet();
        animator.play(animScaleXZoomOut1).after(animScaleXOrigin1);
        animator.play(animScaleYZoomOut1).after(animScaleYOrigin1);
        animator.play(animScaleXZoomOut2).after(animScaleXOrigin2);
        animator.play(animScaleYZoomOut2).after(animScaleYOrigin2);
        // The set duration applies to every child, so each zoom and each return takes 250 ms, 500
        // ms in all, the same as the slide.
        animator.setDuration(250L);
        animator.start();

    }

    private void switchInputFocus(EditText etUnlocked, EditText etLocked) {
        // The locked box is reset to 100.00, so the editable box always states a price for 100
        // units.
        etLocked.setText("100.00");
        etLocked.clearFocus();
        etLocked.setFocusable(false);
        etLocked.removeTextChangedListener(rateWatcher);
        etUnlocked.setFocusable(true);

        // The watcher moves to the newly editable box; bindEditText also normalizes that box's
        // current text.
        etUnlocked.addTextChangedListener(rateWatcher);
        rateWatcher.bindEditText(etUnlocked);
        etUnlocked.setFocusableInTouchMode(true);
        etLocked.setFocusableInTouchMode(false);
    }

    private void highlightSelected(View selected, View unSelected) {
        // Resource 0 clears the background of the box that is not selected.
        unSelected.setBackgroundResource(0);
        selected.setBackgroundResource(R.drawable.shape_gary_four_radius_4_unfill);
    }

    private double compressPhotosAndSave() {
        // Both boxes are read from the dialog view, not from the page.
        final String strRight = ((TextView) getView().getDialogView().findViewById(R.id.et_right)).getText().toString();
        final String strLeft = ((TextView) getView().getDialogView().findViewById(R.id.et_left)).getText().toString();
        // Returns -1 when either box is empty and 0 when either value is not a number above 0. Callers test
        // these two values before using the result as a rate.
        double exchange = -1;
        if (StringUtil.isNotEmpty(strRight) && StringUtil.isNotEmpty(strLeft)) {
            String numLeft = NumberUtil.filterNumeric(strLeft);
            String numRight = NumberUtil.filterNumeric(strRight);
            double left;
            double right;
            try {
                // The names are crossed: the rate is the left box divided by the right box. Left
                // 650 and right 100 give 6.5.
                left = Double.parseDouble(numRight);
                right = Double.parseDouble(numLeft);
            } catch (NumberFormatException e) {
                // Text that fails to parse after filtering counts as 0, the same as a value not
                // above zero.
                return 0;
            }
            if (right > 0 && left > 0) {
                exchange = right / left;
            } else {
                exchange = 0;
            }
        }
        return exchange;
    }

    private void applySavedRate(ExchangeRateModel model, RecordCurrencyInfo currencyInfo) {
        String mine = PresenterController.getInstance().getCurrency();

        // Looks up the rate from the book's currency to the picked one. When a rate is found it
        // goes into the model, and into the saved record if the currencies match, before the
        // dialog opens with the remember switch off.
        ExchangeRateDb rateDb = ExchangeRateService.getInstance().findRate(mine, model.getCurrency());
        if (rateDb != null) {
            model.setExchange_rate(rateDb.getExchange());

            if (currencyInfo != null && model.getCurrency().equals(currencyInfo.getCurrency())) {
                currencyInfo.setExchange(model.getExchange_rate());
                CurrencyTacticsUtil.getInstance().save();
            }
            showSetExchangeDialog(model, false);
        } else {
            // Without a database rate only a toast is shown, and no dialog opens.
            getDetailsActivity().showToast("获取汇率失败");
        }//获取汇率失败
    }

    private double findRate(String oneCurrency, String otherCurrency) {
        ExchangeRateDb db = ExchangeRateService.getInstance().findRate(oneCurrency, otherCurrency);
        return db != null ? db.getExchange() : 1;
    }


    private void showSetExchangeDialog(ExchangeRateModel info, boolean history) {
        String currencySymbol = PresenterController.getInstance().getCurrency();
        // The left box starts at 100 units priced at the model's rate, so a rate of 6.5 gives
        // 650.00; a zero rate shows 0.00.
        String leftText = info.getExchange_rate() == 0 ? "0.00" : NumberUtil.toTwoDecimalString(100 * info.getExchange_rate());
        View view = getView().getSetExchangeView(NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(100)),
                info.getCurrency(), NumberUtil.stripTrailingZeros(leftText), currencySymbol);

        // The tag carries the model to the tv_set_exchange click in onViewClick.
        view.findViewById(R.id.tv_set_exchange).setTag(info);

        EditText editText = (EditText) view.findViewById(R.id.et_right);
        // A fresh watcher is bound to the right box, the box left editable while isReversed is
        // false.
        rateWatcher = new MyTextWatcher();
        rateWatcher.bindEditText(editText);
        editText.addTextChangedListener(rateWatcher);
        getView().showCustomViewDialog(view, 1);
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.sc_remember);
        // The switch is on only when the dialog opens from a remembered rate.
        switchCompat.setChecked(history);
    }


    private void getChangedFields() {
        if (StringUtil.isEmpty(getViewModel().poi.get())) {
            boolean hasLocationPermission = RPermissionUril.hasLocationPermission(getDetailsActivity());
            if (hasLocationPermission) {
                deleteTempFiles();
            } else {
                // Request code 1 brings the answer back to case 1 of onPermissionResult.
                RPermissionUril.requestLocationPermission(getDetailsActivity(), 1);
            }
        }
    }

    private void searchNearbyPois(final BDLocation bdLocation) {
        // The server request and the reverse-geocode search are both started here, and their
        // answers may arrive in either order.
        requestPoiData(bdLocation.getLatitude(), bdLocation.getLongitude());
        BaiduLocHelper.getInstance().requestNearlyPois(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), new BaiduLocHelper.OnGetNearlyPoisResultListener() {
            @Override
            public void onGetReverseNearlyPoisResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                MPoiInfo mPoiInfo = new MPoiInfo();
                // The first reverse-geocode place is used; with none, a place is built from the
                // location fix itself.
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    mPoiInfo.setPoiInfo(reverseGeoCodeResult.getPoiList().get(0));
                } else { // 如果请求不成功则用百度定位返回的地址
                    mPoiInfo.setPoiInfo(buildPoiInfo(bdLocation));
                }
                //在没有后台信息时生效
                if (getViewModel().getPois() != null) {
                    if (StringUtil.isEmpty(getViewModel().poi.get())) {
                        getViewModel().setPoiInfo(mPoiInfo);
                    }
                } else {
                    getViewModel().setPoiInfo(mPoiInfo);
                }

            }
        });
    }


    private void requestPoiData(double latitude, double longitude) {
        ApiInterfaceMethods.getClosestPoi(new HttpListener<RespTBase<HpPoiData>>() {
            @Override
            public void finish(RespTBase<HpPoiData> response) {
                handlePoiResponse(response);
            }

            public void handlePoiResponse(RespTBase<HpPoiData> response) {
                List<HpPoi> pois = null;
                // The data is read only when the status is "0000"; any other status, or a null
                // list, becomes an empty list.
                if ("0000".equals(response.getStatus())) {
                    pois = response.getData().getPois();
                }
                if (null == pois) {
                    pois = new ArrayList<HpPoi>();
                }
                // A non-null list is always stored, so later reverse-geocode answers take the
                // guarded branch.
                getViewModel().setPois(pois);
                if (pois.size() > 0) {
                    // The first server place replaces whatever place is already in the view model.
                    HpPoi hpPoi = pois.get(0);
                    Log.d(tag, "服务器返回的poi是:" + hpPoi.getPoi());
                    MPoiInfo mPoiInfo = new MPoiInfo();
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.name = hpPoi.getPoi();
                    poiInfo.address = hpPoi.getAddress();
                    poiInfo.location = new LatLng(hpPoi.getLat(), hpPoi.getLng());
                    mPoiInfo.setPoiInfo(poiInfo);
                    getViewModel().setPoiInfo(mPoiInfo);
                }
            }


        }, latitude, longitude, getDetailsActivity().hashCode());

    }


    private void deleteTempFiles() {//开启定位监听
        // Registering under key 1 is what routes location fixes into update().
        ObservableHelper.registerObserver(this, 1);
    }

    private PoiInfo buildPoiInfo(BDLocation bdLocation) {
        PoiInfo poiInfo = new PoiInfo();
        // The city also serves as the name, so the place label is never empty when the fix has a
        // city.
        poiInfo.city = bdLocation.getCity();
        poiInfo.name = bdLocation.getCity();
        poiInfo.address = bdLocation.getAddrStr();
        poiInfo.location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        return poiInfo;
    }


    /**
     * beforeTextChanged records the text before each edit, and onTextChanged puts that text back
     * when the new text matches neither pattern.
     */
    private class MyTextWatcher implements TextWatcher {

        private final String DECIMALS = "^[0-9]{0,6}+(.[0-9]{1,2})?$";
        private final String POINTS = "^[0-9]{0,6}+\\.{0,1}$";
        private EditText editText;
        private String lastText;

        public void bindEditText(EditText editText) {
            this.editText = editText;
            lastText = editText.getText().toString();
            // Text that does not match is reformatted to two decimals when it is not empty, and
            // the result is written back into the box.
            if (!matchesPattern(lastText)) {
                if (StringUtil.isNotEmpty(lastText)) {
                    lastText = NumberUtil.toTwoDecimalString(Double.parseDouble(lastText));
                }
                editText.setText(lastText);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Holds the text as it was before the edit, so a rejected edit can be undone.
            this.lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!matchesPattern(s.toString())) {
                // setText会再次触发beforeTextChanged并改写lastText，先保存要恢复的内容
                String restoredText = lastText;
                int index = editText.getSelectionStart();
                editText.setText(restoredText);
                // The cursor is restored only when its old index is shorter than the restored
                // text.
                if (index < restoredText.length()) {
                    editText.setSelection(index);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private boolean matchesPattern(String inputString) {
            // POINTS is tried first and accepts digits with an optional trailing point such as
            // "12.", or an empty box; DECIMALS then accepts a text such as "12.5". A text such as
            // "1.234" fails both and is rolled back.
            Pattern pattern = Pattern.compile(POINTS);
            Matcher matcher = pattern.matcher(inputString);

            if (!matcher.matches()) {
                pattern = Pattern.compile(DECIMALS);
                matcher = pattern.matcher(inputString);
            }
            return matcher.matches();
        }
    }


}
