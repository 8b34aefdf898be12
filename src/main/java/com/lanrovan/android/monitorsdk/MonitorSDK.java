/*
 * Static entry point for app monitoring. init runs at most once per process and is skipped in the
 * ":acra" process. It reads the last stored on/off switch and starts an asynchronous refresh of
 * that switch. If the switch is on, it records boot data, app flags and a file path, then starts
 * reporting, optional ACRA crash capture, activity lifecycle tracking, performance monitoring and
 * optional network monitoring. Every report overload does nothing until sIsInit is set as the last
 * step of init. Each one hands data to ReportManager under either the custom-error or the
 * performance field.
 */
package com.lanrovan.android.monitorsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.crash.prefs.SharedPreferencesFactory;
import com.lanrovan.android.monitorsdk.data.MonitorField;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.network.NetworkMonitor;
import com.lanrovan.android.monitorsdk.performance.ColdBootCheck;
import com.lanrovan.android.monitorsdk.performance.IAppBootListener;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.upload.IMonitorSuccListener;
import com.lanrovan.android.monitorsdk.upload.MonitorRequest;
import com.lanrovan.android.monitorsdk.utils.AcraLogDelegate;
import com.lanrovan.android.monitorsdk.utils.Log;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;
import com.lanrovan.android.monitorsdk.utils.Preconditions;
import com.lanrovan.android.monitorsdk.utils.ToastUtil;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@BypassSystem(packageName = "com.lanrovan.android.monitorsdk")
@Public(sdkName = "MonitorSDK")
public class MonitorSDK {
	public static final String HOST = "https://common.example";
	public static final String APP_SWITCH_URL = "https://common.example/client/api/getAppSwitch";
	public static final String LOG_URL = "https://common.example/client/api/logs";
	/**
	 * This is set only after the switch check passes, and setBootEndActivity reads it, so the two
	 * must stay in this order.
	 */
	public static Context sContext;
	// 应用启动标示
	public static ColdBootCheck sColdBootCheck;
	public static boolean sColdBoot = true;
	// 关键activity
	public static String[] sBootActivityAry;
	/**
	 * Holds one flag per boot activity, with the same length as sBootActivityAry.
	 */
	public static boolean[] sBootCorrectAry;
	public static short sBootAcitvityCount;
	// 应用启动开始的时间，也是应用启动关键Activity耗时检测的时间
	public static long sLaunchTime;
	// 配置读取路径
	public static String sPropertyFilePath;
	// 是否配置了大内存
	public static boolean sIsLargeHeap;
	// 是否开启了硬件加速
	public static boolean sIsHardWareAcce;
	// 后台CPU占比阈值
	public static short sBgCpuUseTreshold = 10;
	// 后台CPU次数阈值
	public static short sBgCpuUseTresholdTimes = 3;

	/**
	 * This is written last in init. Because it is volatile, a thread that sees true also sees the
	 * fields init set before it.
	 */
	public static volatile boolean sIsInit = false;
	// 是否开启监控
	public static volatile boolean sIsOpen = true;
	private static SharedPreferences sSharePreferences;
	private static PerformanceMonitor mPerformanceMonitor;
	private static Map<String, String> sCustomData;

	@Init(methodName = "init", sdkName = "MonitorSDK", paramTypes = { Application.class, MonitorConfig.class })
	public static void init(Application application, MonitorConfig config) {
		// Repeated or invalid calls return without side effects.
		if (sIsInit || config == null || application == null || isAcraProcess(application)) {
			return;
		}
		LogSDK.setAppKey(LOG_URL);
		Log.sprintLog = config.getPrintLog();
		ToastUtil.showToast = config.getShowToast();
		long startTime = System.currentTimeMillis();
		// The preferences must exist before updateConfig, which writes the switch into them.
		sSharePreferences = new SharedPreferencesFactory(application, null).create();
		// 使用更新配置之前保存的开关状态
		boolean isOpen = sIsOpen = sSharePreferences.getBoolean("monitor_open", true);
		updateConfig(application);
		// Returning here leaves sIsInit false, so report calls stay no-ops and a later init call
		// runs the whole sequence again.
		if (!isOpen || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		sContext = application;
		setBootEndActivity(config.getAppStartTime(),config.getBootActivities());

		ApplicationInfo applicationInfo = application.getApplicationInfo();
		sIsLargeHeap = (applicationInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
		sIsHardWareAcce = (applicationInfo.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
		File externalFilesDir = application.getExternalFilesDir("");
		if (externalFilesDir != null) {
			sPropertyFilePath = externalFilesDir.getAbsolutePath();
		} else {
			// This path is a fallback for when no external files directory is available.
			sPropertyFilePath = "/sdcard/Android/data/" + application.getPackageName() + "/files";
		}

		ReportManager.getInstance().init(config, application);

		if (config.containField(MonitorField.MONITOR_APP_CRASH)) {
			ACRA.setLog(new AcraLogDelegate());
			ACRA.DEV_LOGGING = SDKManager.getInstance().getExtractor().isDebugMode();
			ACRA.init(application, config.getCrashConfig());
			// This must follow ACRA.init, since it only writes data when the error reporter
			// exists.
			initCustomData();
		}

		// The same callback is handed to PerformanceMonitor, which tracks activities through it.
		final ActivityLifeCycleCallback callBack = new ActivityLifeCycleCallback(application);
		application.registerActivityLifecycleCallbacks(callBack);

		mPerformanceMonitor = new PerformanceMonitor(application, callBack);
		mPerformanceMonitor.start();

		if (config.containField(MonitorField.MONITOR_NETWORK)) {
			new NetworkMonitor(application, config.getNetMonitorConfig()).start();
		}

		long endTime = System.currentTimeMillis();
		Log.d("PerformanceMonitor", "init time:" + (endTime - startTime));
		sIsInit = true;
		return;
	}

	/**
	 * Finds the running-process entry whose pid is this process's pid and checks its name for
	 * ":acra". A missing service, a null process list or any other failure yields false.
	 */
	private static boolean isAcraProcess(Context application) {
		try {
			int currentPid = android.os.Process.myPid();
			ActivityManager acManager = (ActivityManager) application
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (acManager == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo processInfo : acManager
					.getRunningAppProcesses()) {
				if (processInfo.pid == currentPid && processInfo.processName != null) {
					return processInfo.processName.contains(":acra");
				}
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	/**
	 * With no WaxInfos or WaxApp, monitoring is switched off and stored synchronously. Otherwise a
	 * GET request is queued and its answer is applied later. With {"code":0,"status":1} the switch
	 * turns on. With {"code":0} the missing status reads as 0, so it turns off. A non-zero code,
	 * unparsable JSON or a null body leaves the switch unchanged. A missing code also reads as 0
	 * and counts as success.
	 */
	public static void updateConfig(Context context) {
		try {
			WaxInfos waxInfos = ScheduleConfigSDK.getWaxInfos();
			if (waxInfos == null){
				sIsOpen = false;
				SharedPreferences.Editor editor = sSharePreferences.edit();
				editor.putBoolean("monitor_open", false);
				editor.commit();
				return;
			}
			WaxApp app = waxInfos.getWaxApp();
			if (app == null) {
				sIsOpen = false;
				SharedPreferences.Editor editor = sSharePreferences.edit();
				editor.putBoolean("monitor_open", false);
				editor.commit();
				return;
			}
			String url = String.format("%s?name=%s&version=%s&os=android", com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(APP_SWITCH_URL), app.getName(), app.getVersion());
			MonitorRequest getAppSwitchConfigureRequest = new MonitorRequest(Request.Method.GET,url, null);
			getAppSwitchConfigureRequest.setMonitorSuccListener(new IMonitorSuccListener() {
				@Override
				public void onSuccess(NetworkResponse response) {
					if (response != null) {
						byte[] data = response.data;
						if (data != null){
							String result = new String(data);
							try {
								JSONObject jsonResponse = new JSONObject(result);
								int code = jsonResponse.optInt("code");
								if (code == 0) { // 0:请求成功
									int status = jsonResponse.optInt("status");
									if (status == 0) {
										sIsOpen = false;
										SharedPreferences.Editor editor = sSharePreferences.edit();
										editor.putBoolean("monitor_open", false);
										editor.commit();
									} else {
										sIsOpen = true;
										SharedPreferences.Editor editor = sSharePreferences.edit();
										editor.putBoolean("monitor_open", true);
										editor.commit();
									}
								}
							} catch (JSONException e) {
							}
						}
					}
				}
			});
			// Failures while building or queuing the request are swallowed, and the stored switch
			// stays as it was.
			VolleyTools.getDefaultRequestQueue().add(getAppSwitchConfigureRequest);
		} catch (Throwable ignore) {
		}
		return;
	}

	/**
	 * Only the launcher activity is tracked as the boot end. If none is found, the boot arrays
	 * keep their earlier values. A start time of zero or less falls back to the current time.
	 */
	private static void setBootEndActivity(long appStartTime,String[] bootActivities) {
		String launcherAcvitiy = MonitorUtils.getLauncherActivity(sContext);
		if (!TextUtils.isEmpty(launcherAcvitiy)) {
			Log.d("MonitorSDK", "LauncherActivity : " + launcherAcvitiy);
			sBootActivityAry = new String[]{launcherAcvitiy};
			sBootAcitvityCount = (short) sBootActivityAry.length;
			sBootCorrectAry = new boolean[sBootAcitvityCount];
		}
		if(appStartTime<=0){
			sLaunchTime = System.currentTimeMillis();
		}else{
			sLaunchTime = appStartTime;
		}
		sColdBootCheck = new ColdBootCheck();
		sColdBootCheck.startChecker();
	}

	public static void putCustomData(Map<String, String> bizData) {
		if (!sIsInit) {
			return;
		}
		// The stored map is replaced before the empty check, so passing null or an empty map
		// clears the extra data that report adds. A non-empty map is also copied key by key into
		// ACRA's custom data.
		sCustomData = bizData;
		if (bizData == null || bizData.isEmpty()) {
			return;
		}
		Set<String> keys = bizData.keySet();
		if (keys == null || keys.isEmpty()) {
			return;
		}
		for (String key : keys) {
			String value = bizData.get(key);
			if (ACRA.getErrorReporter() != null) {
				ACRA.getErrorReporter().putCustomData(key, value);
			}
		}
	}

	private static void initCustomData() {
		try {
			if (ACRA.getErrorReporter() != null) {
				ACRA.getErrorReporter().putCustomData("UID", String.valueOf(SDKManager.getInstance().getExtractor().getUserUUID()));
				ACRA.getErrorReporter().putCustomData("PLATFORM", String.valueOf(SDKManager.getInstance().getPlatform()));
				ACRA.getErrorReporter().putCustomData("ERROR_TYPE", "appCrash");
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Delegates as a non-silent report.
	 */
	public static void report(String errorType, Throwable throwable) {
		if (!sIsInit) {
			return;
		}
		report(errorType, throwable, false);
	}

	public static void report(String errorType, Throwable throwable, boolean isSilent) {
		if (!sIsInit) {
			return;
		}
		Log.i("MonitorSDK", "errorType:" + errorType);
		// The null check runs after errorType has been logged.
		Preconditions.checkNotNull(errorType, "errorType must not be empty");
		ReportData reportData = new ReportData();
		reportData.put(ReportField.MONITOR_TYPE, errorType);
		String strace = MonitorUtils.collectStackTrace(ReportField.STACK_TRACE, throwable, null);
		// A stack passing through React Native's ExceptionsManagerModule error path is tagged
		// "rn"; every other stack, including an empty one, is tagged "native".
		if (!TextUtils.isEmpty(strace) && strace.contains("com.facebook.react.modules.core.ExceptionsManagerModule.showOrThrowError")) {
			reportData.put(ReportField.CRASH_TYPE, "rn");
		} else {
			reportData.put(ReportField.CRASH_TYPE, "native");
		}
		reportData.put(ReportField.STACK_TRACE, strace);
		reportData.put(ReportField.STACK_TRACE_HASH, MonitorUtils.collectStackTrace(ReportField.STACK_TRACE_HASH, throwable, null));
		reportData.put(ReportField.IS_SILENT, String.valueOf(isSilent));

		Map<String, String> bizData = new HashMap<>();
		bizData.put("ERROR_TYPE", errorType);
		bizData.put("UID", String.valueOf(SDKManager.getInstance().getExtractor().getUserUUID()));
		bizData.put("PLATFORM", String.valueOf(SDKManager.getInstance().getPlatform()));
		if (sCustomData != null && !sCustomData.isEmpty()) {
			// Custom data goes in last, so a custom "UID" or "PLATFORM" key overrides the default
			// values.
			bizData.putAll(sCustomData);
		}
		ReportManager.getInstance().report(MonitorField.MONITOR_CUSTOM_ERROR, reportData, bizData);
	}

	public static void report(String errorType) {
		if (!sIsInit) {
			return;
		}
		Preconditions.checkNotNull(errorType, "errorType must not be empty");
		// With no content, the report goes out as a performance report with an empty string as
		// content.
		report(errorType, "");
	}

	public static void report(String errorType, String errorContent) {
		if (!sIsInit) {
			return;
		}
		Preconditions.checkNotNull(errorType, "errorType must not be empty");
		ReportData reportData = new ReportData();
		reportData.put(ReportField.MONITOR_TYPE, errorType);
		reportData.put(ReportField.CONTENT, errorContent);
		ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, reportData, null);
	}

	public static void report(ReportData reportData) {
		if (!sIsInit) {
			return;
		}
		ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, reportData, null);
	}

	/**
	 * This is not guarded by sIsInit, so ExceptionProcessor can register before init completes.
	 */
	public static void setCrashListener(CrashListener defaultListener) {
		ACRA.setCrashListener(defaultListener);
	}

	public static void setAppBootListener(IAppBootListener listener) {
		// Calls made before init succeeds are dropped, not queued.
		if (!sIsInit || mPerformanceMonitor == null) {
			return;
		}
		mPerformanceMonitor.setAppBootListener(listener);
	}

}
