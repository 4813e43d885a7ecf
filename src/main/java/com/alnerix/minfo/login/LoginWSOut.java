package com.alnerix.minfo.login;

/**
 * Result passed to LoginWSResponse. The token is set only when the gateway sent the code.
 */
public class LoginWSOut {
    private String token;
    private String errorDescription;

    public LoginWSOut() {
    }

    public LoginWSOut(String errorDes) {
        this.errorDescription = errorDes;
    }

    public LoginWSOut(String token, String errorDes) {
        this.token = token;
        this.errorDescription = errorDes;
    }

    public String getToken() {
        return token;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
