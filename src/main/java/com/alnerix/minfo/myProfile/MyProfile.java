/*
 * Shows the stored subscriber's profile. It reads the saved phone number and token from ProfileDB,
 * starts the profile request through MyProfileWS, and fills the text views when myProfileFinish is
 * called back on the UI thread. That callback also saves the detect-ID status to shared
 * preferences and stages the shown values in SharedData for the update screen. It then compares
 * the installed version name with the one the service reports and may offer an update. Opening
 * settings, help, the update screen or the store listing finishes this activity.
 */
package com.alnerix.minfo.myProfile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.Cus;
import com.alnerix.minfo.bean.ProfileBean;
import com.alnerix.minfo.bean.UpdateSubBean;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.help.Help;
import com.alnerix.minfo.settings.Settings;
import com.alnerix.minfo.updateInfo.UpdateSub;
import com.alnerix.minfo.utilities.AlertDialog;
import com.alnerix.minfo.utilities.GetServiceString;
import com.alnerix.minfo.utilities.MobileState;
import com.alnerix.minfo.utilities.SetupLanguage;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProfile extends AppCompatActivity implements View.OnClickListener, MyProfileWSResponse {

    private ActionBar actionBar;
    /**
     * One request helper per activity; getProfile sets this activity as its delegate before each
     * request so the result comes back to myProfileFinish.
     */
    MyProfileWS myProfileWS = new MyProfileWS();
    /**
     * Loaded in getProfile; when it is null no request is made, so setInformation, which reads it,
     * is never reached.
     */
    ProfileBean profile;
    /**
     * Set by the first back press and cleared two seconds later by a posted Runnable; a second
     * press while it is still set closes the task.
     */
    boolean doubleBackToExitPressedOnce = false;

    private TextView textView_full_name;
    private TextView textView_phone_number;
    private TextView textView_id_type;
    private TextView textView_id_number;
    private TextView textView_province;
    private TextView textView_gender;
    private TextView textView_dob;
    private Button btn_update;
    /**
     * Progress row made visible when the request starts and hidden in myProfileFinish whatever the
     * outcome.
     */
    private LinearLayout linear_progress_detect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_profile);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.my_profile));

        textView_full_name = (TextView) findViewById(R.id.textView_full_name);
        textView_phone_number = (TextView) findViewById(R.id.textView_phone_number);
        textView_id_type = (TextView) findViewById(R.id.textView_id_type);
        textView_id_number = (TextView) findViewById(R.id.textView_id_number);
        textView_province = (TextView) findViewById(R.id.textView_province);
        textView_gender = (TextView) findViewById(R.id.textView_gender);
        textView_dob = (TextView) findViewById(R.id.textView_dob);
        btn_update = (Button) findViewById(R.id.btn_update);
        linear_progress_detect = (LinearLayout) findViewById(R.id.linear_progress_detect);

        btn_update.setOnClickListener(this);

        // Must run after the views are bound, because it writes the phone number and toggles the
        // progress row straight away.
        getProfile();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.btn_update:
                // Without a connection the click is ignored in this method.
                if (checkInternetState()) {
                    intent = new Intent(this, UpdateSub.class);
                    startActivity(intent);
                    // Finishing here means pressing back in the update screen does not return to
                    // this one.
                    finish();
                }
                break;
        }
    }

    @Override
    // ACTION BAR
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        boolean check = true;
        switch (item.getItemId()) {
            case R.id.settings: {
                intent = new Intent(this, Settings.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.help: {
                intent = new Intent(this, Help.class);
                startActivity(intent);
                finish();
                break;
            }
            // Unhandled items return false so the framework can carry on with its usual handling
            // of them.
            default: {
                System.out.println("test default onOptionsItemSelected was invoked.");
                check = false;
            }
        }
        return check;
    }

    /**
     * Shows the stored phone number at once, then, only when online, shows the progress row and
     * starts the asynchronous request. The remaining fields arrive later through myProfileFinish.
     */
    public void getProfile() {
        ProfileDB profileDB = new ProfileDB(this);
        profile = profileDB.getAllProfile();

        if(profile != null){
            textView_phone_number.setText(profile.getIsdn());

            if (checkInternetState()) {
                linear_progress_detect.setVisibility(LinearLayout.VISIBLE);
                // The delegate has to be set before request, since the task reads it only when it
                // completes.
                myProfileWS.delegate = this;
                myProfileWS.request(getApplicationContext(),profile.getIsdn(), profile.getToken());
            }
        }

    }

    /**
     * Receives the task's outcome on the UI thread. A result code of zero or below, or a positive
     * code with a null output, counts as failure: a warning is shown and the update button is
     * hidden. Otherwise the detect-ID status is saved and SharedData gets a phone-only entry. When
     * a customer came back, the fields are also filled and a version check may open the update
     * dialog.
     */
    @Override
    public void myProfileFinish(int resultCode, MyProfileWSOut output){
        String errorCode;
        String messageCode;
        if(this != null){
            linear_progress_detect.setVisibility(LinearLayout.GONE);

            // Zero means no connection and negatives a failed web service call, as MyProfileWS
            // builds them; the output, when present, then carries only a message.
            if (resultCode <= 0){ // error
                if(output != null){
                    errorCode = output.getErrorDescription();
                    AlertDialog.warningDialog(this, errorCode);
                }
                else{
                    AlertDialog.warningDialog(this, "System error");
                }

                btn_update.setVisibility(Button.GONE);
            }
            else{ // success
                if(output != null){
                    Cus cus = output.getCus();

                    messageCode = output.getErrorDescription();

                    // save detectID status
                    SharedPreferences settings = getSharedPreferences("0", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("SHARE_DETECT_ID", output.getDetectIDStatus());
                    editor.commit();

                    // Seeds SharedData with only the phone number so the update screen has a
                    // number even with no customer; setInformation replaces this list when a
                    // customer is present.
                    UpdateSubBean subInfo = new UpdateSubBean();
                    subInfo.setPhoneNumber(profile.getIsdn());
                    List<UpdateSubBean> tempSubInfo = new ArrayList<UpdateSubBean>();
                    tempSubInfo.add(subInfo);
                    SharedData.getInstance().subInfoUpdate = tempSubInfo;

                    if (cus != null) {
                        btn_update.setVisibility(Button.VISIBLE);

                        setInformation(cus);

                        // An update is offered only when the service sent a non-empty version that
                        // checkUpdateVersion finds newer than the installed one. The dialog uses
                        // the kh description when getLangauge returns kh, and the English one
                        // otherwise.
                        String newVersion = output.getV_android();

                        if (newVersion != null && !newVersion.equals("")) {
                            String oldVersion = checkVersion();
                            boolean boolUpdate = checkUpdateVersion(oldVersion, newVersion);

                            if (boolUpdate) {
                                String message;

                                if(getLangauge().equals("kh"))
                                    message = output.getV_android_des_kh();
                                else
                                    message = output.getV_android_des_en();

                                showUpdateVersion(message);
                            }
                        }

                    }

                    btn_update.setVisibility(Button.VISIBLE);
                }
                else {
                    btn_update.setVisibility(Button.GONE);
                    AlertDialog.warningDialog(this, "System error");
                }
            }
        }
    }

    /**
     * Copies customer fields into the views and hides each view whose value is null or empty. It
     * then replaces SharedData's pending update entry with the values gathered here. That entry
     * keeps the province as received, before translation, and the birth date after reformatting.
     */
    public void setInformation(Cus information) {
        String fullName;
        String phoneNumber;
        String idType;
        String idNo;
        String province;
        String gender;
        String dob;

        fullName = information.getName();

        if (fullName != null && !fullName.equals("")) {
            textView_full_name.setText(fullName);
        } else {
            textView_full_name.setVisibility(TextView.GONE);
        }

        phoneNumber = profile.getIsdn();

        if (phoneNumber != null && !phoneNumber.equals("")) {
            textView_phone_number.setText(phoneNumber);
        }

        // The id type is compared as text: 1 to 4 pick a named document label, and any other
        // non-empty value shows the generic other label.
        idType = String.valueOf(information.getIdType());

        if (idType != null && !idType.equals("")) {

            if (idType.equals("1")) {
                textView_id_type.setText(getString(R.string.cambodiaID));
            } else if (idType.equals("2")) {
                textView_id_type.setText(getString(R.string.driverID));
            } else if (idType.equals("3")) {
                textView_id_type.setText(getString(R.string.passportID));
            } else if (idType.equals("4")) {
                textView_id_type.setText(getString(R.string.armyID));
            } else {
                textView_id_type.setText(getString(R.string.otherID));
            }
        } else {
            textView_id_type.setVisibility(TextView.GONE);
        }

        idNo = information.getIdNo();

        if (idNo != null && !idNo.equals("")) {
            textView_id_number.setText(idNo);
        } else {
            textView_id_number.setVisibility(TextView.GONE);
        }

        province = information.getProvince();
        // Kept as received for SharedData, because province is overwritten below with its display
        // text.
        String provinceTmp = information.getProvince();

        if (province != null && !province.equals("")) {
            // Translated with GetServiceString, the same lookup MyProfileWS uses for message
            // codes.
            province = new GetServiceString().getMessage(getApplicationContext(), province);
            textView_province.setText(province);
        } else {
            textView_province.setVisibility(TextView.GONE);
        }

        gender = information.getSex();

        if (gender != null && !gender.equals("")) {

            // Matching ignores case, so m and M both give the male label; any other code is shown
            // as received.
            if (gender.equalsIgnoreCase("m")) {
                textView_gender.setText(getString(R.string.male));
            } else if (gender.equalsIgnoreCase("f")) {
                textView_gender.setText(getString(R.string.female));
            } else {
                textView_gender.setText(gender);
            }

        } else {
            textView_gender.setVisibility(TextView.GONE);
        }

        dob = information.getBirthDate();

        if (dob != null && !dob.equals("")) {
            // Converts the service timestamp to day/month/year; for example 1990-05-17T00:00:00
            // becomes 17/05/1990. If parsing fails, the raw string is shown and is also what
            // SharedData receives.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date tempDob = sdf.parse(dob);
                SimpleDateFormat sdfTo = new SimpleDateFormat("dd/MM/yyyy");
                dob = sdfTo.format(tempDob);
                textView_dob.setText(dob);
            } catch (Exception ignored) {
                Log.e("Error: ", ignored.toString());
                textView_dob.setText(dob);
            }
        } else {
            textView_dob.setVisibility(TextView.GONE);
        }

        UpdateSubBean subInfo = new UpdateSubBean();
        subInfo.setPhoneNumber(phoneNumber);
        subInfo.setFullName(fullName);
        subInfo.setIdNumber(idNo);
        subInfo.setGender(gender);
        subInfo.setDob(dob);
        subInfo.setProvince(provinceTmp);
        List<UpdateSubBean> tempSubInfo = new ArrayList<UpdateSubBean>();
        tempSubInfo.add(subInfo);
        SharedData.getInstance().subInfoUpdate = tempSubInfo;
    }

    /**
     * The first press arms the flag and shows a hint. A second press within 2000 ms calls
     * finishAffinity, which finishes this activity and those below it in the same task.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_twice), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public boolean checkInternetState() {
        return MobileState.checkMobileInternetState(this);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button. The positive button
     * opens the app's store listing and finishes this screen; the negative one just dismisses the
     * dialog.
     */
    public void showUpdateVersion(String message) {

        new LovelyStandardDialog(this, R.style.TintTheme)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_action_about)
                .setCancelable(false)
                .setTitle(R.string.version_update)
                .setMessage(message)
                .setPositiveButton(R.string.update_version, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.alnerix.minfo"));
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton(R.string.not_now, null)
                .show();
    }

    /**
     * Reads the saved language code through SetupLanguage; any exception is logged and the empty
     * default is returned, which myProfileFinish treats as not kh.
     */
    public String getLangauge(){
        String result = "";

        try{
            SetupLanguage setupLanguage = new SetupLanguage();
            result = setupLanguage.readFromFile(getApplicationContext());

        }catch (Exception ex){
            Log.e("error: ", ex.toString());
        }

        return result;
    }

    /**
     * Returns the installed app's versionName, or the empty default when the package lookup
     * throws.
     */
    public String checkVersion() {
        String version = "";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Compares dot-separated versions part by part, for up to three parts. It returns true only
     * when the new version is strictly higher at the first part that differs. If the parts
     * compared so far match and either string runs out of parts, the result is false. Examples:
     * 1.2.3 against 1.3.0 gives true at the second part, 1.2 against 1.2.1 gives false, and 2.0.0
     * against 1.9.9 gives false. Parts after the third are never read.
     */
    public boolean checkUpdateVersion(String currentVersion, String newVersion) {
        boolean bool = false;

        // split takes a regex, so the dot is escaped; an unescaped dot would match every character
        // and leave no parts.
        String[] currentSplite = currentVersion.split("\\.");
        String[] newSplite = newVersion.split("\\.");

        int currentDigit = currentSplite.length;
        int newDigit = newSplite.length;

        String cFirstDigit, nFirstDigit;
        String cSecondDigit, nSecondDigit;
        String cThirdDigit, nThirdDigit;

        if (currentSplite != null && newSplite != null) {
            if (currentDigit >= 1 && newDigit >= 1) {
                cFirstDigit = currentSplite[0];
                nFirstDigit = newSplite[0];

                if (parseStringToInt(nFirstDigit).equals(parseStringToInt(cFirstDigit))) {
                    if (currentDigit >= 2 && newDigit >= 2) {
                        cSecondDigit = currentSplite[1];
                        nSecondDigit = newSplite[1];

                        if (parseStringToInt(nSecondDigit).equals(parseStringToInt(cSecondDigit))) {
                            if (currentDigit >= 3 && newDigit >= 3) {
                                cThirdDigit = currentSplite[2];
                                nThirdDigit = newSplite[2];

                                if (parseStringToInt(nThirdDigit).equals(parseStringToInt(cThirdDigit))) {
                                    bool = false;
                                } else if (parseStringToInt(nThirdDigit) > parseStringToInt(cThirdDigit)) {
                                    bool = true;
                                } else {
                                    bool = false;
                                }
                            } else {
                                bool = false;
                            }
                        } else if (parseStringToInt(nSecondDigit) > parseStringToInt(cSecondDigit)) {
                            bool = true;
                        } else {
                            bool = false;
                        }
                    } else {
                        bool = false;
                    }
                } else if (parseStringToInt(nFirstDigit) > parseStringToInt(cFirstDigit)) {
                    bool = true;
                } else {
                    bool = false;
                }
            } else {
                bool = false;
            }
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Parses one version part. Text that is not a plain integer, such as 3-beta, is logged and
     * read as 0, so it compares equal to a real 0.
     */
    public Integer parseStringToInt(String str) {
        int value = 0;

        try {
            value = Integer.parseInt(str);
        } catch (Exception ignored) {
            Log.e("error: ", ignored.toString());
        }

        return value;
    }
}
