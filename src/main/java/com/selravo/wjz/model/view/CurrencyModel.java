/*
 * Extends a country record with an exchange rate and a selection flag for currency lists. The
 * static builder creates a new instance, copies the country's naming and currency fields into it,
 * then sets the two extra values, leaving the source country unchanged.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.database.Country;

public class CurrencyModel extends Country {

    private double exchange_rate;//汇率
    private boolean isSelected;//是否选中

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Throws NullPointerException if country is null, since getters are called on it, and always
     * returns a fresh object rather than the one passed in.
     */
    public static CurrencyModel builder(Country country, final double exchange_rate, final boolean isSelected) {
        CurrencyModel currencyModel = new CurrencyModel();

        currencyModel.setName(country.getName());
        currencyModel.setName_en(country.getName_en());
        currencyModel.setFirst_letter(country.getFirst_letter());
        currencyModel.setCurrency(country.getCurrency());
        currencyModel.setCurrency_name(country.getCurrency_name());
        currencyModel.setCountry_code(country.getCountry_code());
        currencyModel.setExchange_rate(exchange_rate);
        currencyModel.setSelected(isSelected);

        return currencyModel;
    }
}
