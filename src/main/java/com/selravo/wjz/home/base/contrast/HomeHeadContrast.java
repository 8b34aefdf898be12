/*
 * Home header contract: the model's two queries, one for head data and one for budget data, both
 * deliver a Map of string keys to IHeadHolder through OnHomeHeadDataGetListener, the same map type
 * the view's notifyHomeHeadDataGet takes. The view also attaches and detaches a HomeHeadVM and is
 * told of sheet changes.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.IHeadHolder;
import com.selravo.wjz.home.vm.HomeHeadVM;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

import java.util.Map;

public interface HomeHeadContrast {

    interface IHomeHeadModel extends IBaseModel {
        void queryHomeHeadData(final long userId, final String sheetMonth, OnHomeHeadDataGetListener onHomeHeadDataGetListener);

        void queryHeadBudgetData(final long userId, final String month, OnHomeHeadDataGetListener onHomeHeadDataGetListener);
    }

    interface IHomeHeadPresenter extends IBasePresenter<IHomeHeadView, IHomeHeadModel> {
        void loadHomeHeadData(long userId, String sheetMonth);

        void loadHeadBudgetData(long userId, String sheetMonth);

        /**
         * Takes both the UserSheetDb and its position, while the view's notifyUserSheetChanged
         * receives only the sheet.
         */
        void changeUserSheet(UserSheetDb userSheet,int position);
    }

    interface IHomeHeadView extends IBaseView<IHomeHeadPresenter> {
        void notifyHomeHeadDataGet(Map<String, IHeadHolder> headHolderMap);

        void notifyUserSheetChanged(UserSheetDb appointSheet);

        void attachHomeHeadVM(HomeHeadVM viewModel);

        void detachHomeHeadVM(HomeHeadVM viewModel);
    }

    interface OnHomeHeadDataGetListener {
        void onHomeHeadDataGet(Map<String, IHeadHolder> headHolderMap);
    }
}
