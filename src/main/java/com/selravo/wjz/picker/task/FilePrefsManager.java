/*
 * Keeps a list of file paths waiting for deletion and persists it as JSON in shared preferences
 * under "delete_file_list", so pending deletions survive a restart. addFileToDelete grows and
 * saves the list. deleteListedFiles later drains it and clears the stored key. Both methods lock
 * on the instance, so adding and draining never interleave.
 */
package com.selravo.wjz.picker.task;

import android.content.Context;

import com.google.gson.Gson;
import com.selravo.wjz.picker.PhotoHelper;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilePrefsManager {

    private static final String logTag = FilePrefsManager.class.getSimpleName();

    private Context context;

    private SharedPrefsManager prefsManager;

    private Gson gson = new Gson();

    private List<String> deleteFileList;

    public FilePrefsManager(Context context) {
        this.context = context;
        prefsManager = new SharedPrefsManager(context);

        // Gson returns null for the empty default string, and the raw List.class yields a list of
        // JSON strings; the null check turns a first run into an empty list.
        deleteFileList = gson.fromJson(prefsManager.get("delete_file_list", ""), List.class);

        if (deleteFileList == null) {
            deleteFileList = new ArrayList<>();
        }
    }

    /**
     * Only paths that currently exist and are not yet listed are added, and each addition rewrites
     * the whole stored JSON list.
     */
    public synchronized void addFileToDelete(String deleteFile) {
        if (PhotoHelper.isFileExistsByPath(deleteFile) && !deleteFileList.contains(deleteFile)) {
            deleteFileList.add(deleteFile);
            saveDeleteFileList();
        }
    }

    private void saveDeleteFileList() {
        prefsManager.put("delete_file_list", gson.toJson(deleteFileList));
    }


    /**
     * Each path leaves the list whether or not its deletion threw, so a failing file is dropped
     * rather than retried. The stored key is then removed, leaving both memory and preferences
     * empty.
     */
    public synchronized void deleteListedFiles() {
        if (this.deleteFileList != null) {
            Iterator<String> iterator = this.deleteFileList.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                try {
                    PhotoHelper.deleteFile(path);
                    LogUtil.tag(logTag).i("==> delete compress file with path:" + path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iterator.remove();
            }
            prefsManager.remove2("delete_file_list");
        }
    }
}
