/*
 * Adds or renames an investment project, which is stored as a sheet child. The
 * "User_sheet_child_invsettemt" extra is read before super.onCreate so the title can choose add or
 * modify. Without the extra, save creates a UserSheetChildDb under the current user and sheet,
 * stores it and posts a new InvestmentCostIncomeClass with code 304. With the extra, save renames
 * the child and posts the updated object with code 313. Either way the screen then closes.
 */
package com.selravo.wjz.activity.investment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建或修改理财项目（传入 User_sheet_child_invsettemt 时为修改）。
 */
public class InvestmentAddModifyActivity extends BaseSwipeBackActivity {
    private InvestmentCostIncomeClass investment;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null means add mode, and it decides the title, the prefilled name and the branch taken
        // in save.
        investment = (InvestmentCostIncomeClass) getIntent().getSerializableExtra("User_sheet_child_invsettemt");
        super.onCreate(savedInstanceState);
        etName = (EditText) findViewById(R.id.et_name);
        etName.setHint(R.string.investment_name_hint);
        if (investment != null) {
            etName.setText(investment.getName());
            etName.setSelection(etName.length());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_child_add;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int state) {
        navigationBar.setTitle(getString(investment == null ? R.string.add_investment : R.string.modify_investment));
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
        if (TextUtils.isEmpty(name)) {
            // The hint text doubles as the empty-name prompt.
            showToast(getString(R.string.investment_name_hint));
            return;
        }
        if (investment == null) {
            // One timestamp is used for created, updated and the event time, so all three match.
            long now = System.currentTimeMillis();
            UserSheetChildDb child = new UserSheetChildDb();
            // A random id, which is used both for the row and for the posted object.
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
            InvestmentCostIncomeClass added = new InvestmentCostIncomeClass();
            // Links the posted object to the stored child through the child's id.
            added.setUser_sheet_child_id(child.getId());
            added.setName(name);
            added.setTime(now);
            EventBus.getDefault().post(new EventCenter(304, added));
        } else {
            // The rename goes by child id, and the in-memory object is then updated to match
            // before it is posted.
            UserSheetChildService.getInstance().renameChild(investment.getUser_sheet_child_id(), name);
            investment.setName(name);
            EventBus.getDefault().post(new EventCenter(313, investment));
        }
        // Reached after either branch; the caller gets no activity result, only the event.
        finish();
    }
}
