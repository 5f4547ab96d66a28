/*
 * Listens to the Firestore "messages" collection for documents in which the sender or recipient
 * field equals the user's phone with country code and that are newer than a timestamp kept in
 * shared preferences. Each new message is copied into the local database as a Chat. Each field
 * keeps its own timestamp, which is read when the query is built and again in each snapshot
 * callback, then advanced to the newest stored message so already-stored documents are skipped.
 * Snapshot work runs on the given executor and ends by posting a NewMessageEvent. The caller holds
 * the returned registration and removes it to stop listening.
 */
package com.norvator.messenger.firebase;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.event.NewMessageEvent;
import com.norvator.messenger.model.Chat;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

public class FirebaseUtils {
    private static final String TAG = FirebaseUtils.class.getSimpleName();
    public static final String FIELD_PHONE_TO = "phoneTo";
    public static final String FIELD_PHONE_FROM = "phoneFrom";
    public static final String FIELD_DELETED_POSTFIX = "Deleted";

    public FirebaseUtils()
    {

    }

    /**
     * phoneField picks the side of the conversation: FIELD_PHONE_FROM for messages the user sent,
     * FIELD_PHONE_TO for messages the user received.
     */
    public ListenerRegistration getChatListener(final Executor executor, final Context context, final String phoneField)
    {
        // Any value other than FIELD_PHONE_FROM falls back to the phoneTo timestamp.
        long timestamp = phoneField.equals(FIELD_PHONE_FROM) ? SharedPrefsUtils.getTimestampPhoneFrom(context) : SharedPrefsUtils.getTimestampPhoneTo(context);
        // Turns off Firestore's local persistence, so snapshots come from the server and not from
        // an offline cache.
        FirebaseFirestore.getInstance().setFirestoreSettings(new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(false).build());
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        CollectionReference messagesRef = db.collection("messages");
        // startAfter takes its cursor value for the orderBy field, so documents whose timestamp
        // exactly equals the stored one are left out. Filtering on the phone field while ordering
        // by timestamp relies on Firestore having a composite index for that pair.
        return messagesRef
                .orderBy("timestamp")
                .whereEqualTo(phoneField, SharedPrefsUtils.getPhoneWithCountryCode(context))
                .startAfter(new Date(timestamp))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void  onEvent(@Nullable QuerySnapshot snapshots,
                                         @Nullable FirebaseFirestoreException e) {

                        // Each snapshot holds the whole matching result set, not just its changes.
                        // The work is handed to the executor so the database writes and preference
                        // access run there instead of on the listener's callback thread.
                        executor.execute(() -> {

                            // Read again for every snapshot, once the snapshots before it are
                            // stored, because they may have moved the stored timestamp.
                            long storedTimestamp = phoneField.equals(FIELD_PHONE_FROM) ? SharedPrefsUtils.getTimestampPhoneFrom(context) : SharedPrefsUtils.getTimestampPhoneTo(context);

                            // On an error, snapshots is null, so returning here keeps the loop
                            // below from running.
                            if (e != null) {
                                Log.w(TAG, "Listen failed.", e);
                                return;
                            }

                            List<String> newMessages = new ArrayList<>();
                            // This starts at 0 and only a stored document raises it, so a snapshot
                            // with nothing new leaves it at 0 and the stored timestamp is not
                            // touched.
                            long newestTimestamp = 0;
                            for (DocumentSnapshot doc : snapshots) {

                                // A document is taken only if it has a message, has no deleted
                                // flag for this side (for example "phoneToDeleted"), and is
                                // strictly newer than the stored timestamp. With a stored value of
                                // 1000, documents at 1000 and 1500 yield only the one at 1500.
                                // Because every snapshot repeats the full result set, this check
                                // is what keeps messages from being added twice.
                                if(doc.get("message") != null && doc.getBoolean(phoneField + FIELD_DELETED_POSTFIX) == null && doc.getDate("timestamp").getTime() > storedTimestamp) {
                                    // This list is only read for its size below.
                                    newMessages.add(phoneField + "/" + doc.getString("message") + "/" + doc.getDate("timestamp").getTime() + "/" + doc.getBoolean(phoneField + FIELD_DELETED_POSTFIX));
                                    long docTimestamp = doc.getDate("timestamp").getTime();

                                    final Chat chat;
                                    // When the user is the recipient, the Chat is keyed by the
                                    // sender's phone and gets false. Otherwise it is keyed by the
                                    // recipient's phone and gets true.
                                    if(phoneField.equals(FIELD_PHONE_TO)) {
                                        chat = new Chat(doc.getString("message"), doc.getString(FIELD_PHONE_FROM), doc.getId(), false, docTimestamp, doc.getLong("type"), doc.getString("smsId"));
                                    }
                                    else
                                    {
                                        chat = new Chat(doc.getString("message"), doc.getString(FIELD_PHONE_TO), doc.getId(), true, docTimestamp, doc.getLong("type"), doc.getString("smsId"));
                                    }
                                    NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(chat);

                                    if(docTimestamp > newestTimestamp) {
                                        newestTimestamp = docTimestamp;
                                    }
                                }
                            }

                            // One event is posted per snapshot, however many messages it stored.
                            if(newMessages.size() > 0) {
                                EventBus.getDefault().post(new NewMessageEvent());
                            }

                            // The stored timestamp only moves forward. With a stored value of 1000
                            // and messages at 1200 and 1500, it becomes 1500.
                            if(newestTimestamp > storedTimestamp) {
                                if (phoneField.equals(FIELD_PHONE_FROM)) {
                                    SharedPrefsUtils.setTimestampPhoneFrom(context, newestTimestamp);
                                } else {
                                    SharedPrefsUtils.setTimestampPhoneTo(context, newestTimestamp);
                                }
                            }
                        });
                    }
                });
    }

}
