package com.norvator.messenger.main;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.norvator.host.DeviceContactsProvider;
import com.norvator.host.Host;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.NorvatorMessengerService;
import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.activity.ChatListActivity;
import com.norvator.messenger.activity.LoginActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.fragment.ContactsFragment;
import com.norvator.messenger.fragment.MessagesFragment;
import com.norvator.messenger.fragment.SettingsFragment;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.norvator.messenger.viewmodel.RegisterViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after a login through the login screen, against the backend replacement: tabs,
 * start page, threads, the listeners that bring messages in, and the menu's ways in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String PASSWORD = "secret1";
    private static final String START_PAGE = "https://app-home.example/mobile-app/";
    private static int lastPhone = 7000;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // The factory keeps the Context of the first test's application.
        Field instance = ViewModelFactory.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DeviceContactsProvider.clear();
        DeviceContactsProvider.add(1, "Anna", "+48500100200", false);
    }

    @Test
    public void tabsFollowThePreparedContactsAndTheStartTabLoadsItsPage() {
        PausedExecutorService contactsLoader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(contactsLoader);
        MainActivity main = logInAndOpenMain(newUser()).get();
        TabLayout tabs = main.getTabLayout();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());

        contactsLoader.runAll();
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Start", tabs.getTabAt(0).getText());
        assertEquals("Threads", tabs.getTabAt(1).getText());
        assertEquals("Contacts", tabs.getTabAt(2).getText());
        assertEquals(1, NorvatorApplication.getInstance().getContactList().size());

        WebView webView = main.findViewById(R.id.webView);
        assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());
        // After browsing away, coming back to the tab loads the start page again.
        webView.loadUrl("https://elsewhere.example/");
        tabs.getTabAt(1).select();
        idle();
        tabs.getTabAt(0).select();
        idle();
        assertEquals(START_PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void threadsAreNewestFirstWithTheAdAndFollowIncomingMessages() {
        String me = newUser();
        String anna = newUser();
        String bob = newUser();
        send(anna, me, "from anna");
        send(me, bob, "to bob");
        MainActivity main = logInAndOpenMain(me).get();
        waitFor(() -> main.getTabLayout().getTabCount() == 3);
        RecyclerView threads = main.findViewById(R.id.rvChatList);
        waitFor(() -> rowCount(threads) == 3);
        assertRow(threads, 0, bob, "to bob");
        assertNotNull(threads.getChildAt(1));
        assertTrue(threads.getChildAt(1).findViewById(R.id.tvPhone) == null);
        assertRow(threads, 2, anna, "from anna");

        // A message arriving while the list is shown moves its thread to the top.
        send(anna, me, "anna again");
        waitFor(() -> anna.equals(rowText(threads, 0, R.id.tvPhone)));
        assertRow(threads, 0, anna, "anna again");
        assertRow(threads, 2, bob, "to bob");

        threads.getChildAt(2).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob, chat.getStringExtra(ChatActivity.KEY_EXTRA_PHONE));

        // The threads screen of its own shows the same list.
        RecyclerView own = Robolectric.buildActivity(ChatListActivity.class).setup().get().findViewById(R.id.rvChatList);
        waitFor(() -> rowCount(own) == 3);
        assertRow(own, 0, anna, "anna again");
    }

    @Test
    public void theMainScreenListensForItsUsersMessagesUntilItGoesAway() {
        String me = newUser();
        String anna = newUser();
        ActivityController<MainActivity> main = logInAndOpenMain(me);
        assertEquals(NorvatorMessengerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        send(anna, me, "in");
        send(me, anna, "out from my other phone");
        waitFor(() -> chatsWith(anna).size() == 2);
        List<Chat> chats = chatsWith(anna);
        assertFalse(chats.get(0).isFromMe());
        assertTrue(chats.get(1).isFromMe());

        main.pause().stop().destroy();
        send(anna, me, "too late");
        for (int i = 0; i < 20; i++) {
            idle();
            sleep();
        }
        assertEquals(2, chatsWith(anna).size());
    }

    @Test
    public void theMenuOpensSettingsAndTheContactSearchForANewMessage() {
        MainActivity main = logInAndOpenMain(newUser()).get();
        TabLayout tabs = main.getTabLayout();
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);

        shadowOf(main).clickMenuItem(R.id.item_settings);
        idle();
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(settings instanceof SettingsFragment);
        assertTrue(settings.getView().isShown());
        assertEquals(View.GONE, tabs.getVisibility());

        main.onBackPressed();
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof MessagesFragment);

        shadowOf(main).clickMenuItem(R.id.item_new_message);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof ContactsFragment);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
    }

    /** A new user, registered with the code the phone verification sent, as the register screen does. */
    private String newUser() {
        String phone = "+1202555" + (++lastPhone);
        AtomicReference<String> verificationId = new AtomicReference<>();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 5, TimeUnit.SECONDS, Executors.newSingleThreadExecutor(),
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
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
        RegisterViewModel register = new RegisterViewModel(app);
        register.phone.set(phone);
        register.password.set(PASSWORD);
        register.registerAccount(verificationId.get(), PhoneAuthProvider.getIssuedCode(verificationId.get()));
        assertTrue(await(register.getPostRegistertLiveData()).isSuccessful());
        return phone;
    }

    /** Logs in on the login screen and opens the main screen it starts. */
    private ActivityController<MainActivity> logInAndOpenMain(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new LoginActivity.LoginActivityIntent(app)).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btLogin).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Sends a message through the backend as the sender's device does, with the sender's login. */
    private void send(String from, String to, String text) {
        LoginViewModel login = new LoginViewModel(app);
        login.setPhone(from);
        login.setPassword(PASSWORD);
        login.onLoginClick(null);
        String own = SharedPrefsUtils.getToken(app);
        SharedPrefsUtils.setToken(app, await(login.getUserLoginLiveData()).body.getToken());
        assertTrue(await(new FirebaseNorvatorRepositoryImpl(app).postSendMessage(from, to, text)).isSuccessful());
        SharedPrefsUtils.setToken(app, own);
    }

    private List<Chat> chatsWith(String phone) {
        // Room refuses queries on the main thread, which is the test's thread.
        Callable<List<Chat>> query = () -> NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().getChatByPhone(phone);
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int rowCount(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        View child = list.getChildAt(row);
        return child == null ? null : ((TextView) child.findViewById(id)).getText().toString();
    }

    private static void assertRow(RecyclerView list, int row, String phone, String message) {
        assertEquals(phone, rowText(list, row, R.id.tvPhone));
        assertEquals(message, rowText(list, row, R.id.tvMessage));
    }

    private Intent nextStarted() {
        AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor(() -> {
            intent.set(shadowOf(app).getNextStartedActivity());
            return intent.get() != null;
        });
        return intent.get();
    }

    private static <T> T await(LiveData<T> liveData) {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        waitFor(() -> value.get() != null);
        liveData.removeObserver(observer);
        return value.get();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep();
        }
    }

    /** Runs what is due on the main looper, moving its clock on a little (rebinds, layout). */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
