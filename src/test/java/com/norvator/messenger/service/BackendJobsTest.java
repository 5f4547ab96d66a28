/*
 * Runs the account and messaging calls against the backend and checks what reaches Room. The login
 * test compares a right and a wrong password through TestSupport.login. The message test sends
 * through ChatViewModel as the chat screen does, stores the answer as sender, then empties the
 * table and logs in as the recipient to play a second device. A FirebaseUtils chat listener on
 * that side must store the first message again, with fromMe false.
 */
package com.norvator.messenger.service;

import static com.norvator.messenger.TestSupport.PASSWORD;
import static com.norvator.messenger.TestSupport.await;
import static com.norvator.messenger.TestSupport.login;
import static com.norvator.messenger.TestSupport.newPhone;
import static com.norvator.messenger.TestSupport.onDatabase;
import static com.norvator.messenger.TestSupport.register;
import static com.norvator.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.firestore.ListenerRegistration;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.database.ChatDao;
import com.norvator.messenger.firebase.FirebaseUtils;
import com.norvator.messenger.fragment.ChatView;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.viewmodel.ChatViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The app's account and messaging calls against the backend replacement, and messages reaching
 * Room through the Firestore listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Prefix for the fresh numbers each test registers.
     */
    private static final String PREFIX = "+4850123";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
    }

    @Test
    public void loginAnswersATokenForTheRightPasswordAndInvalidPhoneOrPasswordForAWrongOne() {
        String phone = register(newPhone(PREFIX));
        ApiResponse<PostLoginResponse> accepted = login(phone, PASSWORD);
        assertTrue(accepted.isSuccessful());
        assertEquals(1, accepted.body.getStatus());
        assertNotNull(accepted.body.getToken());

        ApiResponse<PostLoginResponse> refused = login(phone, "wrong");
        assertFalse(refused.isSuccessful());
        // A wrong password is refused, with status 1001 in the error body rather than in body.
        assertEquals(1001, refused.errorBody.getStatus());
    }

    @Test
    public void aSentMessageReachesBothSidesOnceWithTheirFromMe() {
        String sender = register(newPhone(PREFIX));
        String recipient = register(newPhone(PREFIX));
        TestSupport.logIn(sender);
        ChatDao chatDao = NorvatorApplication.getInstance().getNorvatorDatabase().chatDao();

        // Sent as the chat screen sends it, and stored as it stores the answer.
        ChatViewModel chat = new ChatViewModel(app);
        chat.setContact(new Contact(recipient, 0L));
        // A proxy ChatView whose every method returns null, so the view model can call its view
        // without a screen.
        chat.setView((ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class[]{ChatView.class}, (proxy, method, args) -> null));
        chat.type.set(1);
        chat.message.set("hello");
        chat.onSendClick(null);
        // Waits for the post answer and takes the document id it returned.
        String documentId = await(chat.getPostMessageLiveData()).body.getId();
        // Stores the sent chat under that document id, as the chat screen does after the answer.
        chat.addChatToDatabase(null, documentId);
        waitFor(() -> onDatabase(() -> chatDao.getChatByFirebaseId(documentId)) != null);
        List<Chat> senderChats = onDatabase(() -> chatDao.getChatByPhone(recipient));
        assertEquals(1, senderChats.size());
        assertEquals(documentId, senderChats.get(0).getFirebaseId());
        assertTrue(senderChats.get(0).isFromMe());

        // The recipient's device: its own database and login.
        onDatabase(() -> {
            // Emptying the table plays the recipient's separate device, which starts with no
            // chats.
            chatDao.deleteAllChats();
            return null;
        });
        TestSupport.logIn(recipient);
        // Listens on a single-thread executor for documents addressed to the logged-in recipient.
        ListenerRegistration received = new FirebaseUtils().getChatListener(Executors.newSingleThreadExecutor(), app, FirebaseUtils.FIELD_PHONE_TO);
        // A positive stored timestamp shows the listener has handled its first snapshot before the
        // next send.
        waitFor(() -> SharedPrefsUtils.getTimestampPhoneTo(app) > 0);
        // A second message changes the collection, so the first is delivered again.
        TestSupport.send(sender, recipient, "again");
        // Two rows: the first message delivered again plus "again".
        waitFor(() -> onDatabase(() -> chatDao.getChatByPhone(sender)).size() == 2);
        // Removed before reading, so no later snapshot changes the rows being checked.
        received.remove();
        List<Chat> recipientChats = onDatabase(() -> chatDao.getChatByPhone(sender));
        assertEquals("hello", recipientChats.get(0).getMessage());
        assertEquals(documentId, recipientChats.get(0).getFirebaseId());
        // On the recipient's side the first message is not marked as sent by the user.
        assertFalse(recipientChats.get(0).isFromMe());
        assertEquals("again", recipientChats.get(1).getMessage());
    }
}
