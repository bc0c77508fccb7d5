package com.apps.just4laughs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.just4laughs.utils.MyAppContext;

/**
 * Home screen. Its own features are not part of this code; it registers as the current screen and
 * keeps its live instance for notification routing.
 */
public class HomeActivity extends AppCompatActivity {

    private static HomeActivity instance;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAppContext.setInstance("HomeActivity", this);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
