/*
 * Checks how the shared shop-list memory manager orders wished and bought items, finds a row's
 * position in the combined list, moves an item once it is bought, and fills an empty list with
 * samples. Each test first loads lists through setNetData and then reads them back. The manager is
 * a process-wide singleton, so every test must leave it reset.
 */
package com.selravo.wjz.shoplist.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListNetData;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopListMemoryDataManagerTest {

    /**
     * The same instance serves every test, so any state one test leaves behind is seen by the next
     * unless tearDown resets it.
     */
    private final ShopListMemoryDataManager manager = ShopListMemoryDataManager.getInstance();

    @After
    public void tearDown() {
        manager.reset();
    }

    /**
     * Arguments go in the order id, mustHave, createTime, alreadyHave, boughtTime; the tests treat
     * a non-zero alreadyHave with a boughtTime as a bought item.
     */
    private static ShopListItem wish(long id, int mustHave, long createTime, int alreadyHave, long boughtTime) {
        ShopListItem item = new ShopListItem();
        item.setId(id);
        item.setMustHave(mustHave);
        item.setCreateTime(createTime);
        item.setAlreadyHave(alreadyHave);
        item.setBoughtTime(boughtTime);
        return item;
    }

    private static List<Long> ids(List<ShopListItem> items) {
        List<Long> ids = new ArrayList<>();
        for (ShopListItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void ordersWishesAndMovesABoughtOneToTheBoughtList() {
        ShopListNetData data = new ShopListNetData();
        data.setWantedList(new ArrayList<>(Arrays.asList(
                wish(1, 0, 100, 0, 0), wish(2, 2, 300, 0, 0), wish(3, 2, 200, 0, 0))));
        data.setAlreadyHaveList(new ArrayList<>(Arrays.asList(wish(4, 1, 50, 1, 1000), wish(5, 1, 60, 1, 2000))));
        manager.setNetData(data);

        assertFalse(manager.hasSampleItems());
        // must-buy first, older first among equals; bought ones newest purchase first
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(manager.getWantedList()));
        assertEquals(Arrays.asList(5L, 4L), ids(manager.getAlreadyHaveList()));
        // 3 wanted + header and footer, bought header and footer, then the second bought row
        assertEquals(9, manager.getPositionOfItem(4));

        // Same id as item 2 but now marked bought at 3000, the newest purchase, so it is expected
        // at the head of the bought list, ahead of 5.
        ShopListItem bought = wish(2, 2, 300, 1, 3000);
        // The move callback is a no-op because only the resulting lists are checked; the true
        // return signals that the item changed lists.
        assertTrue(manager.updateItemPosition(bought, (from, to) -> { }));
        assertEquals(Arrays.asList(3L, 1L), ids(manager.getWantedList()));
        assertEquals(Arrays.asList(2L, 5L, 4L), ids(manager.getAlreadyHaveList()));
    }

    @Test
    public void anEmptyListShowsSampleWishes() {
        ShopListNetData data = new ShopListNetData();
        data.setWantedList(new ArrayList<>());
        data.setAlreadyHaveList(new ArrayList<>());
        manager.setNetData(data);

        // With both lists empty, the manager is expected to report sample items and to put them in
        // the wanted list.
        assertTrue(manager.hasSampleItems());
        assertFalse(manager.getWantedList().isEmpty());
    }
}
