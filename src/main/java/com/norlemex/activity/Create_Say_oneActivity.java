/*
 * Second step of posting a say. It takes the text and, optionally, a place from PunchCardActivity,
 * and posts them with the uid and tid to the trends endpoint. send runs the request on a pool
 * thread and reports back through handler with what 1 (no response), 2 (accepted, then the screen
 * closes) or 3 (refused). Each case first dismisses the progress dialog.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SAY第二步
 * The second step after Create_SayActivity: the text of the say, an optional place from
 * PunchCardActivity, sent as a trend of the type chosen on the first step ("tid").
 */
public class Create_Say_oneActivity extends BaseActivity implements View.OnClickListener {

	private static final int DINGWEI = 1;
	private CreateNewClubModel createNewClubModel;
	private String uid, tid;
	private EditText et_say;
	private TextView location;
	/**
	 * All three stay null until a place is picked. org.json's put drops keys whose value is null,
	 * so a say without a place carries no map_x, map_y or address.
	 */
	private String address, Longitude, Latitude;
	private Results results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_create__say_one);
		createNewClubModel = (CreateNewClubModel) getIntent().getSerializableExtra("createNewClubModel");
		tid = getIntent().getStringExtra("tid");
		uid = Utils.getUid(this);
		if (createNewClubModel != null) {
			// A tid from the intent wins over the model's. The model's uid, when set, replaces the
			// signed-in user's.
			if (tid == null) {
				tid = createNewClubModel.getTid();
			}
			if (createNewClubModel.getUid() != null) {
				uid = createNewClubModel.getUid();
			}
		}
		init();
	}

	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		findViewById(R.id.dynamic_dingwei).setOnClickListener(this);
		et_say = (EditText) findViewById(R.id.et_sendDynamic);
		location = (TextView) findViewById(R.id.location);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.dynamic_dingwei:// 打卡
			Intent intent = new Intent(this, PunchCardActivity.class);
			startActivityForResult(intent, DINGWEI);
			break;
		case R.id.send:
			// Whitespace-only text counts as empty, matching the trimmed text that is sent.
			if (et_say.getText().toString().trim().equals("")) {
				Utils.showMessage(this, getResources().getString(R.string.l_xb142));
			} else {
				send();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 打卡返回：结果码2，带地址和经纬度
		if (requestCode == DINGWEI && resultCode == 2 && data != null) {
			address = data.getStringExtra("result");
			Longitude = data.getStringExtra("Longitude");
			Latitude = data.getStringExtra("Latitude");
			// The coordinates are kept even when no address text came back.
			if (address != null) {
				location.setText(address + "");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void send() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					// If building the JSON throws, the request still goes out without "trends".
					map.put("trends", fengzhuang());
				} catch (JSONException e) {
				}
				String content = Utils.sendRequest(map, "https://www.host.example/App/Index/user_trends");
				if (content != null) {
					results = Utils.checkResult_NNN(Create_Say_oneActivity.this, content);
					// Success needs a parsed result whose ret is true and whose retmsg is not the
					// text "null". Anything else shows the failure message.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private JSONObject fengzhuang() throws JSONException {
		JSONObject object1 = new JSONObject();
		object1.put("uid", uid);
		object1.put("tid", tid);
		object1.put("contents", SinaExpressionTools.replaceAllReplaceToPath(et_say.getText().toString().trim()));
		// 同发动态：经度为map_y，纬度为map_x
		object1.put("map_y", Longitude);
		object1.put("map_x", Latitude);
		object1.put("address", address);
		object1.put("trends_img", "");
		object1.put("p_status", "1");
		return object1;
	}

	/**
	 * The handler is created with the activity on the main thread, so the pool thread's messages
	 * are handled where the views can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Create_Say_oneActivity.this);
				try {
					Utils.showMessage(Create_Say_oneActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(Create_Say_oneActivity.this);
				try {
					Utils.showMessage(Create_Say_oneActivity.this, getResources().getString(R.string.l_xb91));
					// The screen closes only on success, so after a failure the text stays for
					// another try.
					finish();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(Create_Say_oneActivity.this);
				try {
					Utils.showMessage(Create_Say_oneActivity.this, getResources().getString(R.string.l_xb92));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
}
