/*
 * Checks and requests Android runtime permissions one at a time, by index. The int constants
 * double as request codes and as indexes into STR_ARRAY_ALL_NEEDED_PERMISSIONS, and
 * mPermissionKeys gives a short label at the same index. verifySingleRuntimePermission looks up
 * the permission and returns true when it is held. Otherwise it records the permission in
 * mListPermissionsRemaining, puts it in mArraySinglePermission and asks the system through the
 * activity passed in.
 */
package com.apps.just4laughs.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class RuntimePermissionsHelper extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Created on the first getInstance call. The private constructor means nothing outside builds
     * another one with new.
     */
    private static RuntimePermissionsHelper mInstance = null;
    /**
     * Grows by one entry for each check that finds the permission missing and is not cleared in
     * this class. A permission checked twice while missing therefore appears twice.
     */
    List<String> mListPermissionsRemaining = new ArrayList<>();
    private String TAG = "RuntimePermissionsHelper:";

    private RuntimePermissionsHelper() {

    }

    public static RuntimePermissionsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RuntimePermissionsHelper();
        }
        return mInstance;

    }


    /*
    * all defined "needed" permission
    * */
    public final static int MY_PERMISSIONS_REQUEST_FOR_READ_CONTACT = 0;
    /**
     * These values serve both as request codes and as indexes into
     * STR_ARRAY_ALL_NEEDED_PERMISSIONS. That array holds 12 entries, so only 0 to 11 can be passed
     * to verifySingleRuntimePermission.
     */
    public final static int MY_PERMISSIONS_REQUEST_FOR_READ_MIC = 1;
    public final static int MY_PERMISSIONS_REQUEST_FOR_VIBRATE = 2;
    public final static int MY_PERMISSIONS_REQUEST_FOR_BLUETOOTH = 3;
    public final static int MY_PERMISSIONS_REQUEST_FOR_WAKE_LOCK = 4;
    public final static int MY_PERMISSIONS_REQUEST_FOR_READ_PHONE_STATE = 5;
    public final static int MY_PERMISSIONS_REQUEST_FOR_DISABLE_KEY_GAURD = 6;
    public final static int MY_PERMISSIONS_REQUEST_FOR_READ_EXTERNAL_STORAGE = 7;
    public final static int MY_PERMISSIONS_REQUEST_FOR_WRITE_EXTERNAL_STORAGE = 8;
    public final static int MY_PERMISSIONS_REQUEST_FOR_WRITE_CONTACT = 9;
    public final static int MY_PERMISSIONS_REQUEST_FOR_CALL_PHONE = 10;
    /**
     * Index 11 holds RECORD_AUDIO again. This code and MY_PERMISSIONS_REQUEST_FOR_READ_MIC (1)
     * check the same permission and differ only in the request code the result arrives with.
     */
    public final static int MY_PERMISSIONS_REQUEST_FOR_RECORD_AUDIO = 11;
    /**
     * 1000 lies outside the array range, so passing it to verifySingleRuntimePermission would
     * throw. It also differs from every single-permission code.
     */
    public final static int MY_PERMISSIONS_REQUEST_FOR_MULTIPLE = 1000;


    /**
     * Labels line up by index with STR_ARRAY_ALL_NEEDED_PERMISSIONS; for example, index 10 is
     * callphone for CALL_PHONE. Adding a permission means appending to both arrays at the same
     * index.
     */
    public static String[] mPermissionKeys = {
            "readContact", //0
            "recordAudio",//1
            "vibrate",//2
            "bluetooth",//3
            "wakeLock",//4
            "readPhoneState",//5
            "disableKeyguard",//6
            "readexternalstorage",//7
            "writeexternalstorage",//8
            "writecontacts",//9
            "callphone",//10
            "recordCallAudio",//11
    };

    /*
    * list for all needed permission
    * */
    public static String[] STR_ARRAY_ALL_NEEDED_PERMISSIONS =
            {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.DISABLE_KEYGUARD,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.RECORD_AUDIO
            };

    /*
    * List of communications needed permission
    * */
    public static String[] STR_ARRAY_CONTACTS_NEEDED_PERMISSIONS =
            {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            };

    /**
     * Replaced by a new one-element array on every request, so it only ever holds the most
     * recently requested permission.
     */
    public static String[] mArraySinglePermission;


    /**
     * Returns true if already granted. Otherwise it starts an asynchronous request and returns
     * false. The outcome reaches the activity's onRequestPermissionsResult with requestCode equal
     * to currentPermission. An index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public Boolean verifySingleRuntimePermission(final Activity activityContext, final int currentPermission) {

        // Any result other than PERMISSION_GRANTED takes the request branch. That includes a
        // permission the user has refused for good, in which case the system answers at once
        // without showing a dialog.
        if (ActivityCompat.checkSelfPermission(activityContext,
                STR_ARRAY_ALL_NEEDED_PERMISSIONS[currentPermission])
                != PackageManager.PERMISSION_GRANTED) {

            mListPermissionsRemaining.add(STR_ARRAY_ALL_NEEDED_PERMISSIONS[currentPermission]);
            // Permission is not granted; request it
            mArraySinglePermission = new String[1];
            mArraySinglePermission[0] = STR_ARRAY_ALL_NEEDED_PERMISSIONS[currentPermission];
            ActivityCompat.requestPermissions(activityContext,
                    mArraySinglePermission,
                    currentPermission);
            return false;

        } else {
            // Permission has already been granted
            Log.d(TAG, "Permission is granted for " + STR_ARRAY_ALL_NEEDED_PERMISSIONS[currentPermission]);

            return true;
        }

    }

}
