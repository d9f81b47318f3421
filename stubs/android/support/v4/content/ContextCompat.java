package android.support.v4.content;

import android.content.Context;

/**
 * The support library's permission check; it hands on to the framework's own call.
 */
public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
