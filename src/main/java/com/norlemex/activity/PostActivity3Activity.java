/*
 * Last step of posting an activity. It collects the organizer name and introduction (offline
 * activities only), the gold amount, the participant limit, the visibility and whether the
 * activity shows in the feed, then posts everything to the server. The PostActivityData from the
 * previous step and the optional slide_path extra are read when the screen opens. After the user
 * confirms, fuzhi copies the text fields into strings, post builds the JSON with fengzhuang and
 * sends it on a pool thread, and handler reports the outcome. On success the new activityId is
 * read from the reply and ActivityReadingActivity is opened.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.serializable.PostActivityData;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity3Activity extends BaseActivity {

	private EditText post_activity3_name,// 发起组织名称
			post_activity3_contents,// 组织介绍
			post_activity3_jinbinum,// 金币
			post_activity3_personnum;
	// 活动人数(估计)
	private String name, jinbinum, personnum, contents;
	private Spinner post_activity3_quanxian_set;
	/**
	 * quanxian is sent as activity_status and is_shangxian as is_show; both stay strings because
	 * they go straight into the JSON.
	 */
	private String quanxian, is_shangxian, slide_path;
	private int[] backgroundColor;
	/**
	 * Written on the worker thread before the message is sent, and read by handler case 2 to get
	 * the activityId.
	 */
	private Results results;
	private String[] mItems;
	// 如果为线上就让组织名不显示
	private LinearLayout post_activity3_g_or_v;
	private PostActivityData postActivityData;
	// checkbox按钮
	private CheckBox post_activity3_is_dongtai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.post_activity3);
		// Optional; when present it is sent as the "music" field.
		slide_path = getIntent().getStringExtra("slide_path");
		init();
	}

	private void init() {
		/*
		 * 取出postActivityData，如果为线上活动，组织和介绍设为不显示，并记录线上/线下
		 */
		postActivityData = (PostActivityData) getIntent().getSerializableExtra(
				"PostActivity2ActivityOffLine");
		post_activity3_name = (EditText) findViewById(R.id.post_activity3_faqizuzhi);
		post_activity3_contents = (EditText) findViewById(R.id.post_activity3_zuzhijieshao);
		post_activity3_jinbinum = (EditText) findViewById(R.id.post_activity3_jinbinum);
		post_activity3_personnum = (EditText) findViewById(R.id.post_activity3_personnum);
		post_activity3_g_or_v = (LinearLayout) findViewById(R.id.post_activity3_g_or_v);

		post_activity3_quanxian_set = (Spinner) findViewById(R.id.post_activity3_quanxian_set);
		// ==================checkbox按钮-----------------------------
		// ===========================================================
		post_activity3_is_dongtai = (CheckBox) findViewById(R.id.post_activity3_is_dongtai);

		mItems = getResources().getStringArray(R.array.clubspace_quanxian);
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(
				PostActivity3Activity.this,
				android.R.layout.simple_spinner_dropdown_item, mItems);
		post_activity3_quanxian_set.setAdapter(_Adapter);
		// Online activities hide the organizer fields and keep name and contents null, so
		// fengzhuang later sends both as the text "null".
		if (postActivityData.isLine()) {
			postActivityData.setIs_online("1");

			post_activity3_g_or_v.setVisibility(View.GONE);
			name = null;
			contents = null;

		} else {
			post_activity3_g_or_v.setVisibility(View.VISIBLE);
			postActivityData.setIs_online("0");
		}
		// 默认公开
		quanxian = "1";
		// 默认动态上显示
		is_shangxian = "1";
		post_activity3_quanxian_set
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position 0 maps to "1" and position 1 to "2"; any other position keeps
						// the last value.
						if (position == 0) {
							quanxian = "1";
						} else if (position == 1) {
							quanxian = "2";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// 返回按钮
		findViewById(R.id.post_activity_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// is_shangxian starts as "1" and changes only when this listener fires.
		post_activity3_is_dongtai
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 设置checkbox监听
						if (isChecked) {
							is_shangxian = "1";
						} else {
							is_shangxian = "0";
						}
					}
				});

		findViewById(R.id.create_club_number2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing is sent until the user confirms; fuzhi must run before post so
						// the fields hold the current text.
						new AlertDialog.Builder(PostActivity3Activity.this)
								.setTitle(
										getResources().getString(
												R.string.querenfaqi))
								.setIcon(R.drawable.icon)
								.setMessage(
										getResources().getString(
												R.string.querenfaqi))
								.setPositiveButton(
										getResources().getString(
												R.string.Sponsor),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												fuzhi();
												post();
											}
										})
								.setNegativeButton(
										getResources().getString(
												R.string.cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					}
				});
	}

	/**
	 * 发起活动解析
	 * 
	 * @param d
	 * @return
	 * @throws JSONException
	 */
	private String jiexi_and_tiaozhuan(String d) throws JSONException {
		// Reads activityId from the JSON text of retmsg; a missing key throws JSONException, which
		// handler case 2 catches, leaving the user on this screen.
		String aid = new JSONObject(d).getString("activityId");
		return aid;
	}

	/**
	 * 提取文本框内容
	 */
	private void fuzhi() {

		// Skipped for online activities, so name and contents keep the null set in init.
		if (!postActivityData.isLine()) {
			name = post_activity3_name.getText().toString().trim();
			contents = post_activity3_contents.getText().toString().trim();
		}
		jinbinum = post_activity3_jinbinum.getText().toString().trim();
		personnum = post_activity3_personnum.getText().toString().trim();

	}

	/**
	 * 接口请求发起活动
	 */
	private void post() {
		Utils.showPrgress(PostActivity3Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				try {
					// If building the JSON throws, the exception is swallowed and the request goes
					// out without the activity parameter.
					params.put("activity", fengzhuang());
				} catch (JSONException e) {
				}
				String info = Utils.sendRequest(params, "https://www.clubsite.example/App/activity/post");
				if (info != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), info);
					// Success needs a checked result whose retmsg is not the text "null" and whose
					// ret flag is true; anything else shows the server error (3).
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()) {
						handler.sendEmptyMessage(2);
					} else {
						// 当链接服务器处理出现问题的时候，提示
						handler.sendEmptyMessage(3);

					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * 线程操作
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(PostActivity3Activity.this);
				Utils.showMessage(
						PostActivity3Activity.this,
						PostActivity3Activity.this.getResources().getString(
								R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(PostActivity3Activity.this);
				Intent in = new Intent(PostActivity3Activity.this,
						ActivityReadingActivity.class);
				try {
					in.putExtra("actId",
							jiexi_and_tiaozhuan(results.getRetmsg()));
					// isOnLine tells the next screen whether the new activity is online.
					in.putExtra("isOnLine", postActivityData.isLine());
					startActivity(in);
					finish();
				} catch (JSONException e) {
				}

				break;
			case 3:
				Utils.ExitPrgress(PostActivity3Activity.this);
				Utils.showMessage(PostActivity3Activity.this,
						getResources().getString(R.string.l_xa10));
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 将需要发起的活动信息封装成json
	 * */
	private JSONObject fengzhuang() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("cid", postActivityData.getCid());
		data.put("uid", Utils.getUid(PostActivity3Activity.this));
		data.put("typeid", postActivityData.getActivityType());
		data.put("activity_name", postActivityData.getName());
		data.put("start_time", postActivityData.getStartTime());
		data.put("end_time", postActivityData.getEndTime());
		data.put("activity_editor", postActivityData.getActivityContent());
		data.put("activity_image", postActivityData.getUri_pic());

		if (slide_path != null) {
			data.put("music", slide_path);
		}

		// Null, an empty field or exactly "0" mean no gold, and "50" sends is_gold "1" with
		// activity_gold "50".
		if (jinbinum == null || jinbinum.length() == 0 || jinbinum.equals("0")) {
			data.put("is_gold", "0");
			data.put("activity_gold", "0");
		} else {
			data.put("is_gold", "1");
			data.put("activity_gold", jinbinum);
		}

		// The participant limit follows the same rule: null, "" or "0" means no limit, while "20"
		// sends is_limit "1" and activity_limit "20"; a value such as "00" counts as a limit.
		if (personnum == null || personnum.length() == 0 || personnum.equals("0")) {
			data.put("is_limit", "0");
			data.put("activity_limit", "0");
		} else {
			data.put("is_limit", "1");
			data.put("activity_limit", personnum);
		}

		data.put("activity_status", quanxian);

		// 根据postActivityData.isLine()设置线上/线下参数
		if (postActivityData.isLine()) {
			data.put("is_online", "1");
		} else {
			data.put("is_online", "0");
		}
		// The "" + prefix turns a null into the text "null"; for example, name on an online
		// activity is sent as "null".
		data.put("activity_organization", "" + name);
		data.put("activity_organization_introduce", "" + contents);
		data.put("activity_class", "" + postActivityData.getShihezhuqun());
		// 活动地点
		data.put("activity_address", "" + postActivityData.getAdress());
		// 纬度X
		data.put("map_x", "" + postActivityData.getMap_x());
		// 经度Y
		data.put("map_y", "" + postActivityData.getMap_y());
		// 是否在动态上显示，1为显示
		data.put("is_show", is_shangxian);

		return data;
	}
}
