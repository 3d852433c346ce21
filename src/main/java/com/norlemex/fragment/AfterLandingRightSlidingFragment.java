/*
 * Builds the side menu shown after login: a ListView filled by an adapter from the user's profile,
 * with clicks that open other screens or act on the hosting AfterLandingActivity. On creation the
 * profile is read from a serialized file so the menu can be shown at once, and a worker thread
 * then fetches a fresh profile while a second one fetches the message counts. Worker threads never
 * touch views; they store results in fields and post integer codes to mHandler, which updates the
 * adapter, writes the fresh profile back to the file and shows messages on the main thread. The
 * same handler reports the results of logout and of the consulting-fee dialog, whose value is sent
 * by ModifyTheZhiXunFei.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.AboutConsultingFeesActivity;
import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.AfterLandingChatXinActivity;
import com.norlemex.activity.AfterLandingFreindXinActivity;
import com.norlemex.activity.AfterLandingZhanNeiXinActivity;
import com.norlemex.activity.BeforeLandingPageActivity;
import com.norlemex.activity.ClubApplicationFormActivity;
import com.norlemex.activity.InvitationsActivity;
import com.norlemex.activity.ManageClubActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.activity.PeopleNearByActivity;
import com.norlemex.activity.RechargeActivity;
import com.norlemex.activity.SeeActivityListActivity;
import com.norlemex.activity.SeeClubListActivity;
import com.norlemex.adapter.AfterLandingRightSlidingFirstAdapter;
import com.norlemex.infos.MyDataInfos;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.WidgetUtils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Menu fragment whose fields are written by worker threads and then read in mHandler once the
 * matching code is posted.
 */
public class AfterLandingRightSlidingFragment extends BaseFragment {

	/**
	 * Menu list; init sets its adapter, its width and its click listener.
	 */
	private ListView mAfter_left_ListView;
	private Bundle bun;
	/**
	 * Filled in LoadingPopWindows from the profile's getNeedGold value and shown in the dialog's
	 * hint and its error message.
	 */
	private int money_main;// 用户当前设定的咨询费
	private String uid;// 用户id
	private String nickName;// 用户名字
	String lang;
	/**
	 * Passed as the last argument to WidgetUtils.setTextTheSpecifiedLocationColor in both branches
	 * of LoadingPopWindows.
	 */
	private int minMoneyNumber = 10;
	public AfterLandingRightSlidingFirstAdapter afterLandingAdapter;
	static AfterLandingRightSlidingFragment afterLandingRightSlidingFragment;
	/**
	 * Selector values for getScreenSize: SCREENW returns the width, SCREENH the height, and any
	 * other value returns -1.
	 */
	public final int SCREENW = 0;
	public final int SCREENH = 1;
	/**
	 * Count fields passed to the adapter constructor in init and in case 4; case 11 sets chatnum
	 * and zhanneixinnum.
	 */
	String messagenum;
	String message;
	int chatnum;
	int zhanneixinnum;
	private UserDataSet userDataSet;
	/**
	 * Profile shown by the menu: read from the file in init, replaced on a worker thread by
	 * RefreshDataThread, and read by the fee dialog. Null means nothing was cached and no refresh
	 * has finished yet.
	 */
	private UserInfoModel userInfoModel;
	private UserInfoModel XiuGaiUserInfoModel;
	private String head;
	/**
	 * Static, so every instance shares the last size written by getScreenSize.
	 */
	private static float ScreenW;
	private static float ScreenH;

	private MyDataInfos myDataInfos = new MyDataInfos();
	/**
	 * Shared by the click listener: a case sets it, the code after the switch starts it and resets
	 * it to null. Cases that never assign it leave it null, so nothing is started.
	 */
	private Intent intent = null;
	/**
	 * Set true in init when no cached profile exists, false when one does, and true again in case
	 * 4.
	 */
	private boolean isFirstLogin = false;

	/**
	 * Raw text of the last fee entered in the dialog, kept before it is parsed.
	 */
	private String Money = "";

	/**
	 * Reads the uid and language once; they are reused by every request below. Without arguments
	 * nickName stays null, and that null is what case 9 passes on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = Utils.getUid(getActivity());
		lang = Dialog.getSystemLanguageType(getActivity());
		if (getArguments() != null) {
			this.nickName = getArguments().getString("name");
		}
	}

	PopupWindow mpWindow;
	/**
	 * Written by messageTheadmsg on a worker thread and read in case 11 after code 11 is posted.
	 */
	private PersonalCenterHomePageModel personalCenterHomePageModel;
	Thread messageThread;

	/**
	 * Starts a profile refresh on a new thread; its result arrives as code 4, or code 1 on
	 * failure.
	 */
	public void Resh() {
		Thread t = new Thread(new RefreshDataThread());
		t.start();
	}

	// 单纯从新请求消息%%%用于消息的地方
	public void onlyReshMessage() {
		// Each call starts a new thread and overwrites messageThread with it.
		messageTheadmsg m = new messageTheadmsg();
		messageThread = new Thread(m);
		messageThread.start();
	}

	/**
	 * Fetches the personal home page and posts code 11 once the model is parsed, or code 1 when
	 * there is no response. A parse failure or an empty retmsg posts nothing.
	 */
	class messageTheadmsg implements Runnable {

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("languageType", lang);
			map.put("uid", uid);
			// Asks for page 1 with one item per page; case 11 reads only the counts from the
			// model.
			map.put("page", 1);
			map.put("pageNum", 1);

			String content = Utils.sendRequest(map,
					"https://www.clubapp.example/App/Index/personal_cente_home_page");
			System.out.println("有没有出来" + content);

			if (content != null) {
				Results results = Utils.checkResult_NNN(getActivity(), content);
				if (results != null && results.getRetmsg() != null) {
					try {
						// The model is stored before code 11 is posted, so the handler reads the
						// new model and not the previous one.
						personalCenterHomePageModel = JsonUtil
								.getEntityByJsonString(results.getRetmsg(),
										PersonalCenterHomePageModel.class);
						mHandler.sendEmptyMessage(11);

					} catch (Exception e) {
					}

				}
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Builds the menu and at once starts the count request. If code 11 arrives before any adapter
	 * exists, notifyDataSetChanged throws, and the outer catch in handleMessage swallows it after
	 * the counts have been stored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = init();
		onlyReshMessage();

		return view;
	}

	/**
	 * Paired with onPause, which sets isRun back to false.
	 */
	@Override
	public void onStart() {
		super.onStart();
		isRun = true;
	}

	/**
	 * Inflates a new menu view on each call. A cached profile is shown at once, and in both
	 * branches a fresh one is fetched, which replaces the adapter in case 4.
	 */
	private View init() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_afterlanding_layout, null);

		userDataSet = new UserDataSet(getActivity());
		mAfter_left_ListView = (ListView) view
				.findViewById(R.id.after_landing_left_listView);
		userInfoModel = (UserInfoModel) IOUtils
				.readSerializedObjectsToSDcard(IOUtils
						.getObjectYouHuaCaiDanPath(getActivity()));
		// No cached profile: the list stays without an adapter until case 4 creates one.
		if (userInfoModel == null) {
			isFirstLogin = true;
			Thread t = new Thread(new RefreshDataThread());
			t.start();
		} else {
			afterLandingAdapter = new AfterLandingRightSlidingFirstAdapter(
					getActivity(), userInfoModel, messagenum, message,
					zhanneixinnum, chatnum);
			mAfter_left_ListView.setAdapter(afterLandingAdapter);

			isFirstLogin = false;
			Thread t = new Thread(new RefreshDataThread());
			t.start();
		}

		// Width is the screen width minus 50 dp. For example, on a 1080 px wide screen where 50 dp
		// is 150 px, the list is 930 px wide.
		mAfter_left_ListView
				.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						(int) (getScreenW() - DisplayUtil.dip2px(getActivity(),
								50)), LinearLayout.LayoutParams.MATCH_PARENT));

		// 左侧ListView点击事件监听
		mAfter_left_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Maps each row position to an action. Positions 0, 4, 6, 11 and any above 18 fall to
			// default and do nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// A new Bundle on each click; only case 14 puts anything in it.
				bun = new Bundle();
				switch (position) {
				case 1:
					// 附近的人
					intent = new Intent(getActivity(), PeopleNearByActivity.class);
					break;
				case 2:
					// 活动列表
					intent = new Intent(getActivity(), SeeActivityListActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("name",
							getResources().getString(R.string.Category));
					break;
				case 3:
					// 附近的社团
					intent = new Intent(getActivity(), SeeClubListActivity.class);
					intent.putExtra("type", "nearby");
					intent.putExtra("name",
							getResources().getString(R.string.Category));
					break;
				// Case 5 acts on the host activity and leaves intent null, so nothing is started
				// below.
				case 5:// 首页面
					((AfterLandingActivity) getActivity()).OpenOrCloseSlidingMenu();
					((AfterLandingActivity) getActivity()).jiazai(6);
					break;
				case 7:// 全部邀请

					intent = new Intent(getActivity(), InvitationsActivity.class);
					intent.putExtra("uid", uid);
					// Passes the counts that case 11 stored in Constants.
					intent.putExtra("messageNum", Constants.messagenum);

					break;
				case 8:// 全部消息
					intent = new Intent(getActivity(), NoticeActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("messageNum", Constants.message);

					break;
				case 9:// 站内信
					intent = new Intent(getActivity(),
							AfterLandingZhanNeiXinActivity.class);
					intent.putExtra("name", nickName);
					break;
				case 10:// 即时通讯
					intent = new Intent(getActivity(),
							AfterLandingChatXinActivity.class);
					break;
				case 12:// 我的资料
					intent = new Intent(getActivity(), MyDataActivity.class);
					intent.putExtra("uid", Utils.getUid(getActivity()));
					break;
				case 13:// 好友消息

					// Uses a local Intent that hides the field, so this screen starts without the
					// slide animation and the field stays null.
					try {
						Intent intent = new Intent(getActivity(),AfterLandingFreindXinActivity.class);
						startActivity(intent);

					} catch (Exception e) {

					}
					break;
				case 14:// 俱乐部申请表

					intent = new Intent(getActivity(), ClubApplicationFormActivity.class);
					bun.putString("showType", "user");
					intent.putExtras(bun);

					break;
				case 15:// 管理俱乐部

					intent = new Intent(getActivity(), ManageClubActivity.class);

					break;
				case 16:// 充值
					intent = new Intent(getActivity(), RechargeActivity.class);

					break;
				case 17:// 我的收藏
					((AfterLandingActivity) getActivity())
							.OpenOrCloseSlidingMenu();
					((AfterLandingActivity) getActivity()).enterCollect = true;
					((AfterLandingActivity) getActivity()).resh9();
					break;
				case 18:// 退出当前登录
					LoginOut();
					break;
				default:
					break;
				}
				// Resetting to null keeps a later click that assigns nothing from starting this
				// screen again.
				if (intent != null) {
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
					intent = null;
				}
			}

		});
		return view;

	}

	/**
	 * 加载自定义设置咨询费PopWindow
	 */
	private void LoadingPopWindows() {
		// Builds the fee dialog, wires its three buttons, fills its hint with the current fee and
		// then shows it.
		final Dialog dialog = new Dialog();
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.modify_consulting_fees_popwindow, null);

		// 获取当前用户设置的咨询费
		if (userInfoModel != null) {
			// The fee goes through its text form: for example 30 becomes "30" and then 30. Text
			// that is not a whole number makes Integer.valueOf throw NumberFormatException.
			money_main = Integer.valueOf(userInfoModel.getNeedGold() + "");
		}

		// 确定按钮点击
		root.findViewById(R.id.Modify_Ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks are made in order: the profile must be loaded, then an Alipay
						// account and account name must both be non-empty, then a fee must be
						// entered.
						if (userInfoModel != null) {
							if (userInfoModel.getAlipay() != null
									&& !(userInfoModel.getAlipay() + "")
											.equals("")
									&& userInfoModel.getAlipayName() != null
									&& !(userInfoModel.getAlipayName() + "")
											.equals("")) {
								EditText et_edit = (EditText) root
										.findViewById(R.id.et_Advisory_fees);
								// Empty input and input that cannot be parsed both show the same
								// wx_txt_61 message.
								if (et_edit.getText().toString().equals("")) {
									Utils.showMessage(
											getActivity(),
											getResources().getString(
													R.string.wx_txt_61));
								} else {
									Money = et_edit.getText().toString();
									float fee;
									try {
										fee = Float.parseFloat(et_edit.getText()
												.toString().trim());
									} catch (NumberFormatException e) {
										Utils.showMessage(
												getActivity(),
												getResources().getString(
														R.string.wx_txt_61));
										return;
									}
									// Only exactly 0 or values of 20 or more are accepted. For
									// example 19.5 and -5 are rejected, while 0 and 20 are sent.
									// The rejection message shows money_main, the current fee.
									if (fee < 20 && fee != 0) {
										Utils.showMessage(
												getActivity(),
												getResources().getString(
														R.string.l_xb7)
														+ money_main
														+ getResources()
																.getString(
																		R.string.l_xb8));
									} else {
										// The dialog closes at once; the server's answer arrives
										// later as code 8, 9, 5 or 1.
										ModifyTheZhiXunFei(et_edit.getText()
												.toString());
										dialog.DialogDissMiss();
									}
								}
							} else {
								Utils.showMessage(
										getActivity(),
										"" + getResources().getString(
												R.string.wx_txt_122));
							}
						} else {
							Utils.showMessage(getActivity(), ""
									+ getResources().getString(
											R.string.l_net_error));
						}
					}
				});

		// 取消按钮点击
		root.findViewById(R.id.Modify_Cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.DialogDissMiss();
					}
				});

		// 咨询费说明点击
		root.findViewById(R.id.AboutConsultingFees).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								AboutConsultingFeesActivity.class);
						startActivity(intent);
						dialog.DialogDissMiss();
					}
				});

		// The hint is formatted with the current fee, and the first place its digits appear is
		// found so they can be colored. For example, with a fee of 30 the search is for "30".
		if (userInfoModel != null) {
			String text = String
					.format(getActivity()
							.getResources()
							.getString(
									R.string.zwckybddy10yyyczlxwdw),
							money_main);
			int index = text.indexOf(money_main + "");
			WidgetUtils.setTextTheSpecifiedLocationColor(getActivity(), text,
					((TextView) root.findViewById(R.id.tishi)), getResources()
							.getColor(R.color.blue), index, minMoneyNumber);
		} else {
			String text = String
					.format(getActivity()
							.getResources()
							.getString(
									R.string.zwckybddy10yyyczlxwdw),
							20);
			int index = text.indexOf("20");
			WidgetUtils.setTextTheSpecifiedLocationColor(getActivity(), text,
					((TextView) root.findViewById(R.id.tishi)), getResources()
							.getColor(R.color.blue), index, minMoneyNumber);
		}

		dialog.CreateDialog(getActivity(), root);
	}

	/**
	 * Reads the display metrics on each call, stores them in the static fields and returns the
	 * value chosen by the argument.
	 */
	public float getScreenSize(int RETURN_SCREEN) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenW = dm.widthPixels;
		ScreenH = dm.heightPixels;
		if (RETURN_SCREEN == SCREENW) {
			return ScreenW;
		} else if (RETURN_SCREEN == SCREENH) {
			return ScreenH;
		} else {
			return -1;
		}
	}

	/**
	 * Sends the logout request on a new thread. It posts code 2 when ret is true and retmsg is
	 * present, code 3 when ret is false or retmsg is missing, and code 1 when there is no
	 * response.
	 */
	protected void LoginOut() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				String content = Utils.sendRequest(map,
						"https://www.clubapp.example/App/Index/logout");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null && results.getRetmsg() != null) {
						if (results.isRet()) {
							mHandler.sendEmptyMessage(2);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	/**
	 * 给服务器上传要设定的咨询费金额
	 * 
	 * @param zhixunfei
	 */
	public void ModifyTheZhiXunFei(final String zhixunfei) {

		// Runs on the shared fixed pool in MyThreadTool rather than on a new thread.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				// The fee is sent as the text the user typed.
				map.put("advisory_fees", zhixunfei);
				String content = Utils.sendRequest(map,
						"https://www.clubapp.example/App/user/set_advisory_fees");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null && results.getRetmsg() != null) {
						try {
							if (results.isRet()) {
								mHandler.sendEmptyMessage(8);
							} else {
								mHandler.sendEmptyMessage(9);
							}
						} catch (Exception e) {
						}

					} else {
						mHandler.sendEmptyMessage(5);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * Set by onStart and onPause.
	 */
	boolean isRun = true;
	boolean message_isRun = true;

	@Override
	public void onPause() {
		super.onPause();
		isRun = false;
	}

	/**
	 * Fetches the profile with the keys id and languageType. It stamps the local uid on the parsed
	 * model before posting code 4, and posts code 1 on a missing response or a parse error; an
	 * empty retmsg posts nothing.
	 */
	public class RefreshDataThread implements Runnable {

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", uid);
			map.put("languageType", lang);
			String content = Utils.sendRequest(map,
					"https://www.clubapp.example/App/Index/userDataShow");
			if (content != null) {

				Results results = Utils.checkResult_NNN(getActivity(), content);
				if (results != null && results.getRetmsg() != null) {
					try {
						userInfoModel = JSONUtils
								.<UserInfoModel> getEntityByJsonString(
										results.getRetmsg(),
										UserInfoModel.class);
						// The model is assigned to the shared field before code 4 is posted, so
						// case 4 uses this new model.
						userInfoModel.setUid(uid);
						mHandler.sendEmptyMessage(4);
					} catch (JSONException e1) {
						mHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						mHandler.sendEmptyMessage(1);
					}

				}
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onResume() {
		// Clears the shared refresh flag before the superclass resumes.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	/**
	 * Handles the result codes that worker threads post, on the thread that created the fragment.
	 * The outer catch drops any exception, so a failing step ends that message without crashing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 1:// 网络异常
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_net_error));
					} catch (Exception e) {
					}
					break;
				// The "user" preferences are cleared before the pre-login screen opens, and then
				// Constants.Dengchu_handler is sent code 3.
				case 2:// 退出登录成功
					try {
						Utils.showMessage(
								getActivity(),
								getResources().getString(
										R.string.wx_dengchu_success));
						Utils.ExitPrgress(getActivity());
						Intent intent = new Intent(getActivity(),
								BeforeLandingPageActivity.class);
						MySharePreferences msp = new MySharePreferences(
								getActivity(), "user");
						msp.Clear();

						startActivity(intent);
						Constants.Dengchu_handler.sendEmptyMessage(3);
					} catch (Exception e) {
					}

					break;
				case 3:// 退出登录失败
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources()
										.getString(R.string.wx_dengchu_false));
					} catch (Exception e) {
					}
					break;
				// Rebuilds the adapter from the fresh profile, then writes that profile to the
				// file so the next init can show it at once. If setAdapter throws, the write is
				// skipped.
				case 4:

					try {

						isFirstLogin = true;

						afterLandingAdapter = new AfterLandingRightSlidingFirstAdapter(
								getActivity(), userInfoModel, messagenum,
								message, zhanneixinnum, chatnum);
						mAfter_left_ListView.setAdapter(afterLandingAdapter);
						IOUtils.WriteSerializedObjectsToSDcard(IOUtils
								.getObjectYouHuaCaiDanPath(getActivity()),
								userInfoModel);
					} catch (Exception e) {
					}
					break;
				case 5:// 设置咨询费的时候网络异常
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb12));
					} catch (Exception e) {
					}
					break;
				case 6:// 设置咨询费成功
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb53));
						init();
					} catch (Exception e) {
					}

					break;
				case 7:// 修改失败
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(
										R.string.wx_xiugai_false));
					} catch (Exception e) {
					}
					break;

				// After a successful save, the host activity is asked to rebuild the sliding menu.
				case 8:// 向服务器发送新的咨询费成功
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb53));
						((AfterLandingActivity) getActivity())
								.settingRightslidingMenu();
					} catch (Exception e) {
					}
					break;
				case 9:// 向服务器发送新的咨询费失败
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(),
								getResources().getString(
										R.string.wx_xiugai_false));
					} catch (Exception e) {
					}
					break;
				case 10:
					try {
						Utils.ExitPrgress(getActivity());
						((AfterLandingActivity) getActivity())
								.settingRightslidingMenu();
					} catch (Exception e) {
					}
					break;
				// The counts are stored in Constants and in the fields before
				// notifyDataSetChanged. If the zhannei count cannot be parsed, Integer.valueOf
				// throws and the rest of this case, including the refresh, is skipped.
				case 11:
					// 重新请求新消息
					Constants.chatnum = Send_Geshi_Tool.new_message_num;
					Constants.messagenum = personalCenterHomePageModel
							.getClubapply();
					Constants.message = personalCenterHomePageModel.getMessage();
					Constants.zhanneixinnum = Integer
							.valueOf(personalCenterHomePageModel.getZhanneiNum());

					chatnum = Send_Geshi_Tool.new_message_num;
					zhanneixinnum = Integer
							.valueOf(personalCenterHomePageModel.getZhanneiNum());

					System.out.println("怎么回事啊" + Constants.chatnum);
					afterLandingAdapter.notifyDataSetChanged();

					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

	/**
	 * Like getScreenSize with SCREENW, but it neither stores the result nor touches the static
	 * fields.
	 */
	private float getScreenW() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public interface CallBack {
		void getMessage(String message);
	}
}
