/*
 * Shows and edits a user's profile. On creation, and again on restart, RefreshDataThread fetches
 * the profile off the UI thread and stores it in userInfoModel. It then sends message 6 to
 * mHandler, whose RefreshData draws each field into the views named by three parallel id arrays.
 * Row clicks either save a change at once through UserDataSet2, or open ModifyTheMyDataActivity
 * with a request code of 1000 or more; its result makes Refresh restart this screen. On a first
 * login, Interest fetches interest types, and message 12 opens a full-screen grid whose choices
 * are passed on to Recommend_ClubActivity.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.adapter.AddingRecordNewAdapter;
import com.norlemex.adapter.AreaAdapter;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.AreaDialog;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.WidgetUtils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.ShowErWeiMaActivity;
import com.view.my_view.XGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * Implements OnClickListener only for the return button; every other row gets its own anonymous
 * listener in initData.
 */
public class MyDataActivity extends BaseActivity implements OnClickListener{


	/**
	 * Request code for the QR screen; getReturnData excludes it even though it is at least 1000,
	 * so returning from that screen does not restart this one.
	 */
	protected static final int ErWeiMaZD = 9000;
	private static String uri0;
	private static String uri1;
	static int startupFlag=1;
	
	/**
	 * Filled in the order indexes 0, 14 and 18 are visited, so position 0 is the head image, 1 the
	 * background and 2 the QR code; each RefreshData pass appends three more, but only positions 0
	 * to 2 are read.
	 */
	private List<ImageView> iv;
	
	/**
	 * Selected interests taken from the grid adapter after every grid click; its values become the
	 * type ids sent on when Finish is pressed.
	 */
	private Map<Integer, String> TitleMap;
	private int GridViewNumColumns=4;
	private boolean isFirstRegirstration=false;
	

	
	private Button return_btn;
	
	
	
	private LinearLayout show;
	
	/**
	 * Screen width and height, used as the interest popup's first size before it is widened to
	 * MATCH_PARENT.
	 */
	private int PopWindowsW;
	
	private int PopWindowsH;
	
	
	/**
	 * Written by the loader thread and read by the handler and click listeners on the UI thread;
	 * null until a load succeeds.
	 */
	private UserInfoModel userInfoModel;
	
	private ArrayList<String> type_id;
	
	
	private  List<InterestModel> Interestlist;
	
	private ListsModel listsModel;
	
	
	private FinalBitmap finalbitmap;

	private UserDataSet userDataSet;
	UserDataSet userSet;
	private AddingRecordNewAdapter arnAdapter;
	private AreaAdapter areaAdapter;
	private AreaDialog areaDialog;
	private PopupWindow mpWindow;

	private MySharePreferences preferences;
	private String language;
	private int languageType;
	private int temp=-1;

	/**
	 * Overwritten in onCreate by the "uid" extra, or by Utils.getUid when there is none.
	 */
	String id="41";
	

	/**
	 * The three id arrays are parallel: index i gives the clickable row, its left label and its
	 * right value view, and both RefreshData and initData depend on this. For example, index 7 is
	 * row RL8lz, label l7 and view lz, which shows the area.
	 */
	private int[] btn_id={
			R.id.RL0touxiang,R.id.RL1mingcheng,R.id.RL3_xqah,
			R.id.RL4_ckzxf,R.id.RL5zcjs,
			R.id.RL6drlx,R.id.RL7zym,
			R.id.RL8lz,R.id.RL9yx,R.id.RL10xb,
			R.id.R_zfb,R.id.R_jbye,R.id.R_csrq,
			R.id.R_sjhm,R.id.R_bgt,
			R.id.Ri_gdgyw,R.id.Ri_zxcjdjlb,
			R.id.Ri_ztydjlb,R.id.Ri_wdewm,R.id.Ri_xlbj,R.id.R_zfbyhmc,};
	
	private int[] Left_Textid={
			
			R.id.l0,R.id.l1,R.id.l2,R.id.l3,
			R.id.l4,R.id.l5,R.id.l6,R.id.l7,
			R.id.l8,R.id.l9,R.id.l10,R.id.l11,
			R.id.l12,R.id.l13,R.id.l14,R.id.gdgyw,
			R.id.l16,R.id.l17,R.id.l18,
			R.id.l19,R.id.l20};
	
	private int[] TextOrimg_Id={
			
			R.id.touxiang,R.id.mingcheng,
			R.id.xqah,R.id.ckzxf,R.id.zcjs,
			R.id.drlx,R.id.zym,R.id.lz,
			R.id.yx,R.id.xb,R.id.zfbzh,
			R.id.jbye,R.id.csrq,R.id.sjhm,
			R.id.beijingtu,R.id.gdgyw,
			R.id.zxcjdjlb,R.id.ztydjlb,
			R.id.myErweima,R.id.xlbj,R.id.zfbyhmc};

	/**
	 * Photo request codes stay below 1000 so that getReturnData does not restart the screen for
	 * them.
	 */
	private final int IMG_CROP_HEAD=0;
	private final int IMG_CROP_BEIJING=1;
	
	public Button ApplyFor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
    	setContentView(R.layout.my_data);
    	// Cleared here because onStart runs right after onCreate; a flag left set would start a
    	// second load next to the one started below.
    	Constants.is_shuaxin=false;
    	id=getIntent().getStringExtra("uid");
    	if(id==null){
    		id=Utils.getUid(this);
    	}
    	
  
    	
    	iv=new ArrayList<ImageView>();
    	Interestlist=new ArrayList<InterestModel>();
    	userDataSet=new UserDataSet(this);
    	
    	// Remote images show the same icon while loading and when loading fails.
    	finalbitmap = FinalBitmap.create(this);
//    	初始化网址图片
    	finalbitmap.configLoadfailImage(com.ant.liao.R.drawable.icon);  // 设置图片加载失败时显示的图片
    	finalbitmap.configLoadingImage(com.ant.liao.R.drawable.icon);
    	
    	PopWindowsW=(int) getScreenSize(0);
		PopWindowsH=(int) getScreenSize(1);
		preferences = new MySharePreferences(getApplicationContext(),
				"language");
		// Language type, defaulting to 0, handed to AreaDialog in init.
		languageType = preferences.get("language", 0);


		// The network call runs on its own thread; results reach the views only through mHandler.
		Thread t=new Thread(new RefreshDataThread());
    	t.start();

//        新手引导
		if (isFirstLogin()) {
			
		// Only when isFirstLogin holds is the interest list fetched, which later opens the
		// interest popup through message 12.
		Interest();
		
	}
    	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		
		// Reloads only when another screen has set the shared flag, then clears it so the next
		// start does not reload again.
		if(Constants.is_shuaxin){
			Thread t=new Thread(new RefreshDataThread());
	    	t.start();
	    	Constants.is_shuaxin=false;
		}
	}
	@Override
	protected void onRestart() {
		// Reloads on every restart; since onStart follows, a restart with is_shuaxin set starts
		// two loads.
		Thread t=new Thread(new RefreshDataThread());
    	t.start();
		super.onRestart();
	}

	/**
	 * Posts the id and language type, checks the reply with checkResult_NNN and parses retmsg into
	 * a UserInfoModel. A null reply dismisses the progress dialog and sends message 2 (network
	 * error toast). A parse error is caught with no message sent, so the screen keeps its old
	 * data.
	 */
	public class RefreshDataThread implements Runnable{

		@Override
		public void run() {

			Map<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
			map.put("languageType", Dialog.getSystemLanguageType(MyDataActivity.this));
			String content=Utils.sendRequest(map, "https://www.app.example/App/Index/userDataShow");
			System.out.println("content"+content);
			System.out.println("关于此时的map"+map);
			if (content!=null) {
				Results results=Utils.checkResult_NNN(getApplicationContext(), content);
				
				if (results!=null&&results.getRetmsg()!=null) {
					
					try {
						userInfoModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), UserInfoModel.class);
						System.out.println("解析后的"+results.getRetmsg());
						// Sets uid to the requested id, whatever the reply holds, so later saves
						// refer to the profile that was requested.
						userInfoModel.setUid(id);
						mHandler.sendEmptyMessage(6);
					} catch (JSONException e) {

					} catch (Exception e) {
						
					}
				}
				
			}else {
				Utils.ExitPrgress(MyDataActivity.this);
			mHandler.sendEmptyMessage(2);
			}
			

		}
		
		
		
	}
	
	
	
	
	/**
	 * Runs on the UI thread after message 6. init rebinds every listener and builds a new
	 * AreaDialog on each pass; the button is hidden when is_expert is "1" and shown otherwise.
	 */
	protected void RefreshData() {
		init();
		
		if (userInfoModel.getIs_expert().equals("1")) {
			ApplyFor.setVisibility(View.GONE); 
		}else {
			ApplyFor.setVisibility(View.VISIBLE); 
		}
		
		// Indexes 0, 14 and 18 are images and the rest are text; index 15 has no branch, so its
		// view keeps whatever text the layout gives it.
		for (int i = 0; i < TextOrimg_Id.length; i++) {
			
//			数据初始化到控件上
			if (i==0||(i==14)||(i==18)) {
				iv.add((ImageView) findViewById(TextOrimg_Id[i]));
				
			System.out.println(userInfoModel.getHead());
			
			String str;
			if (i==0&&userInfoModel.getHead()!=null&&!userInfoModel.getHead().equals("")&&!userInfoModel.getHead().equals("null")) {
				
					
					// When the first dot is at position 0 or 1, everything before it is dropped
					// and the model is updated: "a./u/1.jpg" becomes "./u/1.jpg", while
					// "./u/1.jpg" stays the same. The path is then placed between the photo host
					// and a fixed suffix.
					if(userInfoModel.getHead().indexOf(".")==0 || userInfoModel.getHead().indexOf(".")==1){
						str=userInfoModel.getHead().substring((userInfoModel.getHead().indexOf(".")),(userInfoModel.getHead().length()));
						userInfoModel.setHead(str);
						
					}
					
					finalbitmap.display(iv.get(0), "http://photo.app.example"+userInfoModel.getHead()+"!appPhoto4img");
					
					
			}else if(i==14&&userInfoModel.getInfo_head()!=null&&!userInfoModel.getInfo_head().equals("")
					&&(!userInfoModel.getInfo_head().equals("null")||userInfoModel.getInfo_head().length()<=2)){
				
				
				if(userInfoModel.getInfo_head().indexOf(".")==0 || userInfoModel.getInfo_head().indexOf(".")==1){
					
					str=userInfoModel.getInfo_head().substring((userInfoModel.getInfo_head().indexOf(".")),(userInfoModel.getInfo_head().length()));
					userInfoModel.setInfo_head(str);
					
					
				}
				
				// Same trimming as the head image, but written back to info_head and loaded with a
				// different suffix.
				finalbitmap.display(iv.get(1), "http://photo.app.example"+userInfoModel.getInfo_head()+"!Appactivitycover");

				
			}else if(i==18){

				// The QR image is drawn locally from the id at 80dp square, with no network
				// request.
				Bitmap bmp=Utils.getGeRenErWerMa(id,DisplayUtil.dip2px(this, 80.0F),DisplayUtil.dip2px(this, 80.0F));
				iv.get(2).setImageBitmap(bmp);
			}
			
			}else {
				if(i==1&&userInfoModel.getNickName()!=null){
					
					((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getNickName());
				}else if (i==2) {
					
					if(userInfoModel.getTypeName()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getTypeName());
					}
					
				}else if (i==3) {
					
					if(userInfoModel.getAdvisory_fees()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getAdvisory_fees());
					}
					
				}else if(i==19){
					if(userInfoModel.getEducation()!=null){
					((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getEducation());
				}
				}else if(i==4){
					
					if(userInfoModel.getSpeciality()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getSpeciality());
					}
					
				}else if (i==5) {
					
					if(userInfoModel.getExpert_typeid_name()!=null){
						
						// When is_expert is "0", the pending text is shown instead of the type
						// name; the click on row 5 compares against this same text to decide
						// whether to apply.
						if (userInfoModel.getIs_expert().equals("0")) {
							((TextView) findViewById(TextOrimg_Id[i])).setText(getResources().getString(R.string.pending));
						}else {
							((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getExpert_typeid_name());
						}
						
					}else{
						((TextView) findViewById(TextOrimg_Id[i])).setText("");
					}
					
				}else if(i==20){
					if(userInfoModel.getAlipayName()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getAlipayName());
					}
					
				}else if(i==6){
					
					if(userInfoModel.getMotto()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getMotto());
					}
					
				}else if (i==7) {

					((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getSavename()+" "+userInfoModel.getCityname());
					
				}else if (i==8) {
					
					System.out.println("郵箱"+userInfoModel.getEmail());
					if(userInfoModel.getEmail()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getEmail());
					}
					
				}else if (i==9) {
					
					// "0" and any unknown value show l_xb144, "1" shows l_x4 and "2" shows l_x3;
					// the sex dialog's Ok maps the chosen text back to these codes.
					String sex=getResources().getString(R.string.l_xb144);
					if(userInfoModel.getSex().equals("0")){
						sex=getResources().getString(R.string.l_xb144);
					}
					if(userInfoModel.getSex().equals("1")){
						sex=getResources().getString(R.string.l_x4);
					}
					if(userInfoModel.getSex().equals("2")){
						sex=getResources().getString(R.string.l_x3);
					}
					((TextView) findViewById(TextOrimg_Id[i])).setText(sex);
					
				}else if(i==10){
					
					if(userInfoModel.getAlipay()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getAlipay());
					}
					
				}else if(i==11){
					if(userInfoModel.getGold()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getGold());
					}
					
				}else if(i==12){
					
					if(userInfoModel.getBirthday()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getBirthday());
					}
				}else if(i==13){
					
					if(userInfoModel.getPhone()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getPhone());
					}
					
						
				}else if(i==16){
					
					if(userInfoModel.getLike_club()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getLike_club());
					}
				}else if(i==17){
					
					if(userInfoModel.getUnlike_club()!=null){
						
						((TextView) findViewById(TextOrimg_Id[i])).setText(userInfoModel.getUnlike_club());
					}
				} 
			}
			
		}
		
		// Closes any progress dialog opened by the load.
		Utils.ExitPrgress(this);
	}
	
	 private void init(){
		 
		 show=(LinearLayout) findViewById(R.id.show);
		 ApplyFor=(Button) findViewById(R.id.ApplyFor);
		 ApplyFor.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyDataActivity.this,DataSetChoseExpertApplyForTypeActivity.class);
				 intent.putExtra("userInfoModel", userInfoModel);
				 startActivity(intent);
			}
		});
		return_btn = (Button) findViewById(R.id.my_data_return_btn);
		return_btn.setOnClickListener(this);
		
		// Given mHandler so that area lookups report back as messages 1, 3 and 4, and the final
		// choice as message 7.
		areaDialog=new AreaDialog(this, languageType, mHandler);
		initData();
	 }
	 

	public void shuxin(){
		Thread t=new Thread(new RefreshDataThread());
		t.start();
	}
	 
	 
		/**
		 * 编写一个分支，所有条目的Id存起来，当点击的时候对ID进行判断，每个ID是否相同来决定进行什么样的点击事件
		 */
	 protected void initData() {
		 // Each listener checks the clicked id against fixed indexes first. Only rows 1, 4, 6, 10,
		 // 13, 16, 17, 19 and 20 reach the last branch; row 15 is excluded there, and row 8 stops
		 // at its own empty branch.
		 for (int i = 0; i < btn_id.length; i++) {
			 
			final  int ii=i;
			
			findViewById(btn_id[i]).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (v.getId()==btn_id[0]) {
						
					Intent intent = new Intent(MyDataActivity.this,
							SelectPicLayoutActivity.class);
					intent.putExtra("CUTTING", "no");
					// The chosen photo returns with code IMG_CROP_HEAD and is uploaded in
					// onActivityResult.
					startActivityForResult(intent, IMG_CROP_HEAD);

					}else if (v.getId()==btn_id[14]) {
						
						Intent intent1 = new Intent(MyDataActivity.this,
								SelectPicLayoutActivity.class);
						intent1.putExtra("Cutting", "yes");
						startActivityForResult(intent1,IMG_CROP_BEIJING);
					
					}else if(v.getId()==btn_id[18]){
//					跳轉到二維碼頁面		
						 
						Intent intent = new Intent(MyDataActivity.this,ShowErWeiMaActivity.class);
						intent.putExtra("erweima", Utils.getGeRenErWeiMa(id));
						startActivityForResult(intent, ErWeiMaZD);
						
					}else if(v.getId()==btn_id[2]){
						
						Intent intent=new Intent(MyDataActivity.this,InterestSelectActivity.class);
						intent.putExtra("MyDataActivity", userInfoModel);
						intent.putExtra("typeid", userInfoModel.getTypeid());
						startActivity(intent);
						// This screen closes once interest selection opens; the model and its
						// typeid travel in the intent.
						finish();
						
					}else if(v.getId() == btn_id[3]){
						LoadingPopWindows();
					}else if(v.getId()==btn_id[5]){
						
						// Only non-experts can act on this row; when the label already reads
						// pending, only a message is shown.
						if (userInfoModel.getIs_expert().equals("0")) {
							if(((TextView) findViewById(TextOrimg_Id[5])).getText().toString().equals(getResources().getString(R.string.pending))){
								Utils.showMessage( MyDataActivity.this , getResources().getString(R.string.pending));
							}else {
								
							Intent intent=new Intent(MyDataActivity.this,DataSetChoseExpertApplyForTypeActivity.class);
							intent.putExtra("userInfoModel", userInfoModel);
							startActivity(intent);
							}
						}
						
					}else if(v.getId()==btn_id[7]){
//						选择地区的弹出框
							areaDialog.Getareathread();
						
					}else if(v.getId()==btn_id[8]){
						
						
					}else if(v.getId()==btn_id[9]){
						
						setSexDialog(MyDataActivity.this);
						setOnMyDialogeClistener(new OnMyDialogeClistener() {
							
							@Override
							public void Ok() {
										
								if (getSex().equals(getResources().getString(R.string.l_x4))) {
									
									userInfoModel.setSex("1");
									
								}else if(getSex().equals(getResources().getString(R.string.l_x3))){
									
									userInfoModel.setSex("2");
									
								}else {
									
									userInfoModel.setSex("0");
								}
								// Mode 0 with an empty path is the call used after text-type
								// edits; modes 2 and 1 carry the head and background photo paths
								// from onActivityResult.
								userDataSet.UserDataSet2(userInfoModel, 0, "", true);
								
							}

							@Override
							public void Cancle() {
								
							}
						});
						
					}else if(v.getId()==btn_id[11]){
//						充值
						
				        Intent intent = new Intent (MyDataActivity.this,RechargeActivity.class);
				        startActivity(intent);
					
					}else if(v.getId()==btn_id[12]){
//						设置日期
						
						Dialog dialog=new Dialog();
						dialog.setOnDataChangeClistener(new com.norlemex.mytools.Dialog.UserDateDialogClistener() {

							@Override
							public void ok() {
								
								// Redraws from userInfoModel, the same object passed to
								// createDateDialog below.
								RefreshData();
							}
						});
						dialog.createDateDialog(MyDataActivity.this, userInfoModel);
					}else if(v.getId()==btn_id[ii]&&v.getId()!=btn_id[15]){
					
						Intent intent = new Intent(MyDataActivity.this,
								ModifyTheMyDataActivity.class);
						intent.putExtra("id", ii);
//						获取右侧textView上的信息，通过Intent传输
						TextView t1=(TextView)findViewById(TextOrimg_Id[ii]);
						intent.putExtra("KEY"+ii, t1.getText().toString().trim());
//						获取左侧textView上的信息，通过Intent传输
						TextView t11=(TextView)findViewById(Left_Textid[ii]);
						intent.putExtra("STR"+ii, t11.getText().toString().trim());
						intent.putExtra("UseInfoModel", userInfoModel);
						// The request code is 1001 times the index, so ii 4 gives 4004. Every
						// index that reaches here is 1 or more, so the code is at least 1000 and
						// never equals 9000, and its return restarts the screen through
						// getReturnData.
						startActivityForResult(intent, 1000*ii+ii);
						MyDataActivity.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
						
					}

				}
			});

		}
		 
	 }
	 
	 
	

	 /**
	  * True whenever the stored "turn_white" value does not contain "editInfo"; nothing here
	  * writes that value.
	  */
	 protected boolean isFirstLogin(){
			
			MySharePreferences preference=new MySharePreferences(MyDataActivity.this, "login_first");
			return preference.get("turn_white", "")!=null&&!preference.get("turn_white", "").contains("editInfo");
		}
	
	
	/**
	 * Runs on the shared pool. It sends 12 on success, 2 when ret is false, 11 when retmsg is
	 * missing and 10 when there is no reply; 10 and 11 fall to the handler's default and do
	 * nothing.
	 */
	private void Interest() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				listsModel=new ListsModel();
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("type", "xingqu");
				map.put("languageType", Dialog.getSystemLanguageType(MyDataActivity.this));
				String content=Utils.sendRequest(map, "https://www.app.example/App/type/listType");
				if (content!=null) {
					Results results=Utils.checkResult_NNN(getApplicationContext(), content);
					if (results!=null&&results.getRetmsg()!=null) {
						try {
							if (results.isRet()) {
								listsModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
								mHandler.sendEmptyMessage(12);
							}else {
								mHandler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
						}
					}else {
						mHandler.sendEmptyMessage(11);
					}
				}else {
					mHandler.sendEmptyMessage(10);
				}
			}
		});
	}
	
	
	/**
	 * Built on the main thread with the no-argument constructor, so it binds to the main looper
	 * and handleMessage may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Cases 1, 3 and 4 fill the country, province and city spinners in turn from the lists
			// AreaDialog has loaded.
			case 1:
				
				Utils.ExitPrgress(MyDataActivity.this);
				
				areaDialog.AreaDisplayDialog();
				areaAdapter=new AreaAdapter(MyDataActivity.this,areaDialog.areaModelscountry);
				areaDialog.holderView.area_country_name_spinner.setAdapter(areaAdapter);
				
				break;
			case 2:
				
				Utils.ExitPrgress(MyDataActivity.this);
				ShowToast(MyDataActivity.this, getResources().getString(R.string.l_net_error));
				
				break;
			case 3:
				
				Utils.ExitPrgress(MyDataActivity.this);
				areaAdapter=new AreaAdapter(MyDataActivity.this,areaDialog.areaModelssheng);
				areaDialog.holderView.area_province_name_spinner.setAdapter(areaAdapter);
				
				break;
			case 4:
				
				Utils.ExitPrgress(MyDataActivity.this);
				areaAdapter=new AreaAdapter(MyDataActivity.this,areaDialog.areaModelscity);
				areaDialog.holderView.area_city_name_spinner.setAdapter(areaAdapter);
				
				break;
			case 5:
				
				Utils.ExitPrgress(MyDataActivity.this);
				Utils.showMessage(MyDataActivity.this,getResources().getString( R.string.l_net_error));
				break;
			case 6:
				
				Utils.ExitPrgress(MyDataActivity.this);
				RefreshData();
				
				break;

			case 7:

				Utils.ExitPrgress(MyDataActivity.this);
				((TextView) findViewById(TextOrimg_Id[7])).setText(msg.getData().getString("country")+msg.getData().getString("sheng")+msg.getData().getString("city"));
				userInfoModel.setArea_id(msg.getData().getString("area_id"));
				userDataSet.UserDataSet2(userInfoModel, 0, "", true);

				break;
			case 8:
				
				Utils.ExitPrgress(MyDataActivity.this);

				if (arnAdapter != null) {

					arnAdapter.notifyDataSetChanged();
				}

				break;
			case 9:
				
				Utils.ExitPrgress(MyDataActivity.this);
				Utils.showMessage(MyDataActivity.this, getResources().getString(R.string.l_xa10));
				break;
			case 12:
			// Any exception while building or showing the popup is swallowed, so no popup appears.
			try{
				settingPopWindow();
				show.setFocusable(false);
			}catch (Exception e){
			}
			break;
			default:
				break;
			}
		};
		
	};

	
	/**
	 * 创建一个全屏PopWindow，用于选择兴趣类型
	 */
private int detchTime = 5;
PopupWindow pop;
	private void settingPopWindow() {
		type_id=new ArrayList<String>();
		
		if (Interestlist!=null) {

			Interestlist.clear();
			
		}
		// The adapter shares Interestlist, so the list is cleared and refilled in place rather
		// than replaced.
		if (listsModel.getLists()!=null&&!listsModel.getLists().isEmpty()) {

			Interestlist.addAll(listsModel.getLists());
			
		}
		
		View root = LayoutInflater.from(MyDataActivity.this).inflate(
				R.layout.my_data_interesting_like, null);

		TextView finish = (TextView) root.findViewById(R.id.finish);

		XGridView gv = (XGridView) root.findViewById(R.id.xgridview);
		arnAdapter=new AddingRecordNewAdapter(MyDataActivity.this,Interestlist);
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> mlist=new ArrayList<String>();
				// 确认选择的类型
				try{
					if (userInfoModel==null) {
						ShowToast(getApplicationContext(), getResources().getString(R.string.l_net_error));

					}else {
						// Chosen values are copied into type_id and passed to
						// Recommend_ClubActivity, after which this screen closes; with nothing
						// chosen, only the wx_txt_109 toast is shown.
						if (TitleMap != null && !TitleMap.isEmpty()) {
							for (Map.Entry<Integer, String> entry : TitleMap.entrySet()) {
								mlist.add(entry.getValue());
							}
							String str = "";
							if(mlist != null){
								for(int i = 0;i<mlist.size();i++){
									type_id.add(mlist.get(i));
									if(i==0){
										str = mlist.get(i);
									}else{
										str = str + "," + mlist.get(i);
									}
								}
							}
							Intent intent = new Intent(MyDataActivity.this,Recommend_ClubActivity.class);
							intent.putExtra("type_id",type_id);
							startActivity(intent);
							finish();
							type_id.clear();
						}else {
							ShowToast(getApplicationContext(), getResources().getString(R.string.wx_txt_109));

						}
					}
				}catch (Exception e) {
				}
			}
		});
		gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// A selected item is always deselected. An unselected one is added only while
				// getSelectNumber is below getUpperLimit; otherwise a toast shows the limit
				// between l_xb4 and l_xb5.
				if (arnAdapter.getIsItemClick(position)) {

					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();

				} else {
				// 如果达到限制数量，就不给继续添加了
					if (arnAdapter.getSelectNumber() >= arnAdapter.getUpperLimit()) {

						ShowToast(
								MyDataActivity.this,
								getResources().getString(R.string.l_xb4)+arnAdapter.getUpperLimit()+getResources().getString(R.string.l_xb5));

					} else {
					// 如果没有达到上限，继续添加
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}

				}
				// Re-read after every click, so TitleMap matches the grid when Finish is pressed.
				TitleMap = arnAdapter.getTitleMap();
			}
		});

		gv.setNumColumns(GridViewNumColumns);
		gv.setAdapter(arnAdapter);

		pop = new PopupWindow(root, PopWindowsW, PopWindowsH);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setTouchable(true);

		// 等待布局测量完成后再显示PopWindow
		Runnable showPopWindowRunnable = new Runnable() {
			@Override
			public void run() {
				// Re-posts itself every detchTime ms until R.id.ll has a nonzero size, and shows
				// the popup over it only then, since showing over an anchor that is not yet laid
				// out can fail.
				View view = findViewById(R.id.ll);
				if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
					if(pop != null){
						pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
					}
					// Drops any copy of this runnable still queued once the popup is shown.
					mHandler.removeCallbacks(this);
				} else {
					mHandler.postDelayed(this, detchTime);
				}
			}
		};

		mHandler.post(showPopWindowRunnable);
	}

	private int minMoneyNumber=10;
	
	/**
	 * Fee editor. Saving needs both Alipay fields to be non-empty and a fee that passes the check
	 * below; Cancel only dismisses the dialog.
	 */
	private void LoadingPopWindows() {
		Dialog dialog=new Dialog();
		final View root = LayoutInflater.from(MyDataActivity.this).inflate(R.layout.modify_consulting_fees_popwindow, null);
		root.findViewById(R.id.Modify_Ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (userInfoModel!=null) {
					if (userInfoModel.getAlipay()==null||(""+userInfoModel.getAlipay()).equals("")||
							userInfoModel.getAlipayName()==null||(""+userInfoModel.getAlipayName()).equals("")) {
						Utils.showMessage(MyDataActivity.this, ""+getResources().getString(R.string.wx_txt_122));
					}else {
						EditText et_edit=(EditText)root.findViewById(R.id.et_Advisory_fees);
						if (et_edit.getText().toString().equals("")) {
							Utils.showMessage(MyDataActivity.this, getResources().getString(R.string.l_xb6));
						} else {
							// An empty fee is rejected above. Zero is accepted, and so is anything
							// of 20 or more: 15 is refused, 0 and 20 are saved. A value that is
							// not a number shows the same message as an empty fee.
							float fee;
							try {
								fee=Float.parseFloat(et_edit.getText().toString().trim());
							} catch (NumberFormatException e) {
								Utils.showMessage(MyDataActivity.this, getResources().getString(R.string.l_xb6));
								return;
							}
							if(fee<20.0F&&fee!=0.0F){
								Utils.showMessage(MyDataActivity.this, getResources().getString(R.string.l_xb7)+20+getResources().getString(R.string.l_xb8));
							}else{
								// Stores the text as typed, not the parsed float, so "20.0" is
								// saved as "20.0".
								userInfoModel.setAdvisory_fees(""+et_edit.getText().toString());

								userDataSet.UserDataSet2(userInfoModel, 0, "", true);
								dialog.DialogDissMiss();
							}
						}
					}
				}else {
					Utils.showMessage(MyDataActivity.this, ""+getResources().getString(R.string.l_net_error));
				}
			}
		});
		root.findViewById(R.id.Modify_Cancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.DialogDissMiss();
			}
		});
//		关于咨询费
		root.findViewById(R.id.AboutConsultingFees).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(MyDataActivity.this,AboutConsultingFeesActivity.class);
				startActivity(intent);
			}
		});
		int i1=(int) getScreenSize(1)/2;
		// The "20" in the formatted hint is found by indexOf, and that position is passed as the
		// start of the coloured span.
		String text=String.format(getResources().getString(R.string.zwckybddy10yyyczlxwdw),Integer.valueOf(20));
		int index=text.indexOf("20");
		WidgetUtils.setTextTheSpecifiedLocationColor(getApplicationContext(), text,(TextView)root.findViewById(R.id.tishi), getResources().getColor(R.color.blue),index,minMoneyNumber);
		dialog.CreateDialog(this, root);
	}


	
	// 裁剪照片
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop activity for a 1:1 JPEG of outputX by outputY, with the bitmap
		// returned in the result data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_data_return_btn:
			try {
			finish();
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, whatever resultCode is, before the photo checks below; a restart
		// it triggers finishes this instance.
		getReturnData(requestCode);
		// The photo picker returns a file path in "photo_path"; the head photo is saved with mode
		// 2 and the background with mode 1.
		if (resultCode == RESULT_OK && requestCode == IMG_CROP_HEAD
				&& data != null && data.getStringExtra("photo_path") != null) {
			
			String picPath = data.getStringExtra("photo_path");
			
			System.out.println(("picPath"+picPath));
			userDataSet.UserDataSet2(userInfoModel, 2, picPath, true);
		}
		if (resultCode == RESULT_OK && requestCode == IMG_CROP_BEIJING
				&& data != null && data.getStringExtra("photo_path") != null) {
			
			String picPath = data.getStringExtra("photo_path");
			
			userDataSet.UserDataSet2(userInfoModel, 1, picPath, true);
		}
	}


	private void getReturnData(int requestCode) {
		if (requestCode>=1000&&requestCode!=ErWeiMaZD) {

			Refresh();
		}
		
	}
	/**
	 * Starts a fresh copy of this screen with Utils.getUid(this) rather than the id this instance
	 * showed, then finishes the current one.
	 */
	public void Refresh(){
		
		Intent intent=new Intent(MyDataActivity.this,MyDataActivity.class);
		intent.putExtra("uid", Utils.getUid(this));
		startActivity(intent);
		MyDataActivity.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		finish();
		
	}

	@Override
	protected void onDestroy() {
		// Dismisses the interest popup if it is showing, so it is not left attached to a window
		// that is being destroyed.
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}
		super.onDestroy();
	}
}
