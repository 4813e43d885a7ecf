/*
 * Carries one profile request's outcome from MyProfileWS to the activity. It holds a message in
 * errorDescription and, after a successful call, the customer, the advertised app version with its
 * en and kh descriptions, and the detect-ID status.
 */
package com.alnerix.minfo.myProfile;

import com.alnerix.minfo.bean.Cus;

public class MyProfileWSOut {

    /**
     * None of the constructors sets these three; they change only through their setters.
     */
    private String errorGW;
    private String errorWS;
    private String messageCode;
    private String errorDescription;

    private Cus cus;
    /**
     * Version name reported by the service, which MyProfile compares with the installed one in
     * checkUpdateVersion.
     */
    private String v_android;
    private String v_android_des_en;
    private String v_android_des_kh;
    private String detectIDStatus;

    public MyProfileWSOut() {
    }

    /**
     * Error-only form: every field except the message stays null, so getCus returns null.
     */
    public MyProfileWSOut(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Success form. Here errorDescription holds the service's message rather than an error, and
     * cus is null when the reply had no customer.
     */
    public MyProfileWSOut(String errorDescription, Cus cus, String version, String versionDesEN, String versionDesKH, String detectIDStatus) {
        this.errorDescription = errorDescription;
        this.cus = cus;
        this.v_android = version;
        this.v_android_des_en = versionDesEN;
        this.v_android_des_kh = versionDesKH;
        this.detectIDStatus = detectIDStatus;
    }

    public String getErrorGW() {
        return errorGW;
    }

    public void setErrorGW(String errorGW) {
        this.errorGW = errorGW;
    }

    public String getErrorWS() {
        return errorWS;
    }

    public void setErrorWS(String errorWS) {
        this.errorWS = errorWS;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public Cus getCus() {
        return cus;
    }

    public void setCus(Cus cus) {
        this.cus = cus;
    }

    public String getV_android() {
        return v_android;
    }

    public void setV_android(String v_android) {
        this.v_android = v_android;
    }

    public String getV_android_des_en() {
        return v_android_des_en;
    }

    public void setV_android_des_en(String v_android_des_en) {
        this.v_android_des_en = v_android_des_en;
    }

    public String getV_android_des_kh() {
        return v_android_des_kh;
    }

    public void setV_android_des_kh(String v_android_des_kh) {
        this.v_android_des_kh = v_android_des_kh;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getDetectIDStatus() {
        return detectIDStatus;
    }

    public void setDetectIDStatus(String detectIDStatus) {
        this.detectIDStatus = detectIDStatus;
    }
}
