/*
 * Shows the user's profile on an expert-application screen. From there the user can change some
 * fields, attach an image or Word file, and submit the application. On start, init runs
 * RefreshDataThread, which fetches the profile on a worker thread and posts message 11; the
 * handler then fills the views through RefreshData. Choosing a file goes through onActivityResult
 * to message 19, which uploads it with XUtils and reports back with 15, storing the returned
 * address in fileUri, or with 16. Submitting runs ApplyMaster on a thread, which sends the profile
 * fields plus fileUri and then posts 14, 5 or 2.
 */
package com.norlemex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.AreaAdapter;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.AreaDialog;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * The field views stay empty until the profile arrives, so the name, sex and phone click handlers
 * check userInfoModel for null first.
 */
public class ExpertApplyForActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * 更改姓名
	 */
	private static final int MINGCHENG = 11;
	/**
	 * 更改邮箱
	 */
	private static final int EMAIL = 22;
	/**
	 * 更改性别
	 */
	private static final int SEX = 33;
	/**
	 * 更改电话号码
	 */
	private static final int PHONEUMBER = 44;
	/**
	 * 城市
	 */
	private static final int FROM = 55;

	/**
	 * Read from the "GetDataId" extra, sent to the server as typeId, and passed on to every screen
	 * this one starts so that the value survives the restart.
	 */
	private String ExpertType;

	private TextView Name;
	private TextView E_mail;
	private TextView Sex;
	private TextView PhoneNumber;
	private TextView From;
	private TextView UpData;

	private RelativeLayout head_img;

	private FinalBitmap finalBitmap;

	private AreaDialog areaDialog;
	private UserDataSet userDataSet;

	private AreaAdapter areaAdapter;
	private ImageView iv_image = null;

	/**
	 * Stays null until RefreshDataThread parses a response; it is assigned on that worker thread
	 * and later replaced by getReturnData.
	 */
	private com.norlemex.infos.UserInfoModel userInfoModel;

	private String dataInfo = "";

	private MySharePreferences preferences;
	private int languageType = 0;

	/**
	 * Request code that lets onActivityResult recognise the result of the file chooser.
	 */
	private static final int FILE_SELECT_CODE = 8081;

	/**
	 * A single bundle key that holds an int percentage in message 17 and the server's returned
	 * address string in message 15.
	 */
	private static final String MSG_PATH = "msg";

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the activity. Worker threads, AreaDialog and XUtils all report through it with
	 * the numeric codes below.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The country list is loaded into areaDialog, so the dialog is shown and its country
			// spinner gets an adapter. Cases 3 and 4 fill the province and city spinners the same
			// way.
			case 1:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				areaDialog.AreaDisplayDialog();
				areaAdapter = new AreaAdapter(ExpertApplyForActivity.this,
						areaDialog.areaModelscountry);
				areaDialog.holderView.area_country_name_spinner
						.setAdapter(areaAdapter);
				break;
			case 2:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				try {
					Utils.showMessage(ExpertApplyForActivity.this,
							"网络连接出错");
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				areaAdapter = new AreaAdapter(ExpertApplyForActivity.this,
						areaDialog.areaModelssheng);
				areaDialog.holderView.area_province_name_spinner
						.setAdapter(areaAdapter);
				break;
			case 4:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				areaAdapter = new AreaAdapter(ExpertApplyForActivity.this,
						areaDialog.areaModelscity);
				areaDialog.holderView.area_city_name_spinner
						.setAdapter(areaAdapter);
				break;

			case 5:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				try {
					Utils.showMessage(
							ExpertApplyForActivity.this,
							getResources().getString(R.string.l_xb69));
				} catch (Exception e) {
				}
				break;

			// Carries the chosen province, city and area id in the bundle. Updates the label and
			// the model, then saves through userDataSet with the true flag, unlike the other saves
			// in this class.
			case 7:
				From.setText(msg.getData().getString("sheng") + " "
						+ msg.getData().getString("city"));
				userInfoModel
						.setArea_id(msg.getData().getString("area_id"));
				userDataSet.UserDataSet(userInfoModel, 0, "", true);
				break;
			// The profile has loaded, so the progress dialog is closed and the views are redrawn
			// from userInfoModel.
			case MINGCHENG:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				try {
					RefreshData();
				} catch (Exception e) {
				}
				break;
			// The application was accepted: shows a message, sets the shared is_shuaxin flag and
			// closes the screen.
			case 14:
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				try {
					Utils.showMessage(
							ExpertApplyForActivity.this,
							getResources().getString(R.string.l_xb70));
					Constants.is_shuaxin = true;
					finish();
				} catch (Exception e) {
				}
				break;
			// Upload succeeded. Shows the file name in the upload label, which the submit button
			// later requires, and keeps the returned address for ApplyMaster's dataInfo.
			case 15:
				Utils.ExitProgress_hen(ExpertApplyForActivity.this);
				try {
					if (null != fileName)
					{
						UpData.setText("" + fileName);
					}
					fileUri = msg.getData().getString(MSG_PATH);
				} catch (Exception e) {
				}
				break;
			// Upload failed; closes the horizontal progress bar and shows an error message.
			case 16:
				Utils.ExitProgress_hen(ExpertApplyForActivity.this);
				try {
					Utils.showMessage(
							ExpertApplyForActivity.this,
							getResources().getString(R.string.l_xb71));
				} catch (Exception e) {
				}
				break;
			// Upload progress as 0–100; a message without the key counts as complete (100).
			case 17:
				try {
					Utils.setProgress_hen(msg.getData().getInt(MSG_PATH, 100));
				} catch (Exception e) {
				}
				break;
			// Starts uploading sdCardpath under fileName, passing 15 and 16 as the success and
			// failure codes.
			case 19:
				try {
					XUtils.UpData(Utils.getUid(ExpertApplyForActivity.this),
							sdCardpath, fileName, ExpertApplyForActivity.this,
							handler, 15, 16);
				} catch (Exception e) {
				}
				break;
			default:
				break;

			}
		}
	};

	private String id;
	/**
	 * Stays null until an upload succeeds; ApplyMaster sends whatever value it holds at submit
	 * time.
	 */
	String fileUri;
	String sdCardpath;
	String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		goToTheTitle();
		finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
		finalBitmap.configLoadfailImage(com.ant.liao.R.drawable.icon);
		finalBitmap.configLoadingImage(com.ant.liao.R.drawable.icon);
		finalBitmap.configDiskCachePath(IOUtils.getSaveObjectPath(this,
				"ExpertApplyForActivity")); // 设置缓存目录
		finalBitmap.configDiskCacheSize(1024 * 10);

		setContentView(R.layout.expert_apply_for);
		id = Utils.getUid(this);
		// Must be read before init, because ApplyMaster and every outgoing intent use it.
		ExpertType = getIntent().getStringExtra("GetDataId");
		init();
	}

	/**
	 * Uploads filePath as a multipart post. The name is the text after the last '/', so
	 * "/sdcard/docs/cv.doc" gives "cv.doc". If the file cannot be opened, the exception is
	 * swallowed and the post goes ahead without it.
	 */
	protected void upData(final String filePath) {
		fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		Utils.showProgress_hen(ExpertApplyForActivity.this);
		Utils.setProgress_henMax(100);
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();

				AjaxParams params = new AjaxParams();
				try {
					params.put("fileName", fileName);
					params.put("uid", Utils.getUid(ExpertApplyForActivity.this));
					params.put("info_head", new File(filePath));
				} catch (FileNotFoundException e) {
				}
				FinalHttp fh = new FinalHttp();
				fh.post("https://www.app-server.example/App//user/uploadExpertFile",
						params, new AjaxCallBack<Object>() {

							@Override
							public void onLoading(long total, long current) {
								// For example, 512 bytes out of 2048 gives (512/2048)*100 = 25;
								// the division is done in double so it does not truncate to 0.
								int count = (int) ((double) current / total * 100);
								System.out.println("count" + count + "total"
										+ total + "current" + current);
								Message msg = new Message();
								msg.what = 17;
								Bundle bun = new Bundle();
								bun.putInt(MSG_PATH, count);
								msg.setData(bun);
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								handler.sendEmptyMessage(16);
							}

							@Override
							public void onSuccess(Object t) {

								// Posts 15 only when the body parses into a Results whose ret is
								// true; a null body, an unparseable body or a false ret all post
								// 16.
								if (null != t) {
									Results results = Utils.checkResult_NNN(ExpertApplyForActivity.this,t.toString());
									if (results != null) {

										if (results.isRet()) {
											Message msg = new Message();
											msg.what = 15;
											Bundle bun = new Bundle();
											bun.putString(MSG_PATH, results.getRetmsg());
											msg.setData(bun);
											handler.sendMessage(msg);
										} else {
											handler.sendEmptyMessage(16);
										}
										super.onSuccess(t);
									} else {
										handler.sendEmptyMessage(16);
									}
								} else {
									handler.sendEmptyMessage(16);
								}
							}

						});
			}
		}).start();
		Looper.loop();
	}

	/**
	 * Reads the saved language (0 if unset), gives AreaDialog the shared handler, wires the
	 * clicks, then shows progress and starts the first profile fetch; message 11 or 2 closes the
	 * progress.
	 */
	private void init() {
		preferences = new MySharePreferences(getApplicationContext(), "language");
		languageType = preferences.get("language", 0);
		areaDialog = new AreaDialog(this, languageType, handler);

		findViewById(R.id.expert_apply_for_return).setOnClickListener(this);//返回
		findViewById(R.id.expert_apply_for_head_img).setOnClickListener(this);//头像
		findViewById(R.id.ExpertApply_btn).setOnClickListener(this);//提交申请按钮

		iv_image = (ImageView) findViewById(R.id.head_img);

		Name = (TextView) findViewById(R.id.Name);
		findViewById(R.id.RL_ming_cheng).setOnClickListener(this);
		E_mail = (TextView) findViewById(R.id.E_mail);
		Sex = (TextView) findViewById(R.id.Sex);
		findViewById(R.id.RL_Sex).setOnClickListener(this);
		PhoneNumber = (TextView) findViewById(R.id.PhoneNumber);
		findViewById(R.id.RL_PhoneNumber).setOnClickListener(this);
		From = (TextView) findViewById(R.id.From);
		findViewById(R.id.RL_From).setOnClickListener(this);
		
		UpData = (TextView) findViewById(R.id.UpData);
		findViewById(R.id.RL_UpData).setOnClickListener(this);
		userDataSet = new UserDataSet(this);
		Utils.showPrgress(ExpertApplyForActivity.this);
		Thread t = new Thread(new RefreshDataThread(id));
		t.start();
	}

	private void GenxinData() {
		Thread t = new Thread(new RefreshDataThread(id));
		t.start();
	}

	/**
	 * Starts a new fetch and redraws right away from the current model; the fetch redraws again
	 * when its message 11 arrives.
	 */
	private void Refresh() {
		GenxinData();
		RefreshData();
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 刷新界面数据
	 */
	private void RefreshData() {
		// Does nothing until a profile exists. The avatar URL is the photo host, then the stored
		// head path, then the "!appPhoto4img" suffix.
		if (userInfoModel != null) {
			if (!StringUtil.isNullOrEmpty(userInfoModel.getHead()))
				finalBitmap.display(iv_image, "http://photo.app-server.example"
						+ userInfoModel.getHead() + "!appPhoto4img");
			Name.setText(userInfoModel.getNickName());
			E_mail.setText(userInfoModel.getEmail());
			Sex.setText(TempTools.TempNumToSex(this, userInfoModel.getSex()));

			PhoneNumber.setText(userInfoModel.getPhone());
			From.setText(userInfoModel.getSavename() + " "
					+ userInfoModel.getCityname());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.expert_apply_for_head_img:

			break;
		case R.id.expert_apply_for_return:
			try {
				finish();
			} catch (Exception e) {
			}
			break;
		// 昵称
		case R.id.RL_ming_cheng:
			if (userInfoModel == null)
				break;
			Intent intent = new Intent(ExpertApplyForActivity.this,
					ModifyTheDataActivity.class);
			intent.putExtra("id", 1);
			intent.putExtra("KEY1", "" + userInfoModel.getNickName());
			intent.putExtra("userInfoModel", userInfoModel);
			intent.putExtra("GetDataId", ExpertType);
			startActivity(intent);
			// The editor is opened with startActivity, not for a result, and this screen closes,
			// so the edited value comes back by a fresh start rather than through getReturnData.
			finish();
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		// 性别
		case R.id.RL_Sex:
			if (userInfoModel == null)
				break;
			setSex();
			break;
		case R.id.RL_PhoneNumber:
			if (userInfoModel == null)
				break;
			Intent intent4 = new Intent(ExpertApplyForActivity.this,
					ModifyTheDataActivity.class);
			intent4.putExtra("id", 4);
			intent4.putExtra("KEY4", "" + userInfoModel.getPhone());
			intent4.putExtra("userInfoModel", userInfoModel);
			intent4.putExtra("GetDataId", ExpertType);
			startActivity(intent4);
			finish();
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

			break;

		// Loads the area lists through AreaDialog; the handler closes the progress on message 1 or
		// 2.
		case R.id.RL_From:
			Utils.showPrgress(this);
			areaDialog.Getareathread();
			break;
			
		case R.id.RL_UpData:
			//跳转到系统文件选择界面
			showFileChooser();
			break;
		// Submitting needs text in the upload label, which message 15 sets after a successful
		// upload; otherwise the missing-file message is shown.
		case R.id.ExpertApply_btn:
			//提交按钮	
			if (!StringUtil.isNullOrEmpty(UpData.getText().toString())) 
			{
				Utils.showPrgress(this);
				Thread t = new Thread(new ApplyMaster());
				t.start();
			}
			else 
			{
				Utils.showMessage(this, getResources().getString(R.string.l_xb71));
			}
			
			break;
		default:
			break;

		}
	}

	 /**
	  * Asks for any openable content of any MIME type; if no app can handle it, a toast is shown
	  * instead of a crash.
	  */
	 private void showFileChooser() {  
	        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
	        intent.setType("*/*");    
	        intent.addCategory(Intent.CATEGORY_OPENABLE);  

	        try {  
	            startActivityForResult(  
	                    Intent.createChooser(intent, getResources().getString(R.string.l_xb72)),   
	                    FILE_SELECT_CODE);  
	        } catch (ActivityNotFoundException ex) {  
	            Toast.makeText(this, getResources().getString(R.string.l_xb73), 
	                    Toast.LENGTH_SHORT).show();  
	        }  
	    }  

	/**
	 * 设置性别
	 */
	private void setSex() {
		setSexDialog(this);
		setOnMyDialogeClistener(new OnMyDialogeClistener() {
			@Override
			public void Ok() {
				if (getSex().equals(getResources().getString(R.string.l_x4))) {
					userInfoModel.setSex("1");
				} else {
					if (getSex().equals(getResources().getString(R.string.l_x3))) {
						userInfoModel.setSex("2");
					} else
						userInfoModel.setSex("0");
				}
				userDataSet.UserDataSet(userInfoModel, 0, "", false);
				Intent intent = new Intent(ExpertApplyForActivity.this,
						ExpertApplyForActivity.class);
				intent.putExtra("userInfoModel", userInfoModel);
				intent.putExtra("GetDataId", ExpertType);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

			}

			@Override
			public void Cancle() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the edit-result handling first, then the file-selection branch, since the same
		// callback receives both kinds of request code.
		getReturnData(requestCode, data);
		switch (requestCode) 
		{  
			case FILE_SELECT_CODE:  
			if (resultCode == RESULT_OK) 
			{  
				// Get the Uri of the selected file   
				Uri uri = data.getData();
				sdCardpath = IOUtils.UriToPath(this, uri);
				if (sdCardpath != null)
				{
					// Matching is by case-sensitive suffix, so only .jpg/.JPG, .jpeg/.JPEG, .doc
					// and .docx pass; for example, "a.Jpg" is rejected with a message.
					if (sdCardpath.endsWith(".JPG")
							|| sdCardpath.endsWith(".jpg")
							||sdCardpath.endsWith(".doc")
							|| sdCardpath.endsWith(".docx")
							|| sdCardpath.endsWith(".jpeg")
							|| sdCardpath.endsWith(".JPEG"))
					{
						 // For example, "/storage/emulated/0/cv.docx" yields "cv.docx". The upload
						 // then starts through message 19 on the handler instead of directly.
						 fileName = sdCardpath.substring(sdCardpath.lastIndexOf("/") + 1);
						try 
						{
							handler.sendEmptyMessage(19);
						} 
						catch (Exception e) 
						{
							
						}
					}
					else 
					{
						Utils.showMessage(this, getResources().getString(R.string.wx_txt_120));
					}
				
				}
				else {
					Utils.showMessage(this, getResources().getString(R.string.wx_txt_121));
				}
			} 
			break;  
			default:
				break;
		}
		
	}

	/**
	 * For request codes 11, 22 and 44, takes the edited model returned under
	 * "ModifyTheDataActivity", saves it and refreshes; other codes, including 33 and 55, are
	 * ignored here.
	 */
	private void getReturnData(int rcode, Intent data) {

		switch (rcode) {
		case MINGCHENG:// 昵称
			if (data != null) {
				userInfoModel = (com.norlemex.infos.UserInfoModel) data
						.getSerializableExtra("ModifyTheDataActivity");
				if (userInfoModel != null && userDataSet != null) {
					userDataSet.UserDataSet(userInfoModel, 0, "", false);
					Refresh();
				}
			}
			break;
		case EMAIL:// 邮箱
			if (data != null) {
				userInfoModel = (com.norlemex.infos.UserInfoModel) data
						.getSerializableExtra("ModifyTheDataActivity");
				if (userInfoModel != null && userDataSet != null) {
					userDataSet.UserDataSet(userInfoModel, 0, "", false);
					Refresh();
				}
			}
			break;
		case PHONEUMBER:// 手机号
			if (data != null) {
				userInfoModel = (com.norlemex.infos.UserInfoModel) data
						.getSerializableExtra("ModifyTheDataActivity");
				if (userInfoModel != null && userDataSet != null) {
					userDataSet.UserDataSet(userInfoModel, 0, "", false);
					Refresh();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Closes any progress dialog still showing before the activity is destroyed.
		Utils.ExitPrgress(this);
		super.onDestroy();
	}

	/**
	 * Sends the current profile fields and the uploaded file address. A null response posts 2; a
	 * parsed result with a message posts 14 if ret is true, otherwise 5; a result without a
	 * message also posts 5.
	 */
	public class ApplyMaster implements Runnable
	{
		@Override
		public void run() 
		{
			String path = "https://www.app-server.example/App/Index/ApplyMaster";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", id);
			map.put("typeId", ExpertType);
			map.put("nickName",userInfoModel.getNickName());
			map.put("email", userInfoModel.getEmail());
			map.put("sex", userInfoModel.getSex());
			map.put("phone", userInfoModel.getPhone());
			map.put("areId", userInfoModel.getArea_id());
			// This is the address stored by message 15, not the local path.
			map.put("dataInfo", fileUri);//上传之后返回的地址
			String content = Utils.sendRequest(map,path);
			if (null != content) 
			{
				Results results = Utils.checkResult_NNN(getApplicationContext(),content);
				if (results != null && results.getRetmsg() != null ) 
				{
					try 
					{
						if (results.isRet()) 
						{
							handler.sendEmptyMessage(14);
						}
						else 
						{
							handler.sendEmptyMessage(5);
						}
					} 
					catch (Exception e) 
					{

					}
				}
				else 
				{
					handler.sendEmptyMessage(5);
				}
			}
			else {
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				handler.sendEmptyMessage(2);
			}
		}
		
	}
	
	/**
	 * Fetches the profile for the id captured at construction, passing the system language type,
	 * so results can be localised.
	 */
	public class RefreshDataThread implements Runnable {

		String id;

		public RefreshDataThread(String id) {
			this.id = id;

		}

		@Override
		public void run() {
			String path = "https://www.app-server.example/App/Index/userDataShow";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("languageType", Dialog.getSystemLanguageType(ExpertApplyForActivity.this));
			String content = Utils.sendRequest(map, path);
			if (null != content) {
				Results results = Utils.checkResult_NNN(getApplicationContext(),content);
				if (results != null && results.getRetmsg() != null) {

					try {
						String retmsg = results.getRetmsg();
						// Parses retmsg as JSON into the model and stamps it with the requested
						// uid before posting 11. Any parse or other exception posts 2 and leaves
						// the previous model in place.
						userInfoModel = JSONUtils.getEntityByJsonString(retmsg,com.norlemex.infos.UserInfoModel.class);
						userInfoModel.setUid(id);
						handler.sendEmptyMessage(MINGCHENG);
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
			else {
				Utils.ExitPrgress(ExpertApplyForActivity.this);
				handler.sendEmptyMessage(2);
			}
		}

	}
}
