/*
 * Response describing a bank card: icon, name, service phone, number and type.
 */
package com.selravo.wjz.model.api.response;

public class RespCardToBank extends RespBase {

    private String bank_icon;
    private String card_name;

    private String servicephone;

    private String card_number;

    /**
     * Boxed Integer, so a missing type reads as null.
     */
    private Integer card_type;
    /**
     * Separate from card_number, each with its own accessors, and neither is filled from the
     * other.
     */
    private String cardNumber;

    public Integer getCard_type() {
        return card_type;
    }

    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    /**
     * The bank-name accessors work on card_name and the service-phone accessors on servicephone,
     * so accessor names differ from the fields they touch.
     */
    public String getBank_name() {
        return card_name;
    }

    public void setBank_name(String bank_name) {
        this.card_name = bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cn) {
        this.cardNumber = cn;
    }

    public String getService_phone() {
        return servicephone;
    }

    public void setService_phone(String service_phone) {
        this.servicephone = service_phone;
    }
}
