/*
 * Bridges Facebook login and sharing to the JavaScript side of a Cocos2d-x app. Each public entry
 * point first calls initSdk, which creates one shared CallbackManager, registers the login
 * callback and forwards activity results to that manager. Results go back to JS as a call to a
 * named function with single-quoted string arguments escaped by Misc.escapeJsString. Login reports
 * (err, userId, token) and shares report (err, msg), where an empty err means success.
 */
package com.zalberia.utils;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

final public class Facebook {
	/**
	 * Shared by login and every share dialog. It is null until the first initSdk call, and that
	 * null test is what marks the SDK as not yet set up.
	 */
	static CallbackManager callbackManager;
	/**
	 * The JS function that receives login results. Each login call overwrites it, so only the most
	 * recent caller is notified.
	 */
	private static String loginCallback;

	private static void initSdk() {
		// This guard lets every entry point call initSdk freely, while the login callback and the
		// activity-result listener are registered only once.
		if (callbackManager != null)
			return;
		
	    callbackManager = CallbackManager.Factory.create();

	    registerLoginCallback();

		// Without this forwarding, the SDK never sees the result of its login or share activity,
		// so none of the callbacks below would fire.
		Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				Facebook.callbackManager.onActivityResult(requestCode, resultCode, data);
				// Returns true for every request code, including those that were not started by
				// the Facebook SDK.
				return true;
			}
		});
	}
	
	/**
	 * Builds a new ShareDialog for each call and ties its outcome to callbackName through the
	 * shared CallbackManager. initSdk must run first, or callbackManager is still null.
	 */
	private static void shareWithCallback(ShareContent content, final String callbackName) {
		AppActivity ctx = (AppActivity)AppActivity.getContext();
	
		FacebookDialogBase<ShareContent, Sharer.Result> dialog = new ShareDialog(ctx);
		dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
				callJs(callbackName, "cancel", "");
            }

            @Override
            public void onError(FacebookException error) {
				callJs(callbackName, "error", error.toString());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
				// An empty err marks success, so JS receives ('','').
				callJs(callbackName, "", "");
            }
		});
		
		dialog.show(content);
	}

	private static void registerLoginCallback() {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				// On success JS gets ('', userId, token), for example onLogin('', '123', 'abc').
				notifyLogin("", accessToken.getUserId(), accessToken.getToken());
            }

            @Override
            public void onCancel() {
				notifyLogin("cancel", "", "");
			}

            @Override
            public void onError(FacebookException exception) {
				Misc.toast("Facebook login error！", false);
				// The exception text is appended directly to "error" in the first argument, so the
				// script gets one string that begins with "error" rather than separate err and
				// message values.
				notifyLogin("error" + exception.toString(), "", "");
            }
        }
		);
	}
	
	private static void notifyLogin(String err, String userId, String accessToken) {
		if (loginCallback == null)
			return;

		// With loginCallback "onLogin", a cancel evaluates onLogin('cancel','','').
		Misc.evalString(loginCallback + "('" + Misc.escapeJsString(err) + "','" + Misc.escapeJsString(userId) + "','" + Misc.escapeJsString(accessToken) + "')");
	}
	
	private static void callJs(String funcName, String err, String msg) {
		// For example, callJs("onShare", "error", "x'y") evaluates onShare('error','x\'y').
		Misc.evalString(funcName + "('" + Misc.escapeJsString(err) + "','" + Misc.escapeJsString(msg) + "')");
	}
	
	public static void login(String callback) {
		initSdk();
		
		// Stored before the login starts, because the result arrives later through
		// onActivityResult and needs a target by then. Only the public_profile read permission is
		// requested.
		loginCallback = callback;
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		LoginManager.getInstance().logInWithReadPermissions(ctx, Arrays.asList("public_profile"));
	}

	public static void shareImage(String imVPath, final String callbackName) {
		initSdk();

		// Tries imVPath as a file first. If decoding fails, it falls back to the app assets,
		// removing a leading "@assets/" (8 characters). Example: "@assets/img/a.png" is opened as
		// "img/a.png". When neither gives an image, callbackName gets "error" and nothing is shared.
		Bitmap bm = BitmapFactory.decodeFile(imVPath);
		if (bm == null) {
			String path = imVPath;
			if (imVPath.indexOf("@assets/") == 0)
				path = imVPath.substring(8);
			AssetManager am = Cocos2dxActivity.getContext().getResources().getAssets();
			try
			{
				InputStream is = am.open(path);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			}
			catch (IOException e) { e.printStackTrace(); }
			if (bm == null) {
				callJs(callbackName, "error", "Cannot read image " + imVPath);
				return;
			}
		}

		// Wraps the single decoded bitmap as the only photo of the share content.
		SharePhoto.Builder pb = new SharePhoto.Builder();
		pb.setBitmap(bm);
		SharePhoto photo = pb.build();
		
		SharePhotoContent.Builder cb = new SharePhotoContent.Builder();
		cb.addPhoto(photo);
		
		shareWithCallback(cb.build(), callbackName);
	}
	
	public static void shareUrl(String url, final String callbackName) {
		initSdk();
		
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(Uri.parse(url));
		ShareContent content = builder.build();
		
		shareWithCallback(content, callbackName);
	}
}
