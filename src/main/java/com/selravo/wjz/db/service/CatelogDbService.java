/*
 * Reads and writes category rows in the "catelog" table through its DAO. It also gives the active
 * category codes in sheet order, found by joining with sheet_catalog, and the newest Updated
 * value.
 */
package com.selravo.wjz.db.service;

import android.database.Cursor;

import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CatalogDbDao;

import java.util.ArrayList;
import java.util.List;

public class CatelogDbService extends BaseService<CatalogDbDao> {

    public static CatelogDbService getInstance(){
        return (CatelogDbService) Builder.instance.getService(CatalogDbDao.class);
    }
    public CatelogDbService(CatalogDbDao dao) {
        super(dao, "catelog");
    }

    /**
     * Joins each category with its sheet_catalog links and keeps pairs where both statuses are 0
     * or more. Rows are sorted by template, then by income flag, then by sort order. A code
     * appears once for each template that links it, so duplicates are possible. The cursor is
     * closed after reading.
     */
    public List<String> getCatalogCodes() {
        Cursor cursor = getDao().getDatabase().rawQuery("select code from catelog a, sheet_catalog b WHERE a.id = b.catalog_id AND a.status >=0 AND b.status >= 0 order by b.sheet_templete_id, a.isincome ,b.sort_order" ,null);
        List<String> ret = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(cursor.getColumnIndex("CODE")));
            }
            cursor.close();
        }
        return ret;
    }

    public CatalogDb getCatalog(long catelogId) {

        return getDao().queryBuilder().where(CatalogDbDao.Properties.Id.eq(catelogId)).unique();
    }

    public synchronized void saveAll(List<CatalogDb> catalogDbs) {
        getDao().insertOrReplaceInTx(catalogDbs);
    }
    /**
     * Returns the largest Updated value, or 0 when the table is empty.
     */
    public long getLastUpdated() {
        CatalogDb db = getDao().queryBuilder().orderDesc(CatalogDbDao.Properties.Updated).limit(1).unique();
        return db == null ? 0 : db.getUpdated();
    }
}
