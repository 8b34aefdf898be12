/*
 * Holds the shopping list in memory as a single shared instance: a wanted list, an already-bought
 * list, header totals in ShopHeadData, paging state and extra info. setNetData loads a first page
 * and replaces all of this, and appendAlreadyHaveData adds later pages of bought items. Item
 * edits, moves between the lists, inserts and deletes keep both lists sorted and adjust the header
 * counters step by step, not by recounting. Positions are reported back through listener
 * interfaces. Most methods use getHeadData(), so setNetData must run before them and again after
 * reset.
 */
package com.selravo.wjz.shoplist.helper;

import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.shoplist.data.PageData;
import com.selravo.wjz.shoplist.data.ShopHeadData;
import com.selravo.wjz.shoplist.data.ShopListAdditionalInfo;
import com.selravo.wjz.shoplist.data.ShopListHeadData;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListNetData;
import com.selravo.wjz.shoplist.helper.comparator.ShopListAlreadyBuyComparator;
import com.selravo.wjz.shoplist.helper.comparator.ShopListComparator;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShopListMemoryDataManager {

    //<editor-fold desc="变量">
    private static ShopListMemoryDataManager instance;
    private PageData pageData;
    private ShopListAdditionalInfo additionalInfo;
    private ShopHeadData headData;

    /**
     * Kept sorted with ShopListComparator, while alreadyHaveList is kept sorted with
     * ShopListAlreadyBuyComparator.
     */
    private LinkedList<ShopListItem> wantedList = new LinkedList<>();
    private LinkedList<ShopListItem> alreadyHaveList = new LinkedList<>();

    /**
     * Copied from each loaded page's getLastIndex and reset to 0 by reset.
     */
    private long lastIndex = 0;

    /**
     * True only when addSampleItems last found both lists empty and inserted the samples.
     * insertItem and reset clear it.
     */
    private boolean hasSampleItems;

    private boolean hasMore = false;

    private BudgetQueryParams queryParams;
    //</editor-fold>

    //<editor-fold desc="类方法">
    public static ShopListMemoryDataManager getInstance() {
        if (instance == null) {
            synchronized (ShopListMemoryDataManager.class) {
                if (instance == null) {
                    instance = new ShopListMemoryDataManager();
                }
            }
        }
        return instance;
    }
    //</editor-fold>

    //<editor-fold desc="API">
    public synchronized void setNetData(ShopListNetData data) {
        // Header counts are taken from wantedList before addSampleItems runs, so sample items are
        // never counted. Example: a page with 4 wanted items, 2 of them with mustHave 2, gives
        // wantBuyCount 4 and mustHaveCount 2. An empty page gives 0 and 0, and then three samples
        // are added.
        this.lastIndex = data.getLastIndex();
        this.pageData = PageData.assign(data);
        this.additionalInfo = ShopListAdditionalInfo.assign(data);
        this.alreadyHaveList.clear();
        this.wantedList.clear();
        this.alreadyHaveList.addAll(data.getAlreadyHaveList());
        this.wantedList.addAll(data.getWantedList());
        // The first page sets hasMore as appendAlreadyHaveData does for later pages.
        hasMore = data.getAlreadyHaveList().size() >= 10;
        headData = ShopHeadData.assign(data);
        headData.setWantBuyCount(getWantBuyCount2());
        headData.setMustHaveCount(getMustHaveCount2());
        addSampleItems();
        // Sorting runs after the samples are added, so they take their comparator order too.
        Collections.sort(wantedList, new ShopListComparator());
        Collections.sort(alreadyHaveList, new ShopListAlreadyBuyComparator());
    }

    public synchronized int getPositionOfItem(long itemId) {
        // Returns a flat position in which each non-empty section has one extra row before and one
        // after its items. An itemId of 0 returns 0. Example: 3 wanted items, 5 bought items and
        // the target at bought index 1 give 1+1+3 + 1+1 + (1+1) = 9. Only bought items are
        // searched, and a miss returns the offset without an index, 7 here.
        int totalPosition = 0;
        if (itemId == 0) return totalPosition;
        //计算第一个list有多少个元素，多加一个头一个尾
        if (wantedList.size() > 0) totalPosition += (1 + 1 + wantedList.size());
        //计算第二个list有多少个元素，多加一个头一个尾
        if (alreadyHaveList.size() > 0) totalPosition += (1 + 1);
        Iterator<ShopListItem> switchPositionIterator = alreadyHaveList.iterator();
        while (switchPositionIterator != null
                && switchPositionIterator.hasNext()) {
            ShopListItem alreadyItem = switchPositionIterator.next();
            if (alreadyItem != null && alreadyItem.getId() == itemId) {
                totalPosition += (alreadyHaveList.indexOf(alreadyItem) + 1);
                break;
            }
        }
        return totalPosition;
    }

    public BudgetQueryParams getQueryParams() {
        return queryParams;
    }

    public synchronized void setQueryParams(BudgetQueryParams queryParams) {
        this.queryParams = queryParams;
    }

    public synchronized boolean isEmpty(){
        // Sample items count as content, so this is false while samples are shown.
        return wantedList.size() == 0 && alreadyHaveList.size() == 0;
    }

    public synchronized ShopListHeadData createListHeadData() {
        // Every value is a fixed literal, unrelated to the stored lists or header totals.
        ShopListHeadData data = new ShopListHeadData();
        data.setAimCost("769\n预计花费");
        data.setTips("本月预算剩余900，请合理购买哦");
        data.setWantBuy("3 件\n待购商品");
        data.setHasWantBuy(true);

        return data;
    }

    public synchronized void addSampleItems() {
        //再次确认items
        hasSampleItems = isEmpty();
        if (hasSampleItems()) {
            ShopListItem item = new ShopListItem();
            // Samples use negative ids and setSample(true), which removeSampleItems relies on. Two
            // of the three have mustHave 2.
            item.setId(-11L);
            item.setAlreadyHave(0);
            item.setMustHave(2);
            item.setSample(true);
            item.setName("张大奕家的新款仙女裙");
            item.setTips("必买  3天后提醒");
            item.setPrice(26900L);
            item.setAlreadyRecorded(0);
            item.setDeleted(0);
            wantedList.add(item);

            item = new ShopListItem();
            item.setId(-12L);
            item.setAlreadyHave(0);
            item.setMustHave(2);
            item.setSample(true);
            item.setName("做一下头发");
            item.setTips("必买  5天后提醒");
            item.setPrice(18000L);
            item.setAlreadyRecorded(0);
            item.setDeleted(0);
            wantedList.add(item);

            item = new ShopListItem();
            item.setId(-13L);
            item.setAlreadyHave(0);
            item.setMustHave(0);
            item.setSample(true);
            item.setName("YSL 斩男色口红");
            item.setTips("非必买");
            item.setPrice(32000L);
            item.setAlreadyRecorded(0);
            item.setDeleted(0);
            wantedList.add(item);
        }
    }

    /**
     * 删除demo的Items
     */
    private synchronized void removeSampleItems() {
        // Only wantedList is scanned, because samples are only ever added there.
        Iterator<ShopListItem> iterator = wantedList.iterator();
        while (iterator != null && iterator.hasNext()) {
            ShopListItem item = iterator.next();
            if (item.isSample()) {
                iterator.remove();
            }
        }
    }

    public synchronized boolean hasSampleItems() {
        return hasSampleItems;
    }

    public synchronized int getWantBuyCount2() {
        return wantedList.size();
    }

    private synchronized int getMustHaveCount2() {
        // Counts entries whose mustHave equals 2, the same value the header counters treat
        // specially everywhere in this class.
        Iterator<ShopListItem> iterator = wantedList.iterator();
        int result = 0;
        while (iterator != null && iterator.hasNext()) {
            ShopListItem item = iterator.next();
            if (item.getMustHave() == 2) result++;
        }
        return result;
    }

    public synchronized void appendAlreadyHaveData(ShopListNetData data) {
        // Changes only the bought list and paging state. The wanted list and header totals are
        // untouched.
        this.lastIndex = data.getLastIndex();
        this.alreadyHaveList.addAll(data.getAlreadyHaveList());
        Collections.sort(alreadyHaveList, new ShopListAlreadyBuyComparator());
        // hasMore is set true when the page holds 10 or more items.
        hasMore = data.getAlreadyHaveList().size() >= 10;
    }

    public synchronized long getLastIndex() {
        return lastIndex;
    }

    public synchronized void setLastIndex(long lastIndex) {
        this.lastIndex = lastIndex;
    }

    public synchronized boolean containsAlreadyHave(ShopListItem item) {
        // A null item gives false. An item with alreadyHave 1 is merged into the bought list, and
        // updateItemInList always returns true for a non-null item and list. Any other item
        // returns true unchanged, so the result is false only for null.
        if (item == null) return false;
        if (item.getAlreadyHave() == 1) {
            return updateItemInList(alreadyHaveList, item);
        }
        return true;
    }

    /**
     * @param item           操作的items
     * @param removePosition removeItem和insertItem会返回实际的结果，需要外部调用notifyItemChanged时，将结果回传回来
     */
    public synchronized boolean updateItemPosition(ShopListItem item, OnHaveShopListItemRemoveAndInsertPositionListener removePosition) {
        // alreadyHave 1 moves the item from wanted to bought, and 0 moves it back. Any other value
        // reports removal position -1. The insert runs only when the removal found the item, and
        // otherwise the insert position stays 0. The return value only says whether a listener was
        // given to receive (removePosition, insertDestPosition).
        if (item == null) return false;
        int position = 0;
        int inserDestPosition = 0;
        //待购改成已购
        if (item.getAlreadyHave() == 1) {
            position = removeItem(wantedList, item);
            if (position != -1) inserDestPosition = insertItem(alreadyHaveList, item);
        } else if (item.getAlreadyHave() == 0) {
            position = removeItem(alreadyHaveList, item);
            //已购改成待购
            if (position != -1) inserDestPosition = insertItem(wantedList, item);
        } else {
            position = -1;
        }
        if (removePosition != null) {
            removePosition.onHaveShopListItemRemoveAndInsertPosition(position, inserDestPosition);
            return true;
        }
        return false;
    }

    /**
     * 更新列表中的item
     */
    public synchronized boolean updateItemInList(List<ShopListItem> list, ShopListItem item) {
        // Copies the incoming fields onto every entry with the same id. The old price and old
        // mustHave come from the last match. If nothing matches, oldMustStatus stays 1 and the
        // offset stays 0.
        if (item == null || list == null) return false;

        long priceOffset = 0;
        long priceAfter = 0;
        long priceBefore = 0;
        int oldMustStatus = 1;
        for (ShopListItem listItem : list) {
            if (listItem.getId() == item.getId()) {
                priceBefore = listItem.getPrice();
                priceAfter = item.getPrice();
                priceOffset = priceAfter - priceBefore;
                oldMustStatus = listItem.getMustHave();

                listItem.setId(item.getId());
                listItem.setAlertTime(item.getAlertTime());
                listItem.setAlreadyHave(item.getAlreadyHave());
                listItem.setBoughtTime(item.getBoughtTime());
                listItem.setCreateTime(item.getCreateTime());
                listItem.setDeleted(item.getDeleted());
                listItem.setId(item.getId());
                listItem.setMustHave(item.getMustHave());
                listItem.setName(item.getName());
                listItem.setPrice(priceAfter);
                listItem.setTips(item.getTips());
                listItem.setTipsColor(item.getTipsColor());
                listItem.setUpdateTime(item.getUpdateTime());
                listItem.setDeleted(item.getDeleted());
                listItem.setAlreadyRecorded(item.getAlreadyRecorded());
                listItem.setUserSheetId(item.getUserSheetId());

            }
        }
        // The header changes only for wanted items, based on how mustHave moves relative to 2.
        // Example: old price 1000 and new price 1500, with mustHave 2 before and after, adds 500
        // to both the must-have total and the overall total.
        if (item.getAlreadyHave() == 0){
            if (oldMustStatus!=2 && item.getMustHave() == 2){
                getHeadData().setMustHaveCount(getHeadData().getMustHaveCount()+1);
                getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice()+priceAfter);
            }else if (oldMustStatus==2 && item.getMustHave() != 2){
                getHeadData().setMustHaveCount(getHeadData().getMustHaveCount()-1);
                getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice()-priceBefore);
            }else if (oldMustStatus==2 && item.getMustHave() == 2) {
                getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice() + priceOffset);
            }
            getHeadData().setTotalPrice(getHeadData().getTotalPrice()+priceOffset);
        }
        if (item.getAlreadyHave() == 1) {
            // The comparator follows the item's alreadyHave flag, so the list passed in should be
            // the one matching that flag.
            Collections.sort(list, new ShopListAlreadyBuyComparator());
        } else {
            Collections.sort(list, new ShopListComparator());
        }
        return true;
    }

    public synchronized int insertItem(List<ShopListItem> list, ShopListItem item) {
        // Any real insert removes the samples, clears the flag and blanks the extra tips before
        // the item is added.
        if (hasSampleItems()) removeSampleItems();
        hasSampleItems = false;
        if (additionalInfo != null) {
            additionalInfo.setTips(null);
            additionalInfo.setTipsUrl(null);
        }
        list.add(item);
        if (item.getAlreadyHave() == 1) {
            Collections.sort(list, new ShopListAlreadyBuyComparator());
        } else {
            Collections.sort(list, new ShopListComparator());
        }
        // countAndLocate adds wanted items to the header and returns the item's sorted index.
        return countAndLocate(list, item);
    }

    /**
     * @return 位置
     */
    public synchronized int removeItem(List<ShopListItem> list, ShopListItem item) {
        // Removes the first entry with the item's id and returns its index from before removal, or
        // -1 if absent. The header is reduced only when the passed item has alreadyHave 1, meaning
        // it is leaving the wanted list, and it uses the passed item's price and mustHave, not the
        // stored entry's.
        Iterator<ShopListItem> iterator = list.iterator();
        while (iterator != null && iterator.hasNext()) {
            ShopListItem listItem = iterator.next();
            if (item.getId() != listItem.getId()) continue;
            int idx = list.indexOf(listItem);
            iterator.remove();
            if (item.getAlreadyHave() == 1) {
                getHeadData().setWantBuyCount(getHeadData().getWantBuyCount() - 1);
                if (item.getMustHave() == 2) {
                    getHeadData().setMustHaveCount(getHeadData().getMustHaveCount() - 1);
                    getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice() - item.getPrice());
                }
                getHeadData().setTotalPrice(getHeadData().getTotalPrice() - item.getPrice());
            }
            return idx;
        }
        return -1;
    }

    public synchronized boolean deleteItemById(List<ShopListItem> list, long id, OnDeleteShopListItemPositionListener listener) {
        // Unlike removeItem, this reads the stored entry. Only an entry with alreadyHave 0 reduces
        // the header. The listener receives the index from before removal, and true means a match
        // was deleted.
        Iterator<ShopListItem> iterator = list.iterator();
        while (iterator != null && iterator.hasNext()) {
            ShopListItem shopListItem = iterator.next();
            if (shopListItem.getId() != id) continue;
            int idx = list.indexOf(shopListItem);
            iterator.remove();
            if (shopListItem.getAlreadyHave() == 0) {
                getHeadData().setWantBuyCount(getHeadData().getWantBuyCount() - 1);
                if (shopListItem.getMustHave() == 2) {
                    getHeadData().setMustHaveCount(getHeadData().getMustHaveCount() - 1);
                    getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice() - shopListItem.getPrice());
                }
                getHeadData().setTotalPrice(getHeadData().getTotalPrice() - shopListItem.getPrice());
            }
            if (listener != null) listener.onDeleteShopListItem(idx);
            return true;
        }
        return false;
    }

    /**
     * 统计数量、找寻位置
     */
    private synchronized int countAndLocate(List<ShopListItem> list, ShopListItem item) {
        // Returns the item's index, or 0 when it is absent, which looks the same as index 0.
        // Example: a wanted item with mustHave 2 and price 500 adds 1 to wantBuyCount and
        // mustHaveCount and adds 500 to both totals.
        if (item == null || list == null) return 0;
        Iterator<ShopListItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            ShopListItem listItem = iterator.next();
            if (listItem.getId() == item.getId()) {
                if (item.getAlreadyHave() == 0) {
                    getHeadData().setWantBuyCount(getHeadData().getWantBuyCount() + 1);
                    if (item.getMustHave() == 2) {
                        getHeadData().setMustHaveCount(getHeadData().getMustHaveCount() + 1);
                        getHeadData().setMustHaveTotalPrice(getHeadData().getMustHaveTotalPrice() + item.getPrice());
                    }
                    getHeadData().setTotalPrice(getHeadData().getTotalPrice() + item.getPrice());
                }
                return list.indexOf(item);
            }
        }
        return 0;
    }

    public synchronized List<ShopListItem> getWantedList() {
        // Returns the live field itself, so changes made by the caller bypass the lock and the
        // header counters.
        return wantedList;
    }

    public synchronized List<ShopListItem> getAlreadyHaveList() {
        return alreadyHaveList;
    }

    public synchronized PageData getPageData() {
        return pageData;
    }

    public synchronized ShopListAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public synchronized ShopHeadData getHeadData() {
        return headData;
    }

    public synchronized boolean hasMore() {
        return hasMore;
    }

    public synchronized void reset() {
        // queryParams is kept. headData becomes null, so header-updating methods need setNetData
        // again before use.
        this.lastIndex = 0;
        this.wantedList.clear();
        this.alreadyHaveList.clear();
        this.headData = null;
        this.pageData = null;
        hasSampleItems = false;
        hasMore = false;
        this.additionalInfo = null;
    }
    //</editor-fold>

    //<editor-fold desc="接口">
    public interface OnHaveShopListItemRemoveAndInsertPositionListener {
        /**
         * removePosition is -1 when the item was not found. insertDestPosition is 0 when no insert
         * happened.
         */
        void onHaveShopListItemRemoveAndInsertPosition(int removePosition, int insertDestPosition);
    }

    public interface OnDeleteShopListItemPositionListener {
        /**
         * Receives the index the deleted entry had before it was removed.
         */
        void onDeleteShopListItem(int position);
    }
    //</editor-fold>

}
