/*
 * Presenter for a text bill: it reuses GeneralBillAddPresenter, reports bill type 2, shows a close
 * icon, and treats the bill as a special operation when the intent's "bill_operate_type" extra is
 * -3.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * 文字记帐详情
 */
public class BillTextPresenter extends GeneralBillAddPresenter {


    public BillTextPresenter(BillDetailsActivityView view) {
        super(view);
    }

    @Override
    void setupView() {
        super.setupView();
        refreshView();
    }

    @Override
    public boolean isSpecialOperate() {
        // Without extras, or with any other operate type, this returns false; getInt gives 0 when
        // the key is absent.
        Bundle bundle=getActivity().getIntent().getExtras();//获取intent里面的bundle对象
        if (bundle!=null){
            int operateType=bundle.getInt("bill_operate_type");
            if (operateType== -3){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getBillType() {
        return 2;
    }

    @Override
    public void initNavigationBar(NavigationBar navigationBar, int StringId) {
        super.initNavigationBar(navigationBar, StringId);
        navigationBar.setNavigationIcon(R.drawable.ic_close_white);
    }
}
