package com.velvazo.keyboard.utils;

import android.util.Log;

/**
 * To handle logs
 */
public class LOG {
    /**
     * Prints logs
     *
     * @param TAG Name of activity/class where log info is required
     * @param TXT Message to be logged
     */
    public static void CustomLog(String TAG, String TXT) {
        Log.i(TAG, TXT);
    }
}
