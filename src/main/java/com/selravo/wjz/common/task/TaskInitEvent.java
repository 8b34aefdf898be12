/*
 * Runs app start-up work on an AsyncTask and reports an initial state code. In the background it
 * restores user info from preferences, preloads catalogs and the X5 web core, runs the upgrade
 * housekeeping in initAppData, restores the current sheet and computes a code from login and
 * visitor state. On the main thread it may notify login, stores the code in PresenterController
 * and calls the callback, which must be set before execute.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.logic.CirclePointManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppSettingUtil;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;

public class TaskInitEvent implements TaskEvent {

    private TaskFinish<TaskEvent> callback;

    @Override
    public void execute() {
        startInitTask();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.callback = callback;
    }

    @SuppressLint("StaticFieldLeak")
    private void startInitTask() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return runInitInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                onInitDone(integer);
            }

            protected Integer runInitInBackground(Void... params) {
                UserInfoUtil.getInstance().restoreUserInfo(new SPUtils(MyApplication.getInstance().getAppContext()));//检测登录信息

                MemoryData.preloadCatalogs();//预加载
                QbSdk.preInit(MyApplication.getInstance().getAppContext());//预加载x5 Sdk core
                initAppData();
                PresenterController.getInstance().restoreSheet();

                //检测用户未登录信息
                int resultCode = -1;
                if (UserInfoUtil.getInstance().ifLogin()) {
                    List<Cookie> cookies = OkHttpUtil.getCookies2();
                    if (cookies != null && cookies.size() != 0) {
                        resultCode = 0; //登录成功
                    } else {
                        resultCode = -1; //登录失败
                    }
                } else if (WjzUtil.isVisitor()) {
                    long defaultId = PresenterController.getInstance().getSheetId();
                    resultCode = defaultId == 0L ? -3 : -2; //-3:未登入并且还没有账本
                }
                return resultCode;
            }

            protected void onInitDone(Integer resultCode) {
                // Login is checked again on the main thread, so a code of 0 by itself does not
                // trigger notifyLogin.
                if (resultCode == 0 && UserInfoUtil.getInstance().ifLogin()) {//登录成功，并且已登录
                    PresenterController.getInstance().notifyLogin();
                }
                PresenterController.getInstance().setInitState(resultCode);
                callback.finish(TaskInitEvent.this);
            }

        }.execute();
    }

    /**
     * app启动时数据相关的整理操作
     */
    private static final void initAppData() {
        SPUtils sp = new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
        // version_code defaults to 0, so a fresh install runs every upgrade block below. Moving
        // from 17 to 21 runs both the below-18 and below-20 clean-ups but not the cache purge,
        // which applies only when the old code is 19 or 20.
        int ocd = sp.get("version_code", 0); //上次启动时app的版本号
        int ncd = HardwareUtil.getAppVersionCode(MyApplication.getInstance().getAppContext()); //本次启动时app的版本号

        /*
         * 版本间需要善后的处理，请在该判读中处理，不要另起if
         */
        if (ocd < ncd) { //若是新安装或后台更新升级成功后的启动
            if (ncd == 15) {
                CirclePointManager.addPointFlag(4l);
            }

            SPUtils sp1 = new SPUtils(MyApplication.getInstance().getAppContext());

            //版本号18以前的处理
            if (ocd < 18) {
                sp1.remove("html_make_money");
                sp1.remove("html_jqgn");
                sp1.remove("sp_to_credit_card_url");
                sp1.remove("sp_left_menu_daikuan");
                sp1.remove("sp_left_menu_make_money");
                sp.remove("currency_info");
                SPUtils sp2 = new SPUtils(MyApplication.getInstance().getAppContext(), "app_setting");
                sp2.remove("record_mode");
            }

            //版本号20以前的处理
            if (ocd < 20) {
                sp1.remove("taobao_openid");
                sp1.remove("taobao_nickName");
                sp1.remove("month_begin_day");
                sp1.remove("family_push_data");
                sp.remove("view_state");
                sp.remove("travel_info");
                // Written here as well as after the image step, so installs coming from below 20
                // record the new code even if the image step later throws.
                sp.put("version_code", ncd);
            }

            try {
                List<String> defaultImage = defaultImageNames();
                if (defaultImage != null && defaultImage.size() > 0) {
                    ContentResolver resolver = ComponentManager.getInstance().getContext().getContentResolver();
                    InputStream is;
                    for (String text : defaultImage) {
                        // Each default image is looked up in the image loader's disk cache under a
                        // path from PathUtil and, when absent, copied in from the drawable with
                        // the same name.
                        String saveFileName = PathUtil.getInstance().buildFilePath(1, text + ".png");

                        if (ocd >= 19 && ocd < 21) {
                            ImageLoader.getInstance().getDiskCache().remove(saveFileName);
                        }

                        File file = ImageLoader.getInstance().getDiskCache().get(saveFileName);
                        if (file == null || !file.exists()) {
                            Uri uri = buildResourceUri(text);
                            is = resolver.openInputStream(uri);
                            ImageLoader.getInstance().getDiskCache().save(saveFileName, is, null);
                        }
                    }
                }
                // Skipped if any image step throws, so for an old code of 20 or more the upgrade
                // block runs again on the next start.
                sp.put("version_code", ncd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //更新app设置
        AppSettingUtil.tidyAccountHistory();
    }

    private static List<String> defaultImageNames() {
        String[] fileNames = {"borrowing", "business", "daily", "decoration", "human", "investment",
                "parenting", "student", "travel"};
        return Arrays.asList(fileNames);
    }

    private static Uri buildResourceUri(String fileName) {
        int resid = DrawableUtil.getDrawableId(fileName);
        String resSource = ComponentManager.getInstance().getContext().getPackageName() + File.separator + resid;
        return Uri.parse("android.resource://" + resSource);
    }
}
