/*
 * Plain settings that ScheduleConfigSDK reads: the url, an optional cache dir name, extra query
 * params and packageName, a cycle in minutes used only with FOREGROUND, and a raw Action1 that
 * receives each delivered body.
 */
package com.lanrovan.android.configsdk;

import java.util.Map;

import rx.functions.Action1;

/**
 * One remote config that ScheduleConfigSDK fetches, caches under dir and hands to callback as a
 * String.
 */
public class ScheduleConfig {

    public enum Option {
        /** fetched at register and then every cycle minutes while the app is in the foreground */
        FOREGROUND,
        /** fetched once at register */
        ONCE
    }

    public String url;
    public String dir;
    public String packageName;
    public Map<String, String> params;
    public long cycle;
    public Option option = Option.ONCE;
    public Action1 callback;
}
