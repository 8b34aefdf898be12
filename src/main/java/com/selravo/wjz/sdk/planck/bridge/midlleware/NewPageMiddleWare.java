/*
 * Serves the "newPage" call from web pages: it reads a url from the call data and either opens it
 * or asks a guest to register first. A url that passes UrlPatternUtil.isValidUrl is checked for a
 * needLogin query flag. If the flag is true and the user is not logged in, a registration dialog
 * is shown; otherwise the url goes in an intent extra to WjzUtil.handleNavIntent. The handler
 * stores the calling web view's context in shared state, and dialog building and the register
 * button both use it. No reply is ever sent back through the JS callback.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.databinding.LayoutViewWithoutThirdLoginNoDataBinding;
import com.selravo.wjz.op.tool.UrlPatternUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

import org.json.JSONException;

public class NewPageMiddleWare extends BridgeMiddleWare {

    private static final String TAG = "NewPageMiddleWare";
    /**
     * Created lazily by getInstance on first request.
     */
    private static NewPageMiddleWare instance;

    /**
     * Reused by showConfirmDialog while calls come from the same context.
     */
    private Dialog mDialog;
    /**
     * Overwritten by every bridge call, so it always holds the context of the web view that called
     * last.
     */
    private Context mContext;

    private NewPageMiddleWare() {
    }

    public static NewPageMiddleWare getInstance() {
        if (instance == null) {
            synchronized (NewPageMiddleWare.class) {
                if (null == instance) {
                    instance = new NewPageMiddleWare();
                }
            }
        }
        return instance;
    }

    /**
     * Runs for each call and never invokes jsResponseCallback. Every early exit is silent to the
     * page.
     */
    private JsCallHandler mJsCallHandler = (webViewContext, data, jsResponseCallback) -> {
        // Stored first so that a dialog built during this call belongs to the calling screen.
        mContext = webViewContext.getWebView().getContext();

        if( data != null ){
            try {
                // With org.json, get throws JSONException for a missing "url" key; the catch below
                // then ends the call after printing the stack trace.
                if (data.get("url") != null && webViewContext.getWebView().getContext() != null) {
                    String url = data.get("url").toString();
                    if(!TextUtils.isEmpty(url)) {
                        // Urls that fail the pattern check are dropped without any feedback.
                        if(UrlPatternUtil.isValidUrl(url)) {
                            if(needLogin(url)){
                                showConfirmDialog();
                            }else{
                                Intent i = new Intent();
                                // The url travels to the navigation handler under the extra key
                                // "wjznt_nav_url".
                                i.putExtra("wjznt_nav_url", url);
                                WjzUtil.handleNavIntent(webViewContext.getWebView().getContext(), i);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true only when the needLogin query value parses as true and the user is not logged
     * in. For example, "needLogin=TRUE" with a logged-out user gives true, "needLogin=yes" gives
     * false, and a missing value gives false.
     */
    private boolean needLogin(String url){
        boolean needLogin = false;
        String needLoginStr = UrlPatternUtil.getQueryParameter(url, "needLogin");
        if(!TextUtils.isEmpty(needLoginStr)) {
            try {
                needLogin = Boolean.parseBoolean(needLoginStr) && !UserInfoUtil.getInstance().ifLogin();
            }catch(Exception e){
                LogUtil.tag(TAG).w("NeedLogin parse error", e);
            }
        }
        return needLogin;
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return "newPage";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

    private Dialog createConfirmDialog(){
        // Because mContext itself is passed in, a non-null mContext is kept as is, and only a null
        // one is replaced by the application context.
        checkContext(mContext);
        Dialog dialog = null;
        if(mContext != null) {
            final BaseBindingDialog confirmDialog = new BaseBindingDialog.Builder()
                    .setCancelable(true)
                    .setContext(mContext)
                    .setDimAmount(0.4f)
                    .setCanceledOnTouchOutside(true)
                    .setGravity(Gravity.TOP)
                    .setLayoutId(R.layout.layout_view_without_third_login_no_data)
                    .setViewModel((BaseViewModel)null)
                    .build();
            dialog = confirmDialog;

            // The cast relies on the layout id set above, whose generated binding class is this
            // one.
            LayoutViewWithoutThirdLoginNoDataBinding binding = (LayoutViewWithoutThirdLoginNoDataBinding) confirmDialog.getBinding();
            // The register button cancels the dialog, opens RegistActivity with three boolean
            // extras through IntentUtil, and logs the "Guest_Register" event.
            binding.bindButton.setOnClickListener(v->{
                if(confirmDialog != null){
                    confirmDialog.cancel();
                }
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("have_a_look_visible", false);
                bundle.put("start_from_guest", true);
                bundle.put("already_regist", true);
                IntentUtil.startActivity(mContext, RegistActivity.class, bundle);
                PointSdkWrapper.logEvent("Guest_Register");
            });
            binding.closeIcon.setOnClickListener(v->{
                if(confirmDialog != null){
                    confirmDialog.cancel();
                }
            });
        }

        // Null only when no context could be found.
        return dialog;
    }

    /**
     * The dialog is built once and reused while calls come from the same context; a call from
     * another context builds it again, so it is never shown on a screen that has gone.
     */
    private void showConfirmDialog(){
        // The dialog's context is cast to ContextWrapper, and its base context is compared with
        // the current caller's context.
        if(mDialog == null || ((ContextWrapper) mDialog.getContext()).getBaseContext() != mContext) {
            mDialog = createConfirmDialog();
        }
        mDialog.show();
    }

    // 没有上下文时退回到应用上下文
    private void checkContext(Context context){
        mContext = mContext == null ? MyApplication.getInstance().getAppContext().getApplicationContext() : context;
    }
}
