/*
 * Keeps the debit and credit card lists from an HpBankCards response and lets the list screen
 * find, replace, move and remove cards by position. isNonCreditCard picks the debit list when true
 * and the credit list when false. setBankCards must run before the other methods because both
 * lists start null.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;

import java.util.List;

public class BankCardListFragmentModel extends ViewModel {
    private List<BankCard> mCreditBankCards;
    private List<BankCard> mDebitBankCards;

    public BankCardListFragmentModel(){
    }

    public void setBankCards(HpBankCards hpBankCards) {
        mCreditBankCards = hpBankCards.getBankcard_list_credit();
        mDebitBankCards = hpBankCards.getBankcard_list_debit();
    }

    /**
     * Returns the index of the first card with this id in the chosen list, or -1 when none
     * matches.
     */
    public int getItemPosition(long id, boolean isNonCreditCard) {
        List<BankCard> cards = getBankCards(isNonCreditCard);
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            if (cards.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * If the edited card's type now belongs to the other list (1 in the debit list, 0 in the
     * credit list), it is removed from its old position and inserted at the top of the other list.
     * Any other type value replaces the entry at position.
     */
    public void updateItem(int position, BankCard updatedItem, boolean isNonCreditCard) {
        if (isNonCreditCard) {
            if (updatedItem.getCard_type() == 1) { // 判断信用卡
                mDebitBankCards.remove(position);
                mCreditBankCards.add(0, updatedItem);
            } else {
                getBankCards(isNonCreditCard).set(position, updatedItem);
            }
        } else {
            if (updatedItem.getCard_type() == 0) { // 判断储蓄卡
                mCreditBankCards.remove(position);
                mDebitBankCards.add(0, updatedItem);
            } else {
                getBankCards(isNonCreditCard).set(position, updatedItem);
            }
        }
    }

    public void deleteItem(int position, boolean isNonCreditCard) {
        getBankCards(isNonCreditCard).remove(position);
    }

    public List<BankCard> getBankCards(boolean isNonCreditCard){
        return isNonCreditCard ? mDebitBankCards : mCreditBankCards;
    }
}
