/*
 * All database access locks on the one DbHelper, so inserts, reads, counts and deletes never
 * interleave. Uploads queued by addLog run one at a time on a single-thread executor, while addLog
 * itself inserts synchronously on the caller's thread and returns the Future of the upload it
 * queued. upload can also be called directly from any thread, where it may run alongside a queued
 * pass.
 */
package com.lanrovan.android.logsdk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.logsdk.model.MLog;
import com.lanrovan.android.logsdk.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps saved logs in SQLite and posts them, oldest first in batches, to the URL LogSDK's app key
 * names; a batch is deleted only after the collector answers 200, so failed batches stay for the
 * next try. Every added log starts an upload on the store's own thread.
 */
public class MLogStoreMgr {

    private static final String TAG = "MLogStoreMgr";
    private static final String TABLE = "mlog";
    /**
     * Maximum logs per POST; a store of 120 logs goes out as 50, 50 and 20.
     */
    private static final int BATCH = 50;

    private static MLogStoreMgr instance;

    private final Context appContext;
    private final DbHelper dbHelper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MLogStoreMgr(Context context) {
        appContext = context.getApplicationContext();
        dbHelper = new DbHelper(appContext);
    }

    public static synchronized MLogStoreMgr getInstance(Context context) {
        // A call with a different application context replaces the instance, and the new one gets
        // its own helper and executor.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new MLogStoreMgr(context);
        }
        return instance;
    }

    public Future<?> addLog(final MLog log) {
        ContentValues values = new ContentValues();
        values.put("level", log.getLevel());
        values.put("timestamp", log.getTimestamp());
        values.put("tag", log.getTag());
        values.put("content", log.getUtf8Content());
        // The insert holds the helper's lock so it cannot interleave with an upload's read or
        // delete.
        synchronized (dbHelper) {
            dbHelper.getWritableDatabase().insert(TABLE, null, values);
        }
        // Each log queues its own upload; since the executor has one thread they run in order, and
        // a pass that finds the table empty returns true at once.
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public int count() {
        synchronized (dbHelper) {
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
            try {
                // An empty result set gives 0.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Posts every stored log; returns false when there is no upload URL or a batch failed.
     */
    public boolean upload() {
        // The app key is resolved to the upload URL; an empty result disables uploading, and every
        // stored log stays.
        String url = com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(LogSDK.getAppKey());
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Goes batch by batch until the table is empty or a step fails; logs added during the pass
        // are picked up by the same pass.
        while (true) {
            List<Long> ids = new ArrayList<>();
            JSONArray batch = new JSONArray();
            synchronized (dbHelper) {
                // Ordered by id and limited to BATCH rows, so the oldest logs go first.
                Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id", String.valueOf(BATCH));
                try {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(cursor.getColumnIndex("id")));
                        JSONObject item = new JSONObject();
                        item.put("level", cursor.getInt(cursor.getColumnIndex("level")));
                        item.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
                        item.put("tag", cursor.getString(cursor.getColumnIndex("tag")));
                        item.put("content", cursor.getString(cursor.getColumnIndex("content")));
                        batch.put(item);
                    }
                } catch (JSONException e) {
                    // A JSON error ends the pass with nothing deleted.
                    return false;
                } finally {
                    cursor.close();
                }
            }
            // An empty read ends the pass successfully.
            if (ids.isEmpty()) {
                return true;
            }
            if (!post(url, batch.toString())) {
                // On a failed post the batch stays in the table and the pass ends, so the next
                // upload retries the same oldest rows.
                return false;
            }
            // Only the posted ids are deleted, by primary key, so rows inserted while the post was
            // running survive.
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                for (Long id : ids) {
                    db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        }
    }

    private boolean post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts as delivered; any other status returns false without a log
            // line.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // Network errors are logged and reported as false, which keeps the batch stored.
            Log.logError(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Database mlog.db at schema version 1.
            super(context, "mlog.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The AUTOINCREMENT id gives the insert order that uploads follow and is the key their
            // deletes use.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, level INTEGER, timestamp TEXT, tag TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
