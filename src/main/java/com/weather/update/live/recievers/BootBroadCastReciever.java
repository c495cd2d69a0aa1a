/*
 * Starts the push-message service whenever this receiver gets a broadcast, logging first.
 */
package com.weather.update.live.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weather.update.live.services.MyFirebaseMessagingService;

public class BootBroadCastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TAGG_BOOT_COMPLETE","Restart Completed");
        try {
                // If the platform refuses a service start from the background, the
                // IllegalStateException is caught and the receiver just returns.
                context.startService(new Intent(context, MyFirebaseMessagingService.class));

        } catch (IllegalStateException e) {
            // background start not allowed; ignored
        }

        }
}
