/*
 * Neutron route targets that let other modules reach the share SDK by route ID for share, auth,
 * repay and mini-program launch. Each target decodes the route Params into SDK objects, calls
 * ShareController or RePayController, and relays the outcome through the INeutronCallBack, either
 * as an object or as a JSON string. share, auth and openMiniProgram return silently when activity
 * or param is null, so the caller then gets no callback.
 */
package com.soltabex.share;

import android.app.Activity;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.Params;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IPayListener;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;
import com.soltabex.share.util.NeutronUtils;

import java.util.ArrayList;

import rx.Subscriber;

@Keep
@Public(sdkName = "shareSDK")
public class ShareSdkNeutronService {

    @Target("sdk-share_unify-share_1484905617827_1")
    public void share(final Activity activity, Params param, final INeutronCallBack<Object> callBack) {
        if (activity == null || param == null) return;
        // Only the exact value "json" makes results go out as NeutronShareResult.toJson(). Any
        // other value, including an absent one, sends the object itself.
        final String contentType = param.getString("contentType", null);
        Gson gson = new Gson();
        // A route with no JSON body leaves shareJsonData null, and the error is reported instead.
        ShareJsonData shareJsonData = gson.fromJson(param.getJson(), ShareJsonData.class);
        if (shareJsonData == null) {
            if (callBack != null) {
                callBack.onError(new Error("share data is empty"));
            }
            return;
        }
        final ShareData shareData = new ShareData();

        // 设置分享基础数据
        shareData.setDescription(shareJsonData.getDescription());
        shareData.setTitle(shareJsonData.getTitle());
        shareData.setImagePath(shareJsonData.getImage());
        shareData.setUrl(shareJsonData.getUrl());

        // 设置分享小程序的数据
        MiniExtraData miniExtraData = shareJsonData.getMiniExtraData();
        // Mini data is attached only when MiniExtraData.isLegal accepts it; otherwise the share
        // goes out without it.
        if (MiniExtraData.isLegal(miniExtraData)) {
            shareData.setMiniExtraData(miniExtraData);
        }

        // 设置平台支持
        ArrayList<Integer> channels = shareJsonData.getChannelList();
        ArrayList<AuthType> authTypes = new ArrayList<>();
        // An empty or missing list offers all five types, and doShareAuthType then keeps only the
        // ones registered in init.
        if (channels != null && channels.size() > 0) {
            for (Integer i : channels) {
                authTypes.add(ShareJsonData.int2Type(i));
            }
        } else {
            authTypes.add(AuthType.TYPE_WEIXIN);
            authTypes.add(AuthType.TYPE_WEIXIN_CIRCLE);
            authTypes.add(AuthType.TYPE_SINA_WEIBO);
            authTypes.add(AuthType.TYPE_QQ);
            authTypes.add(AuthType.TYPE_QQ_ZONE);
        }

        // 调用分享
        ShareController.doShareAuthType(activity, shareData, authTypes, new ShareListener() {
            @Override
            public void onSuccess(AuthResult authResult) {
                if (callBack != null) {
                    NeutronShareResult neutronShareResult = new NeutronShareResult(authResult);
                    neutronShareResult.setStatus("success");
                    if (contentType != null && contentType.equals("json")) {
                        callBack.onDone(neutronShareResult.toJson());
                    } else {
                        callBack.onDone(neutronShareResult);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    // Cancel carries an empty AuthResult, so the caller still receives a
                    // NeutronShareResult whose status is "cancel".
                    NeutronShareResult neutronShareResult = new NeutronShareResult(new AuthResult());
                    neutronShareResult.setStatus("cancel");
                    if (contentType != null && contentType.equals("json")) {
                        callBack.onDone(neutronShareResult.toJson());
                    } else {
                        callBack.onDone(neutronShareResult);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Failures reach onError rather than onDone, wrapped in an Error that carries the
                // listener's message.
                if (callBack != null) {
                    callBack.onError(new Error(errorMsg));
                }
            }
        });
    }

    /**
     * Reads the KEY_AUTH_INFO object from the param JSON and converts it with NeutronUtils. Each
     * emitted result goes to onDone, and any Throwable is wrapped into an Error for onError.
     */
    @Target("sdk-share_login_1478071513310_1")
    public void auth(final Activity activity, Params param, final INeutronCallBack callBack) {
        if (activity == null || param == null) {
            return;
        }
        // The auth observable is subscribed here and its result is passed on to callBack.
        ShareController.getAuthObservable(activity
                , NeutronUtils.getAuthInfoFromJson(NeutronUtils.getJSONObject(param).optJSONObject("KEY_AUTH_INFO")))
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError(new Error(e));
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        if (callBack != null) {
                            callBack.onDone(result);
                        }
                    }
                });
    }
    
    /**
     * Reports twice: a Result with state 0 when payment starts, then the finished Result with
     * state 1, each as JSON. Both call callBack directly, so the route must supply one.
     */
    @Target("sdk-share_repay_1497429115508_1")
    public void repay(Activity activity, final Params param, final INeutronCallBack<Object> callBack) {
        RePayController.repay(new RepaymentInfo(param.getData()), new IPayListener() {
            @Override
            public void onPayStart() {
                Result result = new Result(false,null);
                result.state = 0;
                callBack.onDone(result.toJson());
            }

            @Override
            public void onPayFinish(Result result) {
                result.state = 1;
                callBack.onDone(result.toJson());
            }
        });
    }

    /**
     * Parses the whole param JSON as MiniExtraData. Each emitted NeutronShareResult goes to onDone
     * as JSON, errors go to onError, and completion is only logged.
     */
    @Target("sdk-share_jump-wechat-miniprogram_1527652344085_1")
    public void openMiniProgram(final Activity activity, Params param, final INeutronCallBack<Object> callBack) {

        if (activity == null || param == null) {
            return ;
        }
        String data = param.getJson();
        MiniExtraData shareExtraData = new Gson().fromJson(data, MiniExtraData.class);
        ShareController.openMiniProgram(activity, shareExtraData)
                .subscribe(new Subscriber<NeutronShareResult>() {

                    @Override
                    public void onCompleted() {
                        Log.d(ShareSdkNeutronService.class.getSimpleName(), "onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(ShareSdkNeutronService.class.getSimpleName(), "onError");
                        callBack.onError(new Error(e));
                    }

                    @Override
                    public void onNext(NeutronShareResult iAuthResult) {
                        Log.d(ShareSdkNeutronService.class.getSimpleName(), iAuthResult.toJson());
                        callBack.onDone(iAuthResult.toJson());
                    }
                });
    }
}
