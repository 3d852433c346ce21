/*
 * Screen for writing a club application form, reusing the mail-compose screen it inherits from.
 * Without the "pan" extra it saves a new form; with "pan" equal to "set" it loads the club's form
 * and sends a request to join. The editor text and the attached pictures in imgs, which the grid
 * also shows, are merged into one HTML string on send. Requests run on MyThreadTool's shared pool,
 * store the parsed reply in a field and post a what code to handler, which updates the UI on the
 * main thread. Pictures come back through onActivityResult, either as uploaded paths or after an
 * upload that ends in message 2000.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.Gridview3Adapter;
import com.norlemex.infos.Img;
import com.norlemex.infos.Results;
import com.norlemex.mail.MailActivity;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hides the recipient rows and title image of the inherited mail layout and keeps its content
 * editor, send button, title and camera button.
 */
public class AddApplyFormActivity extends MailActivity{
	protected static final String TAG = "AddApplyFormActivity";
	private LinearLayout activity_mail_zhuzhi_layout,activity_mail_shou_layout;
	private String con=null;


	/**
	 * Parsed reply of applyTable, set on the worker thread before message 2 and read there for the
	 * message text.
	 */
	private Results results;
	private Bundle bundle;
	private Message message;
	private ArrayList<String> pathlist;//图片路径
/**
 * Pictures attached to the form, shared with the grid adapter; filled by cases 6 and 2000 and by
 * onActivityResult, and read on send to build the image block.
 */
ArrayList<Img> imgs;
/**
 * Replaced for each batch with fenge's img tags, from which the plain URLs are cut back out.
 */
ArrayList<String> htmp_list;
Gridview3Adapter picGridView_adapter;
private GridView picGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			// Extras may be absent; pan then stays null and the screen runs in save mode.
			pan=this.getIntent().getStringExtra("pan");
			 cid=this.getIntent().getStringExtra("cid"); 
			 apply_id=this.getIntent().getStringExtra("apply_id");
			
		}
		catch(Exception ex){}
		
picGridView=(GridView)findViewById(R.id.picture_GridView);
		
		//设置分核（横向、纵向）
		picGridView.setHorizontalSpacing(DisplayUtil.dip2px(this, 5));
		picGridView.setVerticalSpacing(DisplayUtil.dip2px(this, 5));
		
		//图片资源引入
		imgs = new ArrayList<Img>();
		htmp_list=new ArrayList<String>();
		//图片资源适配器
			picGridView_adapter = new Gridview3Adapter(this,imgs);
			//bind Adapter to GridView
			picGridView.setAdapter(picGridView_adapter);
			picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1,
	                    int position, long arg3) {
	            	Intent intent = new Intent(AddApplyFormActivity.this, ShowViewPagerActivity.class);
	    			// The viewer gets the adapter's list and the tapped index, so it opens on that
	    			// picture.
	    			intent.putStringArrayListExtra("pic", (ArrayList<String>) picGridView_adapter.getSList());
	    			intent.putExtra("position",position);
	    			startActivity(intent);
	            }
	        });
			
		
		pathlist = new ArrayList<String>();
		activity_mail_zhuzhi_layout = (LinearLayout)findViewById(R.id.activity_mail_zhuzhi_layout);
		activity_mail_shou_layout = (LinearLayout) findViewById(R.id.activity_mail_shou_layout);
		pathlist = new ArrayList<String>();
		activity_mail_send= (TextView) findViewById(R.id.activity_mail_send);
		title_mail=(TextView)findViewById(R.id.title_mail);
		btn_paizhao =(ImageButton) findViewById(R.id.mail_paizhao);
		
		btn_paizhao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddApplyFormActivity.this,
						SelectPictsMail_Activity.class);
				intent.putExtra("panduan", "no_set");
				// onActivityResult acts on request code 3 only when the result code is 32.
				startActivityForResult(intent, 3);

			}
		});
		activity_mail_shou_layout.setVisibility(View.GONE);
		activity_mail_zhuzhi_layout.setVisibility(View.GONE);
		
		// Only the exact text "set" selects join mode; any other value, including null, selects
		// save mode.
		if(pan!=null&&pan.equals("set")){
			activity_mail_send.setText(this.getResources().getString(R.string.Send));
			title_mail.setText(this.getResources().getString(R.string.l_xb19));
		}else{
			activity_mail_send.setText(this.getResources().getString(R.string.Save));
			title_mail.setText(this.getResources().getString(R.string.l_xb20));
		}
		
		if(pan!=null&&pan.equals("set")){
				showTable(Utils.getUid(this), cid, apply_id);
		}
		
	}
	
	@Override
	public void init() {
		super.init();
		activity_mail_titalimg.setVisibility(View.GONE);
		activity_mail_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 // Trimmed, so text that is only whitespace counts as empty and brings up the
				 // l_xb21 prompt.
				 con = activity_mail_content.getText().toString().trim();
					final StringBuffer buff = new StringBuffer(con);
					if(pan!=null&&pan.equals("set")){
						if (con != null) {
							if (!StringUtil.isNullOrEmpty(con)) {
								if (imgs != null&&!imgs.isEmpty()) {
									// Each picture's fragment from Utils.toMailHtmL goes into one
									// div, closed by a clear:both div after the pictures.
									buff.append("<div>");
									for (int i = 0; i < imgs.size(); i++) {
										buff.append(Utils.toMailHtmL(imgs.get(i)
												.getPath()));
									}
									buff.append("<div style='clear:both;'></div></div>");
								}
								 String content3 = buff.toString().trim();
								 // Expression placeholders become paths, then every square bracket
								 // in the whole text is removed, including any the user typed.
								 String content2=SinaExpressionTools.replaceAllReplaceToPath(content3).replaceAll("\\[","").replaceAll("\\]","");
								// is_apply "1" makes Add_club send the text as contents.
								Add_club(cid,"1",content2);
							} else {
								Utils.showMessage(
										AddApplyFormActivity.this,
										AddApplyFormActivity.this.getResources()
												.getString(R.string.l_xb21));
							}

						} else {

							Toast.makeText(
									AddApplyFormActivity.this
											.getApplicationContext(),
									AddApplyFormActivity.this.getResources()
											.getString(R.string.l_xb21), Toast.LENGTH_SHORT)
									.show();

						}
					}else{

						if (con != null) {
							if (!StringUtil.isNullOrEmpty(con)) {
								if (imgs != null&&!imgs.isEmpty()) {
									buff.append("<div>");
									for (int i = 0; i < imgs.size(); i++) {
										buff.append(Utils.toMailHtmL(imgs.get(i)
												.getPath()));
									}
									buff.append("<div style='clear:both;'></div></div>");
								}
								 String content3 = buff.toString().trim();
								 String content2=SinaExpressionTools.replaceAllReplaceToPath(content3).replaceAll("\\[","").replaceAll("\\]","");
								// Save mode sends only uid and content; cid is not part of the
								// request.
								applyTable(content2);
							} else {
								Utils.showMessage(
										AddApplyFormActivity.this,
										AddApplyFormActivity.this.getResources()
												.getString(R.string.l_xb21));
							}

						} else {

							Toast.makeText(
									AddApplyFormActivity.this
											.getApplicationContext(),
									AddApplyFormActivity.this.getResources()
											.getString(R.string.l_xb21), Toast.LENGTH_SHORT)
									.show();

						}
					
					
					}
				
			}
		});
	}

	
	/**
	 * Posts cid to createClubTableShow on the pool. A reply with ret true and a retmsg other than
	 * "null" is kept in results2 for case 6, which fills the editor. Any other parsed reply sends
	 * 5, which closes the screen. No reply at all sends 1.
	 */
	public void showTable(final String uid,final String cid, final String apply){
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
			
				map.put("cid", cid);
	
				String content = Utils.sendRequest(map,
						"https://www.socialhub.example/App/web/createClubTableShow");

				if (content != null) {
					results2 = Utils.checkResult_NNN(AddApplyFormActivity.this, content);
					// A retmsg that is the literal text "null" counts as failure, just like a
					// false ret.
					if (results2 != null&&!results2.getRetmsg().equals("null")
							&& results2.isRet()) {
						
						handler.sendEmptyMessage(6);
						
						
						
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Parsed reply of Add_club, read by case 4 to choose its message.
	 */
	private Results resultsdd;
	
	/**
	 * Club id from the intent, sent by showTable and Add_club.
	 */
	private String cid=null;
	


	/**
	 * Posts uid and the form HTML to applyTable. Success sends 2, which returns result code 10 to
	 * the caller. A failed reply sends 3 and no reply sends 1.
	 */
	private void applyTable(final String content){
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddApplyFormActivity.this));
				
			
				map.put("content", content);
				String content1 = Utils.sendRequest(map, "https://www.socialhub.example/App/club/applyTable");
	
				if (content1 != null) {
					results = Utils.checkResult_NNN(
							AddApplyFormActivity.this.getApplicationContext(), content1);
					if (results != null&&!results.getRetmsg().equals("null")
							&& results.isRet()) {
						System.out.println("建立申请表返回的参数是:"+content1+" "+results.getRetmsg());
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
	
	private String apply_id=null;
	/**
	 * Mode switch from the intent; "set" means join mode.
	 */
	private String pan=null;
	/**
	 * Workers leave their replies in fields and then send a what code. Each case runs on the main
	 * thread and, except case 2000, wraps its UI calls in try blocks that swallow exceptions.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try{
					Utils.ExitPrgress(AddApplyFormActivity.this);
				
					
					Utils.showMessage(AddApplyFormActivity.this,
							AddApplyFormActivity.this.getResources()
									.getString(R.string.l_net_error));
				}
				catch(Exception ex){}
				break;
				
			case 2:
				try{
					Utils.ExitPrgress(AddApplyFormActivity.this);
					Utils.showMessage(AddApplyFormActivity.this,
							results.getRetmsg());
			        }
				catch(Exception ex){}
				try{
					Intent it = new Intent();
					 it.putExtra("result", "success");
					 // The caller receives result code 10 with result "success".
					 setResult(10, it);
					 finish();
				}
				catch(Exception ex){}
				break;
			case 3:
				try{
				Utils.ExitPrgress(AddApplyFormActivity.this);
				Utils.showMessage(AddApplyFormActivity.this,
						AddApplyFormActivity.this.getResources().getString(
								R.string.l_xa10));
				}
				catch(Exception ex){}
				
				break;
			case 4:
				try{
				Utils.ExitPrgress(AddApplyFormActivity.this);
				// Both outcomes finish the screen; only the message differs.
				if (resultsdd.isRet()) {
					Utils.showMessage(
							AddApplyFormActivity.this,
							AddApplyFormActivity.this.getResources().getString(
									R.string.l_xb11));						
				}
				else{
					Utils.showMessage(
							AddApplyFormActivity.this,
							AddApplyFormActivity.this.getResources().getString(
									R.string.l_xb13));	
					}
				}
				catch(Exception ex){}
				 finish();
				break;
				
			case 5:
				
				try{
					Utils.ExitPrgress(AddApplyFormActivity.this);
					Utils.showMessage(AddApplyFormActivity.this,
							AddApplyFormActivity.this.getResources()
									.getString(R.string.l_xb183));
					
					
					 finish();
			        }
				catch(Exception ex){}
				break;
				
			case 6:
				
				try{
					Utils.ExitPrgress(AddApplyFormActivity.this);
					
					String aa=results2.getRetmsg();

			if (aa != null) {
				// The loop reads fir (src values) and fir2 (whole matches) by the same index, so
				// removing fir2.get(i) cuts exactly that picture's markup from the text.
				List<String> fir = RegexUtils.getImgSrc(aa);
				List<String> fir2 = RegexUtils.getImgSrcGroup(aa);
				String ss = results2.getRetmsg();
				for (int i = 0; i < fir.size(); i++) {
					// A source with any of these four markers becomes a grid picture and is cut
					// from the text. Otherwise the whole text has its paths turned back into
					// expression placeholders.
					if ((fir.get(i).indexOf("http://photo") != -1) || (fir.get(i).indexOf("http://www") != -1)
							|| (fir.get(i).indexOf("/Public/Uploads/") != -1) || (fir.get(i).indexOf("/Public/js/") != -1)) {
						Img img = new Img();

						img.setPath("" + fir.get(i));
						imgs.add(img);

						ss = ss.replace(fir2.get(i), "");

					} else {
						ss = SinaExpressionTools
								.replaceAllPathToReplace(ss);

					}
				}
				
				picGridView_adapter.notifyDataSetChanged();
				// What is left of the text is rendered into the content editor.
				new HtmlUtils(AddApplyFormActivity.this,
						activity_mail_content, ss).showEditText();

			}
			
			
			     }
				catch(Exception ex){}
				break;	
				
				
			// Upload finished: the data key "path" holds the uploaded paths as one comma-separated
			// string.
			case 2000:

				
				Utils.ExitPrgress(AddApplyFormActivity.this);
				Utils.ExitProgress_hen(AddApplyFormActivity.this);
				
				Utils.showMessage(AddApplyFormActivity.this,AddApplyFormActivity.this.getResources().getString(R.string.l_xb18));
				
				String temp_path = msg.getData().getString("path");
				
				

				htmp_list = new ArrayList<String>();
				htmp_list
						.addAll(AddApplyFormActivity.this.fenge(temp_path));
				for (int i = 0; i < htmp_list.size(); i++) {
					Img img = new Img();
					
					// substring(10, length-4) strips the 10-character "<img src='" prefix and the
					// 4-character "' />" suffix that fenge added. For example, "<img src='X' />"
					// yields X, so only the URL is stored.
					String cc=htmp_list.get(i).substring(10,htmp_list.get(i).length()-4);
					
					img.setPath( cc);
					imgs.add(img);
				}
				
				picGridView_adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private ArrayList<String> fenge(String ds) {
		String[] dg = ds.split(",");
		ArrayList<String> list2 = new ArrayList<String>();
		if (dg != null) {
			for (int i = 0; i < dg.length; i++) {
				if(dg[i].startsWith("http")){
					list2.add("<img src='" + dg[i] + "' />");
				}
				else{
				list2.add("<img src='" + "http://photo.socialhub.example"
						+ dg[i] + "' />");
				}
			}
			return list2;
		} else {
			return list2;
		}

	}
	/**
	 * Parsed reply of showTable, read by case 6.
	 */
	private Results results2;
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// A null result extra means the files have not been uploaded yet.
		if (arg0 == 3 && arg1 == 32 && arg2 != null && arg2.getStringExtra("result") == null) {
			// a photo from the camera comes back without uploaded paths: upload it here (handler case 2000)
			XUtils.UpImg_ceshi(arg2.getStringArrayListExtra("files"), this, handler);
		} else if (arg0 == 3 && arg1 == 32 && arg2 != null) {

			pathlist = arg2.getStringArrayListExtra("files");

			Utils.ExitPrgress(AddApplyFormActivity.this);

			Utils.ExitProgress_hen(AddApplyFormActivity.this);

			
			Utils.showMessage(AddApplyFormActivity.this,AddApplyFormActivity.this.getResources().getString(R.string.l_xb18));
			
			// The uploaded paths as one comma-separated string, handled like the "path" data of
			// case 2000.
			String temp_path = arg2.getStringExtra("result");

			htmp_list = new ArrayList<String>();
			htmp_list.addAll(AddApplyFormActivity.this.fenge(temp_path));
			for (int i = 0; i < htmp_list.size(); i++) {
				Img img = new Img();
				String cc=htmp_list.get(i).substring(10,htmp_list.get(i).length()-4);
				
				img.setPath( cc);
				imgs.add(img);
			}

			picGridView_adapter.notifyDataSetChanged();

			
		}
        
		super.onActivityResult(arg0, arg1, arg2);
	}
		
	
	/**
	 * Posts uid, cid and is_apply to attendClub, and adds contents only when is_apply is "1". Any
	 * parsed reply whose retmsg is not "null" goes to case 4, whatever its ret flag. Every other
	 * outcome shows the network error.
	 */
	private void Add_club(final String cid,final String is_apply,final String content){
		try{
			Utils.showPrgress(this);}catch(Exception ex){}
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(AddApplyFormActivity.this));
				
				map.put("cid", cid);
			
               map.put("is_apply", is_apply);
               if(is_apply.equals("1")){
            	   map.put("contents", content);
            	   }
             
				String content1 = Utils.sendRequest(map, "https://www.socialhub.example/App/club/attendClub");
	
				if (content1 != null) {
					// Stored before message 4, which reads it on the main thread.
					resultsdd = Utils.checkResult_NNN(
							AddApplyFormActivity.this.getApplicationContext(), content1);
					if (resultsdd != null&&!resultsdd.getRetmsg().equals("null")) {
						
						
						handler.sendEmptyMessage(4);
						
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
}
