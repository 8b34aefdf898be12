/*
 * Static maps guarded by the class lock hold the catalogs of each sheet, a deleted-catalog list,
 * the reminder list and the request times. getCatalogMap loads a sheet's map from
 * UserSheetCatalogService the first time it is asked for; every other catalog call either reads
 * through it, drops entries so they load again, or writes into the loaded map. Reminders are
 * copied on set and on read, so callers never hold the stored list.
 */
package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.PresenterController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The app's in-memory cache: each sheet's catalogs keyed by catalog id (loaded from the database
 * on first use), the user's bill reminders as the server last sent them, and the times of the
 * last requests per path and key.
 */
public class MemoryData {

    /**
     * Keyed by sheet id; each inner map keeps the order in which catalogs were first put in.
     */
    private static final Map<Long, LinkedHashMap<Long, UserSheetCatalogDb>> sheetCatalogs = new HashMap<>();
    /**
     * Replaced whole by setDeletedCatalogs, which stores the list it is given rather than a copy.
     */
    private static List<UserSheetCatalogDb> deletedCatalogs = new ArrayList<>();
    private static List<UserAlertClass> userAlerts = new ArrayList<>();
    /**
     * Keys are path + "#" + key, e.g. path "/a" and key 42 give "/a#42".
     */
    private static final Map<String, Long> times = new HashMap<>();

    public static synchronized LinkedHashMap<Long, UserSheetCatalogDb> getCatalogMap(long sheetId) {
        // The caller gets the cached map itself, so changes made to it stay in the cache.
        LinkedHashMap<Long, UserSheetCatalogDb> map = sheetCatalogs.get(sheetId);
        if (map == null) {
            map = new LinkedHashMap<>();
            UserSheetCatalogService service = UserSheetCatalogService.getInstance();
            // Catalogs listed with true come first, then those listed with false; an id found in
            // both keeps its first position but holds the later object.
            for (UserSheetCatalogDb catalog : service.listSortedCatalogs(sheetId, true)) {
                map.put(catalog.getCatalog_id(), catalog);
            }
            for (UserSheetCatalogDb catalog : service.listSortedCatalogs(sheetId, false)) {
                map.put(catalog.getCatalog_id(), catalog);
            }
            // An empty result is cached too, so a sheet with no catalogs is not queried again
            // until load or invalidateCache.
            sheetCatalogs.put(sheetId, map);
        }
        return map;
    }

    public static LinkedHashMap<Long, UserSheetCatalogDb> getSheetCatalogs(long sheetId) {
        return getCatalogMap(sheetId);
    }

    public static LinkedHashMap<Long, UserSheetCatalogDb> getUserSheetCatalogMap(long sheetId) {
        return getCatalogMap(sheetId);
    }

    /** Loads the current sheet's catalogs ahead of use. */
    public static void preloadCatalogs() {
        // Uses the sheet that PresenterController currently holds.
        getCatalogMap(PresenterController.getInstance().getSheetId());
    }

    /** Reads the sheet's catalogs again from the database. */
    public static synchronized void load(long sheetId) {
        // Dropping the entry first makes getCatalogMap query the database again.
        sheetCatalogs.remove(sheetId);
        getCatalogMap(sheetId);
    }

    public static void cacheSheet(long sheetId) {
        getCatalogMap(sheetId);
    }

    public static synchronized void setUserSheetCatalogs(List<UserSheetCatalogDb> catalogs) {
        for (UserSheetCatalogDb catalog : catalogs) {
            Long sheetId = catalog.getUser_sheet_id();
            // A catalog with no sheet id is skipped. Otherwise its sheet's map is loaded if
            // needed, and the catalog replaces any entry with the same id while keeping that
            // entry's place.
            if (sheetId != null) {
                LinkedHashMap<Long, UserSheetCatalogDb> map = getCatalogMap(sheetId);
                map.put(catalog.getCatalog_id(), catalog);
            }
        }
    }

    public static synchronized void setDeletedCatalogs(List<UserSheetCatalogDb> catalogs) {
        deletedCatalogs = catalogs == null ? new ArrayList<UserSheetCatalogDb>() : catalogs;
    }

    public static synchronized void invalidateCache() {
        // Drops only the catalogs; reminders, deleted catalogs and request times stay.
        sheetCatalogs.clear();
    }

    public static synchronized void clear() {
        sheetCatalogs.clear();
        deletedCatalogs = new ArrayList<>();
        userAlerts = new ArrayList<>();
        times.clear();
    }

    public static synchronized void setAlertList(List<UserAlertClass> alerts) {
        // Copying means later changes to the caller's list do not reach the cache.
        userAlerts = alerts == null ? new ArrayList<UserAlertClass>() : new ArrayList<>(alerts);
    }

    public static synchronized List<UserAlertClass> getUserAlerts() {
        return new ArrayList<>(userAlerts);
    }

    public static synchronized void addAlert(UserAlertClass alert) {
        // Appended with no check for an existing id, whereas updateAlert replaces by id.
        userAlerts.add(alert);
    }

    public static synchronized void updateAlert(UserAlertClass alert) {
        for (int i = 0; i < userAlerts.size(); i++) {
            // Objects.equals also matches two null ids; an alert that is not found is appended.
            if (java.util.Objects.equals(userAlerts.get(i).getId(), alert.getId())) {
                userAlerts.set(i, alert);
                return;
            }
        }
        userAlerts.add(alert);
    }

    public static synchronized void removeUserAlert(long alertId) {
        // Walking backwards means a removal does not skip the next entry, so every alert with that
        // id is dropped.
        for (int i = userAlerts.size() - 1; i >= 0; i--) {
            if (userAlerts.get(i).getId() != null && userAlerts.get(i).getId() == alertId) {
                userAlerts.remove(i);
            }
        }
    }

    /** When the request of this path and key last succeeded, 0 if it has not. */
    public static synchronized long getRequestTime(String path, long key) {
        Long time = times.get(path + "#" + key);
        // An unknown key reads as 0, so a request that has never succeeded looks older than any
        // interval.
        return time == null ? 0 : time;
    }

    public static synchronized void setRequestTime(String path, long key, long time) {
        times.put(path + "#" + key, time);
    }

    public static void saveRequestTime(String path, long key, long time) {
        setRequestTime(path, key, time);
    }

    public static long getLong(String path, long key) {
        return getRequestTime(path, key);
    }

    public static void putLong(String path, long key, long value) {
        setRequestTime(path, key, value);
    }

    /**
     * One of the record page's input tips for the sheet template, from the tips the server's
     * const list gave; null when there are none.
     */
    public static String getRecordTips(int way, long templateId) {
        // The stored JSON maps a template id to its list of tips; when nothing is stored, the
        // default makes this return null.
        String json = new SPUtils(MyApplication.getInstance().getAppContext()).get("templete_bill_tips", "");
        if (json.isEmpty()) {
            return null;
        }
        Map<Long, List<String>> tips = new Gson().fromJson(json, new TypeToken<Map<Long, List<String>>>() {
        }.getType());
        List<String> list = tips == null ? null : tips.get(templateId);
        // Picks one tip at random on each call, so with three tips each has a one-in-three chance;
        // a missing template or an empty list gives null.
        return list == null || list.isEmpty() ? null : list.get(new Random().nextInt(list.size()));
    }

    public static String get(int way, long templateId) {
        // The same as getRecordTips.
        return getRecordTips(way, templateId);
    }
}
