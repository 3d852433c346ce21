/*
 * Runs one private-message conversation screen: it loads the thread for the id passed in the
 * intent, lists its messages, and lets the user compose and send a reply with styling, emoji and
 * pictures. Every network call runs on MyThreadTool.fixedThreadPool or through CommonUtils and
 * reports back by message code to the single handler, which updates the UI on the main thread.
 * Code 6 leads into PeiZhi, which stores the loaded model and the reply target (sender, message
 * id, title, fee flag) in fields. The send button and the list adapter then read those fields.
 * Picture uploads and emoji picks return through onActivityResult and go into imgs or straight
 * into the content editor.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.norlemex.infos.PayUserContactShow2Model;
import com.norlemex.infos.Results;
import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.mytools.ViewHolder;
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

public class MailNozixunfeiActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Avatar shown in list rows for a party whose id is missing from the loaded contact model.
	 */
	public String nimingHead = "http://photo.mailhub.example/Public/Uploads/1.png";
	protected ListView mail_nozixunfei_list;
	private List<Zhannei_usercontactModel> list;
	protected EditText activity_mail_content;
	protected TextView title_mail;
	protected MailZhanneiListAdapter listAdapter;
	private CheckBox niming;
	/**
	 * Anonymity flag sent with a reply as "1" or "0". It stays null until the checkbox listener or
	 * PeiZhi sets it.
	 */
	private String is_niming = null;
	private Intent intent = null;
	/**
	 * Used as both the request code and the expected result code for the emoji picker.
	 */
	private static final int BiaoQing = 8081;
	/**
	 * Font sizes offered in the text-size dialog, 5 to 50 in steps of 5, kept as strings and
	 * parsed when used.
	 */
	private String[] ssp = { "5", "10", "15", "20", "25", "30", "35", "40","45", "50" };
	protected EditText et_zhuzhi;
	private DisplayImageOptions options;
	private Results results;
	protected TextView clubAllPeople;
	protected ImageView activity_mail_titalimg;
	private ImageButton btn_textSize_Setting;
	/**
	 * These reply-target fields stay empty unless PeiZhi finds that the first message came from
	 * another user.
	 */
	private String msgId = "";
	private String title = "";
	private ImageButton btn_chuxi;
	private ImageButton btn_xiezhi;
	private ImageButton btn_xiahuaxian;
	private ImageButton btn_movies;
	private ImageButton btn_paizhao;
	private ImageButton btn_biaoqin;
	private String is_fee="";
	private String sent_uid="";
	private GridView picGridView;
	Gridview3Adapter picGridView_adapter;
	private ArrayList<String> pathlist;
	private PayUserContactShow2Model contactShow2Model;
	/**
	 * Set to "asker" or "answerer" by PeiZhi and sent with a delete request; it is empty until the
	 * thread has loaded.
	 */
	private	String  rank="";
	private Results results2;
	/**
	 * Toggle states for the three style buttons. Only one can be true at a time, because each
	 * toggle method resets the other two.
	 */
	private boolean isChuti=false;
	private boolean isXieti=false;
	private boolean hasXiahuaxian=false;
	/**
	 * The checkbox is looked up before init() because init attaches its listener.
	 * Constants.is_shuaxin is reset here and only set true again in handler case 2, just before
	 * the screen finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mail_nozixunfei);
		Constants.is_shuaxin = false;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		zhannei_id = getIntent().getStringExtra("id");
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		niming = (CheckBox) findViewById(R.id.check_niming);
		init();
	}

	private ArrayList<String> fenge(String ds) {
		String[] dg = ds.split(",");
		ArrayList<String> list = new ArrayList<String>();
		if (dg == null) {
			return list;
		} else {
			for (int i = 0; i < dg.length; i++) {
				if (dg[i].startsWith("http")) {
					list.add("<img src='" + dg[i] + "' />");
				} else {
					list.add("<img src='" + "http://photo.mailhub.example"
							+ dg[i] + "' />");
				}
			}
			return list;
		}
	}

	private LinearLayout niming_linear;
	private AlertDialog al_delete;

	/**
	 * Binds views and listeners, then starts loading the conversation. The picture grid and imgs
	 * share one list object, so adding to imgs and calling notifyDataSetChanged is enough to show
	 * new pictures.
	 */
	public void init() {
		niming_linear = (LinearLayout) findViewById(R.id.niming_linear);
		picGridView = (GridView) findViewById(R.id.picture_GridView);
		picGridView.setHorizontalSpacing(DisplayUtil.dip2px(this, 5));// 设置横向间距
		picGridView.setVerticalSpacing(DisplayUtil.dip2px(this, 5));// 设置纵向间距
		imgs = new ArrayList<Img>();
		picGridView_adapter = new Gridview3Adapter(this, imgs);
		picGridView.setAdapter(picGridView_adapter);
		// Opens the full-screen viewer on every picture URL the grid adapter holds, starting at
		// the tapped position.
		picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent(MailNozixunfeiActivity.this,
						ShowViewPagerActivity.class);
				intent.putStringArrayListExtra("pic",
						(ArrayList) picGridView_adapter.getSList());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		pathlist = new ArrayList<String>();
		et_zhuzhi = (EditText) findViewById(R.id.et_zhuzhi);
		list = new ArrayList<Zhannei_usercontactModel>();
		btn_textSize_Setting = (ImageButton) findViewById(R.id.mail_textSize_Setting);
		btn_textSize_Setting.setOnClickListener(this);
		btn_chuxi = (ImageButton) findViewById(R.id.mail_chuxi);
		btn_chuxi.setOnClickListener(this);
		btn_xiezhi = (ImageButton) findViewById(R.id.mail_xie_zhi);
		btn_xiezhi.setOnClickListener(this);
		btn_xiahuaxian= (ImageButton) findViewById(R.id.mail_xiahuaxian);
		btn_xiahuaxian.setOnClickListener(this);
		activity_mail_delete = (ImageView) findViewById(R.id.activity_mail_delete);
		// Asks for confirmation in a custom dialog. The confirm button sends the delete request,
		// whose result arrives at the handler; the cancel button only dismisses the dialog.
		activity_mail_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(
						MailNozixunfeiActivity.this).inflate(
						R.layout.quedingshanchucixinjian, null);
				view.findViewById(R.id.queding).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								delete(Utils.getUid(MailNozixunfeiActivity.this), zhannei_id, "zhannei_usercontact",rank, handler);
							}
						});
				view.findViewById(R.id.quxiao).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (al_delete != null) {
									al_delete.dismiss();
								}
							}
						});
				al_delete = new AlertDialog.Builder(
						MailNozixunfeiActivity.this).setView(view).show();
			}
		});
		activity_mail_content = (EditText) findViewById(R.id.activity_mail_content);

		activity_mail_titalimg = (ImageView) findViewById(R.id.activity_mail_titalimg);
		mail_nozixunfei_list = (ListView) findViewById(R.id.mail_nozixunfei_list);
		listAdapter = new MailZhanneiListAdapter();
		mail_nozixunfei_list.setAdapter(listAdapter);
		title_mail = (TextView) findViewById(R.id.title_mail);

		// Keeps is_niming in step with the checkbox so the value sent matches what the user sees.
		niming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_niming = "1";
				} else {
					is_niming = "0";
				}
			}
		});
		btn_paizhao = (ImageButton) findViewById(R.id.mail_paizhao);
		// Request code 3 is matched in onActivityResult, which expects result code 32 and a
		// "files" list back.
		btn_paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MailNozixunfeiActivity.this,SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				startActivityForResult(intent, 3);
			}
		});

		findViewById(R.id.mail_biaoqing).setOnClickListener(this);
		// zhannei_id comes from the intent extra "id"; if that extra is absent, null is sent as
		// zhanneiId.
		showUserContact(zhannei_id);
	}

	/**
	 * Fetches the conversation on a pool thread. It posts 6 after a successful parse into
	 * contactShow2Model, 7 for a rejected reply or a parse failure, and 1 when no response came
	 * back. The progress dialog shown here is closed by whichever handler case runs.
	 */
	private void showUserContact(final String zhanneiId) {
		Utils.showPrgress(MailNozixunfeiActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<>();
				map.put("uid", Utils.getUid(MailNozixunfeiActivity.this));
				map.put("zhanneiId", zhanneiId);
				String content = Utils
						.sendRequest(
								map,
								"https://www.mailhub.example/App/inform/showUserContact");
				if (content != null) {
					results = Utils.checkResult_NNN(
							getApplicationContext(), content);
					// A retmsg equal to the text "null" counts as failure even when ret is true.
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							contactShow2Model=
									JSONUtils.getEntityByJsonString(results.getRetmsg(), PayUserContactShow2Model.class);
							handler.sendEmptyMessage(6);
						} catch (Exception e) {
							handler.sendEmptyMessage(7);
						}

					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	/**
	 * Posts the reply on a pool thread. Handler code 8 shows the server message and closes the
	 * screen, 3 reports a rejected send, and 1 reports no response. The result is kept in results2
	 * so that case 8 can read its retmsg.
	 */
	private void unPaySentMsg(final String re_uid,final String msgId,final String title,final String content,final String is_fee,final String is_anonymity) {
		Utils.showPrgress(MailNozixunfeiActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<>();
				map.put("sent_uid", Utils.getUid(MailNozixunfeiActivity.this));
				map.put("re_uid", re_uid);
				map.put("msgId", msgId);
				map.put("title", title);
				map.put("content", content);
				map.put("is_fee", is_fee);
				map.put("is_anonymity", is_anonymity);
				String content = Utils.sendRequest(map,
						"https://www.mailhub.example/App/inform/unPaySentMsg");
				if (content != null) {
					results2 = Utils.checkResult_NNN(getApplicationContext(), content);
					if (results2 != null && !results2.getRetmsg().equals("null") && results2.isRet()) {
						handler.sendEmptyMessage(8);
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
	 * Must run only after showUserContact has filled contactShow2Model, because every branch below
	 * dereferences it. It is reached through handler case 6.
	 */
	private void PeiZhi() {
	
		// The list adapter reads the list field on each call, so pointing it at the server's list
		// and then notifying is enough to refresh the rows.
		if(contactShow2Model.getContent()!=null){
			list.clear();
			list=contactShow2Model.getContent();
		}
		is_niming=contactShow2Model.getIs_anonymity();
		// Only a thread whose first message came from someone else gives a reply target. If the
		// list is empty, or the current user wrote the first message, the target fields stay empty
		// and the send button later shows wx_txt_113.
		if(list.isEmpty()||Utils.getUid(MailNozixunfeiActivity.this).equals(list.get(0).getSent_uid())){

		}else{
			sent_uid=list.get(0).getSent_uid();
			msgId=list.get(0).getId();
			title=list.get(0).getTitle();
			is_fee=list.get(0).getIs_fee();
		}
		// The rank is decided by who started the thread: the starter is the asker and the other
		// side is the answerer.
		if(contactShow2Model.getSent_uid().equals(Utils.getUid(MailNozixunfeiActivity.this))){
			rank="asker";
		}else{
			rank="answerer";
		}
		// Any value other than "1", including "0", leaves the box unchecked. is_niming already
		// holds the server value, so the listener fires only if the state actually changes.
		if(contactShow2Model.getIs_anonymity().equals("1")){
			niming.setChecked(true);
		}else if(contactShow2Model.getIs_anonymity().equals("0")){
			niming.setChecked(false);
		}else {
			niming.setChecked(false);
		}
		et_zhuzhi.setText(getResources().getString(R.string.wx_reply_kuohao)+title);
		TextView shoujianfang=(TextView) findViewById(R.id.shoujianfang);
		if(contactShow2Model.getReceive()==null){
			shoujianfang.setText(
					getResources().getString(R.string.wx_Anonymous_user));
		}else{
			shoujianfang.setText(contactShow2Model.getReceive().getNickName()+"");
		}
		// The send listener is attached only here, so tapping send before the thread loads does
		// nothing.
		listAdapter.notifyDataSetChanged();
		findViewById(R.id.activity_mail_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = activity_mail_content.getText().toString()
						.trim();
				String zhuzhi=et_zhuzhi.getText().toString().trim();
				// The checks run in this order: the reply target must exist, then the body must be
				// non-empty, then the subject must be non-empty, and each failure shows its own
				// message.
				if(!list.isEmpty()&&!Utils.getUid(MailNozixunfeiActivity.this).equals(list.get(0).getSent_uid())){
					if (!StringUtil.isNullOrEmpty(content)) {
						if(!StringUtil.isNullOrEmpty(zhuzhi)){
								StringBuffer buff = new StringBuffer(content);
								// Attached pictures go after the text inside one div closed by a
								// clearing div. For example, "hi" with two pictures gives
								// "hi<div>" followed by the two converted paths, then "<div
								// style='clear:both;'></div></div>".
								if(imgs!=null&&!imgs.isEmpty()){
									buff.append("<div>");
									for (int i = 0; i < imgs.size(); i++) {
										String string = Utils.toMailHtmL(imgs
												.get(i).getPath());
										buff.append(string);
									}
									buff.append("<div style='clear:both;'></div></div>");
								}
								final String 	content3= buff.toString()
										.trim();
								// Emoji codes are turned into image paths first, and then any
								// leftover square brackets are removed.
								final String content2 = SinaExpressionTools
										.replaceAllReplaceToPath(content3)
										.replaceAll("\\[", "")
										.replaceAll("\\]", "");
								unPaySentMsg(sent_uid, msgId,  zhuzhi,content2, is_fee, is_niming);
						}else{
							Utils.showMessage(MailNozixunfeiActivity.this,getResources().getString(R.string.wx_txt_114));
						}
					} else {
						Utils.showMessage(MailNozixunfeiActivity.this,getResources().getString(R.string.wx_txt_81));
					}				
				}else{
					Utils.showMessage(MailNozixunfeiActivity.this,getResources().getString(R.string.wx_txt_113));
				}
				
			}
		});
	}

	
	ArrayList<Img> imgs;
	ArrayList<String> htmp_list;
	ListView lv;
	/**
	 * Receives every background and upload result on the main thread, and almost every case first
	 * closes the progress dialog. The try blocks keep a failed toast, for example after the
	 * activity has gone, from stopping the message loop.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// Code 2 is the success code given to CommonUtils for delete. It flags
			// Constants.is_shuaxin so the refresh can be picked up, and then closes the screen.
			case 2:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this, getResources()
							.getString(R.string.wx_caozuo_success));
					Constants.is_shuaxin = true;
					finish();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this, getResources()
							.getString(R.string.wx_send_false));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this, getResources()
							.getString(R.string.wx_send_false));
				} catch (Exception e) {
				}
				break;
			case 5:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this,
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				PeiZhi();
				break;
			case 7:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				try {
					Utils.showMessage(MailNozixunfeiActivity.this, getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			// Shows the server's own reply text from results2 and not a fixed string, then closes
			// the composer.
			case 8:
				try {
					Utils.ExitPrgress(MailNozixunfeiActivity.this);
					Utils.showMessage(MailNozixunfeiActivity.this,results2.getRetmsg());
					finish();
				} catch (Exception e) {
				}
				break;
			// Upload-finished message from XUtils. The bundle's "path" holds the uploaded paths
			// separated by commas.
			case 2000:
				Utils.ExitPrgress(MailNozixunfeiActivity.this);
				Utils.ExitProgress_hen(MailNozixunfeiActivity.this);
				Utils.showMessage(MailNozixunfeiActivity.this, getResources()
						.getString(R.string.l_xb18));
				String temp_path = msg.getData().getString("path");
				htmp_list = new ArrayList<String>();
				htmp_list = fenge(temp_path);
				for (int i = 0; i < htmp_list.size(); i++) {
					Img img = new Img();
					// Removes the tag wrapper that fenge added. "<img src='" is 10 characters and
					// "' />" is 4, so for "<img src='/u/a.png' />" the substring from 10 to
					// length-4 gives "/u/a.png".
					String cc = htmp_list.get(i).substring(10,
							htmp_list.get(i).length() - 4);
					img.setPath(cc);
					imgs.add(img);
				}
				picGridView_adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	private ImageView activity_mail_delete;
	private String zhannei_id=null;

	/**
	 * Lists the ssp sizes, drawing each label at its own size so the user can preview it. A new
	 * row is inflated on every call, with no view reuse.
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
			View view = LayoutInflater.from(MailNozixunfeiActivity.this)
					.inflate(R.layout.mail_sp_import_layout, null);
			TextView tv = (TextView) view.findViewById(R.id.mail_import_sp);
			tv.setText("" + ssp[position]);
			// TextView.setTextSize(float) takes scaled pixels, so the label "20" is drawn at 20sp.
			tv.setTextSize(Integer.parseInt(ssp[position]));
			return view;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles two returns. The emoji picker inserts its result at the cursor. The picture picker,
	 * on request 3 with result 32, either hands the files to an upload whose result comes back as
	 * handler code 2000, or gives ready paths in "result".
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// If nothing is selected, getSelectionStart returns -1 and the insert would fail, so this
		// assumes the editor has a cursor.
		if (arg0 == BiaoQing && arg1 == BiaoQing && arg2 != null) {
			String content = arg2.getStringExtra("result");
			int index = activity_mail_content.getSelectionStart();
			Editable edit = activity_mail_content.getEditableText();
			edit.insert(index, content);
		}

		if (arg0 == 3 && arg1 == 32 && arg2 != null && arg2.getStringExtra("result") == null) {
			// a photo from the camera comes back without uploaded paths: upload it here (handler case 2000)
			XUtils.UpImg_ceshi(arg2.getStringArrayListExtra("files"), this, handler);
		} else if (arg0 == 3 && arg1 == 32 && arg2 != null) {
			// Same parsing as handler case 2000, but the comma-separated paths come straight from
			// the picker's "result" extra.
			pathlist = arg2.getStringArrayListExtra("files");
			Utils.ExitPrgress(MailNozixunfeiActivity.this);
			Utils.ExitProgress_hen(MailNozixunfeiActivity.this);
			Utils.showMessage(MailNozixunfeiActivity.this, getResources().getString(R.string.l_xb18));
			String temp_path = arg2.getStringExtra("result");
			htmp_list = new ArrayList<String>();
			htmp_list = fenge(temp_path);
		
			for (int i = 0; i < htmp_list.size(); i++) {
				Img img = new Img();
				String cc = htmp_list.get(i).substring(10, htmp_list.get(i).length() - 4);
				img.setPath(cc);
				imgs.add(img);
			}
			picGridView_adapter.notifyDataSetChanged();
		}
		
		super.onActivityResult(arg0, arg1, arg2);
	}

	AlertDialog textdialog;

	/**
	 * 文字大小的弹出框
	 */
	private void initDialog() {
		// Builds a fresh ListView and dialog each time the size button is tapped, and the dialog
		// is kept in textdialog so that an item tap can dismiss it.
		lv = new ListView(this);
		final MySpSizeAdapter spAdapter = new MySpSizeAdapter();
		lv.setAdapter(spAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// For example, position 3 is "20", which sets the content editor to 20f.
				setTextSize(Float.parseFloat((String)spAdapter.getItem(position)));
				if (textdialog != null) {
					textdialog.dismiss();
				}
			}
		});
		textdialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.l_xb90)).setView(lv).show();

		
	}

	/**
	 * The size applies to the whole editor, not to a selection.
	 */
	private void setTextSize(Float content) {
		activity_mail_content.setTextSize(content);
	}
	/**
	 * Rebuilds the content from its plain, trimmed text, so any span set earlier is dropped and
	 * bold covers the whole text. A second tap applies a NORMAL StyleSpan over plain text.
	 */
	private void ChangeChuti(){
		if(!isChuti){
			// Trimming here also strips leading and trailing whitespace the user typed.
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  isChuti=true;
		}else{
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  isChuti=false;
		}
		// Because each toggle rebuilds from plain text, the other styles are gone, so their flags
		// are cleared to keep the next tap of those buttons applying the style rather than
		// removing it.
		hasXiahuaxian=false;
		isXieti=false;
		
	}
	/**
	 * Works like ChangeChuti, but the first tap adds an underline over the whole text and clears
	 * the bold and italic flags.
	 */
	private void ChangeXiaHuaXian(){
		if(!hasXiahuaxian){
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new UnderlineSpan(), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  hasXiahuaxian=true;
		}else{
			// Switching off rebuilds from plain text, so the underline disappears even though the
			// span set here is a NORMAL style.
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  hasXiahuaxian=false;
		}
		isChuti=false;
		isXieti=false;
		
	}
	/**
	 * Italic counterpart of ChangeChuti. It restyles the whole text and then clears the bold and
	 * underline flags.
	 */
	private void ChangeXieti(){
		if(!isXieti){
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC ), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  isXieti=true;
		}else{
			SpannableString msp = new SpannableString(activity_mail_content.getText().toString().trim()); 
			msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  activity_mail_content.setText(msp); 
			  activity_mail_content.setSelection(msp.length());
			  isXieti=false;
		}
		isChuti=false;
		hasXiahuaxian=false;
	}

	/***
	 * 回复
	 */
	public void answer() {
		// Posts the current subject and body. The four codes given to CommonUtils all have cases
		// in handler.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("title", et_zhuzhi.getText().toString());
		map.put("content", activity_mail_content.getText().toString());
		CommonUtils.CommomPostfunction(this,
				"https://www.mailhub.example/App//inform/answer", map, handler, 1, 5,
				2, 3);
	}

	/***
	 * 删除私信会话
	 * 
	 * @param uid
	 * @param zhanneiId
	 * @param type
	 * @param rank
	 * @param handler
	 */
	private void delete(String uid, String zhanneiId,
			String type, String rank, Handler handler) {
		// The progress dialog opened here is closed by the handler case that reports the outcome.
		Utils.showPrgress(MailNozixunfeiActivity.this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("zhanneiId", zhanneiId);
		map.put("type", type);
		map.put("rank", rank);
		CommonUtils.CommomPostfunction(this,
				"https://www.mailhub.example/App//inform/delete", map,
				handler, 1, 5, 2, 3);
	}
	/**
	 * Dispatches the toolbar buttons that were registered with this activity as their listener.
	 * The picture and delete buttons have their own listeners.
	 */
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
		}
	}
	/**
	 * Rows come from the outer list field, which stays empty until PeiZhi runs, so getView only
	 * runs once contactShow2Model is set.
	 */
	private class MailZhanneiListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater.from(MailNozixunfeiActivity.this);
			if (convertView == null) {
				// Recycled views are cast through getTag to ViewHolder, so every row view has to
				// be built by ViewHolder.buildView.
				convertView = ViewHolder.buildView(
						MailNozixunfeiActivity.this,
						R.layout.mail_no_zhannei_item, parent);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			TextView zhannei_item_content = (TextView) viewHolder
					.getViewById(R.id.zhannei_item_content);
			TextView time = (TextView) viewHolder.getViewById(R.id.time);
			ImageView head = (ImageView) viewHolder.getViewById(R.id.head);
			TextView title = (TextView) viewHolder.getViewById(R.id.title);
			TextView nickName = (TextView) viewHolder
					.getViewById(R.id.nickName);
			GridView item_gridView = (GridView) viewHolder
					.getViewById(R.id.item);
			List<String> slist = null;
			// If a message body has no image sources, it is shown as HTML. Otherwise its images go
			// in the row grid, and img tags pointing at the site's hosts or upload paths are
			// removed from the text so they don't show twice.
			if (list.get(position).getContents() != null) {
				slist = RegexUtils.getImgSrc(list.get(position).getContents());
			}
			if (slist==null||slist.isEmpty()) {
				new HtmlUtils(MailNozixunfeiActivity.this,
						zhannei_item_content, list.get(position)
								.getContents(),true).showTextView();
				item_gridView.setVisibility(View.GONE);
			}else {
					item_gridView.setVisibility(View.VISIBLE);
					GridViewListAdapter adapter = new GridViewListAdapter(
							MailNozixunfeiActivity.this, slist);
					item_gridView.setAdapter(adapter);
					String aa = list.get(position).getContents();
					List<String> listgroup = RegexUtils.getImgSrcGroup(aa);
					for (int i = 0; i < listgroup.size(); i++) {
						if (listgroup.get(i).indexOf("http://photo") != -1
								|| listgroup.get(i).indexOf("http://www") != -1
								|| listgroup.get(i).indexOf(
										"/Public/Uploads/") != -1
								|| listgroup.get(i).indexOf("/Public/js/") != -1) 
						{
							aa = aa.replace(listgroup.get(i), "");
						}
					}
					new HtmlUtils(MailNozixunfeiActivity.this,
							zhannei_item_content, aa,true)
							.showTextView();
			}
			title.setText(
					getResources().getString(R.string.wx_zhuzhi_maohao)+ list.get(position).getTitle());
			// The sender and receiver ids come from the thread-level model, and each message's
			// sent_uid is matched against them to choose the avatar and nickname.
			String sender_id=null;
			String receive_id=null;
			if(contactShow2Model.getSenter()!=null){
				sender_id=contactShow2Model.getSenter().getId();
			}
			if(contactShow2Model.getReceive()!=null){
				receive_id=contactShow2Model.getReceive().getId();
			}
			try {
				time.setText(CalendarTools.getTimeChangeToString(MailNozixunfeiActivity.this, list.get(position).getTime())+"");
			} catch (Exception e) {
			}
			// When both parties are known, the row takes the matching party's avatar and name. A
			// sent_uid that matches neither one leaves the views as they are.
			if(sender_id!=null&&receive_id!=null){
				if(list.get(position)
						.getSent_uid().equals(sender_id)){
					ImageLoader.getInstance().displayImage(
							"http://photo.mailhub.example/"+contactShow2Model.getSenter().getHead(),head, 
							options);
					nickName.setText(contactShow2Model.getSenter().getNickName()+"");
				}else if(list.get(position)
						.getSent_uid().equals(receive_id)){
					ImageLoader.getInstance().displayImage(
							"http://photo.mailhub.example/"
									+ contactShow2Model.getReceive()
											.getHead(), head,
							options);
					nickName.setText((contactShow2Model.getReceive().getNickName()+""));
				}
			}
			// When only one party is known, messages from that party get its avatar and name, and
			// every other message is shown as the anonymous user.
			if(sender_id==null||receive_id==null){
				if(sender_id!=null){
					if(list.get(position)
							.getSent_uid().equals(sender_id)){
						ImageLoader.getInstance().displayImage(
								"http://photo.mailhub.example/"+contactShow2Model.getSenter().getHead(),head, 
								options);
						nickName.setText(contactShow2Model.getSenter().getNickName()+"");
					}else {
							ImageLoader.getInstance().displayImage(
									nimingHead, 
									head,
									options);
						nickName.setText(
								getResources().getString(R.string.wx_Anonymous_user));
						
					}
				}else if(receive_id!=null){
					if(list.get(position)
							.getSent_uid().equals(receive_id)){
						ImageLoader.getInstance().displayImage(
								"http://photo.mailhub.example/"
								+ contactShow2Model.getReceive()
								.getHead(), head,
										options);
						nickName.setText((contactShow2Model.getReceive().getNickName()+""));
					}else{
						ImageLoader.getInstance().displayImage(
								nimingHead, 
								head,
								options);
						nickName.setText(
								getResources().getString(R.string.wx_Anonymous_user));
					}
				}
			}
			return convertView;
		}
	}
}
