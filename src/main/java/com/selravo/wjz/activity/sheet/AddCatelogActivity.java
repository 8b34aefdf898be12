/*
 * Lets the user create a new category: it shows the presenter's adapter in a six-column grid,
 * focuses the name field, and hands the trimmed name to the presenter when the confirm action is
 * chosen. The presenter is attached only after the decor view has posted, and dialog clicks are
 * passed back to it along with the context they were opened with.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.AddCatelogPresenter;
import com.selravo.wjz.mvp.view.AddCatelogView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * @desp: 添加分类的
 */
public class AddCatelogActivity extends BaseSwipeBackActivity implements AddCatelogView {
    private AddCatelogPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate because the base setup asks it for the
        // navigation bar.
        mPresenter = new AddCatelogPresenter(this);
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs after the base class has laid out the window, so the grid and the name field exist by
     * now. The order is: attach the presenter, give the grid its adapter, then focus the field.
     */
    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        if(mPresenter!=null) {
            setPresenter(mPresenter);
            initRecycleView();
            requestFource();
        }
    }

    /**
     * Makes the name field focusable and focused so the user can start typing at once; touch focus
     * is enabled last so a later tap keeps the field editable.
     */
    private void requestFource(){
        EditText etCatelogName = getView(R.id.et_catelog_name);
        etCatelogName.setFocusable(true);
        etCatelogName.requestFocus();
        etCatelogName.setFocusableInTouchMode(true);
    }

    private void initRecycleView() {
        // Six icons per row; the presenter's adapter supplies the items.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        RecyclerView recycleview = getView(R.id.rlv_datalist);
        recycleview.setLayoutManager(manager);
        recycleview.setAdapter(mPresenter.getAdapter());
    }



    @Override
    public<T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    /**
     * Only the confirm action saves, after trimming spaces from both ends, so "  Food " arrives as
     * "Food". Every id, including confirm, still reaches the base handler.
     */
    @Override
    public boolean onItemSelectListener(int id) {
        if(id==R.id.action_sure) {
            mPresenter.saveCatelog(((EditText) getView(R.id.et_catelog_name)).getText().toString().trim());
        }

        return super.onItemSelectListener(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_catelogs;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        // A presenter without extras has finished the activity and has no model to title the bar.
        if(mPresenter.isEnabled())
            mPresenter.onNavigationBarChanged(bar, position);
    }

    /**
     * The index and object are kept in the listener and returned unchanged to the presenter
     * together with the clicked type, so the presenter can tell which item the dialog was about.
     */
    @Override
    public void showDialog(int type, final String msg, int positiveResId, int neutralResId, final int index, final Object object) {
        new CustomPositionDialog(this, type, msg, positiveResId, neutralResId, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int type) {
                mPresenter.onDialogResult(type, index, object);
            }
        }).show();
    }
}
