package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): it keeps the running
 * activity for getContext(), runs queued runnables on a thread that stands for the engine's GL
 * thread, and hands every activity result to the listeners registered with Cocos2dxHelper.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;
	private static HandlerThread glThread;
	private static Handler glHandler;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void runOnGLThread(Runnable runnable) {
		synchronized (Cocos2dxActivity.class) {
			if (glThread == null || !glThread.isAlive()) {
				glThread = new HandlerThread("GLThread");
				glThread.start();
				glHandler = new Handler(glThread.getLooper());
			}
			glHandler.post(runnable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
