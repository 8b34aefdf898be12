/*
 * Drives the investment sheet on the bill home page. It inflates the list page into the shared
 * content layout and wires a floating button to the add screen, a pull-to-refresh that starts a
 * backup sync, and a RecyclerView whose adapter is built from the view model's list. loadData and
 * deleteInvestment do database and statistics work on an AsyncTask. Back on the main thread they
 * refresh the adapter through updateList and hand the month statistics to bindMonthStat. Bus
 * events, sync progress and fuse completion either reload or edit the list in place, while
 * updateList also manages a suggestion header kept at index 0.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.adapter.InvestmentSheetAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.logic.SPHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.LightCardTimeRecyclerScrollListener;
import com.selravo.wjz.mvp.model.InvestmentSheetModel;
import com.selravo.wjz.mvp.view.AccountFragView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.InconsistencyLinearLayoutManager;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Uses monthStatMap, currentMonth, resumed, activity, contentLayout and rootView from the base
 * presenter; the list, dialog and suggestion state below belong to this class alone.
 */
public class InvestmentSheetPresenter extends HomepageBillPresenter<InvestmentSheetModel> {


    /**
     * Created from getViewModel().getLists() in initCostIncomeHead; the async callbacks check it
     * for null before calling updateList, which dereferences it.
     */
    InvestmentSheetAdapter adapter;
    /**
     * Refers to the delete confirmation only while it is open; its dismiss listener clears it.
     */
    CustomPositionDialog positionDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Non-null while the long-click menu is open; a new menu is built only when it is null, and
     * the dismiss listener resets it.
     */
    MaterialDialog.Builder dialogBuilder;

    RecyclerView recyclerView;

    /**
     * True means updateList does a plain refresh plus a delayed header insert; scheduleSuggestion
     * sets it false after inserting, and displayAdvice sets it back to true.
     */
    boolean suggestionEnabled = true;
    /**
     * Bound to the main looper so the delayed header insert touches the adapter and RecyclerView
     * on the UI thread.
     */
    private Handler handler3 = new Handler(Looper.getMainLooper());

    public InvestmentSheetPresenter(AccountFragView v) {
        super(v);
    }

    @Override
    public void setupTimer() {
        this.monthStatMap = new LinkedHashMap<>();
        super.setupTimer();
        setViewModel(new InvestmentSheetModel());
        initCostIncomeHead();
    }

    @Override
    public void selectSheet(int action) {
        super.selectSheet(action);
        setViewModel(new InvestmentSheetModel());
        initCostIncomeHead();
    }

    /**
     * Each call inflates a new page, adds it to contentLayout and finds the button, refresh layout
     * and RecyclerView in it. It ends by loading data and tinting the button for the current
     * theme.
     */
    private void initCostIncomeHead() {

        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showGuide(GuideManager.GUIDE_CREATE_A_INVESTMENT);
        contentLayout.addView(rootView);
        FloatingActionButton fabButton = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findChildView(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(ThemeMenager.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onRefresh() {
                // The sync starts first. The AsyncTask does no background work and only ends the
                // refresh spinner on the main thread once it has run.
                syncBackup();
                new AsyncTask<Void, Object, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        return runInBackground(voids);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        finishRefresh(aVoid);
                    }

                    protected Void runInBackground(Void... params) {
                        return null;
                    }

                    protected void finishRefresh(Void aVoid) {
                        super.onPostExecute(aVoid);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }.execute();
            }
        });

        recyclerView = (RecyclerView) findChildView(R.id.swipe_target);
        InconsistencyLinearLayoutManager linearLayoutManager = new InconsistencyLinearLayoutManager(
                activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        adapter = new InvestmentSheetAdapter(activity, getViewModel().getLists());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only investment rows open the child list screen, with the row passed as an extra
                // under this key; other items such as the suggestion header are ignored.
                if (o instanceof InvestmentCostIncomeClass) {
                    InvestmentCostIncomeClass investment = (InvestmentCostIncomeClass) o;
                    IntentUtil.startActivityWithExtra(activity, TravelSheetChildListActivity.class,
                            "User_sheet_child_invsettemt", investment);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent,
                                           final View view, final Object o, int position) {

                // Rows that are not investments get no menu and leave the long click unconsumed.
                if (!(o instanceof InvestmentCostIncomeClass)) {
                    return false;
                }

                if (dialogBuilder == null) {
                    dialogBuilder = new MaterialDialog.Builder(activity);
                    dialogBuilder.title("请选择")
                            .items(R.array.items_alter_and_delte)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView,
                                                        int which, CharSequence text) {

                                    // Only the first menu entry has an action, deleting the row
                                    // captured by the long click that built this menu; other
                                    // entries only close the menu.
                                    switch (which) {
                                        case 0:
                                            showDeleteDialog(o);
                                            break;
                                    }
                                }
                            });
                    // The dismiss listener is set on the shown dialog, so the builder is dropped
                    // whenever the menu closes, by selection or by cancel.
                    dialogBuilder.show()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialogBuilder = null;
                                }
                            });
                    return false;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new LightCardTimeRecyclerScrollListener());
        loadData();
        onThemeChanged(ThemeMenager.getThemeId(), ThemeMenager.getThemeColor(), ThemeMenager.getStatusColor());
    }

    /**
     * For an example row no database call is made: the example flag keyed by the sheet template id
     * is saved as false and the data is reloaded. A real row needs confirmation first.
     */
    private void showDeleteDialog(Object o) {
        final InvestmentCostIncomeClass icic = (InvestmentCostIncomeClass) o;
        if (icic.isExample()) {
            SPHelper.saveExampleFlag(getActivity2(), Long.toString(getSheetTempleteId()), false);
            loadData();
        } else {
            positionDialog = new CustomPositionDialog(getView().getThisActivity(),
                    R.string.delete_prompt,
                    R.string.delete_investment_real,
                    R.string.cancel,
                    R.string.delete,
                    new CustomPositionDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(int which) {

                            // Only the positive button deletes; any other button just closes the
                            // dialog.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    deleteInvestment(icic);
                                    break;
                            }
                        }
                    });

            if (positionDialog != null) {
                positionDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        positionDialog = null;
                    }
                });
                positionDialog.setCancelOutside(true);
                positionDialog.show();
            }
        }
    }

    /**
     * Marks the sheet child and its bills deleted in the background, refreshes the widget and
     * rebuilds month stats. On the main thread it hides the loading view shown in onPreExecute,
     * removes the row from the model, refreshes list and stats, and starts a sync.
     */
    @SuppressLint("StaticFieldLeak")
    private void deleteInvestment(final InvestmentCostIncomeClass icic) {
        new AsyncTask<Void, Object, RespMonthStatClass>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getThisActivity().showLoadingView(true);
            }

            @Override
            protected RespMonthStatClass doInBackground(Void... params) {

                UserSheetChildService.getInstance().softDeleteChild(icic.getUser_sheet_child_id());
                UserBillService.getInstance().markChildBillsDeleted(icic.getUser_sheet_child_id());
                WidgetHelper.getInstance().refreshWidget();

                // The stats are built only after both deletes have run, so they read the state
                // after deletion.
                return buildMonthStat(getView().getLayoutCostIncomeView().getMapView());
            }

            @Override
            protected void onPostExecute(RespMonthStatClass respMonthStatClass) {
                onResult(respMonthStatClass);
            }

            protected void onResult(RespMonthStatClass data) {
                getView().getThisActivity().hideLoadingView(false);
                // The row is removed from the model directly rather than reloading the whole
                // sheet.
                getViewModel().delete(icic);
                if (adapter != null) {
                    updateList();
                }
                bindMonthStat(data);
                syncBackup();

            }
        }.execute();
    }

    @Override
    public void onThemeChanged(long theme_id, @ColorInt int color, @ColorInt int statusColor) {
        FloatingActionButton fabButton = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        if (fabButton == null) {
            return;
        }
        int[] colors2 = {};
        int[] colors3 = {android.R.attr.state_pressed};
        int[] colors4 = {color, statusColor};
        ColorStateList list = new ColorStateList(new int[][]{colors2, colors3}, colors4);
        fabButton.setBackgroundTintList(list);
    }

    private void syncBackup() {
        // A uid of zero or below only shows a toast; otherwise a sync task is started for the
        // current sheet id alone.
        if (UserInfoUtil.getInstance().getUid() <= 0) {
            ToastWjz.getInstance().showBottomToast("登录后数据可备份至云端");
        } else {
            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(getSheetId());
            IntentUtil.startSyncTask(activity, new TaskSynEvent(2, sheetIds));
        }
    }

    /**
     * Synchronized only guards starting the task; the query and stat build run later on the
     * AsyncTask worker. The query uses the year screen the view currently reports, so a caller
     * changing it must set it on the view first.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void loadData() {
        new AsyncTask<Void, Object, RespMonthStatClass>() {
            @Override
            protected RespMonthStatClass doInBackground(Void... params) {
                return loadInBackground(params);
            }

            protected RespMonthStatClass loadInBackground(Void... params) {
                // The model's map is replaced off the main thread; the adapter is told of the
                // change only in onResult through updateList.
                getViewModel().setMap(UserSheetChildService.getInstance()
                        .getInvestmentsByDate(getView()
                                .getCurrentYearScreen()));
                return buildMonthStat(getView().getLayoutCostIncomeView().getMapView());
            }

            @Override
            protected void onPostExecute(RespMonthStatClass respMonthStatClass) {
                onResult(respMonthStatClass);
            }

            protected void onResult(RespMonthStatClass data) {
                super.onPostExecute(data);
                if (adapter != null) {
                    updateList();
                }
                bindMonthStat(data);
            }
        }.execute();
    }

    public void initViews() {
        IntentUtil.startActivity(activity, InvestmentAddModifyActivity.class);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        super.onEventMainThread(eventCenter);
        switch (eventCenter.getEventCode()) {
            case 304:
                InvestmentCostIncomeClass investment = (InvestmentCostIncomeClass) eventCenter.getData();
                addInvestment(investment);
                syncBackup();
                break;
            case 305:
                int cur_screen = (Integer) eventCenter.getData();
                // Requires monthStatMap to hold an entry for currentMonth; the index is also set
                // on the view so loadData queries that year.
                monthStatMap.get(currentMonth).setCurrentYearScreen(cur_screen);
                getView().setCurrentYearScreen(cur_screen);
                loadData();
                break;
            case 313:

                InvestmentCostIncomeClass investmentCostIncomeClass = (InvestmentCostIncomeClass) eventCenter.getData();
                updateInvestmentName(investmentCostIncomeClass);
                syncBackup();
                break;
            case 4:
            case 6:
            case 17:
                loadData();
                break;
            case 21:
                scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT);
                break;
        }
    }

    /**
     * Copies only the name onto the first row with the same sheet child id, refreshes once and
     * stops. A null payload or no matching row leaves the list unchanged.
     */
    private void updateInvestmentName(InvestmentCostIncomeClass investmentCostIncomeClass) {
        List<Object> investments = getViewModel().getLists();
        for (int i = 0, len = investments.size(); i < len; i++) {
            Object o = investments.get(i);
            if (!(o instanceof InvestmentCostIncomeClass)) {
                continue;
            }

            if (investmentCostIncomeClass == null || investmentCostIncomeClass.getUser_sheet_child_id()
                    != ((InvestmentCostIncomeClass) o).getUser_sheet_child_id()) {
                continue;
            }

            ((InvestmentCostIncomeClass) o).setName(investmentCostIncomeClass.getName());
            if (adapter != null) {
                updateList();
            }
            break;
        }
    }

    /**
     * Does nothing until the adapter exists. The guide is scheduled only when the model list holds
     * exactly two items after the insert, so later additions do not schedule it again.
     */
    public void addInvestment(InvestmentCostIncomeClass investment) {
        if (adapter != null) {
            getViewModel().insertInvestment(investment);
            updateList();
            if (getViewModel().getLists().size() == 2) {
                scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT);
            }
        }
    }

    @Override
    public void onSyncData(RespSyncData data, int percent, int full_percent) {
        super.onSyncData(data, percent, full_percent);
        loadData();
    }

    @Override
    public void onFuseFinished() {
        super.onFuseFinished();
        loadData();
    }

    @Override
    protected View getGuideAnchorView() {
        return findChildView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findChildView(R.id.swipe_target);
    }

    /**
     * Turns the header path back on before updateList, so the refresh is followed by a delayed
     * header insert if none is at index 0.
     */
    @Override
    protected void displayAdvice(BudgetAdviceDb advice, ILightClickListener listener) {
        suggestionEnabled = true;
        adapter.setBudgetAdvice(advice);
        adapter.setLightClickListener(listener);
        updateList();
    }

    @Override
    protected void onAdvicesChanged() {
        adapter.removeSuggestion();
    }

    @Override
    protected void openAdviceUrl(BudgetAdviceDb advice) {
        super.openAdviceUrl(advice);
    }

    /**
     * While not resumed only a plain refresh is done. For example, the first resumed call with the
     * flag true refreshes and posts the insert, and a second later the header goes in and the flag
     * turns false. The next call then goes to showSuggestion.
     */
    private synchronized void updateList() {
        if (!resumed) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (suggestionEnabled) {
            adapter.notifyDataSetChanged();
            if (!isShowingSuggestion()) {
                scheduleSuggestion();
            }
        } else {
            showSuggestion();
        }
    }

    /**
     * A header counts as showing only when it is item 0; a SuggestionEmpterModel anywhere else is
     * not detected.
     */
    final boolean isShowingSuggestion() {
        return adapter != null && adapter.getItems() != null && adapter.getItems()
                .size() > 0 && adapter.getItems().get(0) instanceof SuggestionEmpterModel;
    }

    private synchronized void scheduleSuggestion() {
        // Several calls within one second can post several runnables; the check when each runs
        // lets only the first insert a header, which is then scrolled into view.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowingSuggestion()) {
                    return;
                }
                adapter.getItems().add(0, new SuggestionEmpterModel());
                adapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
                suggestionEnabled = false;
            }
        }, 1000);
    }

    /**
     * An existing header is kept in place. Otherwise one is put at index 0. Either way the whole
     * list is redrawn.
     */
    private void showSuggestion() {
        if (isShowingSuggestion()) {
            adapter.notifyDataSetChanged();
        } else {
            // Unlike scheduleSuggestion, this inserts at once without delay or scrolling and
            // leaves suggestionEnabled false.
            adapter.getItems().add(0, new SuggestionEmpterModel());
            adapter.notifyDataSetChanged();
        }
    }

}
