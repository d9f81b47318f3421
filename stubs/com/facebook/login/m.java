package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager (the sign-in service is not rebuilt): logging in
 * starts the service's login screen for a result; RESULT_OK with "user_id" and "token" extras
 * succeeds, an "error" extra fails, anything else cancels.
 */
public class m {
	public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
	public static final int REQUEST_LOGIN = 0xFB01;

	private static m instance;

	public static m a() {
		if (instance == null)
			instance = new m();
		return instance;
	}

	public void a(e callbackManager, final g<o> callback) {
		callbackManager.a(REQUEST_LOGIN, new e.b_2() {
			@Override
			public boolean a(int resultCode, Intent data) {
				o result = data == null ? null : new o(new a_2(data.getStringExtra("token"), data.getStringExtra("user_id")));
				return e.dispatch(callback, resultCode, data, result);
			}
		});
	}

	public void b(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}
}
