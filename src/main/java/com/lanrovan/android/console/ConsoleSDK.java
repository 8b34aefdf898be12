/*
 * Holds the console's entries in insertion order behind the instance lock; since addInfo drops any
 * entry with the same title before appending, a replaced title moves to the end of the list.
 */
package com.lanrovan.android.console;

import com.lanrovan.android.console.vo.ListInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Debug console: SDKs post what they currently use, one entry per title; a later entry with the
 * same title replaces the earlier one.
 */
public class ConsoleSDK {

    public static boolean enabled = false;

    private static final ConsoleSDK instance = new ConsoleSDK();

    private final List<ListInfo> infos = new ArrayList<>();

    public static ConsoleSDK getInstance() {
        return instance;
    }

    public synchronized void addInfo(ListInfo info) {
        Iterator<ListInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getTitle().equals(info.getTitle())) {
                iterator.remove();
            }
        }
        infos.add(info);
    }

    public synchronized List<ListInfo> getInfos() {
        // Returns a copy taken under the lock, so callers can iterate it while other threads keep
        // adding.
        return new ArrayList<>(infos);
    }
}
