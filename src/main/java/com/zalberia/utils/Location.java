/*
 * Gets one GPS fix for JS and keeps it for later reads. locateOnce saves a JS command, checks the
 * fine-location permission without a prompt, and starts GPS updates if it is granted. The first
 * onLocationChanged records longitude, latitude, the first address line and error code 0, then
 * stops listening and evaluates the command, which reads the values through the getters. A denial
 * sets errorCode to -1 and evaluates the same command. locating records that a request is still
 * pending, so onResume can restart listening after onPause. active prevents the updates from being
 * registered or removed twice.
 */
package com.zalberia.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

final public class Location {
	/**
	 * Keeps its previous value when geocoding fails or returns no result.
	 */
	private static String address = "";

	private static double longitude;
	private static double latitude;
	private static int errorCode;
	
	private static boolean locating;
	private static boolean active;
	
	private static String cmd;
	private static LocationManager locationManager;
	private static LocationListener listener;
	
	private static void startListening() {
		if (!active)
		{
			// A minimum time of 0 and a minimum distance of 0 ask for updates as often as the
			// provider sends them. init must have run first, so that locationManager and listener
			// exist.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
			active = true;
		}
	}
	
	private static void stopListening() {
		if (active)
		{
			locationManager.removeUpdates(listener);
			active = false;
		}
	}

	public static void init() {
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		locationManager = (LocationManager)ctx.getSystemService(Activity.LOCATION_SERVICE);
		listener = new LocationListener() {
			@Override
			public void onLocationChanged(android.location.Location location) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				if (Geocoder.isPresent())
				{
					try {
						// Asks for at most one address. A geocoding failure is only logged, and
						// the coordinates are still reported.
						List<Address> addresses = new Geocoder(AppActivity.getContext()).getFromLocation(latitude, longitude, 1);
						if (addresses != null && !addresses.isEmpty())
							address = addresses.get(0).getAddressLine(0);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				errorCode = 0;
				
				// Only the first fix counts.
				stop();
				Misc.evalString(cmd);
			}

			// Before API 30 these have no default bodies.
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
	}
	
	public static void locateOnce(String cmd) {
		if (locationManager == null)
			init();
		
		// Calling again before a fix arrives replaces the earlier command, so only the latest one
		// is evaluated.
		Location.cmd = cmd;
		locating = true;
		// With prompts off, a denial goes straight to onResult, so nothing listens without the permission.
		Permissions.setPromptEnabled(false);
		Permissions.request(Permissions.ACCESS_FINE_LOCATION, new Permissions.PermissionCallback() {
			@Override
			public void onResult(int permission, boolean granted) {
				if (granted) {
					startListening();
				} else {
					// A denial also ends the locate, so the script still hears back.
					errorCode = -1;
					stop();
					Misc.evalString(Location.cmd);
				}
			}

			@Override
			public void onSettingsReturn(int permission) {
			}
		});
	}
	
	public static void onPause() {
		stopListening();
	}
	
	public static void onResume() {
		// Listening restarts only if a locate is still pending, that is, no fix or denial has
		// ended it yet.
		if (locating)
			startListening();
	}
	
	public static void stop() {
		locating = false;
		stopListening();
	}
	
	public static String getAddress() {
		return address;
	}
	
	public static String getCoordinate() {
		// For example "longitude=12.5&latitude=41.9". Both values read 0.0 before any fix.
		return "longitude=" + longitude + "&latitude=" + latitude;
	}
	
	public static int getErrorCode() {
		// 0 after a fix, -1 after a denial, and also 0 before any attempt.
		return errorCode;
	}
}
