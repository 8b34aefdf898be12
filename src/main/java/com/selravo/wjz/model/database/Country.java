/*
 * Plain Serializable bean for one country: two names, a first letter, a country code and a
 * currency code with its display name, each with a getter and setter. Nothing here validates the
 * values or ties currency to a Currency record, and any field left unset stays null.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 国家及其币种
 */
public class Country implements Serializable {

    private String name;
    private String name_en;
    /**
     * Stored as given; nothing here checks that it is one character or that it matches either
     * name.
     */
    private String first_letter;
    private String country_code;
    private String currency;
    private String currency_name;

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

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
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

}
