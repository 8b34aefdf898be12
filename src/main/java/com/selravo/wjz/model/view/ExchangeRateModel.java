/*
 * Adds two exchange rates to a currency record, one for each conversion direction; the setters are
 * independent, so nothing keeps the two values consistent with each other.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.database.Currency;

/**
 * 货币兑换model
 */
public class ExchangeRateModel extends Currency {

    private double exchange_rate;                            //本币换算到母币的汇率
    private double exchange_rate_origin;                     //母币换算到本币的汇率

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public double getExchange_rate_origin() {
        return exchange_rate_origin;
    }

    public void setExchange_rate_origin(double exchange_rate_origin) {
        this.exchange_rate_origin = exchange_rate_origin;
    }

}
