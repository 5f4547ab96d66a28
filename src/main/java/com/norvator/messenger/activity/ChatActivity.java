/*
 * Opens a chat with one contact and phone number through ChatFragment. ChatActivityIntent wraps
 * the Contact with Parceler, and onCreate unwraps it and passes it to ChatFragment.newInstance.
 */
package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.ChatFragment;
import com.norvator.messenger.model.Contact;

import org.parceler.Parcels;

public class ChatActivity extends BaseActivity
{

    public static final String KEY_EXTRA_CONTACT = "KEY_EXTRA_CONTACT";
    public static final String KEY_EXTRA_PHONE = "KEY_EXTRA_PHONE";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer,
                        ChatFragment.newInstance(Parcels.unwrap(getIntent().getParcelableExtra(KEY_EXTRA_CONTACT)), getIntent().getStringExtra(KEY_EXTRA_PHONE)
                        ))
                .commit();
        // getSupportActionBar is non-null only because BaseActivity.onCreate has already installed
        // the toolbar; this turns on the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class ChatActivityIntent extends Intent
    {
        public ChatActivityIntent(Context context, Contact contact, String phone)
        {
            super(context, ChatActivity.class);
            putExtra(KEY_EXTRA_CONTACT, Parcels.wrap(contact));
            putExtra(KEY_EXTRA_PHONE, phone);
        }
    }
}
