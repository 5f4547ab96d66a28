package com.norvator.messenger.viewmodel;

import android.content.Context;

import com.norvator.messenger.BaseViewModel;

/**
 * Base of the account forms: the phone (with its country code, as the phone field shows it) and
 * the password typed in, both bound two-way to their fields.
 */
public class AccountViewModel extends BaseViewModel {

    private String phone;
    private String password;

    public AccountViewModel(Context context) {
        super(context);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
