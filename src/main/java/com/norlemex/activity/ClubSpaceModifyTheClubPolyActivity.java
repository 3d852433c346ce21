/*
 * Reuses the album-creation screen of ClubSpacePolyActivity to edit an existing club album. After
 * the parent inflates the layout, it loads the album by photo id on the shared thread pool and
 * fills the name and permission from the returned JSON. On confirmation it posts the edited album
 * back. Each worker reports to the main thread with an integer code that the handler turns into a
 * form update or a message. It keeps its own room_status string, which setPermission writes and
 * the save request reads.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.infos.JuLeBan_Model;
import com.norlemex.infos.PhotoIdToInfoModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改圈相册
 */
public class ClubSpaceModifyTheClubPolyActivity extends ClubSpacePolyActivity {

	private EditText activity_club_space_poly_name;

	private String photoid;
	private PhotoIdToInfoModel photoIdToInfoModel;
	private Results results;
	private Results results2;
	private JuLeBan_Model ban_Model;
	private String cid;
	private String room_status;
	private LinearLayout create_new_poly_layout01;
	private LinearLayout create_new_poly_layout02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate inflates the layout and, through its private init, calls the
		// overridden setPermission(0) below, so room_status starts as "0" with the second option
		// shown. It also registers this activity's onClick for four views; the finish and back
		// listeners set below replace two of them.
		super.onCreate(savedInstanceState);
		init();
		try {
			photoid = getIntent().getStringExtra("photoid");
			cid = getIntent().getStringExtra("cid");
			photoIdToInfoModel = (PhotoIdToInfoModel) getIntent()
					.getSerializableExtra("photoIdToInfoModel");
		} catch (Exception e) {
		}
		// An activity id other than "0" or "null" hides the name row; the saved name then comes
		// from the model instead of the text field.
		if (photoIdToInfoModel != null
				&& !photoIdToInfoModel.getActivity_id().equals("0")
				&& !("" + photoIdToInfoModel.getActivity_id())
						.equals("null")) {
			findViewById(R.id.ll_name).setVisibility(View.GONE);
		}
		show_photo(photoid);
		findViewById(R.id.activity_club_space_poly_finish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						editClubPhoto();
					}
				});
		findViewById(R.id.activity_club_space_poly_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	private void init() {
		((TextView) findViewById(R.id.activity_club_space_poly_title))
				.setText(R.string.ModifyTheClubPoly);
		activity_club_space_poly_name = (EditText) findViewById(R.id.activity_club_space_poly_name);

		create_new_poly_layout02 = (LinearLayout) findViewById(R.id.create_new_poly_layout02);
		create_new_poly_layout01 = (LinearLayout) findViewById(R.id.create_new_poly_layout01);
	}
	

	/**
	 * Runs on the main thread after show_photo succeeds. A room_status that is not a number throws
	 * after the name is set and is swallowed, leaving the permission unchanged.
	 */
	private void setData() {
		try {
			activity_club_space_poly_name.setText(ban_Model.getName());
			setPermission(Integer.valueOf(ban_Model.getRoom_status()));
		} catch (Exception e) {
		}
	}

	/**
	 * Both classes send room_status "1" for the first option; only the numeric argument differs,
	 * since the parent uses 0 for it and this class 1. Other values change nothing.
	 */
	@Override
	public void setPermission(int permission) {
		if (permission == 1) {
			findViewById(R.id.cnewpoly_quanxian_01).setVisibility(View.VISIBLE);
			findViewById(R.id.cnewpoly_quanxian_02).setVisibility(View.GONE);
			room_status = "1";
		} else if (permission == 0) {
			findViewById(R.id.cnewpoly_quanxian_01).setVisibility(View.GONE);
			findViewById(R.id.cnewpoly_quanxian_02).setVisibility(View.VISIBLE);
			room_status = "0";
		}
	}

	/**
	 * Success needs a non-null result, a message other than "null" and ret true; the message is
	 * then parsed as JSON into ban_Model and code 2 fills the form. Parse failures and rejections
	 * post 3, no response posts 1.
	 */
	private void show_photo(final String photoid) {
		Utils.showPrgress(ClubSpaceModifyTheClubPolyActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("photoId", photoid);
				String content = Utils.sendRequest(map, "https://www.app-server.example/App/photo/show_photo");
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							ban_Model = new JuLeBan_Model();
							ban_Model = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											JuLeBan_Model.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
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
	 * Code 4 reports success but leaves the screen open; rejection posts 3 and no response 1, as
	 * in show_photo.
	 */
	private void editClubPhoto() {
		Utils.showPrgress(ClubSpaceModifyTheClubPolyActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("photo", fengzhuang_julebu_juleban());
				} catch (JSONException e) {
				}
				String content = Utils.sendRequest(map, "https://www.app-server.example/App/photo/editClubPhoto");
				if (content != null) {
					results2 = Utils.checkResult_NNN(getApplicationContext(),
							content);
					if (results2 != null
							&& !results2.getRetmsg().equals("null")
							&& results2.isRet()) {
						try {
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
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
	 * Each case first dismisses the progress dialog opened by show_photo or editClubPhoto.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ClubSpaceModifyTheClubPolyActivity.this);
				Utils.showMessage(
						ClubSpaceModifyTheClubPolyActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(ClubSpaceModifyTheClubPolyActivity.this);
				setData();
				break;
			case 3:
				Utils.ExitPrgress(ClubSpaceModifyTheClubPolyActivity.this);
				Utils.showMessage(
						ClubSpaceModifyTheClubPolyActivity.this,
						getResources().getString(R.string.l_xa10));
				break;
			case 4:
				Utils.ExitPrgress(ClubSpaceModifyTheClubPolyActivity.this);
				Utils.showMessage(
						ClubSpaceModifyTheClubPolyActivity.this,
						getResources().getString(R.string.l_xb55));
				break;
			}
		};
	};

	/**
	 * Built from the current form state, so room_status is whatever setPermission last stored, and
	 * the name follows the same activity-id rule as onCreate.
	 */
	private JSONObject fengzhuang_julebu_juleban() throws JSONException {
		JSONObject object = new JSONObject();
		String na = activity_club_space_poly_name.getText().toString().trim();
		if (na != null) {
			object.put("cid", cid);
			object.put("photoId", photoid);
			object.put("uid", Utils.getUid(this));
			object.put("room_status", room_status);
			if (!photoIdToInfoModel.getActivity_id().equals("0")
					&& !("" + photoIdToInfoModel.getActivity_id())
							.equals("null")) {
				findViewById(R.id.ll_name).setVisibility(View.GONE);
				object.put("name", photoIdToInfoModel.getPhotoName());
			} else {
				object.put("name", na);
			}
			object.put("is_mainboard", "0");
		}
		return object;
	}

	/**
	 * Replaces the parent's handler so the option rows use this class's numbering: row 01 selects
	 * 1 and row 02 selects 0, matching what setData shows for the server's room_status.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_new_poly_layout01:
			setPermission(1);
			break;
		case R.id.create_new_poly_layout02:
			setPermission(0);
			break;
		}
	}
}
