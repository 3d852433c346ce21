/*
 * Lets the user pick an audio file through the system chooser, records its path and title, and
 * uploads it as a multipart POST while a progress bar advances. A click on button2 opens the
 * chooser, and onActivityResult turns the returned content URI into fileNamePath and fileName. A
 * click on imageView2 then calls UpSound, whose HTTP callback reports through handler. On success,
 * handler returns the server message and the track title to the caller with result code 300 and
 * closes the screen.
 */
package com.norlemex.slide;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class music_select extends BaseActivity implements View.OnClickListener {

	private ImageView Music_icon;
	private TextView textview3;
	private Button Pick_music;
	private ImageView Upload;
	/**
	 * Running total fed to the progress bar; it is reset at the start of each upload.
	 */
	int suijiall = 0;
	// 传递参数
	private String actId;

	private static final int MUSIC_PICKED = 3; // 选取歌曲完成

	private String url = "https://www.sample-host.example/App/Index/toUploadAmr"; 
	/**
	 * These are static, so the last pick carries over into later instances of this activity until
	 * a new pick overwrites it.
	 */
	static String fileName = "";
	static String fileNamePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.main2);
		actId = getIntent().getStringExtra("actId");
		Music_icon = (ImageView) findViewById(R.id.imageView1);
		textview3 = (TextView) findViewById(R.id.textview3);

		Pick_music = (Button) findViewById(R.id.button2);
		Pick_music.setOnClickListener(this);

		Upload = (ImageView) findViewById(R.id.imageView2);
		Upload.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView2:
			// Both the path and the title must be non-empty. A failed cursor read in
			// onActivityResult blanks both, so this check also blocks uploads after an unreadable
			// pick. A path that no longer exists on disk is skipped without a message.
			if (fileName == null || fileName.equals("") || fileNamePath == null
					|| fileNamePath.equals("")) {
				Toast.makeText(getApplicationContext(), "請先選取音樂",Toast.LENGTH_SHORT).show();
				break;
			}
			File file = new File(fileNamePath);
			if (file.exists()) {
				UpSound(file);
			}
			break;
		case R.id.button2:
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("audio/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, null);
			this.startActivityForResult(wrapperIntent, MUSIC_PICKED);
			break;
		}

	}

	public void UpSound(File u_path) {
		Utils.showProgress_hen(this);
		suijiall = 0;
		new Thread() {
			@Override
			public void run() {
				// Nine ticks of 500 ms, each adding a random 10 to 29. The bar therefore reaches
				// somewhere between 90 and 261 after about 4.5 seconds, whatever the real transfer
				// is doing.
				for (int all = 1; all < 10; all++) {
					try {
						Thread.sleep(500);
						int suiji = (int) (Math.random() * 20 + 10);
						suijiall = suijiall + suiji;
						Utils.setProgress_hen(suijiall);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}

				}
			}
		}.start();
		AjaxParams params = new AjaxParams();
		u_path.exists();
		try {
			// "info" carries the file itself and "chat" is always "0".
			params.put("info", u_path);// 文件上传
			if(actId != null){
				params.put("aid", actId);
			}
			params.put("chat", "0");
		} catch (FileNotFoundException e) {
		}
		FinalHttp fh = new FinalHttp();
		
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(Object t) {
				Results results = Utils.checkResult_NNN(music_select.this,
						(String) t);
				System.out.println("传"+ (results != null ? results.getRetmsg()+"上传不"+results.isRet() : null));
				// Success needs a parsed result, a message other than the literal text "null", and
				// a true ret flag. Any other outcome, like a transport failure, posts code 1.
				if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
					System.out.println("aa"+results.getRetmsg());
					// Code 5 carries the server message under "msg" to the UI thread.
					Message message = new Message();
					Bundle bundle = new Bundle();
					message.what = 5;
					bundle.putString("msg", results.getRetmsg());
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == MUSIC_PICKED) {
				Uri uri = intent.getData();
				if (uri != null) {
					uri.toString();

					ContentResolver cr = this.getContentResolver();
					// The DATA column gives the filesystem path and TITLE gives the track title.
					// If either column is missing, the catch clears both, so the upload check
					// rejects this pick.
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					try {
						fileNamePath = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
						fileName = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

					} catch (Exception e) {
						fileName = "";
						fileNamePath = "";
					}
					textview3.setText(fileName);
					cursor.close();
				} else {
					textview3.setText("null:");

				}
			}

			// Runs for every OK result and swaps the music icon for the upload button.
			Upload.setVisibility(View.VISIBLE);
			Music_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Built on the UI thread, so messages posted from the HTTP callback are handled there. Code 1
	 * ends the progress display and shows the network error; code 5 returns the result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress_Noclose(music_select.this);
					Utils.showMessage(music_select.this,
							getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitProgress_hen(music_select.this);
					String path = msg.getData().getString("msg");
					Toast.makeText(getApplicationContext(), "",Toast.LENGTH_SHORT).show();
					Intent it = new Intent();
					it.putExtra("slide_path", path);
					it.putExtra("slide_name", fileName);
					// The result intent holds the server message as "slide_path" and the picked
					// title as "slide_name".
					setResult(300, it);
					finish();
				} catch (Exception e) {

				}
				break;
			}
		}
	};
}
