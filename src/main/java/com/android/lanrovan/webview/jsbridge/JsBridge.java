/*
 * Relays messages between Java and the page's JavaScript bridge. Incoming messages enter
 * handleMessageFromJs: a reply to an earlier Java call is matched by its id in the callbacks map,
 * and a request is passed on the main thread to the default JsonJsBridgeHandler together with a
 * CallbackJs for replying. Outgoing calls go through sendMessage, which registers any callback
 * under a generated id, serializes the message to JSON, escapes it and evaluates it as a
 * javascript: URL on the main thread. The callbacks map and its counter link the sending path and
 * the reply path.
 */
package com.android.lanrovan.webview.jsbridge;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.ObservableHelper;
import com.android.wacai.webview.utils.WvLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements IJsBridge, Serializable {

    private static final String LOG_TAG = JsBridge.class.getSimpleName();
    private WacWebViewContext context;
    /**
     * Default handler that receives every incoming JS request along with its raw data string.
     */
    private JsBridgeHandler handler;
    private Map<String, JsBridgeHandler> handlers;
    // Java调用js时等待js响应的回调
    private Map<String, JsResponseCallback> callbacks;
    // 生成回调id用的计数
    private long callbackCounter;

    public JsBridge(WacWebViewContext context) {
        this.context = context;
        this.handler = new JsonJsBridgeHandler(context);
        this.handlers = new HashMap<>();
        this.callbacks = new HashMap<>();
        this.callbackCounter = 0;
    }

    /**
     * js消息的入口
     *
     * @param data               数据
     * @param responseCallbackId 响应对应的回调id
     * @param responseData       响应数据
     * @param callbackId         js端的回调id
     * @param handlerName        方法名称，当前未使用
     */
    @Override
    public void handleMessageFromJs(String data, String responseCallbackId, String responseData, String callbackId, String handlerName) {
        // A non-empty responseCallbackId marks a JS reply to a Java call, such as "java_cb_3" for
        // the third call sent with a callback. The entry is removed even when no callback is
        // found, so each id fires at most once.
        if (!TextUtils.isEmpty(responseCallbackId)) {
            JsResponseCallback function = callbacks.get(responseCallbackId);
            if (null != function) {
                function.callback(responseData);
            }
            callbacks.remove(responseCallbackId);
        } else {
            JsResponseCallback callback = null;
            // When JS sends no callbackId, call stays null, so the handler has no way to send a
            // result or an error back.
            if (null != callbackId) {
                callback = new CallbackJs(callbackId);
            }
            JsBridgeHandler handler = null;
            // 自定义handler，当前始终使用默认handler
            if (!TextUtils.isEmpty(null)) {
                handler = handlers.get(null);
                if (null == handler) {
                    WvLogUtils.log(LOG_TAG, "WVJB Warning: No handler for " + null);
                    return;
                }
            } else {
                handler = this.handler;
            }

            if (null != handler) {
                // Copies into final locals so the lambda can capture them.
                final JsResponseCallback call = callback;
                final JsBridgeHandler finalHandler = handler;
                final String _data = data;
                // The handler runs on the main thread. If it throws, JS still receives an error
                // reply with code -10001, as long as it supplied a callbackId, and the exception
                // is logged.
                ObservableHelper.runOnMainThread(() -> {
                    try {
                        invokeHandler(finalHandler, _data, call);
                    } catch (Exception e) {
                        if (null != call) {
                            call.error(-10001, "调用失败");
                        }
                        WvLogUtils.log(LOG_TAG, "JsBridge: WARNING: java handler threw. " + e.getMessage());
                    }
                });
            } else {
                WvLogUtils.log(LOG_TAG, "js call handler is null");
            }

        }
    }

    /**
     * Exceptions from the handler propagate to the catch in the main-thread lambda.
     */
    static void invokeHandler(JsBridgeHandler handler, String data, JsResponseCallback call) {
        handler.handle(data, call);
    }

    /**
     * 调用js的方法
     *
     * @param handlerName js方法名称
     * @param data        数据
     */
    @Override
    public void callHandler(String handlerName, String data) {
        sendMessage(data, null, handlerName);
    }

    /**
     * 调用js的方法 并添加回调function
     *
     * @param handlerName js方法名称
     * @param data        数据
     * @param callback    回调function
     */
    @Override
    public void callHandler(String handlerName, String data, JsResponseCallback callback) {
        sendMessage(data, callback, handlerName);

    }

    /**
     * 没有callbackid的消息发送
     *
     * @param message 数据
     */
    @Override
    public void send(String message) {
        sendWithCallback(message, null);
    }

    /**
     * 无对应名称的消息发送
     *
     * @param message  数据
     * @param callback 回调
     */
    private void sendWithCallback(String message, JsResponseCallback callback) {
        sendMessage(message, callback, null);
    }

    /**
     * send the message to js
     */
    private void sendMessage(String message, JsResponseCallback callback, String handlerName) {
        Map<String, Object> param = new HashMap<>();
        param.put("data", message);
        // 如果有回调
        if (null != callback) {
            // The counter is pre-incremented, so the first id is "java_cb_1". It is never reset,
            // so ids stay unique for the life of this bridge.
            String dataCallbackId = "java_cb_" + (++callbackCounter);
            callbacks.put(dataCallbackId, callback);
            param.put("callbackId", dataCallbackId);
        }
        if (null != handlerName) {
            param.put("handlerName", handlerName);
        }
        // The message holds "data" plus an optional "callbackId" and "handlerName". A reply from
        // JS later returns the callbackId as responseCallbackId.
        dispatchToJs(param);
    }


    /**
     * 派发消息给js,主线程中操作
     *
     * @param messageJSON data&responseId
     */
    private void dispatchToJs(Map<String, ?> messageJSON) {
        // The JSON is embedded in a single-quoted JS string literal, which is why it must be
        // escaped. The command checks that WebViewJavascriptBridge exists and swallows JS errors,
        // so a page without the bridge ignores the message.
        String messageStr = new JSONObject(messageJSON).toString();
        String javascriptCommand = String.format(
                "javascript:try{WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromJava('%s');}catch(err){}",
                escapeForJs(messageStr));
        // Only evaluation is posted to the main thread; building the command happens on the
        // caller's thread.
        ObservableHelper.runOnMainThread(() -> evaluate(javascriptCommand));
    }


    /**
     * 执行js脚本
     */
    final void evaluate(String scriptStr) {
        context.getWebView().evalJavascript(scriptStr, null);
    }


    /**
     * 替换特殊字符
     */
    private String escapeForJs(String src) {

        // Backslashes must be doubled first; otherwise the backslashes added for quotes and
        // control characters would be doubled too. For example, a'b becomes a\'b and not a\\'b.
        src = src.replace("\\", "\\\\");
        src = src.replace("\"", "\\\"");
        src = src.replace("\'", "\\\'");
        src = src.replace("\n", "\\n");
        src = src.replace("\r", "\\r");
        src = src.replace("\f", "\\f");
        return src;
    }


    /**
     * 把Java端的处理结果回传给js的Callback类
     */
    private class CallbackJs implements JsResponseCallback {

        /**
         * The JS-side callbackId; every reply is sent back tagged with it as "responseId".
         */
        private final String responseId;

        public CallbackJs(String responseId) {
            this.responseId = responseId;
        }

        @Override
        public void error(String data) {
            // Error replies without an explicit code use -10002.
            error(-10002, data);
        }

        @Override
        public void error(int errorCode, String message) {
            // Errors travel through the normal callback path as a JSON object with
            // bridgeErrorCode, name "BridgeError" and message, so JS tells them apart from results
            // by these fields.
            JSONObject result = new JSONObject();
            try {
                result.put("bridgeErrorCode", errorCode);
                result.put("name", "BridgeError");
                result.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback(result.toString());
        }

        @Override
        public void callback(String data) {
            sendResponse(responseId, data);
        }

        private void sendResponse(String responseId, String responseData) {
            Map<String, Object> message = new HashMap<>();
            message.put("responseId", responseId);
            try {
                // The reply data is parsed as a JSON object, then as an array, and otherwise kept
                // as a plain string. For example, "[1,2]" fails as an object and is sent as an
                // array, while "ok" stays a string.
                message.put("responseData", new JSONObject(responseData));
            } catch (JSONException e) {
                try {
                    message.put("responseData", new JSONArray(responseData));
                } catch (JSONException e1) {
                    message.put("responseData", responseData);
                }
            }
            dispatchToJs(message);
        }
    }

    /**
     * 这个 就是用来处理 message
     */
    public interface JsBridgeHandler {
        /**
         * responseCallback is null when the JS message carried no callbackId.
         */
        void handle(String data, JsResponseCallback responseCallback);
    }

}
