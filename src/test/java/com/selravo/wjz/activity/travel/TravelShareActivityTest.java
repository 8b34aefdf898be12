/*
 * Saves a trip and one bill of 120 in it straight through the database services, then opens the
 * share page with an intent that carries a model of that trip and reads the page's views. The page
 * is tied to the saved data only through the sheet child id 3601, which the trip row, the bill and
 * the model all carry, so all three must change together.
 */
package com.selravo.wjz.activity.travel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.sheet.Books;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.NumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A trip's share page shows its name and total, and shares itself. */
@RunWith(RobolectricTestRunner.class)
public class TravelShareActivityTest {

    @Test
    public void showsTheTripsCostsAndShares() {
        Books.seed();
        UserSheetChildDb trip = new UserSheetChildDb();
        trip.setId(3601L);
        trip.setName("Kyoto");
        trip.setUser_sheet_id(36L);
        trip.setStatus(1);
        UserSheetChildService.getInstance().saveChild(trip);
        UserBillDb sushi = new UserBillDb();
        sushi.setId(3602L);
        sushi.setUser_sheet_id(36L);
        sushi.setUser_sheet_child_id(3601L);
        // The page's total is expected to equal this one bill's cash, so the cost check below
        // compares against NumberUtil.formatMoney(120) and not a fixed string.
        sushi.setCash(120);
        sushi.setCash_time(System.currentTimeMillis());
        UserBillService.getInstance().insertOrReplaceBill(sushi);

        TravelSheetChildModel model = new TravelSheetChildModel();
        model.setSheet_child_id(3601L);
        model.setName("Kyoto");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelShareActivity.class).putExtra("User_sheet_child_obj", model);
        TravelShareActivity share = Robolectric.buildActivity(TravelShareActivity.class, intent).setup().get();

        assertEquals("Kyoto", ((TextView) share.findViewById(R.id.tv_travel_name)).getText().toString());
        assertEquals(NumberUtil.formatMoney(120), ((TextView) share.findViewById(R.id.tv_travel_cost)).getText().toString());
        // This only shows that the share menu action runs without throwing; nothing about the
        // shared content is asserted.
        share.onItemSelectListener(R.id.action_notice_share);
    }
}
