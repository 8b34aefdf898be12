package com.selravo.wjz.home.base;

import com.selravo.wjz.home.entity.data.CardDATA;

/**
 * 所有Card卡片的Viewholder都需要实现该接口，通过 onCardDataGet 方法通知卡片更新
 * UI.
 */
public interface ICardViewHolder<T extends CardDATA> {
    /**
     * 卡片数据获取后回调
     * @param cardDATA
     */
    void onCardDataGet(T cardDATA);
}
