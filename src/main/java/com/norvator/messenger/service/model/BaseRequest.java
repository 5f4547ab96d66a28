package com.norvator.messenger.service.model;

import android.content.Context;
import android.text.TextUtils;

import com.norvator.messenger.R;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * A request made with the account's phone (in international form, "+48...") and password.
 */
public abstract class BaseRequest {

    private static PhoneNumberUtil phoneNumberUtil;

    protected String phone;
    protected String password;

    protected BaseRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    /**
     * The message for the first missing or wrong field, or null when the request can be sent.
     */
    public String getValidationError(Context context) {
        if (TextUtils.isEmpty(phone)) {
            return context.getString(R.string.validation_phone_missing);
        }
        if (!isPhoneNumber(context, phone)) {
            return context.getString(R.string.validation_phone_invalid);
        }
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.validation_password_missing);
        }
        return null;
    }

    private static boolean isPhoneNumber(Context context, String phone) {
        synchronized (BaseRequest.class) {
            if (phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.createInstance(context.getApplicationContext());
            }
        }
        try {
            // No default region: only a number with its country code is a full phone number.
            return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, null));
        } catch (NumberParseException e) {
            return false;
        }
    }
}
