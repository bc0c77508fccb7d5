/*
 * Shows a notification either as a system notification or as an in-app banner, choosing by
 * appIsBackground, which CheckAppStatus flips on process start and stop. showNotification passes
 * the model through loadNotificationImage to showAppNotification in the background, or to
 * showInAppNotifications otherwise. Both paths use MyAppContext as the current context. The banner
 * path needs that context to be an activity and, when tapped, opens RechargeActivity. One lazily
 * built instance keeps the last banner in flashbar, so a new banner can replace it.
 */
package com.apps.just4laughs.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.andrognito.flashbar.Flashbar;
import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HandleNotificationActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.models.NotificationModel;

public class HandleNotifications {


    private static HandleNotifications instance;
    private static int value;
    /**
     * Starts true, so anything shown before the first ON_START goes to the system tray.
     */
    public boolean appIsBackground = true;
    private String TAG = "HandleNotifications::";
    private Flashbar flashbar;
    private final int NOTIFICATION_ID = 237;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private DebugLogManager logManager;
    Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
    Bitmap bitmap;
    /**
     * Reads MyAppContext, so the first getInstance call has to come after CheckAppStatus.onCreate
     * has stored the context.
     */
    private HandleNotifications() {
        bitmap= BitmapFactory.decodeResource(MyAppContext.getInstance().getResources(), R.mipmap.ic_launcher);
        logManager = DebugLogManager.getInstance();
    }

    /**
     * Builds the instance on the first call. Every later call returns that same object, so the
     * flag and banner are shared app-wide.
     */
    public static HandleNotifications getInstance() {
        if (instance == null) {
            instance = new HandleNotifications();
        }
        return instance;
    }


    /**
     * No image is fetched on this path. The call only routes the model by the background flag.
     */
    public void showNotification(final NotificationModel notificationModel) {
        loadNotificationImage(notificationModel);
    }

    private void loadNotificationImage(final NotificationModel notificationModel) {
        logManager.logsForDebugging(TAG, "loadNotificationImage()" + notificationModel);
        logManager.logsForDebugging(TAG, "loadNotificationImage() onResourceReady");
        if (appIsBackground) {
            logManager.logsForDebugging(TAG, "loadNotificationImage() appIsBackground" + appIsBackground);
            showAppNotification(notificationModel);
        } else {
            logManager.logsForDebugging(TAG, "loadNotificationImage() appIsBackground" + appIsBackground);
            showInAppNotifications(notificationModel);
        }
    }

    private void showInAppNotifications(final NotificationModel notificationModel) {

        logManager.logsForDebugging(TAG, "showInAppNotifications()");
        // Only an AppCompatActivity can host the banner. For any other context, such as the
        // Application, the message is logged and nothing is shown.
        if (MyAppContext.getInstance() instanceof AppCompatActivity) {

            final Activity activity = (Activity) MyAppContext.getInstance();
            // Posted to the activity's UI thread, because the banner's views must be built and
            // shown there whatever thread called in.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A banner still on screen is dismissed first, so at most one in-app banner is
                    // visible. A banner that is no longer showing is simply replaced.
                    if (flashbar != null) {
                        if (flashbar.isShowing()) {
                            flashbar.dismiss();
                            flashbar = null;
                        }
                    }
                    flashbar = new Flashbar.Builder(activity)
                            .gravity(Flashbar.Gravity.TOP)
                            .duration(5000)
                            .title(notificationModel.getTitle())
                            .message(notificationModel.getMessage())
                            .backgroundColorRes(R.color.white)
                            .messageColorRes(R.color.colorPrimaryDark)
                            .titleColorRes(R.color.colorBlack)
                            .titleSizeInSp(15)
                            .titleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            .listenBarTaps(new Flashbar.OnTapListener() {
                                @Override
                                public void onTap(Flashbar flashbar) {
                                    // A tap first runs handleInAppNotificationAction, which may
                                    // open RechargeActivity, and then closes the banner.
                                    handleInAppNotificationAction();
                                    flashbar.dismiss();
                                }
                            })
                            .iconColorFilterRes(R.color.colorPrimary)
                            .enableSwipeToDismiss()
                            .build();
                    flashbar.show();

                }
            });

        } else {
            logManager.logsForDebugging(TAG, "showInAppNotifications() + Context Not as Activity Show Notification Builder");

        }
    }

    private void handleInAppNotificationAction() {
        logManager.logsForDebugging(TAG, "handleInAppNotificationAction ");
        // When RechargeActivity is already current, nothing is opened. The HomeActivity branch and
        // the other branch both start RechargeActivity and differ only in their log text.
        if (MyAppContext.getInstance() instanceof RechargeActivity) {
            logManager.logsForDebugging(TAG, "RechargeActivity -: reload chats");
        } else {
            if (MyAppContext.getInstance() instanceof HomeActivity) {
                Intent intent = new Intent(MyAppContext.getInstance(), RechargeActivity.class);
                MyAppContext.getInstance().startActivity(intent);
                logManager.logsForDebugging(TAG, "RechargeActivity Open -: open Recharge activity ");

            } else {
                logManager.logsForDebugging(TAG, "OtherActivity Open -: open RechargeActivity ");
                Intent intent = new Intent(MyAppContext.getInstance(), RechargeActivity.class);
                MyAppContext.getInstance().startActivity(intent);

            }
        }
    }

    private void showAppNotification(NotificationModel notificationModel) {
        logManager.logsForDebugging(TAG, "showAppNotification");

        NotificationManager notificationManager = (NotificationManager) MyAppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O (API 26); below that, the builder ignores the channel
        // id. Creating a channel that already exists keeps its importance and only updates its
        // name, here the model's title, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-" + notificationModel.getChannelId(), notificationModel.getTitle(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The channel id is built the same way as above; for example, a channelId of 3 gives
        // "channel-3", so the builder and the channel match.
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(MyAppContext.getInstance(), "channel-" + notificationModel.getChannelId())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notificationModel.getTitle())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentText(notificationModel.getMessage());
        // Tapping the notification opens HandleNotificationActivity with the model's notification
        // type as senderType. Auto-cancel then removes the notification.
        notificationCompat.setContentIntent(getLaunchIntent(MyAppContext.getInstance(), notificationModel.getNotificationType()));

        // Create the notification object
        Notification notification = notificationCompat.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened. The notify call below uses getChannelId() as the notification id, so a
        // later model with the same id replaces this one.
        notification.flags |= Notification.FLAG_INSISTENT;

        // Notify the user of the Notification on the device.
        notificationManager.notify(notificationModel.getChannelId(), notification);

        DebugLogManager.getInstance().logsForDebugging(TAG, " channel id " + notificationModel.getChannelId());
    }


    /**
     * The request code is always 0 and the flag is FLAG_UPDATE_CURRENT. Every call therefore
     * reuses one PendingIntent and overwrites its senderType extra with the newest type, including
     * for notifications already posted.
     */
    public PendingIntent getLaunchIntent(Context context, String type) {
            Intent intent = new Intent(context, HandleNotificationActivity.class);
            intent.putExtra("senderType", type);
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Casts MyAppContext straight to Activity, so call it only while an activity is current.
     * Unlike the in-app banner, it is not posted to the UI thread, and it overwrites flashbar
     * without dismissing a banner already showing.
     */
    public void showSubscriptionAlert(String alertMsg) {
        flashbar = new Flashbar.Builder((Activity) MyAppContext.getInstance())
                .gravity(Flashbar.Gravity.TOP)
                .duration(5000)
                .title(MyAppContext.getInstance().getResources().getString(R.string.app_name))
                .message(alertMsg)
                .backgroundColorRes(R.color.white)
                .messageColorRes(R.color.colorDarkGray)
                .titleColorRes(R.color.colorPrimaryDark)
                .titleSizeInSp(15)
                .titleTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .listenBarTaps(new Flashbar.OnTapListener() {
                    @Override
                    public void onTap(Flashbar flashbar) {
                        flashbar.dismiss();

                    }
                })
                .iconColorFilterRes(R.color.colorPrimary)
                .enableSwipeToDismiss()
                .build();
        flashbar.show();
    }

    /**
     * Cancels every notification this app has posted, whatever its channel or id.
     */
    public void clearAllNotifications() {
        ((NotificationManager) MyAppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

}
