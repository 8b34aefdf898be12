/*
 * Works through two hooks. At creation the bridge script is queued on the context's JsInjector,
 * and each page finish without an error evaluates the queued scripts in that page. The script
 * returns early when window.WebViewJavascriptBridge already exists, so evaluating it again does
 * not reset handlers or pending callbacks. Handlers and callbacks live in the script's closure.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

/**
 * Puts window.WebViewJavascriptBridge into every page that loads. The page's calls reach native
 * code as prompt("wvjb:" + message), which JsInteractionMiddleWare takes; native messages come in
 * through _handleMessageFromJava. Each page answers testBridge, so the native side can tell when
 * the bridge is ready.
 */
public class JsBridgeInjectMiddleWare implements IOnWebViewCreate, IOnWebViewPageFinish {
    /**
     * Shared with JsInteractionMiddleWare, which matches prompt messages by this prefix, so both
     * sides change together.
     */
    public static final String PROMPT_PREFIX = "wvjb:";

    /**
     * Each outgoing call with a callback gets an id made of cb_, a counter and the time, and is
     * kept in cbs until a message with that responseId arrives and removes it. Incoming messages
     * without a handlerName go to the handler given to init. Data is always sent as a string,
     * JSON-encoded unless it already is one.
     */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},uid=0,def=null;"
            + "function post(m){prompt('" + PROMPT_PREFIX + "'+JSON.stringify(m));}"
            + "function str(d){return typeof d==='string'?d:JSON.stringify(d);}"
            + "var b=window.WebViewJavascriptBridge={"
            + "init:function(h){def=h;},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "callHandler:function(n,d,cb){var m={data:str(d)};if(n)m.handlerName=n;"
            + "if(cb){var id='cb_'+(++uid)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}post(m);},"
            + "send:function(d,cb){b.callHandler(null,d,cb);},"
            + "_handleMessageFromJava:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=cbs[m.responseId];delete cbs[m.responseId];if(f)f(m.responseData);return;}"
            + "var h=m.handlerName?hs[m.handlerName]:def;"
            + "var r=m.callbackId?function(d){post({responseId:m.callbackId,responseData:str(d)});}:function(){};"
            + "if(h)h(m.data,r);}};"
            + "b.registerHandler('testBridge',function(d,r){r('ok');});"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=b;document.dispatchEvent(e);})();";

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        context.getJsInjector().addScript(BRIDGE_JS);
        next.next();
    }

    @Override
    public void onPageFinished(WacWebViewContext context, WebError error, Stop stop, Next next) {
        // A page that finished with an error gets no script, so it has no bridge.
        if (error == null) {
            context.getJsInjector().evalScripts(context);
        }
        next.next();
    }
}
