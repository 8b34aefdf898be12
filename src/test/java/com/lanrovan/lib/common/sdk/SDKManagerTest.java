/*
 * Tests that SDKManager, once built through its Builder, hands the host's device id, platform,
 * market code, version, extractor and context to launcher callbacks. It also checks that the
 * manager starts a launcher class only once when asked twice, passes token-change and logout
 * notices to the launchers, and reports a class that is not a launcher to the host's updater. The
 * static lists calls and reported collect what the callbacks and the updater record. The
 * assertions compare those lists after the manager calls have run in order.
 */
package com.lanrovan.lib.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    /**
     * Shared across tests and never cleared; only AskingLauncher appends to it, so the first test
     * can compare the whole list in order.
     */
    static final List<String> calls = new ArrayList<>();

    /** An SDK that asks SDKManager for the host's info when it starts. */
    public static class AskingLauncher implements SDKLauncher {
        @Override
        public HostLifecycleCallback getHostLifecycleCallback() {
            return new HostLifecycleCallback() {
                // Builds one line from the manager's getters, so the assertion proves the
                // Builder's values can already be read when a launcher starts. The last field is
                // true only when the app passed in is the manager's context.
                public void onStart(Application app, HostInfoExtractor extractor, HostInfoUpdater updater) {
                    SDKManager m = SDKManager.getInstance();
                    calls.add("start " + m.getDeviceId() + " " + m.getPlatform() + " " + m.getMarketCode() + " "
                            + m.getAppVersion() + " " + m.getAppHost().getUserUUID() + " " + (app == m.getContext()));
                }
                public void onPostStart(Application app) { calls.add("postStart"); }
                // Reads the token through the manager's extractor; the test expects this entry
                // after notifyTokenChanged, so a token change arrives here as a logon.
                public void onUserLogon() { calls.add("logon " + SDKManager.getInstance().getExtractor().getToken()); }
                public void onUserLogout() { calls.add("logout"); }
                public void onReset() { }
                public void onClearCache() { }
            };
        }
    }

    /**
     * Fixed host answers; the assertions read only the user UUID and the token.
     */
    static final HostInfoExtractor HOST = new HostInfoExtractor() {
        public boolean isDebugMode() { return false; }
        public boolean isLogged() { return true; }
        public long getUserID() { return 42; }
        public String getUserUUID() { return "uuid-42"; }
        public String getToken() { return "tk"; }
    };

    static final List<Throwable> reported = new ArrayList<>();
    /**
     * Records every throwable the manager reports, so the second test can count them and check
     * their type.
     */
    static final HostInfoUpdater UPDATER = new HostInfoUpdater() {
        public void printException(Throwable e) { reported.add(e); }
        public void tokenFailed(int code, String error) { }
    };

    @Test
    public void handsHostInfoToLaunchersAndStartsEachOnce() {
        Application app = RuntimeEnvironment.getApplication();
        new SDKManager.Builder(app, HOST, UPDATER).setDeviceId("dev-1").setPlatform(106)
                .setMarketCode("21000086").setAppVersion("5.2.0").init();
        List<Class> launchers = new ArrayList<>();
        launchers.add(AskingLauncher.class);
        SDKManager.getInstance().startLaunchers(launchers);
        // The same class is passed again; the expected list holds a single "start" and
        // "postStart", so a launcher that has already started must be skipped.
        SDKManager.getInstance().startLaunchers(launchers);
        SDKManager.getInstance().notifyTokenChanged();
        SDKManager.getInstance().notifyUserLogout();

        // Trace: the Builder values dev-1, 106, 21000086 and 5.2.0, then HOST's uuid-42 and true
        // for the shared context, then postStart, then the token "tk" on logon, then logout.
        assertEquals(Arrays.asList("start dev-1 106 21000086 5.2.0 uuid-42 true", "postStart", "logon tk", "logout"), calls);
        assertSame(UPDATER, SDKManager.getInstance().getUpdater());
    }

    @Test
    public void aClassThatIsNoLauncherIsReportedToTheHost() {
        new SDKManager.Builder(RuntimeEnvironment.getApplication(), HOST, UPDATER).init();
        List<Class> launchers = new ArrayList<>();
        // String does not implement SDKLauncher; the expected ClassCastException must reach
        // printException instead of escaping startLaunchers.
        launchers.add(String.class);
        SDKManager.getInstance().startLaunchers(launchers);
        assertEquals(1, reported.size());
        assertEquals(ClassCastException.class, reported.get(0).getClass());
    }
}
