/*
 * Collects device and app facts, builds analytics events from them, and keeps those events in
 * SharedPreferences until they are reported. Each event factory starts from generateBaseEvent,
 * which fills in the app and tenant ids, a device token from getSoftToken, the logged-in user and
 * the trigger time. recordEventData appends an event to the "eventData" JSON in a preferences file
 * chosen by getAnalyticsSharePreferences from appId and tenantId. collectReportData later merges
 * "eventData" into "tmpData", tags each entry's event source and removes "eventData";
 * clearTmpReportData removes "tmpData". Device tokens are MD5 digests of hardware identifiers, and
 * tenant ids are stored as hex strings passed through PEncryption.
 */
package com.gartalix.sdk.acanalyticssdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.gartalix.sdk.acanalyticssdk.api.ACAnalyticsConfigVO;
import com.gartalix.sdk.acanalyticssdk.encryption.HexConverter;
import com.gartalix.sdk.acanalyticssdk.encryption.PEncryption;
import com.gartalix.sdk.acanalyticssdk.encryption.SignatureUtils;
import com.gartalix.sdk.acanalyticssdk.event.EventAppReport;
import com.gartalix.sdk.acanalyticssdk.event.EventBase;
import com.gartalix.sdk.acanalyticssdk.event.EventCustom;
import com.gartalix.sdk.acanalyticssdk.event.EventData;
import com.gartalix.sdk.acanalyticssdk.event.EventError;
import com.gartalix.sdk.acanalyticssdk.event.EventPage;
import com.gartalix.sdk.acanalyticssdk.event.EventStartup;
import com.gartalix.sdk.acanalyticssdk.event.EventUsage;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtility implements AnalyticsConstants {
	/**
	 * Compile-time switch read only by log(); with true, every log() call is forwarded to
	 * LogUtils.o.
	 */
	private static final boolean isLog = true;

	/**
	 * The digest covers "appId:appKey:timeStamp", so appId "a", key "k" and ts "100" hash
	 * "a:k:100" and yield "md5=<32 hex chars>;ts=100". A null id or key is concatenated as the
	 * text "null".
	 */
	public static String getAppVerifyCode(ACAnalyticsConfigVO wData, String timeStamp) {
		String appId = wData.m_appId;
		String appKey = wData.m_appkey;
		String appVerifyCode = appId + ":" + appKey + ":" + timeStamp;

		return "md5=" + getMD5Code(appVerifyCode) + ";ts=" + timeStamp;
	}

	/**
	 * Returns null until setHost has stored a value in the "analysis_host" file.
	 */
	public static String getHost(Context context) {
		SharedPreferences sp = context.getSharedPreferences("analysis_host", Context.MODE_PRIVATE);
		String host = sp.getString("host", null);

		return host;
	}

	public static void setHost(Context context, String host) {
		SharedPreferences sp = context.getSharedPreferences("analysis_host", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("host", host);
		// commit writes synchronously, so a getHost call made right afterwards sees the new host.
		editor.commit();
	}

	/**
	 * The app identifier's bytes go through PEncryption.os_decrypt keyed by the package name, and
	 * the resulting bytes are returned as a hex string.
	 */
	public static String getEncryptAppSign(Context context) {
		String curAppSign = SignatureUtils.getCurrentAppIdentifier(context);
		byte[] curStrBytes = curAppSign.getBytes();
		byte[] encryptedBytes = PEncryption.os_decrypt(curStrBytes, curStrBytes.length, context.getPackageName());
		String encryptedStr = HexConverter.BinaryToHexString(encryptedBytes);

		return encryptedStr;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getManufacturerName() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceStyle() {
		return Build.MODEL;
	}

	/**
	 * Walks the interfaces in enumeration order and returns the first non-loopback address of any
	 * family, IPv4 or IPv6. Returns null when no such address exists or when the enumeration
	 * throws SocketException.
	 */
	public static String getLocalIpAddress() {
		String ipAddress = null;

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {

						ipAddress = inetAddress.getHostAddress().toString();
						return ipAddress;
					}
				}
			}
		}
		catch (SocketException ex) {
			ex.printStackTrace();
		}

		return ipAddress;
	}

	/**
	 * Returns "WIFI", "GPRS", "3G", "4G" or "none". "none" covers a null context, a missing
	 * ConnectivityManager, no available active network, and connection types other than Wi-Fi and
	 * mobile. A SecurityException while querying yields null instead.
	 */
	public static String getNetName(Context context) {

		String netName = "none";

		if (context == null)
			return netName;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					int i = info.getType();

					// Only Wi-Fi and mobile are matched; any other connection type, such as
					// Ethernet, leaves netName at "none".
					switch (i) {
					case (ConnectivityManager.TYPE_WIFI):
						netName = "WIFI";
						break;
					case (ConnectivityManager.TYPE_MOBILE):
						// unknown mobile network types keep the default name
						String networkname = netName;
						TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						int t = telephonyManager.getNetworkType();
						// Older 2G-era codes collapse to "GPRS", the EVDO, UMTS, HSPA and eHRPD
						// family to "3G", and LTE to "4G". For example, NETWORK_TYPE_HSPAP gives
						// "3G".
						switch (t) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkname = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							networkname = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							networkname = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							networkname = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkname = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkname = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkname = "4G";
							break;
						default:
							break;
						}
						netName = networkname;
						break;
					}
				}
			}
		}
		catch (SecurityException e) {
			// null here is distinct from "none"; generateStartupEvent passes whichever value it
			// gets straight to setNetwork.
			netName = null;
		}
		return netName;
	}

	/**
	 * Pixel size as "width*height", for example "1080*1920"; a null context gives null.
	 */
	public static String getDeviceResolution(Context context) {
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * Joins entries as "k1:v1,k2:v2" in the map's own iteration order; a null or empty map gives
	 * "". The first entry always contains ':', so the empty check is true only before the first
	 * append.
	 */
	public static String getMapToString(Map inAttriDict) {
		String attriDict = "";
		if (null != inAttriDict) {
			Iterator<Object> iterator = inAttriDict.keySet().iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				if ("".equals(attriDict)) {
					attriDict = object + ":" + inAttriDict.get(object);
				}
				else {
					attriDict = attriDict + "," + object + ":" + inAttriDict.get(object);
				}
			}
		}
		return attriDict;
	}

	/**
	 * Time.month counts from zero, so one is added. No field is zero-padded, so a single-digit
	 * minute or second stays one character.
	 */
	public static String getNowTime() {
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		int minute = time.minute;
		int hour = time.hour;
		int sec = time.second;

		return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + sec;
	}

	/**
	 * Same one-based, unpadded month as getNowTime, joined with '_', for example "2024_3" in
	 * March.
	 */
	public static String getCurYearAndMonth() {
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;
		return year + "_" + month;
	}

	/**
	 * Saves the application label under "appName" in the preferences file `name` as a side effect,
	 * then returns "label;ver". Returns null when the package lookup fails.
	 */
	public static String getAppNameVer(Context activity, String name, String ver) {
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);

			String appName = pinfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
			SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("appName", appName);
			editor.commit();

			return appName + ";" + ver;
		}
		catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The token is cached under "softToken" in the preferences file `name`. On a miss it is the
	 * MD5 of MAC, telephony device id, CPU serial and appKey concatenated in that order. Once
	 * cached, later calls return it even if a different appKey is passed.
	 */
	public static String getSoftToken(Context activity, String appKey, String name) {
		LogUtils.o("---jdoe test debug start---");
		SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
		String softToken = preferences.getString("softToken", null);
		if (softToken != null) {
			LogUtils.o("getST: from LocalStorage---" + softToken);
			LogUtils.o("---jdoe test debug end---");
			return softToken;
		}

		// Slot order fixes the digest input order. If any read throws, the slots after it stay
		// null and are hashed as empty strings.
		String[] val = new String[4];
		try {
			val[0] = getMacAddress(activity);
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			val[1] = telephonyManager.getDeviceId();
			val[2] = getCPUSerial();
			val[3] = appKey;

			LogUtils.o("getST: " + val[0] + "  " + val[1] + "  " + val[2] + "  " + val[3]);
		}
		catch (Exception e) {
			LogUtils.oe("getSoftToken", e);
			e.printStackTrace();
		}

		softToken = getMD5Code(val);
		// A token built without MAC and device id is returned but not cached, so it is recomputed
		// on every call until one of them becomes readable.
		if (TextUtils.isEmpty(val[0]) && TextUtils.isEmpty(val[1])) {
			LogUtils.o("getST: calculated with no mac or imei--" + softToken);
			LogUtils.o("---jdoe test debug end---");
			return softToken;
		}
		else {
			LogUtils.o("getST: calculated---" + softToken);
			LogUtils.o("---jdoe test debug end---");
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("softToken", softToken);
		editor.commit();

		return softToken;
	}

	/**
	 * Same inputs and order as getSoftToken's first computation, but never read from or written to
	 * preferences.
	 */
	public static String getWidgetSoftToken(Context activity, String appKey) {
		String[] val = new String[4];
		try {
			val[0] = getMacAddress(activity);
			val[1] = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			val[2] = getCPUSerial();
			val[3] = appKey;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		String softToken = getMD5Code(val);

		return softToken;
	}

	/**
	 * Tries WifiManager first. A null result or an exception falls back to getMac, which reads the
	 * interface address from sysfs.
	 */
	public static String getMacAddress(Context activity) {
		String macSerial = null;
		try {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macSerial = info.getMacAddress();
		}
		catch (Exception e) {
			LogUtils.oe("getMacAddress", e);
			e.printStackTrace();
		}

		if (macSerial == null) {
			macSerial = getMac();
		}

		return macSerial;
	}

	/**
	 * Returns the first output line of the cat command, trimmed, or "" when there is no output or
	 * the read fails.
	 */
	private static String getMac() {
		String macSerial = "";
		String str = "";
		Process process = null;
		LineNumberReader input = null;

		try {
			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);

			// The loop ends either on the first non-null line (break) or when readLine returns
			// null and the loop condition fails.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		}
		catch (IOException ex) {
			LogUtils.oe("getMac", ex);
			ex.printStackTrace();
		}
		finally {
			// Runs on success and on failure, so the reader is closed and the child process
			// destroyed in both cases.
			closeProcess(process, input);
		}
		return macSerial;
	}

	/**
	 * Returns the text after the first ':' of the first line containing "Serial", trimmed; for
	 * example "Serial\t\t: 1234abcd" gives "1234abcd". The sixteen-zero default is returned when
	 * no such line exists or reading fails.
	 */
	private static String getCPUSerial() {
		String str = "";
		String strCPU = "";
		String cpuAddress = "0000000000000000";
		Process process = null;
		LineNumberReader input = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						// With no ':' on the line, indexOf returns -1, so substring starts at 0
						// and the whole line is kept before trimming.
						strCPU = str.substring(str.indexOf(":") + 1, str.length());
						cpuAddress = strCPU.trim();
						break;
					}
				}
				else {
					break;
				}
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		finally {
			closeProcess(process, input);
		}
		return cpuAddress;
	}

	/**
	 * Either argument may be null. The reader is closed before the process is destroyed, and close
	 * failures are printed rather than rethrown, so destroy still runs.
	 */
	private static void closeProcess(Process process, Closeable reader) {
		if (reader != null) {
			try {
				reader.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (process != null) {
			process.destroy();
		}
	}

	/**
	 * Digest of "appId:appKey"; both values are logged in clear text first.
	 */
	public static String getAppIdAppKeyMD5(String appId, String appKey) {
		LogUtils.o(appId + " " + appKey);
		String[] value = { appId + ":" + appKey };
		return getMD5Code(value);
	}

	/**
	 * Uses the "app" preferences file, the same one generateBaseEvent passes to getSoftToken, but
	 * under the separate key "deviceToken".
	 */
	public static String getDeviceToken(Context activity) {
		return getDeviceToken(activity, "app");
	}

	/**
	 * Like getSoftToken but without the app key, and always cached, even when every identifier was
	 * empty. Exceptions are swallowed, and the slots not yet filled are hashed as empty strings.
	 */
	private static String getDeviceToken(Context activity, String name) {
		SharedPreferences preferences = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
		String deviceToken = preferences.getString("deviceToken", null);
		if (deviceToken != null) {
			return deviceToken;
		}

		String[] val = new String[3];
		try {
			val[0] = getMacAddress(activity);
			val[1] = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			val[2] = getCPUSerial();
		}
		catch (Exception e) {

		}
		deviceToken = getMD5Code(val);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("deviceToken", deviceToken);
		editor.commit();

		return deviceToken;
	}

	/**
	 * Convenience wrapper that hashes a single string through the array overload.
	 */
	public static String getMD5Code(String value) {
		String[] val = { value };
		return getMD5Code(val);
	}

	/**
	 * Hashes the concatenated bytes of all items in the platform default charset, with null items
	 * taken as "". So {"ab","c"} and {"a","bc"} give the same digest. Returns 32 lowercase hex
	 * chars, or null for a null or empty array.
	 */
	public static String getMD5Code(String[] value) {
		if (null == value || 0 == value.length) {
			return null;
		}
		try {
			MessageDigest md = java.security.MessageDigest.getInstance("MD5"); // 指定MD5算法
			md.reset(); // 重置摘要,准备开始计算
			for (String item : value) {
				item = (null == item) ? "" : item;
				md.update(item.getBytes());
			}
			byte[] b = md.digest();
			StringBuffer results = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				// Masking turns the signed byte into 0..255, and padding keeps two chars per byte.
				// Byte 0x0a gives "0a"; without the padding it would give "a" and shorten the
				// result.
				int num = b[i] & 0xff;
				if (num < 0x10) {
					results.append("0");
				}
				results.append(Integer.toHexString(num));
			}
			return results.toString(); // 返回MD5值
		}
		catch (java.security.NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getMainAppKey() {
		return "";
	}

	private static String decodeStr(String key) {
		char map[] = { 'd', 'b', 'e', 'a', 'f', 'c' };
		char nmap[] = { '2', '4', '0', '9', '7', '1', '5', '8', '3', '6' };
		String dest = "";
		String swapstr = "";
		String output = "";
		char t;

		for (int j = 0; j < key.length(); j++) {
			if (key.charAt(j) != '-')
				swapstr += key.charAt(j);
		}

		for (int j = 0; j < swapstr.length(); j++) {
			if (j == 8 || j == 12 || j == 16 || j == 20) {
				dest += "-";
			}

			dest += swapstr.charAt(swapstr.length() - j - 1);
		}

		for (int i = 0; i < dest.length(); i++) {
			t = dest.charAt(i);
			if (t >= 'a' && t <= 'f') {
				t = map[t - 'a'];
			}
			else if (t >= '0' && t <= '9') {
				t = nmap[t - '0'];
			}
			output += t;
		}
		return output;
	}

	/**
	 * Returns "unKnown" unless the SIM is ready. Otherwise a few fixed operator codes from
	 * getNetworkOperator map to fixed names, and any other code falls back to getSimOperatorName.
	 */
	public static String getMobileOperatorName(Context context) {
		String name = "unKnown";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

			String imsi = telephonyManager.getNetworkOperator();
			if (imsi.equals("46000") || imsi.equals("46002")) {
				name = "中国移动";
			}
			else if (imsi.equals("46001")) {
				name = "中国联通";
			}
			else if (imsi.equals("46003")) {
				name = "中国电信";
			}
			else {
				name = telephonyManager.getSimOperatorName();
			}
		}
		return name;
	}

	/**
	 * Routes through LogUtils.o only while isLog is true.
	 */
	public static void log(String text) {
		if (isLog) {
			LogUtils.o(text);
		}
	}

	/**
	 * Calls the static SystemProperties.get through reflection, so the class passed as receiver is
	 * ignored. Any reflective failure is swallowed and null is returned.
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
			System.out.println(serial);
		}
		catch (Exception e) {

		}

		return serial;
	}

	/**
	 * Stores the getNowTime text under "reportTime" in the store for this app and tenant.
	 */
	public static void setReportTime(Context context, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		SharedPreferences.Editor editor = getAnalyticsSharePreferences(context, appId, tenantId).edit();
		editor.putString("reportTime", getNowTime());
		editor.commit();
	}

	/**
	 * null until setReportTime has run for this app and tenant.
	 */
	public static String getReportTime(Context context, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		return getAnalyticsSharePreferences(context, appId, tenantId).getString("reportTime", null);
	}

	public static void setReportAddress(Context context, ACAnalyticsConfigVO wData, String address) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		SharedPreferences.Editor editor = getAnalyticsSharePreferences(context, appId, tenantId).edit();
		editor.putString("addressAnalytics", address);
		editor.commit();
	}

	/**
	 * Unlike getReportTime, defaults to "" rather than null.
	 */
	public static String getReportAddress(Context context, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		return getAnalyticsSharePreferences(context, appId, tenantId).getString("addressAnalytics", "");
	}

	/**
	 * Keyed on tenant only (appId is passed as null), so all apps of one tenant share this
	 * duration. A value stored as a non-long type makes getLong throw; that is caught and 0 is
	 * returned.
	 */
	public static long getSingleUseDurationSecs(Context context, ACAnalyticsConfigVO wData) {
		String tenantId = wData.m_tenantId;
		SharedPreferences preferences = getAnalyticsSharePreferences(context, null, tenantId);
		long singleUseDuration = 0;
		try {
			singleUseDuration = preferences.getLong("appTotalTime", 0);
		}
		catch (Exception e) {
			LogUtils.oe("getSingleUseDurationSecs", e);
		}
		return singleUseDuration;
	}

	public static void setSingleUseDurationSecs(Context context, ACAnalyticsConfigVO wData, long duration) {
		String tenantId = wData.m_tenantId;
		SharedPreferences.Editor editor = getAnalyticsSharePreferences(context, null, tenantId).edit();
		editor.putLong("appTotalTime", duration);
		editor.commit();
	}

	/**
	 * Index 0 is upload and index 1 is download, matching the parameter order of
	 * setSingleUseTrafficBytes. Missing or unreadable values give 0.
	 */
	public static long[] getSingleUseTrafficBytes(Context context, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		SharedPreferences preferences = getAnalyticsSharePreferences(context, appId, tenantId);
		long singleUseUpload = 0, singleUseDownload = 0;
		try {
			singleUseUpload = preferences.getLong("appSingleUploadTraffic", 0);
			singleUseDownload = preferences.getLong("appSingleDownloadTraffic", 0);
		}
		catch (Exception e) {
			LogUtils.oe("getSingleUseTrafficBytes", e);
			e.printStackTrace();
		}

		return new long[] { singleUseUpload, singleUseDownload };
	}

	/**
	 * Upload comes before download here; swapping the arguments would swap the two stored
	 * counters.
	 */
	public static void setSingleUseTrafficBytes(Context context, long singleUseUpload,
			long singleUseDownload, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		SharedPreferences.Editor editor = getAnalyticsSharePreferences(context, appId, tenantId).edit();
		editor.putLong("appSingleUploadTraffic", singleUseUpload);
		editor.putLong("appSingleDownloadTraffic", singleUseDownload);
		editor.commit();
	}

	/**
	 * True only when an active network exists and reports connected; unlike getNetName it does not
	 * guard against a null ConnectivityManager.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mConnMan = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns each crash file's contents at most once. The path stored in "crash" under
	 * "saveCrashInfo2File" is compared with the last reported path kept in "analyticsData". A
	 * repeated path yields null, and so does a missing path or a failed read.
	 */
	public static String collectCrashErrorLog(Context context) {
		String crashLog = null;
		String filePath = context.getSharedPreferences("crash", Context.MODE_PRIVATE).getString("saveCrashInfo2File", null);
		SharedPreferences appAnalysis = context.getSharedPreferences("analyticsData", Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(filePath)) {
			String lastTimePath = appAnalysis.getString("lastTimeReportCrashFilePath", null);
			if (filePath.equals(lastTimePath)) {
				filePath = null;
			}
			else {
				// The path is recorded before the file is read, so a read that fails still counts
				// as reported and is not retried.
				SharedPreferences.Editor editor = appAnalysis.edit();
				editor.putString("lastTimeReportCrashFilePath", filePath);
				editor.commit();
			}
		}

		if (!TextUtils.isEmpty(filePath)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(filePath));
				crashLog = InputStreamUtils.InputStreamTOString(fis, "UTF-8");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (null != fis) {
					try {
						fis.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return crashLog;
	}

	/**
	 * Dumps buffered AndroidRuntime errors for this package. It builds
	 * "5;time;version;model;Android release;{lines}" only when some line mentions "exception" in
	 * any case and the package name. Afterwards it clears the logcat buffer. Any exception leaves
	 * the result "".
	 */
	public static String collectLogcatCrashLog(Context context) {
		String result = "";

		Process process = null;
		BufferedReader reader = null;
		Process clearProcess = null;
		try {
			String pkgName = context.getPackageName();
			String error = "";
			boolean containsExpection = false;
			boolean containsPkgName = false;
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("logcat");
			arrayList.add("-d");
			arrayList.add("-v");
			arrayList.add("time");
			arrayList.add("-s");
			arrayList.add("AndroidRuntime:E");
			arrayList.add("-p");
			arrayList.add(pkgName);
			process = Runtime.getRuntime().exec(arrayList.toArray(new String[arrayList.size()]));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

			String line = null;
			String errorTime = null;
			Time time = new Time();
			time.setToNow();

			for (line = reader.readLine(); line != null; line = reader.readLine()) {
				// Skips logcat's "--------- beginning of ..." banner lines; the marker follows the
				// leading dashes, so its index is above 0.
				if (line.indexOf("------- beginning") > 0) {
					continue;
				}

				// In "-v time" output a line looks like "MM-DD hh:mm:ss.mmm E/AndroidRuntime(
				// pid): msg". errorTime is taken once, from the first such line: the text before
				// its first '.', prefixed with the current year and '-'. The line is then cut
				// after ")" and ":", so the message keeps its leading space.
				if (line.indexOf("):") > 0) {
					int end = line.indexOf(")");
					if (errorTime == null) {
						errorTime = time.year + "-" + line.substring(0, line.substring(0, end).indexOf("."));
					}
					line = line.substring(end + 2);
				}

				// Such lines are left out of the report text but still count toward the exception
				// and package-name checks below.
				if (line.indexOf("thread attach failed") < 0) {
					error += line + "\n";
				}

				if (!containsExpection) {
					if (line.toLowerCase().indexOf("exception") >= 0) {
						containsExpection = true;
					}
				}

				if (!containsPkgName) {
					if (line.indexOf(pkgName) >= 0) {
						containsPkgName = true;
					}
				}
			}

			if (error.length() > 0 && containsExpection && containsPkgName) {
				PackageManager pm = context.getPackageManager();
				try {
					PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

					result = "5;" + errorTime + ";" + pinfo.versionName + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";{" + error + "}";
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			// Clearing after reading keeps the next call from reporting the same crash again;
			// waitFor lets the clear finish before cleanup.
			clearProcess = Runtime.getRuntime().exec("logcat -c");
			clearProcess.waitFor();
		}
		catch (Exception e) {

		}
		finally {
			// Both child processes are destroyed even when reading or building the report threw.
			closeProcess(process, reader);
			closeProcess(clearProcess, null);
		}
		return result;
	}

	/**
	 * The string's bytes go through PEncryption.os_decrypt with key and the result is hex-encoded.
	 * An empty input or any failure gives null.
	 */
	public static String encryptString(String str, String key) {
		String strEncrypt = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				byte[] strToByte = str.getBytes();
				strEncrypt = HexConverter.BinaryToHexString(PEncryption.os_decrypt(strToByte, strToByte.length, key));
			}
			catch (Exception e) {
				LogUtils.oe("encryptString", e);
			}
		}
		return strEncrypt;
	}

	/**
	 * Hex-decodes the input, passes the bytes through the same PEncryption call with key, and
	 * builds a String. Empty input or any failure gives null.
	 */
	public static String decryptString(String str, String key) {
		String strDecrypt = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				byte[] strToByte = HexConverter.HexStringToBinary(str);
				strDecrypt = new String(PEncryption.os_decrypt(strToByte, strToByte.length, key));
			}
			catch (Exception e) {
				LogUtils.oe("decryptString", e);
			}
		}
		return strDecrypt;
	}

	/**
	 * Lookups run in order: the fixed identifier, then the "app" store, then the "analyticsData"
	 * store. The fixed lookup returns a non-empty constant, so the stored fallbacks run only when
	 * appId is null or empty. In that case decryptString may return null, which is what the caller
	 * gets.
	 */
	public static String getTenantIdentifier(Context context, String appId) {
		String tenantId = null;
		if (!TextUtils.isEmpty(appId)) {
			tenantId = getSingleStaticTenantIdentifier(context, appId);
		}
		if (TextUtils.isEmpty(tenantId)) {
			tenantId = getPublicTenantIdentifier(context, appId);
			if (TextUtils.isEmpty(tenantId)) {
				tenantId = getPrivateTenantIdentifier(context, appId);
			}
		}

		if (TextUtils.isEmpty(tenantId)) {
			LogUtils.o("No TenantIdentifier Found!!! Empty string will be regarded as tenantId.");
		}
		else {
			LogUtils.o("TenantIdentifier is " + tenantId);
		}

		return tenantId;
	}

	private static String getSingleStaticTenantIdentifier(Context context, String appId) {
		return "ydyy";
	}

	/**
	 * Reads the hex value under "tenantAccount" in the "app" file and decrypts it with appId as
	 * key; a missing value decrypts to null.
	 */
	private static String getPublicTenantIdentifier(Context context, String appId) {
		SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		String account = preferences.getString("tenantAccount", "");
		return decryptString(account, appId);
	}

	private static String getPrivateTenantIdentifier(Context context, String appId) {
		SharedPreferences preferences = context.getSharedPreferences("analyticsData", Context.MODE_PRIVATE);
		String account = preferences.getString("tenantAccount", "");
		return decryptString(account, appId);
	}

	/**
	 * Writes with the same key and file that getPrivateTenantIdentifier reads, so a later lookup
	 * with the same appId recovers the identifier.
	 */
	public static void setPrivateTenantIdentifier(Context context, String tenantIdentifier, String appId) {
		SharedPreferences preferences = context.getSharedPreferences("analyticsData", Context.MODE_PRIVATE);
		String account = encryptString(tenantIdentifier, appId);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tenantAccount", account);
		editor.commit();
	}

	/**
	 * The file name is "analyticsData" + appId + tenantId, with null taken as "". App "A1" and
	 * tenant "T" give "analyticsDataA1T". Because there is no separator, "A" with "1T" maps to the
	 * same file, and both null gives the plain "analyticsData" file used for crash and tenant
	 * entries.
	 */
	private static SharedPreferences getAnalyticsSharePreferences(Context context, String appId, String tenantId) {
		SharedPreferences preferences = context.getSharedPreferences("analyticsData" + (appId == null ? "" : appId) + (tenantId == null ? "" : tenantId),
				Context.MODE_PRIVATE);

		return preferences;
	}

	/**
	 * Reads the stored report, or the event's base JSON when none exists, into EventAppReport,
	 * adds the event and writes the whole report back. A null appId drops the event. Any failure
	 * is logged and leaves the stored data as it was, so the event is lost.
	 */
	public static void recordEventData(Context context, EventBase eventToRecord) {
		LogUtils.e("analysisdebug", "recordEventData: " + eventToRecord.eventTypeName);
		String appId = eventToRecord.getAppId();
		String tenantId = eventToRecord.getTenantId();

		if (appId == null) {
			log("recordEvent no appId");
			return;
		}

		SharedPreferences preferences = getAnalyticsSharePreferences(context, appId, tenantId);
		String oldData = preferences.getString("eventData", "");

		EventAppReport appEvent = new EventAppReport();
		JSONObject reportJson;
		try {
			if (!TextUtils.isEmpty(oldData)) {
				reportJson = new JSONObject(oldData);
				LogUtils.e("analysisdebug", "oldData isn't null");
			}
			else {
				reportJson = eventToRecord.getBaseJsonObject();
				LogUtils.e("analysisdebug", "oldData is null");
			}

			appEvent.initWithJSONObject(reportJson);
			LogUtils.e("analysisdebug", "start======="+appEvent.toJSONObject().toString());
			appEvent.addEvent(eventToRecord);
			
			String data = appEvent.toJSONObject().toString();
			LogUtils.e("analysisdebug", "end======="+data);
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("eventData", data);

			editor.commit();

		}
		catch (Exception e) {
			LogUtils.oe("recordEventData", e);
			e.printStackTrace();
		}
	}

	/**
	 * Shared fields of every event. The device id comes from getSoftToken in the "app" file with
	 * the configured app key. The user id is set only when AppSessionUtils reports a login. The
	 * trigger time is the current epoch milliseconds.
	 */
	private static EventBase generateBaseEvent(Context context, ACAnalyticsConfigVO wData) {

		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;
		String deviceId = getSoftToken(context, wData.m_appkey, "app");
		String appVersion = wData.m_ver;
		String appChannel = wData.m_channelCode;
		String appPlatform = "Android";

		EventBase event = new EventBase(appId, tenantId, deviceId, appVersion, appChannel, appPlatform);
		if (AppSessionUtils.getInstance().isLogin(context)) {
			event.setUserId(AppSessionUtils.getInstance().getLoginInfo(context).getUserId());
		}
		event.setTriggerTime(System.currentTimeMillis());
		return event;
	}

	/**
	 * The creation time is taken before generateBaseEvent runs, so it can be slightly earlier than
	 * the trigger time. The brand field is filled from Build.MANUFACTURER, not Build.BRAND.
	 */
	public static EventStartup generateStartupEvent(Context context, ACAnalyticsConfigVO wData) {
		long timestamp = System.currentTimeMillis();
		String osType = "Android " + Build.VERSION.RELEASE;

		EventStartup event = new EventStartup(generateBaseEvent(context, wData));
		event.setCreatedAtMs(timestamp);
		event.setDeviceStyle(getDeviceStyle());
		event.setNetwork(getNetName(context));
		event.setOsType(osType);
		event.setBrand(getManufacturerName());
		event.setScreenSize(getDeviceResolution(context));
		event.setCarrier(getMobileOperatorName(context));

		return event;
	}

	/**
	 * Returns null when collectCrashErrorLog finds no unreported crash. That call already marks
	 * the crash path reported, so a discarded event does not bring the crash back.
	 */
	public static EventError generateErrorEvent(Context context, ACAnalyticsConfigVO wData) {
		long timestamp = System.currentTimeMillis();
		String errorDetail = collectCrashErrorLog(context);
		EventError event = null;
		if (!TextUtils.isEmpty(errorDetail)) {
			String errorBrief = "ErrorBrief";

			event = new EventError(generateBaseEvent(context, wData));
			event.setCreatedAtMs(timestamp);
			event.setOsType("Android");
			event.setDeviceStyle(getDeviceStyle());
			event.setErrorBrief(errorBrief);
			event.setErrorDetail(errorDetail);
		}
		return event;
	}

	/**
	 * Copies the stored duration and traffic counters into the event without resetting them.
	 */
	public static EventUsage generateUsageEvent(Context context, ACAnalyticsConfigVO wData) {
		long preSingleDurationSecs = getSingleUseDurationSecs(context, wData);
		long[] preTrafficBytes = getSingleUseTrafficBytes(context, wData);

		long singleDownloadTraffic = preTrafficBytes[1];
		long singleUploadTraffic = preTrafficBytes[0];

		EventUsage event = new EventUsage(generateBaseEvent(context, wData));
		event.setSingleUseDurationSecs(preSingleDurationSecs);
		event.setSingleDownloadTraffic(singleDownloadTraffic);
		event.setSingleUploadTraffic(singleUploadTraffic);

		return event;
	}

	/**
	 * With a non-null map, resourceId and resourceName are copied, and eventType defaults to "0".
	 * A present "eventType" entry is removed from the caller's map, so an unmodifiable map throws
	 * UnsupportedOperationException. With a null map no event type is set.
	 */
	public static EventCustom generateCustomEvent(Context context, ACAnalyticsConfigVO wData, long durationSecs,
			String eventId, Map<String, String> dictionaryParameter) {
		long timestamp = System.currentTimeMillis();
		EventCustom event = new EventCustom(generateBaseEvent(context, wData));
		event.setEventId(eventId);
		event.setCreatedAtMs(timestamp);
		event.setEventDurationSecs(durationSecs);
		event.setParamKeyValueMap(dictionaryParameter);
		if (dictionaryParameter != null) {
			event.setResouceId(dictionaryParameter.get("resourceId"));
			event.setResouceName(dictionaryParameter.get("resourceName"));

			String eventType = dictionaryParameter.get("eventType");
			if (eventType != null) {
				event.setEventType(eventType);
				dictionaryParameter.remove("eventType"); // 清除
			}
			else {
				event.setEventType("0");
			}
		}

		return event;
	}

	/**
	 * @param context
	 * @param wData
	 * @param curPageName
	 *            页面名
	 * @param visitIndex
	 *            0,1,2,3...
	 * @param nextPageName
	 *            下一个页面名
	 * @param durationSecs
	 *            停留时长
	 * @return
	 */
	public static EventPage generatePageEvent(Context context, ACAnalyticsConfigVO wData, String curPageName, int visitIndex,
			String nextPageName, long durationSecs) {

		// Page events get no creation time of their own, only the base trigger time.
		EventPage event = new EventPage(generateBaseEvent(context, wData));
		event.setPageId(curPageName);

		event.setNextPage(nextPageName);
		event.setVisitIndex(visitIndex);
		event.setStayDurationSecs(durationSecs);

		return event;
	}

	/**
	 * @return Data Json String
	 */
	public static String collectReportData(Context context, ACAnalyticsConfigVO wData) {
		// Moves pending "eventData" into "tmpData" and returns tmpData. If tmpData parses, the
		// local events are merged into it; otherwise the local data replaces it. With no pending
		// events the stored tmpData is returned unchanged, possibly "". A null appId gives null.
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;

		if (appId == null) {
			log("collectReportData no appId");
			return null;
		}

		SharedPreferences preferences = AnalyticsUtility.getAnalyticsSharePreferences(context, appId, tenantId);
		String localRecordData = preferences.getString("eventData", "");
		String tmpData = preferences.getString("tmpData", "");
		if (!TextUtils.isEmpty(localRecordData)) {
			try {
				// 添加本地最新的event_data
				JSONObject eventJson = new JSONObject(localRecordData);
				JSONObject reportJson = null;
				try {
					// An empty or corrupt tmpData makes the JSONObject constructor throw, which
					// leaves reportJson null.
					reportJson = new JSONObject(tmpData);
				}
				catch (Exception e) {

				}
				if (reportJson == null) {
					// 临时文件为空
					tmpData = localRecordData;
				}
				else {
					EventAppReport tmpEvent = new EventAppReport();
					tmpEvent.initWithJSONObject(reportJson);

					EventAppReport localEvent = new EventAppReport();
					localEvent.initWithJSONObject(eventJson);

					tmpEvent.addEvent(localEvent);
					tmpData = tmpEvent.toJSONObject().toString();
				}
				// Every collected payload passes through handleTempData, so the stored and
				// returned JSON is Gson's form of EventData.
				tmpData = handleTempData(tmpData);
				
				// tmpData is saved before eventData is removed; in the reverse order, a failure
				// between the two writes would lose the pending events.
				preferences.edit().putString("tmpData", tmpData).commit();
				preferences.edit().remove("eventData").commit();
			}
			catch (org.json.JSONException e) {
				e.printStackTrace();
				// On failure eventData is still removed, dropping those events, and the previous
				// tmpData string is returned.
				preferences.edit().remove("eventData").commit();
			}
			catch (Exception e) {
				e.printStackTrace();
				preferences.edit().remove("eventData").commit();
			}
		}

		return tmpData;
	}

	/**
	 * Round-trips the report through Gson as EventData. Each log gets eventSource 1 when its
	 * paramKeyValueMap has a non-empty microAppid, and 0 otherwise, including a missing map.
	 * Fields EventData does not model are dropped on reserialization, since Gson ignores unknown
	 * fields.
	 */
	private static String handleTempData(String tempData) {
		EventData eventData = GsonUtil.jsonToBean(tempData, EventData.class);
		List<EventData.AppEventLogsBean> eventLogsBeanList = eventData.getAppEventLogs();
		if (eventLogsBeanList != null && eventLogsBeanList.size() > 0) {
			for (EventData.AppEventLogsBean appStartupLogsBean : eventLogsBeanList) {
				EventData.AppEventLogsBean.ParamKeyValueMapBeanXX mapBean = appStartupLogsBean.getParamKeyValueMap();
				if (mapBean == null) {
					appStartupLogsBean.setEventSource(0);
					continue;
				}

				if (mapBean.getMicroAppid() == null || TextUtils.isEmpty(mapBean.getMicroAppid())) {
					appStartupLogsBean.setEventSource(0);
				}
				else {
					appStartupLogsBean.setEventSource(1);
				}
			}
		}
		String json = GsonUtil.getJsonStr(eventData);
		return json;
	}

	/**
	 * Removes only "tmpData"; pending "eventData" stays, to be merged by the next
	 * collectReportData. A null appId returns without changes.
	 */
	public static void clearTmpReportData(Context context, ACAnalyticsConfigVO wData) {
		String appId = wData.m_appId;
		String tenantId = wData.m_tenantId;

		if (appId == null) {
			log("collectReportData no appId");
			return;
		}

		SharedPreferences preferences = AnalyticsUtility.getAnalyticsSharePreferences(context, appId, tenantId);
		preferences.edit().remove("tmpData").commit();

	}

	/**
	 * Unlike the rest of the class this is an instance method. Top-level values become strings
	 * through optString, so nested objects appear as their JSON text. Empty input gives null, and
	 * a parse failure also gives null because the map is only created after parsing succeeds.
	 */
	public Map<String, String> jsonToMap(String jsonInfo) {
		if (TextUtils.isEmpty(jsonInfo)) {
			return null;
		}
		Map<String, String> infoMap = null;
		try {
			JSONObject object = new JSONObject(jsonInfo);
			Iterator<String> ito = object.keys();
			infoMap = new HashMap<String, String>();
			while (ito.hasNext()) {
				String key = ito.next();
				String value = object.optString(key);
				infoMap.put(key, value);
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return infoMap;
	}
}
