package com.lanrovan.wjz.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanrovan.wjz.http.CommonParamWrapper;
import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.http.base.CookieManager;
import com.lanrovan.wjz.http.data.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class HttpModuleTest {

    interface Api {
        @POST("/user/login")
        Call<BaseResponse<Object>> login(@Body Map<String, Object> body);

        @POST("/bill/add")
        Call<BaseResponse<Object>> addBill(@Body Map<String, Object> body);
    }

    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.put(path + " cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            seen.put(path + " type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put(path + " body", read(exchange.getRequestBody()));
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + path.substring(1).replace('/', '-') + "; Path=/");
            byte[] answer = ("{\"status\":\"ok " + path + "\"}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The POST Retrofit as the app's Dagger component wires it from the module. */
    static Retrofit postRetrofit(String baseUrl) {
        Context context = RuntimeEnvironment.getApplication();
        HttpModule module = module(baseUrl);
        CommonParamWrapper params = module.provideCommonParamWrapper();
        CookieManager cookieManager = module.provideCookieManager(cookieHolder(module));
        CookieJar jar = module.provideCookieJar(cookieManager);
        return module.providePostRetrofit(module.provideRetrofitBuilder(),
                module.provideHttpCacheInterceptor(context), module.provideHttpBodyInterceptor(params),
                module.provideLoggerInterceptor(), module.provideHeaderInterceptor(cookieManager),
                module.provideCustomConverterFactory(), jar);
    }

    static HttpModule module(String baseUrl) {
        return new HttpModule(baseUrl, "5.2.0", "GMT+08:00", "com.selravo.wjz", "android",
                "106", "xiaomi", "imei-1", "Pixel", "15", "uuid-1");
    }

    static CookieHolder cookieHolder(HttpModule module) {
        return module.provideCookieHolder(module.provideUserCookiePrefs(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void postsCommonParamsWithTheStoredLoginCookieAndParsesTheAnswer() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("account", "alice");
        assertEquals("ok /user/login", postRetrofit(baseUrl).create(Api.class).login(login).execute().body().getStatus());

        // A new client (as after a restart) sends the cookie kept from the login.
        Map<String, Object> bill = new HashMap<>();
        bill.put("money", 12.5);
        BaseResponse<Object> answer = postRetrofit(baseUrl).create(Api.class).addBill(bill).execute().body();

        assertEquals("ok /bill/add", answer.getStatus());
        assertEquals("session=user-login", seen.get("/bill/add cookie"));
        String body = seen.get("/bill/add body");
        assertTrue(body, body.contains("name=\"money\"\r\nContent-Length: 4\r\n\r\n12.5"));
        assertTrue(body, body.contains("name=\"imei\"\r\nContent-Length: 6\r\n\r\nimei-1"));
        assertTrue(body, body.contains("name=\"channel\"\r\nContent-Length: 6\r\n\r\nxiaomi"));
    }

    @Test
    public void cookiesOfAnswersOtherThanLoginAreNotSentBack() throws Exception {
        Api api = postRetrofit(baseUrl).create(Api.class);
        api.addBill(Collections.<String, Object>singletonMap("money", 1)).execute();
        api.addBill(Collections.<String, Object>singletonMap("money", 2)).execute();
        String cookie = seen.get("/bill/add cookie");
        assertTrue(cookie, cookie == null || cookie.isEmpty());
    }

    @Test
    public void aListOfStringsInTheBodyIsSentAsItsValues() throws Exception {
        Map<String, Object> bill = new HashMap<>();
        bill.put("tags", Arrays.asList("food", "dinner"));
        postRetrofit(baseUrl).create(Api.class).addBill(bill).execute();
        String body = seen.get("/bill/add body");
        assertTrue(body, body.contains("name=\"tags[0]\"\r\nContent-Length: 4\r\n\r\nfood"));
        assertTrue(body, body.contains("name=\"tags[1]\"\r\nContent-Length: 6\r\n\r\ndinner"));
    }

    @Test
    public void aKeptCookieIsStillSecureAndHttpOnlyAfterARestart() {
        HttpUrl login = HttpUrl.parse(baseUrl + "user/login");
        cookieHolder(module(baseUrl)).saveCookies(
                Cookie.parseAll(login, Headers.of("Set-Cookie", "session=1; Path=/; Secure; HttpOnly")));

        Cookie restored = cookieHolder(module(baseUrl)).getCookies().get(0);
        assertTrue(restored.secure());
        assertTrue(restored.httpOnly());
    }

    @Test
    public void aFormPostKeepsItsFormTypeWithTheCommonParams() throws Exception {
        HttpModule module = module(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(module.provideHttpBodyInterceptor(module.provideCommonParamWrapper())).build();
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("money", "3").build();
        client.newCall(new Request.Builder().url(baseUrl + "form").post(form).build()).execute().close();

        String type = seen.get("/form type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        assertTrue(seen.get("/form body").contains("name=\"imei\""));
    }

    @Test
    public void theCookieHeaderSeparatesTheKeptCookies() {
        HttpUrl login = HttpUrl.parse(baseUrl + "user/login");
        CookieManager cookieManager = module(baseUrl).provideCookieManager(cookieHolder(module(baseUrl)));
        cookieManager.getCookieJar().saveFromResponse(login,
                Cookie.parseAll(login, Headers.of("Set-Cookie", "session=1", "Set-Cookie", "uid=7")));
        assertEquals("session=1; uid=7", cookieManager.getCookieContent());
    }

    @Test
    public void loginCookiesCanBeCleared() {
        HttpUrl login = HttpUrl.parse(baseUrl + "user/login");
        CookieManager cookieManager = module(baseUrl).provideCookieManager(cookieHolder(module(baseUrl)));
        cookieManager.getCookieJar().saveFromResponse(login, Cookie.parseAll(login, Headers.of("Set-Cookie", "session=1")));

        cookieManager.clearCookies();
        assertEquals("", cookieManager.getCookieContent());
    }
}
