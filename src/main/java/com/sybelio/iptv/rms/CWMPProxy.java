/*
 * Bridges a native management agent, loaded from a shared library, with the app's key-value
 * configuration store. A caller first installs a handler through the constructor. One of the start
 * methods then launches a single background thread that hands control to the native StartFrom
 * entry, and later calls reuse the static thread field. onGetValue answers parameter reads from
 * the store, with a few fixed overrides. onValueChanged writes values into the store, maps some
 * keys to local setting names and posts numbered messages to the shared handler.
 */
package com.sybelio.iptv.rms;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.IptvHandler;

import java.util.Locale;

public class CWMPProxy {
    /**
     * Holds the one agent thread. Both start methods check it for null, so repeated calls launch
     * nothing new.
     */
    static cwmpThread             thread;
    /**
     * Shared by start and onValueChanged to post numbered messages. The constructor must run
     * before either of them dereferences it.
     */
    public static IptvHandler     mHandler;
    private static final String   TAG = "baimengrms";

    static {
        // Runs when the class is initialised, before any native method below can be bound.
        System.loadLibrary("native-rms");
    }

    public CWMPProxy(IptvHandler mHdr) {
        mHandler = mHdr;
    }

    /**
     * Starts the agent with only a device model. When provinceId is 37, it also schedules message
     * 12292 fifteen seconds later. Returns 0 whether or not a thread was created.
     */
    public static int start(String deviceModel) {
        if (thread == null) {
            thread = new cwmpThread();
            thread.setDeviceModel(deviceModel);
            thread.start();
            if (StaticConst.provinceId==37){
                mHandler.sendEmptyMessageDelayed(12292,15000);
            }

        }
        return 0;
    }

    /**
     * Unlike the other start, this one blocks the calling thread for four seconds on every call,
     * even when the thread already exists.
     */
    public static int start(String conf, String device, String logpath) {

        if (thread == null) {
            thread = new cwmpThread();
            thread.setConf(conf, device, logpath);
            thread.setDeviceModel(device);
            thread.start();

        }
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int init() {
        Init();
        return 0;
    }

    public static int stop() {
        return 0;
    }

    /**
     * Maps the native reply to a status code: exactly "success" gives 0, and any other reply,
     * including null, gives 1.
     */
    public static int setNodeValue(String name, String value) {
        if ("success".equals(SetNodeValue(name, value))) {
            return 0;
        }
        return 1;
    }

    /**
     * Uses the same 0/1 mapping as setNodeValue, applied to the native set-and-inform call.
     */
    public static int setNodeValueAndInform(String name, String value) {
        if ("success".equals(SetNodeValueAndInform(name, value))) {
            return 0;
        }
        return 1;
    }
    

    public static String getNodeValue(String name) {   
    	 return GetNodeValue(name);
    }

    public static int shutDown() {   
    	ShutDown();
    	return 0;
    }
    public static int reBoot() {   
    	ReBoot();
    	return 0;
    }


    /**
     * Its run passes the stored device model to the native StartFrom, so the setters must be
     * called before start.
     */
    public static class cwmpThread extends Thread {

        private String deviceModel;
        private String conf;
        private String device;
        private String logpath;

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setConf(String conf, String device, String logpath) {
            this.conf = conf;
            this.device = device;
            this.logpath = logpath;
        }

        @Override
        public void run() {
            StartFrom(this.deviceModel);
        }
    }

    public native static String Init();

    public native static String Stop();

    public native static String StartFrom(String model);

    public native static String SetNodeValue(String nodeID, String value);

    public native static String SetNodeValueAndInform(String nodeID,String value);

    public native static String GetNodeValue(String nodeID);

    public native static String ShutDown();

    public native static String ReBoot();

    public native String SetObjRef();

    public native static String GetMacAddress();

    /**
     * Returns the stored value, or "-" when it is empty. Four keys are then overridden, so an
     * empty PlayURL current-play value is returned as is rather than as "-".
     */
    public static String onGetValue(String key) {

        AppUtils.debugLog(TAG, key + ":" + logValue(key, AppUtils.queryByKey(key)));
        String value = AppUtils.queryByKey(key).length() == 0 ? "-" : AppUtils.queryByKey(key);

        // The public interval name is stored under a local name, the same one onValueChanged
        // writes.
        if (key.equals("Device.ManagementServer.PeriodicInformInterval")) {

            value = AppUtils.queryByKey("ManagementServer:PeriodicInformInterval");

        }

        if (key.equals("Device.X_00E0FC.PlayDiagnostics.PlayURL")) {


            value = StaticConst.mRmsCurrPlay;

        }

        if (key.equals("Device.X_00E0FC.PlayDiagnostics.PlayState")) {
            value = "1";

        }
        if (key.equals("Device.X_00E0FC.IsEncryptMark")) {
            value = "2";
            
        }

        return value;
    }

    public static void onSetValue(String key, String value) {

    }

    /**
     * Masks the value when the key contains "password" in any letter case, so debug logs show
     * "******". A null key passes the value through.
     */
    private static String logValue(String key, String value) {
        if (key != null && key.toLowerCase(Locale.ROOT).contains("password")) {
            return "******";
        }
        return value;
    }

    /**
     * Writes the value under its own key first. Special keys then trigger extra store writes,
     * native calls, background threads or handler messages. Every path through the final else ends
     * with configFromDB.
     */
    public static void onValueChanged(String key, final String value) {
        AppUtils.debugLog("baimengrms1",
                "  JAVA =======key=======" + key + ":" + logValue(key, value));
        //直接更新配置表中值
        AppUtils.updateDB(key, value);

        //provinceId 37 的特殊处理
        if (StaticConst.provinceId==37){
            // Reads the URL back from the store rather than taking it from value, relying on the
            // updateDB just above, then copies it to three local keys.
            if (key.equals("Device.X_CU_STB.STBInfo.BrowserURL1")){
                String url = AppUtils.queryByKey("Device.X_CU_STB.STBInfo.BrowserURL1");
                AppUtils.updateDB("business_authentication_url_main", url);
                AppUtils.updateDB("X_CU_STB:AuthServiceInfo.AuthURL", url);
                AppUtils.updateDB("X_CU_STB:STBInfo.BrowserURL1", url);

                // Only two known URLs change platformType, to 0 or 1. Any other URL keeps the
                // previous type, which is still written to both platform keys.
                if (url.equals("http://203.0.113.10:8082/EDS/jsp/AuthenticationURL")){
                    StaticConst.platformType=0;
                }else if (url.equals("http://203.0.113.11:8080/iptvepg/platform/index.jsp")){
                    StaticConst.platformType=1;
                }
                AppUtils.updateDB("business_platform", ""+StaticConst.platformType);
                AppUtils.updateDB("X_CU_STB:STBInfo.Platform", ""+StaticConst.platformType);

            }
        }


        // Mirrors the interval under its local name and pushes it back to the native side.
        if (key.equals("Device.ManagementServer.PeriodicInformInterval")) {
            AppUtils.updateDB("ManagementServer:PeriodicInformInterval", value);
            SetNodeValueAndInform("ManagementServer:PeriodicInformInterval", value);
        } else if (key.equals("Device.X_00E0FC.LogParaConfiguration.SyslogContinueTime")) {
            // Syslog work runs on a new thread, so this method returns without waiting for it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    rmsUtils.rmsSyslog();

                }
            }).start();
        } else if (key.equals("cwmp:reboot")) {
            // Reboot runs on its own thread. Reset below runs on the calling thread, in the order
            // stop, reset, reboot.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    stop();
                    rmsUtils.reboot();

                }
            }).start();
        } else if (key.equals("cwmp:reset")) {
            stop();
            rmsUtils.reset();
            rmsUtils.reboot();
        } else if (key.equals("cwmp:downloadConfig")) {
            rmsUtils.parseDataToDB();
        } else if (key.equals("Device.X_00E0FC.PlayDiagnostics.PlayURL")) {
            mHandler.sendEmptyMessage(20487);
        } else {
            // Known keys are copied to local setting names. Every other key is written again under
            // its own name.
            if (key.equals("X_CU_STB:AuthServiceInfo.UserID")) {
                AppUtils.updateDB("business_account", value);
            } else if (key.equals("X_CU_STB:AuthServiceInfo.UserIDPassword")) {
                AppUtils.updateDB("business_password", value);
            } else if (key.equals("X_CU_STB:STBInfo.Platform")) {
                AppUtils.updateDB("business_platform", value);
            } else if (key.equals("X_CU_STB:AuthServiceInfo.AuthURL")) {
                AppUtils.updateDB("business_authentication_url_main", value);
            } else if (key.equals("cwmp:acs_username")) {
                AppUtils.updateDB("network_user", value);
            } else if (key.equals("cwmp:acs_password")) {
                AppUtils.updateDB("network_pwd", value);
            } else {
                AppUtils.updateDB(key, value);


                // "set pwd" and "ss" each cancel any pending 12292, post 12289 or 12290 at once,
                // and reschedule 12292 after 20 s or 10 s respectively. Other values post nothing.
                if (key.equals("Device.ManagementServer.ParameterKey")){
                    if (value.equals("set pwd")){
                        if (mHandler.hasMessages(12292)) {
                            mHandler.removeMessages(12292);
                        }
                        mHandler.sendEmptyMessage(12289);
                        mHandler.sendEmptyMessageDelayed(12292,1000*20);
                    }else if (value.equals("ss")){
                        if (mHandler.hasMessages(12292)) {
                            mHandler.removeMessages(12292);
                        }
                        mHandler.sendEmptyMessage(12290);
                        mHandler.sendEmptyMessageDelayed(12292,1000*10);
                    }
                }
                // An Activate value of "2" cancels any pending 12292 and posts 12291. Any other
                // value replaces a pending 12292 with an immediate one.
                if (key.equals("Device.X_CU_STB.AuthServiceInfo.Activate")){
                    if (value.equals("2")){
                        if (mHandler.hasMessages(12292)) {
                            mHandler.removeMessages(12292);
                        }
                        mHandler.sendEmptyMessage(12291);
                    }else {
                        if (mHandler.hasMessages(12292)) {
                            mHandler.removeMessages(12292);
                        }
                        mHandler.sendEmptyMessage(12292);
                    }
                }
            }

            // Reloads settings from the store after any branch of this else, so writes made above
            // take effect.
            rmsUtils.configFromDB();
        }


    }

    public static void onError(String key, String value) {

    }

    public static void onChanged(String key, String value, String casterType) {

    }

    public static void onEvent(String key, String value) {

    }

}
