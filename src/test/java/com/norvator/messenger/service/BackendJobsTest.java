package com.norvator.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.ListenerRegistration;
import com.norvator.host.Host;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.database.ChatDao;
import com.norvator.messenger.firebase.FirebaseUtils;
import com.norvator.messenger.fragment.ChatView;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.service.model.PostSendMessageResponse;
import com.norvator.messenger.viewmodel.ChatViewModel;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.norvator.messenger.viewmodel.RegisterViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The app's account and messaging calls against the backend replacement, and messages reaching
 * Room through the Firestore listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    private final Executor background = Executors.newSingleThreadExecutor();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginAnswersATokenForTheRightPasswordAndInvalidPhoneOrPasswordForAWrongOne() {
        register("+48501230001", "secret-1");

        LoginViewModel right = new LoginViewModel(app);
        right.setPhone("+48501230001");
        right.setPassword("secret-1");
        right.onLoginClick(null);
        ApiResponse<PostLoginResponse> accepted = await(right.getUserLoginLiveData());
        assertTrue(accepted.isSuccessful());
        assertEquals(1, accepted.body.getStatus());
        assertNotNull(accepted.body.getToken());

        LoginViewModel wrong = new LoginViewModel(app);
        wrong.setPhone("+48501230001");
        wrong.setPassword("secret-2");
        wrong.onLoginClick(null);
        ApiResponse<PostLoginResponse> refused = await(wrong.getUserLoginLiveData());
        assertFalse(refused.isSuccessful());
        assertEquals(1001, refused.errorBody.getStatus());
    }

    @Test
    public void aSentMessageReachesBothSidesOnceWithTheirFromMe() throws Exception {
        String sender = "+48501230002";
        String recipient = "+48501230003";
        register(sender, "secret-a");
        register(recipient, "secret-b");
        logIn("501230002", "secret-a");
        ChatDao chatDao = NorvatorApplication.getInstance().getNorvatorDatabase().chatDao();

        // Sent as the chat screen sends it, and stored as it stores the answer.
        ChatViewModel chat = new ChatViewModel(app);
        chat.setContact(new Contact(recipient, 0L));
        chat.setView((ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class[]{ChatView.class}, (proxy, method, args) -> null));
        chat.type.set(1);
        chat.message.set("hello");
        chat.onSendClick(null);
        String documentId = await(chat.getPostMessageLiveData()).body.getId();
        chat.addChatToDatabase(null, documentId);
        waitFor(() -> query(() -> chatDao.getChatByFirebaseId(documentId)) != null);

        // The sender's own listener brings the same document back: it must not be stored again.
        ListenerRegistration sent = new FirebaseUtils().getChatListener(background, app, FirebaseUtils.FIELD_PHONE_FROM);
        waitFor(() -> SharedPrefsUtils.getTimestampPhoneFrom(app) > 0);
        sent.remove();
        List<Chat> senderChats = query(() -> chatDao.getChatByPhone(recipient));
        assertEquals(1, senderChats.size());
        assertEquals(documentId, senderChats.get(0).getFirebaseId());
        assertTrue(senderChats.get(0).isFromMe());

        // The recipient's device: its own database and login.
        query(() -> {
            chatDao.deleteAllChats();
            return null;
        });
        String senderToken = SharedPrefsUtils.getToken(app);
        logIn("501230003", "secret-b");
        ListenerRegistration received = new FirebaseUtils().getChatListener(background, app, FirebaseUtils.FIELD_PHONE_TO);
        waitFor(() -> SharedPrefsUtils.getTimestampPhoneTo(app) > 0);
        // A second message changes the collection, so the first is delivered again.
        SharedPrefsUtils.setToken(app, senderToken);
        await(new FirebaseNorvatorRepositoryImpl(app).postSendMessage(sender, recipient, "again"));
        waitFor(() -> query(() -> chatDao.getChatByPhone(sender)).size() == 2);
        received.remove();
        List<Chat> recipientChats = query(() -> chatDao.getChatByPhone(sender));
        assertEquals("hello", recipientChats.get(0).getMessage());
        assertEquals(documentId, recipientChats.get(0).getFirebaseId());
        assertFalse(recipientChats.get(0).isFromMe());
        assertEquals("again", recipientChats.get(1).getMessage());
    }

    /**
     * Registers the phone with the code the phone verification sent, as the register screen does.
     */
    private void register(String phone, String password) {
        AtomicReference<String> verificationId = new AtomicReference<>();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 5, TimeUnit.SECONDS, background, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
            }

            @Override
            public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                verificationId.set(id);
            }
        });
        waitFor(() -> verificationId.get() != null);
        RegisterViewModel registerViewModel = new RegisterViewModel(app);
        registerViewModel.phone.set(phone);
        registerViewModel.password.set(password);
        registerViewModel.registerAccount(verificationId.get(), PhoneAuthProvider.getIssuedCode(verificationId.get()));
        assertTrue(await(registerViewModel.getPostRegistertLiveData()).isSuccessful());
    }

    /**
     * Logs in as +48 phone and keeps the login as the login screen does.
     */
    private void logIn(String phone, String password) {
        LoginViewModel login = new LoginViewModel(app);
        login.setPhone("+48" + phone);
        login.setPassword(password);
        login.onLoginClick(null);
        SharedPrefsUtils.setCountryCode(app, "+48");
        SharedPrefsUtils.setPhone(app, phone);
        SharedPrefsUtils.setToken(app, await(login.getUserLoginLiveData()).body.getToken());
    }

    private static <T> T await(LiveData<T> liveData) {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        waitFor(() -> value.get() != null);
        liveData.removeObserver(observer);
        return value.get();
    }

    /**
     * Room refuses queries on the main thread, which is the test's thread.
     */
    private <T> T query(Callable<T> callable) {
        try {
            return Executors.newSingleThreadExecutor().submit(callable).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
