/*
 * Gives the current date as text in the device's default time zone, using a new SimpleDateFormat
 * on each call.
 */
package com.alnerix.minfo.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetDateTime {

    /**
     * Today as dd/MM/yyyy.
     */
    public String getDateOnlyFormat() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }
}
