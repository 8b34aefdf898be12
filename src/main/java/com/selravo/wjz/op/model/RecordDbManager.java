/*
 * Stores per-user resource status rows in a greenDAO table and answers read-state queries.
 * saveRecord writes with insertOrReplace and, for read rows, informs an optional in-memory holder.
 * queryRecord looks up one row by uid, sheet template, resource id and type, while hasReadRecord
 * checks for any read row of a uid and resource.
 */
package com.selravo.wjz.op.model;

import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.ResourceStatusDb;
import com.selravo.wjz.greendao.ResourceStatusDbDao;
import com.selravo.wjz.op.base.BaseDbManager;
import com.selravo.wjz.op.base.IMemoryHolder;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecordDbManager extends BaseDbManager<ResourceStatusDb, ResourceStatusDbDao> {
    private final static String TAG = RecordDbManager.class.getSimpleName();

    /**
     * Null until setMemoryHolder is called; while null, saveRecord only writes to the database.
     */
    private IMemoryHolder memoryHolder;

    public RecordDbManager(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * 保存资源状态记录,已读记录插入成功后通知内存缓存
     *
     * @param statusDb 状态数据
     */
    public void saveRecord(ResourceStatusDb statusDb) {
        // The holder is told only when the insert returns a positive row id, a holder is set and
        // isRead is 1, so unread rows never reach memory.
        if (getDao().insertOrReplace(statusDb) > 0 && memoryHolder != null && statusDb.getIsRead() == 1) {
            memoryHolder.onRecordInsert(statusDb.getUid(), statusDb.getSheetTemplateId(), statusDb.getResourceId());
        }
    }

    /**
     * 根据四个字段查询指定的资源的具体状态
     *
     * @param uid 用户id
     * @param sheetTemplateId 账本模板id
     * @param resourceId 资源id
     * @param type 类型
     * @return ResourceStatusDb
     */
    public ResourceStatusDb queryRecord(long uid, long sheetTemplateId, long resourceId, String type) {
        clearSession();
        QueryBuilder<ResourceStatusDb> builder = getDao().queryBuilder();
        // unique() returns null when no row matches and throws if more than one does; the Object
        // cast selects the eq(Object) overload for the String type.
        return builder.where(ResourceStatusDbDao.Properties.Uid.eq(uid),
                ResourceStatusDbDao.Properties.SheetTemplateId.eq(sheetTemplateId),
                ResourceStatusDbDao.Properties.ResourceId.eq(resourceId),
                ResourceStatusDbDao.Properties.Type.eq((Object) type)).build().unique();
    }

    /**
     * 是否存在该用户该资源的已读记录
     */
    public boolean hasReadRecord(long uid, long resourceId) {
        clearSession();
        // Sheet template and type are ignored here, so a read row under any template counts as
        // read.
        List<ResourceStatusDb> statusDbList = getDao().queryBuilder()
                .where(ResourceStatusDbDao.Properties.Uid.eq(uid), ResourceStatusDbDao.Properties.ResourceId.eq(resourceId),
                        ResourceStatusDbDao.Properties.IsRead.eq(1))
                .build()
                .list();
        return statusDbList != null && statusDbList.size() > 0;
    }

    /**
     * 注入内存缓存处理的接口
     * @param memoryHolder memoryHolder
     */
    public void setMemoryHolder(IMemoryHolder memoryHolder) {
        this.memoryHolder = memoryHolder;
    }
}
