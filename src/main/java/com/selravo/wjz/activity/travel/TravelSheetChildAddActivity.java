/*
 * Creates a trip sub-sheet or renames one. The intent's User_sheet_child_obj decides the mode:
 * absent means create, present means edit. travelModel carries that choice into the title and into
 * save. save, called from the save menu item, writes to the database through
 * UserSheetChildService, posts an EventBus event with the resulting model and closes the page.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建或修改旅行子账本（传入 User_sheet_child_obj 时为修改）。
 */
public class TravelSheetChildAddActivity extends BaseSwipeBackActivity {
    /**
     * Null in create mode. In edit mode it holds the trip being renamed, and its name is updated
     * after saving.
     */
    private TravelSheetChildModel travelModel;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so it is already set for anything the base class runs during
        // onCreate; updateNavigationBarStyle reads it to choose the title.
        travelModel = (TravelSheetChildModel) getIntent().getSerializableExtra("User_sheet_child_obj");
        super.onCreate(savedInstanceState);
        etName = (EditText) findViewById(R.id.et_name);
        etName.setHint(R.string.travel_name_hint);
        if (travelModel != null) {
            etName.setText(travelModel.getName());
            // Puts the cursor after the existing name.
            etName.setSelection(etName.length());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_child_add;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int state) {
        navigationBar.setTitle(getString(travelModel == null ? R.string.add_travel : R.string.modify_travel));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        if (actionID == R.id.action_sure) {
            save(etName.getText().toString().trim());
            return true;
        }
        return super.onItemSelectListener(actionID);
    }

    void save(String name) {
        // A name that is empty after the caller's trim shows the hint as a toast and saves
        // nothing.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.travel_name_hint));
            return;
        }
        // One timestamp serves as both the created and updated time of a new trip, and as the
        // update time when editing.
        long now = System.currentTimeMillis();
        if (travelModel == null) {
            UserSheetChildDb child = new UserSheetChildDb();
            // The id is chosen here, before saving, so the model built below can look the child up
            // by it.
            long id = WjzUtil.generateRandomId();
            child.setId(id);
            child.setName(name);
            child.setUid(UserInfoUtil.getInstance().getUid());
            child.setUser_sheet_id(PresenterController.getInstance().getSheetId());
            child.setCreated(now);
            child.setUpdated(now);
            child.setStatus(1);
            UserSheetChildService.getInstance().saveChild(child);
            // the child keeps its own id
            child.setId(id);
            TravelSheetChildModel model = UserSheetChildService.getInstance().buildTravelChildModel(child.getId());
            model.setSheet_child_id(child.getId());
            model.setUid(child.getUid());
            model.setName(name);
            // Code 301 carries the new trip's model; an edit instead posts 302 with the renamed
            // model.
            EventBus.getDefault().post(new EventCenter(301, model));
        } else {
            UserSheetChildService.getInstance().updateChildInfo(travelModel.getSheet_child_id(), null, name, now);
            travelModel.setName(name);
            EventBus.getDefault().post(new EventCenter(302, travelModel));
        }
        finish();
    }
}
