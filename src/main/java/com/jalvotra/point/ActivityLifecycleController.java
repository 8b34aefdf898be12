/*
 * Tracks whether the app is in the foreground by watching activity lifecycle callbacks. When the
 * first activity starts after a background period, it reports a login: the user UUID goes to
 * Lotuseed, pending actions are pushed and a front visit is recorded. When an activity stops and
 * the process is no longer foreground, it records a back visit. Every start and stop is also
 * passed to ViewPage, and resume and pause feed Umeng page timing when Umeng is enabled. The
 * inForeground flag is the shared state that makes login and background reports alternate.
 */
package com.jalvotra.point;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalvotra.point.event.PointLotuseedEvent;
import com.jalvotra.point.event.PointUmengEvent;
import com.jalvotra.point.page.ViewPage;
import com.jalvotra.point.remote.PushActionToRemote;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.lib.common.utils.StrUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 打点SDK应用生命周期管理
 */

public class ActivityLifecycleController implements Application.ActivityLifecycleCallbacks {
	/**
	 * Starts false, so the very first onActivityStarted counts as entering the foreground.
	 */
	private AtomicBoolean inForeground = new AtomicBoolean(false);
	/**
	 * One instance serves both front and back visit reports, so they share its single pending
	 * upload request.
	 */
	private UVEventController uvEventController = new UVEventController();

	@Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
		// Moving between activities of this app leaves the flag true, so only a return from the
		// background triggers reportLogin.
		if (!inForeground.get()) {
			inForeground.set(true);
			reportLogin();
		}
		// Runs on every start, including the one that triggered the login report.
		ViewPage.beginPage(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
		// The enabled status is set in PointSDK.init when the host carries a Umeng key; the page
		// name is the activity's class name, matched in onActivityPaused.
		if (PointUmengEvent.getInstance().isEnabled()) {
			MobclickAgent.onPageStart(activity.getClass().getName());
			MobclickAgent.onResume(activity);
		}
    }

    @Override
    public void onActivityPaused(Activity activity) {
		if (PointUmengEvent.getInstance().isEnabled()) {
			MobclickAgent.onPageEnd(activity.getClass().getName());
			MobclickAgent.onPause(activity);
		}

    }

    @Override
    public void onActivityStopped(Activity activity) {
		// When one activity of the app stops because another of its own activities replaced it,
		// isAppInBackground returns false and the flag stays set.
		if (inForeground.get() && isAppInBackground(activity)) {
			inForeground.set(false);
			onEnterBackground();
		}

		// Runs on every stop, after the background check.
		ViewPage.endPage(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
	}

	private void onEnterBackground()
	{
		uvEventController.reportBkVisit();
	}

	/**
	 * The Lotuseed step needs both Lotuseed enabled and a non-empty UUID; the remote push and
	 * front visit run regardless.
	 */
	private void reportLogin() {

		if (PointLotuseedEvent.getInstance().isEnabled()) {
			if (StrUtils.isNotEmpty(PointSDK.getHostInfo().getUserUUID())) {
				Log.d("PointSDK", "onLogin:" + PointSDK.getHostInfo().getUserUUID());
				Lotuseed.c(PointSDK.getHostInfo().getUserUUID());
			}
		}

		PushActionToRemote.getInstance().pushActions();
		uvEventController.reportFkVisit();
	}


	/**
	 * Returns true at once when the top task belongs to another package, for example the launcher
	 * after Home is pressed.
	 */
	private boolean isAppInBackground(Context context) {
		boolean isInBackground = true;
		String packageName = context.getPackageName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am == null ? null : am.getRunningTasks(1);
		// 栈顶为本应用或无法获取任务时，按进程重要性判断
		if (runningTaskInfos == null || runningTaskInfos.isEmpty()
				|| StrUtils.isEqual(packageName, runningTaskInfos.get(0).topActivity.getPackageName())) {
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am == null ? null : am.getRunningAppProcesses();
			if (appProcesses != null && !appProcesses.isEmpty()) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (android.os.Process.myPid() == appProcess.pid) {
						return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
			// Reached when the process list is unavailable or holds no entry for this pid; the app
			// is then treated as still in the foreground.
			isInBackground = false;
		}
		return isInBackground;
	}
}
