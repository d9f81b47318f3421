/*
 * Static helpers that JS calls for dialogs, toasts, clipboard access, HTTP requests, MD5 hashing,
 * file copying, saving to the gallery and opening URLs. UI work is posted with runOnUiThread.
 * Results return through evalString, which posts a script to the GL thread, usually as
 * callback('err','value') with each argument passed through escapeJsString. The other classes in
 * this package use evalString and escapeJsString as their route into JS.
 */
package com.zalberia.utils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

final public class Misc {
	/**
	 * Lowercase digits, so bytesToHex returns lowercase hex.
	 */
	private static final char HEX_DIGITS[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	//////////////////////////////////////////////////////////////////////////
	// Alert dialog
	// Note: A button press calls the JS function named callbackName(buttonIndex).
	public static void alertDialog(final String title, final String message, final String firstButtonName, final String secondButtonName, final String callbackName) {
		AppActivity activity = (AppActivity)AppActivity.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						AppActivity activity = (AppActivity)AppActivity.getContext();
						// The button index goes back on the GL thread. which is
						// DialogInterface.BUTTON_POSITIVE (-1) for the first button and
						// BUTTON_NEGATIVE (-2) for the second.
						activity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString(callbackName + "(" + which + ")");
							}
						});
					}
				};
	
				AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getContext());
				builder.setTitle(title);
				builder.setMessage(message);
				// An empty name leaves that button out. Both names must be non-null, because
				// isEmpty is called on them.
				if (!firstButtonName.isEmpty()) {
					builder.setPositiveButton(firstButtonName, listener);
				}
				if (!secondButtonName.isEmpty()) {
					builder.setNegativeButton(secondButtonName, listener);
				}
				builder.show();
			}
		});
	}
	
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean isRecycle) {
		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not affect the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		// Recycling happens after compress has already written the bytes, so the returned array is
		// still complete.
		if (isRecycle)
			bitmap.recycle();
		result = byteArrayOutputStream.toByteArray();
		try {
			byteArrayOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// For byte 0xAB (-85), (0xAB & 0xf0) >>> 4 is 10, giving 'a', and the low nibble 0xB
			// gives 'b', so the result is "ab". The mask stops negative bytes from sign-extending.
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[bytes[i] & 0xf]);
		}
		
		return sb.toString();
	}
	
	public static String calcMD5(String s) {
		String res = "";
		
		if (s == null)
			s = "";
		
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// Uses the platform default charset. A null input is hashed as "", which still
			// produces a 32-character hex string.
			byte[] bytes = s.getBytes();
			messageDigest.update(bytes, 0, bytes.length);
			res = bytesToHex(messageDigest.digest());
		}
		catch (Exception e) {}
		
		// Returns "" if anything in the hashing fails.
		return res;
	}
	
	public static void callURL(final String path, final String callback, final String msg) {
		// The request runs off the UI thread. The callback receives (err, body), with err "" on
		// HTTP 200 and otherwise the status code or the failure's message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String err = "";
				String body = "";
				try {
					HttpURLConnection conn = (HttpURLConnection)new URL(path).openConnection();
					// A non-empty msg is posted as the body, else a plain GET is sent.
					if (!isEmpty(msg)) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(msg.getBytes("UTF-8"));
						out.close();
					}

					int code = conn.getResponseCode();
					// Only status 200 reads a body. Any other status, including 201, is reported
					// as its number, for example "201".
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) != -1)
							bytes.write(buf, 0, len);
						in.close();
						body = bytes.toString("UTF-8");
					} else {
						err = String.valueOf(code);
					}
					conn.disconnect();
				}
				catch (Exception e) {
					// getMessage can be null, and escapeJsString then turns it into the text
					// "null".
					err = e.getMessage();
					e.printStackTrace();
				}

				evalString(callback + "('" + escapeJsString(err) + "','" + escapeJsString(body) + "')");
			}
		}).start();
	}
	
	// Escapes a value for use inside a single-quoted JS string literal.
	static String escapeJsString(String s) {
		// String.valueOf turns null into "null". Backslashes are doubled first so that the
		// backslashes added later are not doubled again. For example, it's becomes it\'s.
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
			.replace("\r", "\\r").replace("\n", "\\n");
	}
	
	public static void evalString(final String script)
	{
		AppActivity ctx = (AppActivity) AppActivity.getContext();
		// Posting makes the script run on the GL thread, whatever thread calls this method.
		ctx.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}
	
	/**
	 * Overwrites destPath. Returns false on any IO error.
	 */
	public static boolean fileCopy(String srcPath, String destPath) {
		// try-with-resources closes both streams, even when the copy fails.
		try (FileInputStream in = new FileInputStream(new File(srcPath));
				FileOutputStream out = new FileOutputStream(new File(destPath))) {
			byte[] b = new byte[1024];
			int len;

			while ((len = in.read(b)) != -1){
				out.write(b, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static void getClipboardText(final String callback) {
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity ctx = (AppActivity)AppActivity.getContext();
				ClipboardManager cliManager = (ClipboardManager)ctx.getSystemService(AppActivity.CLIPBOARD_SERVICE);
				ClipData clipData = cliManager.getPrimaryClip();
				String text = "";
				// Only the first clip item's text is used. An empty clipboard, or an item with no
				// text, sends ''.
				if (clipData != null && clipData.getItemCount() > 0)
				{
					ClipData.Item item = clipData.getItemAt(0);
					CharSequence paste;
					if (item != null && (paste = item.getText()) != null)
						text = paste.toString();
				}
				
				text = escapeJsString(text);
				evalString(callback + "('" + text + "')");
			}
		});
	}
	
	public static String getFileMD5(String file) {
		File f = new File(file);
		// A missing path or a directory returns "" without opening anything.
		if (!f.isFile() || !f.exists()) {
			return "";
		}
				
		int len;
		byte[] buf = new byte[8192];
		FileInputStream in = null;
		String md5 = "";
		
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(f);
			// Reads in 8 KB chunks, so a large file is never held in memory all at once.
			while ((len = in.read(buf)) != -1)
				messageDigest.update(buf, 0, len);
			md5 = bytesToHex(messageDigest.digest());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return md5;
	}

	public static boolean isEmpty(final String s) {
		return s == null || s.isEmpty();
	}
	
	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		Cocos2dxActivity.getContext().startActivity(it);
	}

	public static void saveToGallery(final String pic, final String name, final String callback) {
		Permissions.setPromptEnabled(true);
		Permissions.request(Permissions.WRITE_EXTERNAL_STORAGE, new Permissions.PermissionCallback() {
			@Override
			public void onResult(int requestCode, boolean allGranted) {
				AppActivity ctx = (AppActivity)AppActivity.getContext();
				// A denial only shows a toast. The copy is still attempted, and any exception
				// message from it reaches the callback.
				if (!allGranted) {
					Toast.makeText(ctx, "No permission, request failed!", Toast.LENGTH_LONG).show();
				}

				String msg = "";
				String filePath = "";
				try {
					// The folder sits at the external storage root and is created if it does not
					// exist. name is used as the target file name, so an existing file with that
					// name is overwritten.
					File file = new File(Environment.getExternalStorageDirectory(), "RoyalShanKoeMee");
					if (!file.exists()) 
					{
						file.mkdir();
					}

					File targetFile = new File(file, name);
					filePath = targetFile.getAbsolutePath();

					try (FileInputStream input = new FileInputStream(pic);
							FileOutputStream output = new FileOutputStream(targetFile)) {
						byte[] buffer = new byte[1024];
						int read = -1;
						while ((read = input.read(buffer)) != -1)
						{
							output.write(buffer, 0, read);
						}

						output.flush();
					}

					// Registers the copied file with the gallery. The broadcast then asks the
					// media scanner to index that path.
					MediaStore.Images.Media.insertImage(ctx.getContentResolver(), filePath, name, null);
					ctx.sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
					msg = "";
				}
				catch (Exception e) {
					msg = e.getMessage();
					e.printStackTrace();
				}

				// The callback is optional. On success it receives ('', filePath), and on failure
				// it receives the exception message together with whatever path was built.
				if (callback != null && !callback.isEmpty())
				{
					evalString(callback + "('" + escapeJsString(msg) + "','" + escapeJsString(filePath) + "')");
				}
			}

			@Override
			public void onSettingsReturn(int requestCode) {
			}
		});		
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Clipboard
	public static void setClipboardText(final String text) {
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity ctx = (AppActivity)AppActivity.getContext();
				ClipboardManager cliManager = (ClipboardManager)ctx.getSystemService(AppActivity.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", text);
				cliManager.setPrimaryClip(clip);
			}
		});
	}
	
	public static Date strToDate(String s) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern is year-month-day followed by 24-hour hour:minute:second. With a
        // ParsePosition, input that does not match returns null instead of throwing.
        return formatter.parse(s, new ParsePosition(0));
	}
	
	public static void toast(final String msg, final boolean isLong) {
		AppActivity ctx = (AppActivity)AppActivity.getContext();
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread, so callers on the GL thread or worker threads can show
				// toasts.
				Toast.makeText(AppActivity.getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
