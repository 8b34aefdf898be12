/*
 * Builds a share card for one trip. onCreate takes the trip passed in the intent and reloads its
 * figures through UserSheetChildService by its sub-sheet id. It then fills in the name, the time
 * range, the total cost and one row per category. The share menu item hands the whole scroll view
 * to ShareWechat, so everything laid out in onCreate is what gets shared.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.other.ShareWechat;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

/**
 * 旅行分享：一次旅行的时间、总花费和各分类花费，作为图片分享到微信。
 */
public class TravelShareActivity extends BaseSwipeBackActivity {
    /**
     * The model freshly built from the database, not the object that came in the intent.
     */
    private TravelSheetChildModel travelModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelSheetChildModel model = (TravelSheetChildModel) getIntent().getSerializableExtra("User_sheet_child_obj");
        // The intent's object supplies only the id; the figures come from buildTravelChildModel.
        travelModel = UserSheetChildService.getInstance().buildTravelChildModel(model.getSheet_child_id());
        // The name is copied from the intent's object, just as the add page sets the name on a
        // model it has built.
        travelModel.setName(model.getName());
        ((TextView) findViewById(R.id.tv_travel_name)).setText(travelModel.getName());
        ((TextView) findViewById(R.id.tv_travel_time)).setText(DateHelper.formatTimeRange(travelModel.getStartTime(), travelModel.getEndTime()));
        ((TextView) findViewById(R.id.tv_travel_cost)).setText(NumberUtil.formatMoney(travelModel.getCostAll()));
        LinearLayout catalogs = (LinearLayout) findViewById(R.id.ll_travel_catelogs);
        // Without a category list, the card shows only the name, time and total.
        if (travelModel.getLists() != null) {
            for (UserSheetCatelogNameIconCostClass item : travelModel.getLists()) {
                // Inflated against the container so its layout params fit, but not attached;
                // addView below attaches it exactly once.
                View row = LayoutInflater.from(this).inflate(R.layout.item_travel_share_catelog, catalogs, false);
                ((TextView) row.findViewById(R.id.tv_catelog_name)).setText(item.getCatelog_name());
                ((TextView) row.findViewById(R.id.tv_catelog_cost)).setText(NumberUtil.formatMoney(item.getCatelog_cost()));
                catalogs.addView(row);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_share;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int state) {
        navigationBar.setTitle(getString(R.string.travel_share));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_share});
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        if (actionID == R.id.action_notice_share) {
            ShareWechat.shareScrollView(this, (ScrollView) findViewById(R.id.sv_travel_share), null);
            return true;
        }
        return super.onItemSelectListener(actionID);
    }
}
