/*
 * Stores theme rows in "theme", loads them by id or all together, and reports the newest Updated
 * value.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.ThemeDbDao;

import java.util.List;

public class ThemeService extends BaseService<ThemeDbDao> {

    public ThemeService(ThemeDbDao dao) {
        super(dao, "theme");
    }

    public static ThemeService getInstance(){
        return (ThemeService) Builder.instance.getService(ThemeDbDao.class);
    }

    /**
     * Unlike most other saveAll methods here, this one is not synchronized.
     */
    public void saveAll(List<ThemeDb> themes) {
        getDao().insertOrReplaceInTx(themes);
    }

    public ThemeDb getThemeById(long themeId) {
        return getDao().queryBuilder().where(ThemeDbDao.Properties.Id.eq(themeId)).unique();
    }

    /**
     * loadAll returns every row with no status filter or ordering.
     */
    public List<ThemeDb> getAllThemes() {
        return getDao().loadAll();
    }

    public long getLastUpdated() {
        ThemeDb db = getDao().queryBuilder().orderDesc(ThemeDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when there are no themes.
        return db == null ? 0 : db.getUpdated();
    }
}
