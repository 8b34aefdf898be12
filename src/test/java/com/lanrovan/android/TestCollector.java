/*
 * Works in one of two modes. The no-arg constructor starts a local HTTP server on a free port; it
 * records each request and answers from the per-path maps. The String constructor points the hosts
 * at a server that already exists. Both end in pointHosts, which re-inits SDKManager with a
 * debug-url map, so the collector made last decides where SDK traffic goes. await polls the
 * recorded requests for tests whose traffic is sent from background threads.
 */
package com.lanrovan.android;

import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collector on 127.0.0.1 for the SDK tests: answers each path with what the test set, records
 * what was sent, and is where the debug-URL setting points the SDKs' hosts.
 */
public class TestCollector {

    /**
     * Each entry is "METHOD uri body" in arrival order; a copy-on-write list lets server threads
     * add entries while a test iterates.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Per-path reply bodies; a path with no entry gets {"code":0}.
     */
    public final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * Per-path status codes, with 200 wherever none is set.
     */
    public final Map<String, Integer> status = new ConcurrentHashMap<>();
    /**
     * Read by the host info on every call, so a test can switch debug mode after init.
     */
    public volatile boolean debugMode;
    public final String base;
    /**
     * Stays null when the collector is built from a target, so stop works only on a collector that
     * started its own server.
     */
    private HttpServer server;

    /**
     * Points the SDKs' hosts at target (e.g. a stubserver.StubServer) instead of at a collector of its own.
     */
    public TestCollector(String target) {
        base = target;
        pointHosts();
    }

    public TestCollector() throws Exception {
        // Port 0 lets the system choose a free port, and base is built afterwards from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the whole request body, one byte at a time until end of stream, before
            // answering.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            String path = exchange.getRequestURI().getPath();
            // The full uri, query string included, is recorded, so await can match query params
            // such as appVersion.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            byte[] answer = answers.getOrDefault(path, "{\"code\":0}".getBytes("UTF-8"));
            // The declared length is the exact answer size; try-with-resources closes the body,
            // which ends the exchange.
            exchange.sendResponseHeaders(status.getOrDefault(path, 200), answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pointHosts();
    }

    private void pointHosts() {
        Map<String, String> hosts = new HashMap<>();
        // Every listed host maps to the same base, so all SDK requests arrive at one server and
        // are told apart by path.
        for (String host : new String[]{"common.example", "monitor.example", "patch-config.example", "df.example", "client.example", "sensordata.staging.example"}) {
            hosts.put(host, base);
        }
        // App version 1.0.0 and device id are fixed here; the patch test expects appVersion=1.0.0
        // in its fetch request.
        new SDKManager.Builder(RuntimeEnvironment.getApplication(), new HostInfoExtractor() {
            public boolean isDebugMode() { return debugMode; }
            public boolean isLogged() { return true; }
            public long getUserID() { return 7; }
            public String getUserUUID() { return "uuid-7"; }
            public String getToken() { return "tk"; }
        }, null).setAppVersion("1.0.0").setPlatform(3).setDeviceId("dev-1").setDebugUrl(hosts).init();
    }

    public void answer(String path, String body) throws Exception {
        answers.put(path, body.getBytes("UTF-8"));
    }

    /**
     * The first recorded request that contains the text, waiting up to 10 s for it.
     */
    public String await(String text) throws InterruptedException {
        // 1000 rounds of 10 ms give the roughly 10 s wait. On timeout it returns null, so a caller
        // that chains a call on the result throws rather than failing an assertion.
        for (int i = 0; i < 1000; i++) {
            for (String request : received) {
                if (request.contains(text)) {
                    return request;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    public void stop() {
        // Stops the server at once, without a grace delay for open exchanges.
        server.stop(0);
    }
}
