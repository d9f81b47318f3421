/*
 * Checks the push, Facebook login and share, and picture pick-and-crop helpers by what they leave
 * behind: lines logged under the JPush tag, activities started for a result, and scripts sent to
 * the game. answer plays the other screen's part. It takes the next activity started for a result,
 * checks its action and request code, and delivers a chosen result code and data back to the
 * activity. lastScript then reads the reply.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.zalberia.utils.push.Push;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStandInJobsTest {
	/**
	 * Returns the newest JPush log line, and fails with an index error if nothing was logged.
	 */
	private static String lastPushLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPush");
		return logs.get(logs.size() - 1).msg;
	}

	/** Checks the next screen started for a result and answers it as Android would. */
	private static Intent answer(AppActivity app, String action, int requestCode, int resultCode, Intent data) {
		IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		// receiveResult routes the answer to the activity's onActivityResult with the request code
		// recorded when the activity was started.
		shadowOf(app).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	private static String lastScript() {
		List<String> scripts = AppRun.scripts();
		return scripts.get(scripts.size() - 1);
	}

	@Test
	public void pushGetsNotificationTagsAndRegistrationId() {
		// The first JPush line is read before AppRun.start, which clears the log. It holds the
		// registration id chosen at initialisation.
		String init = ShadowLog.getLogsForTag("JPush").get(0).msg;
		AppRun.start();
		// The regex keeps only the word characters after registrationId=, and
		// Push.getRegistrationID must return exactly these.
		assertEquals(init.replaceAll("init: registrationId=(\\w+) .*", "$1"), Push.getRegistrationID());
		Push.addLocalNotification("{builderId:2,notificationId:5,title:'T',content:'C',broadcastTime:'2030-01-02 03:04:05'}");
		long time = new GregorianCalendar(2030, 0, 2, 3, 4, 5).getTimeInMillis();
		// broadcastTime, given as yyyy-MM-dd HH:mm:ss, is logged as epoch milliseconds in the
		// default time zone. The other fields appear as parsed, keyed by notificationId 5.
		assertTrue(lastPushLog(), lastPushLog().contains("5={builderId=2, notificationId=5, title=T, content=C, broadcastTime=" + time + "}"));
		Push.setTags(1, "a|b|c");
		// The tag string is split on | into three tags.
		assertTrue(lastPushLog(), lastPushLog().contains("tags=[a, b, c]"));
	}

	@Test
	public void openedNotificationStartsAppWithItsExtras() {
		AppActivity app = AppRun.start();
		app.getApplicationContext().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
				.putExtra("cn.jpush.android.EXTRA", "{\"room\":\"7\"}"));
		// The looper is idled so the broadcast receiver runs. Opening the notification starts
		// AppActivity with its JSON extra passed along.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app.getApplication()).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("{\"room\":\"7\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void facebookLoginTellsUserAndTokenOrCancel() {
		AppActivity app = AppRun.start();
		Facebook.login("onLogin");
		answer(app, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("token", "tk"));
		// An OK result carrying user_id and token gives the script an empty error followed by both
		// values. A cancel gives 'cancel' and two empty strings.
		assertEquals("onLogin('','42','tk')", lastScript());
		Facebook.login("onLogin");
		answer(app, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
		assertEquals("onLogin('cancel','','')", lastScript());
	}

	@Test
	public void facebookSharesUrlAndImageFile() throws Exception {
		AppActivity app = AppRun.start();
		Facebook.shareUrl("https://x.y/z", "onShare");
		Intent share = answer(app, ShareDialog.ACTION_SHARE, ShareDialog.REQUEST_SHARE, Activity.RESULT_OK, new Intent());
		// The URL travels in the share intent's url extra, and success is reported as two empty
		// arguments.
		assertEquals("https://x.y/z", share.getStringExtra("url"));
		assertEquals("onShare('','')", lastScript());
		File png = new File(app.getFilesDir(), "s.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Facebook.shareImage(png.getPath(), "onShare");
		share = answer(app, ShareDialog.ACTION_SHARE, ShareDialog.REQUEST_SHARE, Activity.RESULT_OK, null);
		// An image share carries the decoded bitmap in the photos list, so the 4-pixel width
		// survives.
		List<Bitmap> photos = share.getParcelableArrayListExtra("photos");
		assertEquals(4, photos.get(0).getWidth());
	}

	@Test
	public void pickAndCropTellsPathOrCanceled() {
		AppActivity app = AppRun.start();
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		String path = new File(app.getFilesDir(), "c.jpg").getPath();
		Image.pickAndCrop(200, 100, path, "onCrop");
		Uri picked = Uri.parse("content://media/external/images/media/9");
		// Picking answers request 100 with a content URI. The helper then starts a crop for
		// request 101 on that URI, sized 200 by 100 and writing to the given path. It reports the
		// path once the crop returns OK.
		answer(app, Intent.ACTION_PICK, 100, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = answer(app, "com.android.camera.action.CROP", 101, Activity.RESULT_OK, null);
		assertEquals(picked, crop.getData());
		assertEquals(200, crop.getIntExtra("outputX", 0));
		assertEquals(100, crop.getIntExtra("outputY", 0));
		assertEquals(Uri.fromFile(new File(path)), crop.getParcelableExtra("output"));
		assertEquals("onCrop('','" + path + "')", lastScript());
		Image.pickAndCrop(200, 100, path, "onCrop");
		// Cancelling the pick reports 'Canceled' and an empty path.
		answer(app, Intent.ACTION_PICK, 100, Activity.RESULT_CANCELED, null);
		assertEquals("onCrop('Canceled','')", lastScript());
	}
}
