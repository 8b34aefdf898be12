/*
 * Exposes the id, template id, type id and group type of a card.
 */
package com.selravo.wjz.home.util.api;

import com.selravo.wjz.home.card.type.enumerate.CardGroupType;

public interface ICardTypeHolder {
    public long getId();
    public int getTemplateId();
    public int getTypeId();
    public CardGroupType getGroupType();
}
