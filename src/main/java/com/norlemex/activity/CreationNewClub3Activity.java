/*
 * Collects the last club-creation settings (entry fee, member limit, the show checkbox and
 * optional social links) onto the CreateNewClubModel passed in the Intent, then posts the whole
 * model to the server and opens CreationNewClub4Activity on success. init takes the model and
 * wires the buttons, and onClick copies the form into the model and asks for confirmation before
 * CreateMyClub runs. CreateMyClub builds and sends the request on a pool thread and reports the
 * outcome to mHandler as a message code, so the progress indicator, messages and navigation are
 * handled on the main thread. Each link button opens a dialog built by ztlj and getView, and the
 * prefix plus the typed text is stored on the model.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建俱乐部【第三页,实现基础创建】
 */
public class CreationNewClub3Activity extends BaseActivity implements View.OnClickListener {
	EditText price;// 入会费用

	EditText limitnum;// 人数限制

	/**
	 * When the create button is pressed, checked sets is_show to "1" and unchecked sets it to "0".
	 */
	CheckBox show_me_the_dongtai;// --》对应is_show

	/**
	 * Model carried over from the earlier creation pages; the create button, the link dialogs and
	 * the JSON builders all read or write it.
	 */
	private CreateNewClubModel cNew;

	private String KEY = "CreationNewClub3Activity";
	private String TAG = "CreationNewClub3Activity";
	/**
	 * Written on the worker thread in CreateMyClub and read on the main thread in mHandler case 2,
	 * where getRetmsg supplies the new club id.
	 */
	private Results results;
	/**
	 * Replaced each time getView builds a dialog, so the OK listener in ztlj reads the views of
	 * the most recently opened dialog.
	 */
	private TextView lianjie;
	private EditText enterLianjie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.creation_new_club4);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreationNewClub3Activity.this.finish();
				Constants.shouyeshuaxin = false;
			}
		});
		CreateNewClubModel cc = (CreateNewClubModel) getIntent().getSerializableExtra("createNewClubModel");
		show_me_the_dongtai = (CheckBox) findViewById(R.id.show_me_the_dongtai);
		// Only a non-null extra replaces cNew; ztlj checks cNew for null before storing a link.
		if (cc != null) {
			cNew = cc;
		}
		this.price = (EditText) findViewById(R.id.price);
		this.limitnum = (EditText) findViewById(R.id.limitnum);
		findViewById(R.id.ztlj_sina).setOnClickListener(this);
		findViewById(R.id.ztlj_facebook).setOnClickListener(this);
		findViewById(R.id.ztlj_weixin).setOnClickListener(this);
		findViewById(R.id.ztlj_linkedin).setOnClickListener(this);
		findViewById(R.id.ztlj_qq).setOnClickListener(this);
		findViewById(R.id.ztlj_twitter).setOnClickListener(this);
		findViewById(R.id.ztlj_AddNew).setOnClickListener(this);
		findViewById(R.id.create_club_number1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_club_number1:// 该业务-Button-->【创建】事件
			// The price is stored as typed, and is_gold becomes "1" for any non-empty text, so
			// typing "0" still sets is_gold to "1"; an empty field gives price "" and is_gold "0".
			cNew.setPrice(price.getText().toString() + "");
			if (!StringUtil.isNullOrEmpty(price.getText().toString())) {
				cNew.setIs_gold("1");
			} else {
				cNew.setIs_gold("0");
			}
			// Same rule for the member limit: any non-empty text sets is_person to "1", and empty
			// sets it to "0".
			cNew.setLimitnum(limitnum.getText().toString() + "");
			if (!StringUtil.isNullOrEmpty(limitnum.getText().toString())) {
				cNew.setIs_person("1");
			} else {
				cNew.setIs_person("0");
			}
			if (show_me_the_dongtai.isChecked()) {
				cNew.setIs_show("1");
			} else {
				cNew.setIs_show("0");
			}
			// The model is updated before the dialog opens, so Cancel leaves the new values on
			// cNew but sends nothing; only the Sponsor button calls CreateMyClub.
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.querenfaqi)).setIcon(R.drawable.icon)
					.setMessage(getResources().getString(R.string.querenfaqi))
					.setPositiveButton(getResources().getString(R.string.Sponsor), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							CreateMyClub();
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();

			break;
		// Each link button passes an index from 0 to 6, and getView and the OK listener in ztlj
		// use that same index to pick the prefix and the model setter, so the three switches must
		// stay in step.
		case R.id.ztlj_sina:
			ztlj(0);
			break;
		case R.id.ztlj_facebook:
			ztlj(1);
			break;
		case R.id.ztlj_weixin:
			ztlj(2);
			break;
		case R.id.ztlj_linkedin:
			ztlj(3);
			break;
		case R.id.ztlj_qq:
			ztlj(4);
			break;
		case R.id.ztlj_twitter:
			ztlj(5);
			break;
		case R.id.ztlj_AddNew:// --另加新链接
			ztlj(6);
			break;
		}
	}

	/** 创建自己的Club **/
	private void CreateMyClub() {
		// The progress indicator shown here is closed by mHandler in each of cases 1 to 4.
		Utils.showPrgress(CreationNewClub3Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// If building the JSON throws, the exception is swallowed and the request still
				// goes out with only the entries added before the failure.
				try {
					map.put("arr_name", fengzhuang1());
					map.put("lang", Dialog.getSystemLanguageTypegy(CreationNewClub3Activity.this));
					System.out.println("map" + map);
				} catch (JSONException e1) {
				}
				// Runs on the pool thread; a null reply is treated as a network failure and
				// reported as message 1.
				String invite_content = Utils.sendRequest(map, "https://www.clubapp.example/App/club/addClub");
				System.out.println("invite_content" + invite_content);
				if (invite_content != null) {
					results = Utils.checkResult_NNN(CreationNewClub3Activity.this, invite_content);
					// Success needs a parsed result whose retmsg is not the text "null" and whose
					// ret flag is true; that retmsg is later used as the club id. Any other parsed
					// reply is reported as message 3.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						mHandler.sendEmptyMessage(2);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	private final String KEY_clubid = "clubid";
	private final String KEY_ret = "ret";

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity and
	 * the worker's messages are handled there. Codes: 1 means no reply, 2 means the club was
	 * created, 3 means a rejected reply, and 4 only closes the progress indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(CreationNewClub3Activity.this);
				try {
					Utils.showMessage(CreationNewClub3Activity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(CreationNewClub3Activity.this);
					Utils.showMessage(CreationNewClub3Activity.this, getResources().getString(R.string.l_xb55));
					// Passes the name, the server-returned id, the uid and the logo to the next
					// page, then finishes so Back does not return to this form.
					Intent new_intent = new Intent(CreationNewClub3Activity.this, CreationNewClub4Activity.class);
					new_intent.putExtra("clubname", cNew.getName());
					new_intent.putExtra("clubid", results.getRetmsg());
					new_intent.putExtra("uid", cNew.getUid());
					new_intent.putExtra("clubhead", cNew.getLogo());
					startActivity(new_intent);
					overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					finish();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(CreationNewClub3Activity.this);
				try {
					Utils.showMessage(CreationNewClub3Activity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(CreationNewClub3Activity.this);
				break;
			default:
				break;
			}
		}
	};

	private JSONObject fengzhuang() throws JSONException {
		JSONObject js = null;
		js = new JSONObject();
		js.put("arr_name", fengzhuang1());
		return js;
	}

	/**
	 * Builds the "arr_name" object that CreateMyClub sends. Each link becomes "" when null or
	 * empty and the stored string otherwise; the linkedin link is sent under "google_url" and the
	 * custom link under "other_url".
	 */
	private JSONObject fengzhuang1() throws JSONException {
		JSONObject object1 = new JSONObject();
		object1.put("tid", cNew.getTid());
		object1.put("uid", cNew.getUid());
		object1.put("name", cNew.getName());
		object1.put("info", cNew.getInfo());
		object1.put("room_head", cNew.getRoom_head());
		object1.put("price", cNew.getPrice());
		object1.put("is_gold", cNew.getIs_gold());
		object1.put("room_limit", cNew.getRoom_limit());
		object1.put("is_person", cNew.getIs_person());
		object1.put("limitnum", cNew.getLimitnum());
		object1.put("originate_address", cNew.getOriginate_address());
		object1.put("suit_persons", cNew.getSuit_persons());
		object1.put("logo", cNew.getLogo());
		object1.put("map_x", cNew.getMap_x());
		object1.put("map_y", cNew.getMap_y());
		object1.put("is_apply", cNew.getIs_apply());
		object1.put("contact_phone", cNew.getContact_phone());
		if (StringUtil.isNullOrEmpty(cNew.getHttp_weibo())) {
			object1.put("sina_url", "");
		} else {
			object1.put("sina_url", cNew.getHttp_weibo() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_facebook())) {
			object1.put("facebook_url", "");
		} else {
			object1.put("facebook_url", cNew.getHttp_facebook() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_twitter())) {
			object1.put("twitter_url", "");
		} else {
			object1.put("twitter_url", cNew.getHttp_twitter() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_weixin())) {
			object1.put("WeChat_url", "");
		} else {
			object1.put("WeChat_url", cNew.getHttp_weixin() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_qq())) {
			object1.put("qq_url", "");
		} else {
			object1.put("qq_url", cNew.getHttp_qq() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_linkedin())) {
			object1.put("google_url", "");
		} else {
			object1.put("google_url", cNew.getHttp_linkedin() + "");
		}
		if (StringUtil.isNullOrEmpty(cNew.getHttp_AddNewLink())) {
			object1.put("other_url", "");
		} else {
			object1.put("other_url", cNew.getHttp_AddNewLink() + "");
		}
		object1.put("is_show", cNew.getIs_show());

		return object1;
	}

	private JSONObject fengzhuang2() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("sina", cNew.getHttp_weibo());
		object.put("facebook", cNew.getHttp_facebook());
		object.put("twitter", cNew.getHttp_twitter());
		object.put("weixin", cNew.getHttp_weixin());
		object.put("qq", cNew.getHttp_qq());
		object.put("google", cNew.getHttp_linkedin());
		object.put("diy", cNew.getHttp_AddNewLink());

		return object;
	}

	/**
	 * Set by getView to the index of the link dialog that was opened last.
	 */
	private int What = -1;

	/** 弹出输入窗口 **/
	public void ztlj(int num) {
		// Saving happens on the negative button, which is labelled with R.string.ok; the positive
		// button, labelled Return, only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.PleaseDrawLianjie_))
				.setView(getView(num))
				.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The link is the prefix text shown in the dialog followed by the trimmed
						// input; for example, a prefix "P" and input " abc " give "Pabc". For
						// index 6 the prefix is empty, so the typed text is the whole link.
						String uri = lianjie.getText().toString().trim() + enterLianjie.getText().toString().trim();
						if (cNew != null) {
							switch (num) {
							case 0:
								cNew.setHttp_weibo(uri);
								break;
							case 1:
								cNew.setHttp_facebook(uri);
								break;
							case 2:
								cNew.setHttp_weixin(uri);
								break;
							case 3:
								cNew.setHttp_linkedin(uri);
								break;
							case 4:
								cNew.setHttp_qq(uri);
								break;
							case 5:
								cNew.setHttp_twitter(uri);
								break;
							case 6:
								cNew.setHttp_AddNewLink(uri);
								break;
							}
							// The toast appears only when cNew is non-null and shows the link that
							// was just stored.
							ShowToast(CreationNewClub3Activity.this, getResources().getString(R.string.l_xb66) + ":"
									+ uri);

						}
					}
				}).setPositiveButton(getResources().getString(R.string.Return), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Builds a horizontal row with a fixed prefix label followed by an input that fills the
	 * remaining width and is 50dp tall, converted to pixels by DisplayUtil.dip2px.
	 */
	private LinearLayout getView(int num) {
		LinearLayout row = new LinearLayout(CreationNewClub3Activity.this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		lianjie = new TextView(this);
		switch (num) {
		case 0:
			lianjie.setText(HTTP_WEIBO + "");
			break;
		case 1:
			lianjie.setText(HTTP_FACEBOOK + "");
			break;
		case 2:
			lianjie.setText(HTTP_WEIXIN + "");
			break;
		case 3:
			lianjie.setText(HTTP_LINKEDIN + "");
			break;
		case 4:
			lianjie.setText(HTTP_QQ + "");
			break;
		case 5:
			lianjie.setText(HTTP_TWITTER + "");
			break;
		case 6:
			// The custom link (index 6) has no prefix, so the user types the full address.
			lianjie.setText("");
			break;
		}
		What = num;
		enterLianjie = new EditText(this);
		enterLianjie.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 50)));
		enterLianjie.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(lianjie);
		row.addView(enterLianjie);
		return row;
	}

}
