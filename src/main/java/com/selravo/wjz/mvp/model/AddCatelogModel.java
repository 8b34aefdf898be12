/*
 * Holds the state of the screen that creates or edits a category: the income flag, the category
 * passed in when editing, the icon the user has picked, and the icons to choose from.
 * initDataFinish loads icon codes from the catalog database on a background thread, drops those
 * listed in mIgnoreCodes, and fills mCatelogs on the main thread before calling back. getCatelog
 * then turns the chosen icon and a name into a new, unsaved UserSheetCatalogDb row, so an icon
 * must have been set first, either from the bundle category or through setCatelogIcon.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.CatelogDbService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.JsonUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddCatelogModel extends ViewModel {
    /**
     * The mFrom fields are filled only when the bundle carries "category_param". A non-null
     * mFromCategoryIcon is what fromModificationStatus reports as editing mode.
     */
    private long mFromBillCount;
    private String mFromCategoryName;
    private long mFromCategoryId;
    private VCatelogIcon mFromCategoryIcon;
    private short mIsIncome;
    private VCatelogIcon mCatelogIcon;
    /**
     * Filled only by initDataFinish. getCatelogs returns this live list, not a copy.
     */
    private List<VCatelogIcon> mCatelogs = new ArrayList();
    /**
     * A JSON array of code strings that is parsed on each initDataFinish run. Any catalog code
     * equal to one of its entries is left out of the icon list.
     */
    private String mIgnoreCodes = "[\n \"01\",\n \"02\",\n \"03\",\n \"04\",\n \"05\",\n \"06\",\n \"07\",\n \"08\",\n \"09\",\n \"101\",\n \"102\",\n \"103\",\n \"104\",\n \"002001\",\n \"002002\",\n \"002004\",\n \"002007\",\n \"002010\",\n \"002013\",\n \"003009\",\n \"003010\",\n \"003015\",\n \"004008\",\n \"004014\",\n \"004015\",\n \"004016\",\n \"005005\",\n" +
            " \"006011\",\n \"006022\",\n \"006025\",\n \"007001\",\n \"007003\",\n \"007004\",\n \"007005\",\n \"007016\",\n \"007007\",\n \"007008\",\n \"007009\",\n \"007010\",\n \"007017\",\n \"007011\",\n \"007012\",\n \"007013\",\n \"007018\",\n \"007020\",\n \"007022\",\n \"007023\",\n \"007026\",\n \"008006\",\n \"008015\",\n \"008016\",\n \"008017\",\n \"008018\",\n \"008019\",\n \"008020\",\n" +
            " \"008021\",\n \"008022\",\n \"008023\",\n \"008024\",\n \"008025\",\n \"008026\",\n \"008027\",\n \"008028\",\n \"008029\",\n \"009004\",\n \"009005\",\n \"009015\",\n \"009016\",\n \"009017\",\n \"009018\",\n \"009019\",\n \"009020\",\n \"009021\",\n \"009022\",\n \"009023\",\n \"009024\",\n \"009025\"\n ]\n";

    /**
     * Reads "is_income" as a short that defaults to 0, and "category_param". Two separate icon
     * objects are made with the same code and drawable, so that picking another icon with
     * setCatelogIcon leaves the remembered original unchanged.
     */
    public AddCatelogModel(Bundle bundle) {
        if (bundle != null) {
            mIsIncome = bundle.getShort("is_income", (short) 0);
            //获取从账单页面传来的数据
            VUserCatelogManager fromCategory = (VUserCatelogManager) bundle.getSerializable("category_param");
            if (fromCategory != null) {
                mFromBillCount = fromCategory.getCount();
                mFromCategoryName = fromCategory.name.get();
                mFromCategoryId = fromCategory.getCatelogid();
                mFromCategoryIcon = new VCatelogIcon();
                VCatelogIcon catelogIcon = new VCatelogIcon();
                String categoryIcon = fromCategory.getIcon_code();
                catelogIcon.setCode(categoryIcon);
                mFromCategoryIcon.setCode(categoryIcon);
                // The drawable resource is resolved from the icon code by BillHelper.
                int drawableId = BillHelper.getCategoryIconRes(catelogIcon.getCode());
                catelogIcon.setDrawableId(drawableId);
                mFromCategoryIcon.setDrawableId(drawableId);
                setCatelogIcon(catelogIcon);
            }
        }

    }

    public String getFromCategoryName() {
        return mFromCategoryName;
    }

    public String getFromCategoryIconCode() {
        return mFromCategoryIcon != null ? mFromCategoryIcon.getCode() : null;
    }

    public long getFromCategoryId() {
        return mFromCategoryId;
    }

    public long getFromBillCount() {
        return mFromBillCount;
    }

    public boolean fromModificationStatus() {
        return mFromCategoryIcon != null;
    }

    @Override
    public void initDataFinish(final TaskFinish taskFinish, int from) {
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {
                CatelogDbService catelogDbService = CatelogDbService.getInstance();
                List<String> codes = catelogDbService.getCatalogCodes();

                List<String> ignoreCodes = (List<String>) JsonUtil.fromJson(mIgnoreCodes, List.class);

                // Removing through the iterator lets entries be dropped from codes while it is
                // being traversed.
                Iterator<String> it = codes.iterator();
                while (it.hasNext()) {
                    String code = it.next();
                    for (String ignoreCode : ignoreCodes) {
                        if (code.equals(ignoreCode))
                            it.remove();
                    }
                }

                return codes;
            }

            @Override
            protected void onPostExecute(List<String> codes) {
                // The list is cleared first so that a repeated load replaces the icons rather than
                // appending duplicates.
                mCatelogs.clear();
                for (String code : codes) {
                    VCatelogIcon catelogIcon = new VCatelogIcon();
                    catelogIcon.setCode(code);
                    int resId = BillHelper.getCategoryIconRes(code);
                    catelogIcon.setDrawableId(resId);
                    mCatelogs.add(catelogIcon);
                }
                taskFinish.finish(null);
            }
        };
        task.execute();
    }

    public short getIsIncome() {
        return mIsIncome;
    }

    public VCatelogIcon getCatelogIcon() {
        return mCatelogIcon;
    }

    public void setCatelogIcon(VCatelogIcon catelogIcon) {
        mCatelogIcon = catelogIcon;
    }

    /**
     * The random id also serves as catalog_id, and created and updated share one adjusted
     * timestamp. sort_order is the current count of this sheet's categories with the same income
     * flag; with seven existing categories, the new row gets 7. mCatelogIcon must be non-null.
     */
    public UserSheetCatalogDb getCatelog(String catelogName) {
        UserSheetCatalogService sheetCatalogService = UserSheetCatalogService.getInstance();
        long count = sheetCatalogService.countByIncome(getSheetId(), mIsIncome);
        UserSheetCatalogDb userSheetCatalog = new UserSheetCatalogDb();
        userSheetCatalog.setId(WjzUtil.generateRandomId());
        userSheetCatalog.setName(catelogName);
        userSheetCatalog.setIcon_code(mCatelogIcon.getCode());
        userSheetCatalog.setUid(UserInfoUtil.getInstance().getUid());
        long currentTime = DateHelper.getAdjustedTimeMillis(true);
        userSheetCatalog.setCreated(currentTime);
        userSheetCatalog.setUpdated(userSheetCatalog.getCreated());
        userSheetCatalog.setCatalog_id(userSheetCatalog.getId());
        userSheetCatalog.setUser_sheet_id(getSheetId());
        userSheetCatalog.setIsincome(mIsIncome);
        userSheetCatalog.setSort_order((int) count);
        return userSheetCatalog;
    }

    public List<VCatelogIcon> getCatelogs() {
        return mCatelogs;
    }
}
