package com.norlemex.mytools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays a chat voice message: fetches the file from the picture server into the app's storage
 * directory (once) and plays it.
 */
public class SoundUtils {

	/**
	 * Host of the uploaded files; a voice message carries the path below it.
	 */
	private static final String HOST = "http://photo.chatapp.example";

	private Context context;
	private Handler handler;

	/**
	 * Must be made on the main thread: playback starts there.
	 */
	public SoundUtils(Context context) {
		this.context = context;
		handler = new Handler();
	}

	/**
	 * Downloads the voice file at path (as the upload returned it) unless it is already stored,
	 * then plays it.
	 */
	public void downloadSound(final String path) {
		final File file = new File(IOUtils.getSaveObjectPath(context), new File(path).getName());
		if (file.exists()) {
			play(file);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (download(HOST + path, file)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							play(file);
						}
					});
				}
			}
		}).start();
	}

	private boolean download(String url, File file) {
		InputStream is = null;
		FileOutputStream fos = null;
		File tmp = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5 * 1000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			is = conn.getInputStream();
			tmp = File.createTempFile("snd", ".tmp", file.getParentFile());
			fos = new FileOutputStream(tmp);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			if (!tmp.renameTo(file)) {
				tmp.delete();
				return false;
			}
			return true;
		} catch (IOException e) {
			if (tmp != null) {
				tmp.delete();
			}
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private void play(File file) {
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (IOException e) {
			player.release();
		}
	}
}
