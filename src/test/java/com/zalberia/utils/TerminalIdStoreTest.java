/*
 * Checks how the terminal id is chosen and stored in a terminal_id file under two external-storage
 * folders, IN and EX. Before each test the advertising-id client's cached info is replaced, by
 * reflection, with one whose id is null, so ids come from the files or from a random value. After
 * each test the cached info is reset to null. resolve clears TerminalIdStore's cached id, gets an
 * empty first answer, waits for background work to fill the cache and then asks again.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.javascript.AppRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TerminalIdStoreTest {
	static final String IN = "hpgames99", EX = "Android/data/hpgames99";
	/**
	 * Two distinct ids in UUID layout, used to tell which file won.
	 */
	static final String A = "00000000-0000-0000-0000-00000000000a", B = "00000000-0000-0000-0000-00000000000b";

	@Before
	public void startWithoutAdvertisingId() throws Exception {
		Constructor<AdvertisingIdClient.Info> noId = AdvertisingIdClient.Info.class.getDeclaredConstructor(String.class);
		noId.setAccessible(true);
		// Built through the private one-argument constructor with a null id.
		field(AdvertisingIdClient.class, "info").set(null, noId.newInstance((String) null));
		AppRun.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void restoreAdvertisingId() throws Exception {
		// Clears the replaced info so it does not carry into later tests.
		field(AdvertisingIdClient.class, "info").set(null, null);
	}

	@Test
	public void newDeviceGetsRandomIdStoredInBothFiles() throws Exception {
		String id = resolve();
		// With no file and no advertising id, the id is rnd- followed by 36 hex-and-dash
		// characters, and it is written to both files.
		assertTrue(id, id.matches("rnd-[0-9a-f-]{36}"));
		assertEquals(id, read(IN));
		assertEquals(id, read(EX));
	}

	@Test
	public void internalFileWinsAndExternalAloneIsCopiedInside() throws Exception {
		write(IN, A);
		write(EX, B);
		// When both files exist, the IN copy wins and overwrites EX. With only EX present, its id
		// is copied into IN.
		assertEquals(A, resolve());
		assertEquals(A, read(EX));
		file(IN).delete();
		write(EX, B);
		assertEquals(B, resolve());
		assertEquals(B, read(IN));
	}

	@Test
	public void advertisingIdIsStoredLowerCasedInBothFiles() throws Exception {
		// With the field nulled, the client supplies its own info, and that id in lowercase
		// becomes the terminal id.
		field(AdvertisingIdClient.class, "info").set(null, null);
		String id = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId().toLowerCase();
		assertEquals(id, resolve());
		assertEquals(id, read(IN));
		assertEquals(id, read(EX));
	}

	/** Asks as the scripts do: "" at first, then the id once resolving on its thread is done. */
	private static String resolve() throws Exception {
		Field cached = field(TerminalIdStore.class, "cachedId");
		// Clearing the cache forces a fresh resolution, so the first call returns empty while the
		// work runs on another thread.
		cached.set(null, "");
		assertEquals("", Status.getTerminalId("u"));
		AppRun.await(() -> {
			try {
				return !"".equals(cached.get(null));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return Status.getTerminalId("u");
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static File file(String dir) {
		return new File(Environment.getExternalStorageDirectory(), dir + "/terminal_id");
	}

	private static String read(String dir) throws Exception {
		return new String(Files.readAllBytes(file(dir).toPath()), "UTF-8");
	}

	private static void write(String dir, String id) throws Exception {
		// Parent folders are created so the write does not fail on fresh storage.
		file(dir).getParentFile().mkdirs();
		Files.write(file(dir).toPath(), id.getBytes("UTF-8"));
	}
}
