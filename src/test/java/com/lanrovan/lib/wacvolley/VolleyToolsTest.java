/*
 * Drives VolleyTools' two request queues against a local HTTP server that echoes back what it
 * received. The echo lets the assertions check the query string, a header and a JSON body as the
 * server saw them. setUp starts the server and initialises SDKManager with a host whose token the
 * request sends. The await helper bridges Volley's background work and Robolectric's paused main
 * looper, where Volley delivers the response and error listeners. A "/fail" path makes the server
 * answer 500, so the error path can be checked as well.
 */
package com.lanrovan.lib.wacvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.builder.UrlQueryRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VolleyToolsTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the request body one byte at a time until read returns -1, so an empty body
            // echoes as an empty string.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            JSONObject echo = new JSONObject();
            try {
                echo.put("query", exchange.getRequestURI().getRawQuery());
                echo.put("token", exchange.getRequestHeaders().getFirst("X-Access-Token"));
                echo.put("body", body.toString("UTF-8"));
            } catch (Exception ignore) {
            }
            byte[] answer = echo.toString().getBytes("UTF-8");
            // Only the path "/fail" gives status 500; every other path gives 200 with the same
            // echo document.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The updater is null here; the requests only read the extractor's token, "tk-1".
        new SDKManager.Builder(RuntimeEnvironment.getApplication(), new HostInfoExtractor() {
            public boolean isDebugMode() { return true; }
            public boolean isLogged() { return true; }
            public long getUserID() { return 1; }
            public String getUserUUID() { return "u1"; }
            public String getToken() { return "tk-1"; }
        }, null).init();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times, 10 ms apart, which is about five seconds. Each pass idles the main
     * looper, because the listeners run only when queued main-thread work is drained. Returns null
     * if nothing arrives in time.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void sendsQueryHeaderAndJsonBodyAndParsesTheAnswer() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The parser turns the raw bytes into a JSONObject and keeps cache headers; a body that
        // fails to parse becomes a Volley ParseError instead of an exception.
        VolleyTools.getDefaultRequestQueue().add(new JsonObjectRequestBuilder<JSONObject>()
                .setHttpPath(base + "/logs")
                .addHeader("X-Access-Token", SDKManager.getInstance().getExtractor().getToken())
                .setJsonObjectParams(new JSONObject().put("event_code", "E1"))
                .setParser(r -> {
                    try {
                        return Response.success(new JSONObject(new String(r.data, "UTF-8")), HttpHeaderParser.parseCacheHeaders(r));
                    } catch (Exception e) {
                        return Response.error(new com.android.volley.ParseError(e));
                    }
                })
                .setResponseListener(answer::set).build());
        JSONObject json = await(answer);
        assertEquals("tk-1", json.getString("token"));
        // The server echoes the body as text, so this proves the JSON params were serialised
        // unchanged as the request body.
        assertEquals("{\"event_code\":\"E1\"}", json.getString("body"));

        AtomicReference<String> query = new AtomicReference<>();
        // The heavy-traffic queue is checked with a value that contains a space; the expected raw
        // query is "uid=a%20b", so the space must be encoded as %20, not "+".
        VolleyTools.getHeavyTrafficQueue().add(new UrlQueryRequestBuilder<String>()
                .setHttpPath(base + "/userinfo").setQueryParams(Collections.singletonMap("uid", "a b"))
                .setParser(r -> Response.success(new String(r.data), null))
                .setResponseListener(query::set).build());
        // The first await may wait; the second returns at once because the reference is already
        // set, and it serves as the failure message.
        assertTrue(await(query), await(query).contains("\"query\":\"uid=a%20b\""));
    }

    @Test
    public void aServerErrorReachesTheWacErrorListenerWithVolleysCause() throws Exception {
        AtomicReference<WacError> error = new AtomicReference<>();
        // No parser or response listener is set; only the error listener matters, because the 500
        // answer goes to the error path.
        VolleyTools.getDefaultRequestQueue().add(new UrlQueryRequestBuilder<String>()
                .setHttpPath(base + "/fail").setErrorListener(error::set).build());
        // The WacError handed to the listener must wrap Volley's own ServerError as its cause.
        assertEquals(ServerError.class, await(error).getCause().getClass());
    }
}
