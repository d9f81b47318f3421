/*
 * Forwards the activity's lifecycle to static helpers: wallet setup at creation, launching by URL
 * on each new intent, pausing and resuming location, and permission answers.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.zalberia.utils.Launcher;
import com.zalberia.utils.Location;
import com.zalberia.utils.Permissions;
import com.zalberia.utils.Wallet;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands the Android lifecycle on to the Java layer the scripts call.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Wallet.init(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs for each intent delivered to the already running activity, not for the one that
		// created it.
		Launcher.launchByURL(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Location.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Location.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The superclass sees the answer first, and Permissions then receives the same arrays
		// unchanged.
		Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
