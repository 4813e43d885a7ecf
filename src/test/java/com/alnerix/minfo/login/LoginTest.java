/*
 * Drives the Login screen. The launcher intent resolves to Login. A malformed number is refused in
 * place, with a visible notice and no navigation. A valid number goes through the gateway to
 * Verify, which gets a 32-hex-digit token. A profile already stored makes Login finish at once and
 * hand off to My Profile.
 */
package com.alnerix.minfo.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProfileBean;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.verify.Verify;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherActivityShowsTheLoginScreen() throws Exception {
        Login login = launch();
        assertNotNull(login.findViewById(R.id.editText_phone_number));
        assertNotNull(login.findViewById(R.id.btn_next));
    }

    @Test
    public void badNumberIsRefusedOnTheScreen() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_phone_number)).setText("0123");
        login.findViewById(R.id.btn_next).performClick();
        TextView notify = login.findViewById(R.id.textView_notify);
        assertEquals(View.VISIBLE, notify.getVisibility());
        assertEquals(login.getString(R.string.wrong_phone_number), notify.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void goodNumberReachesVerifyShowingIt() throws Exception {
        Verify verify = signInUpToVerify("0971234567");
        assertEquals("0971234567", ((TextView) verify.findViewById(R.id.textView_phone_number)).getText().toString());
        // Verify receives the token in the TOKEN extra, and it must be exactly 32 lowercase hex
        // characters.
        assertTrue(verify.getIntent().getStringExtra("TOKEN").matches("[0-9a-f]{32}"));
    }

    @Test
    public void signedInSubscriberGoesStraightToMyProfile() throws Exception {
        // A row in ProfileDB is what counts as signed in; with one present, Login finishes during
        // setup and does not wait for input.
        new ProfileDB(app).addProfile(new ProfileBean("0971234567", "t"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MyProfile.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
