/*
 * Wraps the Weibo SDK for login and sharing, each exposed as an Observable of AuthResult that does
 * its work on subscribe. The constructor installs the SDK with the app key, redirect URL and
 * SCOPE, and creates the SSO and share handlers. doAuth runs SSO login, turns the token into an
 * AuthResult, then fetches the user's screen name over Volley before emitting once. doShare builds
 * a multi-message and opens the Weibo share screen without emitting anything itself.
 * onActivityResult and handleWeiboResponse pass results from the host Activity into the SSO and
 * share handlers.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.UrlQueryRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.SubscribesManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 新浪微博的认证及分享
 */
public class SinaWeibo extends AuthBase {

    // 微博授权类，提供登陆等功能
    private SsoHandler mSsoHandler;
    /**
     * The share handler is created and registered in the constructor; handleWeiboResponse routes
     * result Intents through it.
     */
    private WbShareHandler mWeiboShareAPI;

    /**
     * A comma-separated OAuth scope list, handed to AuthInfo when the SDK is installed.
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    private static final String BASIC_URL = "https://api.weibo.com/2";

    private static final String USERINFO_URL = BASIC_URL + "/users/show.json";

    public SinaWeibo(Activity activity, IAuthInfo data) {
        super(activity, data);

        //第二个参数为配置信息
        WbSdk.install(activity,new AuthInfo(getActivity(), getData().getAppKey(), getData().getRedirectUrl(), SCOPE));


        // Created eagerly here; onActivityResult nulls it after one callback and doAuth recreates
        // it when null, so each login gets a fresh handler.
        mSsoHandler = new SsoHandler(getActivity());

        // 创建微博 SDK 接口实例
        mWeiboShareAPI = new WbShareHandler(activity);
        // 注册到新浪微博
        mWeiboShareAPI.registerApp();

        mWeiboShareAPI.registerApp();
    }

    @Override
    protected Observable<AuthResult> doShare(final List<String> realFilePaths) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(final Subscriber<? super AuthResult> subscriber) {
                // 创建微博分享消息对象
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = getTextObj();

                // This needs at least one path. A non-empty URL wins, and the message becomes a
                // webpage card with the file as an optional thumbnail. With no URL, a non-empty
                // path becomes an image. With neither, only the title text is sent.
                String filePath = realFilePaths.get(0);
                if (!TextUtils.isEmpty(getShareData().getUrl())) {
                    weiboMessage.mediaObject = getWebpageObj(filePath);
                } else if (!TextUtils.isEmpty(filePath)) {
                    weiboMessage.imageObject = getImageObj(filePath);
                }


                // Nothing is emitted here; the subscriber is handed to SubscribesManager before
                // the share screen is launched.
                SubscribesManager.getInstance().addSubscribe(subscriber);

                // 发送请求消息到微博，唤起微博分享界面
                mWeiboShareAPI.shareMessage(weiboMessage, false);
            }
        });
    }

    @Override
    public Observable<AuthResult> doAuth() {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(final Subscriber<? super AuthResult> subscriber) {
                if (mSsoHandler == null) {
                    mSsoHandler = new SsoHandler(getActivity());
                }
                mSsoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken token) {
                        // The AuthResult is built first so that both the success and error
                        // listeners below can emit it; the nickname is the only field filled in
                        // later.
                        final AuthResult result = parseBundle(token);

                        Map<String, String> queryParams= new HashMap<>();
                        queryParams.put("access_token", result.getToken());
                        queryParams.put("uid", result.getSourceAccount());
                        UrlQueryRequestBuilder<String> requestBuilder = new UrlQueryRequestBuilder<>();
                        requestBuilder.setHttpPath(USERINFO_URL).setQueryParams(queryParams).setParser(new ResponseParser<String>() {
                            @Override
                            public Response<String> parse(NetworkResponse response) {
                                // This local result is a Volley Response, and inside parse it
                                // shadows the outer AuthResult of the same name.
                                Response<String> result;
                                try {
                                    // Decodes with the charset from the response headers,
                                    // defaulting to utf-8; optString maps a missing screen_name to
                                    // an empty string.
                                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    result = Response.success(jsonObject.optString("screen_name"), HttpHeaderParser.parseCacheHeaders(response));
                                } catch (JSONException | UnsupportedEncodingException e) {
                                    // Bad JSON or an unknown charset is reported as a ParseError
                                    // instead of a value.
                                    result = Response.error(new ParseError(e));
                                }
                                return result;
                            }
                        }).setResponseListener(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                result.setNickName(response);
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        }).setErrorListener(new WacErrorListener() {
                            @Override
                            public void onErrorResponse(WacError error) {
                                // A failed user-info request still emits the token data, just
                                // without a nickname, so login succeeds whatever happens to this
                                // lookup.
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });
                        VolleyTools.getDefaultRequestQueue().add(requestBuilder.build());
                    }

                    @Override
                    public void cancel() {
                        // A cancelled login completes with no item and no error, so subscribers
                        // see an empty stream.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage errorMessage) {
                        subscriber.onError(new Throwable(errorMessage.getErrorMessage()));
                    }
                });
            }
        });
    }

    /**
     * 从 {@link Oauth2AccessToken} 中解析出 Auth 认证信息
     *
     * @param oauth2AccessToken 授权信息
     * @return auth 认证信息
     */
    private AuthResult parseBundle(Oauth2AccessToken oauth2AccessToken) {
        // Copies the token, refresh token, expiry and uid into a new AuthResult tagged with the
        // configured auth type; the nickname is left unset.
        AuthResult result = new AuthResult();
        result.setAuthType(getData().getType());
        result.setToken(oauth2AccessToken.getToken());
        result.setRefreshToken(oauth2AccessToken.getRefreshToken());
        result.setExpiresTime(oauth2AccessToken.getExpiresTime());
        result.setSourceAccount(oauth2AccessToken.getUid());
        return result;
    }

    /**
     * The SsoHandler is cleared after the first callback, so later results do nothing until
     * the next authorization creates a new one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            // Forwards the Activity result to the SSO handler, which then invokes the
            // WbAuthListener registered in doAuth.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            mSsoHandler = null;
        }
    }

    public void handleWeiboResponse(WbShareCallback callback, Intent data) {
        if (mWeiboShareAPI != null) {
            // Hands the returned Intent to the share handler, which reports the outcome to the
            // given callback; the call is ignored when the handler is null.
            mWeiboShareAPI.doResultIntent(data, callback);
        }
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getShareData().getTitle();
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(String filePath) {
        ImageObject imageObject = new ImageObject();
        // decodeFile returns null when the file cannot be decoded, and that null is what the image
        // object receives.
        imageObject.setImageObject(BitmapFactory.decodeFile(filePath));
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String filePath) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per message gives each webpage object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = getShareData().getTitle();
        mediaObject.description = getShareData().getDescription();

        // The thumbnail is optional; an empty path leaves the card without one.
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            mediaObject.setThumbImage(bitmap);
        }
        mediaObject.actionUrl = getShareData().getUrl();
        // A fixed fallback text that does not depend on the share data.
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }
}
