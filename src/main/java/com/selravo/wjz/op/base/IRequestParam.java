package com.selravo.wjz.op.base;

/**
 * Supplies the user and sheet template ids that identify a request.
 */
public interface IRequestParam {
    /**
     * 获取用户的id。
     * @return 用户的id。
     */
    long getUId();

    /**
     * 获取帐单模板的id。
     * @return 帐单模板的id。
     */
    long getSheetTemplateId();
}
