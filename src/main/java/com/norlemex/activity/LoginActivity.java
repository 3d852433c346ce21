/*
 * Runs the sign-in screen. It offers a username and password login and a third-party login through
 * the ShareSDK platforms, and both send their requests to a web service on background threads.
 * Worker threads report back by sending numbered messages to the inner handler, which shows
 * errors, counts failed attempts and opens the next screen. ShareSDK callbacks go through
 * UIHandler to this activity's own handleMessage instead. A third-party login takes two requests:
 * the first trades the platform's id and token for an account, and the second asks whether that
 * account needs more details, which picks between two screens. A background thread fills in the
 * coordinates sent with each request, and after three failures a captcha dialog guards the login
 * button.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.norlemex.infos.DisanFangModel;
import com.norlemex.infos.IsOAuthLoginModel;
import com.norlemex.infos.LoginModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.AMapLocationUtils.getAMapLocation;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.ViewDialogClistener;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.StringUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.mob.tools.utils.UIHandler;
import com.view.my_view.ValidateImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Has three entry points besides the lifecycle methods: Callback for UIHandler messages,
 * OnClickListener for every button on the screen, and PlatformActionListener for ShareSDK results.
 */
public class LoginActivity extends BaseActivity implements Callback,
		OnClickListener, PlatformActionListener {
	private static String TAG = "LoginAcitivty";
	Dialog dialog;
	private AutoCompleteTextView login_edit_username;
	private AutoCompleteTextView login_edit_passward;

	/**
	 * Expected captcha text, set by gengxin each time a new image is drawn and compared by
	 * startValidata.
	 */
	private String yanzhengma;
	private Button btn_login;

	private Button btn_sina;
	private Button btn_qq;
	private Button btn_facebook;
	private Button btn_weixin;
	/**
	 * Account returned by the third-party login request; written on a pool thread and read by
	 * handler cases 6 and 7.
	 */
	DisanFangModel disanFangModel;
	/**
	 * Result of the isOAuthLogin request, read only by handler case 7 to choose the next screen.
	 */
	IsOAuthLoginModel isOAuthLoginModel;
	private String USER_NAME_KEY = "UserName";
	private String PASS_WORD_KEY = "PassWord";

	private TextView forgot_password;
	private TextView login_registration;// 注册
	private SharedPreferences preferences;
	/**
	 * Name of the preferences store that holds the saved credentials plus the uid and Pwd values.
	 */
	private static final String SaveUserName = "user";
	private static final String FIRST_RUN = "first";
	/**
	 * Latest user profile map delivered to onComplete; replaced on every profile fetch that
	 * reaches it.
	 */
	private Map<String, Object> UserData;// 第三方返回的信息
	private ValidateImageView validateImageView;
	private LoginModel loginModel;
	/**
	 * Shared by the forgot-password and registration clicks, and reassigned in handler case 7.
	 */
	private Intent intent = new Intent();
	/**
	 * Failed attempts counted by handler cases 3 and 8. Once it reaches 3, the login button shows
	 * the captcha dialog instead of logging in directly. Nothing here lowers it again.
	 */
	private int loginCount = 0;
	/**
	 * Latitude and longitude as strings, filled by the location thread. They stay null until the
	 * first fix, so requests sent before then carry null coordinates.
	 */
	private String map_x, map_y;

	/**
	 * Characters the captcha image may draw from.
	 */
	private String[] number = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"0" };
	/** 处理获取用户id成功的消息 **/
	private static final int MSG_USERID_FOUND = 1;
	/** 处理登录的消息 **/
	private static final int MSG_LOGIN = 2;
	/** 处理取消授权的消息 **/
	private static final int MSG_AUTH_CANCEL = 3;
	/** 处理授权错误的消息 **/
	private static final int MSG_AUTH_ERROR = 4;
	/** 处理授权完成的消息 **/
	private static final int MSG_AUTH_COMPLETE = 5;
	AMapLocationUtils aMapLocationUtils;
	private String ceshi;
	/**
	 * Wechat unionid kept from the last profile fetch so the already-authorized MSG_LOGIN path can
	 * send it too; it is null until onComplete has handled a Wechat result in this activity.
	 */
	private String unionid;
	/**
	 * Set in onDestroy and polled by the location thread so that thread ends with the activity;
	 * volatile makes the write visible across threads.
	 */
	private volatile boolean destroyed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before any Platform object is built in the click and message
		// handlers, and it is stopped in onDestroy.
		ShareSDK.initSDK(this);
		setFullScreen();
		// Starts the location thread before the layout exists; the thread touches no views, only
		// the coordinate fields.
		Location();
		setContentView(R.layout.login);

		init();

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Publishes this handler as the shared Dengchu_handler on every start, which is how
		// handler case 1 can later reach this activity's own case 4 through Constants.
		Constants.Dengchu_handler = handler;
	}
	
	/**定位**/
	private void Location() {
		// Created once here and captured by the thread below.
		final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(this);
	new Thread(new Runnable() {
		volatile boolean isRun = true;
		@Override
		public void run() {
			// Every 200 ms the loop registers a fresh listener. It ends when a callback delivers a
			// non-null location and clears isRun, or when onDestroy sets destroyed. An interrupted
			// sleep is ignored and the loop carries on.
			while (isRun && !destroyed) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				aMapLocationUtils
						.setOnAMapLocationClistener(new getAMapLocation() {
							@Override
							public void getAMapLocation(AMapLocation aMapLocation) {
								if (aMapLocation != null) {
									// Latitude goes to map_x and longitude to map_y, turned into
									// strings by concatenation.
									map_x = aMapLocation.getLatitude() + "";
									map_y = aMapLocation.getLongitude() + "";
									isRun = false;
								}
							}
						});
			}
		}
	}).start();
	}
	
	private void init() {
		dialog = new Dialog();
		loginModel = new LoginModel();
		// Reads the same store that Login writes on success, so the last successful username and
		// password are filled in on the next visit.
		MySharePreferences preferences = new MySharePreferences(this,
				SaveUserName);
		login_edit_username = (AutoCompleteTextView) findViewById(R.id.login_edit_username);
		login_edit_passward = (AutoCompleteTextView) findViewById(R.id.login_edit_passward);
		login_edit_username.setText(preferences.get(USER_NAME_KEY, ""));
		login_edit_passward.setText(preferences.get(PASS_WORD_KEY, ""));
		login_registration = (TextView) findViewById(R.id.login_registration);
		login_registration.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		forgot_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		btn_sina = (Button) findViewById(R.id.login_btn_Sina);
		btn_qq = (Button) findViewById(R.id.login_btn_QQ);
		btn_facebook = (Button) findViewById(R.id.login_btn_facebook);
		btn_weixin = (Button) findViewById(R.id.login_btn_weixin);
		btn_login = (Button) findViewById(R.id.btn_login);
		// All seven views report to the single onClick below, which switches on the view id.
		btn_login.setOnClickListener(this);
		forgot_password.setOnClickListener(this);
		btn_sina.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_facebook.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
		login_registration.setOnClickListener(this);
		UserData = new HashMap<String, Object>();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_weixin:
			System.out.println("点击");
			authorize(new Wechat(this));
			break;
		case R.id.login_btn_facebook:
			authorize(new Facebook(this));
			break;
		case R.id.login_btn_Sina:
			authorize(new SinaWeibo(this));
			break;
		case R.id.login_btn_QQ:

			authorize(new QZone(this));

			break;
		case R.id.forgot_password:
			intent.setClass(this, ForgotPassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:

			// Example: after three failed attempts loginCount is 3, so the fourth click inflates
			// the captcha dialog, and startLogin runs only when its ok button sees matching text.
			// Below 3 the click logs in at once.
			if (loginCount >= 3) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.dialog_yanzhengma, null);
				validateImageView = (ValidateImageView) view
						.findViewById(R.id.validateImageView1);
				// Draws the first captcha and records its text before the dialog is shown; the
				// huantu click below redraws it.
				gengxin();
				TextView huantu = (TextView) view.findViewById(R.id.huantu);// 换一换验证码
				huantu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gengxin();

					}
				});
				dialog.CreateDialog(this, "" + getResources().getString(R.string.l_x1),
						null, view);
				dialog.setOnDialogClistener(new ViewDialogClistener() {
					@Override
					public void ret(View contentView) {
					}

					@Override
					public void ok(View contentView) {
						/********************** 提交验证码点击事件 *************************/

						EditText et_shuru = (EditText) contentView
								.findViewById(R.id.et_shuru);

						// A wrong code leaves the ok handler without logging in, and no counter
						// changes here.
						boolean is_yzm = startValidata(et_shuru);
						if (is_yzm) {
							startLogin();

						}

					}
				});

			} else {
				startLogin();

			}

			break;
		case R.id.login_registration:
			// Registration finishes this screen, while forgot password keeps it on the back stack.
			intent.setClass(this, Regirstration1Activity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Trims both fields and shows a toast if either is empty. Otherwise it passes the trimmed
	 * values to Login, so spaces at either end of a password are dropped before sending.
	 */
	public void startLogin() {

		// 登陆信息的接收与发送
		if (StringUtils.isEmpty(login_edit_username.getText().toString().trim())
				|| StringUtils.isEmpty(login_edit_passward.getText().toString()
						.trim())) {
			Toast.makeText(getApplicationContext(),
					"" +getResources().getString(R.string.l_plese_enterthe_data),
					Toast.LENGTH_SHORT).show();

		} else {
			// 发送数据+后台验证
			Login(login_edit_username.getText().toString().trim(),
					login_edit_passward.getText().toString().trim());
		}

	}

	private void Login(final String username, final String password) {
		// The progress indicator opened here is closed by handler cases 1, 2, 3 and 8, and every
		// path below sends one of them.
		Utils.showPrgress(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", username);
				map.put("password", password);
				map.put("map_x", map_x);
				map.put("map_y", map_y);

				String content = Utils
						.sendRequest(map, "https://www.service.example/App/Index/login");
				System.out.println("非第三方登陆"+content);
				// A null reply counts as a network failure (case 2). A reply that checkResult_NNN
				// cannot turn into Results counts as an error (case 3). A Results with isRet false
				// means wrong credentials (case 8).
				if (null != content) {

					Results results = Utils.checkResult_NNN(
							getApplicationContext(), content);

					if (null != results) {
						if (results.isRet()) {
							try {

								// retmsg holds the account JSON, which is parsed into LoginModel.
								// Any exception while parsing or saving sends case 3 instead of 1.
								loginModel = JSONUtils
										.getEntityByJsonString(
												results.getRetmsg(),
												LoginModel.class);

								// Saves the typed credentials for prefilling, plus the server's id
								// and pass under uid and Pwd.
								MySharePreferences preferences = new MySharePreferences(
										LoginActivity.this, SaveUserName);
								preferences.put(USER_NAME_KEY, username);
								preferences.put(PASS_WORD_KEY, password);
								preferences.put("uid", loginModel.getId());
								preferences.put("Pwd", loginModel.getPass());
								// Constants.model carries the logged-in account to other screens
								// as static state.
								Constants.model = loginModel;

								MySharePreferences preference = new MySharePreferences(
										LoginActivity.this, "login_first");
								preference.put("turn_white",
										loginModel.getTurn_white());
								// Sent last, after all saves, so the next screen starts with the
								// preferences already written.
								handler.sendEmptyMessage(1);

							} catch (JSONException e) {
								handler.sendEmptyMessage(3);
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
							}
						} else {
							handler.sendEmptyMessage(8);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(2);
				}

			}

		}).start();
	}

	/** 处理登录消息 */
	private Handler handler = new Handler() {
		// Runs on the main thread for numbered results from the worker threads and from other
		// screens through Constants.Dengchu_handler. The codes are: 1 success, 2 no reply, 3
		// failed or unreadable reply, 4 close, 5 socket login, 6 and 7 the two steps of
		// third-party login, and 8 wrong credentials.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(LoginActivity.this);
				Intent intent = new Intent(LoginActivity.this,
						AfterLandingActivity.class);
				intent.putExtra("isStartSocket", true);
				intent.putExtra("isStartTwoClose", true);
				intent.putExtra("is_recommend_event", true);
				intent.putExtra("version_gengxin", true);
				startActivity(intent);
				// After finishing, message 4 goes to whatever handler Constants.Dengchu_handler
				// holds, which onStart set to this one, and Before_handler gets 1. An exception
				// from either send is swallowed, so the navigation still stands.
				finish();
				try {
					Constants.Dengchu_handler.sendEmptyMessage(4);
					Constants.Before_handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}

				break;
			case 2:
				Utils.ExitPrgress(LoginActivity.this);
				try{

				Utils.showMessage(LoginActivity.this, getResources().getString(R.string.NetworkConnectionFailure));
				}catch(Exception e){}

				break;
			case 3:
				Utils.ExitPrgress(LoginActivity.this);


				Utils.showMessage(LoginActivity.this, 	
						getResources().getString(R.string.l_net_error));
				// Counts as a failed attempt toward the captcha threshold, like case 8; case 2 is
				// not counted.
				loginCount++;
				break;
			case 4:
				Utils.ExitPrgress(LoginActivity.this);				
				finish();
				break;
			case 5:

				// Sends a login packet built from the saved uid and password only when a socket
				// thread exists; otherwise nothing happens.
				if (Send_Geshi_Tool.socketThread != null) {// 通过socket发送登录信息
					Send_Geshi_Tool.socketThread
							.Send(Send_Geshi_Tool.fengzhuang_Login(Utils
									.getUid(LoginActivity.this), Utils
									.getPwd(LoginActivity.this)));
				}
				break;
			case 6:
				try{

				// Second step of third-party login: asks whether the account from disanfangLogin
				// still needs details. Any exception here is swallowed and the flow stops.
				isOAuthLogin(disanFangModel.getId());
				}catch(Exception e){}

				break;
			case 7:
				try {
					System.out.println("第三方"+disanFangModel.getId());
						// With no OAuthUser in the reply nothing happens, and the user stays on
						// this screen.
						if (isOAuthLoginModel.getOAuthUser() != null) {

							// Opens TheThirdPartyActivity when the account is flagged as OAuth
							// login with no email, has email 0 and no area id, or has area id 0.
							// Otherwise it goes to AfterLandingActivity with the same four flags
							// as case 1. Both branches first save uid and Pwd, and this activity
							// stays open in both.
							if ((isOAuthLoginModel.getOAuthLogin().equals("1") && isOAuthLoginModel.getOAuthUser().getEmail() == null)
									|| ("0".equals(isOAuthLoginModel.getOAuthUser().getEmail()) && isOAuthLoginModel.getOAuthUser().getArea_id() == null)
									|| isOAuthLoginModel.getOAuthUser()
											.getArea_id().equals("0")) {

								intent = new Intent(LoginActivity.this,
										TheThirdPartyActivity.class);
								intent.putExtra("uid", disanFangModel.getId());
								intent.putExtra("Pwd", disanFangModel.getPass());
								MySharePreferences preferences = new MySharePreferences(
										LoginActivity.this, SaveUserName);
								preferences.put("uid", disanFangModel.getId());
								preferences
										.put("Pwd", disanFangModel.getPass());

								startActivity(intent);

							} else {
								intent = new Intent(LoginActivity.this,
										AfterLandingActivity.class);
								MySharePreferences preferences = new MySharePreferences(
										LoginActivity.this, SaveUserName);
								preferences.put("uid", disanFangModel.getId());
								preferences
										.put("Pwd", disanFangModel.getPass());
								intent.putExtra("isStartSocket", true);
								intent.putExtra("isStartTwoClose", true);
								intent.putExtra("is_recommend_event", true);
								intent.putExtra("version_gengxin", true);
								startActivity(intent);
							}
						}

				} catch (Exception e) {
				}
				break;

			case 8:
				Utils.ExitPrgress(LoginActivity.this);
				loginCount++;
				try{
					Utils.showMessage(LoginActivity.this, 	
						getResources().getString(R.string.TheAccountOrPasswordError));
				}catch(Exception e){}

				break;
			}
		};
	};

	/**
	 * 启动授权流程
	 * 
	 * @param plat
	 *            要授权的平台对象
	 */
	private void authorize(Platform plat) {
		System.out.println("有没有进来");
		System.out.println("plat.getName()" + plat.getName() + plat);
		// An account already authorized with a stored user id skips the platform's UI and goes
		// straight to MSG_LOGIN. Anything else starts the platform's own profile fetch, whose
		// result arrives in onComplete, onError or onCancel.
		if (plat != null) {
			System.out.println("plat" + plat.isValid());
			// 如果授权了,再次获取授权会返回true,除非是第一次登陆,plat.isValid() 的这个方法且返回的是false;
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (userId != null) {
					// 已授权，直接登录
					UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
					// Only the platform name travels in the message; the handler rebuilds the
					// Platform and reads the id, token and name from its stored data.
					login(plat.getName(), userId, null);

					return;
				}
			}

			MyLog.d("授权", plat.isValid() + "plat" + plat.getName());
			plat.setPlatformActionListener(this);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			// 获取用户资料
			plat.showUser(null);
		}
	}

	/**
	 * Receives the MSG_ constants posted through UIHandler. Most of them only show a toast;
	 * MSG_LOGIN starts the server login.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			// Maps each platform name to the type string sent to the server: QZone to qq,
			// SinaWeibo to sina, Facebook to facebook, Wechat to weixin. Only Wechat also sends
			// unionid, and any other name does nothing.
			if (msg.obj.equals("QZone")) {
				Platform p = new QZone(this);
				disanfangLogin("qq", p.getDb().getUserId(),
						p.getDb().getToken(), p.getDb().getUserName(),null);
			} else if (msg.obj.equals("SinaWeibo")) {
				Platform p = new SinaWeibo(this);
				disanfangLogin("sina", p.getDb().getUserId(),
						p.getDb().getToken(), p.getDb().getUserName(),null);

			} else if (msg.obj.equals("Facebook")) {
				Platform p = new Facebook(this);
				disanfangLogin("facebook", p.getDb().getUserId(),
						p.getDb().getToken(), p.getDb().getUserName(),null);
				System.out.println("打印信息 platform" + p.getName());
				MyLog.d("打印信息", " platform" + p.getName());
				MyLog.d("信息", p.getDb().getUserId()
						+ "  use  " + p.getDb().getUserName());
			} else if (msg.obj.equals("Wechat")) {
				Platform p = new Wechat(this);
				disanfangLogin("weixin", p.getDb().getUserId(), p.getDb()
						.getToken(), p.getDb().getUserName(),unionid);
			}
		}
			break;

		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;

		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;

		case MSG_AUTH_COMPLETE: {
			// 授权完成

			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	// 发送登录消息
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// userId and userInfo are not put in the message; the platform name alone goes in msg.obj.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Only a cancelled profile fetch is reported; other actions are ignored.
	 */
	@Override
	public void onCancel(Platform arg0, int action) {
		// 8: 获取用户资料
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("打印platform  " + platform + "action " + action
				+ "  res  " + res.toString());
		MyLog.d("打印", "platform  " + platform + "action " + action + "  res  "
				+ res.toString());
		// Only profile results are handled, and each branch logs in only if the platform now
		// reports a valid authorization.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			// 记录用户返回的信息
			UserData = res;

			// 将登录时传过来的第三方类名分别登录，然后输出不同的信息
			if (platform.getName().equals("QZone")) {
				if (platform.isValid()) {

					disanfangLogin("qq", platform.getDb().getUserId(),
							platform.getDb().getToken(), platform.getDb()
									.getUserName(),null);
				}
			} else if (platform.getName().equals("SinaWeibo")) {
				if (platform.isValid()) {

					disanfangLogin("sina", platform.getDb().getUserId(),
							platform.getDb().getToken(), platform.getDb()
									.getUserName(),null);
				}
			} else if (platform.getName().equals("Facebook")) {
				if (platform.isValid()) {
					disanfangLogin("facebook", platform.getDb().getUserId(),
							platform.getDb().getToken(), platform.getDb()
									.getUserName(),null);
				}
				System.out.println("消息" + platform.getDb().getUserId()
						+ "  name  "
						+ platform.getDb().getUserName());
				MyLog.d("消息", platform.getDb().getUserId()
						+ " " + " name  "
						+ platform.getDb().getUserName());
			} else if (platform.getName().equals("Wechat")) {
				// unionid is read from the profile map before the validity check and kept in the
				// field for later MSG_LOGIN use.
				unionid =res.get("unionid").toString();
				if (platform.isValid()) {
					disanfangLogin("weixin", platform.getDb().getUserId(),
							platform.getDb().getToken(), platform.getDb()
									.getUserName(),unionid);

				}
			}
		}
	}

	private void disanfangLogin(final String type, final String openId,
			final String accessToken, final String nickName,final String unionid) {
		// Runs on the shared fixed pool rather than a new thread, and no progress indicator is
		// shown for this request.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("openId", openId);
				map.put("accessToken", accessToken);
				map.put("nickName", nickName);
				map.put("map_x", map_x);
				map.put("map_y", map_y);
				map.put("unionid", unionid);							
				String content = Utils.sendRequest(map,
						"https://www.service.example/App/OAuth/login");
				MyLog.d("map", type + content);
				System.out.println("登录" + content);
				if (null != content) {
					Results results = Utils.checkResult_NNN(
							LoginActivity.this, content);
					// A null Results, a retmsg that is the literal text null, or isRet false all
					// count as failure (case 3), which also counts toward the captcha.
					if (null == results || results.getRetmsg().equals("null")
							|| !results.isRet()) {
						handler.sendEmptyMessage(3);
					} else {
						try {
							disanFangModel = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											DisanFangModel.class);
							if (disanFangModel != null) {
								// Copies amount, id, pass, is_login and turn_white into a new
								// LoginModel, so Constants.model holds the same type as after a
								// password login.
								LoginModel loginModel = new LoginModel();
								loginModel.setAmount(disanFangModel.getAmount());
								loginModel.setId(disanFangModel.getId());
								loginModel.setPass(disanFangModel.getPass());
								loginModel.setIs_login(disanFangModel
										.getIs_login());
								loginModel.setTurn_white(disanFangModel.getTurn_white());
								Constants.model = loginModel;
								MySharePreferences preference = new MySharePreferences(
										LoginActivity.this, "login_first");
								preference.put("turn_white", loginModel.getTurn_white());
							}

							// Moves on to the isOAuthLogin step on the main thread.
							handler.sendEmptyMessage(6);

						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}

					}
				} else {

					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	private void isOAuthLogin(final String uid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				String content = Utils.sendRequest(map,
						"https://www.service.example/App/OAuth/isOAuthLogin");

				if (null != content) {
					Results results = Utils.checkResult_NNN(
							LoginActivity.this, content);
					// Uses the same failure rule as disanfangLogin. On success the parsed model is
					// stored in the field before message 7 is sent, so case 7 reads the new value.
					if (null == results || results.getRetmsg().equals("null")
							|| !results.isRet()) {
						handler.sendEmptyMessage(3);
					} else {
						try {
							isOAuthLoginModel = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											IsOAuthLoginModel.class);
							handler.sendEmptyMessage(7);
						} catch (Exception e) {

						}

					}
				} else {

					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {

		// The location thread sees this at its next check, within about one 200 ms sleep.
		destroyed = true;
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		// Only profile errors are reported, as the MSG_AUTH_ERROR toast.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
	}

	public boolean startValidata(EditText et) {
		String inputStr = et.getText().toString().trim();
		// Needs an exact match against the current captcha. Before any image is drawn yanzhengma
		// is null, and equals returns false.
		if (inputStr.equals(yanzhengma)) {
			return true;
		}

		return false;
	}

	public void gengxin() {
		// Redraws the image and replaces the expected text, so a code typed for the previous image
		// no longer matches.
		yanzhengma = getValidataText(validateImageView, number);
	}

	public String getValidataText(ValidateImageView img, String[] num) {
		StringBuffer buff = new StringBuffer("");
		// The view picks characters from num, draws them and returns them. Joined in order they
		// form the expected code; for example, pieces 4, 0, 7, 1 give 4071.
		String[] c = img.getValidataAndSetImage(num);
		for (int i = 0; i < c.length; i++) {
			buff.append(c[i]);
		}
		return buff.substring(0, buff.length());
	}

}
