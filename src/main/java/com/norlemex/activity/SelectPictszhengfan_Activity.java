/*
 * Shows a photo-source screen with four buttons: camera capture, picking through
 * ImgFileListActivity, SplitPhotoactivity, and cancel. A camera shot or a split-screen result goes
 * to the PGEditSDK editor. When the editor reports back, edited or unchanged, the paths in
 * filelist go to UpPicturesClub3Activity if activity_id is set, else to UpPictures3Activity.
 * Results with request and result code 5, from the picker or an upload screen, are copied back to
 * the caller with setResult(5) before the screen closes. The four buttons are made unclickable
 * while the editor is pending, and clickable again on edit cancel, on any other return from
 * request 5, or on the back key.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
public class SelectPictszhengfan_Activity extends SelectPicLayoutActivity {
	/**
	 * Paths handed to the editor and later to the upload screen; it is replaced by the split
	 * screen's list or refilled with the single camera path.
	 */
	private ArrayList<String> filelist;
	/**
	 * Copied from the launching intent and passed on to every screen started here; a null value is
	 * simply not put as an extra, except panduan, which is always put.
	 */
	private String panduan, club, no_dou,photoid,activity_id;
	private static final int REQUEST_CODE_PICK_PICTURE = 0x22;
	private String mPicturePath;// 相册选择的图片路径
	/**
	 * File name stem for the next camera shot, for example "IMG_" followed by fourteen digits from
	 * year down to second.
	 */
	private String timeString;
	/**
	 * Kept across recreation through onSaveInstanceState and onCreate, so the camera result branch
	 * can still find the file if the activity was rebuilt while the camera app was in front.
	 */
	private Uri mOutPutFileUri;// 相机拍摄的图片路径
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panduan = getIntent().getStringExtra("panduan");
		club = getIntent().getStringExtra("club");
		no_dou = getIntent().getStringExtra("no_dou");
		photoid = getIntent().getStringExtra("photoid");
		activity_id = getIntent().getStringExtra("activity_id");
		takePhotoBtn = (ImageView) findViewById(R.id.btn_take_photo);
		pickPhotoBtn = (ImageView) findViewById(R.id.btn_pick_photo);
		cancelBtn = (LinearLayout) findViewById(R.id.btn_cancel);
		shangchuan = (LinearLayout) findViewById(R.id.shangchuan);
		zhengfanzhao = (ImageView) findViewById(R.id.btn_zhengfan);
		shangchuan.setVisibility(View.VISIBLE);
		filelist = new ArrayList<String>();
		// Restores the camera target written by onSaveInstanceState; on a fresh start it stays
		// null until the camera button sets it.
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		/***
		 * 拍摄按钮
		 */
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// The same static flag is set true here and false in the split-photo listener.
				Constants.is_xiangji = true;
				// 取照片的时间，即拍摄时间
				Date date = new Date(System.currentTimeMillis());
				// The quotes make IMG literal text, so only the digits after the underscore come
				// from the clock.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"'IMG'_yyyyMMddHHmmss"); // 设置时间显示格式
				timeString = dateFormat.format(date); // 用当前时间格式化
				// Without an SD card only a toast is shown and no camera is launched, so
				// mOutPutFileUri keeps its previous value.
				if (!IOUtils.hasSDcard()) {
					Toast.makeText(
							SelectPictszhengfan_Activity.this,
							getResources().getString(R.string.l_xb139),Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					String savePath = Environment.getExternalStorageDirectory()
							.getPath() + "/DCIM/uniclubber/";
					File savedir = new File(savePath);
					// Creates the whole folder tree if it is missing, so the camera app has a
					// place to write the file.
					if (!savedir.exists()) {
						savedir.mkdirs();
					}
					File files = new File(savedir, timeString + ".jpg");
					mOutPutFileUri = Uri.fromFile(files);
					// With EXTRA_OUTPUT the camera writes the full image to this file, and the
					// result branch reads the path from mOutPutFileUri rather than from the
					// returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							mOutPutFileUri);
					// Request code 56 is the one matched by the camera branch in onActivityResult.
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
				Intent intent = new Intent(SelectPictszhengfan_Activity.this,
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
				// Request code 5 ties the picker's answer to the forwarding branch when it replies
				// with result code 5, or to the button re-enable branch otherwise.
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
				Intent sp = new Intent(SelectPictszhengfan_Activity.this, SplitPhotoactivity.class);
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
				 // Request code 10 matches the branch that expects result code 10 with a "files"
				 // list.
				 startActivityForResult(sp, 10);
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode" + requestCode + "resultCode" + resultCode);
	// This branch stands outside the else-if chain below; it disables the buttons so nothing else
	// can be launched while the editor opens.
	if(requestCode==10 && resultCode==10){
		//接受到图片，进行编辑
		zhengfanzhao.setClickable(false);
		takePhotoBtn.setClickable(false);
		pickPhotoBtn.setClickable(false);
		cancelBtn.setClickable(false);
		filelist.clear();
		// From here filelist is the list object taken from the split screen's reply, and its first
		// path is given as both path arguments to startEdit.
		filelist = data.getStringArrayListExtra("files");
		PGEditSDK.instance().startEdit(SelectPictszhengfan_Activity.this,PGEditActivity.class,filelist.get(0),filelist.get(0));
		}
		/**
		 * 根据选择图片的不同情况返回相对应的数据
		 */
		if (requestCode == 22 && resultCode == RESULT_OK) {
			try {
				//判断是否跳那个界面
						if(activity_id != null){
							// The same upload-screen choice appears in three branches: activity_id
							// decides between the club and the plain upload screen.
							Intent intent = new Intent(SelectPictszhengfan_Activity.this,
									UpPicturesClub3Activity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("files", filelist);
							bundle.putString("pan", "douhao");
							if (club != null) {
								bundle.putString("club", club);
							}
							if (no_dou != null) {
								bundle.putString("no_dou", no_dou);
							}
							// photoid and activity_id go straight onto the intent while the others
							// go into the bundle; putExtras merges the bundle in, so the receiver
							// sees all of them as ordinary extras.
							if (photoid != null) {
								intent.putExtra("photoid", photoid);
							}
							if (activity_id != null) {
								intent.putExtra("activity_id", activity_id);
							}
							intent.putExtras(bundle);
							// Request code 5 routes the upload screen's reply back through
							// onActivityResult, either to the forwarding branch or to the button
							// re-enable branch.
							startActivityForResult(intent, 5);
						}else{
							Intent intent = new Intent(SelectPictszhengfan_Activity.this,
									UpPictures3Activity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("files", filelist);
							bundle.putString("pan", "douhao");
							if (club != null) {
								bundle.putString("club", club);
							}
							if (no_dou != null) {
								bundle.putString("no_dou", no_dou);
							}
							if (photoid != null) {
								intent.putExtra("photoid", photoid);
							}
							if (activity_id != null) {
								intent.putExtra("activity_id", activity_id);
							}
							intent.putExtras(bundle);
							startActivityForResult(intent, 5);
						}
				
			} catch (Exception e) {
			}
		}
		// Starts the else-if chain; this is the only place in this class that calls setResult, and
		// it passes files plus img_info, the latter only when present.
		if (requestCode == 5
				&& resultCode == 5) {
			try {
				ArrayList<String> files = data.getStringArrayListExtra("files");
				ImageAttribute img_attribute = (ImageAttribute) data
						.getSerializableExtra("img_info");
				System.out.println("img_info" + img_attribute);
				System.out.println("filelist" + files);
				Intent intent = new Intent();
				intent.putExtra("files", files);
				if (img_attribute != null) {
					intent.putExtra("img_info", img_attribute);
				}
				setResult(5, intent);
				finish();
			} catch (Exception e) {
			}
		}
		/**
		 * 相册获取图片方法
		 */
		else if (requestCode == REQUEST_CODE_PICK_PICTURE
				&& resultCode == RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				mPicturePath = c.getString(columnIndex);
				c.close();
				// Returning here skips the call to super.onActivityResult at the end of the
				// method.
				return;
			} catch (Exception e) {
			}
		}

		/***
		 * 编辑完成后的处理
		 */
		else if (requestCode == 50016 && resultCode == RESULT_OK) {
			try {
				PGEditResult mResult = PGEditSDK.instance().handleEditResult(data);
				mResult.getThumbNail(); // 获取缩略图
				mResult.getReturnPhotoPath(); // 获取返回的编辑图后的图片地址
				//判断是否跳那个界面
				if(activity_id != null){
					Intent intent = new Intent(SelectPictszhengfan_Activity.this,
							UpPicturesClub3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if (club != null) {
						bundle.putString("club", club);
					}
					if (no_dou != null) {
						bundle.putString("no_dou", no_dou);
					}
					if (photoid != null) {
						intent.putExtra("photoid", photoid);
					}
					if (activity_id != null) {
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}else{
					Intent intent = new Intent(SelectPictszhengfan_Activity.this,
							UpPictures3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if (club != null) {
						bundle.putString("club", club);
					}
					if (no_dou != null) {
						bundle.putString("no_dou", no_dou);
					}
					if (photoid != null) {
						intent.putExtra("photoid", photoid);
					}
					if (activity_id != null) {
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}

			} catch (Exception e) {
			}
		}
		/***
		 * 相机拍摄照片方法
		 */
		else if (requestCode == 56&& resultCode == RESULT_OK) {
			try {
				zhengfanzhao.setClickable(false);
				takePhotoBtn.setClickable(false);
				pickPhotoBtn.setClickable(false);
				cancelBtn.setClickable(false);
				// Both path arguments are the camera file, so the later edit branches forward that
				// same file.
				PGEditSDK.instance().startEdit(SelectPictszhengfan_Activity.this,
						PGEditActivity.class, mOutPutFileUri.getPath(),
						mOutPutFileUri.getPath());
				filelist.clear();
				// filelist now holds exactly one entry, the camera file, which the edit-result
				// branches forward.
				filelist.add(mOutPutFileUri.getPath());
			} catch (Exception e) {
			}
		}
		
		/***
		 * 取消编辑
		 */
		else if (requestCode == 50016 && resultCode == 1) {
			try {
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
				System.out.println("进来没");
				if(activity_id != null){
					System.out.println("咋回事");
					Intent intent = new Intent(SelectPictszhengfan_Activity.this,
							UpPicturesClub3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if (club != null) {
						bundle.putString("club", club);
					}
					if (no_dou != null) {
						bundle.putString("no_dou", no_dou);
					}
					if (photoid != null) {
						intent.putExtra("photoid", photoid);
					}
					if (activity_id != null) {
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}else{
					Intent intent = new Intent(SelectPictszhengfan_Activity.this,
							UpPictures3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if (club != null) {
						bundle.putString("club", club);
					}
					if (no_dou != null) {
						bundle.putString("no_dou", no_dou);
					}
					if (photoid != null) {
						intent.putExtra("photoid", photoid);
					}
					if (activity_id != null) {
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				}
			} catch (Exception e) {
			}
		}

		else if (requestCode == 5) {
			zhengfanzhao.setClickable(true);
			takePhotoBtn.setClickable(true);
			pickPhotoBtn.setClickable(true);
			cancelBtn.setClickable(true);
		}

		// Runs last, after this class's own branches, except when the gallery branch returns
		// early.
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The slide-in animation is applied on every onStart, including returns from screens
		// started here.
		overridePendingTransition(R.anim.slide_bottom_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// Every route that closes this screen, including cancel and forwarding a result, slides it
		// out at the bottom.
		overridePendingTransition(0, R.anim.silde_bottom_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event, not auto-repeats, unlocks the buttons; the key then
		// goes on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			zhengfanzhao.setClickable(true);
			takePhotoBtn.setClickable(true);
			pickPhotoBtn.setClickable(true);
			cancelBtn.setClickable(true);
		}
		return super.onKeyDown(keyCode, event);
	}


}
