/*
 * Answers every query, whatever its URI, selection or sort order, with one row per entry in ROWS.
 * Inserts, updates and deletes change nothing.
 */
package com.apps.just4laughs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts provider for tests: phone rows of (name, number), answered in the
 * projection asked for.
 */
public class PhoneContactsProvider extends ContentProvider {

    /**
     * Shared static state: tests clear and refill it before registering the provider. In each
     * array, index 0 is the display name and index 1 is the number.
     */
    public static final List<String[]> ROWS = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the requested projection, in the requested order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : ROWS) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Trace: the projection {NUMBER, _ID} with row {"Asha", "+919800000001"} gives
                // {"+919800000001", null}. Columns other than name and number are always null.
                values[i] = projection[i].equals(Phone.DISPLAY_NAME) ? row[0] : projection[i].equals(Phone.NUMBER) ? row[1] : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are accepted and dropped: insert returns no URI, and delete and update report 0
        // rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
