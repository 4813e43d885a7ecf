/*
 * Screen where the user enters the verification code sent to their number and confirms it with the
 * server. It receives ISDN and TOKEN extras and runs a 60-second countdown that also picks up a
 * code read from SMS via SharedData. It sends code, number and token through VerifyWS; on success
 * it stores the profile and token and jumps to MyProfile, clearing the back stack. The resend
 * button goes through LoginWS, whose returned token replaces the current one for the next verify.
 * isProcess blocks the back key while a verify request runs.
 */
package com.alnerix.minfo.verify;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.ProfileBean;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.login.LoginWS;
import com.alnerix.minfo.login.LoginWSOut;
import com.alnerix.minfo.login.LoginWSResponse;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.utilities.AlertDialog;
import com.alnerix.minfo.utilities.MobileState;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class Verify extends AppCompatActivity implements View.OnClickListener, VerifyWSResponse, LoginWSResponse {
    private TextView textView_phone_number;
    private TextView textView_verifyCode_notify;
    private TextView textView_timer;
    private EditText editText_verify_code;
    private Button btn_next;
    private Button btn_resend;
    CountDownTimer countDownTimer;
    private LinearLayout linear_progress_detect;
    /**
     * Both stay "" if the launching intent lacks the ISDN or TOKEN extra, and are then sent as
     * empty strings.
     */
    String token = "", isdn = "";
    VerifyWS verifyWS = new VerifyWS();
    LoginWS loginWS = new LoginWS();
    /**
     * Set only by doNext and cleared by either callback; onBackPressed refuses to finish while it
     * is true.
     */
    boolean isProcess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        textView_phone_number = (TextView) findViewById(R.id.textView_phone_number);
        editText_verify_code = (EditText) findViewById(R.id.editText_verify_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_resend = (Button) findViewById(R.id.btn_resend);
        textView_verifyCode_notify = (TextView) findViewById(R.id.textView_verifyCode_notify);
        textView_timer = (TextView) findViewById(R.id.textView_timer);
        linear_progress_detect = (LinearLayout) findViewById(R.id.linear_progress_detect);

        btn_next.setOnClickListener(this);
        btn_resend.setOnClickListener(this);

        editText_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                btn_next.setBackground(getResources().getDrawable(R.drawable.button_pressed_events_white));
                btn_next.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        Intent intent = getIntent();
        if(intent.getStringExtra("ISDN") != null){
            isdn = intent.getStringExtra("ISDN");
            textView_phone_number.setText(isdn);
        }
        if(intent.getStringExtra("TOKEN") != null){
            token = intent.getStringExtra("TOKEN");
        }
        // The countdown starts at once, so the resend button stays hidden for the first minute.
        timer();
        checkInternetState();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from touching this activity's views after it is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing at all while checkMobileInternetState returns false.
        if (checkInternetState() == true) {
            switch (view.getId()) {
                case R.id.btn_next:
                    doNext();
                    break;
                case R.id.btn_resend:
                    showResendDialog();
                    break;
            }
        }
    }

    public void timer() {
        try {
            // Ticks once per second for 60 seconds, showing whole seconds without padding: 59500
            // ms left shows "00:59" and 9000 ms shows "00:9".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                private String filled = "";

                public void onTick(long millisUntilFinished) {
                    textView_timer.setVisibility(View.VISIBLE);
                    btn_resend.setVisibility(View.GONE);
                    textView_timer.setText("00:" + millisUntilFinished / 1000);
                    // fill in the code once it has been read from the incoming SMS; later edits stay
                    String output = SharedData.getInstance().detectSMS;
                    // From the tick after an SMS code appears, the timer and resend button are
                    // hidden, though onFinish still shows resend when the minute ends.
                    if(!output.equals("")){
                        if (!output.equals(filled)) {
                            filled = output;
                            editText_verify_code.setText(output);
                        }
                        btn_next.setBackground(getResources().getDrawable(R.drawable.button_pressed_events_white));
                        btn_next.setTextColor(getResources().getColor(R.color.colorPrimary));
                        textView_timer.setVisibility(View.GONE);
                        btn_resend.setVisibility(View.GONE);
                    }
                }

                public void onFinish() {
                    textView_timer.setVisibility(View.GONE);
                    btn_resend.setVisibility(View.VISIBLE);
                }

            }.start();
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(this, "Verify", "timer", e.toString());
        }
    }

    public boolean checkInternetState() {
        return MobileState.checkMobileInternetState(this);
    }

    public void doNext() {
        try {
            String verifiedCode = editText_verify_code.getText().toString().trim();
            // Only a minimum length is checked: "1234" is rejected, " 12345 " is sent as "12345",
            // and letters or longer codes pass.
            if (verifiedCode.length() < 5) {
                textView_verifyCode_notify.setText(getResources().getString(R.string.wrong_verify_code_input));
                textView_verifyCode_notify.setVisibility(View.VISIBLE);
            } else {
                isProcess = true;
                textView_verifyCode_notify.setVisibility(View.GONE);
                linear_progress_detect.setVisibility(View.VISIBLE);
                // The delegate is set before the request so that verifyFinish reaches this
                // activity when the task completes.
                verifyWS.delegate = this;
                verifyWS.request(getApplicationContext(),verifiedCode,isdn,token);
            }
        } catch (Exception ex) {
            Log.e("Error: ", ex.toString());
        }
    }

    @Override
    public void verifyFinish(VerifyWSOut output) {
        isProcess = false;
        linear_progress_detect.setVisibility(View.GONE);
        if (output != null) {
            String errorDescription = output.getErrorDescription();
            String errorWS = output.getErrorWS();
            // Only an errorWS of exactly "0" counts as success; VerifyWS sets that only for a
            // successful reply, so every error output falls through to the warning with its
            // description.
            if (errorWS != null && errorWS.equals("0")) {
                ProfileDB profileDB = new ProfileDB(this);
                // The stored profile pairs the number with the token used for this verification,
                // which may be one replaced by a resend.
                profileDB.addProfile(new ProfileBean(isdn,token));
                // UpdateSubStepThree sends the update with this token.
                getSharedPreferences("0", MODE_PRIVATE).edit().putString("SHARE_TOKEN", token).commit();
                startActivity(new Intent(this, MyProfile.class));
                // finishAffinity removes this screen and the earlier ones in the task, so going
                // back from MyProfile does not return here.
                finishAffinity();

            } else {
                AlertDialog.warningDialog(this, errorDescription);
            }
        } else {
            // output is null when VerifyWS hit an exception while building its result.
            AlertDialog.warningDialog(this, "System error");
        }
    }

    public void showResendDialog() {
        new LovelyStandardDialog(this, R.style.TintTheme)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_action_about)
                .setCancelable(false)
                .setTitle(R.string.notification)
                .setMessage(R.string.confirm_request_code_again)
                .setPositiveButton(R.string.request, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            linear_progress_detect.setVisibility(View.VISIBLE);
                            // The new request reuses the number from the intent, and its result
                            // arrives in loginFinish.
                            loginWS.delegate = Verify.this;
                            loginWS.request(Verify.this, isdn);
                            btn_resend.setVisibility(View.GONE);
                            textView_timer.setVisibility(View.VISIBLE);
                            // Restarts the countdown so resend is hidden for another minute.
                            timer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void loginFinish(LoginWSOut output) {
        isProcess = false;
        linear_progress_detect.setVisibility(View.GONE);
        if (output != null) {
            String errorDescription = output.getErrorDescription();
            String token = output.getToken();
            // A non-null token marks a successful resend. It replaces the field, so the next
            // doNext sends the new token, and the server's description is shown as info; without a
            // token it is shown as a warning.
            if (token != null) {
                this.token = token;
                AlertDialog.infoDialog(this, errorDescription);
            } else {
                AlertDialog.warningDialog(this, errorDescription);
            }
        } else {
            AlertDialog.warningDialog(this, "System error");
        }
    }

    @Override
    public void onBackPressed() {
        // While a verify request is pending the back key does nothing; otherwise the screen
        // finishes.
        if(!isProcess) finish();
    }
}
