/*
 * Loads a club photo board by the "photoid" extra and lets the user change its name, permission
 * and image type using the create screen's layout. show_photo fetches the board on the thread
 * pool. Handler message 2 calls setData, which turns the server codes into click indexes and
 * replays them through setJurisdictionOnClickListener. That listener sets the status and
 * img_status strings. The finish button calls edit_Photo only after the model has loaded and both
 * strings are set. Results come back to the UI as handler codes 1 to 5.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norlemex.infos.JuLeBan_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Poly_Activity extends CreateNewPoly1Activity{
	private String uid;
	private String photoid;
	private Results results,results2;
	private JuLeBan_Model ban_Model;
	/**
	 * Both stay null until setData or a user click sets them, and while either is null the finish
	 * button does nothing.
	 */
	private String status = null;
	private String img_status=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid=Utils.getUid(this);
		photoid=getIntent().getStringExtra("photoid");
		show_photo(photoid);
		create_new_poly1_name = (EditText)findViewById(R.id.create_new_poly1_name);
		create_new_poly1_finish = (Button)findViewById(R.id.create_new_poly1_finish);
		create_new_poly1_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name=create_new_poly1_name.getText().toString().trim();
				// is_mainboard is sent back unchanged from the loaded model. Nothing is sent
				// before show_photo succeeds.
				if (ban_Model != null&&ban_Model.getId() != null&&status != null&&img_status != null&&ban_Model.getIs_mainboard()!=null&&name != null) {
					edit_Photo(ban_Model.getId(), uid,name, status, ban_Model.getIs_mainboard(), img_status);
				}
			}
		});
	}
	@Override
	public void init() {
		super.init();
		create_new_poly1_tital.setText(getResources().getString(R.string.ModifyTheClubPoly));
	}
	/* 处理返回消息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Edit_Poly_Activity.this);
				Utils.showMessage(Edit_Poly_Activity.this, getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(Edit_Poly_Activity.this);
				setData();
				break;
			case 3:
				Utils.ExitPrgress(Edit_Poly_Activity.this);
				Utils.showMessage(Edit_Poly_Activity.this, getResources().getString(R.string.SystemError));
				break;
			case 4://修改成功
				Utils.ExitPrgress(Edit_Poly_Activity.this);
				Utils.showMessage(Edit_Poly_Activity.this, getResources().getString(R.string.l_xb55));
				break;
			case 5://修改失败
				Utils.ExitPrgress(Edit_Poly_Activity.this);
				Utils.showMessage(Edit_Poly_Activity.this, getResources().getString(R.string.TheOperationFailure));
				break;
			default:
				break;
			}
		};
	};
	private void setData(){
		try {
			create_new_poly1_name.setText(ban_Model.getName());
			// Server values are turned into click indexes by SetStatus and Setimg_type. Any
			// exception, such as a non-numeric value or a null model, is swallowed and can leave
			// the form partly filled.
			setJurisdictionOnClickListener(SetStatus(Integer.valueOf(ban_Model.getStatus())));
			setJurisdictionOnClickListener(Setimg_type(Integer.valueOf(ban_Model.getImg_type())));
		} catch (Exception e) {
		}
	}

	/**
	 * 0, 1 and 2 become 10, 11 and 12; other values default to 10.
	 */
	private int Setimg_type(int s) {
		int i=10;
		switch (s) {
		case 0:
			i=10;
			break;
		case 1:
			i=11;
			break;
		case 2:
			i=12;
			break;

		}
		return i;
	}
	/**
	 * 1 becomes 0, 0 becomes 2 and 2 becomes 1, with others giving 0. This inverts the listener,
	 * so status 0 becomes click 2, which sets status back to "0".
	 */
	private int SetStatus(int s) {
		int i=0;
		switch (s) {
		case 1:
			i=0;
			break;
		case 0:
			i=2;
			break;
		case 2:
			i=1;
			break;
		}
		return i;
	}
	/**
	 * 设置权限和图片类型
	 */
	@Override
	public void setJurisdictionOnClickListener(int Click){
		// Clicks 0 to 2 set status and show one of i_0 to i_2. Clicks 10 to 12 set img_status and
		// show one of i_10 to i_12. Any other value changes nothing.
		switch(Click){
		case 0:
			status="1";
			i_0.setVisibility(View.VISIBLE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.GONE);
			break;
		case 1:
			status="2";
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.VISIBLE);
			i_2.setVisibility(View.GONE);
			break;
		case 2:
			status="0";
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.VISIBLE);
			break;
		case 10:
			img_status="0";
			i_10.setVisibility(View.VISIBLE);
			i_11.setVisibility(View.GONE);
			i_12.setVisibility(View.GONE);
			break;
		case 11:
			img_status="1";
			i_10.setVisibility(View.GONE);
			i_11.setVisibility(View.VISIBLE);
			i_12.setVisibility(View.GONE);
			break;
		case 12:
			img_status="2";
			i_10.setVisibility(View.GONE);
			i_11.setVisibility(View.GONE);
			i_12.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * 修改聚乐版信息
	 */
	private void edit_Photo(final String photoid,final String uid,final String name,final String status,final String is_mainboard,final String img_type){
		
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map1 = new HashMap<String, Object>();
				try {
					// A JSONException is swallowed, so the request is still sent without the
					// "photo" entry.
					map1.put("photo",fengzhuang_xiugaijuleban(photoid, uid, name, status, is_mainboard, img_type));
				} catch (JSONException e) {
				}
				String content2=Utils.sendRequest(map1, "https://www.clubapp.example/App/photo/edit_Photo");
				if(content2!=null){						
					results2=Utils.checkResult_NNN(getApplicationContext(), content2);
					// Unlike the checks in EditTheRecordActivity, this also requires isRet() to be
					// true. Otherwise it posts 5.
					if(results2!=null&&!results2.getRetmsg().equals("null")&&results2.isRet()){
						handler.sendEmptyMessage(4);
					}else {
						handler.sendEmptyMessage(5);
					}
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	private JSONObject fengzhuang_xiugaijuleban(String photoid,String uid,String name,String status,String is_mainboard,String img_type) throws JSONException{
		JSONObject object=new JSONObject();
		object.put("photoId",photoid);
		object.put("uid",uid);
		object.put("name",name);
		object.put("status",status);
		object.put("is_mainboard",is_mainboard);
		object.put("img_type",img_type);
		return object;

	}
	private void show_photo(final String photoid){
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("photoId", photoid);
				String content=Utils.sendRequest(map, "https://www.clubapp.example/App/photo/show_photo");
				if(content!=null){
					results=Utils.checkResult_NNN(getApplicationContext(), content);
					// A non-null result with a non-"null" retmsg and isRet() true leads to
					// parsing. Every other outcome posts 3.
					if(results!=null&&!results.getRetmsg().equals("null")&&results.isRet()){
						try {
						ban_Model = new JuLeBan_Model();
						// The parsed entity replaces the instance created on the line above.
						ban_Model = JSONUtils.getEntityByJsonString(results.getRetmsg(), JuLeBan_Model.class);
						handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					}else {
						handler.sendEmptyMessage(3);
					}
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

}
