/*
 * Base for light cards, typed on LightEntity and reported under the Product group with template id
 * 0. It refreshes by asking its presenter to fetch the card data again.
 */
package com.selravo.wjz.home.card.template;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.IProductCardWrapper;
import com.selravo.wjz.home.card.type.enumerate.CardGroupType;
import com.selravo.wjz.home.entity.LightEntity;

public abstract class LightCard<T extends LightEntity, R extends ViewDataBinding> extends CardTemplate<T, R> implements IProductCardWrapper
{

    @Override
    public void invalidateSelf() {
        // Without a presenter, invalidation is skipped silently.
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
}
