/*
 * Loads sheet templates from "sheet_templete" and picks display settings for the current sheet.
 * The home-screen methods read the current sheet from PresenterController, then load its template
 * through the shared instance. Only getHomeHead falls back to template 1; the other home-screen
 * methods return null when there is no sheet, no template id or no template row.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import java.util.List;

public class SheetTempleteService extends BaseService<SheetTempleteDbDao> {

    public SheetTempleteService(SheetTempleteDbDao dao) {
        super(dao, "sheet_templete");
    }

    public static SheetTempleteService getInstance() {
        return (SheetTempleteService) Builder.instance.getService(SheetTempleteDbDao.class);
    }

    public SheetTempleteDb findTemplete(long templeteId) {
        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(templeteId)).unique();
    }

    public synchronized void saveAll(List<SheetTempleteDb> templetes) {
        getDao().insertOrReplaceInTx(templetes);
    }

    /**
     * Template id starts at 1 and is replaced by the sheet's template id when both exist. With no
     * current sheet, or a null template id, template 1's home_head is used; null comes back only
     * if that row is missing.
     */
    public String getHomeHead() {
        long tempId = 1;
        UserSheetDb infoDb = PresenterController.getInstance().getCurrentSheet();
        if (infoDb != null) {
            Long sheetTempId = infoDb.getSheet_templete_id();
            tempId = sheetTempId == null ? 1 : sheetTempId;
        }

        SheetTempleteDb db = SheetTempleteService.getInstance().findTemplete(tempId);
        return db != null ? db.getHome_head() : null;
    }

    /**
     * No fallback template here: any missing link gives null.
     */
    public String getChildHomeHead() {
        String homeHead = null;
        UserSheetDb infoDb = PresenterController.getInstance().getCurrentSheet();
        if (infoDb != null) {
            Long sheetTempId = infoDb.getSheet_templete_id();
            if (sheetTempId != null) {
                SheetTempleteDb db = SheetTempleteService.getInstance().findTemplete(sheetTempId);
                if (db != null) {
                    homeHead = db.getChild_home_head();
                }
            }
        }

        return homeHead;
    }

    /**
     * A childId above 0 selects the child chart, and 0 or less selects the main chart of the same
     * template.
     */
    public String getHomeChart(long childId) {
        UserSheetDb infoDb = PresenterController.getInstance().getCurrentSheet();
        if (infoDb != null) {
            Long sheetTempId = infoDb.getSheet_templete_id();
            if (sheetTempId != null) {
                SheetTempleteDb db = SheetTempleteService.getInstance().findTemplete(sheetTempId);
                if (db != null) {
                    return childId > 0 ? db.getChild_home_chart() : db.getHome_chart();
                }
            }
        }
        return null;
    }

    /**
     * Enabled means status = 1, and the list is sorted by ascending sort_order.
     */
    public List<SheetTempleteDb> getEnabledTempletes() {
        return getDao().queryBuilder()
                .where(SheetTempleteDbDao.Properties.Status.eq(1))
                .orderAsc(SheetTempleteDbDao.Properties.Sort_order).list();
    }

    /**
     * Runs the same query as findTemplete.
     */
    public SheetTempleteDb getTempleteById(long templeteId) {
        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(templeteId)).unique();
    }

    public long getLastUpdated() {
        SheetTempleteDb db = getDao().queryBuilder().orderDesc(SheetTempleteDbDao.Properties.Updated).limit(1).unique();
        return db == null ? 0 : db.getUpdated();
    }
}
