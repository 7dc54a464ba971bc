/*
 * Static helpers that read device details: a CPU description built from /proc/cpuinfo and the
 * build's hardware name, the network operator name, and the IMEI. None of them throws from its
 * main lookup; each falls back to an empty string.
 */
package com.ralrevex.platformlibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class PlatformUtil {

	/**
	 * Joins the first cpuinfo line containing "hardware" (any case) with Build.HARDWARE, e.g.
	 * "Hardware : X - Y". With no such line the result starts with " - ", and any exception
	 * returns "".
	 */
	public static String GetCPU(){
		String ret = "";
		try{
			String[] cpuInfos = {"",""};
			String line;
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			while((line = br.readLine()) != null){
				// Matching is case-insensitive and stops at the first hit.
				if(line.toLowerCase().indexOf("hardware") != -1){
					cpuInfos[0] = line;
					break;
				}
			}
			
			cpuInfos[1] = Build.HARDWARE;
			br.close();
			ret = cpuInfos[0] + " - " + cpuInfos[1];
		}catch(Exception e){
		}
		return ret;
	}

	// 获取运营商

	public static String getNetWorkOperatorName(Context context) {// 获取手机运营商
		// The lookup runs outside the try, so only the name read below is guarded.
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		try {
			if (telManager != null) {
				result = telManager.getNetworkOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Below Lollipop, returns "" unless READ_PHONE_STATE is granted, then reads getDeviceId;
	 * otherwise calls getImei by reflection. An exception leaves the empty string.
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					return "";
				}
				imei = tm.getDeviceId();
			} else {
				Method method = tm.getClass().getMethod("getImei");
				imei = (String) method.invoke(tm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	

}
