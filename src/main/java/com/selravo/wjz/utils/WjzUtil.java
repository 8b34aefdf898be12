/*
 * Groups static helpers that screens and request code share: login and registration requests built
 * from device data, request headers, billing-period and sheet-template checks, URL checks, opening
 * the store page, and SDK start-up. Many checks read the current sheet through PresenterController
 * or the user through UserInfoUtil, so their answers follow the selected sheet and the logged-in
 * user. The feature switches at the end chain these checks: the wish list needs both the main
 * package and a basic template. The private constructor leaves the class usable only through its
 * static members.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.basicres.utils.ImageUtil;
import com.lanrovan.wjz.tool.SPUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.common.GetuiPushService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.other.GetuiIntentService;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * 零碎工具方法
 *
 */
public class WjzUtil {

    /**
     * Plain holder for device fields collected by buildLoginPhoneDto and copied into register and
     * login requests; deviceName is filled but neither request builder copies it.
     */
    public static class LoginPhoneDTO{
        public String deviceName;
        public String model;
        public String os;
        public String uuid;
        public String version;
    }

    private WjzUtil(){}

    /**
     * 用Intent启动电子市场，即跳转到AppStore 或 GooglePlay
     *
     * @param context
     */
    public static void openAppStore(Context context) {
        // Tries a market: link first and falls back to the web store page; if neither resolves to
        // an activity nothing happens, and any exception is printed, not thrown. The package name
        // comes from the application context, not from the context passed in.
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + MyApplication.getInstance().getAppContext().getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+MyApplication.getInstance().getAppContext().getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**是否为当前账期*/
    public static final boolean isCurrentPeriod(){
        // Passes the current time, so it returns false only when today's day of month is before
        // the sheet's billing start day.
        return isInCurrentBillingPeriod(DateHelper.currentTimeMillis(true));
    }

    /**判断aData是否为当前账期.*/
    public static final boolean isInCurrentBillingPeriod(long aData){
        // True when the timestamp is in the same calendar year and month as now and on or after
        // the current sheet's begin_of_month, which is 1 with no sheet. Example: with begin 10,
        // the 5th of this month gives false and the 15th gives true; any day of last month gives
        // false.
        Calendar calendarA=Calendar.getInstance();
        calendarA.setTimeInMillis(aData);
        Calendar calendarNow=Calendar.getInstance();
        // Now is taken from DateHelper.currentTimeMillis(true), the same clock isCurrentPeriod
        // uses.
        long milliSeconds= DateHelper.currentTimeMillis(true);
        calendarNow.setTimeInMillis(milliSeconds);

        int billingDate = calendarA.get(Calendar.DATE);
        int beginOfMonth = 1;
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        if (userSheetDb != null) {
            beginOfMonth = userSheetDb.getBegin_of_month();//当前账本的账期
        }

        if(calendarNow.get(Calendar.YEAR)!=calendarA.get(Calendar.YEAR)){
            return false;
        }else if(calendarNow.get(Calendar.MONTH)!=calendarA.get(Calendar.MONTH)){
            return false;
        }else if(billingDate<beginOfMonth){
            return false;
        }
        return true;
    }

    /**
     * Applies the same start-day rule to a bare day number: with begin_of_month 10, day 9 gives
     * true and day 10 gives false.
     */
    public static final boolean isBeforeBillingStart(int billingDate) {
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        int beginOfMonth = 1;
        if (userSheetDb != null) {
            beginOfMonth = userSheetDb.getBegin_of_month();//当前账本的账期
        }
        return billingDate < beginOfMonth;
    }

    /**查找名字是否有相同的账本，如果有会自动在末尾添加数字*/
    public static String generateUniqueSheetName(String name, int num) {
        // Recursive: compares name, or name plus num once num is above 1, with every sheet of the
        // current uid, and on a clash tries again with num + 1. With num 0 and sheets "Home" and
        // "Home2": num 0 and 1 both test "Home" and clash, num 2 tests "Home2" and clashes, num 3
        // returns "Home3".
        List<UserSheetDb> allSheets = UserSheetService.getInstance().getAllSheets(UserInfoUtil.getInstance().getUid());
        boolean hasDuplicate = false;
        for (int i = 0, count = allSheets.size(); i < count; ++i) {
            String wouldSameName = num > 1 ? name + num : name;
            UserSheetDb sheetDb = allSheets.get(i);
            if (sheetDb.getName().equals(wouldSameName)) {
                hasDuplicate = true;
                break;
            }
        }
        return hasDuplicate ? generateUniqueSheetName(name, num + 1) : (num != 0 ? (name + num) : name);
    }

    /**是否为普通模版*/
    public static boolean isNormalTemplate(int templete) {
        // Template ids 1, 2 and 3 count as normal; every other id, 0 included, does not.
        return templete == 1 || templete == 3 ||
                templete == 2;
    }

    /**
     * If reading the app version throws, os may already be set while version stays null; the DTO
     * is returned either way.
     */
    public static final LoginPhoneDTO buildLoginPhoneDto(){
        LoginPhoneDTO loginPhoneDTO=new LoginPhoneDTO();
        loginPhoneDTO.deviceName=HardwareUtil.getDeviceName();
        loginPhoneDTO.uuid=HardwareUtil.getUuid();
        loginPhoneDTO.model= Build.MODEL;
        try {
            loginPhoneDTO.os= Build.VERSION.RELEASE;
            loginPhoneDTO.version=HardwareUtil.getAppVersion();
        }catch (Exception e){
            e.printStackTrace();
        }
        return loginPhoneDTO;
    }

    /**构造注册参数*/
    public static final ReqReg buildRegRequest() {
        // Unlike buildLoginRequest it also sets the market channel; the push client id call is
        // outside any try, so an exception there reaches the caller.
        WjzUtil.LoginPhoneDTO loginPhoneDTO=buildLoginPhoneDto();
        final ReqReg reg = new ReqReg();
        reg.setChannel(SDKManager.getInstance().getMarketChannel());
        reg.setImei(SDKManager.getInstance().getDeviceId());
        reg.setModel(loginPhoneDTO.model);
        reg.setOs(loginPhoneDTO.os);
        reg.setUuid(loginPhoneDTO.uuid);
        reg.setVersion(loginPhoneDTO.version);
        reg.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance().getAppContext()));
        reg.setClient("android");
        return reg;
    }

    /**构造登录参数*/
    public static final ReqLogin buildLoginRequest() {
        // Carries no credentials and no channel; UserInfoUtil.login adds the credentials and the
        // auto flag.
        WjzUtil.LoginPhoneDTO loginPhoneDTO=buildLoginPhoneDto();

        ReqLogin login = new ReqLogin();
        login.setClient("android");
        login.setImei(SDKManager.getInstance().getDeviceId());
        login.setModel(loginPhoneDTO.model);
        login.setOs(loginPhoneDTO.os);
        login.setUuid(loginPhoneDTO.uuid);
        login.setVersion(loginPhoneDTO.version);
        login.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance().getAppContext()));
        return login;
    }

    /**构造唯一id*/
    public static long generateRandomId() {
        // Multiplies the DateHelper time by 1,000,000 and adds a random value from 0 to 8,999,998;
        // time 1,000 ms and random 0.5 give 1,000,000,000 + 4,499,999 = 1,004,499,999.
        return DateHelper.currentTimeMillis(true) * 1000000L + (int) (Math.random() * 8999999);
    }

    public static final void initSdks() {
        // Every SDK receives MyApplication's application context. The order is maps, image tool,
        // font, the push service and its intent service, speech, and last the trade SDK, which
        // starts asynchronously.
        Context appContext = MyApplication.getInstance().getAppContext();

        //初始化百度地图
        SDKInitializer.initialize(appContext);

        //初始化图片工具
        ImageUtil.init(appContext);

        //初始化字体
        initFont();

        //初始化个推
        PushManager.getInstance().initialize(appContext, GetuiPushService.class);

        // 注册个推IntentService
        PushManager.getInstance().registerPushIntentService(appContext,
                GetuiIntentService.class);

        // 讯飞语音识别
        SpeechUtility.createUtility(appContext, "appid=IFLYTEK_APP_ID");

        initAliSdk(appContext);
    }

    private static void initAliSdk(Context context){
        // Start-up is asynchronous; success and failure are only logged under the ALISDK tag, and
        // nothing waits for either.
        AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.tag("ALISDK").i("initAliSDK success");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.tag("ALISDK").i("initAliSDK fail code="+code+" msg="+msg);
            }
        });
    }

    /**
     * 初始化字体
     */
    private static final void initFont() {
        // 初始化字体
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/font.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * 构造请求头
     * */
    public static Map<String, String> buildHeaders() {
        // Each call builds a new map. X-Uid is the current uid as text, "0" when logged out, and
        // looking it up reloads the user from preferences if needed.
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Mc", SDKManager.getInstance().getMc());
        headers.put("X-Appver", HardwareUtil.getAppVersion());
        headers.put("X-Platform", "1415");
        headers.put("X-Deviceid", SDKManager.getInstance().getDeviceId());
        headers.put("X-Uid", String.valueOf(UserInfoUtil.getInstance().getUid()));
        return headers;
    }

    /**判断是否为本应用相关的url*/
    public static boolean isOwnUrl(String url){
        // A plain substring match anywhere in the text, not only in the host; null or empty gives
        // false.
        return !TextUtils.isEmpty(url)&&(url.contains("lanrovan")||url.contains("weijizhang"));
    }

    public static String getUrlHost(String url){
        // Returns null for null or empty input; otherwise Uri's host, which is itself null for
        // strings without an authority, such as a bare path.
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if(uri!=null){
                return uri.getHost();
            }
        }
        return null;
    }

    /**是否为特殊模版*/
    public static boolean isSpecialTemplate(){
        // Ids 1, 2, 4, 5, 7 and 8 count; the first group is exactly isBasicTemplate's set, so
        // every basic template is also special.
        long templeteId = PresenterController.getInstance().getSheetTempleteId();
        boolean isSpTemplate = false;
        if (templeteId == 2L || templeteId == 1L || templeteId == 8L) {
            isSpTemplate = true;
        } else if (templeteId == 4L || templeteId == 7L ||
                templeteId == 5L) {
            isSpTemplate = true;
        }
        return isSpTemplate;
    }

    /**
     * 处理app跳转
     * @param context
     * @param intent
     */
    public static void handleNavIntent(Context context, Intent intent){
        // The target comes from the "wjznt_nav_url" extra. While the lock-screen flag is set, only
        // http and https URLs reach NavUrlEventHandler; other schemes and a missing extra are
        // dropped. Without the lock the URL is handed over as it is, together with the current
        // template and sheet ids.
        if (context == null || intent == null) {
            return;
        }
        String url = intent.getStringExtra("wjznt_nav_url");

        //锁屏时只处理网络url的跳转
        boolean lockScreen = UserInfoUtil.getInstance().isLockScreen();

        if (!lockScreen || URLUtil.isNetworkUrl(url)) {
            NavUrlEventHandler navUrlEventHandler = new NavUrlEventHandler(context);
            navUrlEventHandler.setSheetIds(PresenterController.getInstance().getSheetTempleteId(), PresenterController.getInstance().getSheetId());
            navUrlEventHandler.handleNavUrl(false, url, null);
        }
    }

    /**
     * 获取是不是游客登录模式
     * @return
     */
    public static boolean isVisitor(){
        // Builds a new SPUtils on each call. The flag defaults to true, so a device that has never
        // logged in counts as a visitor until setUserData stores false.
        SPUtils spUtils=new SPUtils(MyApplication.getInstance().getAppContext());
        return spUtils.get("visitor",true);
    }

    public static boolean isMainPackage(Context context){
        // Compares the running package name without regard to case; any other package name gives
        // false.
        return context!=null&&context.getPackageName().equalsIgnoreCase("com.selravo.wjz");
    }

    /**是否为登录用户*/
    public static boolean isLoggedIn(){
        // A passport without a user record passes ifLogin but has uid 0, so it fails here.
        return UserInfoUtil.getInstance().ifLogin()&&UserInfoUtil.getInstance().getUid()>0l;
    }

    /**
     * 当前账本是否属于当前登录用户
     * @return
     */
    public static boolean isCurrentSheetOwner(){
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        // Compares the sheet owner with getUid, which is 0 when logged out, so a sheet stored with
        // uid 0 matches while no user is loaded.
        return sheetDb != null && sheetDb.getUid() == UserInfoUtil.getInstance().getUid();
    }

    //注意：是否为基本模版
    public static boolean isBasicTemplate(){
        // Only ids 1, 2 and 8 count; isShopListAvailable, and through it isWishListEnabled, depend
        // on this.
        long templeteid = PresenterController.getInstance().getSheetTempleteId();
        boolean isNew=false;
        if(templeteid == 2L || templeteid == 1L || templeteid== 8L){
            isNew=true;
        }
        return isNew;
    }

    /**判断当前账本模版是否没有图表*/
    public static boolean hasNoCharts(){
        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getCurrentTemplete();
        // True both when no template is loaded and when its charts value is 0.
        return sheetTempleteDb==null||sheetTempleteDb.getCharts()==0;
    }

    public static String getUserSheetKey(){
        // The uid and DateHelper.getToday() joined by a dash, so uid 42 gives "42-" followed by
        // today's value; a logged-out user gets a key starting with "0-".
        return String.valueOf(UserInfoUtil.getInstance().getUid()) + "-" + DateHelper.getToday();
    }

    /**
     * @param activity activity其对象
     * @return activity是否不为null且未关闭(也不在finish中)
     */
    public static boolean isActivityAlive(final Activity activity) {
        // isDestroyed exists only from API level 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        return activity != null && !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    // The names the app's screens call.
    public static long generateId() {
        return generateRandomId();
    }

    /** The app's own hosts count too: as the code names them, and where the debug-URL setting points them. */
    public static boolean isLanrovanUrl(String url) {
        // Besides isOwnUrl, it accepts text ending in ".ledger.example" or exactly equal to the
        // host of ApiInterface.host or ApiInterface.cdnHost, so those two hosts match only as bare
        // host strings.
        return isOwnUrl(url) || url.endsWith(".ledger.example") || url.equals(getUrlHost(ApiInterface.host))
                || url.equals(getUrlHost(ApiInterface.cdnHost));
    }

    public static boolean isGuestUser() {
        return isVisitor();
    }

    public static boolean isAnalysisHidden() {
        // Analysis is hidden exactly when hasNoCharts is true, which includes having no template
        // loaded.
        return hasNoCharts();
    }

    public static boolean isWjzApp() {
        return isMainPackage(MyApplication.getInstance().getAppContext());
    }

    /**心愿单、轻卡片只在主包里开放，心愿单只用于基本模版账本*/
    public static boolean isShopListEnabled() {
        return isWjzApp();
    }

    public static boolean isShopListAvailable() {
        return isBasicTemplate();
    }

    public static boolean isWishListEnabled() {
        // Both conditions must hold: the main package and a basic template on the current sheet.
        return isShopListEnabled() && isShopListAvailable();
    }

    public static boolean isLightCardEnabled() {
        return isWjzApp();
    }
}
