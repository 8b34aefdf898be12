/*
 * Builds the member list of a shared sheet for display and decides whether the QR share button is
 * shown. The constructor and resetShowQRShare set that flag by comparing the owner id with the
 * signed-in uid. initDataFinish reads the active share rows for getSheetId(), converts and orders
 * them, and hands the same list that getUserSheetShares returns to the callback.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableBoolean;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserSheetShareService;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyAccountModel extends ViewModel {

    public static final int TYPE_UNITE_TEXT = 1;
    // 分享二维码按钮只对账单创建者显示
    public ObservableBoolean isShowQRShare=new ObservableBoolean();

    public FamilyAccountModel(long owner_uid) {
        resetShowQRShare(owner_uid);
    }

    public void resetShowQRShare(long owner_uid){
        // True only when the owner id equals the current uid; a signed-out uid of 0 matches only
        // an owner id of 0.
        isShowQRShare.set(owner_uid == UserInfoUtil.getInstance().getUid());
    }

    @Override
    public void initDataFinish(TaskFinish taskFinish,int requestCode) {
        List<UserSheetShareDb> list = UserSheetShareService.getInstance().getActiveBySheet(getSheetId());
        // Clearing first makes repeated calls rebuild the list instead of appending to it.
        mUserSheetShares.clear();
        for (UserSheetShareDb author : list) {
            VUserSheetShare sheetShare = new VUserSheetShare().assignment(author);
            // The owner row is the one whose own_uid equals its uid; inserting it at 0 shifts
            // every row already added.
            if(sheetShare.getOwn_uid()==sheetShare.getUid()){
                mUserSheetShares.add(0, sheetShare);
            } else if(sheetShare.getUid()== UserInfoUtil.getInstance().getUid()){
                // Self then another then owner gives [owner, self, other], but another then self
                // then owner gives [owner, other, self], so self follows the owner directly only
                // when it was added before others.
                if(mUserSheetShares.size()>1){
                    mUserSheetShares.add(1, sheetShare);
                }else{
                    mUserSheetShares.add(sheetShare);
                }
            }else {
                mUserSheetShares.add(sheetShare);
            }
        }
        // 保证列表里面一定会有一个人
        if(mUserSheetShares.size()==0){
            mUserSheetShares.add(new VUserSheetShare().assignment(getSelfSheetShare()));
        }
        taskFinish.finish(mUserSheetShares);
    }

    /**
     * Builds an unsaved row where the current user is both member and owner of the current sheet,
     * taking head and nick from the cached user info when it exists.
     */
    private UserSheetShareDb getSelfSheetShare(){
        UserSheetShareDb selfSheetShareDb=new UserSheetShareDb();
        selfSheetShareDb.setUid(UserInfoUtil.getInstance().getUid());
        selfSheetShareDb.setOwn_uid(UserInfoUtil.getInstance().getUid());
        selfSheetShareDb.setUser_sheet_id(getSheetId());
        UserInfo userInfo=UserInfoUtil.getInstance().getUserInfo();
        if(userInfo!=null) {
            selfSheetShareDb.setUser_head(userInfo.getHead());
            selfSheetShareDb.setUser_nick(userInfo.getNick());
        }
        // uid 0 overrides any nick set above.
        if(UserInfoUtil.getInstance().getUid()==0){//未登录用户
            selfSheetShareDb.setUser_nick("未登录");
        }
        return selfSheetShareDb;
    }

    private List<VUserSheetShare> mUserSheetShares = new ArrayList<>();

    public List<VUserSheetShare> getUserSheetShares() {
        return mUserSheetShares;
    }
}
