/*
 * Registers the named native actions that page scripts can call through the bridge. Each action is
 * a lambda or handler object that takes the web view context, the params JSON and the response
 * callback. Most actions read a target from params "data" and pass it to WebViewHelper.
 * neutronCallback or bridgeCallback then turn the routing result into a JSON string or a bridge
 * error for the page. Actions must be registered before the page sends requests, or dispatch finds
 * no handler and answers "no such method".
 */
package com.android.lanrovan.webview.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.utils.WvNetUtil;
import com.android.wacai.webview.utils.WvStringUtils;
import com.google.gson.Gson;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutronbridge.IBridgeCallback;
import com.lanrovan.android.skyline.Config;
import com.lanrovan.android.skyline.Skyline;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.ImagePickerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * c端内部提供的，暴露给h5端调用的 方法
 */

public class InternalJsCallHandlerRegister {


    // 注册java本地方法给js调用
    public static void registerHandlers() {
        // 登录
        JsCallerHandlerManager.register("login", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            // Starts login and never answers the callback.
            WebViewHelper.login(wacWebViewContext);
        });

        // 登录并打开
        JsCallerHandlerManager.register("loginThenOpen", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            // The callback is answered through neutronCallback once login and the open both
            // finish.
            WebViewHelper.requireLoginThen(wacWebViewContext, jsObject.optString("data"), neutronCallback(jsResponseCallback));
        });

        // 登录并popup
        JsCallerHandlerManager.register("loginThenPopup", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            WebViewHelper.requireLoginThenDistribute(wacWebViewContext, jsObject.optString("data"), neutronCallback(jsResponseCallback));
        });

        // 是否登录
        JsCallerHandlerManager.register("isLogin", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            // Answers with the string "true" or "false".
            jsResponseCallback.callback(Boolean.toString(SDKManager.getInstance().getAppHost().isLogged()));
        });

        // 关闭
        JsCallerHandlerManager.register("close", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            // Destroys the host page without answering.
            wacWebViewContext.getHost().destroy();
        });


        // JS调路由
        JsCallerHandlerManager.register("open", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            WebViewHelper.openInWebView(wacWebViewContext, jsObject.optString("data"), neutronCallback(jsResponseCallback));
        });

        JsCallerHandlerManager.register("popup", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            WebViewHelper.openInHost(wacWebViewContext, jsObject.optString("data"), neutronCallback(jsResponseCallback));
        });

        // 打开src对应的页面
        JsCallerHandlerManager.register("nt", (wacWebViewContext, jsObject, jsResponseCallback) -> {
            // Reads "src" and "params" straight from the params object, so the page must send
            // params as an object here. The inner "params" is passed on as text.
            WebViewHelper.callNeutronBridge(wacWebViewContext, jsObject.optString("src"), jsObject.optString("params"), bridgeCallback(jsResponseCallback));
        });

        // 获取C端 客户信息
        JsCallerHandlerManager.register("getClientInfo", (wacWebViewContext, params, callback) -> {
            // An exception anywhere in this block skips the reply, leaving the page's callback
            // unanswered.
            JSONObject rsp = new JSONObject();
            try {
                boolean isNetOk = WvNetUtil.isConnected();
                rsp.put("online", isNetOk);
                // Example: connected on Wi-Fi gives "wifi", connected otherwise gives "mobile",
                // and offline gives "none".
                rsp.put("netStat", isNetOk ? (WvNetUtil.isWifi() ? "wifi" : "mobile") : "none");
                rsp.put("mc", SDKManager.getInstance().getMc());
                rsp.put("platform", SDKManager.getInstance().getPlatform()); // 客户端类型
                // Example: SDK level 30 gives "android30".
                rsp.put("os", "android" + Build.VERSION.SDK_INT); // 操作系统类型
                rsp.put("appVersion", SDKManager.getInstance().getAppVersion());
                rsp.put("sdkVersion", "0.5.5.1");
                rsp.put("planckVersion", 2);
                callback.callback(rsp.toString());
            } catch (Exception e) {
            }
        });

        // JS调用Native层路由，带回调结果回来
        JsCallerHandlerManager.register("popupForResult", (wacWebViewContext, jsonObject, callback) -> {
            String data = jsonObject.optString("data");
            // Only RESULT_OK with a non-null bundle is answered. Any other result leaves the
            // page's callback waiting.
            WebViewHelper.startForResult(wacWebViewContext.getHost().getAndroidContext(), data, (resultCode, bundle) -> {
                if (resultCode.intValue() == Activity.RESULT_OK && bundle != null) {
                    callback.callback(WvStringUtils.bundleToJson(bundle));
                }
            });
        });

        // 设置result
        JsCallerHandlerManager.register("setResult", (wacWebViewContext, param, callback) -> {
            Intent intent = new Intent();
            // The whole params object becomes the result extras, and the page is answered with an
            // empty string right away.
            intent.putExtras(WvStringUtils.jsonToBundle(param));
            wacWebViewContext.getHost().setResult(Activity.RESULT_OK, intent);
            callback.callback("");
        });
        JsCallerHandlerManager.register("setError", (wacWebViewContext, param, callback) -> {
            Intent intent = new Intent();
            intent.putExtras(WvStringUtils.jsonToBundle(param));
            // Same as setResult, but with result code -100.
            wacWebViewContext.getHost().setResult(-100, intent);
            callback.callback("");
        });


        JsCallerHandlerManager.register("setNavBar", new NavBarJsCallHandler());

        // 分享
        JsCallerHandlerManager.register("share", new ShareJsCallHandler());
        // share and shareTo use separate instances of the same handler class.
        JsCallerHandlerManager.register("shareTo", new ShareJsCallHandler());

        // 跳小程序
        JsCallerHandlerManager.register("openWechatMiniProgram", new OpenMiniJsCallHandler());

        // 拨打电话
        JsCallerHandlerManager.register("tel", (wacWebViewContext, param, callback) -> {
            String data = param.optString("data");
            try {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. Failures such as no matching activity are ignored, and no answer is sent.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                wacWebViewContext.getHost().getAndroidContext().startActivity(intent);
            } catch (Exception exception) {

            }
        });

        // 浏览图片
        JsCallerHandlerManager.register("browseImage", (wacWebViewContext, param, callback) -> {
            // Expects {"urlList":[...],"current":n}; current defaults to 0. A missing or non-array
            // urlList is answered with "" at once.
            JSONArray urlList = param.optJSONArray("urlList");
            if (urlList == null) {
                callback.callback("");
            } else {
                int current = param.optInt("current", 0);
                ArrayList<String> optionImageList = new ArrayList<>();
                for (int i = 0; i < urlList.length(); i++) {
                    optionImageList.add(urlList.optString(i));
                }

                // When the host is destroyed nothing is opened. Neither branch answers the
                // callback.
                if (!wacWebViewContext.getHost().isDestroyed()) {
                    // ImagePicker's configuration is global, so the current one is saved before a
                    // preview-only configuration is swapped in.
                    ImagePickerConfig config = ImagePicker.getConfig();
                    // 浏览时使用临时配置，页面恢复时还原原配置
                    ImagePicker.setConfig(ImagePickerConfig.builder()
                            .showCamera(false)
                            .multiSelect(false)
                            .crop(false)
                            .preview(true)
                            .previewOnly(true)
                            .build());
                    ImagePicker.browse(wacWebViewContext.getWebView().getContext(), optionImageList, current);

                    // The saved configuration is restored at the host's next RESUME, that is, when
                    // the user returns from the image browser.
                    wacWebViewContext.getWebView().pendingTaskManager()
                            .addTask(WebViewHostLifeCycle.RESUME, () -> ImagePicker.setConfig(config));
                }
            }

        });


        // ping，把结果返回给js
        JsCallerHandlerManager.register("ping", (wacWebViewContext, jsonObject, callback) -> {
            String data = jsonObject.optString("data");
            // Answers "true" or "false" depending on whether the target in data can be opened.
            callback.callback(String.valueOf(WebViewHelper.canOpen(data)));
        });

        // 返回键改为直接关闭页面
        JsCallerHandlerManager.register("transformBack2Close", (wacWebViewContext, jsonObject, callback) -> {
            // Replaces the host's back action with destroying the page; the page gets no answer.
            wacWebViewContext.getHost().customBackAction(() -> wacWebViewContext.getHost().destroy());
        });

        // JS主动打印日志
        JsCallerHandlerManager.register("log", (wacWebViewContext, jsonObject, jsResponseCallback) -> {
            if (SDKManager.getInstance().getAppHost().isDebugMode()) {
                // Prints the whole params object, but only in debug mode.
                Log.d("JsBridgeDebug", jsonObject.toString());
            }
        });


        // 退出登录，完成后返回是否已退出
        JsCallerHandlerManager.register("logout", (wacWebViewContext, jsonObject, jsResponseCallback) -> {
            // Answers after logout emits, with "true" when the user is no longer logged in.
            WebViewHelper.logout(wacWebViewContext).subscribe(result ->
                    jsResponseCallback.callback(String.valueOf(!SDKManager.getInstance().getAppHost().isLogged())));
        });

        JsCallerHandlerManager.register("getSkylineConfig", (wacWebViewContext, param, callback) -> {
            JSONObject response = new JSONObject();
            try {
                // Debug mode is sent as 1 or 0. serverURL and appName are added only when the
                // config and the value are non-null, so the page must treat them as optional.
                response.put("isDebugMode", SDKManager.getInstance().getAppHost().isDebugMode() ? 1 : 0);
                Config config = Skyline.getConfig();
                if (config != null && config.getUrl() != null) {
                    response.put("serverURL", config.getUrl());
                }

                if (config != null && config.getAppName() != null) {
                    response.put("appName", config.getAppName());
                }

                String deviceID = SDKManager.getInstance().getDeviceId();
                response.put("deviceId", deviceID == null ? "" : deviceID);
                long uid = SDKManager.getInstance().getAppHost().getUserID();
                // A missing device id becomes "", and a uid of zero or below becomes -1; for
                // example, 0 is sent as -1.
                response.put("uid", uid <= 0 ? -1 : uid);
                callback.callback(response.toString());
            } catch (Exception e) {
            }
        });
    }


    /**
     * Neutron回调转为javascript bridge的回调
     */
    private static INeutronCallBack neutronCallback(JsResponseCallback callback) {
        // Converts a routing result to text. A String is passed as-is, Intent extras and a Bundle
        // go through bundleToJson, other objects go through Gson, and null becomes "{}", so
        // success always produces an answer.
        return new INeutronCallBack() {
            @Override
            public void onDone(Object o) {
                if (o != null) {
                    if (o instanceof String) {
                        callback.callback((String) o);
                    } else if (o instanceof Intent) {
                        String result = WvStringUtils.bundleToJson(((Intent) o).getExtras());
                        callback.callback(result);
                    } else if (o instanceof Bundle) {
                        String result = WvStringUtils.bundleToJson((Bundle) o);
                        callback.callback(result);
                    } else {
                        callback.callback(new Gson().toJson(o));
                    }
                } else {
                    callback.callback("{}");
                }
            }

            @Override
            public void onError(Error error) {
                if (error instanceof NeutronError) {
                    // A NeutronError keeps its own code. For other errors the code is chosen by
                    // the callback's one-argument error; with CallbackJs that code is -10002.
                    callback.error(((NeutronError) error).getCode(), error.getMessage());
                } else {
                    callback.error(error.getMessage());
                }
            }
        };

    }

    /**
     * 桥下的callback回调到javascript bridge中去
     */
    private static IBridgeCallback bridgeCallback(JsResponseCallback callback) {
        // Makes the same conversions as neutronCallback, for the IBridgeCallback used by the "nt"
        // action.
        return new IBridgeCallback() {
            @Override
            public void onDone(Object o) {
                if (o != null) {
                    if (o instanceof String) {
                        callback.callback((String) o);
                    } else if (o instanceof Intent) {
                        String result = WvStringUtils.bundleToJson(((Intent) o).getExtras());
                        callback.callback(result);
                    } else if (o instanceof Bundle) {
                        String result = WvStringUtils.bundleToJson((Bundle) o);
                        callback.callback(result);
                    } else {
                        callback.callback(new Gson().toJson(o));
                    }
                } else {
                    callback.callback("{}");
                }
            }

            @Override
            public void onError(Error error) {
                if (error instanceof NeutronError) {
                    callback.error(((NeutronError) error).getCode(), error.getMessage());
                } else {
                    callback.error(error.getMessage());
                }
            }
        };
    }


}
