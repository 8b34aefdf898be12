/*
 * Adds a position inside a flow card to the basic image-and-link resource.
 */
package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.data.BasicResObj;

/**
 * 瀑布流卡片中的一张图片，position 为它在卡片中的位置
 */
public class FlowCardResObj extends BasicResObj<FlowCardResObj> {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Copies only the image address and link. position stays 0 until set, and a null argument
     * throws.
     */
    public static FlowCardResObj appy(BasicResObj basicResObj) {
        FlowCardResObj resObj = new FlowCardResObj();
        resObj.img_url = basicResObj.getImg_url();
        resObj.link_url = basicResObj.getLink_url();
        return resObj;
    }
}
