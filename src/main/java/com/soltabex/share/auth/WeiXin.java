/*
 * Shares to a WeChat chat session and can also launch a WeChat mini program. getScene and
 * setMediaObject override hooks of BaseWeiXinShare, supplying the chat scene and filling the
 * message's media object from the share data and prepared file paths. openMiniProgram works
 * separately: it validates the mini program data, sends a launch request through a new IWXAPI, and
 * emits either a single success result or an error.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.MiniExtraData;
import com.soltabex.share.R;
import com.soltabex.share.model.NeutronShareResult;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 分享好友用的微信SDK的认证管理类
 */
public class WeiXin extends BaseWeiXinShare {

    public WeiXin(Activity activity, IAuthInfo data) {
        super(activity, data);
    }

    @Override
    public int getScene() {
        // The chat session scene, in contrast to the timeline scene used by WeiXinCircle.
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    protected void setMediaObject(WXMediaMessage msg, List<String> realFilePaths) {
        String url = getShareData().getUrl();
        // Non-null mini program data takes precedence over both the webpage branch and the image
        // branch.
        MiniExtraData extraData = getShareData().getMiniExtraData();
        //小程序分享用小程序专用ExtraData
        if (null != extraData) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = url;
            miniProgramObj.miniprogramType = MiniExtraData.getIntType(extraData.miniProgramType);
            miniProgramObj.userName = extraData.userName;
            miniProgramObj.path = extraData.path;

            msg.mediaObject = miniProgramObj;
            //TODO:使用大图还是小图去生成缩放图？
            String thumbFilePath = realFilePaths.size() > 1 ? realFilePaths.get(1) : realFilePaths.get(0);
            msg.thumbData = fetchThumbData(thumbFilePath, true);
        } else {
            String filePath = realFilePaths.get(0);
            // With a URL, the message is a webpage link whose thumbnail comes from the first path;
            // without one, the first path itself is shared as a local image.
            if (!TextUtils.isEmpty(url)) {
                WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = url;
                msg.mediaObject = webpageObj;

                msg.thumbData = fetchThumbData(filePath, false);
            } else {
                WXImageObject imgObj = new WXImageObject();
                imgObj.imagePath = filePath;
                msg.mediaObject = imgObj;
            }
        }
    }

    /**
     * 启动微信小程序
     *
     * @return 打开小程序的结果
     */
    public Observable<AuthResult> openMiniProgram(final Activity activity, final MiniExtraData extraData) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(final Subscriber subscriber) {
                // Invalid mini program data fails at once and finishes the Activity returned by
                // getActivity, which may not be the activity parameter.
                if (!MiniExtraData.isLegal(extraData)) {
                    subscriber.onError(new Throwable("参数不合法"));
                    getActivity().finish();
                    return;
                }
                WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                launchMiniProgramReq.userName = extraData.userName;  // 填小程序原始id
                launchMiniProgramReq.path = extraData.path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                launchMiniProgramReq.miniprogramType = MiniExtraData.getIntType(extraData.miniProgramType);// 可选打开 开发版，体验版和正式版

                IAuthInfo authInfo = getData();
                if (authInfo == null || TextUtils.isEmpty(authInfo.getAppKey())) {
                    subscriber.onError(new Throwable("app key未注册"));
                    return;
                }
                // A new IWXAPI is created and registered on every call, with the activity argument
                // as its context.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, authInfo.getAppKey(), true);
                api.registerApp(authInfo.getAppKey());

                // A false result from sendReq is split in two. If WeChat is not installed, the
                // error is emitted and the Activity is finished; otherwise an open-failure error
                // is emitted and the Activity stays open.
                if (!api.sendReq(launchMiniProgramReq)) {
                    if (!api.isWXAppInstalled()) {
                        subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotInstalledError)));
                        getActivity().finish();
                    } else {
                        subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_open_mini_fail)));
                    }
                } else {
                    AuthResult result = new AuthResult();
                    // Success carries an empty AuthResult wrapped with status success; it reflects
                    // only that sendReq accepted the request.
                    NeutronShareResult neutronShareResult = new NeutronShareResult(result);
                    neutronShareResult.setStatus("success");
                    subscriber.onNext(neutronShareResult);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
