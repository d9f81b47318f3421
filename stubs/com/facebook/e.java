package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (the sign-in and share service is not rebuilt):
 * the service's screens answer through onActivityResult, and each answer goes to the callback
 * registered for that screen's request code.
 */
public class e {
	public interface b_2 {
		boolean a(int resultCode, Intent data);
	}

	public static class a_2 {
		public static e a() {
			return new e();
		}
	}

	private final Map<Integer, b_2> callbacks = new HashMap<>();

	public void a(int requestCode, b_2 callback) {
		callbacks.put(requestCode, callback);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		b_2 callback = callbacks.get(requestCode);
		return callback != null && callback.a(resultCode, data);
	}

	/**
	 * RESULT_OK is success, an "error" extra an error, anything else a cancel.
	 */
	public static <R> boolean dispatch(g<R> callback, int resultCode, Intent data, R result) {
		String error = data == null ? null : data.getStringExtra("error");
		if (error != null)
			callback.a(new j(error));
		else if (resultCode == android.app.Activity.RESULT_OK)
			callback.a(result);
		else
			callback.a();
		return true;
	}
}
