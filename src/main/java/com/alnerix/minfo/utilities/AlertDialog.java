/*
 * Wraps the platform AlertDialog.Builder so every message box shares one icon and an OK button.
 * warningDialog and infoDialog differ only in their title.
 */
package com.alnerix.minfo.utilities;

import android.content.Context;

import com.alnerix.minfo.R;

/**
 * The app's message boxes: a title, the message and OK.
 */
public class AlertDialog {

    public static void warningDialog(Context context, String message) {
        show(context, R.string.warning, message);
    }

    public static void infoDialog(Context context, String message) {
        show(context, R.string.notification, message);
    }

    private static void show(Context context, int title, String message) {
        // The null listener means OK just dismisses the box. The context must be able to host a
        // dialog, such as an Activity.
        new android.app.AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_action_about)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
