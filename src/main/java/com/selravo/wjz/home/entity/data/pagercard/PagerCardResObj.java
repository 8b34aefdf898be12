/*
 * Converts a BasicResObj into a new PagerCardResObj by copying only its image URL and its link
 * URL.
 */
package com.selravo.wjz.home.entity.data.pagercard;

import com.selravo.wjz.home.entity.data.BasicResObj;

public class PagerCardResObj extends BasicResObj<PagerCardResObj> {

    public static PagerCardResObj appy(BasicResObj basicResObj) {
        PagerCardResObj resObj = new PagerCardResObj();
        resObj.img_url = basicResObj.getImg_url();
        resObj.link_url = basicResObj.getLink_url();

        return resObj;
    }
}
