/*
 * Screen for composing a post from text, expressions, pictures, an optional location and a
 * visibility choice, then sending it to the server or sharing it. Pictures return from a picker
 * screen either as a ready path string or as a file list handed to XUtils with this activity's
 * handler, and path strings from either route are split on commas into addressModels_main, which
 * the picture grid adapter renders. Sending builds a JSON object on a pool thread, stores the
 * parsed reply in the results field, and posts message 1, 2 or 3 so the handler reports the
 * outcome on the main thread. The same handler is published in Constants.shangchuanhandle by init
 * and withdrawn in onDestroy.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.TempIMGAddressModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns all composing state; inner adapters read its fields directly, so the lists
 * and views they use must be created in init before the adapters are set.
 */
@SuppressLint("ValidFragment")
public class SendDynamicActivity extends BaseActivity implements OnClickListener {
	private String TAG = "SendDynamicActivity";
	private String uid;
	private LinearLayout return_btn;

	public EditText et_sendDynamic;// 内容

	private GridView up_picture_GridView;// 图片试图
	private Item_Adapter_1 adapter;

	/**
	 * One entry per picture path; the grid shows these plus one add tile, fengzhuang joins them
	 * into trends_img, and sharing uses only the first entry.
	 */
	private List<TempIMGAddressModel> addressModels_main;
	/**
	 * Collects each raw, unsplit path string as it arrives from the picker result or message 2000.
	 */
	private List<String> pathStrings;

	private TextView location;// 打卡
	private ImageView at_friends;// 艾特朋友
	private ImageView lock;// 权限设置

	/**
	 * Filled from the location screen's result; stays null until a location is chosen, so the
	 * request may carry no address.
	 */
	public String address;
	public String Longitude, Latitude;
	/**
	 * The picker-result branches for request ACTIVITY_BIAOQING in onActivityResult run only while
	 * this is 0.
	 */
	public int flags = 0;

	private String name;
	private TextView activity_send_dynamic_name;

	/**
	 * Visibility choice 0, 1 or 2 set from the permission popup; fengzhuang turns it into
	 * p_status.
	 */
	public int jurisdiction = 0;
	private Results results;
	int p_status = 1;

	/**
	 * Request code shared by the picture picker; result codes 8081, 5 and 6 tell its insert-text,
	 * single-path and file-list cases apart.
	 */
	public final int ACTIVITY_BIAOQING = 5;
	private static final int AT_FRIENDS = 3;

	private TextView tv_textNumber;
	private int textNumber = 0;
	/**
	 * Maximum post length, used by the LengthFilter, the remaining-count display and the checks
	 * before inserting expression text.
	 */
	public int limit = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_send_dynamic);
		init();

	}

	@Override
	protected void onDestroy() {

		// Clears the shared reference only when it still points at this activity's handler, so a
		// handler published by another instance is left in place.
		if (Constants.shangchuanhandle == handler) {
			Constants.shangchuanhandle = null;
		}
		// Drops pending messages, so upload or send results arriving after destruction are not
		// handled against a finished screen.
		handler.removeCallbacksAndMessages(null);
		addressModels_main.clear();
		pathStrings.clear();
		// Clears both the memory cache and the disk cache of the image loader, including
		// thumbnails loaded by other screens.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Splits con on the regex pand and wraps each piece in a TempIMGAddressModel; for example
	 * "a.jpg,b.jpg" with "," gives two models, while "a.jpg" yields one model holding the whole
	 * string.
	 */
	private List<TempIMGAddressModel> qiege_content(String con, String pand) {
		String ccc[] = con.split(pand);
		List<TempIMGAddressModel> addressModels = new ArrayList<TempIMGAddressModel>();
		if (ccc.length > 1) {
			for (int i = 0; i < ccc.length; i++) {
				TempIMGAddressModel addressModel = new TempIMGAddressModel();
				addressModel.setImg_address(ccc[i]);
				addressModels.add(addressModel);
			}
			return addressModels;
		} else {
			TempIMGAddressModel addressModel = new TempIMGAddressModel();
			addressModel.setImg_address(con);
			addressModels.add(addressModel);
			return addressModels;
		}
	}

	private String head;

	public void init() {
		try {
		
			// Publishes the handler so the upload path can post message 2000 back to this screen.
			Constants.shangchuanhandle=handler;
			uid = Utils.getUid(this);
			head = this.getIntent().getStringExtra("head");
			name = this.getIntent().getStringExtra("name");
		} catch (Exception e) {
		}
		activity_send_dynamic_name = (TextView) findViewById(R.id.activity_send_dynamic_name);
		activity_send_dynamic_name.setText(name + "");

		// 表情
		findViewById(R.id.biaoqing).setOnClickListener(this);
		at_friends = (ImageView) findViewById(R.id.activity_send_dynamic_at_friends);
		pathStrings = new ArrayList<String>();
		at_friends.setOnClickListener(this);
		// Options give stubs for loading, empty and failed images and round corners by 5; the
		// header image and the grid thumbnails both use them.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		head2 = (ImageView) findViewById(R.id.senddynamic_head);
		try {
			ImageLoader.getInstance().displayImage("http://photo.host.example/" + head + "!appPhoto4img", head2, options);
		} catch (Exception e) {
		}
		lock = (ImageView) findViewById(R.id.activity_send_dynamic_lock);
		lock.setOnClickListener(this);

		return_btn = (LinearLayout) findViewById(R.id.activity_send_dynamic_return_btn);
		// Back arrow asks to discard through the project's Dialog; ok finishes the activity and
		// ret only closes the dialog.
		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog();
				dialog.CreateDialog(SendDynamicActivity.this, getResources().getString(R.string.discard));
				dialog.setOnDialogClistener(new DialogClistener() {

					@Override
					public void ret() {
						dialog.DialogDissMiss();

					}

					@Override
					public void ok() {
						finish();
					}
				});

			}
		});

		// Created before the adapter is set, because the adapter's getCount reads this list as
		// soon as the grid lays out.
		addressModels_main = new ArrayList<TempIMGAddressModel>();
		up_picture_GridView = (GridView) findViewById(R.id.up_picture_GridView);
		up_picture_GridView.setVerticalSpacing(5);
		up_picture_GridView.setHorizontalSpacing(5);
		adapter = new Item_Adapter_1(this);
		up_picture_GridView.setAdapter(adapter);

		et_sendDynamic = (EditText) findViewById(R.id.et_sendDynamic);
		// The LengthFilter caps typed and pasted input at limit characters.
		et_sendDynamic.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });// 监测输入多少字符
		et_sendDynamic.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The remaining count is taken from the text length, e.g. a text of 5
				// characters shows 995.
				textNumber = s.length();
				// The LengthFilter stops input beyond limit, so this toast appears when the
				// text length is exactly limit.
				if (textNumber == limit) {
					Toast t = Toast.makeText(SendDynamicActivity.this, getResources().getString(R.string.l_xb45) + limit, Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}

				tv_textNumber.setText(limit - textNumber + "");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The watcher only runs on later edits, so assigning the counter view after adding the
		// watcher is enough.
		tv_textNumber = (TextView) findViewById(R.id.Surplus_textNumber);
		location = (TextView) findViewById(R.id.location);
		LinearLayout dingwei = (LinearLayout) findViewById(R.id.dynamic_dingwei);
		dingwei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SendDynamicActivity.this, PunchCardActivity.class);
				// Request code 1 pairs with the location branch in onActivityResult, which also
				// expects result code 2.
				startActivityForResult(intent, 1);

			}
		});

		findViewById(R.id.activity_send_dynamic_send).setOnClickListener(this);
		findViewById(R.id.fenxiang).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is not trimmed here, so text of only spaces still counts as non-empty
				// and can be shared.
				if(!et_sendDynamic.getText().toString().equals("")){
					// The shared text is cut to its first 120 characters.
					if (et_sendDynamic.getText().toString().length() >= 120) {
						String content = et_sendDynamic.getText().toString().substring(0, 120);
						if (addressModels_main != null && !addressModels_main.isEmpty()) {
							if (!StringUtil.isNullOrEmpty(addressModels_main.get(0).getImg_address()))
								ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", content + "", "", "http://photo.host.example/" + addressModels_main.get(0).getImg_address());
							else
								ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", content + "", "", "");
						} else {
							ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", content + "", "", "");
						}
					} else {
						if (addressModels_main != null && !addressModels_main.isEmpty()) {
							if (!StringUtil.isNullOrEmpty(addressModels_main.get(0).getImg_address()))
								ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", et_sendDynamic.getText().toString() + "", "",
										"http://photo.host.example/" + addressModels_main.get(0).getImg_address());
							else
								ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", et_sendDynamic.getText().toString() + "", "", "");

						} else {
							ShareSDKTools.ShowOnekeyshare2(SendDynamicActivity.this, "", et_sendDynamic.getText().toString() + "", "", "");
						}

					}
				}else{
					Utils.showMessage(SendDynamicActivity.this, getResources().getString(R.string.l_xb101));
				}
				
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Location result: stores the address and both coordinates; only the address is shown on
		// screen.
		if (requestCode == 1 && resultCode == 2 && data != null) {
			address = data.getStringExtra("result");
			Longitude = data.getStringExtra("Longitude");
			Latitude = data.getStringExtra("Latitude");
			if (address != null && location != null) {
				location.setText(address + "");
			}

		}

		// Expression text is inserted only if the total stays within limit; with limit 1000, 995
		// characters typed and an 8-character expression gives 1003, so a message is shown
		// instead.
		if (requestCode == ACTIVITY_BIAOQING && resultCode == 8081 && flags == 0 && data != null) {
			String con = data.getExtras().getString("result");
			String con1 = et_sendDynamic.getText().toString();
			String con2 = con1 + con;
			if (con2.length() > limit) {
				Utils.showMessage(this, getResources().getString(R.string.l_xb45) + limit);
			} else {
				String content2 = data.getStringExtra("result");
				// Inserts at the cursor rather than appending, so the expression lands where the
				// user is typing.
				int index = et_sendDynamic.getSelectionStart();
				Editable edit = et_sendDynamic.getEditableText();
				edit.insert(index, content2);
			}

		}

		// Friend picker result: each friend marked with isJudge is appended as "@" plus nickname
		// plus a space, so "hi" with A and B marked becomes "hi@A @B ".
		if (requestCode == AT_FRIENDS && resultCode == 3) {
			@SuppressWarnings("unchecked")
			List<MyFriendsModel> list = (ArrayList<MyFriendsModel>) data.getSerializableExtra("result");
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isJudge()) {
					et_sendDynamic.setText(et_sendDynamic.getText().toString() + "@" + list.get(i).getNickName() + " ");
				}
			}
		}
		// Single result path: may hold several comma-separated paths, each becoming one grid
		// entry.
		if (requestCode == ACTIVITY_BIAOQING && resultCode == ACTIVITY_BIAOQING && flags == 0) {
			data.getStringArrayListExtra("files");
			Utils.ExitProgress_hen(this);
			Utils.showMessage(this, getResources().getString(R.string.l_xb18));
			String result = data.getStringExtra("result");
			pathStrings.add(result);
			addressModels_main.addAll(qiege_content(result, ","));
			adapter.notifyDataSetChanged();

		}
		// 多张图片
		if (requestCode == ACTIVITY_BIAOQING && resultCode == 6 && flags == 0) {
			final ArrayList<String> filelist = data.getStringArrayListExtra("files");
			XUtils.UpImg_ceshi_douhaoXUtils(filelist, this,handler);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows progress, then builds and posts the post off the main thread; the outcome reaches the
	 * handler as message 1 (no response), 2 (parsed result) or 3 (no usable result).
	 */
	protected void send() {

		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.put("trends", fengzhuang());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request map carries the whole post as one JSON object under the key
				// "trends".
				String dongtai = Utils.sendRequest(map, "https://www.host.example/App/Index/user_trends");
				System.out.println("map" + map);
				System.out.println("dongtai" + dongtai);
				if (dongtai != null) {
					results = Utils.checkResult_NNN(SendDynamicActivity.this, dongtai);
					// A result whose retmsg is the literal text "null" is treated like a missing
					// result and reported as message 3.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();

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
	 * Runs on the main thread and reads the results field written by the send worker; message 2000
	 * carries a "path" string in its data bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// No response at all: hides progress and shows the network error text.
			case 1:
				Utils.ExitPrgress(SendDynamicActivity.this);
				try {
					Utils.showMessage(SendDynamicActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(SendDynamicActivity.this);
				try {
					// Only a result with ret true is reported as sent, leads to the user's own
					// home page and closes this screen; otherwise the server's message is shown.
					if (results.isRet()) {
						Utils.showMessage(SendDynamicActivity.this, "" + getResources().getString(R.string.l_xb91));
						Intent intent = new Intent(SendDynamicActivity.this, SeeOwnHomePageActivity.class);

						intent.putExtra("uid", Utils.getUid(SendDynamicActivity.this));

						startActivity(intent);
						finish();
					} else {
						Utils.showMessage(SendDynamicActivity.this, results.getRetmsg());
					}
				} catch (Exception e) {
				}
				
				break;
			// Result missing or unusable: hides progress and shows a generic failure text.
			case 3:

				Utils.ExitPrgress(SendDynamicActivity.this);
				Utils.showMessage(SendDynamicActivity.this, getResources().getString(R.string.l_xb92));
				break;
			// Upload finished: hides the upload progress, confirms, and adds the comma-split paths
			// to the grid the same way as result code 5.
			case 2000:

				Utils.ExitProgress_hen(SendDynamicActivity.this);
				Utils.showMessage(SendDynamicActivity.this, getResources().getString(R.string.l_xb18));
				String result = msg.getData().getString("path");
				pathStrings.add(result);
				addressModels_main.addAll(qiege_content(result, ","));
				adapter.notifyDataSetChanged();
				
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Builds the post: jurisdiction 0 gives p_status 1, 1 gives 2, and 2 gives 0; expression codes
	 * in the trimmed text are replaced by SinaExpressionTools before sending.
	 */
	private JSONObject fengzhuang() throws JSONException {
		// map the chosen visibility to the server's p_status value
		if (jurisdiction == 2) {
			p_status = 0;
		} else if (jurisdiction == 0) {
			p_status = 1;
		} else if (jurisdiction == 1) {
			p_status = 2;
		}
		String contents = SinaExpressionTools.replaceAllReplaceToPath(et_sendDynamic.getText().toString().trim());
		JSONObject object1 = new JSONObject();
		object1.put("uid", uid);
		object1.put("contents", contents);
		// Longitude goes to map_y and Latitude to map_x; org.json removes a key when its value is
		// null, so without a chosen location these keys are absent.
		object1.put("map_y", Longitude);
		object1.put("map_x", Latitude);
		object1.put("address", address);
		if (addressModels_main != null && !addressModels_main.isEmpty()) {
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < addressModels_main.size(); i++) {
				buffer.append(addressModels_main.get(i).getImg_address() + ",");
			}
			String bb = buffer.toString();
			// Every path is appended with a trailing comma and the last one is cut off, so paths
			// "x" and "y" give "x,y".
			object1.put("trends_img", bb.substring(0, bb.length() - 1));

		} else {
			object1.put("trends_img", "");
		}
		object1.put("p_status", p_status + "");
		return object1;

	}

	/**
	 * Check marks and rows of the permission popup; they are assigned only when
	 * setPopWindowsVisible inflates it.
	 */
	public ImageView i_0;
	public ImageView i_1;
	public ImageView i_2;
	public LinearLayout ll_0;
	public LinearLayout ll_1;
	public LinearLayout ll_2;

	public TextView pop_quanxian_setting_allperson;
	public TextView pop_quanxian_setting_huiyuan;
	Dialog dialog;
	public LinearLayout huanbeijing;

	/**
	 * Stores the chosen visibility and shows only the matching check mark; i_0 to i_2 must already
	 * be set by setPopWindowsVisible, or the calls fail.
	 */
	public void setJurisdictionOnClickListener(int Click) {
		switch (Click) {
		case 0:
			if (jurisdiction != 0)
				jurisdiction = 0;
			i_0.setVisibility(View.VISIBLE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.GONE);

			break;
		case 1:
			if (jurisdiction != 1)
				jurisdiction = 1;
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.VISIBLE);
			i_2.setVisibility(View.GONE);

			break;
		case 2:
			if (jurisdiction != 2)
				jurisdiction = 2;
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.VISIBLE);
			break;

		}

	}

	/**
	 * Only code 3 opens the permission popup; other values do nothing.
	 */
	private void settingPopWindows(int i) {
		switch (i) {
		case 3:
			setPopWindowsVisible();
			break;
		}
	}

	/**
	 * Inflates the permission popup, routes its three rows to onClick, and marks the current
	 * choice before showing it; the finish button only closes the dialog, since each row click
	 * already stored the choice.
	 */
	public void setPopWindowsVisible() {
		dialog = new Dialog();
		View root = LayoutInflater.from(this).inflate(R.layout.pop_quanxian_setting, null);
		i_0 = (ImageView) root.findViewById(R.id.cnewpoly_quanxian_01);
		ll_0 = (LinearLayout) root.findViewById(R.id.create_new_poly_layout01);

		i_1 = (ImageView) root.findViewById(R.id.cnewpoly_quanxian_02);
		ll_1 = (LinearLayout) root.findViewById(R.id.create_new_poly_layout02);
		i_2 = (ImageView) root.findViewById(R.id.cnewpoly_quanxian_03);
		ll_2 = (LinearLayout) root.findViewById(R.id.create_new_poly_layout03);
		huanbeijing = (LinearLayout) root.findViewById(R.id.bianhuanbeijing);
		pop_quanxian_setting_allperson = (TextView) root.findViewById(R.id.pop_quanxian_setting_allperson);
		pop_quanxian_setting_huiyuan = (TextView) root.findViewById(R.id.pop_quanxian_setting_huiyuan);

		ll_0.setOnClickListener(this);

		ll_1.setOnClickListener(this);

		ll_2.setOnClickListener(this);
		setJurisdictionOnClickListener(jurisdiction);

		Button finish = (Button) root.findViewById(R.id.finish);
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.DialogDissMiss();

			}
		});
		dialog.CreateDialog(this, root);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biaoqing:// 表情
			biaoqing();
			break;
		case R.id.create_new_poly_layout01:
			setJurisdictionOnClickListener(0);

			break;
		case R.id.create_new_poly_layout02:
			setJurisdictionOnClickListener(1);

			break;
		case R.id.activity_send_dynamic_send:// 发送
			// An empty text blocks sending with a message; unlike fengzhuang, this check does not
			// trim.
			if(et_sendDynamic.getText().toString().equals("")){
				Utils.showMessage(SendDynamicActivity.this,getResources().getString(R.string.l_xb142));
				break;
			}
			// The grid count includes the add tile, so 18 pictures give 19 and the post is sent,
			// while 19 pictures give 20 and only a toast appears.
			if (up_picture_GridView.getCount() < 20) {
				send();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.wx2_1001), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_send_dynamic_at_friends:// 艾特朋友
			Intent intent = new Intent(this, MyFriendsResultActivity.class);
			startActivityForResult(intent, AT_FRIENDS);
			break;
		case R.id.activity_send_dynamic_lock:// 权限按钮
			settingPopWindows(3);
			break;
		case R.id.create_new_poly_layout03:
			setJurisdictionOnClickListener(2);

			break;

		}

	}

	/**
	 * Shows one thumbnail per entry in addressModels_main plus a trailing add tile; a fresh view
	 * is inflated on every call.
	 */
	private class Item_Adapter_1 extends BaseAdapter {

		private Context context;

		public Item_Adapter_1(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// The extra 1 is the add tile at the last position.
			return addressModels_main.size() + 1;
		}

		@Override
		public Object getItem(int position) {

			return addressModels_main.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Picture positions load the thumbnail through the image loader and offer removal on
			// long press.
			if (position < addressModels_main.size()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.sure_upimg_item_main, null);
				ImageView sure_upimg_item_img = (ImageView) convertView.findViewById(R.id.sure_upimg_item_img);
				ImageLoader.getInstance().displayImage("http://photo.host.example" + addressModels_main.get(position).getImg_address() + "!App9block", sure_upimg_item_img, options);
				sure_upimg_item_img.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.l_xb140)).setIcon(R.drawable.icon)
								.setMessage(getResources().getString(R.string.l_xb141))
								.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int which) {

										// Removes by the position captured when the view was
										// built, then refreshes so the positions of all later
										// tiles are recomputed.
										addressModels_main.remove(position);
										Notific();

									}
								}).setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
									}
								}).show();

						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
			}
			// The last position, or position 0 when there are no pictures, becomes the add tile.
			if (addressModels_main.isEmpty() || position >= addressModels_main.size()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.sure_upimg_main, null);
				ImageView sure_upimg_item_img_add = (ImageView) convertView.findViewById(R.id.sure_upimg_item_img_add);
				sure_upimg_item_img_add.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the picture picker under ACTIVITY_BIAOQING; its result codes 5 and
						// 6 lead to the two picture branches of onActivityResult.
						Intent intent = new Intent(SendDynamicActivity.this, SendSelectPicts_Activity.class);
						intent.putExtra("panduan", "no_set");
						intent.putExtra("no_edit", true);
						startActivityForResult(intent, ACTIVITY_BIAOQING);

					}
				});
			}

			return convertView;
		}

		/**
		 * Decodes the file at p through the project's own ImageLoader helper with the value 60 and
		 * sets the bitmap directly.
		 */
		private void pathtobitmap(String p, ImageView im) {
			im.setImageBitmap(com.norlemex.mytools.ImageLoader.decodeSampledBitmapFromResource(p, 60));

		}

		public void Notific() {
			notifyDataSetChanged();
		}
	}

	private DisplayImageOptions options;
	List<SinaSourceModel> listInfo;
	Context context = this;
	SinaSource sina = new SinaSource();
	ViewPager viewPager;
	List<View> gridViewList;
	int page;
	public ImageView head2;

	/**
	 * Shows the expression pager and fills it from SinaSource; with an empty source list the pager
	 * is shown but gets no adapter.
	 */
	private void biaoqing() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		viewPager.setVisibility(View.VISIBLE);
		listInfo = new ArrayList<SinaSourceModel>();
		gridViewList = new ArrayList<View>();
		listInfo = sina.getSinaSource();
		System.out.println("listInfo" + listInfo.size());
		int size = listInfo.size();
		if (size != 0) {
			// Pages hold 21 expressions each, rounding up; 45 expressions give 45 / 21 = 2 with
			// remainder 3, so 3 pages.
			int len = size / 21;
			if (size % 21 == 0) {
				page = len;
			} else {
				page = len + 1;
			}

			viewPager.setAdapter(new MyPagerAdapter());
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int pages) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int page) {

				}
			});
		}
	}

	/**
	 * Builds every page's grid up front into gridViewList, seven columns each, so instantiateItem
	 * only attaches an existing view.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public MyPagerAdapter() {
			for (int i = 0; i < page; i++) {
				GridView gridView = new MyGridView_ShowAll(context);
				gridView.setNumColumns(7);
				gridView.setGravity(Gravity.BOTTOM);
				gridView.setAdapter(new MyListAdapter(i));
				gridViewList.add(gridView);
			}

		}

		@Override
		public int getCount() {
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Attaches the prebuilt grid for this position and returns it as the key that
			// isViewFromObject compares.
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}

	}

	/**
	 * Holds the slice of listInfo for one page and turns each tap into text inserted into the
	 * post.
	 */
	public class MyListAdapter extends BaseAdapter {
		ArrayList<SinaSourceModel> gridInfo;
		ViewHolder holder = null;

		public MyListAdapter(int page) {
			gridInfo = new ArrayList<SinaSourceModel>();
			// Takes up to 21 items starting at page * 21 and stops at the end of listInfo; with 45
			// items, page 2 covers indexes 42 to 44 only.
			for (int i = page * 21; i < page * 21 + 21; i++) {
				if (i != listInfo.size()) {
					gridInfo.add(listInfo.get(i));
				} else {
					break;
				}
			}
		}

		@Override
		public int getCount() {
			return gridInfo == null ? 0 : gridInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return gridInfo == null ? null : gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the holder stored in the view's tag when a recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.gridview_item, parent, false);
				holder.iconiView = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SinaSourceModel sinaSourceModel = gridInfo.get(position);

			final String info = sinaSourceModel.getPath();
			final String info3 = sinaSourceModel.getReplace();
			// The model's path is turned into an image path for display, while its replace text is
			// what gets inserted.
			String info2 = SinaExpressionTools.toImgPath(info);
			BitmapHelp bitmaphelp = new BitmapHelp();
			bitmaphelp.displayImage(context, holder.iconiView, info2);
			holder.iconiView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Inserts the replace text at the cursor when the total stays within limit,
					// and hides the pager after either outcome.
					String con2;
					String con1 = et_sendDynamic.getText().toString();
					con2 = con1 + info3;
					if (con2.length() > limit) {
						Utils.showMessage(SendDynamicActivity.this, getResources().getString(R.string.l_xb45) + limit);
					} else {
						int index = et_sendDynamic.getSelectionStart();
						Editable edit = et_sendDynamic.getEditableText();
						edit.insert(index, info3);
					}
					viewPager.setVisibility(View.GONE);

				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView iconiView;
			TextView textView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key shows the same discard dialog as the back arrow and returns true, so the
		// activity does not close unless ok is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog();
			dialog.CreateDialog(this, getResources().getString(R.string.discard));
			dialog.setOnDialogClistener(new DialogClistener() {

				@Override
				public void ret() {
					dialog.DialogDissMiss();

				}

				@Override
				public void ok() {
					finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
