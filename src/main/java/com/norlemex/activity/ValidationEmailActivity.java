/*
 * Shows an email-validation notice on the layout inherited from ForgotPassWord2Activity, then logs
 * the user in once they tap the welcome text. The tap starts a background thread that waits for an
 * AMap location fix, stores the coordinates in map_x and map_y, and only then calls Login. Login
 * posts the username and password from the intent extras, plus those coordinates, on a second
 * thread. It reports back through handler: what 1 means success, 2 means no response, and 3 means
 * a rejected or unreadable reply.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.infos.LoginModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ValidationEmailActivity extends ForgotPassWord2Activity{

	Button forgot_password2_return_btn;
	/** 传递的邮箱 */
	private String Email;
	private String Key = "RegirstrationActivity";
	private String USER_NAME_KEY = "UserName";
	private String PASS_WORD_KEY = "PassWord",username,password;
	private static final String SaveUserName="user";
	private String map_x, map_y;
	private LoginModel loginModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
		// init looks views up by id, so it relies on the layout already being set when
		// super.onCreate returns.
		init();
	}
	private void init() {
		// Email is set only when the extra exists; otherwise it stays null.
		if (getIntent().getStringExtra(Key) != null) {
			Email = getIntent().getStringExtra(Key);
		}
		forgot_password2_return_btn = (Button) findViewById(R.id.forgot_password2_return_btn);
		forgot_password2_return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.forgot_passward2_title))
				.setText(getResources().getString(R.string.ValidationEmail));

		((TextView) findViewById(R.id.jump_to_the_mail)).setText(getResources()
				.getString(R.string.Welcome));

		// 点击后定位并登陆
		findViewById(R.id.jump_to_the_mail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Location();
			}
		});

		TextView ForgotPassWardTiShi = (TextView) findViewById(R.id.ForgotPassWardTiShi);

		// Format specifiers in the resource are processed with no arguments, and the result is the
		// text that the two spans below colour.
		String str = String.format(getResources().getString(
				R.string.yanzhengyouxiang));
		// The first span covers exactly three characters from the first "100". For example, if
		// "100" starts at 10, characters 10 to 12 are coloured (end 13 is exclusive).
		int index = str.indexOf("100");
		int indexone = str
				.indexOf(getResources().getString(R.string.GoldCOINS));
		SpannableStringBuilder stBuilder = new SpannableStringBuilder(str);

		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange_fa7822));// 金钱颜色
		// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour too.
		stBuilder.setSpan(fcs, index, index + 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		fcs = new ForegroundColorSpan(
				getResources().getColor(R.color.green_3eb251));// 金币颜色
		// The second span's length comes from the GoldCOINS string itself, so it follows whatever
		// that resource holds.
		stBuilder.setSpan(fcs, indexone,
				indexone + getResources().getString(R.string.GoldCOINS).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForgotPassWardTiShi.setText(stBuilder);
		ForgotPassWardTiShi.setMovementMethod(LinkMovementMethod.getInstance());

		TextView tv_em = (TextView) findViewById(R.id.EmailAwaySend);
		tv_em.setText(getResources().getString(R.string.EmailAwaySend));
		findViewById(R.id.emailawaysendGroup).setVisibility(View.VISIBLE);

	}

	private void Location() {
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
				this);
		// Every 200 ms the loop registers a fresh callback on the same AMapLocationUtils until a
		// non-null fix clears isRun.
		new Thread(new Runnable() {
			boolean isRun = true;
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					aMapLocationUtils
							.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {

								@Override
								public void getAMapLocation(
										AMapLocation aMapLocation) {
									if (aMapLocation != null) {
										// Latitude goes into map_x and longitude into map_y, each
										// as a decimal string. Login reads these fields, so they
										// must be written before it is called.
										map_x = aMapLocation.getLatitude() + "";
										map_y = aMapLocation.getLongitude()
												+ "";
										isRun = false;
										// Login runs inside the location callback, so the login
										// request starts only after coordinates exist.
										Login(username, password);
									}
								}
							});
				}

			}
		}).start();
	}

	@SuppressWarnings("unused")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ValidationEmailActivity.this);
				// The four boolean extras are passed through to AfterLandingActivity unchanged.
				Intent intent = new Intent(ValidationEmailActivity.this,
						AfterLandingActivity.class);
				intent.putExtra("isStartSocket", true);
				intent.putExtra("isStartTwoClose", true);
				intent.putExtra("is_recommend_event", true);
				intent.putExtra("version_gengxin", true);
				startActivity(intent);
				finish();
				// Any exception from these two sends is swallowed, so the navigation already
				// started is unaffected.
				try {
					Constants.Dengchu_handler.sendEmptyMessage(4);
					Constants.Before_handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(ValidationEmailActivity.this);
				Utils.showMessage(ValidationEmailActivity.this, getResources()
						.getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(ValidationEmailActivity.this);
				try {
					Utils.showMessage(ValidationEmailActivity.this,
							(getResources().getString(R.string.NetworkConnectionFailure)));
				} catch (Exception e) {
				}
				break;
			}
		}
	};
	

	/*
	 * 登陆
	 */
	private void Login(final String username, final String password) {
		// 发起网络请求，进行登陆操作
		new Thread(new Runnable() {
			public void run() {
				// The request body keys are name, password, map_x and map_y.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", username);
				map.put("password", password);
				map.put("map_x", map_x);
				map.put("map_y", map_y);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/Index/login");
				System.out.println("非第三方登陆" + content);
				// A null response means no reply at all (what 2). Everything else that fails,
				// whether a null or false result or a parse error, becomes what 3.
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results != null) {
						System.out.println("results" + results.getRetmsg());
					}
					if (results != null) {
						if (results.isRet()) {
							try {
								loginModel = JSONUtils
										.getEntityByJsonString(
												results.getRetmsg(),
												LoginModel.class);

								// 保存登陆的用户名和密码

								MySharePreferences preferences = new MySharePreferences(
										ValidationEmailActivity.this, SaveUserName);
								preferences.put(USER_NAME_KEY, username);
								preferences.put(PASS_WORD_KEY, password);
								preferences.put("uid", loginModel.getId());
								preferences.put("Pwd", loginModel.getPass());
								Constants.model = loginModel;
								MySharePreferences preference = new MySharePreferences(
										ValidationEmailActivity.this, "login_first");
								preference.put("turn_white",
										loginModel.getTurn_white());
								// Sent last, so a failure in any earlier step falls into a catch
								// below and sends what 3 instead.
								handler.sendEmptyMessage(1);

							}
							catch (JSONException e) {
								handler.sendEmptyMessage(3);
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
							}

						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			};
		}).start();
	}
	
}
