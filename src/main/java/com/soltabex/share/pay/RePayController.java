/*
 * Checks a WeChat repayment request and hands it to WXRePay, using the application context and
 * auth-info provider that init stores in static fields. init must run before repay, because repay
 * reads both fields and WXRePay's constructor reads the same callback for the app ID. If
 * validation fails, the listener gets onPayFinish with the error and never gets onPayStart; if it
 * passes, the listener goes on to WXRePay.
 */
package com.soltabex.share.pay;

import android.content.Context;
import android.text.TextUtils;

import com.soltabex.share.R;
import com.soltabex.share.pay.data.RePaymentAuthInfo;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;

/**
 * 提供微信还款操作的对外接口
 */
public class RePayController {
	private static Context sContext;
	private static IRePayInfo sCallback;

	/**
	 * 初始化，设置好相应的应用信息
	 * @param context 上下文
	 * @param callback 信息的提供方
     */
	public static synchronized void init(Context context, IRePayInfo callback){
		// Only the application context is kept, so the static field never holds on to the Activity
		// or other context passed in.
		sContext = context.getApplicationContext();
		sCallback = callback;
	}

	static Context getContext(){
		return sContext;
	}

	static IRePayInfo getCallback(){
		return sCallback;
	}

	/**
	 * 微信还款
	 * @param info 还款信息
	 * @param payListener 支付回调接口
     */
	public static void repay(RepaymentInfo info, IPayListener payListener){
		// The auth info is fetched on every call, so a provider that changes its credentials is
		// seen here; the callback must already be set by init.
		RePaymentAuthInfo payAuthInfo = getCallback().getAuthInfo();
		Context context = getContext();
		Result result = validateArgs(payAuthInfo, info);
		if(!result.isSuccess){
			if(payListener != null){
				payListener.onPayFinish(result);
			}
			return;
		}
		WXRePay wxRePay = new WXRePay(context.getApplicationContext());
		wxRePay.pay(info, payListener);
	}

	/**
	 * Returns the first failure found: auth info is checked before repayment info, and each group
	 * has one shared message. For example, appID "x" with an empty appSecret gives
	 * rp_wx_authinfo_invalid. card_name is not checked, so it may be null or empty.
	 */
	private static Result validateArgs(RePaymentAuthInfo payAuthInfo, RepaymentInfo payInfo){
		if(payAuthInfo == null){
			return new Result(false, getContext().getString(R.string.rp_wx_authinfo_invalid));
		}
		if(TextUtils.isEmpty(payAuthInfo.appID) || TextUtils.isEmpty(payAuthInfo.appSecret)){
			return new Result(false, getContext().getString(R.string.rp_wx_authinfo_invalid));
		}

		if(payInfo == null){
			return new Result(false, getContext().getString(R.string.rp_wx_repaymentinfo_invalid));
		}
		if(TextUtils.isEmpty(payInfo.card_tail)
				|| TextUtils.isEmpty(payInfo.amount)
				|| TextUtils.isEmpty(payInfo.bank_alias)
				|| TextUtils.isEmpty(payInfo.partner_id)
				|| TextUtils.isEmpty(payInfo.time_stamp)){
			return new Result(false, getContext().getString(R.string.rp_wx_repaymentinfo_invalid));
		}
		// A successful result carries an empty message.
		return new Result(true, "");
	}

}
