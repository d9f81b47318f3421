package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e;
import com.facebook.g;

/**
 * Stand-in for the Facebook SDK's dialog base (the service's screens are not rebuilt): showing
 * content starts the service's screen for a result, and the answer reaches the registered
 * callback through the callback manager.
 */
public abstract class i<C, R> {
	protected final Activity activity;
	private final int requestCode;

	protected i(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	protected abstract Intent intentFor(C content);

	protected abstract R resultOf(Intent data);

	public void a(e callbackManager, final g<R> callback) {
		callbackManager.a(requestCode, new e.b_2() {
			@Override
			public boolean a(int resultCode, Intent data) {
				return e.dispatch(callback, resultCode, data, resultOf(data));
			}
		});
	}

	public void a(C content) {
		activity.startActivityForResult(intentFor(content), requestCode);
	}
}
