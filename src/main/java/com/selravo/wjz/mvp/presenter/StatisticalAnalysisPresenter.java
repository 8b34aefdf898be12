/*
 * Fragment presenter for the statistics view, driven by sheet and sync callbacks. It tells the
 * view to reload when the sheet it shows is edited so that its currency or month start day
 * changes. It also notifies the view when a successful sync brings back sheet-sharing entries.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.common.Log;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.StatisticalAnalysisViewOnlyUser;

import java.util.List;

public class StatisticalAnalysisPresenter extends BaseFragmentPresenter<StatisticalAnalysisViewOnlyUser, ViewModel>
        implements PresenterController.SheetChangeListener, PresenterController.SynStateListener {
    public StatisticalAnalysisPresenter(StatisticalAnalysisViewOnlyUser view) {
        super(view);
    }

    @Override
    public void userSheetsChange(UserSheetDb sheetInfo, int opstate) {
        // Only opstate 5 is acted on; 0, 1, 2 and all others are ignored.
        switch (opstate) {
            case 0:
            case 1:
            case 2:
                break;
            case 5:
                // Only edits to the sheet now shown count, and only when a current sheet is loaded
                // to compare with.
                if (sheetInfo.getId() == getSheetId() && getCurrentSheet() != null) {
                    //如果本位币变了
                    if (!sheetInfo.getCurrency().equals(getCurrentSheet().getCurrency())) {
                        Log.d("userSheetsChange", "homepagebillpresenter 本币变化了");
                        getView().onchangeSheetEdit();
                    }

                    // A change to both currency and month start calls onchangeSheetEdit twice.
                    if (sheetInfo.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
                        Log.d("userSheetsChange", "homepagebillpresenter 月起始日变化了");
                        getView().onchangeSheetEdit();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> sheetInfos, int opstate) {

    }

    @Override
    public void synCompleted(RespTBase<RespSyncData> respTBase, int type, int s_state) {
        // Any status other than "0000" or a missing data body leaves the view untouched.
        if ("0000".equals(respTBase.getStatus())) {
            RespSyncData data = respTBase.getData();
            if (data != null) {
                // An empty share list does not count as a change.
                if (data.getUser_sheet_share_list() != null && data.getUser_sheet_share_list().size() > 0) {
                    getView().userSheetShareChange();
                }
            }
        }
    }
}
