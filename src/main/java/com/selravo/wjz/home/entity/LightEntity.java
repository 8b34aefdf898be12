/*
 * Base for light cards, whose id (-2) and type id (-111) are constants shared by every instance.
 * It has no name, subtitle or link, cannot be deleted, and reports 0 for both group id and
 * template id. copyFrom does nothing. compareContent returns false for every argument, so a
 * content comparison never treats a light card as unchanged.
 */
package com.selravo.wjz.home.entity;

import com.selravo.wjz.home.entity.data.CardDATA;

public class LightEntity<DATA extends CardDATA> extends BaseCardEntity<DATA> {

    public static final int LIGHT_CARD_ID = -2;

    public static final int LIGHT_CARD_TYPE_ID = -111;
    protected DATA card_data;
    @Override
    public boolean compareContent(BaseCardEntity entity) {
        return false;
    }

    @Override
    public void copyFrom(BaseCardEntity<DATA> other) {
    }

    @Override
    public long getId() {
        return LIGHT_CARD_ID;
    }

    @Override
    public int getTypeId() {
        return LIGHT_CARD_TYPE_ID;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean supportDelete() {
        return false;
    }

    @Override
    public String getCardLinkUrl() {
        return null;
    }

    @Override
    public int getGroupTypeId() {
        return 0;
    }

    @Override
    public int getTemplateId() {
        return 0;
    }

    public DATA getCardData(){return card_data;}
    public void setCardData(DATA cardData){ card_data = cardData; }
}
