/*
 * Collects email, sex and area for an account whose uid and password are handed in by the
 * launching intent, posts them to the server and, on success, opens AfterLandingActivity with
 * those same credentials. Network work runs off the main thread, on a raw thread or the shared
 * fixed pool, and reports back only through integer codes sent to the handler, which dismisses the
 * progress shown before each request and updates the views. The handler is also given to the area
 * dialog, and its cases 1, 3, 4 and 7 read that dialog's lists and a Bundle carrying country,
 * sheng, city and area_id.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.AreaAdapter;
import com.norlemex.infos.AreaModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AreaDialog;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TheThirdPartyActivity extends BaseActivity {
	String uid;
	String Pwd;
	Button regirstration;//注册

	EditText et_mail, et_sex;//邮箱,性别

	private AreaDialog areaDialog;
	private AreaAdapter areaAdapter;

	private List<AreaModel> areaModelscountry;// 国家
	private List<AreaModel> areaModelssheng;// 省
	private List<AreaModel> areaModelscity;// 市

	private TextView from;// 地区

	private String country = null;
	private String sheng = null;
	private String city = null;
	/**
	 * Starting value, sent as is until handler code 7 replaces it with the id of the picked area.
	 */
	private String area_id = "118";// 地区ID
	protected static final String TAG = "TheThirdPartyActivity";
	/**
	 * Set to "2", "1" or "0" by the sex dialog's Ok; the register button derives its own value
	 * from the field text instead of reading this.
	 */
	private String sex_temp = "2";//性别

	/**
	 * Read from the "language" preferences in init and passed to the area dialog.
	 */
	private int languageType = 0; // 语言类型

	private MySharePreferences preferences;

	/**
	 * 获取地区
	 */
	private void Getareathread(final String type) {
		// Type "0", "1" and "2" select the cn_name, en_name and tw_name column; any other number
		// sends no languageType at all. Only a parsed list (code 1) or a null response (code 2)
		// reaches the handler; a null Results, null retmsg or JSONException sends nothing.
		Utils.showPrgress(TheThirdPartyActivity.this);
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// A non-numeric type throws NumberFormatException here, on the worker thread.
				int t = Integer.parseInt(type);
				switch (t) {
				case 0:
					map.put("languageType", "cn_name");// cn_name：中文简体；tw_name:繁体；en_name：英文；
					break;
				case 1:
					map.put("languageType", "en_name");// cn_name：中文简体；tw_name:繁体；en_name：英文；
					break;
				case 2:
					map.put("languageType", "tw_name");// cn_name：中文简体；tw_name:繁体；en_name：英文；
					break;
				}
				// Blocking call; a null return is treated as a network failure and reported as
				// code 2.
				String content = Utils.sendRequest(
						map,
						"https://www.service.example/App/Index/area");
				if (null != content) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (null != results) {
						if (null != results.getRetmsg()) {
							try {
								areaModelscountry = Utils.getListByJsonString(
										results.getRetmsg(), AreaModel.class);
								handler.sendEmptyMessage(1);
							} catch (JSONException e) {
							}
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	private static final String SaveUserName = "user";// 记录用户名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_the_third_party);
		// uid and Pwd are kept to be sent by saveInfo and forwarded to AfterLandingActivity in
		// handler code 8.
		uid = this.getIntent().getStringExtra("uid");
		Pwd = this.getIntent().getStringExtra("Pwd");
		// init looks views up, so it must run after setContentView.
		init();
	}

	private void init() {

		regirstration = (Button) findViewById(R.id.regirstration);//注册
		// This listener reads et_mail and et_sex, which are assigned further down; that works
		// because a click can only arrive after init has returned.
		regirstration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mail = et_mail.getText().toString().trim();//获取邮箱数据
				String sex = et_sex.getText().toString().trim();//获取性别数据
				if (panduan()) {//判断邮箱、性别和地区是否有效
					// Maps the field text to a code: l_x3 gives "2", l_x4 gives "1", and l_xb144
					// or any other text gives "0".
					String sex2 = "0";//转换性别
					if (sex.equals(getResources().getString(R.string.l_x3))) {
						sex2 = "2";
					} else if (sex.equals(getResources().getString(R.string.l_x4))) {
						sex2 = "1";
					} else if (sex.equals(getResources().getString(R.string.l_xb144))) {
						sex2 = "0";
					}
					saveInfo(uid, mail, sex2, area_id);//进入提交个人数据
				}
			}
		});

		et_sex = (EditText) findViewById(R.id.sex);//性别
		// Tapping the sex field opens the dialog inherited from BaseActivity; on Ok the chosen
		// value is written into the field and sex_temp is derived from it.
		et_sex.setOnClickListener(new View.OnClickListener() {//性别点击出现性别框

					@Override
					public void onClick(View arg0) {
						setSexDialog(TheThirdPartyActivity.this);
						setOnMyDialogeClistener(new OnMyDialogeClistener() {
							@Override
							public void Ok() {
								// Appending "" turns whatever getSex returns into text.
								et_sex.setText(getSex() + "");
								if (et_sex
										.getText()
										.toString()
										.trim()
										.equals(getResources().getString(
												R.string.l_x3))) {
									sex_temp = "2";
								} else if (et_sex
										.getText()
										.toString()
										.trim()
										.equals(getResources().getString(
												R.string.l_x4))) {
									sex_temp = "1";
								} else {
									sex_temp = "0";
								}
							}

							@Override
							public void Cancle() {

							}
						});
					}
				});

		// Preferences file "language", key "language", default 0 when nothing was saved.
		preferences = new MySharePreferences(getApplicationContext(), "language");
		languageType = preferences.get("language", 0);// 0：中文简体；1：英文；
		areaDialog = new AreaDialog(TheThirdPartyActivity.this, languageType,handler);

		et_mail = (EditText) findViewById(R.id.mail);//获取邮箱控件

		from = (TextView) findViewById(R.id.from);//国家
		// Tapping the area label shows progress and asks the dialog to load countries; the result
		// comes back through the handler.
		from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showPrgress(TheThirdPartyActivity.this);
				areaDialog.Getareathread();
			}
		});
	}

	/**
	 * Posts uid, email, sex and the area id from the shared pool. A null response sends 2; a null
	 * Results or a retmsg of "null" sends 9; otherwise ret true sends 8 and ret false sends 9.
	 */
	protected void saveInfo(final String uid2, final String mail, final String sex, final String area_id2) {
		Utils.showPrgress(TheThirdPartyActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid2);
				map.put("email", mail);//邮箱
				map.put("sex", sex);//性别
				map.put("area_id", area_id);//国家
				String content = Utils.sendRequest(
						map,
						"https://www.service.example/App/OAuth/saveInfo");
				System.out.println("saveInfo" + content);
				if (null != content) {
					Results results = Utils.checkResult_NNN(
							TheThirdPartyActivity.this, content);
					if (null != results
							&& !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(8);//进入AfterLandingActivity
							} else {
								handler.sendEmptyMessage(9);//提示错误
							}
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(9);
					}
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		});
	}

	/**
	 * 判断是否有空
	 */
	protected boolean panduan() {
		// Checks in order email format, non-empty sex and non-empty area label, stops at the first
		// failure, toasts its message and returns false; the local country hides the field of the
		// same name.
		String mail = null, sex = null, country = null;
		boolean result = false;// 返回结果
		mail = et_mail.getText().toString().trim();//获取邮箱控件数据
		if (!RegexUtils.validateEmail(mail)) {//判断邮箱格式是否正确
			Toast.makeText(TheThirdPartyActivity.this, getResources().getString(R.string.l_xa5), Toast.LENGTH_SHORT).show();//提示错误
		} else {
			sex = et_sex.getText().toString().trim();//获取性别框控件
			if ("".equals(sex)) {//判断是否为空
				Toast.makeText(TheThirdPartyActivity.this, getResources().getString(R.string.l_xa6), Toast.LENGTH_SHORT).show();//提示错误
			} else {
				country = from.getText().toString().trim();//获取国家控件
				if ("".equals(country)) {//判断是否为空
					Toast.makeText(TheThirdPartyActivity.this, getResources().getString(R.string.l_xa7), Toast.LENGTH_SHORT).show();//提示错误
				} else {
					result = true;//通过
				}
			}
		}
		return result;
	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The Handler is built with the activity on the main thread, so every case runs on the
			// main thread and may touch views.
			switch (msg.what) {
			case 1:// 弹出国家框
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				// Shows the dialog, then fills its country spinner with the dialog's own country
				// list.
				areaDialog.AreaDisplayDialog();
				areaAdapter = new AreaAdapter(TheThirdPartyActivity.this,
						areaDialog.areaModelscountry);
				areaDialog.holderView.area_country_name_spinner
						.setAdapter(areaAdapter);
				break;
			case 2:// 出错
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				Utils.showMessage(
						TheThirdPartyActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 3:// 设置省列表
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				areaAdapter = new AreaAdapter(TheThirdPartyActivity.this,
						areaDialog.areaModelssheng);
				areaDialog.holderView.area_province_name_spinner
						.setAdapter(areaAdapter);
				break;
			case 4:// 设置市列表
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				areaAdapter = new AreaAdapter(TheThirdPartyActivity.this,
						areaDialog.areaModelscity);
				areaDialog.holderView.area_city_name_spinner
						.setAdapter(areaAdapter);
				break;
			case 5:// 跳转邮箱验证页
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				Utils.showMessage(TheThirdPartyActivity.this, msg.getData()
						.getString("注册"));
				Intent intent = new Intent(TheThirdPartyActivity.this,
						ValidationEmailActivity.class);
				// The email is passed to the verification page under the key "aaa".
				intent.putExtra("aaa", "" + et_mail.getText().toString().trim());
				startActivity(intent);
				break;
			case 6:// 验证失败
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				Utils.showMessage(TheThirdPartyActivity.this, msg.getData()
						.getString("注册"));
				break;
			case 7:// 显示所选地区
				// Joins the three names with single spaces; a missing key becomes the text "null",
				// e.g. "A B null" when no city was sent.
				from.setText(msg.getData().getString("country")+" "+msg.getData().getString("sheng")+" "+msg.getData().getString("city"));
				// Replaces the default; if the Bundle has no area_id this becomes null and is what
				// saveInfo sends next.
				area_id = msg.getData().getString("area_id");
				break;
			case 8:
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				try {
					Utils.showMessage(TheThirdPartyActivity.this,
							getResources().getString(R.string.l_regirstration_scross));
					// Starts the post-login activity with the uid and password from this
					// activity's intent; this activity is not finished and stays on the back
					// stack.
					Intent intent1 = new Intent(TheThirdPartyActivity.this, AfterLandingActivity.class);//自登陆
					intent1.putExtra("isStartSocket", true);
					intent1.putExtra("isStartTwoClose", true);
					intent1.putExtra("uid", uid);
					intent1.putExtra("Pwd", Pwd);
					intent1.putExtra("is_recommend_event", true);
					intent1.putExtra("version_gengxin", true);
					startActivity(intent1);
					// A second message is shown right after the first, once the next activity has
					// been started.
					Utils.showMessage(TheThirdPartyActivity.this, getResources().getString(R.string.l_xb55));
				} catch (Exception e) {
				}
				break;
			// Shared by a rejected save and by an empty or unreadable reply, so both show the same
			// text.
			case 9:
				Utils.ExitPrgress(TheThirdPartyActivity.this);
				try {
					Utils.showMessage(TheThirdPartyActivity.this, getResources().getString(R.string.l_xb143));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

}
