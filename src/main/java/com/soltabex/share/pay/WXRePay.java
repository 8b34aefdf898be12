/*
 * Opens the WeChat credit-card repayment web page through the Tencent OpenSDK. The constructor
 * creates and registers one static IWXAPI with the app ID from RePayController's callback, but
 * only the first time; later instances reuse it. pay reports onPayStart, checks that WeChat is
 * installed, builds the page URL with RepaymentInfo.generateSign, sends an OpenWebview request,
 * and reports the outcome through onPayFinish.
 */
package com.soltabex.share.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltabex.share.R;
import com.soltabex.share.pay.data.RePaymentAuthInfo;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;

/**
 * 当前类提供了微信的支付支持
 */
public class WXRePay {

	/** 微信还款页面地址 **/
	private static final String WEIXIN_URL = "https://wx-credit-repay.tenpay.com/v2/hybrid/www/weixin/creditcard/card.shtml";

	private Context mContext;
	private static IWXAPI sApi;



	public WXRePay(Context context) {
		RePaymentAuthInfo payAuthInfo = RePayController.getCallback().getAuthInfo();
		mContext = context.getApplicationContext();

		// The class lock ensures that constructors racing on different threads create and register
		// the shared API only once.
		synchronized (WXRePay.class){
			if(sApi == null){
				sApi = WXAPIFactory.createWXAPI(mContext, payAuthInfo.appID, false);
				sApi.registerApp(payAuthInfo.appID);
			}
		}


	}

	public void pay(RepaymentInfo payInfo, IPayListener payListener){
		if(payListener != null){
			payListener.onPayStart();
		}
		// If WeChat is not installed, the call finishes with a failure before any URL or signature
		// is built.
		if (!sApi.isWXAppInstalled()) {
			if(payListener != null){
				payListener.onPayFinish(new Result(false, mContext.getString(R.string.rp_wx_notinstalled)));
			}
			return;
		}
		OpenWebview.Req req = new OpenWebview.Req();
		// Values are placed into the query as they are. partner_id is sent but is not part of the
		// signature, because it lacks @WXPARAMS.
		req.url = String.format("%s?showwxpaytitle=%s&channel_id=%s&bank_alias=%s&card_tail=%s&card_name=%s&amount=%s&time_stamp=%s&sign=%s&partner_id=%s",
				WEIXIN_URL,
				RepaymentInfo.SHOW_WXPAY_TITLE,
				RepaymentInfo.CHANNEL_ID,
				payInfo.bank_alias,
				payInfo.card_tail,
				payInfo.card_name,
				payInfo.amount,
				payInfo.time_stamp,
				payInfo.generateSign(),
				payInfo.partner_id);
		// A true result means only that sendReq accepted the request; no repayment outcome reaches
		// the listener from this class.
		boolean result = sApi.sendReq(req);
		if (payListener != null) {
			if(result){
				payListener.onPayFinish(new Result(true, ""));
			}else {
				payListener.onPayFinish(new Result(false, mContext.getString(R.string.rp_wx_openwebview_failed)));
			}
		}

	}

}
