/*
 * Opens the web screen from a caller activity and then acts for the page. It fires the
 * WebViewClient load callbacks, feeds bridge messages through the WebChromeClient prompt hook, and
 * parses native replies out of the last evaluated javascript. Tests must call open and then
 * loadPage before callAction. The screen first loads a blank page and waits for that page's bridge
 * to answer before it loads the requested url. Each step idles the main looper so posted work is
 * done before assertions, and the static token is shared by every test in the process.
 */
package com.android.wacai.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.android.lanrovan.webview.app.WacWebViewActivity;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the web screen through the SDK's entry and plays the page's part: its load events and its
 * bridge messages, which a real page sends through WebViewJavascriptBridge.
 */
public class WebViewTestHost {
    /**
     * The blank page the screen loads first; loadPage and MiddlewareManagerTest replay its load by
     * this exact url.
     */
    public static final String BLANK = "file:///android_asset/blank.html";
    /**
     * HOST reads this on every call, so a non-null value makes the user count as logged in with id
     * 7; initSdk resets it to null.
     */
    public static String token;

    public final ActivityController<WacWebViewActivity> controller;
    public final WacWebViewActivity activity;
    public final WebView webView;

    /**
     * Login state follows token: while it is null, isLogged is false and the user id is 0.
     */
    static final HostInfoExtractor HOST = new HostInfoExtractor() {
        public boolean isDebugMode() { return false; }
        public boolean isLogged() { return token != null; }
        public long getUserID() { return token != null ? 7 : 0; }
        public String getUserUUID() { return "u7"; }
        public String getToken() { return token; }
    };

    static final HostInfoUpdater UPDATER = new HostInfoUpdater() {
        public void printException(Throwable e) { }
        public void tokenFailed(int code, String error) { }
    };

    /**
     * The SDK is started once per process, as the app does; the host info is set for every test.
     */
    public static void initSdk() {
        token = null;
        Application app = RuntimeEnvironment.getApplication();
        // Builder init runs on every call, so each test starts from these device, platform, market
        // and version values.
        new SDKManager.Builder(app, HOST, UPDATER).setDeviceId("dev-1").setPlatform(106)
                .setMarketCode("mc1").setAppVersion("5.2.0").init();
        // WebViewSDK.init runs only while no planck context exists, so it happens once per process
        // even though initSdk runs per test.
        if (WebViewSDK.getPlanckContext() == null) {
            WebViewSDK.init(app);
        }
    }

    /**
     * WebViewSDK.openWebView from another screen, then the web screen it started, up to its blank page.
     */
    public static WebViewTestHost open(String url) {
        initSdk();
        // A set-up plain activity gives openWebView a real caller; the intent that call starts is
        // what builds the web screen below.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWebView(caller, url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // not made visible: no layout pass of this window is left queued for the next test
        return new WebViewTestHost(Robolectric.buildActivity(WacWebViewActivity.class, intent).create().start().postCreate(null).resume());
    }

    private WebViewTestHost(ActivityController<WacWebViewActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // Drains the work posted during create, start and resume, so the web view is already in
        // its container when findWebView looks.
        idle();
        this.webView = findWebView();
    }

    private WebView findWebView() {
        // Only direct children of the container are scanned; a web view nested deeper is not
        // found, and the constructor throws.
        android.view.ViewGroup container = activity.findViewById(com.android.lanrovan.webview.R.id.webview_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    public static void idle() {
        // Runs the main looper's pending tasks, so posted bridge and UI work has finished before
        // the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String lastLoadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The blank page loads and its bridge answers, so the screen loads the page's url.
     */
    public WebViewTestHost loadPage() throws Exception {
        // The blank page's start and finish make the screen send a question to its bridge.
        // Answering with that question's callbackId is what makes the screen load the requested
        // url, which lastLoadedUrl then returns.
        pageStarted(BLANK);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, BLANK);
        idle();
        // The question is read from the last evaluated javascript, so no other javascript may run
        // between onPageFinished and this read.
        JSONObject ask = lastMessageToPage();
        // responseId has to equal the question's callbackId for the native side to match the
        // reply; "ok" is the only data sent back.
        fromPage(new JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", "ok"));
        String url = lastLoadedUrl();
        // The requested url gets its own start and finish callbacks, so page-load middlewares see
        // it load just as they saw the blank page.
        pageStarted(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle();
        return this;
    }

    public void pageStarted(String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        idle();
    }

    /**
     * What WebViewJavascriptBridge's prompt channel hands the native side.
     */
    public void fromPage(JSONObject message) {
        // The prompt text is "wvjb:" followed by the JSON message. The prompt result's callback
        // does nothing, because native answers are read from the evaluated javascript instead.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, lastLoadedUrl(), "wvjb:" + message,
                "", new JsPromptResult(r -> { }));
        idle();
    }

    /**
     * Calls a bridge action as a page does: send({action, params}, callback).
     */
    public void callAction(String action, JSONObject params, String callbackId) throws Exception {
        // params is nested as an object, but the whole data object is sent on as a JSON string
        // inside the message.
        JSONObject data = new JSONObject().put("action", action).put("params", params);
        // The callbackId travels with the message, so the native side can address its reply to it.
        fromPage(new JSONObject().put("data", data.toString()).put("callbackId", callbackId));
    }

    public String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /**
     * The message of the last _handleMessageFromJava('...') call the page got.
     */
    public JSONObject lastMessageToPage() throws Exception {
        String js = lastJs();
        String start = "_handleMessageFromJava('";
        // Takes the text between the opening quote of _handleMessageFromJava(' and the last
        // "');}catch". The javascript must contain both markers or substring throws. For example,
        // for _handleMessageFromJava('{\"a\":1}');}catch(e){} the quoted part is {\"a\":1}.
        String quoted = js.substring(js.indexOf(start) + start.length(), js.lastIndexOf("');}catch"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            // Undoes one level of backslash escaping: \n, \r and \f become control characters, and
            // any other escaped character stands for itself, so \" becomes a quote and \\ a single
            // backslash. A lone backslash at the very end is kept unchanged.
            if (c == '\\' && i + 1 < quoted.length()) {
                char n = quoted.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'f' ? '\f' : n);
            } else {
                sb.append(c);
            }
        }
        // The unescaped text must form a JSON object; a reply whose top level is anything else
        // throws here.
        return new JSONObject(sb.toString());
    }
}
