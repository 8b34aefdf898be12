/*
 * Launches the app from its manifest the way a device would and prints what each page shows. A
 * class-level setup starts the stub server and publishes its address as a system property before
 * the Application is created. The test then opens the launcher activity and loops. settle runs the
 * services the current page starts and advances the paused main looper one frame at a time until
 * another activity is started or time runs out. When a page settles without moving on, tapAsGuest
 * is tried once per activity class. The screen left at the end is drawn to a PNG.
 */
package com.selravo.wjz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The program's start, run as a phone would (README "Start"; not a test): the stand-in server
 * (port 8080, or a free one, with target/server-data.json), the manifest's Application with its
 * hosts pointed at that server, then its launcher activity, then each page the app opens next
 * (splash, the lock when one is set, the main screen) until it settles. It prints the texts each page shows and
 * saves a screenshot of the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Real-time limit per page for settle; FRAME is how much looper time each round moves.
     */
    private static final long SETTLE_MS = 20000;
    private static final Duration FRAME = Duration.ofMillis(100);
    private static StubServer server;

    /** Runs before the Application starts, which reads the server's address as its debug-URL setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Store.open(new File("target", "server-data.json")));
        int port;
        try {
            // Port 8080 is tried first; if it is taken, port 0 binds any free port and the printed
            // address shows which one.
            port = server.start(8080);
        } catch (BindException e) {
            port = server.start(0);
        }
        // The full base URL is published under "wjz.server" for the Application to read.
        System.setProperty("wjz.server", "http://127.0.0.1:" + port);
        System.out.println("Server: http://127.0.0.1:" + port + " (data " + new File("target", "server-data.json").getAbsolutePath() + ")");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Time passes only as settle() moves the clock, so a looping animation can't spin idle() forever.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", app host " + com.selravo.wjz.api.imp.ApiInterface.host);
        // The query is limited to the app's own package; the first launcher activity found is
        // opened.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // With no launcher, the run prints a note and ends without failing.
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> first = Class.forName(name).asSubclass(Activity.class);
        launch.setComponent(new ComponentName(app, first));
        Activity current = open(first, launch);
        Intent next;
        List<Class<?>> tapped = new ArrayList<>();
        // Keeps going while settle returns a new page. When it returns null, the page's class is
        // added to tapped and tapAsGuest is tried, once per class. A tap that works loops back to
        // settle the same page. The run ends when the page has settled, and either it was tapped
        // before or nothing was there to tap.
        while ((next = settle(app, current)) != null || (!tapped.contains(current.getClass()) && tapped.add(current.getClass()) && tapAsGuest(current))) {
            if (next != null) {
                current = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
        screenshot(current, new File("target", "start.png"));
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        System.out.println("== " + cls.getName());
        // setup takes the activity through create, start and resume; one frame is then idled so
        // that its first posted work runs.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        return controller.get();
    }

    /**
     * Runs the services the app starts and its main-thread work until it opens another page (which
     * is returned) or nothing more happens; then prints the page's texts.
     */
    private Intent settle(Application app, Activity current) throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            Intent service;
            // Drains every queued service intent, creating each service and delivering one start
            // command, since Robolectric only records startService calls.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            Intent started = shadowOf(app).getNextStartedActivity();
            // An intent for the current page's own class is consumed but not treated as a move to
            // a new page.
            if (started != null && started.getComponent() != null
                    && !started.getComponent().getClassName().equals(current.getClass().getName())) {
                printTexts(current);
                return started;
            }
            // Real-time pause so that background threads, such as network calls to the stub
            // server, can progress between frames.
            Thread.sleep(100);
        }
        printTexts(current);
        return null;
    }

    /**
     * A fresh install with no book settles on the register page: the user takes "have a look" and
     * picks the first book template there, which needs no account.
     */
    private boolean tapAsGuest(Activity page) {
        // Prefers the visible tv_look view; otherwise falls back to the first child of rl_list.
        // Returns false when neither is shown, and otherwise whatever performClick reports.
        View view = page.findViewById(com.selravo.wjz.R.id.tv_look);
        if (view == null || !view.isShown()) {
            view = page.findViewById(com.selravo.wjz.R.id.rl_list);
            view = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : null;
        }
        if (view == null || !view.isShown()) {
            return false;
        }
        System.out.println("(taps " + (view instanceof TextView ? ((TextView) view).getText() : "the first item") + ")");
        return view.performClick();
    }

    private void printTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("-- " + activity.getClass().getSimpleName() + " shows:");
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    /**
     * Depth-first walk that skips hidden subtrees; texts are trimmed and blank ones are dropped.
     */
    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are clamped to at least 1, because createBitmap rejects a zero size for
        // a root that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory if needed, so the file can be opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
