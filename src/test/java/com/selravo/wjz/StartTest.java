package com.selravo.wjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: the manifest's launcher is the splash, which starts the init task and then hands
 * over to the next page and closes. (Written against the manifest, so it runs once the app layer
 * is built.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToTheNextPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals("com.selravo.wjz.activity.launch.SplashActivity", launchers.get(0).activityInfo.name);
        Class<? extends Activity> splashClass;
        try {
            splashClass = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            assumeTrue("the app layer is not built yet", false);
            return;
        }
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the splash opened no page", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.selravo.wjz.activity."));
        assertTrue(splash.isFinishing());
    }
}
