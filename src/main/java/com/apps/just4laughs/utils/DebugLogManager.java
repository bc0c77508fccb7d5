package com.apps.just4laughs.utils;

import android.util.Log;

/**
 * Singleton that writes the app's debug and error lines to the system log.
 */
public class DebugLogManager {

    private static DebugLogManager instance;

    private DebugLogManager() {
    }

    public static DebugLogManager getInstance() {
        if (instance == null) {
            instance = new DebugLogManager();
        }
        return instance;
    }

    public void logsForDebugging(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void logsForError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
