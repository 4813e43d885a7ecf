/*
 * Captures a photo of the back side of an ID card and hands it to the next step of the flow.
 * Tapping the card image launches the camera app, which writes into a temporary JPEG file; the
 * result is passed to the CropImage library, and the cropped bitmap is shown and enables Next. The
 * calls run in a fixed order: capture, then the camera result starts the crop, then the crop
 * result fills theUriPic, then doNext. On Next, the temporary file is deleted and the fragment is
 * replaced by nextStep(). The bitmap and a Base64 JPEG are stored in the first entry of the shared
 * subInfoUpdate list, at a quality chosen from the device year class and network type.
 */
package com.alnerix.minfo.updateSubStep;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.device.yearclass.YearClass;
import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.UpdateSubBean;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.log.SaveBugLog;
import com.alnerix.minfo.utilities.MobileState;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateSubStepTwoBackSide extends Fragment implements View.OnClickListener{
    private Button btn_next;
    private ImageView imageView_idCard,imageView_back;
    private TextView textView_back;
    /**
     * Request code that lets onActivityResult tell the camera result apart from the crop result,
     * which uses the library's own request code.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Cropped bitmap; stays null until a crop result has been decoded, and doNext refuses to
     * continue while it is null.
     */
    Bitmap theUriPic;
    /**
     * Absolute path of the current temporary photo with a "file:" prefix, set by createImageFile;
     * the prefix is what deletePhoto splits off and what lets Uri.parse yield a file Uri for the
     * crop.
     */
    String mCurrentPhotoPath;
    /**
     * File Uri of the captured photo, handed to performCrop as the crop source.
     */
    Uri selectedImage;

    /**
     * Wires the card image, Next button, back arrow and back label to this fragment's onClick.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.update_sub_step_two_back_side, container, false);
        imageView_idCard = (ImageView)rootView.findViewById(R.id.imageView_idCard);
        btn_next = (Button)rootView.findViewById(R.id.btn_next);
        imageView_back = (ImageView)rootView.findViewById(R.id.imageView_back);
        textView_back = (TextView)rootView.findViewById(R.id.textView_back);

        btn_next.setOnClickListener(this);
        imageView_idCard.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        textView_back.setOnClickListener(this);

        return rootView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                // Removes the temporary photo before leaving, so backing out does not leave it in
                // the public Pictures folder.
                if(mCurrentPhotoPath!=null && !mCurrentPhotoPath.equals(""))
                    deletePhoto(mCurrentPhotoPath);
                getActivity().onBackPressed();
                break;

            case R.id.textView_back:
                // The back label behaves exactly like the back arrow by firing its click.
                imageView_back.performClick();
                break;

            case R.id.imageView_idCard:
                capture();
                break;
            case R.id.btn_next:
                // Next only proceeds when MobileState reports connectivity; otherwise the click
                // does nothing here.
                if(checkInternetState())
                    doNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes 2 to the shared update_saveBack field every time this step becomes visible again.
        SharedData.getInstance().update_saveBack = 2;
    }

    public void doNext(){
        try {
            if(theUriPic==null) {
                showMessage(getResources().getString(R.string.step_2_error));
            }else{
                // The cropped bitmap is already held in memory, so the camera's temporary file is
                // no longer needed.
                if(mCurrentPhotoPath!=null && !mCurrentPhotoPath.equals(""))
                    deletePhoto(mCurrentPhotoPath);
                Fragment step_three;
                step_three = nextStep();
                if (step_three != null) {
                    FragmentManager fragmentManager = getFragmentManager();
                    // The fragment swap is committed before the image is stored; both happen
                    // within this same call.
                    fragmentManager.beginTransaction().replace(R.id.frame_container, step_three).commit();
                    UpdateSubBean updateSubInfo = new UpdateSubBean();
                    List<UpdateSubBean> lstSub = new ArrayList<UpdateSubBean>();
                    SharedData data = SharedData.getInstance();

                    List<UpdateSubBean> getSubInfo = data.subInfoUpdate;
                    // Only runs if the shared list has an entry; the first entry is moved into a
                    // fresh one-element list, so a list of 3 entries becomes a list of 1.
                    if(getSubInfo!=null && !getSubInfo.isEmpty()) {
                        updateSubInfo = getSubInfo.get(0);
                        lstSub.clear();
                        storeImage(updateSubInfo, theUriPic);
                        lstSub.add(updateSubInfo);
                        data.subInfoUpdate = lstSub;
                    }
                }
            }
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(),"UpdateSubStepTwoBackSide","doNext", e.toString());
        }
    }

    /**
     * The step Next goes on to.
     */
    protected Fragment nextStep() {
        return new UpdateSubStepThree();
    }

    /**
     * Keeps the cropped image, and its Base64 to send, as the back side.
     */
    protected void storeImage(UpdateSubBean updateSubInfo, Bitmap image) {
        // The Base64 text is produced from the same bitmap that is stored, at the quality chosen
        // by resizeNumber.
        updateSubInfo.setEncodeBackImage(encodeImageBitmap(image));
        updateSubInfo.setBackImage(image);
    }

    public void showMessage(String msg){
        Toast toast = Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void capture(){
        try {
            // Deletes the previous attempt's file before a new one is created, so retakes do not
            // pile up files.
            if(mCurrentPhotoPath!=null && !mCurrentPhotoPath.equals(""))
                deletePhoto(mCurrentPhotoPath);
            // Resets the preview to the placeholder and disables Next until a new crop result
            // enables it again.
            imageView_idCard.setImageDrawable(getResources().getDrawable(R.drawable.take_picture_icon));
            btn_next.setBackground(getResources().getDrawable(R.drawable.button_disable));
            btn_next.setEnabled(false);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // On IOException photoFile stays null, and no camera activity is started.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // EXTRA_OUTPUT makes the camera write the full image to this file, which is
                    // why the camera result later reads the path from the field rather than from
                    // the returned intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                }
            }
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "capture", e.toString());
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        File image = null;
        try {
            // The timestamp has one-second resolution; createTempFile inserts its own random part
            // between prefix and suffix, so two captures in the same second still get distinct
            // names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            // Remember the path with a "file:" prefix
            mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(),"UpdateSubStepTwoBackSide","createImageFile", e.toString());
        }
        // Null when creation failed, which capture treats as no file and skips the camera.
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop error code is admitted here so that the crop error branch below can be reached;
        // a cancelled camera or crop falls through with no action.
        if (resultCode == getActivity().RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The returned intent is ignored for the camera; the photo is located through
            // mCurrentPhotoPath.
            if (requestCode == CAMERA_REQUEST) {  // Camera
                try {
                    if(mCurrentPhotoPath!=null && !mCurrentPhotoPath.equals("")) {
                        selectedImage = Uri.parse(mCurrentPhotoPath);
                        performCrop();
                    }
                }catch (Exception e){
                    Log.e("Error: ", e.toString());
                    new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "onActivityResult: CAMERA_REQUEST", e.toString());
                }

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){ // cropper
                // Needed for both the success and the error branch: one reads the Uri, the other
                // the error.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == getActivity().RESULT_OK) {
                    try {
                        Uri resultUri = result.getUri();
                        InputStream cropped = getActivity().getContentResolver().openInputStream(resultUri);
                        // Decodes the whole cropped file into memory; the Next button is only
                        // enabled if this and the steps after it do not throw.
                        theUriPic = BitmapFactory.decodeStream(cropped);
                        cropped.close();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        theUriPic.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                        imageView_idCard.setImageBitmap(theUriPic);
                        btn_next.setBackground(getResources().getDrawable(R.drawable.button_pressed_events));
                        btn_next.setEnabled(true);
                    }  catch (Exception e) {
                        Log.e("Error: ", e.toString());
                        new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "onActivityResult: CROP_IMAGE_ACTIVITY_REQUEST_CODE", e.toString());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Log.e("Error: ", error.toString());
                    new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "onActivityResult: CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE", error.toString());
                }
            }
        }
    }

    public void deletePhoto(String file_path){
        try {
            if(file_path!=null && !file_path.equals("")) {
                // For "file:/storage/Pictures/JPEG_x.jpg" the split gives ["file",
                // "/storage/Pictures/JPEG_x.jpg"]; a string without a colon makes index 1 throw,
                // which the catch below logs.
                String[] fileName = file_path.split(":");
                if (fileName[1] != null) {
                    File fdelete = new File(fileName[1]);
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            // The outcome is printed only when the file existed; a missing file is
                            // skipped silently.
                            System.out.println("file Deleted :" + fileName[1]);
                        } else {
                            System.out.println("file not Deleted :" + fileName[1]);
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(),"UpdateSubStepTwoBackSide","deletePhoto", e.toString());
        }
    }

    public void performCrop() {
        try {
            // Builds the library's crop activity intent with its default options for the captured
            // file.
            Intent cropIntent = CropImage.activity(selectedImage).getIntent(getActivity());
            startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "performCrop", e.toString());
        }
    }

    /**
     * Returns an empty string for a null bitmap or when compressing or encoding throws.
     */
    protected String encodeImageBitmap(Bitmap bm) {
        String data = "";
        try {
            if(bm!=null) {
                // JPEG quality between 20 and 50, taken from resizeNumber.
                int resNumber = resizeNumber();
                ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, resNumber, bOut);
                byte[] b = bOut.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the text contains newlines.
                data = Base64.encodeToString(b, Base64.DEFAULT);
            }
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "encodeImageBitmap", e.toString());
        }
        return data;
    }

    /**
     * Quality is looked up by year class and network: below 2014 it is 20 on 1G/2G, 30 on 3G/4G
     * and 50 on WIFI; 2014–2016 gives 30/40/50; above 2016 gives 40/50/50. For example, a 2015
     * device on 3G gets 40. "UNKNOWN" gives 20 in every band, as does any exception.
     */
    public int resizeNumber(){
        int result = 50;
        try{
            int now = YearClass.get(getActivity());
            String network = getNetworkClass(getActivity());
            if(now < 2014){
                if(network.equals("1G") || network.equals("2G"))
                    result = 20;
                else if(network.equals("3G") || network.equals("4G"))
                    result = 30;
                else if(network.equals("WIFI"))
                    result = 50;
                else
                    result = 20;
            }else if(now >= 2014 && now <= 2016){
                if(network.equals("1G") || network.equals("2G"))
                    result = 30;
                else if(network.equals("3G") || network.equals("4G"))
                    result = 40;
                else if(network.equals("WIFI"))
                    result = 50;
                else
                    result = 20;
            }else if(now > 2016){
                if(network.equals("1G") || network.equals("2G"))
                    result = 40;
                else if(network.equals("3G") || network.equals("4G"))
                    result = 50;
                else if(network.equals("WIFI"))
                    result = 50;
                else
                    result = 20;
            }else{
                result = 20;
            }
        }catch (Exception e){
            Log.e("Error: ", e.toString());
            new SaveBugLog().logBugByException(getActivity(), "UpdateSubStepTwoBackSide", "resizeNumber", e.toString());
            result = 20;
        }
        return result;
    }

    public static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is not connected, counts as "UNKNOWN", which resizeNumber
        // turns into quality 20.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return "UNKNOWN";//not connected
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Maps the mobile radio subtype to a generation label; only these listed subtypes are
            // recognised.
            int networkType = info.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                // Any other mobile subtype, and any connection type other than Wi-Fi or mobile, is
                // reported as "UNKNOWN".
                default:
                    return "UNKNOWN";
            }
        }
        return "UNKNOWN";
    }

    /**
     * Connectivity check used only by the Next button.
     */
    public boolean checkInternetState(){
        return MobileState.checkMobileInternetState(getActivity());
    }

}
