/*
 * Wraps one private preferences file behind a lazily made singleton, with a getter or setter per
 * key. Every getter here returns "" for a key that was never stored. Every setter writes with
 * apply(), so later reads in this process see the change at once while the disk write finishes in
 * the background. setMsisdnwithcountrycode() builds its value from the stored calling code and
 * number, so setCallingCode and setUserMsisdn must run first or those parts come out empty.
 */
package com.apps.just4laughs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's one SharedPreferences file.
 */
public class AppSharedPrefs {

    /**
     * The test base opens this same file name directly, so renaming it changes what the tests read
     * and write.
     */
    private static final String PREFS_NAME = "just4laughs_prefs";
    private static final String LANGUAGE = "language";
    private static final String CALLING_CODE = "calling_code";
    private static final String USER_MSISDN = "user_msisdn";
    private static final String MSISDN_WITH_COUNTRY_CODE = "msisdn_with_country_code";
    private static final String TRENDING_URL = "trending_url";
    private static final String TRENDING_TITLE = "trending_title";
    private static final String USER_STATE = "user_state";

    private static AppSharedPrefs instance;
    private final SharedPreferences prefs;

    private AppSharedPrefs() {
        prefs = MyAppContext.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppSharedPrefs getInstance() {
        if (instance == null) {
            instance = new AppSharedPrefs();
        }
        return instance;
    }

    public void setlanguage(String language) {
        prefs.edit().putString(LANGUAGE, language).apply();
    }

    public String getlanguage() {
        return prefs.getString(LANGUAGE, "");
    }

    public void setCallingCode(String callingCode) {
        prefs.edit().putString(CALLING_CODE, callingCode).apply();
    }

    public String getCallingCode() {
        return prefs.getString(CALLING_CODE, "");
    }

    /**
     * Returns the calling code (e.g. "91"), not an ISO country such as "IN"; it is the same value
     * as getCallingCode().
     */
    public String getCountryCode() {
        return getCallingCode();
    }

    public void setUserMsisdn(String msisdn) {
        prefs.edit().putString(USER_MSISDN, msisdn).apply();
    }

    /**
     * Stores the calling code followed by the user's number.
     */
    public void setMsisdnwithcountrycode() {
        // Joined at call time with no "+" or separator: calling code "91" and number "9800000001"
        // give "919800000001". Changing either part later does not update the stored value until
        // this runs again.
        prefs.edit().putString(MSISDN_WITH_COUNTRY_CODE, getCallingCode() + prefs.getString(USER_MSISDN, "")).apply();
    }

    public String getMsisdnwithcountrycode() {
        return prefs.getString(MSISDN_WITH_COUNTRY_CODE, "");
    }

    public String getTrendingUrl() {
        return prefs.getString(TRENDING_URL, "");
    }

    public String getTrendingTitle() {
        return prefs.getString(TRENDING_TITLE, "");
    }

    public String getUserState() {
        return prefs.getString(USER_STATE, "");
    }
}
