/*
 * Presents an editable list of pending bills in which each day's rows follow a subtotal header
 * row, and lets the user open, delete or save them. The model's data list backs both the
 * RecyclerView adapter and the view holders, so each insert or removal here is paired with an
 * adapter notification. Saving writes valid bills to the local database, starts a background task
 * per bill and keeps invalid ones on screen with a numbered error prompt built from bit flags. A
 * location update triggers a server lookup and a reverse-geocode lookup for nearby places, whose
 * results are merged into the model. Event-bus codes 63, 64 and 317 attach the adapter, drop bills
 * changed elsewhere and collect keys for a later analytics report.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.RecycleViewCallback;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.point.SkyLineWrapper;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillAddListModel;
import com.selravo.wjz.mvp.view.BillAddListView;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.event.BaseEvent;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the row callback for its own adapter and as an observer of location event 1; onCreate
 * must run before any binding or notify call because it creates the adapter.
 */
public class BillAddListPresenter extends BasePresenter<BillAddListView, BillAddListModel> implements RecycleViewCallback<VUserBill>, CustomObserver {
    private RecycleAdapter<VUserBill> adapter;
    private final int flagCashZero = 0x0001;
    private final int flagUnsupported = 0x0002;
    private final int flagOverMaxCash = 0x0004;
    /**
     * All three bits together (0x0007); collectErrorFlags stops scanning once this value is
     * reached.
     */
    private final int flagAllErrors = flagCashZero | flagUnsupported | flagOverMaxCash;
    /**
     * collectErrorFlag starts from this value, so a bill whose cash is zero or negative keeps the
     * zero-cash bit.
     */
    private final int defaultFlag = flagCashZero;
    /**
     * Forwarded to the details screen when a row is opened.
     */
    private boolean fromWidget = false;
    /**
     * Filled from event 317 with every value blanked, then reported on save only when a
     * recognized-text bill was changed.
     */
    private HashMap<String,String> eventParams = new HashMap<>();
    /**
     * Set by event 63 when the changed bill reports isAlertFieldContent; it is never reset here.
     */
    private boolean isTextRecognized;
    /**
     * One listener shared by every view holder created in onCreateViewHolder.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener<VUserBill>() {
        @Override
        public void onItemClick(ViewGroup parent, View itemView, VUserBill item, int position) {
            handleItemClick(parent, itemView, item, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View itemView, VUserBill item, int position) {
            return handleItemLongClick(parent, itemView, item, position);
        }

        public void handleItemClick(ViewGroup parent, View itemView, VUserBill item, int position) {
            // Subtotal rows are day headers and open nothing.
            if (item.isSubtotal()) {
                return;
            }
            Intent intent = new Intent(getHostActivity(), BillDetailsActivity.class);
            intent.putExtra("RespText2Bill", item);
            // The same -3 operation code is used for the task event built in saveBills.
            intent.putExtra("bill_operate_type", -3);
            intent.putExtra("intent_is_point_event", false);
            intent.putExtra("intent_from_widget", fromWidget);
            getHostActivity().startActivity(intent);
        }

        public boolean handleItemLongClick(ViewGroup parent, View itemView, VUserBill item, int position) {
            // The dialog receives the adapter position; returning true consumes the long press so
            // no click follows.
            getView().showMaterialDialog(position);
            return true;
        }
    };

    /**
     * The model is built from the launching intent's extras; without extras the host is asked to
     * finish and no model is set.
     */
    public BillAddListPresenter(BillAddListView v) {
        super(v);
        Bundle extras;
        if ((extras = getHostActivity().getIntent().getExtras()) != null) {
            setViewModel(new BillAddListModel(extras));
        } else {
            getHostActivity().finishActivity();
        }
    }

    public void setFromWidget(boolean mode) {
        fromWidget = mode;
    }

    protected BillAddListActivity getHostActivity() {
        // Relies on the view being the BillAddListActivity; any other view type fails this cast.
        return (BillAddListActivity)getView();
    }

    @Override
    protected Base getActivity2() {
        return getHostActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Event code 1 is the only one update acts on; it carries a BDLocation.
        ObservableHelper.registerObserver(this, 1);
        // The adapter wraps the model's list itself, so changes made to that list are visible to
        // it after a notify call.
        adapter = new RecycleAdapter<>(getViewModel().getDataList(), this);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Matches the registration in onCreate; the first reverse-geocode result also unregisters
        // early.
        ObservableHelper.unregisterObserver(this, 1);
    }

    @Override
    protected boolean needsEventBus() {
        // Enables delivery of EventCenter events to onEventMainThread.
        return true;
    }

    @Override
    public void onBindViewHolder(MyViewHolder<VUserBill> holder, int position) {
        VUserBill bill = getViewModel().getItem(position);
        if (bill.isSubtotal()) {
            bindSubtotalHolder(bill, holder);
        } else {
            bindBillHolder(bill, holder, position);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for subtotal rows and selects the header layout;
        // every other row uses the bill layout.
        int resId = viewType == 1 ? R.layout.item_account_adapter_yestoday_top : R.layout.item_account_adapter_view;
        View v = LayoutInflater.from(getHostActivity()).inflate(resId, parent, false);
        // Holders get the same list and listener so a click can be resolved to its VUserBill.
        return new MyViewHolder(v, getViewModel().getDataList(), itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        VUserBill bill = getViewModel().getDataList().get(position);
        return bill.isSubtotal() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getViewModel().getDataList().size();
    }

    @Override
    public void update(Object data, int event) {
        if (event == 1) {
            BDLocation location = (BDLocation) data;
            onLocationReceived(location);

        }
    }

    private void bindSubtotalHolder(VUserBill bill, MyViewHolder<VUserBill> holder) {
        TextView dayNumText = holder.findTextView(R.id.item_account_riqi);
        // The timestamp is formatted as yyyyMMdd and split into a large day part and a small month
        // part.
        dayNumText.setText(buildDateSpannable(DateHelper.format(bill.cash_timestamp.get(), "yyyyMMdd")));
        TextView cashText = holder.findTextView(R.id.tv_account_jine);
        String colonStr;
        Currency currency = null;
        // With no current sheet the symbol is empty; Currency.getInstance throws
        // IllegalArgumentException for a code it does not know.
        if(getCurrentSheet() !=null){
            currency = Currency.getInstance(getCurrentSheet().getCurrency());
        }
        colonStr = currency == null ? "" : currency.getSymbol();
        cashText.setText(buildAmountSpannable( bill,colonStr));
        holder.findView(R.id.item_view_v_bottom_line).setVisibility(View.VISIBLE);
    }

    public SpannableStringBuilder buildDateSpannable(String textDate) {
        String dayText = DateHelper.getDayText(textDate);
        String monthText = DateHelper.getMonthText(textDate);
        return TextViewUtil.buildSpannable(getHostActivity(), dayText, R.style.txt_big_number_style, monthText, R.style.txt_small_number_style);
    }

    private SpannableStringBuilder buildAmountSpannable(VUserBill bill,String colonStr) {
        // On a subtotal row getCash holds the day's cost sum and ammount holds the income sum, as
        // set by recalcSubtotal; a zero sum is shown as "0.00".
        String costText = bill.getCash() != 0 ? NumberUtil.format(NumberUtil.roundDecimal(bill.getCash())) : "0.00";
        String incomeText = bill.ammount.get().doubleValue() != 0 ? NumberUtil.format(NumberUtil.roundDecimal(bill.ammount.get().doubleValue())) : "0.00";

        SpannableStringBuilder sb;
        // Cost only: e.g. cost 12.5 and income 0 gives a single-space first span and the symbol
        // plus the cost text in cost style.
        if ("0.00".equals(incomeText) && !"0.00".equals(costText)) {
            sb = TextViewUtil.buildSpannable(getHostActivity(), " ", R.style.txt_income_number_style, colonStr + costText, R.style.txt_cost_number_style);
        } else if (!"0.00".equals(incomeText) && "0.00".equals(costText)) {
            sb = TextViewUtil.buildSpannable(getHostActivity(), " ", R.style.txt_cost_number_style, colonStr + incomeText, R.style.txt_income_number_style);
        } else {
            // Both sums zero, or both non-zero, shows income then cost.
            sb = TextViewUtil.buildSpannable(getHostActivity(), colonStr + incomeText, R.style.txt_income_number_style, colonStr + costText, R.style.txt_cost_number_style);
        }
        return sb;
    }

    private void bindBillHolder(VUserBill bill, MyViewHolder<VUserBill> holder, int position) {
        // The final row of the list hides its divider.
        if (position == getViewModel().getDataList().size() - 1) {
            holder.findView(R.id.v_bottom_line).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.v_bottom_line).setVisibility(View.VISIBLE);
        }

        // When the category lookup returns null, the name and icon views are not touched and the
        // amount falls into the non-income branch below.
        UserSheetCatalogDb sheetCatalogDb = BillHelper.getCatalog(getSheetId(),bill.catelog1.get());
        if (sheetCatalogDb != null) {
            holder.findTextView(R.id.item_account_fulei).setText(sheetCatalogDb.getName());
            int resId = BillHelper.getCategoryIconRes(sheetCatalogDb.getIcon_code());
            holder.findImageView(R.id.iv_account_item_fuleiimg).setImageResource(resId);
        }

        TextView zilei = holder.findTextView(R.id.item_account_zilei);
        if (StringUtil.isNotEmpty(bill.content.get())) {
            zilei.setText(bill.content.get());
            zilei.setVisibility(View.VISIBLE);
        } else {
            zilei.setVisibility(View.GONE);
        }
        // The picture and remark views only switch visibility; their content is not set here.
        ImageView picView = (ImageView) holder.findView(R.id.iv_pic_id);
        if (StringUtil.isNotEmpty(bill.picfile.get())) {
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }

        TextView remarkView = (TextView) holder.findView(R.id.tv_remark_id);
        if (StringUtil.isNotEmpty(bill.remark.get())) {
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }
        holder.findView(R.id.tv_other_user_id).setVisibility(View.GONE);
        TextView cashTv = holder.findTextView(R.id.tv_account_jine);

        String cashNum = NumberUtil.format(NumberUtil.toDecimal(bill.getCash()));

        // Income categories use the green color; every other case is red and a positive amount
        // gets a leading minus, e.g. 30 becomes "-" followed by the formatted 30.
        if (sheetCatalogDb != null && BillHelper.isIncome(sheetCatalogDb)) {
            cashTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_40c1aa));
        } else {
            cashTv.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.theme_red_color));
            if (bill.getCash()>0) {
                cashNum = "-" + cashNum;
            }
        }
        cashTv.setText(cashNum);

        String baseStr = Currency.getInstance(PresenterController.getInstance().getCurrency()).getSymbol();
        // For a bill in another currency the secondary view shows the base-currency cash with the
        // base symbol and the main view shows ammount with the bill's own symbol; otherwise the
        // main view shows the base symbol plus cash.
        if (!BillHelper.isBaseCurrency(bill.getCurrency())) {
            holder.findView(R.id.tv_foreign_cash).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.tv_foreign_cash).setText(baseStr + NumberUtil.format(NumberUtil.toDecimal(bill.getCash())));
            String currStr = Currency.getInstance(bill.getCurrency()).getSymbol();
            holder.findTextView(R.id.tv_account_jine).setText(currStr + NumberUtil.format(NumberUtil.toDecimal(bill.ammount.get().doubleValue())));
        } else {
            holder.findView(R.id.tv_foreign_cash).setVisibility(View.GONE);
            holder.findTextView(R.id.tv_account_jine).setText(baseStr + NumberUtil.format(NumberUtil.toDecimal(bill.getCash())));
        }

    }

    private void onLocationReceived(BDLocation location) {
        // Starts two independent lookups for the same coordinates: nearby places from the server
        // and a reverse geocode from the location SDK.
        requestNearlyPois(location.getLatitude(), location.getLongitude());
        BaiduLocHelper.getInstance().requestNearlyPois(new LatLng(location.getLatitude(), location.getLongitude()), new BaiduLocHelper.OnGetNearlyPoisResultListener() {
            @Override
            public void onGetReverseNearlyPoisResult(ReverseGeoCodeResult result) {
                MPoiInfo myPoi = new MPoiInfo();
                // The first reverse-geocode place is used; when none is returned, a place is built
                // from the location's own city and address.
                if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                    myPoi.setPoiInfo(result.getPoiList().get(0));
                } else {
                    myPoi.setPoiInfo(toPoiInfo(location));
                }

                // The location place is stored only while the model has no places yet, and the
                // list is refreshed only if model state bit 2 is set.
                if (getViewModel().getPois().size() == 0) {
                    getViewModel().setLocationPoi(myPoi);
                    refreshPoisIfReady(2);
                }
                // After the first result arrives, later location updates are ignored.
                ObservableHelper.unregisterObserver(BillAddListPresenter.this, 1);
            }
        });
    }

    private void requestNearlyPois(double lat, double lon) {
        ApiInterfaceMethods.getClosestPoi(new HttpListener<RespTBase<HpPoiData>>() {
            @Override
            public void finish(RespTBase<HpPoiData> resp) {
                List<HpPoi> list = null;
                // Status "0000" is the only success case; any other status, or a null place list,
                // is stored as an empty list.
                if ("0000".equals(resp.getStatus())) {
                    list = resp.getData().getPois();
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                getViewModel().setNearlyUsedPois(list);

                // Rebuilds the rows when either the server list or the model's existing places are
                // non-empty.
                if (list.size() > 0 || getViewModel().getPois().size() > 0) {
                    getViewModel().setPoiToDataList();
                    notifyAdapterChanged();
                }

            }
        }, lat, lon, getHostActivity().hashCode());
    }

    // Refreshes the poi list only once the given poi state bit is set in the model.
    private void refreshPoisIfReady(int localFlag) {
        // True only when every bit of localFlag is already in the state: state 3 with localFlag 2
        // gives 3 == 3 and refreshes; state 1 gives 3 != 1 and skips.
        if ((localFlag | getViewModel().getStatePoi()) == getViewModel().getStatePoi()) {
            getViewModel().setPoiToDataList();
            notifyAdapterChanged();
        }
    }

    private void notifyAdapterChanged() {
        RecyclerView rv = (RecyclerView) getView().getView(R.id.rlv_datalist);
        // The adapter is attached to the RecyclerView only by event 64; before that, no notify is
        // sent.
        if (rv.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set when the presenter is built and updated only by isDayChanged.
     */
    private long lastCheckedDay = DateHelper.getToday();

    /**
     * Scans every row of the given day: the subtotal row is remembered and the other rows are
     * summed by isIncome. With income 100 and cost 30, the header gets cash 30 and ammount 100,
     * and only that row is refreshed. If the day has no header, nothing changes.
     */
    private void recalcSubtotal(long subtotalDayTime) {
        VUserBill totalBill = null;
        int pos = 0;
        double sumInCome = 0, sumCost = 0;
        for (int i = 0, len = getViewModel().getDataList().size(); i < len; i++) {
            VUserBill bill = getViewModel().getDataList().get(i);
            if (bill.day_time.get() == subtotalDayTime) {
                if (bill.isSubtotal()) {
                    totalBill = bill;
                    pos = i;
                } else {
                    if (bill.isIncome.get()) {
                        sumInCome += bill.getCash();
                    } else {
                        sumCost += bill.getCash();
                    }
                }
            }
        }
        if (totalBill != null) {
            totalBill.setCash(sumCost);
            totalBill.ammount.set(sumInCome);
            adapter.notifyItemChanged(pos);
        }
    }

    public RecycleAdapter getAdapter2() {
        return adapter;
    }

    public void removeBillAt(int position) {

        VUserBill removeBill = getViewModel().getDataList().remove(position);
        adapter.notifyItemRemoved(position);
        // Row 0 has no row above it, so no header check runs when the first row is removed.
        if (position > 0) {
            VUserBill topBill = getViewModel().getDataList().get(position - 1);
            if (position < getViewModel().getDataList().size()) {
                VUserBill showBill = getViewModel().getDataList().get(position);
                //remove top total bill
                if (topBill.isSubtotal() && showBill.isSubtotal()) {
                    getViewModel().getDataList().remove(position - 1);
                    adapter.notifyItemRemoved(position - 1);
                } else {
                    recalcSubtotal(removeBill.day_time.get());
                }
            } else {
                // The removed row was last: a header left at the end has no bills and is removed;
                // otherwise its day's sums are recomputed.
                if (topBill.isSubtotal()) {
                    getViewModel().getDataList().remove(position - 1);
                    adapter.notifyItemRemoved(position - 1);
                } else {
                    recalcSubtotal(removeBill.day_time.get());
                }
            }
        }
        int size = getViewModel().getDataList().size();
        // No rows left means nothing to save, so the screen closes.
        if (size == 0) {
            getView().finishActivity();
        } else {
            // A change of calendar day since the last check forces a full refresh instead of a
            // single-row update.
            if (isDayChanged()) {
                adapter.notifyDataSetChanged();
            } else if (position < size) {
                VUserBill currBill = null;
                if (position > 0) {
                    currBill = getViewModel().getItem(position - 1);
                }
                // The row now at the removed position is refreshed unless the row above it has the
                // same cash_timestamp as the removed bill.
                if (currBill == null || currBill.cash_timestamp.get() != removeBill.cash_timestamp.get()) {
                    adapter.notifyItemChanged(position);
                }
            }
            // Updates or hides the prompt against the rows that remain.
            refreshErrorPrompt();
        }
    }

    /**
     * Has a side effect: it records the new day, so it returns true once per change of day.
     */
    private boolean isDayChanged() {
        long currDay = DateHelper.getToday();
        if (currDay == lastCheckedDay) {
            return false;
        } else {
            lastCheckedDay = currDay;
            return true;
        }
    }

    /**
     * Walks the list in place: headers are dropped, valid bills are saved and removed, and invalid
     * bills stay. Each removal decrements both i and size so the next row is not skipped.
     */
    public void saveBills() {
        int size = getViewModel().getDataList().size();
        // The limit is DateHelper.getDayTime of the current time plus 86,400,000 ms (one day);
        // bills whose day_time exceeds it are not saved.
        long nextDay = DateHelper.getCurrentTime(true) + 86400000L;
        nextDay = DateHelper.getDayTime(nextDay);
        int count = 0, flag = 0;
        for (int i = 0; i < size; i++) {
            VUserBill bill = getViewModel().getItem(i);
            if (bill.isSubtotal()) {
                getViewModel().getDataList().remove(i);
                --i;
                --size;
            } else {
                // Each rejection recomputes the bits through collectErrorFlag instead of setting
                // one bit directly.
                if (bill.getCash() <= 0) {
                    flag |= collectErrorFlag(bill);
                } else if (bill.day_time.get() > nextDay) {
                    flag |= collectErrorFlag(bill);
                } else if (bill.getCash() > 9.99999999E06) {
                    flag |= collectErrorFlag(bill);
                } else {
                    long currentTime = DateHelper.getCurrentTime(true);
                    UserBillDb userBillDb = new UserBillDb().assignment(bill);
                    // Each bill gets a freshly generated id, and created and updated share one
                    // timestamp.
                    long id = WjzUtil.generateId();
                    userBillDb.setId(id);
                    userBillDb.setCreated(currentTime);
                    userBillDb.setUpdated(currentTime);
                    UserBillService.getInstance().insertOrReplaceBill(userBillDb);
                    // The bill is read back by its id for the task event, and one TaskService
                    // start is issued per saved bill.
                    TaskBillEvent taskBillEvent = new TaskBillEvent(UserBillService.getInstance().getBillById(id), -3);
                    Intent intent = new Intent(getHostActivity(), TaskService.class);
                    intent.putExtra("task_type", taskBillEvent);
                    getHostActivity().startService(intent);
                    count++;
                    getViewModel().getDataList().remove(i);
                    --i;
                    --size;
                }
            }
        }
        LogUtil.tag(tag).i("==> save bill list count:"+count);
        // If every row was saved or removed the screen closes; otherwise the prompt lists the
        // reasons and the list is redrawn.
        if (size == 0) {
            getView().finishActivity();
        } else {
            String flagStr = buildErrorPrompt(flag);
            if (StringUtil.isNotEmpty(flagStr)) {
                getView().setText(R.id.tv_error_prompt, flagStr);
                getView().setVisibility(R.id.rl_net_error_wrong, View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        // Save records, the main-view event, the widget refresh and analytics run only when at
        // least one bill was saved.
        if (count != 0) {
            MyApplication.getComponent().getBillSaveRecordManager().updateSaveRecord(count);

            BaseEvent event=null;
            // Type 1 is used when the current child id is 0 and type 2 otherwise; when the
            // lock-screen setting is on the event is posted normally, otherwise as sticky.
            if(PresenterController.getInstance().getCurrentChildId() == 0) {
                event = new MainViewEnterEvent.Builder().setType(1).buildEvent();
            }else{
                event = new MainViewEnterEvent.Builder().setType(2).buildEvent();
            }
            if(UserInfoUtil.getInstance().isLockScreen()){
                event.post2();
            }else {
                event.postSticky2();
            }
            WidgetHelper.getInstance().refreshWidget();
            PointSdkWrapper.logEvent("TextInput_Save");
            // The collected keys, whose values were blanked, are sent both to the point SDK and to
            // SkyLineWrapper with code 4.
            if (isTextRecognized) {
                PointSdkWrapper.logEventWithParams("TextRecognize_Modify", eventParams);
                SkyLineWrapper.reportModifiedFields(eventParams, 4);
            }
        }
    }

    /**
     * Runs only while the prompt is visible, rebuilding it from the remaining rows and hiding it
     * once no error bit remains.
     */
    private void refreshErrorPrompt() {
        View errorPromptLayout = getView().getView(R.id.rl_net_error_wrong);
        if (errorPromptLayout.getVisibility() == View.VISIBLE) {
            String flagStr = buildErrorPrompt(collectErrorFlags());
            if (StringUtil.isNotEmpty(flagStr)) {
                getView().setText(R.id.tv_error_prompt, flagStr);
            } else {
                getView().setVisibility(R.id.rl_net_error_wrong, View.GONE);
            }
        }


    }

    /**
     * Cash 0 gives 1, cash 5 gives 0 and cash 2E7 gives 4; bit 2 is added when day_time is later
     * than the current time, so cash 0 with a future day gives 3.
     */
    private int collectErrorFlag(VUserBill bill) {
        long currentTime = DateHelper.getCurrentTime(true);
        int flag = defaultFlag;
        if (!(bill.getCash() <= 0)) {
            if (bill.getCash() > 9.99999999E06) {
                flag = flagOverMaxCash;
            } else {
                flag = 0;
            }
        }
        if (bill.day_time.get() > currentTime) {
            flag |= flagUnsupported;
        }
        return flag;
    }

    /**
     * Combines the bits of all rows, headers included, and stops early once all three are present.
     */
    private int collectErrorFlags() {
        int flag = 0;
        for (int i = 0, size = getViewModel().getDataList().size(); i < size; i++) {
            if (flag == flagAllErrors) {
                break;
            }
            VUserBill bill = getViewModel().getItem(i);
            flag |= collectErrorFlag(bill);
        }
        return flag;
    }


    /**
     * Each bit is tested by OR-ing it in and comparing. Flag 7 gives
     * "1.<zero>\n2.<unsupported>\n3.<max>", flag 5 gives "1.<zero>\n2.<max>", and a single bit
     * gives its message without a number.
     */
    private String buildErrorPrompt(int flag) {
        String errorStr = "";
        if ((flag | flagCashZero) == flag) {
            errorStr = getHostActivity().getString(R.string.bill_cash_can_not_be_zero);
        }
        if ((flag | flagUnsupported) == flag) {
            if (StringUtil.isNotEmpty(errorStr)) {
                errorStr = "1." + errorStr + "\n2.";
            }
            errorStr += getHostActivity().getString(R.string.unsupport_feature_bill);
        }
        if ((flag | flagOverMaxCash) == flag) {
            if (StringUtil.isNotEmpty(errorStr)) {
                if (errorStr.contains("1.")) {
                    if (errorStr.contains("2.")) {
                        errorStr += "\n3.";
                    } else {
                        errorStr += "\n2.";
                    }
                } else {
                    errorStr = "1." + errorStr + "\n2.";
                }
            }
            errorStr += getHostActivity().getString(R.string.bill_max_cash_can_not_more_than);
        }
        return errorStr;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Code 64 attaches the adapter the first time and refreshes the list on later events.
            case 64:
                RecyclerView rcv = (RecyclerView) getView().getView(R.id.rlv_datalist);
                if (rcv.getAdapter() == null) {
                    getView().recycleViewSetAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 63:
                // Code 63 carries a bill changed elsewhere; its row is removed by matching id, and
                // the loop breaks at once because removeBillAt changes the list.
                VUserBill changeBill = (VUserBill) eventCenter.getData();
                for (int i = 0, size = getViewModel().getDataList().size(); i < size; i++) {
                    VUserBill tmpBill = getViewModel().getItem(i);
                    if (tmpBill.id.get() == changeBill.id.get()) {
                        removeBillAt(i);
                        break;
                    }
                }
                // Recorded whether or not a matching row was found.
                if(changeBill.isAlertFieldContent()){
                    isTextRecognized = true;
                }
                break;
            case 317:
                try {
                // Code 317 carries a map whose keys are merged and whose values are all blanked,
                // so only the keys reach the later report; any exception, such as the data not
                // being a Map, is caught and ignored.
                Map map = (Map) eventCenter.getData();
                eventParams.putAll(map);
                for (Map.Entry<String,String> entry : eventParams.entrySet()) {
                    entry.setValue("");
                }
              } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }


    /**
     * The city serves as both name and city; the address comes from the location's address string.
     */
    private PoiInfo toPoiInfo(BDLocation location) {
        PoiInfo info = new PoiInfo();
        info.city = location.getCity();
        info.name = location.getCity();
        info.address = location.getAddrStr();
        info.location = new LatLng(location.getLatitude(), location.getLongitude());
        return info;
    }
}
