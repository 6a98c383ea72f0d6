/*
 * Gives the app one device id that stays the same across restarts: getDeviceId reads it from the
 * private PHONE_ID_XML preferences and, only when nothing is stored yet, takes ANDROID_ID or a
 * random UUID. It then writes that value back, so every later call from any Context of the app
 * returns the same text.
 */
package com.gartedor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id of this device for the server's device records (Phone/addPhone, Phone/delPhone).
 * It needs no permission: the first call takes ANDROID_ID (or a random UUID where the system
 * has none), keeps it in SharedPreferences, and every later call returns the kept value.
 */
public class PhoneIdUtil {

    /**
     * Changing the file name or the key below makes every installed device produce a new id on its
     * next call.
     */
    private static final String PHONE_ID_XML = "PHONE_ID_XML";
    private static final String PHONE_ID = "phone_id";

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PHONE_ID_XML, Context.MODE_PRIVATE);
        // A null default separates "never stored" from a stored value, and only null starts the
        // path that creates an id.
        String deviceId = sp.getString(PHONE_ID, null);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID counts as missing, so the stored id is never empty.
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = UUID.randomUUID().toString();
            }
            // commit writes synchronously, so the id is on disk before the caller sends it
            // anywhere.
            sp.edit().putString(PHONE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
