/*
 * Binds one sheet catalog row for a management list, showing its name and a formatted count of the
 * bills in that catalog. assignment copies the row and queries the bill count. setCount keeps the
 * numeric count and its display text in step.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;

public class VUserCatelogManager extends BaseViewModel<VUserCatelogManager, UserSheetCatalogDb> {

    private String icon_code;
    private long count;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> countText = new ObservableField<>();
    private long id;
    private long catelogid;

    public VUserCatelogManager() {
        super();
        // Sets countText through the format resource right away, so the view shows a zero count
        // before assignment runs.
        setCount(0);
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }

    public long getCount() {
        return count;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getId() {
        return id;
    }

    public long getCatelogid() {
        return catelogid;
    }

    public void setCatelogid(long catelogid) {
        this.catelogid = catelogid;
    }

    public void setCount(long count) {
        this.count = count;
        String format = MyApplication.getInstance().getAppContext().getString(R.string.fromat_number);
        String text = String.format(format,count +"");
        countText.set(text);
    }

    @Override
    public VUserCatelogManager assignment(UserSheetCatalogDb userSheetCatalogDb) {
        id = userSheetCatalogDb.getId();
        catelogid = userSheetCatalogDb.getCatalog_id();
        icon_code = userSheetCatalogDb.getIcon_code();
        name.set(userSheetCatalogDb.getName());
        // Counts bills by catalog_id, not by the row id, so rows that share a catalog id show the
        // same count.
        setCount(UserBillService.getInstance().countBillsByCatelog(userSheetCatalogDb.getCatalog_id()));
        return this;
    }
}
