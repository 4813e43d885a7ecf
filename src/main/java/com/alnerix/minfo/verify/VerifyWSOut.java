/*
 * Result of one verify call as handed to Verify. VerifyWS fills it only through the constructors,
 * so errorGW and messageCode stay null there and errorWS is set only on success.
 */
package com.alnerix.minfo.verify;

public class VerifyWSOut {
    private String errorGW;
    private String errorWS;
    private String messageCode;
    private String errorDescription;

    public VerifyWSOut() {
    }

    /**
     * Leaves errorWS null, which Verify reads as failure.
     */
    public VerifyWSOut(String errorDes) {
        this.errorDescription = errorDes;
    }

    /**
     * Used with errorWS "0" for a successful verification.
     */
    public VerifyWSOut(String errorWS, String errorDes) {
        this.errorWS = errorWS;
        this.errorDescription = errorDes;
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

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
