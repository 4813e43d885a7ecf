/*
 * Collects a subscriber's name, ID number, gender, birth date and province, validates them, and
 * sends them with two ID card images to a gateway web service. Values start in the first
 * UpdateSubBean of SharedData.subInfoUpdate, are copied into the views in onCreateView, and are
 * read back from the views in doSubmit. They then pass through showConfirmSubmit and createRequest
 * into an XML string that CallWSAsynTask sends. onPostExecute turns the gateway and service codes
 * into a dialog. SelectDateFragment and the province list dialog write their choices straight into
 * this fragment's fields and views.
 */
package com.alnerix.minfo.updateSubStep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.Image;
import com.alnerix.minfo.bean.ProvinceBean;
import com.alnerix.minfo.bean.UpdateSubBean;
import com.alnerix.minfo.bean.UpdateSubRequest;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.database.ProfileDB;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.myProfile.MyProfile;
import com.alnerix.minfo.utilities.AlertDialog;
import com.alnerix.minfo.utilities.GetDateTime;
import com.alnerix.minfo.utilities.GetServiceString;
import com.alnerix.minfo.utilities.MobileState;
import com.alnerix.minfo.utilities.Utils;
import com.alnerix.minfo.ws.RequestGatewayWS;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged dispatch on
 * the view id.
 */
public class UpdateSubStepThree extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button btn_submit;
    private ImageView imageView_front_Picture, imageView_back_Picture,imageView_back;
    private TextView textView_dob, textView_province,textView_back;
    private EditText editText_full_name, editText_id_number;
    private CheckBox checkBox_male, checkBox_female;
    /**
     * Set in onCreateView; CallWSAsynTask builds its RequestGatewayWS and ProgressDialog from it,
     * so the task must only be created after the view exists.
     */
    public static Activity act;
    /**
     * province holds the province code, not the name shown in textView_province; the two encoded
     * image strings are only filled from the shared bean and are sent unchanged in createRequest.
     */
    private String fullName = "", gender ="", dob = "", province = "",idType = "", idNo ="",encodeFrontImage = "",encodeBackImage = "";

    private Bitmap imageFrontBitmap,imageBackBitmap;
    boolean isOnDailog = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.update_sub_step_three, container, false);

        act = getActivity();

        btn_submit = (Button) rootview.findViewById(R.id.btn_submit);
        imageView_front_Picture = (ImageView) rootview.findViewById(R.id.imageView_front_Picture);
        imageView_back_Picture=(ImageView)rootview.findViewById(R.id.imageView_back_Picture);

        editText_full_name = (EditText) rootview.findViewById(R.id.editText_full_name);
        textView_province = (TextView) rootview.findViewById(R.id.textView_province);
        editText_id_number = (EditText) rootview.findViewById(R.id.editText_id_number);
        textView_dob = (TextView) rootview.findViewById(R.id.textView_dob);
        checkBox_male = (CheckBox) rootview.findViewById(R.id.checkBox_male);
        checkBox_female = (CheckBox) rootview.findViewById(R.id.checkBox_female);
        imageView_back=(ImageView)rootview.findViewById(R.id.imageView_back);
        textView_back=(TextView)rootview.findViewById(R.id.textView_back);

        // Listeners are attached before the saved values are loaded, so the setChecked calls below
        // also run onCheckedChanged; that is harmless because both boxes are set explicitly each
        // time.
        btn_submit.setOnClickListener(this);
        textView_dob.setOnClickListener(this);
        checkBox_male.setOnCheckedChangeListener(this);
        checkBox_female.setOnCheckedChangeListener(this);
        imageView_back.setOnClickListener(this);
        textView_back.setOnClickListener(this);
        textView_province.setOnClickListener(this);

        SharedData sharedData = SharedData.getInstance();
        List<UpdateSubBean> subInfo = sharedData.subInfoUpdate;
        // Only the first UpdateSubBean is used; with a null or empty list all fields keep their
        // empty-string defaults and the views stay as inflated.
        if(subInfo != null && !subInfo.isEmpty())
        {
            UpdateSubBean info = subInfo.get(0);

            encodeFrontImage = info.getEncodeFrontImage();
            encodeBackImage = info.getEncodeBackImage();
            imageFrontBitmap = info.getFrontImage();
            imageBackBitmap = info.getBackImage();
            if(imageFrontBitmap != null)
            {
                imageView_front_Picture.setImageBitmap(imageFrontBitmap);
            }
            if(imageBackBitmap != null)
            {
                imageView_back_Picture.setImageBitmap(imageBackBitmap);
            }

            fullName = info.getFullName();
            if(fullName == null ||  fullName.equals("")){
                editText_full_name.setText("");
            }else{
                editText_full_name.setText(info.getFullName());
            }

            dob = info.getDob();
            if(dob == null ||  dob.equals("")){
                textView_dob.setText("");
            }else{
                textView_dob.setText(info.getDob());
            }

            gender = info.getGender();
            if(gender == null ||  gender.equals("")){
                checkBox_male.setChecked(false);
                checkBox_female.setChecked(false);
            }else{

                // Any non-empty gender other than "m" (in any case) checks the female box.
                if(info.getGender().equalsIgnoreCase("m")){
                    checkBox_male.setChecked(true);
                    checkBox_female.setChecked(false);
                }else{
                    checkBox_male.setChecked(false);
                    checkBox_female.setChecked(true);
                }

            }

            province = info.getProvince();
            // The saved value is passed to GetServiceString.getMessage and the returned text is
            // displayed, while the raw value stays in province for the request.
            if(province != null){
                GetServiceString getServiceString = new GetServiceString();
                String tempProvince = getServiceString.getMessage(getActivity(), province);

                textView_province.setText(tempProvince);

            }else{
                textView_province.setText("");
            }

            // idType is not edited on this screen; it is only passed through to the request.
            idType = info.getIdType();
            idNo = info.getIdNumber();
            if(idNo != null)
            {
                editText_id_number.setText(idNo);
            }
            else
            {
                editText_id_number.setText("");
            }

        }
        return rootview;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_dob:
                // The picker gets this fragment as its target so it can read and write dob and
                // textView_dob, even after being recreated.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.setTargetFragment(this, 0);
                newFragment.show(getFragmentManager(), "DatePicker");
                break;
            case R.id.textView_province:
                showListOfProvince();
                break;
            case R.id.imageView_back:
                getActivity().onBackPressed();
                break;
            case R.id.textView_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores 3 in the shared SharedData.update_saveBack on every resume of this fragment.
        SharedData.getInstance().update_saveBack = 3;
    }

    /**
     * Validates in a fixed order and shows only the first failure: name present, name characters,
     * ID present, ID characters, gender, birth date present, birth date not after today, province
     * chosen, internet. If every check passes, it opens showConfirmSubmit. Name, ID, gender and
     * dob are written to the fields along the way, and the confirm dialog reads them from there.
     */
    public void doSubmit() {
        try{
            Utils util = new Utils();

            fullName = editText_full_name.getText().toString().trim();
            idNo = editText_id_number.getText().toString().trim();

            if(!fullName.equals("")){

                // A true result from checkSpecialCharacter is treated as a rejection; validation
                // continues only when it returns false.
                boolean isValidSpecialFullName = util.checkSpecialCharacter(fullName);
                if(!isValidSpecialFullName){
                    if(!idNo.equals("")){
                        boolean isValidSpecialIDNo = util.checkSpecialCharacter(idNo);
                        if(!isValidSpecialIDNo){
                            if(!checkBox_male.isChecked() && !checkBox_female.isChecked()){
                                AlertDialog.infoDialog(getActivity(), getString(R.string.error_gender));
                            }else{
                                if(checkBox_male.isChecked()){
                                    gender = "m";
                                }else{
                                    gender = "f";
                                }

                                // The trimmed label text, such as "5/3/1990" from the picker, is
                                // what gets submitted as the birth date.
                                dob = textView_dob.getText().toString().trim();
                                if(!dob.equals("")){
                                    try {
                                        GetDateTime getDateTime = new GetDateTime();
                                        // Today's date and the dob are both parsed with
                                        // dd/MM/yyyy, which also accepts the single-digit day and
                                        // month the picker writes. Comparing Date values avoids
                                        // comparing the strings themselves.
                                        String currentDate = getDateTime.getDateOnlyFormat();
                                        String endDate = dob;
                                        String dateFormat = "dd/MM/yyyy";
                                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                                        Date strDate = sdf.parse(currentDate);
                                        Date e_strDate = sdf.parse(endDate);
                                        // Only a date strictly after today's parsed date is
                                        // rejected; an equal date passes because after() is false
                                        // for equal values.
                                        if(e_strDate.after(strDate)){
                                            AlertDialog.infoDialog(getActivity(), getString(R.string.error_dob));
                                            new SaveBugLog().logBugByUser(getActivity(), "UpdateSubStepThree", "doSubmit", "Sorry, dob should be smaller than current date");
                                        }else{
                                            // This check uses the displayed province name, not the
                                            // province code field.
                                            if(!textView_province.getText().toString().trim().equals("")){
                                                // When MobileState reports no mobile internet, the
                                                // confirm dialog is not opened.
                                                if(checkInternetState()){
                                                    showConfirmSubmit();
                                                }
                                            }else{
                                                AlertDialog.infoDialog(getActivity(), getString(R.string.error_province));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error: ", e.toString());
                                        new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepThree", "populateSetDate", e.toString());
                                    }
                                }else{
                                    AlertDialog.infoDialog(getActivity(), getString(R.string.error_dob_empty));
                                }
                            }


                        }else{
                            AlertDialog.infoDialog(getActivity(), getString(R.string.error_special_char_id_number));
                        }
                    }else{
                        AlertDialog.infoDialog(getActivity(), getString(R.string.error_id_no));
                    }

                }else{
                    AlertDialog.infoDialog(getActivity(), getString(R.string.error_special_char_full_name));
                }
            }else{
                AlertDialog.infoDialog(getActivity(), getString(R.string.error_fullName));
            }


        }catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepThree", "doSubmit", e.toString());
        }
    }


    /**
     * Static, so that the framework can create it again when the screen turns. It reads and writes
     * the dob field and textView_dob of the step that opened it, its target fragment.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * For example, a saved dob of "05/03/1990" splits into three parts and gives year 1990,
         * month index 2 and day 5, because DatePickerDialog counts months from 0. Any other shape
         * keeps today's values.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar cal = Calendar.getInstance();
            int yy = cal.get(Calendar.YEAR);
            int mm = cal.get(Calendar.MONTH);
            int dd = cal.get(Calendar.DAY_OF_MONTH);
            // The cast requires the target fragment to be an UpdateSubStepThree, as set in
            // onClick.
            String dob = ((UpdateSubStepThree) getTargetFragment()).dob;

            if(dob != null && !dob.equals("")){
                String[] splite = dob.split("/");
                if(splite.length == 3){
                    yy = Integer.parseInt(splite[2]); //get year
                    mm = Integer.parseInt(splite[1]) - 1; //get month
                    dd = Integer.parseInt(splite[0]); //get date

                }
            }

            //datepicker defaults to the current date unless a dob is already set
            return new DatePickerDialog(getActivity(), this, yy, mm,  dd);

        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            populateSetDate(yy, mm+1, dd);
        }

        /**
         * Writes the same unpadded day/month/year string to both the label and the dob field, so
         * the next picker opening and doSubmit see the same value.
         */
        public void populateSetDate(int year, int month, int day) {
            UpdateSubStepThree step = (UpdateSubStepThree) getTargetFragment();
            step.textView_dob.setText(day+"/"+month+"/"+year);
            step.dob = day+"/"+month+"/"+year;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.checkBox_male:
                if (checkBox_male.isChecked()) {
                    checkBox_female.setChecked(false);
                }
                break;
            case R.id.checkBox_female:
                if (checkBox_female.isChecked()) {
                    checkBox_male.setChecked(false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a non-cancelable yes/cancel dialog only when a token is stored under SHARE_TOKEN in
     * the preferences file named "0"; with no token the method returns without any feedback.
     */
    public void showConfirmSubmit() {
        final SharedPreferences settings = getActivity().getSharedPreferences("0", Context.MODE_PRIVATE);
        final String token = settings.getString("SHARE_TOKEN", null);

        if(token != null){

            LovelyStandardDialog dialog = new LovelyStandardDialog(getActivity(), R.style.TintTheme)
                    .setTopColorRes(R.color.colorPrimaryDark)
                    .setIcon(R.drawable.ic_action_about)
                    .setCancelable(false)
                    .setTitle(R.string.notification)
                    .setMessage(R.string.confirm_submit)
                    .setPositiveButton(
                            R.string.yes,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The dealer's ISDN from the stored profile is used for both
                                    // the dealer and the customer number.
                                    ProfileDB profileDB = new ProfileDB(getActivity());
                                    String dealerISDN = profileDB.getAllProfile().getIsdn();

                                    String dealerMsisdn = dealerISDN;
                                    String cusISDN = dealerISDN;
                                    // The ID number is read again from the view here, while name,
                                    // gender and dob come from the fields doSubmit set.
                                    String idNo = editText_id_number.getText().toString().trim();


                                    String request = createRequest(fullName, idType, idNo,gender,dob,
                                            province,dealerMsisdn,cusISDN,token);

                                    // "1" selects the single operation in doInBackground and the
                                    // XML goes as the second argument; the task's constructor
                                    // shows its progress dialog at once on this UI thread.
                                    new CallWSAsynTask().execute("1", request);
                                    isOnDailog = false;

                                }
                            })
                    .setNegativeButton(
                            R.string.cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel does not return to the form: it opens MyProfile and
                                    // finishes this activity together with those below it in the
                                    // task that share its affinity.
                                    getActivity().startActivity(new Intent(getActivity(), MyProfile.class));
                                    getActivity().finishAffinity();
                                    isOnDailog = false;
                                }
                            });

            dialog.show();

        }
    }

    /**
     * Builds a full-screen, untitled list from the parallel province_items and province_code_item
     * string arrays, then passes the tapped entry to setProvince. The arrays must match by index,
     * and province_code_item must be at least as long as province_items.
     */
    public void showListOfProvince(){

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_province);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final ListView listView_province = (ListView) dialog.findViewById(R.id.listView_province);

        final ArrayList<ProvinceBean> lstProvice = new ArrayList<>();
        final ArrayList<ProvinceBean> tmpLstClone = new ArrayList<>();

        String[] province = getResources().getStringArray(R.array.province_items);
        String[] province_code = getResources().getStringArray(R.array.province_code_item);

        for(int i = 0; i < province.length; i++){
            lstProvice.add(new ProvinceBean(province[i], province_code[i]));
        }

        // Sorting by name, ignoring case, keeps each name paired with its code because both live
        // in one ProvinceBean; the adapter is built on this sorted list, so a tapped position
        // indexes it directly.
        Collections.sort(lstProvice, new Comparator<ProvinceBean>(){
            @Override
            public int compare(ProvinceBean lhs, ProvinceBean rhs) {
                return lhs.getProvinceName().compareToIgnoreCase(rhs.getProvinceName());
            }
        });

        ProvinceListAdapter adapter = new ProvinceListAdapter(getActivity(), R.layout.province_list_adapter, lstProvice);
        listView_province.setAdapter(adapter);

        listView_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String province = null;
                String code = null;
                if(!tmpLstClone.isEmpty()){
                    province = tmpLstClone.get(i).getProvinceName();
                    code = tmpLstClone.get(i).getProvinceCode();
                }else{
                    province = lstProvice.get(i).getProvinceName();
                    code = lstProvice.get(i).getProvinceCode();
                }

                setProvince(province, code);
                dialog.dismiss();
            }

        });

        // The done row closes the dialog without changing the current province.
        LinearLayout linear_done = (LinearLayout) dialog.findViewById(R.id.linear_done);
        linear_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * A null name is ignored, leaving both the label and the code unchanged; otherwise the label
     * shows the name and province keeps the code.
     */
    public void setProvince(String provinceName, String code) {

        if (provinceName != null) {
            textView_province.setText(provinceName);
            province = code;
        }
    }

    /**
     * Fills the request bean, including two images named FRONT_SIDE and BACK_SIDE from the stored
     * encoded strings, then serializes it with RequestGatewayWS and reshapes the XML. The address
     * slot carries the province code. Any failure is logged and the empty string is returned.
     */
    public String createRequest(String fullName, String IDType, String idNo, String gender, String dob, String address,
                                String cusISDN, String dealerMsisdn,String token) {
        String result = "";

        try{

            UpdateSubRequest updateSubRequest = new UpdateSubRequest();
            updateSubRequest.setName(fullName);
            updateSubRequest.setSex(gender);
            updateSubRequest.setAddress(address);
            updateSubRequest.setBirthDay(dob);
            updateSubRequest.setToken(token);
            updateSubRequest.setIsdn(cusISDN);
            updateSubRequest.setIdType(IDType);
            updateSubRequest.setIdNo(idNo);

            ArrayList<Image> tempListImage = new ArrayList<Image>();
            Image image = new Image();
            image.setName("FRONT_SIDE");
            image.setData(encodeFrontImage);
            tempListImage.add(image);

            Image image1 = new Image();
            image1.setName("BACK_SIDE");
            image1.setData(encodeBackImage);
            tempListImage.add(image1);

            updateSubRequest.setLstImage(tempListImage);

            RequestGatewayWS requestWS = new RequestGatewayWS(getActivity());
            // The wrapper <lstImage> and the root <updateSubRequest> are stripped first, then each
            // <image> is renamed to <lstImage>; renaming first would let the stripping delete the
            // new tags. For example,
            // <updateSubRequest><name>A</name><lstImage><image>x</image><image>y</image></lstImage></updateSubRequest>
            // would become <name>A</name><lstImage>x</lstImage><lstImage>y</lstImage>.
            result =  requestWS.parseObjectToXML(updateSubRequest)
                    .replaceAll("<lstImage>", "")
                    .replaceAll("</lstImage>", "")
                    .replaceAll("<updateSubRequest>", "")
                    .replaceAll("</updateSubRequest>", "")
                    .replaceAll("<image>", "<lstImage>")
                    .replaceAll("</image>", "</lstImage>");

        }catch (Exception e) {
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepThree", "createRequest", e.toString());
        }
        return result;
    }


    /**
     * Delegates to MobileState with the current activity; doSubmit uses it as the last gate before
     * the confirm dialog.
     */
    public boolean checkInternetState(){
        return MobileState.checkMobileInternetState(getActivity());
    }

    /**
     * Runs the update call off the UI thread and returns an Integer outcome. The value is 0 when
     * there is no network or the call throws; otherwise it is the code derived from
     * sendRequestWSLog.
     */
    @SuppressLint("StaticFieldLeak")
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        /**
         * onPostExecute reads the error and message codes that this same request object collected
         * during the call.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * Because the progress dialog is shown from the constructor, the task must be created on
         * the UI thread; back dismisses the dialog, but the request keeps running.
         */
        public CallWSAsynTask(){
            this.progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);

            progress.setMessage(getString(R.string.loading));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arr) {
            // ids stays 0 when there is no connection or the call throws, which onPostExecute
            // shows as the internet error.
            int ids = 0;
            //check mobile has Network or Not
            boolean isNetwork = Utils.hasConnection(act);
            if (isNetwork) {
                int id = Integer.parseInt(arr[0]);
                int res = -1;
                switch (id) {
                    case 1:
                        try {
                            req.addObject(arr[1]);
                            // Only the length of the XML is logged, such as "param: 850" for an
                            // 850-character request, not its content.
                            String params =  "param: " + arr[1].length();
                            res = req.sendRequestWSLog(getActivity(), "https://gateway.example/apigw?wsdl", "updateInfoByUser", "UpdateSubStepThree", "", "doInBackground", params);
                            // With id 1 the result equals res, so a response code of 1 leads to
                            // the success dialog; any other id takes the default branch and gives
                            // -1 times the id, which is reported as a service error.
                            ids = id * res;
                        } catch (Exception ex) {
                            Log.e("Error: ", ex.toString());
                            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepThree", "doInBackground", ex.toString());
                        }
                        break;
                    default:
                        ids = id * res;
                }
            }
            return ids;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                // A positive result means a response came back; success needs both the gateway and
                // service codes to equal "0", and then only result 1 shows a dialog.
                if (result > 0) {
                    String errorGW = req.getErrorCodeGW();
                    String errorWS = req.getErrorCode();
                    String messageCode = req.getMessageCode();
                    GetServiceString getServiceString = new GetServiceString();
                    // The service's message code is turned into display text, used both for the
                    // success dialog and for the warnings.
                    String  errorMessage = getServiceString.getMessage(getActivity(), messageCode);
                    if (errorGW != null && errorGW.equals("0") && errorWS != null && errorWS.equals("0")){
                        switch (result) {
                            case 1:
                                LovelyStandardDialog dialog2 = new LovelyStandardDialog(getActivity(), R.style.TintTheme)
                                        .setTopColorRes(R.color.colorPrimaryDark)
                                        .setIcon(R.drawable.ic_action_about)
                                        .setCancelable(false)
                                        .setTitle(R.string.notification)
                                        .setMessage(errorMessage)
                                        .setPositiveButton(
                                                R.string.ok,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Acknowledging success opens MyProfile and finishes
                                                        // the current activity along with those below it
                                                        // that share its affinity.
                                                        getActivity().startActivity(new Intent(getActivity(), MyProfile.class));
                                                        getActivity().finishAffinity();
                                                        isOnDailog = false;
                                                    }
                                                });

                                dialog2.show();
                                break;
                            default:
                                break;
                        }
                    }else{
                        // A failure with readable text shows that text as a warning; without text
                        // the generic web-service error is shown.
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            if("3".equals(errorWS)){
                                AlertDialog.warningDialog(getActivity(), errorMessage);
                            }else{
                                AlertDialog.warningDialog(getActivity(), errorMessage);
                            }
                        } else {
                            AlertDialog.infoDialog(getActivity(), getString(R.string.error_call_webservice));
                        }
                    }

                } else if (result == 0) {
                    AlertDialog.infoDialog(getActivity(), getString(R.string.error_connect_internet));
                } else {
                    AlertDialog.infoDialog(getActivity(), getString(R.string.error_call_webservice));
                }
            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepThree", "onPostExecute", e.toString());
            }
        }
    }

}
