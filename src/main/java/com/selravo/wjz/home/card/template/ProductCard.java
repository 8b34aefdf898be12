/*
 * Base for product cards: group Product, template id 0, and refreshed through the presenter in the
 * same way as light cards. It keeps the holder given by setCardHolder and turns clicks, long
 * clicks, removal and redraw requests into holder calls, using the entity's id and type id. Each
 * notify method is a no-op until a holder is set. selectedState is an observable flag that a
 * layout can bind to.
 */
package com.selravo.wjz.home.card.template;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.IProductCardWrapper;
import com.selravo.wjz.home.card.type.enumerate.CardGroupType;
import com.selravo.wjz.home.entity.BaseProductEntity;

public abstract class ProductCard<T extends BaseProductEntity, R extends ViewDataBinding> extends CardTemplate<T, R> implements IProductCardWrapper
{
    protected ICardHolder cardHolder;

    /**
     * Subclasses can set this to false so that isClickable reports the card as not clickable.
     */
    protected boolean clickable = true;
    public ObservableBoolean selectedState = new ObservableBoolean(false);

    public ObservableBoolean getSelectedState()
    {
        return selectedState;
    }

    public void setSelectedState(boolean canSelected)
    {
        selectedState.set(canSelected);
    }

    @Override
    public void invalidateSelf()
    {
        if(getCardPresenter() != null){
            getCardPresenter().startGetCardData();
        }
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public CardGroupType getGroupType() {
        return CardGroupType.Product;
    }

    @Override
    public void setCardHolder(ICardHolder cardHolder) {
        this.cardHolder = cardHolder;
    }

    /**
     * 通知持有者卡片被移除
     */
    protected void notifyCardRemoved()
    {
        if(cardHolder != null)
            cardHolder.onCardRemoved((getCardEntity()).getId(), getCardEntity().getTypeId(), false);
    }

    public void notifyCardClick(boolean isFront)
    {
        if(cardHolder != null)
            cardHolder.onCardClick((getCardEntity()).getId(),getCardEntity().getTypeId(),isFront);
    }

    public void notifyCardLongClick()
    {
        if(cardHolder != null)
            cardHolder.onCardLongClick((getCardEntity().getId()));
    }

    /**
     * Synchronized on this card, so concurrent redraw requests from one card reach the holder one
     * at a time.
     */
    protected synchronized void notifyInvalidateDisplay(){
        if(cardHolder != null)
            cardHolder.invalidateDisplayCard();
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }
}
