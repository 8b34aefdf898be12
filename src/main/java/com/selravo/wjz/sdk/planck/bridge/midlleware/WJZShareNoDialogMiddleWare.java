/*
 * Handles the "wechatShare" call from a web page: it parses the page's JSON into
 * JSShareNoDialogData, checks that WeChat is installed and that storage permission is held, then
 * shares a link or an image to a friend or to Moments through ShareController. The page is
 * answered with a code of 0 on success, or 1 on error or cancel. One shared instance keeps the
 * host Activity, the parsed request, the chosen target and the page callback in fields between
 * steps, so shareWechat and doShare read what the handler last stored. A loading dialog is shown
 * before each share and removed only by the lifecycle hooks.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;
import com.selravo.wjz.sdk.planck.authinfo.WechatCircleData;
import com.selravo.wjz.sdk.planck.authinfo.WechatData;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomLoadingDialog;
import com.selravo.wjz.utils.DialogUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;
import com.soltabex.share.ShareData;
import com.soltabex.share.ShareListener;

import org.json.JSONObject;

public class WJZShareNoDialogMiddleWare extends BridgeMiddleWare implements IMiddleWareLife{

    /**
     * Single instance from getInstance; every page call goes through it, so its fields always hold
     * the latest request.
     */
    private static WJZShareNoDialogMiddleWare instance;

    private ShareManager shareManager;
    private Activity mContext;
    private CustomLoadingDialog mLoadingDialog;
    /**
     * Set from type == 0 in the handler, or by the button pressed when type is 2; read by doShare.
     */
    private boolean mShareToFriend;//是否分享到好友，否则分享到朋友圈
    /**
     * Kept across calls: null or empty data skips parsing, so the request parsed last time is used
     * again.
     */
    private JSShareNoDialogData mShareData;

    /**
     * Any exception while parsing or sharing is caught and dropped, and the page then gets no
     * reply.
     */
    private JsCallHandler callHandler = (bridgeContext, data, callback) -> {
        // A null context returns before the callback is stored, so the page gets no answer.
        mContext = bridgeContext.getHost().getAndroidContext();
        if(mContext == null) {
            return;
        }
        // Stored so the share listener can answer this page call after the share finishes.
        mCallback = callback;
        // Created on the first call that has a context and reused after that.
        if (shareManager == null) {
            shareManager = new ShareManager(mContext);
        }
        String dataStr = data == null ? "" : data.toString();
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                mShareData = JsonUtil.fromJson(dataStr, JSShareNoDialogData.class);
            }
            if (mShareData != null) {
                // Type 0 picks a friend; type 2 is decided later in shareWechat; any other value
                // picks Moments.
                mShareToFriend = mShareData.getType() == 0;
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                if (wxapi.isWXAppInstalled()) {
                    // Without storage permission it only requests it and does not share in this
                    // call.
                    if (RPermissionUril.hasStoragePermission(mContext)) {
                        shareWechat();
                    } else {
                        RPermissionUril.requestStoragePermissions(mContext, 4673);
                    }
                } else {
                    // Without WeChat only a toast is shown and the page gets no reply.
                    ToastWjz.getInstance().show("亲，还没装微信哦！");
                }
            }
        } catch (Exception e) {
        }
    };

    public static WJZShareNoDialogMiddleWare getInstance(){
        if (instance == null){
            synchronized (WJZShareNoDialogMiddleWare.class){
                if (instance == null){
                    instance = new WJZShareNoDialogMiddleWare();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until the handler has stored both a context and a request.
     */
    public void shareWechat(){
        if (mContext == null || mShareData == null)
            return;
        // Type 2 lets the user choose: the first button shares to a friend and the second to
        // Moments, each setting mShareToFriend before doShare reads it.
        if (mShareData.getType() == 2) {
            DialogUtil.showWechatShareDialog(mContext, v -> {
                showLoadingDialog();
                mShareToFriend = true;
                doShare();
            }, v -> {
                showLoadingDialog();
                mShareToFriend = false;
                doShare();
            });
        } else {
            // Other types already set the target in the handler, so the share starts at once.
            showLoadingDialog();
            doShare();
        }
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return callHandler;
    }

    @Override
    public String getBridgeName() {
        return "wechatShare";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

    /**
     * Maps the share outcome to the page's code: only success gives 0; error and cancel both give
     * 1.
     */
    private ShareListener mCommonListener = new ShareListener() {

        @Override
        public void onError(String s) {
            notifyCallback(1);
        }

        @Override
        public void onSuccess(AuthResult authResult) {
            notifyCallback(0);
        }

        @Override
        public void onCancel() {
            notifyCallback(1);
        }
    };

    @SuppressLint("CheckResult")
    public void doShare() {
        if (mContext == null || shareManager == null  || mShareData == null)
            return;
        // WechatData is used for a friend and WechatCircleData for Moments; both go to
        // ShareController with the same ShareData.
        IAuthInfo iAuthInfo = mShareToFriend? new WechatData() : new WechatCircleData();
        ShareData data = new ShareData();
        // shareType 0 builds a link card and falls back to a fixed logo image when iconUrl is
        // empty; shareType 1 sends only the image at imgUrl; any other value sends an empty
        // ShareData.
        if (mShareData.getShareType() == 0){
            data.setDescription(mShareData.getDescription());
            data.setTitle(mShareData.getTitle());
            data.setUrl(mShareData.getUrl());
            data.setImagePath(TextUtils.isEmpty(mShareData.getIconUrl()) ?
                    "http://img.share.example/logo/app_logo.png" : mShareData.getIconUrl());
        }else if (mShareData.getShareType() == 1){
            data.setImagePath(mShareData.getImgUrl());
        }

        if (mCommonListener != null) {
            ShareController.doShare(mContext, data, iAuthInfo, mCommonListener);
        }
    }

    //分享结果回调
    private JsResponseCallback mCallback;
    /**
     * Builds a JSBaseModel with only the code set and sends its JSON to the callback last stored
     * by the handler; with no stored callback nothing is sent.
     */
    private void notifyCallback(int code){
        SecurityJsBridgeBundle.JSBaseModel model = new SecurityJsBridgeBundle.JSBaseModel();
        model.setCode(code);
        String json = JsonUtil.toJson(model, SecurityJsBridgeBundle.JSBaseModel.class);
        if (mCallback != null)
            mCallback.callback(json);
    }

    /**
     * An instance whose shareType and type were never set holds 0 for both, which means a link
     * shared to a friend.
     */
    public static final class JSShareNoDialogData {

        //0-链接 1-图片
        private int shareType;

        //0-好友 2-弹窗选择 其他-朋友圈
        private int type;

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

    /********************************************IMiddleWareLife**************************************************/

    @Override
    public void onCreate() {

    }

    /**
     * The loading dialog from shareWechat is dismissed only by these hooks, never by the share
     * listener.
     */
    @Override
    public void onResume() {
        hideLoadingDialog();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        hideLoadingDialog();
    }

    @Override
    public void onDestory() {
        hideLoadingDialog();
    }


    /******************************************loadingdialog**************************************/
    private void hideLoadingDialog() {
        // Dropping the reference makes the next showLoadingDialog create a new dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.removeView();
            mLoadingDialog = null;
        }

    }

    /**
     * Needs the context stored by the handler; creates the dialog on first use after each hide.
     */
    private void showLoadingDialog() {
        if (mContext == null) return;
        if (mLoadingDialog == null)
            mLoadingDialog = CustomLoadingDialog.create(mContext);
        mLoadingDialog.showWithDismissOnClick(false);
    }
}
