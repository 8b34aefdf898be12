/*
 * Hands out a 32-character id per user, looking first in an in-memory map, then in
 * UserSharedPrefs, and only then building a new one. A new id starts from the build info code when
 * userId is 0, or from the user id plus "WJZ" otherwise. It is then padded with random letters and
 * digits, saved to prefs and cached. Once an id has been produced, later calls for that user
 * return the same string, even after a restart, because the prefs copy is read back.
 */
package com.selravo.wjz.op.base;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.selravo.wjz.utils.HardwareUtil;

import java.util.HashMap;
import java.util.Random;

public class UUIDProvider {
    private UserSharedPrefs userPrefs;
    private Context context;
    /**
     * In-memory layer in front of the prefs store, keyed by user id; every id found in prefs or
     * newly generated is put here so repeat calls skip the prefs read.
     */
    private HashMap<Long, String> idCache;
    private Random random;

    public UUIDProvider(Context context, UserSharedPrefs userPrefs) {
        this.idCache = new HashMap<>();
        this.userPrefs = userPrefs;
        this.context = context;
        this.random = new Random();
    }

    /**
     * 获取uuid，缓存中没有时生成新的并保存
     *
     * @param userId
     * @return
     */
    public String getUuid(long userId) {
        if (idCache.containsKey(userId)) {
            return idCache.get(userId);
        } else {
            //读缓存
            String uuid = userPrefs.getUuid(userId);
            // A null or empty stored value counts as absent, so a fresh id is generated and
            // overwrites it.
            if (!TextUtils.isEmpty(uuid)) {
                idCache.put(userId, uuid);
                return uuid;
            } else {
                //生成新的id
                StringBuilder builder = new StringBuilder();

                //如果是未登录状态
                if (userId == 0) {
                    // userId 0 is the not-logged-in case; the id then starts from device build
                    // info instead of a user id.
                    String deviceInfo = HardwareUtil.getBuildInfoCode();
                    builder.append(deviceInfo);
                } else {
                    // For example, userId 12345 gives "12345WJZ", which is 8 characters, so
                    // fillToLength appends 24 random characters.
                    builder.append(String.valueOf(userId)).append("WJZ");
                }
                uuid = builder.toString();
                uuid = fillToLength(uuid, 32);
                // Persisting before returning is what keeps the id stable across process restarts;
                // the cache alone would be lost.
                userPrefs.saveUuid(userId, uuid);
                idCache.put(userId, uuid);
                return uuid;
            }
        }
    }

    /**
     * An empty value becomes a fully random string of the given length; a shorter value is padded
     * at the end; a value already at or over the length is returned unchanged, so an id longer
     * than 32 is not cut.
     */
    private String fillToLength(String value, int length) {
        if (TextUtils.isEmpty(value)) {
            //返回随机字符串
            return randomString(length);
        } else {
            if (value.length() < length) {
                StringBuilder builder = new StringBuilder(value);
                builder.append(randomString(length - value.length()));
                return builder.toString();
            } else {
                return value;
            }
        }
    }

    /*=============================================
     * private methods
     *===========================================*/
    private String randomString(int length) {
        // Here a zero length gives null rather than an empty string; fillToLength only calls this
        // with a positive length.
        if (length == 0) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            String chars = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789";
            int charLen = chars.length();

            for (int i = 0; i < length; i++) {
                // Each character is drawn independently from the 62-character alphabet above.
                builder.append(chars.charAt(random.nextInt(charLen)));
            }
            return builder.toString();
        }
    }

}
