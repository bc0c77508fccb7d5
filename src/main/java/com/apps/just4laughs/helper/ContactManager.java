/*
 * Reads every phone entry from the contacts provider into an in-memory list of (display name,
 * number) pairs and hands out copies of it. readContacts() replaces the list wholesale, while
 * getAllContact() returns a snapshot, so callers can neither see a half-done read nor change the
 * cached list. Both methods lock the same instance monitor.
 */
package com.apps.just4laughs.helper;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Pair;

import com.apps.just4laughs.utils.MyAppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the device's phone contacts, each a (name, number) pair.
 */
public class ContactManager {

    private static ContactManager instance;
    private final List<Pair<String, String>> contacts = new ArrayList<>();

    private ContactManager() {
    }

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    public synchronized void readContacts() {
        // Cleared first, so a query that yields no cursor leaves the cache empty rather than
        // holding the previous read.
        contacts.clear();
        // Only the name and number columns are requested, in that order, so index 0 and index 1
        // below are name and number; rows arrive sorted by display name.
        Cursor cursor = MyAppContext.getInstance().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                contacts.add(new Pair<>(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
    }

    public synchronized List<Pair<String, String>> getAllContact() {
        return new ArrayList<>(contacts);
    }
}
