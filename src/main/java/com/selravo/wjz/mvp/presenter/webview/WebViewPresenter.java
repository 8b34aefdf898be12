package com.selravo.wjz.mvp.presenter.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.presenter.MakeMoneyPresenter;
import com.selravo.wjz.mvp.presenter.webview.bridge.BindPhoneBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.BindWechatBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.DeviceIdBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.GoHomeBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareNoDialogBridgeBundle;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.ui.view.dialog.CustomActionSheetDialog;
import com.selravo.wjz.utils.ImageFileUtil;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.selravo.wjz.utils.PathUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebViewPresenter extends BaseFragmentPresenter<WebViewView, ViewModel> {
    /**
     * Read from the "URL" and "title" arguments; title may be null and is then filled by the first
     * page title received.
     */
    protected String url;
    protected String title;
    /**
     * Set by openCamera and openAlbum and read back by getImagePath when the picked image is
     * resolved.
     */
    private Uri cameraImageUri;
    private Map<String, SecurityJsBridgeBundle> bridgeBundles;

    private CustomActionSheetDialog actionSheetDialog;
    /**
     * At most one of these two is normally pending: the pre-Lollipop single-Uri chooser callback
     * and the newer array callback.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public WebViewPresenter(WebViewView wv, Bundle arguments) {
        super(wv);
        url = arguments.getString("URL");
        title = arguments.getString("title");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any load so the chrome client, cookies and progress bar are in place when
        // the first request starts.
        initWebView();
        // This becomes true only on the lanrovan-host branch, so the device finger id is fetched
        // automatically only for pages that got the extra UA suffix and headers.
        boolean isDeviceTokenInitialized = false;
        String url = getUrl();
        String host = WjzUtil.getUrlHost(url);
        if (!TextUtils.isEmpty(host) && WjzUtil.isLanrovanUrl(host)) {
            // The suffix is appended to the engine's current user agent, so pages on these hosts
            // can read app version, network type, channel and device id from it.
            getWebView().getSettings().setUserAgentString(getWebView().getSettings().getUserAgentString() + buildUserAgentSuffix());//追加ua信息
            Map<String, String> headers = WjzUtil.buildHeaders();//构建头信息
            loadUrlWithHeaders(url, headers);
            isDeviceTokenInitialized = true;
        } else {
            // Other hosts get a plain load with the default user agent and no extra headers.
            loadUrl2(url);
        }
        // Bridges are registered after the load is started; until then bridgeBundles is null and
        // dispatchBridgeCall returns false.
        registerBridgeBundles(isDeviceTokenInitialized);
    }

    private void registerBridgeBundles(boolean isDeviceTokenInitialized) {
        // Each bundle gets a block name that becomes its prompt key, and the fragment view so it
        // can show a loading view.
        WJZShareBridgeBundle wjzShareJW = new WJZShareBridgeBundle("share", getWebView());
        wjzShareJW.attachLoadingView(getView());
        registerBridge(wjzShareJW);

        WJZShareNoDialogBridgeBundle wjzShareNoDialogJW = new WJZShareNoDialogBridgeBundle("wechatShare", getWebView());
        wjzShareNoDialogJW.attachLoadingView(getView());
        registerBridge(wjzShareNoDialogJW);

        BindPhoneBridgeBundle bridgeBundle = new BindPhoneBridgeBundle("bindPhone", getWebView());
        bridgeBundle.attachLoadingView(getView());
        registerBridge(bridgeBundle);

        GoHomeBridgeBundle goHomeBridgeBundle = new GoHomeBridgeBundle("goHome", getWebView());
        goHomeBridgeBundle.attachLoadingView(getView());
        registerBridge(goHomeBridgeBundle);

        BindWechatBridgeBundle bindWechatBridgeBundle = new BindWechatBridgeBundle("bindWechat", getWebView());
        bindWechatBridgeBundle.attachLoadingView(getView());
        registerBridge(bindWechatBridgeBundle);

        DeviceIdBridgeBundle deviceIdBridgeBundle = new DeviceIdBridgeBundle("getDeviceFingerId", getWebView());
        deviceIdBridgeBundle.attachLoadingView(getView());
        registerBridge(deviceIdBridgeBundle);

        if (isDeviceTokenInitialized) {
            // Only here is the finger id fetched without a page asking for it; otherwise the page
            // must call the getDeviceFingerId bridge itself.
            deviceIdBridgeBundle.startGetDeviceFingerId();
        }
    }

    private void initWebView() {
        getWebView().setWebChromeClient(chromeClient);
        initLongClickListener();
        initProgressBar();
        // Cookies are copied from the OkHttp store so the web page shares the native session.
        syncCookies();
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 阻止弹窗
            WebView.HitTestResult result = webView.getHitTestResult();
            if (null == result) {
                // With no hit-test result there is no URL to check, so the request is dropped.
                return true;
            }
            String url = result.getExtra();
            String host = WjzUtil.getUrlHost(url);
            if (!TextUtils.isEmpty(host) && WjzUtil.isLanrovanUrl(host)) {
                // A popup opens only when the host passes isLanrovanUrl and the URL contains
                // "popup=1". Every other new-window request is swallowed.
                if (url.contains("popup=1")) {
                    //只有自家域名才执行弹窗
                    X5WebView X5WebView = (X5WebView) webView;
                    // The popup opens inside the X5WebView's own popup handling rather than in a
                    // new WebView handed back through resultMsg.
                    X5WebView.openPopup(url);
                }
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            boolean retVal = true;
            // Prompts whose message is not a bridge URL keep retVal true and are never confirmed.
            // Bridge prompts from a non-lanrovan page, or with no matching bundle, return false so
            // the engine handles them.
            if (isJsBridgeUrl(message)) {
                String host = WjzUtil.getUrlHost(url);
                boolean result = !TextUtils.isEmpty(host) && WjzUtil.isLanrovanUrl(host)
                        && dispatchBridgeCall(message, defaultValue);
                if (result) {
                    jsPromptResult.confirm();//只有当Url的block取出成功时才执行，否则prompt()函数会返回null
                } else {
                    retVal = false;
                }
            }
            return retVal;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is looked up from the view on every progress event and may be absent in some
            // layouts.
            ProgressBar progressBar = getProgressBar();
            if (progressBar == null) {
                return;
            }
            progressBar.setProgress(newProgress);
            if (100 == newProgress) {
                // Only initProgressBar makes the bar visible again, so it stays hidden for later
                // loads once a page reaches 100.
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is taken only while no title is known: a title passed in the arguments
            // always wins, and once set here later page titles are ignored. Subclasses can turn
            // this off through isTitleUpdatable.
            if (isTitleUpdatable() && StringUtil.isEmpty(WebViewPresenter.this.title)) {
                if (getActivity2() == null || getActivity2().getNavigationBar() == null) {
                    return;
                }
                WebViewPresenter.this.title = title;
                getActivity2().getNavigationBar().setTitle(title);
            }
        }

        // 选择图片回调
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the engine the app will answer filePathCallback; it stays
            // pending until an activity result, a permission denial or a cancel answers it.
            uploadMessageAboveL = filePathCallback;
            showImageChooser();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older engines call this entry point with a single-Uri callback; it goes through the
            // same chooser sheet.
            uploadMessage = uploadMsg;
            showImageChooser();
        }
    };

    public boolean isJsBridgeUrl(String url) {
        // Matches only by prefix; the full message must still equal a registered key for
        // dispatchBridgeCall to succeed.
        if (TextUtils.isEmpty(url) || !url.startsWith("nt://app-wjz/")) {
            return false;
        }
        return true;
    }

    private void registerBridge(SecurityJsBridgeBundle jsBridge) {
        if (bridgeBundles == null) {
            bridgeBundles = new HashMap<>();
        }
        if (jsBridge != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("nt://app-wjz/").append(jsBridge.getJsBlockName());
            // A second bundle with the same block name replaces the first in the map, so only the
            // last one receives calls. onRegister runs after the bundle is stored.
            bridgeBundles.put(builder.toString(), jsBridge);
            jsBridge.onRegister();
        }
    }

    /**
     * The url argument is the prompt message and message is the prompt's default value, which is
     * handed to the bundle as its call payload.
     */
    public boolean dispatchBridgeCall(String url, String message) {
        boolean retVal = false;
        if (bridgeBundles != null && bridgeBundles.containsKey(url)) {
            SecurityJsBridgeBundle jsBridge = bridgeBundles.get(url);
            jsBridge.onCallMethod(message);
            // Reports success as soon as the bundle is found and called; onJsPrompt uses this to
            // decide whether to confirm the prompt.
            retVal = true;
        }
        return retVal;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick answers both pending callbacks with null so the page's file
        // input is released.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }
            return;
        }

        switch (requestCode) {
            // Code 2 is the request openAlbum starts and 1 is the value openCamera passes to
            // ImageUtil.takePhoto; both go through the same path resolution.
            case 1:
            case 2:
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadMessage != null) {
                            // The image path is resolved from the result intent together with the
                            // camera path from getImagePath, and it is delivered as a file Uri
                            // only if that file exists on disk.
                            String stringUri = ImageUtil.resolveImagePath(getActivity2(), getImagePath(), data);
                            if (!TextUtils.isEmpty(stringUri)) {
                                if (new File(stringUri).exists()) {
                                    Uri imageContentUri = Uri.fromFile(new File(stringUri));
                                    uploadMessage.onReceiveValue(imageContentUri);
                                }
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadMessageAboveL != null) {
                            String stringUri = ImageUtil.resolveImagePath(getActivity2(), getImagePath(), data);
                            if (!TextUtils.isEmpty(stringUri)) {
                                if (new File(stringUri).exists()) {
                                    Uri imageContentUri = Uri.fromFile(new File(stringUri));
                                    uploadMessageAboveL.onReceiveValue(new Uri[]{imageContentUri});
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while resolving the path is printed and the result is otherwise
                    // dropped.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    private void clearFileCallbacks() {
        // Answers at most one pending callback with null, checking the single-Uri one first, and
        // clears that field.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 将cameraImageUri转为字符串，同时适配7.0
     */
    private String getImagePath() {
        String stringUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 the stored Uri may be a content Uri from the app's file provider,
            // so its full string form is used; earlier versions use the plain file path.
            stringUri = cameraImageUri.toString();
        } else {
            stringUri = cameraImageUri.getPath();
        }
        if (stringUri.contains("content://com.lanrovan.wjz.business.fileprovider/")) {//7.0
            // A file-provider Uri is mapped back to the app's files directory. For example, a Uri
            // ending in "/x/abc.jpg" gives imageName "/abc.jpg", since the substring keeps the
            // last slash, and the result is getFilesDir("picture/") + "/abc.jpg".
            String imageName = stringUri.substring(stringUri.lastIndexOf("/"), stringUri.length());
            stringUri = PathUtil.getInstance().getFilesDir("picture/") + imageName;
        }
        return stringUri;
    }

    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Codes 9 and 73 match the camera and storage requests made from the chooser sheet in
            // showImageChooser.
            case 9:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // On denial the pending chooser callback is answered with null before the
                    // toast, so the page does not wait forever.
                    clearFileCallbacks();
                    getActivity2().showToast(getActivity2().getString(R.string.have_no_camera_premission));
                }
                break;
            case 73:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    clearFileCallbacks();
                    getActivity2().showToast(getActivity2().getString(R.string.have_no_sd_card_premission));
                }
                break;
            case 585:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the grant, the device-id bridge is called directly with an empty
                    // payload, as if the page had called it.
                    dispatchBridgeCall("nt://app-wjz/getDeviceFingerId", "");
                } else {
                    getActivity2().showToast(getActivity2().getString(R.string.have_no_sd_card_premission));
                }
                break;
            default:
                break;
        }
    }

    private void showImageChooser() {
        // The sheet is built once and reused while it lives; onDismiss clears the field so the
        // next call builds a new one.
        if (actionSheetDialog == null) {
            actionSheetDialog = new CustomActionSheetDialog(getActivity2());
            actionSheetDialog.addItem(R.string.select_from_map_depot);
            actionSheetDialog.addItem(R.string.photograph);
            actionSheetDialog.setOnItemClickListener(new CustomActionSheetDialog.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        // Position -1 is the cancel event, which releases the pending chooser
                        // callback.
                        case -1://取消事件
                            clearFileCallbacks();
                            break;
                        case 0:// 本地相册
                            if (RPermissionUril.hasStoragePermission(getActivity2())) {
                                openAlbum();
                            } else {
                                // Without permission the request goes out and
                                // handlePermissionResult opens the album or camera once it is
                                // granted.
                                RPermissionUril.requestStoragePermissions(getActivity2(), 73);
                            }
                            break;
                        case 1:// 调用相机
                            if (RPermissionUril.hasCameraPermission(getActivity2())) {
                                openCamera();
                            } else {
                                RPermissionUril.requestCameraPermission(getActivity2(), 9);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDismiss() {
                    actionSheetDialog = null;
                }
            });
            actionSheetDialog.setCanceledOnTouchOutside(false);
        }
        actionSheetDialog.show();
    }

    private void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity2().startActivityForResult(intent, 2);
            // The Uri is stored after the picker starts but before its result arrives, so
            // getImagePath has a value when handleActivityResult runs.
            cameraImageUri = PathUtil.getInstance().getPictureUri(1);
        } catch (Exception e) {
            // Devices with no app for ACTION_PICK land here; the chooser callback is left pending.
            ToastWjz.getInstance().showBottomToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            e.printStackTrace();
        }
    }

    private void openCamera() {
        // The application-wide flag is set before the camera starts so other code can tell a photo
        // capture is under way.
        MyApplication.getInstance().isPhotoView = true;
        cameraImageUri = ImageUtil.takePhoto(getActivity2(), 1);
    }

    /**
     * 构建UserAgent后缀
     */
    private String buildUserAgentSuffix() {
        // Each part starts with a space so the suffix can be appended straight to the existing
        // user agent.
        StringBuilder builder = new StringBuilder();
        // UA suffix format: " lanrovan/<ver> platform/1415 net/<type> mc/<channel> imei/<imei>".
        builder.append(" lanrovan/").append(SDKManager.getInstance().getAppVersion());
        builder.append(" platform/").append("1415");
        builder.append(" net/").append(NetworkUtil.getNetworkType(getActivity2()));
        builder.append(" mc/").append(SDKManager.getInstance().getMarketChannel());
        builder.append(" imei/").append(SDKManager.getInstance().getImei());
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is null if onCreate has not registered bridges yet, so the bundles are skipped
        // then.
        if (bridgeBundles != null) {
            resumeBridges();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bridgeBundles != null) {
            stopBridges();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (bridgeBundles != null) {
            destroyBridges();
            // Clearing after destroy means any later prompt finds no bundle and dispatchBridgeCall
            // returns false.
            bridgeBundles.clear();
        }
    }

    private void resumeBridges() {
        // This method and the next two walk every entry and skip null values; only the callback
        // each one forwards differs.
        if (bridgeBundles != null && bridgeBundles.size() > 0) {
            Set<Map.Entry<String, SecurityJsBridgeBundle>> entries = bridgeBundles.entrySet();
            for (Map.Entry<String, SecurityJsBridgeBundle> item : entries) {
                SecurityJsBridgeBundle value = item.getValue();
                if (value != null) {
                    value.onResume();
                }
            }
        }
    }

    private void stopBridges() {
        if (bridgeBundles != null && bridgeBundles.size() > 0) {
            Set<Map.Entry<String, SecurityJsBridgeBundle>> entries = bridgeBundles.entrySet();
            for (Map.Entry<String, SecurityJsBridgeBundle> item : entries) {
                SecurityJsBridgeBundle value = item.getValue();
                if (value != null) {
                    value.onStop();
                }
            }
        }
    }

    private void destroyBridges() {
        if (bridgeBundles != null && bridgeBundles.size() > 0) {
            Set<Map.Entry<String, SecurityJsBridgeBundle>> entries = bridgeBundles.entrySet();
            for (Map.Entry<String, SecurityJsBridgeBundle> item : entries) {
                SecurityJsBridgeBundle value = item.getValue();
                if (value != null) {
                    value.onDestory();
                }
            }
        }
    }

    public void destroyWebView() {
        X5WebView webView = getWebView();
        if (webView != null) {
            // Loading is stopped before destroy so no pending callbacks run against a destroyed
            // view.
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * 根据presenter_type创建对应的Presenter
     */
    public static WebViewPresenter create(WebViewView wv, Bundle arguments) {
        WebViewPresenter o;
        // A missing presenter_type reads as 0 from the Bundle and falls through to the plain
        // WebViewPresenter.
        int type = arguments.getInt("presenter_type");
        switch (type) {
            case 1:
                o = new StaticsAnalysisPresenter(wv, arguments);
                break;
            case 2:
                o = new StaticsAnalysisUnitePresenter(wv, arguments);
                break;
            case 3:
                o = new StaticsLabelPresenter(wv, arguments);
                break;
            case 4:
                o = new StaticsBaoxiaoPresenter(wv, arguments);
                break;
            case 5:
                o = new StaticsMonthComparePresenter(wv, arguments);
                break;
            case 6:
                o = new StaticsAnalysisTaPresenter(wv, arguments);
                break;
            case 7:
                o = new DrawerWebviewPresenter(wv, arguments);
                break;
            case 8:
                o = new ShareWebViewPresenter(wv, arguments);
                break;
            case 9:
                o = new MakeMoneyPresenter(wv, arguments);
                break;
            case 10:
                o = new CreditCardPresenter(wv, arguments);
                break;
            case 11://个人中心
                o = new UserCenterPresenter(wv, arguments);
                break;
            default:
                o = new WebViewPresenter(wv, arguments);
                break;
        }
        return o;
    }

    /**
     * Empty hooks that subclasses can override to act before and after a page load.
     */
    public void onPageBeforeLoad() {
    }

    public void onPageAfterLoad() {
    }

    //region callback function
    public boolean handleBackKey(int keyCode) {
        boolean retValue = false;
        // Back goes into the page history only when the subclass allows it and there is history;
        // otherwise false leaves the key to the caller.
        if (supportsBackNavigation() && keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
            getWebView().goBack();
            retValue = true;
        }
        return retValue;
    }

    /**
     * Returning false here disables the in-page back step in handleBackKey.
     */
    protected boolean supportsBackNavigation() {
        // 拦截返回按键,同时重写handleBackKey方法可以完全接管返回按键的动作
        return true;
    }

    public void reloadPage() {
        getWebView().reload();
    }
    //endregion

    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    public boolean hasNavigationBar() {
        return true;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar navigationBar, int psi) {
        // The argument title is applied only when it is non-empty, while the back icon is set
        // every time.
        if (StringUtil.isNotEmpty(title)) {
            navigationBar.setTitle(title);
        }
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    public boolean handleKeyCode(int keyCode) {
        // Only code -1 is acted on, yet every call returns true. shouldFinishOnBack takes priority
        // over page history, and when there is no history the activity finishes.
        if (keyCode == -1) {
            if (getWebView().shouldFinishOnBack()) {
                getActivity2().finish();
            } else {
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    getActivity2().finish();
                }
            }
        }
        return true;
    }

    //region utility function
    protected String buildQueryString(HashMap<String, String> params) {
        // Each entry adds "&key=value", so the result starts with '&' and an empty map gives "".
        // For example {a=1} gives "&a=1". Order follows HashMap iteration.
        String query = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query += ("&" + entry.getKey() + "=" + entry.getValue());
        }
        return query;
    }
    //endregion

    protected void loadUrl2(String url) {
        // Both load paths used by onCreate go through these protected methods, so subclasses can
        // change how pages are loaded.
        getWebView().loadUrl(url);
    }

    protected void loadUrlWithHeaders(String url, Map<String, String> headers) {
        getWebView().loadUrl(url, headers);
    }

    private void syncCookies() {
        try {
            // createInstance must come before the getInstance().sync() call at the end of this
            // method. The whole sync is wrapped so a cookie failure never stops page setup.
            CookieSyncManager.createInstance(getActivity2());
            CookieManager instance = CookieManager.getInstance();
            Map<String, String> map = OkHttpUtil.getCookieMap();
            if (map == null || map.isEmpty()) {
                // With no native cookies, session cookies are removed so the page starts logged
                // out.
                instance.removeSessionCookie();
            } else {
                Set<String> strings = map.keySet();
                for (String item : strings) {
                    setCookie(instance, item, map.get(item));
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCookie(CookieManager manager, String name, String value) {
        // Each cookie is written as "name=value" for two domains, so pages on either one see the
        // native session.
        manager.setCookie(".pay.example", name + "=" + value);
        String host = ".books.example";
        if (!TextUtils.isEmpty(host)) {
            manager.setCookie(host, name + "=" + value);
        }
    }

    private void initProgressBar() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar == null) {
            return;
        }
        // Shows the bar at 0 for the first load; onProgressChanged then fills it and hides it at
        // 100.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    protected Base getActivity2() {
        // Assumes the view is a BaseFragment attached to a Base activity; the cast fails
        // otherwise.
        return (Base) ((BaseFragment) getView()).getActivity();
    }

    protected X5WebView getWebView() {
        // The web view and progress bar are looked up by id on each call rather than cached.
        return (X5WebView) getView().getView(R.id.xwv_web);
    }

    protected ProgressBar getProgressBar() {
        return (ProgressBar) getView().getView(R.id.pb_load);
    }

    protected String getUrl() {
        return url;
    }

    protected boolean isTitleUpdatable() {
        return true;
    }

    /**
     * 初始化webView长按监听
     */
    private void initLongClickListener() {
        // The listener is set on the engine's inner view returned by getView().
        getWebView().getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = getWebView().getHitTestResult();
                // For an image hit, getExtra holds the image URL, which is passed on as imageName.
                String imageName = result.getExtra();
                switch (result.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        showSaveImageDialog(imageName);
                        break;
                    default:
                        break;
                }
                // Every long press is consumed, so other hit types get no default handling.
                return true;
            }
        });
    }

    /**
     * 保存图片对话框
     *
     * @param imageName
     */
    private void showSaveImageDialog(final String imageName) {
        new MaterialDialog.Builder(getActivity2())
                .title("保存图片")
                .items(R.array.photo_hold_items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Item 0 saves the image; any other choice just closes the dialog.
                        if (which == 0) {
                            saveImage(imageName);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * 保存图片到本地
     *
     * @param imageName
     */
    private void saveImage(final String imageName) {
        // The loading view shown on start is hidden in each of the three end callbacks.
        ImageLoader.getInstance().loadImage(imageName, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                getActivity2().showLoadingView(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                getActivity2().hideLoadingView(true);
                getActivity2().showToast("下载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                getActivity2().hideLoadingView(true);
                if (loadedImage != null) {
                    String picDir = PathUtil.getInstance().buildFilePath(10, "wjz_qr_code.jpg");
                    String picName = "wjz_qr_code.jpg";
                    // saveBitmap returns the saved path or null; the fixed file name is used for
                    // every image saved here.
                    picDir = ImageFileUtil.saveBitmap(getActivity2(), loadedImage, picDir, picName);
                    if (picDir == null) {
                        getActivity2().showToast("保存失败");
                    } else {
                        getActivity2().showToast("已保存到：" + picDir);
                    }
                } else {
                    getActivity2().showToast("下载失败");
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                getActivity2().hideLoadingView(true);
                getActivity2().showToast("下载失败");
            }
        });
    }

}
