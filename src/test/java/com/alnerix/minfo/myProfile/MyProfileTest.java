/*
 * Checks what My Profile shows after sign-in against the local gateway. Subscriber data is first
 * sent to updateInfoByUser through RequestGatewayWS, using the token saved at sign-in. My Profile
 * is then started from the intent Verify sent, and the test waits until its progress row is gone.
 * Further tests cover an unregistered subscriber, an update notice set through system properties
 * when the gateway is built, menu navigation with double back to exit, and version comparison.
 */
package com.alnerix.minfo.myProfile;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.help.Help;
import com.alnerix.minfo.settings.Settings;
import com.alnerix.minfo.updateInfo.UpdateSub;
import com.alnerix.minfo.utilities.SetupLanguage;
import com.alnerix.minfo.ws.RequestGatewayWS;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends AppTestBase {
    private static final String ISDN = "0881234567";

    /** Signs in, lets the operator hold the subscriber's info, and opens My Profile. */
    private MyProfile registeredProfile() throws Exception {
        // signIn must run first: it stores the profile whose token the request below carries, and
        // its intent is kept for opening My Profile afterwards.
        Intent intent = signIn(ISDN);
        RequestGatewayWS req = new RequestGatewayWS(app);
        // The registered-subscriber test expects this record to appear as the passport label,
        // female, Siem Reap and 05/03/1990, so the values here and those assertions change
        // together.
        req.addObject("<name>Sok Dara</name><sex>f</sex><address>SRP</address><birthDay>5/3/1990</birthDay>"
                + "<token>" + new ProfileDB(app).getAllProfile().getToken() + "</token><isdn>" + ISDN + "</isdn>"
                + "<idType>3</idType><idNo>N1234567</idNo>"
                + "<lstImage><name>FRONT_SIDE</name><data>AA==</data></lstImage>"
                + "<lstImage><name>BACK_SIDE</name><data>AA==</data></lstImage>");
        // A return of 1 is taken as the gateway accepting the update; any other value fails the
        // test before My Profile opens.
        assertEquals(1, req.sendRequestWS(app, "u", "updateInfoByUser"));
        return loaded(intent);
    }

    private static MyProfile loaded(Intent intent) throws Exception {
        final MyProfile profile = start(intent);
        // The progress row going to GONE marks the end of loading, after which the fields can be
        // read.
        waitFor(() -> profile.findViewById(R.id.linear_progress_detect).getVisibility() == View.GONE);
        return profile;
    }

    private static String text(MyProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredSubscriberSeesTheInfoTheGatewayHolds() throws Exception {
        MyProfile profile = registeredProfile();
        assertEquals("Sok Dara", text(profile, R.id.textView_full_name));
        assertEquals(ISDN, text(profile, R.id.textView_phone_number));
        assertEquals(profile.getString(R.string.passportID), text(profile, R.id.textView_id_type));
        assertEquals("N1234567", text(profile, R.id.textView_id_number));
        assertEquals("Siem Reap", text(profile, R.id.textView_province));
        assertEquals(profile.getString(R.string.female), text(profile, R.id.textView_gender));
        assertEquals("05/03/1990", text(profile, R.id.textView_dob));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void unregisteredSubscriberSeesTheNumberAloneAndUpdate() throws Exception {
        MyProfile profile = loaded(signIn(ISDN));
        assertEquals(ISDN, text(profile, R.id.textView_phone_number));
        assertEquals("", text(profile, R.id.textView_full_name));
        assertEquals("", text(profile, R.id.textView_id_number));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_update).getVisibility());

        profile.findViewById(R.id.btn_update).performClick();
        assertEquals(UpdateSub.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsAnnouncedInTheChosenLanguage() throws Exception {
        // The gateway reads version and the des.* texts while it is being built, so the one from
        // setup is stopped and a new one is built with them set; they are cleared straight after
        // so later tests see none.
        gateway.stop();
        System.setProperty("version", "1.0.10");
        System.setProperty("des.en", "Version 1.0.10 is out");
        System.setProperty("des.kh", "កំណែ 1.0.10");
        try {
            gateway = new GatewayStub(0);
        } finally {
            System.clearProperty("version");
            System.clearProperty("des.en");
            System.clearProperty("des.kh");
        }
        // The new gateway listens on a new port, so gateway.url is pointed at it again.
        System.setProperty("gateway.url", gatewayUrl("/apigw"));
        // With kh chosen, the notice must show the des.kh text and not des.en.
        new SetupLanguage().writeToFile(app, "kh");
        registeredProfile();
        assertEquals("កំណែ 1.0.10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuOpensSettingsAndHelpAndBackTwiceExits() throws Exception {
        MyProfile profile = loaded(signIn(ISDN));
        shadowOf(profile).clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        shadowOf(profile).clickMenuItem(R.id.help);
        assertEquals(Help.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile = loaded(new Intent(app, MyProfile.class));
        // The first back press only shows the back_twice toast and leaves the activity open; the
        // second finishes it.
        profile.onBackPressed();
        assertFalse(profile.isFinishing());
        assertEquals(profile.getString(R.string.back_twice), ShadowToast.getTextOfLatestToast());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void versionsCompareByTheirFirstDifferingPart() {
        MyProfile profile = new MyProfile();
        // Parts compare as numbers, not as text, so 10 beats 9 in the third part; a longer version
        // with an equal prefix does not count as newer, and equal versions give false.
        assertTrue(profile.checkUpdateVersion("1.0.9", "1.0.10"));
        assertTrue(profile.checkUpdateVersion("1.9", "2.0"));
        assertFalse(profile.checkUpdateVersion("2.0", "1.9"));
        assertFalse(profile.checkUpdateVersion("1.2", "1.2.1"));
        assertFalse(profile.checkUpdateVersion("1.0.0", "1.0.0"));
    }
}
