/*
 * Tests SplashActivity's launch flow. It covers permission handling, the delayed route to
 * LoginActivity or HomeActivity based on the saved user state, the calling code taken from the
 * SIM, and the Device_Id and call_id values in Branch's request metadata. It also covers loading
 * contacts through PhoneContactsProvider and the install-referrer check fed by a Branch link's
 * params. device() prepares the SIM country, the ANDROID_ID and two contacts before each test.
 * routeAfterTimeout advances the main looper far enough for the splash to route.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.LoginActivity;
import com.apps.just4laughs.activities.SplashActivity;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.utils.AppSharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.branch.referral.Branch;
import io.branch.referral.PrefHelper;

import org.json.JSONObject;

public class SplashActivityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM country "in" is what yields the calling code "91" asserted below.
        shadowOf(telephony).setSimCountryIso("in");
        // This ANDROID_ID reappears as Device_Id in Branch metadata for a signed-in user.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // ROWS is static, so it is cleared first to keep rows from other tests out.
        PhoneContactsProvider.ROWS.clear();
        PhoneContactsProvider.ROWS.add(new String[]{"Asha", "+919800000001"});
        PhoneContactsProvider.ROWS.add(new String[]{"Ravi", "+919800000002"});
        // Registers the provider under the contacts authority, so contact queries from the app
        // reach these two rows.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, "com.android.contacts");
    }

    private SplashActivity routeAfterTimeout(SplashActivity splash) {
        // Advances the main looper's clock by 300 ms and runs whatever falls due; in these tests
        // the splash routes within that time.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return splash;
    }

    @Test
    public void newUserGoesToLoginWithTheSimsCallingCode() throws Exception {
        grantAllPermissions();
        // A stored msisdn without a LOGGED_IN state still counts as a new user, so the route is
        // Login.
        appPrefs().edit().putString("user_msisdn", "9800000009").commit();
        SplashActivity splash = routeAfterTimeout(Robolectric.buildActivity(SplashActivity.class).setup().get());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("91", AppSharedPrefs.getInstance().getCallingCode());
        // The stored number with country code holds only "91" here, the calling code, with no
        // msisdn appended.
        assertEquals("91", AppSharedPrefs.getInstance().getMsisdnwithcountrycode());
        // call_id is set only for a signed-in user.
        assertFalse(PrefHelper.getInstance(app).getRequestMetadata().has("call_id"));
        assertTrue(branchEvents().contains("App_Launch"));
        // Contact loading is awaited by polling instead of checked at once, until both provider
        // rows are in ContactManager.
        waitFor(() -> ContactManager.getInstance().getAllContact().size() == 2);
    }

    @Test
    public void signedInUserGoesHomeWithDeviceAndCallIds() throws Exception {
        grantAllPermissions();
        // LOGGED_IN plus a stored full number routes Home and supplies the value for call_id.
        appPrefs().edit().putString("user_state", "LOGGED_IN").putString("msisdn_with_country_code", "919800000009").commit();
        SplashActivity splash = routeAfterTimeout(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("a1b2c3d4", PrefHelper.getInstance(app).getRequestMetadata().getString("Device_Id"));
        // call_id is the Base64 of the number's UTF-8 bytes; NO_WRAP leaves out the trailing
        // newline, so the strings compare exactly.
        assertEquals(Base64.encodeToString("919800000009".getBytes("UTF-8"), Base64.NO_WRAP),
                PrefHelper.getInstance(app).getRequestMetadata().getString("call_id"));
    }

    @Test
    public void deniedPermissionOffersSettingsAndContinuesWhenGrantedThere() {
        // The controller is kept so the lifecycle can be driven later, after the trip to settings.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Nothing is granted in this test, so denying the request leaves the permission missing.
        answerPermissionRequest(splash, false);
        ShadowLooper.idleMainLooper();

        // The Snackbar's text and button are found by Material's own view ids.
        TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(splash.getString(R.string.enable_settings), text.getText().toString());
        TextView action = splash.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(splash.getString(R.string.enable), action.getText().toString());
        action.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.apps.just4laughs", settings.intent.getDataString());
        // Trace: the Enable action starts app-details settings for "package:com.apps.just4laughs"
        // with request code 332.
        assertEquals(332, settings.requestCode);
        // A start-for-result also appears in the plain started list, as the same intent.
        assertEquals(settings.intent, shadowOf(splash).getNextStartedActivity());

        // Leaving for settings: the splash is paused and stopped, the permission is granted there,
        // and coming back restarts and resumes it. Resuming with the grant continues to routing,
        // and with no saved user the route is Login.
        controller.pause().stop();
        grantAllPermissions();
        controller.restart().resume();
        routeAfterTimeout(splash);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantingInTheDialogAlsoReadsContacts() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Granting in the system dialog, with nothing granted beforehand, also leads to the
        // contacts being read.
        answerPermissionRequest(splash, true);
        routeAfterTimeout(splash);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> ContactManager.getInstance().getAllContact().size() == 2);
    }

    @Test
    public void keylessBranchStartsTheReferrerCheckWithNoLink() throws Exception {
        // With no Play Store installed and no link, the referrer check started at launch reports
        // the feature as unsupported.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(branchEvents().contains("Install_Referrer_feature_not_supported"));
    }

    @Test
    public void aBranchLinksParamsAreReadPassedOnAndReported() throws Exception {
        grantAllPermissions();
        // The referrer the Play Store service will return, checked in the log line below.
        installPlayStore("utm_source=link");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // What Branch's service answers for a link: kept as the latest referring params, then the callback.
        JSONObject params = new JSONObject().put("+clicked_branch_link", true).put("Page_name", "recharge")
                .put("type", "promo").put("$android_url", "https://link.example/r");
        // Branch keeps these params as the latest referring params before calling the listener, so
        // they are stored first here.
        PrefHelper.getInstance(app).setSessionParams(params.toString());
        // The listener is a private field of the activity, so reflection fetches it to deliver
        // params with no error, as Branch would.
        Field listener = SplashActivity.class.getDeclaredField("branchReferralInitListener");
        listener.setAccessible(true);
        ((Branch.BranchReferralInitListener) listener.get(splash)).onInitFinished(params, null);
        routeAfterTimeout(splash);

        assertTrue(ShadowLog.getLogsForTag("InstallReferrerReceiverNew::").stream()
                .anyMatch(log -> log.msg.equals("referrer::utm_source=link::branchUrl::https://link.example/r")));
        List<String> events = branchEvents();
        // Each param is reported as a lowercase key without a leading "+", followed by "::value":
        // "+clicked_branch_link" gives "clicked_branch_link::true", and "Page_name" gives
        // "page_name::recharge".
        assertTrue(events.containsAll(Arrays.asList("clicked_branch_link::true", "page_name::recharge", "type::promo")));
    }
}
