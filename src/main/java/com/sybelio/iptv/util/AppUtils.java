/*
 * Static helpers for an Android client. They cover device identity (MAC, IPv4 address, process
 * name, app version), network, CPU, memory and storage probes, toasts, caller-tagged debug
 * logging, a name/value store reached through DBUtils, and script files that carry a "Version:N"
 * first line. getJs and getJsFormServer read that number from the app-private copy and compare it
 * with the bundled asset or the upgrade server. They overwrite the private copy when it is missing
 * or older. The database helpers take their Context from ApplicationStatus, and the server URLs
 * are built from StaticConst fields, so both must be set up before these helpers are called.
 */
package com.sybelio.iptv.util;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.sybelio.iptv.cache.StaticConst;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.chromium.base.ApplicationStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	public static String sharedSPFILE = "IPTVBAIMENGTV";

	/**
	 * Runs the system ping with one packet and a one-second deadline; a process exit status of 0
	 * means a reply arrived. An IOException or an interrupt leaves the result false, and the
	 * process is destroyed in every case.
	 */
	public static boolean pingHost(String host) {
		boolean connect = false;
		Process process = null;
		try {			
			process = Runtime.getRuntime().exec("ping -c 1 -w 1 "+host);
			int status = process.waitFor(); //正常为0
			if(status == 0) {
				connect = true;
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			if(process != null) {
				process.destroy();
			}
		}
		return connect;
	}
	
	/**
	 * Finds the running process whose pid equals this one and returns its name, or null when no
	 * listed process matches.
	 */
	public static String getCurProcessName(Context ctx) {
		int pid = android.os.Process.myPid();
		//获得系统进程信息
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningAppProcessInfo  process : am.getRunningAppProcesses()) {
			if(process.pid == pid) {
				//返回当前进程名
				return process.processName;
			}
		}
		return null;
	}

	/**
	 * Needs both conditions: the active network must report available, and either the ethernet or
	 * the Wi-Fi network info must be connected or connecting. A missing ConnectivityManager yields
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mgr == null) {
			return false;
		}
		boolean mgrAvailable = false;
		//获取网络状态
		NetworkInfo info = mgr.getActiveNetworkInfo();
		if(info != null) {
			mgrAvailable = info.isAvailable();
		}
		
		NetworkInfo etherNet = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Either transport is enough here; a device with only a mobile connection returns false
		// even when the active network is available.
		boolean connect = ((etherNet != null && etherNet.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting()));
		return mgrAvailable && connect;
	}

	/**
	 * Same test as isNetworkAvailable, but only ethernet counts, so a Wi-Fi-only device returns
	 * false.
	 */
	public static boolean isWiredNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mgr == null) {
			return false;
		}
		boolean mgrAvailable = false;
		//获取网络状态
		NetworkInfo info = mgr.getActiveNetworkInfo();
		if(info != null) {
			mgrAvailable = info.isAvailable();
		}

		NetworkInfo etherNet = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		boolean connect = (etherNet != null && etherNet.isConnectedOrConnecting());

		return mgrAvailable && connect;
	}

	public static void makeToast(Context context, String msg) {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int overload passes a string resource id to Toast.makeText. Like the other toast
	 * helpers, it must run on a thread that has a Looper.
	 */
	public static void makeToast(Context context, int msg) {
		Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
	}

	public static void warnNetworkUnvailable(Context context, String msg) {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}

	public static void warnNetworkUnvailable(Context context, int msg) {
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the MAC address as 12 hex digits with colons removed, trying sources in order: the
	 * eth0 interface, then wlan0, then the result of newGetMacAddress, then the HWaddr line from
	 * "busybox ifconfig". Any case that ends on null or an over-long value returns null.
	 */
	public static String getMacAddress() {
		String macAddress = "";
		debugLog("MAC","");
		macAddress = newGetMacAddress();
		try {
			// The loop returns as soon as an interface named eth0 exists, even when it has no
			// hardware address, in which case it returns "". wlan0 is consulted only when no eth0
			// is listed.
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface iface : interfaces) {
				debugLog("mac",iface.getName());
				if(iface.getName().equalsIgnoreCase("eth0")) {
					byte[] buf = iface.getHardwareAddress();
					if(buf== null) {
						return "";
					}
					StringBuilder tmpBuilder = new StringBuilder();
					for(byte b : buf) {
						// %02X writes each byte as two upper-case hex digits. With six bytes 00 1A
						// 2B 3C 4D 5E this builds "001A2B3C4D5E", which stringChangeCapital then
						// turns into "001a2b3c4d5e".
						tmpBuilder.append(String.format("%02X", b));
					}
					macAddress = tmpBuilder.toString();
					debugLog("mac",macAddress);
					return  stringChangeCapital(macAddress);
				}
			}
			for(NetworkInterface iface : interfaces) {
				debugLog("mac",iface.getName());
				if(iface.getName().equalsIgnoreCase("wlan0")) {
					byte[] buf = iface.getHardwareAddress();
					if(buf== null) {
						return "";
					}
					StringBuilder tmpBuilder = new StringBuilder();
					for(byte b : buf) {
						tmpBuilder.append(String.format("%02X", b));
					}
					macAddress = tmpBuilder.toString();
					debugLog("mac",macAddress);
					return stringChangeCapital(macAddress);
				}
			}

		} catch (Exception e) {

		}
		debugLog("MAC","");
		String macSerial = "";
		// Reached only when neither interface was found. callCmd returns the first output line
		// containing "HWaddr", null when no line contains it, or "" on a failure.
		if(TextUtils.isEmpty(macAddress)){
			String str = "busybox ifconfig";
			macAddress = callCmd(str,"HWaddr");
		}
		debugLog("MAC","");
		if(!AppUtils.isBlank(macAddress)  && macAddress.length()>0){
			if(macAddress.contains("HWaddr")) {
				// Keeps the text after "HWaddr" but drops the line's last character. " HWaddr
				// 00:1A:2B:3C:4D:5E " becomes " 00:1A:2B:3C:4D:5E", and removing spaces and colons
				// then gives "001A2B3C4D5E".
				macSerial = macAddress.substring(macAddress.indexOf("HWaddr") + 6, macAddress.length() - 1);
			}
			if(macSerial.length() >1) {
				macSerial = macSerial.replaceAll(" ", "");
				String result = "";
				String[] tmp = macSerial.split(":");
				for (int i = 0; i < tmp.length; ++i) {
					result += tmp[i];
				}
				macAddress = result;
			}
		}
		debugLog("MAC","");
		// A value taken from newGetMacAddress was already case-swapped once, so this second swap
		// restores the letter case it had in the sysfs file.
		return  stringChangeCapital(macAddress);
	}

	/**
	 * True for null, for "", and for strings made only of whitespace characters.
	 */
	public static boolean isBlank(String str){
		if(str == null){
			return true;
		}
		int length = str.length();
		if(length == 0){
			return true;
		}
		for(int i = 0; i < length; i++){
			if(!Character.isWhitespace(str.charAt(i))){
				return false;
			}
		}
		return true;
	}

	/**
	 * Also treats the literal text "null", in any letter case, as empty.
	 */
	public static boolean equalsNull(String sstr){
		if(isBlank(sstr)){
			return true;
		}else if(sstr.equalsIgnoreCase("null")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns null for blank or "null" input or for more than 12 characters, which is the length
	 * of a six-byte MAC written without separators. Otherwise it swaps the case of ASCII letters
	 * and leaves digits alone: "00:1a" would give "00:1A" and "Ab" gives "aB".
	 */
	public static String stringChangeCapital(String mac){
		if(AppUtils.equalsNull(mac) || mac.length() >12){
			return null;
		}
		char[] ch = mac.toCharArray();
		for(int i =0;i<mac.length();i++){
			if(ch[i]>='a' && ch[i]<='z'){
				ch[i] = Character.toUpperCase(ch[i]);
			}else if(ch[i]>='A' && ch[i]<='Z'){
				ch[i] = Character.toLowerCase(ch[i]);
			}
		}
		return String.valueOf(ch);
	}

	/**
	 * Reads /sys/class/net/eth0/address and keeps its last line. "00:1a:2b:3c:4d:5e" becomes
	 * "001a2b3c4d5e" and then "001A2B3C4D5E". A missing file leaves the result empty, so the
	 * method returns null.
	 */
	public static String newGetMacAddress() {
		String line = "";
		BufferedReader bufferedReader = null;
		FileReader reader =null;
		try {
			reader = new FileReader("/sys/class/net/eth0/address");
			bufferedReader = new BufferedReader(reader, 8192);
			String str = "";
			while ((str=bufferedReader.readLine()) != null) {
				line = str;
			}
		}catch (IOException e){
			debugLog(e.toString());
		}finally {
			try{
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if(reader != null){
					reader.close();
				}
			}catch (IOException e){
				debugLog(e.toString());
			}
		}
		String result = "";
		if(line.length()>1) {
			String[] tmp = line.split(":");
			for (int i = 0; i < tmp.length; ++i) {
				result += tmp[i];
			}
		}
		return stringChangeCapital(result);
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null if there
	 * is none or enumeration fails.
	 */
	public static String getLocalIpAddress() {
		String ipAddress = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface interfaces = en.nextElement();
				for (Enumeration<InetAddress> enumIp = interfaces.getInetAddresses(); enumIp.hasMoreElements();) {
					InetAddress inetAddress = enumIp.nextElement();
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						ipAddress = inetAddress.getHostAddress().toString();
						return ipAddress;
					}
				}
			}
		}
		catch (SocketException e) {
			debugLog(e.toString());
		}
		return null;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			Log.e("",e.getMessage(),e);
		}
		return versionName;
	}

	/**
	 * Joins four parts with dots. For versionName "1.2" and versionCode 5, the result is "1.2.5."
	 * followed by StaticConst.browseCode, a dot, and StaticConst.playerCode.
	 */
	public static String getAllVersionInfo(Context context){
		return  getVersionName(context)+"."+getVersionCode(context)+"."+ StaticConst.browseCode+"."+StaticConst.playerCode;
	}

	/**
	 * Falls back to 1 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int vc = 1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			vc = packageInfo.versionCode;
			debugLog("mainActivity",""+vc);
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return vc;
	}
	
	/**
	 * Instance method, unlike its neighbours. It returns false for a null context or when there is
	 * no ethernet network info, and otherwise reports that network's isAvailable flag rather than
	 * its connection state.
	 */
	public boolean isEthernetConnected(Context context){
		boolean ethernetEnabled = false;
		if(context != null){
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo eng = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if(eng != null){
				ethernetEnabled = eng.isAvailable();
			}
		}
		return ethernetEnabled;
	}
	
	// 返回命令输出中第一行包含filter的内容,没有则返回null
	public static String callCmd(String cmd,String filter) {
		String result = "";
		String line = "";
		Process proc = null;
		try {
			// Only the command's standard output is read. Once a line contains the filter the loop
			// stops, so the matching line is returned; if the stream ends first, line is null and
			// null is returned.
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);
			while ((line = br.readLine ()) != null) {
				if (line.contains(filter)) {
					break;
				}
			}
			return line;
		} catch(Exception e) {
			debugLog(e.toString());
		} finally {
			if(proc != null) {
				proc.destroy();
			}
		}
		return result;
	}

	// 获取非系统应用
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<>();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(packageInfo);
			}
		}
		return apps;
	}

	/**
	 * Compares the full class name of up to 1000 running services for an exact match. Null or ""
	 * is rejected first.
	 */
	public static boolean isServiceExisted(Context context, String servicename) {
		if (("".equals(servicename)) || (servicename == null)) {
			return false;
		}
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(1000);
		for (int i = 0; i < runningServices.size(); i++){
			String serviceName = runningServices.get(i).service.getClassName();//className得到服务名称
			debugLog("Service",serviceName);
			if (serviceName.equals(servicename)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses a substring test on package names, so any installed package whose name merely contains
	 * appname also returns true.
	 */
	public static boolean isAppExisted(Context context, String appname) {
		PackageManager mPackageMgr = context.getPackageManager();
		//PackageInfo是每个包代码（应用）级别的信息
		List<PackageInfo> mPackageInfoList = mPackageMgr.getInstalledPackages(0);

		if (mPackageInfoList != null) {
			int i = 0;
			while (i < mPackageInfoList.size()) {
				String pn = mPackageInfoList.get(i).packageName;
				debugLog("BiMIptvService",pn);
				if(pn.contains(appname)) {
					return true;
				}
				i++;
			} 
		}

		return false;
	}
	
	/**
	 * Linux sysfs reports this value in kHz.
	 */
	private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	/**
	 * Counts sysfs entries named cpu0 to cpu9. If the directory can't be listed, listFiles gives
	 * null, and the resulting exception makes the method return 1.
	 */
	public static int getNumCPUCores() {
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());

			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch(Exception e) {
			return 1;
		}
	}
	/**
	 * Returns 0 when the file is absent, unreadable or empty. Both readers are closed in the
	 * finally block whether or not parsing ran.
	 */
	public static int getMaxCpuFreq() {
		int result = 0;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(kCpuInfoMaxFreqFilePath);
			br = new BufferedReader(fr);
			String text = br.readLine();
			if(text != null) {
				result = Integer.parseInt(text.trim());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}
		}
		return result;
	}
	/**
	 * Matches "cpu" plus exactly one digit, which excludes sibling entries such as cpufreq and
	 * cpuidle, and also two-digit names such as cpu10.
	 */
	static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// Check if filename is "cpu", followed by a single digit number
			if(Pattern.matches("cpu[0-9]", pathname.getName())) {
				return true;
			}

			return false;
		}
	}

	/**
	 * Logs under the tag "tvdebug" as "file--method--line--message".
	 */
	public static void debugLog(String msg){
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// On Android, frames 0 to 2 are the stack-walking calls and this method itself, so index 3
		// is the caller that asked to log. Math.min keeps the index in range if the stack is
		// shorter.
		StackTraceElement ele = elements[Math.min(3, elements.length - 1)];
		String fileName = ele.getFileName();
		String funName = ele.getMethodName();
		int lineNum = ele.getLineNumber();
		Log.d("tvdebug",String.format("%s--%s--%d--%s",fileName,funName,lineNum,msg));
	}

	//TAG
	public static void debugLog(String tag,String msg){
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		StackTraceElement ele = elements[Math.min(3, elements.length - 1)];
		String fileName = ele.getFileName();
		String funName = ele.getMethodName();
		int lineNum = ele.getLineNumber();
		Log.d(tag,String.format("%s--%s--%d--%s",fileName,funName,lineNum,msg));
	}

	/**
	 * Returns the active network only when it reports available, otherwise null.
	 */
	public static NetworkInfo getAvailableNetWorkInfo(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) return activeNetworkInfo;

		return null;
	}

	// 对json格式数据单独写入/data/Iptvlogin.txt

	public static boolean writeJsonToFile(String json){
		return writeStrToFile("Iptvlogin.txt",json);
	}

	private void showToast(Context context,String msg){
		Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
	}
	/**
	 * Creates /data and the file when they are absent, then writes data over any earlier content
	 * because append is false. Only a failure in the write path returns false; a failed
	 * createNewFile is just printed, and the write attempt still follows.
	 */
	public static boolean writeStrToFile(String fileName, String data){
		File file = new File("/data");

		if (!file.exists()){
			file.mkdirs();
		}
		File configFile = new File(file,fileName);
		if (!configFile.exists()){
			try {
				configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileWriter writer = new FileWriter(configFile,false);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			bufferedWriter.write(data);
			bufferedWriter.flush();
			bufferedWriter.close();
			writer.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//  SD卡总容量
	public static long getSDTotalSize() {
		File path = null;
		StatFs stat = null;
		String sdcard = Environment.getExternalStorageState();
		// Uses external storage when it is mounted and the /data partition otherwise. The product
		// is computed in long: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory();
			stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return blockSize * totalBlocks;
		} else {
			stat = new StatFs("/data");
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return blockSize * totalBlocks;
		}
	}

	// 手机SD卡可用容量
	public static long getSDAvailableSize() {
		File path = null;
		StatFs stat = null;
		String sdcard = Environment.getExternalStorageState();
		// Counts only blocks available to the app, with the same external-storage-or-/data choice
		// as getSDTotalSize.
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory();
			stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks;
		} else {
			stat = new StatFs("/data");
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks;
		}
	}

	// 获取机顶盒内存可用容量
	public static String getRomAvailableSize(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			return Formatter.formatFileSize(context, memoryInfo.availMem);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same RAM figure in raw bytes; 0 on any exception.
	 */
	public static long getRomAvailableSizeLong(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			return  memoryInfo.availMem;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Parses the first /proc/meminfo line, in KB, and rounds up to whole GB. "MemTotal: 2048000
	 * kB" splits into ["MemTotal:", "2048000", "kB"]; 2048000 / 1048576 ≈ 1.95, and ceil gives
	 * 2.0. It returns -1 on an IOException.
	 */
	public static double getTotalMemory() {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;
		BufferedReader localBufferedReader = null;
		try {
			FileReader localFileReader = new FileReader(str1);
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			arrayOfString = str2.split("\\s+");
			for (String num : arrayOfString) {
				Log.i(str2, num + "\t");
			}
			initial_memory = Integer.valueOf(arrayOfString[1]).intValue(); // 获得系统总内存，单位是KB

			localBufferedReader.close();

		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return Math.ceil((float) (initial_memory / 1024.0 / 1024.0)); // KB转换为GB
	}
	
	/**
	 * Keeps the last line that starts with "Hardware" and joins the tokens after the label and
	 * colon. "Hardware : Example Board" gives "Example Board". Without such a line the split
	 * yields a single empty token, so the result is "".
	 */
	public static String getCpuInfo() {
		String str1 = "/proc/cpuinfo";
		String str2 = "";
		String hardwareLine = "";
		String[] arrayOfString;
		String cpuInfo = "";
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			while ((str2 = localBufferedReader.readLine()) != null) {
				if(str2.startsWith("Hardware")){
					hardwareLine = str2;
				}
			}
			debugLog("cpuInfo",hardwareLine);

			arrayOfString = hardwareLine.split("\\s+");
			debugLog("cpuInfo",arrayOfString.length+" ");
			if(arrayOfString.length > 0){
				for (int i = 2; i < arrayOfString.length; i++) {
					debugLog("cpuInfo",i+" ");
					debugLog("cpuInfo",arrayOfString[i]);
					cpuInfo += (arrayOfString[i] +" ");
				}
			}


			localBufferedReader.close();
		} catch (IOException e) {
			return null;
		}
		return cpuInfo.trim();
	}

	/**
	 * Upsert into the name/value table: it inserts a row when the key is absent and updates the
	 * existing value otherwise.
	 */
	public static void updateDB(String key,String newData){
		boolean keyExit = DBUtils.isKeyExit(ApplicationStatus.getApplicationContext(),key);
		debugLog("updateDB..."+"key="+key+"&newData="+newData+"&keyExit="+keyExit);
		if (!keyExit){
			ContentValues values = new ContentValues();
			values.put("name",key);
			values.put("value",newData);
			DBUtils.insert(ApplicationStatus.getApplicationContext(),values);
		}else {
			DBUtils.update(ApplicationStatus.getApplicationContext(),key,newData);
		}
	}

	/**
	 * Maps a missing value to "", so callers can concatenate the result without a null check.
	 */
	public static String queryByKey(String key){
		String value = DBUtils.query(ApplicationStatus.getApplicationContext(),key);
		return value == null ? "" : value;
	}

	/**
	 * 从文件中读取js
	 */
	public static String getJs(String fileName,Context ctx){
		int fileVersion=getLocalJsVersion(ctx,fileName);
		int assetVersion=getAssetsJsVersion(ctx,fileName);

		debugLog("getVersion",  "localJsVersion:" + fileVersion + " assetsJsVersion:" + assetVersion);

		if(fileVersion==-1 ||assetVersion>fileVersion ){
			//验证assets中是否有比较新的js,在file中没有的情况下
			debugLog("getVersion", "");
			updateDB("page_Version",StaticConst.provinceId+"."+assetVersion);
			writeStaticFileData(ctx, fileName, getAssets(ctx, fileName, false));
		}else {
			updateDB("page_Version",StaticConst.provinceId+"."+fileVersion);
		}
		// The body that comes back excludes the "Version:N" header, because readStaticFileData
		// consumes that line before collecting the rest.
		return readStaticFileData(ctx, fileName, false);

	}

	/**
	 * 从服务器获取js文件
	 */
	public static void getJsFormServer(String fileName, Context ctx){
		int localVersion=getLocalJsVersion(ctx,fileName);
		int serverVersion=getServerJsVersion(fileName);
		debugLog("getVersion",  "localJsVersion:" + localVersion+ " serverJsVersion:" + serverVersion);

		if(serverVersion==-1)
			return;
		if(localVersion==-1||serverVersion>localVersion){
			//写入新版本js
			debugLog("getVersion", "");
			// The stored body keeps its first line, so the next getLocalJsVersion call reads the
			// new version from it.
			writeStaticFileData(ctx, fileName,httpGetStrData(StaticConst.UpgradeServer+StaticConst.provinceId+"/"+fileName, false));
		}
	}

	/**
	 * 取得固定地址的JS的版本号
	 *
	 * @return JS版本号
	 */
	private static int getLocalJsVersion(Context ctx,String fileName)
	{
		int nVersion = -1;

		//从文件中读取版本号
		String data = readStaticFileData(ctx,fileName,true);
		debugLog("getVersion",data);

		if (data!=null&&data.length()!=0)
		{
			nVersion = Integer.parseInt(data);
		}
		return nVersion;
	}
	/**
	 * Reads only the first response line. "Version:7" gives 7. A null response, a missing header,
	 * or an empty body (which appends the text "null") gives -1.
	 */
	private static int getServerJsVersion(String fileName){
		int nVersion = -1;
		//从服务器读取版本号
		String data = "";
		try {
			data=httpGetStrData(StaticConst.UpgradeServer+StaticConst.provinceId+"/"+fileName, true);
			debugLog("getVersion", " "+data);
		} catch (Exception e) {
			Log.e("getVersion",e.toString());
		}
		if (data!=null&&data.length()!=0){
			data.split(":");
			if(data.split(":")[0].equals("Version"))
				nVersion=Integer.parseInt(data.split(":")[1]);

		}
		return nVersion;
	}

	/**
	 * A missing asset makes getAssets return "", which counts as version -1.
	 */
	private static int getAssetsJsVersion(Context ctx,String fileName){
		int assetsVersion=-1;
		//取得Assets中的js的版本号
		String a_data=getAssets(ctx, fileName, true);
		debugLog("getVersion",a_data);

		if (a_data!=null&&a_data.length()!=0)
		{
			assetsVersion = Integer.parseInt(a_data);
		}

		return assetsVersion;
	}

	/**
	 * In version mode it returns the text between the first and second colon of line one, or null
	 * when the label is not "Version". Otherwise it returns every line with "\n" appended, or ""
	 * when the asset can't be opened.
	 */
	private static String getAssets(Context ctx,String fileName,boolean IsVersion) {
		String js = null;
		StringBuilder strBuffer = new StringBuilder();
		try {
			AssetManager am = ctx.getAssets();
			BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(fileName)));
			if(IsVersion){
				//读取首行的版本号
				String line=reader.readLine();
				reader.close();
				debugLog("getVersion",line);
				if(line.split(":")[0].equals("Version"))
					return line.split(":")[1];
				else
					return null;
			}
			String line = null;
			while ((line = reader.readLine()) != null) {
				strBuffer.append(line);
				strBuffer.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		js = strBuffer.toString();
		return js;
	}

	/**
	 * Plain GET with 5-second connect and read timeouts. It returns the first line, or the whole
	 * body with "\n" after each line, and null on any IOException. The value is returned from the
	 * finally block, after the reader is closed and the connection is dropped.
	 */
	public static String httpGetStrData(String url, boolean IsVersion){
		HttpURLConnection urlConnection =null;
		InputStreamReader inputStreamReader =null;
		StringBuffer data =new StringBuffer();
		try {
			debugLog("getVersion",url);
			URL  loadDataUrl = new URL(url);
			urlConnection = (HttpURLConnection) loadDataUrl.openConnection();
			// 5 秒超时
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setRequestMethod("GET");
			debugLog("getVersion","");
			inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
			debugLog("getVersion","");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			if(IsVersion){
				//读取首行的js版本
				String line=bufferedReader.readLine();
				debugLog("getVersion",line);
				data.append(line);
			}
			else{
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					data.append(line);
					data.append("\n");
				}
			}
		} catch (SocketTimeoutException e) {
			debugLog("getVersion",e.toString());
			data = null;
		} catch (IOException e) {
			debugLog("getVersion",e.toString());
			data = null;
		}finally {
			try{
				if(inputStreamReader != null){
					inputStreamReader.close();
				}
				if(urlConnection != null){
					urlConnection.disconnect();
				}
				if(data != null){
					return data.toString();
				}else {
					return null;
				}
			}catch (IOException e){
				Log.e("",e.getMessage(),e);
			}
		}
		return null;
	}

	/**
	 * Overwrites the file in app-private storage with the platform default encoding. Null data
	 * writes nothing, so the old copy stays in place.
	 */
	private static  void writeStaticFileData(Context ctx,String fileName,String data){
		//写入js文件
		debugLog("getVersion","");
		if(data == null){
			return;
		}
		FileOutputStream fis;
		try {
			fis = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			fis.write(data.getBytes());
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like getAssets, but reads from app-private storage. A missing file returns "" in body
	 * mode. In version mode it returns null for an empty file and otherwise a value or null, as
	 * getAssets does. A file that exists but can't be read returns "".
	 */
	private static String readStaticFileData(Context ctx,String fileName,boolean IsVersion){
		//读取文件中js
		StringBuffer data =new StringBuffer();
		String line=null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ctx.openFileInput(fileName)));

			if(IsVersion){
				//读取版本号
				String line1=bufferedReader.readLine();
				bufferedReader.close();
				if(line1==null){
					return null;
				}
				line1.split(":");
				if(line1.split(":")[0].equals("Version"))
					return line1.split(":")[1];
				else
					return null;

			}

			//读取整片的js
			debugLog("getVersion",bufferedReader.readLine());
			while ((line = bufferedReader.readLine()) != null) {
				data.append(line);
				data.append("\n");
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			debugLog("getVersion",e.toString());
		}
		return data.toString();
	}

	/**
	 * Same parsing as readStaticFileData, but opens an absolute filesystem path instead of an
	 * app-private file name.
	 */
	private static  String readFileData(String path,boolean IsVersion){
		//读取文件中js
		debugLog("jsreader",path);
		StringBuffer data =new StringBuffer();
		String line=null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));

			if(IsVersion){
				//读取版本号
				String line1=bufferedReader.readLine();
				bufferedReader.close();
				if(line1==null){
					return null;
				}
				line1.split(":");
				if(line1.split(":")[0].equals("Version"))
					return line1.split(":")[1];
				else
					return null;

			}

			//读取整片的js
			debugLog("getVersion",bufferedReader.readLine());
			while ((line = bufferedReader.readLine()) != null) {
				data.append(line);
				data.append("\n");
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			debugLog("getVersion",e.toString());
		}
		return data.toString();
	}

	//更新页面
	public static void upgradeByMac(){
		String result = HttpUtil.httpGetStrData(queryByKey("logServerUrl")+"provTv-app/upgrade/macUpgradeAddress.do?mac="+ StaticConst.LocalMac);
		debugLog("update",result);
		if ((result == null)||(result.equals(""))) {
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String params = jsonObject.getString("params");
			jsonObject = new JSONObject(params);
			String isForce=jsonObject.getString("isForce");
			debugLog("update",isForce);
			updateDB("isForce",isForce);
			String upgradeAddress=jsonObject.getString("upgradeAddress");
			debugLog("update",upgradeAddress);
			updateDB("upgradeAddress",upgradeAddress);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request as upgradeByMac, but on a new thread, and stores nothing. It starts
	 * the app log monitor only when isForce is "2"; any other value, an empty reply or a parse
	 * error leaves it off.
	 */
	public static void reportLogByMac(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					String result = HttpUtil.httpGetStrData(queryByKey("logServerUrl") + "provTv-app/upgrade/macUpgradeAddress.do?mac=" + StaticConst.LocalMac);
					debugLog("update", result);
					if ((result == null) || (result.equals(""))) {
						return;
					}
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String params = jsonObject.getString("params");
						jsonObject = new JSONObject(params);
						String isForce = jsonObject.getString("isForce");
						debugLog("update", isForce);
						if ("2".equals(isForce)) {
							//2 启动log监控
							com.sybelio.iptv.util.LogHandler.LogInstance.getInstance(ApplicationStatus.getApplicationContext())
									.startAppLogMonitor(ApplicationStatus.getApplicationContext());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Ignores its argument and returns null for every input.
	 */
	public static String ForMatterTime(String time){
		return null;
   }
}
