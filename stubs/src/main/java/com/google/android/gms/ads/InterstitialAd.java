package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mobile Ads SDK's full-screen InterstitialAd (not served), with an ad service
 * that has no ads: every load fails with ERROR_CODE_NO_FILL (told to the listener on the main
 * looper), so the ad is never loaded and show() has nothing to show.
 */
public class InterstitialAd {

    private volatile AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The service has no ads for any ad unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing: no ad is ever loaded.
     */
    public void show() {
    }
}
