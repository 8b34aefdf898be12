/*
 * Plain holder of the two values: the constructor sets them, but they stay public and can be
 * changed.
 */
package com.soltabex.share.pay.data;

/**
 * 微信还款的应用信息
 */
public class RePaymentAuthInfo {
	public String appID;
	public String appSecret;

	public RePaymentAuthInfo(String appID, String appSecret) {
		this.appID = appID;
		this.appSecret = appSecret;
	}
}
