/*
 * Runs the profile lookup by phone number and token off the UI thread and turns the gateway reply
 * into a MyProfileWSOut for the delegate. request stores the context and starts a CallWSAsynTask.
 * doInBackground sends the call through RequestGatewayWS and returns its integer result.
 * onPostExecute then reads the gateway and service codes, tags and customer list from that same
 * helper and calls myProfileFinish with the unchanged result code.
 */
package com.alnerix.minfo.myProfile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alnerix.minfo.R;
import com.alnerix.minfo.bean.Cus;
import com.alnerix.minfo.utilities.DebugLog;
import com.alnerix.minfo.utilities.GetServiceString;
import com.alnerix.minfo.ws.RequestGatewayWS;

import java.util.ArrayList;

public class MyProfileWS {
    Context context;
    /**
     * Receiver of the outcome; when it is null the output is still built but never delivered.
     */
    public MyProfileWSResponse delegate = null;

    /**
     * Replaced on every completion; this empty instance is only the starting value.
     */
    MyProfileWSOut myProfileWSOut = new MyProfileWSOut();

    public void request(Context context, String isdn, String token) {
        this.context = context;
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor. context is assigned first because
        // the task's RequestGatewayWS is built from it when the task is created.
        new CallWSAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isdn, token);
    }

    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * doInBackground fills this helper with the request and reply, and onPostExecute reads the
         * parsed reply back from the same object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(context);

        @Override
        protected Integer doInBackground(String... params) {
            req.addParam("isdn", params[0]);
            req.addParam("token", params[1]);

            // the token is masked so it does not end up in the request log
            String request = "isdn: " + params[0] + ",token: ***";
            return req.sendRequestWSLog(context, "https://gateway.example/apigw?wsdl", "getProfileByIsdn", "MyProfileWS", "", "doInBackground",request);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            try {
                // Positive results mean a reply arrived; zero maps to the no-connection message
                // and negatives to the web service error message. The delegate receives this
                // transport code, so a service-level failure still arrives with a positive code.
                if (result > 0) {

                    DebugLog.d("ProfileResult", req.getResultXML());

                    String errorGW = req.getErrorCodeGW(); //get error gateway
                    String errorWS = req.getErrorCode(); // get error webservice (0: success)
                    String messageCode = req.getMessageCode(); //get message code
                    String errorMessage = new GetServiceString().getMessage(context, messageCode); //get messgage
                    String errorDescription = req.getErrorDecription();

                    // A missing gateway or service code, or gateway code 2006, is reported as a
                    // failed web service call.
                    if (errorGW == null || errorGW.equals("2006")
                            || errorWS == null) {
                        myProfileWSOut = new MyProfileWSOut(context.getString(R.string.error_call_webservice));
                    }
                    else {
                        if (errorWS.equals("0")) { // success
                            String version = req.getTagVal("v_android");
                            String versionDesEN = req.getTagVal("v_android_des_en");
                            String versionDesKH = req.getTagVal("v_android_des_kh");

                            String detectIDStatus = req.getTagVal("detectID");

                            // Only the first cus element is used. With none, the output keeps the
                            // version and detect-ID values but has no customer, and carries the
                            // untranslated message code.
                            ArrayList<Cus> getCustomerReponse = req.parseXMLToListObject("cus", Cus.class); //get profile from tag <cus>
                            if (getCustomerReponse != null && !getCustomerReponse.isEmpty()) { // customer list is not empty
                                Cus cusObj = getCustomerReponse.get(0); // take the first customer
                                myProfileWSOut = new MyProfileWSOut(errorMessage, cusObj ,version, versionDesEN, versionDesKH,detectIDStatus);
                            }
                            else {
                                myProfileWSOut = new MyProfileWSOut(messageCode, null, version, versionDesEN, versionDesKH,detectIDStatus);
                            }
                        } else { // unsuccess
                            // Prefers the translated message and falls back to the service's own
                            // error description when the lookup gives an empty string.
                            if (!errorMessage.equals("")) {
                                myProfileWSOut = new MyProfileWSOut(errorMessage);
                            } else {
                                myProfileWSOut = new MyProfileWSOut(errorDescription);
                            }
                        }
                    }
                } else if (result == 0) {
                    myProfileWSOut = new MyProfileWSOut(context.getString(R.string.error_connect_internet));
                } else {
                    myProfileWSOut = new MyProfileWSOut(context.getString(R.string.error_call_webservice));
                }

                if (delegate != null) {
                    delegate.myProfileFinish(result, myProfileWSOut);
                }
            } catch (Exception ex) {
                Log.e("Error: ", ex.toString());

                if (delegate != null) {
                    delegate.myProfileFinish(result, null);
                }
            }
        }
    }

}
