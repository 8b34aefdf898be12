/*
 * Keeps the in-memory list of the current user's sheets that the view binds to, and answers each
 * edit with the index or insertion kind the caller needs to refresh the view. initDataFinish fills
 * the list on an AsyncTask, giving each sheet its active share count and, below MAX_SHEETS_COUNT,
 * a trailing VUserSheet(1) entry; the other methods treat entries whose type is 1 as that add-item
 * slot. Selection follows PresenterController's current sheet id. isLoadData is true while the
 * load runs, and both addFull methods do nothing during that time.
 */
package com.selravo.wjz.mvp.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:用户账本列表管理器
 */
public class UserSheetManageModel extends ViewModel {

    private final  String TAG = "UserSheetManageModel";
    /**
     * Set at the start of initDataFinish and cleared in onPostExecute; while it is true,
     * addFullUserSheets and addFullUserSheetsWithSorted skip their query and return 0.
     */
    private boolean isLoadData;
    /**
     * Limit on list length: the add-item entry is added only below it, and at or above it a new
     * sheet either takes the add-item's slot or is appended past the limit.
     */
    private static final int MAX_SHEETS_COUNT = 15;
    /**
     * Returned by addUserSheet when the list was at the limit and its last entry, the add-item,
     * was overwritten, so the size is unchanged.
     */
    public static final int INSERT_ITEM_BY_REPLACE_ADD = 0; //替换添加
    /**
     * Returned when the list was under the limit and the sheet was inserted just before the last
     * entry.
     */
    public static final int INSERT_ITEM_NORMAL = 1; //正常添加,存在空位
    /**
     * Returned when the list was at the limit but ended in a real sheet, so the new sheet was
     * appended and the list grew past the limit, e.g. from 15 to 16.
     */
    public static final int INSERT_ITEM_AT_LAST_POSITION = 2; //追加最后添加
    public UserSheetManageModel(){
        mUserSheets = new ArrayList<>();
    }
    /**
     * The same instance is passed to TaskFinish.finish and returned by getUserSheets, so holders
     * of it see every later in-place change.
     */
    private List<VUserSheet> mUserSheets;
    /**
     * The query runs in doInBackground; onPostExecute, on the main thread, refills the list, adds
     * the add-item entry, marks the selection and reports the list through taskFinish. requestCode
     * is not used.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void initDataFinish(final TaskFinish taskFinish, int requestCode) {
        isLoadData = true;
        AsyncTask<Void, Void, List<VUserSheet>> task = new AsyncTask<Void, Void, List<VUserSheet>>() {
            @Override
            protected List<VUserSheet> doInBackground(Void... params) {
                List<VUserSheet> mList = new ArrayList<>();
                // When PresenterController reports fusing, nothing is queried and the empty result
                // leaves only the add-item entry after onPostExecute.
                if(!PresenterController.getInstance().isFusing()){
                    List<UserSheetDb> list = UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid());
                    for (UserSheetDb item : list) {
                        VUserSheet vUserSheet = new VUserSheet().assignment(item);
                        // One share-count query per sheet, run off the main thread with the rest
                        // of the load.
                        vUserSheet.setCount(UserSheetShareService.getInstance().countActiveBySheet(vUserSheet.getId()));
                        mList.add(vUserSheet);
                    }
                }
                return mList;
            }


            @Override
            protected void onPostExecute(List<VUserSheet> list) {
                isLoadData = false;
                // clear and addAll refill the existing list rather than replacing it, so
                // references already handed out stay valid.
                mUserSheets.clear();
                mUserSheets.addAll(list);
                // e.g. 14 loaded sheets get a 15th add-item entry; 15 or more get none.
                if(list.size() < MAX_SHEETS_COUNT){//剩余的位置
                    mUserSheets.add(new VUserSheet(1));
                }
                setItemSelect();
                taskFinish.finish(mUserSheets);
            }
        };
        task.execute();
    }

    /**
     * Marks the current sheet as selected and returns its index, or -1 if the list is empty or
     * nothing matches. With no current sheet (id 0) it returns 0, but selects the first entry and
     * makes it current through changeUserSheet only when the list has at least two entries and the
     * first has a non-zero id.
     */
    public int setItemSelect(){
        int position = -1;
        int size = mUserSheets.size();
        if(size >0){
            if(PresenterController.getInstance().getSheetId() == 0){ //选中第一个
                if(mUserSheets.size()>1 && mUserSheets.get(0).getId() != 0){
                    mUserSheets.get(0).isSelected.set(true);
                    PresenterController.getInstance().changeUserSheet(new UserSheetDb().assignment(mUserSheets.get(0)), 0);
                }
                position = 0;
            }else{
                for (int i = 0; i < size; i++) {
                    VUserSheet vUserSheet = mUserSheets.get(i);
                    // Entries with id 0 never match, so the add-item is not selected this way.
                    if(vUserSheet.getId() != 0 && vUserSheet.getId() == PresenterController.getInstance().getSheetId()) {
                        vUserSheet.isSelected.set(true);
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }
    /**返回用户账本总数
     */
    public int getUserSheetTotalSize(){
        // Counts every entry, including the add-item when one is present.
        if(mUserSheets != null){
            return mUserSheets.size();
        }else{
            return 0;
        }
    }

    /**根据账本id删除账本
     * @param sheetId 账本ID
     */
    public int deleteUserSheetBySheetId(long sheetId){
        int deleteIndex = -1;
        int size = mUserSheets.size();
        // Only the first entry with the id is removed and its former index returned; the break
        // stops the loop before it reads past the shortened list.
        for (int i = 0; i < size; i++) {
            VUserSheet vUserSheets = mUserSheets.get(i);
            if(vUserSheets.getId() == sheetId){
                deleteIndex = i;
                mUserSheets.remove(deleteIndex);
                break;
            }
        }
        return deleteIndex;
    }

    /**
     * Copies the sheet into the first entry with the same id through assignment, so the bound
     * object keeps its identity; returns that index or -1.
     */
    public int editUserSheet(UserSheetDb sheet) {
        int editIndex = -1;
        int size = mUserSheets.size();
        for (int i = 0; i < size; i++) {
            VUserSheet vUserSheets = mUserSheets.get(i);
            if (vUserSheets.getId() == sheet.getId()) {
                vUserSheets.assignment(sheet);
                editIndex = i;
                break;
            }
        }
        return editIndex;
    }

    /**
     * Prepares the entry like addUserSheet but does not pick a position: at the limit with an
     * add-item last, that slot is overwritten, otherwise the entry is appended, after the add-item
     * if one is there, and addFullUserSheetsWithSorted sorts the list afterwards to put the
     * add-item back at the end.
     */
    private void addUserSheetWithSort(UserSheetDb sheet) {
        VUserSheet newSheet = new VUserSheet().assignment(sheet);
        newSheet.setCount(UserSheetShareService.getInstance().countActiveBySheet(newSheet.getId()));
        if (newSheet.getId() == PresenterController.getInstance().getSheetId()){
            newSheet.isSelected.set(true);
        }

        int allSize = mUserSheets.size();
        if (allSize >= MAX_SHEETS_COUNT && mUserSheets.get(allSize - 1).type.get() == 1) {
            mUserSheets.set(allSize - 1, newSheet);
        } else {
            mUserSheets.add(newSheet);
        }
    }

    /**根据userSheet设置新增的账本
     */
    public int addUserSheet(UserSheetDb sheet){
        // Stays the replace kind only when the add-item slot is overwritten; the other branches
        // overwrite it.
        int type = INSERT_ITEM_BY_REPLACE_ADD;
        VUserSheet newSheet = new VUserSheet().assignment(sheet);
        newSheet.setCount(UserSheetShareService.getInstance().countActiveBySheet(newSheet.getId()));
        if (newSheet.getId() == PresenterController.getInstance().getSheetId()){
            newSheet.isSelected.set(true); //标注为选择
        }
        int allSize = mUserSheets.size();
        // e.g. 15 entries ending in the add-item: index 14 becomes the new sheet and the size
        // stays 15; if index 14 is a real sheet, the list grows to 16.
        if(allSize >= MAX_SHEETS_COUNT){//替换添加
            if(mUserSheets.get(allSize - 1).type.get() == 1){
                mUserSheets.set(allSize - 1, newSheet);
            }else{
                mUserSheets.add(newSheet);
                type = INSERT_ITEM_AT_LAST_POSITION;
            }
        }else{
            // e.g. 5 entries: the sheet goes to index 4, ahead of the last entry; on an empty list
            // -1 is raised to 0 so add(0, ...) is valid.
            int index = allSize - 1;
            if(index < 0){
                index = 0;
            }
            mUserSheets.add(index, newSheet); //插入到list最后一项之前
            type = INSERT_ITEM_NORMAL;
        }
        return type;
    }

    /**
     * Updates every entry with the id; a count of 0 or 1 is stored as 0, e.g. 1 becomes 0 and 3
     * stays 3.
     */
    public void resetUnitedCount(long sheetId, long count) {
        for (VUserSheet item : mUserSheets) {
            if (item.getId() == sheetId) {
                if (count <= 1) count = 0;// 不需要显示数字
                item.setCount(count);
            }
        }
    }

    /**
     * A stored 0 is counted as 1 before adding, e.g. stored 0 plus 1 gives 2, and stored 3 plus -2
     * gives 1, which is stored as 0.
     */
    public void addUniteCount(long sheetId, long add) {
        for (VUserSheet item : mUserSheets) {
            if (item.getId() == sheetId) {
                if (item.getCount() == 0) add++;
                long count = item.getCount() + add;
                if (count <= 1) count = 0;// 不需要显示数字
                item.setCount(count);
            }
        }
    }
    /**添加关联和共享的账本
     */
    public int addFullUserSheets(){
        int addCount = 0;
        if(!isLoadData){
            long uid = UserInfoUtil.getInstance().getUid();
            long [] sheetIds = new long[mUserSheets.size()];
            for (int i = 0; i < mUserSheets.size(); i++) {
                sheetIds[i] = mUserSheets.get(i).getId();
            }
            List<UserSheetDb> list = UserSheetService.getInstance().getSheetsExcluding(uid,sheetIds);
            Log.d(TAG,"addFullUserSheets 添加"+list.size()+"个账本");
            for (UserSheetDb item : list) {
                addUserSheet(item);
            }
            addCount = list.size();
        }
        return addCount;
    }

    /**
     * Same fetch as addFullUserSheets, but each sheet is added through addUserSheetWithSort and
     * the list is then ordered by created time.
     */
    public int addFullUserSheetsWithSorted() {
        int addCount = 0;
        if (!isLoadData) {
            long uid = UserInfoUtil.getInstance().getUid();
            long[] sheetIds = new long[mUserSheets.size()];
            for (int i = 0; i < mUserSheets.size(); i++) {
                sheetIds[i] = mUserSheets.get(i).getId();
            }
            List<UserSheetDb> list = UserSheetService.getInstance().getSheetsExcluding(uid, sheetIds);
            Log.d(TAG, "addFullUserSheets 添加" + list.size() + "个账本");
            // With nothing fetched the list is left in its current order.
            if (list.size() > 0) {
                for (UserSheetDb item : list) {
                    addUserSheetWithSort(item);
                }
                // 按创建时间排序，添加项始终排在最后
                Collections.sort(mUserSheets, (lhs, rhs) -> {
                    // Mapping the placeholder to Long.MAX_VALUE keeps it last; the values are
                    // compared directly, so any spread of timestamps keeps the order.
                    long a = lhs.type.get() == 1 ? Long.MAX_VALUE : lhs.created.get();
                    long b = rhs.type.get() == 1 ? Long.MAX_VALUE : rhs.created.get();
                    return Long.compare(a, b);
                });
            }
            addCount = list.size();
        }
        return addCount;
    }

    /**根据主键查找对象
     */
    public VUserSheet findUserSheetWithId(long sheetId){
        // Stays null when no entry has the id, so callers must check the result.
        VUserSheet vUserSheet = null;
        for (int i = 0; i < mUserSheets.size(); i++) {
            if(mUserSheets.get(i).getId() == sheetId){
                vUserSheet = mUserSheets.get(i);
                break;
            }
        }
        return vUserSheet;
    }

    /**批量删除组员账本
     */
    public int deleteUserSheets(List<UserSheetDb> sheets){
        int deleteCount = 0;
        for (UserSheetDb item : sheets) {
            int size = mUserSheets.size();
            // After a removal, size and i both step back so the element that shifted into index i
            // is checked next; every matching entry is removed and the total removed is returned.
            for (int i = 0; i < size; i++) {
                VUserSheet tempSheet = mUserSheets.get(i);
                if(tempSheet.getId() == item.getId()){
                    mUserSheets.remove(i);
                    size --;
                    i--;
                    deleteCount ++;
                }
            }
        }
        return deleteCount;
    }

    public int deleteUserSheet(UserSheetDb sheet){
        // Ends up as the former index of the removed entry, not a count, or -1 when no id matches.
        int deleteCount = -1;
        int size = mUserSheets.size();
        for (int i = 0; i < size; i++) {
            VUserSheet tempSheet = mUserSheets.get(i);
            if(tempSheet.getId() == sheet.getId()){
                mUserSheets.remove(i);
                deleteCount = i;
                break;
            }
        }
        return deleteCount;
    }

    /**设置最后一个元素的样式(增加添加账本按钮)
     */
    public int setLastItemStyle(){
        int lastItemPos = -1;
        // Needs a non-empty list, since get(-1) on an empty one throws IndexOutOfBoundsException;
        // adds the add-item only when under the limit and not already last, and returns its index
        // or -1.
        if(mUserSheets.size() < MAX_SHEETS_COUNT && mUserSheets.get(mUserSheets.size() - 1).type.get() != 1){
            VUserSheet lastAddSheet = new VUserSheet();
            lastAddSheet.type.set(1); //last item 表示添加项;
            mUserSheets.add(lastAddSheet);
            lastItemPos = mUserSheets.size() - 1;
        }
        return lastItemPos;
    }

    /**
     * Clears the flag on the first entry that is selected but is not the current sheet and returns
     * its index, or -1 if there is none.
     */
    public int clearSheetSelected() {
        int pos = -1;
        for (int i = 0, len = mUserSheets.size(); i < len; i++) {
            VUserSheet item = mUserSheets.get(i);
            if (item.getId() != PresenterController.getInstance().getSheetId() && item.isSelected.get() ) {
                item.isSelected.set(false);
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * The live backing list, not a copy.
     */
    public List<VUserSheet> getUserSheets() {
        return mUserSheets;
    }
}
