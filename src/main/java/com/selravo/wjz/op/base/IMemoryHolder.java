package com.selravo.wjz.op.base;

/**
 * 内存栈保存见的接口，用于视图在跳转的时候，可以进行保存之前保存的数据
 */
public interface IMemoryHolder {

    /**
     * 根据sheetTemplateId清除数据。
     * @param sheetTemplateId 账单帐单模板ID
     */
    void onClearRecordBySheetTemplateId(long sheetTemplateId);

    /**
     * 根据用户id清除数据。
     * @param uid 用户id
     */
    void onClearRecordByUid(long uid);

    /**
     * 添加一条记录。
     * @param type 数据对象的操作类型
     * @param uid 用户id
     * @param sheetTemplateId 帐单模板id
     */
    void onRecordInsert(long uid, long sheetTemplateId, long type);
}
