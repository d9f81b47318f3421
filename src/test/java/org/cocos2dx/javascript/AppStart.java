package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import com.zalberia.utils.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirarel.server.WalletServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start (mvn -B test -Dtest=AppStart): the wallet server stand-in on 127.0.0.1, then
 * AppActivity created, started and resumed as Android does, printing what the app logs and what
 * the game's scripts are told (tag JsBridge).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		WalletServer.start(RuntimeEnvironment.getApplication());
		try {
			ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
			assertSame(app.get(), AppActivity.getContext());
			System.out.println("AppActivity resumed");
			Launcher.onStart();
			AppRun.flush();
		} finally {
			WalletServer.stop();
		}
	}
}
