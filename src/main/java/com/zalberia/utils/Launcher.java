/*
 * Passes the URL that opened the app to JS as japp.launchParams. onStart builds that script from
 * the activity's launch intent and evaluates it together with the native version, category and
 * channel id, then sets started. launchByURL does the same for a later intent and also calls
 * japp.launchByURL. The loaded and started flags are set only here and are read through their
 * getters.
 */
package com.zalberia.utils;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final public class Launcher 
{
	private static String launchScript = "";
	
	private static boolean loaded = false;
	private static boolean started = false;
	
	private static void buildLaunchScript(Intent intent)
	{
		// Reset first, so an intent without data leaves an empty script instead of the previous
		// one.
		launchScript = "";
		
		Uri data = intent.getData();
		if (data == null)
			return;
		
		launchScript = "if (window.japp) japp.launchParams={" +
			"url:'" + Misc.escapeJsString(data.toString()) + "'," +
			"scheme:'" + Misc.escapeJsString(data.getScheme()) + "'," +
			"host:'" + Misc.escapeJsString(data.getHost()) + "'," +
			"port:" + data.getPort() + ","+
			"path:'" + Misc.escapeJsString(data.getPath()) + "'," +
			"query:'" + Misc.escapeJsString(data.getQuery()) + "'};";
	}
	
	public static boolean isLoaded()
	{
		return loaded;
	}
	
	public static boolean isStarted()
	{
		return started;
	}
	
	public static void launchByURL(Intent intent)
	{
		if (intent == null || intent.getData() == null)
			return;
		
		buildLaunchScript(intent);

		String script = launchScript + ";if (window.japp && japp.launchByURL) japp.launchByURL();";
		Misc.evalString(script);
	}
	
	public static void onLoaded()
	{
		loaded = true;
	}
	
	public static void onStart()
	{
		final AppActivity ctx = (AppActivity)AppActivity.getContext();
		
		Intent launchIntent = ctx.getIntent();
		Launcher.buildLaunchScript(launchIntent);

		int ver = Status.getVersionCode();
		String script1 = "JAPP_NATIVE_VER=" + ver + ";";
		String script2 = "japp.partner=" + Status.getChannelId() + ";";
		// Calls the bridge directly instead of through Misc.evalString, so the script runs on the
		// calling thread rather than being posted to the GL thread.
		Cocos2dxJavascriptJavaBridge.evalString(script1 + "japp.category=10;" + script2 + Launcher.launchScript);
	
		started = true;
	}
}
