/*
 * Receives system broadcasts, checks network availability through the application's shared helper,
 * and for connectivity-change broadcasts passes the result to every registered watcher in the
 * order they were added. Watchers are kept in a plain list managed by add and remove.
 */
package com.weather.update.live.Internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InternetChangeReceiver extends BroadcastReceiver {

    private  Context context;
    List<IInternetWatcher> watcherList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The context from the latest broadcast is kept because notifyWatchers uses it for its log
        // message when no watcher is registered.
        this.context = context;
        boolean isConnected = ABTApplication.getReusableStatics().isNetworkAvailable(context);

        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            notifyWatchers(isConnected);
        }
    }

    public void notifyWatchers(boolean hasInternet ) {
        if (watcherList == null || watcherList.size() <= 0) {
            Log.d("InternetChangeReceiver", context.getString(R.string.no_listener));
            return;
        }

        for(IInternetWatcher w : watcherList) {
            w.connectivityChanged(hasInternet);
        }
    }

    public void addInternetWatcher(IInternetWatcher w) {
        // The same watcher can be added twice and is then notified twice per change.
        watcherList.add(w);
    }

    public void removeInternetWatcher(IInternetWatcher w) {
        watcherList.remove(w);
    }
}
