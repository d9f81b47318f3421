/*
 * Runs on the GL thread and evaluates the owning ScriptRunnable's script through the Cocos2d-x
 * JavaScript bridge.
 */
package com.zalberia.utils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class EvalRunnable implements Runnable { // executed in GL thread
	final ScriptRunnable owner;
	EvalRunnable(ScriptRunnable owner) {
		this.owner = owner;
	}
	public void run() {
		Cocos2dxJavascriptJavaBridge.evalString(owner.script);
	}
}
