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
     * Stores the text only; nothing is scheduled here.
     */
    public static void init(String title, String body){
        Logger.log("NotificationCenter Init");
        notificationTitle = title;
        notificationBody = body;

    }

    public static void cancelAlarm(long timeOfAlarm){
        Activity activity = (Activity) GameContext.currentActivity;
        Intent notificationIntent = new Intent(activity.getApplicationContext(), NotificationReceiver.class);
        // Request code 256 and the NotificationReceiver target decide which broadcast is
        // cancelled, so both must stay in step with the scheduling side.
        PendingIntent broadcast = SdkHelper.getPendingBroadcast(activity.getApplicationContext(), 256, notificationIntent, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
        // The alarm is set and then cancelled straight away, so no alarm for this broadcast is
        // left pending after the call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeOfAlarm, broadcast);
        alarmManager.cancel(broadcast);
        Logger.log("Alarm cancelled");
    }

    public static String notificationTitle;
    public static String notificationBody;
}
