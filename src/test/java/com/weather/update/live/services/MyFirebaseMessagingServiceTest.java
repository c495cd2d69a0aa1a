/*
 * Passes MyFirebaseMessagingService incoming messages built from bundles and checks the single
 * notification it posts. A data message and a notification message must both show their title and
 * text. Tapping the data message's notification must open LoaderActivity with the message's values
 * as extras.
 */
package com.weather.update.live.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly created service.
     */
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @After public void tearDown() { TestSupport.reset(); }

    Notification receive(Bundle b) {
        service.onMessageReceived(new RemoteMessage(b));
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for each message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test public void dataMessageOpensLoaderWithExtras() {
        Bundle b = new Bundle();
        b.putString("title", "Storm ahead");
        b.putString("body", "Take an umbrella");
        // The three plain keys make a data-only message.
        b.putString("data", "https://example.com/storm");
        Notification n = receive(b);
        assertEquals("Storm ahead", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Take an umbrella", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is read back through the shadow PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoaderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Storm ahead", open.getStringExtra("title"));
        assertEquals("Take an umbrella", open.getStringExtra("body"));
        assertEquals("https://example.com/storm", open.getStringExtra("data"));
    }

    @Test public void notificationMessageShowsTitleAndBody() {
        Bundle b = new Bundle();
        // gcm.n.e set to 1 makes Firebase treat the bundle as a notification message, with its
        // title and body under the gcm.n. keys.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Heatwave");
        b.putString("gcm.n.body", "Stay cool");
        Notification n = receive(b);
        assertEquals("Heatwave", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stay cool", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
