/*
 * Shows a full-screen web page and reports its outcome to a named script function. start passes
 * the url, the callback name and a loading time through the intent. The page can hand off to
 * WeChat or Alipay or navigate to a return address, and either way the activity finishes with a
 * "result" callback. Leaving the activity any other way reports "fail", and sendCallback delivers
 * only the first outcome.
 */
package com.zalberia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WebcallActivity extends Activity {
	static String TAG = "WebcallActivity";

	FrameLayout container;
	WebView webView;
	String url;
	String callbackName;
	ProgressDialog progressDialog;
	/**
	 * Milliseconds the loading dialog stays up; zero or less shows none.
	 */
	int loadMS = 0;
	/**
	 * Set by the first sendCallback so later outcomes, such as the onStop that follows a return,
	 * are ignored.
	 */
	boolean callbackSent = false;
	/**
	 * Set once an external app starts, so the onStop that fires while that app is in front does
	 * not report failure.
	 */
	boolean launched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		callbackName = intent.getStringExtra("callback");
		loadMS = intent.getIntExtra("loadMS", 0);

		container = new FrameLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addContentView(container, params);

		webView = new WebView(this);
		configureWebView(webView);
		container.addView(webView);
		webView.loadUrl(url);

		if (loadMS > 0) {
			progressDialog = ProgressDialog.show(this, null, "load...");
			// The dialog closes after a fixed time, not when the page finishes loading.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}, loadMS);
		}
	}

	public static void start(String url, String onResultCallback, int loadMilliseconds) {
		Intent intent = new Intent();
		intent.setClass(Cocos2dxActivity.getContext(), WebcallActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("callback", onResultCallback);
		intent.putExtra("loadMS", loadMilliseconds);
		Cocos2dxActivity.getContext().startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.i(TAG, "onActivityResult");
		// Any return from the launched app counts as a result, whatever its resultCode.
		sendCallback(0, "result");
    	finish();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (webView != null) {
			container.removeAllViews();
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports "fail" unless a result was already sent. After an app launch its return reports.
		if (!launched) sendCallback(0, "fail");
	}

	private void sendCallback(int code, String result) {
		if (callbackSent) {
			return;
		}
		callbackSent = true;

		if (callbackName != null && !callbackName.isEmpty()) {
			if (result == null) result = "";
			// For callback onPay and result "result", the script is onPay(0,'result').
			final String scriptToRun = callbackName + "(" + code + ",'" + result + "')";
			Log.i(TAG, "CALLBACK: " + scriptToRun);
			Handler handler = new Handler();
			// Posted with a 500 ms delay on this thread's Handler; ScriptRunnable then moves it to
			// the GL thread.
			handler.postDelayed(new ScriptRunnable(this, scriptToRun), 500);
		}
	}

	private void configureWebView(WebView webView) {
		WebSettings wset = webView.getSettings();
		wset.setJavaScriptEnabled(true);
		wset.setJavaScriptCanOpenWindowsAutomatically(true);
		wset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wset.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// These schemes are opened as external apps instead of loading in the WebView.
				if (url.startsWith("weixin:")) {
					launchApp(url, "weixin"); // launch WeChat
					return true;
				} else if (url.startsWith("alipays:")) {
					launchApp(url, "alipay"); // launch AliPay
					return true;
				}

				// Navigating to any of these return addresses ends the flow with a "result"
				// callback.
				if (url.startsWith("http://qjapi-return") || url.startsWith("http://back2app") || url.startsWith("back2app:")) {
					onCallReturn(url);
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	private void onCallReturn(String url) {
		Log.i(TAG, "onCallReturn");
		sendCallback(0, "result");
		finish();
	}

	private void launchApp(String url, String appName) {
		// Only the first app launch is honoured.
		if (launched) return;
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivityForResult(intent, 0);
			launched = true;
		} catch (Exception e) {
			// If no app handles the link, the user is told and the activity finishes; onStop then
			// reports "fail" because launched stayed false.
			Toast.makeText(this, "Cann't launch " + appName + "，please install " + appName + "！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
