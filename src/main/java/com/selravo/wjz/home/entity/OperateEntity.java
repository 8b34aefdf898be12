/*
 * Operate card model holding header fields, a template id, a link URL and an OperateCardDATA
 * payload. applyFrom fills it from a JSON card object and copyFrom fills it from another entity,
 * and both also build or update the payload. apply(BaseCardEntity) copies only the five header
 * fields. compareContent checks the headers, the template id and the payload, and the group id is
 * always 20.
 */
package com.selravo.wjz.home.entity;

import android.text.TextUtils;

import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.IApplyFrom;
import com.selravo.wjz.home.entity.data.OperateCardDATA;

/*
 运营卡片Entity
 */

public class OperateEntity<R extends OperateCardDATA> extends BaseCardEntity<OperateCardDATA<R>>
        implements IApplyFrom<OperateEntity, CardJsonObj>{

    private long card_id;
    private String card_type_name;
    private int card_type_id;
    private String card_sub_title;
    private boolean support_delete;
    private String card_link_url;
    //卡片模板id
    private int card_template_id;

    /**
     * Null until applyFrom, copyFrom or setCardData gives it a value.
     */
    protected OperateCardDATA<R> data;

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

    public String getCardLinkUrl(){
        return card_link_url;
    }

    public int getGroupTypeId() {
        // Same number as CardGroupType.Operate.
        return 20;
    }

    @Override
    public int getTemplateId() {
        return card_template_id;
    }

    @Override
    public OperateCardDATA<R> getCardData() {
        return data;
    }

    @Override
    public void setCardData(OperateCardDATA<R> cardData) {
        data = cardData;
    }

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


    public void setCard_template_id(int card_template_id) {
        this.card_template_id = card_template_id;
    }

    public void setCard_link_url(String card_link_url) {
        this.card_link_url = card_link_url;
    }

    public void copyFrom(BaseCardEntity<OperateCardDATA<R>> other) {
        // Makes sure a payload object exists to call copyFrom on.
        if(data == null){
            data = new OperateCardDATA<>();
        }

        // The object returned by data.copyFrom becomes the stored payload.
        data = data.copyFrom(other.getCardData());

        this.card_id = other.getId();
        this.card_type_id = other.getTypeId();
        this.card_type_name = other.getTypeName();
        this.card_sub_title = other.getSubTitle();
        this.support_delete = other.supportDelete();

        // Unlike the product entity, the template id and link are copied too, so sorting by
        // template id follows the source entity.
        this.card_template_id = other.getTemplateId();
        this.card_link_url = other.getCardLinkUrl();
    }

    @Override
    public OperateEntity applyFrom(CardJsonObj cardJsonObj) {
        // A null JSON object changes nothing and returns null; otherwise this same instance is
        // returned after being filled.
        if (cardJsonObj != null) {
            if(data == null){
                data = new OperateCardDATA<>();
            }
            // The payload is built or updated from the same JSON object before the header fields
            // are read.
            data = data.applyFrom(cardJsonObj);

            this.card_id = cardJsonObj.id;
            this.card_type_id = cardJsonObj.card_type_id;
            this.card_type_name = cardJsonObj.card_type_name;
            this.card_sub_title = cardJsonObj.card_sub_title;
            // A support_delete_flag of 1 means deletable; any other number means not deletable.
            this.support_delete = cardJsonObj.support_delete_flag == 1;
            this.card_template_id = cardJsonObj.card_template_id;
            this.card_link_url = cardJsonObj.card_link;
            return this;
        }
        return null;
    }

    @Override
    public boolean compareContent(BaseCardEntity other) {
        // A null argument, any header mismatch or a different template id returns false early.
        // card_link_url is not compared.
        if(other == null || card_id != other.getId() || card_type_id != other.getTypeId()
                || !TextUtils.equals(card_type_name,other.getTypeName())
                || !TextUtils.equals(card_sub_title,other.getSubTitle())
                || support_delete != other.supportDelete() || card_template_id != other.getTemplateId()){
            return false;
        }
        CardDATA cardDATA = other.getCardData();
        // Two null payloads count as equal content.
        if(data == null && cardDATA == null){
            return true;
        }
        if(data != null && cardDATA != null){
            // If only one payload is null, or the other payload is not an OperateCardDATA, the
            // result is false; otherwise the payloads' own comparison decides.
            if(cardDATA instanceof OperateCardDATA){
                return ((OperateCardDATA) data).compareContent((OperateCardDATA) cardDATA);
            }
        }
        return false;
    }

    /**
     * Copies only the header fields; the template id, link URL and payload keep their current
     * values.
     */
    public void apply(BaseCardEntity entity){
        this.card_id = entity.getId();
        this.card_type_id = entity.getTypeId();
        this.card_type_name = entity.getTypeName();
        this.card_sub_title = entity.getSubTitle();
        this.support_delete = entity.supportDelete();
    }

    public void apply(){
    }
}
