package com.alnerix.minfo.bean;

/**
 * The signed-in subscriber as ProfileDB stores it: the phone number and the token the gateway
 * verified for it.
 */
public class ProfileBean {
    private String isdn;
    private String token;

    public ProfileBean(String isdn, String token) {
        this.isdn = isdn;
        this.token = token;
    }

    public String getIsdn() {
        return isdn;
    }

    public String getToken() {
        return token;
    }
}
