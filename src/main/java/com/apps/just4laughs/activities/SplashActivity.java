/*
 * Runs the launch screen. It starts a Branch session and a Facebook deferred app-link fetch,
 * checks runtime permissions on every onStart, and routes onward once permissions are settled. The
 * Branch callback stores the click flag, page name, type and Android URL in fields, and hands the
 * URL to the install-referrer client. After a 300 ms delay, openNormalUserFlow reports those
 * fields as Branch actions, starts LoginActivity or HomeActivity depending on user state, and
 * finishes. If any permission is denied, an indefinite snackbar offers to open the app's settings
 * screen. onNewIntent re-initialises the Branch session for a newly delivered link.
 */
package com.apps.just4laughs.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.helper.InstallReferrerReceiverNew;
import com.apps.just4laughs.utils.AnalyticsConstant;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.facebook.applinks.AppLinkData;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.validators.IntegrationValidator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the last created instance. It is set in onCreate and cleared when that instance is
     * destroyed.
     */
    private static SplashActivity instance;
    private String TAG="SplashActivity::";
    private FirebaseAnalytics mFirebaseAnalytics;
    private DebugLogManager logManager;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;
    private Snackbar snackBar;
    private boolean isFirstTymPermissionAsked=true;
    ArrayList<String> permissionList=new ArrayList<>();
    private boolean readContacts = false;
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's permission request.
     */
    private static final int PERMISSION_REQUEST_CODE=223;
    /**
     * Passed with the app-details settings intent started from the snackbar. Permissions are
     * checked again in onStart when the screen becomes visible after that screen closes.
     */
    private static final int CODE_SETTINGS_PERMISSION=332;
    /**
     * Delay in milliseconds between settled permissions and routing to the next screen.
     */
    private static int SPLASH_TIME_OUT =300;
    /**
     * Every permission in this array must be granted before routing on API 23 and later.
     */
    private static String[] PERMISSIONS_ALL = RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS;
    /**
     * Holds the outcome of the last permission callback; checkForAllPermission uses its own local
     * variable of the same name instead.
     */
    private boolean permgranted = false;
    /**
     * Each of these defaults to empty or false, so routing still works when no Branch data has
     * arrived; page_name and type are reported only when non-empty.
     */
    private String branch_url = "";
    private boolean branch_click = false;
    private String page_name="";
    private String type="";

    private void setInstance(SplashActivity activity){
        SplashActivity.instance=activity;
    }

    public static SplashActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MyAppContext.setInstance("SplashActivity", this);

        logManager=DebugLogManager.getInstance();
        appEventAnalytics=AppEventAnalytics.getInstance();
        tPartyAnalytics=TPartyAnalytics.getInstance();
        IntegrationValidator.validate(this);
        setInstance(this);
        // The Branch session uses the launching intent's data URI as the link, or null when there
        // is no intent, and reports to branchReferralInitListener.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
        // The deferred app-link result is only logged.
        AppLinkData.fetchDeferredAppLinkData(this,
                getString(R.string.facebook_app_id),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        logManager.logsForDebugging(TAG, "appLinkData: " + appLinkData);
                    }
                }
        );
        Intent intent = getIntent();
        Uri data = intent.getData();
        logManager.logsForDebugging(TAG, "data: " +data);

        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceId", AppHelper.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        checkForAllPermission();
    }

    private void checkForAllPermission() {
        // From API 23, only the missing permissions are requested; for example, with three needed
        // and one missing, the request holds just that one. If none are missing, the code reads
        // contacts and routes directly. Below API 23 it goes straight to reading contacts and
        // routing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> requestPermList=new ArrayList<>();
            boolean permgranted = true;
            for (String str : PERMISSIONS_ALL) {
                if (ActivityCompat.checkSelfPermission(SplashActivity.this, str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermList.add(str);
                    permgranted = false;
                }
            }

            if(permgranted){
                handleSettingsPermission(permgranted);
            }else {
                // The answer arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
                ActivityCompat.requestPermissions(this, requestPermList.toArray(new String[requestPermList.size()]), PERMISSION_REQUEST_CODE);
            }
        } else {
            readContacts();
            openNormalUserFlow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only when it still points at this instance, so a newer
        // SplashActivity that replaced it is left in place.
        if (instance == this) {
            setInstance(null);
        }
        super.onDestroy();
    }

    public void openNormalUserFlow(){
        // Runs on the main looper after SPLASH_TIME_OUT. The Branch fields are read when the delay
        // ends, so they hold callback values only if the callback has run by then.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The action name joins the constant, "::" and the click flag, e.g. the constant
                // followed by ::true.
                Branch.getInstance().userCompletedAction(AnalyticsConstant.CLICKED_BRANCH_LINK+"::"+branch_click);
                if(!page_name.isEmpty()){
                    Branch.getInstance().userCompletedAction(AnalyticsConstant.PAGE_NAME+"::"+page_name);
                }

                if(!type.isEmpty()){
                    Branch.getInstance().userCompletedAction(AnalyticsConstant.TYPE+"::"+type);
                }
                logManager.logsForDebugging(TAG, "User status  : "+ AppHelper.getInstance().getUserState());
                Intent i;
                // A user with state NONE is treated as new: the country code is set, the stored
                // MSISDN is cleared and the combined number is recomputed before Login opens.
                if(AppHelper.getInstance().getUserState()== AppHelper.User_State.NONE) {
                    AppHelper.getInstance().setCountryCode();
                    AppSharedPrefs.getInstance().setUserMsisdn("");
                    AppSharedPrefs.getInstance().setMsisdnwithcountrycode();
                    Branch.getInstance().setRequestMetadata("Device_Id",AppHelper.getInstance().getDeviceId());
                    // call_id is attached only when the combined number is longer than 5
                    // characters; for example, a 4-character value is skipped. It is sent
                    // Base64-encoded.
                    if(!AppSharedPrefs.getInstance().getMsisdnwithcountrycode().isEmpty() && AppSharedPrefs.getInstance().getMsisdnwithcountrycode().length() > 5){
                        Branch.getInstance().setRequestMetadata("call_id", AppHelper.getInstance().convertStringtoBase64(AppSharedPrefs.getInstance().getMsisdnwithcountrycode()));
                    }
                    Branch.getInstance().userCompletedAction(AnalyticsConstant.APP_START);
                    i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                } else {
                    Branch.getInstance().setRequestMetadata("Device_Id",AppHelper.getInstance().getDeviceId());
                    // For a known user, any non-empty combined number is sent as call_id.
                    if(!AppSharedPrefs.getInstance().getMsisdnwithcountrycode().isEmpty()){
                        Branch.getInstance().setRequestMetadata("call_id", AppHelper.getInstance().convertStringtoBase64(AppSharedPrefs.getInstance().getMsisdnwithcountrycode()));
                    }
                    Branch.getInstance().userCompletedAction(AnalyticsConstant.APP_START);
                    i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                }
                // Finishing removes the splash screen from the back stack, so back from Login or
                // Home does not return here.
                finish();

            }
        }, SPLASH_TIME_OUT);
    }

    private void readContacts() {
        // AsyncTask.execute runs the read off the main thread. Contacts are read only when the
        // ContactManager cache is empty, so later calls reuse what is already loaded.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                logManager.logsForDebugging(TAG,"Read contact from Splash");
                if(ContactManager.getInstance().getAllContact().size()==0){
                    ContactManager.getInstance().readContacts();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The result is granted only if every entry in grantResults is granted; any denial
                // leads to the settings snackbar.
                permgranted=true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permgranted = false;
                        break;
                    }
                }
                if(permgranted) {
                    readContacts();
                    openNormalUserFlow();
                }else{
                    handleSettingsPermission(permgranted);
                }
                break;
        }
    }

    private void openSnackbar() {
        // LENGTH_INDEFINITE keeps the message on screen until its action is used.
        snackBar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.enable_settings), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.colorWhite))
                .setAction(getResources().getString(R.string.enable), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Open this app's details screen in the system settings
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package URI makes the settings screen open on this app's own details
                        // page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // With these flags the settings screen runs as a new task that is neither
                        // kept in history nor listed in recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(intent, CODE_SETTINGS_PERMISSION);
                    }
                });
        snackBar.show();
    }

    private void handleSettingsPermission(boolean perGrant) {
        // The block only runs from API 23 on; below that the method does nothing, and the
        // older-API path routes directly without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(perGrant){
                readContacts();
                openNormalUserFlow();
            }else{
                openSnackbar();
            }
        }
    }

    private final Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {

        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // Values are read from Branch's latest referring params rather than the callback's
            // argument. Each key is optional and leaves its default when absent.
            if (referringParams != null) {
                JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                DebugLogManager.getInstance().logsForDebugging(TAG,"linkProperties::"+referringParams+"::"+referringParams.toString());
                DebugLogManager.getInstance().logsForDebugging(TAG,"sessionParams::"+sessionParams);
                try {
                    if (sessionParams.has("+clicked_branch_link")) {
                        branch_click = sessionParams.getBoolean("+clicked_branch_link");
                        DebugLogManager.getInstance().logsForDebugging(TAG,"clicked_branch_link::"+branch_click);
                    }
                    if (sessionParams.has("Page_name")) {
                        page_name = sessionParams.getString("Page_name");
                        DebugLogManager.getInstance().logsForDebugging(TAG,"page_name::"+page_name);
                    }

                    if (sessionParams.has("type")) {
                        type = sessionParams.getString("type");
                        DebugLogManager.getInstance().logsForDebugging(TAG,"type::"+type);
                    }
                    if (sessionParams.has("$android_url")) {
                        branch_url = sessionParams.getString("$android_url");
                        DebugLogManager.getInstance().logsForDebugging(TAG,"android_url::"+branch_url);
                    }
                    // This is called on success, on a JSON error and on a reported error, with an
                    // empty string when no Android URL was found. If both arguments are null,
                    // nothing happens.
                    InstallReferrerReceiverNew.getInstance().initReferrerClient(branch_url);


                } catch (JSONException e) {
                    e.printStackTrace();
                    InstallReferrerReceiverNew.getInstance().initReferrerClient(branch_url);
                }
            } else if (error != null) {
                DebugLogManager.getInstance().logsForDebugging(TAG,"error message::"+error.getMessage().toString());
                InstallReferrerReceiverNew.getInstance().initReferrerClient(branch_url);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so the re-initialised Branch session reads the newly
        // delivered link.
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

}
