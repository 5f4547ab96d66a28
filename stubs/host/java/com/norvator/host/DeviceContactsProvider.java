package com.norvator.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (ContactsContract), which the Robolectric host does
 * not have; the host registers it under ContactsContract.AUTHORITY. It answers the app's queries
 * of phone rows (Phone.CONTENT_URI: projection, selection with its arguments, e.g. LIKE, and sort
 * order) from an in-memory SQLite table of the rows add() put in, one row per phone number.
 */
public class DeviceContactsProvider extends ContentProvider {

    private static final String TABLE = "phone";
    private static final List<ContentValues> rows = new ArrayList<>();

    /**
     * Adds a phone number of a contact; a contact with several numbers is added once per number.
     */
    public static void add(long contactId, String name, String number, boolean starred) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, contactId);
        row.put(ContactsContract.Contacts.LOOKUP_KEY, String.valueOf(contactId));
        row.put(Phone.DISPLAY_NAME_PRIMARY, name);
        row.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.STARRED, starred ? 1 : 0);
        synchronized (rows) {
            rows.add(row);
        }
    }

    /**
     * Removes every contact.
     */
    public static void clear() {
        synchronized (rows) {
            rows.clear();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Runs the query on a fresh in-memory table of the current rows, and hands back a copy of the
     * result, so the cursor outlives the table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        SQLiteDatabase database = SQLiteDatabase.create(null);
        try {
            database.execSQL("CREATE TABLE " + TABLE + " (" + Phone._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Phone.CONTACT_ID + " INTEGER, " + ContactsContract.Contacts.LOOKUP_KEY + " TEXT, "
                    + Phone.DISPLAY_NAME_PRIMARY + " TEXT, " + ContactsContract.Contacts.SORT_KEY_PRIMARY + " TEXT, "
                    + Phone.NUMBER + " TEXT, " + Phone.STARRED + " INTEGER, " + Phone.PHOTO_THUMBNAIL_URI + " TEXT)");
            synchronized (rows) {
                for (ContentValues row : rows) {
                    database.insert(TABLE, null, row);
                }
            }
            Cursor result = database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            try {
                MatrixCursor copy = new MatrixCursor(result.getColumnNames(), result.getCount());
                while (result.moveToNext()) {
                    Object[] values = new Object[result.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        int type = result.getType(i);
                        values[i] = type == Cursor.FIELD_TYPE_INTEGER ? Long.valueOf(result.getLong(i))
                                : type == Cursor.FIELD_TYPE_NULL ? null : result.getString(i);
                    }
                    copy.addRow(values);
                }
                // As the device's provider does: a change notified for the phone rows reaches the cursor's observers.
                copy.setNotificationUri(getContext().getContentResolver(), uri);
                return copy;
            } finally {
                result.close();
            }
        } finally {
            database.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return Phone.CONTENT_TYPE;
    }

    /**
     * The app only reads the device's contacts.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only: " + uri);
    }

    private static void checkUri(Uri uri) {
        if (!Phone.CONTENT_URI.getPath().equals(uri.getPath())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
