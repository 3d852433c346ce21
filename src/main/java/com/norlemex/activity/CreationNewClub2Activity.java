/*
 * Second page of creating a club. It collects the basic details into the CreateNewClubModel and
 * passes it on to CreationNewClub3Activity. Three pickers return through onActivityResult: the
 * logo path, which is uploaded and comes back to handler as MSG_LOGO; the place and coordinates;
 * and the application form, whose result decides the box. The next step needs a non-empty name and
 * closes this page.
 */
package com.norlemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 创建俱乐部【第二页,填写基本资料】
 * Takes the model from CreationNewClubActivity (type and uid set), adds the club's name, logo,
 * description, place, suitable members, phone and whether an application form is needed, and
 * hands the model on to CreationNewClub3Activity. Ticking the application box opens
 * AddApplyFormActivity to write the form; the box stays ticked only when the form is saved.
 */
public class CreationNewClub2Activity extends BaseActivity implements View.OnClickListener {

	private static final int LOGO = 0;
	private static final int DINGWEI = 1;
	private static final int APPLY_FORM = 2;
	/**
	 * A handler message code for the finished logo upload, not a request code.
	 */
	private static final int MSG_LOGO = 4;
	private CreateNewClubModel cNew;
	private EditText name, info, suit_persons, contact_phone;
	private TextView originate_address;
	private CheckBox is_apply;
	private ImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.creation_new_club2);
		cNew = (CreateNewClubModel) getIntent().getSerializableExtra("createNewClubModel");
		// Without a model from the first page, a new one is made with only the user's uid.
		if (cNew == null) {
			cNew = new CreateNewClubModel();
			cNew.setUid(Utils.getUid(this));
		}
		init();
	}

	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
		findViewById(R.id.dynamic_dingwei).setOnClickListener(this);
		logo = (ImageView) findViewById(R.id.logo);
		logo.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		info = (EditText) findViewById(R.id.info);
		suit_persons = (EditText) findViewById(R.id.suit_persons);
		contact_phone = (EditText) findViewById(R.id.contact_phone);
		originate_address = (TextView) findViewById(R.id.originate_address);
		is_apply = (CheckBox) findViewById(R.id.is_apply);
		is_apply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			Constants.shouyeshuaxin = false;
			break;
		case R.id.logo:// 俱乐部头像
			Intent intent0 = new Intent(this, SelectPicLayoutActivity.class);
			intent0.putExtra("CUTTING", "no");
			startActivityForResult(intent0, LOGO);
			break;
		case R.id.dynamic_dingwei:// 所在地址
			Intent intent1 = new Intent(this, PunchCardActivity.class);
			startActivityForResult(intent1, DINGWEI);
			break;
		case R.id.is_apply:// 需要申请表：填写并保存申请表
			// isChecked already gives the new state: ticking opens the form, and unticking just
			// clears the box.
			if (is_apply.isChecked()) {
				startActivityForResult(new Intent(this, AddApplyFormActivity.class), APPLY_FORM);
			}
			break;
		case R.id.next_step:
			if (StringUtil.isNullOrEmpty(name.getText().toString().trim())) {
				Utils.showMessage(this, getResources().getString(R.string.NameCantNull));
				break;
			}
			// Only the name is required; the other fields may be saved as empty strings.
			cNew.setName(name.getText().toString().trim());
			cNew.setInfo(info.getText().toString().trim());
			cNew.setSuit_persons(suit_persons.getText().toString().trim());
			cNew.setContact_phone(contact_phone.getText().toString().trim());
			cNew.setOriginate_address(originate_address.getText().toString().trim());
			cNew.setIs_apply(is_apply.isChecked() ? "1" : "0");
			// 默认所有人可见，之后在权限页面修改
			if (cNew.getRoom_limit() == null) {
				// A room_limit already in the model is kept; only a missing one becomes "1".
				cNew.setRoom_limit("1");
			}
			Intent intent = new Intent(this, CreationNewClub3Activity.class);
			intent.putExtra("createNewClubModel", cNew);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			// This page closes, so going back from step 3 does not return here.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGO && resultCode == Activity.RESULT_OK && data != null) {
			String picPath = data.getStringExtra("photo_path");
			if (picPath != null) {
				// The upload runs through XUtils with the model's uid, and its result arrives
				// later in handler as MSG_LOGO.
				XUtils.UpImg(picPath, this, handler, cNew.getUid(), MSG_LOGO);
			}
		}
		// 打卡返回：结果码2，带地址和经纬度
		if (requestCode == DINGWEI && resultCode == 2 && data != null) {
			String address = data.getStringExtra("result");
			if (address != null) {
				originate_address.setText(address);
			}
			// Both coordinates are set even if the extras are missing, which leaves them null.
			cNew.setMap_y(data.getStringExtra("Longitude"));
			cNew.setMap_x(data.getStringExtra("Latitude"));
		}
		// 申请表返回：结果码10表示已保存，未保存则不需要申请
		if (requestCode == APPLY_FORM) {
			// Any result but 10 unticks the box. For example, pressing back in the form gives
			// RESULT_CANCELED (0) and leaves the club without an application form.
			is_apply.setChecked(resultCode == 10);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGO:// 头像上传完成
				Utils.ExitPrgress(CreationNewClub2Activity.this);
				String path = msg.getData().getString("path", "");
				// The logo is kept only when the upload reports success with a non-empty path;
				// otherwise the earlier logo stays.
				if (msg.getData().getBoolean("isRet") && !StringUtil.isNullOrEmpty(path)) {
					cNew.setLogo(path);
					// A failing preview is ignored and does not undo setLogo.
					try {
						ImageLoader.getInstance().displayImage(
								"http://photo.clubapp.example/" + path + "!appPhoto4img", logo);
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
