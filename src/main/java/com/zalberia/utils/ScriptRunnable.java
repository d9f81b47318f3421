/*
 * Posted to a main-thread Handler, it forwards its script to the Cocos2d-x GL thread, where an
 * EvalRunnable evaluates it.
 */
package com.zalberia.utils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

class ScriptRunnable implements Runnable { // posts the script to the GL thread
	final String script;
	ScriptRunnable(WebcallActivity activity, String script) {
		this.script = script;
	}
	public void run() {
		((AppActivity)Cocos2dxActivity.getContext()).runOnGLThread(new EvalRunnable(this));
	}
}
