/*
 * Lets the user pick the search criteria of one kind, while BillSearchChooseTypePresenter does the
 * choosing and this activity only hosts the views and the navigation bar. onCreate creates the
 * presenter and hands it the SearchTypeModel from the intent. The presenter may report a title
 * through reviewToolbarTitile before or after the bar is styled, and both fields exist so either
 * order ends with the title shown. The confirm menu item passes straight to confirmSelection.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.mvp.presenter.BillSearchChooseTypePresenter;
import com.selravo.wjz.mvp.view.BillSerchChooseView;

/**
 * Chooses the categories, pay channels or members of a bill search (extra "type"); the choice goes
 * back on the event bus when the user confirms.
 */
public class BillSearchChooseTypeActivity extends BaseSwipeBackActivity implements BillSerchChooseView {
    /**
     * Kept so the menu handler can reach the presenter after onCreate.
     */
    private BillSearchChooseTypePresenter mPresenter;
    private NavigationBar mNavigationBar;
    /**
     * Holds a title that arrives before the bar exists, so updateNavigationBarStyle can apply it
     * later.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BillSearchChooseTypePresenter(this);
        setPresenter(mPresenter);
        SearchTypeModel type = (SearchTypeModel) getIntent().getSerializableExtra("type");
        // Without the extra the presenter is never given a type.
        if (type != null) {
            mPresenter.onSearchTypeSelected(type);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search_choose_type;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        mNavigationBar = navigationBar;
        // Null means no title has been reported yet, so the bar keeps its default title for now.
        if (mTitle != null) {
            navigationBar.setTitle(mTitle);
        }
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
        navigationBar.inflateMenus(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int id) {
        if (id == R.id.action_sure) {
            mPresenter.confirmSelection();
            return true;
        }
        return super.onItemSelectListener(id);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // An unchecked cast, so a wrong target type fails at the caller's assignment and not here.
        return (T) findViewById(resId);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public void reviewToolbarTitile(String title) {
        mTitle = title;
        // Covers the other order: the bar is already styled, so the title is set on it at once as
        // well as cached.
        if (mNavigationBar != null) {
            mNavigationBar.setTitle(title);
        }
    }
}
