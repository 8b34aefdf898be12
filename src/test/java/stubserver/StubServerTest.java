package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.msgpack.core.MessagePack;

public class StubServerTest {
    private StubServer server;
    private String base;
    private String cookie;

    @Before
    public void start() throws Exception {
        server = new StubServer(Store.open(null));
        base = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** posts multipart form fields (as the app's OkHttpUtil does) and keeps the token cookie it gets */
    private JsonObject post(String path, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
        }
        body.append("--XyZ--\r\n");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie = set.split(";")[0];
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
    }

    /** a plain request with a raw body (null: GET), as the SDKs send */
    private byte[] call(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.getOutputStream().write(body);
        }
        return c.getInputStream().readAllBytes();
    }

    private JsonObject json(String path, String contentType, String body) throws Exception {
        return new JsonParser().parse(new String(call(path, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void register(String account, String password) throws Exception {
        post("/user/send_code", "account", account);
        String code = server.store.codes.get(account);
        assertEquals("0000", post("/user/oauth_reg", "account", account, "passwd", password, "code", code).get("status").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("13800000001", "right-pass");
        cookie = null;
        JsonObject wrong = post("/user/login", "account", "13800000001", "passwd", "wrong-pass");
        assertEquals("0001", wrong.get("status").getAsString());
        assertNull(cookie);
        assertEquals("0000", post("/user/login", "account", "13800000001", "passwd", "right-pass").get("status").getAsString());
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        cookie = "token=made-up";
        assertEquals("0097", post("/user/setting").get("status").getAsString());
        assertEquals("0097", post("/sync/sync_all", "user_sheet_id", "1").get("status").getAsString());
    }

    @Test
    public void syncKeepsTheNewerVersion() throws Exception {
        register("13800000002", "pass");
        JsonObject first = post("/sync/sync_all", "user_sheet_id", "7", "user_bill_max_updated", "0",
                "user_sheet_list[0].id", "7", "user_sheet_list[0].updated", "100",
                "user_bill_list[0].id", "70", "user_bill_list[0].cash", "10", "user_bill_list[0].updated", "100");
        JsonObject bill = first.getAsJsonObject("data").getAsJsonArray("user_bill_list").get(0).getAsJsonObject();
        long version = bill.get("updated").getAsLong();
        // a stale edit (older than the server's version) loses; the server's row comes back
        JsonObject stale = post("/sync/sync_all", "user_sheet_id", "7", "user_bill_max_updated", "0",
                "user_bill_list[0].id", "70", "user_bill_list[0].cash", "99", "user_bill_list[0].updated", "50");
        assertEquals("10", stale.getAsJsonObject("data").getAsJsonArray("user_bill_list").get(0).getAsJsonObject().get("cash").getAsString());
        // a newer edit wins and gets a newer version; a client already at the old version gets only it
        JsonObject newer = post("/sync/sync_all", "user_sheet_id", "7", "user_bill_max_updated", String.valueOf(version),
                "user_bill_list[0].id", "70", "user_bill_list[0].cash", "20", "user_bill_list[0].updated", String.valueOf(version));
        assertEquals("20", newer.getAsJsonObject("data").getAsJsonArray("user_bill_list").get(0).getAsJsonObject().get("cash").getAsString());
        // another user cannot write into this book
        cookie = null;
        register("13800000003", "pass");
        post("/sync/sync_all", "user_sheet_id", "7", "user_bill_list[0].id", "70", "user_bill_list[0].cash", "1", "user_bill_list[0].updated", "999999999999999");
        assertEquals("20", server.store.table("user_bill").get(70L).get("cash").getAsString());
    }

    @Test
    public void publishedPatchReachesOnlyItsAppVersion() throws Exception {
        JsonObject file = json("/admin/file?name=p1.apatch", "application/octet-stream", "dex").getAsJsonObject("data");
        assertEquals("dex", new String(call(file.get("url").getAsString(), null, null), StandardCharsets.UTF_8));
        String info = "{\"url\":\"" + base + file.get("url").getAsString() + "\",\"shasum\":\"" + file.get("shasum").getAsString() + "\"}";
        json("/admin/config?path=/client/android-patch/api/fetch", "application/json", "{\"appVersion\":\"1.0.0\",\"protected\":" + info + ",\"unprotected\":" + info + "}");
        String fetch = "/client/android-patch/api/fetch?platform=3&packageName=x&appVersion=";
        assertEquals(file.get("shasum").getAsString(), json(fetch + "1.0.0", null, null).getAsJsonObject("protected").get("shasum").getAsString());
        assertEquals("", json(fetch + "2.0.0", null, null).getAsJsonObject("protected").get("shasum").getAsString());
    }

    @Test
    public void switchesDevicesAndMsgPackUploads() throws Exception {
        json("/admin/config?path=/client/api/getAppSwitch", "application/json", "{\"wjz\":0}");
        assertEquals(0, json("/client/api/getAppSwitch?name=wjz&version=1&os=android", null, null).get("status").getAsInt());
        assertEquals(1, json("/client/api/getAppSwitch?name=other&version=1&os=android", null, null).get("status").getAsInt());

        String phone = "{\"androidId\":\"a1\",\"model\":\"m\"}";
        String id = json("/api/device/fingerprint", "application/json", phone).get("data").getAsString();
        assertEquals(id, json("/api/device/fingerprint", "application/json", phone).get("data").getAsString());
        assertNotEquals(id, json("/api/device/fingerprint", "application/json", "{\"androidId\":\"a2\"}").get("data").getAsString());

        byte[] action = {(byte) 0x81, (byte) 0xa4, 'u', 'u', 'i', 'd', (byte) 0xa3, 'u', '-', '7'};
        assertEquals("{\"code\":0}", MessagePack.newDefaultUnpacker(call("/upload/useraction", "application/x-msgpack", action)).unpackValue().toJson());
        assertEquals("{\"uuid\":\"u-7\"}", json("/admin/collected?path=/upload/useraction", null, null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("body").getAsString());
    }

    @Test
    public void goodsSearchMatchesEveryWordAndSortsByPrice() throws Exception {
        json("/admin/table?name=buyadvice_goods", "application/json", "[{\"catalogId\":1,\"title\":\"无线 蓝牙耳机\",\"pricePropValue\":\"¥99\"},"
                + "{\"catalogId\":2,\"title\":\"有线耳机\",\"pricePropValue\":\"¥19.9\"},{\"catalogId\":1,\"title\":\"蓝牙音箱\",\"pricePropValue\":\"¥59\"}]");
        JsonObject found = post("/h5/buyadvice/ss/index", "text", "耳机", "sort", "price_asc", "pageNo", "1", "pageSize", "10");
        assertEquals("[\"有线耳机\",\"无线 蓝牙耳机\"]", titles(found));
        assertEquals("[\"无线 蓝牙耳机\"]", titles(post("/h5/buyadvice/ss/index", "text", "蓝牙 耳机", "sort", "price_des", "pageNo", "1", "pageSize", "10")));
        assertEquals("[\"蓝牙音箱\"]", titles(post("/h5/buyadvice/hy/index", "catalogId", "1", "pageNo", "2", "pageSize", "1")));
    }

    private static String titles(JsonObject response) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        response.getAsJsonObject("data").getAsJsonArray("items").forEach(i -> out.add(i.getAsJsonObject().get("title")));
        return out.toString();
    }

    @Test
    public void depositIsKeptPerUser() throws Exception {
        register("13800000004", "pass");
        assertEquals("0001", post("/api/newmine/updateDeposit", "deposit", "12.5").get("status").getAsString());
        post("/api/newmine/updateDeposit", "deposit", "12345");
        assertEquals(12345, post("/api/newmine/info", "userSheetId", "1").getAsJsonObject("data").getAsJsonObject("mineFinancialOverview").get("deposit").getAsLong());
        cookie = null;
        register("13800000005", "pass");
        assertNull(post("/api/newmine/info", "userSheetId", "1").get("data"));
    }
}
