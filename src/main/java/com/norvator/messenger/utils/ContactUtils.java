package com.norvator.messenger.utils;

import android.content.Context;

import com.norvator.messenger.SharedPrefsUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

/**
 * Phone number checks for numbers taken from the device's contacts.
 */
public class ContactUtils {

    /**
     * Returns the number in international (E.164) form, for example "+48123456789", or null when
     * it is no valid phone number. A number without "+" is read as a number of the user's own
     * country, as stored at login.
     */
    public static String validatePhone(Context context, String phone) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        try {
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phone, getDefaultRegion(context, phoneNumberUtil));
            if (phoneNumberUtil.isValidNumber(number)) {
                return phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
            // not a phone number: null below
        }
        return null;
    }

    /**
     * The region of the country code stored at login ("+48" gives "PL"), or "ZZ" (unknown), with
     * which only numbers starting with "+" can be read.
     */
    private static String getDefaultRegion(Context context, PhoneNumberUtil phoneNumberUtil) {
        String countryCode = SharedPrefsUtils.getCountryCode(context);
        if (countryCode != null && countryCode.matches("\\+?\\d{1,3}")) {
            return phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode.replace("+", "")));
        }
        return "ZZ";
    }
}
