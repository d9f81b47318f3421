/*
 * Checks Location against Robolectric's location manager. It covers a one-shot fix reaching the
 * script, a denied permission reaching the script with an error code, and updates stopping on
 * pause and restarting on resume. locate resets Location, asks for one fix with callback "onLoc()"
 * and returns the shadow manager. Tests then count its registered listeners.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

	private static ShadowLocationManager locate(Activity app) {
		// Stops any earlier request, so each test starts with no listener registered.
		Location.stop();
		Location.init();
		Location.locateOnce("onLoc()");
		return shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE));
	}

	private static int listeners(ShadowLocationManager lm) {
		return lm.getLocationUpdateListeners().size();
	}

	@Test
	public void firstFixTellsScriptAndStopsListening() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
		ShadowLocationManager lm = locate(AppRun.start());
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(1.5);
		fix.setLatitude(2.0);
		// One fix is enough: the script runs, the coordinate is recorded, and the listener is
		// removed.
		lm.simulateLocation(fix);
		assertEquals(List.of("onLoc()"), AppRun.scripts());
		// The coordinate text puts longitude before latitude, as set above: 1.5 and 2.0.
		assertEquals("longitude=1.5&latitude=2.0", Location.getCoordinate());
		assertEquals(0, Location.getErrorCode());
		assertEquals(0, listeners(lm));
	}

	@Test
	public void deniedPermissionTellsScriptWithError() {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		// With prompting on and no permission granted, locate asks for permission instead of
		// registering a listener.
		Permissions.setPromptEnabled(true);
		ShadowLocationManager lm = locate(c.get());
		// The pause and resume around the answer match a permission dialog covering the activity.
		// Even after resume, no listener is registered.
		c.pause();
		c.get().onRequestPermissionsResult(Permissions.ACCESS_FINE_LOCATION, new String[] {FINE},
				new int[] {PackageManager.PERMISSION_DENIED});
		c.resume();
		assertEquals(0, listeners(lm));
		assertEquals(List.of("onLoc()"), AppRun.scripts());
		// The denial still runs the script once, but with a non-zero error code.
		assertNotEquals(0, Location.getErrorCode());
	}

	@Test
	public void pauseStopsListeningAndResumeRestartsIt() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		ShadowLocationManager lm = locate(c.get());
		// One listener is registered while the fix is outstanding. Pausing removes it, and
		// resuming adds it back.
		assertEquals(1, listeners(lm));
		c.pause();
		assertEquals(0, listeners(lm));
		c.resume();
		assertEquals(1, listeners(lm));
		// Removes the listener still waiting for a fix, so it does not outlive the test.
		Location.stop();
	}
}
