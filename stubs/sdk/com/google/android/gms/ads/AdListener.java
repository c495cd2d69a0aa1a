package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load listener.
 */
public abstract class AdListener {

    /**
     * The SDK listener also has loaded, opened and closed callbacks; only the failure callback
     * exists here.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
