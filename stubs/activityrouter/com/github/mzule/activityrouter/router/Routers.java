// Stand-in for ActivityRouter: opens the manifest activity whose @Router path matches a URL, with the URL's query as extras.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Routers {
    public static final String KEY_RAW_URL = "raw_url";
    private static Map<String, Class<?>> routes;

    public static boolean open(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        Class<?> target = routes(context).get(key(uri.getHost(), uri.getPath()));
        if (target == null) {
            return false;
        }
        Router router = target.getAnnotation(Router.class);
        Intent intent = new Intent(context, target);
        intent.putExtra(KEY_RAW_URL, url);
        for (String name : uri.getQueryParameterNames()) {
            putExtra(intent, router, name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (routes == null) {
            Map<String, Class<?>> map = new HashMap<>();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        addRoutes(map, context, activity.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                return map;
            }
            routes = map;
        }
        return routes;
    }

    private static void addRoutes(Map<String, Class<?>> map, Context context, String className) {
        try {
            Class<?> clazz = Class.forName(className, false, context.getClassLoader());
            Router router = clazz.getAnnotation(Router.class);
            if (router != null) {
                for (String path : router.value()) {
                    int slash = path.indexOf('/');
                    map.put(slash < 0 ? key(path, null) : key(path.substring(0, slash), path.substring(slash)), clazz);
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // an activity class that is not built has no routes
        }
    }

    private static String key(String host, String path) {
        String key = (host == null ? "" : host) + (path == null ? "" : path);
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private static void putExtra(Intent intent, Router router, String name, String value) {
        try {
            if (router != null && Arrays.asList(router.intParams()).contains(name)) {
                intent.putExtra(name, Integer.parseInt(value));
            } else if (router != null && Arrays.asList(router.longParams()).contains(name)) {
                intent.putExtra(name, Long.parseLong(value));
            } else if (router != null && Arrays.asList(router.shortParams()).contains(name)) {
                intent.putExtra(name, Short.parseShort(value));
            } else if (router != null && Arrays.asList(router.booleanParams()).contains(name)) {
                intent.putExtra(name, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name, value);
            }
        } catch (NumberFormatException e) {
            intent.putExtra(name, value);
        }
    }
}
