/*
 * Loads an existing record into the parent's new-record screen and posts the user's edits back to
 * the server. The record is picked by the "rid" intent extra, and a non-null "cid" switches to the
 * group path, which uses a different fetch request and permission choices. After the parent grid
 * is set up, record_info fetches the details on the shared thread pool. Handler message 2 then
 * fills the form through AddData. The submit button collects the grid's tag choices, checks the
 * draft record, builds JSON in fengzhuang_xiugai and sends it with revise_record. Worker threads
 * talk to the UI only through handler codes 1 to 4.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.Record_Info_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTheRecordActivity extends AddingRecordNewActivity{
	protected static final String TAG = "EditTheRecordActivity";
	private Results results;
	/**
	 * Parsed on a worker thread in record_info and read on the main thread in add and AddData; it
	 * stays null until message 2 has been posted.
	 */
	private Record_Info_Model info_Model_1;
	private	String[] QQxian;
	private ArrayAdapter<String> adapter;
	private List<String> allCountries;
	private List<String> allLianxi;
	private String[] Souyouren;
	private DisplayImageOptions options;
	String rid;
	/**
	 * When non-null, it selects the group path in record_info and the QQxian permission list in
	 * AddData.
	 */
	String cid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rid = getIntent().getStringExtra("rid");
		cid = getIntent().getStringExtra("cid");
		init();
	}
	private void init(){
		// Reset here and set true only after a successful edit (message 4), so it tells other
		// screens that an edit was saved.
		Constants.is_shuaxin = false;
		// Two group permission labels, whose indexes match c_status values 0 and 1.
		QQxian = new String[]{
				getResources().getString(R.string.l_xb30),
				getResources().getString(R.string.AllThePeople)};
		// Three personal permission labels; AddData maps p_status onto these indexes.
		Souyouren = new String[]{
				getResources().getString(R.string.suoyouren),
				getResources().getString(R.string.haoyou),
				getResources().getString(R.string.geren)
		};
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)		// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_stub)	// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_stub)		// 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory() 							// 设置下载的图片是否缓存在内存中
		.cacheOnDisc()  							// 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(5))  	// 设置成圆角
		.build(); 
		((TextView)findViewById(R.id.title)).setText(R.string.AmendantRecord);
		findViewById(R.id.rl_addNew).setVisibility(View.GONE);
		findViewById(R.id.record_new_uppic_settings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taken from the adapter before TiJiao runs; Size later bounds the type_id loop in
				// fengzhuang_xiugai.
				TitleMap = getArnAdapter().getTitleMap();
				Size = getArnAdapter().getMapSize();
				TiJiao();
				// Checks run in order: non-empty name, then a non-empty tag map, then non-null
				// vote, picture and permission. Each failure shows its own toast and sends
				// nothing.
				if(!getBeginFirstRecord().getName().equals("")){
					if(!getBeginFirstRecord().getMap().isEmpty()){
						if (getBeginFirstRecord().getIsTouPiao() != null&&getBeginFirstRecord().getPic() != null&&getBeginFirstRecord().getQuanxian() != null) {
							try {
								// Club, member and c_status arguments are null, so
								// fengzhuang_xiugai leaves those keys out.
								JSONObject jsonObject=fengzhuang_xiugai(null,null, 
										getBeginFirstRecord().getName(),
										getBeginFirstRecord().getPic(),
										getBeginFirstRecord().getQuanxian(), null, 
										getBeginFirstRecord().getIsTouPiao(), 
										rid);
								revise_record(jsonObject);
							} catch (JSONException e) {
							}
						}else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb26), Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb32), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb33), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	@Override
	protected void initGridView() {
		super.initGridView();
		// The detail fetch starts only after the parent's grid setup has run.
		record_info(rid);
	}
	public void add(){
		try {
			// type_id "3,7" splits into "3" and "7", and each is marked as clicked before the grid
			// is invalidated to redraw. Any exception, such as a null info_Model_1, is swallowed
			// and leaves no tags marked.
			String[] id_1 = back_biaoqian(info_Model_1.getType_id());
			for(int i=0;i<id_1.length;i++){
				getArnAdapter().setIsItemClick_id(id_1[i]);
			}
			getArnAdapter().notifyDataSetInvalidated();

		} catch (Exception e) {
		}
	}
	private void AddData(){
		add();
		// Copies the loaded values into the parent's draft record, so submitting without changes
		// resends them.
		getBeginFirstRecord().setQuanxian(info_Model_1.getP_status());	
		getBeginFirstRecord().setIsTouPiao(info_Model_1.getIs_vote());	
		getBeginFirstRecord().setPic(info_Model_1.getImage());
		getBeginFirstRecord().setName(info_Model_1.getNickName());
		et0.setText(info_Model_1.getTitle());
		// The stored image path goes between a fixed prefix and suffix. The options show the stub
		// while loading, on failure and for an empty URI, and round the corners by 5.
		ImageLoader.getInstance().displayImage("http://photo.clubapp.example"+info_Model_1.getImage()+"!appPhoto4img", iv_image, options);
		if(cid != null){//群编辑
			allCountries = new ArrayList<String>();
			for(int i=0;i<QQxian.length;i++){
				allCountries.add(QQxian[i]);
			}
			adapter =   new ArrayAdapter<String>(this,R.layout.spinnertextview,allCountries);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			quanxian.setAdapter(adapter);
			// c_status 0 selects index 0, 1 selects index 1, and any other number falls back to 0.
			switch (Integer.valueOf(info_Model_1.getC_status())) {
			case 0:
				quanxian.setSelection(0);
				break;
			case 1:
				quanxian.setSelection(1);
				break;
			default:
				quanxian.setSelection(0);
				break;
			}
		}else{//个人记事
			allLianxi = new ArrayList<String>();
			for(int i=0;i<Souyouren.length;i++){
				allLianxi.add(Souyouren[i]);	
			}
			adapter =   new ArrayAdapter<String>(this,R.layout.spinnertextview,allLianxi);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			quanxian.setAdapter(adapter);
			// p_status 0 selects index 2, 1 selects 0 and 2 selects 1; for example, "2" selects
			// Souyouren[1].
			switch (Integer.valueOf(info_Model_1.getP_status())) {
			case 0:
				quanxian.setSelection(2);
				break;
			case 1:
				quanxian.setSelection(0);
				break;
			case 2:
				quanxian.setSelection(1);
				break;
			default:
				quanxian.setSelection(0);
				break;
			}
		}
		// Only "1" checks radio0; every other value checks radio1.
		if(info_Model_1.getIs_vote().equals("1")){//是
			radio0.setChecked(true);
			radio1.setChecked(false);
		}else{//否
			radio0.setChecked(false);
			radio1.setChecked(true);
		}
	}
	/* 处理返回消息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://网络异常
				Utils.ExitPrgress(EditTheRecordActivity.this);
				Utils.showMessage(EditTheRecordActivity.this, getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(EditTheRecordActivity.this);
				AddData();
				break;
			case 3:
				Utils.ExitPrgress(EditTheRecordActivity.this);
				Utils.showMessage(EditTheRecordActivity.this, getResources().getString(R.string.l_xa10));
				break;
			case 4://编辑记事成功
				Utils.ExitPrgress(EditTheRecordActivity.this);
				Utils.showMessage(EditTheRecordActivity.this, getResources().getString(R.string.l_xb55));
				Constants.is_shuaxin = true;
				finish();
				break;
			default:
				break;
			}
		};
		};
		private String[] back_biaoqian(String dst){
			// "3,7" gives {"3","7"}; an input without commas gives a one-element array.
			return dst.split(",");
		}
		/**
		 * 编辑记事
		 */
		private void revise_record(final JSONObject object){
			// Shown here and dismissed by the handler on code 1, 3 or 4.
			Utils.showPrgress(this);
			MyThreadTool.fixedThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("record", object);
					String content = Utils.sendRequest(map,"https://www.clubapp.example/App/Index/revise_record");
					if(content!=null){
						results=Utils.checkResult_NNN(getApplicationContext(), content);
						// Success needs a non-null Results whose retmsg is not the literal text
						// "null"; any other outcome posts 3.
						if(results!=null&&!results.getRetmsg().equals("null")){
							handler.sendEmptyMessage(4);
						}else {
							handler.sendEmptyMessage(3);
						}

					}else {
						handler.sendEmptyMessage(1);
					}

				}
			});
		}
		/**
		 * Optional fields are added only when non-null. type_id joins the map values at keys 0 to
		 * Size-1, skips nulls and drops the trailing comma. For example, {0:"3", 2:"7"} with Size
		 * 3 gives "3,7," and then "3,7". If the map is null or empty, type_id is left out.
		 */
		private JSONObject fengzhuang_xiugai(String c_uid,String club_id,String title,String image,String p_status,String c_status,String is_vote,String rid) throws JSONException{
			String typid="";
			JSONObject object=new JSONObject();
			object.put("uid",Utils.getUid(this));
			if (c_uid != null) {
				object.put("c_uid", c_uid);
			}
			if (club_id != null) {
				object.put("club_id", club_id);
			}
			if(c_status != null){
				object.put("c_status",c_status);
			}
			object.put("rid",rid);
			object.put("image",image);
			object.put("p_status",p_status);
			object.put("title",title);
			object.put("is_vote",is_vote);
			if (getBeginFirstRecord().getMap() != null&&!getBeginFirstRecord().getMap().isEmpty()) {
				for(int i=0;i<Size;i++){
					if(getBeginFirstRecord().getMap().get(i) != null){
						typid += getBeginFirstRecord().getMap().get(i)+",";
					}
				}
				object.put("type_id", typid.substring(0,typid.length()-1));
				return object;
			}
			return object;
		}
		/**
		 * 获取记事详情
		 */
		private void record_info(final String rid){
			MyThreadTool.fixedThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					String content;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("rid", rid);
					// The group path sends rid as a posted field, while the personal path puts it
					// in the query string of a GET.
					if(cid!=null){
						 content=Utils.sendRequest(map,"https://www.clubapp.example/App/record/editRecordShow");
					}else {
						 content=Utils.getRequest("https://www.clubapp.example/App/Index/record_info?rid="+rid);
					}
					if(content!=null){
						results=Utils.checkResult_NNN(getApplicationContext(), content);
						if(results!=null&&!results.getRetmsg().equals("null")){
							try {
								// A parse exception is turned into code 3 rather than 2.
								info_Model_1 = JSONUtils.getEntityByJsonString(results.getRetmsg(), Record_Info_Model.class);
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
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens a discard dialog: ok finishes the activity, and ret only closes the
			// dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				final Dialog dialog=new Dialog();
				dialog.CreateDialog(this, getResources().getString(R.string.discard));
				dialog.setOnDialogClistener(new Dialog.DialogClistener() {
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

			// Returns false for every key, so no key event is reported as consumed.
			return false;
		}
}
