/*
 * Response model holding two bank card lists, credit and debit, each set and read as a whole list
 * through its own accessors.
 */
package com.selravo.wjz.model.api;

import java.util.List;

/**
 * Extends the raw HpBaseModel, so assignment returns null.
 */
public class HpBankCards extends HpBaseModel {
    List<BankCard> bankcard_list_credit;

    List<BankCard> bankcard_list_debit;


    public List<BankCard> getBankcard_list_credit() {
        return bankcard_list_credit;
    }

    public void setBankcard_list_credit(List<BankCard> bankcard_list_credit) {
        this.bankcard_list_credit = bankcard_list_credit;
    }

    public List<BankCard> getBankcard_list_debit() {
        return bankcard_list_debit;
    }

    public void setBankcard_list_debit(List<BankCard> bankcard_list_debit) {
        this.bankcard_list_debit = bankcard_list_debit;
    }
}
