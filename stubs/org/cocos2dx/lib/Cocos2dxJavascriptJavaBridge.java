package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's JavaScript entry (the JS engine is not rebuilt): each script the Java
 * layer hands to the game's scripts is written to the log under the tag "JsBridge", so a run can
 * read what the scripts were told.
 */
public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "JsBridge";

	public static void evalString(String script) {
		Log.i(TAG, script);
	}
}
