/*
 * Callback for objects that want the current internet availability each time it is reported.
 */
package com.weather.update.live.Internet;

public interface IInternetWatcher {
    void connectivityChanged(boolean hasInternet);
}
