/*
 * Shows the user's phone number and the app's version name, lets the user switch the interface
 * between the "kh" and "en" language codes, and offers logout. The language code lives in a file
 * that is read and written through SetupLanguage. At start, setupRadio checks the matching radio
 * button. A later check by the user writes the new code, restarts the activity with its own intent
 * and applies the code as the default locale. Back and any menu item return to MyProfile, and a
 * confirmed logout deletes the stored accounts and opens Login.
 */
package com.alnerix.minfo.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.login.Login;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.utilities.SetupLanguage;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.Locale;

public class Settings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView textView_telephone, textView_version;
    private RadioButton radio_kh, radio_en;
    private Button btn_logout;
    private ActionBar actionBar;

    /**
     * Raised only by setupRadio, after its own setChecked call. Until then onCheckedChanged
     * ignores checks, so the start-up check neither rewrites the file nor restarts the activity.
     */
    boolean isCheckRadio = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.settings));

        textView_telephone = (TextView) findViewById(R.id.textView_telephone);
        textView_version = (TextView) findViewById(R.id.textView_version);
        radio_kh = (RadioButton) findViewById(R.id.radio_kh);
        radio_en = (RadioButton) findViewById(R.id.radio_en);
        btn_logout = (Button) findViewById(R.id.btn_logout);

        radio_kh.setOnCheckedChangeListener(this);
        radio_en.setOnCheckedChangeListener(this);

        btn_logout.setOnClickListener(this);

        ProfileDB profileDB = new ProfileDB(this);
        // The number shown is the ISDN of the profile that ProfileDB.getAllProfile() returns.
        textView_telephone.setText(profileDB.getAllProfile().getIsdn());

        checkVersion();

        // Needs the radios and their listeners bound first: it checks a radio, which reaches
        // onCheckedChanged, and only afterwards raises isCheckRadio.
        setupRadio();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MyProfile.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the action bar's home button included, is handled as Back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void checkVersion() {
        try {
            // The version name comes from this app's own package info. On any failure it is only
            // logged, and the text keeps its layout value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            textView_version.setText(versionName);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.radio_kh:
                // Only a check made after setup acts; an uncheck event arrives with isChecked
                // false and is ignored. The code is written before setupLanguage runs, because
                // setupLanguage reads it back from the file.
                if (isChecked && isCheckRadio) {
                    new SetupLanguage().writeToFile(this, "kh");
                    restartActivity();
                    setupLanguage();
                }
                break;

            case R.id.radio_en:
                if (isChecked && isCheckRadio) {
                    new SetupLanguage().writeToFile(this, "en");
                    restartActivity();
                    setupLanguage();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Makes the stored code the default Locale and the locale of the base context's resources. An
     * empty stored value means no choice yet, so "en" is written, used and its radio checked. Any
     * other value is passed to Locale as it is.
     */
    public void setupLanguage() {
        try {
            SetupLanguage language = new SetupLanguage();
            String lg = language.readFromFile(this);
            String languageToLoad = "";
            if (lg.equals("")) {
                language.writeToFile(this, "en");
                languageToLoad = "en";
                radio_en.setChecked(true);
            } else {
                languageToLoad = lg;
            }
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources()
                    .updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupRadio() {
        try {
            SetupLanguage language = new SetupLanguage();
            String lg = language.readFromFile(this);
            // Only "kh" and "en" check a radio and raise the flag; for any other stored value the
            // flag stays false.
            if (lg.equals("kh")) {
                radio_kh.setChecked(true);
                isCheckRadio = true;
            } else if (lg.equals("en")) {
                radio_en.setChecked(true);
                isCheckRadio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartActivity() {
        // Reuses the intent that started this activity, so the new instance starts the same way.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                confirmLogout();
                break;

            default:
                break;
        }
    }

    public void confirmLogout() {
        // setCancelable(false) keeps Back and outside touches from closing the dialog, so the user
        // must choose a button.
        new LovelyStandardDialog(this, R.style.TintTheme)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_action_about)
                .setCancelable(false)
                .setTitle(R.string.notification)
                .setMessage(getResources().getString(R.string.confirm_logout))
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileDB profileDB = new ProfileDB(getApplicationContext());
                        // Yes deletes every stored account and opens Login. finishAffinity then
                        // closes this activity and those below it with the same affinity, so Back
                        // cannot return to these screens.
                        profileDB.deleteAllAccount();
                        startActivity(new Intent(getApplicationContext(), Login.class));
                        finishAffinity();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
