package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network entry point. There is nothing to start.
 */
public class AudienceNetworkAds {

    /**
     * Does nothing in this stub, unlike the Audience Network SDK, which starts its initialisation.
     */
    public static void initialize(Context context) {
    }
}
