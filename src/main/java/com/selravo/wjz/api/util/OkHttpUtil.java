/*
 * Wraps one shared OkHttp client for the app's JSON, GET, multipart and download calls, and keeps
 * the login cookies sent to the app's own servers. postJson and execute2 add a Cookie header built
 * from getCookies2 only when the URL's host is an app host. The private jar stores cookies only
 * from the login, registration and unbind responses, and reloads from UserCookies when it is
 * empty. clearSession wipes both stores.
 */
package com.selravo.wjz.api.util;

import com.selravo.wjz.api.download.DownloadCallback;
import com.selravo.wjz.api.download.OkHttpDownloadTask;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.basiclib.api.dataface.CookieDataListener;
import com.selravo.wjz.basiclib.api.datamanger.CookieDataManager;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.UserCookies;
import com.selravo.wjz.mvp.presenter.webview.base.EventBuilder;
import com.lanrovan.wjz.tool.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil implements CookieDataListener {
    private static OkHttpUtil instance;
    /**
     * The pool keeps up to coreCount * 2 + 1 idle connections for 5 minutes; with 4 cores that is
     * 9.
     */
    private final static int coreCount = Runtime.getRuntime().availableProcessors();
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();

    static {
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.connectionPool(new ConnectionPool(coreCount * 2 + 1, 5, TimeUnit.MINUTES));
        // This block has to stay above the client field: static initializers run in textual order,
        // so a client built earlier would lack these timeouts, this pool and this jar.
        clientBuilder.cookieJar(new MyCookieJar());
    }

    private static OkHttpClient client = clientBuilder.build();

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static OkHttpUtil getInstance() {
        if (null == instance) {
            synchronized (OkHttpUtil.class) {
                instance = new OkHttpUtil();
            }
        }
        return instance;
    }

    public void registerCookieListener() {
        // Lets CookieDataManager pull the current cookie list through getAppCookieList.
        CookieDataManager.getInstance().setListener(this);
    }

    /**
     * 提交json到服务器.
     *
     * @param url  the url
     * @param json the json
     * @return the string
     */
    public static String postJson(String url, String json) {
        String res = null;
        // Cookies are attached as an explicit header rather than through the jar's per-URL
        // matching, and only when the URL is on the app's own host.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        List<Cookie> cookieList = getCookies2();
        String cookie = buildCookieHeader(cookieList);
        Request.Builder builder = new Request.Builder();
        if (isAppHost(HttpUrl.parse(url))) {
            builder.header("Cookie", cookie);
        }

        Request request = builder.url(url).post(body).build();
        try {
            Response response = client.newCall(request).execute();
            // Any IOException leaves res null, so the caller gets null on a network failure. A
            // non-200 response is still returned as its body text.
            res = response.body().string();
        } catch (IOException e) {

        }
        return res;
    }

    public static String get(String url) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        // Throws IOException for any non-200 status, with the status code and body in the message.
        return execute2(builder);
    }

    public static void download(String url, String destFileDir, DownloadCallback callback) {
        // Passes in the shared client, so its timeouts, pool and cookie jar apply to any calls the
        // task makes with it.
        new OkHttpDownloadTask(client, callback).execute(url, destFileDir);
    }


    public static String postMultipart(String url, HashMap<String, Object> params, MultipartBody.Builder multipartBuilder) throws Exception {
        Request request;

        StringBuffer paramsStr = new StringBuffer("{");
        MultipartBody.Builder builder = buildMultipartBody(params, multipartBuilder, paramsStr);
        Log.d("OkHttpUtil", "key：" + url + " params：" + paramsStr.append("}").toString());
        Request.Builder builderR = new Request.Builder().url(url);
        request = builderR.post(builder.build()).build();
        // Goes through execute2, so cookie handling and the status check work as they do for get.
        return execute2(request.newBuilder());
    }

    /**
     * Adds each entry as a form part. Strings and numbers become text fields, and files become
     * file parts named after the file. List items get indexed keys: a File at index 0 of tags
     * becomes tags[0], and other objects are split by toFieldMap into keys such as items[1].name,
     * then added recursively. Nulls and values of other types are skipped.
     */
    private static final MultipartBody.Builder buildMultipartBody(HashMap<String, Object> params, MultipartBody.Builder multipartBuilder, StringBuffer paramsStr) {
        if (multipartBuilder == null) {
            multipartBuilder = new MultipartBody.Builder();
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if ((param.getValue() instanceof String) || (param.getValue() instanceof Number)) {
                multipartBuilder.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                paramsStr.append("\n\r[" + param.getKey() + ": " + param.getValue() + "]");
            } else if (param.getValue() instanceof List) {
                List subList = (List) param.getValue();
                int size = subList.size();
                for (int i = 0; i < size; i++) {
                    Object object = subList.get(i);
                    HashMap<String, Object> mapSub = new HashMap<>();
                    if (object instanceof File) {
                        mapSub.put(param.getKey() + "[" + i + "]", object);
                    } else {
                        try {
                            Map<String, Object> listMap = ApiInterfaceMethods.toFieldMap(object);
                            for (Map.Entry<String, Object> entryList : listMap.entrySet()) {
                                mapSub.put(param.getKey() + "[" + i + "]." + entryList.getKey(), entryList.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Recursing with the same builder appends to one body. mapSub is a HashMap, so
                    // the order of an item's fields is not fixed.
                    buildMultipartBody(mapSub, multipartBuilder, paramsStr);
                }
            } else if (param.getValue() instanceof File) {
                multipartBuilder.addFormDataPart(param.getKey(), ((File) param.getValue()).getName(),
                        RequestBody.create(null, (File) param.getValue()));
                paramsStr.append("\n\r[" + param.getKey() + ": " + ((File) param.getValue()).getPath() + "]");
            }
        }
        return multipartBuilder;
    }

    /**
     * 清除cookie
     */
    public static void clearSession() {
        ((MyCookieJar) client.cookieJar()).clear();
        // Both stores must be cleared: with only the jar cleared, the next loadForRequest would
        // refill it from UserCookies. Event 4 is posted afterwards.
        UserCookies.getIns().clearCookies();
        EventBuilder.getInstance().buildEvent(4, null).post();
    }

    public static HashMap<String, String> getCookieMap() throws UnsupportedEncodingException {
        List<Cookie> cookies = OkHttpUtil.getCookies2();
        HashMap<String, String> cookieMap = new HashMap<>();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Cookies with an empty name or value are dropped, and a later cookie overwrites
                // an earlier one with the same name.
                if (StringUtil.isNotEmpty(cookie.name()) && StringUtil.isNotEmpty(cookie.value())) {
                    cookieMap.put(cookie.name(), cookie.value());
                }
            }
        }
        return cookieMap;
    }

    /**
     * Static synchronized, so concurrent callers take the class lock in turn while the jar may be
     * reloading from UserCookies.
     */
    public static synchronized List<Cookie> getCookies2() {
        // A null URL is passed so this jar returns the shared list regardless of host, which may
        // be null.
        return client.cookieJar().loadForRequest(null);
    }

    private static String execute2(Request.Builder builder) throws IOException {
        // For the app's own host, overwrites any Cookie header the caller put on the builder.
        Request request = builder.build();
        if (isAppHost(request.url())) {
            request = request.newBuilder().header("Cookie", buildCookieHeader(getCookies2())).build();
        }
        long start = System.currentTimeMillis();
        Log.d("OkHttpUtil", "启动时间：" + start + "；key：" + request.url());
        Response response = client.newCall(request).execute();

        String result = response.body().string();

        Log.d("OkHttpUtil", "结束时间：" + System.currentTimeMillis() + "；key：" + request.url());
        Log.d("OkHttpUtil", "耗时：" + (System.currentTimeMillis() - start) + "毫秒；key：" + request.url() + "；result：" + result);
        // The body is read before the status check so that the error message can include it. Any
        // code other than 200, including other 2xx codes, throws.
        if (response.code() != 200) {
            throw new IOException("Unexpected HTTP response: " + response.code() + ";\n " + result);
        }
        return result;
    }

    private static String buildCookieHeader(final List<Cookie> cookies) {
        StringBuffer cookie = new StringBuffer();

        if (cookies != null) {
            for (Cookie entry : cookies) {
                // Cookie 头中各项以 "; " 分隔
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                // Cookies a=1 and b=2 give "a=1; b=2". A null or empty list gives an empty string,
                // which postJson still sends as the header value.
                cookie.append(entry.name()).append("=").append(entry.value());
                Log.d("OkHttpUtil", "cookie: " + entry.name());
            }
        }
        return cookie.toString();
    }

    /**
     * The app's own servers: the hosts that ApiTask and the basiclib ApiTask put before a relative
     * key, after the debug-URL mapping.
     */
    private static boolean isAppHost(HttpUrl url) {
        if (url == null) {
            return false;
        }
        for (String own : new String[]{ApiInterface.host, com.selravo.wjz.basiclib.api.imp.ApiInterface.apiDomain,
                "http://web-api.test.ledger.example", "http://h5.test.ledger.example",
                "http://web-api.test.example", "http://h5.test.example"}) {
            // Each candidate is mapped through debugHost before parsing, and candidates that fail
            // to parse are skipped. Only hosts are compared, so scheme, port and path do not
            // matter.
            HttpUrl ownUrl = HttpUrl.parse(ApiInterface.debugHost(own));
            if (ownUrl != null && url.host().equalsIgnoreCase(ownUrl.host())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Cookie> getAppCookieList() {
        return getCookies2();
    }

    private static class MyCookieJar implements CookieJar {
        /**
         * Every write uses the single key "cookies", so the store holds at most one list, shared
         * by all app hosts.
         */
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A null URL is the internal path loadForRequest uses to put reloaded cookies back, so
            // they are not written to UserCookies again.
            if (url == null) {
                cookieStore.put("cookies", cookies);
            } else {
                // Only exact URL matches for login, registration and unbind replace and persist
                // the list. Cookies from any other response, including these URLs with a query
                // string, are discarded.
                if (url.toString().equals(ApiInterface.host + "/user/login") || //登录接口
                        url.toString().equals(ApiInterface.host + "/user/oauth_reg") || //注册接口
                        url.toString().equals(ApiInterface.host + "/user/oauth_unbind")) {
                    cookieStore.put("cookies", cookies);
                    UserCookies.getIns().write(cookies);

                    EventBuilder.getInstance().buildEvent(5, null).post();
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Non-app hosts get an empty list, but a null URL, as passed by getCookies2, reaches
            // the shared list.
            if (url != null && !isAppHost(url)) {
                return Collections.emptyList();
            }
            List<Cookie> cookies =cookieStore.get("cookies");
            if(cookies ==null || cookies.size() ==0){
                cookies = UserCookies.getIns().getCookies();
                if(cookies != null && cookies.size() > 0){
                    // client.cookieJar() is this same jar, so the persisted list is cached in
                    // memory through the null-URL branch of saveFromResponse.
                    client.cookieJar().saveFromResponse(null,cookies);
                }
            }

            return cookies;
        }

        public void clear() {
            cookieStore.clear();
        }
    }

}
