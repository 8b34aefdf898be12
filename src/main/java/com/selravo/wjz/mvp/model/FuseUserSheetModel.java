/*
 * Holds the data for merging one user sheet with other sheets of the same template. The
 * constructor summarizes the given sheet with its active share count and merge info and marks it
 * selected. initDataFinish looks up candidate sheets for the current user in a background
 * AsyncTask, fills each with merge info, and on the main thread replaces mSheetInfos before
 * calling back. setPosition records the chosen candidate so resetSelectionPostion can refresh both
 * the main sheet and that candidate from the bill service.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class FuseUserSheetModel extends ViewModel {

    private long mSheetTempleteId;
    private FuseUserSheetInfo mUserSheetInfo;
    private List<FuseUserSheetInfo> mSheetInfos = new ArrayList<>();
    /**
     * -1 means no candidate has been chosen yet.
     */
    private int mPosition = -1;

    public FuseUserSheetModel(UserSheetDb sheetDb) {
        mSheetTempleteId=sheetDb.getSheet_templete_id();
        long shareCount= UserSheetShareService.getInstance().countActiveBySheet(sheetDb.getId());
        mUserSheetInfo=new FuseUserSheetInfo().assignment(sheetDb,shareCount);
        // Merge info here is fetched for the sheet's own uid.
        mUserSheetInfo.assignment(UserBillService.getInstance().getMergeSheetInfo(sheetDb.getUid(),sheetDb.getId()));
        mUserSheetInfo.setSelected(true);
    }

    @Override
    public void initDataFinish(TaskFinish taskFinish, int requestCode) {
        new AsyncTask<Void, Void, List<FuseUserSheetInfo>>() {
            @Override
            protected List<FuseUserSheetInfo> doInBackground(Void... voids) {
                // Runs off the main thread and builds a separate result list, leaving mSheetInfos
                // alone until onPostExecute.
                List<FuseUserSheetInfo> result= UserSheetService.getInstance().getFusedSheetInfos(UserInfoUtil.getInstance().getUid(),mUserSheetInfo.getSheetId(),mSheetTempleteId);
                if(result!=null){
                    for (FuseUserSheetInfo userSheetInfo:result) {
                        // Each candidate's merge info is looked up by that candidate's own uid and
                        // sheet id.
                        userSheetInfo.assignment(UserBillService.getInstance().getMergeSheetInfo(userSheetInfo.getUid(),userSheetInfo.getSheetId()));
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<FuseUserSheetInfo> infos) {
                // Cleared and refilled on the main thread, so the callback gets the same list
                // object that getSheetInfos returns; a null or empty result leaves it empty.
                mSheetInfos.clear();
                if(infos!=null && infos.size()>0){
                    mSheetInfos.addAll(infos);
                }
                taskFinish.finish(mSheetInfos);
            }
        }.execute();
    }

    public void setPosition(int position){
        mPosition=position;
    }

    public int getPosition(){
        return mPosition;
    }

    public List<FuseUserSheetInfo> getSheetInfos(){
        return mSheetInfos;
    }

    public FuseUserSheetInfo getUserSheetInfo() {
        return mUserSheetInfo;
    }

    /**
     * Precondition: setPosition was given an index inside mSheetInfos, since get with the default
     * -1 throws. Both lookups here use the current user's uid.
     */
    public void resetSelectionPostion(){
         // 重置融合页面信息
        MergeSheetInfo mergeSheetInfo=  UserBillService.getInstance().getMergeSheetInfo(UserInfoUtil.getInstance().getUid(),mUserSheetInfo.getSheetId());
        mUserSheetInfo.assignment(mergeSheetInfo);
        // 重置融合选中列表信息
        FuseUserSheetInfo fuseUserSheetInfo= mSheetInfos.get(mPosition);
        fuseUserSheetInfo.assignment(UserBillService.getInstance().getMergeSheetInfo(UserInfoUtil.getInstance().getUid(),fuseUserSheetInfo.getSheetId()));
    }
}
