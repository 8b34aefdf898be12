/*
 * Names a label and saves it through ApiInterfaceMethods.saveUserLabel. onCreate reads the label
 * and the optional group list before super.onCreate, so isEdit, which decides the title, has its
 * inputs. The save menu item calls save. save rejects an empty name, and also a repeated one when
 * groups are given, then shows a loading view. When the reply status is "0000" it returns the
 * server's label and the edit flag to the caller.
 */
package com.selravo.wjz.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.response.RespTBase;

import java.util.List;

/**
 * Names a new label or renames one (extra "label"); "labelmodels", given for a new label, holds the
 * groups whose names it must not repeat. The label the server saved goes back with result code -1000.
 */
public class LabelSettingEditActivity extends BaseSwipeBackActivity {
    private LabelList mLabel;
    /**
     * Non-null means adding: names are checked against its labels, and isEdit is false.
     */
    private List<LabelFragment.LabelModel> mLabelModels;
    private EditText mNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so isEdit has its inputs whenever the navigation bar is
        // styled.
        Bundle extras = getIntent().getExtras();
        mLabel = (LabelList) extras.getSerializable("label");
        mLabelModels = (List<LabelFragment.LabelModel>) extras.getSerializable("labelmodels");
        super.onCreate(savedInstanceState);
        mNameInput = (EditText) findViewById(R.id.et_label_name);
        if (isEdit() && mLabel.getName() != null) {
            mNameInput.setText(mLabel.getName());
            // Puts the cursor after the prefilled name.
            mNameInput.setSelection(mNameInput.length());
        }
    }

    /** An existing label carries a server id; a new one a negative time-based id. */
    private boolean isEdit() {
        // Edit only when no group list came and the id is positive. For example, id 42 with no
        // list is an edit, any negative id is an add, and any label that comes with a list is an
        // add.
        return mLabelModels == null && mLabel.getId() != null && mLabel.getId() > 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_label_setting_edit;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(isEdit() ? R.string.label_edit_title : R.string.label_add_title);
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
        navigationBar.inflateMenus(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int id) {
        if (id == R.id.action_sure) {
            save();
            return true;
        }
        return super.onItemSelectListener(id);
    }

    void save() {
        // Trimmed, so "  " counts as empty and " Food" matches "Food".
        String name = mNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.label_name_empty));
            return;
        }
        if (mLabelModels != null) {
            for (LabelFragment.LabelModel model : mLabelModels) {
                // An exact, case-sensitive match against the labels of every group; the first hit
                // stops the save.
                for (LabelFragment.Label label : model.labels) {
                    if (name.equals(label.name)) {
                        showToast(getString(R.string.label_name_exists));
                        return;
                    }
                }
            }
        }
        // Computed once before the request and carried into the callback as a final local.
        final boolean isEdit = isEdit();
        // The new name is set on mLabel, and mLabel is the object sent to the server.
        mLabel.setName(name);
        showLoadingView(false);
        ApiInterfaceMethods.saveUserLabel(mLabel, new HttpListener<RespTBase<LabelList>>() {
            @Override
            public void finish(RespTBase<LabelList> result) {
                hideLoadingView(true);
                // Any status other than "0000" is a failure: the server's message is shown and the
                // screen stays open, so the user can try again.
                if (!"0000".equals(result.getStatus())) {
                    showToast(result.getMessage());
                    return;
                }
                Intent data = new Intent();
                data.putExtra("label", result.getData());
                data.putExtra("isEdit", isEdit);
                // The caller reads "label" and "isEdit" under result code -1000.
                setResult(-1000, data);
                LabelSettingEditActivity.this.finish();
            }
        }, hashCode());
    }
}
