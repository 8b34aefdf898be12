/*
 * Exposes a card's view, model and presenter as raw, ungeneric types.
 */
package com.selravo.wjz.home.base;

public interface IProductCardWrapper extends ICardWrapper{
    ICardView getCardView();

    ICardModel getCardModel();

    ICardPresenter getCardPresenter();
}
