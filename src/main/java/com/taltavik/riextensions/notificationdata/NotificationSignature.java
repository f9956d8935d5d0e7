/*
 * Reads the signature field from a notification JSON payload, using the payload stored under the
 * notification key when no data is passed in.
 */
package com.taltavik.riextensions.notificationdata;

import com.taltavik.riextensions.utilities.Utils;

import org.json.JSONObject;

public class NotificationSignature
{
    public static boolean enabled = false;

    public static String getNotificationData()
    {
            return Utils.getString("notification",null);
    }

    public static String getSignature(String data)
    {
        // The literal text null, not a null reference, comes back when there is no stored payload,
        // when the JSON cannot be parsed, or when it has no signature field.
        String signature = "null";
        try {

            JSONObject obj = null;
            if(data == null)
            {
                String noti =  getNotificationData();
                if(noti == null) return signature;
                obj = new JSONObject(noti);
            }
            else
                obj = new JSONObject(data);
            signature = obj.getString("signature");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }
}
