/*
 * Tests the HandleNotifications singleton. When no activity is built, showNotification posts a
 * system notification for each model. Its id and channel come from the model's channelId, and a
 * tap leads to HandleNotificationActivity. With LoginActivity or RechargeActivity on screen, it
 * shows an in-window bar instead and posts nothing to the tray. A new bar replaces the old one, a
 * bar hides itself after a few seconds, and tapping it may open Recharge. On FAQWebViewActivity
 * nothing shows at all. Bars appear only after the main looper runs, so the foreground tests idle
 * it before searching the window with shown().
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.apps.just4laughs.activities.FAQWebViewActivity;
import com.apps.just4laughs.activities.HandleNotificationActivity;
import com.apps.just4laughs.activities.LoginActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.models.NotificationModel;
import com.apps.just4laughs.utils.HandleNotifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class HandleNotificationsTest extends AppTestBase {

    /**
     * Notification manager of the test application; its Robolectric shadow records every posted
     * notification for inspection.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The message is always the title plus " message": the title "Chat" gives "Chat message",
     * which the EXTRA_TEXT and window-text checks rely on.
     */
    private static NotificationModel model(String title, String type, int channelId) {
        NotificationModel model = new NotificationModel();
        model.setTitle(title);
        model.setMessage(title + " message");
        model.setNotificationType(type);
        model.setChannelId(channelId);
        return model;
    }

    /** The view showing the text in the activity's window, or null. */
    private static View shown(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // "Second" also matches "Second message". Only the first match, the title, is returned.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void inTheBackgroundEachGoesToTheSystemTrayUntilCleared() {
        // Channel ids 3 and 5 become notification ids 3 and 5 on channels "channel-3" and
        // "channel-5".
        HandleNotifications.getInstance().showNotification(model("Offer", "promo", 3));
        HandleNotifications.getInstance().showNotification(model("Chat", "chat", 5));

        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The channel's name is the title of the notification that created it, here "Offer".
        assertEquals("Offer", manager.getNotificationChannel("channel-3").getName());
        Notification chat = shadowOf(manager).getNotification(5);
        assertEquals("channel-5", chat.getChannelId());
        assertEquals("Chat", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chat message", chat.extras.getString(Notification.EXTRA_TEXT));
        // Both flags are checked by mask: a tap dismisses the notification, and its sound repeats
        // until the notification is handled.
        assertTrue((chat.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue((chat.flags & Notification.FLAG_INSISTENT) != 0);
        // contentIntent is a PendingIntent; its shadow returns the wrapped intent, which targets
        // HandleNotificationActivity with senderType set to the model's notification type.
        Intent tap = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(HandleNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("chat", tap.getStringExtra("senderType"));

        // One call removes both notifications, regardless of channel.
        HandleNotifications.getInstance().clearAllNotifications();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void inTheForegroundABarShowsAndATapOpensRecharge() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HandleNotifications.getInstance().showNotification(model("First", "chat", 1));
        HandleNotifications.getInstance().showNotification(model("Second", "chat", 2));
        // Runs the main-looper work queued by showNotification; the bars are not in the window
        // before this.
        ShadowLooper.idleMainLooper();

        // With a screen in the foreground, neither model reaches the system tray.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The second bar replaced the first, so no view contains "First" any more.
        assertNull(shown(login, "First"));
        assertNotNull(shown(login, "Second message"));
        ((View) shown(login, "Second").getParent()).performClick();
        // Clicking the container of the title opens RechargeActivity from the login screen.
        assertEquals(RechargeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The tapped bar is removed from the window.
        assertNull(shown(login, "Second"));

        HandleNotifications.getInstance().showNotification(model("Third", "chat", 3));
        // Timing trace: the bar for "Third" is still shown 4 s after posting and gone 1 s later.
        // It hides somewhere after 4 s and by 5 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotNull(shown(login, "Third"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shown(login, "Third"));
    }

    @Test
    public void onRechargeATapStaysAndOnAPlainActivityNothingShows() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        HandleNotifications.getInstance().showNotification(model("Chat", "chat", 1));
        ShadowLooper.idleMainLooper();
        ((View) shown(recharge, "Chat").getParent()).performClick();
        // On RechargeActivity a bar tap starts nothing, because the user is already on that
        // screen.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        FAQWebViewActivity faq = Robolectric.buildActivity(FAQWebViewActivity.class).setup().get();
        // On the FAQ screen this model produces neither a bar (checked next) nor a tray
        // notification.
        HandleNotifications.getInstance().showNotification(model("Other", "chat", 2));
        ShadowLooper.idleMainLooper();
        assertNull(shown(faq, "Other"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aSubscriptionAlertShowsTheAppNameAndGoesOnATap() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This bar is found without idling the looper, unlike showNotification's bars.
        HandleNotifications.getInstance().showSubscriptionAlert("Pack renewed");
        View bar = (View) shown(login, "Pack renewed").getParent();
        // The bar's first child is a TextView holding the app name; the alert text is in another
        // child.
        assertEquals(login.getString(R.string.app_name), ((TextView) ((android.view.ViewGroup) bar).getChildAt(0)).getText().toString());
        // A tap only dismisses the alert; no screen is started.
        bar.performClick();
        assertNull(shown(login, "Pack renewed"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
