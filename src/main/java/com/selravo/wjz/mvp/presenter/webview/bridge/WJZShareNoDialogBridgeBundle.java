/*
 * Shares a page's content to WeChat without a share dialog. onCallMethod parses the JSON parameter
 * into JSShareNoDialogData and, if WeChat is installed, picks chat or timeline. ShareManager then
 * sends either a link or an image that ImageLoader downloads first, with a loading dialog shown
 * during the download. The share result comes back as a JsBridgeEvent of type wechatShare on the
 * main thread. handleMessage passes it to handleResult, which calls WJZshareSuccess on the page,
 * and a code of 1 hides the dialog through handleFailed. The dialog is also closed on resume and
 * stop, and onDestory drops the manager and dialog.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.ui.view.dialog.CustomLoadingDialog;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * JSBridge | 发送微信分享请求
 */

public class WJZShareNoDialogBridgeBundle extends SecurityJsBridgeBundle {
    /**
     * Same text as JsBridgeEvent.MSG_SHARE.
     */
    public static final String BLOCK_SHARE = "wechatShare";
    /**
     * Built from the web view's context and set to null in onDestory; every share path checks it
     * first.
     */
    private ShareManager shareManager;
    /**
     * Created lazily by showLoadingDialog and set to null on each hide, so the next show builds a
     * new one.
     */
    private CustomLoadingDialog loadingDialog;

    public WJZShareNoDialogBridgeBundle(String jsBlockName, X5WebView webView) {
        super(jsBlockName, webView);
        shareManager = new ShareManager(mContext);
    }

    /**
     * 接收分享结果的Event，然后回调 JS
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object event) {
        // Takes Object, so EventBus delivers every posted event. Only JsBridgeEvent instances pass
        // this check.
        if (event != null && event instanceof JsBridgeEvent) {
            // Events of other types, such as bindPhone, are ignored here.
            if (event != null && ((JsBridgeEvent) event).getMsgType().equals(JsBridgeEvent.MSG_SHARE)) {
                handleResult((JsBridgeEvent) event, "WJZshareSuccess(%s)");
            }
        }
    }

    @Override
    public void onCallMethod(String param) {
        // Uses the application context when no web view provided one.
        mContext = mContext == null ? MyApplication.getInstance().getAppContext().getApplicationContext() : mContext;
        // Any exception from parsing or sharing is caught and ignored.
        try {
            // An empty parameter yields null data, and nothing happens.
            JSShareNoDialogData data = TextUtils.isEmpty(param) ? null : JsonUtil.fromJson(param, JSShareNoDialogData.class);
            if (data != null) {
                // type 0 sends to a chat session tagged weixin; any other value goes to the
                // timeline tagged weixin_circle.
                boolean isShare = data.getType() == 0; //分享给好友数据为0
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                if (api.isWXAppInstalled()) {
                    shareToWechat(data, isShare ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, isShare ? "weixin" : "weixin_circle");
                } else {
                    ToastWjz.getInstance().showBottomToast("亲，还没装微信哦！");
                }

            }
        } catch (Exception e) {

        }
    }


    @SuppressLint("CheckResult")
    private void shareToWechat(JSShareNoDialogData data, int themeType, String type) {
        if (shareManager != null) {
            if (data.getShareType() == 0) {
                if (StringUtil.isEmpty(data.getIconUrl())) {
                    shareManager.shareWithResource(themeType, data.getTitle(), data.getDescription(), data.getUrl(), R.mipmap.ic_logo, type);
                } else {
                    shareManager.shareWithUrl(themeType, data.getTitle(), data.getDescription(), data.getUrl(), data.getIconUrl(), type);
                }
            } else if (data.getShareType() == 1) {
                // The download is asynchronous. Its start shows the dialog, and failure or cancel
                // hides it.
                ImageLoader.getInstance().loadImage(data.getImgUrl(), ImageUtil.getDefaultDisplayOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // 页面可能已销毁
                        if (shareManager != null) {
                            shareManager.shareImage(themeType, "", loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hideLoadingDialog();
                    }
                });
            }

        }
    }

    @Override
    protected void handleFailed() {
        hideLoadingDialog();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Removes the dialog view before dropping the reference, so no shown dialog is left
            // without an owner.
            loadingDialog.removeView();
            loadingDialog = null;
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CustomLoadingDialog.create(mContext);
        }
        loadingDialog.showWithDismissOnClick(false);
    }

    @Override
    public void onResume() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        hideLoadingDialog();
    }

    @Override
    public void onDestory() {
        // The base class unregisters from EventBus first. Then the null manager makes any late
        // image download skip sharing.
        super.onDestory();
        shareManager = null;
        loadingDialog = null;
    }

    /**
     * Request parsed from the page's parameter. Only imgUrl is used for image shares; url, title,
     * description and iconUrl serve link shares.
     */
    public static final class JSShareNoDialogData {
        private int shareType;// 分享类型 0-url 1-image
        private int type;// 分享类型 0-分享给朋友 1-分享朋友圈
        private String url;
        private String title;
        private String description;
        private String iconUrl;
        private String imgUrl;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            return "JSShareNoDialogData{" +
                    "shareType=" + shareType +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }
}
