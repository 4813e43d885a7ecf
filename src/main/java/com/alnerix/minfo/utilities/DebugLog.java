/*
 * Sends debug text to Logcat; String.valueOf turns a null message into the text "null".
 */
package com.alnerix.minfo.utilities;

import android.util.Log;

public class DebugLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
