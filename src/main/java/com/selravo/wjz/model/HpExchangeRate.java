/*
 * Holds one currency conversion record read from an ExchangeRateDb row and exposes it through
 * read-only getters. The fields can only be filled by calling assignment, so a freshly constructed
 * instance reports 0 for id and status and null for the rest.
 */
package com.selravo.wjz.model;

import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.model.api.HpBaseModel;

public class HpExchangeRate extends HpBaseModel<HpExchangeRate,ExchangeRateDb> {
    private long id;
    private String from_currency;
    private String to_currency;
    private Double exchange;
    private Long updated;
    private int status;

    public long getId() {
        return id;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public Long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Copies every field from the row and returns this, so a caller can write new
     * HpExchangeRate().assignment(row) in one expression.
     */
    @Override
    public HpExchangeRate assignment(ExchangeRateDb data) {
        this.id = data.getId();
        this.from_currency = data.getFrom_currency();
        this.to_currency = data.getTo_currency();
        this.exchange = data.getExchange();
        this.updated = data.getUpdated();
        this.status = data.getStatus();
        return this;
    }
}
