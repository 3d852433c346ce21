package com.norlemex.mytools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlemex.uniclubber.R;

import java.io.File;

/**
 * Lets the user take a picture with the camera or pick one from the gallery, and returns its file
 * path as "photo_path" with RESULT_OK; Cancel closes it with nothing. With the extra "Cutting" set
 * to "yes" the picture is first handed to the system crop screen and the cropped file is returned.
 * Subclasses reuse the layout (select_pic_layout) and the button fields and set their own click
 * listeners; the front and back photo row (shangchuan) is hidden unless a subclass shows it.
 */
public class SelectPicLayoutActivity extends Activity {

	private static final int TAKE_PHOTO = 101;
	private static final int PICK_PHOTO = 102;
	private static final int CROP_PHOTO = 103;

	protected ImageView takePhotoBtn;
	protected ImageView pickPhotoBtn;
	protected ImageView zhengfanzhao;
	protected LinearLayout shangchuan;
	protected LinearLayout cancelBtn;

	/** The file the camera writes to. */
	private String photoPath;
	/** The file the crop screen writes to. */
	private String cropPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			cropPath = savedInstanceState.getString("cropPath");
		}
		setContentView(R.layout.select_pic_layout);
		takePhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (ImageView) findViewById(R.id.btn_pick_photo);
		zhengfanzhao = (ImageView) findViewById(R.id.btn_zhengfan);
		shangchuan = (LinearLayout) findViewById(R.id.shangchuan);
		cancelBtn = (LinearLayout) findViewById(R.id.btn_cancel);
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath = IOUtils.getSaveObjectPath(SelectPicLayoutActivity.this,
						"IMG_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putString("cropPath", cropPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case TAKE_PHOTO:
			picked(photoPath);
			break;
		case PICK_PHOTO:
			if (data != null && data.getData() != null) {
				picked(IOUtils.UriToPath(this, data.getData()));
			}
			break;
		case CROP_PHOTO:
			returnPhoto(cropPath);
			break;
		}
	}

	/**
	 * Crops the picture when asked to, else returns it.
	 */
	private void picked(String path) {
		if ("yes".equals(getIntent().getStringExtra("Cutting"))) {
			cropPath = IOUtils.getSaveObjectPath(this, "CROP_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_PHOTO);
		} else {
			returnPhoto(path);
		}
	}

	private void returnPhoto(String path) {
		Intent intent = new Intent();
		intent.putExtra("photo_path", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
