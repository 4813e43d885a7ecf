/*
 * Holds one name and value pair for the param element of the login input.
 */
package com.alnerix.minfo.ws.model.request;

public class LoginOperationParam {

    public String name = "isdn";

    public String value = "12345678";

    /**
     * Repeats the field initialisers, so a no-argument instance gets the same defaults either way.
     */
    public LoginOperationParam() {
        this.name = "isdn";
        this.value = "12345678";
    }

    /**
     * No null check here, so whatever the converter passes is stored unchanged.
     */
    public LoginOperationParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
