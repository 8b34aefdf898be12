/*
 * Implements WeChat login and the sending side of WeChat sharing on top of the Open SDK. doAuth
 * and doShare each send a request to the WeChat app and, when the send is accepted, park their
 * subscriber in SubscribesManager. The answer arrives later through handleIntent, which dispatches
 * to onResp; onResp removes that subscriber and finishes it. For a login, onResp first trades the
 * returned code for an access token, then fetches the user's union id and nickname over HTTP
 * before emitting the AuthResult. Subclasses choose the scene and fill the media object, using
 * fetchThumbData to keep thumbnails within the byte limits set here.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.common.utils.FileUtil;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.UrlQueryRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareController;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.util.Helper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 微信登录，分享抽象
 */
public abstract class BaseWeiXinShare extends AuthBase implements IWXAPIEventHandler {

    /**
     * Created with its third argument set to true and registered with the app key in the
     * constructor; doAuth and handleIntent use it.
     */
    private IWXAPI api;

    /**
     * Thumbnail byte limits: 32 * 1024 = 32768 bytes for normal messages and 128 * 1024 = 131072
     * bytes for mini-program messages, chosen by getMaxThumbSize.
     */
    private static final int MAX_THUMB_SIZE = 32 * 1024;
    private static final int MAX_MINI_APP_THUMB_SIZE = 128 * 1024;

    /**
     * 微信登录，分享构造函数
     *
     * @param activity 解析当前上下文
     * @param data     当前存储的第三方数据
     */
    public BaseWeiXinShare(Activity activity, IAuthInfo data) {
        super(activity, data);
        api = WXAPIFactory.createWXAPI(activity, getData().getAppKey(), true);
        api.registerApp(getData().getAppKey());
    }

    @Override
    protected Observable<AuthResult> doShare(final List<String> realImagePaths) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {

            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                // doShare sends through its own freshly created and registered API object rather
                // than through the field.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getData().getAppKey());
                api.registerApp(getData().getAppKey());

                WXMediaMessage msg = new WXMediaMessage();

                setMediaObject(msg, realImagePaths);
                msg.description = getShareData().getDescription();
                msg.title = getShareData().getTitle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // The transaction carries the auth type as text, tagging each share request with
                // the provider type.
                req.transaction = String.valueOf(getData().getType());
                req.scene = getScene();

                // A false sendReq is diagnosed in order. A missing WeChat and a WeChat below
                // MIN_SDK_INT both error and finish the activity. Any other failure reports a link
                // timeout and leaves the activity open.
                if (!api.sendReq(req)) {
                    if (!api.isWXAppInstalled()) {
                        subscriber.onError(
                                new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotInstalledError)));
                        getActivity().finish();
                    } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
                        subscriber.onError(
                                new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotSupport)));
                        getActivity().finish();
                    } else {
                        subscriber.onError(
                                new Throwable(getActivity().getResources().getString(R.string.cs_LinkTimeOut)));
                    }
                } else {
                    // On an accepted send the subscriber waits in SubscribesManager; it gets no
                    // event until onResp removes it when WeChat replies.
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                }
            }
        });
    }

    /**
     * Returns thumbnail bytes for path within the limit for the message kind. It falls back to the
     * default thumbnail when the path is empty, cannot be decoded, or stays too large.
     */
    protected byte[] fetchThumbData(final String path, boolean isMiniProgram) {
        if (TextUtils.isEmpty(path)) {
            return getDefaultThumbData(isMiniProgram);
        } else {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeFile(path);
            } catch (Throwable e) {
                // Throwable is caught so that decode failures of any kind, such as out-of-memory
                // errors, are logged and fall through to the null check.
                SDKManager.getInstance().getUpdater().printException(e);
            }
            if (bmp == null) {
                return getDefaultThumbData(isMiniProgram);
            } else {
                byte[] data = Helper.bmpToByteArray(bmp, true);
                // When the re-encoded bitmap is over the limit, the original file bytes are tried.
                // Example: a normal message whose encoded bitmap is 40000 bytes but whose file is
                // 30000 bytes uses the file bytes, since 30000 fits within 32768.
                if (data.length > getMaxThumbSize(isMiniProgram)) {
                    data = FileUtil.readBytes(new File(path));

                    if (data.length > getMaxThumbSize(isMiniProgram)) {
                        data = getDefaultThumbData(isMiniProgram);
                    }
                }
                return data;
            }
        }
    }

    /**
     * Tries the app icon first, then the share_logo.png asset, rejecting each when it exceeds the
     * limit for the message kind; it returns null when neither fits, so callers may receive null.
     */
    private byte[] getDefaultThumbData(boolean isMiniProgram) {
        byte[] data = null;
        ApplicationInfo info = null;
        try {
            info = getActivity().getPackageManager().getApplicationInfo(
                    getActivity().getPackageName(), 0);
            Bitmap icon = BitmapFactory.decodeResource(getActivity().getResources(),
                    info.icon);
            data = Helper.bmpToByteArray(icon, true);
            if (data.length > getMaxThumbSize(isMiniProgram)) {
                data = null;
            }
        } catch (Throwable e) {
            // Failures while looking up or encoding the icon are logged and leave data null, which
            // moves on to the asset fallback.
            SDKManager.getInstance().getUpdater().printException(e);
        }

        if (data == null) {
            Bitmap icon = BitmapFactory.decodeFile(Helper.getAssentFilePath(getActivity(), "share_logo.png"));
            data = Helper.bmpToByteArray(icon, true);
            if (data.length > getMaxThumbSize(isMiniProgram)) {
                data = null;
            }
        }

        return data;
    }

    private int getMaxThumbSize(boolean isMiniProgram) {
        return isMiniProgram ? MAX_MINI_APP_THUMB_SIZE : MAX_THUMB_SIZE;
    }

    /**
     * 执行微信登录
     */
    @Override
    public Observable<AuthResult> doAuth() {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {

            @Override
            public void call(final Subscriber<? super AuthResult> subscriber) {
                // Both checks error and finish the activity before any request is sent, since a
                // login cannot proceed without an API object and an installed WeChat.
                if (api == null) {
                    subscriber.onError(
                            new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                    getActivity().finish();
                    return;
                }
                if (!api.isWXAppInstalled()) {
                    subscriber.onError(
                            new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotInstalledError)));
                    getActivity().finish();
                    return;
                }

                SendAuth.Req req = new SendAuth.Req();
                // The userinfo scope is requested because doGetToken later calls the userinfo
                // endpoint with the resulting token.
                req.scope = "snsapi_userinfo";
                req.state = "demo";
                // A rejected send errors with the link-timeout message and, unlike the checks
                // above, leaves the activity open; an accepted one parks the subscriber until
                // onResp.
                if (!api.sendReq(req)) {
                    subscriber.onError(
                            new Throwable(getActivity().getResources().getString(R.string.cs_LinkTimeOut)));
                } else {
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                }
            }
        });
    }

    /**
     * Scene value placed on every share request; each subclass chooses it.
     */
    public abstract int getScene();

    /**
     * Fills msg with a media object built from the resolved image paths; title and description are
     * assigned after this call, so any values set here for them are overwritten.
     */
    protected abstract void setMediaObject(WXMediaMessage msg, List<String> realImagePaths);

    @Override
    public void onResp(BaseResp resp) {
        // Every branch removes the pending subscriber from SubscribesManager, so each reply
        // consumes the one request that was waiting.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A login reply carries a code that must still be exchanged; any other successful
                // reply is a share result and completes at once with an AuthResult holding only
                // the auth type.
                if (resp instanceof SendAuth.Resp) {
                    final Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                    // Wraps the caller's subscriber so that each event from the token exchange
                    // finishes the activity before it is forwarded; with no caller subscriber, the
                    // events only finish the activity.
                    Subscriber<AuthResult> authSubscriber = new Subscriber<AuthResult>() {
                        @Override
                        public void onCompleted() {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onError(e);
                            }
                        }

                        @Override
                        public void onNext(AuthResult result) {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onNext(result);
                            }
                        }
                    };
                    doGetToken(((SendAuth.Resp) resp).code).subscribe(authSubscriber);
                } else {
                    Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                    AuthResult result = new AuthResult();
                    result.setAuthType(getData().getType());
                    if (subscriber != null) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }

                    getActivity().finish();
                }
                break;
            // A denied authorisation is reported as an error carrying the response's errStr text.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Subscriber deniedSubscriber = SubscribesManager.getInstance().removeSubscribe();
                if (deniedSubscriber != null) {
                    deniedSubscriber.onError(new Throwable(resp.errStr));
                }
                getActivity().finish();
                break;
            // A user cancel completes without a value, matching how a cancelled QQ login is
            // reported.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Subscriber cancelSubscriber = SubscribesManager.getInstance().removeSubscribe();
                if (cancelSubscriber != null) {
                    cancelSubscriber.onCompleted();
                }
                getActivity().finish();
                break;
            // Any other error code is reported as an error carrying the response's errStr.
            default:
                Subscriber errorSubscriber = SubscribesManager.getInstance().removeSubscribe();
                if (errorSubscriber != null) {
                    errorSubscriber.onError(
                            new Throwable(resp.errStr));
                }
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            // message shown from WeChat
            case 4:
                // Only ShowMessageFromWX.Req requests are forwarded, and only their messageExt
                // string reaches the listener registered on ShareController; nothing happens when
                // no listener is set.
                if (ShareController.getGetMsgFromWexinListener() != null
                        && req != null && req instanceof ShowMessageFromWX.Req) {
                    WXMediaMessage msg = ((ShowMessageFromWX.Req) req).message;
                    if (msg != null) {
                        ShareController.getGetMsgFromWexinListener().onGetMsg(msg.messageExt);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs two chained HTTP requests through the default Volley queue. The login code is first
     * exchanged for token fields. flatMap then uses the token and openid to fetch the union id and
     * nickname into the same AuthResult.
     */
    private Observable<AuthResult> doGetToken(String code) {
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {

            @Override
            public void call(final Subscriber<? super JSONObject> subscriber) {
                // A missing code errors with the link-timeout message before any request is made.
                if (code == null) {
                    subscriber.onError(new Throwable(getActivity().getString(R.string.cs_LinkTimeOut)));
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                // Authorization-code exchange parameters: the app id and app secret from the
                // stored auth info, plus the code from the login reply.
                params.put("grant_type", "authorization_code");
                params.put("appid", getData().getAppKey());
                params.put("secret", getData().getAppSecret());
                params.put("code", code);
                VolleyTools.getDefaultRequestQueue().add(
                        new UrlQueryRequestBuilder<JSONObject>()
                                .setHttpPath(com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl("https://api.weixin.qq.com/sns/oauth2/access_token"))
                                .setQueryParams(params)
                                .setParser(new ResponseParser<JSONObject>() {

                                    @Override
                                    public Response<JSONObject> parse(NetworkResponse response) {
                                        try {
                                            // The body is decoded with the charset from the
                                            // response headers, defaulting to utf-8; JSON or
                                            // charset failures become ParseError responses, which
                                            // reach the error listener.
                                            JSONObject jsonObject = new JSONObject(new String(response.data,
                                                    HttpHeaderParser.parseCharset(response.headers, "utf-8")));
                                            return Response.success(jsonObject,
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        } catch (JSONException e) {
                                            return Response.error(new ParseError(e));
                                        } catch (UnsupportedEncodingException e) {
                                            return Response.error(new ParseError(e));
                                        }
                                    }
                                })
                                .setErrorListener(new WacErrorListener() {

                                    @Override
                                    public void onErrorResponse(WacError error) {
                                        // Only the cause of the library error is forwarded to the
                                        // subscriber.
                                        subscriber.onError(error.getCause());
                                    }
                                })
                                .setResponseListener(new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // The chain completes when the user-info request
                                        // finishes (flatMap waits for this one to complete too).
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                }).build());
            }
        }).flatMap(new Func1<JSONObject, Observable<AuthResult>>() {

            @Override
            public Observable<AuthResult> call(JSONObject json) {
                final AuthResult result = new AuthResult();
                result.setAuthType(getData().getType());
                // optString and optInt never throw: missing keys become empty strings or 0, so a
                // token response lacking these fields still goes on to the userinfo request.
                result.setToken(json.optString("access_token"));
                result.setExpiresTime(json.optInt("expires_in"));
                result.setRefreshToken(json.optString("refresh_token"));
                final String openId = json.optString("openid");

                return Observable.create(new Observable.OnSubscribe<AuthResult>() {

                    @Override
                    public void call(final Subscriber<? super AuthResult> subscriber) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("access_token", result.getToken());
                        params.put("openid", openId);
                        VolleyTools.getDefaultRequestQueue().add(
                                new UrlQueryRequestBuilder<AuthResult>()
                                        .setHttpPath(
                                                com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl("https://api.weixin.qq.com/sns/userinfo"))
                                        .setQueryParams(params)
                                        .setParser(new ResponseParser<AuthResult>() {

                                            @Override
                                            public Response<AuthResult> parse(
                                                    NetworkResponse response) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(
                                                            new String(
                                                                    response.data,
                                                                    HttpHeaderParser
                                                                            .parseCharset(
                                                                                    response.headers,
                                                                                    "utf-8")));
                                                    // Unlike the token step, getString throws when
                                                    // unionid or nickname is missing, which turns the
                                                    // response into a ParseError and an error for the
                                                    // subscriber.
                                                    result.setSourceAccount(jsonObject
                                                            .getString("unionid"));
                                                    result.setNickName(jsonObject
                                                            .getString("nickname"));
                                                    return Response.success(result,
                                                            HttpHeaderParser
                                                                    .parseCacheHeaders(response));
                                                } catch (JSONException e) {
                                                    return Response.error(new ParseError(e));
                                                } catch (UnsupportedEncodingException e) {
                                                    return Response.error(new ParseError(e));
                                                }
                                            }
                                        })
                                        .setErrorListener(new WacErrorListener() {

                                            @Override
                                            public void onErrorResponse(WacError error) {
                                                subscriber.onError(error.getCause());
                                            }
                                        })
                                        .setResponseListener(new Response.Listener<AuthResult>() {

                                            @Override
                                            public void onResponse(AuthResult response) {
                                                subscriber.onNext(response);
                                                subscriber.onCompleted();
                                            }
                                        }).build());
                    }
                });
            }
        });
    }

    /**
     * onResp and onReq run only when an incoming intent is passed here; the return value is the
     * SDK's own result from handleIntent.
     */
    public boolean handleIntent(Intent intent) {
        return api.handleIntent(intent, this);
    }
}
