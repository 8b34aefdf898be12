/*
 * Public entry point of the share SDK: it starts share, auth, SMS and mini-program flows from a
 * host Activity. Share and auth calls are wrapped in RxJava Observables. Their subscribe step
 * first parks the subscriber in SubscribesManager and then launches ChooseShareActivity or an auth
 * screen. The doShare, doShareAuthType and doAuth wrappers subscribe at once with a
 * SubscribeToCallback built on the caller's ShareListener. init must run first, because the
 * by-type overloads, the chooser and the mini-program launch read the auth infos it merges into
 * AuthInfoRegister. With several channels, a routable bbs share dialog is tried before the
 * built-in chooser.
 */
package com.soltabex.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.soltabex.share.activity.ChooseShareActivity;
import com.soltabex.share.activity.WBAuthActivity;
import com.soltabex.share.auth.QQ;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IRePayInfo;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.util.AuthInfoRegister;
import com.soltabex.share.util.Helper;
import com.soltabex.share.util.NeutronUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@Public(sdkName = "shareSDK")
public class ShareController {

    /**
     * A single listener for the whole process: each set replaces the previous one, and this class
     * only stores it and returns it.
     */
    private static GetMsgFromWexinListener getMsgFromWexinListener;

    /**
     * Neutron route URIs probed by doShare. BBS1 is preferred over BBS2, and each receives a
     * differently shaped content body from getBBSCustomDialogContent.
     */
    private static final String BBS1_SHARE_SOURCE = "nt://sdk-bbs/share";

    private static final String BBS2_SHARE_SOURCE = "nt://sdk-bbs2/share";

    @Init(sdkName = "shareSDK", methodName = "init"
            , paramTypes = {Context.class, IRePayInfo.class, Map.class})
    public static void init(Context context, IRePayInfo repayInfo
            , Map<AuthType, IAuthInfo> authInfoHashMap) {
        RePayController.init(context, repayInfo);
        // putAll merges rather than replaces. A later init adds new types and overwrites entries
        // that have the same AuthType key, but it never clears older ones.
        AuthInfoRegister.getInstance().authInfoHashMap.putAll(authInfoHashMap);
    }

    /**
     * When any argument is null, getShareObservable only shows a toast and returns null, so
     * shareListener gets no callback at all; the other wrappers below behave the same way.
     */
    public static void doShare(Activity activity
            , ShareData shareData, IAuthInfo authData
            , ShareListener shareListener) {
        Observable<AuthResult> shareObservable = getShareObservable(activity, shareData, authData);
        if (shareObservable != null) {
            shareObservable.subscribe(new SubscribeToCallback(shareListener));
        }
    }

    /**
     * 跳转到微信小程序
     *
     * @param activity       宿主Activity
     * @param shareExtraData miniExtraData 拼装参数
     * @return 跳转结果
     */
    public static Observable<NeutronShareResult> openMiniProgram(
            final Activity activity, final MiniExtraData shareExtraData) {
        // The Observable is cold, so nothing happens until the caller subscribes. Each
        // subscription stores its subscriber in the open-mini slot, replacing any earlier one, and
        // only then launches the entry activity.
        return Observable.create(new Observable.OnSubscribe<NeutronShareResult>() {

            @Override
            public void call(Subscriber subscriber) {
                SubscribesManager.getInstance().addMiniSubscribe(subscriber);
                doOpenMini(activity, shareExtraData);
            }
        });
    }

    /**
     * Targets the host app's own entry class by name: package com.example.app gives
     * com.example.app.wxapi.WXEntryActivity, so the host must declare that activity. The auth data
     * is the TYPE_WEIXIN entry registered in init, or null if none was registered.
     */
    private static void doOpenMini(final Activity activity, MiniExtraData shareExtraData) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(),
                activity.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.putExtra("MINI_EXTRA_DATA", shareExtraData);
        intent.putExtra("auth_data",
                AuthInfoRegister.getInstance().authInfoHashMap.get(AuthType.TYPE_WEIXIN));
        // operation_type differs per caller: 4 on this path, and 1 in the TYPE_WEIXIN branch of
        // the private doAuth.
        intent.putExtra("operation_type", 4);
        activity.startActivity(intent);
    }

    /**
     * Looks up the IAuthInfo registered for authType. An unregistered type yields null, which
     * getShareObservable rejects with a toast.
     */
    public static void doShareAuthType(Activity activity
            , ShareData shareData, AuthType authType, ShareListener shareListener) {

        Observable<AuthResult> shareObservable = getShareObservable(activity, shareData
                , AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
        if (shareObservable != null) {
            shareObservable.subscribe(new SubscribeToCallback(shareListener));
        }
    }

    public static void doAuth(Activity activity, IAuthInfo authInfo, ShareListener listener) {
        Observable<AuthResult> authObservable = getAuthObservable(activity, authInfo);
        if (authObservable != null) {
            authObservable.subscribe(new SubscribeToCallback(listener));
        }
    }

    /**
     * The direct path needs exactly one entry. A null or empty list also goes through the bbs
     * probes, and if it reaches the chooser, every registered channel is shown.
     */
    public static void doShare(Activity activity, ShareData shareData
            , ArrayList<IAuthInfo> authInfos, ShareListener listener) {

        // 如果只有一个图标，直接走 share
        if (authInfos != null && authInfos.size() == 1) {
            Observable<AuthResult> shareObservable = getShareObservable(activity, shareData, authInfos.get(0));
            if (shareObservable != null) {
                shareObservable.subscribe(new SubscribeToCallback(listener));
            }
        } else {

            // 如果有 bbs1 ，则调用bbs1自定义分享弹窗
            if (NeutronManage.getInstance().canRoute(BBS1_SHARE_SOURCE)) {
                jump2BBSCustomShare(activity, BBS1_SHARE_SOURCE, shareData, authInfos, listener);

                // 如果有 bbs2 ，则调用 bbs2自定义分享弹窗
            } else if (NeutronManage.getInstance().canRoute(BBS2_SHARE_SOURCE)) {
                jump2BBSCustomShare(activity, BBS2_SHARE_SOURCE, shareData, authInfos, listener);

                // 否则直接唤起分享选择弹窗
            } else {
                Observable<AuthResult> observable = jumpToShareChooser(activity, shareData, authInfos);
                if (observable != null) {
                    observable.subscribe(new SubscribeToCallback(listener));
                }
            }

        }
    }

    /**
     * Keeps only the types registered through init, in the given order, and drops the rest. For
     * example, [TYPE_QQ, TYPE_SINA_WEIBO] with only TYPE_QQ registered becomes a one-item list, so
     * doShare shares directly without a dialog.
     */
    public static void doShareAuthType(Activity activity
            , ShareData shareData, ArrayList<AuthType> authTypes, ShareListener shareListener) {

        ArrayList<IAuthInfo> authInfos = new ArrayList<>();
        for (AuthType authType : authTypes) {
            if (AuthInfoRegister.getInstance().authInfoHashMap.containsKey(authType)) {
                authInfos.add(AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
            }
        }
        doShare(activity, shareData, authInfos, shareListener);

    }

    /**
     * Hands the share to another module through the Neutron router and turns whatever it returns
     * into listener calls. If the route reports an error, the share falls back to the built-in
     * chooser with the same data and channels.
     */
    private static void jump2BBSCustomShare(final Activity activity, String source, final ShareData shareData
            , final ArrayList<IAuthInfo> authInfos, final ShareListener listener) {
        String content = getBBSCustomDialogContent(source, shareData, authInfos);
        IBundle bundle = BundleFactory.getInstance().createBundle(source);
        bundle.setActivity(activity);
        bundle.setContent(content);
        INeutronCallBack callBack = new INeutronCallBack<Object>() {
            @Override
            public void onDone(Object params) {
                // A null result counts as cancel. A NeutronShareResult is decoded by its status
                // text: "cancel" and "success" map directly. Any other value is an error whose
                // message is that status, or a fixed message when the status is empty.
                if (params == null) {
                    listener.onCancel();

                } else if (params instanceof NeutronShareResult) {
                    NeutronShareResult neutronShareResult = (NeutronShareResult) params;
                    if (TextUtils.equals(neutronShareResult.getStatus(), "cancel")) {
                        listener.onCancel();
                    } else if (TextUtils.equals(neutronShareResult.getStatus(), "success")) {
                        listener.onSuccess(neutronShareResult);
                    } else {
                        listener.onError(TextUtils.isEmpty(neutronShareResult.getStatus()) ?
                                "NeutronShareResult.status must not be null" : neutronShareResult.getStatus());
                    }

                } else if (params instanceof AuthResult) {
                    listener.onSuccess((AuthResult) params);
                } else if (params instanceof String) {
                    listener.onError((String) params);
                } else {
                    listener.onError("unknown callback object type");
                }
            }

            @Override
            public void onError(Error error) {
                Observable<AuthResult> observable = jumpToShareChooser(activity, shareData, authInfos);
                if (observable != null) {
                    observable.subscribe(new SubscribeToCallback(listener));
                }
            }
        };
        bundle.setCallBack(callBack);
        NeutronManage.getInstance().routeBundle(bundle);
    }

    /**
     * Builds the body in the format each bbs source expects. BBS1 gets a JSON object with
     * KEY_AUTH_INFO_LIST and KEY_SHARE_DATA, produced by NeutronUtils. BBS2 gets a Gson-serialised
     * ShareJsonData with numeric channel codes. Any other source gets the initial empty content
     * back.
     */
    private static String getBBSCustomDialogContent(String source, ShareData shareData, ArrayList<IAuthInfo> authInfos) {
        String content = "";

        if (TextUtils.equals(source, BBS1_SHARE_SOURCE)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("KEY_AUTH_INFO_LIST", NeutronUtils.authInfo2JSONArray(authInfos));
                jsonObject.put("KEY_SHARE_DATA", NeutronUtils.shareData2JSONObject(shareData));
            } catch (JSONException e) {
                // A failed put is only logged; the JSON produced below then lacks the failing key
                // and any key after it.
                e.printStackTrace();
            }
            content = jsonObject.toString();

        } else if (TextUtils.equals(source, BBS2_SHARE_SOURCE)) {
            ShareJsonData shareJsonData = new ShareJsonData();
            // The channel list comes from the authInfos passed in, and is sent only when that
            // list is not empty.
            if (authInfos != null && !authInfos.isEmpty()) {
                shareJsonData.setChannelList(new ArrayList<Integer>());
                for (IAuthInfo authInfo : authInfos) {
                    // Each channel becomes a code via ShareJsonData.type2Int; for example,
                    // TYPE_SINA_WEIBO becomes 3.
                    shareJsonData.getChannelList().add(ShareJsonData.type2Int(authInfo.getType()));
                }
            }
            shareJsonData.setUrl(shareData.getUrl());
            shareJsonData.setDescription(shareData.getDescription());
            shareJsonData.setImage(shareData.getImagePath());
            shareJsonData.setTitle(shareData.getTitle());
            MiniExtraData miniExtraData = shareData.getMiniExtraData();
            if (miniExtraData != null) {
                shareJsonData.setMiniExtraData(miniExtraData);
            }
            // Gson skips null fields by default, so a missing channel list or mini data is left
            // out of the JSON rather than written as null.
            Gson gson = new Gson();
            content = gson.toJson(shareJsonData);
        }
        return content;
    }

    /**
     * Returns null after a toast when any argument is null. Otherwise it returns an Observable
     * that, on each subscription, replaces the auth-slot subscriber in SubscribesManager and then
     * calls ChooseShareActivity.doShare for the single channel.
     */
    public static Observable<AuthResult> getShareObservable(final Activity activity
            , final ShareData shareData, final IAuthInfo authData) {
        Observable<AuthResult> observable = null;

        if (activity == null
                || shareData == null || authData == null) {
            Toast.makeText(SDKManager.getInstance().getContext(),
                    SDKManager.getInstance().getContext().getString(
                            R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
        } else {
            observable = Observable.create(new Observable.OnSubscribe<AuthResult>() {

                @Override
                public void call(Subscriber<? super AuthResult> subscriber) {
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                    ChooseShareActivity.doShare(activity, authData, shareData);
                }
            });
        }
        return observable;
    }

    /**
     * Like getShareObservable, but it opens the chooser dialog for several channels, and authInfos
     * may be null. A null or empty list is replaced by every registered auth info, in the register
     * map's iteration order. A passed-in empty list is filled in place, so the caller's own list
     * gains those entries.
     */
    public static Observable<AuthResult> jumpToShareChooser(final Activity activity
            , final ShareData shareData, final ArrayList<IAuthInfo> authInfos) {
        Observable<AuthResult> observable = null;
        if (activity == null || shareData == null) {
            Toast.makeText(SDKManager.getInstance().getContext(),
                    SDKManager.getInstance().getContext().getString(
                            R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
        } else {
            final ArrayList<IAuthInfo> shownAuthInfos = authInfos != null ? authInfos : new ArrayList<IAuthInfo>();
            // 未指定渠道时显示全部已注册渠道
            if (shownAuthInfos.size() <= 0) {
                for (Map.Entry<AuthType, IAuthInfo> entry : AuthInfoRegister.getInstance().authInfoHashMap.entrySet()) {
                    shownAuthInfos.add(entry.getValue());
                }
            }

            observable = Observable.create(new Observable.OnSubscribe<AuthResult>() {
                @Override
                public void call(Subscriber<? super AuthResult> subscriber) {
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                    ChooseShareActivity.openShareDialog(activity, shownAuthInfos, shareData);
                }
            });
        }
        return observable;
    }

    public static Observable<AuthResult> getAuthObservable(final Activity activity, final IAuthInfo authInfo) {
        Observable<AuthResult> observable = null;
        if (activity == null || authInfo == null) {
            Toast.makeText(SDKManager.getInstance().getContext(),
                    SDKManager.getInstance().getContext().getString(
                            R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
        } else {
            observable = Observable.create(new Observable.OnSubscribe<AuthResult>() {

                @Override
                public void call(Subscriber<? super AuthResult> subscriber) {
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                    // This call resolves to the private two-argument doAuth, not the public
                    // listener overload.
                    doAuth(activity, authInfo);
                }
            });
        }
        return observable;
    }


    /**
     * 拉起发送短信界面
     */
    public static void openShareToSMS(Activity activity, ShareData shareData) {
        // sms_body is the title, description and URL joined with no separator. The getters turn
        // null into empty text, so title "Hi", no description and url "u" give "Hiu". When
        // Helper.hasIntent reports no handler for smsto, nothing is started.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        if (Helper.hasIntent(activity, intent)) {
            intent.putExtra("sms_body", shareData.getTitle() + shareData.getDescription() + shareData.getUrl());
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the auth flow for authData's type. TYPE_QQ subscribes its result Observable with the
     * subscriber stored by getAuthObservable, which takes it out of SubscribesManager. TYPE_WEIXIN
     * launches the host's wxapi entry activity with operation_type 1. TYPE_SINA_WEIBO launches
     * WBAuthActivity. Any other type starts nothing.
     */
    private static void doAuth(Activity activity, IAuthInfo authData) {
        if (activity == null || authData == null) {
            Toast.makeText(SDKManager.getInstance().getContext(),
                    SDKManager.getInstance().getContext().getString(
                            R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (authData.getType()) {
            case TYPE_QQ:     new QQ(activity, authData).doAuth().subscribe(SubscribesManager.getInstance().removeSubscribe());
                break;
            case TYPE_WEIXIN:
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity.getPackageName()
                        , activity.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.putExtra("auth_data", authData);
                intent.putExtra("operation_type", 1);
                activity.startActivity(intent);break;
            case TYPE_SINA_WEIBO:
                Intent intentWB = new Intent(activity, WBAuthActivity.class);
                intentWB.putExtra("auth_data", authData);
                activity.startActivity(intentWB);break;
            default:
                break;
        }
    }

    public static void setGetMsgFromWexinListener(
            GetMsgFromWexinListener getMsgFromWexinListener) {
        ShareController.getMsgFromWexinListener = getMsgFromWexinListener;
    }

    public static GetMsgFromWexinListener getGetMsgFromWexinListener() {
        return getMsgFromWexinListener;
    }

}
