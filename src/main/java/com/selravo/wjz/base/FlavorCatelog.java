/*
 * Enumerates the product flavors, each tied to a lowercase name. fromName maps a build flavor
 * string back to its constant, and toString returns that same name, so a constant's text leads
 * back to the constant.
 */
package com.selravo.wjz.base;

import android.text.TextUtils;

/**
 *  产品分类(product catelog)
 */

public enum FlavorCatelog {
    /**
     * 主版渠道
     */
    FLAVOR_MAIN("weijizhang"),
    /**
     * 子版渠道-旅游
     */
    FLAVOR_TRAVEL("travel"),
    /**
     * 子版渠道-学生
     */
    FLAVOR_STUDENT("student"),
    /**
     * 子版渠道-孩子
     */
    FLAVOR_KID("kid"),
    /**
     * 子版渠道-关系
     */
    FLAVOR_RELATIONSHIP("relationship"),
    /**
     * 子版渠道-装修
     */
    FLAVOR_DECORATION("decoration"),
    /**
     * 子版渠道-企业
     */
    FLAVOR_BUSINESS("business"),
    /**
     * 子版渠道-借贷
     */
    FLAVOR_LOAN("loan"),
    /**
     * 子版渠道-投资
     */
    FLAVOR_INVESTMENT("investment");

    private String flavorName;

    FlavorCatelog(String flavorName) {
        this.flavorName = flavorName;
    }

    /**
     * Strips one trailing "Dev" or "Publish" and then compares the rest, ignoring case, with each
     * flavorName in declaration order. For example, "TravelPublish" becomes "Travel" and yields
     * FLAVOR_TRAVEL. Null, empty or unmatched input yields null.
     */
    public static FlavorCatelog fromName(String name) {
        FlavorCatelog catelog = null;

        if(!TextUtils.isEmpty(name)) {
            if(name.endsWith("Dev")) {
                name = name.substring(0, name.length() - "Dev".length());
            } else if(name.endsWith("Publish")) {
                name = name.substring(0, name.length() - "Publish".length());
            }

            FlavorCatelog[] catelogs = FlavorCatelog.values();
            if(catelogs.length > 0) {
                for(FlavorCatelog c : catelogs) {
                    if(name.equalsIgnoreCase(c.flavorName)) {
                        catelog = c;
                        break;
                    }
                }
            }
        }

        return catelog;
    }

    @Override
    public String toString() {
        return flavorName;
    }
}
