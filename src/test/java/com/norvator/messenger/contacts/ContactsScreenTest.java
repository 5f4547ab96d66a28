/*
 * Drives the main screen's contacts tab and the new-message search screen under Robolectric, with
 * device contacts seeded in setUp and a registered, logged-in user. Most tests go through
 * openContactsTab, which logs in, grants READ_CONTACTS, builds MainActivity and waits until the
 * nested ContactsFragment's list has an adapter. The row and texts helpers then bind rows straight
 * from that adapter, so any position can be checked without layout. The activity and user fields
 * are set per test and read by the helpers. The last test calls ContactUtils.validatePhone
 * directly, before and after a country code is stored.
 */
package com.norvator.messenger.contacts;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norvator.host.DeviceContactsProvider;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.fragment.ContactsFragment;
import com.norvator.messenger.utils.ContactUtils;
import com.norvator.messenger.viewmodel.ContactsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.norvator.messenger.TestSupport.await;
import static com.norvator.messenger.TestSupport.awaitMessage;
import static com.norvator.messenger.TestSupport.idle;
import static com.norvator.messenger.TestSupport.newPhone;
import static com.norvator.messenger.TestSupport.register;
import static com.norvator.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts jobs from the main screen after a login, on the device contacts stand-in and the
 * backend replacement, and the number validation they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {

    /**
     * Returned by TestSupport.setUp; used to read strings, grant permissions and reach the content
     * resolver.
     */
    private Application app;
    /**
     * Set by openContactsTab or by the permission test; assertChatOpened reads the intents this
     * activity started.
     */
    private MainActivity activity;
    /**
     * A fresh number with the given prefix; it is registered at login and also seeded as the third
     * contact's number, so that contact is a Norvator user.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        // Each test starts from an empty contact set before the rows below are added.
        DeviceContactsProvider.clear();
        user = newPhone("+4850124");
        // Contact 1 gets two numbers, the first without a country code, so the tab joins both on
        // one row and a click first asks which number to use; like contact 4 it is flagged true,
        // and both land under Favourites.
        DeviceContactsProvider.add(1, "Anna", "600 100 200", true);
        DeviceContactsProvider.add(1, "Anna", "+48600100201", true);
        DeviceContactsProvider.add(2, "Bob", user, false);
        // "12" cannot be validated, so clicking this row shows the incorrect-number message
        // instead of opening a chat.
        DeviceContactsProvider.add(3, "Carl", "12", false);
        DeviceContactsProvider.add(4, "Dora", "+48 600 100 300", true);
    }

    @Test
    public void tabListsFavouritesFirstAndMarksUsersAfterTheSearch() {
        RecyclerView list = openContactsTab();
        // Positions 0 and 3 are headers, so rows 1, 4 and 5 are the two-number contact, the
        // registered user and the short-number contact.
        assertEquals(Arrays.asList("Favourites", "Anna", "Dora", "Contacts", "Bob", "Carl"), texts(list));
        assertEquals("600 100 200, +48600100201", ((TextView) row(list, 1).findViewById(R.id.tvContact2)).getText().toString());
        // The chat button only appears once the user search has answered, so this waits instead of
        // asserting at once.
        waitFor(() -> row(list, 4).findViewById(R.id.btChat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btChat).getVisibility());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.btChat).getVisibility());
    }

    @Test
    public void aContactOpensItsChatWithTheNumberInInternationalForm() {
        RecyclerView list = openContactsTab();
        // Anna has two numbers: the choice comes first.
        row(list, 1).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is "600 100 200"; the chat is opened with its international form.
        choice.getListView().performItemClick(null, 0, 0);
        assertChatOpened("+48600100200");

        // Row 5 holds the "12" number.
        row(list, 5).performClick();
        assertEquals(app.getString(R.string.incorrect_phone_number), awaitMessage());
        // No intent was started for the invalid number.
        assertNull(shadowOf(activity).getNextStartedActivity());

        waitFor(() -> row(list, 4).findViewById(R.id.btChat).getVisibility() == View.VISIBLE);
        // The registered number is already international, so the chat opens with it unchanged.
        row(list, 4).findViewById(R.id.btChat).performClick();
        assertChatOpened(user);
    }

    @Test
    public void searchNarrowsTheListAndOffersToWriteToATypedNumber() {
        openContactsTab();
        // This replaces the container's fragment with a search ContactsFragment; idle runs that
        // transaction.
        shadowOf(activity).clickMenuItem(R.id.item_new_message);
        idle();
        RecyclerView list = waitForList((ContactsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // "an" matches "Anna" although it starts with a capital, so names are matched regardless
        // of case.
        searchView.setQuery("an", false);
        assertEquals(Arrays.asList("Anna"), texts(list));
        // "300" matches only a number ("+48 600 100 300"), and a row offering to write to the
        // typed text comes first.
        searchView.setQuery("300", false);
        assertEquals(Arrays.asList("Send message to: 300", "Dora"), texts(list));
        // A number matching no contact leaves only the offer row, and clicking it opens a chat
        // with the number as typed.
        searchView.setQuery("+48600100999", false);
        assertEquals(Arrays.asList("Send message to: +48600100999"), texts(list));
        row(list, 0).performClick();
        assertChatOpened("+48600100999");
    }

    @Test
    public void theSearchListShowsAContactAddedWhileItIsOpen() throws InterruptedException {
        openContactsTab();
        shadowOf(activity).clickMenuItem(R.id.item_new_message);
        idle();
        ContactsFragment search = (ContactsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        RecyclerView list = waitForList(search);
        // Waiting for the chat button ensures the first user search has answered before a contact
        // is added.
        waitFor(() -> row(list, 4).findViewById(R.id.btChat).getVisibility() == View.VISIBLE);

        DeviceContactsProvider.add(5, "Aaron", "+48600100400", false);
        // The app's database accessor is held a while (as by another caller), so the new rows are
        // ready after the screen has taken in the load; the answers to the user searches, which
        // refresh the list too, come in meanwhile.
        synchronized (NorvatorApplication.getInstance()) {
            // Signals the phone table's observers that it changed, which is what makes the screen
            // reload its contacts.
            app.getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
            // About half a second (25 × 20 ms) of idling while the lock is held.
            for (int step = 0; step < 25; step++) {
                idle();
                Thread.sleep(20);
            }
        }
        // The device's rows, one per number, Norvator users first, as the screen lays them out.
        List<String> rows = Arrays.asList("Bob", "Aaron", "Anna", "Anna", "Carl", "Dora");
        // Only the rows laid out so far are compared, as a prefix of the expected order; at least
        // two children are required so an empty or one-row layout cannot pass.
        waitFor(() -> list.getChildCount() > 1 && shown(list).equals(rows.subList(0, list.getChildCount())));

        // Back from the settings, the screen has its list again.
        shadowOf(activity).clickMenuItem(R.id.item_settings);
        idle();
        activity.onBackPressed();
        waitForList(search);
    }

    @Test
    public void aRefusedUserSearchLeavesTheAppRunning() throws InterruptedException {
        // Copy-on-write because the handler may add from background threads while the test thread
        // reads.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // As on a device, where an exception that its thread does not catch ends the app.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            openContactsTab();
            // A login the backend no longer knows, as after it restarted: the next user search is refused.
            SharedPrefsUtils.setToken(app, "expired");
            shadowOf(activity).clickMenuItem(R.id.item_new_message);
            // Obtained with the activity as owner and through the app's factory, so it is the
            // instance shared with any fragment asking the same way.
            ContactsViewModel contacts = ViewModelProviders.of(activity, ViewModelFactory.getInstance(app)).get(ContactsViewModel.class);
            // Waits until a search answer exists and is unsuccessful.
            waitFor(() -> contacts.getSearchContactsLiveData().getValue() != null
                    && !contacts.getSearchContactsLiveData().getValue().isSuccessful());
            // Another half second of idling so that any exception raised while handling the
            // refusal reaches the handler before the check.
            for (int step = 0; step < 25; step++) {
                idle();
                Thread.sleep(20);
            }
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Restores the previous handler so later tests keep their normal crash behaviour.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void withoutContactsPermissionTheAppAsksAndShowsNoContacts() {
        // Unlike openContactsTab, READ_CONTACTS is not granted, so the main screen asks for it.
        TestSupport.logIn(register(user));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // With the permission denied the application holds no contacts.
        assertTrue(NorvatorApplication.getInstance().getContactList().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.item_new_message);
        idle();
        // The search screen asks again.
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A different request object shows that a second request was made.
        assertNotSame(request, again);
        assertEquals(Manifest.permission.READ_CONTACTS, again.requestedPermissions[0]);
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        RecyclerView list = search.getView().findViewById(R.id.rvContacts);
        // Without the permission the search list never gets an adapter.
        assertNull(list.getAdapter());
    }

    @Test
    public void validatePhoneGivesTheInternationalFormOrNull() {
        // Spaces and dashes are dropped from the result.
        assertEquals("+48600100200", ContactUtils.validatePhone(app, "+48 600-100-200"));
        // Without a stored country only numbers with "+" can be read.
        assertNull(ContactUtils.validatePhone(app, "600 100 200"));
        SharedPrefsUtils.setCountryCode(app, "+48");
        assertEquals("+48600100200", ContactUtils.validatePhone(app, "600 100 200"));
        // A number with another country's "+" prefix keeps that country code even when "+48" is
        // stored.
        assertEquals("+16502530000", ContactUtils.validatePhone(app, "+1 650 253 0000"));
        assertNull(ContactUtils.validatePhone(app, "12"));
        // A "+" number with too few digits gives null as well.
        assertNull(ContactUtils.validatePhone(app, "+48 600"));
        assertNull(ContactUtils.validatePhone(app, "Anna"));
        // null input gives null rather than an exception.
        assertNull(ContactUtils.validatePhone(app, null));
    }

    /**
     * Logs in as a registered user, starts the main screen with READ_CONTACTS granted and returns
     * the contacts tab's list once it is shown.
     */
    private RecyclerView openContactsTab() {
        TestSupport.logIn(register(user));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lambda returns null until the contacts tab exists as a child fragment of the
        // fragment shown in flContainer.
        ContactsFragment tab = await(() -> {
            Fragment messages = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
            for (Fragment fragment : messages.getChildFragmentManager().getFragments()) {
                if (fragment instanceof ContactsFragment) {
                    return (ContactsFragment) fragment;
                }
            }
            return null;
        });
        return waitForList(tab);
    }

    private RecyclerView waitForList(ContactsFragment fragment) {
        // Both the view and the adapter are checked, since the view can exist before its adapter
        // is set.
        waitFor(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.rvContacts)).getAdapter() != null);
        return fragment.getView().findViewById(R.id.rvContacts);
    }

    private void assertChatOpened(String phone) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(phone, intent.getStringExtra(ChatActivity.KEY_EXTRA_PHONE));
    }

    /**
     * The row at the position as the list shows it, bound by the list's own adapter.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is bound, so positions outside the laid-out area work too; its view is
        // not attached to the list, so clicks act only through what the adapter bound.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Each row's first line: a header's text or a contact's name.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(title(row(list, i)));
        }
        return texts;
    }

    /**
     * The first lines of the rows that the list has laid out on the screen, top to bottom.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(title(list.getChildAt(i)));
        }
        return texts;
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.tvContact1);
        // Header rows have no tvContact1 and are themselves a TextView, so the row itself is cast
        // instead.
        return (title != null ? title : (TextView) row).getText().toString();
    }
}
