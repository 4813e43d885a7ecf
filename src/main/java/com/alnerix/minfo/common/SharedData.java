package com.alnerix.minfo.common;

import com.alnerix.minfo.bean.UpdateSubBean;

import java.util.List;

/**
 * State the screens of one process share.
 */
public class SharedData {
    private static SharedData instance;

    /**
     * The update flow's data; only the first entry is used.
     */
    public List<UpdateSubBean> subInfoUpdate;

    /**
     * The index in UpdateSub of the step on screen, so that Back knows where to go.
     */
    public int update_saveBack = 0;

    /**
     * The code read from an incoming SMS; "" until one is read.
     */
    public String detectSMS = "";

    public static synchronized SharedData getInstance() {
        if (instance == null) {
            instance = new SharedData();
        }
        return instance;
    }
}
