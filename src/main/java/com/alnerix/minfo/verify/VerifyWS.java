/*
 * Sends a verification code, number and token to the gateway's verifyByCode operation on a
 * background thread and turns the reply into a VerifyWSOut for the delegate. request stores the
 * context first, because the task's RequestGatewayWS is built from that field when the task is
 * created. Back on the main thread, the result is mapped either to a success output (errorWS "0")
 * or to an error output carrying the best available message.
 */
package com.alnerix.minfo.verify;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alnerix.minfo.R;
import com.alnerix.minfo.utilities.GetServiceString;
import com.alnerix.minfo.ws.RequestGatewayWS;

public class VerifyWS {
    Context context;
    /**
     * Must be set before request; if it is null the result is dropped.
     */
    public VerifyWSResponse delegate = null;
    VerifyWSOut verifyWSOut = new VerifyWSOut();

    public void request(Context context1, String code, String isdn, String token) {
        context = context1;
        CallWSAsynTask task = new CallWSAsynTask();
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue. The arguments keep the order code, isdn, token that
        // doInBackground reads by index.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, isdn, token);
    }

    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(context);

        @Override
        protected Integer doInBackground(String... strings) {
            req.addParam("code", strings[0]);
            req.addParam("isdn", strings[1]);
            req.addParam("token", strings[2]);
            String strRequest = "code: " + strings[0] + ";"+ "isdn: " + strings[1] + ","
                    + "token: " + strings[2];
            // The return value drives onPostExecute: positive means a reply was parsed, 0 is
            // reported as no internet connection, and any negative value as a web-service error.
            return req.sendRequestWSLog(context, "https://apigw.gateway.example/apigw?wsdl",
                    "verifyByCode", "VerifyWS", "", "doInBackground", strRequest);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                if (integer > 0) {
                    String errorCodeGW = req.getErrorCodeGW();
                    String errorCodeWS = req.getErrorCode();
                    String messageCode = req.getMessageCode();
                    String errorDescription = req.getErrorDecription();
                    GetServiceString getServiceString = new GetServiceString();
                    String errorStringWS = getServiceString.getMessage(context, messageCode);
                    // A missing gateway code, gateway code "2006" or a missing service code all
                    // give the generic web-service error.
                    if (errorCodeGW == null || errorCodeGW.equals("2006") || errorCodeWS == null) {
                        verifyWSOut = new VerifyWSOut(context.getString(R.string.error_call_webservice));
                    } else {
                        if (errorCodeWS.equals("0")) {
                            verifyWSOut = new VerifyWSOut(errorCodeWS, errorStringWS);
                        } else {
                            // For a failure, the localized string named by messageCode wins. If no
                            // resource matches, getMessage returns "" and the server's own
                            // description is used instead.
                            if (!errorStringWS.equals("")) {
                                verifyWSOut = new VerifyWSOut(errorStringWS);
                            } else {
                                verifyWSOut = new VerifyWSOut(errorDescription);
                            }
                        }
                    }
                } else {
                    if (integer == 0) {
                        verifyWSOut = new VerifyWSOut(context.getString(R.string.error_connect_internet));
                    } else {
                        verifyWSOut = new VerifyWSOut(context.getString(R.string.error_call_webservice));
                    }
                }
                if (delegate != null)
                    delegate.verifyFinish(verifyWSOut);
            } catch (Exception e) {
                // Any exception while mapping reaches the delegate as null, which Verify shows as
                // a system error.
                Log.e("Error: ", e.toString());
                if (delegate != null)
                    delegate.verifyFinish(null);
            }
        }
    }
}
