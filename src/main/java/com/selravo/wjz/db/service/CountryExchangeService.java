/*
 * Looks up currency rows in "country_exchange": by display or English name, by currency code, and
 * as the sorted list of common currencies. Most currency-code lookups only consider rows whose
 * currency_offen is 1. getLastUpdated clears the shared session before reading, so it sees the
 * stored value.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.CountryExchangeDbDao;

import java.util.List;

public class CountryExchangeService extends BaseService<CountryExchangeDbDao> {

    public CountryExchangeService(CountryExchangeDbDao dao) {
        super(dao, "country_exchange");
    }

    public static CountryExchangeService getInstance() {
        return (CountryExchangeService) Builder.instance.getService(CountryExchangeDbDao.class);
    }

    public synchronized void saveAll(List<CountryExchangeDb> datas) {
        getDao().insertOrReplaceInTx(datas);
    }

    /**
     * 查找币种
     *
     * @param nameOrSymbol 币种名称或者英文名称
     * @return CountryExchangeDb
     */
    public CountryExchangeDb findByName(String nameOrSymbol) {
        // Matches either name column; greenDAO's unique() throws if more than one row matches, and
        // findFirstByName avoids this with limit(1).
        return getDao().queryBuilder().whereOr(CountryExchangeDbDao.Properties.Name.eq(nameOrSymbol), CountryExchangeDbDao.Properties.Name_en.eq(nameOrSymbol))
                .unique();
    }

    public CountryExchangeDb findFirstByName(String nameOrSymbol) {
        return getDao().queryBuilder().whereOr(CountryExchangeDbDao.Properties.Name.eq(nameOrSymbol), CountryExchangeDbDao.Properties.Name_en.eq(nameOrSymbol))
                .limit(1)
                .unique();
    }

    /**
     * Common currencies are rows with currency_offen = 1 and status = 1, in ascending sort_order.
     */
    public List<CountryExchangeDb> getCommonCurrencies() {
        return getDao().queryBuilder()
                .where(CountryExchangeDbDao.Properties.Currency_offen.eq(1), CountryExchangeDbDao.Properties.Status.eq(1))
                .orderAsc(CountryExchangeDbDao.Properties.Sort_order).list();
    }

    /**
     * Returns null when no common row has this code, while getCurrencyName returns "" in the same
     * case, so callers handle the two differently.
     */
    public String getCurrencySymbol(String currency_code) {
        CountryExchangeDb db = getDao().queryBuilder()
                .where(CountryExchangeDbDao.Properties.Currency.eq(currency_code), CountryExchangeDbDao.Properties.Currency_offen.eq(1))
                .limit(1).unique();

        return db != null ? db.getCurrency_symbol() : null;
    }

    public String getCurrencyName(String currency) {
        CountryExchangeDb db = getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(currency), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).limit(1).unique();
        return db != null ? db.getCurrency_name() : "";
    }

    public CountryExchangeDb findByCurrency(String currency) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(currency), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).limit(1).unique();
    }

    /**
     * Counts with the same filter as findByCurrency, so a result above 0 means findByCurrency will
     * return a row.
     */
    public long countByCurrency(String currency) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(currency), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).count();
    }

    public long getLastUpdated() {
        // Clearing the session makes the returned entity hold the stored Updated value rather than
        // an older object from the cache.
        clearSession();
        CountryExchangeDb db = getDao().queryBuilder().orderDesc(CountryExchangeDbDao.Properties.Updated).limit(1).unique();
        // Both a missing row and a null Updated give 0.
        return db == null ? 0 : db.getUpdated() == null ? 0 : db.getUpdated();
    }
}
