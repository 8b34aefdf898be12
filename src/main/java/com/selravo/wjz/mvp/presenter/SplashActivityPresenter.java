/*
 * Drives the splash screen and picks the first real screen to open. onCreate sets the controller's
 * init state to -10011, starts the init task and keeps any navigation URL from the launch intent.
 * loadSplashAd shows a cached ad that is valid now, or else calls navigateWhenReady.
 * navigateWhenReady acts on the current init state if it is above -10010, and otherwise marks
 * navigation as pending so that a later initStateChange handles it. handleInitState maps states
 * -3, -2, -1 and 0 to registration, adding a template sheet, login or the main screen. It forwards
 * navUrl and finishes the splash activity on the way out.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.LoginRegisterActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.task.TaskAddUserSheetEvent;
import com.selravo.wjz.common.task.TaskInitEvent;
import com.selravo.wjz.common.task.TaskSynEvent;
import com.selravo.wjz.db.service.SheetTempleteService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.SplashAdHelper;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.SplashActivityView;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SplashActivityPresenter
 */
public class SplashActivityPresenter extends BasePresenter<SplashActivityView, ViewModel> implements
        PresenterController.InitStateListener,PresenterController.SheetChangeListener, CustomObserver {

    /**
     * Set only by navigateWhenReady when init is not ready yet. Until then, initStateChange
     * ignores state changes, so navigation cannot start while an ad is still being shown.
     */
    private boolean initPending = false;

    /**
     * Set from the ad that is shown and used in the click and skip log entries.
     */
    private long adId;

    /**
     * Stays null until an ad is shown; onClick only hands the ad link on when this is non-empty.
     */
    private String adLinkUrl;

    /**
     * Copied from the launch intent's "wjznt_nav_url" extra and put on every intent that leaves
     * through the register, login or main paths.
     */
    private String navUrl;

    public SplashActivityPresenter(SplashActivityView view) {
        super(view);
    }

    @Override
    protected Base getActivity2() {
        return getSplashActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listens for state 1 until BaiduLocHelper reports a city, then update removes itself.
        ObservableHelper.registerObserver(this, 1);
        // -10011 is not above -10010, so a navigateWhenReady call right after this only sets
        // initPending until the task reports a new state.
        PresenterController.getInstance().setInitState(-10011);
        IntentUtil.startTask(getSplashActivity(), new TaskInitEvent());
        if(getSplashActivity().getIntent() != null){
            navUrl = getSplashActivity().getIntent().getStringExtra("wjznt_nav_url");
        }
    }

    @Override
    public void update(Object who, int state) {
        switch (state) {
            case 1 :
                // An empty city keeps the observer registered for the next state-1 notice.
                if (StringUtil.isNotEmpty(BaiduLocHelper.getInstance().getCity())) {
                    unregisterObserver();
                }
                break;
            default:
                break;
        }

    }

    private void unregisterObserver() {
        ObservableHelper.unregisterObserver(this, 1);
    }

    @Override
    public void initStateChange(int initState) {
        // Without a pending request the new state is dropped; navigateWhenReady will read
        // getInitState itself later.
        if (initPending) {
            handleInitState(initState);
        }
    }

    private void handleInitState(int initState) {
        // States not listed here, such as the starting -10011, do nothing and leave the splash
        // open.
        switch (initState) {
            case -3:
                // The app's package name picks a template id; any package not listed goes to
                // registration and starts a sync with TaskSynEvent(0).
                switch (getSplashActivity().getPackageName()){
                    case "com.selravo.travel" :
                        navigateToSheet(3);
                        break;
                    case "com.lanrovan.wjz.kid" :
                        navigateToSheet(4);
                        break;
                    case "com.lanrovan.wjz.decoration" :
                        navigateToSheet(5);
                        break;
                    case "com.lanrovan.wjz.loan" :
                        navigateToSheet(6);
                        break;
                    case "com.lanrovan.wjz.investment" :
                        navigateToSheet(10);
                        break;
                    case "com.lanrovan.wjz.business" :
                        navigateToSheet(7);
                        break;
                    case "com.lanrovan.wjz.student":
                        navigateToSheet(8);
                        break;
                    case "com.lanrovan.wjz.relationship":
                        navigateToSheet(9);
                        break;
                    default:
                        navigateToRegister();
                        IntentUtil.startTask(getSplashActivity(), new TaskSynEvent(0));
                        break;
                }
                break;
            case -1:
                // Stored user data is cleared before the login page opens.
                UserInfoUtil.getInstance().setUserData(null, false);
                navigateToLoginPage();
                break;
            case 0:
                loginAndEnterMain();
                break;
            case -2:
                navigateToMain();
                break;
            default:
                break;

        }
    }

    /**
     * When the template is found, only TaskAddUserSheetEvent starts and the splash stays open;
     * moving on is left to a later callback such as userSheetsChange.
     */
    private void navigateToSheet(long tempplateId){
        SheetTempleteDb sheetTempleteDb = SheetTempleteService.getInstance().findTemplete(tempplateId);
        if(sheetTempleteDb != null){
            IntentUtil.startTask(getSplashActivity(), new TaskAddUserSheetEvent(sheetTempleteDb));
        }else{
            // A template missing from the local store falls back to the same path as an unknown
            // package.
            navigateToRegister();
            IntentUtil.startTask(getSplashActivity(), new TaskSynEvent(0));
        }
    }

    private void navigateToRegister(){
        Intent intent = new Intent(getSplashActivity(), LoginRegisterActivity.class);
        intent.putExtra("is_first", true);
        intent.putExtra("Direct_down", true);//直接去下载账本
        intent.putExtra("is_from_splash_act",true);

        intent.putExtra("wjznt_nav_url", navUrl);
        getSplashActivity().startActivity(intent);
        // The splash is finished so it leaves the back stack once the next screen starts.
        getSplashActivity().finish();
    }

    private void loginAndEnterMain(){
        // Logs the user in before the main screen opens.
        UserInfoUtil.getInstance().login();
        navigateToMain();
        getSplashActivity().finish();
    }

    private void navigateToLoginPage(){
        HashMap<String,Object> values = new HashMap<>();
        values.put("have_a_look_visible",false);
        values.put("is_from_splash_act", true);
        values.put("wjznt_nav_url", navUrl);

        IntentUtil.startActivity(getSplashActivity(), LoginActivity.class, values);
        getSplashActivity().finish();
    }

    private void navigateToMain(){
        HashMap<String,Object> values = new HashMap<>();
        values.put("is_from_splash_act", true);

        values.put("wjznt_nav_url", navUrl);
        // a push message's kind (NotificationClickBroadcastReceiver): the main screen opens its page
        values.put("model_extra", getSplashActivity().getIntent().getStringExtra("model_extra"));

        // Opens the main screen with the splash flag, navUrl and the intent's "model_extra", then
        // finishes the splash.
        IntentUtil.startActivity(getSplashActivity(), MainViewActivity.class, values);
        getSplashActivity().finish();
    }

    @Override
    public void userSheetsChange(UserSheetDb sheetInfo, int opstate) {
        // Only opstate 1 opens the main screen; no extras are forwarded, unlike navigateToMain.
        switch (opstate) {
            case 1:
                IntentUtil.startActivity(getSplashActivity(), MainViewActivity.class);
                getSplashActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void userSheetsChange(List<UserSheetDb> sheetInfos, int opstate) {

    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    /**
     * The ad list is the JSON stored under "ad_splash" in the "ad_filename" preferences. If no ad
     * is shown, navigation starts at once; otherwise it is left to the view's countdown.
     */
    public void loadSplashAd()
    {
        boolean loadSuc = false;
        SPUtils spUtils = new SPUtils(getSplashActivity(), "ad_filename");
        String adJson = spUtils.get("ad_splash", "");
        if (parseAndShowAd(adJson)) {
            loadSuc = true;
        }

        if(!loadSuc) {
            navigateWhenReady();
        }
    }

    public void onClick(View view)
    {
        // Neither branch navigates here; both stop the timer and log the action with the current
        // ad id and link.
        int id = view.getId();
        switch (id)
        {
            case R.id.iv_splash_ad:
                // A tap on an ad with no link does nothing, not even logging.
                if(!TextUtils.isEmpty(adLinkUrl)) {
                    SplashAdHelper.getInstance().setEnabled(true);
                    SplashAdHelper.getInstance().setAdUrl(adLinkUrl);
                    cancelTimer();
                    HomePointManager.logAdClick("Startpage_Click", adId, adLinkUrl);
                }
                break;
            case R.id.tv_splash_redict:
                cancelTimer();
                HomePointManager.logAdClick("Startpage_Skip", adId, adLinkUrl);
                break;
        }
    }

    private void cancelTimer(){
        // The timer is left running when the init state is exactly -10010.
        if(getInitState() != -10010){
            getView().finishTimer();
        }
    }

    public void navigateWhenReady(){
        // For example, -10011 sets initPending, while -3, -2, -1 or 0 are handled at once.
        if (getInitState() > -10010) {
            handleInitState(getInitState());
        } else {
            initPending = true;
        }
    }

    /**解析并显示广告
     * @param json
     */
    private boolean parseAndShowAd(String json) {

        // An empty or missing cache means no ad is shown.
        if (!StringUtil.isNotEmpty(json)) {
            return false;
        }
        // Each break out of this labeled block reaches the shared return false after it, so every
        // rejected ad gives false.
        break_code:
        {
            Log.d(tag, "启动页有广告！！！");
            Type type = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
            }.getType();
            Gson gson = new Gson();
            // The cached string must be a JSON array of BootPic objects.
            List<RespBootPic.BootPic> list = gson.fromJson(json, type);

            // Time in whole seconds, compared with the ad's start and end dates.
            long curtime = DateHelper.getAdjustedTimeMillis(true) / 1000;

            //从中找到有效时间段的广告
            RespBootPic.BootPic bootPic = null;
            for (int i = 0; i < list.size(); i++) {
                RespBootPic.BootPic pic = list.get(i);
                // Both bounds are strict and the first match wins. With start 100 and end 200,
                // time 150 qualifies, but 100 or 200 does not.
                if (pic.getStartdate() < curtime && curtime < pic.getEnddate()) {
                    bootPic = pic;
                    break;
                }
            }

            if (bootPic == null) {
                break break_code;
            }

            String androidUrl = bootPic.getAndroid();
            if (!StringUtil.isNotEmpty(androidUrl)) {
                break break_code;
            }

            Log.d(tag, "启动页广告地址为：" + androidUrl);

            // The seconds are turned into milliseconds: 5 shows a 5000 ms countdown, and 0 or less
            // shows none.
            if (bootPic.getSeconds() > 0) {
                getView().showCountTime(bootPic.getSeconds() * 1000);
            }

            String imgPath = ImageOptionUtil.getLocalImageUrl(getSplashActivity(), androidUrl, 1);
            adId = bootPic.getId();
            adLinkUrl = bootPic.getAdLinkUrl();

            getView().loadImage(adId, adLinkUrl, imgPath);

            if (!TextUtils.isEmpty(adLinkUrl)) {
                // The ad helper is registered only when the ad has a link that a tap could open.
                SplashAdHelper.getInstance().register2(getSplashActivity());
            }

            return true;
        }
        return false;
    }

    protected SplashActivity getSplashActivity() {
        return (SplashActivity) getView();
    }



}
