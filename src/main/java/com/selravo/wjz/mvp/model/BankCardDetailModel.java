/*
 * Wraps one BankCard taken from the bundle under "bankCard" and exposes its fields to a detail
 * screen. The constructor reads the bundle without a null check, and every getter except
 * getBankCard reads through mBankCard, so both must be present.
 */
package com.selravo.wjz.mvp.model;

import android.os.Bundle;

import com.selravo.wjz.model.api.BankCard;

public class BankCardDetailModel extends ViewModel {
    private BankCard mBankCard;

    public BankCardDetailModel(Bundle bundle){
        mBankCard = (BankCard)bundle.get("bankCard");
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    public BankCard getBankCard(){
        return mBankCard;
    }

    public String getCardName(){
        return mBankCard.getCard_name();
    }

    public String getName(){
        return mBankCard.getName();
    }

    public String getBankSite() {
        return mBankCard.getBank_issuing();
    }

    public String getCardNum() {
        return mBankCard.getCard_number();
    }

    public String getIcon() {
        return mBankCard.getBank_icon();
    }

    public int getType() {
        return mBankCard.getType();
    }

    public String getCardType(){
        // A card_type of 0 gives the savings-card label, and any other value gives the credit-card
        // label.
        return mBankCard.getCard_type() == 0 ? "储蓄卡" : "信用卡";
    }

    public String getService_phone() {
        return mBankCard.getService_phone();
    }

}
