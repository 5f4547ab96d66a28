/*
 * Hosts LoginRegisterFragment in the base layout's container with the up arrow turned off.
 * LoginRegisterActivityIntent carries no extras.
 */
package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.LoginRegisterFragment;

public class LoginRegisterActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, LoginRegisterFragment.newInstance())
                .commit();
        // Unlike the login and forgot-password screens, this one sets the up arrow to hidden
        // explicitly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public static class LoginRegisterActivityIntent extends Intent
    {
        public LoginRegisterActivityIntent(Context context)
        {
            super(context, LoginRegisterActivity.class);
        }
    }
}
