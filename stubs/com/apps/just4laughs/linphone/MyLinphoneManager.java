/*
 * Stand-in for the app's Linphone (SIP) manager: no SIP library is served here. It only keeps the
 * ready flag that initializeSipLibrary sets; no SIP service runs.
 */
package com.apps.just4laughs.linphone;

import android.content.Context;

public class MyLinphoneManager {

    private static MyLinphoneManager instance;
    private boolean serviceReady = false;

    public static synchronized MyLinphoneManager getInstance() {
        if (instance == null) {
            instance = new MyLinphoneManager();
        }
        return instance;
    }

    public boolean isServiceReady() {
        return serviceReady;
    }

    public void initializeSipLibrary(Context context) {
        serviceReady = true;
    }
}
