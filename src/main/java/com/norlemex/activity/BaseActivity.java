/*
 * Base activity that turns socket text into chat models and hands them to shared handlers. It also
 * supplies screen, window, popup, browser, app-launch and sex-picker helpers. mhandler receives
 * each raw message, decodes it and parses it through JieXi_Data_Login, which stores resultModel.
 * The Talk branches then read resultModel, filter the sender against a comma-separated blacklist,
 * and post to Constants.Chat_handler or to the new-message handlers. error_handler restarts the
 * socket with the same three handlers. Dialog results flow through the Sex field and a one-shot
 * OnMyDialogeClistener, which must be set before setSexDialog is shown.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.Chat_Message_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.FileUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.socket.SocketResultModel;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;

public class BaseActivity extends CommonActivity {

	/**
	 * Static, so every instance shares the latest size; each getScreenSize call rewrites both
	 * values.
	 */
	public static float ScreenW,ScreenH;

	public static String HTTP_WEIBO = "http://www.weibo.com/",
				  HTTP_TWITTER = "http://www.twitter.com/",
				  HTTP_FACEBOOK = "http://www.facebook.com/",
				  HTTP_QQ = "",
				  HTTP_WEIXIN = "",
				  HTTP_LINKEDIN = "http://www.linkedin.com/";

	/**
	 * SavePath starts as a fixed path and is replaced when getFileSavePath runs.
	 */
	public String MEITUXIUXIU_PAGENAME = "com.mt.mtxx.mtxx",
			  	  NORLEMEX_PAGENAME = "com.norlemex.uniclubber",
				  MEITUXIUXIU_Uri = "http://xiuxiu.meitu.com/android/",
				  NORLEMEX_Uri = "http://www.vendor.example/",
				  SavePath="/mnt/sdcard/"+"com.norlemex.uniclubber"
						  +"/"+"files",
                  UpPicSavePath = "/mnt/sdcard/"+"com.norlemex.uniclubber"
                          +"/"+"cropPic";
	
	public final String UpPictures1DataKey0="UpPictures1DataKey0";
	/**
	 * UPSETMESSAGE and ProgressBarDialogkey are both 1; SCREENW and SCREENH are the selectors
	 * getScreenSize accepts.
	 */
	public final int UPSETMESSAGE=1,
			         ProgressBarDialogkey=1;
	public final int SCREENW=0,
			         SCREENH=1;
	public Timer timer; //定时器
	
	

	/**
	 * Scratch fields shared by every mhandler branch; each handled message overwrites them, so
	 * none keeps a value between messages.
	 */
	private Bundle bundle;
	private Message message;
	private Chat_Message_Model message_Model;
	/**
	 * Written by JieXi_Data_Login and read by mhandler right after, so the parse must come before
	 * any branch uses it.
	 */
	private SocketResultModel resultModel;
	private Spinner getSexViewspinner;
	private OnMyDialogeClistener onMyDialogeClistener;
	/**
	 * Sex defaults to "nan" until getSexView or the dialog's OK button replaces it.
	 */
	private String Guojia="",Sheng="",Shi="",Sex="nan";

	
	
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String back;
			try {
				// Null or whitespace-only payloads are ignored. Other text is trimmed, passed
				// through Utils.unicodeToString, then URL-decoded as GB2312 before parsing.
				if (msg.obj != null) {
					back = msg.obj.toString().trim();
					if (back.trim().length() > 0) {
						back = URLDecoder.decode(
								Utils.unicodeToString(back), "GB2312"); //解码收到的消息

						// A match on this fixed text sets Send_Geshi_Tool.xintiao to a marker
						// value; parsing still continues below.
						if (back.equals("心跳...")) {
							Send_Geshi_Tool.xintiao = "判断成功";
						}

						String sign = JieXi_Data_Login(back);
						
						// Only Login, LoginErr and Talk are handled; any other SIGN value falls
						// through with no action.
						if (sign.equals("Login")) {
							// 登录消息不做处理
						} else if (sign.equals("LoginErr")) {//远程登录异常

							Toast.makeText(getApplicationContext(), getResources().getString(R.string.wx_txt_76), Toast.LENGTH_SHORT).show();
							
						} else if (sign.equals("Talk")) {// 聊天通道

							// Text whose sender id equals the local uid is echoed as what 2 under
							// key "me". It is stamped with the local HH:mm time, not the time
							// carried in the message.
							if (resultModel.getId().equals(Utils.getUid(BaseActivity.this))) {//如果接收到的id和自己相同，则是自己发出的信息
								
								message_Model = new Chat_Message_Model();
								message_Model.setMe_or_you("1");
								message_Model.setChat_message(resultModel.getMsg());
								message_Model.setChat_img("null");
								message_Model.setChat_name(resultModel.getName());
								message_Model.setChat_time(Utils.Get_System_Time("HH:mm"));

								message = new Message();
								bundle = new Bundle();
								message.what = 2;
								bundle.putSerializable("me", message_Model);// 序列化对象
								message.setData(bundle);
								Constants.Chat_handler.sendMessage(message);
								
							}else if (Constants.temp_socket_id!=null&&resultModel.getId().equals(Constants.temp_socket_id)) {//接收到的id和temp_socket_id相同

								String id= Utils.getBlack_list_id(BaseActivity.this);//获取到黑名单的id
								if (!StringUtil.isNullOrEmpty(id)) {//判断黑名单是否为空
									// If the list holds a comma, each part is compared exactly.
									// For "7,12", sender "12" is dropped and sender "1" passes,
									// because matching is by equality, not substring. Without a
									// comma, the whole string is compared once.
									if (Utils.panduan_is_cunzai(id,",")) {
										String[] id_temp = id.split(",");
										boolean is_pass=true;
										for (int i = 0; i < id_temp.length; i++) {
											if (resultModel.getId().equals(id_temp[i])) {//如果其中有一个id相等，则是黑名单，直接退出
												is_pass=false;
												break;
											}else {
												is_pass=true;
											}
										}
										if (is_pass) {//如果没有相同的，则接收该socket
											message_Model = new Chat_Message_Model();
											message_Model.setMe_or_you("2");
											message_Model.setChat_message(resultModel.getMsg());
											message_Model.setChat_img("null");
											message_Model.setChat_name(resultModel.getName());
											message_Model.setChat_time(resultModel.getTime());

											message = new Message();
											bundle = new Bundle();
											message.what = 3;
											bundle.putSerializable("you", message_Model);// 序列化对象
											message.setData(bundle);
											Constants.Chat_handler.sendMessage(message);
										}

									}else {//一个id

										if (!resultModel.getId().equals(id)) {

											message_Model = new Chat_Message_Model();
											message_Model.setMe_or_you("2");
											message_Model.setChat_message(resultModel.getMsg());
											message_Model.setChat_img("null");
											message_Model.setChat_name(resultModel.getName());
											message_Model.setChat_time(resultModel.getTime());

											message = new Message();
											bundle = new Bundle();
											message.what = 3;
											bundle.putSerializable("you", message_Model);// 序列化对象
											message.setData(bundle);
											Constants.Chat_handler.sendMessage(message);
										}
										
									}
								}else {//黑名单为空则接收该socket

									message_Model = new Chat_Message_Model();
									message_Model.setMe_or_you("2");
									message_Model.setChat_message(resultModel.getMsg());
									message_Model.setChat_img("null");
									message_Model.setChat_name(resultModel.getName());
									message_Model.setChat_time(resultModel.getTime());

									message = new Message();
									bundle = new Bundle();
									message.what = 3;
									bundle.putSerializable("you", message_Model);// 序列化对象
									message.setData(bundle);
									Constants.Chat_handler.sendMessage(message);
								}
								
							}else {
								// Any other sender counts as a new message when it passes the same
								// blacklist test. The counter is bumped, the model is appended to
								// the shared chat_Message_Models list tagged with the sender uid,
								// and what 6 is posted to New_Mes_handler. It is also posted to
								// public_new_mes_handler when that is set.
								String id= Utils.getBlack_list_id(BaseActivity.this);
								if (!StringUtil.isNullOrEmpty(id)) {
									if (Utils.panduan_is_cunzai(id,",")) {
										String[] id_temp = id.split(",");
										boolean is_pass=true;
										for (int i = 0; i < id_temp.length; i++) {
											if (resultModel.getId().equals(id_temp[i])) {//如果其中有一个id相等，则是黑名单，直接退出
												is_pass=false;
												break;
											}else {
												is_pass=true;
											}
										}
										if (is_pass) {
											++Send_Geshi_Tool.new_message_num;
											
											message_Model = new Chat_Message_Model();
											message_Model.setNew_mess_uid(resultModel.getId());
											message_Model.setMe_or_you("0");
											message_Model.setChat_message(resultModel.getMsg());
											message_Model.setChat_img("null");
											message_Model.setChat_name(resultModel.getName());
											message_Model.setChat_time(resultModel.getTime());
											Send_Geshi_Tool.chat_Message_Models.add(message_Model);// 添加model数据
											Constants.New_Mes_handler.sendEmptyMessage(6);
											
											if (Send_Geshi_Tool.public_new_mes_handler!=null) {
												Send_Geshi_Tool.public_new_mes_handler.sendEmptyMessage(6);
											}
										}

									}else {//一个id

										if (!resultModel.getId().equals(id)) {
											++Send_Geshi_Tool.new_message_num;

											message_Model = new Chat_Message_Model();
											message_Model.setNew_mess_uid(resultModel.getId());
											message_Model.setMe_or_you("0");
											message_Model.setChat_message(resultModel.getMsg());
											message_Model.setChat_img("null");
											message_Model.setChat_name(resultModel.getName());
											message_Model.setChat_time(resultModel.getTime());
											Send_Geshi_Tool.chat_Message_Models.add(message_Model);// 添加model数据
											Constants.New_Mes_handler.sendEmptyMessage(6);
											if (Send_Geshi_Tool.public_new_mes_handler!=null) {
												Send_Geshi_Tool.public_new_mes_handler.sendEmptyMessage(6);
											}
										}
										
									}
								}else {
									
									++Send_Geshi_Tool.new_message_num;
									message_Model = new Chat_Message_Model();
									message_Model.setNew_mess_uid(resultModel.getId());
									message_Model.setMe_or_you("0");
									message_Model.setChat_message(resultModel.getMsg());
									message_Model.setChat_img("null");
									message_Model.setChat_name(resultModel.getName());
									message_Model.setChat_time(resultModel.getTime());
									Send_Geshi_Tool.chat_Message_Models.add(message_Model);// 添加model数据
									Constants.New_Mes_handler.sendEmptyMessage(6);
									if (Send_Geshi_Tool.public_new_mes_handler!=null) {
										Send_Geshi_Tool.public_new_mes_handler.sendEmptyMessage(6);
									}
								}
							}
							
						}
					}
				}

			} catch (Exception e) {
			}

		}

	};

	/**
	 * Handed to Send_Geshi_Tool.startSocket together with mhandler and error_handler; cases -1 and
	 * 0 are separated but take no action.
	 */
	public Handler mhandlerSend = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String back;
			try {
				if (msg.obj != null) {
					back = msg.obj.toString();
					switch (msg.what) {
					case -1:
						
						break;
					case 0:
						
						break;
					default:
						break;
					}
	    		  
				}
			} catch (Exception e) {
			}
		}

	};

	
	public Handler error_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 2 restarts the socket with all three handlers, this one included, so a later
			// error can trigger another restart.
			case 2:
				Send_Geshi_Tool.startSocket(mhandler, mhandlerSend,
						error_handler, BaseActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * 解析json串，得到其中的SIGN
	 * 
	 * @param back
	 *            json字符串
	 */
	public String JieXi_Data_Login(String back) throws Exception {
		resultModel = new SocketResultModel();
		// The JSON is converted to a SocketResultModel and kept in the field so mhandler's
		// branches can read the id, msg, name and time. A thrown exception reaches mhandler's
		// catch, which drops the message.
		resultModel = JSONUtils.getEntityByJsonString(back,
				SocketResultModel.class);// 用JSONUtils转换
		return resultModel.getSIGN();
	}
	

	/**
	 * 得到屏幕宽高 【0，1】-【宽，高】
	 */
	public float getScreenSize(int RETURN_SCREEN) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenW = dm.widthPixels;
		ScreenH = dm.heightPixels;

		// On a 1080x1920 display, SCREENW gives 1080 and SCREENH gives 1920. Any other argument
		// gives -1, but the static fields are still updated.
		return RETURN_SCREEN == SCREENW ? ScreenW
				: RETURN_SCREEN == SCREENH ? ScreenH : -1;

	}

	/**
	 * 设置全屏显示 隐藏状态栏
	 */
	public void setFullScreen() {
		// requestWindowFeature only takes effect when called before the content view is set, so
		// subclasses must call this early in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 去除标题显示 不隐藏状态栏
	 */
	public void goToTheTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language is applied on every creation of any subclass, before the subclass sets up
		// its own views.
		new Dialog().initLanguage(this);
	
	}

	@Override
	protected void onResume() {
		// Portrait is forced on every resume; the setter is called only when a different
		// orientation is requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static void ShowToast(Context context,String Infos){
		// Concatenating with "" turns a null Infos into the text "null" instead of failing.
		Toast.makeText(context, ""+Infos, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * @param v 控件
	 * @param isReturnW true则返回宽度，反之则是高度
	 */
	public int getKH(View v,boolean isReturnW) {

	    // Measuring with UNSPECIFIED on both axes gives the view's natural content size without
	    // parent limits. This replaces any earlier measured size on v.
	    int w = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);

	    int h = View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED);

	    v.measure(w, h);

	    return isReturnW?v.getMeasuredWidth():v.getMeasuredHeight();

	}
	
	public void PopSetting(PopupWindow pop){
		// The background, focus and outside-touch settings together let a tap outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());//为popupWindow设置背景框
		pop.setFocusable(true);//如果不加这条，在popwindow外面点击不能隐藏popupwindow
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
	}
	
	
	/**
	 * 根据资源请求控制器
	 * @param sourse http://www.xxxxxxxxxx.com
	 */
	public void EnterWebView(String sourse){
		Uri uri = Uri.parse((sourse.indexOf("http://") == -1 && sourse.indexOf("https://") == -1) ? "http://"+ sourse : sourse);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent != null) {
			startActivity(intent);
		}
		
	}
	
	/**
	 * 弹出dialog，让用户选择spinner的item项
	 * @param ct
	 */
	public void setSexDialog(Context ct) {
		// The button labelled ok is the negative one and cancel is the positive one. OK copies the
		// spinner selection into Sex before calling Ok(). Both buttons clear the listener after
		// calling it, so it fires once per setOnMyDialogeClistener call.
		new AlertDialog.Builder(ct)
				.setTitle(getResources().getString(R.string.PleaseChoseSex_))
				.setView(getSexView(ct))
				// 自定义布局显示到AlertDialog里面
				.setNegativeButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								Sex = getSexViewspinner.getSelectedItem().toString();

								if (onMyDialogeClistener!=null) {
									onMyDialogeClistener.Ok();
									onMyDialogeClistener=null;
								}

							}
						}).setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (onMyDialogeClistener!=null) {
									onMyDialogeClistener.Cancle();
									onMyDialogeClistener=null;
								}
							}
						}).show();
	}
	
	/**
	 * Builds a horizontal row with a label and a spinner filled from R.array.sex. The spinner is
	 * kept in a field so the OK handler can read it; each call replaces it.
	 */
	private View getSexView(Context context){

		int dip5_px = DisplayUtil.dip2px(context, 5);
		
		LinearLayout l0 = new LinearLayout(context);
		l0.setOrientation(LinearLayout.VERTICAL);
		//创建spinner1
		LinearLayout l1 = new LinearLayout(context);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		
		getSexViewspinner = new Spinner(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 50),1);
		getSexViewspinner.setLayoutParams(lp);
		getSexViewspinner.setBackgroundResource(R.drawable.shape_layout_bg);
		String[] arr1 = getResources().getStringArray(R.array.sex);

		TextView tv1 = new TextView(context);
		tv1.setText(R.string.sex_);
		tv1.setPadding(dip5_px, 0, 0, 0);
		
		//创建一个数组适配器
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, arr1);
		getSexViewspinner.setAdapter(adapter1);
		
		// Right after the adapter is set, the first entry is selected, so Sex becomes the first
		// item of R.array.sex. If that array were empty, getSelectedItem would return null and
		// toString would throw.
		Sex = getSexViewspinner.getSelectedItem().toString();
		
		l1.addView(tv1);
		l1.addView(getSexViewspinner);
		l1.setPadding(0, dip5_px, dip5_px, dip5_px);
		
		return l1;
		
	}
	

	/**
	 * 根据包名打开第三方软件，未安装则提示并打开网页
	 * @param PakeName 包名
	 * @param mUri uri
	 */
	public void OpenTheThirdPartySoftWare(String PakeName,final String mUri){
		PackageManager packageManager = getPackageManager();
		
		// The installed package list is scanned for an exact package-name match; the first match
		// ends the search.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		
		boolean isPresence=false;
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo pak = packageInfoList.get(i);
			
			if (pak.applicationInfo.packageName.equals(PakeName)) {
				isPresence = true;
				break;
			}
		}
		
		
		// When the package is installed, its launch intent is started. Otherwise a dialog offers
		// to open mUri through EnterWebView.
		if (isPresence) {
			Intent intent = new Intent();
			intent = packageManager.getLaunchIntentForPackage(PakeName);
            startActivity(intent);
		} else {
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.wx_txt_77))
			.setMessage(getResources().getString(R.string.wx_txt_78))
			.setPositiveButton(getResources().getString(R.string.OK),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							EnterWebView(mUri);
						}
				}).setNegativeButton(getResources().getString(R.string.Cancle),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
				}).show();
		}
	}
	
	
	

	/**
	 * 用户自定义文件保存路径名称，结果存入SavePath
	 * @param filename 属于自己的文件夹名称
	 */
	public void getFileSavePath(Context context,String filename){
		// Replaces SavePath with the path FileUtils derives from context and filename; later
		// readers of SavePath see the new value.
		SavePath = FileUtils.getFileAbsolutePath(context, filename);
	}

	public void setOnMyDialogeClistener(OnMyDialogeClistener onMyDialogeClistener) {
		this.onMyDialogeClistener = onMyDialogeClistener;
	}


	/**
	 * One-shot callback for setSexDialog: Ok runs after Sex is updated, and Cancle runs on the
	 * cancel button.
	 */
	public interface OnMyDialogeClistener {
		public void Ok();
		public void Cancle();
	}


	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getGuojia() {
		return Guojia;
	}

	public void setGuojia(String guojia) {
		Guojia = guojia;
	}

	public String getSheng() {
		return Sheng;
	}

	public void setSheng(String sheng) {
		Sheng = sheng;
	}

	public String getShi() {
		return Shi;
	}

	public void setShi(String shi) {
		Shi = shi;
	}


	/**
	 * Each new holder takes the activity's support fragment manager and begins a fresh transaction
	 * at construction; its changes apply only once the caller commits.
	 */
	public class ViewFragmentHolder{
		public FragmentManager manager = getSupportFragmentManager();
		public FragmentTransaction transaction = manager.beginTransaction();

	}
	

	

}
