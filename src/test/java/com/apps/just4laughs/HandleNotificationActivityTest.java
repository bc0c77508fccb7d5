/*
 * Robolectric tests for where HandleNotificationActivity sends a notification tap, based on its
 * "senderType" extra and on which screens are already alive. Activities built in a test are never
 * destroyed, so each later tap in the same method sees every screen built before it. In the chat
 * test, a tap with no other screen built opens the splash screen. With Home or Login alive it
 * opens Recharge, and with Recharge itself alive it starts nothing. Every tap finishes the tap
 * activity, and any screen it starts is flagged as coming from a notification.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.apps.just4laughs.activities.HandleNotificationActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.LoginActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HandleNotificationActivityTest extends AppTestBase {

    /**
     * Builds the intent with only the senderType extra and runs create, start and resume through
     * setup(). The routing decision is already recorded on the shadow when this returns.
     */
    private static HandleNotificationActivity tap(String senderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class).putExtra("senderType", senderType);
        return Robolectric.buildActivity(HandleNotificationActivity.class, intent).setup().get();
    }

    /**
     * All three checks must hold: the started screen is the expected class, it carries
     * isFromNotification=true (the false default would fail the check), and the tap activity is
     * finishing.
     */
    private static void assertOpens(Class<? extends Activity> screen, HandleNotificationActivity tapped) {
        Intent next = shadowOf(tapped).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromNotification", false));
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void aChatTapOpensRechargeOverALiveHomeElseTheSplash() {
        // No other activity exists yet in this method, so the chat tap falls back to
        // SplashActivity.
        assertOpens(SplashActivity.class, tap("chat_message"));

        // HomeActivity is left alive, so it also counts for every later tap in this method.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertOpens(RechargeActivity.class, tap("chat_message"));

        Robolectric.buildActivity(LoginActivity.class).setup();
        // The shorter type "chat" routes the same way as "chat_message".
        assertOpens(RechargeActivity.class, tap("chat"));

        // When RechargeActivity is already alive, nothing new is started, yet the tap activity
        // still closes.
        Robolectric.buildActivity(RechargeActivity.class).setup();
        HandleNotificationActivity onRecharge = tap("chat");
        assertNull(shadowOf(onRecharge).getNextStartedActivity());
        assertTrue(onRecharge.isFinishing());
    }

    @Test
    public void otherTypesAndAppLinksAreNotRoutedButClose() {
        HandleNotificationActivity promo = tap("promo");
        assertNull(shadowOf(promo).getNextStartedActivity());
        assertTrue(promo.isFinishing());

        // An ACTION_VIEW link intent carries no senderType, so nothing is started.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open"));
        HandleNotificationActivity linked = Robolectric.buildActivity(HandleNotificationActivity.class, link).setup().get();
        assertNull(shadowOf(linked).getNextStartedActivity());
    }
}
