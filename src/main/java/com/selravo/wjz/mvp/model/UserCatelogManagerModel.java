package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserCatelogManager;

import java.util.ArrayList;
import java.util.List;

public class UserCatelogManagerModel extends ViewModel {
    private short mIsIncome;//是否是收入
    private List<VUserCatelogManager> mUserCatelogManagers;
    private VUserCatelogManager mVUserCatelogManager;

    /**
     * is_income defaults to 0 when the argument is missing.
     */
    public UserCatelogManagerModel(Bundle arguments) {
        super();
        mUserCatelogManagers = new ArrayList<>();
        mIsIncome = arguments.getShort("is_income", (short) 0);
    }

    /**
     * 获取数据
     */
    @Override
    public void initDataFinish(final TaskFinish taskFinish, int taskId) {

        new AsyncTask<Void, Void, List<VUserCatelogManager>>() {

                /* 在这里实现异步操作*/
            @Override
            protected List<VUserCatelogManager> doInBackground(Void... params) {
                return UserSheetCatalogService.getInstance().listManagers(getSheetId(), mIsIncome);
            }

            /* 当异步操作结束，从doInBackground获取数据 */
            @Override
            protected void onPostExecute(List<VUserCatelogManager> vUserCatelogManagers) {
                mUserCatelogManagers.clear();
                mUserCatelogManagers.addAll(vUserCatelogManagers);
                taskFinish.finish(mUserCatelogManagers);
            }
        }.execute();
    }

    public List<VUserCatelogManager> getUserCatelogManagers() {
        return mUserCatelogManagers;
    }

    /**
     * Inserts the new item so the list stays in descending count order and returns its index. An
     * item with count 0 always goes at the end. Otherwise the scan runs from the tail and places
     * it after the last item whose count is greater or equal; for counts 5,3,1 and a new count of
     * 3 it lands at index 2. The final return is reached only when the list is empty, giving 0
     * after adding the item.
     */
    public int addUserCatelogManager(UserSheetCatalogDb userSheetCatalogDb) {
        VUserCatelogManager vUserCatelogManager = new VUserCatelogManager().assignment(userSheetCatalogDb);
        int i = mUserCatelogManagers.size();
        if (vUserCatelogManager.getCount() != 0) {
            for (int j = i - 1; j >= 0; j--) {
                if (mUserCatelogManagers.get(j).getCount() >= vUserCatelogManager.getCount()) {
                    mUserCatelogManagers.add(j+1, vUserCatelogManager);
                    return j+1;
                } else if (j == 0) {
                    mUserCatelogManagers.add(j, vUserCatelogManager);
                    return j;
                }
            }
        } else {
            mUserCatelogManagers.add(vUserCatelogManager);
            return i;
        }
        mUserCatelogManagers.add(vUserCatelogManager);
        return i;
    }

    public VUserCatelogManager getUserCatelogManager() {
        return mVUserCatelogManager;
    }

    public void setUserCatelogManager(VUserCatelogManager userCatelogManager) {
        mVUserCatelogManager = userCatelogManager;
    }

    /**
     * Marks the selected item deleted in the database, then removes it from the list and returns
     * its former index. Returns -1 when nothing is selected or its id is not in the list.
     */
    public int deleteUserCatelogManager() {
        if (mVUserCatelogManager != null) {
            UserSheetCatalogService.getInstance().markDeleted(mVUserCatelogManager.getId());
            int count = mUserCatelogManagers.size();
            for (int i = 0; i < count; i++) {
                if (mUserCatelogManagers.get(i).getId() == mVUserCatelogManager.getId()) {
                    mUserCatelogManagers.remove(i);
                    return i;
                }
            }
        }
        return -1;
    }

    public short getIsIncome() {
        return mIsIncome;
    }
}
