/*
 * Base for the app's Robolectric tests. Before each test it does what Android would do at install
 * and process start, and after each test it nulls the static singletons of the app and of Branch
 * and resets ProcessLifecycleOwner, so the next test starts as a fresh process. Tests can also
 * call resetStatics and then startProcess themselves to mimic a process restart within one test.
 * The static helpers grant permissions, answer permission dialogs, install a Play Store that
 * serves an install referrer, read the events queued for Branch, open the app's preferences and
 * poll until background work is done.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.robolectric.RuntimeEnvironment;

import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import io.branch.referral.ServerRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the host does for the app under Robolectric, and the reset of the static state that one JVM
 * keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * What Android does at install and process start and Robolectric leaves out: grants the
     * install-time permission INTERNET and creates the manifest's lifecycle provider.
     */
    @Before
    public void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Creates the ProcessLifecycleOwner initializer as a content provider under this
        // authority; without it ProcessLifecycleOwner never learns of activity starts and stops,
        // so process-wide foreground and background changes would not be dispatched in tests.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.apps.just4laughs.lifecycle-process");
    }

    public static void grantAllPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks every permission in RuntimePermissionsHelper's list as granted for the whole
        // application, so later permission checks by any screen pass.
        shadowOf(app).grantPermissions(RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS);
    }

    /** Answers the activity's last permission request as the user would: all allowed or all denied. */
    public static void answerPermissionRequest(Activity activity, boolean allow) {
        // Takes the most recent request the activity made; if it made none, this is null and the
        // next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant is recorded before the callback so that a permission check made inside
        // onRequestPermissionsResult already passes; a denial records nothing, so permissions
        // granted earlier stay granted.
        if (allow) {
            grantAllPermissions();
        }
        // Delivers the result with the request's own code and permission list; each entry of
        // results applies to the permission at the same index.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Installs a Play Store whose install-referrer service answers with the given referrer, and
     * returns that service's component.
     */
    public static ComponentName installPlayStore(final String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        // The package and service class the install-referrer client looks for; the bind hook below
        // ties this exact component to the stub.
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = service.getPackageName();
        ServiceInfo referrerService = new ServiceInfo();
        referrerService.packageName = service.getPackageName();
        referrerService.name = service.getClassName();
        referrerService.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[]{referrerService};
        // Registers the store package with its one service, so package queries made by the client
        // find it installed.
        shadowOf(app.getPackageManager()).installPackage(store);
        // Android calls onServiceDisconnected only when the service dies, not on unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding to this component hands back the stub, whose every request is answered with a
        // Bundle holding the given referrer under "install_referrer".
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
        return service;
    }

    /** The events that reached Branch's userCompletedAction, oldest first, from Branch's request queue. */
    public static List<String> branchEvents() throws Exception {
        // Branch keeps its pending server requests in a private static queue, so they are read
        // through reflection; the list reflects the queue as it stands at the moment of the call.
        Class<?> type = Class.forName("io.branch.referral.ServerRequestQueue");
        Field shared = type.getDeclaredField("SharedInstance");
        shared.setAccessible(true);
        List<String> events = new ArrayList<>();
        // Before Branch has created its queue there is nothing to read, so an empty list is
        // returned instead of failing.
        if (shared.get(null) != null) {
            Field queue = type.getDeclaredField("queue");
            queue.setAccessible(true);
            // Iterates over a copy, so changes Branch makes to its queue during the loop do not
            // disturb it.
            for (Object request : new ArrayList<>((List<?>) queue.get(shared.get(null)))) {
                // The event name sits under "event" in each request's post body; a request without
                // one adds "" because optString returns "" for a missing key.
                events.add(((ServerRequest) request).getPost().optString("event"));
            }
        }
        return events;
    }

    /** The app's preferences file, for values that the screens not in this code would store. */
    public static SharedPreferences appPrefs() {
        // Same file name that AppSharedPrefs opens, so values put here are what its getters
        // return.
        return RuntimeEnvironment.getApplication().getSharedPreferences("just4laughs_prefs", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as background work (AsyncTask) finishes. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 100 times, 50 ms apart, so roughly 5 seconds; idling the main looper
        // between polls lets results that background work posts to the main thread run. If the
        // condition still fails afterwards, the final assert fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /** Clears the singletons of the app and its libraries, so the next test's process starts new. */
    @After
    public void resetStatics() throws Exception {
        // Each row is a class name and one of its static fields, set to null below. Class.forName
        // or getDeclaredField throws if a class or field is renamed, so this list must follow such
        // changes; the order of rows does not matter.
        String[][] singletons = {
                {"com.apps.just4laughs.utils.MyAppContext", "instance"},
                {"com.apps.just4laughs.utils.AppSharedPrefs", "instance"},
                {"com.apps.just4laughs.utils.AppHelper", "instance"},
                {"com.apps.just4laughs.utils.HandleNotifications", "instance"},
                {"com.apps.just4laughs.utils.ApiClient", "retrofit"},
                {"com.apps.just4laughs.utils.RuntimePermissionsHelper", "mInstance"},
                {"com.apps.just4laughs.events.AppEventAnalytics", "instance"},
                {"com.apps.just4laughs.events.TPartyAnalytics", "instance"},
                {"com.apps.just4laughs.helper.ContactManager", "instance"},
                {"com.apps.just4laughs.helper.InstallReferrerReceiverNew", "instance"},
                {"com.apps.just4laughs.activities.HomeActivity", "instance"},
                {"com.apps.just4laughs.activities.SplashActivity", "instance"},
                {"com.apps.just4laughs.activities.IntroActivity", "instance"},
                {"com.apps.just4laughs.linphone.MyLinphoneManager", "instance"},
                {"io.branch.referral.Branch", "branchReferral_"},
                {"io.branch.referral.PrefHelper", "prefHelper_"},
                {"io.branch.referral.ServerRequestQueue", "SharedInstance"},
        };
        for (String[] singleton : singletons) {
            // The target is null because every field listed is static.
            setField(Class.forName(singleton[0]), null, singleton[1], null);
        }
        // ProcessLifecycleOwner is a process-wide object that cannot be replaced, so its state is
        // reset instead: a new registry drops the observers the previous test added, and zeroed
        // counters with both "sent" flags true make it look like a process in which no activity
        // has started.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        setField(ProcessLifecycleOwner.class, owner, "mRegistry", new LifecycleRegistry(owner));
        setField(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
        setField(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
        setField(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
        setField(ProcessLifecycleOwner.class, owner, "mStopSent", true);
    }

    /**
     * Looks only at fields declared by this exact class, not its superclasses; setAccessible lets
     * private fields be written, and a null target writes a static field.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
