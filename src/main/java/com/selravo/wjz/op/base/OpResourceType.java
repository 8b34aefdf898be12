package com.selravo.wjz.op.base;

/**
 * 运营资源类型
 */

public enum OpResourceType {
    /*悬浮覆盖物*/
    OVER_LAY("index_overlay", 0/*位置参数*/, 0/*位置参数*/),
    /*悬浮指引类型*/
    FLOAT_ICON("index_float_icon", 1/*位置参数*/, 0/*位置参数*/),


    /*投资推荐位*/
    RECOMMEND("jyb_ins_popup", 2/*位置参数*/, 0/*位置参数*/);

    /**
     * Only key has a getter. position and groupId are stored but not read here.
     */
    private String key;
    private int position; //位置
    private int groupId; // 组ID


    /**
     * The arguments are in key, position, groupId order, so each constant's second number is its
     * position.
     */
    OpResourceType(String key, int position, int groupId) {
        this.key = key;
        this.groupId = groupId;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

}
