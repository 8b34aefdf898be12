/*
 * Child-sheet variant of the debit/credit add presenter. Its constructor shows the member and
 * reminder rows, labels the member chooser as borrower, and preselects the catalog BillHelper
 * finds for this sheet and id 82. The catalog list is always the sheet's default catalogs,
 * whatever the direction. Saving needs a borrower chosen first.
 */
package com.selravo.wjz.mvp.presenter;

import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;

import java.util.ArrayList;
import java.util.List;

public class DebitCrebitAddSheetChildPresenter extends DebitCrebitAddPresenter  {

    public DebitCrebitAddSheetChildPresenter(BillDetailsActivityView activity) {
        super(activity);
        // These view-model flags are set in the constructor, after the parent constructor has run.
        getViewModel().isMemberVisible.set(true);
        getViewModel().isRemindVisible.set(true);
        getViewModel().chooseMember.set(getDetailsActivity().getString(R.string.borrower));
        UserSheetCatalogDb catalogDb = BillHelper.getCatalog(getSheetId(), 82L);
        // When no such catalog exists, the catalog id and name keep whatever the parent set.
        if (null != catalogDb) {
            getViewModel().catelog1.set(catalogDb.getCatalog_id());
            getViewModel().catelogName.set(catalogDb.getName());
        }
    }

    @Override
    protected List<VUserSheetCatelog> openPhotoSelect() {
        // Unlike the bill variant, isIncome is not used, so both directions list the same default
        // catalogs.
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogService.getInstance().listDefaultCatalogs(getSheetId());
        List<VUserSheetCatelog> showCatalogs = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catalogs) {
            showCatalogs.add(new VUserSheetCatelog().assignment(catalog));
        }
        return showCatalogs;
    }

    @Override
    public int getBaoxiaoType2() {
        return -4;
    }

    @Override
    public boolean isSoundPlaying() {
        return true;
    }

    @Override
    protected void updateMemberHint() {
        ((TextView)getView().getView(R.id.tv_member)).setHint(getDetailsActivity().getString(R.string.add_borrower));
    }



    @Override
    protected boolean canSave() {
        boolean success = true;
        // A member id of 0 means no borrower was picked. The toast is shown and the parent's
        // checks are skipped; otherwise the parent decides.
        if (getViewModel().user_member_id.get() == 0L) {
            getDetailsActivity().showToast(getDetailsActivity().getString(R.string.please_input_borrower));
            success = false;
        } else {
            success = super.canSave();
        }
        return success;
    }
}
