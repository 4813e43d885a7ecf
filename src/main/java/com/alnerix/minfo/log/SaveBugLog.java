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
            TransLog transLog = newTransLog(context, wsCode, className, methodName);
            transLog.setErrorMessage(message);
            new TransLogDB(context).insertLog(transLog);
        } catch (Exception e) {
            Log.e("SaveBugLog", e.toString());
        }
    }

    /**
     * A log of the phone's side, started and ended now: the code, where it came from, and the
     * phone's OS and network.
     */
    public static TransLog newTransLog(Context context, String wsCode, String className, String methodName) {
        TransLog transLog = new TransLog();
        transLog.setStartTime(now());
        transLog.setEndTime(transLog.getStartTime());
        transLog.setWsCode(wsCode);
        transLog.setClassName(className);
        transLog.setMethodName(methodName);
        transLog.setOsSystem("Android");
        transLog.setOsVersion(Build.VERSION.RELEASE);
        transLog.setSignalType(UpdateSubStepTwoBackSide.getNetworkClass(context));
        return transLog;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
