/*
 * Shows the bill categories as a ViewPager of draggable grids: an expense page built from the
 * model's cash map and an income page built from its income map, each added only when its map is
 * non-empty. loadCatelogs asks the model to prepare data; its callback either rebuilds the pages
 * and adapter or refreshes the existing layouts, then sizes the pager to lineCount rows of
 * itemHeight and reports the expanded height to the view. Sync completion and category-change
 * callbacks either call loadCatelogs again or refresh a single page. Drag reorders are saved
 * through the model and start a sync task. The dragContainers list is shared by page selection,
 * the add/delete handlers and the guide logic, which treat index 0 as expense and the last index
 * as income.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.BillCatelogsModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.ui.base.IDragContainer;
import com.selravo.wjz.ui.base.IViewPager;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.ItemDragView;
import com.selravo.wjz.ui.view.ItemDragViewLayout;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillCatelogsPresenter extends BasePresenter<BillDetailsActivityView,BillCatelogsModel> implements PresenterController.SynStateListener,PresenterController.UserSheetCatelogChangeListener {

    /**
     * Row count delivered by the model's init callback; multiplied by itemHeight to size both the
     * pager and every page layout.
     */
    private int lineCount;

    /**
     * Pixel height of one grid row, read once in the constructor from the 80dp dimension.
     */
    private int itemHeight;

    /**
     * Cached display width; 0 means not read yet, and getScreenWidth fills it on first use.
     */
    private int screenWidth;

    /**
     * Pager height plus 25dp, recomputed on every load; returned by getExpandViewHeight and also
     * pushed to the view.
     */
    private int expandViewHeight;

    /**
     * One container per non-empty map, expense added before income; the whole list is replaced on
     * each rebuild.
     */
    private List<IDragContainer<ItemDragViewLayout>> dragContainers;

    /**
     * When true, showDragGuide moves the pager to page 1 after a rebuild.
     */
    private boolean selectIncomeTab;

    /**
     * External listener; layoutItemClickListener forwards clicks to it with a null first argument
     * and position -1.
     */
    private OnItemClickListener<VUserSheetCatelog> itemClickListener;

    private OnViewPagerPageSelectedListener pageSelectedListener;

    @Override
    protected Base getActivity2() {
        return getActivity();
    }

    /**
     * Message 1000 carries an ItemDragView whose icon is a candidate anchor for the sort guide.
     * Once GuideHelper reports the guide shown, pending 1000 messages posted for other pages are
     * removed so it appears once. The layout listener is removed either way, so later layouts do
     * not post again.
     */
    @SuppressLint("HandlerLeak")
    private Handler guideHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    ItemDragView itemDragView = (ItemDragView) msg.obj;
                    if (itemDragView != null) {
                        View iconView = itemDragView.getIconView();
                        if (GuideHelper.showSortCatelogGuide(getActivity(), iconView)) {
                            guideHandler.removeMessages(1000);
                        }
                        itemDragView.removeGlobalLayoutListener();
                    }
                    break;
            }
        }
    };

    /**
     * Dragging needs a current sheet, a logged-in user, a sheet template id other than 6, and a
     * sheet uid equal to the logged-in uid. The same check decides whether showDragGuide runs.
     */
    private ItemDragViewLayout.ItemDraggablePolicy draggablePolicy = new ItemDragViewLayout.ItemDraggablePolicy() {

        @Override
        public boolean canItemDraggable() {
            UserSheetDb currentSheet = PresenterController.getInstance().getCurrentSheet();
            return currentSheet != null && UserInfoUtil.getInstance().ifLogin()
                    && currentSheet.getSheet_templete_id() != 6 && currentSheet.getUid() == (UserInfoUtil.getInstance().getUid());
        }
    };

    /**
     * The model must be set before loadCatelogs, which calls getModel. itemHeight must be read
     * before the load callback multiplies it by lineCount, and selectIncomeTab must be set before
     * the rebuild path reads it in showDragGuide.
     */
    public BillCatelogsPresenter(BillDetailsActivityView v, BillCatelogsModel m, OnItemClickListener<VUserSheetCatelog> itemClickListener, boolean selectIncomeTab) {
        super(v);
        this.selectIncomeTab = selectIncomeTab;
        setViewModel(m);
        this.itemClickListener = itemClickListener;
        itemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        loadCatelogs();
    }

    public int getExpandViewHeight() {
        return expandViewHeight;
    }

    /**
     * Forwards only non-null VUserSheetCatelog data, and only when an external listener exists;
     * any other click is dropped.
     */
    ItemDragViewLayout.OnItemClickListener layoutItemClickListener = new ItemDragViewLayout.OnItemClickListener() {
        @Override
        public void onItemClick(View item, Object data) {
            if (data != null && (data instanceof VUserSheetCatelog) && itemClickListener != null) {
                itemClickListener.onItemClick(null, item, (VUserSheetCatelog) data, -1);
            }
        }
    };

    /**
     * Reads widthPixels on the first call and returns the cached value after that; a width of 0
     * would be read again on every call.
     */
    public int getScreenWidth() {
        if (screenWidth > 0) {
            return screenWidth;
        } else {
            screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            return screenWidth;
        }
    }

    /**
     * Reloads only when both maps hold fewer than two entries. For example, cash 1 and income 0
     * reloads, while cash 5 and income 0 does not. The sync arguments are not used.
     */
    @Override
    public void synCompleted(RespTBase<RespSyncData> data, int syncType, int syncResultType) {
        if (getModel().getCashMap().size() < 2 && getModel().getIncomeMap().size() < 2) {
            loadCatelogs();
        }
    }

    /**
     * Each swap reorders the expense entries in the model and returns the rows it changed. When
     * the drag finishes, those rows are written to the database, and a sync task starts only if
     * the list is non-empty.
     */
    private ItemDragViewLayout.OnItemPositionChangedListener cashPositionListener = new ItemDragViewLayout.OnItemPositionChangedListener() {
        @Override
        public List<UserSheetCatalogDb> onItemPositionSwap(int fromPos, int toPos) {
            return getModel().swapCashSortOrder(fromPos, toPos);
        }

        @Override
        public void onItemPositionChangeFinish(List<UserSheetCatalogDb> modifies) {
            getModel().updateCatelogDb(modifies);
            if (modifies != null && modifies.size() > 0) {
                sendCatelogSyncEvent();
            }
        }
    };

    /**
     * Same flow as the expense listener, but it reorders income entries.
     */
    private ItemDragViewLayout.OnItemPositionChangedListener incomePositionListener = new ItemDragViewLayout.OnItemPositionChangedListener() {
        @Override
        public List<UserSheetCatalogDb> onItemPositionSwap(int fromPos, int toPos) {
            return getModel().swapIncomeSortOrder(fromPos, toPos);
        }

        @Override
        public void onItemPositionChangeFinish(List<UserSheetCatalogDb> modifies) {
            getModel().updateCatelogDb(modifies);
            if (modifies != null && modifies.size() > 0) {
                sendCatelogSyncEvent();
            }
        }
    };

    /**
     * Builds a sync event of type 7. The latest-updated value for the sheet is always included.
     * The catalog list and sheet id are added only when unsynced catalogs exist, and the event is
     * then handed to IntentUtil to start the sync task.
     */
    private void sendCatelogSyncEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_sheet_catalog_max_updated", UserSheetCatalogService.getInstance().getLatestUpdated(getSheetId()));
        List<UserSheetCatalogDb> list = UserSheetCatalogService.getInstance().listUnsyncedCatalogs(getSheetId());
        if (list != null && list.size() > 0) {
            map.put("user_sheet_catalog_list", list);
            map.put("user_sheet_id", getSheetId());
        }
        TaskSynEvent synEvent = new TaskSynEvent(map, 7);
        IntentUtil.startSyncTask(getActivity(), synEvent);
    }

    private void loadCatelogs() {
        // The callback casts its result to Integer, so the model must deliver the row count as an
        // Integer.
        getModel().initDataFinish(new TaskFinish() {
            @Override
            public void finish(Object result) {
                lineCount = ((Integer) result).intValue();
                LogUtil.tag(tag).i("==> mLine:" + lineCount);
                ViewPager pager = (ViewPager) getView().getView(R.id.vp_catelog);
                // A rebuild happens when there is no adapter yet, no containers, or fewer
                // containers than non-empty maps. Pages are added
                // only for non-empty maps, so the income page can end up at index 0 when the
                // expense map is empty.
                if (pager.getAdapter() == null || dragContainers == null || dragContainers.size() <= 0
                        || dragContainers.size() < nonEmptyPageCount()) {
                    // Rebuild path: a fresh list is filled with the expense page first and the
                    // income page second, so indexes match the reuse path and the add/delete
                    // handlers.
                    dragContainers = new ArrayList<>();
                    if (getModel().getCashMap().size() > 0) {
                        ItemDragViewLayout layout = createLayout(getScreenWidth());
                        layout.setPageData(getModel().getCashMap());
                        layout.setMaxLines(lineCount);
                        // Five columns per row on each page.
                        layout.setMaxColumns(5);
                        layout.setItemHeight(itemHeight);
                        layout.buildItemViews();
                        layout.setItemDraggablePolicy(draggablePolicy);
                        layout.setOnItemClickListener(layoutItemClickListener);
                        layout.setOnItemPositionChangedListener(cashPositionListener);
                        dragContainers.add(layout.createDragContainer());
                    }
                    if (getModel().getIncomeMap().size() > 0) {
                        ItemDragViewLayout layout = createLayout(getScreenWidth());
                        layout.setPageData(getModel().getIncomeMap());
                        layout.setMaxLines(lineCount);
                        layout.setMaxColumns(5);
                        layout.setItemHeight(itemHeight);
                        layout.buildItemViews();
                        layout.setItemDraggablePolicy(draggablePolicy);
                        layout.setOnItemClickListener(layoutItemClickListener);
                        layout.setOnItemPositionChangedListener(incomePositionListener);
                        dragContainers.add(layout.createDragContainer());
                    }
                    // The indicator starts out bound to the first page; onPageSelected rebinds it
                    // whenever the page changes.
                    if (dragContainers.size() > 0) {
                        IViewPager<ItemDragViewLayout> dragView = dragContainers.get(0).getProxyView();
                        setupIndicator(dragView);
                    }
                    MyDirectionPagerAdapter<IDragContainer<ItemDragViewLayout>> myDirectionPagerAdapter = new
                            MyDirectionPagerAdapter<IDragContainer<ItemDragViewLayout>>(dragContainers);
                    // Old page views are removed before the new adapter attaches. The page
                    // listener is removed before it is added, so repeated rebuilds do not register
                    // it twice.
                    pager.removeAllViews();
                    pager.removeOnPageChangeListener(pageChangeListener);
                    pager.addOnPageChangeListener(pageChangeListener);
                    pager.setAdapter(myDirectionPagerAdapter);
                    // Runs after setAdapter so the pager already has pages when showDragGuide
                    // calls setCurrentItem.
                    showDragGuide();

                } else {
                    // Reuse path. It assumes index 0 is expense and the last index is income.
                    if (getModel().getCashMap().size() > 0 && dragContainers.get(0).getProxyView() instanceof ItemDragViewLayout) {
                        // The new line count and a layout request are applied before the new data
                        // and item rebuild, so the refreshed grid uses the new row count.
                        ItemDragViewLayout layout = (ItemDragViewLayout) dragContainers.get(0).getProxyView();
                        layout.setMaxLines(lineCount);
                        layout.requestLayout();
                        layout.setPageData(getModel().getCashMap());
                        layout.buildItemViews();
                    }
                    if (getModel().getIncomeMap().size() > 0 && dragContainers.get(dragContainers.size() - 1).getProxyView() instanceof ItemDragViewLayout) {
                        ItemDragViewLayout layout = (ItemDragViewLayout) dragContainers.get(dragContainers.size() - 1).getProxyView();
                        layout.setMaxLines(lineCount);
                        layout.requestLayout();
                        layout.setPageData(getModel().getIncomeMap());
                        layout.buildItemViews();
                    }
                }
                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                // For example, lineCount 2 with itemHeight 240px gives a 480px pager, and
                // expandViewHeight then adds 25dp on top.
                layoutParams.height = lineCount * itemHeight;
                // 展开时 pager的高度＋25dp
                expandViewHeight = layoutParams.height + getActivity().getResources().getDimensionPixelSize(R.dimen.twenty_five_dp);
                pager.setLayoutParams(layoutParams);
                // The view receives the same value that getExpandViewHeight returns.
                getView().setExpandViewHeight(expandViewHeight);
            }
        }, 0);
    }

    /**
     * After an optional switch to page 1, the first child of each page is checked. If it holds a
     * catalog whose icon code is neither -1001 nor -1000, a global layout listener waits for its
     * icon to be visible, sized and at non-negative screen coordinates, then posts message 1000
     * with an 800 ms delay.
     */
    private void showDragGuide() {
        ViewPager viewPager = (ViewPager) getView().getView(R.id.vp_catelog);
        if (selectIncomeTab) {
            viewPager.setCurrentItem(1);
        }
        if (draggablePolicy.canItemDraggable()) {
            //showGuide参数二，第一个itemDragview的ivIcon
            if (dragContainers.size() > 0) {
                for (int i = 0; i < dragContainers.size(); i++) {
                    View v = dragContainers.get(i).getProxyViewChildAt(0);
                    if (v instanceof ItemDragView) {
                        final ItemDragView itemDragView = (ItemDragView) v;
                        VUserSheetCatelog catelog = (VUserSheetCatelog) itemDragView.getDATA();
                        if (catelog != null && !"-1001".equals(catelog.getIcon_code())
                                && !"-1000".equals(catelog.getIcon_code())) {
                            final View iconView = ((ItemDragView) v).getIconView();
                            itemDragView.setOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (iconView != null && iconView.getVisibility() == View.VISIBLE &&
                                            iconView.getWidth() != 0 && iconView.getHeight() != 0) {
                                        int[] location = new int[2];
                                        iconView.getLocationOnScreen(location);
                                        // An icon with a negative screen coordinate is skipped; a
                                        // later layout pass can still post the message.
                                        if (location[0] >= 0 && location[1] >= 0) {
                                            Message message = Message.obtain();
                                            message.what = 1000;
                                            message.obj = itemDragView;
                                            // Several pages may each post a message. The handler
                                            // removes the rest once one of them shows the guide.
                                            guideHandler.sendMessageDelayed(message, 800);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes the fractional offset (0 to 1), not pixels, and only while the pager is
            // actually moving.
            if (positionOffsetPixels != 0) {
                getView().setTranslationX(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The position indexes dragContainers directly, so the pages and this list must stay
            // in the same order.
            IViewPager<ItemDragViewLayout> proxyView = dragContainers.get(position).getProxyView();
            setupIndicator(proxyView);
            float translateX = 0;
            // Position 1 gets income styling and moves the v_scroll marker to tv_income's left
            // edge; every other position gets cash styling and moves it to tv_cash.
            if (position == 1) {
                getView().setCategoryStyle(Color.WHITE, ThemeMenager.themeColor(), true);
                translateX = getView().getView(R.id.tv_income).getLeft();
            } else {
                getView().setCategoryStyle(ThemeMenager.themeColor(), Color.WHITE, false);
                translateX = getView().getView(R.id.tv_cash).getLeft();
            }
            getView().getView(R.id.v_scroll).setTranslationX(translateX);
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The dots follow the inner paged view of one page, not the outer category pager.
     */
    private void setupIndicator(IViewPager<ItemDragViewLayout> proxyView) {
        CirclePageIndicator indicator = (CirclePageIndicator) getView().getView(R.id.cpi_indicate);
        indicator.setViewPager(proxyView);
        indicator.setPageColor(ContextCompat.getColor(getActivity(), R.color.color_d9d9d9));
        indicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
    }

    /**
     * The height uses lineCount, so lineCount must already be assigned; loadCatelogs sets it
     * before calling this.
     */
    private ItemDragViewLayout createLayout(int screenWidth) {
        ItemDragViewLayout layout = new ItemDragViewLayout(getActivity());
        layout.setParentWidth(screenWidth);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineCount * itemHeight);
        layout.setLayoutParams(layoutParams);
        return layout;
    }


    /**
     * Type 1 adds a single entry, type 3 deletes one, and type 17 reloads everything; any other
     * type is ignored.
     */
    @Override
    public void userSheetCatelogChange(UserSheetCatalogDb dbEntity, int changeType) {
        if (changeType == 1) {
            onCatelogAdded(dbEntity);
        } else if (changeType == 3) {
            onCatelogDeleted(dbEntity);
        } else if (changeType == 17) {
            loadCatelogs();
        }
    }

    private void onCatelogAdded(UserSheetCatalogDb dbEntity) {
        // The model is updated first because nonEmptyPageCount reads the updated maps. For
        // example, the first income category added while income was empty raises the count from 1
        // to 2 and forces a full reload.
        Map<Integer, Integer> added = getModel().addUserSheetCatelog(dbEntity);
        if (dragContainers.size() < nonEmptyPageCount()) {
            loadCatelogs();
            return;
        }
        for (Map.Entry<Integer, Integer> entry : added.entrySet()) {
            IViewPager<ItemDragViewLayout> viewPager = null;
            // Income changes refresh the last container and expense changes refresh the first,
            // using the full updated map.
            if (dbEntity.getIsincome() == 1) {
                viewPager = dragContainers.get(dragContainers.size() - 1).getProxyView();
                viewPager.notifyDataChanged(getModel().getIncomeMap());
            } else {
                viewPager = dragContainers.get(0).getProxyView();
                viewPager.notifyDataChanged(getModel().getCashMap());
            }
            final int row = entry.getKey();
            final int column = entry.getValue();
            final View itemView = viewPager.getViewByPosition(row, column);
            final String name = dbEntity.getName();
            if (itemView != null) {
                // Posted so the guide runs after notifyDataChanged returns and the cell view is in
                // the queue's next turn.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideHelper.showSmartRecordCatelogGuide(getActivity(), itemView, name, column);
                    }
                });
            }
        }
    }

    private void onCatelogDeleted(UserSheetCatalogDb dbEntity) {
        // Each entry in the returned map refreshes the matching page with the updated map; an
        // empty map leaves the pages as they are.
        Map<Integer, Integer> deleted = getModel().deleteUserSheetCatelog(dbEntity);
        for (Map.Entry<Integer, Integer> entry : deleted.entrySet()) {
            if (dbEntity.getIsincome() == 1) {
                IViewPager<ItemDragViewLayout> viewPager = dragContainers.get(dragContainers.size() - 1).getProxyView();
                viewPager.notifyDataChanged(getModel().getIncomeMap());
            } else {
                IViewPager<ItemDragViewLayout> viewPager = dragContainers.get(0).getProxyView();
                viewPager.notifyDataChanged(getModel().getCashMap());
            }
        }
    }

    /**
     * Casts the view, so the view passed to the constructor must be a BillDetailsActivity.
     */
    protected BillDetailsActivity getActivity() {
        return (BillDetailsActivity) getView();
    }

    public void setPageSelectedListener(OnViewPagerPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    /**
     * Returns 0 to 2: one for each of the cash and income maps that has entries.
     */
    private int nonEmptyPageCount() {
        return (getModel().getCashMap().size() > 0 ? 1 : 0) + (getModel().getIncomeMap().size() > 0 ? 1 : 0);
    }

    /**
     * The pages are the container views themselves. instantiateItem adds a view only when it has
     * no parent, so a view still attached is not added twice, and isViewFromObject compares by
     * identity.
     */
    private class MyDirectionPagerAdapter<T> extends PagerAdapter {
        private List<T> items;

        public MyDirectionPagerAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = (View) items.get(position);
            if (v.getParent() == null) {
                container.addView(v);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Called from onPageSelected after the tab style and scroll marker are updated.
     */
    public interface OnViewPagerPageSelectedListener {
        void onPageSelected(int page);
    }
}
