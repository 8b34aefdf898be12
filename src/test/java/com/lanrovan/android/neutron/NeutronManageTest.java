package com.lanrovan.android.neutron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrovan.android.TestCollector;
import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.console.ConsoleSDK;
import com.lanrovan.android.console.vo.ListInfo;
import com.lanrovan.android.console.vo.TextInfo;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NeutronManageTest {

    private TestCollector collector;
    /**
     * JUnit creates a new instance for every test, so these start empty each time; the callback
     * set in bundle writes into them.
     */
    private final AtomicReference<Object> done = new AtomicReference<>();
    private final AtomicReference<Error> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        collector = new TestCollector();
        collector.answer("/client/api/router_and_rewrite", "{\"router\":[{\"source\":\"nt://demo/page\",\"target\":\"https://h5.example/page\",\"type\":\"demo\"}],"
                + "\"rewrite\":[{\"from\":\"^nt://old/\",\"to\":\"nt://demo/\"}]}");
        // Clearing the fetched config means a test only sees the remote table if it explicitly
        // waits for it.
        NeutronConfigManage.getInstance().remoteConfig = null;
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    private IBundle bundle(String url, String content) {
        IBundle bundle = BundleFactory.getInstance().create(url);
        bundle.setActivity(Robolectric.buildActivity(Activity.class).get());
        if (content != null) {
            bundle.setContent(content);
        }
        bundle.setCallBack(new INeutronCallBack<Object>() {
            public void onDone(Object result) {
                done.set(result);
            }

            public void onError(Error e) {
                error.set(e);
            }
        });
        return bundle;
    }

    /**
     * Calls init, registers the schedule config only when no table is held yet, then polls up to
     * 500 times at 10 ms, about five seconds, for the fetched table to arrive.
     */
    private void awaitRouterTable() throws InterruptedException {
        NeutronManage.getInstance().init();
        if (NeutronConfigManage.getInstance().remoteConfig == null) {
            ScheduleConfigSDK.register(NeutronManage.getInstance().getScheduleConfig());
        }
        for (int i = 0; i < 500 && NeutronConfigManage.getInstance().remoteConfig == null; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void fetchedTableRoutesUrlToItsRegisteredCallback() throws Exception {
        ConsoleSDK.enabled = true;
        awaitRouterTable();
        AtomicReference<IBundle> routed = new AtomicReference<>();
        NeutronManage.getInstance().registerCallBack("demo", routed::set);

        assertTrue(NeutronManage.getInstance().route(bundle("nt://old/page?amount=12", null)));
        assertEquals("nt://demo/page", routed.get().getSource());
        assertEquals("12", routed.get().getParams().getString("amount", null));
        assertEquals("https://h5.example/page", NeutronManage.getInstance().getTargetCode2("nt://demo/page"));
        assertTrue(ScheduleConfigSDK.getCacheData("Neutron").get(0).getData().contains("nt://demo/page"));

        // the debug console shows the table in force: the fetched one
        String shown = "";
        // The console fills in asynchronously, so this polls for up to a second until the first
        // item of its first list names the fetched route.
        for (int i = 0; i < 100 && !shown.contains("nt://demo/page"); i++) {
            Thread.sleep(10);
            List<ListInfo> infos = ConsoleSDK.getInstance().getInfos();
            TextInfo inForce = infos.isEmpty() ? null : (TextInfo) infos.get(0).getItems().get(0);
            shown = inForce == null ? "" : inForce.getTitle() + inForce.getContent();
        }
        // The expected title prefix is the one used for a fetched table, so a console still
        // showing the built-in table fails here.
        assertTrue(shown.startsWith("生效路由表-下发"));
        ConsoleSDK.enabled = false;
    }

    @Test
    public void unknownTargetAndNonNeutronUrlGiveRouterErrors() {
        // This test never fetches the table, so the unknown target has no route and reports 404,
        // while a URL outside the nt scheme reports 400.
        assertFalse(NeutronManage.getInstance().canRoute("nt://nowhere/page"));
        assertFalse(NeutronManage.getInstance().route(bundle("nt://nowhere/page", null)));
        assertEquals(404, ((NeutronError) error.get()).getCode());

        error.set(null);
        assertFalse(NeutronManage.getInstance().route(bundle("https://not.neutron/page", null)));
        assertEquals(400, ((NeutronError) error.get()).getCode());
    }

    @Test
    public void builtInTableReachesNativeServices() throws Exception {
        assertTrue(NeutronManage.getInstance().route(bundle("nt://custom-center/custom-center-page",
                "{\"url\":\"https://help.example/entry\",\"entranceID\":\"e9\"}")));
        JSONObject answer = new JSONObject((String) done.get());
        // The entry URL from the content gets entranceId=e9, taken from entranceID, and platform=3
        // appended as query parameters.
        assertTrue(answer.getString("url").startsWith("https://help.example/entry?entranceId=e9&platform=3"));

        done.set(null);
        assertTrue(NeutronManage.getInstance().route(bundle("nt://device-fingerprint/getDeviceInfo", null)));
        assertNotNull(new JSONObject((String) done.get()).getString("model"));
    }
}
