/*
 * Hosts LoginFragment in the base layout's container and shows the up arrow. LoginActivityIntent
 * is an intent with no extras.
 */
package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.LoginFragment;

public class LoginActivity extends BaseActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, LoginFragment.newInstance())
                .commit();
        // Relies on the toolbar that BaseActivity installed as the action bar, since
        // getSupportActionBar would otherwise return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class LoginActivityIntent extends Intent
    {
        public LoginActivityIntent(Context context)
        {
            super(context, LoginActivity.class);
        }
    }
}
