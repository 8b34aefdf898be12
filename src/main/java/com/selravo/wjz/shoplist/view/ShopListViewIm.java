/*
 * Receives results for the shopping list (budget figures, list pages, saves, deletions, status
 * changes and edits) and applies them to an attached ShopListVM. The VM keeps two sections:
 * headItems for items still wanted and footItems for bought ones. Each section starts with a
 * header row, so every position a caller passes is shifted by one to skip it. After each change,
 * rebuildDisplayList flattens headData, both sections, a loading row and a tips row into items on
 * the main thread, and the window listener is told to redraw. The VM, listener and presenter must
 * be attached first, and most methods return early when no VM is attached.
 */
package com.selravo.wjz.shoplist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.shoplist.contract.ShopListContract;
import com.selravo.wjz.shoplist.data.ItemVM;
import com.selravo.wjz.shoplist.data.ShopHeadData;
import com.selravo.wjz.shoplist.data.ShopListAdditionalInfo;
import com.selravo.wjz.shoplist.data.ShopListBudgetHeadVM;
import com.selravo.wjz.shoplist.data.ShopListData;
import com.selravo.wjz.shoplist.data.ShopListDecorationVM;
import com.selravo.wjz.shoplist.data.ShopListHeadData;
import com.selravo.wjz.shoplist.data.ShopListHeadItem;
import com.selravo.wjz.shoplist.data.ShopListItemFootVM;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;
import com.selravo.wjz.shoplist.data.ShopListItemVM;
import com.selravo.wjz.shoplist.data.ShopListTipsItem;
import com.selravo.wjz.shoplist.data.ShopListTipsVM;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.helper.ShopListMemoryDataManager;
import com.selravo.wjz.shoplist.helper.comparator.ShopListAlreadyBuyVMComparator;
import com.selravo.wjz.shoplist.helper.comparator.ShopListVMComparator;
import com.selravo.wjz.shoplist.iface.IShopListWindowListener;
import com.selravo.wjz.shoplist.vm.ShopListVM;
import com.selravo.wjz.utils.NumberUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShopListViewIm implements ShopListContract.ShopListView {
    public static final String TAG = ShopListViewIm.class.getSimpleName();
    /**
     * The attached VM. It is null before attatchVM and after detachVM, so every entry point checks
     * it before touching the lists.
     */
    private ShopListVM shopListVM;
    /**
     * Bound to the main looper, so posted refreshes run on the UI thread, where the VM lists are
     * read for drawing.
     */
    private Handler mainHandler;
    private Context context;
    /**
     * Once true, refreshShopListVM clears the loading flag, which lets rebuildDisplayList show the
     * bought section instead of the loading row.
     */
    private boolean hasExpandAlreadyBuyRecycler = false;
    /**
     * Receives redraw, scroll, toast and loading callbacks. It may be null, so each use is
     * guarded.
     */
    IShopListWindowListener windowListener;
    /**
     * Receives the catalog-expense request issued after each list change.
     */
    private ShopListContract.ShopListPresenter presenter;

    public ShopListViewIm(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void notifyCatelogExpenseGet(final UserCatelogExpenseList catelogExpenseList) {
        // A null result means the request failed, so only the loading indicator is stopped.
        if (catelogExpenseList == null) {
            hideLoading();
            return;
        }
        // The head text is built off the main thread in doInBackground and applied on the main
        // thread in onPostExecute.
        new AsyncTask<Void, Void, ShopListHeadData>() {
            @Override
            protected void onPostExecute(ShopListHeadData data) {
                applyHeadData(data);
            }

            @Override
            protected ShopListHeadData doInBackground(Void... voids) {
                return buildHeadData(voids);
            }

            protected ShopListHeadData buildHeadData(Void... voids) {
                ShopListHeadData shopListHeadData = null;
                // Example: a budget of 1000 and an expense of 1200 give shengyuMoney -200, so
                // isOverDraft is true and the shown amount is the absolute value, 200. A budget of
                // exactly zero counts as no budget.
                double budgetVal = catelogExpenseList.getSheet_total_budget();
                boolean hasBudget = budgetVal != 0;
                double shengyuMoney = budgetVal - catelogExpenseList.getSheet_total_expense();
                boolean isOverDraft = shengyuMoney < 0;
                // Without cached head counts from the memory manager nothing is built and null is
                // returned, which applyHeadData ignores.
                if (ShopListMemoryDataManager.getInstance().getHeadData() != null) {
                    int i = ShopListMemoryDataManager.getInstance().getHeadData().getWantBuyCount();
                    int j = ShopListMemoryDataManager.getInstance().getHeadData().getMustHaveCount();

                    boolean has_want_buy = i != 0;
                    boolean has_must_have = j != 0;
                    // Stored prices are divided by 100, so 12345 becomes 123.45. With 300 left,
                    // enoughToBuyWantlist is true because 300 - 123.45 >= 0.
                    double total_price = ShopListMemoryDataManager.getInstance().getHeadData().getTotalPrice() / 100.0;
                    double must_have_total_price = ShopListMemoryDataManager.getInstance().getHeadData().getMustHaveTotalPrice() / 100.0;
                    boolean enoughToBuyWantlist = (shengyuMoney - total_price) >= 0;
                    // With want items, the label shows the wanted count. The exception is when
                    // must-have items exist, a budget is set, and the remainder is short or
                    // overdrawn; then the must-have count is shown. With no want items, a fixed
                    // text is used.
                    String wantTips = has_want_buy ? (has_must_have ? (enoughToBuyWantlist && !isOverDraft ? i + " \u4ef6\n\u5f85\u8d2d\u5546\u54c1" : (hasBudget ? j + " \u4ef6\n\u5fc5\u4e70" : i + " \u4ef6\n\u5f85\u8d2d\u5546\u54c1")) : i + " \u4ef6\n\u5f85\u8d2d\u5546\u54c1") : "\u6700\u8fd1\u6ca1\u6709\u8981\u4e70\u7684\u5546\u54c1";

                    String shengyuMoneyStr = NumberUtil.stripTrailingZeros(String.valueOf(NumberUtil.round(Math.abs(shengyuMoney), 2)));
                    // The tip depends on four things: whether a budget is set, whether want items
                    // exist, overdraft, and whether the remainder covers the whole want list.
                    // Without a budget it is one of two fixed texts chosen by whether want items
                    // exist.
                    String tips = hasBudget ? (has_want_buy ? (isOverDraft ? "\u672c\u6708\u9884\u7b97\u8d85\u652f" + shengyuMoneyStr + "\uff0c \u4e0b\u4e2a\u6708\u518d\u4e70\u5427" : (enoughToBuyWantlist ? "\u672c\u6708\u9884\u7b97\u5269\u4f59" + shengyuMoneyStr + "\uff0c \u8bf7\u5408\u7406\u8d2d\u4e70\u54e6" : "\u672c\u6708\u9884\u7b97\u5269\u4f59" + shengyuMoneyStr + "\uff0c \u4e0d\u591f\u4e70\u4e0b\u5168\u90e8" + i + "\u4ef6")) : (isOverDraft ? "\u672c\u6708\u9884\u7b97\u8d85\u652f" + shengyuMoneyStr + "\uff0c \u4e0b\u4e2a\u6708\u518d\u4e70\u5427" : "\u672c\u6708\u9884\u7b97\u5269\u4f59" + shengyuMoneyStr + "\uff0c \u5feb\u53bb\u6dfb\u52a0\u8981\u4e70\u7684\u5546\u54c1\u5427")) : (has_want_buy ? "\u5feb\u53bb \u8bbe\u7f6e\u9884\u7b97\uff0c \u5408\u7406\u5b89\u6392\u6d88\u8d39\u5427" : "\u5feb\u52a0\u5165\u60f3\u8981\u7684\u5546\u54c1\u5427");
                    // The must-have total replaces the full total under the same condition that
                    // switches the label to the must-have count, so the count and amount shown
                    // always describe the same set.
                    String priceStr = (has_want_buy && has_must_have && (!enoughToBuyWantlist || isOverDraft) && hasBudget ?
                            NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(must_have_total_price)) + "\n\u9884\u8ba1\u82b1\u8d39" :
                            NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(total_price)) + "\n\u9884\u8ba1\u82b1\u8d39");

                    shopListHeadData = new ShopListHeadData();
                    shopListHeadData.setAimCost(priceStr);
                    shopListHeadData.setTips(tips);
                    shopListHeadData.setWantBuy(wantTips);
                    shopListHeadData.setHasWantBuy(has_want_buy);
                }
                return shopListHeadData;
            }

            protected void applyHeadData(ShopListHeadData data) {
                // The VM may have been detached while the task ran.
                if (data == null || shopListVM == null) {
                    return;
                }
                shopListVM.headData.set(data);
                notifyDataChanged();
            }
        }.execute();
    }

    @Override
    public void getShopHeadData(ShopHeadData shopHeadData) {
        if (shopListVM == null) {
            return;
        }
        // The empty flag mirrors whether placeholder sample items are present.
        shopListVM.empty.set(ShopListMemoryDataManager.getInstance().hasSampleItems());
        // With sample items the head comes straight from the manager. Otherwise real budget
        // figures are requested and arrive later.
        if (ShopListMemoryDataManager.getInstance().hasSampleItems()) {
            shopListVM.headData.set(ShopListMemoryDataManager.getInstance().createListHeadData());
            notifyDataChanged();
        } else {
            requestCatelogExpenseList();
        }
    }

    private void postScrollToPosition(final int index) {
        if (shopListVM == null) {
            return;
        }
        // Refresh and scroll run in one runnable, so the list is rebuilt before the listener
        // scrolls to index.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshShopListVM();
                if (windowListener != null) {
                    windowListener.scrollToPosition(index);
                }
            }
        });
    }

    private void postNotifyDataChangedWhenSave() {
        if (shopListVM == null) {
            return;
        }
        // Follows the same path as notifyDataChanged, but ends with the save-specific listener
        // callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshShopListVM();
                if (windowListener != null) {
                    windowListener.notifyDataChanedWhenSave();
                }
            }
        });
    }

    /**
     * Expects shopListVM to be non-null; the posting methods check it before posting.
     */
    final void refreshShopListVM() {
        shopListVM.empty.set(ShopListMemoryDataManager.getInstance().hasSampleItems());
        if (hasExpandAlreadyBuyRecycler) {
            // Loading is only switched off here; getList is where it gets set to true.
            shopListVM.loading.set(false);
        }
        rebuildDisplayList();
    }


    @Override
    public void notifyDataChanged() {
        if (shopListVM == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshShopListVM();
                if (windowListener != null) {
                    windowListener.notifyDataChanged();
                }
            }
        });
    }

    /**
     * Builds the two section header rows that occupy index 0 of headItems and footItems. This is
     * why positions in the other methods are shifted by one.
     */
    private void addHeaderItems(ShopListAdditionalInfo info) {
        ShopListItemHeadVM itemHeadVM = new ShopListItemHeadVM();
        ShopListHeadItem model = new ShopListHeadItem();
        model.setTitle("\u6700\u8fd1\u8981\u4e70");
        if (info != null) {
            model.setSubTitle(info.getSubTitle());
            model.setSubTitleUrl(info.getSubTitleUrl());
            // Subtitle and arrow appear only when no sample items are present, and the arrow also
            // needs a non-empty subtitle.
            model.setSubTitleVisible(!ShopListMemoryDataManager.getInstance().hasSampleItems());
            model.setArrowVisible(!ShopListMemoryDataManager.getInstance().hasSampleItems() && (info.getSubTitle() != null && !info.getSubTitle().isEmpty()));
        } else {
            model.setSubTitleVisible(false);
            model.setArrowVisible(false);
        }
        itemHeadVM.applyModel(model);
        shopListVM.headItems.add(itemHeadVM);

        ShopListItemHeadVM itemHeadVM1 = new ShopListItemHeadVM();
        ShopListHeadItem model1 = new ShopListHeadItem();
        model1.setTitle("\u5df2\u4e70");
        model1.setSubTitleVisible(false);
        model.setArrowVisible(false);
        itemHeadVM1.applyModel(model1);
        shopListVM.footItems.add(itemHeadVM1);
    }

    @Override
    public void getList(boolean isMore, List<ShopListItemVM> items, List<ShopListItemVM> items1, int pos, ShopListAdditionalInfo info) {
        if (shopListVM != null) {
            // A non-empty tip is logged as shown and stored. An empty or missing one leaves the
            // previous tipsItem in place.
            if (info != null && info.getTips() != null && !info.getTips().isEmpty()) {
                SkyLineManager.create().put("wjz_target_url", (Object) info.getTipsUrl()).send("wjz_planlist_newertips_show");

                ShopListTipsItem shopListTipsItem = new ShopListTipsItem();
                shopListTipsItem.setShowTips(true);
                shopListTipsItem.setTips(info.getTips());
                shopListTipsItem.setTipsUrl(info.getTipsUrl());
                shopListVM.tipsItem.set(shopListTipsItem);
            }
            shopListVM.headItems.clear();
            shopListVM.footItems.clear();
            addHeaderItems(info);
            shopListVM.headItems.addAll(items1);
            shopListVM.footItems.addAll(items);

            // Size 1 means only the header, so there are no wanted items and the bought section is
            // expanded at once. Otherwise loading stays on while bought rows exist, and
            // rebuildDisplayList shows the loading row in their place.
            if (shopListVM.headItems.size() <= 1) {
                setHasExpandAlreadyBuyRecycler(true);
            } else {
                shopListVM.loading.set((shopListVM.footItems.size() <= 1) ? false : true);
            }
        }

        // Any non-zero pos takes the scroll path, including the -1 passed after a delete resets
        // the list; zero just redraws.
        if (pos != 0) {
            postScrollToPosition(pos);
        } else {
            notifyDataChanged();
        }

        if (windowListener != null) {
            // isMore false tells the listener that no further pages exist; true only stops the
            // loading indicator.
            if (!isMore) {
                windowListener.setEnd();
            } else {
                windowListener.stopLoading();
            }
        }
    }

    @Override
    public void attatchVM(ShopListVM shopListVM) {
        this.shopListVM = shopListVM;
    }

    @Override
    public void detachVM(ShopListVM shopListVM) {
        // Clears all three lists before dropping the reference, so the VM no longer holds rows
        // built here.
        if (this.shopListVM != null) {
            this.shopListVM.headItems.clear();
            this.shopListVM.footItems.clear();
            this.shopListVM.items.clear();
            this.shopListVM = null;
        }
    }

    @Override
    public void attachShopListListener(IShopListWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void getShopSaveData(final int index, final ShopListItemVM itemVM) {
        // A null item means the save failed, so loading stops and a toast is shown.
        if (itemVM == null) {
            hideLoading();
            showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
            return;
        }
        // A one-element array so the anonymous task can update the index it captured.
        final int[] i = {index};
        if (shopListVM != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    // doInBackground does nothing, so saveInBackground runs here on the main
                    // thread, and only while a VM is still attached.
                    if (shopListVM != null) {
                        saveInBackground();
                    }
                    finishSave(aVoid);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                protected Void saveInBackground(Void... voids) {
                    // Sample placeholders are removed before the real item is inserted, so they
                    // never appear next to it.
                    removeSampleItems();
                    if (shopListVM.tipsItem != null && shopListVM.tipsItem.get() != null) {
                        shopListVM.tipsItem.get().setShowTips(false);
                    }
                    // The VM refreshes its subtitle, which depends on whether sample items remain.
                    shopListVM.updateSubTitle();
                    // Skips the header: an index of 0 inserts at position 1, directly after it.
                    i[0] = i[0] + 1;
                    shopListVM.headItems.add(i[0], itemVM);
                    return null;
                }

                // Order: redraw with the save callback, refresh budget figures, clear the input
                // field, then stop loading.
                protected void finishSave(Void aVoid) {
                    postNotifyDataChangedWhenSave();
                    requestCatelogExpenseList();
                    if (windowListener != null) {
                        windowListener.clearInput();
                    }
                    hideLoading();
                }
            }.execute();
        }
    }

    /**
     * Removes entries through the iterator, which avoids the ConcurrentModificationException that
     * list.remove would raise during a for-each loop.
     */
    private void removeSampleItems() {
        Iterator<ItemVM> vmIterator = shopListVM.headItems.iterator();
        while (vmIterator != null && vmIterator.hasNext()) {
            ItemVM vm = vmIterator.next();
            if (vm instanceof ShopListItemVM) {
                if (((ShopListItemVM) vm).isSample.get()) {
                    vmIterator.remove();
                }
            }
        }
    }

    /**
     * Synchronized on this view, like applyItemToList. Nothing is sent when no presenter is
     * attached.
     */
    synchronized private void requestCatelogExpenseList() {
        if (getPresenter() != null) {
            getPresenter().getCatelogExpenseList(ShopListMemoryDataManager.getInstance().getQueryParams());
        }
    }

    @Override
    public void getShopHaveStatus(int headPos, int footPos, ShopListItemVM itemVM) {
        // A null item or a missing status means the request failed.
        if (itemVM == null || itemVM.alreadyHave == null) {
            hideLoading();
            showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
            return;
        }

        int alreadyHave = itemVM.alreadyHave.get();
        // Both sections need at least their header row before rows can be moved.
        if (shopListVM == null || shopListVM.footItems.size() == 0 || shopListVM.headItems.size() == 0) {
            return;
        }
        // both lists start with a section header, so item positions are shifted by one
        final int realHeadPos = headPos + 1;
        final int realFootPos = footPos + 1;
        if (alreadyHave == 1) {
            shopListVM.footItems.add(realFootPos, itemVM);
            // realHeadPos is 0 only when headPos is -1, in which case no row is removed.
            if (realHeadPos != 0) {
                shopListVM.headItems.remove(realHeadPos);
            }
            // Expands the bought section, so the moved item shows once the list is refreshed.
            setHasExpandAlreadyBuyRecycler(true);
        } else if (alreadyHave == 0) {
            shopListVM.headItems.add(realFootPos, itemVM);
            if (realHeadPos != 0) {
                shopListVM.footItems.remove(realHeadPos);
            }
        }
        // Order: redraw, then refresh budget figures, then stop loading.
        notifyDataChanged();
        requestCatelogExpenseList();
        hideLoading();
    }

    @Override
    public void getShopDeleteData(boolean isMustBuy, int position) {
        // The sentinels -2 (failure, with toast) and -1 (nothing to remove) are checked before the
        // offset is used. Otherwise position 0 maps to index 1, right after the header.
        final int fPosiion = position + 1;
        if (position == -2) {
            hideLoading();
            showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
            return;
        } else if (position == -1) {
            hideLoading();
            return;
        }
        if (shopListVM != null) {
            // isMustBuy true removes from footItems; false removes from headItems.
            if (isMustBuy) {
                shopListVM.footItems.remove(fPosiion);
            } else {
                shopListVM.headItems.remove(fPosiion);
            }
            // When the manager reports no items left, the list resets to samples. Head data is
            // rebuilt, both cached lists are cleared, samples are added, and the result is fed
            // through getList with pos -1.
            if (ShopListMemoryDataManager.getInstance().isEmpty()) {
                shopListVM.headData.set(ShopListMemoryDataManager.getInstance().createListHeadData());
                notifyDataChanged();
                ShopListMemoryDataManager.getInstance().getAlreadyHaveList().clear();
                ShopListMemoryDataManager.getInstance().getWantedList().clear();
                ShopListMemoryDataManager.getInstance().addSampleItems();
                ShopListData data = new ShopListData();
                data.setAlreadyHaveVMList(ShopListMemoryDataManager.getInstance().getAlreadyHaveList());
                data.setWantedVMList(ShopListMemoryDataManager.getInstance().getWantedList());
                data.setShopListAdditionalInfo(ShopListMemoryDataManager.getInstance().getAdditionalInfo());
                getList(true, data.getAlreadyHaveVMList(), data.getWantedVMList(), -1, data.getShopListAdditionalInfo());
                hideLoading();
            } else {
                // If only the header remains in the wanted section, the bought section is
                // expanded.
                if (shopListVM.headItems.size() <= 1) {
                    setHasExpandAlreadyBuyRecycler(true);
                }
                notifyDataChanged();
                requestCatelogExpenseList();
                hideLoading();
            }

        }
    }

    /**
     * Order is fixed: budget head; a decoration and the wanted rows if any exist beyond the
     * header; a decoration and the bought rows if any exist and loading is off; a loading footer
     * while loading; the tips row last. Example: header-only headItems, 3 footItems and loading
     * off give head, decoration, 3 bought rows and tips, for 6 items.
     */
    private void rebuildDisplayList() {
        shopListVM.items.clear();
        ShopListBudgetHeadVM headVM = new ShopListBudgetHeadVM(this.context);
        headVM.applyModel(shopListVM.headData.get());
        shopListVM.items.add(headVM);
        if (shopListVM.headItems.size() > 1) {
            ShopListDecorationVM decorationVM = new ShopListDecorationVM();
            shopListVM.items.add(decorationVM);
            shopListVM.items.addAll(shopListVM.headItems);
        }
        if (shopListVM.footItems.size() > 1 && !shopListVM.loading.get()) {
            ShopListDecorationVM decorationVM = new ShopListDecorationVM();
            shopListVM.items.add(decorationVM);
            shopListVM.items.addAll(shopListVM.footItems);
        }
        if (shopListVM.loading.get()) {
            ShopListItemFootVM ShopListItemFootVM = new ShopListItemFootVM();
            shopListVM.items.add(ShopListItemFootVM);
        }
        // The tips row is always appended, whatever tipsItem currently holds.
        ShopListTipsVM shopListTipsVM = new ShopListTipsVM();
        shopListTipsVM.applyModel(shopListVM.tipsItem.get());
        shopListVM.items.add(shopListTipsVM);
    }

    public void showToast(String text) {
        if (windowListener != null) {
            windowListener.showToast(text);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void getShopRecordData(final ShopListItem item) {
        // A null record means the request failed.
        if (item == null) {
            hideLoading();
            showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
            return;
        }
        if (shopListVM != null) {
            // The bought list becomes list[0] in applyItem.
            new AsyncTask<List<ItemVM>, Void, Boolean>() {
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // doInBackground returns null, so applyItem runs here on the main thread
                    // against footItems. The result is false whenever the VM is gone.
                    handleResult(shopListVM != null && applyItem(shopListVM.footItems));
                }

                @Override
                protected Boolean doInBackground(List<ItemVM>... list) {
                    return null;
                }

                protected Boolean applyItem(List<ItemVM>... list) {
                    return applyItemToList(list[0], item);
                }

                protected void handleResult(Boolean isOK) {
                    if (isOK) {
                        notifyDataChanged();
                        requestCatelogExpenseList();
                    }
                    hideLoading();
                }
            }.execute(shopListVM.footItems);

        }
    }

    /**
     * Synchronized because several tasks may update and sort the same lists. Every row
     * with a matching id is updated, and then the whole list is re-sorted. The comparator depends
     * on whether the model is marked as already bought.
     */
    synchronized private boolean applyItemToList(List<ItemVM> items, ShopListItem model) {
        if (items == null) {
            return false;
        }
        Iterator<ItemVM> vmIterator = items.iterator();
        while (vmIterator != null && vmIterator.hasNext()) {
            ItemVM vm = vmIterator.next();
            if (vm == null) {
                continue;
            }
            if (vm instanceof ShopListItemVM) {
                if (((ShopListItemVM) vm).getId() == model.getId()) {
                    ((ShopListItemVM) vm).applyModel(model);
                }
            }
        }
        // The comparator follows the model's own status, not the list passed in.
        if (model.getAlreadyHave() == 1) {
            Collections.sort(items, new ShopListAlreadyBuyVMComparator());
        } else {
            Collections.sort(items, new ShopListVMComparator());
        }
        return true;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void updateShopData(final ShopListItem item) {
        // A null item only stops the loading indicator.
        if (item == null) {
            hideLoading();
            return;
        }
        if (shopListVM != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // Follows the same pattern as getShopRecordData: the update runs in
                    // onPostExecute on the main thread.
                    handleResult(shopListVM != null && applyUpdate());
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return null;
                }

                protected Boolean applyUpdate(Void... voids) {
                    // alreadyHave picks the section: 1 means bought and 0 means wanted. Any other
                    // value returns false, so there is no redraw and only loading stops.
                    if (item.getAlreadyHave() == 1) {
                        return applyItemToList(shopListVM.footItems, item);
                    } else if (item.getAlreadyHave() == 0) {
                        return applyItemToList(shopListVM.headItems, item);
                    }
                    return false;
                }

                protected void handleResult(Boolean isOK) {
                    if (isOK) {
                        notifyDataChanged();
                        requestCatelogExpenseList();
                    }
                    hideLoading();
                }
            }.execute();
        }
    }

    @Override
    public ShopListContract.ShopListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void attachPresenter(ShopListContract.ShopListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getText2Bill(RespText2Bill bill) {
        hideLoading();
        if (windowListener != null && bill != null) {
            // Status "0000" opens the hand-account screen with the bill; any other status shows
            // the server message. A null bill only stops loading.
            if ("0000".equals(bill.getStatus())) {
                windowListener.toHandAccountActivity(bill);
            } else {
                windowListener.showToast(bill.getMessage());
            }
        }
    }

    /**
     * Delegates to stopLoading, the same callback getList uses after a further page.
     */
    private void hideLoading() {
        if (windowListener != null) {
            windowListener.stopLoading();
        }
    }

    @Override
    public void setHasExpandAlreadyBuyRecycler(boolean hasExpandAlreadyBuyRecycler) {
        this.hasExpandAlreadyBuyRecycler = hasExpandAlreadyBuyRecycler;
    }

    @Override
    public void handleRequestShopListNetError(boolean showRetry, boolean isLoadMore) {
        // Posted so the listener is always called on the main thread, whichever thread reports the
        // error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (windowListener != null){
                    windowListener.netError(showRetry , isLoadMore);
                }
            }
        });
    }
}
