package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

/**
 * 修改资料
 * Edits one field of the profile given as "userInfoModel"; "id" picks the field (1 nickname,
 * 4 phone) and "KEY"+id holds the old text. Save stores the profile through UserDataSet and
 * reopens ExpertApplyForActivity with the changed model and the expert type it was given
 * ("GetDataId"), as that screen does after its own edits.
 * ModifyTheMyDataActivity reuses the layout and replaces init() and returnData().
 */
public class ModifyTheDataActivity extends BaseActivity {

	private UserInfoModel userInfoModel;
	private EditText et_Data;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_modify_the_data);
		init();
	}

	protected void init() {
		userInfoModel = (UserInfoModel) getIntent().getSerializableExtra("userInfoModel");
		id = getIntent().getIntExtra("id", -1);
		et_Data = (EditText) findViewById(R.id.Data_xiugai);
		et_Data.setText(getIntent().getStringExtra("KEY" + id));
		TextView title = (TextView) findViewById(R.id.title);
		if (id == 1) {
			title.setText(getResources().getString(R.string.Designation));
		} else if (id == 4) {
			title.setText(getResources().getString(R.string.MobilePhoneNumber));
		}
		findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_Save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnData();
			}
		});
	}

	protected void returnData() {
		if (userInfoModel == null) {
			return;
		}
		String text = et_Data.getText().toString().trim();
		switch (id) {
		case 1:// 昵称
			if (text.equals("")) {
				Utils.showMessage(this, getResources().getString(R.string.mingcheng));
				return;
			}
			userInfoModel.setNickName(text);
			break;
		case 4:// 手机号
			userInfoModel.setPhone(text);
			break;
		default:
			return;
		}
		new UserDataSet(this).UserDataSet(userInfoModel, 0, "", false);
		Intent intent = new Intent(this, ExpertApplyForActivity.class);
		intent.putExtra("userInfoModel", userInfoModel);
		intent.putExtra("GetDataId", getIntent().getStringExtra("GetDataId"));
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}
}
