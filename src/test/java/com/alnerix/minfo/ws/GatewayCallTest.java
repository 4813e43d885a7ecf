/*
 * Calls LoginWS, VerifyWS, MyProfileWS and RequestGatewayWS directly against the gateway from
 * AppTestBase. It checks how replies, refusals, lack of network and a stopped server reach the
 * caller. Each wrapper gets a delegate that stores its output in a one-element array, and waitFor
 * holds the test until that slot is filled. Another test checks that each call is logged to
 * TransLogDB with the token masked, and that running SendLog hands the logs to the gateway and
 * empties the table.
 */
package com.alnerix.minfo.ws;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.alnerix.minfo.database.TransLog;
import com.alnerix.minfo.database.TransLogDB;
import com.alnerix.minfo.log.SendLog;
import com.alnerix.minfo.login.LoginWS;
import com.alnerix.minfo.login.LoginWSOut;
import com.alnerix.minfo.myProfile.MyProfileWS;
import com.alnerix.minfo.myProfile.MyProfileWSOut;
import com.alnerix.minfo.verify.VerifyWS;
import com.alnerix.minfo.verify.VerifyWSOut;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GatewayCallTest extends AppTestBase {
    private static final String ISDN = "0971234567";

    private String login() throws Exception {
        // A one-element array is used because the lambda may capture only effectively final
        // locals; the delegate writes into the slot.
        final LoginWSOut[] out = new LoginWSOut[1];
        LoginWS loginWS = new LoginWS();
        loginWS.delegate = output -> out[0] = output;
        loginWS.request(app, ISDN);
        waitFor(() -> out[0] != null);
        return out[0].getToken();
    }

    private VerifyWSOut verify(String code, String token) throws Exception {
        final VerifyWSOut[] out = new VerifyWSOut[1];
        VerifyWS verifyWS = new VerifyWS();
        verifyWS.delegate = output -> out[0] = output;
        verifyWS.request(app, code, ISDN, token);
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private MyProfileWSOut profile(String token) throws Exception {
        final MyProfileWSOut[] out = new MyProfileWSOut[1];
        MyProfileWS myProfileWS = new MyProfileWS();
        // This delegate also receives a result argument, but only the output is kept.
        myProfileWS.delegate = (result, output) -> out[0] = output;
        myProfileWS.request(app, ISDN, token);
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void verifyAndProfileGetTheGatewaysAnswers() throws Exception {
        String token = login();
        String code = get("/sms?isdn=" + ISDN).replaceAll("\\D", "");

        // An appended digit makes the code wrong. The wrapper reports this with a null getErrorWS
        // and the wrong_verify_code text rather than a service error.
        VerifyWSOut wrong = verify(code + "1", token);
        assertNull(wrong.getErrorWS());
        assertEquals(app.getString(R.string.wrong_verify_code), wrong.getErrorDescription());
        // Until a verification succeeds, the token is refused for profile lookups.
        assertEquals(app.getString(R.string.invalid_token), profile(token).getErrorDescription());

        VerifyWSOut right = verify(code, token);
        assertEquals("0", right.getErrorWS());
        assertEquals(app.getString(R.string.verify_success), right.getErrorDescription());
        MyProfileWSOut profile = profile(token);
        // No profile has been saved for this number, so cus stays null even though the lookup
        // succeeds.
        assertNull(profile.getCus());
        assertEquals("get_profile_success", profile.getErrorDescription());
    }

    @Test
    public void eachCallIsLoggedMaskedAndSendLogHandsTheLogsOn() throws Exception {
        // An unverified token fails with error code 2, yet the call is still logged.
        profile("secret-token");
        List<TransLog> logs = new TransLogDB(app).getAllLog();
        assertEquals(1, logs.size());
        assertEquals("getProfileByIsdn", logs.get(0).getWsCode());
        // The logged request keeps the isdn but replaces the token with ***.
        assertEquals("isdn: " + ISDN + ",token: ***", logs.get(0).getRequest());
        assertEquals("2", logs.get(0).getErrorCode());
        assertEquals("Android", logs.get(0).getOsSystem());

        login();
        assertEquals(2, new TransLogDB(app).getAllLog().size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SendLog.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started service without running it; building it and handling the
        // intent here is what sends the logs.
        Robolectric.buildIntentService(SendLog.class, started).create().handleIntent();
        assertTrue(new TransLogDB(app).getAllLog().isEmpty());
        String received = get("/logs");
        // The first line is the number of logs the gateway holds, so both calls must have arrived.
        assertTrue(received.startsWith("2\n"));
        assertTrue(received.contains("wsCode: getProfileByIsdn"));
    }

    @Test
    public void noConnectionGivesZeroAndTheConnectMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, sendRequestWSLog returns 0, and the profile wrapper turns
        // that into error_connect_internet.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, new RequestGatewayWS(app).sendRequestWSLog(app, "u", "verifyByCode", "T", "", "m", "r"));
        assertEquals(app.getString(R.string.error_connect_internet), profile("t").getErrorDescription());
    }

    @Test
    public void refusedOrFailedCallsReportAWebServiceError() throws Exception {
        RequestGatewayWS req = new RequestGatewayWS(app);
        // An operation the gateway does not know gives 1, with the gateway's own error 2006 and no
        // service error code.
        assertEquals(1, req.sendRequestWS(app, "u", "noSuchOperation"));
        assertEquals("2006", req.getErrorCodeGW());
        assertNull(req.getErrorCode());

        // Once the server is stopped, the call fails and returns -1, which the wrapper reports as
        // error_call_webservice.
        gateway.stop();
        assertEquals(-1, new RequestGatewayWS(app).sendRequestWS(app, "u", "verifyByCode"));
        assertEquals(app.getString(R.string.error_call_webservice), profile("t").getErrorDescription());
    }
}
