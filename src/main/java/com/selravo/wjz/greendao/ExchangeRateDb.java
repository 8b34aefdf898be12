/*
 * Holds one exchange_rate row as plain fields with getters and setters: the currency pair, the
 * rate as a boxed Double, an int status and an updated value. Every field except status is boxed,
 * so an absent value can be stored and read back as SQL NULL.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * 汇率
 * Entity{exchange_rate}: column order id, from_currency, to_currency, exchange, status, updated.
 */
public class ExchangeRateDb implements Serializable {

    /**
     * Null until a key is assigned; the DAO's hasKey returns false while it is null.
     */
    private Long id;
    private String from_currency;
    private String to_currency;
    private Double exchange;
    private int status;
    private Long updated;

    public ExchangeRateDb() {
    }

    /**
     * Parameter order is the column order in which the DAO's readEntity passes values, so
     * reordering it breaks that call.
     */
    public ExchangeRateDb(Long id, String from_currency, String to_currency, Double exchange, int status, Long updated) {
        this.id = id;
        this.from_currency = from_currency;
        this.to_currency = to_currency;
        this.exchange = exchange;
        this.status = status;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public void setFrom_currency(String from_currency) {
        this.from_currency = from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public void setTo_currency(String to_currency) {
        this.to_currency = to_currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

}
