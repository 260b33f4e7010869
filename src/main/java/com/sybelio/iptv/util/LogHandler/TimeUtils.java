/*
 * Produces the current time as epoch seconds in a string, and formats such a seconds string as
 * date text.
 */
package com.sybelio.iptv.util.LogHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String timeStamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    public static  String timeStamp2Date(String strTime,String format){
        if(strTime == null || strTime.isEmpty() || strTime.equals("null")){
            return  "";
        }

        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd-HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "5" becomes 5000; non-numeric input
        // throws NumberFormatException.
        long lcc_time = Long.valueOf(strTime+"000");
        Date date = new Date(lcc_time);
        return sdf.format(date);
    }


}
