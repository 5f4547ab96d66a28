/*
 * Keeps the context and the settings view given to setView. It sends no requests and exposes no
 * data beyond that view.
 */
package com.norvator.messenger.viewmodel;

import android.content.Context;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.fragment.SettingsView;

public class SettingsViewModel<V> extends BaseViewModel {

    private final Context context;
    private SettingsView view;

    private String phone;
    private String password;

    public SettingsViewModel(Context context) {
        super(context);
        this.context = context;
    }

    public SettingsView getView() {
        return view;
    }

    public void setView(SettingsView view) {
        this.view = view;
    }
}
