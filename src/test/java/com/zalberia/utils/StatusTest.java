/*
 * Reads device and app facts through Status after starting AppActivity: battery level from the
 * system broadcast, channel and version from the manifest, language, model and OS values, GPS
 * state, and the location settings screen.
 */
package com.zalberia.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
	@Test
	public void batteryLevelFollowsBroadcastAsPercent() {
		AppActivity app = AppRun.start();
		Status.Battery_Start();
		// The broadcast must reach the listener between Battery_Start and Battery_Stop, so flush
		// runs first. The level is scaled to a percent: 45 out of 50 gives 90.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		AppRun.flush();
		Status.Battery_Stop();
		assertEquals(90, Status.getBatteryLevel());
	}

	@Test
	public void channelAndVersionComeFromManifest() {
		AppRun.start();
		assertEquals(1001, Status.getChannelId());
		assertEquals(7, Status.getVersionCode());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void deviceValues() {
		AppRun.start();
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		// The fr-rFR qualifier yields fr-FR. The model joins manufacturer and model with |, the OS
		// code and version follow the SDK the test runs on, and the IMEI is empty.
		assertEquals("fr-FR", Status.getDevLang());
		assertEquals("Acme|X1", Status.getDevModel());
		assertEquals(35, Status.getDevOsCode());
		assertEquals("15", Status.getDevOsVer());
		assertEquals("", Status.getIMEI());
	}

	@Test
	public void gpsStateAndLocationSettings() {
		AppActivity app = AppRun.start();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS state follows the location service's provider flag each time it is asked.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(Status.isOpenedOfGPS());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(Status.isOpenedOfGPS());
		Status.openLocationActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
