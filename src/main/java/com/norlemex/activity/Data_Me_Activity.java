/*
 * Loads the activities for one date from the li_activity_show service and lists them in an
 * XListView. li_activity_show sends the request on MyThreadTool.fixedThreadPool, stores the parsed
 * items in the field list, and reports through handler: 2 for success, 3 for an empty or
 * unreadable reply, 1 for no response. Case 2 appends list to Models and builds a new adapter.
 * Refresh and load more only stop their animation after two seconds.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.custom.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Data_Me_Activity extends BaseActivity implements
		XListView.XListViewListener, View.OnClickListener {

	private String TAG = "Data_Me_Activity";

	// 所有参与，发起的活动集合
	private List<Activity_Overview_Model> Models;

	private XListView xListView;
	// 填充listview的适配器
	private AfterLandingMyHomePageAllAdapter_1 x1Adapter;
	
	private Button data_during_btn_back, data_during_btn_index;// back, 首页

	private TextView data_during_tital;

	private String timedata = null;

	/**
	 * onCreate overwrites these defaults with the intent extras, so a missing extra leaves null,
	 * not "1" or "-1".
	 */
	private String uid = "1";

	private String fid = "-1";
	
	private String cid=null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		goToTheTitle();
		setContentView(R.layout.data_during_actlist);

		timedata = getIntent().getStringExtra("日期");
		uid = getIntent().getStringExtra("uid");
		fid = getIntent().getStringExtra("fid");
		// A non-null cid takes priority over uid when the request is built.
		cid=getIntent().getStringExtra("cid");
		
		init();
		li_activity_show();
	}
	
	
	
	/**
	 * The worker thread writes this, and handler case 2 reads it after message 2 is posted.
	 */
	List<Activity_Overview_Model> list;

	private void li_activity_show() {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				list = new ArrayList<Activity_Overview_Model>();

				Map<String, Object> lparams = new HashMap<String, Object>();
				// timedata is sent as both start and end.
				lparams.put("start", timedata);
				lparams.put("end", timedata);
				lparams.put("languageType",Dialog.getSystemLanguageTypegrzx(Data_Me_Activity.this));
				// Example: cid "12" sends uid "0" and cid "12". A null cid with uid "8" sends uid
				// "8" and cid "0". A null cid with uid null or "-1" sends "0" for both.
				if(cid!=null){
					lparams.put("uid", "0");
					lparams.put("cid", cid);
				}else{
					if (uid != null && !uid.equals("-1")) {
						lparams.put("uid", uid);
						lparams.put("cid", "0");
					} else {
						lparams.put("uid", "0");
						lparams.put("cid", "0");
					}
				}
				// fid is sent as read from the intent and may be null.
				lparams.put("fid", fid);

				String t_content = Utils
						.sendRequest(
								lparams,
								"https://www.appservice.example/App/Index/li_activity_show");
				if (t_content != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), t_content);
					// A retmsg holding the literal text "null" counts as no data and is reported
					// as message 3.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							list = JSONUtils.getListByJsonString(
									results.getRetmsg(),
									Activity_Overview_Model.class);
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}

				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});

	}
	/**
	 * The Handler is built with no explicit Looper, so it is bound to the thread that creates the
	 * activity. Its cases therefore run on that thread and can update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Data_Me_Activity.this);
				try {
					Utils.showMessage(
							Data_Me_Activity.this,
							Data_Me_Activity.this.getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(Data_Me_Activity.this);
					// Models grows by appending, so each success adds the items in list after what
					// is already there.
					Models.addAll(list);
					// AddData builds a new adapter over Models each time instead of updating the
					// old one.
					AddData();

				} catch (Exception e) {

				}
				break;
			case 3:
				Utils.ExitPrgress(Data_Me_Activity.this);
				// Any exception thrown while showing the message is ignored.
				try {
					Utils.showMessage(
							Data_Me_Activity.this,
							Data_Me_Activity.this.getResources().getString(
									R.string.l_xa10));
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		xListView = (XListView) findViewById(R.id.data_during_xListView1);
		data_during_btn_back = (Button) findViewById(R.id.data_during_btn_back);
		data_during_btn_index = (Button) findViewById(R.id.data_during_btn_index);
		data_during_tital = (TextView) findViewById(R.id.data_during_tital);

		xListView.setPadding(10, 0, 10, 10);

		// 设置监听器
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		// Both pull directions are turned on, but neither callback fetches data.
		xListView.setPullRefreshEnable(true);

		data_during_btn_back.setOnClickListener(this);
		data_during_btn_index.setOnClickListener(this);

		Models = new ArrayList<Activity_Overview_Model>();

		String t = "";
		// Example: a null date gives a title built from the fixed label "12.01.01".
		if (timedata != null) {
			t = String.format(
					getResources().getString(R.string.XXXXActivity), timedata);
		} else {
			t = String.format(
					getResources().getString(R.string.XXXXActivity), "12.01.01");
		}
		data_during_tital.setText(t);
	}

	// 刷新完成时停止动画
	protected void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	private void AddData() {
		x1Adapter = new AfterLandingMyHomePageAllAdapter_1(Models,
				getApplicationContext(), 1, 0, 0, "2");
		xListView.setAdapter(x1Adapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.data_during_btn_back:
			finish();
			break;
		case R.id.data_during_btn_index:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onListViewRefresh() {
		// postDelayed uses the same handler as the network results, so the Runnable runs on its
		// thread after 2000 ms and only ends the animation.
		handler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onListViewLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 2000);
	}
}
