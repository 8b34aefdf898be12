/*
 * Collects the currency context for recording a bill: a currency, country code, city, a
 * local-currency permission int, the sheet's currency, an exchange rate, a sheet id and a map of
 * rates keyed by string. Plain getters and setters cover the scalar fields.
 */
package com.selravo.wjz.model.logic;

import com.selravo.wjz.model.api.BaseModel;

import java.util.HashMap;

public class RecordCurrencyInfo extends BaseModel {
    private String currency;
    private String country_code;
    private String city;
    private int allow_loc_currency;
    private String sheet_currency;
    private double exchange;

    private long sheetId;

    /**
     * Created in the constructor and never replaced, with no setter, so callers fill it through
     * the map that getExchangeMap returns.
     */
    private HashMap<String, Double> exchangeMap;

    public RecordCurrencyInfo()
    {
        exchangeMap = new HashMap<>();
    }

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    /**
     * Returns the field's own map rather than a copy, so entries any caller puts in are seen by
     * every holder of this object.
     */
    public HashMap<String, Double> getExchangeMap() {
        return exchangeMap;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAllow_loc_currency() {
        return allow_loc_currency;
    }

    public void setAllow_loc_currency(int allow_loc_currency) {
        this.allow_loc_currency = allow_loc_currency;
    }

    public String getSheet_currency() {
        return sheet_currency;
    }

    public void setSheet_currency(String sheet_currency) {
        this.sheet_currency = sheet_currency;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }
}
