/*
 * Bindable currency entry built from a stored country-exchange row. assignment copies identity and
 * currency fields into plain fields and returns the same instance for chaining, while the
 * selection flag and currency text are separate observables the view can update.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.CountryExchangeDb;

public class VCountryExchange extends BaseViewModel<VCountryExchange,CountryExchangeDb> {

    private long id;
    private String name;//货币名称
    private String currency;
    private String currency_name;
    private String currency_symbol;
    public final ObservableField<String> currency_content = new ObservableField<>();

    public final ObservableBoolean isSelected = new ObservableBoolean();




    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    /**
     * Selection starts cleared; assignment touches neither it nor currency_content.
     */
    public VCountryExchange() {
        isSelected.set(false);
    }

    @Override
    public VCountryExchange assignment(CountryExchangeDb data) {
        id = data.getId();
        name = data.getName();
        currency = data.getCurrency();
        currency_name = data.getCurrency_name();
        currency_symbol = data.getCurrency_symbol();
        return this;
    }

}
