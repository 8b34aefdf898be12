// Stand-in for DDComponent's UI router base: a component's host and its path -> activity table, opened with a bundle.
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompRouter {
    protected Map<String, Class> routeMapper = new HashMap<>();
    private boolean hasInitMap;

    public abstract String getHost();

    public void initMap() {
        hasInitMap = true;
    }

    public boolean openUri(Context context, Uri uri, Bundle bundle) {
        if (!hasInitMap) {
            initMap();
        }
        if (context == null || uri == null || !getHost().equals(uri.getHost())) {
            return false;
        }
        Class target = routeMapper.get(uri.getPath());
        if (target == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
