package com.selravo.wjz.model.api;

/**
 * A bank card of the user; card_type 0 debit, 1 credit.
 */
public class BankCard extends BaseModel {
    private long id;
    private String name;
    private Long card_type;
    private String card_name;
    private String card_number;
    private String bank_issuing;
    private String bank_icon;
    private String service_phone;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCard_type() {
        return card_type;
    }

    public void setCard_type(Long card_type) {
        this.card_type = card_type;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getBank_issuing() {
        return bank_issuing;
    }

    public void setBank_issuing(String bank_issuing) {
        this.bank_issuing = bank_issuing;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
