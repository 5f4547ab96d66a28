package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.ListenerRegistration;
import com.norvator.messenger.NorvatorMessengerService;
import com.norvator.messenger.R;
import com.norvator.messenger.firebase.FirebaseUtils;
import com.norvator.messenger.fragment.ContactsFragment;
import com.norvator.messenger.fragment.MessagesFragment;
import com.norvator.messenger.fragment.SettingsFragment;
import com.norvator.messenger.model.Contact;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The main screen: hosts MessagesFragment in BaseActivity's container and owns the tab layout that
 * MessagesFragment fills. While it exists, it listens for the user's messages in both directions
 * (the only way chats reach the database) and keeps NorvatorMessengerService polling SMS statuses.
 */
public class MainActivity extends BaseActivity
{

    private TabLayout tabLayout;
    private ListenerRegistration phoneFromListener;
    private ListenerRegistration phoneToListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tabs go between the toolbar and the container; they stay hidden until
        // MessagesFragment has set up its pages.
        ViewGroup content = (ViewGroup) findViewById(R.id.flContainer).getParent();
        tabLayout = (TabLayout) getLayoutInflater().inflate(R.layout.tab_layout_main, content, false);
        content.addView(tabLayout, 1);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, MessagesFragment.newInstance(false))
                .commit();

        // One worker thread, so the two listeners write their chats to the database in turn.
        FirebaseUtils firebaseUtils = new FirebaseUtils();
        Executor executor = Executors.newSingleThreadExecutor();
        phoneFromListener = firebaseUtils.getChatListener(executor, getApplicationContext(), FirebaseUtils.FIELD_PHONE_FROM);
        phoneToListener = firebaseUtils.getChatListener(executor, getApplicationContext(), FirebaseUtils.FIELD_PHONE_TO);
        startService(new Intent(this, NorvatorMessengerService.class));
    }

    /**
     * The listeners stop with the main screen; the service keeps running (it is sticky).
     */
    @Override
    protected void onDestroy()
    {
        phoneFromListener.remove();
        phoneToListener.remove();
        super.onDestroy();
    }

    public TabLayout getTabLayout()
    {
        return tabLayout;
    }

    /**
     * Opens the chat that the intent names by ChatActivity.KEY_EXTRA_PHONE, once; an intent
     * without it opens nothing.
     */
    public void onNewMessage(Intent intent)
    {
        String phone = intent.getStringExtra(ChatActivity.KEY_EXTRA_PHONE);
        if (phone != null)
        {
            intent.removeExtra(ChatActivity.KEY_EXTRA_PHONE);
            startActivity(new ChatActivity.ChatActivityIntent(this, new Contact(phone, 0), phone));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.item_new_message:
                // The contacts screen in its search mode picks the recipient of a new message.
                showScreen(ContactsFragment.newInstance(true));
                return true;
            case R.id.item_settings:
                showScreen(SettingsFragment.newInstance());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Puts the screen over the messages; Back returns to them, and MessagesFragment shows the tabs
     * again when it rebuilds its pages.
     */
    private void showScreen(Fragment fragment)
    {
        tabLayout.setVisibility(View.GONE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static class MainActivityIntent extends Intent
    {
        /**
         * No extras, since MessagesFragment opens on the start page.
         */
        public MainActivityIntent(Context context)
        {
            super(context, MainActivity.class);
        }
    }
}
