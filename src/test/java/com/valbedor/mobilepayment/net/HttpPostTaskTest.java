/*
 * Runs HttpPostTask against a local JDK HttpServer. The server records each request's cookie
 * header and body, answers with a fixed JSON body and a session cookie, and returns status 500
 * when the body contains "fail". The tasks share global state in AsyGlobalInfo: the cookie, the
 * last answer and the current task. For that reason setUp clears the cookie, and the assertions
 * read those globals.
 */
package com.valbedor.mobilepayment.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {

    private HttpServer server;
    private String url;
    /**
     * One entry per request, in the form cookie header, " | ", body.
     */
    private final List<String> received = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final TaskListener listener = new TaskListener() {
        public void onStart(BaseTask task) { events.add("start"); }
        public void onInterrupted(BaseTask task, boolean runDirectly, boolean finished, Throwable t) { events.add("interrupted"); }
        // Logs the task's result together with the answer the task left in the shared netResult at
        // finish time.
        public void onFinish(BaseTask task, Object result) { events.add("finish " + result + " " + AsyGlobalInfo.netResult); }
    };

    @Before
    public void setUp() throws Exception {
        // Cleared so the first request carries no session from an earlier test.
        AsyGlobalInfo.cookie = "";
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the request body to its end, one byte at a time.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            received.add(exchange.getRequestHeaders().getFirst("cookie") + " | " + body.toString("UTF-8"));
            boolean fail = body.toString("UTF-8").contains("fail");
            byte[] answer = "{\"retCode\":\"0000\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
            // The length argument matches the answer's bytes, so the response is sent with a fixed
            // length.
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            // Closing the response body completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postsTheBodyAndHandsBackTheAnswerKeepingTheSession() {
        // run() executes on the test thread, so every event and request is recorded before the
        // assertions.
        new HttpPostTask(listener, url, "{\"orderNo\":\"A1\"}").run();
        new HttpPostTask(listener, url, "{\"orderNo\":\"A2\"}").run();

        assertEquals("start", events.get(0));
        assertEquals("finish 0 {\"retCode\":\"0000\"}", events.get(1));
        // The first cookie is empty rather than "null", so the header was sent carrying the
        // cleared value.
        assertEquals(" | {\"orderNo\":\"A1\"}", received.get(0));
        // The second request carries JSESSIONID=s1 from the first response's Set-Cookie, without
        // its Path attribute.
        assertEquals("JSESSIONID=s1 | {\"orderNo\":\"A2\"}", received.get(1));
    }

    @Test
    public void aFailedAnswerLeavesNoResult() {
        AsyGlobalInfo.netResult = "old";
        // The return value is 0 here as in the success event, so it is the cleared netResult,
        // replacing "old", that marks this answer as failed.
        Integer result = new HttpPostTask(listener, url, "fail").call();
        assertEquals(Integer.valueOf(0), result);
        assertNull(AsyGlobalInfo.netResult);
        // The task is also expected to clear the shared current-task reference once it ends.
        assertNull(AsyGlobalInfo.currentHttpTask);
    }
}
