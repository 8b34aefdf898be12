/*
 * Presents a sheet of lending and borrowing records on the bill home page, with a pull-to-refresh
 * list, a floating add button, a long-press delete flow and a cost/income summary. setupTimer and
 * selectSheet both install a fresh BorrowingSheetModel and rebuild the views, and the rebuild
 * starts a background load through findItemView. Each load, delete or qualifying event ends in
 * refreshList, which redraws the adapter and manages a suggestion row at position 0, followed by
 * updateSummary, which totals open records. Deletions and some events also push the current sheet
 * to cloud sync when a user is logged in.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.adapter.BorrowingSheetChildAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.LightCardTimeRecyclerScrollListener;
import com.selravo.wjz.mvp.model.BorrowingSheetModel;
import com.selravo.wjz.mvp.view.AccountFragView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.InconsistencyLinearLayoutManager;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BorrowingSheetPresenter extends HomepageBillPresenter<BorrowingSheetModel> {


    /**
     * Set while a delete confirmation is showing and cleared by its dismiss listener.
     */
    CustomPositionDialog positionDialog;
    RecyclerView recyclerView;
    /**
     * Non-null only while the long-press menu is open, so a second long press cannot stack another
     * menu.
     */
    MaterialDialog.Builder dialogBuilder;
    BorrowingSheetChildAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True until the suggestion row is confirmed at position 0; displayAdvice sets it back to true
     * so the next refreshList redraws and re-inserts.
     */
    boolean needSuggestion = true;
    /**
     * Bound to the main looper so the delayed suggestion insert touches the adapter and
     * RecyclerView on the UI thread.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    public BorrowingSheetPresenter(AccountFragView v) {
        super(v);
    }

    @Override
    public void setupTimer() {
        // Resets monthStatMap to an empty insertion-ordered map before the base setup, then
        // installs a fresh model and builds the views.
        monthStatMap = new LinkedHashMap<>();
        super.setupTimer();
        setViewModel(new BorrowingSheetModel());
        this.initViews3();
    }

    @Override
    public void selectSheet(int sheetTempletodId) {
        // Switching sheets discards the old model and rebuilds the views, which starts a new
        // background load for the selected sheet.
        super.selectSheet(sheetTempletodId);
        setViewModel(new BorrowingSheetModel());
        initViews3();
    }

    /**
     * Pull-to-refresh handler: starts cloud sync, then runs an empty background task so the
     * spinner is stopped from onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    final void initCostIncomeHead() {
        syncToCloud();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                swipeRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }


    /**
     * 云端在线备份同步
     */
    private void syncToCloud() {
        // A uid of zero or below is treated as logged out, so only a toast is shown; otherwise a
        // sync task is started whose id list holds just the current sheet id.
        if (UserInfoUtil.getInstance().getUid() <= 0)
            ToastWjz.getInstance().showBottomToast("登录后数据可备份至云端");
        else {
            //同步配置信息
            List<Long> bids = new ArrayList<>();
            bids.add(getSheetId());
            IntentUtil.startSyncTask(activity, new TaskSynEvent(2, bids));
        }
    }



    /**
     * Inflates the list layout, wires the add button, refresh listener, RecyclerView and adapter,
     * then starts the first load and applies the theme colours.
     */
    private void initViews3() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showGuide(GuideManager.GUIDE_CREATE_A_LEND_MONEY);
        this.contentLayout.addView(rootView);
        FloatingActionButton fab = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        fab.setOnClickListener(v -> initViews());
        this.swipeRefreshLayout = (SwipeRefreshLayout) findChildView(R.id.id_swipe_ly);
        this.swipeRefreshLayout.setColorSchemeColors(ThemeMenager.themeColor());
        this.swipeRefreshLayout.setOnRefreshListener(this::initCostIncomeHead);
        // The adapter below is built on this same list object, so later model updates reach the
        // adapter only if they change this list in place.
        this.getViewModel().setLists(new ArrayList<>());
        this.recyclerView = (RecyclerView) findChildView(R.id.swipe_target);
        InconsistencyLinearLayoutManager layoutManager = new InconsistencyLinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animato = new DefaultItemAnimator();
        // Add and remove animations are slowed to one second each.
        animato.setRemoveDuration(1000);
        animato.setAddDuration(1000);
        this.recyclerView.setItemAnimator(animato);
        this.adapter = new BorrowingSheetChildAdapter(this.activity, this.getViewModel().getLists());

        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof BorrowingBillClass) {
                    BorrowingBillClass vUserBill = (BorrowingBillClass) item;
                    IntentUtil.startActivity(activity, BorrowingListActivity.class, "User_sheet_child_borrowing", vUserBill);
                }

            }

            // Returns false so the long press is not reported as consumed; the menu is built only
            // when no menu is already open.
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof BorrowingBillClass) {
                    if (dialogBuilder == null) {
                        dialogBuilder = new MaterialDialog.Builder(activity);
                        dialogBuilder.title("请选择")
                                .items(R.array.items_alter_and_delte)
                                .itemsCallback((dialog, itemView, which, text) -> {
                                    // Only the first menu entry (index 0) acts; any other index
                                    // does nothing.
                                    switch (which) {
                                        case 0:
                                            handleBillAction(item);
                                            break;
                                        default:
                                            break;
                                    }
                                });
                        // Clearing dialogBuilder on dismiss reopens the guard in the null check
                        // above.
                        dialogBuilder.show().setOnDismissListener(dialog1 -> dialogBuilder = null);
                    }
                }
                return false;
            }
        });
        this.recyclerView.addOnScrollListener(new LightCardTimeRecyclerScrollListener());
        //初始化数据
        findItemView(0);
        //主题
        this.onThemeChanged(ThemeMenager.getThemeId(), ThemeMenager.themeColor(), ThemeMenager.darkerThemeColor());
    }


    /**
     * Opens the bill details screen to create a record: a new VUserBill gets the current sheet id
     * and the adjusted current time, is normalised by BillHelper, and is passed as an extra
     * together with the operate and presenter type codes.
     */
    public void initViews() {
        Intent i = new Intent(activity, BillDetailsActivity.class);
        i.putExtra("bill_operate_type", -4);
        VUserBill respStatClass = new VUserBill();
        respStatClass.user_sheet_id.set(this.getSheetId());
        respStatClass.transformTime(DateHelper.getAdjustedTimeMillis(true));
        BillHelper.normalizeBill(respStatClass);
        i.putExtra("presenter_type", 0);
        i.putExtra("RespText2Bill", respStatClass);
        activity.startActivity(i);
    }

    /**
     * Callers check instanceof before calling, so the cast holds. An example record is not
     * deleted; its template's example flag is cleared and the list reloads without it.
     */
    private void handleBillAction(Object item) {
        BorrowingBillClass vUserBill = (BorrowingBillClass) item;
        if (vUserBill.isExample()) {
            SPHelper.saveExampleFlag(this.getActivity2(), Long.toString(this.getSheetTempleteId()), false);
            this.findItemView(0);
        } else {
            // A real record needs confirmation, and only the positive button deletes it; the
            // negative button just lets the dialog close.
            this.positionDialog = new CustomPositionDialog(
                    this.getView().getThisActivity(), R.string.delete_prompt,
                    R.string.delete_borrowing_real, R.string.cancel, R.string.delete,
                    new CustomPositionDialog.OnPositiveClickListener() {

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    deleteBill(vUserBill);
                                    break;
                            }
                        }
                    });
            if (this.positionDialog != null) {
                this.positionDialog.setDismissListener(dialog -> BorrowingSheetPresenter.this.positionDialog = null);
                this.positionDialog.setTouchOutsideCancelable(true);
                this.positionDialog.show();
            }
        }
    }

    /**
     * Shows a loading view, runs the database deletes off the main thread, then updates the model
     * and UI and syncs. The model is changed only in onPostExecute, after the store update has
     * finished.
     */
    @SuppressLint("StaticFieldLeak")
    private void deleteBill(final BorrowingBillClass vUserBill) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getThisActivity().showLoadingView(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Soft-deletes the record, then marks the bills under the same id as deleted so
                // they leave the data set together; the widget is refreshed after both writes.
                UserSheetChildService.getInstance().softDeleteChild(vUserBill.getId());
                UserBillService.getInstance().markChildBillsDeleted(vUserBill.getId());
                WidgetHelper.getInstance().refreshWidget();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getView().getThisActivity().hideLoadingView(false);
                getViewModel().delete(vUserBill);
                updateSummary();
                if (adapter != null) {
                    refreshList();
                }
                syncToCloud();
            }
        }.execute();
    }

    /**
     * Totals what is still outstanding on unfinished records and passes it to bindMonthStat. While
     * the template's example flag is set, both totals stay 0. Example: principal 1000 with 300
     * repaid gives 700, added to cost when isJieru() is true and to income otherwise; 1000 with
     * 1200 repaid clamps to 0.
     */
    private void updateSummary() {
        RespMonthStatClass stat = new RespMonthStatClass();
        double cost = 0d;
        double income = 0d;
        if (!SPHelper.readExampleFlag(MyApplication.getInstance().getAppContext(), Long.toString(this.getSheetTempleteId()))) {
            //如果包含有效数据
            for (int i = 0, size = getViewModel().getLists().size(); i < size; i++) {
                Object obj = getViewModel().getLists().get(i);
                if (obj instanceof BorrowingBillClass) {
                    BorrowingBillClass model = (BorrowingBillClass) obj;
                    // Records with finished == 1 are left out of both totals.
                    if (model.getFinished() != 1) {
                        double realCost = model.getBenjin() - model.getAmount();
                        if (realCost < 0) {
                            realCost = 0;
                        }
                        if (model.isJieru()) {
                            cost += realCost;
                        } else {
                            income += realCost;
                        }
                    }
                }
            }
        }

        stat.setCost(cost);
        stat.setIncome(income);
        bindMonthStat(stat);
    }

    @Override
    public void onThemeChanged(long themeId, @ColorInt int themeColor, @ColorInt int darkerThemeColor) {
        FloatingActionButton fab = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        if (fab != null) {
            // Pairs the empty state set with themeColor and the pressed state with
            // darkerThemeColor; the null check covers calls when the button cannot be found.
            fab.setBackgroundTintList(new ColorStateList(
                    new int[][]{
                            new int[]{},
                            new int[]{android.R.attr.state_pressed}
                    },
                    new int[]{
                            themeColor,
                            darkerThemeColor
                    }
            ));
        }
    }

    /**
     * Loads records grouped by date into the model on a background thread, then refreshes the list
     * and summary on the main thread. funId is passed through unchanged so onPostExecute can tell
     * which event caused the load; synchronized only covers starting the task.
     */
    @SuppressLint("StaticFieldLeak") private synchronized void findItemView(final int funId) {
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                getViewModel().setMap(UserSheetChildService.getInstance().getBorrowingBillsByDate());
                return params[0];
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (adapter != null) {
                    refreshList();
                }
                // Example: after event 5 (reload(5)), a list of exactly two items schedules the
                // long-press guide.
                if (result == 5 && getViewModel().getLists().size() == 2) {
                    scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY);
                }
                updateSummary();
            }
        }.execute(funId);
    }

    /**
     * 是否需要EventBus
     */
    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        super.onEventMainThread(eventCenter);
        switch (eventCenter.getEventCode()) {
            // Case 5 has no break: it clears the example flag and then falls through to the same
            // sync and reload as cases 4, 6 and 17, passing its own code on to findItemView.
            case 5:
                SPHelper.saveExampleFlag(this.getView().getThisActivity(), Long.toString(this.getSheetTempleteId()), false);
            case 4:
            case 6:
            case 17:
                syncToCloud();
                reload(eventCenter.getEventCode());
                break;
            // Code 21 only schedules the long-press guide, with no reload.
            case 21:
                scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY);
                break;
        }
    }

    private void reload(int funId) {
        findItemView(funId);
    }

    @Override
    public void onSyncData(RespSyncData result, int cmd, int stage) {
        // Both a finished sync and a finished fuse reload the list with funId 0, which never
        // triggers the guide.
        super.onSyncData(result, cmd, stage);
        findItemView(0);
    }

    @Override
    public void onFuseFinished() {
        super.onFuseFinished();
        findItemView(0);
    }

    @Override
    protected View getGuideAnchorView() {
        return findChildView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findChildView(R.id.swipe_target);
    }

    @Override
    protected void displayAdvice(BudgetAdviceDb budgetAdviceDb, ILightClickListener lightClickListener) {
        // New advice forces the next refresh to redraw the list and insert the suggestion row.
        needSuggestion = true;
        adapter.setBudgetAdvice(budgetAdviceDb);
        adapter.setLightClickListener(lightClickListener);
        refreshList();
    }

    /**
     * When the page is not resumed, a full notifyDataSetChanged is all that happens. When resumed,
     * the list is redrawn and the suggestion row is inserted once (needSuggestion stays true until
     * the row is there); afterwards only row 0 is refreshed, or re-added if it was lost.
     */
    private synchronized void refreshList() {
        if (resumed) {
            if (needSuggestion) {
                adapter.notifyDataSetChanged();
                if (!isSuggestionShown()) {
                    postInsertSuggestion();
                } else {
                    needSuggestion = false;
                }
            } else {
                updateSuggestion();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when the adapter has items and the first one is a SuggestionEmpterModel.
     */
    final boolean isSuggestionShown() {
        return (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0)
               && (adapter.getItems().get(0) instanceof SuggestionEmpterModel) ? true : false;
    }

    /**
     * Waits one second, then checks again, so a row added in the meantime is not inserted twice;
     * needSuggestion is cleared only after the insert.
     */
    private synchronized void postInsertSuggestion() {
        handler2.postDelayed(() -> {
            if (!isSuggestionShown()) {
                adapter.getItems().add(0, new SuggestionEmpterModel());
                adapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
                needSuggestion = false;
            }
        }, 1000);
    }

    /**
     * A row already shown is only rebound in place; a missing row is added at position 0 and the
     * whole list is redrawn.
     */
    private void updateSuggestion() {
        if (isSuggestionShown()) {
            adapter.notifyItemChanged(0);
        } else {
            adapter.getItems().add(0, new SuggestionEmpterModel());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAdvicesChanged() {
        super.onAdvicesChanged();
        adapter.removeSuggestion();
    }

    @Override
    protected void openAdviceUrl(BudgetAdviceDb advice) {
        // Nothing is added to the base behaviour.
        super.openAdviceUrl(advice);
    }
}
