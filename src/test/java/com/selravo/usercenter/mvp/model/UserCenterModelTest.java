package com.selravo.usercenter.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.usercenter.data.viewmodel.BaseItemVM;
import com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM;
import com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM;
import com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM;
import com.selravo.usercenter.data.viewmodel.MineSystemVM;
import com.selravo.usercenter.repository.DataRepository;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The user centre's list: built from the server's new-mine answer and cached per book; when the
 * server fails, the book's cached copy is used, else the bundled defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterModelTest {
    private StubServer server;
    private String base;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listComesFromServerThenCacheThenDefaults() throws Exception {
        server = new StubServer(Store.open(null));
        base = "http://127.0.0.1:" + server.start(0);
        SDKManager.getInstance().getDebugUrl().put("web-api.test.example", base);
        publish("{\"code\":\"0\",\"data\":{\"minePersonalInfo\":{\"daysOfStickingToAccounting\":\"记账第12天\",\"clickAble\":true},"
                + "\"mineFinancialOverview\":{\"visible\":true,\"editable\":true,\"deposit\":123450,\"depositText\":\"我的存款\"},"
                + "\"mineHorizontalAdsList\":[{\"configId\":7,\"text\":\"理财\",\"iconUrl\":\"http://127.0.0.1/a.png\",\"linkUrl\":\"nt://app-wjz/financeSDK\"}],"
                + "\"mineSystemItemList\":[{\"clientName\":\"设置\",\"link\":\"nt://app-wjz/appSetting\"}]}}");
        UserCenterModeImpl model = new UserCenterModeImpl(RuntimeEnvironment.getApplication());

        List<BaseItemVM> items = load(model, 42);
        assertEquals("记账第12天", ((MinePersonalInfoVM) items.get(0)).daysOfStickingToAccounting.get());
        assertEquals(1234.5, ((MineFinancialOverViewVM) items.get(1)).deposit.get(), 0.001);
        assertEquals("理财", ((MineHorizontalAdVM) items.get(3)).text.get());
        assertEquals(1, ((MineSystemVM) items.get(5)).items.size());

        publish("{\"code\":\"1001\",\"error\":\"busy\"}");
        items = load(model, 42);
        assertEquals("理财", ((MineHorizontalAdVM) items.get(3)).text.get());
        assertEquals("设置", ((MineSystemVM) items.get(5)).items.get(0).clientName.get());

        items = load(model, 43);
        assertEquals(4, items.size());
        assertEquals("我的结余", ((MineFinancialOverViewVM) items.get(1)).depositText.get());
        assertEquals(3, ((MineSystemVM) items.get(3)).items.size());
    }

    private void publish(String doc) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/admin/config?path=/api/newmine/info").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(doc.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** loads a book's list and waits for the answer from the server (the cache answers first when it has the book) */
    private List<BaseItemVM> load(UserCenterModeImpl model, long bookId) throws Exception {
        Semaphore fetched = new Semaphore(0);
        boolean cached = !android.text.TextUtils.isEmpty(
                com.selravo.usercenter.cache.CacheManager.getInstance(RuntimeEnvironment.getApplication()).getString(String.valueOf(bookId)));
        model.loadNewmine(bookId, fetched::release);
        for (int i = 0; i < 200 && !fetched.tryAcquire(cached ? 2 : 1, 50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(DataRepository.getInstance().getItems().getList());
    }
}
