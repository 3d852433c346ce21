/*
 * Lets the user edit one field of their profile. init reads a UserInfoModel, a field id, the
 * current value and a title from the launching Intent, then shows the title and puts the value in
 * the edit box. Pressing save runs setUserInfo, which writes the trimmed text into the field
 * chosen by id, hands the model to userDataSet, sets a result code and finishes. userDataSet is
 * only created in onCreate, so it must exist before save is pressed.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class ModifyTheMyDataActivity extends ModifyTheDataActivity implements
		View.OnClickListener {
	private Button btn_Save;
	private EditText et_Data;
	private String rel = "";
	private int id;
	private String resh = "";
	Context context;
	private UserInfoModel userInfoModel;
	private UserDataSet userDataSet;

	@Override
	protected void init() {
		userInfoModel = new UserInfoModel();
		// Replaces the model built on the line above; if the extra is missing this is null, and
		// onClick then skips saving.
		userInfoModel = (UserInfoModel) getIntent().getSerializableExtra(
				"UseInfoModel");
		// The id picks both the field and the extra keys, e.g. id 4 reads "KEY4" and "STR4"; a
		// missing id gives -1 and keys like "KEY-1".
		id = getIntent().getIntExtra("id", -1);
		String oldData = getIntent().getStringExtra("KEY" + id);
		String titlename = getIntent().getStringExtra("STR" + id);
		resh = oldData;
		et_Data = (EditText) findViewById(R.id.Data_xiugai);
		btn_Save = (Button) findViewById(R.id.btn_Save);
		btn_Save.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.returnbtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		title.setText(titlename);
		et_Data.setText(oldData);
	};

	@Override
	protected void returnData() {
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Save:
			// With no model, the save click does nothing and the screen stays open.
			if (userInfoModel != null) {
				setUserInfo();
			}
			break;
		}
	}

	private void setUserInfo() {
		Intent intent = new Intent(ModifyTheMyDataActivity.this,
				MyDataActivity.class);
		// Ids without a case, including -1, fall through, so nothing is saved and the activity is
		// not finished.
		switch (id) {
		// 姓名
		case 1:
			// Only this field rejects blank input, showing a message and staying open; the other
			// fields accept an empty string.
			if (et_Data.getText().toString().trim().equals("")) {
				Utils.showMessage(this, getResources().getString(R.string.mingcheng));
			} else {
				userInfoModel.setNickName(et_Data.getText().toString().trim());
				userDataSet.UserDataSet(userInfoModel, 0, "", false);
				// The result code encodes the field id twice, e.g. id 4 gives 404 and id 13 gives
				// 1313, so the caller can tell which field changed.
				setResult(id * 100 + id, intent);
				finish();
			}
			break;
		// 擅长
		case 4:
			userInfoModel.setSpeciality(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		// 格言
		case 6:
			userInfoModel.setMotto(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		case 8:
			userInfoModel.setEmail(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		// 支付宝帐号
		case 10:
			userInfoModel.setAlipay(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		// 电话
		case 13:
			userInfoModel.setPhone(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		case 16:
			userInfoModel.setLike_club(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		case 17:
			userInfoModel.setUnlike_club(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		case 19:
			userInfoModel.setEducation(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		case 20:
			userInfoModel.setAlipayName(et_Data.getText().toString().trim());
			userDataSet.UserDataSet(userInfoModel, 0, "", false);
			setResult(id * 100 + id, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in init, and every save branch in setUserInfo depends on it.
		userDataSet = new UserDataSet(ModifyTheMyDataActivity.this);

	}

}
