/*
 * Request body asking for the card list of one sheet template.
 */
package com.selravo.wjz.home.entity.data;

public class ReqGetCardList {
    public long sheetTemplateId;
}
