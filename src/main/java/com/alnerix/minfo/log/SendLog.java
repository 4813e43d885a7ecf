package com.alnerix.minfo.log;

import android.app.IntentService;
import android.content.Intent;

import com.alnerix.minfo.database.TransLog;
import com.alnerix.minfo.database.TransLogDB;
import com.alnerix.minfo.ws.RequestGatewayWS;

import java.util.List;

/**
 * Sends the stored logs to the gateway, newest first, deleting each one the gateway took. Stops
 * when none remain or a send fails; the rest wait for the next start.
 */
public class SendLog extends IntentService {

    public SendLog() {
        super("SendLog");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TransLogDB transLogDB = new TransLogDB(this);
        List<TransLog> logs = transLogDB.getLastLog();
        while (!logs.isEmpty() && send(logs.get(0))) {
            transLogDB.deleteLogLastRecord();
            logs = transLogDB.getLastLog();
        }
    }

    /**
     * A plain send, so that sending a log writes no log of its own.
     */
    private boolean send(TransLog transLog) {
        RequestGatewayWS req = new RequestGatewayWS(this);
        req.addParam("token", transLog.getToken());
        req.addParam("startTime", transLog.getStartTime());
        req.addParam("endTime", transLog.getEndTime());
        req.addParam("wsCode", transLog.getWsCode());
        req.addParam("className", transLog.getClassName());
        req.addParam("methodName", transLog.getMethodName());
        req.addParam("request", transLog.getRequest());
        req.addParam("response", transLog.getResponse());
        req.addParam("errorCode", transLog.getErrorCode());
        req.addParam("errorMessage", transLog.getErrorMessage());
        req.addParam("osSystem", transLog.getOsSystem());
        req.addParam("osVersion", transLog.getOsVersion());
        req.addParam("signalType", transLog.getSignalType());
        return req.sendRequestWS(this, "https://gateway.example/apigw?wsdl", "saveTransLog") > 0
                && "0".equals(req.getErrorCode());
    }
}
