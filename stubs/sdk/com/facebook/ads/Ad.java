package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad type passed to listeners.
 */
public interface Ad {
}
