package com.taltavik.riextensions.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    @Test
    public void receivedIntentPostsOneNotificationThatOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(app, NotificationReceiver.class)
                .putExtra("title", "Come back!")
                .putExtra("body", "Your fruits are waiting")
                .putExtra("drawableIcon", android.R.drawable.stat_notify_chat);

        new NotificationReceiver().onReceive(app, intent);
        new NotificationReceiver().onReceive(app, intent);

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(5534);
        assertEquals("Come back!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your fruits are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
        assertEquals("com.taltavik.newgameproject.android.AndroidLauncher",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
