/*
 * Tests RuntimePermissionsHelper.verifySingleRuntimePermission. With nothing granted, it returns
 * false and requests exactly the one permission mapped to the given request code, under that code.
 * After grantAllPermissions, it returns true and makes no request. The table maps every request
 * code to its expected permission; two different codes both map to RECORD_AUDIO.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.apps.just4laughs.activities.LoginActivity;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RuntimePermissionsHelperTest extends AppTestBase {

    @Test
    public void eachRequestCodeAsksForThePermissionItNames() {
        // Rows are {request code, expected permission}. READ_MIC and RECORD_AUDIO are separate
        // codes that ask for the same RECORD_AUDIO permission.
        Object[][] codes = {
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_READ_CONTACT, Manifest.permission.READ_CONTACTS},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_READ_MIC, Manifest.permission.RECORD_AUDIO},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_VIBRATE, Manifest.permission.VIBRATE},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_BLUETOOTH, Manifest.permission.BLUETOOTH},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_WAKE_LOCK, Manifest.permission.WAKE_LOCK},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_DISABLE_KEY_GAURD, Manifest.permission.DISABLE_KEYGUARD},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_WRITE_CONTACT, Manifest.permission.WRITE_CONTACTS},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_CALL_PHONE, Manifest.permission.CALL_PHONE},
                {RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO},
        };
        // One activity serves every row; getLastRequestedPermission always holds the newest
        // request, so each pass checks the request it just made.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (Object[] code : codes) {
            // No permission is granted in this test, so every code returns false and triggers a
            // request.
            assertFalse(RuntimePermissionsHelper.getInstance().verifySingleRuntimePermission(screen, (Integer) code[0]));
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // requestCode is boxed to Integer to match the table value, so equals compares the
            // numbers.
            assertEquals(code[0], request.requestCode);
            // Exactly one permission per request, never a batch.
            assertArrayEquals(new String[]{(String) code[1]}, request.requestedPermissions);
        }
    }

    @Test
    public void aGrantedPermissionIsNotRequested() {
        // Grants are set before the activity is built, so the check finds them already held.
        grantAllPermissions();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(RuntimePermissionsHelper.getInstance().verifySingleRuntimePermission(screen, RuntimePermissionsHelper.MY_PERMISSIONS_REQUEST_FOR_CALL_PHONE));
        // Null means no request was made at all during this activity's life.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }
}
