package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager (the sign-in service is not rebuilt): logging in
 * starts the service's login screen for a result; RESULT_OK with "user_id" and "token" extras
 * succeeds, an "error" extra fails, anything else cancels.
 */
public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
	public static final int REQUEST_LOGIN = 0xFB01;

	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_LOGIN, new CallbackManager.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				LoginResult result = data == null ? null : new LoginResult(new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id")));
				return CallbackManager.dispatch(callback, resultCode, data, result);
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_LOGIN);
	}
}
