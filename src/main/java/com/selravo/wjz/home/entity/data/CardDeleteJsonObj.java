/*
 * Request body naming one card to delete by id, with its type sent as recType.
 */
package com.selravo.wjz.home.entity.data;

import com.google.gson.annotations.SerializedName;

public class CardDeleteJsonObj {
    public long id;
    @SerializedName("recType")
    public int card_type_id;

    public CardDeleteJsonObj(long _id, int _card_type_id) {
        id = _id;
        card_type_id = _card_type_id;
    }
}
