/*
 * Creates a new club album from a name and one of two permission options. The chosen option is
 * kept in permissions and turned into the room_status sent with the name, club id and user id when
 * the finish button is pressed. The request runs on the shared thread pool, and its outcome
 * returns to the main thread as an integer code handled by handler.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubSpacePolyActivity extends BaseActivity implements
		View.OnClickListener {
	private String cid;
	private Results results;
	/**
	 * 0 selects the first option and 1 the second; setPermission ignores any other value, so this
	 * always holds one of the two.
	 */
	private int permissions = 0;

	private EditText activity_club_space_poly_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_club_space_poly);

		try {
			cid = getIntent().getStringExtra("cid");
		} catch (Exception e) {
		}

		init();
	}

	private void init() {
		// Applies the default so the first option is shown on entry; a subclass that overrides
		// setPermission receives this call too, during this onCreate.
		setPermission(permissions);

		activity_club_space_poly_name = (EditText) findViewById(R.id.activity_club_space_poly_name);

		findViewById(R.id.create_new_poly_layout01).setOnClickListener(this);
		findViewById(R.id.create_new_poly_layout02).setOnClickListener(this);
		findViewById(R.id.activity_club_space_poly_finish).setOnClickListener(
				this);
		findViewById(R.id.activity_club_space_poly_back).setOnClickListener(
				this);
	}

	/**
	 * 设置权限
	 */
	public void setPermission(int permission) {
		if (permission == 0) {
			permissions = permission;
			findViewById(R.id.cnewpoly_quanxian_01).setVisibility(View.VISIBLE);
			findViewById(R.id.cnewpoly_quanxian_02).setVisibility(View.GONE);
		} else if (permission == 1) {
			permissions = permission;
			findViewById(R.id.cnewpoly_quanxian_01).setVisibility(View.GONE);
			findViewById(R.id.cnewpoly_quanxian_02).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the progress dialog on the main thread before the work starts; code 2 means accepted,
	 * 3 rejected or unparsed, 1 no response.
	 */
	private void addClubPhoto(final String name) {
		Utils.showPrgress(ClubSpacePolyActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("photo", fengzhuang_addclubphoto(name));
				} catch (JSONException e) {
				}
				String content = Utils.sendRequest(map, "https://www.app-server.example/App/photo/addClubPhoto");
				System.out.println("chuang" + content);
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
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

	private JSONObject fengzhuang_addclubphoto(String name)
			throws JSONException {
		JSONObject object = new JSONObject();
		object.put("cid", cid);
		object.put("uid", Utils.getUid(this));
		object.put("name", name);
		// The stored option is inverted into the sent value: permissions 0 sends room_status "1"
		// and 1 sends "0".
		if (permissions == 0) {
			object.put("room_status", "1");
		} else if (permissions == 1) {
			object.put("room_status", "0");
		}
		object.put("is_mainboard", "0");
		return object;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ClubSpacePolyActivity.this);
				Utils.showMessage(ClubSpacePolyActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(ClubSpacePolyActivity.this);
				// Shows the server's own message from results, which the worker assigned before
				// posting this code, then closes the screen.
				Utils.showMessage(ClubSpacePolyActivity.this, results.getRetmsg());
				finish();
				break;
			case 3:
				Utils.ExitPrgress(ClubSpacePolyActivity.this);
				Utils.showMessage(ClubSpacePolyActivity.this,
						getResources().getString(R.string.l_xa10));
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_club_space_poly_back:
			finish();
			break;
		case R.id.create_new_poly_layout01:
			setPermission(0);
			break;
		case R.id.create_new_poly_layout02:
			setPermission(1);
			break;
		case R.id.activity_club_space_poly_finish:
			String name = activity_club_space_poly_name.getText().toString().trim();
			// trim() has removed surrounding blanks, so a name of only spaces is empty here and
			// shows the prompt instead of sending.
			if (name != null && name.length() > 0) {
				addClubPhoto(name);
			} else {
				Utils.showMessage(this, getResources().getString(R.string.l_xb56));
			}
			break;
		}
	}
}
