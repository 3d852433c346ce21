/*
 * Binds a list of activity models to list rows showing an image, name, applied count and attend
 * button. The constructor reads the user id and starts a background fetch of the user's profile
 * into userInfoModel, which the attend button later needs. Tapping a row opens the activity
 * reading screen with its id. Tapping attend on a not-yet-joined activity may require a non-empty
 * phone and email, asks for confirmation when the gold cost is not "0", and then posts the join
 * request on a shared thread pool. The pool thread reports back through a Handler whose codes hide
 * the progress indicator and show a message.
 */
package com.norlemex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.infos.ActivityListModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class XListView1Adapter_2 extends BaseAdapter {
	private List<ActivityListModel> activityListModels;
	/**
	 * Stays null until RefreshDataThread parses a profile; written on a pool thread and read in
	 * the attend click handler.
	 */
	private UserInfoModel userInfoModel;
	private Context context;
	private DisplayImageOptions options;
	private String uid;
	private Message mes;
	private Bundle bun;
	public XListView1Adapter_2(Context context,
			List<ActivityListModel> activityListModels) {
		this.activityListModels = activityListModels;
		this.userInfoModel = userInfoModel;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()

				.displayer(new RoundedBitmapDisplayer(5)).build();
		// The uid is read once here; starting the profile fetch now gives it time to finish before
		// the first attend tap.
		uid=Utils.getUid(context);
		RefreshDataThread(uid);
	}

	@Override
	public int getCount() {

		return activityListModels.size();
	}

	@Override
	public Object getItem(int position) {

		return activityListModels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row per call, so views and listeners always match this position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_indexclub4_import_layout, null);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityReadingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("actId", activityListModels.get(position).getId());
				context.startActivity(intent);
			}
		});
		ImageView activity_list_item_img;
		TextView activity_list_item_name;
		TextView activity_list_item_numperson;
		Button activity_list_item_add;
		activity_list_item_img = (ImageView) view
				.findViewById(R.id.activity_list_item_img);
		activity_list_item_name = (TextView) view
				.findViewById(R.id.activity_list_item_name);
		activity_list_item_numperson = (TextView) view
				.findViewById(R.id.activity_list_item_numperson);
		activity_list_item_add = (Button) view
				.findViewById(R.id.activity_list_item_add);
		activity_list_item_name.setText(activityListModels.get(position)
				.getNames());
		activity_list_item_numperson.setText(activityListModels.get(position)
				.getApplied());
		// Add flag "0" wires the attend listener; "1" shows the joined label in gray; other values
		// leave the button as laid out.
		if (activityListModels.get(position).getAdd().equals("0")) {
			activity_list_item_add.setText(R.string.attend);
			activity_list_item_add.setTextColor(0xff3eb251);
			activity_list_item_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是线上还是线下活动
					if (activityListModels.get(position).getIs_online().equals("0")){	
					
					
					// 判断当前用户是否填写手机等信息
					if (userInfoModel == null) {
						// With no profile yet, this only starts another fetch and returns without
						// feedback; a later tap finds the profile once the fetch has stored it.
						RefreshDataThread(uid);
						return;
					}
					// Phone and email must both be non-null and non-empty; if either fails, both
					// else branches show the same centered toast and open MyDataActivity with the
					// uid.
					if (userInfoModel != null && userInfoModel.getPhone() != null) {
						if (!(userInfoModel.getPhone().equals("")) && userInfoModel.getEmail() != null && !(userInfoModel.getEmail().equals(""))) {
								// The compare is on text, so only exactly "0" skips the dialog:
								// gold "10" opens a dialog reading l_xb163 + name + l_xb164 + "10"
								// + l_xb165, whose positive button joins and whose negative button
								// only closes it.
								if (!activityListModels.get(position).getGold()
										.equals("0")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle(context.getResources()
											.getString(R.string.l_xb140));
									builder.setIcon(R.drawable.icon);
									LayoutInflater inflater = LayoutInflater
											.from(context);
									View viewTemp = inflater.inflate(
											R.layout.dialog_text, null);
									builder.setView(viewTemp);
									TextView messageText = (TextView) viewTemp
											.findViewById(R.id.dialogText);
									messageText.setGravity(Gravity.CENTER);
									messageText
											.setText(context.getResources()
													.getString(R.string.l_xb163)
													+ activityListModels.get(position)
															.getNames()
													+ context
															.getResources()
															.getString(
																	R.string.l_xb164)
													+ activityListModels
															.get(position)
															.getGold()
													+ context
															.getResources()
															.getString(
																	R.string.l_xb165));
									builder.setPositiveButton(
											context.getResources().getString(
													R.string.l_xb163),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
									
													Add_activity(activityListModels.get(position).getId());
												}
											});
									builder.setNegativeButton(
											context.getResources().getString(
													R.string.l_xb166),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {

												}
											});
									builder.show();
								}

								
								else {//　不需要积分

									Add_activity(activityListModels.get(position).getId());

								}
							
						}
						
						else {
								Toast toast = Toast.makeText(context, context.getResources().getString(R.string.email_and_phone_is_required), 100);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								Intent intent = new Intent(context, MyDataActivity.class);
								intent.putExtra("uid", Utils.getUid(context));
								context.startActivity(intent);
						}
						
					} else {
						
						Toast toast = Toast.makeText(context, context.getResources().getString(R.string.email_and_phone_is_required), 100);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Intent intent = new Intent(context, MyDataActivity.class);
						intent.putExtra("uid", Utils.getUid(context));
						context.startActivity(intent);
					}
					// 手机等信息填写结束

					
		}else{//是线上活动
			// Same confirmation logic as the branch above, without the phone and email check.
			if (!activityListModels.get(position).getGold()
					.equals("0")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle(context.getResources()
						.getString(R.string.l_xb140));
				builder.setIcon(R.drawable.icon);
				LayoutInflater inflater = LayoutInflater
						.from(context);
				View viewTemp = inflater.inflate(
						R.layout.dialog_text, null);
				builder.setView(viewTemp);
				TextView messageText = (TextView) viewTemp
						.findViewById(R.id.dialogText);
				messageText.setGravity(Gravity.CENTER);
				messageText
						.setText(context.getResources()
								.getString(R.string.l_xb163)
								+ activityListModels.get(position)
										.getNames()
								+ context
										.getResources()
										.getString(
												R.string.l_xb164)
								+ activityListModels
										.get(position)
										.getGold()
								+ context
										.getResources()
										.getString(
												R.string.l_xb165));
				builder.setPositiveButton(
						context.getResources().getString(
								R.string.l_xb163),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
						
								Add_activity(activityListModels.get(position).getId());
							}
						});
				builder.setNegativeButton(
						context.getResources().getString(
								R.string.l_xb166),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

							}
						});
				builder.show();
			}

			
			else {//　不需要积分

				Add_activity(activityListModels.get(position).getId());

			}
		}
			}
			});
		} else if (activityListModels.get(position).getAdd().equals("1")) {
			activity_list_item_add.setText(R.string.yijiaru);
			activity_list_item_add.setTextColor(context.getResources().getColor(
					com.libjph.R.color.gray));
		}

		// The image path is put between the photo host and a size suffix; an empty or failing path
		// shows the stub from options.
		ImageLoader.getInstance().displayImage(
				"http://photo.socialhub.example"
						+ activityListModels.get(position).getImage()
						+ "!appPhoto4img", activity_list_item_img, options);
		return view;
	}
/*
 * 添加活动
 */
	private void Add_activity(final String clubid) {
		Utils.showPrgress(context);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(context));
				map.put("aid", clubid);
				map.put("languageType", Dialog.getSystemLanguageType(context));
				String response = Utils.sendRequest(map,
						"https://www.socialhub.example/App/Index/add_activity");
				System.out.println("add_activity" + response);
				// A null response gives code 1; a result whose retmsg is not the text "null" gives
				// code 2 carrying that message, so the server's own text is shown; anything else
				// gives code 3.
				if (response != null) {

					Results results = Utils.checkResult_NNN(context, response);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						// A new Message and Bundle for each request, because a Message that has
						// been sent cannot be sent again; these locals shadow the fields of the
						// same names.
						Message mes = new Message();
						Bundle bun = new Bundle();
						mes.what = 2;
						bun.putString("结果", results.getRetmsg());
						mes.setData(bun);
						handler.sendMessage(mes);
					} else {
						handler.sendEmptyMessage(3);
					}

				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

	}
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(context);
				try {
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_net_error));

				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(context, msg.getData().getString("结果"));
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(context);
					Utils.showMessage(
							context,
							context.getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Public so it can be called again; it posts the uid as "id" with the language type and stores
	 * the parsed profile in userInfoModel.
	 */
	public void RefreshDataThread(final String uid) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", uid);
				map.put("languageType", Dialog.getSystemLanguageType(context));
				String result = Utils.sendRequest(map,
						"https://www.socialhub.example/App/Index/userDataShow");

				if (result != null) {
					Results results;
					results = Utils.checkResult_NNN(context, result);
					// Here only a null retmsg is rejected, unlike the text "null" check in
					// Add_activity.
					if (results != null && results.getRetmsg() != null) {

						try {
							// If parsing throws, the assignment does not happen and userInfoModel
							// keeps its earlier value, which may still be null.
							userInfoModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											UserInfoModel.class);
							userInfoModel.setUid(uid);
							System.out.println("userInfoModel"
									+ results.getRetmsg());

						} catch (JSONException ex) {
						} catch (Exception ex) {
						}

					}

				} else {

					handler.sendEmptyMessage(1);

				}

			}
		});
	}
}
