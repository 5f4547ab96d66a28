/*
 * Stores login and session values as static reads and writes on the app's default
 * SharedPreferences. Each setter opens an editor, puts one value and calls apply. Each getter
 * returns a fixed default when the key is absent: an empty string for the token, null for the
 * other strings, and 0 for the user id and the timestamps. isLoggedIn depends on the token
 * default, setLoginData writes three values in one edit, and logout removes most keys in one edit.
 */
package com.norvator.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsUtils
{

    /**
     * These names are the keys inside the default preferences file, so changing one makes values
     * saved under the old name unreachable.
     */
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
    private static final String KEY_COUNTRY = "KEY_COUNTRY";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_NOTIFICATION_TOKEN = "KEY_NOTIFICATION_TOKEN";
    private static final String KEY_PHONE = "KEY_PHONE";
    private static final String KEY_TIMESTAMP_PHONE_FROM = "KEY_TIMESTAMP_PHONE_FROM";
    private static final String KEY_TIMESTAMP_PHONE_TO = "KEY_TIMESTAMP_PHONE_TO";
    private static final String KEY_LAST_MESSAGE_ID = "KEY_LAST_MESSAGE_ID";

    /**
     * Every helper reads from and writes to this same app-wide default file.
     */
    private static SharedPreferences getSharedPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setToken(Context context, String token)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_TOKEN, token);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getToken call right after this sees the new token.
        editor.apply();
    }

    public static String getToken(Context context)
    {
        // The default here is an empty string rather than null, and isLoggedIn treats both the
        // same way.
        return getSharedPreferences(context).getString(KEY_TOKEN, "");
    }

    public static void setPassword(Context context, String password)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_PASSWORD, password);
        editor.apply();
    }

    public static String getPassword(Context context)
    {
        return getSharedPreferences(context).getString(KEY_PASSWORD, null);
    }

    public static void setCountryCode(Context context, String countryCode)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_COUNTRY_CODE, countryCode);
        editor.apply();
    }

    public static String getCountryCode(Context context)
    {
        return getSharedPreferences(context).getString(KEY_COUNTRY_CODE, null);
    }

    public static void setCountry(Context context, String country)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_COUNTRY, country);
        editor.apply();
    }

    public static String getCountry(Context context)
    {
        return getSharedPreferences(context).getString(KEY_COUNTRY, null);
    }

    /**
     * Phone, password and token go into one editor and one apply, so readers never see only some
     * of the three updated.
     */
    public static void setLoginData(Context context, String phone, String password, String token)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_PASSWORD, password);
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    public static boolean isLoggedIn(Context context)
    {
        // getToken falls back to an empty string when no token is stored
        String token = getToken(context);
        // Examples: no stored token gives an empty string and returns false, and any non-empty
        // token returns true.
        return token != null && !token.isEmpty();
    }

    /**
     * KEY_COUNTRY and KEY_LAST_MESSAGE_ID are not removed, so those two values survive logout
     * while the other eight keys are cleared together.
     */
    public static void logout(Context context)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_PASSWORD);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_PHONE);
        editor.remove(KEY_COUNTRY_CODE);
        editor.remove(KEY_NOTIFICATION_TOKEN);
        editor.remove(KEY_TIMESTAMP_PHONE_FROM);
        editor.remove(KEY_TIMESTAMP_PHONE_TO);
        editor.apply();
    }

    public static int getUserId(Context context)
    {
        // 0 is returned when no user id has been stored, for example after logout.
        return getSharedPreferences(context).getInt(KEY_USER_ID, 0);
    }

    public static void setUserId(Context context, int userId)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(KEY_USER_ID, userId);
        editor.apply();
    }

    public static void setNotificationToken(Context context, String notificationToken)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_NOTIFICATION_TOKEN, notificationToken);
        editor.apply();
    }

    public static String getNotificationToken(Context context)
    {
        return getSharedPreferences(context).getString(KEY_NOTIFICATION_TOKEN, null);
    }

    public static void setPhone(Context context, String phone)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_PHONE, phone);
        editor.apply();
    }

    public static String getPhone(Context context)
    {
        return getSharedPreferences(context).getString(KEY_PHONE, null);
    }

    public static String getPhoneWithCountryCode(Context context)
    {
        // Joins the stored code and phone with no separator, so "+1" and "5550100" give
        // "+15550100". Java string concatenation turns a missing value into the text null.
        return getSharedPreferences(context).getString(KEY_COUNTRY_CODE, null) + getSharedPreferences(context).getString(KEY_PHONE, null);
    }

    public static void setTimestampPhoneFrom(Context context, long timestamp)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(KEY_TIMESTAMP_PHONE_FROM, timestamp);
        editor.apply();
    }

    public static long getTimestampPhoneFrom(Context context)
    {
        // Returns 0 when unset; logout removes this key, so it reads 0 again afterwards.
        return getSharedPreferences(context).getLong(KEY_TIMESTAMP_PHONE_FROM, 0);
    }

    public static void setTimestampPhoneTo(Context context, long timestamp)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(KEY_TIMESTAMP_PHONE_TO, timestamp);
        editor.apply();
    }

    public static long getTimestampPhoneTo(Context context)
    {
        // Like the from timestamp, this reads 0 when unset or after logout.
        return getSharedPreferences(context).getLong(KEY_TIMESTAMP_PHONE_TO, 0);
    }

    public static void setLastMessageId(Context context, String messageId)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_LAST_MESSAGE_ID, messageId);
        editor.apply();
    }

    public static String getLastMessageId(Context context)
    {
        return getSharedPreferences(context).getString(KEY_LAST_MESSAGE_ID, null);
    }
}
