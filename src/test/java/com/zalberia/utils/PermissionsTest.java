/*
 * Checks how Permissions asks for a runtime permission and reports the outcome through a
 * PermissionCallback. Here the callback records each answer as code=granted, or as settings
 * followed by the code. askCamera drives the usual path: start the activity, set the rationale and
 * prompt switches, request camera access, then feed the system's answer back through
 * onRequestPermissionsResult. The tests then look at the recorded list, at any alert dialog shown
 * and at activities started.
 */
package com.zalberia.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
	static final String CAM = Manifest.permission.CAMERA;
	/**
	 * Filled in call order, so assertions on its toString also check the order of callbacks.
	 */
	final List<String> got = new ArrayList<>();
	final Permissions.PermissionCallback rec = new Permissions.PermissionCallback() {
		public void onResult(int p, boolean granted) { got.add(p + "=" + granted); }
		public void onSettingsReturn(int p) { got.add("settings" + p); }
	};

	AppActivity askCamera(boolean prompts, int answer) {
		AppActivity app = AppRun.start();
		// With the rationale switch off, the request goes straight to the system.
		Permissions.setShowRationale(false);
		Permissions.setPromptEnabled(prompts);
		Permissions.request(Permissions.ACCESS_CAMERA, rec);
		PermissionsRequest r = shadowOf(app).getLastRequestedPermission();
		assertArrayEquals(new String[] { CAM }, r.requestedPermissions);
		// Hands the request code back unchanged, as Android does, so Permissions can match the
		// answer to its request.
		app.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] { answer });
		return app;
	}

	@Test
	public void grantedAnswersTrueAskingOnlyWhenNeeded() {
		askCamera(true, PackageManager.PERMISSION_GRANTED);
		assertEquals("[4=true]", got.toString());
		AppActivity app = AppRun.start();
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Microphone access that is already granted is answered at once with 0=true, and no system
		// request is made.
		Permissions.request(Permissions.MIC, rec);
		assertEquals("[4=true, 0=true]", got.toString());
		assertNull(shadowOf(app).getLastRequestedPermission());
	}

	@Test
	public void deniedWithPromptsOffAnswersFalseAtOnce() {
		askCamera(false, PackageManager.PERMISSION_DENIED);
		assertEquals("[4=false]", got.toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deniedWithPromptsOnOffersSettings() {
		askCamera(true, PackageManager.PERMISSION_DENIED);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With prompts on, a denial opens a dialog that names the permission label. Its negative
		// button answers false. Its positive button reports settings4 and opens the app's details
		// screen in system settings.
		assertEquals("Needs permission AccessCamera to continue.", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The answer is delivered only after the main looper and GL-thread queues run, so they are
		// flushed before checking.
		AppRun.flush();
		assertEquals("[4=false]", got.toString());

		AppActivity app = askCamera(true, PackageManager.PERMISSION_DENIED);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.flush();
		assertEquals("[4=false, settings4]", got.toString());
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", it.getAction());
		// The data URI carries this package's name.
		assertEquals("package:com.zalberia.utils", it.getDataString());
	}

	@Test
	public void rationaleDialogOnlyWhenEnabledAndItsCancelAnswersFalse() {
		AppActivity app = AppRun.start();
		// The system would show a rationale for the camera, but with the switch off Permissions
		// still asks directly with request code 4.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAM, true);
		Permissions.setShowRationale(false);
		Permissions.request(Permissions.ACCESS_CAMERA, rec, "Why");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(4, shadowOf(app).getLastRequestedPermission().requestCode);

		app = AppRun.start();
		Permissions.setShowRationale(true);
		Permissions.request(Permissions.ACCESS_CAMERA, rec, "Why");
		// With the switch on, the rationale text is shown first, and the system request waits for
		// the positive button.
		assertNull(shadowOf(app).getLastRequestedPermission());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Why", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.flush();
		assertEquals(4, shadowOf(app).getLastRequestedPermission().requestCode);
		Permissions.request(Permissions.ACCESS_CAMERA, rec, "Why");
		// Cancelling the rationale answers false without asking the system.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.flush();
		assertEquals("[4=false]", got.toString());
	}

	@Test
	public void unknownCodeHasNoLabelOrPermission() {
		// Codes outside the known set give null for both the label and the permission string.
		assertNull(Permissions.getPermissionLabel(99));
		assertNull(Permissions.getPermissionString(99));
	}
}
