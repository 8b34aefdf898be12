/*
 * Lazily created singleton holding one current session id, a 32-character hex string made from a
 * random UUID with the dashes removed. Registered listeners are notified whenever refreshSession
 * replaces that id. The id and the listener list are static, so all callers share them.
 * newSessionId returns a fresh id without changing the current one.
 */
package com.lanrovan.android.point;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会话管理器
 * 维护 sessionId
 */
public class PointTraceSessionManager {

    private static PointTraceSessionManager instance;

    private static String sessionId;

    private static List<ISessionChangeListener> listeners = new ArrayList<>();

    private PointTraceSessionManager() {
        sessionId = generateUuid();
    }

    public static PointTraceSessionManager getInstance() {
        // Locks on every call, not just the first, so the instance and its initial id are created
        // exactly once across threads.
        synchronized (PointTraceSessionManager.class) {
            if (instance == null) {
                instance = new PointTraceSessionManager();
            }
        }
        return instance;
    }

    public void refreshSession() {
        String oldSessionId = sessionId;
        sessionId = generateUuid();
        notifyListeners(oldSessionId, sessionId);
    }

    private void notifyListeners(String oldSessionId, String newSessionId) {
        // Listeners are called in registration order on the refreshing thread, and a listener
        // registered twice is notified twice.
        for (ISessionChangeListener listener : listeners) {
            listener.onSessionChanged(oldSessionId, newSessionId);
        }
    }
    
    public void addListener(ISessionChangeListener listener) {
        listeners.add(listener);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String newSessionId() {
        return generateUuid();
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public interface ISessionChangeListener{
        void onSessionChanged(String oldSessionId, String newSessionId);
    }
}
