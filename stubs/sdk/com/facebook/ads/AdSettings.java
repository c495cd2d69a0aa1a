package com.facebook.ads;

/**
 * Stand-in for the Audience Network settings. Test devices mean nothing without an ad service.
 */
public class AdSettings {

    /**
     * Ignores the hash in this stub, while the Audience Network SDK records it so that device is
     * served test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
