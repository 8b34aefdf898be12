/*
 * Holds one country_exchange row as plain fields with getters and setters, and assignment fills
 * every field from an HpCountryExchange so the result can be handed straight to the DAO. Only
 * status is primitive; every other field is boxed so that a missing value can be stored and read
 * back as SQL NULL.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCountryExchange;

import java.io.Serializable;

/**
 * 国家与币种
 * Entity{country_exchange}
 */
public class CountryExchangeDb implements Serializable {

    /**
     * Stays null until a key is set, either by assignment or by the DAO after an insert; the DAO's
     * hasKey reports false while it is null.
     */
    private Long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    private String currency_symbol;
    private Integer currency_offen;
    private Long updated;
    private Integer sort_order;
    private int status;

    /**
     * Leaves every boxed field null and status at 0 until the setters or assignment fill them.
     */
    public CountryExchangeDb() {
    }

    /**
     * Parameter order follows the column ordinals 0 to 10, and the DAO's readEntity relies on that
     * order when it builds an object from a cursor.
     */
    public CountryExchangeDb(Long id, String name, String name_en, String country_code, String currency, String currency_name, String currency_symbol, Integer currency_offen, Long updated, Integer sort_order, int status) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.country_code = country_code;
        this.currency = currency;
        this.currency_name = currency_name;
        this.currency_symbol = currency_symbol;
        this.currency_offen = currency_offen;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public void setCurrency_offen(Integer currency_offen) {
        this.currency_offen = currency_offen;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Overwrites all eleven fields, id included, from data and returns this so the call can be
     * chained, as in new CountryExchangeDb().assignment(data); a null data throws
     * NullPointerException on the first read.
     */
    public CountryExchangeDb assignment(HpCountryExchange data) {
        id = data.getId();
        name = data.getName();
        name_en = data.getName_en();
        country_code = data.getCountry_code();
        currency = data.getCurrency();
        currency_name = data.getCurrency_name();
        currency_symbol = data.getCurrency_symbol();
        currency_offen = data.getCurrency_offen();
        updated = data.getUpdated();
        sort_order = data.getSort_order();
        status = data.getStatus();
        return this;
    }

}
