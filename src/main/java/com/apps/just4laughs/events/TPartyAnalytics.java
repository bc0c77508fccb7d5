/*
 * Logs the app's start and quit events to Firebase Analytics through a lazily made singleton.
 * start() must run before enterForeground() or enterBackground(), because both use the
 * FirebaseAnalytics handle that only start() sets; unlike AppEventAnalytics, nothing is cached
 * before start.
 */
package com.apps.just4laughs.events;

import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Third-party analytics: the app's foreground and background events logged to FirebaseAnalytics.
 */
public class TPartyAnalytics {

    private static TPartyAnalytics instance;
    private FirebaseAnalytics firebaseAnalytics;

    private TPartyAnalytics() {
    }

    public static TPartyAnalytics getInstance() {
        if (instance == null) {
            instance = new TPartyAnalytics();
        }
        return instance;
    }

    public void start() {
        // Built from the application Context, so the handle does not hold on to whichever screen
        // last registered in MyAppContext.
        firebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance().getApplicationContext());
    }

    public void enterForeground() {
        firebaseAnalytics.logEvent(AnalyticsConstant.APP_START, null);
    }

    public void enterBackground() {
        firebaseAnalytics.logEvent(AnalyticsConstant.QUITS, null);
    }
}
