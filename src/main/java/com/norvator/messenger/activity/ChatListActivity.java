package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.ChatListFragment;

/**
 * Hosts ChatListFragment in the base layout's container, and ChatListActivityIntent is a plain
 * intent that carries no extras.
 */
public class ChatListActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, ChatListFragment.newInstance())
                .commit();
    }

    /**
     * Carries no extras because ChatListFragment.newInstance takes no arguments.
     */
    public static class ChatListActivityIntent extends Intent
    {
        public ChatListActivityIntent(Context context)
        {
            super(context, ChatListActivity.class);
        }
    }
}
