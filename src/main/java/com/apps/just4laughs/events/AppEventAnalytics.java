package com.apps.just4laughs.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.MyAppContext;

import io.branch.referral.Branch;

import org.json.JSONArray;

/**
 * The app's own event log. Events go to Branch's userCompletedAction; those recorded before start()
 * and the app leaving for the background wait in a cache that survives a restart.
 */
public class AppEventAnalytics {

    private static final String PREFS_NAME = "app_event_cache";
    private static final String CACHED_EVENTS = "cached_events";

    private static AppEventAnalytics instance;
    private final SharedPreferences cache;
    private boolean started = false;

    private AppEventAnalytics() {
        cache = MyAppContext.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppEventAnalytics getInstance() {
        if (instance == null) {
            instance = new AppEventAnalytics();
        }
        return instance;
    }

    public synchronized void sendAllCacheLogs() {
        JSONArray events = readCache();
        for (int i = 0; i < events.length(); i++) {
            Branch.getInstance().userCompletedAction(events.optString(i));
        }
        cache.edit().remove(CACHED_EVENTS).apply();
    }

    public void start() {
        started = true;
    }

    public void enterForeground() {
        if (started) {
            Branch.getInstance().userCompletedAction(AnalyticsConstant.APP_START);
        } else {
            addToCache(AnalyticsConstant.APP_START);
        }
    }

    /**
     * The process may be ended while in the background, so this entry is kept for a later send.
     */
    public void enterBackground() {
        addToCache(AnalyticsConstant.QUITS);
    }

    private synchronized void addToCache(String event) {
        cache.edit().putString(CACHED_EVENTS, readCache().put(event).toString()).apply();
    }

    private JSONArray readCache() {
        try {
            return new JSONArray(cache.getString(CACHED_EVENTS, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
