/*
 * Logs in through the login screen against the backend, then builds MainActivity from the intent
 * it started and checks its tabs, start page, thread list, message listeners and menu. Each test
 * registers fresh users with newUser and opens the main screen with logInAndOpenMain; messages are
 * sent through TestSupport.send and read back from Room with chatsWith. Because the backend
 * answers and listeners work off the main thread, checks wait with waitFor or idle in a loop.
 * setUp grants READ_CONTACTS and seeds one device contact, so contact loading never asks for
 * permission.
 */
package com.norvator.messenger.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvator.host.DeviceContactsProvider;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.NorvatorMessengerService;
import com.norvator.messenger.R;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.activity.ChatListActivity;
import com.norvator.messenger.activity.LoginActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.fragment.ContactsFragment;
import com.norvator.messenger.fragment.MessagesFragment;
import com.norvator.messenger.fragment.SettingsFragment;
import com.norvator.messenger.model.Chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static com.norvator.messenger.TestSupport.PASSWORD;
import static com.norvator.messenger.TestSupport.idle;
import static com.norvator.messenger.TestSupport.newPhone;
import static com.norvator.messenger.TestSupport.nextStarted;
import static com.norvator.messenger.TestSupport.onDatabase;
import static com.norvator.messenger.TestSupport.register;
import static com.norvator.messenger.TestSupport.send;
import static com.norvator.messenger.TestSupport.waitFor;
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

    /**
     * The page the start tab loads, checked again after browsing away.
     */
    private static final String START_PAGE = "https://app-home.example/mobile-app/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DeviceContactsProvider.clear();
        DeviceContactsProvider.add(1, "Anna", "+48500100200", false);
    }

    @Test
    public void tabsFollowThePreparedContactsAndTheStartTabLoadsItsPage() {
        PausedExecutorService contactsLoader = new PausedExecutorService();
        // AsyncTask work goes to a paused executor, holding back contact loading so the progress
        // bar and hidden tabs can be checked first; runAll then releases it.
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
        // One contact, the one seeded in setUp.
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
        // Three rows: two threads and, at position 1, the ad row, which has no tvPhone.
        waitFor(() -> rowCount(threads) == 3);
        // The message to bob was sent last, so his thread is first.
        assertRow(threads, 0, bob, "to bob");
        assertNotNull(threads.getChildAt(1));
        assertTrue(threads.getChildAt(1).findViewById(R.id.tvPhone) == null);
        assertRow(threads, 2, anna, "from anna");

        // A message arriving while the list is shown moves its thread to the top.
        send(anna, me, "anna again");
        // Waits until the listener has brought the new message in and the first row shows that
        // sender.
        waitFor(() -> anna.equals(rowText(threads, 0, R.id.tvPhone)));
        assertRow(threads, 0, anna, "anna again");
        assertRow(threads, 2, bob, "to bob");

        // After anna's thread moved up, child 2 is bob's thread.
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
    public void theMainScreenListensForItsUsersMessagesUntilItGoesAway() throws InterruptedException {
        String me = newUser();
        String anna = newUser();
        ActivityController<MainActivity> main = logInAndOpenMain(me);
        // Opening the main screen starts the messenger service.
        assertEquals(NorvatorMessengerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        send(anna, me, "in");
        // A message sent by the user from another device is also stored, so messages both to and
        // from the user are taken in.
        send(me, anna, "out from my other phone");
        waitFor(() -> chatsWith(anna).size() == 2);
        List<Chat> chats = chatsWith(anna);
        // Stored in arrival order: the incoming message first, the user's own second.
        assertFalse(chats.get(0).isFromMe());
        assertTrue(chats.get(1).isFromMe());

        // After destroy, a later message is not stored; the loop gives it about 400 ms (20 × 20
        // ms) to arrive before the count is checked.
        main.pause().stop().destroy();
        send(anna, me, "too late");
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(2, chatsWith(anna).size());
    }

    @Test
    public void theMenuOpensSettingsAndTheContactSearchForANewMessage() {
        MainActivity main = logInAndOpenMain(newUser()).get();
        TabLayout tabs = main.getTabLayout();
        // Visible tabs mean the contacts have been prepared.
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);

        shadowOf(main).clickMenuItem(R.id.item_settings);
        idle();
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(settings instanceof SettingsFragment);
        assertTrue(settings.getView().isShown());
        // Settings hides the tabs while it is shown.
        assertEquals(View.GONE, tabs.getVisibility());

        main.onBackPressed();
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        // Going back restores MessagesFragment and the tabs.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof MessagesFragment);

        shadowOf(main).clickMenuItem(R.id.item_new_message);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof ContactsFragment);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The search item can appear in the toolbar menu after the transaction, so this waits for
        // it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
    }

    /** A new user; the device locale (en_US) makes "+1" the login screen's country. */
    private static String newUser() {
        return register(newPhone("+1312555"));
    }

    /** Logs in on the login screen and opens the main screen it starts. */
    private ActivityController<MainActivity> logInAndOpenMain(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new LoginActivity.LoginActivityIntent(app)).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btLogin).performClick();
        // nextStarted gives the intent the login click started, which must target MainActivity.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The started intent is passed on, so the main screen sees whatever the login screen put
        // in it.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    private List<Chat> chatsWith(String phone) {
        // Room is queried through onDatabase rather than directly on the test thread.
        return onDatabase(() -> NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().getChatByPhone(phone));
    }

    private static int rowCount(RecyclerView list) {
        // -1 marks a list whose adapter is not set yet, avoiding a null dereference while waiting.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        View child = list.getChildAt(row);
        // null when that row is not laid out, so waitFor conditions simply retry.
        return child == null ? null : ((TextView) child.findViewById(id)).getText().toString();
    }

    private static void assertRow(RecyclerView list, int row, String phone, String message) {
        assertEquals(phone, rowText(list, row, R.id.tvPhone));
        assertEquals(message, rowText(list, row, R.id.tvMessage));
    }
}
