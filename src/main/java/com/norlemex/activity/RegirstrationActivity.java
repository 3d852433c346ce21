/*
 * Runs the sign-up screen: the email and password arrive in the launching Intent, and the user
 * picks sex and area here before the details are posted to the server. Sex comes from the
 * inherited sex dialog and is mapped to a code kept in sex_temp. Area comes from an AreaDialog
 * that is given this activity's handler. Background threads report back only by sending numbered
 * messages to that handler, which updates the views, shows errors or opens ValidationEmailActivity
 * after a successful registration.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.AreaAdapter;
import com.norlemex.infos.AreaModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AreaDialog;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * 注册页面
 */
public class RegirstrationActivity extends BaseActivity implements View.OnClickListener {
	private boolean isRun = true;
	private TextView btn_login, from;
	/**
	 * Opened on the store named "language" and read once in init to get languageType.
	 */
	private MySharePreferences preferences;
	private Button regirstration;
	private EditText et_sex;
	private String et_userName;
	private String et_password;
	private String et_confirm_password;
	private String et_mail;
	/**
	 * Created in init with the handler; handler cases 1, 3 and 4 read its area lists and spinner
	 * holder.
	 */
	private AreaDialog areaDialog;
	/**
	 * mes, bun and map are recreated by each PutUser_Infos worker run; bun is never filled, so the
	 * success and failure messages carry an empty Bundle.
	 */
	private Message mes;
	private Bundle bun;
	private Map<String, Object> map;
	private AreaAdapter areaAdapter;
	/**
	 * Filled by this class's Getareathread overloads on worker threads, while the handler fills
	 * spinners from the lists held by areaDialog.
	 */
	private List<AreaModel> areaModelssheng, areaModelscity, areaModelscountry;
	/**
	 * area_id starts as "118" and is replaced by message 7; if that message has no "area_id" key
	 * it becomes null, and onClick then shows the l_x8 toast instead of submitting.
	 */
	private String country = null, sheng = null, city = null, area_id = "118";// 地区
																				// id
	private String sex_temp = "2";// 性别默认值
	private int languageType = 0;
	/**
	 * Extra key for the email passed to ValidationEmailActivity.
	 */
	private String Key = RegirstrationActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen mode is requested before the layout is set; init then wires the views and
		// reads the Intent.
		this.setFullScreen();// 设置全屏

		setContentView(R.layout.regirstration);
		init();

	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread and is where worker
	 * results touch the UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Country list ready: shows the area dialog, then fills its country spinner from
			// areaDialog's list.
			case 1:
				Utils.ExitPrgress(RegirstrationActivity.this);
				areaDialog.AreaDisplayDialog();
				areaAdapter = new AreaAdapter(RegirstrationActivity.this, areaDialog.areaModelscountry);
				areaDialog.holderView.area_country_name_spinner.setAdapter(areaAdapter);
				break;
			// Sent when a request gets no response; any exception while showing the message is
			// ignored.
			case 2:
				Utils.ExitPrgress(RegirstrationActivity.this);
				try {
					Utils.showMessage(RegirstrationActivity.this, RegirstrationActivity.this.getResources().getString(R.string.NetworkConnectionFailure));
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(RegirstrationActivity.this);
				areaAdapter = new AreaAdapter(RegirstrationActivity.this, areaDialog.areaModelssheng);
				areaDialog.holderView.area_province_name_spinner.setAdapter(areaAdapter);

				break;
			case 4:
				Utils.ExitPrgress(RegirstrationActivity.this);
				areaAdapter = new AreaAdapter(RegirstrationActivity.this, areaDialog.areaModelscity);
				areaDialog.holderView.area_city_name_spinner.setAdapter(areaAdapter);

				break;
			// Registration accepted. The email goes out under both Key and "username"; "" + turns
			// a null field into the text "null".
			case 5:
				Utils.ExitPrgress(RegirstrationActivity.this);
				Utils.showMessage(RegirstrationActivity.this, RegirstrationActivity.this.getResources().getString(R.string.l_regirstration_scross));
				Intent intent = new Intent(RegirstrationActivity.this, ValidationEmailActivity.class);
				intent.putExtra(Key, "" + et_mail);
				intent.putExtra("username", "" + et_mail);
				intent.putExtra("password", "" + et_password);
				startActivity(intent);

				break;
			// Sent when the server reports failure or its reply could not be checked.
			case 6:
				Utils.ExitPrgress(RegirstrationActivity.this);
				Utils.showMessage(RegirstrationActivity.this, RegirstrationActivity.this.getResources().getString(R.string.l_regirstration_falit));
				break;
			case 7:
				// Joins the three names with no separator, so "A", "B" and "C" become "ABC"; a
				// missing key adds the text "null".
				from.setText(msg.getData().getString("country") + msg.getData().getString("sheng") + msg.getData().getString("city"));
				area_id = msg.getData().getString("area_id");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化数据
	 */
	private void init() {
		preferences = new MySharePreferences(getApplicationContext(), "language");
		languageType = preferences.get("language", 0);
		et_sex = (EditText) findViewById(R.id.sex);
		// The dialog receives this handler, so the messages it posts are handled above.
		areaDialog = new AreaDialog(this, languageType, handler);

		et_sex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RegirstrationActivity.this.setSexDialog(RegirstrationActivity.this);
				// The Ok listener is set after the dialog is opened and maps the chosen label to
				// sex_temp by comparing it with string resources.
				RegirstrationActivity.this.setOnMyDialogeClistener(new OnMyDialogeClistener() {

					@Override
					public void Ok() {
						et_sex.setText(RegirstrationActivity.this.getSex() + "");

						if (et_sex.getText().toString().trim().equals(RegirstrationActivity.this.getResources().getString(R.string.l_x3))) {
							sex_temp = "2";
						} else if (et_sex.getText().toString().trim().equals(RegirstrationActivity.this.getResources().getString(R.string.l_x4))) {
							sex_temp = "1";
						} else {
							sex_temp = "0";
						}
					}

					@Override
					public void Cancle() {
					}
				});
			}
		});
		findViewById(R.id.regirstration).setOnClickListener(this);
		from = (TextView) findViewById(R.id.from);
		from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress is shown here and dismissed by the handler case that answers the area
				// request.
				Utils.showPrgress(RegirstrationActivity.this);
				areaDialog.Getareathread();
			}
		});
		Bundle ez = new Bundle();
		Intent intent1 = getIntent();
		ez = intent1.getExtras();
		// Each value is null if the launching Intent lacks that extra.
		et_mail = getIntent().getStringExtra("et_mail");
		et_password = getIntent().getStringExtra("et_password");
		et_confirm_password = getIntent().getStringExtra("et_confirm_password");
		System.out.println("et_mail" + et_mail);
	}

	/**
	 * Builds a row with a "sex" label and a spinner over R.array.sex, padded by 5dp converted to
	 * pixels. The spinner is 50dp high with weight 1 so it takes the remaining width; only the row
	 * l1 is returned, not the vertical container.
	 */
	private View getSexView() {
		int dip5_px = DisplayUtil.dip2px(this, 5);

		LinearLayout inflate = new LinearLayout(this);
		inflate.setOrientation(LinearLayout.VERTICAL);
		// ------------------------性别--------------------------
		LinearLayout l1 = new LinearLayout(this);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		Spinner spinner1 = new Spinner(this);
		spinner1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 50), 1f));
		spinner1.setBackgroundResource(R.drawable.shape_layout_bg);
		String[] arr1 = getResources().getStringArray(R.array.sex);
		TextView tv1 = new TextView(this);
		tv1.setText(R.string.sex);
		tv1.setPadding(dip5_px, 0, 0, 0);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr1);
		spinner1.setAdapter(adapter1);
		l1.addView(tv1);
		l1.addView(spinner1);
		l1.setPadding(0, dip5_px, dip5_px, dip5_px);

		return l1;
	}

	/**
	 * type must parse as an int (0 cn_name, 1 en_name, 2 tw_name, any other adds no languageType).
	 * On a reply with a retmsg it stores the country list and sends 1; with no reply it sends 2.
	 * When the check returns null, retmsg is null or parsing fails, no message is sent.
	 */
	private void Getareathread(final String type) {
		Utils.showPrgress(RegirstrationActivity.this);
		new Thread(new Runnable() {
			// 请求地区
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				switch (Integer.parseInt(type)) {
				case 0:
					map.put("languageType", "cn_name");
					break;
				case 1:
					map.put("languageType", "en_name");
					break;
				case 2:
					map.put("languageType", "tw_name");
					break;

				default:
					break;
				}
				String content = Utils.sendRequest(map, "https://www.club-server.example/App/Index/area");
				Results results = null;
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results != null) {
						if (results.getRetmsg() != null) {
							try {
								areaModelscountry = Utils.getListByJsonString(results.getRetmsg(), AreaModel.class);
								handler.sendEmptyMessage(1);
							} catch (JSONException e) {
							}
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	/**
	 * Posts the sign-up fields plus the system language on a worker thread. It sends 5 when the
	 * checked result's ret is true, 6 when it is false or the check returns null, and 2 when there
	 * is no response.
	 */
	private void PutUser_Infos(final String userName, final String password, final String email, final String area_id, final String sex) {
		Utils.showPrgress(RegirstrationActivity.this);
		new Thread(new Runnable() {
			// 提交注册信息
			public void run() {
				mes = new Message();
				bun = new Bundle();
				map = new HashMap<String, Object>();
				map.put("userName", userName);
				map.put("password", password);
				map.put("email", email);
				map.put("area_id", area_id);
				map.put("sex", sex);
				map.put("lang", Dialog.getSystemLanguageTypegy(RegirstrationActivity.this));

				String content = Utils.sendRequest(map, "https://www.club-server.example/App/Index/register");

				Results results = null;
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results != null) {
						if (results.isRet()) {
							mes.what = 5;
							mes.setData(bun);
							handler.sendMessage(mes);
						} else {
							mes.what = 6;
							mes.setData(bun);
							handler.sendMessage(mes);
						}
					} else {
						handler.sendEmptyMessage(6);
					}
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	/**
	 * df is sent as "id". panduan selects the level: the l_x5 text stores the province list and
	 * sends 3, the l_x6 text stores the city list and sends 4, and any other text sends nothing.
	 */
	private void Getareathread(final String df, final String panduan, final String type) {
		Utils.showPrgress(RegirstrationActivity.this);
		new Thread(new Runnable() {
			// 请求地区
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", df);
				switch (Integer.parseInt(type)) {
				case 0:
					map.put("languageType", "cn_name");
					break;
				case 1:
					map.put("languageType", "en_name");
					break;
				case 2:
					map.put("languageType", "tw_name");
					break;

				default:
					break;
				}
				String content = Utils.sendRequest(map, "https://www.club-server.example/App/Index/area");
				Results results = null;
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results != null) {
						if (results.getRetmsg() != null) {
							try {
								if (panduan.equals(RegirstrationActivity.this.getResources().getString(R.string.l_x5))) {
									areaModelssheng = JSONUtils.getListByJsonString(results.getRetmsg(), AreaModel.class);
									handler.sendEmptyMessage(3);

								} else if (panduan.equals(RegirstrationActivity.this.getResources().getString(R.string.l_x6))) {
									areaModelscity = JSONUtils.getListByJsonString(results.getRetmsg(), AreaModel.class);
									handler.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
							}
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regirstration:
			// The email serves as both user name and mail; zh.Sex and zh.From are filled, but only
			// area_id and sex_temp are submitted with the credentials.
			if (panduan()) {// 假如返回的是真说明数据完整 否则为不完整
				ZhuceInfos zh = new ZhuceInfos();
				zh.UserName = et_mail;
				zh.passward = et_password;
				zh.mail = et_mail;
				zh.Sex = et_sex.getText().toString().trim();

				zh.From = from.getText().toString().trim();
				if (area_id != null) {
					if (sex_temp != null) {
						PutUser_Infos(zh.UserName, zh.passward, zh.mail, area_id, sex_temp);
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_x7), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_x8), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	// 判断性别和地区是否已填写
	private boolean panduan() {
		boolean z = false;
		if ("".equals(et_sex.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.l_xa6), Toast.LENGTH_SHORT).show();
		} else if ("".equals(from.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.l_xa7), Toast.LENGTH_SHORT).show();
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * Groups the sign-up values gathered in onClick; toString prints every field.
	 */
	private class ZhuceInfos {
		String UserName;
		String passward;
		String mail;
		String Sex;
		String From;

		@Override
		public String toString() {
			return "ZhuceInfos [UserName=" + UserName + ", passward=" + passward + ", mail=" + mail + ", Sex=" + Sex + ", From=" + From + "]";
		}

	}

}
