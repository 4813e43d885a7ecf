/*
 * A mutable record of one call or error. SaveBugLog.newTransLog creates it, and sendRequestWSLog
 * or SaveBugLog.save completes it before TransLogDB stores it. SendLog later reads it back field
 * by field into same-named params of saveTransLog. Every value is a string, timestamps included,
 * so nothing is parsed or checked here.
 */
package com.alnerix.minfo.database;

/**
 * One web-service call or reported error, as TransLogDB stores it and SendLog sends it.
 */
public class TransLog {
    /**
     * Set by sendRequestWSLog from its caller; before sign-in, LoginWS passes an empty one.
     */
    private String token;
    /**
     * newTransLog sets start and end to the same moment. sendRequestWSLog then moves endTime to
     * when the reply or failure came, so an error stored by SaveBugLog has no duration.
     */
    private String startTime;
    private String endTime;
    /**
     * The gateway operation called, or error_by_phone or error_by_user for an error SaveBugLog
     * stores.
     */
    private String wsCode;
    private String className;
    private String methodName;
    private String request;
    private String response;
    /**
     * For a call that got a reply, this is the service's errorCode. Otherwise it is the status as
     * text, "0" for no connection or "-1" for a failed call.
     */
    private String errorCode;
    /**
     * The service's description after a reply, the failure text otherwise, or the caught message
     * for an error log.
     */
    private String errorMessage;
    private String osSystem;
    private String osVersion;
    /**
     * The network class from UpdateSubStepTwoBackSide.getNetworkClass at the time the log was
     * made.
     */
    private String signalType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWsCode() {
        return wsCode;
    }

    public void setWsCode(String wsCode) {
        this.wsCode = wsCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getOsSystem() {
        return osSystem;
    }

    public void setOsSystem(String osSystem) {
        this.osSystem = osSystem;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSignalType() {
        return signalType;
    }

    public void setSignalType(String signalType) {
        this.signalType = signalType;
    }
}
