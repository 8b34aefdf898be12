package com.lanrovan.android.monitorsdk.crash.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The monitor's preferences: the named file, or the app's default preferences when no name is
 * given.
 */
public class SharedPreferencesFactory {
    private final Context context;
    private final String name;

    public SharedPreferencesFactory(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public SharedPreferences create() {
        if (name == null || name.isEmpty()) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
