/*
 * Wraps Android runtime permission requests behind small integer codes. request moves onto the UI
 * thread; doRequest answers at once when the permission is already held, and otherwise stores the
 * callback and rationale in static fields before asking the system, sometimes after an explanatory
 * dialog. The activity must forward its permission result to onRequestPermissionsResult. That
 * method reports to the stored callback or, when prompting is enabled and the request was denied,
 * opens a dialog offering the settings screen. Only one pending callback is kept, so a new request
 * replaces any earlier one that has not been answered.
 */
package com.zalberia.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public final class Permissions {
	/**
	 * Each code is also the request code given to the system, so onRequestPermissionsResult reads
	 * the permission back from requestCode.
	 */
	public final static int MIC = 0;
	public final static int GET_ACCOUNTS = 1;
	public final static int READ_PHONE_STATE = 2;
	public final static int CALL_PHONE = 3;
	public final static int ACCESS_CAMERA = 4;
	public final static int ACCESS_FINE_LOCATION = 5;
	public final static int ACCESS_COARSE_LOCATION = 6;
	public final static int READ_EXTERNAL_STORAGE = 7;
	public final static int WRITE_EXTERNAL_STORAGE = 8;

	public interface PermissionCallback {
		void onResult(int permission, boolean granted);

		void onSettingsReturn(int permission);
	}

	/**
	 * Callback of the request in progress; it is cleared when a final result is delivered, so no
	 * result is reported twice.
	 */
	private static PermissionCallback callback = null;
	/**
	 * Rationale of the latest request, reused as the message of the settings dialog.
	 */
	private static String rationale = null;
	/**
	 * When false, the explanatory dialog before the system request is skipped even when Android
	 * recommends one.
	 */
	private static boolean showRationale = false;
	/**
	 * When false, a denial goes straight to the callback instead of opening the settings dialog.
	 */
	private static boolean promptEnabled = true;

	public static PermissionCallback noOpCallback = new PermissionCallback() {
		@Override public void onResult(int permission, boolean granted) { }
		@Override public void onSettingsReturn(int permission) { }
	};

	/**
	 * Short names used in the default rationale message; unknown codes give null.
	 */
	public static String getPermissionLabel(int permission) {
		switch (permission) {
			case MIC:
				return "MIC";
			case GET_ACCOUNTS:
				return "GetAccounts";
			case READ_PHONE_STATE:
				return "ReadPhoneState";
			case CALL_PHONE:
				return "CallPhone";
			case ACCESS_CAMERA:
				return "AccessCamera";
			case ACCESS_FINE_LOCATION:
				return "AccessFineLocation";
			case ACCESS_COARSE_LOCATION:
				return "AccessCoarseLocation";
			case READ_EXTERNAL_STORAGE:
				return "ReadExternalStorage";
			case WRITE_EXTERNAL_STORAGE:
				return "WriteExternalStorage";
		}
		return null;
	}

	public static void request(final int permission, PermissionCallback callback) {
		request(permission, callback, null);
	}

	/**
	 * doRequest may build and show dialogs, so it runs on the UI thread; from any other thread the
	 * work is posted to the activity and this method returns before the callback fires.
	 */
	public static void request(final int permission, final PermissionCallback callback, final String rationale) {

		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			doRequest(permission, callback, rationale); // already in UI thread
		} else {
			AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doRequest(permission, callback, rationale);
				}
			});
		}
	}

	/**
	 * Any RuntimeException from the check counts as not granted instead of propagating.
	 */
	public static boolean hasPermission(int permission) {
		String perm = getPermissionString(permission);
		AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
		try {
			return ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static void doRequest(final int permission, PermissionCallback callback, final String rationale) {
		if (callback == null) {
			callback = noOpCallback; // Ignore null.
		}

		String perm = getPermissionString(permission);
		AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();

		// If has already granted.
		try {
			if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
				callback.onResult(permission, true);
				return;
			}
		} catch (RuntimeException e) {
			// A failed check is reported as a denial without asking the user.
			e.printStackTrace();
			callback.onResult(permission, false);
			return;
		}

		// request permission
		Permissions.callback = callback;
		// Stored before asking so that the later asynchronous result and the settings dialog can
		// find them.
		Permissions.rationale = rationale;

		// The dialog appears only when Android recommends an explanation, as it does after an
		// earlier denial, and showRationale is also on.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm) && showRationale) {
 
			// show why this permission is required
			AlertDialog.Builder dialog = new AlertDialog.Builder(Cocos2dxActivity.getContext());
			dialog.setMessage(rationale != null ? rationale : buildRationaleMessage(permission));
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK goes on to the system request, whose answer arrives through
					// onRequestPermissionsResult.
					ActivityCompat.requestPermissions(activity, new String[]{perm}, permission);
				}
			});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Permissions.callback != null) {
						Permissions.callback.onResult(permission, false);
						Permissions.callback = null;
					}
				}
			});
			dialog.show();
		} else {
			// request permission directly
			ActivityCompat.requestPermissions(activity, new String[]{perm}, permission);
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each request asks for exactly one permission, so anything but a single granted entry is
		// a denial, including an empty array.
		boolean granted = (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

		if (granted || !promptEnabled) {
			if (callback != null) {
				callback.onResult(requestCode, granted);
				callback = null;
			}
		} else {
			// The callback stays pending here; the settings dialog decides how it ends.
			showSettingsDialog(requestCode);
		}
	}

	public static void setShowRationale(boolean showRationale) {
		Permissions.showRationale = showRationale;
	}

	public static void setPromptEnabled(boolean promptEnabled) {
		Permissions.promptEnabled = promptEnabled;
	}

	/**
	 * Setting notifies the callback through onSettingsReturn but keeps it pending, so a later
	 * result can still reach it; Cancel reports the denial and clears it.
	 */
	public static void showSettingsDialog(final int permission) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Cocos2dxActivity.getContext());
		dialog.setMessage(rationale != null ? rationale : buildRationaleMessage(permission))
				.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						if (callback != null) {
							callback.onSettingsReturn(permission);
						}

						Status.openSettingActivity();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onResult(permission, false);
							callback = null;
						}
					}
				}).show();
	}

	private static String buildRationaleMessage(int permission) {
		String label = getPermissionLabel(permission);
		return "Needs permission " + label + " to continue.";
	}

	/**
	 * Maps a code to its Manifest permission name; unknown codes give null.
	 */
	public static String getPermissionString(int permission) {
		String perm = null;

		switch (permission) {
			case MIC:
				perm = Manifest.permission.RECORD_AUDIO;
				break;
			case GET_ACCOUNTS:
				perm = Manifest.permission.GET_ACCOUNTS;
				break;
			case READ_PHONE_STATE:
				perm = Manifest.permission.READ_PHONE_STATE;
				break;
			case CALL_PHONE:
				perm = Manifest.permission.CALL_PHONE;
				break;
			case ACCESS_CAMERA:
				perm = Manifest.permission.CAMERA;
				break;
			case ACCESS_FINE_LOCATION:
				perm = Manifest.permission.ACCESS_FINE_LOCATION;
				break;
			case ACCESS_COARSE_LOCATION:
				perm = Manifest.permission.ACCESS_COARSE_LOCATION;
				break;
			case READ_EXTERNAL_STORAGE:
				perm = Manifest.permission.READ_EXTERNAL_STORAGE;
				break;
			case WRITE_EXTERNAL_STORAGE:
				perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
		}

		return perm;
	}
}
