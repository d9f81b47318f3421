package android.support.v4.app;

import android.app.Activity;

/**
 * The support library's permission requests; they hand on to the framework's own calls.
 */
public class ActivityCompat {
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
