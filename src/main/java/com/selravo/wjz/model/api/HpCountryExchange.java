/*
 * Holds one country's currency record: id, name, English name, country code, currency code,
 * currency name and symbol, update time, status, and the boxed Integer fields currency_offen and
 * sort_order. The fields have getters only. assignment copies all eleven from a CountryExchangeDb
 * row and returns this.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.CountryExchangeDb;

public class HpCountryExchange extends HpBaseModel<HpCountryExchange,CountryExchangeDb> {
    private long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    private Long updated;
    private int status;
    private String currency_symbol;
    /**
     * Boxed, as are updated and sort_order, so unlike the primitive id and status these can hold
     * null.
     */
    private Integer currency_offen;
    private Integer sort_order;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public Long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    /**
     * The return type is HpCountryExchange, matching the class's first type argument, so chained
     * calls need no cast.
     */
    @Override
    public HpCountryExchange assignment(CountryExchangeDb db) {
        this.id = db.getId();
        this.name = db.getName();
        this.name_en = db.getName_en();
        this.country_code = db.getCountry_code();
        this.currency = db.getCurrency();
        this.currency_name = db.getCurrency_name();
        this.updated = db.getUpdated();
        this.status = db.getStatus();
        this.currency_symbol = db.getCurrency_symbol();
        this.currency_offen = db.getCurrency_offen();
        this.sort_order = db.getSort_order();
        return this;
    }
}
