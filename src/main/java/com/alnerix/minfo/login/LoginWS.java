/*
 * Runs one gateway call per request on the thread-pool executor and turns its outcome into a
 * LoginWSOut in onPostExecute, on the main thread. The status from sendRequestWSLog picks the
 * branch: a positive status reads the gateway and service codes, 0 gives the no-connection
 * message, and anything else gives the web-service error. The context and delegate are fields the
 * inner task reads.
 */
package com.alnerix.minfo.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alnerix.minfo.R;
import com.alnerix.minfo.common.SharedData;
import com.alnerix.minfo.utilities.GetServiceString;
import com.alnerix.minfo.ws.RequestGatewayWS;

/**
 * Asks the gateway's doLoginByGetCode operation to send a code to the number, in the background.
 * The outcome, with the token the code belongs to, goes to delegate on the main thread.
 */
public class LoginWS {
    Context context;
    public LoginWSResponse delegate = null;
    LoginWSOut loginWSOut = new LoginWSOut();

    public void request(Context context1, String isdn) {
        // Assigned before the task is created: its field initializer reads it.
        context = context1;
        // A code read from an earlier SMS no longer counts once a new one is asked for.
        SharedData.getInstance().detectSMS = "";
        CallWSAsynTask task = new CallWSAsynTask();
        // The thread-pool executor lets this call run alongside other AsyncTasks instead of
        // waiting in their serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isdn);
    }

    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Created with each task, so every request starts with fresh params and result state.
         */
        private RequestGatewayWS req = new RequestGatewayWS(context);

        @Override
        protected Integer doInBackground(String... strings) {
            req.addParam("isdn", strings[0]);
            String strRequest = "isdn: " + strings[0];
            return req.sendRequestWSLog(context, "https://apigw.gateway.example/apigw?wsdl",
                    "doLoginByGetCode", "LoginWS", "", "doInBackground", strRequest);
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
                    String errorStringWS = new GetServiceString().getMessage(context, messageCode);
                    // A missing or 2006 gateway code, or no errorCode in the service reply, means
                    // no usable answer came back, so the generic web-service message is used.
                    if (errorCodeGW == null || errorCodeGW.equals("2006") || errorCodeWS == null) {
                        loginWSOut = new LoginWSOut(context.getString(R.string.error_call_webservice));
                    } else if (errorCodeWS.equals("0")) {
                        loginWSOut = new LoginWSOut(req.getTagVal("token"), errorStringWS);
                    } else if (!errorStringWS.equals("")) {
                        loginWSOut = new LoginWSOut(errorStringWS);
                    } else {
                        loginWSOut = new LoginWSOut(errorDescription);
                    }
                } else if (integer == 0) {
                    loginWSOut = new LoginWSOut(context.getString(R.string.error_connect_internet));
                } else {
                    loginWSOut = new LoginWSOut(context.getString(R.string.error_call_webservice));
                }
                if (delegate != null)
                    delegate.loginFinish(loginWSOut);
            } catch (Exception e) {
                // Any exception while building the result still reaches the delegate, as null, so
                // the screen can re-enable itself.
                Log.e("Error: ", e.toString());
                if (delegate != null)
                    delegate.loginFinish(null);
            }
        }
    }
}
