/*
 * Holds the signed-in user as one shared object, keeps it as Gson JSON under the "user_login_info"
 * preference key, and keeps side keys for WeChat and QQ login ids and lock-screen flags.
 * setUserData is the hub: a non-null HpUser is stored and announced as a login, while null tears
 * down caches, cookies, notifications and stored keys and is announced as a logout. Readers such
 * as getUid, ifLogin and getUserInfo first call getUserData, which migrates the legacy "userinfo"
 * key and reloads the JSON whenever the in-memory user is missing. login and logout call
 * ApiInterfaceMethods and feed a successful response back into setUserData.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.UmengUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import android.app.Activity;
import android.os.Build;

import com.android.wacai.webview.helper.WacCookieManager;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.basiclib.api.dataface.UserInfoUtilDataListener;
import com.selravo.wjz.basiclib.api.datamanger.UserInfoUtilDataManager;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.home.util.EventNotifyManager;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements UserInfoUtilDataListener so other modules can reach login state, uid, the lock-screen
 * flag and the gesture check through UserInfoUtilDataManager.
 */
public class UserInfoUtil implements UserInfoUtilDataListener {

    public static final String TAG = UserInfoUtil.class.getSimpleName();

    /**
     * Callback run by logout, logoutWithoutClear and exitWithActivity after the activity stack has
     * been finished; in the two logout methods it runs only when the server answers "0000".
     */
    public interface OnExitListener {
        public void exit();
    }

    /**
     * The in-memory current user; null means logged out or not yet loaded, and getUserData refills
     * it from preferences. Updaters such as updateNick change it in place and then rewrite the
     * whole JSON through saveUserData.
     */
    private HpUser hpUser;

    private static UserInfoUtil instance;

    /**
     * 拥有SPUtils存储中数据，无则创建
     */
    private static SPUtils spUtils;

    /**
     * Lazily creates the shared instance, checking a second time inside the class lock so that two
     * threads racing on first use create one object.
     */
    public static UserInfoUtil getInstance(){
        if (instance==null) {
            synchronized (UserInfoUtil.class) {
                if(instance==null){
                    instance =new UserInfoUtil();
                }
            }
        }
        return instance;
    }

    public UserInfoUtil(){
        UserInfoUtilDataManager.getInstance().setListener(this);
    }

    /**
     * 设置用户信息，null为注销
     * @param value
     */
    public void setUserData(HpUser value,boolean isRobot){
        // isRobot is true for the automatic re-login in login(); then the current sheet selection
        // and currency tactics are kept instead of being cleared and restored. After either
        // branch, a passport password fills an empty user password, the country code is defaulted,
        // and each OAuth entry with both openid and oauth set is saved as WeChat or QQ login data.
        LogUtil.tag(TAG).i("==> set setUserData, null=[" + (value == null) +"]");
        // Logout path: third-party ids, notifications, presenter caches, API state, memory data
        // and cookies are cleared first, then hpUser is set to null, the stored user, server time
        // and cookies are removed, and an EventCenter event tagged with this instance's hashCode
        // plus an SDK logout event are posted.
        if(value==null){
            clearWeixinLogin();
            clearQqLogin();
            onLogoutHook();
            CustomNotificationManager.cancelAllNotifications(MyApplication.getInstance().getAppContext());
            PresenterController.getInstance().clearCache();
            PresenterController.getInstance().clearCurrentSheet();
            ApiInterfaceMethods.clear();
            CurrencyTacticsUtil.getInstance().clearAll();
            MemoryData.clear();
            MyApplication.getComponent().getCookieManager().clearCookies();
            hpUser=value;
            getSpUtils().remove("user_login_info");
            getSpUtils().remove("api_time");//清楚服务器时间，以本地为准
            getSpUtils().remove("cookies");
            EventBus.getDefault().post(new EventCenter(36,Integer.valueOf(hashCode())));
            new LanrovanSdkManager.UserLogoutEvent.Builder().buildEvent().post();
        }else{
            hpUser=value;
            if(!isRobot){
                PresenterController.getInstance().clearCurrentSheet();//清除已选账本已选账户
                PresenterController.getInstance().restoreSheet();
                CurrencyTacticsUtil.getInstance().clearAll();
            }
            // Setting "visitor" to false here is what makes WjzUtil.isVisitor report a signed-in
            // user, since that key defaults to true when absent.
            getSpUtils().put("user_login_info",new Gson().toJson(hpUser));
            getSpUtils().put("visitor",false);
        }
        // Runs after both branches but only when a user is present, so it is skipped on logout.
        // Example: user password "" and passport passwd "abc" leave the user password as "abc".
        if(hpUser!=null&&hpUser.getUser()!=null){
            if(StringUtil.isEmpty(hpUser.getUser().getPassword())&&hpUser.getUserPassport()!=null&& StringUtil.isNotEmpty(hpUser.getUserPassport().getPasswd())){
                hpUser.getUser().setPassword(hpUser.getUserPassport().getPasswd());
            }
            checkCountryCode();
        }

        // Matching uses contains and checks "weixin" before "qq": entries with oauth "weixin_app"
        // and "qq" store the first under openid, unionid and nickName and the second under
        // qq_openid and qq_nickName. Entries with an empty openid or oauth are skipped.
        if(hpUser!=null&&hpUser.getUserOauth()!=null&&hpUser.getUserOauth().size()>0){
            for(int i=0;i<hpUser.getUserOauth().size();i++){
                UserOauth userOauth=hpUser.getUserOauth().get(i);
                if(StringUtil.isNotEmpty(userOauth.getOpenid())&& StringUtil.isNotEmpty(userOauth.getOauth())){
                    // A null nick name is stored as "", so getNickName and getQqNickName hand back
                    // a string.
                    if(userOauth.getNickName()==null){
                        userOauth.setNickName("");
                    }
                    if(userOauth.getOauth().contains("weixin")){
                        saveWeixinLogin(userOauth.getOpenid(),userOauth.getUnionid(),userOauth.getNickName());
                    }else if(userOauth.getOauth().contains("qq")){
                        saveQqLogin(userOauth.getOpenid(),userOauth.getNickName());
                    }
                }
            }
        }

        // The change takes effect at once: the screens' presenters and the SDKs hear of the login or logout.
        if(hpUser!=null){
            PresenterController.getInstance().notifyLogin();
            SDKManager.getInstance().notifyUserLogon();
        }else{
            PresenterController.getInstance().notifyLogout();
            SDKManager.getInstance().notifyUserLogout();
        }
    }

    /**
     * Callers must have checked that hpUser and its user are non-null. An empty country code
     * becomes "CN", and the member sync then runs, so every path that sets or reloads a user also
     * syncs members.
     */
    private void checkCountryCode() {
        if (StringUtil.isEmpty(hpUser.getUser().getCountry_code())) {
            hpUser.getUser().setCountry_code("CN");
        }
        syncUserMembers();
    }

    /**
     * 同步UserMember ：如果当前登陆账户没有
     */
    private void syncUserMembers() {
        // Acts only when the user has no members for sheet 0. Members stored under uid 0, the
        // value getUid returns with no user loaded, are moved to the user's uid with sync status 9
        // and status 1. Then every member now under that uid gets updated set to 0.
        List<UserMemberDb> userMemberDbs = UserMemberService.getInstance().findByUidAndSheet(hpUser.getUser().getUid(), 0L);
        if (userMemberDbs == null || userMemberDbs.isEmpty()) {
            userMemberDbs = UserMemberService.getInstance().findByUid(0L);

            if (userMemberDbs != null && !userMemberDbs.isEmpty()) {
                for (UserMemberDb userMemberDb : userMemberDbs) {
                    userMemberDb .setUid(hpUser .getUser().getUid());
                    userMemberDb.setSyncstatus(9);
                    userMemberDb.setStatus(1);
                    UserMemberService.getInstance().updateMembers(userMemberDbs);
                }
            }

            List<UserMemberDb> dbs = UserMemberService.getInstance().findByUid(hpUser .getUser().getUid());
            if (dbs != null && !dbs.isEmpty()) {
                for (UserMemberDb userMemberDb : dbs) {
                    userMemberDb .setUpdated(0L);
                    UserMemberService.getInstance().updateMembers(dbs);
                }
            }
        }
    }

    /**
     * 保存登录信息
     */
    public void saveUserData() {
        // Callers change hpUser in place first; this rewrites the whole object under
        // "user_login_info", not only the changed field.
        getSpUtils().put("user_login_info",new Gson().toJson(hpUser));
    }

    /**
     * return 登录信息
     */
    public HpUser getUserData() {
        // The legacy "userinfo" key is migrated first. Preferences are then read only when hpUser
        // or its user is null, so a user already in memory is returned as it is, without
        // re-reading.
        if(getSpUtils().contains("userinfo")){
            restoreUserInfo(getSpUtils());
        }
        if ((hpUser == null  || hpUser.getUser() == null)) {
            synchronized (UserInfoUtil.class){
                String userJson = getSpUtils().get("user_login_info","");
                if(!StringUtil.isEmpty(userJson)){
                    // A successful parse also defaults the country code and syncs members, the
                    // same as setUserData does.
                    hpUser=new Gson().fromJson(userJson, HpUser.class);
                    if (hpUser != null && hpUser.getUser() != null) {
                        checkCountryCode();
                    }
                }
            }
        }
        return hpUser;
    }

    /**
     * 设置qq登录信息
     * @param openid
     * @param nickName
     */
    public void saveQqLogin(String openid,String nickName){
        // QQ data uses the "qq_" prefixed keys, separate from the WeChat keys, so both logins can
        // be stored at once.
        getSpUtils().put("qq_openid",openid);
        getSpUtils().put("qq_nickName",nickName);
    }

    public void saveWeixinLogin(String openid,String unionid,String nickName){
        // WeChat data uses the plain keys openid, unionid and nickName; login() sends openid and
        // unionid back when the lt cookie holds 2.
        getSpUtils().put("openid",openid);
        getSpUtils().put("unionid",unionid);
        getSpUtils().put("nickName",nickName);
    }

    ///微信登录信息
    public String getNickName(){
        return getSpUtils().get("nickName","");
    }

    public String getUnionid(){
        return getSpUtils().get("unionid","");
    }

    public String getOpenid(){
        return getSpUtils().get("openid","");
    }

    public String getQqOpenid(){
        return getSpUtils().get("qq_openid","");
    }

    public String getQqNickName(){
        return getSpUtils().get("qq_nickName","");
    }
    /**
     * 获取SPUtils，无则创建
     */
    private SPUtils getSpUtils() {
        // The SPUtils is static and so shared by every instance; it is built once from the
        // application context on first use.
        if(spUtils==null){
            spUtils=new SPUtils(MyApplication.getInstance().getAppContext());
        }
        return spUtils;
    }

    @Override
    public boolean ifLogin() {
        // Counts as logged in when, after reloading, either a user record or a passport is
        // present.
        getUserData();
        return hpUser != null && hpUser != null && (hpUser.getUser() != null || hpUser.getUserPassport() != null);
    }

    public UserInfo getUserInfo() {
        getUserData();
        return hpUser!=null?hpUser.getUser():null;
    }

    @Override
    public long getUid() {
        getUserData();
        // Returns 0 when no user or uid is loaded; WjzUtil.isLoggedIn adds a uid > 0 check on top
        // of ifLogin.
        return getUserInfo()!=null&&getUserInfo().getUid()!=null?getUserInfo().getUid():0;
    }

    public UserPassport getUserPassport() {
        getUserData();
        return hpUser!=null?hpUser.getUserPassport():null;
    }

    public void updateNick(String nick){
        // Unlike the other updaters it does not call getUserData first, so it only has an effect
        // when hpUser is already in memory.
        if(hpUser!=null){
            hpUser.getUser().setNick(nick);
            saveUserData();
        }
    }

    public void setUserPassport(UserPassport userPassport){
        // Reloads first so a passport can be attached to a user that exists only in preferences;
        // with no stored user nothing is saved.
        getUserData();
        if(hpUser!=null){
            hpUser.setUserPassport(userPassport);
            saveUserData();
        }
    }

    public void saveLastLoginType(int lastLoginType){
        // Stored only here and read by getLastLoginType, which returns -1 when nothing has been
        // saved; login() chooses its branch from the lt cookie, not from this key.
        getSpUtils().put("sp_last_login_type",lastLoginType);
    }

    public void updateAccount(String account){
        UserInfo userInfo=getUserInfo();
        if(userInfo!=null){
            userInfo.setAccount(account);
            saveUserData();
        }
    }

    public void updatePassword(String password){
        UserInfo userInfo=getUserInfo();
        if(userInfo!=null){
            userInfo.setPassword(password);
            saveUserData();
        }
    }

    public boolean isForgetLockGesture(){
        return this.getSpUtils().get("is_forget_lock_gesture",false);
    }

    public void setForgetLockGesture(boolean forgetLockGesture){
        this.getSpUtils().put("is_forget_lock_gesture",forgetLockGesture);
    }

    public void setLockShowGestureEnable(boolean enable){
        getSpUtils().put("lock_show_gesture_enable",enable);
    }

    public boolean isLockShowGestureEnable(){
        // Defaults to true, so showing the gesture is on until turned off.
        return getSpUtils().get("lock_show_gesture_enable",true);
    }

    public boolean isLockScreen(){
        return getSpUtils().get("is_lock_screen",false);
    }

    @Override
    public void setIsLockScreen(boolean isLockScreen){
        getSpUtils().put("is_lock_screen",isLockScreen);
    }

    public int getLastLoginType(){
        return getSpUtils().get("sp_last_login_type",-1);
    }

    public ReqLogin buildLoginRequest(){
        // Device fields are set before the try, so if reading the push client id throws, version
        // and channel stay unset while the rest of the request is still returned.
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setImei(SDKManager.getInstance().getDeviceId());
        loginRequest.setClient("android");
        loginRequest.setModel(Build.MODEL);
        loginRequest.setOs(Build.VERSION.RELEASE);
        loginRequest.setUuid(HardwareUtil.getUuid());
        try {
            loginRequest.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance().getAppContext()));
            loginRequest.setVersion(HardwareUtil.getAppVersion());
            loginRequest.setChannel(SDKManager.getInstance().getMarketChannel());
        }catch (Exception e){
            e.printStackTrace();
        }
        return loginRequest;
    }

    @Override
    public void login(){
        // Builds the base request with WjzUtil's builder, adds credentials chosen by the lt cookie
        // (2 WeChat, 3 QQ, otherwise the stored passport), and marks it auto. On status "0000" the
        // user goes through setUserData with isRobot true, so the sheet selection is kept; any
        // other status is ignored.
        ReqLogin reqLogin = WjzUtil.buildLoginRequest();
        switch (getLoginType()){
            case 2:
                //微信登录
                reqLogin.setOpenid(getOpenid());
                reqLogin.setUnionid(getUnionid());
                reqLogin.setOauth("weixin");
                break;
            case 3:
                //qq登录
                String qqOpenid=getQqOpenid();
                reqLogin.setOpenid(qqOpenid);
                // QQ logins send the QQ openid as the unionid as well.
                reqLogin.setUnionid(qqOpenid);
                reqLogin.setOauth("qq");
                break;
            default:
                //默认登录
                String userJsonStr=getSpUtils().get("user_login_info","");
                if(StringUtil.isNotEmpty(userJsonStr)){
                    // Parses into a local variable, so the hpUser field is not touched by this
                    // branch.
                    HpUser hpUser=new Gson().fromJson(userJsonStr, HpUser.class);
                    if(hpUser!=null){
                        UserPassport userPassport=hpUser.getUserPassport();
                        if(userPassport!=null){
                            reqLogin.setPasswd(userPassport.getPasswd());
                            reqLogin.setAccount(StringUtil.isNotEmpty(userPassport.getPhone())?userPassport.getPhone():userPassport.getEmail());
                        }
                    }
                }
                break;
        }
        if(reqLogin!=null){
            reqLogin.setAuto(1);
            ApiInterfaceMethods.login(reqLogin, new HttpListener<RespTBase<HpUser>>() {
                @Override
                public void finish(RespTBase<HpUser> respTBase) {
                    String status = respTBase.getStatus();
                    if ("0000".equalsIgnoreCase(status)) {
                        setUserData(respTBase.getData(), true);
                        UmengUtil.onEvent(MyApplication.getInstance().getAppContext(), "reg_success");
                    }
                }
            },hashCode());
        }
    }

    @Override
    public int getUserExitWithoutTokenValue() {
        return 2;
    }

    public int getLoginType(){
        // Reads the login type from the first cookie named "lt" in OkHttpUtil's cookie list; -1
        // means no such cookie, and a value that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        List<Cookie> cookies= OkHttpUtil.getCookies2();
        if(cookies!=null){
            for(Cookie cookie:cookies){
                if("lt".equals(cookie.name())){
                    return Integer.parseInt(cookie.value());
                }
            }
        }
        return -1;
    }

    public void updateWacUserToken(String  wacUserToken){
        if(hpUser!=null&&hpUser.getUser()!=null){
            // A null token is ignored, so the stored token cannot be cleared through this method.
            if(wacUserToken==null) return;
            hpUser.getUser().setWacUserToken(wacUserToken);
            saveUserData();
        }
    }

    public String getWacUserToken2(){
        // Reads only the in-memory user and gives "" when none is loaded; it does not call
        // getUserData.
        return (hpUser!=null&&hpUser.getUser()!=null)?hpUser.getUser().getWacUserToken():"";
    }

    /**恢复用户数据，即把老版本中的userinfo迁移到新版本中。*/
    public void restoreUserInfo(SPUtils spUtils){
        // Creates an empty HpUser if needed, sets only its user from the legacy JSON, stores the
        // combined object, and removes the legacy key whether or not it held text, so getUserData
        // does not migrate again.
        if(hpUser==null){
            hpUser=new HpUser();
        }
        String userInfoStr = spUtils.get("userinfo","");
        if(!StringUtil.isEmpty(userInfoStr)){
            hpUser.setUser(new Gson().fromJson(userInfoStr,UserInfo.class));
            spUtils.put("user_login_info",new Gson().toJson(hpUser));
        }
        spUtils.remove("userinfo");
    }

    private void clearAccountSettings(){
        // Clears the per-account app settings under both the email and the phone, so a passport
        // with both loses both.
        if(hpUser==null||hpUser.getUserPassport()==null){
            return;
        }

        String email = hpUser.getUserPassport().getEmail();
        if(StringUtil.isNotEmpty(email)){
            AppSettingUtil.clear(email);
        }

        String phone = hpUser.getUserPassport().getPhone();
        if(StringUtil.isNotEmpty(phone)){
            AppSettingUtil.clear(phone);
        }
    }

    /**
     * 退出接口
     * @param onExitListener
     */
    public void logout(final OnExitListener onExitListener) {
        // On status "0000" the order matters: account settings are cleared while hpUser still
        // holds the passport, then setUserData(null) wipes the user, activities are finished,
        // notification suppression is turned off, web cookies are cleared and the listener runs
        // last. Any other status shows the server message as a toast and leaves the user logged
        // in.
        ApiInterfaceMethods.logout(new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase resp2) {
                String status = resp2.getStatus();
                if ("0000".equalsIgnoreCase(status)) {
                    clearAccountSettings();
                    setUserData(null,false);
                    ViewManager.getInstance().finishAll();
                    EventNotifyManager.getInstance().setSuppressNotify(false);
                    WacCookieManager.getInstance().clearCookies();
                    onExitListener.exit();
                } else {
                    ToastWjz.getInstance().show(resp2.getMessage());
                }
            }
        }, this.hashCode());
    }

    /**
     * 保留数据，退出用户。
     */
    public void logoutWithoutClear(final OnExitListener onExitListener){
        // Same server logout, but on success it only finishes activities and calls the listener;
        // hpUser, preferences and caches are kept, so getUserData still returns the user
        // afterwards.
        ApiInterfaceMethods.logout(new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase response) {
                String status = response.getStatus();
                if("0000".equalsIgnoreCase(status)){
                    ViewManager.getInstance().finishAll();
                    onExitListener.exit();
                }else {
                    ToastWjz.getInstance().show(response.getMessage());
                }
            }
        },this.hashCode());
    }

    public void exitWithActivity(OnExitListener exitListener,Activity activity){
        // No server call is made; the given activity stays open while the others are finished.
        ViewManager.getInstance().finishAllExcept(activity);
        exitListener.exit();
    }

    public void clearWeixinLogin(){
        getSpUtils().remove("unionid");
        getSpUtils().remove("openid");
        getSpUtils().remove("nickName");
    }

    public void clearQqLogin(){
        getSpUtils().remove("qq_openid");
        getSpUtils().remove("qq_nickName");
    }

    private void onLogoutHook(){
    }

    public String getLockKey(){
        // The key is "set_lock" followed by the uid, so uid 42 gives "set_lock42"; it is null when
        // no user is loaded.
        getUserData();
        return hpUser!=null? "set_lock" +getUid():null;
    }

    public boolean isGestureLockSet(){
        String lockKey=getLockKey();
        // True only when the key exists and its stored string is non-empty; getJudgeNeedGustrue
        // passes this result to the data manager.
        return StringUtil.isNotEmpty(lockKey)&&getSpUtils().contains(lockKey)&&StringUtil.isNotEmpty(getSpUtils().get(lockKey,""));
    }

    @Override
    public boolean getJudgeNeedGustrue() {
        return isGestureLockSet();
    }

    // The names the app's screens call.
    public void saveUser(HpUser value, boolean isRobot) {
        setUserData(value, isRobot);
    }

    public void setUserInfo(HpUser value, boolean isRobot) {
        setUserData(value, isRobot);
    }

    public void saveWeixinInfo(String openid, String unionid, String nickName) {
        saveWeixinLogin(openid, unionid, nickName);
    }

    public void setLoginType(int loginType) {
        saveLastLoginType(loginType);
    }

    public void setWacToken(String wacUserToken) {
        updateWacUserToken(wacUserToken);
    }

    public String getBoundWechatId() {
        // The bound WeChat id given here is the unionid, not the openid.
        return getUnionid();
    }

    public boolean isTouristMode() {
        // Tourist mode reads the same "visitor" flag that setUserData sets to false on login.
        return WjzUtil.isVisitor();
    }
}
