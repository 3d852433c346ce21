/*
 * Reports an item: loading the screen fetches the "jubao" list of report reasons on the shared
 * thread pool, and the submit button sends the chosen reason with the typed extra text and the
 * reported ids taken from the Intent. Each worker reports back only through handler codes: 1 for
 * no response, 2 for reasons parsed, 3 for a bad or failed result, and 4 for a report accepted.
 * The main thread then updates the grid, shows a message, or closes the screen. The workers write
 * bao_Models and results, and the handler reads them after the message arrives.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.InformAdapter;
import com.norlemex.infos.JuBao_Models;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//举报活动页面
public class InformActivity extends BaseActivity implements View.OnClickListener{

	
	private GridView mgv;
	private String type;
	/**
	 * Replaced by the worker thread before code 2 is sent; the handler reads it only in case 2.
	 */
	private JuBao_Models bao_Models;
	private InformAdapter informAdapter;
	/**
	 * Reason id read from the adapter when the user submits; it is sent as jb_typeid.
	 */
	private String data;
	private String table;
	private String bei_person_id;
	/**
	 * Shared by both requests, so each request overwrites what the other stored.
	 */
	private Results results;
	/**
	 * This id and bei_person_id must both be non-null to submit; bei_cid and table may be null.
	 */
	private String bei_neirong_id;
	private TextView inform_bucong_neirong;
	private String bei_cid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.inform);
		init();
	}
	//进行初始化
	private void init() {
		
		// Category name sent to listType, which selects the report reasons.
		type="jubao";
		
		// Each extra is read on its own, so a missing extra only leaves its field null.
		try {
			table=getIntent().getStringExtra("table");
		} catch (Exception e) {
		}
		try {
			bei_person_id =getIntent().getStringExtra("bei_person_id");
		} catch (Exception e) {
		}
		try {
			bei_neirong_id=getIntent().getStringExtra("bei_neirong_id");
		} catch (Exception e) {
		}
		try {
			bei_cid=getIntent().getStringExtra("bei_cid");
		} catch (Exception e) {
		}
		findViewById(R.id.tijiao).setOnClickListener(this);
		findViewById(R.id.inform_Return_btn).setOnClickListener(this);                      //返回
		
		inform_bucong_neirong=(TextView) findViewById(R.id.inform_bucong_neirong);        //补充内容
		
		mgv=(GridView) findViewById(R.id.chose_inform_type);
		// Must run after mgv is assigned, because handler case 2 sets mgv's adapter.
		listType(type, Dialog.getSystemLanguageType(this));
		
		
		
	}
	
	//请求类型列表
	private void listType(final String type,final  String languageType) {	
		// Every handler case from 1 to 4 dismisses this progress dialog.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map=new HashMap<String, Object>();
				 
				 map.put("type", type);
				 map.put("languageType", languageType);
			
		     	String url="https://www.appserver.example/App/type/listType";
		 		String json = Utils.sendRequest(map,url);
		 		
		 		// A null body means no response (code 1); a null result, a false flag or a literal
		 		// "null" retmsg gives code 3.
		 		if (json!=null) {
		 			results=Utils.checkResult_NNN(getApplicationContext(), json);
		 			if (results==null) {                 //如果没有拿到有效数据直接，返回系统错误 
		 				
		 				handler.sendEmptyMessage(3);
					} 
					else {
		 				if (!results.getRetmsg().equals("null") && results.isRet()) {
		 					try {
		 						bao_Models=new JuBao_Models();
		 						// Replaces the empty instance created above; a parse exception
		 						// falls through to code 3.
		 						bao_Models=JSONUtils.getEntityByJsonString(results.getRetmsg(), JuBao_Models.class);
		 						handler.sendEmptyMessage(2);
							} catch (Exception e) {
								handler.sendEmptyMessage(3);
							}
						}else {                     //如果没有拿到有效数据直接，返回系统错误
							handler.sendEmptyMessage(3);
							}
					}
					
				} else {          //网络消息，没有拿到任何数据
					handler.sendEmptyMessage(1);
				}
		 		
					
			}
		});
		
		
		
	}
	
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Exceptions thrown while handling any code are swallowed, so a failure here leaves
			// the screen as it is.
			try {
				switch (msg.what) {
				case 1:                               //网络消息，没有拿到任何数据
					Utils.ExitPrgress(InformActivity.this);
					Utils.showMessage(InformActivity.this, getResources().getString(R.string.l_net_error));
					break;
                case 2:
					Utils.ExitPrgress(InformActivity.this);
					try {
						// If this throws, informAdapter stays null, and the submit button then
						// only shows the l_xb76 toast.
						informAdapter=new InformAdapter(InformActivity.this, bao_Models.getLists());
						 mgv.setAdapter(informAdapter);
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(InformActivity.this);
					Utils.showMessage(InformActivity.this, getResources().getString(R.string.SystemError));  
					break;
				// Sent only by a successful jubao request: confirms the report and closes the
				// screen.
				case 4:
					Utils.ExitPrgress(InformActivity.this);
					Utils.showMessage(InformActivity.this, getResources().getString(R.string.l_xb55));  
					InformActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	//提交举报
	private void jubao(final String uid,final String b_uid,final String table,final String tid,final String b_cid,final String jb_typeid,final String reasons) {	
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map=new HashMap<String, Object>();
				 
				 try {
					 // If packing fails, the request is still sent, just without the "jubao" key.
					 map.put("jubao", fengzhuang(uid,b_uid,table, tid,b_cid, jb_typeid, reasons));
				} catch (Exception e) {
				}
		     	String url="https://www.appserver.example/App/commonality/jubao";
		 		String json = Utils.sendRequest(map,url);
		 		
		 		if (json!=null) {
		 			  results=Utils.checkResult_NNN(getApplicationContext(), json);
		 			if (results==null) {                 //如果没有拿到有效数据直接，返回系统错误 
		 				
		 				handler.sendEmptyMessage(3);
					} 
					else {
		 				if (!results.getRetmsg().equals("null") && results.isRet()) {
		 					try {
		 						handler.sendEmptyMessage(4);
							} catch (Exception e) {
							}
						}else {                     //如果没有拿到有效数据直接，返回系统错误
							handler.sendEmptyMessage(3);
							}
					}
					
				} else {          //网络消息，没有拿到任何数据
					handler.sendEmptyMessage(1);
				}
		 		
					
			}
		});
		
		
		
	}
	
	//打包数据
	private JSONObject fengzhuang(String uid,String b_uid,String table,String tid,String b_cid,String jb_typeid,String reasons) throws JSONException{
	   // With org.json, putting a null value removes the key, so a null table or b_cid is simply
	   // left out of the object.
	   JSONObject js=new JSONObject();
	   js.put("uid", uid);
	   js.put("b_uid", b_uid);
	   js.put("table", table);
	   js.put("tid", tid);
	   js.put("b_cid", b_cid);
	   js.put("jb_typeid", jb_typeid);
	   js.put("reasons", reasons);
	   return js;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijiao:
			// Null until handler case 2 has built the adapter, or while the adapter returns no
			// selection.
			data=informAdapter!=null?informAdapter.getData():null;
			String bucong=inform_bucong_neirong.getText().toString().trim();
			if (data!=null) {
				
				if ( bucong!=null) {
					// Both reported ids come from Intent extras; without them the l_xb74 toast is
					// shown and nothing is sent.
					if(bei_person_id!=null &&bei_neirong_id!=null){
						// Arguments map in order to uid, b_uid, table, tid, b_cid, jb_typeid and
						// reasons.
						jubao(Utils.getUid(this), bei_person_id, table, bei_neirong_id,bei_cid,data,bucong);
					}else{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb74), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb75), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb76), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.inform_Return_btn:
		
		     finish();
		
			break;
		default:
			break;
		}
		
	}

}
