/*
 * Checks at start whether a profile is stored and, if so, skips straight to MyProfile. Otherwise
 * it shows the phone form, checks the typed number's prefix and the connection, and hands the
 * number to LoginWS, which answers through loginFinish. While the request runs, the progress row
 * shows and the button is off. loginFinish restores both, then either opens Verify with the number
 * and token or shows the error.
 */
package com.alnerix.minfo.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.utilities.AlertDialog;
import com.alnerix.minfo.utilities.CheckSIM;
import com.alnerix.minfo.utilities.MobileState;
import com.alnerix.minfo.utilities.SetupLanguage;
import com.alnerix.minfo.verify.Verify;

import java.util.Locale;

/**
 * The launcher: a signed-in subscriber goes straight to MyProfile; anyone else types the phone
 * number, which the gateway then sends a code to.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, LoginWSResponse {
    private EditText editText_phone_number;
    private TextView textView_notify;
    private Button btn_next;
    private LinearLayout linear_progress_detect;
    /**
     * The trimmed number of the last attempt, kept so loginFinish can pass it to Verify with the
     * token.
     */
    String isdn = "";
    /**
     * One instance for the activity; doNext sets its delegate again before each request.
     */
    LoginWS loginWS = new LoginWS();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout's strings load in the chosen locale.
        setupLanguage();
        // A profile stored at an earlier sign-in skips the form. finish keeps Login off the back
        // stack, so Back from MyProfile does not return here, and return stops the layout setup.
        if (new ProfileDB(this).getAllProfile() != null) {
            startActivity(new Intent(this, MyProfile.class));
            finish();
            return;
        }
        setContentView(R.layout.login);

        editText_phone_number = (EditText) findViewById(R.id.editText_phone_number);
        textView_notify = (TextView) findViewById(R.id.textView_notify);
        btn_next = (Button) findViewById(R.id.btn_next);
        linear_progress_detect = (LinearLayout) findViewById(R.id.linear_progress_detect);

        btn_next.setOnClickListener(this);
    }

    /**
     * Applies the language chosen in Settings to the app's resources; with none chosen yet it
     * stores "en", so that Settings starts with English checked and can switch.
     */
    public void setupLanguage() {
        SetupLanguage language = new SetupLanguage();
        String lg = language.readFromFile(this);
        if (lg.equals("")) {
            language.writeToFile(this, "en");
            lg = "en";
        }
        Locale locale = new Locale(lg);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            doNext();
        }
    }

    public void doNext() {
        // Trimmed, so spaces around the number neither fail the prefix check nor reach the
        // gateway.
        isdn = editText_phone_number.getText().toString().trim();
        if (!CheckSIM.checkPrefix(isdn)) {
            textView_notify.setText(getString(R.string.wrong_phone_number));
            textView_notify.setVisibility(View.VISIBLE);
        } else if (MobileState.checkMobileInternetState(this)) {
            textView_notify.setVisibility(View.GONE);
            linear_progress_detect.setVisibility(View.VISIBLE);
            // Stays disabled until loginFinish, so a second tap cannot send another code request
            // while one is running.
            btn_next.setEnabled(false);
            loginWS.delegate = this;
            loginWS.request(getApplicationContext(), isdn);
        }
    }

    @Override
    public void loginFinish(LoginWSOut output) {
        linear_progress_detect.setVisibility(View.GONE);
        btn_next.setEnabled(true);
        // Only the success branch of LoginWS sets a token. Any other outcome, or null when
        // handling the response threw, falls through to the dialog.
        if (output != null && output.getToken() != null) {
            Intent intent = new Intent(this, Verify.class);
            intent.putExtra("ISDN", isdn);
            intent.putExtra("TOKEN", output.getToken());
            startActivity(intent);
        } else {
            AlertDialog.warningDialog(this, output != null ? output.getErrorDescription() : "System error");
        }
    }
}
