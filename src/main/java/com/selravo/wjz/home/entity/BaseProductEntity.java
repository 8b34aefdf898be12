/*
 * Holds the common header fields of a product card and fills them from a JSON card object, from
 * another entity, or through setters. Its group id is 10, its template id is 0, and it has no link
 * URL. The payload card_data is set through setCardData. applyFrom leaves the payload untouched,
 * apply clears it, and copyFrom takes the other entity's payload reference.
 */
package com.selravo.wjz.home.entity;

import android.text.TextUtils;

import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.IApplyFrom;

public class BaseProductEntity<DATA extends CardDATA> extends BaseCardEntity<DATA> implements IApplyFrom<BaseProductEntity, CardJsonObj>
{

    protected long card_id;
    protected String card_type_name;
    protected int card_type_id;
    protected String card_sub_title;
    protected boolean support_delete;

    protected DATA card_data;

    public long getId() {
        return card_id;
    }

    public int getTypeId() {
        return card_type_id;
    }

    public String getTypeName() {
        return card_type_name;
    }

    public String getSubTitle() {
        return card_sub_title;
    }

    public boolean supportDelete() {
        return support_delete;
    }

    @Override
    public String getCardLinkUrl(){ return null;}

    @Override
    public int getTemplateId() {
        return 0;
    }

    @Override
    public DATA getCardData(){return card_data;}

    @Override
    public void setCardData(DATA cardData){ card_data = cardData; }

    public void setCard_id(long card_id) {
        this.card_id = card_id;
    }

    public void setCard_type_id(int card_type_id) {
        this.card_type_id = card_type_id;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    public void setCard_sub_title(String card_sub_title) {
        this.card_sub_title = card_sub_title;
    }

    public void setSupport_delete(boolean support_delete) {
        this.support_delete = support_delete;
    }

    public void copyFrom(BaseCardEntity<DATA> other)
    {
        this.card_id = other.getId();
        this.card_type_id = other.getTypeId();
        this.card_type_name = other.getTypeName();
        this.card_sub_title = other.getSubTitle();
        this.support_delete = other.supportDelete();

        // Afterwards both entities reference the same payload object, so a change made through one
        // is seen by the other.
        this.card_data = other.getCardData();
    }
    @Override
    public int getGroupTypeId() {
        // Same number as CardGroupType.Product.
        return 10;
    }

    @Override
    public BaseProductEntity applyFrom(CardJsonObj cardJsonObj) {
        // A null JSON object leaves every field unchanged.
        if(cardJsonObj != null)
        {
            card_id = cardJsonObj.id;
            card_type_id = cardJsonObj.card_type_id;
            card_type_name = cardJsonObj.card_type_name;
            card_sub_title = cardJsonObj.card_sub_title;
            // Only a flag of exactly 1 allows deletion; 0, 2 or any other value gives false.
            support_delete = cardJsonObj.support_delete_flag == 1;
        }
        // Returns null in every case, so the filled object is this instance, not the return value.
        return null;
    }

    @Override
    public boolean compareContent(BaseCardEntity entity) {
        // Compares the five header fields only, so two entities with different card_data but equal
        // headers count as equal. TextUtils.equals treats two null strings as equal.
        return entity != null && card_id == entity.getId() && card_type_id == entity.getTypeId()
                && TextUtils.equals(card_type_name, entity.getTypeName())
                && TextUtils.equals(card_sub_title, entity.getSubTitle())
                && support_delete == entity.supportDelete();
    }

    public void apply(BaseCardEntity entity){
        // The payload is cleared, so getCardData returns null until setCardData is called again.
        card_data = null;
        card_id = entity.getId();
        card_type_id = entity.getTypeId();
        card_type_name = entity.getTypeName();
        card_sub_title = entity.getSubTitle();
        support_delete = entity.supportDelete();
    }
}
