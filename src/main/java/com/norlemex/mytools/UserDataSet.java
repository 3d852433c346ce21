/*
 * Posts a user's profile, built field by field from a UserInfoModel and optionally carrying one
 * image file, to a fixed server endpoint through FinalHttp on a new background thread, then
 * reports the outcome as Handler messages. The four request methods build the same parameters and
 * differ in the progress UI they open and the message codes they send. The handler field turns
 * codes 1 to 5 into toasts, popup dismissal, navigation or a MyDataActivity refresh. popupWindow
 * and progressjindu are static, so all instances share one popup: initPopWindow fills them and
 * dismissPopWindow clears them.
 */
package com.norlemex.mytools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.MyDataActivity;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserDataSet {
	/**
	 * Used for resources, toasts and progress UI. Code 1 casts it to Activity, code 3 to
	 * MyDataActivity, and initPopWindow to Activity, so those paths need a context of that kind.
	 */
	private Context context;
	/**
	 * Static, so a popup opened through one instance is closed by a code 2 or 3 message handled by
	 * any instance; null whenever no popup has been opened or after dismissPopWindow.
	 */
	static PopupWindow popupWindow;
	/**
	 * Percent label inside the shared popup, written by code 5 and cleared together with
	 * popupWindow.
	 */
	static TextView progressjindu;
	/**
	 * Set only by the two-argument constructor, and null when the one-argument constructor is
	 * used.
	 */
	ArrayList<String> type_id;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread constructing this
	 * object, usually the UI thread. Request threads and FinalHttp callbacks post to it, and
	 * handleMessage runs on that thread, where the toasts and activity calls below belong.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(msg.getData()!=null){
					// When the server's Retmsg contains this fixed phrase, only the wx_txt_123
					// string is shown and the Finish flag is ignored. Every code 1 sent by this
					// class carries a non-null Retmsg, so indexOf does not meet null here.
					if(msg.getData().getString("Retmsg").indexOf("第三方登录")!=-1){
						Utils.showMessage(context, context.getResources().getString(R.string.wx_txt_123)+"");
					}else{
						// Finish is the caller's finish argument. True opens MyDataActivity and
						// finishes the current activity, which requires context to be an Activity.
						// False ends handling with no toast at all, even on success.
						if(msg.getData().getBoolean("Finish")){
							Intent intent = new Intent(context, MyDataActivity.class);
					   		context.startActivity(intent);
					   		((Activity) context).finish();
					   		}
				   			
					}
				}
				break;
			case 2:
				// Code 2 covers request failure, a null body, an unparsed result and a null Retmsg
				// alike. dismissPopWindow does nothing when no popup is open, so this code works
				// for every sender, including those that show the Utils dialog instead.
				dismissPopWindow();
				Toast.makeText(context, context.getResources().getString(R.string.l_net_error), Toast.LENGTH_SHORT).show();
				break;
			// Reply to UserDataSet2 and UserDataSet3. The catch absorbs any failure here. A
			// popupWindow that was never created, as when the message comes from UserDataSet3,
			// is skipped. Refresh requires context to be a MyDataActivity.
			case 3:
				try {
					dismissPopWindow();
					if(msg.getData()!=null){
						if(msg.getData().getString("Retmsg").indexOf("第三方登录")!=-1){
							Utils.showMessage(context, context.getResources().getString(R.string.wx_txt_123)+"");
						}else{
							
							// Refresh is the caller's refresh argument. With false, nothing more
							// happens, because the success toast sits inside this branch as well.
							if (msg.getData().getBoolean("Refresh")) {
								((MyDataActivity)context).Refresh();
								Toast.makeText(context, msg.getData().getString("Retmsg")+"", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
				}
				break;
				// Same marker and Refresh checks as code 3, but the popup is not closed and
				// MyDataActivity is not refreshed, so the only effect is a toast of Retmsg.
				case 4:
					try {
						if(msg.getData()!=null){
							if(msg.getData().getString("Retmsg").indexOf("第三方登录")!=-1){
								Utils.showMessage(context, context.getResources().getString(R.string.wx_txt_123)+"");
							}else{
								
								if (msg.getData().getBoolean("Refresh")) {
									Toast.makeText(context, msg.getData().getString("Retmsg")+"", Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (Exception e) {
					}
					break;
			case 5:
				// 进度
				int count = msg.getData().getInt("count");
				// The label is null once dismissPopWindow has run, or before any popup was opened,
				// and the update is then dropped.
				if (progressjindu != null) {
					progressjindu.setText(count + "%");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Must run on a thread with a Looper, since the handler field is initialised as part of
	 * constructing this object.
	 */
	public UserDataSet(Context ct) {
		this.context = ct;
	}


	public UserDataSet(Context ct, ArrayList<String> type_id) {
		this.context = ct;
		this.type_id = type_id;
	}


	/**
	 * XiuGai 1 uploads the file at path as info_head and keeps the current head. XiuGai 2 uploads
	 * it as head and keeps info_head. Any other value sends both current values, and path is not
	 * read. If the file is missing, the exception is dropped and the request still goes out.
	 * Replies arrive as code 1, or as code 2 on a bad or empty result or a failed request.
	 */
	public void UserDataSet(final UserInfoModel userInfoModel, final int XiuGai, final String path, final boolean finish) {
		// Opens the shared progress dialog on the calling thread before any network work. Both
		// onFailure and the reply thread close it with Utils.ExitPrgress.
		Utils.showPrgress(context);
		// The method returns at once. The outcome reaches the caller only through handler
		// messages, after the request finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParams params = new AjaxParams();
				// Every call sends the whole profile held by the model, not only the changed
				// fields, so the model must hold current values for all of them.
				params.put("uid", userInfoModel.getUid());
				params.put("nickName", userInfoModel.getNickName());
				params.put("typeid", userInfoModel.getTypeid());
				params.put("advisory_fees", userInfoModel.getAdvisory_fees());
				params.put("expert_typeid", userInfoModel.getExpert_typeid());
				params.put("speciality", userInfoModel.getSpeciality());
				params.put("motto", userInfoModel.getMotto());
				params.put("area_id", userInfoModel.getArea_id());
				params.put("email", userInfoModel.getEmail());
				params.put("sex", userInfoModel.getSex());
				params.put("alipay", userInfoModel.getAlipay());
				params.put("birthday", userInfoModel.getBirthday());
				params.put("phone", userInfoModel.getPhone());
				params.put("alipayName", userInfoModel.getAlipayName());
				if (XiuGai == 1) {
					try {
						params.put("info_head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("head", userInfoModel.getHead());
					// uploadBack travels with the info_head file. The uploadHead flag in the next
					// branch travels with the head file, and the last branch sends neither flag.
					params.put("uploadBack", "1");
				} else if (XiuGai == 2) {
					try {
						params.put("head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("info_head", userInfoModel.getInfo_head());
					params.put("uploadHead", "1");
				} else {
					params.put("head", userInfoModel.getHead());
					params.put("info_head", userInfoModel.getInfo_head());
				}
				params.put("like_club", userInfoModel.getLike_club());
				params.put("unlike_club", userInfoModel.getUnlike_club());
				params.put("education", userInfoModel.getEducation());
				FinalHttp fh = new FinalHttp();

				// All four request methods post the same fields to this same endpoint. Only the
				// progress UI and the reply handling differ.
				fh.post("https://www.club-app.example/App/Index/userDataSet", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								Utils.ExitPrgress(context);
								handler.sendEmptyMessage(2);
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onSuccess(final Object t) {
								// The reply is parsed on another new thread. Posting from there
								// works because Handler.sendMessage may be called from any thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Utils.ExitPrgress(context);
										String content = (String) t;
										System.out.println("价值"+content);
										if(content!=null){
											// checkResult_NNN parses the body. A null result and a
											// null Retmsg both end as code 2, just like a network
											// failure, so the handler cannot tell these cases
											// apart.
											Results results = Utils.checkResult_NNN(context, content);
											if(results!=null){
												if(results.getRetmsg()!=null){
													try {
			                                     // The bundle carries Retmsg and the caller's finish
			                                     // flag to code 1. Code 1 then chooses between the
			                                     // marker message and opening MyDataActivity.
			                                     Message msg = new Message();
			                                     msg.what = 1;
			                                     Bundle bun = new Bundle();
			                                     bun.putString("Retmsg", results.getRetmsg());
			                                     bun.putBoolean("Finish", finish);
			                                     msg.setData(bun);
			                                     handler.sendMessage(msg);
													} catch (Exception e) {
													}
												}else{
													handler.sendEmptyMessage(2);
												}
											}else{
												handler.sendEmptyMessage(2);
											}
										}else{
											handler.sendEmptyMessage(2);
										}
										
									}
								}).start();
								super.onSuccess(t);
							}
						});
			}
		}).start();

	}

	/**
	 * Sends the same request as UserDataSet, but shows the full-screen popup instead of the Utils
	 * dialog. It replies with code 3 carrying the refresh flag, or code 2 on any failure, and
	 * parses the reply directly in onSuccess.
	 */
	public void UserDataSet2(final UserInfoModel userInfoModel,
			final int XiuGai, final String path,final boolean refresh) {
		// Opens the popup on the calling thread, which must be the UI thread of an Activity. Codes
		// 2 and 3 close it, so every path through the reply leads to its dismissal.
		initPopWindow(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParams params = new AjaxParams();
				params.put("uid", userInfoModel.getUid());
				params.put("nickName", userInfoModel.getNickName());
				params.put("typeid", userInfoModel.getTypeid());
				params.put("advisory_fees", userInfoModel.getAdvisory_fees());
				params.put("expert_typeid", userInfoModel.getExpert_typeid());
				params.put("speciality", userInfoModel.getSpeciality());
				params.put("motto", userInfoModel.getMotto());
				params.put("area_id", userInfoModel.getArea_id());
				params.put("email", userInfoModel.getEmail());
				params.put("sex", userInfoModel.getSex());
				params.put("alipay", userInfoModel.getAlipay());
				params.put("birthday", userInfoModel.getBirthday());
				params.put("phone", userInfoModel.getPhone());
				params.put("alipayName", userInfoModel.getAlipayName());
				// XiuGai 1 sends the file at path as info_head, 2 sends it as head, and any other
				// value resends both stored values without reading path. A missing file is skipped
				// and the request still goes out.
				if (XiuGai == 1) {
					try {
						params.put("info_head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("head", userInfoModel.getHead());
					params.put("uploadBack", "1");
				} else if (XiuGai == 2) {
					try {
						params.put("head", new File(path));
						System.out.println("path"+path);
						System.out.println("path"+new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("info_head", userInfoModel.getInfo_head());
					params.put("uploadHead", "1");
				} else {
					params.put("head", userInfoModel.getHead());
					params.put("info_head", userInfoModel.getInfo_head());
				}
				params.put("like_club", userInfoModel.getLike_club());
				params.put("unlike_club", userInfoModel.getUnlike_club());
				params.put("education", userInfoModel.getEducation());
				FinalHttp fh = new FinalHttp();
				fh.post("https://www.club-app.example/App/Index/userDataSet", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								handler.sendEmptyMessage(2);
								super.onFailure(t, errorNo, strMsg);
							}
							@Override
							public void onSuccess(Object t) {
								String content = (String) t;
								if (content != null) {
									Results results = Utils.checkResult_NNN(
											context, content);
									if (results != null) {
										if (results.getRetmsg() != null) {
											try {
												Message msg = new Message();
												// Code 3 closes the popup first, then refreshes
												// MyDataActivity and toasts Retmsg only when refresh
												// is true.
												msg.what = 3;
												Bundle bun = new Bundle();
												bun.putString("Retmsg", results.getRetmsg());
												bun.putBoolean("Refresh", refresh);
												msg.setData(bun);
												handler.sendMessage(msg);
											} catch (Exception e) {
											}
										} else {
											handler.sendEmptyMessage(2);
										}
									} else {
										handler.sendEmptyMessage(2);
									}
								} else {
									handler.sendEmptyMessage(2);
								}
								super.onSuccess(t);
							}
						});
			}
		}).start();

	}
	
	
	
	/**
	 * Sends the same request with the same reply codes as UserDataSet2, but shows the Utils
	 * progress dialog instead of the popup. ExitPrgress closes that dialog in both onSuccess and
	 * onFailure.
	 */
	public void UserDataSet3(final UserInfoModel userInfoModel,
			final int XiuGai, final String path,final boolean refresh) {
		Utils.showPrgress(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParams params = new AjaxParams();
				params.put("uid", userInfoModel.getUid());
				params.put("nickName", userInfoModel.getNickName());
				params.put("typeid", userInfoModel.getTypeid());
				params.put("advisory_fees", userInfoModel.getAdvisory_fees());
				params.put("expert_typeid", userInfoModel.getExpert_typeid());
				params.put("speciality", userInfoModel.getSpeciality());
				params.put("motto", userInfoModel.getMotto());
				params.put("area_id", userInfoModel.getArea_id());
				params.put("email", userInfoModel.getEmail());
				params.put("sex", userInfoModel.getSex());
				params.put("alipay", userInfoModel.getAlipay());
				params.put("birthday", userInfoModel.getBirthday());
				params.put("phone", userInfoModel.getPhone());
				params.put("alipayName", userInfoModel.getAlipayName());
				if (XiuGai == 1) {
					try {
						params.put("info_head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("head", userInfoModel.getHead());
					params.put("uploadBack", "1");
				} else if (XiuGai == 2) {
					try {
						params.put("head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("info_head", userInfoModel.getInfo_head());
					params.put("uploadHead", "1");
				} else {
					params.put("head", userInfoModel.getHead());
					params.put("info_head", userInfoModel.getInfo_head());
				}
				params.put("like_club", userInfoModel.getLike_club());
				params.put("unlike_club", userInfoModel.getUnlike_club());
				params.put("education", userInfoModel.getEducation());
				FinalHttp fh = new FinalHttp();
				fh.post("https://www.club-app.example/App/Index/userDataSet", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								Utils.ExitPrgress(context);
								handler.sendEmptyMessage(2);
								super.onFailure(t, errorNo, strMsg);
							}
							@Override
							public void onSuccess(Object t) {
								// The dialog is closed before parsing, so it goes away even when
								// the reply turns into code 2.
								Utils.ExitPrgress(context);
								String content = (String) t;
								if (content != null) {
									Results results = Utils.checkResult_NNN(
											context, content);
									if (results != null) {
										if (results.getRetmsg() != null) {
											try {
												Message msg = new Message();
												msg.what = 3;
												Bundle bun = new Bundle();
												bun.putString("Retmsg", results.getRetmsg());
												bun.putBoolean("Refresh", refresh);
												msg.setData(bun);
												handler.sendMessage(msg);
											} catch (Exception e) {
											}
										} else {
											handler.sendEmptyMessage(2);
										}
									} else {
										handler.sendEmptyMessage(2);
									}
								} else {
									handler.sendEmptyMessage(2);
								}
								super.onSuccess(t);
							}
						});
			}
		}).start();

	}




	/**
	 * Reports to the caller's handler with caller-chosen codes. The handler parameter hides the
	 * field of the same name. suc is sent when isRet() is true and defal otherwise, both carrying
	 * Retmsg and Refresh. fun_3 is sent when parsing fails or Retmsg is null, and fun_1 when the
	 * body is null or the request fails. No progress UI is opened here, but both replies still call
	 * ExitPrgress.
	 */
	public void UserDataSet4(final UserInfoModel userInfoModel,
			final int XiuGai, final String path,final boolean refresh,final Handler handler,final int fun_1,final int fun_3
			,final int suc,final int defal) {
		// No popup or dialog is opened. Every reply goes to the caller's handler with the codes
		// the caller passed in, so these codes must fit the caller's own handleMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AjaxParams params = new AjaxParams();
				params.put("uid", userInfoModel.getUid());
				params.put("nickName", userInfoModel.getNickName());
				params.put("typeid", userInfoModel.getTypeid());
				params.put("advisory_fees", userInfoModel.getAdvisory_fees());
				params.put("expert_typeid", userInfoModel.getExpert_typeid());
				params.put("speciality", userInfoModel.getSpeciality());
				params.put("motto", userInfoModel.getMotto());
				params.put("area_id", userInfoModel.getArea_id());
				params.put("email", userInfoModel.getEmail());
				params.put("sex", userInfoModel.getSex());
				params.put("alipay", userInfoModel.getAlipay());
				params.put("birthday", userInfoModel.getBirthday());
				params.put("phone", userInfoModel.getPhone());
				params.put("alipayName", userInfoModel.getAlipayName());
				if (XiuGai == 1) {
					try {
						params.put("info_head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("head", userInfoModel.getHead());
					params.put("uploadBack", "1");
				} else if (XiuGai == 2) {
					try {
						params.put("head", new File(path));
					} catch (FileNotFoundException e) {
					}
					params.put("info_head", userInfoModel.getInfo_head());
					params.put("uploadHead", "1");
				} else {
					params.put("head", userInfoModel.getHead());
					params.put("info_head", userInfoModel.getInfo_head());
				}
				params.put("like_club", userInfoModel.getLike_club());
				params.put("unlike_club", userInfoModel.getUnlike_club());
				params.put("education", userInfoModel.getEducation());
				FinalHttp fh = new FinalHttp();
				fh.post("https://www.club-app.example/App/Index/userDataSet", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
							}
							@Override
							public void onSuccess(Object t) {
								Utils.ExitPrgress(context);
								String content = (String) t;
								if (content != null) {
									Results results = Utils.checkResult_NNN(
											context, content);
									if (results != null) {
										if (results.getRetmsg() != null) {
											try {
												// Both branches build identical bundles and differ
												// only in msg.what, so the caller tells success from
												// a server refusal by the code alone.
												if(results.isRet()){
													Message msg = new Message();
													msg.what = suc;
													Bundle bun = new Bundle();
													bun.putString("Retmsg", results.getRetmsg());
													bun.putBoolean("Refresh", refresh);
													msg.setData(bun);
													handler.sendMessage(msg);
												}else{
													Message msg = new Message();
													msg.what = defal;
													Bundle bun = new Bundle();
													bun.putString("Retmsg", results.getRetmsg());
													bun.putBoolean("Refresh", refresh);
													msg.setData(bun);
													handler.sendMessage(msg);
												}
												
											} catch (Exception e) {
											}
										} else {
											handler.sendEmptyMessage(fun_3);
										}
									} else {
										handler.sendEmptyMessage(fun_3);
									}
								} else {
									handler.sendEmptyMessage(fun_1);
								}
								super.onSuccess(t);
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								Utils.ExitPrgress(context);
								handler.sendEmptyMessage(fun_1);
								super.onFailure(t, errorNo, strMsg);
							}
						});
			}
		}).start();

	}









	/**
	 * Inflates center_progress and shows it full screen, centered over the Activity's decor view.
	 * It stores the view and its percent label in the static fields, and the label starts hidden.
	 */
	private static void initPopWindow(Context context) {
		View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.center_progress, null);
		progressjindu = (TextView) contentview.findViewById(R.id.progress_jindu);
		progressjindu.setVisibility(View.GONE);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// PopupWindow needs a background drawable for outside-touch and Back-key dismissal to take
		// effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		// The cast requires context to be an Activity. The popup anchors to that window's decor
		// view with zero offset.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);	
	}

	/**
	 * Both static fields are nulled even when the popup was not showing. A repeated call is
	 * therefore harmless, and a later code 5 skips the label.
	 */
	private static void dismissPopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		progressjindu = null;
	}

}
