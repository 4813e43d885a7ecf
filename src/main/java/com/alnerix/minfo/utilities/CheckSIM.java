/*
 * Decides whether a phone number has a known two-digit prefix and the exact length that prefix
 * requires. It first strips one leading "0" or "855". Numbers starting 97, 88, 71 or 31 must then
 * have 9 digits left, and those starting 60, 66, 67, 68 or 90 must have 8. Anything else is
 * rejected.
 */
package com.alnerix.minfo.utilities;

import android.util.Log;

public class CheckSIM {

    public static boolean checkPrefix(String isdn) {
        String[] prefix_six_digit = {"60", "66", "67", "68", "90"};
        String[] prefix_seven_digit = {"97", "88", "71", "31"};
        boolean isSevenDigit = false;
        boolean isSixDigit = false;
        String prefix, tempIsdn;
        try {
            // Only one prefix is stripped, and "0" is tested first, so "0855..." keeps its "855".
            if (isdn.startsWith("0")) {
                tempIsdn = isdn.substring("0".length(), isdn.length());

            } else if (isdn.startsWith("855")) {
                tempIsdn = isdn.substring("855".length(), isdn.length());
            } else {
                tempIsdn = isdn;
            }
            // Lengths outside 8 to 12 fail here before any prefix test. For example, "0971234567"
            // becomes "971234567" (9 characters, prefix 97) and passes, and "85560123456" becomes
            // "60123456" (8 characters, prefix 60) and passes.
            if (tempIsdn.length() > 7 && tempIsdn.length() < 13) {
                prefix = tempIsdn.substring(0, 2);
                for (int i = 0; i < prefix_seven_digit.length; i++) {

                    if (prefix.equals(prefix_seven_digit[i])) {
                        isSevenDigit = true;
                        break;
                    }
                }
                if (isSevenDigit == true) {
                    if (tempIsdn.length() == 9) {
                        return true;
                    }
                    return false;
                }
                for (int j = 0; j < prefix_six_digit.length; j++) {
                    if (prefix.equals(prefix_six_digit[j])) {
                        isSixDigit = true;
                        break;
                    }
                }
                if (isSixDigit == true) {
                    if (tempIsdn.length() == 8) {
                        return true;
                    }
                    return false;
                }

            }

        } catch (Exception se) {
            // A null number throws, lands here, and the method returns false.
            Log.e("Error: ", se.toString());
        }
        return false;
    }


}
