package com.apps.just4laughs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.just4laughs.utils.MyAppContext;

/**
 * Recharge screen. Its own features are not part of this code; it registers as the current screen.
 */
public class RechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAppContext.setInstance("RechargeActivity", this);
    }
}
