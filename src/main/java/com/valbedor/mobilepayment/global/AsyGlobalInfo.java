/*
 * Plain static fields, so the whole process has one session, one cookie, one last answer and one
 * current task.
 */
package com.valbedor.mobilepayment.global;

import com.valbedor.mobilepayment.net.BaseTask;

/**
 * 支付请求共用的全局状态：会话、cookie和最近一次的应答
 */
public class AsyGlobalInfo {

	public static String sessionID = "";

	/** "JSESSIONID=..." of the last answer that set one. */
	public static String cookie = "";

	/** The last answer's body, or null when the request failed. */
	public static String netResult;

	public static BaseTask currentHttpTask;
}
