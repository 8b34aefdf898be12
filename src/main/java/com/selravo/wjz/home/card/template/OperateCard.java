/*
 * Base for operate cards, grouped as Operate and always clickable. It stores the holder and the
 * rendered callback that the owner hands in. It redraws by pushing the entity's card data into its
 * view model, without going through a presenter.
 */
package com.selravo.wjz.home.card.template;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.base.IOperateCardWrapper;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.IOperateVMApply;
import com.selravo.wjz.home.card.type.enumerate.CardGroupType;
import com.selravo.wjz.home.entity.OperateEntity;

public abstract class OperateCard<T extends OperateEntity, R extends ViewDataBinding, F extends BaseCardVM> extends CardTemplate<T, R> implements IOperateCardWrapper<F>, IOperateVMApply
{
    protected ICardHolder cardHolder;
    public IOperateRendered operateRendered;

    @Override
    public CardGroupType getGroupType() {
        return CardGroupType.Operate;
    }

    @Override
    public void invalidateSelf()
    {
        // Both getCardVM() and getCardEntity() must return non-null objects when this runs.
        getCardVM().applyCardData(getCardEntity().getCardData());
    }

    @Override
    public void setCardHolder(ICardHolder cardHolder) {
        this.cardHolder = cardHolder;
    }

    @Override
    public void setOperateRendered(IOperateRendered operateRendered) {
        this.operateRendered = operateRendered;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    public void notifyCardLongClick()
    {
        // Does nothing until setCardHolder has supplied a holder.
        if(cardHolder != null)
            cardHolder.onCardLongClick((getCardEntity()).getId());
    }
}
