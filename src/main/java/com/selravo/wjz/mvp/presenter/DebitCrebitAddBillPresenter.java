/*
 * Bill variant of the debit/credit add presenter. Before saving, it resolves the typed member name
 * to that member's id in the current sheet. For the catalog list it supplies the sheet's sorted
 * catalogs for the current income or expense direction, wrapped as view items.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsActivityView;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DebitCrebitAddBillPresenter extends DebitCrebitAddPresenter {

    public DebitCrebitAddBillPresenter(BillDetailsActivityView activity) {
        super(activity);
    }

    @Override
    protected void onBeforeSave() {
        // The parent's pre-save work runs first. The id is overwritten only when a member with
        // that exact name exists in the sheet; an unknown name leaves the previous id in place.
        super.onBeforeSave();
        // resolve the member id from the entered member name
        if (StringUtil.isNotEmpty(getViewModel().user_member.get())) {
            UserMemberDb member = UserMemberService.getInstance().findByName(getSheetId(), getViewModel().user_member.get());
            if (member != null) {
                getViewModel().user_member_id.set(member.getId());
            }
        }
    }

    @Override
    protected List<VUserSheetCatelog> openPhotoSelect() {
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogService.getInstance().listSortedCatalogs(getSheetId(), isIncome);
        List<VUserSheetCatelog> showCatalogs = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catalogs) {
            showCatalogs.add(new VUserSheetCatelog().assignment(catalog));
        }
        return showCatalogs;
    }

    @Override
    public int getBaoxiaoType2() {
        return 3;
    }

    @Override
    public boolean isSoundPlaying() {
        return true;
    }

}
