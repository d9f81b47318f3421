package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (the sign-in and share service is not rebuilt):
 * the service's screens answer through onActivityResult, and each answer goes to the callback
 * registered for that screen's request code.
 */
public class CallbackManager {
	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final Map<Integer, Callback> callbacks = new HashMap<>();

	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		return callback != null && callback.onActivityResult(resultCode, data);
	}

	/**
	 * RESULT_OK is success, an "error" extra an error, anything else a cancel.
	 */
	public static <R> boolean dispatch(FacebookCallback<R> callback, int resultCode, Intent data, R result) {
		String error = data == null ? null : data.getStringExtra("error");
		if (error != null)
			callback.onError(new FacebookException(error));
		else if (resultCode == android.app.Activity.RESULT_OK)
			callback.onSuccess(result);
		else
			callback.onCancel();
		return true;
	}
}
