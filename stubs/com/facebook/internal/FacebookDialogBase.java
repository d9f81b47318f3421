package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for the Facebook SDK's dialog base (the service's screens are not rebuilt): showing
 * content starts the service's screen for a result, and the answer reaches the registered
 * callback through the callback manager.
 */
public abstract class FacebookDialogBase<C, R> {
	protected final Activity activity;
	private final int requestCode;

	protected FacebookDialogBase(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	protected abstract Intent intentFor(C content);

	protected abstract R resultOf(Intent data);

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<R> callback) {
		callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				return CallbackManager.dispatch(callback, resultCode, data, resultOf(data));
			}
		});
	}

	public void show(C content) {
		activity.startActivityForResult(intentFor(content), requestCode);
	}
}
