package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest (not served): a request for an ad, which this
 * stand-in service never fills.
 */
public class AdRequest {

    /**
     * The error a load reports when the service has no ad for the request.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
