/*
 * Pairs a sheet template id with a user id; the constructor sets both public fields.
 */
package com.selravo.wjz.home.event.data;

public class CardListReqRecord {

    public long sheet_template_id;

    public long uid;

    public CardListReqRecord(long sheet_template_id,long uid){
        this.sheet_template_id = sheet_template_id;
        this.uid = uid;
    }
}
