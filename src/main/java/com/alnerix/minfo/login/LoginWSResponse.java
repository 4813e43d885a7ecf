package com.alnerix.minfo.login;

public interface LoginWSResponse {
    /**
     * Called on the main thread. loginWSOut is null if handling the response threw.
     */
    void loginFinish(LoginWSOut loginWSOut);
}
