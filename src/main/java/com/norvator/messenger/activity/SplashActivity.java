package com.norvator.messenger.activity;

import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.SplashFragment;

/**
 * The launcher screen. Hosts SplashFragment in BaseActivity's container; the fragment decides
 * whether the main screen or the login/register choice opens next.
 */
public class SplashActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, SplashFragment.newInstance())
                .commit();
    }
}
