/*
 * Composes a message for every member of one club and posts it with a subject to a club notice
 * endpoint. The club id, admin uid and club name come from the launching intent. The editor can
 * bold, italicise or underline the whole text, change its display size, and append expression
 * codes. Pictures return from a picker either as a comma-separated path string or as files that
 * XUtils uploads, and the upload's paths arrive as handler message 2000. Both routes turn the
 * paths into img tags with fenge and add the bare URLs to imgs. The grid shows imgs, and send
 * reads it back to build picture markup.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MailSendAMassMailActivity extends BaseActivity implements
		OnClickListener {
	private Intent intent = null;
	protected EditText activity_mail_content;
	protected ImageView activity_mail_titalimg;
	protected TextView title_mail;

	// 接收参数
	public String admin_uid;
	public String cid;
	public String clubname;

	protected TextView activity_mail_send;

	/**
	 * The grid adapter is built on this same imgs list, so adding an Img and calling
	 * notifyDataSetChanged is enough to show it.
	 */
	Gridview3Adapter picGridView_adapter;
	private GridView picGridView;
	/**
	 * Attached pictures in the order they were added; the send branch of onClick turns each path
	 * into markup after the text.
	 */
	ArrayList<Img> imgs;
	/**
	 * Holds only the latest batch of tags from fenge; each picker or upload result replaces it,
	 * while imgs keeps accumulating.
	 */
	ArrayList<String> htmp_list;

	// 文章配图集合
	private ArrayList<String> pathlist;

	private ImageButton btn_chuxi;
	private ImageButton btn_xiezhi;
	private ImageButton btn_movies;

	private ImageButton btn_paizhao;// 图片
	private ImageButton btn_xiahuaxian;
	private ImageButton btn_textSize_Setting;
	private ImageButton btn_biaoqin;

	protected EditText et_zhuzhi;// 主题

	protected TextView clubAllPeople;// 向俱乐部全体成员发送

	/**
	 * Serves both as the request code and as the result code the expression picker must return
	 * before its text is inserted.
	 */
	private static final int BiaoQing = 8081;

	AlertDialog textdialog;
	ListView lv;
	/**
	 * Kept as strings because MySpSizeAdapter hands them out as items, which initDialog parses to
	 * float and getView parses to int.
	 */
	private String[] ssp = { "5", "10", "15", "20", "25", "30", "35", "40",
			"45", "50" };

	/**
	 * At most one of these three flags is true, because each toggle method clears the other two
	 * after rewriting the text.
	 */
	private boolean isChuti = false;
	private boolean isXieti = false;
	private boolean hasXiahuaxian = false;

	/**
	 * Turns a comma-separated path string into img tags; ds must be non-null, and an empty string
	 * yields one tag holding only the host prefix.
	 */
	private ArrayList<String> fenge(String ds) {
		String[] dg = ds.split(",");
		ArrayList<String> list2 = new ArrayList<String>();
		if (dg != null) {
			for (int i = 0; i < dg.length; i++) {

				if (dg[i].startsWith("http")) {
					list2.add("<img src='" + dg[i] + "' />");
				} else {
					list2.add("<img src='http://photo.memberhub.example"
							+ dg[i] + "' />");
				}
			}
			return list2;

		} else {
			return list2;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.sendamassmail);

		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// init looks up views by id, so it has to run after setContentView.
		init();
	}

	public void init() {

		// cid and admin_uid are later posted by clubNotice; clubname is only shown in the
		// recipient label.
		cid = getIntent().getStringExtra("cid");
		admin_uid = getIntent().getStringExtra("admin_uid");
		clubname = getIntent().getStringExtra("clubname");

		picGridView = (GridView) findViewById(R.id.picture_GridView);// 图片
		picGridView.setHorizontalSpacing(DisplayUtil.dip2px(this, 5));
		picGridView.setVerticalSpacing(DisplayUtil.dip2px(this, 5));
		imgs = new ArrayList<Img>();
		this.picGridView_adapter = new Gridview3Adapter(MailSendAMassMailActivity.this, imgs);
		picGridView.setAdapter(picGridView_adapter);
		// A tap opens a pager over the adapter's path list, starting at the tapped index.
		picGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(MailSendAMassMailActivity.this,
						ShowViewPagerActivity.class);
				intent.putStringArrayListExtra("pic",
						(ArrayList<String>) picGridView_adapter.getSList());
				intent.putExtra("position", position);
				startActivity(intent);

			}
		});

		pathlist = new ArrayList<String>();

		et_zhuzhi = (EditText) findViewById(R.id.et_zhuzhi);

		clubAllPeople = (TextView) findViewById(R.id.clubAllPeople);
		clubAllPeople.setText(clubname
				+ getResources().getString(R.string.l_xb93));

		btn_textSize_Setting = (ImageButton) findViewById(R.id.mail_textSize_Setting);
		btn_textSize_Setting.setOnClickListener(MailSendAMassMailActivity.this);

		btn_chuxi = (ImageButton) findViewById(R.id.mail_chuxi);
		btn_chuxi.setOnClickListener(MailSendAMassMailActivity.this);

		btn_xiezhi = (ImageButton) findViewById(R.id.mail_xie_zhi);
		btn_xiezhi.setOnClickListener(MailSendAMassMailActivity.this);

		btn_xiahuaxian = (ImageButton) findViewById(R.id.mail_xiahuaxian);
		btn_xiahuaxian.setOnClickListener(MailSendAMassMailActivity.this);

		// content
		activity_mail_content = (EditText) findViewById(R.id.activity_mail_content);

		// send
		activity_mail_send = (TextView) findViewById(R.id.activity_mail_send);
		activity_mail_send.setOnClickListener(this);
		// new mail
		activity_mail_titalimg = (ImageView) findViewById(R.id.activity_mail_titalimg);
		title_mail = (TextView) findViewById(R.id.title_mail);

		pathlist = new ArrayList<String>();

		btn_paizhao = (ImageButton) findViewById(R.id.mail_paizhao);

		btn_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MailSendAMassMailActivity.this,
						SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				// Request code 3 is matched in onActivityResult together with result code 32.
				startActivityForResult(intent, 3);
			}
		});

		findViewById(R.id.mail_biaoqing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_mail_send:

			// The trimmed text is tested for emptiness, so whitespace alone is rejected with
			// l_xb21 even when pictures are attached.
			String content = activity_mail_content.getText().toString().trim();// 回复内容

			if (!StringUtil.isNullOrEmpty(content)) {

				StringBuffer buff = new StringBuffer(content);
				// All pictures go inside one div after the text, closed by a clearing div so later
				// content starts below them.
				if (imgs != null && !imgs.isEmpty()) {
					buff.append("<div>");
					for (int i = 0, size = imgs.size(); i < size; i++) {
						buff.append(Utils.toMailHtmL(imgs.get(i).getPath()));
					}
					buff.append("<div style='clear:both;'></div></div>");
				}

				String content3 = buff.toString().trim();

				// Expression codes are replaced first, then every remaining square bracket is
				// removed; clubNotice runs the same replacement once more on this result.
				String content2 = SinaExpressionTools
						.replaceAllReplaceToPath(content3).replaceAll("\\[",
								"")
						.replaceAll("\\]", "");
				sendMessage(content2);
			} else {
				Utils.showMessage(MailSendAMassMailActivity.this,
						getResources().getString(R.string.l_xb21));
			}

			break;
		case R.id.mail_textSize_Setting:
			initDialog();
			break;
		case R.id.mail_chuxi:
			ChangeChuti();
			break;
		case R.id.mail_xie_zhi:
			ChangeXieti();
			break;
		case R.id.mail_xiahuaxian:
			ChangeXiaHuaXian();
			break;
		case R.id.mail_biaoqing:
			Intent intent = new Intent(MailSendAMassMailActivity.this,
					SinaExpressionActivity.class);
			startActivityForResult(intent, BiaoQing);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Expression text is appended at the end of the current text, and the cursor moves after
		// it.
		if (requestCode == BiaoQing && resultCode == BiaoQing) {

			if (data != null) {
				String con1 = activity_mail_content.getText().toString();
				String con2 = data.getStringExtra("result");

				activity_mail_content.setText(con1 + con2);
				activity_mail_content
						.setSelection((con1 + con2).length());
			}
		}

		// When the picker returns files but no "result" string, they are uploaded here, and their
		// paths come back through handler case 2000.
		if (requestCode == 3 && resultCode == 32 && data != null && data.getStringExtra("result") == null) {
			// a photo from the camera comes back without uploaded paths: upload it here (handler case 2000)
			XUtils.UpImg_ceshi(data.getStringArrayListExtra("files"), this, handler);
		} else if (requestCode == 3 && resultCode == 32) {

			if (data != null) {
				// 选择的图片文件
				pathlist = data.getStringArrayListExtra("files");
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				Utils.ExitProgress_hen(MailSendAMassMailActivity.this);

				Utils.showMessage(MailSendAMassMailActivity.this,
						getResources().getString(R.string.l_xb18));
				String temp_path = data.getStringExtra("result");
				this.htmp_list = new ArrayList<String>();

				// fenge needs a non-null string; here that holds because the first branch caught a
				// null "result".
				this.htmp_list = fenge(temp_path);
				for (int i = 0, size = htmp_list.size(); i < size; i++) {
					Img img = new Img();
					String cc = htmp_list.get(i).substring(10,
							htmp_list.get(i).length() - 4);

					img.setPath(cc);
					this.imgs.add(img);
				}

				picGridView_adapter.notifyDataSetChanged();

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initDialog() {

		// Each open builds a new list and dialog and overwrites textdialog, so the click handler
		// dismisses the latest dialog.
		lv = new ListView(MailSendAMassMailActivity.this);
		MySpSizeAdapter spAdapter = new MySpSizeAdapter();
		lv.setAdapter(spAdapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen string, for example "15", is parsed to 15f and applied as the
				// editor's size.
				setTextSize(Float.parseFloat((String) spAdapter
						.getItem(position)));
				if (textdialog != null) {
					textdialog.dismiss();
				}
			}
		});

		textdialog = new AlertDialog.Builder(MailSendAMassMailActivity.this)
				.setTitle(
						getResources().getString(
								R.string.l_xb90)).setView(lv).show();
	}

	/**
	 * 设置字体大小
	 */
	private void setTextSize(Float content) {
		// The float overload of TextView.setTextSize uses sp units and changes only the editor
		// display, since send reads plain text.
		activity_mail_content.setTextSize(content);
	}

	/**
	 * 处理字体，设置粗体
	 */
	private void ChangeChuti() {

		if (isChuti == false) {// 没加粗

			// toString drops any earlier span, so the result carries only the new bold span over
			// the whole text; trim also strips leading and trailing whitespace.
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			isChuti = true;

		} else {
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			// A NORMAL StyleSpan over text without spans leaves it unstyled, which is how bold is
			// undone.
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			isChuti = false;

		}
		// The rewrite discarded any italic or underline span, so their flags are reset to match.
		hasXiahuaxian = false;
		isXieti = false;
	}

	/**
	 * 处理下划线
	 */
	private void ChangeXiaHuaXian() {

		if (hasXiahuaxian == false) {

			// 没有下划线
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			// Underline is an UnderlineSpan rather than a StyleSpan; removing it again relies on
			// the rewrite dropping all spans.
			msp.setSpan(new UnderlineSpan(), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = true;

		} else {

			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = false;
		}
		// The rewrite removed any bold or italic span, so those flags are reset.
		isChuti = false;
		isXieti = false;

	}

	/**
	 * 处理斜体
	 */
	private void ChangeXieti() {

		if (isXieti == false) {// 没加斜体

			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.ITALIC), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			isXieti = true;

		} else {

			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);

			activity_mail_content.setSelection(msp.length());
			isXieti = false;
		}
		// The rewrite removed any bold or underline span, so those flags are reset.
		isChuti = false;
		hasXiahuaxian = false;
	}

	protected void sendMessage(String content2) {
		// The subject is sent as typed, untrimmed and possibly empty; only the body is checked.
		clubNotice(cid, admin_uid, et_zhuzhi.getText().toString(),// 主题
				content2);
	}

	/**
	 * Receives the codes 1 to 4 from the post made in clubNotice and code 2000 from the picture
	 * upload started in onActivityResult.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				try {
					Utils.showMessage(MailSendAMassMailActivity.this,
							MailSendAMassMailActivity.this.getResources()
									.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// Code 2 is the only post outcome that closes the screen after its message.
			case 2:
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				try {
					Utils.showMessage(MailSendAMassMailActivity.this,
							MailSendAMassMailActivity.this.getResources()
									.getString(R.string.l_xb91));
					finish();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				try {
					Utils.showMessage(MailSendAMassMailActivity.this,
							MailSendAMassMailActivity.this.getResources()
									.getString(R.string.l_xb92));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				try {
					Utils.showMessage(MailSendAMassMailActivity.this,
							MailSendAMassMailActivity.this.getResources()
									.getString(R.string.l_xb92));
				} catch (Exception e) {
				}
				break;

			// Case 2000 repeats the picker branch of onActivityResult, reading the comma-separated
			// paths from the "path" bundle entry.
			case 2000:
				Utils.ExitPrgress(MailSendAMassMailActivity.this);
				Utils.ExitProgress_hen(MailSendAMassMailActivity.this);
				Utils.showMessage(MailSendAMassMailActivity.this,
						getResources().getString(R.string.l_xb18));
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

	public void clubNotice(String cid, String admin_uid, String title,
			String content) {

		// The subject is posted as "title" and the body as "content" after a second expression
		// replacement.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("cid", cid);
		map.put("uid", admin_uid);
		map.put("title", title);

		String con = SinaExpressionTools.replaceAllReplaceToPath(content);
		map.put("content", con);

		// The four int arguments are the msg.what values handled above; every handled post outcome
		// first calls Utils.ExitPrgress.
		CommonUtils.CommomPostfunction(MailSendAMassMailActivity.this,
				"https://www.memberhub.example/App/commonality/clubNotice", map, handler,
				1, 3, 2, 4);

	}

	/**
	 * Each row shows one size label drawn at that same size, and getItem returns the raw string.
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
			// Rows are inflated anew on every call and convertView is not reused, which is fine
			// for ten entries.
			View view = LayoutInflater.from(MailSendAMassMailActivity.this)
					.inflate(R.layout.mail_sp_import_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.mail_import_sp);
			tv.setText("" + ssp[position]);
			tv.setTextSize(Integer.parseInt(ssp[position]));
			return view;
		}
	}
}
