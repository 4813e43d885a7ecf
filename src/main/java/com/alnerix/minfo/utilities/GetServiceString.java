/*
 * Looks up the app string resource whose name equals the given code and returns its text, or ""
 * when no such resource exists or the lookup fails.
 */
package com.alnerix.minfo.utilities;

import android.content.Context;
import android.util.Log;

public class GetServiceString {
    public String getMessage(Context context, String codeString)
    {
        try
        {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier(codeString, "string", packageName);
            return context.getString(resId);
        } catch (Exception ex){
            Log.e("error: ", ex.toString());
            return "";
        }
    }
}
