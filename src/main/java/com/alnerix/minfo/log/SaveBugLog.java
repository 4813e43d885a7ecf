package com.alnerix.minfo.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alnerix.minfo.database.TransLog;
import com.alnerix.minfo.database.TransLogDB;
import com.alnerix.minfo.updateSubStep.UpdateSubStepTwoBackSide;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores an error as a TransLog, to be sent with the web-call logs.
 */
public class SaveBugLog {

    /**
     * An exception the app caught.
     */
    public void logBugByException(Context context, String className, String methodName, String message) {
        save(context, "error_by_phone", className, methodName, message);
    }

    /**
     * Something the user entered that the app refused.
     */
    public void logBugByUser(Context context, String className, String methodName, String message) {
        save(context, "error_by_user", className, methodName, message);
    }

    private void save(Context context, String wsCode, String className, String methodName, String message) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            TransLog transLog = new TransLog();
            transLog.setStartTime(time);
            transLog.setEndTime(time);
            transLog.setWsCode(wsCode);
            transLog.setClassName(className);
            transLog.setMethodName(methodName);
            transLog.setErrorMessage(message);
            transLog.setOsSystem("Android");
            transLog.setOsVersion(Build.VERSION.RELEASE);
            transLog.setSignalType(UpdateSubStepTwoBackSide.getNetworkClass(context));
            new TransLogDB(context).insertLog(transLog);
        } catch (Exception e) {
            Log.e("SaveBugLog", e.toString());
        }
    }
}
