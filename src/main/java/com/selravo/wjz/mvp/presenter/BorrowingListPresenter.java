/*
 * Drives the screen that lists the bills of one borrowing record. It loads that record's bills
 * from the local database in pages on background tasks and hands them to the sectioned expandable
 * helper behind the RecyclerView. It also fills the header with the principal, interest and
 * repayment figures. setBorrowingBill has to run before setupTimer, because the first load reads
 * the stored record to check for example data. Bill add, edit and delete events from the event bus
 * update both the view model and the record's running totals, and a finished sync with returned
 * data reloads from the database. Pull-to-refresh starts a sync of the current sheet.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.expandadapter.ItemClickListener;
import com.selravo.wjz.adapter.expandadapter.SectionedExpandableLayoutHelper;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.LightCardTimeRecyclerScrollListener;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.AccountBillModel;
import com.selravo.wjz.mvp.view.BorrowingListInterView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.recycleview.DefaultFootItem;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 借贷账单记录presenter
 */
public class BorrowingListPresenter extends BudgetAdvicePresenter<BorrowingListInterView,AccountBillModel> implements ItemClickListener,
        PresenterController.SynStateListener,OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private RecyclerViewWithFooter recyclerView; //帐户流水recycleview
    private SwipeRefreshLayout swipeRefreshLayout;
    SectionedExpandableLayoutHelper expandableHelper;
    /**
     * Borrowing record whose totals are shown in the header; event handlers change its principal,
     * interest and amount in place as bills come and go.
     */
    private BorrowingBillClass borrowingBill;
    /**
     * Holds a value only while the long-press dialog is open, so a second long-press during that
     * time shows nothing.
     */
    MaterialDialog.Builder alterDialogBuilder;
    /**
     * When true, the next list refresh with advice enabled posts the suggestion row;
     * insertSuggestionAtTop clears it and displayAdvice sets it again.
     */
    private boolean suggestionPending = true;

    public BorrowingListPresenter(BorrowingListInterView v) {
        super(v);
        setViewModel(new AccountBillModel(getView().getThisActivity()));
    }

    /**
     * Bound to the main looper, so the delayed suggestion insert runs on the UI thread where the
     * adapter can be changed.
     */
    private Handler uiHandler=new Handler(Looper.getMainLooper());

    /**
     * Wires the refresh layout, footer, load-more and scroll listeners to the view, then does the
     * first database load. The expandable helper is built before reloadBillsFromDb, so the refresh
     * steps that run after loading find it set.
     */
    public void setupTimer(){
        showAdvice();
        getView().getLayoutCostIncomeView().rebuildDefaultItems();

        recyclerView = (RecyclerViewWithFooter)getView().getView(R.id.swipe_target);
        swipeRefreshLayout =(SwipeRefreshLayout)getView().getView(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeResources(ThemeMenager.getRefreshColorResIds());
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setFootItem(new DefaultFootItem());
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new LightCardTimeRecyclerScrollListener());

        expandableHelper = new SectionedExpandableLayoutHelper(getView().getThisActivity(), recyclerView, this);

        //刷新数据显示
        reloadBillsFromDb();
    }


    /**
     * 重新加载用户本地流水记录数据
     */
    @SuppressLint("StaticFieldLeak")
    public void reloadBillsFromDb() {
        // Nothing loads unless a sheet is selected (id above zero).
        if (PresenterController.getInstance().getSheetId() > 0) {
            new AsyncTask<Void, Void, Void>() {
                // Written on the worker thread in loadBills and read on the UI thread in onLoaded
                // after the task completes.
                boolean hasMore = true;

                @Override
                protected Void doInBackground(Void... params) {
                    return loadBills(params);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    recyclerView.setLoading();
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    onLoaded(aVoid);
                }

                protected Void loadBills(Void... params) {
                    // Clearing the lower day bound makes the query start again from the first page
                    // instead of continuing after the last loaded page.
                    getViewModel().setMinday(null);
                    UserBillService service = UserBillService.getInstance();
                    LinkedHashMap<SectionUserBill, List<UserBill>> map = service.getDailyBillsPaged(0, 0,
                            getViewModel().getApiday(), getViewModel().getMinday(), getBorrowingId());
                    getViewModel().setBill_map(map);
                    if(borrowingBill.isExample())
                    getViewModel().addExampleClassModel(6L,borrowingBill.getId());
                    // Compares the number of day sections returned with the page size. For
                    // example, with apiday 7, seven sections leave the footer loading for more,
                    // while five mark the list as ended.
                    hasMore = map.size() >= getViewModel().getApiday();

                    if (expandableHelper != null) {
                        expandableHelper.onResume();

                    }
                    return null;
                }

                protected void onLoaded(Void aVoid) {
                    Log.d("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    // The footer state tells the RecyclerView whether scrolling to the end should
                    // call onLoadMore again.
                    if (hasMore) {
                        recyclerView.setLoading();
                    } else {
                        recyclerView.setEnd();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    refreshBillList();
                    refreshHeadView();

                }

            }.execute();
        }
    }

    /**
     * Pushes the model's section map into the helper, then decides whether to show the suggestion
     * row or just redraw.
     */
    private void refreshBillList() {
        if (expandableHelper != null) {
            expandableHelper.setSections(getViewModel().getBill_map());
            updateSuggestionState();
        }

    }

    private void updateSuggestionState() {

        // 建议显示已被关闭，始终直接刷新列表
        hasAdvices=false;
        if (hasAdvices) {
            if (suggestionPending) {
                postShowSuggestion();
            } else {

                showSuggestionEmpty();
            }
        } else {
            expandableHelper.refresh();
        }
    }


    /**
     * Adds a suggestion placeholder at index 0 and redraws the whole adapter, with no check for
     * one already there.
     */
    public synchronized void showSuggestionEmpty() {
        expandableHelper.getItems().add(0, new SuggestionEmpterModel());
        expandableHelper.notifyAdapter();
    }

    /**
     * Uses notifyItemInserted so only the new top row is animated in, then scrolls up so the user
     * sees it.
     */
    final void insertSuggestionAtTop() {
        expandableHelper.getItems().add(0, new SuggestionEmpterModel());
        expandableHelper.getAdapter().notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        suggestionPending = false;
    }

    public synchronized void postShowSuggestion() {
        // Runs one second later. It inserts the row only when the adapter exists and the first
        // item is not already a suggestion, so repeated posts leave just one at the top.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expandableHelper.getAdapter() != null) {
                    if (expandableHelper.getItems().size() > 0) {
                        if (!(expandableHelper.getItems().get(0) instanceof SuggestionEmpterModel))
                            insertSuggestionAtTop();
                    } else {
                        insertSuggestionAtTop();
                    }
                }
            }
        },1000);
    }


    /**
     * 刷新借贷头部数据
     *
     */
    private void refreshHeadView() {
        //设置数据
        if(borrowingBill!=null){
            double jieru=borrowingBill.getBenjin();//借入
            double haikuan=borrowingBill.getAmount();//还款
            // Only the part of the paid amount above the principal counts as extra, and it is
            // clamped at zero. For example, principal 1000 with amount 1200 gives 200, while
            // amount 800 gives 0.
            haikuan=(haikuan-jieru<0)?0:haikuan-jieru;
            // The middle figure is that extra plus the recorded interest. For example, 200 plus
            // interest 50 shows 250.
            double lixi=haikuan+borrowingBill.getLixi();//利息
            boolean jieru_type=borrowingBill.isJieru();
            // The same three header cells are relabelled by direction: borrowed-in uses the
            // borrow-in, interest-expense and repayment strings, and lent-out uses the lend-out,
            // interest-income and collection strings.
            if(jieru_type){
                getView().getLayoutCostIncomeView().getMapView().get("jiechu_jieru").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_left_jieru), jieru);
                getView().getLayoutCostIncomeView().getMapView().get("lixishouru_lixizhichu").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_mid_lixizhichu), lixi);
                getView().getLayoutCostIncomeView().getMapView().get("shoukuan_haikuan").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_right_haikuan), borrowingBill.getAmount());
            }else{
                getView().getLayoutCostIncomeView().getMapView().get("jiechu_jieru").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_left_jiechu), jieru);
                getView().getLayoutCostIncomeView().getMapView().get("lixishouru_lixizhichu").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_mid_lixishouru), lixi);
                getView().getLayoutCostIncomeView().getMapView().get("shoukuan_haikuan").setBorrowingTxt(getView().getThisActivity().getString(R.string.borrowing_top_right_shoukuan), borrowingBill.getAmount());
            }
        }

    }

    /**
     * 加载更多数据显示
     */
    @SuppressLint("StaticFieldLeak")
    public void loadMoreBills() {
        if (PresenterController.getInstance().getSheetId() > 0) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPostExecute(Boolean noMore) {
                    onLoaded(noMore);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return loadBills(params);
                }

                protected Boolean loadBills(Void... params) {

                    UserBillService service = UserBillService.getInstance();
                    // Passes the model's current lower day bound, so the query continues from
                    // where the model's paging stands, and appends the result instead of replacing
                    // it.
                    LinkedHashMap<SectionUserBill, List<UserBill>> map = service.getDailyBillsPaged(
                            0, 0, getViewModel().getApiday(), getViewModel().getMinday(), getBorrowingId());
                    getViewModel().addBillMap(map);
                    // A page with fewer day sections than apiday means the database has no more,
                    // so the footer is set to end.
                    return (map.size() < getViewModel().getApiday()) ? true : false;

                }

                protected void onLoaded(Boolean noMore) {
                    Log.d("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    swipeRefreshLayout.setRefreshing(false);
                    if (noMore) {
                        recyclerView.setEnd();
                    } else {
                        recyclerView.setLoading();
                    }
                    refreshBillList();

                }

            }.execute();
        }
    }


    /**
     * Stores the record and titles the toolbar with the member name, using the borrow-from or
     * borrow-to format. A null argument leaves both the previous record and the title unchanged.
     */
    public void setBorrowingBill(BorrowingBillClass borrowingBill){
        if(borrowingBill!=null){
            this.borrowingBill=borrowingBill;
            String name=borrowingBill.getMemberName();
            String title="";
            if(borrowingBill.isJieru()){
                title=String.format(getView().getThisActivity().getString(R.string.format_borrow_from), name);
            }else{
                title=String.format(getView().getThisActivity().getString(R.string.format_borrow_to),name);
            }
            getView().setToolBarTitle(title);
        }
    }

    @Override
    public void itemClicked(UserBill ub) {
        openBillDetails(ub);
    }

    @Override
    public void itemLongClicked(final UserBill ub) {
        // Only bills with no owner uid, or owned by the logged-in user, open the menu;
        // long-presses on other users' bills do nothing.
        if (ub.getUid() == null || ub.getUid().longValue() == UserInfoUtil.getInstance().getUid()) {
            if(alterDialogBuilder==null) {
                alterDialogBuilder = new MaterialDialog.Builder(getView().getThisActivity())
                        .title("请选择")
                        .items(R.array.items_alter_and_delte)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // Only the first menu entry does anything: it deletes the bill and
                                // posts event code 5. Every other position is ignored.
                                switch (position) {
                                    default:
                                        break;
                                    case 0:
                                        //直接删除item数据
                                        deleteBill(ub);
                                        EventBus.getDefault().post(new EventCenter(5));
                                        break;
                                }
                            }
                        });
                alterDialogBuilder
                        .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        alterDialogBuilder = null;
                    }
                });
            }

        }
    }

    /**
     * 删除user_bill，记录
     *
     * @param ub
     */
    private void deleteBill(UserBill ub) {
        UserBillDb ubd = new UserBillDb().assignment(ub);
        // The deletion itself runs in TaskService through a task event built with type -2. The
        // list row is removed later, when the delete event (code 17) comes back through
        // onEventMainThread.
        TaskBillEvent task = new TaskBillEvent(ubd, -2);
        Intent service = new Intent(getView().getThisActivity(), TaskService.class);
        service.putExtra("task_type", task);
        getView().getThisActivity().startService(service);

        //刷新widget形象
        WidgetHelper.getInstance().refreshWidget();
    }

    /**
     * 进入账单详情界面
     * 编辑账单详情
     *
     * @param ub
     */
    private void openBillDetails(UserBill ub) {
        HashMap<String, Object> extras = new HashMap<>();
        VUserBill vub = new VUserBill().assignment(ub);
        // Operate type -1 opens an existing bill; addBorrowingBill uses 0 for a new one.
        extras.put("bill_operate_type", -1);
        extras.put("RespText2Bill", vub);
        extras.put("Example_new",ub.isExample());
        IntentUtil.start(getView().getThisActivity(), BillDetailsActivity.class, extras);
    }

    /**
     * Opens the bill editor with a new bill prefilled with this borrowing's child id, the sheet,
     * the member name and the current adjusted time.
     */
    public void addBorrowingBill(){
        VUserBill vub=new VUserBill();
        vub.user_sheet_child_id.set(borrowingBill.getId());
        vub.user_sheet_id.set(getSheetId());
        vub.user_member.set(borrowingBill.getMemberName());
        vub.transformTime(DateHelper.getAdjustedTimeMillis(true));//设置默认时间
        BillHelper.normalizeBill(vub);

        // The category is found from the borrowing's background icon code. The is_income extra is
        // added only when a category matches, so the editor gets no income flag otherwise.
        UserSheetCatalogDb category = BillHelper.findCatalogByIconCode(getSheetId(), borrowingBill.getBg_image());
        Intent i = new Intent(getView().getThisActivity(), BillDetailsActivity.class);
        i.putExtra("bill_operate_type", 0);
        if(category!=null) {
            boolean isIncome = BillHelper.isIncome(category);
            i.putExtra("is_income", isIncome);
        }
        i.putExtra("RespText2Bill", vub);
        getView().getThisActivity().startActivity(i);
    }

    @Override
    public void onLoadMore() {
        //加载更多数据
        loadMoreBills();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onRefresh() {

        // Without a logged-in uid (zero or below) only a toast is shown; otherwise a sync task of
        // type 2 is started for the current sheet.
        if (UserInfoUtil.getInstance().getUid() <= 0) {
            //提示需要登录
            ToastWjz.getInstance().showBottomToast(getView().getThisActivity().getString(R.string.login_to_upload_service_cloud));
        } else {
                //刷新触发同步更新数据操作
            List<Long> sheetIds=new ArrayList<>();
            sheetIds.add(getSheetId());
                IntentUtil.start(getView().getThisActivity(), new TaskSynEvent(2,sheetIds));
        }
        // Runs whether or not a sync started. It does no work in the background and exists only to
        // stop the refresh spinner on the UI thread once it finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                onLoaded(aVoid);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return loadBills(params);
            }

            protected Void loadBills(Void... params) {
                return null;
            }

            protected void onLoaded(Void aVoid) {
                super.onPostExecute(aVoid);
                swipeRefreshLayout.setRefreshing(false);
            }

        }.execute();

    }

    /**
     * Returns 0 when no record is set; the bill query and deleteBorrowingBill use that value as
     * "no borrowing".
     */
    public long getBorrowingId(){
        return  (borrowingBill!=null)?borrowingBill.getId():0;
    }


    @Override
    public void synCompleted(RespTBase<RespSyncData> resp, int opType, int whatType) {
        // A sync that returned no data leaves the list as it is.
        if (resp != null && resp.getData() != null) {
            //重新刷新界面
            reloadBillsFromDb();
        }
    }


    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter event) {


        switch (event.getEventCode()) {
            case 4:
                //添加账单记录
                UserBill ub = ((RespBillAdd)event.getData()).getData();
                // The record's totals are updated before refreshHeadView, so the header shows the
                // new bill's amount.
                addBillToBorrowing(ub);
                getViewModel().addDataForBill(ub);
                refreshBillList();
                refreshHeadView();
                break;
            case 6:
                //修改账单记录
                 ub = ((RespBillAdd)event.getData()).getData();
                onBillAltered(ub);
                refreshHeadView();
                break;
            case 17:
                //删除账单记录
                Long billId = (Long)event.getData();
                // onBillDeleted takes the bill out of the model and subtracts it from the totals
                // before the header is redrawn.
                onBillDeleted(billId);
                refreshHeadView();
                break;
            default:

        }
    }

    protected void onBillDeleted(Long billId){

        // The model returns the removed bill; if none matched, subtractBillFromBorrowing gets null
        // and leaves the totals unchanged.
        UserBill ub = getViewModel().deleteUserBillByBillId(billId);
        refreshBillList();
        subtractBillFromBorrowing(ub);

    }

    /**
     * 从借贷中减记相应金额
     * @param ub
     */
    private void subtractBillFromBorrowing(UserBill ub){

        if(ub!=null&&ub.getCatelog1()!=null){
            int catalog_id= (int) ub.getCatelog1().longValue();
            double cash=ub.getCash();
            // Catalog ids come in pairs mapped to one field each: 82 and 85 change principal, 83
            // and 86 change interest, 84 and 87 change the amount. Any other id leaves the record
            // untouched.
            switch (catalog_id){
                case 82:
                case 85:
                    borrowingBill.setBenjin(borrowingBill.getBenjin()-cash);
                    break;
                case 83:
                case 86:
                    borrowingBill.setLixi(borrowingBill.getLixi()-cash);
                    break;
                case 84:
                case 87:
                    borrowingBill.setAmount(borrowingBill.getAmount()-cash);
                    break;
            }
        }
    }

    /**
     * 向借贷中添加相应金额
     * @param ub
     */
    private void addBillToBorrowing(UserBill ub){

        if(ub!=null&&ub.getCatelog1()!=null){
            int catalog_id= (int) ub.getCatelog1().longValue();
            double cash=ub.getCash();
            // Mirrors subtractBillFromBorrowing with the same id pairs, so adding and then
            // deleting one bill returns the totals to their previous values.
            switch (catalog_id){
                case 82:
                case 85:
                    borrowingBill.setBenjin(borrowingBill.getBenjin()+cash);
                    break;
                case 83:
                case 86:
                    borrowingBill.setLixi(borrowingBill.getLixi()+cash);
                    break;
                case 84:
                case 87:
                    borrowingBill.setAmount(borrowingBill.getAmount()+cash);
                    break;
            }
        }
    }

    /**
     * Swaps the model's stored bill for the edited one. The old bill's cash is taken off and the
     * new bill's cash is added, so a change of category moves the money between fields. For
     * example, an old 100 under 82 edited to 150 under 83 lowers principal by 100 and raises
     * interest by 150. Nothing changes when the model had no earlier copy.
     */
    protected void onBillAltered(UserBill ub){

        if (ub != null) {
            UserBill oldUb=getViewModel().alterDataForBill(ub);
            refreshBillList();
            if(oldUb!=null) {
                subtractBillFromBorrowing(oldUb);
                addBillToBorrowing(ub);
            }
        }

    }

    /**
     * Marks the borrowing's child sheet as finished (value 1), posts event code 5 and closes the
     * screen. It does nothing while no record is set.
     */
    public void deleteBorrowingBill(){//更新子表状态为结束


        if(getBorrowingId()!=0){
            UserSheetChildService.getInstance().updateFinished(getBorrowingId(), 1);
            EventBus.getDefault().post(new EventCenter(5));
            getView().getThisActivity().finish();
        }

    }

    @Override
    protected void displayAdvice(BudgetAdviceDb ba, ILightClickListener listener) {
        // New advice sets the pending flag so the next list refresh can post the suggestion row
        // again.
        suggestionPending = true;
        expandableHelper.setBudgetAdvice(ba);
        expandableHelper.setLightClickListener(listener);
    }

    @Override
    protected void onAdvicesChanged() {
        // Can run before setupTimer has built the helper, hence the null check.
        if(expandableHelper!=null)
        expandableHelper.removeSuggestion();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    protected void openAdviceUrl(BudgetAdviceDb bad) {
        super.openAdviceUrl(bad);

    }


}
