/*
 * Callback through which VerifyWS delivers its result, or null after an internal error.
 */
package com.alnerix.minfo.verify;

public interface VerifyWSResponse {
    void verifyFinish(VerifyWSOut verifyWSOut);
}
