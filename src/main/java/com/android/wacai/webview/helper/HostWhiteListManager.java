/*
 * Singleton keeping the host list in memory and in private preferences as one comma-joined string.
 * init and load read the saved string back, and setHosts replaces the list and writes it.
 * isInWhiteList matches a url's host against the entries. Copy-on-write lists let reads and
 * listener calls iterate while another thread replaces the list.
 */
package com.android.wacai.webview.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

/**
 * Hosts that get the login cookies and token. The list is kept in preferences; listeners hear true
 * each time it changes.
 */
public class HostWhiteListManager {
    private static final HostWhiteListManager INSTANCE = new HostWhiteListManager();
    private static final String PREFS = "planck_host_white_list";
    private static final String KEY_HOSTS = "hosts";

    private final List<String> hosts = new CopyOnWriteArrayList<>();
    private final List<Action1<Boolean>> listeners = new CopyOnWriteArrayList<>();

    public static HostWhiteListManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        load();
    }

    /**
     * Reads the saved list; listeners are told only when it differs from the one in memory.
     */
    public void load() {
        List<String> saved = new ArrayList<>();
        // Empty string when nothing was saved, which leaves the list empty.
        String value = prefs().getString(KEY_HOSTS, "");
        if (!TextUtils.isEmpty(value)) {
            // Example: "a.com,b.com" becomes [a.com, b.com]; no trimming is done.
            saved.addAll(Arrays.asList(value.split(",")));
        }
        // Compared as ordered lists, so the same hosts in another order count as a change.
        if (!saved.equals(new ArrayList<>(hosts))) {
            hosts.clear();
            hosts.addAll(saved);
            notifyListeners();
        }
    }

    public void setHosts(List<String> newHosts) {
        hosts.clear();
        hosts.addAll(newHosts);
        // apply writes in the background, but the in-memory list is already updated, so readers
        // see the new hosts at once.
        prefs().edit().putString(KEY_HOSTS, TextUtils.join(",", newHosts)).apply();
        // Listeners are told on every call, even when the list is unchanged.
        notifyListeners();
    }

    public List<String> getHosts() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(hosts);
    }

    public List<String> getWhiteList() {
        return getHosts();
    }

    /**
     * A listed host covers its subdomains too, as the cookies written for it do.
     */
    public boolean isInWhiteList(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : hosts) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    public void addUpdateListener(Action1<Boolean> listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (Action1<Boolean> listener : listeners) {
            listener.call(true);
        }
    }

    private SharedPreferences prefs() {
        return SDKManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
