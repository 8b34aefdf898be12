package com.selravo.wjz.cons;

/**
 * 应用内 EventBus 消息码
 */
public class Cons {
    /** 登录失效，强制退出（HttpApiTask 按名读取） */
    public static final int EB_FORCE_EXIT = 25;
    /** 个人中心气泡显示状态变化 */
    public static final int EB_NOTIFY_BUBBLE_VISIBLE = 330;
}
