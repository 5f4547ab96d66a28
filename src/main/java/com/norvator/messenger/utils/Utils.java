/*
 * Tells whether the device runs at least the Honeycomb API level.
 */
package com.norvator.messenger.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class Utils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
