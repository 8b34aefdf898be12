/*
 * Stores and queries the links between sheet templates and categories in "sheet_catalog", and
 * gives the newest Updated value.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDbDao;

import java.util.List;

public class SheetCatalogService extends BaseService<SheetCatalogDbDao> {

    public SheetCatalogService(SheetCatalogDbDao dao) {
        super(dao, "sheet_catalog");
    }
    public static SheetCatalogService getInstance() {
        return (SheetCatalogService) Builder.instance.getService(SheetCatalogDbDao.class);
    }
    public synchronized void saveAll(List<SheetCatalogDb> sheetCatalogDbs) {
        getDao().insertOrReplaceInTx(sheetCatalogDbs);
    }

    /**
     * Returns every link for the template, with no status filter and no ordering.
     */
    public List<SheetCatalogDb> getCatalogsByTemplete(long templetId) {
        return getDao().queryBuilder().where(SheetCatalogDbDao.Properties.Sheet_templete_id.eq(templetId)).list();
    }
    public long getLastUpdated() {
        SheetCatalogDb db = getDao().queryBuilder().orderDesc(SheetCatalogDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when the table is empty.
        return db == null ? 0 : db.getUpdated();
    }
}
