/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification on the channel
 * "app". onMessageReceived creates that channel on Android O and later, then picks a path. A
 * message with no data payload uses its notification title and body, and tapping it opens the body
 * as a link through ACTION_VIEW. A message with data reads the "title", "body" and "data" keys,
 * and tapping it opens LoaderActivity with "data" as the intent's URI and all three values as
 * extras. Both paths post with id 0, so each new notification replaces the one before.
 */
package com.weather.update.live.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second channel, so
            // repeating this on every message is fine; both builders post to this "app" id.
            notificationManager.createNotificationChannel(new NotificationChannel("app","app",NotificationManager.IMPORTANCE_DEFAULT));
        }

        if (message.getData().isEmpty()){
            Log.d("Exception","simple: "+message.getNotification().getTitle());
            showNotification(message.getNotification().getTitle(),message.getNotification().getBody());

        }else {
            Log.d("Exception","Data: "+message.getData().get("data"));
            showNotification(message.getData());
        }

    }


    public void showNotification(Map<String,String> data){
        if (data!=null) {
            String title = data.get("title");
            String body = data.get("body");
            // A missing "data" key gives null, and Uri.parse throws on null inside the try, so in
            // that case nothing is posted.
            String url=data.get("data");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "app")
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentText(body);

            try {
                Intent intent = new Intent(MyFirebaseMessagingService.this, LoaderActivity.class);
                intent.setData(Uri.parse(url));
                // If LoaderActivity is already in the task, the activities above it are closed, so
                // it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("data", url);
                builder.setContentIntent(PendingIntent.getActivity(
                        MyFirebaseMessagingService.this,
                        0, intent, 0));

                NotificationManagerCompat.from(MyFirebaseMessagingService.this).notify(0, builder.build());
            } catch (Exception e) {

            }
        }
    }


    public void showNotification(String title,String body){
        NotificationCompat.Builder builder= new NotificationCompat.Builder(MyFirebaseMessagingService.this,"app")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentText(body);


        // the notification body is treated as a link to open
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(body));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(
                MyFirebaseMessagingService.this,
                0, intent,0));

        NotificationManagerCompat.from(MyFirebaseMessagingService.this).notify(0,builder.build());
    }
}
