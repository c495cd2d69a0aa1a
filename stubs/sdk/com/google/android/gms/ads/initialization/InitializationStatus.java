package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialisation status. It holds nothing.
 */
public class InitializationStatus {
}
