/*
 * Nests static holder classes for card business, style and group types, home parameters and event
 * types; each holder declares no members.
 */
package com.selravo.wjz.home.base;

public class Constants {
    /**
     * 卡片业务类型
     */
    public static final class CARD_BUSSINESS_TYPE{
    }

    /**
     * 卡片样式类型
     */
    public static final class CARD_STYLE_TYPE{
    }

    /**
     * card 集合type
     */
    public static final class CARD_GROUP_TYPE{
    }

    /**
     * 首页参数
     */
    public static final class PREF_PARAMS {
    }

    /**
     * 事件类型
     */
    public static final class EVENT_TYPES{
    }
}
