package a.b.d.a;

import android.app.Activity;

/**
 * The support library's permission requests under the short names the code uses; they hand on to
 * the framework's own calls.
 */
public class a_2 {
	public static boolean a(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void a(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
