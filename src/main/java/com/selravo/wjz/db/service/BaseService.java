/*
 * Gives each table its own service object over a greenDAO DAO, with a table name that raw SQL
 * uses. A static DaoProvider, set once through setDaoProvider, supplies the DaoSession and the DAO
 * objects. Builder.instance creates one service per DAO class on first request and caches it, and
 * every subclass's getInstance goes through it. setDaoProvider must run before the first
 * getInstance call; until then getService returns null and getDaoSession returns null.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.BudgetAdviceDbDao;
import com.selravo.wjz.greendao.CatalogDbDao;
import com.selravo.wjz.greendao.CountryExchangeDbDao;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.ExchangeRateDbDao;
import com.selravo.wjz.greendao.SheetCatalogDbDao;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.ThemeDbDao;
import com.selravo.wjz.greendao.UserBillBudgetDbDao;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserMemberDbDao;
import com.selravo.wjz.greendao.UserPayChannelDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.greendao.UserSheetShareDbDao;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * T is the concrete DAO type, so subclasses call getDao() and get their own DAO without casting.
 */
public class BaseService<T extends AbstractDao> {
    /**
     * Static, so every service and the Builder share one provider; it stays null until
     * setDaoProvider is called.
     */
    private static DaoProvider daoProvider;
    private T                  dao;
    /**
     * Only markSheetDeleted puts this name into SQL, so it must match the real table name exactly.
     */
    private String             tableName;

    public BaseService(T t, String tableName) {
        this.dao = t;
        this.tableName = tableName;
        // turn off greenDAO query logging
        QueryBuilder.LOG_SQL = false;
        // Both flags are static on QueryBuilder, so building any one service turns logging off for
        // every query in the process.
        QueryBuilder.LOG_VALUES = false;
    }

    public T getDao() {
        return dao;
    }

    protected String getTableName() {
        return tableName;
    }

    /**
     * Returns null when no provider is set; callers must check before using the session.
     */
    protected DaoSession getDaoSession() {
        if (daoProvider != null) {
            return daoProvider.getDaoSession();
        }

        return null;
    }
    protected long getUid(){
        return UserInfoUtil.getInstance().getUid();
    }
    protected long getSheetId(){
        return PresenterController.getInstance().getSheetId();
    }
    /**
     * Soft delete done as raw SQL: for table "user_bill_budget" and sheetId 42 it runs "UPDATE
     * user_bill_budget SET STATUS = -1 WHERE USER_SHEET_ID = 42". The table must have both
     * columns, and entities already loaded into the session keep their old STATUS.
     */
    public void markSheetDeleted(long sheetId) {
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE ").append(getTableName()).append(" SET STATUS = -1 WHERE USER_SHEET_ID = ").append(sheetId);
        getDao().getDatabase().execSQL(sb.toString());
    }

    /**
     * The default of 0 means there is no sync time to report; UserBillBudgetService overrides it
     * with a real query.
     */
    public long getLatestUpdated(long sheetId) {
        return 0;
    }

    /**
     * Clears the whole shared session for every DAO, not just this one, so later queries build
     * fresh entity objects from the database.
     */
    protected void clearSession(){
        if (daoProvider != null) {
            DaoSession daoSession = daoProvider.getDaoSession();
            if (daoSession != null) {
                daoSession.clear();
            }
        }
    }
    public static class Builder {
        /**
         * The one shared Builder that every subclass's getInstance uses, so all callers get the
         * same cached services.
         */
        public static Builder                                instance = new Builder();
        /**
         * Keyed by DAO class, so each service is built once and reused; the map is only written
         * inside getService.
         */
        private HashMap<Class<? extends AbstractDao>, BaseService> services = new HashMap<>();

        /**
         * A cached service is returned first. Otherwise, if a provider exists, the DAO class picks
         * the matching subclass and the provider's DAO is cast to it. An unlisted class, or a
         * missing provider, returns null and stores nothing, so a call made later, after
         * setDaoProvider, can still succeed. Example: the first call with ThemeDbDao.class builds
         * a ThemeService, and the second returns that same object.
         */
        public BaseService getService(Class<? extends AbstractDao> cls) {
            BaseService t = null;

            if (services.get(cls) != null) {
                t = services.get(cls);
            } else if (daoProvider != null) {

                if(cls == BudgetAdviceDbDao.class){
                    t = new BudgetAdviceService((BudgetAdviceDbDao) daoProvider.getDao(cls));
                }else if(cls == UserBillDbDao.class){
                    t = new UserBillService((UserBillDbDao) daoProvider.getDao(cls));
                }else if(cls == CatalogDbDao.class){
                    t = new CatelogDbService((CatalogDbDao) daoProvider.getDao(cls));
                }else if(cls == CountryExchangeDbDao.class){
                    t = new CountryExchangeService((CountryExchangeDbDao) daoProvider.getDao(cls));
                }else if(cls == ExchangeRateDbDao.class){
                    t = new ExchangeRateService((ExchangeRateDbDao) daoProvider.getDao(cls));
                }else if(cls == SheetCatalogDbDao.class){
                    t = new SheetCatalogService((SheetCatalogDbDao) daoProvider.getDao(cls));
                }else if(cls == SheetTempleteDbDao.class){
                    t = new SheetTempleteService((SheetTempleteDbDao) daoProvider.getDao(cls));
                }else if(cls == ThemeDbDao.class){
                    t = new ThemeService((ThemeDbDao) daoProvider.getDao(cls));
                }else if(cls == UserBillBudgetDbDao.class){
                    t = new UserBillBudgetService((UserBillBudgetDbDao) daoProvider.getDao(cls));
                }else if(cls == UserBillDbDao.class){
                    t = new UserBillService((UserBillDbDao) daoProvider.getDao(cls));
                }else if(cls == UserBudgetDbDao.class){
                    t = new UserBudgetService((UserBudgetDbDao) daoProvider.getDao(cls));
                }else if(cls == UserMemberDbDao.class){
                    t = new UserMemberService((UserMemberDbDao) daoProvider.getDao(cls));
                }else if(cls == UserPayChannelDbDao.class){
                    t = new UserPayChannelService((UserPayChannelDbDao) daoProvider.getDao(cls));
                }else if(cls == UserSheetCatalogDbDao.class){
                    t = new UserSheetCatalogService((UserSheetCatalogDbDao) daoProvider.getDao(cls));
                }else if(cls == UserSheetChildDbDao.class){
                    t = new UserSheetChildService((UserSheetChildDbDao) daoProvider.getDao(cls));
                }else if(cls == UserSheetDbDao.class){
                    t = new UserSheetService((UserSheetDbDao) daoProvider.getDao(cls));
                }else if(cls == UserSheetShareDbDao.class){
                    t = new UserSheetShareService((UserSheetShareDbDao) daoProvider.getDao(cls));
                }
                // Only real services are cached, so a null result never blocks a later attempt.
                if(t != null) {
                    services.put(cls, t);
                }
            }

            return t;
        }
    }

    /**
     * Replacing the provider does not empty the Builder cache, so services already built keep the
     * DAO they were given.
     */
    public static void setDaoProvider(DaoProvider dp) {
        daoProvider = dp;
    }

    /**
     * getDao must return an instance of the exact class it is given, because getService casts the
     * result to that type.
     */
    public interface DaoProvider {
        DaoSession getDaoSession();

        AbstractDao getDao(Class<? extends AbstractDao> cls);
    }


}
