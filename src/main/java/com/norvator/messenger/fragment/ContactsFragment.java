/*
 * Shows the phone's contacts in a list and marks those whose numbers belong to messenger users.
 * Once READ_CONTACTS is held, showContacts starts a CursorLoader over phone rows and asks the
 * activity-scoped view model which numbers are users. The loader result builds a ContactsAdapter2.
 * The view model's answer is written to the local database on a one-thread executor and then flags
 * entries in the application's contact list. With search enabled, an options-menu SearchView
 * passes each query to the adapter and loader 0 stays alive for later cursors, while taps on a
 * contact lead into ChatActivity.
 */
package com.norvator.messenger.fragment;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.adapter.ContactsAdapter2;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.model.NorvatorUser;
import com.norvator.messenger.utils.ContactUtils;
import com.norvator.messenger.utils.Utils;
import com.norvator.messenger.viewmodel.ContactsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsFragment extends BaseFragment implements ContactsAdapter2.ContactsAdapter2Listener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key, read back in onCreate so the flag survives the system recreating the fragment.
     */
    private static final String KEY_EXTRA_SEARCH_ENABLED = "KEY_EXTRA_SEARCH_ENABLED";

    private static final String TAG = "ContactsFragment";

    private RecyclerView mContactListView;
    private ContactsAdapter2 adapter;
    private ContactsViewModel viewModel;

    /**
     * A single worker thread, so the database writes of successive search responses run one after
     * another in arrival order; it is created in onCreateView and shut down in onDestroyView.
     */
    private ExecutorService executor;

    private CursorLoader cursorLoader;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * A row matches when its display name or its phone number fits the LIKE pattern; both
     * placeholders are bound to mSearchString, so a query "ann" becomes "%ann%" for name and
     * number alike.
     */
    private static final String SELECTION =
            (Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME)
                    + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER
                    + " LIKE ?";

    /**
     * Columns read from each phone row: row id, lookup key, name, number and thumbnail URI; below
     * Honeycomb the name column falls back to DISPLAY_NAME.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.HONEYCOMB ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

    /**
     * Rows come sorted by the platform's primary sort key, or by display name on older versions.
     */
    private static final String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.Contacts.SORT_KEY_PRIMARY
            : ContactsContract.Contacts.DISPLAY_NAME;

    // SQL LIKE pattern; "%" matches every contact
    private String mSearchString = "%";
    /**
     * Set once from the arguments; it decides whether the menu exists and whether loader 0
     * outlives its first result.
     */
    private boolean searchEnabled;

    /**
     * The arguments bundle carries the flag to onCreate, also after the system recreates the
     * fragment with its no-argument constructor.
     */
    public static ContactsFragment newInstance(boolean searchEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_EXTRA_SEARCH_ENABLED, searchEnabled);
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchEnabled = getArguments().getBoolean(KEY_EXTRA_SEARCH_ENABLED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu, and with it the SearchView, exists only when search was enabled.
        setHasOptionsMenu(searchEnabled);
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        mContactListView = view.findViewById(R.id.rvContacts);
        mContactListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactListView.setItemAnimator(new DefaultItemAnimator());

        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        // Scoped to the activity, so this ContactsViewModel and its LiveData outlive the view and
        // are shared with other fragments of the same activity.
        viewModel = ViewModelProviders
                .of(getActivity(), viewModelFactory).get(ContactsViewModel.class);

        // A new pool for each view, because onDestroyView shuts the previous one down.
        executor = Executors.newFixedThreadPool(1);

        // Only the first creation asks for the permission. A fragment recreated from its saved state
        // has no adapter yet, so it starts the loader again once the permission is held.
        if (savedInstanceState == null) {
            requestContacts();
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        }

        // Each returned phone is stored as a NorvatorUser on the executor, keeping database writes
        // off the main thread. The observer goes with the view, so a recreated view adds no second
        // one. A failed search (no connection, token refused) has no body and marks no one.
        viewModel.getSearchContactsLiveData().observe(getViewLifecycleOwner(), response -> {
            if (!response.isSuccessful()) {
                return;
            }
            executor.execute(() -> {
                for (String phone : response.body.getPhones()) {
                    NorvatorUser user = new NorvatorUser(phone);
                    NorvatorApplication.getInstance().getNorvatorDatabase().addNorvatorUser(user);
                }
                // On the main thread, where the list is read: contacts whose number the backend
                // named get the chat button.
                mContactListView.post(() -> {
                    for (Contact contact : NorvatorApplication.getInstance().getContactList()) {
                        // Membership is an exact string lookup: a contact is flagged only if
                        // getNumber() appears in the returned list in the same form, so "+44 123"
                        // does not match "+44123".
                        contact.setNorvatorUser(response.body.getPhones().contains(contact.getNumber()));
                    }
                    // The adapter is null when the answer arrives before the first load result or
                    // after onDestroyView.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                });
            });
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The worker threads go with the view: onCreateView starts a new executor, and the next load
     * result builds a new adapter for the new list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets an already queued write loop finish but accepts no new tasks.
        executor.shutdown();
        if (adapter != null) {
            adapter.shutdown();
            adapter = null;
        }
    }

    /**
     * Below Android M the permission is granted at install, so the list loads at once; the same
     * happens when the permission is already held.
     */
    private void requestContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            showContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // An empty result array means the request was interrupted; it is handled like a
                // denial, which only logs and leaves the list without an adapter.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Log.e("Permissions", "Access denied");
                }
            }
        }
    }

    private void showContacts() {
        // If the LoaderManager still holds loader 0, initLoader reuses it and delivers its last
        // cursor to onLoadFinished again; otherwise onCreateLoader builds it.
        getLoaderManager().initLoader(0, null, this);
        // Asks the backend which of the contacts' numbers belong to users.
        List<String> numbers = new ArrayList<>();
        for (Contact contact : NorvatorApplication.getInstance().getContactList()) {
            // Every number of every contact is sent, so a contact with two numbers adds both; with
            // an empty contact list the search is made with an empty list.
            numbers.addAll(contact.getNumbers());
        }
        viewModel.searchContacts(numbers);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_contacts, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setQueryHint(getString(R.string.contact_list_enter_number_or_find));
        searchView.setIconifiedByDefault(false);
        // The field is shown expanded and focused, and MAX_VALUE lets it take the whole toolbar
        // width.
        searchView.requestFocus();
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (adapter != null) {
                    adapter.setSearchString(query);
                }
                // The pattern is kept for onCreateLoader, which reads it only when loader 0 is
                // created again; the visible filtering is done by the adapter above.
                mSearchString = "%" + query + "%";
                // Returning false keeps the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public void onSelectContact(Contact contact) {
        // With more than one number the user picks one in a dialog; which is the index of the
        // tapped row, so it maps straight into getNumbers(). Example: for numbers [A, B], tapping
        // the second row opens the chat for B.
        if (contact.getNumbers().size() > 1) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.contact_list_select_number)
                    .setItems(contact.getNumbers().toArray(new String[0]),
                            (dialog, which) -> {
                                openChat(contact, contact.getNumbers().get(which));
                            })
                    .create()
                    .show();
        } else {
            openChat(contact, contact.getNumber());
        }
    }

    public void openChat(Contact contact, String number) {
        // validatePhone returns null for a number it rejects, and then a dialog is shown instead
        // of the chat.
        String validPhone = ContactUtils.validatePhone(getContext(), number);
        if (validPhone != null) {
            startActivity(new ChatActivity.ChatActivityIntent(getContext(), contact, validPhone));
        } else {
            showDialog(getString(R.string.incorrect_phone_number));
        }
    }

    @Override
    public void onSelectChat(Contact contact) {
        // Opens the chat straight away with the contact's getNumber().
        startActivity(new ChatActivity.ChatActivityIntent(getContext(),
                contact,
                contact.getNumber()));
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The phone-data URI yields one row per phone number, so a contact with two numbers
        // appears twice; the selection arguments are fixed from mSearchString at the moment the
        // loader is created.
        cursorLoader = new CursorLoader(getContext(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                SELECTION, new String[]{mSearchString, mSearchString}, SORT_ORDER);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A search-enabled fragment that already has an adapter swaps in the new cursor. Otherwise
        // a new adapter is built; without search loader 0 is then destroyed, so no further results
        // arrive here.
        if (adapter != null && searchEnabled) {
            adapter.setCursor(cursor);
            adapter.notifyDataSetChanged();
        } else {
            // This replaces any earlier adapter, for example after onDestroyView cleared it.
            adapter = new ContactsAdapter2(cursor, this, getLayoutInflater());
            mContactListView.setAdapter(adapter);
            if (!searchEnabled) {
                getLoaderManager().destroyLoader(0);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
