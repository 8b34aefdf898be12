/*
 * Drives the account registration screen in two modes, phone or email. It looks up the input
 * fields once at construction, checks their contents, fetches an SMS verification code through a
 * two-step server call, and assembles the ReqReg body from device, location and field data. The
 * authCodeRequesting flag blocks a new code request while one is running; it is set when a request
 * starts and cleared by a failed response or when the code button's timer ends. Separately, it
 * registers for location updates of type 1, and on the first one it maps the detected country to
 * the country code sent in the request, then stops listening.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.mvp.view.UserAccountActivityView;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.HardwareUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.common.logger.LogUtil;

public class UserAccountActivityPresenter extends BaseAuthPresenter<UserAccountActivityView, LoginActivityModel> implements CustomObserver {
    private static final String logTag = UserAccountActivityPresenter.class.getSimpleName();

    TintClearEditText phoneAccountInput;// 手机号--账号输入框
    TintClearEditText phoneCodeInput;// 手机号--验证码输入框
    TintClearEditText phonePasswordInput;// 手机号--密码输入框
    TintClearEditText emailAccountInput;// 邮箱号--账号输入框
    TintClearEditText emailPasswordInput;// 邮箱号--密码输入框

    //是否是手机号，默认是手机号
    boolean phoneMode = true;

    /**
     * Filled only by update() from the located country. It stays null, and is sent as null, if no
     * location update arrives or the country is not found.
     */
    String countryCode;

    View phoneLayout = null;//手机号注册
    View emailLayout = null;//邮箱注册
    TimerButton authCodeButton = null;//获取验证码按钮
    CheckBox phonePasswordEye = null;//checkbox "是否显示密码"
    CheckBox emailPasswordEye = null;//checkbox "是否显示密码"

    /**
     * Built by buildRegRequest; each call replaces it with a new request.
     */
    public ReqReg regRequest = null;

    //当前是否正在获取验证码
    private boolean authCodeRequesting = false;

    /**
     * Views are looked up before the observer is registered, and getView() is queried at once, so
     * the activity's layout must already be set.
     */
    public UserAccountActivityPresenter(UserAccountActivityView view){
        super(view);
        initViews();
        registerObserver();
    }

    public void initViews(){

        phoneLayout = getView().getView(R.id.rl_regist_phone);
        phoneAccountInput = (TintClearEditText)getView().getView(R.id.et_regist_phone_account);
        authCodeButton = (TimerButton) getView().getView(R.id.btn_get_verification_code);
        phoneCodeInput = (TintClearEditText)getView().getView(R.id.et_regist_phone_verification_code);
        phonePasswordInput = (TintClearEditText)getView().getView(R.id.et_regist_phone_password);
        phonePasswordEye =(CheckBox) getView().getView(R.id.cb_regist_phone_pswd_eye);

        emailLayout = getView().getView(R.id.rl_regist_email);
        emailAccountInput = (TintClearEditText)getView().getView(R.id.et_regist_email_account);
        emailPasswordInput = (TintClearEditText)getView().getView(R.id.et_regist_email_password);
        emailPasswordEye =(CheckBox) getView().getView(R.id.cb_regist_email_pswd_eye);



        // After a code was sent successfully, the timer's end is the only point that releases
        // authCodeRequesting, so no new code can be requested until the countdown completes.
        authCodeButton.setOnTimerListener(new TimerButton.OnTimerListener(){
            @Override
            public void onTimerFinish() {
                LogUtil.tag(logTag).i("==> onTimerFinish");
                authCodeRequesting = false;
            }

            @Override
            public void onTimerStart() {
                LogUtil.tag(logTag).i("==> onTimerStart");
            }

            @Override
            public void onTimer(long currentCount) {
                LogUtil.tag(logTag).i("==> onTimer:"+currentCount);
            }
        });

    }

    /**
     * Phone mode needs an 11-character account, a code of at least 4 characters and a password of
     * at least 6. Email mode needs a non-empty account containing '@' and a password of at least
     * 6. For example, "a@b" with "123456" passes, while a 3-character code fails in phone mode.
     */
    public boolean isInputValid(){
        boolean valid = false;

        if(phoneMode){
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());
            if(!isPhoneValid(account) || code.length() < 4 || password.length() < 6){

            }else{
                valid = true;
            }
        }else{
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());
            if(account.length() <= 0 || !account.contains("@") || password.length() < 6){
            }else{
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        unregisterObserver();
    }

    /**
     * altStatusCheck selects which account-check status lets the flow go on to sendAuthCode:
     * "0098" when true, "0000" when false. Any other status shows the server message and frees the
     * flag. An invalid phone returns before the flag is touched.
     */
    public void requestAuthCode(final String phone, final boolean altStatusCheck){
        //如果之前的验证码请求还没有结束
        if(authCodeRequesting){
            LogUtil.tag(logTag).i("==> is getting auth_code now");
            return ;//直接返回
        }

        //判断手机号码是否合法
        if(!isPhoneValid(phone)){
            return ;//如果手机号码不合法，直接返回
        }

        // Set before the network call, so a second tap during the account check is rejected by the
        // guard above.
        authCodeRequesting = true;


        ApiInterfaceMethods.checkAccountExists(phone, new HttpListener() {
            @Override
            public void finish(Object data) {
                handleResponse((RespBase) data);
            }

            public void handleResponse(RespBase resp){
                if(altStatusCheck){
                    if("0098".equalsIgnoreCase(resp.getStatus())){
                        sendAuthCode(phone);
                    }else{
                        getActivity2().showToast(resp.getMessage());
                        authCodeRequesting = false;
                    }
                }else {
                    if("0000".equalsIgnoreCase(resp.getStatus())){
                        sendAuthCode(phone);
                    }else{
                        getActivity2().showToast(resp.getMessage());
                        authCodeRequesting = false;
                    }
                }
            }
        }, getActivity2().hashCode());
    }

    /**
     * On "0000" the button is marked clicked and disabled, and authCodeRequesting stays true until
     * the timer finishes. Any other status shows the message and clears the flag at once, so the
     * user can retry.
     */
    public void sendAuthCode(final String phone) {
        ApiInterfaceMethods.resendValidCode(phone, new HttpListener() {
            @Override
            public void finish(Object data) {
                handleResponse((RespBase) data);
            }

            public void handleResponse(RespBase resp){
                if("0000".equalsIgnoreCase(resp.getStatus())){
                    authCodeButton.setClick(true);
                    authCodeButton.setEnabled(false);
                }else{
                    getActivity2().showToast(resp.getMessage());
                    authCodeRequesting = false;
                }
            }
        }, getActivity2().hashCode());

    }

    /**
     * Must be called after the inputs are filled, and after a location update if countryCode is
     * wanted. City and coordinates come from the last location held by BaiduLocHelper.
     */
    public void buildRegRequest(){
        regRequest = new ReqReg();

        regRequest.setImei(SDKManager.getInstance().getDeviceId());

        regRequest.setClient("android");
        regRequest.setModel(android.os.Build.MODEL);
        regRequest.setOs(android.os.Build.VERSION.RELEASE);
        regRequest.setUuid(HardwareUtil.getDeviceId());

        regRequest.setCountry_code(countryCode);

        BDLocation localLocation = BaiduLocHelper.getInstance().getLastLocation();

        regRequest.setLocation(BaiduLocHelper.getInstance().getCity());

        regRequest.setLat(localLocation.getLatitude());
        regRequest.setLng(localLocation.getLongitude());

        // Version, channel and push client id share one try: an exception in any of them skips the
        // ones after it, prints the trace and leaves those fields unset, while the rest of the
        // request is still built.
        try {
            regRequest.setVersion(HardwareUtil.getAppVersionName());
            regRequest.setChannel(SDKManager.getInstance().getMarketCode());
            regRequest.setGetuiClientId(PushManager.getInstance().getClientid(getActivity2()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both modes use the account as the nickname; only phone mode carries the verification
        // code.
        if(phoneMode){
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());

            regRequest.setAccount(account);
            regRequest.setCode(code);
            regRequest.setPasswd(password);
            regRequest.setNick(account);
        }else{
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());

            regRequest.setAccount(account);
            regRequest.setPasswd(password);
            regRequest.setNick(account);
        }
    }

    /**
     * Only the length is tested: any 11-character string passes, while 10 or 12 characters fail.
     */
    public boolean isPhoneValid(String phone){
        return (phone.length() == 11);
    }

    /**
     * shouldObserveLocation lets a subclass skip location observation. It is called from the
     * constructor, so an override runs before the subclass's own fields are initialised.
     */
    private void registerObserver() {
        if (shouldObserveLocation()) {
            ObservableHelper.registerObserver(this, 1);
        }
    }

    protected boolean shouldObserveLocation() {
        return true;
    }

    @Override
    public void update(Object data, int type) {
        if (type == 1) {
            String country = BaiduLocHelper.getInstance().getCountry();
            if (StringUtil.isNotEmpty(country)) {
                CountryExchangeDb model = CountryExchangeService.getInstance().findByName(country);
                if (model != null) {
                    this.countryCode = model.getCountry_code();
                }
            }
            unregisterObserver();
        }
    }

    @Override
    protected Base getActivity2() {
        // Requires the view to be a Base activity, which supplies the toasts, the push client
        // context and the request tag's hash code.
        return (Base)getView();
    }

    public void unregisterObserver() {
        ObservableHelper.unregisterObserver(this, 1);
    }
}
