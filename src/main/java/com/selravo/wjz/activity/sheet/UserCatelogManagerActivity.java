/*
 * Manages the user's categories in a list screen reachable through the router path given in the
 * annotation. The presenter is built in onCreate, but it is registered, and its adapter attached
 * to the RecyclerView, only once the decor view has been posted. The add menu item and both
 * dialogs report back to the presenter: add taps call onAddClick, the confirm dialog calls
 * onDeleteResult and the item list calls onActionSelected.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.UserCatelogManagerPresenter;
import com.selravo.wjz.mvp.view.UserCatelogManagerView;
import com.selravo.wjz.other.DividerItemDecoration;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

@Router(value = "app-wjz/catelogManager", shortParams = "is_income")
public class UserCatelogManagerActivity extends BaseSwipeBackActivity implements UserCatelogManagerView {
    private UserCatelogManagerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new UserCatelogManagerPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recycleview;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // Registration and list setup happen together here, so the RecyclerView receives the
        // presenter's adapter only after it has been set as presenter.
        setPresenter(mPresenter);
        initRecycyleView();
    }

    private void initRecycyleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = getView(R.id.rlv_datalist);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mPresenter.getAdapter());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Returning true marks the add item as handled; any other menu id falls back to the base
        // class.
        if (itemId == R.id.action_add_catelog) {
            mPresenter.onAddClick();
            return true;
        }
        return super.onItemSelectListener(itemId);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar _Bar, int fromType) {
        _Bar.setLeftIcon(R.drawable.ic_back_white);
        _Bar.setTitle(R.string.catelog_manager);
        _Bar.setMenus(new int[]{R.menu.menu_add_catelog});
    }

    @Override
    public void showDialog(final int contentResId, final String fontSize, final int positiveResId, final int neutralResId, final int diaId) {
        CustomPositionDialog dialog = new CustomPositionDialog(this, contentResId, fontSize, positiveResId, neutralResId, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int diaId) {
                mPresenter.onDeleteResult(diaId);
            }
        });
        dialog.show();
    }

    @Override
    public void showItemsDialog(String title, String[] items, final int cataType) {
        MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(this);
        mDialogBuilder.title(title);
        mDialogBuilder.items(items);
        mDialogBuilder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence charSequence) {
                // which is the zero-based position of the tapped entry in items, sent together
                // with the category type captured from the call.
                mPresenter.onActionSelected(which, cataType);
            }
        });
        mDialogBuilder.show();
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

}
