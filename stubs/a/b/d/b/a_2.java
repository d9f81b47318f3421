package a.b.d.b;

import android.content.Context;

/**
 * The support library's permission check under the short names the code uses; it hands on to the
 * framework's own call.
 */
public class a_2 {
	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
