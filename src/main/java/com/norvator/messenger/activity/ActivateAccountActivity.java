/*
 * Hosts ActivateAccountFragment and hands it the data carried in the launching Intent.
 * ActivateAccountActivityIntent puts six extras under the keys declared here. onCreate reads the
 * same keys back and passes the values to ActivateAccountFragment.newInstance. The type extra
 * selects TYPE_REGISTER or TYPE_CHANGE_PASSWORD.
 */
package com.norvator.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.ActivateAccountFragment;

public class ActivateAccountActivity extends BaseActivity
{

    public static final String KEY_EXTRA_VERIFICATION_ID = "KEY_EXTRA_VERIFICATION_ID";
    public static final String KEY_EXTRA_PASSWORD = "KEY_EXTRA_PASSWORD";
    public static final String KEY_EXTRA_COUNTRY_CODE = "KEY_EXTRA_COUNTRY_CODE";
    public static final String KEY_EXTRA_COUNTRY = "KEY_EXTRA_COUNTRY";
    public static final String KEY_EXTRA_PHONE = "KEY_EXTRA_PHONE";
    public static final String KEY_EXTRA_TYPE = "KEY_EXTRA_TYPE";

    /**
     * The two values for KEY_EXTRA_TYPE. A missing extra reads as 0, which matches neither.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_CHANGE_PASSWORD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every onCreate, including one after recreation, replaces whatever is in flContainer with
        // a fresh fragment built from the intent extras. A string extra that was never put reads
        // as null.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer,
                        ActivateAccountFragment.newInstance(
                                getIntent().getStringExtra(KEY_EXTRA_VERIFICATION_ID),
                                getIntent().getStringExtra(KEY_EXTRA_PASSWORD),
                                getIntent().getStringExtra(KEY_EXTRA_COUNTRY_CODE),
                                getIntent().getStringExtra(KEY_EXTRA_COUNTRY),
                                getIntent().getStringExtra(KEY_EXTRA_PHONE),
                                getIntent().getIntExtra(KEY_EXTRA_TYPE, 0)
                        ))
                .commit();
    }

    /**
     * Builds the launch intent so that callers cannot misspell a key or leave out an extra. The
     * put order does not matter because each value is stored under its own key.
     */
    public static class ActivateAccountActivityIntent extends Intent
    {
        public ActivateAccountActivityIntent(Context context, String verificationId, String password, String countryCode, String country, String phone, int type)
        {
            super(context, ActivateAccountActivity.class);
            putExtra(KEY_EXTRA_VERIFICATION_ID, verificationId);
            putExtra(KEY_EXTRA_PASSWORD, password);
            putExtra(KEY_EXTRA_PHONE, phone);
            putExtra(KEY_EXTRA_COUNTRY_CODE, countryCode);
            putExtra(KEY_EXTRA_COUNTRY, country);
            putExtra(KEY_EXTRA_TYPE, type);
        }
    }
}
