/*
 * Hosts a full-screen WebView that loads the URL passed in the launch intent with the SDK's
 * headers, and answers page requests sent through a JavaScript bridge. Messages arrive in
 * ServerHandler and are dispatched by action name in parseMessage. Replies go back through the
 * bridge callback and carry header data, custom parameters, the supported action list or an
 * authorization result. MyWebViewClient tracks the current URL and the load and error flags. Those
 * flags drive the loading and error views, the reload button and the bridge host check, and the
 * client re-injects the bridge script after every finished page.
 */
package com.jalvotra.tdfinancesdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvotra.tdfinancesdk.R;
import com.jalvotra.tdfinancesdk.UrlCenter;
import com.jalvotra.tdfinancesdk.LanrovanFinanceSdkEnv;
import com.jalvotra.tdfinancesdk.util.NetworkHelper;
import com.jalvotra.tdfinancesdk.util.SDKLog;
import com.jalvotra.tdfinancesdk.webview.WVJBHandler;
import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;
import com.jalvotra.tdfinancesdk.webview.WebViewJavascriptBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class LanrovanFinanceActivity extends Activity implements View.OnClickListener, DownloadListener {
    /**
     * 要加载此webView内容的地址，必须
     */
    public static final String FROM_URL = "from_url";
    /**
     * Domains accepted by isLanrovanWebUrl; a host matches when it equals a domain or is any
     * subdomain of it.
     */
    private static final String LANROVAN_YUN_COM = "wacaiyun.com";
    private static final String LANROVAN_COM = "lanrovan.com";
    private static final String JALVOTRA_INC_COM = "jalvotra-inc.com";
    private WebViewJavascriptBridge bridge;
    /**
     * Action names the page may send in the "action" field; getActionList reports these same five
     * back to the page.
     */
    private static final String ACTION_SET_CODE = "setCode";
    private static final String ACTION_GET_APP_INFO = "getAppInfo";
    private static final String ACTION_CLOSE_WEBVIEW = "closeWebView";
    private static final String ACTION_GET_PARAMETERS = "getParameters";
    private static final String ACTION_GET_ACTION_LIST = "getActionList";

    private static final String FIELD_ACTION = "action";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_CODE = "code";



    private WebView mWebView;//webview

    private View mReloadBtn;//重新加载按钮
    private View mCloseBtn;//退出按钮
    private LinearLayout mllLoading;//中间的加载动画
    private LinearLayout mllLoadingError;//网络错误的显示
    /**
     * Set by the first request for the welcome page; any later request for it finishes the
     * activity.
     */
    private boolean mHasVisitWelcome = false;//一定只首次进入时跳到welcome
    /**
     * True from a manual reload until onPageFinished, so repeated taps on the reload button start
     * only one reload.
     */
    private boolean mIsReLoading = false;//判断是否处于手动的重新加载中
    /**
     * Last URL reported by onPageStarted or onPageFinished; it decides whether getAppInfo is
     * answered and whether an SSL error may be ignored.
     */
    private String mCurrentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanrovan_fin_tdsdk_activity_finance);
        initUI();
        // initUI must run first because it sets mUrl and the views that initWebView uses.
        initWebView();
    }

    /**
     * Set by SSL or load errors during a load and cleared in onPageFinished, which reads it first
     * to tell whether a reload succeeded.
     */
    private boolean isLoadError = false;//是否错误加载


    public void initUI() {
        mUrl = prepareUrl();
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            mllLoading = (LinearLayout) findViewById(R.id.llLoading);
            mllLoadingError = (LinearLayout) findViewById(R.id.llLoadingError);
            mWebView = (WebView) findViewById(R.id.webView);
            mReloadBtn = findViewById(R.id.btnReload);
            mReloadBtn.setOnClickListener(this);
            mCloseBtn = findViewById(R.id.btnClose);
            mCloseBtn.setOnClickListener(this);
            // The error view starts visible when there is no network at launch; it is hidden again
            // only after a manual reload that finishes without error.
            mllLoadingError.setVisibility(NetworkHelper.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        }
    }

    protected String prepareUrl() {
        String url = getIntent().getStringExtra(FROM_URL);
        // A missing extra becomes an empty string, so initUI's emptiness check covers both cases.
        return url == null ? "" : url;
    }

    /**
     * True between onPageStarted and onPageFinished; the delayed spinner checks it before showing.
     */
    private boolean isLoading = false;
    private String mUrl = "";

    /**
     * 初始化webView各种常见属性
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setUseWideViewPort(true);//页面合适WebView的宽度缩放一致，解决屏幕适配问题


        //不控制下载，可以实现下载需求
        mWebView.setDownloadListener(this);

        mWebView.setWebChromeClient(new MyWebChromeClient(LanrovanFinanceActivity.this));
        mWebView.setWebViewClient(new MyWebViewClient());

        // The bridge is given ServerHandler, so every message from the page goes through
        // parseMessage.
        bridge = new WebViewJavascriptBridge(this, mWebView, new ServerHandler());

        // SDK headers are sent only with this first request; the same map is what getAppInfo
        // returns to the page.
        mWebView.loadUrl(mUrl, LanrovanFinanceSdkEnv.getHeaders());
    }

    /**
     * Expects a JSON object such as {"action":"setCode","data":{"code":"abc"}}; an unknown action
     * does nothing. A parse failure, or a null data object for setCode, throws and is caught
     * below, so the page gets no reply.
     */
    private void parseMessage(String json, WVJBResponseCallback responseCallback){
        try{
            JSONObject jsonObject = new JSONObject(json);
            String action = jsonObject.optString(FIELD_ACTION);
            JSONObject data = jsonObject.optJSONObject(FIELD_DATA);
            if(ACTION_SET_CODE.equals(action)){
                String code = data.optString(FIELD_CODE);
                if(!TextUtils.isEmpty(code)){
                    // An empty code is dropped without calling the callback; otherwise authorize
                    // receives the callback, so the reply comes from LanrovanFinanceSdkEnv, not
                    // from here.
                    LanrovanFinanceSdkEnv.authorize(code, responseCallback);
                }
            }else if(ACTION_GET_APP_INFO.equals(action)){
                // Header info is sent only when the current page's host is one of the listed
                // domains or their subdomains, or exactly UrlCenter's host; otherwise the page
                // gets no reply.
                if(responseCallback != null && mCurrentUrl != null && (isLanrovanWebUrl(Uri.parse(mCurrentUrl))
                        || UrlCenter.getHost().equals(Uri.parse(mCurrentUrl).getHost()))){
                    responseCallback.callback(getAppInfo());
                }
            }else if(ACTION_GET_PARAMETERS.equals(action)){
                if(responseCallback != null){
                    responseCallback.callback(getParameters());
                }
            }else if(ACTION_CLOSE_WEBVIEW.equals(action)){
                finish();
            }else if(ACTION_GET_ACTION_LIST.equals(action)){
                if(responseCallback != null){
                    responseCallback.callback(getActionList());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON array string of the five action names in dispatch order, e.g.
     * ["setCode","getAppInfo",...].
     */
    private String getActionList(){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(ACTION_SET_CODE);
        jsonArray.put(ACTION_GET_APP_INFO);
        jsonArray.put(ACTION_GET_PARAMETERS);
        jsonArray.put(ACTION_CLOSE_WEBVIEW);
        jsonArray.put(ACTION_GET_ACTION_LIST);

        return jsonArray.toString();
    }

    private String getAppInfo(){
        JSONObject jsonObject = new JSONObject();

        // Each header becomes a top-level string key; a put that throws skips only that entry and
        // the rest are still added.
        Map<String, String> headers = LanrovanFinanceSdkEnv.getHeaders();
        for (Map.Entry<String, String> entry:headers.entrySet()){
            String k = entry.getKey();
            String v = entry.getValue();
            try {
                jsonObject.put(k, v);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }

    private String getParameters(){
        JSONObject jsonObject = new JSONObject();

        Map<String, String> customParams = LanrovanFinanceSdkEnv.getCustomParams();
        Iterator<Map.Entry<String, String>> iterator = customParams.entrySet().iterator();
        Map.Entry<String, String> entry;
        String k;
        String v;
        // Here one failing put ends the loop, so entries after it are left out of the result.
        try {
            while (iterator.hasNext()) {
                entry = iterator.next();
                k = entry.getKey();
                v = entry.getValue();
                jsonObject.put(k, v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    class ServerHandler implements WVJBHandler{

        @Override
        public void handle(String data, WVJBResponseCallback jsCallback) {
            // 消息内容可能包含授权码，不写入日志
            SDKLog.info("test", "Received message from javascript");
            // Empty or null messages never reach parseMessage.
            if(!TextUtils.isEmpty(data)){
                parseMessage(data, jsCallback);
            }
        }
    }


/****************************************EVENT LISTENER****************************************/
    //按钮点击事件
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnClose) {
            finish();
        } else if (i == R.id.btnReload) {
            // Taps while a reload is in progress are ignored; onPageFinished clears the flag.
            if (!mIsReLoading) {
                mIsReLoading = true;
                mWebView.reload();
            }
        }
    }

    /**********************************EVENT LISTENER**********************************/

    //展示加载进度
    private void showProgressInUI(int visibility) {
        // The view is null when initUI returned early for an empty URL.
        if (null != mllLoading) {
            mllLoading.setVisibility(visibility);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        try {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none can,
            // the exception is dropped and nothing happens.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击控制
        // Back is always consumed, so it steps through WebView history and only closes the
        // activity from the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void backPress() {
        if (!mWebView.canGoBack()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }


    //公用的js调用
    public class MyWebChromeClient extends WebChromeClient {
        private Activity activity;

        public MyWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is dismissed at once and its text shown as a toast instead of a dialog;
            // returning true tells the WebView the alert was handled.
            result.cancel();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (null != activity) {
                activity.finish();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to the SDK debug log under the "js" tag; a null message
            // logs an empty string.
            SDKLog.debug("js", consoleMessage == null ? "" : consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                Uri uri = Uri.parse(mCurrentUrl);
                // The load proceeds only outside production and only when the current page belongs
                // to the listed domains; otherwise the error view shows and the base class cancels
                // the load.
                if (!LanrovanFinanceSdkEnv.isProduction() && isLanrovanWebUrl(uri)) {//仅测试环境下自有域名允许继续，其他情况没必要加载
                    handler.proceed();
                } else {
                    isLoadError = true;
                    mllLoadingError.setVisibility(View.VISIBLE);
                    super.onReceivedSslError(view, handler, error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the load failed, so onPageFinished keeps the error view up after a reload.
            isLoadError = true;
            mllLoadingError.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isLoading = true;
            mCurrentUrl = url;
            //如果网络可用，加载图标，否则不加载图标
            if (NetworkHelper.isNetworkAvailable()) {
                showProgress(true);
            } else {
                showProgress(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            isLoading = false;
            mCurrentUrl = url;
            // Only a manual reload that ended without error clears the error view; both flags are
            // then reset for the next load.
            if (mIsReLoading && !isLoadError) {
                mllLoadingError.setVisibility(View.GONE);
            }
            mIsReLoading = false;
            isLoadError = false;

            // step1 注入 WebViewJavascriptBridge
            injectBridge(view);

            showProgress(false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Called on a background thread for every resource request. The first welcome-page
            // request is let through, and a second one, e.g. on navigating back to it, closes the
            // activity. The default response is always returned, so no request is replaced.
            if (isEntranceUrl(url)) {
                if (!mHasVisitWelcome) {
                    mHasVisitWelcome = true;
                } else {//2次之后，就不需要welcome页，直接退出
                    finish();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }


        // step2
        // 注入JS
        private void injectBridge(WebView view) {
            InputStream injectJs = view.getResources()
                    .openRawResource(R.raw.webviewjavascriptbridge);
            view.loadUrl("javascript:" + readStream(injectJs));
        }

        private String readStream(InputStream inputStream) {
            String result = "";
            try {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole stream as one token; an empty resource gives "".
                Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                result = s.hasNext() ? s.next() : "";
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /*****************************************util***********************************************/

    /**
     * 判断是否为wacai的url
     */
    private boolean isLanrovanWebUrl(Uri uri) {
        boolean result = false;
        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost();
            result = isHostOf(host, LANROVAN_COM) || isHostOf(host, LANROVAN_YUN_COM) || isHostOf(host, JALVOTRA_INC_COM);
        }
        return result;
    }

    /**
     * Example: "lanrovan.com" and "m.lanrovan.com" match lanrovan.com, but "xlanrovan.com" does
     * not, since a subdomain needs the leading dot.
     */
    private boolean isHostOf(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private boolean isEntranceUrl(String url) {
        Uri uri = Uri.parse(url);
        // Matches only the exact host and path from UrlCenter; query and fragment are not
        // compared.
        return UrlCenter.getHost().equals(uri.getHost()) && UrlCenter.getWelcomePath().equals(uri.getPath());
    }

    /**
     * Created on the main thread along with the other field initializers, so posted runnables run
     * there and can touch views.
     */
    private Handler mLoadingHandler = new Handler();

    /**
     * @param isDisplay 是否显示progress
     */
    private void showProgress(boolean isDisplay) {
        if (!isFinishing()) {
            if (isDisplay) {
                // The spinner appears only if the page is still loading one second later, so fast
                // loads never show it.
                mLoadingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading) {
                            showProgressInUI(View.VISIBLE);
                        }
                    }
                }, 1000);
            } else {
                // Hiding is queued without delay; a show still pending from earlier runs
                // afterwards and shows again only if isLoading is true by then.
                mLoadingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressInUI(View.GONE);
                    }
                });

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
