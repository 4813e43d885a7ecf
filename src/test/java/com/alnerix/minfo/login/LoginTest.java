package com.alnerix.minfo.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherActivityShowsTheLoginScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Login login = start(launch);
        assertNotNull(login.findViewById(R.id.editText_phone_number));
        assertNotNull(login.findViewById(R.id.btn_next));
    }
}
