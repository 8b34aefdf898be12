/*
 * Hosts web pages in an X5 WebView and decides where each navigation goes. In-app "brower" links
 * open CommonActivity with a title and URL. Links to hosts accepted by WjzUtil.isLanrovanUrl are
 * reloaded with WjzUtil.buildHeaders, or opened as popups when they carry popup=1. Other http(s)
 * links load in place, and any other scheme is handed to an external ACTION_VIEW activity. The
 * client and shouldFinishOnBack share pageLoadRecords: onPageStarted appends the page and trims
 * later records, and external launches are noted so the same link from the same page is stopped.
 * All constructors funnel into the four-argument one, which installs the client, the extension and
 * the settings.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.op.tool.UrlPatternUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class X5WebView extends WebView {
    Context context;
    private final String logTag = "X5WebView";
    TextView titleView;
    /**
     * Ordered list compared on URLs without their query. Entries are either page-only (from
     * recordPage) or page plus launched target (from addRecord or setReferrerUrl). Order matters
     * because removeRecords drops everything after a page's entry.
     */
    private List<PageLoadRecord> pageLoadRecords = new ArrayList<>();
    /**
     * When true, every URL reaching shouldOverrideUrlLoading is reported through
     * ApiInterfaceMethods.recordLoanAction; the response is ignored.
     */
    private boolean needUploadUrl;

    public boolean isLoading() {
        return isLoading;
    }

    private boolean isLoading;

    private WebViewClient webClient = new WebViewClient() {
        // URL from the most recent onPageStarted; null until the first page starts.
        private String currentUrl;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            isLoading = false;
            try {
                if (needUploadUrl) {
                    // The URL is passed as both arguments. The last argument is the hash code of
                    // this WebViewClient, because the call sits outside the HttpListener body.
                    ApiInterfaceMethods.recordLoanAction(url, url, new HttpListener() {
                        public void onResponse(RespBase baseBean1) {

                        }

                        @Override
                        public void finish(Object baseBean) {
                            onResponse((RespBase) baseBean);

                        }
                    }, (this.hashCode()));

                }
                int start = url.indexOf("//") + 2;
                int end = url.indexOf("?");
                if (end > start) {
                    String schem = url.substring(start, end);
                    if (StringUtil.isNotEmpty(schem) && schem.equals("brower")
                            && StringUtil.isNotEmpty(url.substring(url.indexOf("?") + 1, url.length()))) {
                        // The title runs from "title=" to the first "&", the page is the single
                        // character after "page=", and the target is everything after "url=". For
                        // the example above this gives "Hi", "1" and "/a?b=1". A malformed link
                        // that throws here is caught by the outer catch and gets the default
                        // handling.
                        String titleContent = url.substring(url.indexOf("title=") + 6, url.indexOf("&"));
                        String pageIndex = url.substring(url.indexOf("page=") + 5, url.indexOf("page=") + 6);
                        String url_go = url.substring(url.indexOf("url=") + 4, url.length());
                        try {
                            titleContent = URLDecoder.decode(titleContent, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Relative targets are prefixed with ApiInterface.host. Since the test is
                        // contains, a target mentioning the host anywhere is left unchanged.
                        if (!url_go.contains(ApiInterface.host)) {
                            url_go = ApiInterface.host + url_go;
                        }

                        Log.debug("X5WebView", "url_go = " + url_go);
                        Log.debug("X5WebView", "title = " + titleContent);
                        HashMap<String, String> map = new HashMap<>();
                        // Only pages "1" and "2" get poiswitch, taken from the stored
                        // set_key_show_address value (default 1) and joined with "&", for example
                        // "/a?b=1&poiswitch=1".
                        if (pageIndex.equals("2") || pageIndex.equals("1")) {
                            SPUtils spUtils = new SPUtils(context);

                            map.put("URL", url_go + "&poiswitch=" + spUtils.get("set_key_show_address", 1));
                        } else {
                            map.put("URL", url_go);
                        }
                        map.put("title", titleContent);
                        // CommonActivity receives the URL and title keys; returning true keeps
                        // this view from loading the link.
                        IntentUtil.startActivity(context, CommonActivity.class, map);
                        return true;
                    }
                    String host = WjzUtil.getUrlHost(url);

                    LogUtil.tag(logTag).i("==> load url:" + url);
                    // The page already showing is left to the default handling instead of being
                    // reloaded with headers.
                    if (TextUtils.equals(url, currentUrl)) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                    if (!TextUtils.isEmpty(host) && WjzUtil.isLanrovanUrl(host)) {
                        if (url.contains("popup=1")) {
                            openPopup(url);
                            return true;
                        } else {
                            // Returning true cancels the original navigation; the same URL is
                            // loaded again with the app headers.
                            Map<String, String> headers = WjzUtil.buildHeaders();

                            loadUrl(url, headers);
                            return true;
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        loadUrl(url);
                        return true;
                    } else {
                        // Other schemes: if the current page already launched this target (both
                        // compared without query), loading stops and false is returned, so no
                        // second external launch happens.
                        if (hasMatchingRecord(currentUrl,url)) {
                            LogUtil.tag(logTag).i("==> has load on current page");
                            webView.stopLoading();
                            return false;
                        }
                        try {
                            // A null component lets the system resolve by action, data and
                            // category. FLAG_ACTIVITY_NEW_TASK is required when context is not an
                            // Activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                            // After a launch the target is stored on the current page's record, or
                            // a new page-plus-target record is added. If startActivity throws,
                            // nothing is recorded, and true is still returned.
                            PageLoadRecord record = findRecord(currentUrl);

                            if (record != null) {
                                record.setReferrerUrl(UrlPatternUtil.getUrlWithoutQuery(url));
                            } else {
                                addRecord(currentUrl, url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }catch(Exception e){
                    e.printStackTrace();
                }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        // Returns true at the first record whose page and target both match; false on an empty
        // list.
        private boolean hasMatchingRecord(String currentUrl, String url) {
            boolean result = false;

            if (null != pageLoadRecords && pageLoadRecords.size() > 0) {
                for (PageLoadRecord record : pageLoadRecords) {
                    if (null != record && record.matchesUrls(currentUrl, url)) {
                        result = true;

                        break;
                    }
                }
            }
            return result;
        }

        /**
         * 记录上一个页面打开了一个网页
         */
        private void addRecord(String currentUrl, String url) {
            // Nothing is added when either URL is empty, so a link followed before any page has
            // started leaves no record.
            if (!TextUtils.isEmpty(currentUrl) && !TextUtils.isEmpty(url)) {
                PageLoadRecord record = new PageLoadRecord();

                record.setUrls(currentUrl, url);
                pageLoadRecords.add(record);
            }
        }

        /**
         * 记录新页面如果已经记录就不再记录
         */
        private void recordPage(String url) {
            // Pages are deduplicated by their URL without query; a new page is appended at the end
            // of the list.
            url = UrlPatternUtil.getUrlWithoutQuery(url);
            boolean hasRecord = false;
            for (PageLoadRecord record : pageLoadRecords) {
                if (TextUtils.equals(record.getPageUrl(), url)) {
                    hasRecord = true;
                    break;
                }
            }

            if (!hasRecord) {
                PageLoadRecord pageLoadRecord = new PageLoadRecord();

                pageLoadRecord.setPageUrl(url);
                pageLoadRecords.add(pageLoadRecord);
            }
        }

        /**
         * 寻找该页面的记录
         */
        private PageLoadRecord findRecord(String url) {
            // Returns the first record for the page, or null if there is none.
            PageLoadRecord matchedRecord = null;

            for (PageLoadRecord pageRecord : pageLoadRecords) {
                if (TextUtils.equals(pageRecord.getPageUrl(), UrlPatternUtil.getUrlWithoutQuery(url))) {
                    matchedRecord = pageRecord;
                    break;
                }
            }
            return matchedRecord;
        }

        /**
         * 删除该页面记录之后的所有记录
         */
        private void removeRecords(String url) {
            // Keeps every record up to and including the first match and removes all later ones.
            // With records [A, B, C], starting B leaves [A, B]; with no match, nothing is removed.
            url = UrlPatternUtil.getUrlWithoutQuery(url);
            boolean hasRecord = false;
            Iterator<PageLoadRecord> iterator = pageLoadRecords.iterator();

            while (iterator != null && iterator.hasNext()) {
                PageLoadRecord record = iterator.next();
                if (TextUtils.equals(record.getPageUrl(), url)) {
                    hasRecord = true;
                } else if (hasRecord) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            // Every auth challenge is answered by asking the handler to use stored HTTP auth
            // credentials.
            httpAuthHandler.useHttpAuthUsernamePassword();
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.tag(logTag).i("==> load res url:" + url);
            String host = WjzUtil.getUrlHost(url);

            // A resource counts as a popup only when its host is accepted, it differs from
            // currentUrl and it contains popup=1. Such a resource opens CommonActivity and the
            // current load is stopped.
            if (TextUtils.isEmpty(host) || !WjzUtil.isLanrovanUrl(host) || TextUtils.equals(currentUrl, url) || !url.contains("popup=1")) {
                super.onLoadResource(view, url);
            } else {
                openPopup(url);
                view.stopLoading();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // currentUrl is set before the records are updated. recordPage must run before
            // removeRecords so the page's own record is the cut point: a new page lands last and
            // nothing is trimmed, while a revisited page trims everything after it.
            isLoading = true;
            currentUrl = url;
            super.onPageStarted(webView, url, bitmap);
            LogUtil.tag(logTag).i("==> on page started:" + url);
            recordPage(url);
            removeRecords(url);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LogUtil.tag(logTag).i("==> on page finished:" + s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load.
            sslErrorHandler.cancel();

        }
    };

    /**
     * Starts CommonActivity through getContext() with presenter_type 0 and no extra flags.
     */
    public void openPopup(String url) {
        Intent intent = new Intent(getContext(), CommonActivity.class);

        intent.putExtra("presenter_type", 0);
        intent.putExtra("URL", stripPopupFlag(url));
        getContext().startActivity(intent);
    }

    private String stripPopupFlag(String url) {
        if (url.contains("popup=1")) {
            // Every "popup=1" is removed but the separators stay, so "a?x=1&popup=1" becomes
            // "a?x=1&".
            url = url.replaceAll("popup=1", "");
        }
        return url;
    }

    /**
     * True while only the first page has been recorded, so going back leaves the page.
     */
    public boolean shouldFinishOnBack() {
        // The count includes records added by addRecord as well as visited pages.
        return pageLoadRecords.size() <= 1;
    }

    public void setNeedUploadUrl(boolean needUploadUrl) {
        this.needUploadUrl = needUploadUrl;
    }

    /**
     * Does nothing when getSettings() returns null.
     */
    private void configureSettings() {
        WebSettings webSettings = getSettings();

        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setBlockNetworkImage(false);
            //http与https资源的冲突问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http resources.
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //调试工具
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Page debugging follows the app's FLAG_DEBUGGABLE flag.
                setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    /**
     * The chain runs (context) → (context, null) → (context, attrs, 0) → the four-argument form
     * with privateBrowsing false. Only the one-argument form sets a background colour, after
     * initialisation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context) {
        this(context, null);
        this.setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        // Stored before initWebView so the client can start activities and read SPUtils from it.
        this.context = context;
        initWebView();
    }

    /**
     * The client must be installed before any page loads, since the records and currentUrl depend
     * on its callbacks.
     */
    private void initWebView() {
        setWebViewClientExtension(new X5WebViewEventHandler(this));
        setWebViewClient(webClient);
        configureSettings();
        getView().setClickable(true);
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets touches continue to the default handling.
                return false;
            }
        });
        getView().setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes every long press, so the default long-press handling
                // never runs.
                return true;
            }
        });
    }


    /**
     * The handlers below forward to the matching super_ methods of the X5 WebView and ignore their
     * view argument; this one also logs the action and the result.
     */
    public boolean logDispatchTouchEvent(MotionEvent ev, View view) {
        boolean result = super.super_dispatchTouchEvent(ev);

        Log.debug("X5WebView", "dispatchTouchEvent = " + ev.getAction() + " " + result);
        return result;
    }

    public boolean interceptTouch(MotionEvent ev, View view) {

        return super.super_onInterceptTouchEvent(ev);
    }

    protected void handleScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void handleOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void handleComputeScroll(View view) {
        super_computeScroll();
    }

    protected boolean handleOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                         int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                         int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setTitle(TextView title) {
        this.titleView = title;

    }

    protected boolean handleTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    /**
     * Holds one page URL and, optionally, the URL that page launched externally, both without
     * query.
     */
    public static class PageLoadRecord {
        private String referrerUrl;  //打开的页面Url
        private String pageUrl;      //主页面的Url

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setReferrerUrl(String referrerUrl) {
            this.referrerUrl = referrerUrl;
        }

        public boolean matchesUrls(String currentUrl, String url) {
            String referrerUrlTrimmed = UrlPatternUtil.getUrlWithoutQuery(url);
            String pageUrlTrimmed = UrlPatternUtil.getUrlWithoutQuery(currentUrl);
            // TextUtils.equals treats two nulls as equal, so a page-only record matches a call
            // whose target is null.
            return TextUtils.equals(referrerUrlTrimmed, referrerUrl) && TextUtils.equals(pageUrl, pageUrlTrimmed);
        }

        public void setUrls(String currentPageUrl, String pageUrl) {
            currentPageUrl = UrlPatternUtil.getUrlWithoutQuery(currentPageUrl);
            pageUrl = UrlPatternUtil.getUrlWithoutQuery(pageUrl);
            // The first argument becomes pageUrl and the second referrerUrl.
            this.pageUrl = currentPageUrl;
            this.referrerUrl = pageUrl;
        }
    }


}
