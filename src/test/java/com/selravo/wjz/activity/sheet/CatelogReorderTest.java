package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selravo.wjz.MonthBills;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.presenter.AddCatelogPresenter;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.ui.base.IViewPager;
import com.selravo.wjz.ui.view.ItemDragView;
import com.selravo.wjz.ui.view.ItemDragViewLayout;
import com.selravo.wjz.ui.view.PageIndicator;
import com.selravo.wjz.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** The owner drags the first expense category of the record page's grid onto the second; the order is kept. A drag held at the edge turns the page. The settings entry stays put. */
@RunWith(RobolectricTestRunner.class)
public class CatelogReorderTest {

    private static ItemDragViewLayout grid(BillDetailsActivity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<ItemDragViewLayout> grids = new ArrayList<>();
        find(root, grids);
        return grids.get(0);
    }

    private static void find(View view, List<ItemDragViewLayout> out) {
        if (view instanceof ItemDragViewLayout) {
            out.add((ItemDragViewLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String name(ItemDragViewLayout grid, int n) {
        return ((VUserSheetCatelog) ((ItemDragView) grid.getChildAt(n)).getDATA()).getName();
    }

    /** Seeds the books and signs in user 42. */
    private static void signIn() {
        Books.seed();
        UserInfo user = new UserInfo();
        user.setUid(42);
        HpUser owner = new HpUser();
        owner.setUser(user);
        UserInfoUtil.getInstance().saveUser(owner, false);
    }

    private static void touch(ItemDragViewLayout grid, int action, int n) {
        Point p = ((ItemDragView) grid.getChildAt(n)).getPoint();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x + 5, p.y + 5, 0));
    }

    @Test
    public void draggingACategoryKeepsTheNewOrder() throws Exception {
        signIn();
        long sheet = new MonthBills().sheetId;

        NewBillPageMVPActivity home = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        Books.runTasks();
        home.findViewById(R.id.iv_handwork).performClick();
        ItemDragViewLayout grid = grid(Books.open(BillDetailsActivity.class));
        String first = name(grid, 0), second = name(grid, 1);
        touch(grid, MotionEvent.ACTION_DOWN, 0);
        grid.performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_UP, 1);

        assertEquals(second, UserSheetCatalogService.getInstance().listSortedCatalogs(sheet, true).get(0).getName());
        assertEquals(first, UserSheetCatalogService.getInstance().listSortedCatalogs(sheet, true).get(1).getName());
        home.findViewById(R.id.iv_handwork).performClick();
        grid = grid(Books.open(BillDetailsActivity.class));
        assertEquals(second + first, name(grid, 0) + name(grid, 1));
    }

    /**
     * Held in the right edge band while dragging, the grid turns to the next page, on the main
     * thread; moved back to the middle, or lifted, before the turn is due, it stays on its page.
     */
    @Test
    public void anEdgeTurnsThePageOnlyWhileTheDragStaysThere() throws Exception {
        signIn();
        for (int i = new MonthBills().expense.size(); i < 15; i++) {
            addCategory("c" + i);
        }

        NewBillPageMVPActivity home = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        Books.runTasks();
        home.findViewById(R.id.iv_handwork).performClick();
        ItemDragViewLayout grid = grid(Books.open(BillDetailsActivity.class));
        assertTrue(grid.getPageCount() > 1);
        // the home's guide bounces until tapped away: frames go with the clock from here
        ShadowChoreographer.setPaused(true);
        final List<Boolean> turns = new ArrayList<>();
        grid.addOnPageChangeListener(new PageIndicator() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    turns.add(Looper.myLooper() == Looper.getMainLooper());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void setViewPager(IViewPager viewPager) {
            }

            @Override
            public void notifyDataSetChanged() {
            }
        });
        float edge = grid.getChildAt(4).getRight() - 2, y = ((ItemDragView) grid.getChildAt(4)).getPoint().y + 5;

        touch(grid, MotionEvent.ACTION_DOWN, 0);
        grid.performLongClick();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, edge, y, 0));
        touch(grid, MotionEvent.ACTION_MOVE, 2);
        waitPastTurn();
        assertEquals(Collections.emptyList(), turns);

        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, edge, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edge, y, 0));
        waitPastTurn();
        assertEquals(Collections.emptyList(), turns);

        touch(grid, MotionEvent.ACTION_DOWN, 0);
        grid.performLongClick();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, edge, y, 0));
        waitPastTurn();
        assertEquals(Arrays.asList(true), turns);
    }

    /** Adds an expense category on the add-category page; 15 of them and the settings entry fill more than a page. */
    private static void addCategory(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCatelogActivity.class).putExtra("is_income", (short) 0);
        AddCatelogActivity activity = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddCatelogPresenter presenter = (AddCatelogPresenter) activity.getPresenter();
        presenter.getViewModel().setCatelogIcon(presenter.getViewModel().getCatelogs().get(0));
        ((EditText) activity.findViewById(R.id.et_catelog_name)).setText(name);
        activity.onItemSelectListener(R.id.action_sure);
    }

    /** Past the 800 ms a turn waits, both on the clock and in real time. */
    private static void waitPastTurn() throws InterruptedException {
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The grid's settings entry, its code read back as a string of its own, cannot be dragged. */
    @Test
    public void theSettingsEntryIsNotDraggable() {
        VUserSheetCatelog setting = new VUserSheetCatelog();
        setting.setIcon_code(String.valueOf(-1000));
        LinkedHashMap<Integer, List<VUserSheetCatelog>> pages = new LinkedHashMap<>();
        pages.put(0, Collections.singletonList(setting));
        ItemDragViewLayout grid = new ItemDragViewLayout(RuntimeEnvironment.getApplication());
        grid.setParentWidth(1080);
        grid.setPageData(pages);
        grid.buildItemViews();
        assertFalse(((ItemDragView) grid.getChildAt(0)).isDraggable());
    }
}
