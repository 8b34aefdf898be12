package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.AddCatelogPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** An expense category is added with an icon; a name with "其他" is refused; the screen opened without extras closes. */
@RunWith(RobolectricTestRunner.class)
public class AddCatelogActivityTest {

    @Test
    public void addsACategoryWithItsIcon() {
        BaseService.Builder.instance = new BaseService.Builder();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // seeds the category icons the add screen offers
        PresenterController.getInstance().initDatabase(MyApplication.getInstance().getDaoSession().getDatabase());
        UserSheetDb sheet = new UserSheetDb(32L, "daily", 0, 1L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        sheet.setId(32L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCatelogActivity.class).putExtra("is_income", (short) 0);
        AddCatelogActivity activity = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddCatelogPresenter presenter = (AddCatelogPresenter) activity.getPresenter();
        presenter.getViewModel().setCatelogIcon(presenter.getViewModel().getCatelogs().get(0));
        EditText name = (EditText) activity.findViewById(R.id.et_catelog_name);

        name.setText("其他花销");
        activity.onItemSelectListener(R.id.action_sure);
        assertFalse(activity.isFinishing());
        assertNull(UserSheetCatalogService.getInstance().findDeletedByName(32L, (short) 0, "其他花销"));

        name.setText("coffee");
        activity.onItemSelectListener(R.id.action_sure);
        assertTrue(activity.isFinishing());
        UserSheetCatalogDb added = UserSheetCatalogService.getInstance().findDeletedByName(32L, (short) 0, "coffee");
        assertEquals(presenter.getViewModel().getCatelogs().get(0).getCode(), added.getIcon_code());
    }

    @Test
    public void opensWithoutExtrasAndCloses() {
        // an activity finished in onCreate goes no further than create on a phone
        AddCatelogActivity activity = Robolectric.buildActivity(AddCatelogActivity.class).create().get();
        assertTrue(activity.isFinishing());
        // the phone throws SuperNotCalledException after onCreate when this flag is false
        assertTrue((boolean) ReflectionHelpers.getField(activity, "mCalled"));
    }
}
