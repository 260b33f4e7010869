/*
 * Carries an ad image URL and how many seconds it is shown, default three.
 */
package com.sybelio.iptv.util.adHandler;

public class AdImgMode {
    public String adUrl;
    public int displayTime = 3 ; //广告展示时间默认3秒
}
