package com.apps.just4laughs.utils;

import android.content.Context;

/**
 * Holds the Context of the screen (or the application) that registered last, so helpers that have
 * no Context of their own can reach the current one.
 */
public class MyAppContext {

    private static Context instance;

    public static void setInstance(String name, Context context) {
        instance = context;
        DebugLogManager.getInstance().logsForDebugging("MyAppContext::", "current context: " + name);
    }

    public static Context getInstance() {
        return instance;
    }
}
