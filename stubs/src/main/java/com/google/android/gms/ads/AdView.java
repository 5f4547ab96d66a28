package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads SDK's banner AdView (not served), a view in the chat layout. Like the
 * real banner it is a view group that stays empty, and so takes no height, until an ad loads; the
 * ad service has no ads, so a load leaves it empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
