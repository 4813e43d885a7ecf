/*
 * Joins the segments of a multi-part SMS into one body, then takes the first standalone run of 5
 * to 8 digits as the code. A message with no such run leaves detectSMS as it was.
 */
package com.alnerix.minfo.verify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.alnerix.minfo.common.SharedData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code from an incoming SMS into SharedData.detectSMS, where Verify's timer
 * picks it up.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * The word boundaries stop a match inside a longer digit run. For example, "1234567890" yields
     * no code at all, not its first 8 digits.
     */
    private static final Pattern CODE = Pattern.compile("\\b\\d{5,8}\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras != null ? (Object[]) extras.get("pdus") : null;
        if (pdus == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // Each pdu from the "pdus" extra is one segment, appended in order so a split code is
            // rebuilt before matching.
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher code = CODE.matcher(body);
        if (code.find()) {
            SharedData.getInstance().detectSMS = code.group();
        }
    }
}
