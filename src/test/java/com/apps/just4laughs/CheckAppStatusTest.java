/*
 * Checks the app's reaction to starting, going to the background and coming back, on top of
 * AppTestBase's fresh-process setup. The first test lets one run cache its background event,
 * mimics the process ending with resetStatics and startProcess, then runs the Application's
 * onCreate again and expects the cached event at Branch and an empty cache. The second tracks
 * HandleNotifications' background flag, the launch event and whether the SIP library runs, across
 * an intro screen, its stop and a home screen.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.IntroActivity;
import com.apps.just4laughs.linphone.MyLinphoneManager;
import com.apps.just4laughs.utils.HandleNotifications;
import com.apps.just4laughs.utils.MyAppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.branch.referral.Branch;

public class CheckAppStatusTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads AppEventAnalytics' cache file and key directly, using the same "[]" default it uses
     * when nothing is cached.
     */
    private String eventCache() {
        return app.getSharedPreferences("app_event_cache", Context.MODE_PRIVATE).getString("cached_events", "[]");
    }

    @Test
    public void appStartSendsTheEventsCachedByTheLastRunAndStartsServices() throws Exception {
        // Checks what the Application's onCreate has already done before the test body runs:
        // registered itself in MyAppContext, added exactly one process lifecycle observer and
        // created Branch.
        assertSame(app, MyAppContext.getInstance());
        assertEquals(1, ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount());
        assertNotNull(Branch.getInstance());

        // The last run went to the background, then its process ended; this one starts anew.
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        intro.pause().stop();
        // ProcessLifecycleOwner sends its stop only after a delay, so the looper is idled for a
        // second before the cache is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[\"App_Exit\"]", eventCache());
        // resetStatics then startProcess stand for the old process ending and a new one starting;
        // the preferences file is not cleared, so the cached event survives as it would on disk.
        resetStatics();
        startProcess();
        // Running onCreate again replays app startup, which must send what the previous run left
        // in the cache.
        app.onCreate();

        assertTrue(branchEvents().contains("App_Exit"));
        assertEquals("[]", eventCache());
    }

    @Test
    public void foregroundAndBackgroundFollowTheAppsScreens() throws Exception {
        // Before any screen has started, the app counts as being in the background.
        assertTrue(HandleNotifications.getInstance().appIsBackground);
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        assertFalse(HandleNotifications.getInstance().appIsBackground);
        assertTrue(branchEvents().contains("App_Launch"));
        // The intro screen alone does not start the SIP library; the last check shows that the
        // home screen does.
        assertFalse(MyLinphoneManager.getInstance().isServiceReady());

        intro.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(HandleNotifications.getInstance().appIsBackground);
        assertEquals("[\"App_Exit\"]", eventCache());

        // Coming back on the home screen starts the SIP library.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(HandleNotifications.getInstance().appIsBackground);
        assertTrue(MyLinphoneManager.getInstance().isServiceReady());
    }
}
