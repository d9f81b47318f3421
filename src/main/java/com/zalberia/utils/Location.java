package com.zalberia.utils;

/**
 * locating outlives a pause. onResume restarts listening only while a locate is in progress, and
 * stop() ends it.
 */
final public class Location {
	private static String address = "";

	private static double longitude;
	private static double latitude;
	private static int errorCode;
	
	private static boolean locating;
	private static boolean active;
	
	private static void startListening() {
		if (!active)
		{
			active = true;
		}
	}
	
	private static void stopListening() {
		if (active)
		{
			active = false;
		}
	}

	public static void init() {
	}
	
	public static void locateOnce(String cmd) {
	}
	
	public static void onPause() {
		stopListening();
	}
	
	public static void onResume() {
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
		// Example output: "longitude=1.5&latitude=2.0".
		return "longitude=" + longitude + "&latitude=" + latitude;
	}
	
	public static int getErrorCode() {
		return errorCode;
	}
}
