/*
 * Checks the script Launcher sends to the game at start and when a new VIEW intent arrives later.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalberia.utils.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void startTellsVersionPartnerAndLaunchParams() {
		AppActivity app = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zalberia://room:81/join?id=it's")));
		Launcher.onStart();
		// The start script sets the native version, category and partner. It then sets
		// japp.launchParams from the intent URI, split into scheme, host, port, path and query,
		// with single quotes escaped.
		assertEquals("JAPP_NATIVE_VER=7;japp.category=10;japp.partner=1001;if (window.japp) japp.launchParams={"
				+ "url:'zalberia://room:81/join?id=it\\'s',scheme:'zalberia',host:'room',port:81,path:'/join',query:'id=it\\'s'};",
				AppRun.scripts().get(0));
		assertTrue(Launcher.isStarted());
	}

	@Test
	public void laterViewIntentLaunchesByUrlAndIntentWithoutDataSendsNothing() {
		org.robolectric.android.controller.ActivityController<AppActivity> c =
				org.robolectric.Robolectric.buildActivity(AppActivity.class).setup();
		// Clears the log left by setup, so only replies to the new intents are counted.
		org.robolectric.shadows.ShadowLog.clear();
		// An intent without data sends nothing. A VIEW intent with a URI sends launchParams and
		// then calls japp.launchByURL if it exists.
		c.newIntent(new Intent(Intent.ACTION_MAIN));
		assertEquals(0, AppRun.scripts().size());
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalberia://h/p")));
		String script = AppRun.scripts().get(0);
		assertTrue(script, script.endsWith(";if (window.japp && japp.launchByURL) japp.launchByURL();"));
		assertTrue(script, script.contains("url:'zalberia://h/p'"));
	}
}
