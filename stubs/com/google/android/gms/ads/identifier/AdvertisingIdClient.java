package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the advertising-id service's client (the ad service is not rebuilt): it makes one
 * advertising id per process and keeps it; getAdvertisingIdInfo(Context).getId() gives it.
 */
public class AdvertisingIdClient {
	private static Info info;

	public static synchronized Info getAdvertisingIdInfo(Context context) {
		if (info == null)
			info = new Info(UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
		return info;
	}

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
