/*
 * Loads the data needed to confirm merging one sheet into a target sheet. A background task reads
 * both sheets, their members and the catalogs from listDeletedCatalogs. It publishes the results
 * in three steps, each tagged with a constant, and on the main thread each step is stored into its
 * fields before the caller's TaskFinish gets that tag. The lookup methods answer name based
 * matches against the target's data, so they are only meaningful after the matching step has been
 * delivered.
 */
package com.selravo.wjz.mvp.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ConfirmFuseModel extends ViewModel {
    /**
     * Progress tags, sent in the order sheets, members, catalogs; the caller gets each one once
     * per load.
     */
    public static final int TAG_GET_SHEET_FINISH = 0;
    public static final int TAG_GET_USER_MEMBERS_FINISH = 1;
    public static final int TAG_GET_USER_SHEET_CATELOGS_FINISH = 2;

    private long mTargetSheetId;
    private long mBeMergeSheetId;

    private UserSheetDb mTargetSheet;
    private UserSheetDb mBeMergeSheet;

    /**
     * Target members keyed by name. Lookups through getUserMember remove entries, so its contents
     * shrink as matching goes on.
     */
    private LinkedHashMap<String, UserMemberDb> mTargetMemberMap = new LinkedHashMap<>();
    private List<UserSheetCatalogDb> mBeMergeCatelogs = new ArrayList<>();
    private List<UserSheetCatalogDb> mTargetCatelogs = new ArrayList<>();

    private List<UserMemberDb> mBeMergeMembers = new ArrayList<>();


    public ConfirmFuseModel(long targetSheetId, long beMergeSheetId) {
        this.mTargetSheetId = targetSheetId;
        this.mBeMergeSheetId = beMergeSheetId;
    }

    /**
     * The action argument is not used. The sheet ids are passed to the task as parameters rather
     * than read from the fields inside the worker.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void initDataFinish(final TaskFinish taskFinish, int action) {
        new AsyncTask<Long, Object, Void>() {
            @Override
            protected Void doInBackground(Long... params) {
                // Index 0 is the target id and index 1 is the merged sheet id, matching the order
                // of the execute call below.
                long targetSheetId = params[0];
                long beMergeSheetId = params[1];
                UserSheetDb targetSheet = UserSheetService.getInstance().getSheetById(targetSheetId);
                UserSheetDb beMergeSheet = UserSheetService.getInstance().getSheetById(beMergeSheetId);
                publishProgress(TAG_GET_SHEET_FINISH, targetSheet, beMergeSheet);
                List<UserMemberDb> targetMembers = UserMemberService.getInstance().findBySheet(targetSheetId);
                List<UserMemberDb> beMergeMembers = UserMemberService.getInstance().findBySheet(beMergeSheetId);
                // Members sharing a name collapse to one entry, with the last one returned by
                // findBySheet kept.
                HashMap<String, UserMemberDb> map = new HashMap<>();
                for (UserMemberDb userMemberDb : targetMembers) {
                    map.put(userMemberDb.getName(), userMemberDb);
                }
                publishProgress(TAG_GET_USER_MEMBERS_FINISH, map, beMergeMembers);
                List<UserSheetCatalogDb> tagetCatelogs = UserSheetCatalogService.getInstance().listDeletedCatalogs(targetSheetId);
                List<UserSheetCatalogDb> beMergeCatelogs = UserSheetCatalogService.getInstance().listDeletedCatalogs(beMergeSheetId);
                publishProgress(TAG_GET_USER_SHEET_CATELOGS_FINISH, tagetCatelogs, beMergeCatelogs);
                return null;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                // Progress arrives as [tag, target value, merged value], and each case casts the
                // two values to what doInBackground sent for that tag.
                int action = (int) values[0];
                switch (action) {
                    case TAG_GET_SHEET_FINISH:
                        mTargetSheet = (UserSheetDb) values[1];
                        mBeMergeSheet = (UserSheetDb) values[2];
                        taskFinish.finish(TAG_GET_SHEET_FINISH);
                        break;
                    case TAG_GET_USER_MEMBERS_FINISH:
                        // Cleared before copying, so a repeated load replaces the old data instead
                        // of adding to it. Entry order follows the HashMap's iteration order, not
                        // the database order.
                        mTargetMemberMap.clear();
                        mTargetMemberMap.putAll((HashMap<? extends String, ? extends UserMemberDb>) values[1]);
                        mBeMergeMembers.clear();
                        mBeMergeMembers.addAll((List<UserMemberDb>) values[2]);
                        taskFinish.finish(TAG_GET_USER_MEMBERS_FINISH);
                        break;
                    case TAG_GET_USER_SHEET_CATELOGS_FINISH:
                        mTargetCatelogs.clear();
                        mTargetCatelogs.addAll((List<UserSheetCatalogDb>) values[1]);
                        mBeMergeCatelogs.clear();
                        mBeMergeCatelogs.addAll((List<UserSheetCatalogDb>) values[2]);
                        taskFinish.finish(TAG_GET_USER_SHEET_CATELOGS_FINISH);
                        break;
                    default:
                        break;
                }
            }
        }.execute(mTargetSheetId, mBeMergeSheetId);
    }

    /**
     * Linear search over the target catalogs, matching name and the income flag together. The same
     * name with a different flag does not match, and no match returns null.
     */
    public UserSheetCatalogDb getUserShetCatelogInTarget(String name, short isincome) {

        for (int i = 0; i < mTargetCatelogs.size(); i++) {
            UserSheetCatalogDb catelog = mTargetCatelogs.get(i);
            if (catelog.getName().equals(name) && catelog.getIsincome().shortValue() == isincome) {
                return catelog;
            }
        }

        return null;
    }

    /**
     * Removing means each target member can be matched only once; asking again for the same name
     * returns null.
     */
    public UserMemberDb getUserMember(String name) {
        return mTargetMemberMap.remove(name);
    }

    public UserSheetDb getTargetSheet() {
        return mTargetSheet;
    }

    public UserSheetDb getBeMergeSheet() {
        return mBeMergeSheet;
    }

    public List<UserMemberDb> getBeMergeMembers() {
        return mBeMergeMembers;
    }

    /**
     * Returns the live map, so it lacks any members already taken by getUserMember.
     */
    public HashMap<String, UserMemberDb> getTargetMemberMap() {
        return mTargetMemberMap;
    }

    public List<UserSheetCatalogDb> getBeMergeCatelogs() {
        return mBeMergeCatelogs;
    }

    public List<UserSheetCatalogDb> getTargetCatelogs() {
        return mTargetCatelogs;
    }
}
