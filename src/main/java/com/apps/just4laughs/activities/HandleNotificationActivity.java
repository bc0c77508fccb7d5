/*
 * Entry screen for notification taps and app links; every path through onCreate ends in finish().
 * When the launch intent has extras, notificationClickAction reads the sender type. It then routes
 * chat notifications to RechargeActivity or SplashActivity, depending on which activity
 * MyAppContext reports and whether HomeActivity still has an instance. Without extras, the
 * intent's action and data are logged and the screen closes.
 */
package com.apps.just4laughs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

public class HandleNotificationActivity extends AppCompatActivity {
    private String TAG = "NotificationActivity";
    DebugLogManager logManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_notification);
        logManager = DebugLogManager.getInstance();
        logManager.logsForDebugging(TAG,"initialize Activity");
        Bundle bundle = getIntent().getExtras();
        // Without extras the launch is treated as an app link; its action and data are logged and
        // the screen closes.
        if (bundle != null) {
            notificationClickAction(bundle);
        }else{
            Intent intent = getIntent();
            String appLinkAction = intent.getAction();
            Uri appLinkData = intent.getData();
            logManager.logsForError(TAG,"paese Url - "+appLinkData + "   - appLinkAction -    "+appLinkAction);
            finish();
        }
    }

    private void notificationClickAction(Bundle bundle) {
        // A missing senderType defaults to "", which contains no "chat", so the screen just
        // closes.
        String type = bundle.getString("senderType", "");
        logManager.logsForDebugging(TAG," notificationType = "+type);
        if (type.contains("chat")) {
            // The jabberId is only logged and is not passed to the next screen.
            String jabberId = bundle.getString("jabberId","");
            logManager.logsForDebugging(TAG,"notificationType "+type +" jabberId "+jabberId);
            // If RechargeActivity is already the current context, nothing new starts. If
            // HomeActivity is current or still has an instance, RechargeActivity opens directly.
            // Otherwise the app starts again from SplashActivity. Each started activity gets
            // isFromNotification=true.
            if(MyAppContext.getInstance() instanceof RechargeActivity){
                finish();
            }else
            if(MyAppContext.getInstance() instanceof HomeActivity){
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("isFromNotification",true);
                startActivity(intent);
                finish();
            }else if(HomeActivity.getInstance()!=null){
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("isFromNotification",true);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isFromNotification",true);
                startActivity(intent);
                finish();

            }

        }else {
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }
}
