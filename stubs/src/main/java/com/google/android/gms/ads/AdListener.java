package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdListener (not served): hears what happens to an ad. With
 * this stand-in service a load only ever fails, so onAdOpened and onAdClosed never come.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
