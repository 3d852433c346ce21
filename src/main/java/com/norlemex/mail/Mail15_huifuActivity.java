/*
 * Builds and sends a reply to an in-app mail thread passed in through the launching intent as a
 * PayUserContactShow1Model. onCreate and init wire the views, and PeiZhi fills the recipient, the
 * subject and the list of earlier messages from that model. The toolbar buttons restyle the body
 * text. Picture picking and the expression picker return through onActivityResult. Uploaded
 * pictures collect in imgs, which both the thumbnail grid and the send button read. The reply goes
 * out through answer(), and the shared handler shows the outcome and receives the upload result.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.SelectPictsMail_Activity;
import com.norlemex.activity.ShowViewPagerActivity;
import com.norlemex.adapter.GridViewListAdapter;
import com.norlemex.adapter.Gridview3Adapter;
import com.norlemex.infos.Img;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mail15_huifuActivity extends BaseActivity implements OnClickListener {
	protected EditText activity_mail_content;
	protected ImageView activity_mail_titalimg;
	protected TextView title_mail, activity_mail_send;
	protected TextView clubAllPeople;
	protected EditText et_zhuzhi;
	private ImageButton btn_textSize_Setting, btn_xiahuaxian, btn_chuxi, btn_xiezhi, btn_biaoqin, btn_paizhao,
			btn_movies;
	AlertDialog textdialog;
	ListView lv;
	/**
	 * Used both as the request code for the expression picker and as the result code
	 * onActivityResult expects back from it.
	 */
	private static final int BiaoQing = 8081;
	Gridview3Adapter picGridView_adapter;
	ArrayList<String> htmp_list;
	private GridView picGridView;
	/**
	 * Shared list of attached pictures: the grid adapter displays it, onActivityResult and handler
	 * case 2000 append to it, and the send button turns each entry into mail HTML.
	 */
	ArrayList<Img> imgs;
	private ArrayList<String> pathlist;
	PayUserContactShow1Model payUserContactShow1Model;
	/**
	 * Avatar shown in the history list in place of a sender who is hidden as anonymous.
	 */
	public String nimingHead = "http://photo.mailapp.example/Public/Uploads/1.png!appPhoto4img";
	CheckBox niming;
	private DisplayImageOptions options;
	/**
	 * Choices offered by the text-size dialog; each is parsed to a number, so every entry must
	 * stay numeric.
	 */
	private String[] ssp = { "5", "10", "15", "20", "25", "30", "35", "40", "45", "50" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.huifuzhanneixin);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
		.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		// The model must be present in the intent, because PeiZhi and ListAdapter dereference it
		// without a null check.
		payUserContactShow1Model = (PayUserContactShow1Model) getIntent()
				.getSerializableExtra("payUserContactShow1Model");
		// Going back opens Mail8_14_15Activity again with the same model, so that screen can be
		// rebuilt, and then closes this one.
		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mail15_huifuActivity.this,
						Mail8_14_15Activity.class);
				intent.putExtra("payUserContactShow1Model",
						payUserContactShow1Model);
				startActivity(intent);
				finish();
			}
		});
		// Both the anonymous checkbox and its container are hidden because a reply offers no
		// anonymity choice; the local LinearLayout shadows the field name.
		niming = (CheckBox) findViewById(R.id.check_niming);
		niming.setVisibility(View.GONE);
		LinearLayout niming = (LinearLayout) findViewById(R.id.niming);
		niming.setVisibility(View.GONE);
		init();
	}

	private Intent intent = null;

	/**
	 * Finds the views and attaches listeners. It then calls PeiZhi, which needs et_zhuzhi and the
	 * model, and finally DongTaiPeiZhi as an empty hook.
	 */
	public void init() {
		et_zhuzhi = (EditText) findViewById(R.id.et_zhuzhi);
		pathlist = new ArrayList<String>();
		btn_textSize_Setting = (ImageButton) findViewById(R.id.mail_textSize_Setting);
		btn_textSize_Setting.setOnClickListener(this);
		btn_chuxi = (ImageButton) findViewById(R.id.mail_chuxi);
		btn_chuxi.setOnClickListener(this);
		btn_xiezhi = (ImageButton) findViewById(R.id.mail_xie_zhi);
		btn_xiezhi.setOnClickListener(this);
		btn_xiahuaxian = (ImageButton) findViewById(R.id.mail_xiahuaxian);
		btn_xiahuaxian.setOnClickListener(this);
		activity_mail_content = (EditText) findViewById(R.id.activity_mail_content);
		activity_mail_titalimg = (ImageView) findViewById(R.id.activity_mail_titalimg);
		title_mail = (TextView) findViewById(R.id.title_mail);
		btn_paizhao = (ImageButton) findViewById(R.id.mail_paizhao);
		btn_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mail15_huifuActivity.this,
						SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				startActivityForResult(intent, 3);
			}
		});
		picGridView = (GridView) findViewById(R.id.picture_GridView);
		picGridView.setHorizontalSpacing(DisplayUtil
				.dip2px(Mail15_huifuActivity.this, 5.0f));
		picGridView.setVerticalSpacing(DisplayUtil.dip2px(
				Mail15_huifuActivity.this, 5.0f));
		imgs = new ArrayList<Img>();
		picGridView_adapter = new Gridview3Adapter(Mail15_huifuActivity.this,
				imgs);
		picGridView.setAdapter(picGridView_adapter);

		// Opens the full-screen pager on the tapped thumbnail, passing the adapter's whole path
		// list and the tapped index.
		picGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Mail15_huifuActivity.this,
	        			ShowViewPagerActivity.class);
	        	intent.putStringArrayListExtra("pic", (ArrayList<String>) picGridView_adapter.getSList());
	        	intent.putExtra("position", position);
	        	startActivity(intent);
			}
		});

		pathlist = new ArrayList<String>();
		findViewById(R.id.mail_biaoqing).setOnClickListener(this);
		PeiZhi();
		DongTaiPeiZhi();
	}

	/**
	 * Fills the screen from the model: it attaches the history list, prefills the subject, shows
	 * the recipient and installs the send handler.
	 */
	private void PeiZhi() {
		btn_paizhao = (ImageButton) findViewById(R.id.mail_paizhao);
		btn_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mail15_huifuActivity.this,
						SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				startActivityForResult(intent, 3);
			}
		});

		ListView List_adapter = (ListView) findViewById(R.id.mail_nozixunfei_list);
		ListAdapter l_adapter = new ListAdapter();
		List_adapter.setAdapter(l_adapter);
		// The subject is the reply prefix plus the first history entry's title, so the message
		// list must not be empty.
		et_zhuzhi.setText(getResources().getString(R.string.wx_reply_kuohao)
				+ payUserContactShow1Model.getZhannei_usercontact().get(0)
						.getTitle());
		TextView shoujianfang = (TextView) findViewById(R.id.shoujianfang);
		// A nickname of "-1" means the recipient is shown under the anonymous-user label instead.
		if (payUserContactShow1Model.getReceiver().getNickName().equals("-1")) {
			shoujianfang.setText(getResources().getString(
					R.string.wx_Anonymous_user));
		} else {
			shoujianfang.setText("" + payUserContactShow1Model.getReceiver().getNickName());
		}
		findViewById(R.id.activity_mail_send).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						// Only the trimmed text is checked, so a message with pictures but no text
						// is rejected with the wx_txt_81 notice.
						String content = activity_mail_content.getText()
								.toString().trim();
						if (!StringUtil.isNullOrEmpty(content)) {
							StringBuffer buff = new StringBuffer(content);
							// Pictures are appended after the text inside one wrapping div, which
							// ends with a clearing div.
							if (imgs != null && !imgs.isEmpty()) {
								buff.append("<div>");
								for (int i = 0; i < imgs.size(); i++) {
									buff.append(Utils.toMailHtmL(imgs.get(i).getPath()));
								}
								buff.append("<div style='clear:both;'></div></div>");
							}
							String content3 = buff.toString().trim();
							// Expression markers are converted by SinaExpressionTools, and any
							// remaining square brackets are removed. answer() then passes the
							// result through the same converter once more.
							String content2 = SinaExpressionTools
									.replaceAllReplaceToPath(content3)
									.replaceAll("\\[", "").replaceAll("\\]", "");
							answer(content2);
						} else {
							Utils.showMessage(Mail15_huifuActivity.this,
									getResources().getString(R.string.wx_txt_81));
						}
					}
				});
	}

	// 动态初始化设置
	protected void DongTaiPeiZhi() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			Intent intent = new Intent(this, SinaExpressionActivity.class);
			startActivityForResult(intent, BiaoQing);
			break;
		} // end switch

	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(Mail15_huifuActivity.this,
						Mail8_14_15Activity.class);
				intent.putExtra("payUserContactShow1Model",
						payUserContactShow1Model);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches need request 3 and result 32. When "result" is missing, the picked files
		// still need uploading. When "result" is present, it already holds the comma-separated
		// uploaded paths.
		if (requestCode == 3 && resultCode == 32 && data != null && data.getStringExtra("result") == null) {
			// a photo from the camera comes back without uploaded paths: upload it here (handler case 2000)
			XUtils.UpImg_ceshi(data.getStringArrayListExtra("files"), this, handler);
		} else if (requestCode == 3 && resultCode == 32 && data != null) {
			pathlist = data.getStringArrayListExtra("files");
			try {
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				Utils.ExitProgress_hen(Mail15_huifuActivity.this);
				Utils.showMessage(Mail15_huifuActivity.this, getResources()
						.getString(R.string.l_xb18));
				String temp_path = data.getStringExtra("result");
				htmp_list = new ArrayList<String>();
				// For example, "/u/1.jpg" becomes "<img src='" + host + "/u/1.jpg' />".
				// substring(10, length-4) strips the 10-character "<img src='" and the 4-character
				// "' />", leaving the full address as the Img path.
				htmp_list = fenge(temp_path);
				for (int i = 0; i < htmp_list.size(); i++) {
					Img img = new Img();
					String cc = htmp_list.get(i)
							.substring(10, htmp_list.get(i).length() - 4);
					img.setPath(cc);
					imgs.add(img);
				}
				// If any step throws, the exception is dropped. Pictures added before the failure
				// stay in imgs, but the grid is not refreshed.
				picGridView_adapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
		// The chosen expression code is inserted at the cursor, or at the start of the selection,
		// without replacing any text.
		if (requestCode == BiaoQing && resultCode == BiaoQing && data != null) {
			String content2 = data.getStringExtra("result");
			int index = activity_mail_content.getSelectionStart();
			Editable edit = activity_mail_content.getEditableText();
			edit.insert(index, content2);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 字体大小选择对话框
	 */
	private void initDialog() {
		// A new ListView and dialog are built on each press. textdialog keeps the latest dialog so
		// the item click can dismiss it.
		lv = new ListView(this);
		MySpSizeAdapter spAdapter = new MySpSizeAdapter();
		lv.setAdapter(spAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// getItem returns the ssp string, which is parsed to a float and applied in the
				// TextView's default sp unit.
				setTextSize(Float.parseFloat((String) spAdapter
						.getItem(pos)));
				if (textdialog != null) {
					textdialog.dismiss();
				}
			}
		});
		textdialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.l_xb90))
				.setView(lv).show();
	}

	private void setTextSize(Float content) {
		activity_mail_content.setTextSize(content);
	}

	/**
	 * 变粗体
	 */
	private boolean isChuti = false;
	private boolean isXieti = false;

	/**
	 * Each toggle rebuilds the text from its plain String, which drops every earlier span. Because
	 * of this, only one style is ever visible, and switching off works by applying a NORMAL span
	 * to the plain text.
	 */
	private void ChangeChuti() {
		if (!isChuti) { // 未加粗
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
					msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isChuti = true;
		} else { // 已加粗
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0,
					msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isChuti = false;
		}
		// The other flags are cleared because the rebuild has just removed their spans, so their
		// next press applies the style again instead of removing it.
		hasXiahuaxian = false;
		isXieti = false;
	}

	/**
	 * 字体加下划线
	 */
	private boolean hasXiahuaxian = false;

	private void ChangeXiaHuaXian() {
		if (!hasXiahuaxian) { // 第一次点击
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new UnderlineSpan(), 0, msp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = true;
		} else { // 第二次点击
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			// The underline is cleared by the rebuild from plain text, not by this NORMAL span.
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0,
					msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			hasXiahuaxian = false;
		}
		isChuti = false;
		isXieti = false;
	}

	/**
	 * 字体斜体
	 */
	private void ChangeXieti() {
		if (!isXieti) { // 未加斜体
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
					msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isXieti = true;
		} else { // 已加斜体
			SpannableString msp = new SpannableString(activity_mail_content
					.getText().toString().trim());
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0,
					msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity_mail_content.setText(msp);
			activity_mail_content.setSelection(msp.length());
			isXieti = false;
		}
		isChuti = false;
		hasXiahuaxian = false;
	}

	/**
	 * Created with no looper argument, so it runs on the thread that creates the activity, the
	 * main thread. It receives both the post callbacks from answer() and the upload result (2000).
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				try {
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:// 发送成功
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				try {
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.wx_send_success));
					// The screen closes only after a send succeeds. Other cases leave the draft
					// open for another try.
					finish();
				} catch (Exception e) {

				}
				break;
			case 3:// 发送失败
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				try {
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.wx_send_false));
				} catch (Exception e) {

				}
				break;
			case 4:// 发送失败
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				try {
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.wx_send_false));
				} catch (Exception e) {

				}
				break;
			case 5:
				Utils.ExitPrgress(Mail15_huifuActivity.this);
				try {
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.l_xb12));
				} catch (Exception e) {

				}
				break;
			// Same parsing as the second branch of onActivityResult, but the comma-separated paths
			// arrive in the message bundle under "path".
			case 2000:
				try {
					Utils.ExitPrgress(Mail15_huifuActivity.this);
					Utils.ExitProgress_hen(Mail15_huifuActivity.this);
					Utils.showMessage(
							Mail15_huifuActivity.this,
							getResources().getString(
									R.string.l_xb18));
					String temp_path = msg.getData().getString("path");
					htmp_list = new ArrayList<String>();
					htmp_list = fenge(temp_path);
					for (int i = 0; i < htmp_list.size(); i++) {
						Img img = new Img();
						String cc = htmp_list.get(i).substring(
								10,
								htmp_list.get(i).length() - 4);
						img.setPath(cc);
						imgs.add(img);
					}
					picGridView_adapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Posts the reply to the thread given by the model's zhannei id and content id, with the
	 * current user id, the edited subject and the HTML body. The result comes back to handler.
	 */
	public void answer(String content2) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zhaneniId", payUserContactShow1Model.getZhannei_Id());
		map.put("uid", Utils.getUid(Mail15_huifuActivity.this));
		map.put("reply_id", payUserContactShow1Model.getContent_id());
		map.put("title", et_zhuzhi.getText().toString());
		map.put("content", SinaExpressionTools.replaceAllReplaceToPath(content2));
		CommonUtils.CommomPostfunction(Mail15_huifuActivity.this,
				"https://www.mailapp.example/App//inform/answer", map, handler, 1,
				5, 2, 3);
	}

	/**
	 * Shows every message of the thread. getItem and getItemId are placeholders, so list clicks
	 * carry no data.
	 */
	private class ListAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return payUserContactShow1Model.getZhannei_usercontact().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every call, so convertView is never reused.
		LayoutInflater inflater = LayoutInflater
				.from(Mail15_huifuActivity.this);
		View view = inflater.inflate(R.layout.mail_no_zhannei_item, null);
		final TextView contents = (TextView) view
				.findViewById(R.id.zhannei_item_content);
		ImageView head = (ImageView) view.findViewById(R.id.head);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView nickName = (TextView) view.findViewById(R.id.nickName);
		GridView item_gridView = (GridView) view.findViewById(R.id.item);
		TextView time = (TextView) view.findViewById(R.id.time);
		String type;
		// type "0" marks an anonymous thread, and is_sender "1" marks that the logged-in user is
		// the asker.
		if (payUserContactShow1Model.getIs_anonymity().equals("1")) {
			type = "0";
		} else {
			type = "1";
		}
		String is_sender;
		if (payUserContactShow1Model.getLoginUserRank().equals("asker")) {
			is_sender = "1"; // 楼主发送
		} else {
			is_sender = "0"; // 普通用户发送
		}
		String message_wenfang; // 0是问方；1是答方
		// An entry whose sender id matches the receiver's id counts as the asking side ("0").
		// Every other entry is the answering side ("1").
		if (payUserContactShow1Model
				.getZhannei_usercontact().get(position).getSent_uid()
				.equals(payUserContactShow1Model.getReceiver().getId() + "")) {
			message_wenfang = "0"; // 问方
		} else {
			message_wenfang = "1"; // 答方
		}
			List<String> list = null;
			if (payUserContactShow1Model
					.getZhannei_usercontact().get(position).getContents() != null) {
				list = RegexUtils.getImgSrc(payUserContactShow1Model
						.getZhannei_usercontact().get(position).getContents());
			}
			// When the body has image sources, they are shown in the row grid, and the matching
			// tags are removed from the text before HtmlUtils renders it.
			if (list != null && !list.isEmpty()) {
				GridViewListAdapter adapter = new GridViewListAdapter(
						Mail15_huifuActivity.this, list);
				item_gridView.setAdapter(adapter);
				String aa = payUserContactShow1Model
						.getZhannei_usercontact().get(position).getContents();
				List<String> listgroup = RegexUtils.getImgSrcGroup(aa);

				// A tag is removed when its group holds a photo address or its source matches one
				// of the listed host or path patterns. The Public/js case covers expression
				// images.
				for (int i = 0; i < listgroup.size(); i++) {
					if (listgroup.get(i).indexOf("http://photo") != -1
							|| list.get(i).indexOf("http://www") != -1
							|| list.get(i).indexOf("/Public/Uploads/") != -1
							|| list.get(i).indexOf("/Public/js/") != -1 // 过滤表情
					) {
						aa = aa.replace(listgroup.get(i), "");
					}
				}
				new HtmlUtils(Mail15_huifuActivity.this, contents, aa,
						true).showTextView();

				} else if (list == null || list.isEmpty()) {
				new HtmlUtils(
						Mail15_huifuActivity.this,
						contents,
						payUserContactShow1Model
								.getZhannei_usercontact().get(position)
								.getContents(), true).showTextView();
				}
			title.setText(getResources().getString(R.string.wx_zhuzhi_maohao) + payUserContactShow1Model
					.getZhannei_usercontact().get(position).getTitle());
			time.setText("" + CalendarTools.getTimeChangeToString(Mail15_huifuActivity.this, payUserContactShow1Model
									.getZhannei_usercontact().get(position)
									.getTime()));
		// The sender's real name and avatar are hidden only on an anonymous thread, for an
		// answering-side message, when the viewer is not the asker. In every other case, the
		// sender's details are shown.
		if (type.equals("0")) { // 匿名消息
			if (message_wenfang.equals("1")) { // 匿名答方
				if (is_sender.equals("1")) { // 楼主发送
					nickName.setText("" + payUserContactShow1Model.getSender().getNickName()); // 正常显示
					ImageLoader
							.getInstance()
							.displayImage(
									"http://photo.mailapp.example/"
											+ payUserContactShow1Model.getSender().getHead()
											+ "!appPhoto4img", head, options);
				} else { // 不是楼主发送
					nickName.setText(getResources().getString(R.string.wx_Anonymous_user));
					ImageLoader.getInstance().displayImage(nimingHead, head, options);
				}
			} else { // 不是匿名答方
				nickName.setText("" + payUserContactShow1Model.getSender().getNickName());
				ImageLoader.getInstance().displayImage(
						"http://photo.mailapp.example/"
								+ payUserContactShow1Model.getSender().getHead()
								+ "!appPhoto4img", head, options);
			}
		} else { // 不是匿名消息
			nickName.setText("" + payUserContactShow1Model.getSender().getNickName());
			ImageLoader.getInstance().displayImage(
					"http://photo.mailapp.example/"
							+ payUserContactShow1Model.getSender().getHead()
							+ "!appPhoto4img", head, options);
		}
		// This runs after the branches above, so asking-side messages always show the receiver.
		// For example, an anonymous thread with message_wenfang "0" ends with the receiver's name.
		if (message_wenfang.equals("0")) { // 问方
			nickName.setText("" + payUserContactShow1Model.getReceiver().getNickName());
			ImageLoader.getInstance().displayImage(
					"http://photo.mailapp.example/"
							+ payUserContactShow1Model.getReceiver().getHead()
							+ "!appPhoto4img", head, options);
		}
		return view;
		}

	}

	/**
	 * Each row previews its own size: the "20" row, for example, is drawn at 20 sp.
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
			View view = LayoutInflater.from(Mail15_huifuActivity.this).inflate(
					R.layout.mail_sp_import_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.mail_import_sp);
			tv.setText("" + ssp[position]);
			tv.setTextSize(Integer.parseInt(ssp[position]));
			return view;
		}
	};

	/**
	 * Splits on commas and wraps each piece in an img tag. Pieces starting with "http" are kept as
	 * they are, and all other pieces get the photo host prepended. An empty input gives one tag
	 * with only the host.
	 */
	private ArrayList<String> fenge(String ds) {
		String[] dg = ds.split(",");
		ArrayList<String> list2 = new ArrayList<String>();
		if (dg != null) {
			for (int i = 0; i < dg.length; i++) {
				if (dg[i].startsWith("http")) {
					list2.add("<img src='" + dg[i] + "' />");
				} else {
					list2.add("<img src='http://photo.mailapp.example" + dg[i] + "' />");
				}
			}
			return list2;
		}
		return list2;
	}
}
