/*
 * Checks BudgetExpenseListVM on its own. The bind helper builds the VM with a window stub that
 * records only the last status code, gives it an expense list with no category rows, and each test
 * then reads the VM's observable fields. The status field lives on the test instance and is
 * written through the stub, so it is read only after bind has run.
 */
package com.selravo.wjz.budget.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BudgetExpenseListVMTest {

    /**
     * Holds the last status code the window stub received; it stays -1 until the VM notifies.
     */
    private int status = -1;

    /**
     * Each call builds a fresh VM whose window stub stores the status and returns the application
     * as context; every other callback does nothing.
     */
    private BudgetExpenseListVM bind(String month, double budget, double expense) {
        BudgetExpenseListVM vm = new BudgetExpenseListVM(new BudgetExpenseListVM.IBudgetDetailDisplayWindow() {
            public void onWindowStatusNotify(int statusCode) { status = statusCode; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void onRecyclerViewDataSetChanged() { }
            public void onCatelogItemClick(UserBudgetBase budgetBase) { }
            public void onBudgetModifyMenuClick() { }
            public MenuItemVM getMenuItemVM() { return null; }
            public void onOpenNewButtonClick(String budget_time) { }
            public void onQueryCurrentMonthBudget() { }
        });
        UserCatelogExpenseList list = new UserCatelogExpenseList();
        list.setBudget_time(month);
        list.setSheet_total_budget(budget);
        list.setSheet_total_expense(expense);
        // The category list is empty, so only the sheet's total budget and total expense drive the
        // VM.
        list.setBudgetList(new ArrayList<>());
        vm.bindExpenseList(list);
        return vm;
    }

    @Test
    public void spentWithinBudgetShowsWhatIsLeft() {
        // The month is the current one, in yyyyMM form. 1000 − 250 leaves 750, which is 750 per
        // mille of the budget; editing stays on and status 2 is expected.
        BudgetExpenseListVM vm = bind(new SimpleDateFormat("yyyyMM").format(new Date()), 1000, 250);
        assertEquals(750, vm.leftPerMille.get());
        assertEquals("750", vm.leftText.getValue());
        assertEquals("剩余预算", vm.hintText.getValue());
        assertTrue(vm.modifyEnabled.get());
        assertEquals(2, status);
    }

    @Test
    public void overspentPastMonthShowsTheOverstepAndLocksEditing() {
        // The month is long past, with 150.5 spent against 100: the overspend is 50.5, the per
        // mille is 0 and not negative, the text turns red, no result is shown, editing is off and
        // status 3 is expected.
        BudgetExpenseListVM vm = bind("201801", 100, 150.5);
        assertEquals(0, vm.leftPerMille.get());
        assertEquals("50.5", vm.leftText.getValue());
        assertEquals("已超支", vm.hintText.getValue());
        assertEquals(Color.parseColor("#FF5A5B"), vm.leftTextColor.get());
        assertFalse(vm.budgetResult.resultShown.get());
        assertFalse(vm.modifyEnabled.get());
        assertEquals(3, status);
    }
}
