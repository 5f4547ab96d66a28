package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.RegisterFragment;
import com.norvator.messenger.viewmodel.RegisterViewModel;

/**
 * Hosts RegisterFragment, set up for a new account, in BaseActivity's container.
 */
public class RegisterActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, RegisterFragment.newInstance(RegisterViewModel.TYPE_REGISTER))
                .commit();
        // Shows the Up arrow, like the login screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class RegisterActivityIntent extends Intent
    {
        /**
         * No extras: the activity always registers a new account.
         */
        public RegisterActivityIntent(Context context)
        {
            super(context, RegisterActivity.class);
        }
    }
}
