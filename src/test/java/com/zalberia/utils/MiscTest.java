/*
 * Checks the general helpers in Misc under Robolectric: dialogs, toasts, clipboard, hashing, file
 * copying, date parsing, opening a URL and saving a picture to external storage. Each test first
 * starts AppActivity through AppRun.start and then calls the helpers. Replies meant for the game's
 * scripts are read back through AppRun.scripts, which lists the script strings logged under the
 * bridge tag. A custom ImageDecoder shadow is installed only for the gallery test.
 */
package com.zalberia.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
	@Test
	public void alertDialogSecondButtonAnswersMinusTwoAndEmptyNameIsLeftOut() {
		AppRun.start();
		// An empty name for the first button hides it, so only the negative button is usable. Its
		// click sends the callback name with -2, the value of DialogInterface.BUTTON_NEGATIVE.
		Misc.alertDialog("T", "M", "", "No", "cb");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("[cb(-2)]", AppRun.scripts().toString());
	}

	@Test
	public void toastShowsText() {
		AppRun.start();
		Misc.toast("hi", true);
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void clipboardTextReachesScriptsEscapedAndEmptyGivesEmpty() {
		AppRun.start();
		// Reading before anything was set gives an empty quoted argument. After setting it's plus
		// a newline, the reply has the quote and newline escaped as \' and \n, so the text stays
		// inside a single-quoted script string.
		Misc.getClipboardText("cb");
		Misc.setClipboardText("it's\n");
		Misc.getClipboardText("cb");
		assertEquals("[cb(''), cb('it\\'s\\n')]", AppRun.scripts().toString());
	}

	@Test
	public void helpersHashCopyAndParse() throws Exception {
		AppActivity app = AppRun.start();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Misc.calcMD5("abc"));
		// Each byte becomes two lowercase hex digits with leading zeros kept: 0 gives 00, 0xab
		// gives ab and 0x7f gives 7f.
		assertEquals("00ab7f", Misc.bytesToHex(new byte[] { 0, (byte) 0xab, 0x7f }));
		File src = new File(app.getCacheDir(), "a.txt");
		Files.write(src.toPath(), "abc".getBytes());
		File dst = new File(app.getCacheDir(), "b.txt");
		assertTrue(Misc.fileCopy(src.getPath(), dst.getPath()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Misc.getFileMD5(dst.getPath()));
		// A missing source gives an empty digest and a false copy result rather than an exception.
		assertEquals("", Misc.getFileMD5(src.getPath() + "x"));
		assertFalse(Misc.fileCopy(src.getPath() + "x", dst.getPath()));
		// GregorianCalendar counts months from zero, so 0 is January here. A string in another
		// layout, such as slashes, parses to null.
		assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), Misc.strToDate("2020-01-02 03:04:05"));
		assertNull(Misc.strToDate("2020/01/02"));
	}

	@Test
	public void openUrlStartsViewIntent() {
		AppActivity app = AppRun.start();
		Misc.openURL("https://example.com/a");
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("https://example.com/a", it.getDataString());
	}

	/** Robolectric's legacy decoder lacks the SDK 35 file entry; it reads the file as a stream. */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		/**
		 * Replaces the file-descriptor entry point by wrapping the descriptor in a FileInputStream
		 * and passing it to the stream-based nCreate with an 8192-byte buffer.
		 */
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean anim, ImageDecoder.Source src) {
			return nCreate(new FileInputStream(fd), new byte[8192], anim, src);
		}
	}

	@Test
	@Config(shadows = FileImageDecoder.class)
	public void saveToGalleryCopiesPictureOrReportsError() throws Exception {
		AppActivity app = AppRun.start();
		// saveToGallery runs here with external-storage write access already granted.
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File pic = new File(app.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// On success the callback gets an empty error and the absolute path of the copy in a
		// folder under external storage. The copy holds the same bytes as the source.
		Misc.saveToGallery(pic.getPath(), "g.png", "cb");
		File saved = new File(Environment.getExternalStorageDirectory(), "RoyalShanKoeMee/g.png");
		assertEquals("cb('','" + saved.getAbsolutePath() + "')", AppRun.scripts().get(0));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), Files.readAllBytes(saved.toPath()));
		// A missing source puts the path and the open failure's message in the first callback
		// argument.
		Misc.saveToGallery(pic.getPath() + "x", "h.png", "cb");
		String s = AppRun.scripts().get(1);
		assertTrue(s, s.startsWith("cb('" + pic.getPath() + "x (No such file"));
	}
}
