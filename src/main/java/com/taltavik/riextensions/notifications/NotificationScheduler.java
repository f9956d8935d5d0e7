/*
 * Schedules a reminder alarm that fires NotificationReceiver with text stored earlier by init.
 * init should run first, or the extras carry null title and body. setAlarm and cancelAlarm both
 * pass request code 256 and the NotificationReceiver class to SdkHelper.getPendingBroadcast.
 */
package com.taltavik.riextensions.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.utilities.Logger;
import com.spaghetti.fast.utils.SdkHelper;

public class NotificationScheduler {

    /**
     * Only stores the text and changes no alarm, so an alarm already set keeps the text it was
     * given.
     */
    public static void init(String title, String body){
        Logger.log("NotificationCenter Init");
        notificationTitle = title;
        notificationBody = body;

    }

    /**
     * Sets the reminder: at timeOfAlarm NotificationReceiver posts the stored title and body with
     * the given icons. FLAG_UPDATE_CURRENT puts these extras on a pending broadcast that is kept.
     */
    public static void setAlarm(long timeOfAlarm, int drawableIcon, int drawableIconBig){
        Activity activity = (Activity) GameContext.currentActivity;
        Intent notificationIntent = new Intent(activity.getApplicationContext(), NotificationReceiver.class)
                .putExtra("title", notificationTitle)
                .putExtra("body", notificationBody)
                .putExtra("drawableIcon", drawableIcon)
                .putExtra("drawableIconBig", drawableIconBig);
        PendingIntent broadcast = SdkHelper.getPendingBroadcast(activity.getApplicationContext(), 256, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        // RTC_WAKEUP reads timeOfAlarm as wall-clock milliseconds since the epoch and wakes the
        // device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeOfAlarm, broadcast);
        Logger.log("Alarm set");
    }

    public static void cancelAlarm(long timeOfAlarm){
        Activity activity = (Activity) GameContext.currentActivity;
        Intent notificationIntent = new Intent(activity.getApplicationContext(), NotificationReceiver.class);
        // Flags 0 and no extras; extras play no part in pending intent matching.
        PendingIntent broadcast = SdkHelper.getPendingBroadcast(activity.getApplicationContext(), 256, notificationIntent, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeOfAlarm, broadcast);
        // Cancels the alarm set just above, so timeOfAlarm has no lasting effect and no alarm for
        // this broadcast remains.
        alarmManager.cancel(broadcast);
        Logger.log("Alarm cancelled");
    }

    /**
     * Written only by init and read by setAlarm; static, so the text lasts as long as the process.
     */
    public static String notificationTitle;
    public static String notificationBody;
}
