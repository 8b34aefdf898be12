// Stand-in for DDComponent's service router: components' services registered and looked up by name.
package com.luojilab.component.componentlib.router;

import java.util.HashMap;

public class Router {
    private static volatile Router instance;
    private final HashMap<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName != null && serviceImpl != null) {
            services.put(serviceName, serviceImpl);
        }
    }

    public synchronized Object getService(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }
}
