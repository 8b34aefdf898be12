/*
 * Receives WeChat SDK callbacks and turns share and login results into feedback for the rest of
 * the app. onCreate builds the IWXAPI and passes it the launching intent, and onNewIntent does the
 * same for later intents, so the SDK dispatches each result to onReq or onResp. A share result
 * shows a toast and reports success or failure to the web bridge; a non-invite share is also sent
 * to the server. A login result is posted as an EventCenter event carrying a Bundle with the
 * outcome and the auth code, and the activity finishes itself after either kind.
 */
package com.selravo.travel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.presenter.webview.util.Utils;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.wxapi.WXBaseEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXBaseEntryActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent the SDK is now
        // handling.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    //微信回调
    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged, and nothing is sent back.
        Log.d("evenlog", "onReq" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type 2 is the share result. The bridge event gets 0 only on ERR_OK for a non-invite
        // share, and 1 for denied, cancelled and every other error code.
        if (2 == resp.getType()) {//分享
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A transaction of "invite" only gets a toast. Any other transaction is
                    // reported to the server and to the web bridge.
                    if (resp.transaction.equals("invite")) {
                        ToastWjz.getInstance().showBottomToast("邀请发送成功");
                    } else {
                        // The listener's finish body is empty, so the server's reply is ignored.
                        // The activity's hashCode is passed as the last argument.
                        ApiInterfaceMethods.shareApp(resp.transaction, new HttpListener<RespBase>() {
                            @Override
                            public void finish(RespBase response) {
                            }
                        }, hashCode());
                        ToastWjz.getInstance().showBottomToast("分享成功");
                        Utils.sendBridgeEvent("wechatShare", 0);
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Utils.sendBridgeEvent("wechatShare", 1);
                    ToastWjz.getInstance().showBottomToast("分享失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Utils.sendBridgeEvent("wechatShare", 1);
                    ToastWjz.getInstance().showBottomToast("操作取消");
                    break;
                default:
                    Utils.sendBridgeEvent("wechatShare", 1);
                    ToastWjz.getInstance().showBottomToast("分享失败");
                    break;
            }
            // The activity closes once any share result has been handled, whatever the error code.
            finish();
        } else if (1 == resp.getType()) {//登录
            Intent backIntent = new Intent();
            Bundle myBundle = new Bundle();
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    myBundle.putBoolean("outhok", true);
                    myBundle.putString("code", newResp.code);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    myBundle.putBoolean("outhok", false);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    myBundle.putBoolean("outhok", false);
                    break;
                default:
                    myBundle.putBoolean("outhok", false);
                    break;
            }
            backIntent.putExtras(myBundle);
            // Subscribers to EventCenter code 56 receive this Intent, whose extras always hold
            // outhok and, on success only, code.
            EventBus.getDefault().post(new EventCenter(56, backIntent));
            finish();
        }
    }
}
