// Stand-in for us.pinguo.edit.sdk.base.PGEditResult (a photo-editing SDK, not served): the picture
// the editor handed back, by path, and a thumbnail of it (at most 200 pixels a side, or null when
// the file can't be read).
package us.pinguo.edit.sdk.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PGEditResult {
	private static final int THUMB_SIZE = 200;
	private String returnPhotoPath;

	PGEditResult(String returnPhotoPath) {
		this.returnPhotoPath = returnPhotoPath;
	}

	public String getReturnPhotoPath() {
		return returnPhotoPath;
	}

	public Bitmap getThumbNail() {
		if (returnPhotoPath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(returnPhotoPath, options);
		int sample = 1;
		while (options.outWidth / sample > THUMB_SIZE || options.outHeight / sample > THUMB_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(returnPhotoPath, options);
	}
}
