/*
 * Composes a first private message to one user. On start it fetches that user's profile on a
 * background thread, and only after the handler receives code 5 does init() wire up the subject
 * field, formatting buttons, emoji picker, photo picker and send button. Pictures arrive either as
 * server paths from the picker or through an upload whose result reaches the handler as code 2000.
 * Both are parsed by fenge into the shared imgs list that backs the thumbnail grid. On send, the
 * body is joined with an HTML block of those images, emoji codes are rewritten, and the fields are
 * posted to the send endpoint. The outcome comes back through the same handler as one of the codes
 * passed with that request.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.SelectPictsMail_Activity;
import com.norlemex.activity.ShowViewPagerActivity;
import com.norlemex.adapter.Gridview3Adapter;
import com.norlemex.infos.Img;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is its own click listener for the toolbar and send button, and it owns the handler
 * that all background work reports to.
 */
public class MailFirstSendMailActivity extends BaseActivity implements
		OnClickListener {
	private Intent intent = null;
	/**
	 * Id of the user being messaged, read from the launching intent's "answer" extra. It is both
	 * the profile looked up in userDataShow and the recipient in message().
	 */
	private String answer;
	/**
	 * Id of the current user from Utils.getUid, sent as the asker.
	 */
	String ask;
	private ArrayList<String> pathlist;
	CheckBox niming;
	/**
	 * Used as both the request code and the expected result code for the emoji picker, so
	 * onActivityResult inserts text only when both match.
	 */
	private static final int BiaoQing = 8081;
	AlertDialog textdialog;
	private GridView picGridView;
	Gridview3Adapter picGridView_adapter;
	/**
	 * Same list object the grid adapter was built with, so adding to it and calling
	 * notifyDataSetChanged is how new pictures appear; the send branch reads it too.
	 */
	ArrayList<Img> imgs;
	ArrayList<String> htmp_list;
	/**
	 * Filled on the background thread in userDataShow and read by init() and sendMessage(). Both
	 * run only after code 5 is handled, so it is set by then.
	 */
	UserInfoModel userInfoModel;
	String is_anonymity;
	private String is_fee;
	ListView lv;
	protected EditText et_zhuzhi;
	protected TextView clubAllPeople;
	private ImageButton btn_textSize_Setting;
	private ImageButton btn_chuxi;
	private ImageButton btn_xiezhi;
	private ImageButton btn_xiahuaxian;
	protected EditText activity_mail_content;
	protected TextView activity_mail_send;
	protected ImageView activity_mail_titalimg;
	protected TextView title_mail;
	private ImageButton btn_biaoqin;
	/**
	 * Font sizes offered by the size dialog, kept as strings and parsed both for the row preview
	 * and for the editor size.
	 */
	private String[] ssp = { "5", "10", "15", "20", "25", "30", "35", "40",
			"45", "50" };

	/**
	 * Whole-text style flags. At most one is true, because each toggle rebuilds the text without
	 * the others' spans and clears their flags.
	 */
	private boolean isChuti = false;
	private boolean isXieti = false;
	private boolean hasXiahuaxian = false;
	private ImageButton btn_movies;
	private ImageButton btn_paizhao;

	private ArrayList<String> fenge(String ds) {
		String[] dg = ds.split(",");
		ArrayList<String> list2 = new ArrayList<String>();
		if (dg != null) {
			for (int i = 0; i < dg.length; i++) {
				if (dg[i].startsWith("http")) {
					list2.add("<img src='" + dg[i] + "' />");
				} else {
					list2.add("<img src='" + "http://photo.mailapp.example"
							+ dg[i] + "' />");
				}

			}
		}
		return list2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		this.setContentView(R.layout.sendamassmail);
		htmp_list = new ArrayList<String>();
		// Shows the anonymous option, whose check_niming box sendMessage reads.
		this.findViewById(R.id.niming).setVisibility(View.VISIBLE);
		this.findViewById(R.id.return_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						MailFirstSendMailActivity.this.finish();
					}
				});

		// The profile request starts here, before the remaining views are found. Its result
		// arrives later on the handler, and that is what triggers init().
		this.answer = getIntent().getStringExtra("answer");
		this.pathlist = new ArrayList<String>();
		userDataShow(answer);
		this.ask = Utils.getUid(this);
		niming = (CheckBox) this.findViewById(R.id.check_niming);
		picGridView = (GridView) findViewById(R.id.picture_GridView);
		// Grid spacing is converted from 5dp to pixels for the current screen density.
		picGridView.setHorizontalSpacing(DisplayUtil.dip2px(this, 5));
		picGridView.setVerticalSpacing(DisplayUtil.dip2px(this, 5));
		imgs = new ArrayList<Img>();
		picGridView_adapter = new Gridview3Adapter(this, imgs);
		picGridView.setAdapter(picGridView_adapter);
		// Tapping a thumbnail opens the pager on the adapter's path list at the tapped index.
		picGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent intent = new Intent(MailFirstSendMailActivity.this,
						ShowViewPagerActivity.class);
				intent.putStringArrayListExtra("pic", (ArrayList<String>) picGridView_adapter.getSList());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

	}

	/**
	 * Called from handler code 5 once userInfoModel is loaded, because it shows the recipient's
	 * nickname and is what makes the send button clickable. It also resets pathlist and binds the
	 * remaining views.
	 */
	public void init() {
		pathlist = new ArrayList<String>();
		et_zhuzhi = (EditText) this.findViewById(R.id.et_zhuzhi);
		clubAllPeople = (TextView) this.findViewById(R.id.clubAllPeople);
		clubAllPeople.setText("" + userInfoModel.getNickName());
		btn_textSize_Setting = (ImageButton) findViewById(R.id.mail_textSize_Setting);
		btn_textSize_Setting.setOnClickListener(this);
		btn_chuxi = (ImageButton) findViewById(R.id.mail_chuxi);
		btn_chuxi.setOnClickListener(this);
		btn_xiezhi = (ImageButton) findViewById(R.id.mail_xie_zhi);
		btn_xiezhi.setOnClickListener(this);
		btn_xiahuaxian = (ImageButton) findViewById(R.id.mail_xiahuaxian);
		btn_xiahuaxian.setOnClickListener(this);
		activity_mail_content = (EditText) findViewById(R.id.activity_mail_content);
		activity_mail_send = (TextView) findViewById(R.id.activity_mail_send);
		activity_mail_send.setOnClickListener(this);
		activity_mail_titalimg = (ImageView) findViewById(R.id.activity_mail_titalimg);
		title_mail = (TextView) findViewById(R.id.title_mail);
		btn_paizhao = ((ImageButton) findViewById(R.id.mail_paizhao));
		// onActivityResult waits for request code 3 with result code 32 from this picker.
		btn_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MailFirstSendMailActivity.this,
						SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				startActivityForResult(intent, 3);
			}
		});

		this.findViewById(R.id.mail_biaoqing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_mail_send:// 发送
				// The body is trimmed before the empty check, so whitespace-only input shows the
				// l_xb21 message and nothing is sent.
				String con = activity_mail_content.getText().toString().trim();
				if (!StringUtil.isNullOrEmpty(con)) {
					StringBuffer buff = new StringBuffer(con);
					// Each attached image is appended as HTML from Utils.toMailHtmL inside one
					// div, which ends with a clear:both div.
					if (imgs != null && !imgs.isEmpty()) {
						buff.append("<div>");
						for (int i = 0; i < imgs.size(); i++) {
							buff.append(Utils.toMailHtmL(imgs.get(i).getPath()));
						}
						buff.append("<div style='clear:both;'></div></div>");
					}
					String content3 = buff.toString().trim();
					// After SinaExpressionTools converts emoji codes, every remaining square
					// bracket is deleted, so a leftover "[note]" becomes "note".
					String content2 = SinaExpressionTools
							.replaceAllReplaceToPath(content3)
							.replaceAll("\\[", "").replaceAll("\\]", "");
					sendMessage(content2);
				} else {
					Utils.showMessage(this, getResources().getString(R.string.l_xb21));
				}
				break;
			// Only the editor's display size changes. The send branch reads getText().toString(),
			// which carries no size.
			case R.id.mail_textSize_Setting:// 弹出字体框
				initDialog();
				break;
			// Bold, italic and underline are spans on the editor text, and the send branch's
			// toString() keeps only the characters.
			case R.id.mail_chuxi:// 粗体
				ChangeChuti();
				break;
			case R.id.mail_xie_zhi:// 斜体
				ChangeXieti();
				break;
			case R.id.mail_xiahuaxian:// 下划线
				ChangeXiaHuaXian();
				break;
			case R.id.mail_biaoqing:// 表情
				Intent intent = new Intent(this, SinaExpressionActivity.class);
				startActivityForResult(intent, BiaoQing);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3 && resultCode == 32 && data != null && data.getStringExtra("result") == null) {
			// a photo from the camera comes back without uploaded paths: upload it here (handler case 2000)
			XUtils.UpImg_ceshi(data.getStringArrayListExtra("files"), this, handler);
		} else if (requestCode == 3 && resultCode == 32 && data != null) {
			// Here the picker returned uploaded paths in "result" as a comma-separated list. They
			// go through the same parsing as handler code 2000.
			pathlist = data.getStringArrayListExtra("files");
			// Both progress indicators are dismissed before success is reported with l_xb18.
			Utils.ExitPrgress(this);
			Utils.ExitProgress_hen(this);
			Utils.showMessage(this, getResources().getString(R.string.l_xb18));
			String temp_path = data.getStringExtra("result");
			htmp_list = new ArrayList<String>();
			htmp_list = fenge(temp_path);
			for (int i = 0; i < htmp_list.size(); i++) {
				Img img = new Img();
				// strip the "<img src='" prefix and the "' />" suffix
				String cc = htmp_list.get(i).substring(10,
						htmp_list.get(i).length() - 4);
				img.setPath(cc);
				imgs.add(img);
			}
			picGridView_adapter.notifyDataSetChanged();
		}

		// The chosen emoji code is inserted at the caret rather than appended, so text after the
		// caret stays in place.
		if (requestCode == BiaoQing && resultCode == BiaoQing && data != null) {
			String content2 = data.getStringExtra("result");
			int index = activity_mail_content.getSelectionStart();
			Editable edit = activity_mail_content.getEditableText();
			edit.insert(index, content2);
		}
		// The superclass call runs for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lists ssp in the size dialog. Each row is inflated anew without reusing convertView, and its
	 * label is drawn at the size it stands for, e.g. the "25" row at 25sp.
	 */
	public class MySpSizeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ssp.length;
		}

		@Override
		public Object getItem(int position) {
			return ssp[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(MailFirstSendMailActivity.this)
					.inflate(R.layout.mail_sp_import_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.mail_import_sp);
			tv.setText("" + ssp[position]);
			tv.setTextSize(Integer.parseInt(ssp[position]));

			return view;

		}

	}

	/**
	 * Builds a new ListView and dialog on every tap. The dialog is kept in textdialog so the item
	 * listener can close it after applying the size.
	 */
	private void initDialog() {
		lv = new ListView(MailFirstSendMailActivity.this);
		MySpSizeAdapter spAdapter = new MySpSizeAdapter();
		lv.setAdapter(spAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The tapped string is parsed to a float, e.g. "15" to 15.0, and applied to the
				// editor only.
				setTextSize(Float.parseFloat((String) spAdapter.getItem(position)));
				if (textdialog != null) {
					textdialog.dismiss();
				}

			}

		});
		textdialog = new AlertDialog.Builder(MailFirstSendMailActivity.this)
				.setTitle(getResources().getString(R.string.l_xb90)).setView(lv).show();
	}

	private void setTextSize(Float content) {
		activity_mail_content.setTextSize(content);

	}

	/**
	 * Turns the checkbox and the recipient's advisory fee into "1"/"0" flags. The fee flag is "0"
	 * only when the fee string is exactly "0", so "0.00" or any other value gives "1".
	 */
	protected void sendMessage(String content2) {
		if (niming.isChecked()) {
			is_anonymity = "1";
		} else {
			is_anonymity = "0";
		}

		if (userInfoModel.getAdvisory_fees().equals("0")) {
			is_fee = "0";
		} else {
			is_fee = "1";
		}
		// The subject is taken from et_zhuzhi as typed, untrimmed and possibly empty.
		message(ask, answer, et_zhuzhi.getText().toString(), content2,
				is_anonymity, is_fee);
	}

	/**
	 * ask ：咨询人 answer ：被咨询人 title ：标题 content ：内容 is_anonymity ：是否匿名（1-匿名 0-不是匿名）
	 * is_fee ：是否要费用（1-要 0-不要）
	 */
	public void message(String ask, String answer, String title,
						String content, String is_anonymity, String is_fee) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ask", ask);
		map.put("answer", answer);
		map.put("title", title);
		// The content passes through replaceAllReplaceToPath once more before posting.
		String con = SinaExpressionTools.replaceAllReplaceToPath(content);
		map.put("content", con);
		map.put("is_anonymity", is_anonymity);
		map.put("is_fee", is_fee);
		// Posts through CommonUtils. The outcome reaches the handler as one of the codes 1, 3, 2
		// or 4 given here.
		CommonUtils.CommomPostfunction(this,
				"https://www.mailapp.example/App/inform/send", map,
				this.handler, 1, 3, 2, 4);
	}

	/**
	 * Styles the whole text, not a selection. The text is rebuilt from its trimmed plain string,
	 * so earlier spans and edge spaces are dropped. It then gets a bold span, or, when already
	 * bold, a NORMAL span that leaves it plain.
	 */
	private void ChangeChuti() {
		if (!isChuti) {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			// The caret is placed at the end of the rebuilt text so typing continues after it.
			activity_mail_content.setSelection(msp.length());
			isChuti = true;
		} else {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isChuti = false;
		}
		// Rebuilding removed any underline or italic span, so their flags are cleared to match.
		hasXiahuaxian = false;
		isXieti = false;
	}

	/**
	 * Same whole-text rebuild as ChangeChuti, with an underline span. Turning it off applies a
	 * NORMAL style span, which over the fresh plain text leaves no underline.
	 */
	private void ChangeXiaHuaXian() {
		if (!hasXiahuaxian) {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new UnderlineSpan(), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = true;
		} else {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = false;
		}
		isChuti = false;
		isXieti = false;
	}

	/**
	 * Same rebuild for italics. A second tap returns plain text, and all three flags end false.
	 */
	private void ChangeXieti() {
		if (!isXieti) {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isXieti = true;
		} else {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isXieti = false;
		}
		isChuti = false;
		hasXiahuaxian = false;
	}
	/**
	 * 获取被咨询人资料
	 * <p/>
	 * id： 被咨询人
	 */
	public void userDataShow(String id) {
		// Utils.sendRequest returns the response directly, so the call runs on a new thread. Every
		// outcome is posted to the handler so views are touched only on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("languageType", Dialog.getSystemLanguageType(MailFirstSendMailActivity.this));
				String content = Utils.sendRequest(map,
						"https://www.mailapp.example/App/Index/userDataShow");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							MailFirstSendMailActivity.this.getApplicationContext(),
							content);
					// A missing result or retmsg is treated like a network failure, code 1.
					if (results != null && results.getRetmsg() != null) {
						try {
							userInfoModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											UserInfoModel.class);
							userInfoModel.setUid(id);
							// A parse failure is shown as a network error, and init() never runs,
							// so the screen stays unwired.
							handler.sendEmptyMessage(5);
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(1);
					}

				} else {
					// A null response dismisses the progress indicator here, and code 1 dismisses
					// it again.
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper and its cases
	 * may touch views. Every case first dismisses the progress indicator.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 网络出错
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					// Exceptions while showing the message are swallowed.
					try {
						Utils.showMessage(
								MailFirstSendMailActivity.this,
								MailFirstSendMailActivity.this.getResources()
										.getString(R.string.l_net_error));
					} catch (Exception e) {

					}
					break;

				case 2:// 发送私信成功
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					try {
						Utils.showMessage(
								MailFirstSendMailActivity.this,
								MailFirstSendMailActivity.this.getResources()
										.getString(R.string.l_xb91));
						// On success the screen closes after the toast.
						MailFirstSendMailActivity.this.finish();
					} catch (Exception e) {

					}
					break;

				case 3:// 发送私信失败
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					try {
						Utils.showMessage(
								MailFirstSendMailActivity.this,
								MailFirstSendMailActivity.this.getResources()
										.getString(R.string.l_xb92));
					} catch (Exception e) {

					}
					break;
				// Code 4 is handled the same as code 3.
				case 4:// 发送私信失败
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					try {
						Utils.showMessage(
								MailFirstSendMailActivity.this,
								MailFirstSendMailActivity.this.getResources()
										.getString(R.string.l_xb92));
					} catch (Exception e) {

					}
					break;
				// Profile loaded, so the screen is wired. An exception from init is swallowed and
				// leaves the screen partly wired.
				case 5:
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					try {
						init();
					} catch (Exception e) {

					}
					break;
				// Upload result from XUtils.UpImg_ceshi. The uploaded paths arrive as a
				// comma-separated "path" string in the message data.
				case 2000:
					Utils.ExitPrgress(MailFirstSendMailActivity.this);
					Utils.ExitProgress_hen(MailFirstSendMailActivity.this);
					Utils.showMessage(
							MailFirstSendMailActivity.this,
							MailFirstSendMailActivity.this.getResources()
									.getString(R.string.l_xb18));
					String temp_path = msg.getData().getString("path");
					htmp_list = new ArrayList<String>();
					htmp_list = fenge(temp_path);
					for (int i = 0; i < htmp_list.size(); i++) {
						Img img = new Img();
						String cc = htmp_list.get(i).substring(10,
								htmp_list.get(i).length() - 4);
						img.setPath(cc);
						imgs.add(img);
					}
					picGridView_adapter.notifyDataSetChanged();
					break;
			}
		}
	};

}
