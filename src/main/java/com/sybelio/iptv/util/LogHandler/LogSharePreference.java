/*
 * Keeps the current log file path in the private "META" SharedPreferences under "logfilePath",
 * behind a lazily created singleton. LogInstance writes it when it builds a new file name, and
 * FtpUploader sets it to "" after a successful upload.
 */
package com.sybelio.iptv.util.LogHandler;

import android.content.Context;
import android.content.SharedPreferences;

public class LogSharePreference {
    public static  final String META = "META";
    public Context context;
    private static LogSharePreference instance;

    private LogSharePreference(Context context){
        this.context = context;
        metaPref = context.getSharedPreferences(META, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until it is first called with a non-null Context; that first Context is then
     * kept.
     */
    public static LogSharePreference getInstance(Context c){
        if(instance == null){
            if(c != null) {
                instance = new LogSharePreference(c);
            }
        }
        return instance;
    }

    public SharedPreferences  metaPref;

    public void setLogFilePath(String path){
        // commit writes synchronously, so the calling thread waits until the value is stored.
        metaPref.edit().putString("logfilePath",path).commit();
    }

    public String getLogFilePath(){
        // Returns "" when no path has been stored.
        return metaPref.getString("logfilePath","");
    }
}
