// Stand-in for the Baidu map SDK (device): no map engine to start, so initialisation does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context appContext) {
    }
}
