package com.norlemex.mytools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Where the app keeps its files (voice recordings, reduced pictures, image caches, saved objects),
 * and reading and writing serialized objects there.
 */
public class IOUtils {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The app's storage directory, created if missing: the app's folder on the SD card when there
	 * is one, else its private files folder.
	 */
	public static String getSaveObjectPath(Context context) {
		File dir = hasSDcard() ? context.getExternalFilesDir(null) : context.getFilesDir();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * The path of name inside the storage directory, e.g. a file to write or a cache folder.
	 */
	public static String getSaveObjectPath(Context context, String name) {
		return getSaveObjectPath(context) + "/" + name;
	}

	/**
	 * The file that keeps the signed-in user's data for the sliding menu between starts.
	 */
	public static String getObjectYouHuaCaiDanPath(Context context) {
		return getSaveObjectPath(context, "YouHuaCaiDan");
	}

	/**
	 * Writes object (Serializable) to path, replacing the file.
	 */
	public static void WriteSerializedObjectsToSDcard(String path, Object object) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
		} catch (IOException e) {
			Log.e("IOUtils", "Could not write object to " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("IOUtils", "Could not finish writing object to " + path, e);
				}
			}
		}
	}

	/**
	 * The object written at path, or null when there is none or it cannot be read.
	 */
	public static Object readSerializedObjectsToSDcard(String path) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The file path behind a picked file's Uri: a file Uri's own path, or the media store's data
	 * column for a content Uri (null when it has none).
	 */
	public static String UriToPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
