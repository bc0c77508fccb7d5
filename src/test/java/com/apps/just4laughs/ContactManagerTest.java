/*
 * Tests ContactManager against PhoneContactsProvider, a fake contacts provider whose static ROWS
 * list each test fills. One test calls readContacts directly. The other starts SplashActivity
 * twice and expects each start to read the contacts again in the background.
 */
package com.apps.just4laughs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.apps.just4laughs.activities.SplashActivity;
import com.apps.just4laughs.helper.ContactManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ContactManagerTest extends AppTestBase {

    @Before
    public void contactsProvider() {
        // ROWS is static, so it is cleared here; otherwise rows added by an earlier test would
        // show up in this one.
        PhoneContactsProvider.ROWS.clear();
        // Registered under the contacts authority, so the query on Phone.CONTENT_URI reaches the
        // fake.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, "com.android.contacts");
    }

    @Test
    public void readsEachPhoneContactsNameAndNumber() {
        PhoneContactsProvider.ROWS.add(new String[]{"Asha", "+919800000001"});
        PhoneContactsProvider.ROWS.add(new String[]{"Ravi", "+919800000002"});
        ContactManager.getInstance().readContacts();
        // "Asha" sorts before "Ravi", so the provider's insertion order and the query's
        // display-name order both give this exact list.
        assertEquals(Arrays.asList(new Pair<>("Asha", "+919800000001"), new Pair<>("Ravi", "+919800000002")),
                ContactManager.getInstance().getAllContact());
    }

    @Test
    public void anEmptyProviderLeavesTheCacheEmptyAndTheNextSplashReadsAgain() throws Exception {
        grantAllPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fixed wait, because a read that finds no rows changes nothing that could be polled
        // for.
        Thread.sleep(500);
        assertTrue(ContactManager.getInstance().getAllContact().isEmpty());

        PhoneContactsProvider.ROWS.add(new String[]{"Asha", "+919800000001"});
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Passes only if the second splash reads again rather than keeping the empty list from the
        // first; waitFor polls until the one row appears.
        waitFor(() -> ContactManager.getInstance().getAllContact().size() == 1);
    }
}
