// Stand-in for DDComponent's UI router: "scheme://host/path" opens the page of the host's generated component router.
package com.luojilab.component.componentlib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

public class UIRouter {
    private static final String GEN_PACKAGE = "com.luojilab.gen.router.";
    private static volatile UIRouter instance;
    private final HashMap<String, BaseCompRouter> routers = new HashMap<>();

    public static UIRouter getInstance() {
        if (instance == null) {
            synchronized (UIRouter.class) {
                if (instance == null) {
                    instance = new UIRouter();
                }
            }
        }
        return instance;
    }

    public boolean openUri(Context context, String url, Bundle bundle) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        BaseCompRouter router = findRouter(uri.getHost());
        return router != null && router.openUri(context, uri, bundle);
    }

    private synchronized BaseCompRouter findRouter(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        // Routers are looked up by class name on first use and cached, a null one included;
        // DDComponent only consults hosts registered with registerUI.
        if (!routers.containsKey(host)) {
            BaseCompRouter router = null;
            try {
                String name = GEN_PACKAGE + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter";
                router = (BaseCompRouter) Class.forName(name).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                // no component registers this host
            }
            routers.put(host, router);
        }
        return routers.get(host);
    }
}
