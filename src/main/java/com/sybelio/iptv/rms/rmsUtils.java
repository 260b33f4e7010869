/*
 * Connects the remote management settings to the local config table. initRmsData seeds defaults on
 * first start; configFromDB copies each non-empty Device.* value to the keys that the settings
 * pages and login read; parseDataToDB loads a downloaded name=value file into the table and then
 * runs configFromDB so new Device.* values propagate. The remaining methods handle log collection,
 * factory reset and reboot.
 */
package com.sybelio.iptv.rms;

import android.content.Context;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.DBUtils;
import com.sybelio.iptv.util.LogHandler.LogInstance;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.chromium.base.ApplicationStatus;

public class rmsUtils {

	private static String TAG = "baimengrms";

	/**
	 * 第一次启动：写入网管的默认配置
	 */
	public static void initRmsData() {
		AppUtils.debugLog(TAG, "initRmsData");
		AppUtils.updateDB("cwmp:cpe_manufacture", "BIM9-6");
		AppUtils.updateDB("cwmp:cpe_oui", "000020");
		// The serial number is the bare MAC, while LAN:MACAddress below stores the colon-separated
		// form.
		AppUtils.updateDB("cwmp:cpe_sn", StaticConst.LocalMac);
		// Stored as text, so a province that has not been chosen is written as -1.
		AppUtils.updateDB("X_CU_STB:STBInfo.UserProvince", StaticConst.provinceId + "");
		AppUtils.updateDB("cwmp:acs_url", "http://rms.provider.example:19093/RMS-server/RMS");
		AppUtils.updateDB("network_manager_url", "http://rms.provider.example:19093/RMS-server/RMS");
		AppUtils.updateDB("cwmpd:httpd_port", "12999");
		AppUtils.updateDB("Device.ManagementServer.PeriodicInformInterval", "3600");
		AppUtils.updateDB("ManagementServer:PeriodicInformInterval", "3600");
		// MAC 形如 6C:EF:C6:22:F1:33
		AppUtils.updateDB("LAN:MACAddress", StaticConst.LocalMac.replaceAll("(..)(?!$)", "$1:"));
	}

	/**
	 * 网管修改了参数后，把网管参数(Device.*)同步到设置页和登录用的配置
	 */
	public static void configFromDB() {
		copyValue("Device.X_CU_STB.AuthServiceInfo.UserID", "business_account", "X_CU_STB:AuthServiceInfo.UserID");
		copyValue("Device.X_CU_STB.AuthServiceInfo.UserIDPassword", "business_password", "X_CU_STB:AuthServiceInfo.UserIDPassword");
		copyValue("Device.X_CU_STB.AuthServiceInfo.AuthURL", "business_authentication_url_main", "X_CU_STB:AuthServiceInfo.AuthURL");
		copyValue("Device.X_CU_STB.STBInfo.Platform", "business_platform", "X_CU_STB:STBInfo.Platform");
		copyValue("Device.X_CU_STB.STBInfo.UpgradeURL", "X_CU_STB:STBInfo.UpgradeURL", "update_url_main");
		copyValue("Device.ManagementServer.URL", "cwmp:acs_url", "network_manager_url");
		copyValue("Device.Time.NTPServer1", "TIME:NTPServer1", "ntp_clock_sync_url_main");
		copyValue("Device.Time.NTPServer2", "TIME:NTPServer2", "ntp_clock_sync_url_secondary");
	}

	/**
	 * Copies one source value to every listed target key; an empty source leaves all targets
	 * untouched, so unset remote values never blank out local settings.
	 */
	private static void copyValue(String rmsKey, String... keys) {
		String value = AppUtils.queryByKey(rmsKey);
		if (value.equals("")) {
			return;
		}
		for (String key : keys) {
			AppUtils.updateDB(key, value);
		}
	}

	/**
	 * 网管下发的配置文件（每行 name=value）写入配置表，文件路径在 cwmp:downloadConfig
	 */
	public static void parseDataToDB() {
		String path = AppUtils.queryByKey("cwmp:downloadConfig");
		AppUtils.debugLog(TAG, "parseDataToDB:" + path);
		// Each line is split at its first =, so a=b=c stores key a with value b=c; lines with no =
		// or starting with = are skipped. An unreadable file produces no entries, but configFromDB
		// still runs.
		for (String line : readSDFile(path).split("\n")) {
			int index = line.indexOf("=");
			if (index > 0) {
				AppUtils.updateDB(line.substring(0, index).trim(), line.substring(index + 1).trim());
			}
		}
		configFromDB();
	}

	/**
	 * 按 SyslogContinueTime(秒) 收集日志，然后上传
	 */
	public static void rmsSyslog() {
		Context context = ApplicationStatus.getApplicationContext();
		long time = 0;
		try {
			// A missing or non-numeric time leaves it at 0, so collection starts and stops almost
			// at once.
			time = Long.parseLong(AppUtils.queryByKey("Device.X_00E0FC.LogParaConfiguration.SyslogContinueTime"));
		} catch (NumberFormatException e) {
			AppUtils.debugLog(TAG, e.toString());
		}
		AppUtils.debugLog(TAG, "rmsSyslog:" + time);
		LogInstance.getInstance(context).startAppLogMonitor(context);
		try {
			// Blocks the calling thread for the whole window: a value of 600 sleeps for ten
			// minutes.
			Thread.sleep(time * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 停止收集并通过 FTP 上传日志文件
		LogInstance.getInstance(context).stopAppLogMonitor(context);
	}

	/**
	 * 恢复默认配置
	 */
	public static void reset() {
		AppUtils.debugLog(TAG, "reset");
		// Deleting the database file means the next access recreates the table with its built-in
		// defaults.
		DBUtils.clear(ApplicationStatus.getApplicationContext());
	}

	public static void reboot() {
		try {
			AppUtils.debugLog(TAG, "reboot");
			Runtime.getRuntime().exec("reboot");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件内容，失败返回空串
	 */
	public static String readSDFile(String path) {
		StringBuilder data = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with a plain newline, so CRLF files come back with bare
				// newlines; a failure partway through returns whatever was read before it.
				data.append(line).append("\n");
			}
			reader.close();
		} catch (Exception e) {
			AppUtils.debugLog(TAG, path + ":" + e.toString());
		}
		return data.toString();
	}
}
