/*
 * Extends bill adding for the general bill screen. It creates a category sub-presenter on first
 * style update, opens the notice editor with the bill's alert, expands the category panel to that
 * presenter's height, and destroys the sub-presenter along with itself.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;

import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.model.BillCatelogsModel;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.observable.CustomObserver;

public class GeneralBillAddPresenter extends BillAddPresenter implements CustomObserver {

    public GeneralBillAddPresenter(BillDetailsActivityView view) {
        super(view);
    }

    @Override
    void updateUniteStyle() {
        super.updateUniteStyle();
        getView().setAddBillReimbursingDrawable();

        // The category presenter is created and started only on the first call; later calls just
        // refresh the category views.
        if (catelogsPresenter == null) {
            catelogsPresenter = new BillCatelogsPresenter(getView(), new BillCatelogsModel(), catelogClickListener, isIncome);
            catelogsPresenter.onCreate();
        }
        updateCatelogViews();
    }

    @Override
    public void openNoticeAdd() {
        UserAlertClass userAlertClass = getViewModel().getUserAlertClass();
        // Without a stored alert, a new one with circle "one" is sent.
        if (userAlertClass == null) {
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");
        }

        //1.通知详情页面，并携带通知信息
        Intent intent = new Intent(getDetailsActivity(), NoticeAddActivity.class);
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        getDetailsActivity().startActivity(intent);
    }

    @Override
    public void expandCategoryPanel() {
        // Reads catelogsPresenter, so updateUniteStyle must have run first.
        prepareExpand();
        int expandHeight = catelogsPresenter.getExpandViewHeight();
        getView().expandAnimation(expandHeight, true);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (catelogsPresenter != null) {
            catelogsPresenter.onDestory();
        }
    }
}
