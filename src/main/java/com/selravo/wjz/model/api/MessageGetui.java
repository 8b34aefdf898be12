/*
 * Push message entity with string constants naming the message kinds, and instances that carry
 * sender, recipients, model, content, a silent flag and a wrapped message body. The constructor
 * stamps sendtime with the current time, toJson turns the instance into JSON with Gson, and clone
 * rebuilds an instance from the same field values. Because clone goes through the constructor, a
 * copy gets the time of cloning as its sendtime rather than the original's.
 */
package com.selravo.wjz.model.api;

import com.google.gson.Gson;

import java.util.Date;

/**
 * 统一消息实体类
 */
public class MessageGetui extends BaseModel {
    //alert_day 首页推送
    public static final String MODEL_ALERT_DAY = "alert_day";
    //bill_add 新增账单推送
    public static final String MODEL_BILL_ADD = "bill_add";
    // bill_update 更新账单推送
    public static final String MODEL_BILL_UPDATE = "bill_update";
    //bill_delete 删除账单推送
    public static final String MODEL_BILL_DELETE = "bill_delete";
    // bill_month_report 生成账单月报推送
    public static final String MODEL_BILL_MONTH_REPORT = "bill_month_report";
    // bill_year_report 生成账单年度推送
    public static final String MODEL_BILL_YEAR_REPORT = "bill_year_report";
    //wish_list_remind 心愿单提醒
    public static final String MODEL_WISH_LIST_MIND = "wish_list_remind";
    // user_feedback_reply 意见反馈
    public static final String MODEL_USER_FEEDBACK_REPLY = "user_feedback_reply";
    // user_like_app 喜欢
    public static final String MODEL_USER_LIKE = "user_like_app";
    // active 活动
    public static final String MODEL_ACTIVE = "active";
    // user_wake 召回推送
    public static final String MODEL_USER_WAKE = "user_wake";

    /**
     * The four shared-sheet values begin with bill_sheet_share_, while the constant names say
     * BILL_SHARE.
     */
    public static final String MODEL_BILL_SHARE_INVITE = "bill_sheet_share_invite";// 分享给你一个共享账本
    public static final String MODEL_BILL_SHARE_CONFIRM = "bill_sheet_share_join";// 接受共享账本成功
    public static final String MODEL_BILL_SHARE_KICKOUT = "bill_sheet_share_kickout";// 你已被移出共享的x账本
    public static final String MODEL_BILL_SHARE_EXIT = "bill_sheet_share_exit";// 成员 y 退出共享的x账本
    public static final String MODEL_NAV_URL = "nav_url"; // h5直接跳转（所有导航操作均可在此模板新建）

    public static final String MODEL_TEXT = "text"; // 新消息模板

    String from;//发送方: 用户端：userxxx 后台管理(系统发送): 如果是系统发起的，则设置为system_push
    String to;// 发送给谁: userxxx  admin/guest  如果是发送个人信息，多个uid以,分割
    String model;//模型id
    /**
     * Milliseconds since the epoch, taken from new Date() in the constructor, and only changed
     * afterwards through setSendtime.
     */
    Long sendtime;
    String content;
    Boolean silent;//在不能推送的情况下，silent为真时，可以不推送。
    String message; // 消息通过原生封装的消息体

    /**
     * Every argument is stored as given. A null silent stays null, and Gson leaves null fields out
     * of toJson by default.
     */
    public MessageGetui(String from, String to, String model, String content, Boolean silent, String message) {
        this.from = from;
        this.to = to;
        this.model = model;
        this.sendtime = new Date().getTime();
        this.silent = silent;// 在不能推送的情况下，silent为真时，可以不推送。
        this.content = content;
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getSendtime() {
        return sendtime;
    }

    public void setSendtime(Long sendtime) {
        this.sendtime = sendtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getSilent() {
        return silent;
    }

    public void setSilent(Boolean silent) {
        this.silent = silent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds a new Gson on each call and writes the instance fields. The static constants are not
     * written, because Gson skips static fields by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public MessageGetui clone() {
        return new MessageGetui(from, to, model, content, silent, message);
    }
}
