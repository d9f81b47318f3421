/*
 * Drives WebcallActivity, a web page opened for a result from AppActivity, and checks the single
 * script it sends back: onPay with the given code and either 'result' or 'fail'. open starts the
 * page through WebcallActivity.start and builds it from the intent that call started. go feeds a
 * URL to the page's WebViewClient as if the page navigated there. scripts idles the main looper
 * for 600 ms before reading replies, so delayed posts run.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebcallActivityTest {
	static final String URL = "https://pay.test/order?id=1";
	ActivityController<WebcallActivity> page;

	@Test
	public void showsUrlAndReturnUrlReportsResultOnce() {
		WebcallActivity w = open();
		assertEquals(URL, shadowOf(w.webView).getLastLoadedUrl());
		// A back2app: URL is taken over, finishes the page and reports result. Destroying the page
		// afterwards adds no second report.
		assertTrue(go(w, "back2app:done"));
		assertTrue(w.isFinishing());
		page.pause().stop().destroy();
		assertEquals(Arrays.asList("onPay(0,'result')"), scripts());
	}

	@Test
	public void weixinUrlLaunchesAppOnceAndItsReturnAfterStopReportsResult() {
		WebcallActivity w = open();
		assertTrue(go(w, "weixin://wap/pay?p=1"));
		Intent app = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("weixin://wap/pay?p=1", app.getDataString());
		assertTrue(go(w, "weixin://wap/pay?p=2"));
		assertNull(shadowOf(w).getNextStartedActivityForResult());
		page.pause().stop();
		// Returning from the launched app after stop counts as result, even with RESULT_CANCELED.
		shadowOf(w).receiveResult(app, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("onPay(0,'result')"), scripts());
	}

	@Test
	public void stopWithoutResultFailsAndFailedLaunchToastsAndFinishes() {
		open();
		// Stopping with no result reported sends fail.
		page.pause().stop();
		assertEquals(Arrays.asList("onPay(0,'fail')"), scripts());
		WebcallActivity w = open();
		shadowOf(w.getApplication()).checkActivities(true);
		assertTrue(go(w, "alipays://platformapi/startapp"));
		assertEquals("Cann't launch alipay，please install alipay！", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
	}

	/** Starts the page as the scripts do, from AppActivity. */
	private WebcallActivity open() {
		AppActivity app = AppRun.start();
		WebcallActivity.start(URL, "onPay", 0);
		page = Robolectric.buildActivity(WebcallActivity.class, shadowOf(app).getNextStartedActivityForResult().intent).setup();
		return page.get();
	}

	private static boolean go(WebcallActivity w, String url) {
		return shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, url);
	}

	private static List<String> scripts() {
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		return AppRun.scripts();
	}
}
