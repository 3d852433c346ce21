/*
 * Lets the user pick two pictures through any content provider, decodes each at reduced size,
 * joins them side by side, writes the result as a JPEG in the app's pictures folder and returns
 * its absolute path. The two bitmaps are the only state: onActivityResult fills zheng or fan
 * according to the request code, and the OK button goes on only when both are set. If saving
 * fails, the screen stays open after the message, so the user can press OK again.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 正反照
 * The user picks a front and a back picture; they are put side by side into one picture, which
 * goes back to the caller with result code 10 as the only entry of the "files" list.
 */
public class SplitPhotoactivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These are the picker request codes; onActivityResult uses them to tell which side a picked
	 * picture belongs to.
	 */
	private static final int ZHENG = 1;
	private static final int FAN = 2;
	private ImageView img_zheng, img_fan;
	private Bitmap zheng, fan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.split_photo);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		img_zheng = (ImageView) findViewById(R.id.img_zheng);
		img_fan = (ImageView) findViewById(R.id.img_fan);
		img_zheng.setOnClickListener(this);
		img_fan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.img_zheng:
			pick(ZHENG);
			break;
		case R.id.img_fan:
			pick(FAN);
			break;
		case R.id.btn_ok:
			if (zheng == null || fan == null) {
				Utils.showMessage(this, getResources().getString(R.string.choose_front_and_back));
				break;
			}
			// save shows its own message and returns null on failure, so in that case nothing goes
			// back and the screen stays open.
			String path = save(pinjie(zheng, fan));
			if (path != null) {
				ArrayList<String> files = new ArrayList<String>();
				files.add(path);
				Intent intent = new Intent();
				intent.putStringArrayListExtra("files", files);
				// The result code is 10, not RESULT_OK (-1), so the caller has to test for 10.
				setResult(10, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从相册选取一张图片
	 */
	private void pick(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one that comes back without a URI, keeps the current picture.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Bitmap bitmap = decode(data.getData());
			// A picture that cannot be decoded is dropped without a message, and the earlier one
			// stays.
			if (bitmap != null) {
				if (requestCode == ZHENG) {
					zheng = bitmap;
					img_zheng.setImageBitmap(bitmap);
				} else if (requestCode == FAN) {
					fan = bitmap;
					img_fan.setImageBitmap(bitmap);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取图片，缩小到边长不超过1024
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// The sample size doubles until both sides fit: 3000x2000 gives 1500x1000 at 2, still
			// too wide, then 750x500 at 4, so sample is 4; 2048 wide stops at 2, because 2048/2 is
			// exactly 1024.
			while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
				sample *= 2;
			}
			// A new Options object drops inJustDecodeBounds, and the stream is opened again
			// because the first pass has used it up.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 左正右反，两张图缩放到同一高度后拼成一张
	 */
	private Bitmap pinjie(Bitmap left, Bitmap right) {
		// Both pictures are scaled to the shorter height and keep their aspect ratio, with integer
		// division: left 800x600 and right 1000x1000 give h 600, w1 800 and w2 600, so the result
		// is 1400x600.
		int h = Math.min(left.getHeight(), right.getHeight());
		int w1 = left.getWidth() * h / left.getHeight();
		int w2 = right.getWidth() * h / right.getHeight();
		Bitmap result = Bitmap.createBitmap(w1 + w2, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		// A null source rect draws the whole bitmap, scaled to fit the target rect.
		canvas.drawBitmap(left, null, new Rect(0, 0, w1, h), null);
		canvas.drawBitmap(right, null, new Rect(w1, 0, w1 + w2, h), null);
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	private String save(Bitmap bitmap) {
		try {
			// Falls back to internal storage when external storage is not available.
			File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = getFilesDir();
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is exact to the second, so a second save within the same second writes to
			// the same file.
			String name = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			File file = new File(dir, name + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// The JPEG is written at quality 90 into the open stream, and the stream is closed
			// before the path is returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Utils.showMessage(this, "保存图片失败: " + e.getLocalizedMessage());
			return null;
		}
	}
}
