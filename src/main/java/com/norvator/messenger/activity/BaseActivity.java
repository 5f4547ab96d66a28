/*
 * Base for the app's screens. It sets activity_base as the content view and installs its toolbar
 * as the action bar. Subclasses must call super.onCreate before they add fragments to
 * R.id.flContainer or call getSupportActionBar.
 */
package com.norvator.messenger.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.norvator.messenger.R;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
