/*
 * Offers camera capture or the in-app gallery picker; captured photos go through the PGEditSDK
 * editor and then an upload screen, while gallery picks are handed straight back to the caller.
 * The camera writes to DCIM/uniclubber/<timeString>.jpg under request 56. That result opens the
 * editor with the same file as input and output, and editor results arrive under request 50016.
 * After RESULT_OK or result 2 the path is appended to filelist and UpPicturesClub3Activity (when
 * activity_id is set) or UpPictures3Activity is started under request 5. Request 5 is shared with
 * the gallery picker: a result code of 5 from either is relayed to the caller and ends this
 * activity, while any other code re-enables the three buttons. mOutPutFileUri and timeString
 * survive recreation through instance state.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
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

import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditResult;
import us.pinguo.edit.sdk.base.PGEditSDK;

public class SelectPicts_Activity extends SelectPicLayoutActivity {
	/**选相册回传码*/
	private static final int REQUEST_CODE_PICK_PICTURE = 34;


	/**
	 * Capture paths are appended here; the gallery branch declares a local list of the same name
	 * and never touches this one.
	 */
	private ArrayList<String> filelist;
	private String timeString;
	private String panduan;
	private String club;
	private String no_dou;
	private String photoid;
	/**
	 * When non-null, uploads go to the club upload screen instead of the plain one; it is also
	 * forwarded to both screens.
	 */
	private String activity_id;
	private String mPicturePath;
	/**
	 * File URI handed to the camera and reused as both editor input and output; it is kept in
	 * instance state because the activity may be destroyed while the camera runs.
	 */
	private Uri mOutPutFileUri;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panduan = getIntent().getStringExtra("panduan");
		club = getIntent().getStringExtra("club");
		no_dou = getIntent().getStringExtra("no_dou");
		photoid = getIntent().getStringExtra("photoid");
		activity_id = getIntent().getStringExtra("activity_id");
		if (savedInstanceState != null) {
			// Both values are needed after recreation: the URI for the editor and timeString to
			// rebuild the upload path.
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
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
				SimpleDateFormat formatter = new SimpleDateFormat(
						"'IMG'_yyyyMMddHHmmss");
				// Formatting yields names such as IMG_ followed by 14 digits of year through
				// seconds.
				timeString = formatter.format(date); // 格式化时间
				if (IOUtils.hasSDcard()) {
					// 跳转到系统照相
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存到sd中的路径
					String path = Environment.getExternalStorageDirectory()
									.getPath()+ "/DCIM/uniclubber/";
					File destDir = new File(path);
					// The camera needs an existing directory to write into, so it is created
					// first.
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					File file = new File(destDir,timeString + ".jpg");
					mOutPutFileUri = Uri.fromFile(file);
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							mOutPutFileUri);
					// Request 56 leads to the editor branch in onActivityResult.
					startActivityForResult(intent, 56);
				} else {

					Toast.makeText(
							SelectPicts_Activity.this,
							getResources()
									.getString(R.string.l_xb139),
							Toast.LENGTH_LONG).show();

				}

			}
		});

		pickPhotoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No URI comes back from this screen; the picked paths arrive as extras when it
				// returns.
				Intent intent = new Intent(SelectPicts_Activity.this, ImgFileListActivity.class);
				intent.putExtra("panduan", panduan);
				if (club != null) {
					intent.putExtra("club", club);
				}
				if (no_dou != null) {
					intent.putExtra("no_dou", no_dou);
				}
				if(photoid != null){
					intent.putExtra("photoid", photoid);

				}
				if(activity_id != null){
					intent.putExtra("activity_id", activity_id);
				}
				// Request code 5 is shared with the upload screens, so the same result handling
				// covers both.
				startActivityForResult(intent, 5);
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
		// 点击拍摄按钮 回调 拍摄后点击确定按钮 得到的是全路径
		if(requestCode == 22 && resultCode == RESULT_OK){
			try {
				filelist.add(Environment.getExternalStorageDirectory().getPath()+ "/DCIM/uniclubber/" + timeString + ".jpg");
				// 拍摄后跳转上传界面
				if(activity_id != null){
					// The club and plain upload screens get the same extras; club and no_dou
					// travel in the bundle, photoid and activity_id directly on the intent, and
					// all of them end up as extras.
					Intent intent = new Intent(SelectPicts_Activity.this,UpPicturesClub3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						startActivityForResult(intent, 5);
					}
				}else{	
					Intent intent = new Intent(SelectPicts_Activity.this,UpPictures3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						startActivityForResult(intent, 5);
					}
				}

			} catch (Exception e) {

			}
		}
		// 点击相册按钮 回调
		if(requestCode == 5 && resultCode == 5){	
			// 选完后得到是图片路径
			try {
				// Files and img_info are relayed with result code 5 and the activity finishes; an
				// exception such as null data is swallowed, leaving the chooser open.
				ArrayList<String> filelist = data
						.getStringArrayListExtra("files"); // 取得要上传的照片的路径
				ImageAttribute img_info = (ImageAttribute)  data.getSerializableExtra("img_info"); // 取得照片属性
		        System.out.println("img_info"+img_info);
		        System.out.println("filelist"+filelist);
				Intent intent = new Intent();
				intent.putExtra("files", filelist);
				if(img_info!=null){
					intent.putExtra("img_info",img_info);
				}
				setResult(5, intent);
				finish();
			} catch (Exception e) {
			}
		
		}
		
		// Resolves the returned content URI to a file path by reading the MediaStore DATA column
		// of the first row.
		if (requestCode == REQUEST_CODE_PICK_PICTURE && resultCode == RESULT_OK && null != data) {
	        try {
	            Uri selectedImage = data.getData();
	            String[] filePathColumns = {MediaStore.Images.Media.DATA};
	            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
	            c.moveToFirst();
	            int columnIndex = c.getColumnIndex(filePathColumns[0]);
	            mPicturePath = c.getString(columnIndex);
	            c.close();
	            // Returning here skips the button re-enabling and the super call at the end.
	            return;
	        }catch (Exception e){
	            
	        }
		}
		
		// 编辑完成 回调
		if(requestCode == 50016 && resultCode == RESULT_OK){
			try{
				// The editor was told to overwrite the captured file, so the path appended below
				// is rebuilt from timeString rather than taken from this result.
				PGEditResult result = PGEditSDK.instance().handleEditResult(data);
				result.getThumbNail();
				result.getReturnPhotoPath();
				filelist.add(Environment.getExternalStorageDirectory().getPath()
						+ "/DCIM/uniclubber/" + timeString + ".jpg");
				// Same launch as in the other branches: activity_id picks the club upload screen,
				// otherwise the plain one.
				if(activity_id != null){	
					Intent intent = new Intent(SelectPicts_Activity.this,UpPicturesClub3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						// Launched only when timeString exists, meaning a capture happened in this
						// instance or was restored; request 5 routes the upload screen's answer
						// back here.
						startActivityForResult(intent, 5);
					}
				}else{
					Intent intent = new Intent(SelectPicts_Activity.this,UpPictures3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						startActivityForResult(intent, 5);
					}
				}
			}catch (Exception e){
				;
			}
		}

		// 拍摄完成后进入编辑
		if(requestCode == 56 && resultCode == RESULT_OK){

			try {
				// Buttons stay disabled while the editor is open. They are enabled again when the
				// editor returns result code 1, when the upload screen returns without files, or
				// on the back key.
				takePhotoBtn.setClickable(false);
				pickPhotoBtn.setClickable(false);
				cancelBtn.setClickable(false);
				// Passing the same path twice makes the edited image replace the capture, which
				// keeps the timeString-based path valid for upload.
				PGEditSDK.instance().startEdit(this, PGEditActivity.class, mOutPutFileUri.getPath(), mOutPutFileUri.getPath());
			}catch (Exception e){
				;
			}
		}

		// Result code 1 from the editor only re-enables the buttons; nothing is uploaded.
		if(requestCode == 50016 && resultCode == 1){
			try {
				takePhotoBtn.setClickable(true);
				pickPhotoBtn.setClickable(true);
				cancelBtn.setClickable(true);
			}catch (Exception e){
				;
			}
		}
		
		// Result code 2 from the editor is handled like a completed edit: the capture path goes to
		// the upload screen.
		if(requestCode == 50016 && resultCode == 2){
			try {
				filelist.add(Environment.getExternalStorageDirectory().getPath()
						+ "/DCIM/uniclubber/" + timeString + ".jpg");
				if(activity_id != null){	
					Intent intent = new Intent(SelectPicts_Activity.this,UpPicturesClub3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						startActivityForResult(intent, 5);
					}
				}else{
					Intent intent = new Intent(SelectPicts_Activity.this,UpPictures3Activity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("files", filelist);
					bundle.putString("pan", "douhao");
					if(club!=null){
						bundle.putString("club",club);
					}
					if(no_dou!=null){
						bundle.putString("no_dou",no_dou);
					}
					if(photoid!=null){
						intent.putExtra("photoid",photoid);
					}
					if(activity_id != null){
						intent.putExtra("activity_id", activity_id);
					}
					intent.putExtras(bundle);
					if(timeString!=null){
						startActivityForResult(intent, 5);
					}
				}
			}catch (Exception e){
				;
			}
		}
		
		
		// Any answer to request 5 other than 5, such as a cancelled upload or picker, leaves the
		// chooser open, so the buttons must be usable again.
		if(requestCode == 5 && resultCode != 5){
			takePhotoBtn.setClickable(true);
			pickPhotoBtn.setClickable(true);
			cancelBtn.setClickable(true);
		}

		// Called after every branch except the MediaStore lookup, which returns early.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
		outState.putString("timeString", timeString);
	}

	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.slide_bottom_in, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.silde_bottom_out);
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first back press re-enables the buttons; auto-repeat events are ignored before
	    // normal back handling runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
				takePhotoBtn.setClickable(true);
				pickPhotoBtn.setClickable(true);
				cancelBtn.setClickable(true);
	    }
        return super.onKeyDown(keyCode, event);  
    }  
	
}
