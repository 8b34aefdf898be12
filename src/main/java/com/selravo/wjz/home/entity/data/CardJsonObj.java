/*
 * Card description that Gson maps from JSON, with keys such as recType and groupType mapped to
 * snake_case fields. OperateCardDATA.applyFrom reads its link, logo and resource fields.
 */
package com.selravo.wjz.home.entity.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CardJsonObj {
    public long id;

    @SerializedName("recType")
    public int card_type_id;

    @SerializedName("typeName")
    public String card_type_name;

    @SerializedName("subTitle")
    public String card_sub_title;

    @SerializedName("deletedByApp")
    public int support_delete_flag;

    @SerializedName("groupType")
    public int card_group_type_id;

    @SerializedName("templateType")
    public int card_template_id;



    /**
     * Both resource lists start as empty lists rather than null.
     */
    @SerializedName("basicResource")
    public List<BasicResObj> basic_resource_list = new ArrayList<BasicResObj>();

    @SerializedName("articleResource")
    public List<ArticalResObj> artical_resource_list = new ArrayList<ArticalResObj>();

    @SerializedName("cardLink")
    public String card_link;

    @SerializedName("logoImgUrl")
    public String logo_img_url;
    @SerializedName("logoLinkUrl")
    public String logo_link_url;

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    /**
     * Tests the group type against 10, while isOperateType tests it against 20, so at most one of
     * the two holds.
     */
    public boolean isProductType(){
        return card_group_type_id == 10;
    }

    public boolean isOperateType(){
        return card_group_type_id == 20;
    }


    /**
     * Overwrites every field from the source. The two resource lists are shared rather than
     * copied, so later edits to one object's lists show in the other. A null source leaves this
     * object unchanged.
     */
    public void copyFrom(CardJsonObj _o) {
        if(_o == null)
            return;
        id = _o.id;
        card_type_id = _o.card_type_id;
        card_type_name = _o.card_type_name;
        card_sub_title = _o.card_sub_title;
        support_delete_flag = _o.support_delete_flag;

        card_group_type_id = _o.card_group_type_id;
        card_template_id = _o.card_template_id;

        basic_resource_list = _o.basic_resource_list;
        artical_resource_list = _o.artical_resource_list;

        card_link = _o.card_link;
        logo_img_url = _o.logo_img_url;
        logo_link_url = _o.logo_link_url;
    }
}
