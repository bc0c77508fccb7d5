package com.apps.just4laughs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Singleton with device, user and language facts the screens need.
 */
public class AppHelper {

    public enum User_State {
        NONE,
        LOGGED_IN
    }

    private static AppHelper instance;
    private final String TAG = "AppHelper::";
    private final Context context;
    private volatile String gaid;

    private AppHelper() {
        context = MyAppContext.getInstance().getApplicationContext();
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * The stored state; a user with none stored is new.
     */
    public User_State getUserState() {
        String state = AppSharedPrefs.getInstance().getUserState();
        return state.isEmpty() ? User_State.NONE : User_State.valueOf(state);
    }

    /**
     * ISO code of the language whose English name IntroActivity saved, "" when none is saved.
     */
    public String getAppLanguageCode() {
        String language = AppSharedPrefs.getInstance().getlanguage();
        if (language.isEmpty()) {
            return "";
        }
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) {
                return locale.getLanguage();
            }
        }
        return "";
    }

    /**
     * The device's own locale: screens replace Locale.getDefault() with the app language.
     */
    private Locale getDeviceLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public String getDevice_lang() {
        return getDeviceLocale().getLanguage();
    }

    /**
     * ISO country of the SIM, else of the network, else of the device locale.
     */
    public String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = telephonyManager.getNetworkCountryIso();
        }
        if (iso == null || iso.isEmpty()) {
            iso = getDeviceLocale().getCountry();
        }
        return iso.toUpperCase(Locale.ROOT);
    }

    /**
     * Saves the calling code of the device's country, e.g. "91" for "IN".
     */
    public void setCountryCode() {
        int callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(getCountryCode());
        AppSharedPrefs.getInstance().setCallingCode(String.valueOf(callingCode));
    }

    private String getOperator() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    public String getPrimaryMcc() {
        String operator = getOperator();
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public String getPrimaryMnc() {
        String operator = getOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String convertStringtoBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns the advertising id fetched so far and, until one is kept, fetches it off the main
     * thread.
     */
    public String getGAID() {
        if (gaid == null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    } catch (Exception e) {
                        DebugLogManager.getInstance().logsForError(TAG, "GAID not available: " + e);
                    }
                }
            });
        }
        return gaid;
    }
}
