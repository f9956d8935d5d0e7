// Stand-in for a third-party SDK helper (not served): it makes the pending broadcast with the
// plain Android call.
package com.spaghetti.fast.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class SdkHelper {
    public static PendingIntent getPendingBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
