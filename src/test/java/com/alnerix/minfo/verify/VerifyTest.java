/*
 * Drives the Verify screen against the gateway that AppTestBase runs. Each test signs in up to
 * Verify for one number and reads the code the gateway texted. It then types the code, delivers it
 * as an incoming SMS, alters it, or asks for a resend. Success is judged by MyProfile being the
 * next activity and by the token landing in ProfileDB and shared preferences. Failure is judged by
 * the notice text or the latest alert dialog. Main-looper work is advanced by hand with idle and
 * idleFor, and network results are awaited with waitFor.
 */
package com.alnerix.minfo.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProfileBean;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.myProfile.MyProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTest extends AppTestBase {
    private static final String ISDN = "0971234567";

    /** The code in the stand-in's last SMS to the number. */
    private String smsCode() throws Exception {
        // Removes every non-digit, so only the digits of the message text remain.
        return get("/sms?isdn=" + ISDN).replaceAll("\\D", "");
    }

    private static void typeAndNext(Verify verify, String code) {
        ((EditText) verify.findViewById(R.id.editText_verify_code)).setText(code);
        verify.findViewById(R.id.btn_next).performClick();
    }

    private static String latestMessage() {
        // Reads whichever AlertDialog was shown last, so callers first make sure a dialog exists
        // before asking for its message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** An SMS-DELIVER PDU with a UCS-2 body, as the radio hands it on. */
    private static byte[] pdu(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte is the body length, cast to one byte, so the text must stay within
        // 127 UTF-16 units (254 bytes).
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00, (byte) body.length};
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return pdu;
    }

    /** The phone receives the stand-in's last SMS to the number. */
    private void smsArrives() throws Exception {
        // Sends the broadcast the platform sends for an incoming SMS, with the single PDU in a
        // "pdus" array, so any receiver listening for SMS_RECEIVED gets it as if it came from the
        // radio.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(get("/sms?isdn=" + ISDN))}));
    }

    @Test
    public void codeShorterThanFiveIsRefused() throws Exception {
        Verify verify = signInUpToVerify(ISDN);
        // Four digits should be refused by the screen itself, before any network call.
        typeAndNext(verify, "1234");
        TextView notify = verify.findViewById(R.id.textView_verifyCode_notify);
        // The notice view must be made visible, not just given text.
        assertEquals(View.VISIBLE, notify.getVisibility());
        assertEquals(verify.getString(R.string.wrong_verify_code_input), notify.getText().toString());
    }

    @Test
    public void smsCodeFillsTheFieldAndNextSignsIn() throws Exception {
        final Verify verify = signInUpToVerify(ISDN);
        // The expected code is read from the gateway before the SMS arrives, so it does not come
        // from the field under test.
        String code = smsCode();
        smsArrives();
        // Runs main-thread work queued within one second of virtual time; by then the code must be
        // in the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(code, ((EditText) verify.findViewById(R.id.editText_verify_code)).getText().toString());

        verify.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MyProfile.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The token that login put into the Intent starting Verify must match the profile row and
        // the SHARE_TOKEN entry in the "0" preferences file.
        String token = verify.getIntent().getStringExtra("TOKEN");
        ProfileBean profile = new ProfileDB(app).getAllProfile();
        assertEquals(ISDN, profile.getIsdn());
        assertEquals(token, profile.getToken());
        assertEquals(token, app.getSharedPreferences("0", Context.MODE_PRIVATE).getString("SHARE_TOKEN", null));
    }

    @Test
    public void codeReadForAnEarlierRequestNoLongerOverwritesTheTypedOne() throws Exception {
        // The first sign-in; its SMS is delivered and its code belongs to this first request only.
        signInUpToVerify(ISDN);
        smsArrives();
        shadowOf(Looper.getMainLooper()).idle();

        // Signing in again asks the gateway for a fresh token and code, which makes the first SMS
        // stale.
        final Verify verify = signInUpToVerify(ISDN);
        String code = smsCode();
        EditText field = verify.findViewById(R.id.editText_verify_code);
        field.setText(code);
        // Three seconds is longer than the one second the SMS test needed, so any late handling of
        // the first SMS has time to overwrite the field; the assertion requires that it does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(code, field.getText().toString());
        verify.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MyProfile.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheGatewaysMessage() throws Exception {
        final Verify verify = signInUpToVerify(ISDN);
        String code = smsCode();
        // Drops the first digit and appends 9, or 0 when the first digit is 9. For example, 123456
        // becomes 234569 and 912345 becomes 123450. The result always differs from the original:
        // equality would need every digit to be the same, and then the appended digit differs.
        typeAndNext(verify, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(verify.getString(R.string.wrong_verify_code), latestMessage());
        // A failed verification must not write a profile row.
        assertNull(new ProfileDB(app).getAllProfile());
    }

    @Test
    public void resendAfterTheTimerGivesANewTokenForTheNewCode() throws Exception {
        final Verify verify = signInUpToVerify(ISDN);
        String firstToken = verify.getIntent().getStringExtra("TOKEN");
        // Sixty-one seconds of virtual time runs past the resend timer, after which the resend
        // button must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View resend = verify.findViewById(R.id.btn_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Confirms the resend in the dialog the button opens; the screen then reports code_sent in
        // a new dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> verify.getString(R.string.code_sent).equals(latestMessage()));

        // smsCode now returns the code from the second SMS, which the gateway pairs only with the
        // new token.
        typeAndNext(verify, smsCode());
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        String token = new ProfileDB(app).getAllProfile().getToken();
        // The stored token differs from the one in the starting Intent, so Verify must have taken
        // the resend's token.
        assertNotEquals(firstToken, token);
        assertEquals(MyProfile.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }
}
