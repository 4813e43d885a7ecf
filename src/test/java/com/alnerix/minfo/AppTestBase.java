package com.alnerix.minfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.login.Login;
import com.alnerix.minfo.verify.Verify;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import gateway.GatewayStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in gateway, which the app reaches through gateway.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GatewayStub gateway;
    protected Application app;

    @Before
    public void startGateway() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = new GatewayStub(0);
        System.setProperty("gateway.url", gatewayUrl("/apigw"));
        SharedData shared = SharedData.getInstance();
        shared.detectSMS = "";
        shared.subInfoUpdate = null;
        shared.update_saveBack = 0;
    }

    @After
    public void stopGateway() {
        gateway.stop();
        System.clearProperty("gateway.url");
    }

    protected String gatewayUrl(String path) {
        return "http://127.0.0.1:" + gateway.getPort() + path;
    }

    /** What the stand-in answers to a GET, such as /sms?isdn=N or /logs. */
    protected String get(String path) throws Exception {
        InputStream in = new URL(gatewayUrl(path)).openStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }

    /** Runs the main looper until the condition holds, while web calls run in the background. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Starts the manifest's launcher activity, as Android does. */
    protected <T extends Activity> T launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the start, asks for a code for the number and opens Verify as Login asks. */
    protected Verify signInUpToVerify(String isdn) throws Exception {
        final Login login = launch();
        ((EditText) login.findViewById(R.id.editText_phone_number)).setText(isdn);
        login.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return start(shadowOf(login).getNextStartedActivity());
    }

    /** Signs in with the code the stand-in sent by SMS; gives the intent that opens My Profile. */
    protected Intent signIn(String isdn) throws Exception {
        final Verify verify = signInUpToVerify(isdn);
        ((EditText) verify.findViewById(R.id.editText_verify_code)).setText(get("/sms?isdn=" + isdn).replaceAll("\\D", ""));
        verify.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        return shadowOf(verify).getNextStartedActivity();
    }

    /** Starts the activity an intent that the app sent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
