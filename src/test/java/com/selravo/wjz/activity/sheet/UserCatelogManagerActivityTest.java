package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.UserCatelogManagerPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A6: an expense category of a new book is deleted on the category manager. */
@RunWith(RobolectricTestRunner.class)
public class UserCatelogManagerActivityTest {

    @Test
    public void deletesACategoryAfterConfirming() throws Exception {
        Books.seed();
        TaskAddUserSheetEvent book = new TaskAddUserSheetEvent(SheetTempleteService.getInstance().findTemplete(1L));
        book.setEventFinishCallback(t -> { });
        book.execute();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCatelogManagerActivity.class).putExtra("is_income", (short) 0);
        UserCatelogManagerActivity manager = Robolectric.buildActivity(UserCatelogManagerActivity.class, intent).setup().get();
        Books.runTasks();
        UserCatelogManagerPresenter presenter = (UserCatelogManagerPresenter) manager.getPresenter();
        int before = presenter.getViewModel().getUserCatelogManagers().size();
        VUserCatelogManager first = presenter.getViewModel().getUserCatelogManagers().get(0);

        Books.row((RecyclerView) manager.findViewById(R.id.rlv_datalist), 0).performLongClick();
        Books.row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before - 1, presenter.getViewModel().getUserCatelogManagers().size());
        assertEquals(0, UserSheetCatalogService.getInstance().listManagers(PresenterController.getInstance().getSheetId(), (short) 0)
                .stream().filter(c -> c.getId() == first.getId()).count());
    }
}
