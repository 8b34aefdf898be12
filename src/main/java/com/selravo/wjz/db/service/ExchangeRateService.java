/*
 * Finds exchange rates in "exchange_rate" by currency pair or by id, and reports the newest
 * Updated value after clearing the shared session.
 */
package com.selravo.wjz.db.service;

import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.ExchangeRateDbDao;

public class ExchangeRateService extends BaseService<ExchangeRateDbDao> {
    public ExchangeRateService(ExchangeRateDbDao dao) {
        super(dao, "exchange_rate");
    }

    public static ExchangeRateService getInstance() {
        return (ExchangeRateService) Builder.instance.getService(ExchangeRateDbDao.class);
    }

    /**
     * greenDAO's unique() throws if the pair matches more than one row; findFirstRate uses
     * limit(1) and returns just one.
     */
    public ExchangeRateDb findRate(String from, String to) {

        return getDao().queryBuilder()
                .where(ExchangeRateDbDao.Properties.From_currency.eq(from),
                        ExchangeRateDbDao.Properties.To_currency.eq(to)).unique();
    }

    public ExchangeRateDb findFirstRate(String from, String to) {
        return getDao().queryBuilder()
                .where(ExchangeRateDbDao.Properties.From_currency.eq(from),
                        ExchangeRateDbDao.Properties.To_currency.eq(to)).limit(1).unique();
    }

    public long getLastUpdated(){
        // Clearing the session first gives an entity built from the stored row instead of a cached
        // object.
        clearSession();
        ExchangeRateDb db = getDao().queryBuilder().orderDesc(ExchangeRateDbDao.Properties.Updated).limit(1).unique();
        return db == null ? 0 : db.getUpdated();
    }

    public ExchangeRateDb getRateById(long id) {
        return getDao().queryBuilder().where(ExchangeRateDbDao.Properties.Id.eq(id)).unique();
    }
}
