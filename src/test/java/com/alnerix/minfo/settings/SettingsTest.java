/*
 * Exercises Settings for a subscriber already stored in ProfileDB, reached the way a user would
 * get there: launch goes to Login, which forwards to My Profile, whose menu opens Settings. The
 * tests check the number and app version shown. They check that each language choice is written
 * through SetupLanguage and restarts Settings in that language, with other screens following. They
 * check that confirming logout clears the profile and opens Login.
 */
package com.alnerix.minfo.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProfileBean;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.login.Login;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.utilities.SetupLanguage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        // Saving a profile before each test makes Login skip its form, which openSettings relies
        // on.
        new ProfileDB(app).addProfile(new ProfileBean("0971234567", "t"));
    }

    /** Starts the app, as signed in, and opens Settings from My Profile's menu. */
    private Settings openSettings() throws Exception {
        // Login finishes at once and queues My Profile, and that queued intent is started
        // directly.
        MyProfile profile = start(shadowOf((Login) launch()).getNextStartedActivity());
        shadowOf(profile).clickMenuItem(R.id.settings);
        return start(shadowOf(profile).getNextStartedActivity());
    }

    private static String logoutText(Settings settings) {
        return ((Button) settings.findViewById(R.id.btn_logout)).getText().toString();
    }

    @Test
    public void showsTheNumberAndTheVersion() throws Exception {
        Settings settings = openSettings();
        assertEquals("0971234567", ((TextView) settings.findViewById(R.id.textView_telephone)).getText().toString());
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.textView_version)).getText().toString());
    }

    @Test
    public void choosingKhmerThenEnglishSwitchesTheScreens() throws Exception {
        Settings settings = openSettings();
        assertEquals("Log out", logoutText(settings));

        // Picking a language saves it and starts Settings again, so the new text is checked on the
        // newly started instance.
        settings.findViewById(R.id.radio_kh).performClick();
        assertEquals("kh", new SetupLanguage().readFromFile(app));
        Settings khmer = start(shadowOf(settings).getNextStartedActivity());
        assertEquals("ចាកចេញ", logoutText(khmer));
        // A My Profile built afterwards also comes up in Khmer, so the choice reaches screens
        // beyond Settings.
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals("ព័ត៌មានរបស់ខ្ញុំ", profile.getSupportActionBar().getTitle().toString());

        khmer.findViewById(R.id.radio_en).performClick();
        assertEquals("en", new SetupLanguage().readFromFile(app));
        assertEquals("Log out", logoutText(start(shadowOf(khmer).getNextStartedActivity())));
    }

    @Test
    public void logoutAsksThenForgetsTheProfileAndOpensLogin() throws Exception {
        Settings settings = openSettings();
        settings.findViewById(R.id.btn_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is run so that work queued by the confirm click finishes before the database
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new ProfileDB(app).getAllProfile());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
