/*
 * Reads its launch parameters from the view once, in the constructor, and hands the phone number
 * to the SDK manager at that point. startGetAuthInfo then sends the stored uid and code to the
 * server. It passes the returned openId and access token to the SDK manager's openFinance, or
 * shows the server message as a toast. On both paths it finally calls the view's onDestory. The
 * constructor's parameter read must therefore happen before any request.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.LanrovanAuthInfo;
import com.selravo.wjz.model.api.request.ReqGetLanrovanAuthInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.mvp.contract.LanrovanFinanceContract;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;

public class LanrovanFinancePresenterImpl implements LanrovanFinanceContract.ILanrovanFinancePresenter {

    public static final String TAG = LanrovanFinancePresenterImpl.class.getSimpleName();

    private LanrovanSdkManager sdkManager;
    public LanrovanFinanceContract.ILanrovanFinanceView financeView;

    /**
     * Set only in the constructor from the view's intent parameters. A missing or wrongly typed
     * uid becomes 0, and a missing or wrongly typed string becomes null.
     */
    private long uid;
    private String loadingMessage;
    private String authCode;
    private String phoneNum;

    /**
     * 初始化
     */
    public LanrovanFinancePresenterImpl(LanrovanFinanceContract.ILanrovanFinanceView financeView
            , LanrovanSdkManager lanrovanExportSdkManager){
        this.financeView = financeView;
        this.sdkManager = lanrovanExportSdkManager;
        // The view is queried during construction, so it must already be able to supply its
        // parameters when the presenter is built.
        HashMap<String,Object> hashMap = this.financeView.getIntentParams();

        loadingMessage = getIntentParam(hashMap,"message",String.class);
        // Unboxing is safe here because getIntentParam returns Long 0 rather than null when the
        // key is missing or holds another type.
        uid = getIntentParam(hashMap,"uid",Long.class);
        authCode = getIntentParam(hashMap,"code",String.class);
        phoneNum = getIntentParam(hashMap, "phone_num", String.class);
        // When StringUtil judges the number empty, the manager is given an empty string instead of
        // the raw value.
        if (StringUtil.isEmpty(phoneNum)) {
            sdkManager.setMobilePhone("");
        } else {
            sdkManager.setMobilePhone(phoneNum);
        }
    }

    /**
     * Returns the stored value only when the key exists and the value is an instance of clazz.
     * Otherwise it returns a per-type default. For example, {"uid": "12"} with Long.class yields
     * 0L, because a String is not a Long.
     */
    public <T> T getIntentParam(HashMap<String,Object> params, String paramName,Class<T> clazz){
        T result = null;
        if (params != null && params.size() != 0 && params.containsKey(paramName)){
            //HashMap不为空并且其中包含paramName
            Object object = params.get(paramName);
            // isInstance is false for null, so a key mapped to null also falls through to the
            // default.
            if (clazz.isInstance(object)){
                //如果object是针对clazz的实例
                result = (T) object;
                return result;
            }
        }

        // The defaults are null for String, zero for the numeric wrappers, a space for Character,
        // and null for any other class.
        if (clazz == String.class){
            result = null;
        }else if (clazz == Integer.class){
            result = (T) new Integer(0);
        }else if (clazz == Long.class){
            result = (T) new Long(0);
        }else if (clazz == Character.class){
            result = (T) new Character(' ');
        }else if(clazz == Short.class){
            result = (T) new Short("0");
        }else if (clazz == Double.class){
            result = (T) new Double(0);
        }else  if (clazz == Float.class){
            result = (T) new Float(0);
        }else if (clazz == Byte.class){
            result = (T) new Byte("0");

        }
        return result;
    }


    @Override
    public IBaseView getView() {
        return getFinanceView();
    }

    @Override
    public IBaseModel getModel() {
        return getFinanceModel();
    }

    public LanrovanFinanceContract.ILanrovanFinanceView getFinanceView(){
        return financeView;
    }

    /**
     * No model backs this presenter, so getModel also yields null.
     */
    public LanrovanFinanceContract.ILanrovanFinanceModel getFinanceModel(){
        return null;
    }

    @Override
    public void startGetAuthInfo() {
        // Without a view nothing happens: no dialog is shown and no request is sent.
        if (financeView != null){
            financeView.showLoadingDialog(loadingMessage,false);

            ReqGetLanrovanAuthInfo req = new ReqGetLanrovanAuthInfo();
            req.uid = uid;
            req.code = authCode;

            // The presenter's hashCode travels with the request alongside the listener.
            ApiInterfaceMethods.getLanrovanAuthInfo(req, new HttpListener<RespTBase<LanrovanAuthInfo>>() {
                @Override
                public void finish(RespTBase<LanrovanAuthInfo> result) {
                    handleAuthInfo(result);
                }

                public void handleAuthInfo(RespTBase<LanrovanAuthInfo> result) {
                    // The loading dialog shown before the request is hidden first, whatever the
                    // status.
                    financeView.hideLoadingDialog();
                    // Only status "0000" is treated as success. Any other status shows the server
                    // message instead.
                    if (StringUtil.contentEquals(result.getStatus(), "0000")) {
                        LanrovanAuthInfo data = result.getData();

                        // A success with no data still opens the finance SDK, passing null for
                        // both the openId and the token.
                        if (data == null) {
                            sdkManager.openFinance(null, null);
                        } else {
                            sdkManager.openFinance(data.getOpenId(), data.getAccessToken());
                        }
                    } else {
                        financeView.onToastShow(result.getMessage());
                    }
                    // Runs after both the success and failure branches, so the view is torn down
                    // once a response has been handled.
                    financeView.onDestory();
                }
            }, hashCode());
        }
    }
}
