/*
 * Produces a persistent terminal id and caches it in memory. The id is kept in a file under two
 * directories of external storage, so one copy can restore the other. Resolving reads both copies
 * and repairs whichever is missing or different. It creates a new id, from the advertising id or a
 * random UUID, only when neither copy holds a valid one. Resolution finishes asynchronously, so
 * getTerminalId can return an empty string until a later call.
 */
package com.zalberia.utils;

import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class TerminalIdStore {
	/**
	 * Empty until resolution succeeds; while it is empty, each getTerminalId call starts another
	 * resolution.
	 */
	private static String cachedId = "";

	static void resolveIdAsync() {
		resolveTerminalId();
	}

	private static boolean writeFile(String reldir, String filename, String terminalId) {
		try {
			String fullDir = Environment.getExternalStorageDirectory() + File.separator + reldir;
			File dirFile = new File(fullDir);
			dirFile.mkdirs();
			File file = new File(fullDir, filename);
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(terminalId.getBytes());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isValidId(String terminalId) {
		if (terminalId == null) {
			return false;
		} else {
			// Accepts 32 to 50 lowercase letters, digits or hyphens: a 36-character UUID passes,
			// and so does the 40-character "rnd-" form.
			return Pattern.matches("[0-9a-z-]{32,50}", terminalId);
		}
	}

	private static String readFile(String reldir, String filename) {
		String str = null;
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + reldir + File.separator + filename;
			File file = new File(path);
			try (FileInputStream fis = new FileInputStream(file)) {
				byte[] bytes = new byte[fis.available()];
				fis.read(bytes);
				str = new String(bytes, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An unreadable file and invalid contents both come back as the empty string.
		return (isValidId(str)) ? str : "";
	}

	private static String readSystemId() {
		String str = null;
		try {
			str = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext()).getId();
		} catch (Exception e) {}
		// Any failure or a null id gives an empty string; lowercasing lets the value match
		// isValidId's character set.
		return (str == null ? "" : str).toLowerCase();
	}

	private static boolean writeInternalId(String terminalId) {
		return writeFile("hpgames99", "terminal_id", terminalId);
	}

	private static boolean writeExternalId(String terminalId) {
		return writeFile("Android/data/hpgames99", "terminal_id", terminalId);
	}

	private static String readInternalId() {
		return readFile("hpgames99", "terminal_id");
	}

	private static String readExternalId() {
		return readFile("Android/data/hpgames99", "terminal_id");
	}

	public static String getTerminalId() {
		if (!Misc.isEmpty(cachedId)) {
			return cachedId;
		}

		// The advertising id lookup in readSystemId blocks, so on the main thread it runs on a new
		// thread and this call returns the still-empty cache.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				public void run() {
					resolveIdAsync();
				}
			}).start();
		} else {
			resolveTerminalId();
		}

		return cachedId;
	}

	private static void resolveTerminalId() {
		// try to get the system id
		final String systemId = readSystemId();

		// request permission
		Permissions.setShowRationale(false);
		// Prompting and rationale are off so that a denied storage permission ends quietly; the
		// callback runs either way, and without access the file reads just return empty.
		Permissions.setPromptEnabled(false);
		Permissions.request(Permissions.WRITE_EXTERNAL_STORAGE, new Permissions.PermissionCallback() {
			@Override public void onSettingsReturn(int permission) {}

			@Override
			public void onResult(int permission, boolean granted) {
				cachedId = readInternalId();

				if (!Misc.isEmpty(cachedId)) {
					// sync files if internal id exists
					String exId = readExternalId();
					if (!cachedId.equals(exId)) {
						writeExternalId(cachedId);
					}
				} else {
					cachedId = readExternalId();
					if (!Misc.isEmpty(cachedId)) {
						// synchronize id from external storage to internal storage
						writeInternalId(cachedId);
					} else { // create an id from the system id or a random UUID and store it
						String newId = !Misc.isEmpty(systemId) ? systemId : ("rnd-" + UUID.randomUUID().toString().toLowerCase());
						// The single | makes both writes run even when the first succeeds. newId
						// == systemId holds only when the system id was chosen, so that id is kept
						// even if no file was written. A random id is kept only if at least one
						// copy was saved.
						if ((writeInternalId(newId) | writeExternalId(newId)) || newId == systemId) {
							cachedId = newId;
						}
					}
				}
			}
		});
	}

}
