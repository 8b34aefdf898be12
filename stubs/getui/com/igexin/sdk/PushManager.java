// Stand-in for the Getui push SDK: no push channel; it keeps a client id.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
    }

    /** This install's client id, made once. */
    public String getClientid(Context context) {
        // Gives a locally made id at once; Getui returns its server-issued id, and null before
        // registration.
        SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
