/*
 * Lists the activities for one date using entries already held in Constants: each value in
 * temp_num is an index into overview_Models, and the chosen entries fill the XListView in that
 * order. No request is sent, and load more only stops its animation after two seconds. Back closes
 * the screen and the home button opens IndexActivity.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;
import com.libjph.custom.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class Data_During_Activity extends BaseActivity implements
		XListView.XListViewListener, View.OnClickListener {

	// 所有参与，发起的活动集合
	private List<Activity_Overview_Model> Models;

	private XListView xListView;
	// 填充listview的适配器
	private AfterLandingMyHomePageAllAdapter_1 x1Adapter;

	private Handler handler;

	private Button data_during_btn_back, data_during_btn_index;// back, 首页

	private TextView data_during_tital;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		goToTheTitle();
		setContentView(R.layout.data_during_actlist);

		// The date arrives under the extra key "日期". When it is null, the title falls back to the
		// fixed label "12.01.01".
		timedata = getIntent().getStringExtra("日期");

		init();
		AddData();
	}
	private String timedata = null;
	private void init() {
		handler = new Handler();
		xListView = (XListView) findViewById(R.id.data_during_xListView1);
		data_during_btn_back = (Button) findViewById(R.id.data_during_btn_back);
		data_during_btn_index = (Button) findViewById(R.id.data_during_btn_index);
		data_during_tital = (TextView) findViewById(R.id.data_during_tital);

		xListView.setPadding(10, 0, 10, 10);

		// 设置监听器
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		// Pull-to-refresh is turned off here, while Data_Me_Activity turns on both directions.
		xListView.setPullRefreshEnable(false);

		data_during_btn_back.setOnClickListener(this);
		data_during_btn_index.setOnClickListener(this);

		Models = new ArrayList<Activity_Overview_Model>();
		
		String t = "";
		if (timedata != null) {
			// Example: timedata "14.03.05" is put into the XXXXActivity format string to build the
			// title.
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
		// Each temp_num value must be a valid index into overview_Models, or get throws. Example:
		// temp_num [3, 0] adds overview_Models entry 3 and then entry 0.
		for (int i = 0; i < Constants.temp_num.size(); i++) {
			Models.add(Constants.overview_Models.get(Constants.temp_num.get(i)));
		}
		// The adapter is given Models itself, and the arguments after the context are fixed
		// values.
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
		// The 2000 ms delay only ends the refresh animation, and no data is added.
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
