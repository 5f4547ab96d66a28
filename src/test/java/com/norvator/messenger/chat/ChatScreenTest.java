/*
 * Robolectric tests of the chat screen for a user registered and logged in before each test.
 * Fixtures go into the app's database through `onDatabase`, or as documents in the Firestore
 * "messages" collection. `FirebaseUtils` listeners run on a single-thread executor, and a test
 * waits for all their queued work by submitting a no-op there and waiting on its future. Every
 * screen opened and every listener started is recorded, and `tearDown` closes them. Rows are
 * checked as the list lays them out: `item` scrolls a position into view, and `assertBubble`
 * compares its text and background resource.
 */
package com.norvator.messenger.chat;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.norvator.backend.BackendServer;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.NorvatorMessengerService;
import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.database.ChatDao;
import com.norvator.messenger.firebase.FirebaseUtils;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.model.SmsStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static com.norvator.messenger.TestSupport.TIMEOUT_SECONDS;
import static com.norvator.messenger.TestSupport.awaitMessage;
import static com.norvator.messenger.TestSupport.idle;
import static com.norvator.messenger.TestSupport.newPhone;
import static com.norvator.messenger.TestSupport.onDatabase;
import static com.norvator.messenger.TestSupport.register;
import static com.norvator.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen after a login on the backend replacement: reading, chat messages, SMS with
 * their statuses, deleting a thread; and the status mapping and listener filter they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private static final String PREFIX = "+4860200";
    /**
     * One thread, so listener work runs in submission order; waiting for a no-op submitted
     * afterwards waits for everything queued before it, and a blocking task placed there holds all
     * later work back.
     */
    private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every screen opened through `open`, so `tearDown` can destroy each even when a test fails
     * halfway.
     */
    private final List<ActivityController<ChatActivity>> screens = new ArrayList<>();
    private final List<ListenerRegistration> listeners = new ArrayList<>();
    private Application app;
    /**
     * The logged-in user's phone, registered on the backend replacement in `setUp`; messages
     * written by `writeMessage` are addressed to it.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        me = register(newPhone(PREFIX));
        TestSupport.logIn(me);
    }

    @After
    public void tearDown() {
        // Destroys each screen and removes each listener, so no observer or snapshot callback from
        // this test runs during the next one.
        for (ActivityController<ChatActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ListenerRegistration listener : listeners) {
            listener.remove();
        }
    }

    @Test
    public void conversationShowsOldestFirstWithBubblesAndStatusAndIsMarkedRead() throws Exception {
        String other = newPhone(PREFIX);
        // Type 2L with an SMS id, as opposed to 1L with none, makes this row an SMS; the status
        // checks at the end of the file show that only the former gets the "SMS" status text.
        Chat sms = new Chat("sms", other, "d2", true, 2000, 2L, "s2");
        sms.setStatus(SmsStatus.DELIVERED.getUserStatus());
        // Inserted with timestamps 3000, 2000, 1000, the reverse of the order expected on screen,
        // so an oldest-first order can only come from the timestamps.
        onDatabase(() -> {
            NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(new Chat("third", other, "d3", false, 3000, 1L, null));
            NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(sms);
            return NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(new Chat("first", other, "d1", true, 1000, 1L, null));
        });
        ChatActivity screen = open(other);
        waitFor(() -> count(screen) == 3);
        assertBubble(screen, 0, "first", R.drawable.message_sent);
        assertBubble(screen, 1, "sms", R.drawable.sms_sent);
        assertBubble(screen, 2, "third", 0);
        assertTrue(text(screen, 1, R.id.tv_status).endsWith("SMS DELIVERED"));
        // Opening the conversation marks its stored rows read, which happens off the main thread,
        // hence the wait.
        waitFor(() -> onDatabase(() -> dao().getChatByPhone(other)).stream().allMatch(Chat::isRead));
    }

    @Test
    public void chatMessageReachesBothSidesOnceAndNonUsersAndEmptyMessagesAreRefused() throws Exception {
        String friend = register(newPhone(PREFIX));
        ChatActivity screen = open(friend);
        screen.findViewById(R.id.ivSendMessage).performClick();
        idle();
        // Sending an empty field must not even open a dialog, such as a progress dialog.
        assertNull("an empty message starts no request", ShadowDialog.getLatestDialog());
        // The sender's own listener runs, as on the main screen, and brings each document back
        // while the screen stores it: one copy each.
        listen(FirebaseUtils.FIELD_PHONE_FROM);
        String[] messages = {"Hi friend", "How are you?"};
        for (int sent = 0; sent < messages.length; sent++) {
            // The listener's stored time before this send; once it grows, the listener has stored
            // its copy of the document.
            long before = SharedPrefsUtils.getTimestampPhoneFrom(app);
            sendWhileDatabaseBusy(screen, messages[sent]);
            int shown = sent + 1;
            waitFor(() -> count(screen) >= shown && SharedPrefsUtils.getTimestampPhoneFrom(app) > before);
            // The screen and the listener both store the same document while the database is held,
            // and this count equals the number of messages sent so far, so neither store
            // duplicated a row.
            assertEquals(shown, onDatabase(() -> dao().getChatByPhone(friend)).size());
        }
        idle();
        assertEquals(messages.length, count(screen));
        for (int position = 0; position < messages.length; position++) {
            assertBubble(screen, position, messages[position], R.drawable.message_sent);
        }
        assertEquals("", ((EditText) screen.findViewById(R.id.etMessage)).getText().toString());
        // Stops the sender's listener and drops it from the list, so `tearDown` doesn't remove it
        // twice.
        listeners.remove(0).remove();

        // The recipient's device: its listener stores the message, its screen shows it received.
        onDatabase(() -> {
            // Emptying the device's table stands in for the recipient's separate device before
            // logging in as the friend.
            dao().deleteAllChats();
            return null;
        });
        TestSupport.logIn(friend);
        listen(FirebaseUtils.FIELD_PHONE_TO);
        ChatActivity friendScreen = open(me);
        waitFor(() -> count(friendScreen) == messages.length);
        for (int position = 0; position < messages.length; position++) {
            assertBubble(friendScreen, position, messages[position], 0);
        }

        ChatActivity toStranger = open(newPhone(PREFIX));
        send(toStranger, "Anybody?");
        // A number with no account is refused with the status text the test expects, and nothing
        // is added to the conversation.
        assertEquals(app.getString(R.string.api_status_1004), awaitMessage());
        assertEquals(0, count(toStranger));

        // A number whose national form keeps its leading zero (Rome's 06) reaches its user.
        ChatActivity toRome = open(register(newPhone("+3906123")));
        send(toRome, "Ciao");
        waitFor(() -> count(toRome) == 1);
    }

    @Test
    public void smsGoesOutPastTheAdAndItsStatusMovesOnUntilTheDailyLimit() throws Exception {
        String to = newPhone(PREFIX);
        // A pending SMS whose id the server never issued; both ids include the fresh `to` number,
        // so they are unique to this run.
        Chat unknownToServer = new Chat("old", "+48500000000", "x" + to, true, 1000, 2L, "gone" + to);
        unknownToServer.setStatus(SmsStatus.PENDING.getUserStatus());
        onDatabase(() -> NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(unknownToServer));
        ChatActivity screen = open(to);
        // The typing bar shows the mode: the accent colour for chat, the primary one for SMS.
        View typingBar = (View) screen.findViewById(R.id.etMessage).getParent();
        // Chat mode is the default when a screen opens, and the SMS button switches the bar's
        // background colour.
        assertEquals(app.getColor(R.color.colorAccent), ((ColorDrawable) typingBar.getBackground()).getColor());
        screen.findViewById(R.id.btSms).performClick();
        idle();
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) typingBar.getBackground()).getColor());
        send(screen, "Text me");
        waitFor(() -> count(screen) == 1);
        assertBubble(screen, 0, "Text me", R.drawable.sms_sent);
        assertTrue(text(screen, 0, R.id.tv_status).endsWith("SMS PENDING"));

        // Timer threads alive before the service exists, so only ones it starts are expected to
        // end later.
        Set<Thread> pollersBefore = pollers();
        // The service is only created, not started; polling begins from creation.
        ServiceController<NorvatorMessengerService> service = Robolectric.buildService(NorvatorMessengerService.class).create();
        try {
            // Polling moves the first SMS's status on from pending to accepted, and the screen
            // shows the change.
            waitFor(() -> text(screen, 0, R.id.tv_status).endsWith("SMS ACCEPTED"));
            // An SMS the server no longer knows counts as delivered.
            assertEquals("DELIVERED", onDatabase(() -> dao().getChatBySmsId(unknownToServer.getSmsId())).getStatus());
            // An SMS sent while the service polls restarts its polling.
            send(screen, "More 1");
            waitFor(() -> count(screen) == 2);
        } finally {
            // Destroyed in `finally`, so polling stops even if an assertion above fails.
            service.destroy();
        }
        // No poller outlives the service.
        waitFor(() -> pollersBefore.containsAll(pollers()));

        // The rest of the day's SMS in a row, each shown as it is stored.
        for (int sent = 2; sent < BackendServer.SMS_DAILY_LIMIT; sent++) {
            send(screen, "More " + sent);
            int shown = sent + 1;
            waitFor(() -> count(screen) == shown);
        }
        int last = BackendServer.SMS_DAILY_LIMIT - 1;
        assertBubble(screen, last, "More " + last, R.drawable.sms_sent);
        assertTrue(text(screen, last, R.id.tv_status).endsWith("SMS PENDING"));
        send(screen, "One too many");
        // The first send over the limit is refused, adds no row and leaves the screen open.
        assertEquals(app.getString(R.string.api_status_1005), awaitMessage());
        assertEquals(BackendServer.SMS_DAILY_LIMIT, count(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void longConversationKeepsScrollingWhileNewMessagesReloadIt() throws Exception {
        String friend = register(newPhone(PREFIX));
        Chat[] history = new Chat[2000];
        for (int i = 0; i < history.length; i++) {
            // 2000 rows alternating sent and received, timestamps 1000 to 2999, with distinct ids
            // "h0" to "h1999".
            history[i] = new Chat("old " + i, friend, "h" + i, i % 2 == 0, 1000 + i, 1L, null);
        }
        onDatabase(() -> {
            dao().insertAll(history);
            return null;
        });
        listen(FirebaseUtils.FIELD_PHONE_TO);
        ChatActivity screen = open(friend);
        waitFor(() -> count(screen) == history.length);
        RecyclerView list = screen.findViewById(R.id.rvChat);
        // Each message that arrives reloads the conversation while the user scrolls up and down in it.
        for (int arrived = 1; arrived <= 3; arrived++) {
            // Written as the friend to this user; the listener on the recipient field stores it,
            // which reloads the screen's list.
            TestSupport.send(friend, me, "New " + arrived);
            int shown = history.length + arrived;
            // Each check first scrolls up and down 20 times by 300 pixels, so the reload lands
            // while the list is moving; the wait ends only when the new message appears.
            waitFor(() -> {
                for (int scroll = 0; scroll < 20; scroll++) {
                    list.scrollBy(0, scroll % 2 == 0 ? -300 : 300);
                }
                return count(screen) == shown;
            });
        }
        // Index 2000 + 2 = 2002 is the third new message, shown as received.
        assertBubble(screen, history.length + 2, "New 3", 0);
    }

    @Test
    public void deletingTheThreadClearsServerAndDeviceAndClosesTheScreen() throws Exception {
        String friend = register(newPhone(PREFIX));
        ChatActivity screen = open(friend);
        send(screen, "Bye");
        waitFor(() -> count(screen) == 1);
        shadowOf(screen).clickMenuItem(R.id.item_delete_thread);
        // Deleting the thread clears the device and the server and then finishes the screen, hence
        // the wait.
        waitFor(screen::isFinishing);
        assertTrue(onDatabase(() -> dao().getChatByPhone(friend)).isEmpty());
        // The listener reads everything after timestamp 0 again, the deleted thread included.
        listen(FirebaseUtils.FIELD_PHONE_FROM);
        idle();
        // Waits until the listener has handled its first snapshot, so a row it wrongly stored
        // would show up below.
        listenerExecutor.submit(() -> null).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        assertTrue(onDatabase(() -> dao().getChatList()).stream().noneMatch(chat -> friend.equals(chat.getPhone())));
    }

    @Test
    public void listenerStoresOnlyNewUndeletedMessagesAndStatusesMapForTheUser() throws Exception {
        String from = newPhone(PREFIX);
        // Stored cutoff 5000. Only one document passes the listener: "too old" is at 4000,
        // "deleted" is marked deleted for the recipient, and the message at 7000 has no text,
        // which leaves "new" at 8000.
        SharedPrefsUtils.setTimestampPhoneTo(app, 5000);
        writeMessage(from, "too old", 4000, null);
        writeMessage(from, "deleted", 6000, true);
        writeMessage(from, null, 7000, null);
        writeMessage(from, "new", 8000, null);
        listen(FirebaseUtils.FIELD_PHONE_TO);
        waitFor(() -> SharedPrefsUtils.getTimestampPhoneTo(app) == 8000);
        List<Chat> stored = onDatabase(() -> dao().getChatByPhone(from));
        assertEquals(1, stored.size());
        assertEquals("new", stored.get(0).getMessage());
        assertFalse(stored.get(0).isFromMe());
        // Delivered again with the next change: older than the stored time, so left out.
        writeMessage(from, "late", 7500, null);
        idle();
        listenerExecutor.submit(() -> null).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        assertEquals(1, onDatabase(() -> dao().getChatByPhone(from)).size());
        // Two changes that arrive before the first is stored: the second one is filtered with the
        // time the first one stored.
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks the listener's only thread, so both changes below queue up before either is
        // handled.
        listenerExecutor.submit(() -> busy.await(TIMEOUT_SECONDS, TimeUnit.SECONDS));
        writeMessage(from, "newer", 9000, null);
        // 9000 is stored first and raises the stored time to 9000, so 8500 is filtered out when
        // its turn comes; "new" and "newer" give 2 rows.
        writeMessage(from, "later", 8500, null);
        idle();
        busy.countDown();
        listenerExecutor.submit(() -> null).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        assertEquals(2, onDatabase(() -> dao().getChatByPhone(from)).size());

        assertEquals("ACCEPTED", SmsStatus.getSmsStatusByServerStatus("RECEIVED").getUserStatus());
        assertEquals("ROUTING ERROR", SmsStatus.getSmsStatusByServerStatus("NO_PRICE").getUserStatus());
        // The mapping is case-sensitive: lower-case "received" maps to `UNKNOWN`, not to
        // `RECEIVED`.
        assertEquals(SmsStatus.UNKNOWN, SmsStatus.getSmsStatusByServerStatus("received"));
        Chat chat = new Chat("hi", from, "c", true, 1000, 1L, null);
        // A chat message's status text mentions no SMS. A sent SMS shows its mapped user status,
        // pending by default. A received SMS ends with "SMS" alone.
        assertFalse(chat.getStatusForLayout(app).contains("SMS"));
        Chat sentSms = new Chat("hi", from, "s", true, 1000, 2L, "id");
        assertTrue(sentSms.getStatusForLayout(app).endsWith("SMS PENDING"));
        sentSms.setStatus(SmsStatus.RECEIVED.getUserStatus());
        assertTrue(sentSms.getStatusForLayout(app).endsWith("SMS ACCEPTED"));
        Chat receivedSms = new Chat("hi", from, "r", false, 1000, 2L, "id");
        assertTrue(receivedSms.getStatusForLayout(app).endsWith("SMS"));
    }

    private ChatActivity open(String phone) {
        // Opens the conversation with a contact built from the phone, then waits for posted work,
        // so the list has been loaded once before the caller counts it.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new ChatActivity.ChatActivityIntent(app, new Contact(phone, 0), phone)).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    private void send(ChatActivity screen, String message) {
        ((EditText) screen.findViewById(R.id.etMessage)).setText(message);
        // Clicks whatever text is in the field; the caller waits for the result itself.
        screen.findViewById(R.id.ivSendMessage).performClick();
    }

    /**
     * Sends the message while another write holds the database for a while, as a busy device's can:
     * the screen's and the listener's stores of the same document both start meanwhile.
     */
    private void sendWhileDatabaseBusy(ChatActivity screen, String message) throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        ExecutorService writer = Executors.newSingleThreadExecutor();
        Future<?> write = writer.submit(() -> {
            // Holds an open transaction on a separate thread, so writes on other threads wait
            // until `endTransaction`.
            NorvatorApplication.getInstance().getNorvatorDatabase().beginTransaction();
            held.countDown();
            release.await();
            NorvatorApplication.getInstance().getNorvatorDatabase().endTransaction();
            return null;
        });
        try {
            // Sends only once the transaction is really open; otherwise the screen's store could
            // finish before the hold.
            assertTrue(held.await(TIMEOUT_SECONDS, TimeUnit.SECONDS));
            send(screen, message);
            // About 25 × 20 ms of main-thread idling, plus the idling itself, gives both the
            // screen's and the listener's stores time to start and block.
            for (int step = 0; step < 25; step++) {
                idle();
                Thread.sleep(20);
            }
        } finally {
            // Released in `finally`, so the held transaction ends and the writer thread stops even
            // when the send or an assertion fails.
            release.countDown();
            write.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            writer.shutdown();
        }
    }

    private void listen(String field) {
        // Each listener runs on the shared executor and is recorded for `tearDown`.
        listeners.add(new FirebaseUtils().getChatListener(listenerExecutor, app, field));
    }

    /**
     * Writes a message document addressed to this user, with a generated id. The timestamp is a
     * `Date`. A null `deleted` leaves "phoneToDeleted" out entirely rather than storing false.
     */
    private void writeMessage(String from, String message, long timestamp, Boolean deleted) {
        Map<String, Object> document = new HashMap<>();
        document.put("message", message);
        document.put("phoneFrom", from);
        document.put("phoneTo", me);
        document.put("timestamp", new Date(timestamp));
        document.put("type", 1L);
        if (deleted != null) {
            document.put("phoneToDeleted", deleted);
        }
        FirebaseFirestore.getInstance().collection("messages").document().set(document);
    }

    private void assertBubble(ChatActivity screen, int position, String message, int background) {
        assertEquals(message, text(screen, position, R.id.send_message_purple_bubble));
        View bubble = item(screen, position).findViewById(R.id.ll_chat_purple_bubble);
        // `Math.max` turns a negative id into 0, so passing 0 asserts a background not created
        // from a drawable resource.
        assertEquals(background, Math.max(0, shadowOf(bubble.getBackground()).getCreatedFromResId()));
    }

    private static int count(ChatActivity screen) {
        // Counts the adapter's items, so rows that are not laid out on screen are counted too.
        return ((RecyclerView) screen.findViewById(R.id.rvChat)).getAdapter().getItemCount();
    }

    private static String text(ChatActivity screen, int position, int id) {
        return ((TextView) item(screen, position).findViewById(id)).getText().toString();
    }

    /**
     * The message's row as the chat screen lays it out in its window, at the screen's size, once
     * the list is scrolled to it as a user would.
     */
    private static View item(ChatActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rvChat);
        // Scrolling first and then idling lays out the row, so a position far down the list can
        // still be found.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("message " + position + " is not laid out on the screen", holder);
        // The row must also be at least partly inside the window, not merely bound to a holder.
        assertTrue("message " + position + " is not in view", holder.itemView.getGlobalVisibleRect(new Rect()));
        return holder.itemView;
    }

    /**
     * The live timer threads: the messenger service polls SMS statuses on one.
     */
    private static Set<Thread> pollers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // `java.util.Timer` names its thread "Timer-" followed by a number unless given a
            // name; dead threads are left out.
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private static ChatDao dao() {
        // Taken from the application's current database each call, never cached.
        return NorvatorApplication.getInstance().getNorvatorDatabase().chatDao();
    }
}
