/*
 * Implements QQ login and the share-callback handling used by QQ share classes, on a Tencent SDK
 * instance created from the configured app key. doAuth returns a lazy Observable. Subscribing to
 * it clears any live session and starts an interactive login. On success it fills an AuthResult
 * with open id, token and expiry, then makes a best-effort user-info request for the nickname.
 * ShareUiListener adapts the SDK's share callbacks to an Rx subscriber for subclasses' doShare,
 * and every parsed response treats a ret of 0 as success.
 */
package com.soltabex.share.auth;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;

import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;

/**
 * QQ登录，分享抽象类
 */
public abstract class BaseQQ extends AuthBase
{

    /**
     * qq登录，分享的第三方接口
     */
    protected Tencent mTencent;

    /**
     * QQ登录分享构造函数
     *
     * @param activity
     *            解析当前上下文
     * @param data
     *            当前存储的第三方数据
     */
    public BaseQQ(Activity activity, IAuthInfo data)
    {
        super(activity, data);
        // Created once per instance from the auth info's app key; doAuth and subclass share code
        // check it for null before use.
        mTencent = Tencent.createInstance(getData().getAppKey(), activity);
    }

    /**
     * 执行QQ登录
     *
     * @return Observable
     */
    @Override
    public Observable<AuthResult> doAuth()
    {
        return Observable.create(new Observable.OnSubscribe<AuthResult>()
        {

            @Override
            public void call(final Subscriber<? super AuthResult> subscriber)
            {
                // Reports a parameter error instead of starting a login when the SDK instance is
                // missing.
                if (mTencent == null)
                {
                    subscriber.onError(
                            new Throwable(getActivity().getString(R.string.cs_error_parameter_message)));
                    return;
                }
                // An existing valid session is logged out first, so every subscription goes
                // through a fresh interactive login.
                if (mTencent.isSessionValid())
                {
                    mTencent.logout(getActivity());
                }
                // The scope "all" is passed to the SDK unchanged; the listener below turns its
                // callbacks into Rx events on this subscriber.
                mTencent.login(getActivity(), "all", new IUiListener()
                {

                    @Override
                    public void onError(UiError error)
                    {
                        subscriber.onError(new Throwable(error.errorMessage));
                    }

                    @Override
                    public void onComplete(Object response)
                    {
                        try
                        {
                            JSONTokener jsonTokener = new JSONTokener(response.toString());
                            JSONObject jsonObject = new JSONObject(jsonTokener);
                            // A ret of 0 marks success; any other value becomes an error carrying
                            // the response's msg field, and a malformed response falls into the
                            // catch below.
                            if (jsonObject.getInt("ret") == 0)
                            {
                                final AuthResult result = new AuthResult();
                                result.setAuthType(getData().getType());
                                result.setSourceAccount(mTencent.getOpenId());
                                result.setToken(mTencent.getAccessToken());
                                result.setExpiresTime(mTencent.getExpiresIn());
                                // The token fields are already set, so this request only adds the
                                // nickname; every outcome of it still emits the result and
                                // completes, so a user-info failure never fails the login.
                                UserInfo userInfo = new UserInfo(getActivity(),
                                        mTencent.getQQToken());
                                userInfo.getUserInfo(new IUiListener()
                                {

                                    @Override
                                    public void onError(UiError userInfoError)
                                    {
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onComplete(Object userInfoResponse)
                                    {
                                        try
                                        {
                                            JSONTokener jsonTokener = new JSONTokener(userInfoResponse.toString());
                                            JSONObject jsonObject = new JSONObject(jsonTokener);
                                            // The nickname is set only when ret is 0; otherwise
                                            // the result is emitted without it.
                                            if (jsonObject.getInt("ret") == 0)
                                            {
                                                String nickName = jsonObject.getString("nickname");
                                                result.setNickName(nickName);
                                            }
                                            subscriber.onNext(result);
                                            subscriber.onCompleted();
                                        }
                                        catch (Exception e)
                                        {
                                            subscriber.onNext(result);
                                            subscriber.onCompleted();
                                        }
                                    }

                                    @Override
                                    public void onCancel()
                                    {
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                            else
                            {
                                subscriber.onError(new Throwable(jsonObject.getString("msg")));
                            }
                        }
                        catch (Exception e)
                        {
                            subscriber.onError(new Throwable(e.getMessage()));
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        // Cancelling the login completes without emitting a value, so subscribers
                        // must treat an empty completion as a cancel.
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Adapts the SDK share callbacks to an Rx subscriber. A ret of 0 emits an AuthResult holding
     * only the auth type and completes. Other codes and unparsable responses error with the raw
     * response text, and a cancel completes without a value.
     */
    protected class ShareUiListener implements IUiListener
    {

        public Subscriber<? super AuthResult> subscriber;

        public ShareUiListener(Subscriber<? super AuthResult> subscriber)
        {
            this.subscriber = subscriber;
        }

        @Override
        public void onCancel()
        {
            subscriber.onCompleted();
        }

        @Override
        public void onComplete(Object response)
        {
            try
            {
                JSONTokener jsonTokener = new JSONTokener(response.toString());
                JSONObject jsonObject = new JSONObject(jsonTokener);
                if (jsonObject.getInt("ret") == 0)
                {
                    AuthResult result = new AuthResult();
                    result.setAuthType(getData().getType());

                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
                else
                {
                    // The whole response string becomes the error message, so callers see the
                    // SDK's raw JSON text.
                    subscriber.onError(new Throwable(response.toString()));
                }
            }
            catch (Exception e)
            {
                subscriber.onError(new Throwable(response.toString()));
            }
        }

        @Override
        public void onError(UiError error)
        {
            subscriber.onError(new Throwable(error.errorMessage));
        }
    }
}
