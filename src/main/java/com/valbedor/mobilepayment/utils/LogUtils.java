/*
 * Writes info lines under one fixed tag; setting the public enabled flag to false silences them.
 */
package com.valbedor.mobilepayment.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "MobilePayment";

	public static boolean enabled = true;

	public static void i(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}
}
