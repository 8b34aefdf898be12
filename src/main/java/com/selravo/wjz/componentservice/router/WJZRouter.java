/*
 * Process-wide registry of services keyed by strings. Components register an implementation under
 * a name and others fetch it by the same name, and the last registration for a name replaces
 * earlier ones. getInstance creates the one instance on first use with double-checked locking.
 * dispatchSynCompleted walks every registered service and forwards the sync result to each one
 * that implements SynListener.
 */
package com.selravo.wjz.componentservice.router;

import com.selravo.wjz.componentservice.SynListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WJZRouter {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built router.
     */
    private static volatile WJZRouter instance;
    private HashMap<String, Object> services = new HashMap<>();
    private static HashMap<String, IWJZRouterLife> lifeListeners = new HashMap<>();

    private WJZRouter() {
    }

    /**
     * 获得 WJZRouter 实例
     *
     * @return WJZRouter
     */
    public static WJZRouter getInstance() {
        if (instance == null) {
            synchronized (WJZRouter.class) {
                if (instance == null) {
                    instance = new WJZRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 注册组件服务
     *
     * @param simpleName       getClass().getSimpleName()
     * @param implementService 服务的实现类
     */
    public synchronized void register(String simpleName, Object implementService) {
        // A null name or null service is ignored and nothing is stored.
        if (simpleName == null || implementService == null) {
            return;
        }
        services.put(simpleName, implementService);
    }

    /**
     * 获取组件服务
     *
     * @param simpleName getClass().getSimpleName()
     */
    public synchronized Object getService(String simpleName) {
        if (simpleName == null)
            return null;
        return services.get(simpleName);
    }

    /**
     * Services are notified in HashMap iteration order, which has no defined order.
     */
    public void dispatchSynCompleted(int editCount, int year, boolean isSyncFull) {
        Iterator<Map.Entry<String, Object>> iterator = services.entrySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> objectEntry = iterator.next();
                if (objectEntry != null) {
                    Object value = objectEntry.getValue();
                    if (value != null && value instanceof SynListener) {
                        ((SynListener)value).synCompleted(editCount, year, isSyncFull);
                    }
                }
            }
        }
    }
}
