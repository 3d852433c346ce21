/*
 * Edits one club field at a time. The first KEYS entry present as an extra picks the field, and
 * that field's current value is shown in the edit box. Save sends every field of the club again
 * with only the chosen one replaced. The request runs on a pool thread and reports to the
 * main-thread handler: 1 no response, 2 saved (the screen closes), 3 rejected. dataModel and key
 * are set once in onCreate and then read by init and save.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改俱乐部资料
 * Edits one field of the club passed by ClubDataGLYActivity. The extra's key names the field:
 * "zongzhi" the purpose (info), "zhuqun" the suitable members, "renshu" the member limit,
 * "jinbi" the price in gold and "phone" the contact phone. The whole data set goes back through
 * /App/club/editInfo, as ClubDataGLYActivity sends it, with the one field changed.
 */
public class ModifyTheClubDataActivity extends BaseActivity {

	/**
	 * Order matters only if several extras are present, because the loop stops at the first hit.
	 */
	private static final String[] KEYS = { "zongzhi", "zhuqun", "renshu", "jinbi", "phone" };
	private ClubDataModel dataModel;
	private String key;
	private EditText et_Data;
	private Results results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_modify_the_club_data);
		// If no key is present, key and dataModel stay null; init then returns before the save
		// listener is attached, so save never runs with a null key.
		for (int i = 0; i < KEYS.length; i++) {
			if (getIntent().hasExtra(KEYS[i])) {
				key = KEYS[i];
				dataModel = (ClubDataModel) getIntent().getSerializableExtra(key);
				break;
			}
		}
		init();
	}

	private void init() {
		findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		et_Data = (EditText) findViewById(R.id.Data_xiugai);
		Button btn_Save = (Button) findViewById(R.id.btn_Save);
		if (dataModel == null) {
			return;
		}
		if (key.equals("zongzhi")) {
			title.setText(getResources().getString(R.string.ClubPurpose));
			et_Data.setText(dataModel.getInfo());
		} else if (key.equals("zhuqun")) {
			title.setText(getResources().getString(R.string.suit_persons));
			et_Data.setText(dataModel.getSuit_persons());
		} else if (key.equals("renshu")) {
			title.setText(getResources().getString(R.string.ParticipantPeopleNumber));
			// The member limit and the price take digits only, and the phone field uses the phone
			// keypad; the two text fields keep the default input type.
			et_Data.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_Data.setText(dataModel.getLimitnum());
		} else if (key.equals("jinbi")) {
			title.setText(getResources().getString(R.string.GoldCOINS));
			et_Data.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_Data.setText(dataModel.getPrice());
		} else if (key.equals("phone")) {
			title.setText(getResources().getString(R.string.MobilePhone));
			et_Data.setInputType(InputType.TYPE_CLASS_PHONE);
			et_Data.setText(dataModel.getContact_phone());
		}
		btn_Save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String info = dataModel.getInfo();
		String suit_persons = dataModel.getSuit_persons();
		String limitnum = dataModel.getLimitnum();
		String price = dataModel.getPrice();
		String phone = dataModel.getContact_phone();
		String text = et_Data.getText().toString().trim();
		if (key.equals("zongzhi")) {
			info = text;
		} else if (key.equals("zhuqun")) {
			suit_persons = text;
		} else if (key.equals("renshu")) {
			// An empty limit or price is sent as "0", while the other fields send the trimmed text
			// even when it is empty.
			limitnum = StringUtil.isNullOrEmpty(text) ? "0" : text;
		} else if (key.equals("jinbi")) {
			price = StringUtil.isNullOrEmpty(text) ? "0" : text;
		} else if (key.equals("phone")) {
			phone = text;
		}
		// The logo path is passed back unchanged from the model, and uploadlogo "0" goes with it
		// in the request.
		editInfo(dataModel.getId(), info, suit_persons, limitnum, price, dataModel.getLogo(), phone);
	}

	private void editInfo(final String cid, final String info, final String suit_persons,
			final String limitnum, final String price, final String path, final String phone) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ModifyTheClubDataActivity.this));
				map.put("cid", cid);
				map.put("info", info);
				map.put("suit_persons", suit_persons);
				// 0或空表示不限人数、免费
				if (StringUtil.isNullOrEmpty(limitnum) || limitnum.equals("0")) {
					map.put("is_person", "0");
				} else {
					map.put("is_person", "1");
				}
				// Same rule as is_person: a price of "" or "0" gives is_gold "0", and "50" gives
				// "1".
				if (StringUtil.isNullOrEmpty(price) || price.equals("0")) {
					map.put("is_gold", "0");
				} else {
					map.put("is_gold", "1");
				}
				map.put("limitnum", limitnum);
				map.put("price", price);
				map.put("uploadlogo", "0");
				map.put("logo", path);
				map.put("contact_phone", phone);
				String content = Utils.sendRequest(map, "https://www.appserver.example/App/club/editInfo");
				if (content != null) {
					// results is a field written on the worker thread; only the what code reaches
					// the handler.
					results = Utils.checkResult_NNN(ModifyTheClubDataActivity.this, content);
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ModifyTheClubDataActivity.this);
				try {
					Utils.showMessage(ModifyTheClubDataActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(ModifyTheClubDataActivity.this);
				try {
					Utils.showMessage(ModifyTheClubDataActivity.this, getResources().getString(R.string.l_xb53));
				} catch (Exception e) {
				}
				// ClubDataGLYActivity reloads the club in onStart
				finish();
				break;
			// A rejected save keeps the screen open with the typed text, so the user can change it
			// and retry.
			case 3:
				Utils.ExitPrgress(ModifyTheClubDataActivity.this);
				try {
					Utils.showMessage(ModifyTheClubDataActivity.this, getResources().getString(R.string.l_xb54));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}
