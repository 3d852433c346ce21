/*
 * Offers the same camera, picker, split-photo and cancel choices, but ends each path by returning
 * data to its caller instead of opening an upload screen. A camera shot or split result goes
 * through the PGEditSDK editor, and on an edited or unchanged result filelist is returned with
 * result code 6. A picker answer with code 5 is returned with code 5 along with files, img_info
 * and a "result" string. The camera file path is kept in the static getpath and also saved in the
 * instance state, so it outlives recreation of the activity.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norlemex.infos.ImageAttribute;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditResult;
import us.pinguo.edit.sdk.base.PGEditSDK;

/**
 * 选择图片页面
 * 
 */
public class SendSelectPicts_Activity extends SelectPicLayoutActivity {
	private LinearLayout shangchuan;
	private ArrayList<String> filelist;
	private String panduan, club, no_dou,photoid,activity_id;
	private static final int REQUEST_CODE_PICK_PICTURE = 0x22;
	private String mPicturePath;// 相册选择的图片路径
	private String timeString;
	private Uri mOutPutFileUri;// 相机拍摄的图片路径
	private boolean no_edit;
	/**
	 * Static, so the path survives a new activity instance in the same process; the saved instance
	 * state covers a new process.
	 */
	private static String getpath;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the saved value only when the static field is empty, which happens after the
		// process was restarted.
		if (savedInstanceState != null && getpath == null) {
			getpath = savedInstanceState.getString("getpath");
		}
		panduan = getIntent().getStringExtra("panduan");
		club = getIntent().getStringExtra("club");
		no_dou = getIntent().getStringExtra("no_dou");
		photoid = getIntent().getStringExtra("photoid");
		activity_id = getIntent().getStringExtra("activity_id");
		// Defaults to false when the launching intent has no such extra.
		no_edit = getIntent().getBooleanExtra("no_edit", false);
		takePhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (ImageView) findViewById(R.id.btn_pick_photo);
		shangchuan = (LinearLayout) findViewById(R.id.shangchuan);
		zhengfanzhao = (ImageView) findViewById(R.id.btn_zhengfan);
		shangchuan.setVisibility(View.VISIBLE);
		cancelBtn = (LinearLayout) findViewById(R.id.btn_cancel);
		shangchuan = (LinearLayout) findViewById(R.id.shangchuan);
		filelist = new ArrayList<String>();
		/***
		 * 拍摄按钮
		 */
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// 取照片的时间，即拍摄时间
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"'IMG'_yyyyMMddHHmmss"); // 设置时间显示格式
				timeString = dateFormat.format(date); // 用当前时间格式化
				if (!IOUtils.hasSDcard()) {
					Toast.makeText(
							SendSelectPicts_Activity.this,
							getResources().getString(R.string.l_xb139),Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					String savePath = Environment.getExternalStorageDirectory()
							.getPath() + "/DCIM/uniclubber/";
					File savedir = new File(savePath);
					if (!savedir.exists()) {
						savedir.mkdirs();
					}
					// Full path of the camera target, built from the same folder and timeString,
					// kept as text so the result branch needs no Uri.
					getpath = Environment.getExternalStorageDirectory()
							.getPath() + "/DCIM/uniclubber/" + timeString + ".jpg";
					File files = new File(getpath);
					mOutPutFileUri = Uri.fromFile(files);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							mOutPutFileUri);
					// Request code 56 selects the camera branch, which reads getpath.
					startActivityForResult(intent, 56);
				}
			}
		});
		/***
		 * 从本地选择
		 */
		pickPhotoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendSelectPicts_Activity.this,
						ImgFileListActivity.class);
				intent.putExtra("panduan", panduan);
				if (club != null) {
					intent.putExtra("club", club);
				}
				if (no_dou != null) {
					intent.putExtra("no_dou", no_dou);
				}
				if (photoid != null) {
					intent.putExtra("photoid", photoid);
				}
				if (activity_id != null) {
					intent.putExtra("activity_id", activity_id);
				}
				startActivityForResult(intent, 5);
			}
		});

		/***
		 * 取消
		 */
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		/***
		 * 正反照
		 */
		zhengfanzhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.is_xiangji = false;
				Intent sp = new Intent(SendSelectPicts_Activity.this, SplitPhotoactivity.class);
				sp.putExtra("panduan", panduan);
				if (club != null) {
					sp.putExtra("club", club);
				}
				if (no_dou != null) {
					sp.putExtra("no_dou", no_dou);
				}
				if (photoid != null) {
					sp.putExtra("photoid", photoid);
				}
				if (activity_id != null) {
					sp.putExtra("activity_id", activity_id);
				}
				 // The split screen answers under request code 10, which the first branch of
				 // onActivityResult expects together with result code 10.
				 startActivityForResult(sp, 10);
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("getpath", getpath);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the other selection screen, super runs first here and every branch below is
		// reached.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode   "+requestCode+"   resultCode"+resultCode);
		/**
		 * 根据选择图片的不同情况返回相对应的数据
		 */
		if(requestCode==10 && resultCode == 10){
			zhengfanzhao.setClickable(false);
			takePhotoBtn.setClickable(false);
			pickPhotoBtn.setClickable(false);
			cancelBtn.setClickable(false);
			if(data!=null){
				try {
					filelist.clear();
					filelist = data.getStringArrayListExtra("files");
					PGEditSDK.instance().startEdit(SendSelectPicts_Activity.this,PGEditActivity.class,filelist.get(0),filelist.get(0));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SendSelectPicts_Activity.this, "显示",Toast.LENGTH_SHORT).show();
				}	

			}
					
		}
		// Returns the current filelist with result code 5 and closes.
		if (requestCode == 22 && resultCode == RESULT_OK) {
			try {
				System.out.println("這是返回码22");
				Intent intent = new Intent();
				intent.putExtra("files", filelist);
				setResult(5, intent);
				finish();
			} catch (Exception e) {
			}
		}
		// Passes on files, "result" (even when null), and img_info only when it is present, all
		// with result code 5.
		if (requestCode == 5&& resultCode == 5) {
			try {
				System.out.println("這是返回码5");
				ArrayList<String> files = data
						.getStringArrayListExtra("files");
				String detail_content = data.getStringExtra("result");
				ImageAttribute img_attribute = (ImageAttribute) data
						.getSerializableExtra("img_info");
				Intent intent = new Intent();
				intent.putExtra("files", files);
				if (img_attribute != null) {
					intent.putExtra("img_info", img_attribute);
				}
				intent.putExtra("result", detail_content);
				setResult(5, intent);
				finish();
			} catch (Exception e) {
			}
		}

		/***
		 * 编辑完成后的处理
		 */
		 if (requestCode == 50016&& resultCode == RESULT_OK) {
				try {
					System.out.println("编辑后返回的数据");
					PGEditResult mResult = PGEditSDK.instance().handleEditResult(data);
					mResult.getThumbNail(); // 获取缩略图
					mResult.getReturnPhotoPath(); // 获取返回的编辑图后的图片地址
					Intent intent = new Intent();
					intent.putExtra("files", filelist);

					setResult(6,intent);
					finish();
	
				 } catch (Exception e) {
				 }
		 }
		/***
		 * 相机拍摄照片方法
		 */
		else if (requestCode == 56 && resultCode == RESULT_OK) {
			try {
				System.out.println("getpath"+getpath);
				zhengfanzhao.setClickable(false);
				takePhotoBtn.setClickable(false);
				pickPhotoBtn.setClickable(false);
				cancelBtn.setClickable(false);
				filelist.clear();
				filelist.add(getpath);
				PGEditSDK.instance().startEdit(SendSelectPicts_Activity.this,
						PGEditActivity.class, filelist.get(0),
						filelist.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		/***
		 * 取消编辑
		 */
		else if (requestCode == 50016 && resultCode == 1) {
			try {
				System.out.println("编辑取消");
				zhengfanzhao.setClickable(true);
				takePhotoBtn.setClickable(true);
				pickPhotoBtn.setClickable(true);
				cancelBtn.setClickable(true);
	
		 	} catch (Exception e) {
		 	}
		 }
		/***
		 * 编辑未修改图片
		 */
		 else if (requestCode == 50016 && resultCode == 2) {
			 try {
				 System.out.println("没有修改");
				 Intent intent = new Intent();
				 intent.putExtra("files", filelist);
				 setResult(6,
				 intent);
				 finish();

			 } catch (Exception e) {
			 }
		 }

		
	}


	@Override
	protected void onDestroy() {
		// Empties the list before the activity is torn down.
		filelist.clear();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.slide_bottom_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, whether from cancel or after a result, slides the screen out at the bottom.
		overridePendingTransition(0, R.anim.silde_bottom_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event unlocks the buttons; default handling then processes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			zhengfanzhao.setClickable(true);
			takePhotoBtn.setClickable(true);
			pickPhotoBtn.setClickable(true);
			cancelBtn.setClickable(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
