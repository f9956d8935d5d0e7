/*
 * On each alarm broadcast, vibrates for half a second, clears this app's notifications and posts
 * one auto-cancelling notification. The notification is built from the intent's title, body and
 * icon extras and starts a fixed launcher activity when tapped.
 */
package com.taltavik.riextensions.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.app.TaskStackBuilder;

public class NotificationReceiver extends BroadcastReceiver {
    public NotificationReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("body");
        // Icon ids default to 0 when the extras are absent.
        int drawableIcon = intent.getIntExtra("drawableIcon",0);
        int drawableIconBig = intent.getIntExtra("drawableIconBig",0);

        Bitmap cBitmap = BitmapFactory.decodeResource(context.getResources(),drawableIconBig);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle((CharSequence) title)
                .setContentText(message)
                .setLargeIcon(cBitmap)
                .setSmallIcon(drawableIcon);

        Intent nextIntent = new Intent();
        // Explicit component: tapping starts that activity in that package, with no action or type
        // resolution.
        nextIntent.setComponent(new ComponentName("com.taltavik.jungleadventures2_xmas", "com.taltavik.newgameproject.android.AndroidLauncher"));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(nextIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across notifications
        // and replaces its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll together with the fixed id 5534 keeps at most one notification from this app
        // visible.
        notificationManager.cancelAll();

        android.app.Notification notification = builder.build();
        // Assigning replaces any flags set by the builder, leaving FLAG_AUTO_CANCEL, so the
        // notification is removed when tapped.
        notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(5534, notification);
    }
}
