package b.c.a.b.a.a;

import android.content.Context;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the advertising-id service's client (the ad service is not rebuilt): it makes one
 * advertising id per process and keeps it; a(Context).a() gives it.
 */
public class a_2 {
	private static b_2 info;

	public static synchronized b_2 a(Context context) {
		if (info == null)
			info = new b_2(UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
		return info;
	}

	public static class b_2 {
		private final String id;

		b_2(String id) {
			this.id = id;
		}

		public String a() {
			return id;
		}
	}
}
