/*
 * Hosts ForgotPasswordFragment in the base layout's container and shows the up arrow.
 * ForgotPasswordActivityIntent carries no extras.
 */
package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.ForgotPasswordFragment;

public class ForgotPasswordActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, ForgotPasswordFragment.newInstance())
                .commit();
        // The action bar exists because BaseActivity has installed the toolbar, and the up arrow
        // lets the user leave this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class ForgotPasswordActivityIntent extends Intent
    {
        public ForgotPasswordActivityIntent(Context context)
        {
            super(context, ForgotPasswordActivity.class);
        }
    }
}
