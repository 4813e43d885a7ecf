package com.alnerix.minfo.utilities;

import android.content.Context;

import com.alnerix.minfo.R;

public class MobileState {

    /**
     * True when the phone is connected; otherwise tells the user so and gives false.
     */
    public static boolean checkMobileInternetState(Context context) {
        if (Utils.hasConnection(context)) {
            return true;
        }
        AlertDialog.warningDialog(context, context.getString(R.string.error_connect_internet));
        return false;
    }
}
