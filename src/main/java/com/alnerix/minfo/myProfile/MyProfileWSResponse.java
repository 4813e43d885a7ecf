/*
 * Callback through which MyProfileWS hands back its result code and output.
 */
package com.alnerix.minfo.myProfile;

public interface MyProfileWSResponse {
    void myProfileFinish(int resultCode,MyProfileWSOut myProfileWSOut);
}
