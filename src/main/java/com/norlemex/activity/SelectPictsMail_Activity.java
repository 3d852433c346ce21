/*
 * Offers two ways to get a photo, the system camera or the in-app gallery picker
 * ImgFileListActivity, and hands the chosen file paths back to whoever started it. A camera tap
 * builds a timestamped file name in timeString, asks the camera to write to
 * DCIM/uniclubber/<name>.jpg, and on RESULT_OK returns that single path under "files" with result
 * code 32. A gallery tap forwards panduan, club and no_dou to the picker; when the picker answers
 * with result code 5, its "files", "img_info" and "result" are relayed under result code 32.
 * timeString goes through instance state so the path can be rebuilt if the activity is recreated
 * while the camera is open.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlemex.infos.ImageAttribute;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectPictsMail_Activity extends SelectPicLayoutActivity {
	/** 回传码 */
	public static final int HUICHUAN_KEY_1 = 32;
	/**
	 * Request code for the gallery picker, matched again in onActivityResult.
	 */
	private final int PIC_PATH = 13;

	/**
	 * The camera branch appends one path here; the gallery branch replaces the whole list with the
	 * picker's list.
	 */
	private ArrayList<String> filelist;
	/**
	 * Base file name shared by the camera click and onActivityResult, which must rebuild exactly
	 * the same path.
	 */
	private String timeString;
	private String panduan;
	private String club;
	private String no_dou;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; club and no_dou are forwarded to the picker only when present.
		panduan = getIntent().getStringExtra("panduan");
		club = getIntent().getStringExtra("club");
		no_dou = getIntent().getStringExtra("no_dou");
		if (savedInstanceState != null) {
			// Restores the name so a camera result that arrives after the activity was recreated
			// still maps to the right file.
			timeString = savedInstanceState.getString("timeString");
		}
		takePhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (ImageView) findViewById(R.id.btn_pick_photo);
		cancelBtn = (LinearLayout) findViewById(R.id.btn_cancel);

		// 图片路径数组
		filelist = new ArrayList<String>();
		// 对拍摄 的处理
		takePhotoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = new Date(System.currentTimeMillis());
				// The quoted 'IMG' is literal, so names look like IMG_ followed by 14 digits
				// (year, month, day, hour, minute, second).
				SimpleDateFormat formatter = new SimpleDateFormat(
						"'IMG'_yyyyMMddHHmmss");
				timeString = formatter.format(date); // 格式化时间
				// Without external storage the camera is not started; only a toast is shown.
				if (IOUtils.hasSDcard()) {
					// 跳转到系统照相
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存到sd中的路径
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									+ "/DCIM/uniclubber", timeString + ".jpg")));
					// Request code 22 is matched literally in onActivityResult.
					startActivityForResult(intent, 22);
				} else {

					Toast.makeText(
							SelectPictsMail_Activity.this,
							getResources()
									.getString(R.string.l_xb139),
							Toast.LENGTH_LONG).show();

				}

			}
		});

		pickPhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPictsMail_Activity.this,
						ImgFileListActivity.class);
				intent.putExtra("panduan", panduan);
				if (club != null) {
					intent.putExtra("club", club);
				}
				if (no_dou != null) {
					intent.putExtra("no_dou", no_dou);
				}
				startActivityForResult(intent, PIC_PATH);
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A single reply intent serves both branches; if neither branch matches, no result is set
		// and the chooser stays open.
		Intent intent = new Intent();
		// 点击拍摄按钮 回调
		if (requestCode == 22 && resultCode == RESULT_OK) {
			// 回传路径
			filelist.add(Environment.getExternalStorageDirectory().getPath()
					+ "/DCIM/uniclubber/" + timeString + ".jpg");
			intent.putExtra("files", filelist);
			setResult(HUICHUAN_KEY_1, intent);
			finish();

		}
		// 点击相册按钮 回调
		if (requestCode == PIC_PATH && resultCode == 5 && data !=null) {	
			// 选中照片的 路径
					filelist = data.getStringArrayListExtra("files");
					// The picker reports success with result code 5 rather than RESULT_OK, and
					// null data is excluded by the condition above.
					ImageAttribute img_info = (ImageAttribute) data.getSerializableExtra("img_info");
					String result = data.getStringExtra("result");
					intent.putExtra("files", filelist);
					if(img_info!=null){
						intent.putExtra("img_info",img_info);
					}
					intent.putExtra("result", result);
					setResult(HUICHUAN_KEY_1, intent);
					finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("timeString", timeString);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Slides the chooser in from the bottom; finish() pairs it with the matching slide-out.
		overridePendingTransition(R.anim.slide_bottom_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.silde_bottom_out);
	}

}
