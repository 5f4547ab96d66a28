package com.norvator.messenger.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.model.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's phone numbers into NorvatorApplication's contact list, one Contact per
 * device contact holding all of its numbers, starred contacts first, then calls the listener.
 * The caller must hold READ_CONTACTS.
 */
public class PrepareStartDataTask extends AsyncTask<Void, Void, List<Contact>> {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.STARRED,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

    private final Context context;
    private final PrepareStartDataTaskListener listener;

    public PrepareStartDataTask(Context context, PrepareStartDataTaskListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<Contact> doInBackground(Void... voids) {
        // Rows come one per number; they are grouped by contact id in name order.
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                Contact contact = contacts.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contact.setContactId(contactId);
                    contact.setName(cursor.getString(1));
                    contact.setStarred(cursor.getInt(3) != 0);
                    contact.setRealContact(true);
                    if (cursor.getString(4) != null) {
                        contact.setProfilePic(Uri.parse(cursor.getString(4)));
                    }
                    contacts.put(contactId, contact);
                }
                if (!contact.getNumbers().contains(cursor.getString(2))) {
                    contact.setNumber(cursor.getString(2));
                }
            }
            cursor.close();
        }

        // ContactsAdapter2 puts its "Favourites" and "Contacts" headers assuming this order.
        List<Contact> result = new ArrayList<>();
        for (Contact contact : contacts.values()) {
            if (contact.isStarred()) {
                result.add(contact);
            }
        }
        for (Contact contact : contacts.values()) {
            if (!contact.isStarred()) {
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<Contact> contacts) {
        // The list is replaced on the main thread, where the adapters read it.
        NorvatorApplication.getInstance().getContactList().clear();
        NorvatorApplication.getInstance().getContactList().addAll(contacts);
        listener.onPrepareSuccess();
    }

    public interface PrepareStartDataTaskListener {
        void onPrepareSuccess();
    }
}
