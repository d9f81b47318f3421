/*
 * Static queries about the app and the device for JS: version code and channel id (both cached on
 * first read), language, model, OS level, IMEI, GPS state and battery level. Battery_Start
 * registers a receiver that keeps batteryLevel current, and Battery_Stop removes it. Until the
 * first broadcast arrives, getBatteryLevel returns 100. It can also open the location settings
 * screen and this app's details page in system settings.
 */
package com.zalberia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

final public class Status {

	/**
	 * 0 means the value has not been read yet. A failed read leaves it at 0, so the next call
	 * tries again.
	 */
	private static int versionCode = 0;
	/**
	 * -1 means the value has not been computed yet. After the first call it holds the parsed
	 * number, or 0.
	 */
	private static int channelId = -1;
	
	private static int batteryLevel = 100;
	
	public static void Battery_Start() {
		final AppActivity context = (AppActivity)AppActivity.getContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering the receiver delivers the
		// current level right away.
		context.registerReceiver(batteryReceiver, filter);
	}
	
	public static void Battery_Stop() {
		final AppActivity context = (AppActivity)AppActivity.getContext();
		// Must follow Battery_Start. Unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		context.unregisterReceiver(batteryReceiver);
	}
	
	public static int getBatteryLevel() {
		return batteryLevel;
	}
	
	public static int getChannelId() {
		if (channelId == -1) {
			try {
				PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
				ApplicationInfo ai = packageManager.getApplicationInfo(Cocos2dxActivity.getContext().getPackageName(), PackageManager.GET_META_DATA);
				String chName = ai.metaData.getString("JPUSH_CHANNEL");
				// Everything from the first digit to the end of the string must parse as an int,
				// so "ch25" gives 25. Only NameNotFoundException is caught here.
				for (int i = 0; i < chName.length(); i++) {
					if (chName.charAt(i) >= '0' && chName.charAt(i) <= '9') {
						channelId = Integer.parseInt(chName.substring(i));
						break;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
			   e.printStackTrace();
			}
			
			// A channel name with no digits, or a missing package, ends up as 0, so later calls do
			// not repeat the lookup.
			if (channelId == -1)
				channelId = 0;
		}
		
		return channelId;
	}
	
	public static String getDevLang()
	{
		Locale locale;
		// From Android N onward, uses the first locale in the user's preference list.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			locale = LocaleList.getDefault().get(0);
		else
			locale = Locale.getDefault();
		
		// For example "en-US". A locale with no country gives "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}
	
	public static String getDevModel() 
	{
		// Manufacturer and model joined by "|".
		return Build.MANUFACTURER + "|" + Build.MODEL;
	}
	
	public static int getDevOsCode() 
	{
		return Build.VERSION.SDK_INT;
	}
	
	public static String getDevOsVer() 
	{
		return Build.VERSION.RELEASE;
	}
	
	public static String getIMEI() {
		// From Android 10 onward, returns "" without querying the device.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return "";

		AppActivity ctx = (AppActivity)AppActivity.getContext();

		if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// The permission request is asynchronous, so the read below happens without waiting
			// for it. A SecurityException or any other failure is swallowed, and the method
			// returns "".
			Permissions.request(Permissions.READ_PHONE_STATE, Permissions.noOpCallback);
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Activity.TELEPHONY_SERVICE);
		String deviceId = null;
		try{
			deviceId = telephonyManager.getDeviceId();
		}
		catch (Exception e) {
		}
		return deviceId == null ? "" : deviceId;
	}

	public static String getTerminalId(String userId) {
		return TerminalIdStore.getTerminalId();
	}

	public static int getVersionCode() {
		if (versionCode == 0) {
			try
			{
				PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
				versionCode = packageInfo.versionCode;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return versionCode;
	}
	
	public static boolean isOpenedOfGPS()
	{
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		LocationManager locationManager = (LocationManager)ctx.getSystemService(Activity.LOCATION_SERVICE);
		// True only when the GPS provider is enabled. Other location providers are not checked.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static void openLocationActivity()
	{
		AppActivity ctx = (AppActivity)AppActivity.getContext();

		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		ctx.startActivity(intent);
	}

	public static void openSettingActivity() {  
		AppActivity context = (AppActivity)AppActivity.getContext();
		Intent mIntent = new Intent();  
		// Opens this app's page in system settings, where the user can grant permissions by hand.
		mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
		  
		Uri mUri = Uri.fromParts("package", context.getPackageName(), null);  
		mIntent.setData(mUri);  
		  
		context.startActivity(mIntent);  
	} 

	private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			// Level 45 with scale 50 gives 90. Math.max(1, scale) keeps a missing scale (0) from
			// causing a division by zero, and the result is then the raw level.
			batteryLevel = (level * 100) / Math.max(1, scale);
		}
	};
}
