/*
 * Runs a StubServer on a free local port and points the app's two static hosts, ApiInterface.host
 * and weixinHost, at it. Used as a @Rule through rule(), it starts a new server before each test,
 * signs the app out, and stops the server after the test, whatever the test's outcome. The public
 * constructor and forTheStart instead start one at once, for callers that stop it themselves. The
 * helpers post JSON to the server as another client would, register accounts by reading codes back
 * through its admin route, sign the app in through its own login call, and drive the main looper
 * until a condition holds.
 */
package com.selravo.wjz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.PilosityTask;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.utils.UserInfoUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The stand-in server on a free port of 127.0.0.1 with the app's hosts pointed at it, for the
 * account, sync, share, web and widget job tests. As a @Rule ({@link #rule()}) each test gets a new
 * one and starts signed out.
 */
public class JobServer implements TestRule {
    /**
     * Replaced on every start(), so a rule-made instance holds only the running test's server.
     */
    public StubServer server;
    /**
     * The server's root URL with scheme and port; post() and both app hosts build on it.
     */
    public String base;

    public JobServer() throws Exception {
        start();
    }

    /**
     * Builds an instance with no server yet; the Void parameter only keeps this constructor apart
     * from the public one, which starts a server at once.
     */
    private JobServer(Void rule) {
    }

    public static JobServer rule() {
        return new JobServer((Void) null);
    }

    /**
     * One for a test class whose Application's hosts point at it (the debug-URL setting the README's
     * start fills): made in @BeforeClass, before the Application starts.
     */
    public static JobServer forTheStart() throws Exception {
        JobServer server = new JobServer();
        // The property carries the base to code read during the Application's start, so it has to
        // be set before that start; this is why callers make it in @BeforeClass.
        System.setProperty("wjz.server", server.base);
        return server;
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Order matters: start first so the hosts point at this test's server, then sign
                // out, then run the test; the finally stops the server even when the test fails.
                start();
                // signed out, whoever an earlier test in this JVM left signed in
                UserInfoUtil.getInstance().setUserData(null, false);
                try {
                    test.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    private void start() throws Exception {
        // Port 0 lets the server choose a free port; start returns it and the base URL is built
        // from it.
        server = new StubServer(Store.open(null));
        base = "http://127.0.0.1:" + server.start(0);
        // Both hosts are static, so the most recently started server is the one every caller in
        // this JVM reaches.
        ApiInterface.host = base;
        ApiInterface.weixinHost = base;
    }

    /**
     * Stops the server once the app's queued requests are answered: one cut off half-way would hold
     * the app's one-at-a-time request queue for its 30 s read timeout, into the next test.
     */
    public void stop() {
        CountDownLatch drained = new CountDownLatch(1);
        // The countDown is queued behind whatever the serial executor already holds, so the latch
        // opens only after those earlier requests have run.
        PilosityTask.serialExecutor.execute(drained::countDown);
        try {
            // Waits at most 60 s and then stops the server either way.
            drained.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    /** POST of a JSON body, as another device or the server's admin; the answer's JSON. */
    public JsonObject post(String path, String json) throws Exception {
        // path is appended to base as is, so it starts with a slash and may carry a query string.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx status makes getInputStream throw an IOException, which fails the calling
        // test; an answer that isn't a JSON object throws from getAsJsonObject.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The code the server sent to an account, or null. */
    public String code(String account) throws Exception {
        JsonObject answer = post("/admin/codes", "{\"account\":\"" + account + "\"}");
        // Null when the answer has no data member, e.g. when no send_code has been posted for the
        // account yet.
        return answer.has("data") ? answer.get("data").getAsString() : null;
    }

    /** An account registered on the server (as from another phone); its token. */
    public String register(String account, String password) throws Exception {
        // send_code comes first so that code(account) has a code to hand to the oauth_reg call.
        post("/user/send_code", "{\"account\":\"" + account + "\"}");
        JsonObject answer = post("/user/oauth_reg", "{\"account\":\"" + account + "\",\"passwd\":\"" + password
                + "\",\"code\":\"" + code(account) + "\"}");
        // The token sits at data.user.wacUserToken; if any of those members is missing this throws
        // and the test fails.
        return answer.getAsJsonObject("data").getAsJsonObject("user").get("wacUserToken").getAsString();
    }

    /** An account registered on the server and signed in on this phone with the app's login call; its token. */
    public String login(String account, String password) throws Exception {
        // The account exists on the server before the app logs in with it; the token returned is
        // the one registration gave, not one from the app's login.
        String token = register(account, password);
        ReqLogin login = UserInfoUtil.getInstance().buildLoginRequest();
        login.setAccount(account);
        login.setPasswd(password);
        ApiInterfaceMethods.login(login, new HttpListener() {
            @Override
            public void finish(Object answer) {
                // Stores the answer as the signed-in user, which is what ifLogin in the wait below
                // turns true on.
                UserInfoUtil.getInstance().setUserData(((RespTBase<HpUser>) answer).getData(), false);
            }
        }, 1);
        // The answer arrives on a request thread; the wait idles the main looper until ifLogin
        // reports the stored user.
        await(() -> UserInfoUtil.getInstance().ifLogin());
        return token;
    }

    /** Runs the main looper until the condition holds, for at most a minute (requests answer on their own threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass; each pass idles the main looper and then
        // sleeps 20 ms so request threads can progress. A timeout doesn't throw, so callers assert
        // after waiting.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs whatever the last answer posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WeChat app on this phone, signed as the WeChat SDK checks (its own record of the signature). */
    public static void installWeChat() throws Exception {
        // Reads the SDK's own expected signature from its private static field, so the installed
        // package matches exactly what the SDK compares against.
        java.lang.reflect.Field signature = WXAPIFactory.class.getClassLoader()
                .loadClass("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // get(null) because the field is static.
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Throws ClassCastException if the view with that id isn't an EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on the page's toolbar navigation icon (back; the avatar on the main screen). */
    public static void tapNavigation(Activity activity) {
        // Clicks every ImageButton among the toolbar's direct children; the navigation icon is one
        // of them.
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.common_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }
}
