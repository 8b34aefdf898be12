/*
 * Relays home header data and user sheet changes to an attached HomeHeadVM. The presenter goes in
 * through attachPresenter and comes back from getPresenter. The VM is set by attachHomeHeadVM, and
 * both notify methods forward only while it is non-null. onToastShow, attachView and detachView do
 * nothing, and getContext returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.IHeadHolder;
import com.selravo.wjz.home.base.contrast.HomeHeadContrast;
import com.selravo.wjz.home.vm.HomeHeadVM;
import com.selravo.wjz.mvp.base.IBasePresenter;

import java.util.Map;

public class HomeHeadViewImpl implements HomeHeadContrast.IHomeHeadView {

    private HomeHeadContrast.IHomeHeadPresenter presenter;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException if the presenter is not an IHomeHeadPresenter.
        this.setHomeHeadPresenter((HomeHeadContrast.IHomeHeadPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getHomeHeadPresenter();
    }

    /*****************************Interface***********************************/
    public HomeHeadContrast.IHomeHeadPresenter getHomeHeadPresenter() {
        return presenter;
    }

    public void setHomeHeadPresenter(HomeHeadContrast.IHomeHeadPresenter presenter) {
        this.presenter = presenter;
    }

    private HomeHeadVM viewModel;

    @Override
    public void attachHomeHeadVM(HomeHeadVM vm) {
        // Overwrites any VM already attached without detaching it.
        viewModel = vm;
    }

    @Override
    public void detachHomeHeadVM(HomeHeadVM vm) {
        // Clears the reference only if the passed VM is the attached one. If VM A is detached
        // after VM B replaced it, B stays attached.
        if (viewModel == vm) {
            viewModel = null;
        }
    }

    @Override
    public void notifyHomeHeadDataGet(Map<String, IHeadHolder> report) {
        if (viewModel != null) {
            // The map goes to the VM as is, keyed by string; before a VM is attached it is
            // dropped.
            viewModel.updateHeadHolders(report);
        }
    }

    @Override
    public void notifyUserSheetChanged(UserSheetDb sheet) {
        if (viewModel != null) {
            viewModel.updateUserSheet(sheet);
        }
    }
}
