/*
 * Carries the values the update steps gather, as plain fields read and written through accessors
 * with no checks, copies or defaults, so any field not yet set is null. The flow keeps one
 * instance as the first entry of SharedData.subInfoUpdate. Each step fills its part there, and a
 * later step reads it back.
 */
package com.alnerix.minfo.bean;

import android.graphics.Bitmap;

/**
 * What the update steps collect before step three sends it: the number, the profile My Profile
 * shows (step three opens holding it), the ID type and both ID photos, each as a bitmap to show
 * and as Base64 to send.
 */
public class UpdateSubBean {
    private String phoneNumber;
    private String idType;
    private String idNumber;
    private String fullName;
    private String gender;
    private String dob;
    private String province;
    /**
     * Kept alongside encodeFrontImage. UpdateSubStepTwo.storeImage fills both from the same
     * bitmap, the encoded one first, so the photo that is shown and the string that is sent come
     * from one image.
     */
    private Bitmap frontImage;
    private Bitmap backImage;
    /**
     * Base64 produced by encodeImageBitmap; null until the front-side step stores an image.
     */
    private String encodeFrontImage;
    private String encodeBackImage;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(Bitmap frontImage) {
        this.frontImage = frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public void setBackImage(Bitmap backImage) {
        this.backImage = backImage;
    }

    public String getEncodeFrontImage() {
        return encodeFrontImage;
    }

    public void setEncodeFrontImage(String encodeFrontImage) {
        this.encodeFrontImage = encodeFrontImage;
    }

    public String getEncodeBackImage() {
        return encodeBackImage;
    }

    public void setEncodeBackImage(String encodeBackImage) {
        this.encodeBackImage = encodeBackImage;
    }
}
