/*
 * Serializable holder for the installed version code and the server's version code, version name,
 * APK name and notes; both codes start at -1 until they are set.
 */
package com.sybelio.iptv.util;

import java.io.Serializable;

public class Version implements Serializable{
    public String currVersionName;
    public int currVersionCode = -1;

    private String newVersionName;
    private int newVersionCode = -1;
    private String bugInfo;
    private String newApkName;

    public Version() {
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setBugInfo(String bugInfo) {
        this.bugInfo = bugInfo;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getBugInfo() {
        return bugInfo;
    }

    public String getNewApkName() {
        return newApkName;
    }

    public void setNewApkName(String newApkName) {
        this.newApkName = newApkName;
    }

    /**
     * Returns true when the server code is 0 or not above the installed one: installed 5 with new
     * 5 gives true, and new 6 gives false. The -1 default also gives true for any installed code
     * of -1 or more.
     */
    public boolean isLatestVersion() {

        if (newVersionCode == 0 || currVersionCode >= newVersionCode) {
            return true;
        }
        return false;
    }


}
