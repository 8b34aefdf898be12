/*
 * Drives hot-patch updates. init registers a scheduled remote config fetch whose callback feeds
 * onScheduleConfig, opens the preferences store and creates a patch directory per app version. A
 * config naming a patch whose shasum differs from the stored patch_version is acted on only while
 * no install is pending. That patch is downloaded into the directory, hashed again and handed to
 * Tinker. WCTinkerResultService later saves the version and clears the pending flag. The version
 * methods read prefs, which only init sets, so init must come first.
 */
package com.lanrovan.android.hotpatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.lanrovan.android.configsdk.ScheduleConfig;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.hotpatch.network.WCPatchRemote;
import com.lanrovan.android.hotpatch.util.WCTinkerLog;
import com.lanrovan.android.hotpatch.util.WCTinkerUtil;
import com.lanrovan.android.logsdk.utils.Log;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 补丁管理类
 */
public class WCPatchManager {
    public static String TAG = WCPatchManager.class.getSimpleName();

    private File patchDir;

    /**
     * Default fetch endpoint; init replaces it with the config's fetch URL when that is non-null.
     */
    private String fetchUrl = "https://patch-config.example/client/android-patch/api/fetch";
    private boolean autoUpdate = false;

    /**
     * Set only once init has found or created the patch directory; until then onScheduleConfig
     * ignores every config.
     */
    private boolean initialized = false;

    private SharedPreferences prefs;
    private WCPatchRemote remote = new WCPatchRemote();

    private WCHotpatchConfig config;

    private WCPatchManager() {
    }

    /**
     * holder单例模式
     */
    private static class WCPatchManagerHolder {
        public static WCPatchManager instance = new WCPatchManager();

        public static WCPatchManager getInstance() {
            return instance;
        }
    }

    /**
     * 实例
     */
    public static WCPatchManager getInstance() {
        return WCPatchManagerHolder.getInstance();
    }

    /**
     * A null config keeps the default URL and autoUpdate false and leaves config null, which also
     * turns runResultService into a no-op. initialized is set last, after prefs and patchDir, so
     * onScheduleConfig does nothing before both exist.
     */
    public void init(Application application, WCHotpatchConfig config) {
        if (null != config) {
            fetchUrl = null == config.getFetchUrl() ? "https://patch-config.example/client/android-patch/api/fetch" : config.getFetchUrl();
            autoUpdate = config.isAutoUpdate();
            this.config = config;
        }
        application.registerActivityLifecycleCallbacks(new WCPatchActivityLifecycle());
        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.url = fetchUrl;
        scheduleConfig.packageName = SDKManager.getInstance().getContext().getPackageName();
        scheduleConfig.params = WCTinkerUtil.getScheduleParams(application);
        scheduleConfig.option = ScheduleConfig.Option.FOREGROUND;
        scheduleConfig.callback = new Action1() {
            @Override
            public void call(Object o) {
                handleConfig((String) o);
            }

            public void handleConfig(String scheduleConfig) {
                Log.d(TAG, "scheduleConfig: " + scheduleConfig);
                onScheduleConfig(scheduleConfig);
            }
        };
        ScheduleConfigSDK.register(scheduleConfig);
        if (null == prefs) {
            prefs = application.getSharedPreferences("sharePreferencePatch", Context.MODE_PRIVATE);
        }
        patchDir = new File(getPatchPath(SDKManager.getInstance().getContext(), SDKManager.getInstance().getAppVersion()));
        // Either an existing directory or a successful mkdirs counts. If both fail, initialized
        // stays false and no patch is ever fetched.
        if (patchDir.exists() || patchDir.mkdirs()) {
            initialized = true;
        }
    }

    /**
     * 需要清理补丁时移除已记录的版本号
     */
    public boolean removeStalePatch(Application app) {
        // Drops the stored patch_version and returns true when WCTinkerUtil reports the patch
        // should be cleaned. The next config naming a patch then starts a fresh download.
        if (WCTinkerUtil.needCleanPatch(app)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("patch_version");
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 获取当前版本号
     */
    public String getPatchVersion() {
        return prefs.getString("patch_version", "");
    }

    /**
     * 清空版本号
     */
    public void clearPatchVersion() {
        // Writes an empty string rather than removing the key; getPatchVersion and hasPatchVersion
        // treat the two alike.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("patch_version", "");
        editor.commit();
    }

    /**
     * 保存版本号
     */
    public void savePatchVersion(String version) {
        // commit writes synchronously, so the version is stored before the caller continues.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("patch_version", version);
        editor.commit();
    }

    /**
     * 文件清理
     */
    public void deletePatchFiles() {
        // Deletes the entries inside patchDir but keeps the directory. Exceptions are swallowed,
        // so cleanup never propagates to callers such as the result service.
        try {
            if (patchDir != null && patchDir.exists()) {
                File[] patchFiles = patchDir.listFiles();
                for (File f :
                        patchFiles) {
                    FileUtil.deleteFile(f);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * scheduleconfig 解析
     */
    public void onScheduleConfig(String scheduleConfig) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(scheduleConfig)) {
            return;
        }
        if (SDKManager.getInstance().getContext() == null) {
            throw new RuntimeException("You must init SdkManager first!!!");
        }
        try {
            JSONObject configObj = new JSONObject(scheduleConfig);
            if (null != configObj) {
                JSONObject protectedPatchInfo = configObj.optJSONObject("protected");
                JSONObject unprotectedPatchInfo = configObj.optJSONObject("unprotected");
                String patchVersion = prefs.getString("patch_version", "");
                //主进程使用protected字段，否则使用unprotected字段
                JSONObject patchInfo = isMainProcess() ? protectedPatchInfo : unprotectedPatchInfo;
                // A missing section gives null and stops here; a section without shasum gives an
                // empty string.
                final String healthyShasum = null == patchInfo ? null : patchInfo.optString("shasum");
                // Downloads only a new version. For example, stored patch_version abc with config
                // shasum def starts a download, while def again or a pending install does nothing.
                if (null != healthyShasum && !healthyShasum.equals(patchVersion) && !WCTinkerResultService.patchPending) {
                    downloadPatch(patchInfo);
                }
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * patch包下载
     */
    private void downloadPatch(JSONObject patchInfo) {
        if (null != patchInfo) {
            final String healthyUrl = patchInfo.optString("url");
            final String healthyShasum = patchInfo.optString("shasum");
            // The file is named after the shasum, so shasum def saves as {patchDir}/def.apatch.
            // That shasum comes from remote config, so the path is checked to stay under patchDir.
            final String savePath = patchDir.getPath() + "/" + healthyShasum + ".apatch";
            if (!isInsidePatchDir(savePath)) {
                WCTinkerLog.log(TAG, "patch包路径无效");
                return;
            }
            remote.download(healthyUrl, savePath, new PatchDownloadListener() {
                @Override
                public void onSuccess(Object params) {
                    onDownloaded((Void) params);
                }

                @Override
                public void onError() {
                    WCTinkerLog.log(TAG, "patch包下载失败");
                }

                public void onDownloaded(Void result) {
                    verifyAndInstall(savePath, healthyShasum);
                }
            });
        }
    }

    /**
     * Canonical paths resolve '..' segments and links. Requiring the trailing separator rejects
     * patchDir itself and siblings that share it as a prefix, such as .../1.0x against .../1.0.
     */
    private boolean isInsidePatchDir(String path) {
        try {
            String base = patchDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断是否主进程
     */
    public boolean isMainProcess() {
        return WCTinkerUtil.isMainProcess(SDKManager.getInstance().getContext());
    }

    /**
     * 合法性校验，shasum再一次比对
     */
    public void verifyAndInstall(String savePath, String healthyShasum) {
        // The saved file must hash to the config's shasum before Tinker sees it. pendingVersion
        // and patchPending are set first, so the result service can record the version and later
        // configs don't start a second download.
        String realShaSum = WCTinkerUtil.getShasum(savePath);
        if (!TextUtils.isEmpty(realShaSum) && realShaSum.equals(healthyShasum)) {
            prefs.getString("patch_version", String.valueOf(""));
            //下载成功，等待安装
            WCTinkerResultService.pendingVersion = healthyShasum;
            WCTinkerResultService.patchPending = true;
            TinkerInstaller.onReceiveUpgradePatch(SDKManager.getInstance().getContext(), savePath);
        } else {
            //校验失败，清除patch文件
            deletePatchFiles();
        }
    }

    /**
     * 获取patch包的目录，格式为：{filesDir}/vendor/patch/{包名}/{版本号}
     *
     * @param appVersion 原APP的版本号
     */
    public String getPatchPath(Context context, String appVersion) {
        return context.getFilesDir() + "/" +
                "vendor" + "/" +
                "patch" + "/" +
                context.getPackageName() + "/" +
                appVersion;
    }

    /**
     * 检查是否有patch的版本号
     */
    public boolean hasPatchVersion() {
        return !TextUtils.isEmpty(prefs.getString("patch_version", ""));
    }


    /**
     * 重新分发上一次的补丁结果
     */
    public void runResultService() {
        // Re-delivers the last stored PatchResult to WCTinkerResultService only when init got a
        // config with autoUpdate on, the SDK context exists and a result was recorded. Exceptions
        // are swallowed.
        try {
            if (config != null) {
                if (config.isAutoUpdate()) {
                    if (SDKManager.getInstance().getContext() != null) {
                        if (WCTinkerResultService.lastResult != null) {
                            AbstractResultService.runResultService(SDKManager.getInstance().getContext(), WCTinkerResultService.lastResult, WCTinkerResultService.class.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
