package com.alnerix.minfo.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class Utils {
    /**
     * Anything but letters of any script with their marks, digits, white space, '.' and '-'.
     */
    private static final Pattern NOT_ALLOWED = Pattern.compile("[^\\p{L}\\p{M}\\p{Nd}\\s.\\-]");

    /**
     * True when the text holds a character that is not allowed, such as @ # $ % & * ! ? < > ;
     */
    public boolean checkSpecialCharacter(String text) {
        return NOT_ALLOWED.matcher(text).find();
    }

    /**
     * True when the phone has a connected network.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
