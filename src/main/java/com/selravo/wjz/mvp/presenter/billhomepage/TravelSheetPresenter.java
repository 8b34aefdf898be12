/*
 * Shows the travel sheet home page: a list of travel child items with pull-to-sync, a floating add
 * button, long-click deletion and an optional suggestion header row. setupTimer and selectSheet
 * both install a fresh TravelSheetModel and then call initCostIncomeHead, which inflates the
 * layout, wires the listeners and starts the first load through refreshData. refreshData builds
 * the child rows and a month stat on a background thread, then on the main thread replaces the
 * list, refreshes the adapter and binds the stat. EventCenter events and sync callbacks edit the
 * list, reload it and push the sheet to the cloud. refreshAdapter may post a SuggestionEmpterModel
 * at index 0 one second later, but only once the presenter is resumed.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.adapter.TravelSheetChildAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.Log;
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
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.LightCardTimeRecyclerScrollListener;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.TravelSheetModel;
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

public class TravelSheetPresenter extends HomepageBillPresenter<TravelSheetModel> {

    /**
     * Created in initCostIncomeHead, so it is null before the layout is built; updateChild,
     * deleteChild, removeChildItem and refreshData check for that.
     */
    TravelSheetChildAdapter childAdapter;
    RecyclerView recyclerView;
    /**
     * Non-null only while the long-click menu is showing, because its dismiss listener sets it
     * back to null; a second long-click while the menu is open therefore opens nothing.
     */
    MaterialDialog.Builder dialogBuilder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while the delete confirmation is open and reset to null by its dismiss listener.
     */
    CustomPositionDialog positionDialog;
    /**
     * When true, refreshAdapter posts a suggestion header; postSuggestion clears it after
     * inserting the header, and displayAdvice sets it again.
     */
    boolean needsSuggestion;

    public TravelSheetPresenter(AccountFragView view) {
        super(view);
        needsSuggestion = true;
    }

    /**
     * The view model must be set before initCostIncomeHead, because that method reads
     * getViewModel() to build the adapter.
     */
    @Override
    public void setupTimer() {
        monthStatMap = new LinkedHashMap<>();
        super.setupTimer();
        setViewModel(new TravelSheetModel());
        initCostIncomeHead();
    }

    @Override
    public void selectSheet(int sheetId) {
        super.selectSheet(sheetId);
        setViewModel(new TravelSheetModel());
        initCostIncomeHead();
    }

    /**
     * Inflates the travel list into contentLayout and shows the create-travel guide. It sets up
     * the swipe refresh, the add button and the RecyclerView with its click handlers, then starts
     * the first load and applies the current theme colors.
     */
    private void initCostIncomeHead() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showGuide(GuideManager.GUIDE_CREATE_A_TRAVEL);
        contentLayout.addView(rootView);

        FloatingActionButton fabbtn = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        swipeRefreshLayout = (SwipeRefreshLayout) findChildView(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(ThemeMenager.themeColor());
        // Pull-to-refresh starts a cloud sync but does not wait for it. The empty AsyncTask only
        // makes the spinner stop in onPostExecute once the task has passed through the executor.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onRefresh() {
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
        });

        fabbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        // The add button is hidden when the current sheet belongs to a different user id than the
        // logged-in one.
        if (this.getCurrentSheet() != null && UserInfoUtil.getInstance().getUid() != this.getCurrentSheet().getUid()) {
            fabbtn.setVisibility(View.GONE);
        }
        // The list is emptied before the adapter is built, and the adapter is given the list that
        // getLists returns at that moment.
        getViewModel().setLists(new ArrayList<>());
        recyclerView = (RecyclerView) this.findChildView(R.id.swipe_target);
        InconsistencyLinearLayoutManager manager = new InconsistencyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        childAdapter = new TravelSheetChildAdapter(activity, getViewModel().getLists());
        recyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // A tap on a child row opens its detail list and passes the model under the key
                // User_sheet_child_obj; other row types, such as the suggestion header, ignore
                // taps.
                if (data instanceof TravelSheetChildModel) {
                    TravelSheetChildModel childModel = (TravelSheetChildModel) data;
                    IntentUtil.startActivity(activity, TravelSheetChildListActivity.class, "User_sheet_child_obj", childModel);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                // Long-click acts only on child rows owned by the current user. It returns false
                // in every case, so the event is never reported as consumed.
                if (data instanceof TravelSheetChildModel) {
                    final TravelSheetChildModel childModel = (TravelSheetChildModel) data;
                    if (UserInfoUtil.getInstance().getUid() != childModel.getUid()) {
                        return false;
                    }
                    if (dialogBuilder == null) {

                        dialogBuilder = new MaterialDialog.Builder(activity);
                        dialogBuilder.title("请选择").items(R.array.items_alter_and_delte).
                                itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // Only the first menu entry (index 0) does anything, which
                                        // is the delete path; every other selection just closes
                                        // the menu.
                                        switch (which) {
                                            case 0:
                                                confirmDelete(childModel);
                                                break;
                                            default:
                                                break;

                                        }
                                    }

                                });
                        dialogBuilder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogBuilder = null;
                            }
                        });
                    }
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new LightCardTimeRecyclerScrollListener());
        refreshData();
        onThemeChanged(ThemeMenager.getThemeId(), ThemeMenager.themeColor(), ThemeMenager.darkerThemeColor());
    }

    /**
     * A uid of zero or below counts as not logged in: the user sees a toast and no sync starts.
     * Otherwise a sync task is started for a one-element list holding the current sheet id.
     */
    private synchronized void syncToCloud() {
        if (UserInfoUtil.getInstance().getUid() <= 0) {
            ToastWjz.getInstance().showBottomToast("登录后数据可备份至云端");
            return;
        }
        List<Long> sheetIds = new ArrayList<>();
        sheetIds.add(getSheetId());
        IntentUtil.startSync(this.activity, new TaskSynEvent(2, sheetIds));
    }

    /**
     * An example row is not removed from the database. Its flag is stored as false under the sheet
     * template id, written as a string, and the list is reloaded. A real row asks for confirmation
     * first and is deleted only through the positive button.
     */
    private void confirmDelete(final TravelSheetChildModel childModel) {
        if (childModel.isExample()) {
            SPHelper.saveExampleFlag(getActivity2(), Long.toString(getSheetTempleteId()), false);
            // 刷新数据
            refreshData();
        } else {
            positionDialog = new CustomPositionDialog(getView().getThisActivity(),
                    R.string.delete_prompt, R.string.delete_travel_real, R.string.cancel,
                    R.string.delete, new CustomPositionDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int resBt) {
                    switch (resBt) {
                        // The positive button is the delete button. Any other value leaves the data
                        // as it is.
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteChildData(childModel);
                            break;
                        default:
                            break;
                    }
                }
            });
            if (positionDialog != null) {
                // Clearing the field on dismiss means it refers only to a dialog that is still
                // open.
                positionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        positionDialog = null;
                    }
                });
                positionDialog.setCanceledOnTouchOutside(true);
                positionDialog.show();
            }
        }
    }

    /**
     * In the background, the child is soft-deleted, its bills are marked deleted and the widget is
     * refreshed. The loading view is shown before this work and hidden after it. Then the list is
     * reloaded and the sheet is synced, so the reload sees the deleted state.
     */
    @SuppressLint("StaticFieldLeak")
    private void deleteChildData(final TravelSheetChildModel childModel) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                UserSheetChildService.getInstance().softDeleteChild(childModel.getSheet_child_id());
                UserBillService.getInstance().markChildBillsDeleted(childModel.getSheet_child_id());
                WidgetHelper.getInstance().refreshWidget();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                getView().getThisActivity().hideLoadingView(false);
                refreshData();
                syncToCloud();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getThisActivity().showLoadingView(true);
            }

        }.execute();

    }

    /**
     * Does nothing when PresenterController holds no positive sheet id. The row query and
     * buildMonthStat run off the main thread, and the list and adapter are touched only in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void refreshData() {
        if (PresenterController.getInstance().getSheetId() > 0) {
            new AsyncTask<Void, Void, RespMonthStatClass>() {
                // Carries the rows built in doInBackground over to onPostExecute, which runs on
                // the main thread.
                private List<TravelSheetChildModel> models;

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {
                    // The rows are filtered by the year currently chosen on the view, which is why
                    // the year filter event updates the view before it calls refreshData.
                    models = UserSheetChildService.getInstance().buildTravelChildModels(getView().getCurrentYearScreen());
                    // The rows are built on the background thread. The view model list is replaced
                    // and the adapter notified later, in onPostExecute.
                    return buildMonthStat(getView().getLayoutCostIncomeView().getMapView());
                }

                @Override
                protected void onPostExecute(RespMonthStatClass respMonthStatClass) {
                    super.onPostExecute(respMonthStatClass);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    getViewModel().refreshList(models);
                    if (childAdapter != null) {
                        refreshAdapter();
                    }
                    Log.d("onPostExecute", "旅行查询完数据界面更新");
                    // Sums getCostAll over child rows and skips other row types such as the
                    // suggestion header. For example, rows costing 120.5 and 80 give 200.5, which
                    // replaces the stat's cost. If any example row is present, the cost from
                    // buildMonthStat is kept instead.
                    int size = getViewModel().getLists().size();
                    double totalCost = 0;
                    boolean hasExample = false;
                    TravelSheetChildModel childModel;
                    for (int i = 0; i < size; i++) {
                        if (getViewModel().getLists().get(i) instanceof TravelSheetChildModel) {
                            childModel = (TravelSheetChildModel) getViewModel().getLists().get(i);
                            totalCost += childModel.getCostAll();
                            if (childModel.isExample()) {
                                hasExample = true;
                            }
                        }
                    }
                    if (!hasExample) {
                        // 不显示示例的总数值
                        respMonthStatClass.setCost(totalCost);
                    }
                    bindMonthStat(respMonthStatClass);
                }
            }.execute();
        }
    }

    public void initViews() {
        IntentUtil.startActivity(activity, TravelSheetChildAddActivity.class);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * Codes 301, 302 and 303 edit the list in memory and then sync, and 303 also reloads. Codes 4,
     * 6 and 17 only reload, 305 changes the year filter, and 21 schedules the long-click guide.
     */
    @Override
    public void onEventMainThread(EventCenter event) {
        super.onEventMainThread(event);
        int evenCode = event.getEventCode();
        switch (evenCode) {
            case 301:
                removeChildItem((TravelSheetChildModel) event.getData());
                syncToCloud();
                break;
            case 302:
                updateChild((TravelSheetChildModel) event.getData());
                syncToCloud();
                break;
            case 303:
                deleteChild((TravelSheetChildModel) event.getData());
                refreshData();
                syncToCloud();
                break;
            case 4:
            case 6:
            case 17:
                refreshData();
                break;
            case 305:
                // 筛选年份
                int year = (int) event.getData();
                if (monthStatMap.get(currentMonth) == null) {
                    sharedMonthStat.setCurrentYearScreen(year);
                } else {
                    monthStatMap.get(currentMonth).setCurrentYearScreen(year);
                }
                getView().setCurrentYearScreen(year);
                refreshData();
                break;
            case 21:
                scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL);
                break;
        }
    }


    /**
     * Does nothing until the adapter exists. Otherwise it updates the view model entry and redraws
     * the whole list.
     */
    public void updateChild(TravelSheetChildModel childModel) {
        if (childAdapter != null) {
            getViewModel().update(childModel);
            childAdapter.notifyDataSetChanged();
        }
    }

    public void deleteChild(TravelSheetChildModel childModel) {
        if (childAdapter != null) {

            getViewModel().delete(childModel);
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If the first row is an example child, or the first row is the suggestion header and the
     * second is an example child, the whole list is cleared, header included. Any exception from
     * this inspection is only printed. refreshData only starts an asynchronous load, so the size
     * check below reads the list as it stands after this block.
     */
    public void removeChildItem(TravelSheetChildModel childModel) {
        try {
            if (childAdapter != null && childAdapter.getItemCount() > 0) {
                if (getViewModel().getLists().get(0) instanceof TravelSheetChildModel) {
                    if (((TravelSheetChildModel) getViewModel().getLists().get(0)).isExample()) {
                        getViewModel().getLists().clear();
                    }
                } else if (getViewModel().getLists().get(0) instanceof SuggestionEmpterModel) {
                    if (getViewModel().getLists().size() > 1) {
                        if (getViewModel().getLists().get(1) instanceof TravelSheetChildModel && ((TravelSheetChildModel) getViewModel().getLists().get(1)).isExample()) {
                            getViewModel().getLists().clear();
                        }
                    }
                }
                childAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshData();
        // A list of exactly one row at this point makes the presenter schedule the
        // long-click-to-delete guide.
        if (getViewModel().getLists().size() == 1) {
            scheduleLongClickGuide(GuideManager.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL);
        }
    }


    /**
     * Builds a two-entry tint for the add button from the base and darker theme colors. The button
     * is tinted only if the view is found.
     */
    @Override
    public void onThemeChanged(long themeId, @ColorInt int baseColor, @ColorInt int darkerColor) {
        FloatingActionButton fabbtn = (FloatingActionButton) findChildView(R.id.fabbutton_id);
        if (fabbtn != null) {

            int[][] states = new int[][]{
                    new int[]{},
                    new int[]{android.R.attr.state_pressed},
            };
            int[] colors = new int[]{
                    baseColor,
                    darkerColor,
            };
            ColorStateList cl = new ColorStateList(states, colors);
            fabbtn.setBackgroundTintList(cl);
        }
    }

    /**
     * Each completed sync reloads the list, so rows changed by the server are shown.
     */
    @Override
    public void onSyncData(RespSyncData syncData, int from, int state) {
        super.onSyncData(syncData, from, state);
        refreshData();
    }

    @Override
    public void onFuseFinished() {
        super.onFuseFinished();
        refreshData();
    }

    @Override
    protected View getGuideAnchorView() {
        return findChildView(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) this.findChildView(R.id.swipe_target);
    }

    /**
     * Stores the advice and click listener on the adapter and sets needsSuggestion, so the
     * following refreshAdapter call posts a header row for it.
     */
    @Override
    protected void displayAdvice(BudgetAdviceDb advice, ILightClickListener listener) {
        needsSuggestion = true;
        childAdapter.setBudgetAdvice(advice);
        childAdapter.setLightClickListener(listener);
        refreshAdapter();
    }

    @Override
    protected void onAdvicesChanged() {
        childAdapter.removeSuggestion();
    }

    @Override
    protected void openAdviceUrl(BudgetAdviceDb advice) {
        super.openAdviceUrl(advice);
    }

    /**
     * Before resume, the list is only redrawn and no header is inserted. After resume, a pending
     * suggestion causes a full redraw and a delayed header insert if none is present. Otherwise
     * the existing header is redrawn, or added if it is missing.
     */
    private synchronized void refreshAdapter() {
        // 未恢复时只刷新列表，不插入建议项
        if (!resumed) {
            childAdapter.notifyDataSetChanged();
            return;
        }
        if (needsSuggestion) {
            childAdapter.notifyDataSetChanged();
            if (!hasSuggestionHeader()) {
                postSuggestion();
            }
        } else {
            updateSuggestionItem();
        }
    }

    /**
     * The suggestion header counts as present only when it is the first adapter item; a header at
     * any other index is not detected.
     */
    final boolean hasSuggestionHeader() {
        if (childAdapter != null && childAdapter.getItems() != null &&
                childAdapter.getItems().size() > 0) {
            return childAdapter.getItems().get(0) instanceof SuggestionEmpterModel;
        }
        return false;
    }


    /**
     * Bound to the main looper so the delayed header insert runs on the UI thread, where adapter
     * and RecyclerView changes must happen.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Header presence is checked again after the 1000 ms delay, because a reload or clear may have
     * changed the list. Several posts queued within that second then insert only one header. After
     * inserting, the list scrolls to the top and needsSuggestion is cleared.
     */
    private synchronized void postSuggestion() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 进行RecyclerView滚动跳转
                if (!hasSuggestionHeader()) {
                    childAdapter.getItems().add(0, new SuggestionEmpterModel());
                    childAdapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);
                    needsSuggestion = false;
                }
            }
        }, 1000);
    }

    /**
     * With a header already at index 0, only that row is rebound; without one, a header is
     * inserted and the whole list is redrawn.
     */
    private void updateSuggestionItem() {
        if (hasSuggestionHeader()) {
            childAdapter.notifyItemChanged(0);
        } else {
            childAdapter.getItems().add(0, new SuggestionEmpterModel());
            childAdapter.notifyDataSetChanged();
        }
    }
}
