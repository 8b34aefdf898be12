package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.common.task.TaskBillEvent;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillAddHandworkPresenter;
import com.selravo.wjz.mvp.presenter.BillEditPresenter;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BillDetailsActivityTest {

    /** The book the splash screen makes on a first start: the daily template with its categories. */
    @Before
    public void makeBook() {
        BaseService.Builder.instance = new BaseService.Builder();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PresenterController.getInstance().initDatabase(MyApplication.getInstance().getDaoSession().getDatabase());
        TaskAddUserSheetEvent task = new TaskAddUserSheetEvent(SheetTempleteService.getInstance().findTemplete(1L));
        task.setEventFinishCallback(t -> { });
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    private BillDetailsActivity open(int operateType, VUserBill bill) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailsActivity.class)
                .putExtra("bill_operate_type", operateType).putExtra("RespText2Bill", bill);
        return Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
    }

    private VUserBill newBill() {
        VUserBill bill = new VUserBill();
        bill.user_sheet_id.set(PresenterController.getInstance().getSheetId());
        bill.transformTime(DateHelper.getAdjustedTimeMillis(true));
        BillHelper.normalizeBill(bill);
        return bill;
    }

    @Test
    public void recordsTypedExpenseAndRefusesEmptyAmount() {
        BillDetailsActivity activity = open(0, newBill());
        BillAddHandworkPresenter presenter = (BillAddHandworkPresenter) activity.getPresenter();
        Application app = RuntimeEnvironment.getApplication();

        presenter.onSaveClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        AutoTextSizeEditTextLayout amount = (AutoTextSizeEditTextLayout) activity.findViewById(R.id.et_cost);
        amount.getEditText().performClick(); // the tap opens the number keyboard, whose closing stores the amount
        amount.setText("25.50");
        presenter.onSaveClick();
        assertTrue(activity.isFinishing());
        assertEquals(1111, shadowOf(activity).getResultCode());
        assertEquals(25.5, shadowOf(activity).getResultIntent().getDoubleExtra("price", 0), 0.001);
        Intent task = shadowOf(app).getNextStartedService();
        assertTrue(task.getSerializableExtra("task_type") instanceof TaskBillEvent);
    }

    @Test
    public void deletesAnExistingBillAfterConfirming() {
        VUserBill bill = newBill();
        bill.id.set(7L);
        bill.ammount.set(12.0);
        BillDetailsActivity activity = open(-1, bill);
        assertTrue(activity.getPresenter() instanceof BillEditPresenter);

        activity.onItemSelectListener(R.id.action_delete);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(activity.isFinishing());
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(task.getSerializableExtra("task_type") instanceof TaskBillEvent);
    }
}
