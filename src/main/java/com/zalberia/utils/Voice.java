/*
 * Plays sound files through a pool of MediaPlayer objects and records microphone audio to a file
 * with one static MediaRecorder. Each play gets a new id under which its player is stored. A
 * player that has stopped is taken back for the next play under a fresh id, so its old id no
 * longer reaches it.
 */
package com.zalberia.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class Voice {

	private static MediaRecorder recorder = null;
	/**
	 * Keyed by play id; players stay in the map after stopping until they are reused.
	 */
	private static TreeMap<Integer, MediaPlayer> players = new TreeMap<>();
	private static int nextId = 0;

	public static int startPlay(String filePath, float volume) {
		MediaPlayer player = null;

		// get un-used player
		Iterator<Map.Entry<Integer, MediaPlayer>> iterator = players.entrySet().iterator();
		while (iterator.hasNext()) {
			player = iterator.next().getValue();
			if (!player.isPlaying()) { // not-used
				iterator.remove(); // remove from iterator
				break;
			}
			// Cleared so that ending the loop without finding a free player leaves null.
			player = null;
		}

		// create player if no un-used player
		if (player == null) {
			player = new MediaPlayer();
		} else {
			player.reset(); // reset for reusing.
		}

		int id = ++nextId; // new Id
		players.put(id, player);

		// A failure to load or start is only logged; the id is still returned, and its idle player
		// will be reused.
		try {
			player.setDataSource(filePath);
			player.setVolume(volume, volume);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public static boolean startRecord(final String savePath) {
		// Only one recording runs at a time.
		stopRecord(); // if has started previously.

		// Without microphone access, a request is started with prompts enabled and this call
		// returns false, so the caller must try again after the user grants it.
		if (!Permissions.hasPermission(Permissions.MIC)) {
			Permissions.setPromptEnabled(true);
			Permissions.request(Permissions.MIC, null, "Using this feature requires your authorization to access the microphone.");
			return false; // no permission
		}

		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setOutputFile(savePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Stopping can throw when the recorder never started; the recorder is released either
			// way.
			try {
				recorder.stop();
			} catch (Exception e1) {
			}
			recorder.release();
			recorder = null;
			return false;
		}

		return true;
	}

	public static void stopPlay(int playId) {
		MediaPlayer player = players.get(playId);
		if (player != null) {
			player.stop();
		}
	}

	public static void stopPlayAll() {
		for (Map.Entry<Integer, MediaPlayer> entry : players.entrySet()) {
			MediaPlayer player = entry.getValue();
			player.stop();
		}
	}

	public static boolean stopRecord() {
		if (recorder == null) {
			return false;
		}

		boolean success = false;

		try {
			recorder.stop();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		recorder.release();
		recorder = null;

		return success;

	}

}
