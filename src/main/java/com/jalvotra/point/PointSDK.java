/*
 * Entry point of the tracking SDK. init registers the lifecycle controller, creates the local
 * database helper once, and enables each analytics backend from its arguments: BI by flag, Flurry
 * and Lotuseed by key, Umeng by the host's configured key and Skyline by the enable flag.
 * trackEvent then sends one event to all five backends. Context and host info come from
 * SDKManager. getDataBaseHelper returns null until init has run, so lifecycle callbacks and visit
 * reports depend on init being called first.
 */
package com.jalvotra.point;

import android.app.Application;
import android.content.Context;

import com.jalvotra.point.data.DataBaseHelper;
import com.jalvotra.point.event.PointBiEvent;
import com.jalvotra.point.event.PointFlurryEvent;
import com.jalvotra.point.event.PointLotuseedEvent;
import com.jalvotra.point.event.PointSkylineEvent;
import com.jalvotra.point.event.PointUmengEvent;
import com.jalvotra.point.model.BiStatus;
import com.jalvotra.point.model.FlurryStatus;
import com.jalvotra.point.model.LotuseedStatus;
import com.jalvotra.point.model.UmengStatus;
import com.jalvotra.point.remote.PointRemote;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.AnalyticsConfig;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.common.utils.StrUtils;

import java.util.Map;

/**
 * 打点SDK
 */
@Public(sdkName = PointSDK.SDKNAME)
public final class PointSDK {

	/**
	 * Used both in the SDK annotations and as the log tag.
	 */
	static final String SDKNAME = "PointSDK";
	/**
	 * Read by UVEventController.reportVisit; when false, visits are neither stored nor uploaded.
	 */
	public static boolean enabled = true;

	/**
	 * init casts this context to Application, so SDKManager must hold an Application instance or
	 * init throws ClassCastException.
	 */
	public static Context getContext() {
		return SDKManager.getInstance().getContext();
	}

	public static HostInfoExtractor getHostInfo() {
		return SDKManager.getInstance().getExtractor();
	}
	/**
	 * Null until the first init call, and kept across later calls.
	 */
	private static DataBaseHelper dataBaseHelper;

	public static DataBaseHelper getDataBaseHelper() {
		return dataBaseHelper;
	}


	public static PointRemote getPointRemote() {
		return PointRemote.getInstance();
	}


	/**
	 * Delegates with enable set to true, so this form always turns Skyline on.
	 */
	@Init(methodName = "init", paramTypes = {Boolean.class, String.class, String.class}, sdkName = SDKNAME)
	public static void init(boolean biEnable, String FlurryAppkey, String LotuseedAppkey) {
		PointSDK.init(biEnable, FlurryAppkey, LotuseedAppkey, true);
	}

	@Init(methodName = "init", paramTypes = {Boolean.class, String.class, String.class, Boolean.class}, sdkName = SDKNAME)
	public static void init(boolean biEnable, String FlurryAppkey, String LotuseedAppkey, boolean enable) {
		((Application) getContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleController());

		if (null == dataBaseHelper) {
			// Version 2 is what DataBaseHelper.onUpgrade compares against when it adds the visitor
			// table to a version 1 database.
			dataBaseHelper = new DataBaseHelper(SDKManager.getInstance().getContext(), "lib.point", 2);
		}

		if (biEnable) {
			initBi();
		}

		// A null or empty key leaves Flurry without a status.
		if (StrUtils.isNotEmpty(FlurryAppkey)) {
			initFlurry(FlurryAppkey);
		}

		// Because empty keys are filtered here, the exception in initLotuseed is never thrown on
		// this path.
		if (StrUtils.isNotEmpty(LotuseedAppkey)) {
			initLotuseed(LotuseedAppkey);
		}

		// Umeng is on when the host carries its Umeng key (UMENG_APPKEY, which the host starts Umeng with).
		String umengAppkey = AnalyticsConfig.getAppkey(getContext());
		if (StrUtils.isNotEmpty(umengAppkey)) {
			PointUmengEvent.getInstance().setStatus(new UmengStatus(umengAppkey, true));
		}

		// This flag affects only Skyline; the other backends follow their own arguments.
		if (enable) {
			initSkyline();
		}
	}

	private static void initSkyline() {
		PointSkylineEvent.getInstance().enable();
	}

	private static void initLotuseed(String LotuseedAppkey) {
		// The backend status is recorded as enabled before the Lotuseed calls that follow run.
		if (StrUtils.isEmpty((CharSequence) LotuseedAppkey)) {
			throw new NullPointerException("appKey not null!");
		}
		PointLotuseedEvent.getInstance().setStatus(new LotuseedStatus(LotuseedAppkey, true));
		Lotuseed.a(SDKManager.getInstance().getExtractor().isDebugMode());
		Lotuseed.d(SDKManager.getInstance().getContext());
		Lotuseed.a(SDKManager.getInstance().getContext(), SDKManager.getInstance().getDeviceId());
		Lotuseed.a(LotuseedAppkey, SDKManager.getInstance().getMarketCode());
		Log.debug(SDKNAME, "Lotuseed initialize！！");
	}

	private static void initFlurry(String AppKey) {
		PointFlurryEvent.getInstance().setStatus(new FlurryStatus(AppKey, true));
		Log.debug(SDKNAME, "Flurry initialize！！");
	}
	private static void initBi() {
		PointBiEvent.getInstance().setStatus(new BiStatus(true));
		Log.debug(SDKNAME, "BI initialize！！");
	}

	/**
	 * Sends an empty string as the name.
	 */
	public static void trackEvent(String keyID) {
		PointSDK.trackEvent(keyID, "");
	}

	/**
	 * The same event is sent to BI, Flurry, Lotuseed, Umeng and Skyline in turn.
	 */
	public static void trackEvent(String keyID, String name) {
		// Umeng receives the name through trackEventWithValue, while the other four backends use
		// trackEventWithParam.
		PointBiEvent.getInstance().trackEventWithParam(keyID, name);
		PointFlurryEvent.getInstance().trackEventWithParam(keyID, name);
		PointLotuseedEvent.getInstance().trackEventWithParam(keyID, name);
		PointUmengEvent.getInstance().trackEventWithValue(keyID, name);
		PointSkylineEvent.getInstance().trackEventWithParam(keyID, name);
	}

	/**
	 * Umeng takes the map through trackEventWithParams, while the others use trackEvent.
	 */
	public static void trackEvent(String keyID, Map<String, String> map) {
		PointBiEvent.getInstance().trackEvent(keyID, map);
		PointFlurryEvent.getInstance().trackEvent(keyID, map);
		PointLotuseedEvent.getInstance().trackEvent(keyID, map);
		PointUmengEvent.getInstance().trackEventWithParams(keyID, map);
		PointSkylineEvent.getInstance().trackEvent(keyID, map);
	}
}
