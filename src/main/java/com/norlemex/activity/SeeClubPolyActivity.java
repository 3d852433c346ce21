/*
 * Shows a club's photo area. onCreate reads cid, club_type and is_apply from the intent, falls
 * back to cid "-1", and places a SeeClubPolyFragment that receives uid, cid and is_apply. For
 * members, the settings button opens a bottom popup menu. From it a photo can be picked in
 * ImgFileListActivity and then uploaded, or a grid layout version can be chosen through
 * setVersion. Other users get a dialog asking them to join first. Uploads and join requests run on
 * MyThreadTool's pool and report back only through numbered messages to the handler, which closes
 * the progress dialog and shows a message.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.adapter.Club_Poly_Adapter;
import com.norlemex.fragment.SeeClubPolyFragment;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.Photo;
import com.norlemex.infos.Results;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SeeClubPolyActivity extends BaseActivity {
	private FragmentManager manager;

	
	protected static final String TAG = "SeeClubPolyActivity";
	
	// popwindow 拍照相册选择
	private PopupWindow poWindows;
	private boolean PopVisible = false;
	 //设置菜单弹出框视图
	View root;
	/**
	 * Intent extras read in onCreate: club_type "3" marks a visitor, and is_apply "0" makes the
	 * join dialog join directly instead of opening the application form.
	 */
	private String uid,cid,is_apply,club_type;
	private  AlertDialog builder ;
	private  Button record_linear_add_club,record_linear_quxiao;
	/**
	 * resultsss holds the upload reply and resultsdd the join reply; both are written on worker
	 * threads, and resultsdd is read afterwards by handler case 2.
	 */
	private Results resultsss,resultsdd;
	/**
	 * Filled by onActivityResult just before imgInformationSave starts; fengzhuang_upimginfo then
	 * reads it on the worker thread.
	 */
	private ImageAttribute imageAttribute;
	//板块设置
	private String Version="0";

	public SeeClubPolyFragment fragment0;
	
	/**
	 * Built without a Looper argument while the activity is constructed on the main thread, so
	 * worker runnables post codes here and the UI calls run on that thread. Codes 1 and 4 mean
	 * network error, 2 shows the join reply text, 3 and 6 show l_xa10, and 5 shows the upload
	 * success text l_xb147. Every case first closes the progress dialog opened before the request.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://网络错误
				try{
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				Utils.showMessage(SeeClubPolyActivity.this, getResources().getString(R.string.l_net_error));
				}catch(Exception e){}
				break;
			case 2://显示返回的消息
				try{
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				Utils.showMessage(SeeClubPolyActivity.this, resultsdd.getRetmsg());
				}catch(Exception e){}
				break;
			case 3:
				try{
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				Utils.showMessage(SeeClubPolyActivity.this, getResources().getString(R.string.l_xa10));
				}catch(Exception e){}
				break;
			case 4://网络错误
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				Utils.showMessage(SeeClubPolyActivity.this, getResources().getString(R.string.l_net_error));
				break;
			
			case 5:
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				try{
				Utils.showMessage(SeeClubPolyActivity.this, getResources().getString(R.string.l_xb147));
				}catch(Exception e){}
			    break;
			case 6://返回数据错误
				Utils.ExitPrgress(SeeClubPolyActivity.this);
				Utils.showMessage(SeeClubPolyActivity.this, getResources().getString(R.string.l_xa10));

				break;
			
			}
		}
	};
private int type=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_see_club_poly);
		/** 弹出可编辑 */
		Button my_poly_setting = (Button)findViewById(R.id.my_poly_setting);
		//获取自己个人id
			try{
		// An exception anywhere in this block, such as a missing club_type, is swallowed and skips
		// the statements after it.
		uid = Utils.getUid(this);
		cid = getIntent().getStringExtra("cid");
		/** 弹出可编辑 发起与参与*/
		club_type= getIntent().getStringExtra("club_type");
		/** 参与方式*/
		is_apply= getIntent().getStringExtra("is_apply");
		if(club_type.equals("3")){//游客
			my_poly_setting.setVisibility(View.INVISIBLE);
		}
			}catch(Exception e){}
		// Ensures the fragment bundle and both requests always get a non-null cid.
		if(cid==null){
			cid="-1";
		}
		// init must come before initFragment because it sets manager, which LoadingFragment uses.
		init();
		//SD路径
		Environment.getExternalStorageDirectory()
				.toString();
		
		initFragment();
		
	}

	private void initFragment() {
		LoadingFragment(0, uid,cid);
	}

	/**
	 * 加载Fragment
	 * 
	 * @param uid
	 *            个人id
	 */
	private void LoadingFragment(int num, String uid, String fid) {
		// Replaces whatever sits in my_poly1_layout with fragment0 and keeps the reference so
		// setVersion can reach it later; the bundle takes the field cid.
		FragmentTransaction transaction = manager.beginTransaction();
		fragment0 = SeeClubPolyFragment.getInstance();
		// 创建bundle 传值
		Bundle bun = new Bundle();
		// 传入个人id
		bun.putString("uid", uid);
		bun.putString("cid", cid);
		/** 弹出可编辑 发起与参与*/
		bun.putString("is_apply", is_apply);
		fragment0.setArguments(bun);
		transaction.replace(R.id.my_poly1_layout, fragment0);
		transaction.commit();
	}
	
	
		private void init(){
			
			manager = getSupportFragmentManager();
			
			findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SeeClubPolyActivity.this.finish();
				}
			});
		}
		//imgInformationSave 上传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
			// Handles only the picker started with request code 5 from the menu, and only when it
			// returns result code 5 with img_info in its data.
			if(requestCode==5 && resultCode==5){
				//发布社群照片主处理事件
				//获取返回的数据
				imageAttribute = (ImageAttribute)data.getSerializableExtra("img_info");
				imgInformationSave();	
			}
	}
	//上传照片
	private void imgInformationSave() {
		// The handler closes this progress dialog on every outcome of the request.
		Utils.showPrgress(SeeClubPolyActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
	
				// The upload form sends type "2", and activity_id, record_id, record_article_id
				// and zhan_num are all sent as 0.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "2");
				map.put("cid", cid);
				map.put("activity_id", 0);
				map.put("record_id", 0);
				map.put("record_article_id", 0);
				map.put("zhan_num", 0);
				
				try {
					// If building the JSON throws, img is left out and the request is still sent.
					map.put("img", fengzhuang_upimginfo());
				} catch (JSONException e) {}
				
				String content = Utils
				.sendRequest(map,"https://www.appserver.example/App/photo/imgInformationSave");
				
				// A null reply posts 4 (network error), a parsed result with isRet true posts 5,
				// and anything else posts 6.
				if (content != null) {
					resultsss = Utils.checkResult_NNN(getApplicationContext(),
							content);	
					if(resultsss != null&&!resultsss.equals("null")){
						  //返回成功
						if(resultsss.isRet()){
							//成功
							handler.sendEmptyMessage(5);
						}else{
							handler.sendEmptyMessage(6);
						}
					}else{
						handler.sendEmptyMessage(6);
					}

				} else {
					handler.sendEmptyMessage(4);
				}
				
			}
		});
	
	}
	//单击事件
		public void OnClick (View view){
			//图片信息
			if (view.getId() == R.id.my_poly_setting )
			{//弹出窗口


				// An empty uid shows l_xb10. A non-null club_type other than "3" opens the menu.
				// Otherwise the join dialog is shown.
				if(!Utils.getUid(this).equals("")){
					//社团菜单可发布照片
				if(club_type!=null&&!club_type.equals("3")){

								// settingPopWindows must run first because it assigns root, whose
								// buttons are wired below.
								settingPopWindows();
										root.findViewById(R.id.my_poly1_uppicture).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
									
										Intent intent = new Intent(SeeClubPolyActivity.this,ImgFileListActivity.class);
										//传递标记
										intent.putExtra("panduan", "set");
										//社团id
										intent.putExtra("club", cid);
										startActivityForResult(intent, 5);
										
										poWindows.dismiss();
									}
								});
										
										root.findViewById(R.id.VersionToChoose).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// A second popup whose local root and poWindows shadow the
										// fields. Each of its buttons stores Version "0", "1" or
										// "2", passes it to setVersion and closes only this popup.
										View root = LayoutInflater.from(SeeClubPolyActivity.this).inflate(R.layout.my_poly_banxin_xuanze, null);
										float widthss = getScreenSize(0);
										DisplayUtil.dip2px(SeeClubPolyActivity.this, 80);
										DisplayUtil.dip2px(SeeClubPolyActivity.this, 50);
										float big_image_click = DisplayUtil.dip2px(SeeClubPolyActivity.this, 200);

										final PopupWindow poWindows = new PopupWindow(
												root, (int) widthss, (int)big_image_click);
										poWindows.setBackgroundDrawable(new BitmapDrawable());
										// 设置外部可点击
										poWindows.setFocusable(true);
										poWindows.setTouchable(true);
										// The width and height given to the constructor are
										// replaced here by WRAP_CONTENT.
										poWindows.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
										poWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
										poWindows.setOutsideTouchable(true);
										// 显示PopupWindow
										poWindows.showAtLocation((View) findViewById(R.id.my_poly1_layout), Gravity.BOTTOM,
												0, 0);
										PopVisible = true;

										root.findViewById(R.id.banxin_0).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Version="0";
												setVersion(Version);
												poWindows.dismiss();
											}
										});
										root.findViewById(R.id.banxin_1).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Version="1";
												setVersion(Version);
												poWindows.dismiss();
											}
										});
										root.findViewById(R.id.banxin_2).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Version="2";
												setVersion(Version);
												poWindows.dismiss();
											}
										});
										root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												  poWindows.dismiss();
											}
										});
										// Refers to the field, so this closes the menu popup once
										// the version popup is showing.
										SeeClubPolyActivity.this.poWindows.dismiss();
									}
								});
							
			
						
				}else{//游客需先加入俱乐部
					 // builder is assigned only after Back_Buju has wired the buttons, but they
					 // can only be tapped after show() returns, so builder is set by then.
					 builder = new AlertDialog.Builder(this).setView(Back_Buju()).show(); 
				}
			
				}else{
					Utils.showMessage(this, getResources().getString(R.string.l_xb10));
	
				}

			}
		}
		
		
		//封装信息
		private JSONObject fengzhuang_upimginfo() throws JSONException {
			
			JSONObject upimginfo = new JSONObject();
			
			
			// Service addresses are joined with no separator, e.g. ["x.jpg","y.jpg"] gives
			// "x.jpgy.jpg". path is left out when the list is null or empty.
			if(imageAttribute.getService_img_address()!=null&&!imageAttribute.getService_img_address().isEmpty()){
			String path="";
			for(int i=0;i<imageAttribute.getService_img_address().size();i++){
				path+=imageAttribute.getService_img_address().get(i).toString();
			}
			upimginfo.put("path",path);
			}
			
			upimginfo.put("photoId",imageAttribute.getXiangceid());
			//上传 个人id
			upimginfo.put("uid",Utils.getUid(this));
			
			upimginfo.put("title",getResources().getString(R.string.l_xb149));

			upimginfo.put("address",imageAttribute.getAbsolute_address());
			//地址纬度
			upimginfo.put("map_x",imageAttribute.getAddress_weidu());
			//地址经度
			upimginfo.put("map_y",imageAttribute.getAddress_jingdu());
			//参与人
			upimginfo.put("participator",imageAttribute.getCanyu_persons());
			//标签
			String wer="";
			// Labels are looked up by index from 0 to getBiaoqian_num()-1, skipping nulls and
			// adding a comma after each. For example, entries 0→"3" and 2→"7" with num 3 give
			// "3,7,", trimmed to "3,7". typeid is sent only when the map is non-empty.
			if(imageAttribute.getBiaoqian_map()!=null&&!imageAttribute.getBiaoqian_map().isEmpty()){
			for(int i=0;i<imageAttribute.getBiaoqian_num();i++){
				if(imageAttribute.getBiaoqian_map().get(i)!=null){
					wer+=imageAttribute.getBiaoqian_map().get(i)+",";
				}
			}
			upimginfo.put("typeid",quchu_zuihou(wer));
			}
			//资讯来源
			upimginfo.put("attachment",imageAttribute.getLaiyuan());
			//是否显示到动态
			upimginfo.put("is_show",imageAttribute.getIs_displaydongtai());

			return upimginfo;
	
	}
	
      /**
       * Drops the last character, which is the trailing comma left by the label loop.
       */
      private String quchu_zuihou(String wer) {
    	//截取从零开始到倒数第一个字符之前 
    	//去除掉,
    	return wer.substring(0, wer.length()-1);
    }
	//加入俱乐部提示框
		private View Back_Buju (){
		// Builds the join dialog content. The join button calls Add_club("0","") when is_apply is
		// "0"; otherwise it opens AddApplyFormActivity with cid. Both buttons close builder.
		View root = LayoutInflater.from(SeeClubPolyActivity.this).inflate(R.layout.recordlistclub_is_add_club, null);
		record_linear_add_club = (Button)root.findViewById(R.id.record_linear_add_club);// 加入按钮
		record_linear_quxiao = (Button)root.findViewById(R.id.record_linear_quxiao);// 取消按钮
			TextView tv = (TextView)root.findViewById(R.id.infos);// 详情
			tv.setText("才能在此俱乐部上传图片");
			//确定显示
			record_linear_add_club.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//判断加入是否需要审核
					if(is_apply.equals("0")){
						Add_club("0","");
					}else{
						//填写申请表
					Intent intent = new Intent(SeeClubPolyActivity.this,AddApplyFormActivity.class);
					intent.putExtra("pan", "set");
					intent.putExtra("cid", cid);
					startActivity(intent);
					}
					 builder.dismiss(); 
				}
			});
			//取消显示
			record_linear_quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					 builder.dismiss(); 

				}
			});
			return root;	

}
		//申请加入俱乐部
		private void Add_club(final String is_apply, final String content) {
			
			// is_apply here is the parameter, which shadows the field. contents is added only for
			// "1"; the dialog passes "0", so that call sends only uid, cid and is_apply.
			Utils.showPrgress(SeeClubPolyActivity.this);
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				
				@Override
				public void run() {
		
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid",Utils.getUid(SeeClubPolyActivity.this));
					map.put("cid", cid);
					map.put("is_apply", is_apply);//0直接加入,1需要审核
					if(is_apply.equals("1")){
						map.put("contents",content);
					}
					String contents = Utils
					.sendRequest(map,"https://www.appserver.example/App/club/attendClub");
					
					// A null reply posts 1. A result whose retmsg isn't "null" posts 2, which
					// shows that retmsg. Anything else posts 3.
					if (contents != null) {
						resultsdd = Utils.checkResult_NNN(getApplicationContext(),
								contents);
						if(resultsdd != null&&!resultsdd.getRetmsg().equals("null")){
								handler.sendEmptyMessage(2);

						}else{
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
					
				}
			});
		}
		
		

		//弹出Popwindow
		private void settingPopWindows() {
			//加载弹出页面视图 可以自定义弹出的页面，在要弹出的页面加载Popupwindow
			 root = getLayoutInflater().inflate(R.layout.see_club_poly_popwindows, null);
			
			// The popup spans the full first screen dimension and starts at the second
			// getScreenSize value divided by 2.5 (e.g. 1920 → 768). setHeight below replaces that
			// height with WRAP_CONTENT.
			float width = getScreenSize(0);
			float height = getScreenSize(1) / 2.5f;
			
			root.findViewById(R.id.my_poly1_popwin_close).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				poWindows.dismiss();
				}
			});
			root.findViewById(R.id.create_new_poly).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(SeeClubPolyActivity.this,ClubSpacePolyActivity.class);
					intent.putExtra("cid", cid);
					startActivity(intent);
					poWindows.dismiss();
				}
			});
	
			DisplayUtil.dip2px(this, 80);
			
			DisplayUtil.dip2px(this, 50);
			
			DisplayUtil.dip2px(this, 50*6);
			 // Stored in the field so the close, new-album and upload buttons can dismiss it. The
			 // background drawable is set so that touches outside the popup close it.
			 poWindows = new PopupWindow(
					root, (int) width, (int) height);//新建窗口
			poWindows.setBackgroundDrawable(new BitmapDrawable());
			 //如果不设置高度，可能会显示不全
			poWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置外部可点击
			poWindows.setFocusable(true);
			poWindows.setTouchable(true);
			poWindows.setOutsideTouchable(true);
			// 显示PopupWindow
			poWindows.showAtLocation((View) findViewById(R.id.my_poly1_layout), Gravity.BOTTOM,
					0, 0);
			PopVisible = true;

		}
		
		/**
		 * Does nothing when fragment0 is null. Otherwise it hands the fragment a callback.
		 * Whenever the fragment calls it with a non-null adapter, the callback sets a new
		 * Club_Poly_Adapter on the grid, built from the same photos and flags but with the
		 * captured version rather than the callback's own Version argument.
		 */
		private void setVersion(final String version) {
			if (fragment0!= null) {
				fragment0.setPolyAdapter(new SeeClubPolyFragment.SetMyPolyAdapter() {
					
					@Override
					public void setPolyAdapter(final Club_Poly_Adapter 
							adapter, GridView mGridView, final List<Photo> photoModels,
							 String isJoin, String isAdmin, String is_apply, String Version) {
						if (adapter != null) {
							Club_Poly_Adapter adaptera=new Club_Poly_Adapter(SeeClubPolyActivity.this, photoModels, isJoin, isAdmin, is_apply, version);
							adaptera.setVersion(version);
							mGridView.setAdapter(adaptera);
						}
					}
				});

			}

		}
}
