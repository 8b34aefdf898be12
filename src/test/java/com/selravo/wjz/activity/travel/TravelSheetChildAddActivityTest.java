package com.selravo.wjz.activity.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.BaseService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A7: a travel book gets a trip (child sheet), which is then renamed; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class TravelSheetChildAddActivityTest {

    @Test
    public void addsATripToTheTravelBookAndRenamesIt() {
        MyApplication.getInstance().getDaoSession();
        BaseService.Builder.instance = new BaseService.Builder();
        UserSheetDb sheet = new UserSheetDb(33L, "travel", 0, 2L, null, null, 0L, 0L, 1, 1, 1, "CNY", 1L, 0);
        UserSheetService.getInstance().saveSheet(sheet);
        sheet.setId(33L);
        PresenterController.getInstance().changeUserSheet(sheet, 1);

        TravelSheetChildAddActivity add = Robolectric.buildActivity(TravelSheetChildAddActivity.class).setup().get();
        add.onItemSelectListener(R.id.action_sure);
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("Kyoto");
        add.onItemSelectListener(R.id.action_sure);
        assertTrue(add.isFinishing());
        List<UserSheetChildDb> trips = UserSheetChildService.getInstance().getActiveChildren(33L);
        assertEquals(1, trips.size());
        assertEquals("Kyoto", trips.get(0).getName());

        TravelSheetChildModel trip = new TravelSheetChildModel();
        trip.setSheet_child_id(trips.get(0).getId());
        trip.setName("Kyoto");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TravelSheetChildAddActivity.class).putExtra("User_sheet_child_obj", trip);
        TravelSheetChildAddActivity modify = Robolectric.buildActivity(TravelSheetChildAddActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.et_name)).setText("Osaka");
        modify.onItemSelectListener(R.id.action_sure);
        assertEquals("Osaka", UserSheetChildService.getInstance().getChildById(trips.get(0).getId()).getName());
    }
}
