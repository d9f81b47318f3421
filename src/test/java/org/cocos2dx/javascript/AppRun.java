package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: start AppActivity as Android does and read what the scripts were told. */
public final class AppRun {
	public static AppActivity start() {
		return start(null);
	}

	public static AppActivity start(Intent intent) {
		ShadowLog.clear();
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	/** Runs what the main looper and the GL thread have queued, until both are idle. */
	public static void flush() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			CountDownLatch done = new CountDownLatch(1);
			((AppActivity) AppActivity.getContext()).runOnGLThread(done::countDown);
			try {
				done.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every script handed to the JS engine so far. */
	public static List<String> scripts() {
		flush();
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG))
			out.add(item.msg);
		return out;
	}

	/** Flushes until the condition holds, for work done on other threads (HTTP, files). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			flush();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
