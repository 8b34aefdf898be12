/*
 * Presents the bill home page for the main book, or for a travel or investment sub-book picked
 * from launch extras, and sets the navigation bar menus and title to match. When the list reports
 * scroll state 0, the static scroll handler finds the first visible bill or section. loadMonthStat
 * then serves that month's cost and income from the BillModel's month map, or sums them on a
 * background task, before showMonthStat refreshes the header. A guide bitmask shared with
 * viewEvent lets the no-network guide appear only while the network bit is the sole bit set.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.expandadapter.ItemClickListener;
import com.selravo.wjz.adapter.expandadapter.SectionedExpandableLayoutHelper;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.logic.ImmerseGuideManager;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.view.HomeChartEmpterModel;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.model.BillModel;
import com.selravo.wjz.mvp.model.HomePageModel;
import com.selravo.wjz.mvp.view.HomePageView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DrawableUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class BillPresenter extends HomePagePresenter implements
        OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecordLayoutManager recordLayoutManager;
    private ImmerseGuideManager immerseGuideManager;
    /**
     * Read by the static scroll handler to map a list position to its bill or section item, and
     * null-checked before each use.
     */
    SectionedExpandableLayoutHelper sectionHelper;

    /**
     * Bit 1 marks a pending no-network guide and bit 4 marks that another guide view is showing;
     * both are combined in guideFlags.
     */
    private final int flagNetworkGuide = 1;
    private final int flagMiddle = 0x2;
    private final int flagViewGuide = 0x4;

    /**
     * showGuideIfNeeded needs this to equal exactly 1. For example, 1|4 = 5 blocks the guide until
     * hide() clears bit 4 and leaves 1.
     */
    private int guideFlags = 0;
    private ViewEvent viewEvent = new ViewEvent() {
        @Override
        public void show() {
            guideFlags |= flagViewGuide;
            // While the record layout is in immerse-guide mode, an immerse overlay still attached
            // to the window's decor view is removed and the reference cleared, so later calls skip
            // it.
            if(recordLayoutManager.isImmerseGuide() && immerseGuideManager!= null
                    &&immerseGuideManager.getView().getParent() != null){
                ((FrameLayout)getActivity2().getWindow().getDecorView()).removeView(immerseGuideManager.getView());
                immerseGuideManager = null;
            }
        }

        @Override
        public void hide() {
            // In immerse-guide mode the bit stays set. Otherwise XOR flips bit 4, clearing it
            // after show() set it, and a network guide waiting on it is tried again.
            if(!recordLayoutManager.isImmerseGuide()) {
                guideFlags ^= flagViewGuide;
                showGuideIfNeeded();
            }
        }
    };
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void itemClicked(UserBill bill) {

        }

        @Override
        public void itemLongClicked(UserBill bill) {

        }
    };

    @Override
    protected HomePageModel createModel() {
        // Every cast of getViewModel() to BillModel in this class relies on this returning a
        // BillModel.
        return createBillModel();
    }

    public BillPresenter(HomePageView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int flags) {
        super.onNavigationBarChanged(bar, flags);
        //子账本
        if (((BillModel) getViewModel()).getTravelmodel() != null) {
            bar.setMenus(new int[]{R.menu.menu_travel_child});
            //标题文字
            bar.setTitle(((BillModel) getViewModel()).getTravelmodel().getName());
            //子账本编辑按钮可见性判断
            if (((BillModel) getViewModel()).getTravelmodel().getUid() != UserInfoUtil.getInstance().getUid()) {
                bar.findMenuItem(R.id.action_travel_modify).setVisible(false);
            }
        } else if (((BillModel) getViewModel()).getInvestmentmodel() != null) {
            bar.setMenus(new int[]{R.menu.menu_investmentmodel_child});
            //标题文字
            bar.setTitle(((BillModel) getViewModel()).getInvestmentmodel().getName());
        } else //正常主页面
        {
            bar.setMenus(new int[]{R.menu.menu_search});
        }
    }

    @Override
    public void onThemeChanged(long changedTime, @ColorInt int colorPrimary, @ColorInt int colorPrimaryDark) {
        // Builds a circular background from the dark and primary colors; it is skipped when the
        // view has no speech button.
        ThemeMenager.ThemeCircleBackgroundDrawable bg = ThemeMenager.circleBackground(colorPrimaryDark, colorPrimary);

        View v = ((HomePageView) getView()).getView(R.id.tav_press_speech);
        if (v != null) {
            DrawableUtil.setViewBackground(v, bg);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCurrencyChanged() {

    }

    /**
     * Recomputes the current month for the new start day i, then clears the month map so stats
     * cached with the old cycle boundaries are summed again by loadMonthStat.
     */
    @Override
    protected void onBeginOfMonthChanged(int i) {
        ((BillModel) getViewModel()).setThisMonth(DateHelper.getThisMonth(DateHelper.getAdjustedTimeMillis(true),
                i));
        ((BillModel) getViewModel()).getMonthMap().clear();
    }

    // Once scrolling stops, shows the month stats of the first visible bill
    static void onScrollStateChanged(BillPresenter presenter, int state) {
        // Only state 0 triggers a lookup; any exception, such as from an out-of-range position, is
        // printed and ignored.
        if (state == 0) {
            try {
                RecyclerViewWithFooter rv = presenter.getRecyclerView();
                RecyclerView.LayoutManager lm =rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int pos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    if (presenter.sectionHelper != null && presenter.sectionHelper.getItems().size() > 0) {
                        Object item = presenter.sectionHelper.getItems().get(pos);
                        if (item == null) {
                            return;
                        }

                        // A chart placeholder at the top carries no date, so the item at index 1
                        // is used instead when one exists.
                        if (item instanceof HomeChartEmpterModel && presenter.sectionHelper != null
                                && presenter.sectionHelper.getItems().size() > 1) {
                            item = presenter.sectionHelper.getItems().get(1);
                            if (item == null) {
                                return;
                            }
                        }

                        // Section headers give their date as a yyyyMMdd string that is parsed to
                        // millis, while bill rows give their cash time directly.
                        if (item instanceof SectionUserBill) {
                            presenter.loadMonthStat(DateHelper.parseToMillis(((SectionUserBill) item).getClientSelfUserDate(), "yyyyMMdd"));
                        }else if(item instanceof UserBill){
                            presenter.loadMonthStat(((UserBill) item).getCash_time());
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onFuseFinished() {

    }

    @Override
    protected void onSyncData(RespSyncData respSyncData) {

    }

    @Override
    protected void initBillQueryReq() {
        // After the base request is set up, the investment and travel sub-book extras are read. A
        // missing extra stays null, which selects the main-page menu in onNavigationBarChanged.
        super.initBillQueryReq();
        ((BillModel) getViewModel()).setInvestmentmodel((InvestmentCostIncomeClass) getExtra("User_sheet_child_invsettemt", null));
        ((BillModel) getViewModel()).setTravelmodel((TravelSheetChildModel) getExtra("User_sheet_child_obj", null));
    }

    protected BillModel createBillModel() {
        return new BillModel();
    }

    protected RecyclerViewWithFooter getRecyclerView() {
        // The scroll handler relies on the swipe_target view being a RecyclerViewWithFooter.
        return (RecyclerViewWithFooter) ((HomePageView) getView()).getView(R.id.swipe_target);
    }

    @Override
    protected View getHeaderView() {
        return ((HomePageView) getView()).getView(R.id.ll_bottom);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_page_bill_section_list;
    }

    private void loadMonthStat(final long timeInMillions) {
        // A non-positive time, such as 0, falls back to the adjusted current time.
        final long monthTime = timeInMillions <= 0 ? DateHelper.getAdjustedTimeMillis(true) : timeInMillions;
        final String monthKey = DateHelper.getMonthKey(monthTime);
        // Stats cached under the month key are shown at once; on a miss they are summed on a
        // background task.
        RespMonthStatClass src = ((BillModel) getViewModel()).getRespMonthStatClass(monthKey);
        if (src != null) {
            showMonthStat(monthKey, src);
        } else {
            new AsyncTask<Void, Void, RespMonthStatClass>() {
                @Override
                protected RespMonthStatClass doInBackground(Void... voids) {
                    RespMonthStatClass monthStat = new RespMonthStatClass();
                    // Sums cost (true) and income (false) for the current sub-book between the
                    // month start and the cycle end, then caches the result under monthKey so
                    // later scrolls into this month skip the query.
                    long begin = DateHelper.getMonthStartMillis(monthTime);
                    long end = DateHelper.getCycleEndMillis(monthTime);
                    monthStat.setCost(UserBillService.getInstance().sumCashByFilter(((BillModel) getViewModel()).getUserSheetChildId(), begin, end, true));
                    monthStat.setIncome(UserBillService.getInstance().sumCashByFilter(((BillModel) getViewModel()).getUserSheetChildId(), begin, end, false));
                    monthStat.setMonth(monthKey);
                    ((BillModel) getViewModel()).putMonthMap(monthKey, monthStat);
                    return monthStat;
                }

                @Override
                protected void onPostExecute(RespMonthStatClass rmsc) {
                    super.onPostExecute(rmsc);
                    // Runs on the UI thread, so the header views are updated there.
                    showMonthStat(monthKey, rmsc);
                }
            }.execute();
        }
    }

    private void showMonthStat(String monthKey, RespMonthStatClass monthStat) {
        // Null stats leave the header unchanged. Otherwise the shown month is recorded first, then
        // the cost, income and budget views are refreshed for it.
        if (monthStat != null) {
            ((BillModel) getViewModel()).setShowMonth(monthKey);
            updateMonthCost(monthKey);
            updateMonthIncome(monthKey);
            updateBudgetLayout(monthKey);
            updateBudgetWithCost(monthKey);
        }
    }

    private boolean checkExampleTravel(boolean showToast) {
        boolean isPrompt = false;
        // Returns true only when the travel sub-book is marked as an example, showing the example
        // toast first when showToast is set.
        if (null != ((BillModel) getViewModel()).getTravelmodel() && ((BillModel) getViewModel()).getTravelmodel().isExample()) {
            if (showToast) {
                getActivity2().showToast(getActivity2().getString(R.string.text_is_example_new));
            }

            isPrompt = true;
        } else {
            if (null != ((BillModel) getViewModel()).getTravelmodel() && ((BillModel) getViewModel()).getTravelmodel().isExample()) {
                if (showToast) {
                    getActivity2().showToast(getActivity2().getString(R.string.text_is_example_new));
                }
            }
        }
        return isPrompt;
    }

    final boolean checkNetworkAndGuide() {
        // A network type of -1 counts as offline. The method returns true only if the no-network
        // guide was actually shown, so callers can fall back to another guide.
        if (NetworkUtil.getNetworkType(getActivity2()) == -1) {
            guideFlags |= flagNetworkGuide;

            return showGuideIfNeeded();
        }

        return false;
    }

    private boolean showGuideIfNeeded() {
        //显示首页无网络提示
        if (guideFlags == flagNetworkGuide && !((AccountFragment) getView()).isHidden()) {
            guideFlags ^= flagNetworkGuide;
            if (!checkExampleTravel(false)) {
                return GuideHelper.showNoNetworkGuide(getActivity2(), ((HomePageView) getView()).getView(R.id.iv_handwork));
            }
        }

        return false;
    }

    final boolean showBottomGuide() {
        // Anchors the daily bill guide to the ll_bottom view returned by getHeaderView.
        View view = getHeaderView();
        return GuideHelper.showDailyBillGuide(getActivity2(), view);
    }
}
