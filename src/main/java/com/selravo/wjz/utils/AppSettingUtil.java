/*
 * Keeps the account list as a JSON array in shared preferences under one key, reading and writing
 * the whole list on every call. saveAccount moves an account to the front and then tidies the
 * list, so the stored list stays short and has no repeats.
 */
package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in with on this phone, newest first, that the login page offers again.
 */
public class AppSettingUtil {

    private static final String KEY = "account_history";
    private static final int MAX = 5;

    private static SPUtils prefs() {
        // A new SPUtils on every call, so nothing is cached between reads.
        return new SPUtils(MyApplication.getInstance().getAppContext());
    }

    public static List<String> getAccountHistory() {
        List<String> list = new Gson().fromJson(prefs().get(KEY, "[]"), new TypeToken<List<String>>() {
        }.getType());
        // A null parse becomes an empty list, so callers can always add to the result.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void saveAccountHistory(List<String> accounts) {
        prefs().put(KEY, new Gson().toJson(accounts));
    }

    /** What was typed into account fields, the same list. */
    public static List<String> getInputHistory() {
        return getAccountHistory();
    }

    public static void saveAccount(String account) {
        if (StringUtil.isBlank(account)) {
            return;
        }
        List<String> history = getAccountHistory();
        // Removing first keeps each account once: saving a into [b, a, c] gives [a, b, c].
        history.remove(account);
        history.add(0, account);
        saveAccountHistory(history);
        // Tidying after the save trims the list to MAX, dropping the oldest accounts from the end.
        tidyAccountHistory();
    }

    public static void clear(String account) {
        List<String> history = getAccountHistory();
        // Writes only if the account was in the list.
        if (history.remove(account)) {
            saveAccountHistory(history);
        }
    }

    /** Tidies the stored list: no blanks, no repeats, at most MAX accounts. */
    public static void tidyAccountHistory() {
        List<String> tidy = new ArrayList<>();
        for (String account : getAccountHistory()) {
            if (StringUtil.isNotBlank(account) && !tidy.contains(account) && tidy.size() < MAX) {
                tidy.add(account);
            }
        }
        saveAccountHistory(tidy);
    }
}
