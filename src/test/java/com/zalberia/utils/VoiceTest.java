/*
 * Checks Voice playback ids and player reuse, and recording that is guarded by the microphone
 * permission.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	@Test
	public void playGivesGrowingIdsReusesIdlePlayerAndStops() throws Exception {
		AppRun.start();
		Field players = Voice.class.getDeclaredField("players");
		players.setAccessible(true);
		// Replaces the players map through reflection so this test starts with no cached players.
		players.set(null, new TreeMap<>());
		List<MediaPlayer> made = new ArrayList<>();
		// Records every MediaPlayer Voice creates, so the test can tell reuse from creation.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		for (String s : new String[] {"/a.amr", "/b.amr", "/c.amr"})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(1000, 0));
		int a = Voice.startPlay("/a.amr", 1f);
		assertEquals(a + 1, Voice.startPlay("/b.amr", 0.5f));
		assertTrue(made.get(0).isPlaying() && made.get(1).isPlaying());
		Voice.stopPlay(a);
		assertFalse(made.get(0).isPlaying());
		// Ids grow by one per start even when a stopped player is reused. The third call takes the
		// first player, so only two were made, and that player now plays c.
		assertEquals(a + 2, Voice.startPlay("/c.amr", 1f));
		assertEquals(2, made.size());
		assertEquals(DataSource.toDataSource("/c.amr"), shadowOf(made.get(0)).getDataSource());
		Voice.stopPlay(a); // the reused player has a new id now
		assertTrue(made.get(0).isPlaying());
		Voice.stopPlayAll();
		assertFalse(made.get(0).isPlaying() || made.get(1).isPlaying());
	}

	@Test
	public void recordAsksForMicFirstThenRecordsAndStopsOnce() {
		AppActivity app = AppRun.start();
		String path = new File(app.getCacheDir(), "v.amr").getPath();
		// Without the permission, startRecord asks for RECORD_AUDIO and returns false. Once access
		// is granted it records, and a second stopRecord returns false because nothing is
		// recording.
		assertFalse(Voice.startRecord(path));
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(Voice.startRecord(path));
		assertTrue(Voice.stopRecord());
		assertFalse(Voice.stopRecord());
	}
}
