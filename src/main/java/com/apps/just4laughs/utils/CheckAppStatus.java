/*
 * Sets up shared app services when the process starts and tracks whether any activity is visible.
 * onCreate stores the app context, registers this object for process lifecycle events, and starts
 * the analytics, Branch and Facebook SDKs. ON_STOP and ON_START then switch the analytics between
 * background and foreground and flip HandleNotifications.appIsBackground. On returning to the
 * foreground with HomeActivity or ContactActivity current, the SIP library is started if its
 * service is not ready.
 */
package com.apps.just4laughs.utils;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.linphone.MyLinphoneManager;
import com.facebook.FacebookSdk;

import io.branch.referral.Branch;

public class CheckAppStatus extends Application implements LifecycleObserver {

    private String TAG = "CheckAppStatus::";

    AppEventAnalytics appEventAnalytics;
    TPartyAnalytics tPartyAnalytics;

    @Override
    public void onCreate() {
        // The context must be stored before anything else in this method. HandleNotifications,
        // first built from the lifecycle callbacks, reads MyAppContext in its constructor.
        super.onCreate();
        // For App's Context
        MyAppContext.setInstance("CheckAppStatus", this);
        // for app lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        //For App analytics
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        AppHelper.getInstance().getGAID();

        Branch.getAutoInstance(this);
        // getAutoInstance returns Branch's shared instance, created on the line above, so this
        // call configures that same object.
        Branch.getAutoInstance(this).enableFacebookAppLinkCheck();
        Branch.enableLogging();
        appEventAnalytics.sendAllCacheLogs();
        appEventAnalytics.start();
        tPartyAnalytics.start();
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP once the last activity has stopped, not for each
     * activity. This therefore marks the whole app as background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        tPartyAnalytics.enterBackground();
        appEventAnalytics.enterBackground();
        HandleNotifications.getInstance().appIsBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        tPartyAnalytics.enterForeground();
        appEventAnalytics.enterForeground();
        HandleNotifications.getInstance().appIsBackground = false;
        // Only these two screens bring the SIP library back up. Returning to the foreground on any
        // other screen leaves it as it was.
        if ((MyAppContext.getInstance() instanceof HomeActivity)||( MyAppContext.getInstance() instanceof ContactActivity)
        ) {
            if (!MyLinphoneManager.getInstance().isServiceReady()) {

                DebugLogManager.getInstance().logsForDebugging(TAG, "Linphone Service is ready");
                MyLinphoneManager.getInstance().initializeSipLibrary(MyAppContext.getInstance());
            } else {
                DebugLogManager.getInstance().logsForDebugging(TAG, "Linphone Service is already ready");

            }
        }

    }


    /**
     * Android does not call onTerminate on production devices, so shutdown work placed here would
     * not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
