/*
 * Screen for starting a new record: it collects a title, visibility value, vote flag, selected
 * type labels and an uploaded cover path, then packs them into JSON and opens
 * AddingRecordFirstActivity. onCreate reads an optional "cid" extra before init, and that value
 * decides the spinner choices and whether the JSON carries club_id with c_status or p_status. The
 * type list is fetched on a worker thread, and the main-thread handler then builds the label grid
 * in initGridView. Grid clicks refresh TitleMap and Size, which TiJiao copies into
 * beginFirstRecord before Tijiao_Json reads them. The cover goes through SelectPicLayoutActivity
 * and XUtils.UpImg, and message 2000 stores the uploaded path that submission requires.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.adapter.AddingRecordNewAdapter;
import com.norlemex.infos.BeginFirstRecord;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Record_array;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.ImageTools;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddingRecordNewActivity extends BaseActivity implements View.OnClickListener{
	private AddingRecordNewAdapter arnAdapter;
	/**
	 * Selected labels as copied from the adapter after each grid click, keyed by integer index;
	 * Tijiao_Json reads keys 0 to Size-1 from it.
	 */
	public Map<Integer, String> TitleMap = new Hashtable<Integer, String>();
	/**
	 * Upper bound for the key scan in Tijiao_Json, taken from arnAdapter.getMapSize after each
	 * grid click.
	 */
	public int Size;
	private GridView gv;
	protected EditText et0;
	private Button clear_text;
	private TextView up_pic;
	public RadioGroup group_toupiao;
	public RadioButton radio0,radio1;
	public Spinner quanxian;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; SCALE is not a
	 * request code but the downscale divisor used there.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int SCALE = 5;
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	public ImageView iv_image = null;
	private ListsModel listsModel;
	private List<InterestModel> Interestlist;
	 private ArrayAdapter<String> adapter;
	 private  List<String> allCountries;
	 private  List<String> allLianxi; 
	 private  String[] QQxian;
	 private  String[] Souyouren;
	 private BeginFirstRecord beginFirstRecord;
	 private TextView fqcj;
	 /**
	  * Gold needed, parsed from the type-list response; it drives the blue highlighted text and
	  * whether voting can be chosen.
	  */
	 private int money=0;
	 
	 private DisplayImageOptions options;
	 /**
	  * Club id from the launching intent, or null; null selects the personal visibility choices
	  * and the p_status key.
	  */
	 private String cid;
	 private String uid;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		this.setContentView(R.layout.record_new);
		
		// Loading, empty-URI and failed cover loads all show ic_stub; images are cached in memory
		// and on disk and drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		
		try{
			// getStringExtra gives null when the extra is absent, so cid stays null for a personal
			// record.
			cid = this.getIntent().getStringExtra("cid");
		}catch (Exception e) {
		}
		uid = Utils.getUid(this);
		// init must run after cid is read because it picks the spinner entries by cid, and before
		// all_record_type because initGridView uses fqcj, Interestlist and radio0 set up here.
		init();
		
		all_record_type();
	}
	private void init() {
		QQxian = new String[]{
				getResources().getString(R.string.l_xb30),
				getResources().getString(R.string.AllThePeople)};//所有人可见
		
		Souyouren = new String[]{
				getResources().getString(R.string.suoyouren) ,//所有人可见
				getResources().getString(R.string.haoyou) ,//仅好友可见
				getResources().getString(R.string.geren)};//仅自己可见
		
		fqcj=(TextView) findViewById(R.id.fqcjlcyyjtpx);
		Interestlist = new ArrayList<InterestModel>();
		clear_text=(Button) findViewById(R.id.AddingRecord_New_Clear_text);
		
		et0=(EditText) findViewById(R.id.AddingRecord_New_text0);
		clear_text.setOnClickListener(this);
		
		
		// 上传图片
		up_pic = (TextView) findViewById(R.id.record_new_up_pic);
		up_pic.setOnClickListener(this);
		// 显示图片
		iv_image = (ImageView) findViewById(R.id.record_new_img);
		iv_image.setOnClickListener(this);
		
		group_toupiao = (RadioGroup) findViewById(R.id.group_toupiao);
		radio0 = (RadioButton) findViewById(R.id.record_new_radio0);
		radio1 = (RadioButton) findViewById(R.id.record_new_radio1);
		
		quanxian = (Spinner)findViewById(R.id.record_new_quanxian);
		// With a club id the spinner offers the two QQxian entries, otherwise the three Souyouren
		// entries; the listener below maps positions differently for each case.
		if (cid != null) {
			allCountries = new ArrayList<String>();

			for (int i = 0; i < QQxian.length; i++) {
				allCountries.add(QQxian[i]);
			}
			adapter = new ArrayAdapter<String>(this,R.layout.spinnertextview, allCountries);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			quanxian.setAdapter(adapter);
		}else {
			allLianxi = new ArrayList<String>();
			
			for (int i = 0; i < Souyouren.length; i++) {
				allLianxi.add(Souyouren[i]);
			}
			adapter = new ArrayAdapter<String>(this,R.layout.spinnertextview, allLianxi);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			quanxian.setAdapter(adapter);
		}
		
		
		findViewById(R.id.beginFistRecord).setOnClickListener(this);
		findViewById(R.id.record_new_back).setOnClickListener(this);
		findViewById(R.id.record_new_uppic_settings).setOnClickListener(this);
		
		beginFirstRecord = new BeginFirstRecord();
		// Default visibility value, kept until onItemSelected reports a position.
		beginFirstRecord.setQuanxian("2");
		
		quanxian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Club case: position 0 gives "0" and 1 gives "1". Personal case: 0 gives "1", 1
				// gives "2", 2 gives "0". Any other position gives "0".
				if (cid != null) {
					switch (position) {
					case 0:
						beginFirstRecord.setQuanxian("0");
						break;
					case 1:
						beginFirstRecord.setQuanxian("1");
						break;
					default:
						beginFirstRecord.setQuanxian("0");
						break;
					}
				}else {
					switch (position) {
					case 0:
						beginFirstRecord.setQuanxian("1");
						break;
					case 1:
						beginFirstRecord.setQuanxian("2");
						break;
					case 2:
						beginFirstRecord.setQuanxian("0");
						break;
					default:
						beginFirstRecord.setQuanxian("0");
						break;
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		//默认不需要投票
		beginFirstRecord.setIsTouPiao("2");
		group_toupiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0 sets the vote flag to "1" and radio1 to "2"; any other id leaves the
				// current value in place.
				if (checkedId == radio0.getId()) {
					beginFirstRecord.setIsTouPiao("1");
				} else if (checkedId == radio1.getId()) {
					beginFirstRecord.setIsTouPiao("2");
				}
				
			}
		});
	}

	protected void initGridView() {
		// The list is only replaced when the server sent a non-empty one; otherwise Interestlist
		// keeps its prior contents, which is empty on the first load.
		if (listsModel.getLists()!= null && !listsModel.getLists().isEmpty()) {
			Interestlist.clear();
			Interestlist.addAll(listsModel.getLists());
		}
		
		 gv = (GridView) this.findViewById(R.id.adding_record_new_label_type_gridView1);
		 arnAdapter = new AddingRecordNewAdapter(this, Interestlist);
		 // A fresh map means a reload starts with no selected labels until the next grid click
		 // copies the adapter's map.
		 TitleMap = new Hashtable<Integer, String>();
		 
		 if(StringUtil.isNullOrEmpty(listsModel.getNeedGold())){
			 this.money=0;
		 }else{
			 // A non-numeric value throws here; the handler's catch around initGridView then skips
			 // the remaining setup.
			 this.money = Integer.valueOf( listsModel.getNeedGold());
		 }
		 
		  // The formatted text is searched for the first occurrence of the gold digits, which are
		  // colored blue; with money 50 the span covers the two characters "50" from that index.
		  String fqcj_text=String.format(getResources().getString(R.string.fqcjlcyyjtpx),money);
		  int there = fqcj_text.indexOf(""+money);
		  SpannableStringBuilder style=new SpannableStringBuilder(fqcj_text);
		  style.setSpan(new ForegroundColorSpan(Color.BLUE),there,there
						+ ("" + money).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		  fqcj.setText(style);
		  
		 gv.setAdapter(arnAdapter);
		 gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				//判断当前点击的是否被选中 被选中点击进行还原 是否点击超过上限
				if (arnAdapter.getIsItemClick(position)) {
					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();
				} else {
					if (arnAdapter.getSelectNumber()>=arnAdapter.getUpperLimit()) {
						ShowToast(AddingRecordNewActivity.this, getResources().getString(R.string.l_xb31)+arnAdapter.getUpperLimit()+getResources().getString(R.string.l_xb5));
					}else {
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}
				}
				
				// Copied after every click, selected or rejected, so TiJiao always sees the
				// adapter's latest map and size.
				TitleMap=arnAdapter.getTitleMap();
				Size=arnAdapter.getMapSize();
				
			}
		});
		 
		 // Voting (radio0) is disabled when the required gold (money, parsed above) exceeds the
		 // user's gold, which is parsed as an integer here; a null or empty value counts as 0.
		 if(money>(StringUtil.isNullOrEmpty(listsModel.getUserGold()) ? 0 : Integer.valueOf( listsModel.getUserGold()))){
			 radio0.setEnabled(false);
		 }
		 
	}

	
	//所有记录分类
	private void all_record_type() {
		// The progress dialog opened here is closed by each of the handler's message 1, 2 and 3
		// branches.
		Utils.showPrgress(AddingRecordNewActivity.this);
		// The type list is fetched off the main thread. listsModel is replaced on the worker and
		// only read again in initGridView after message 2. If the parse throws, message 3 is
		// sent.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				// Request fields: the system language type, the user id and the list type "jilu".
				map.put("languageType", Dialog.getSystemLanguageType(AddingRecordNewActivity.this));
				map.put("uid", Utils.getUid(AddingRecordNewActivity.this));
				map.put("type", "jilu");
				String result= null;
				result = Utils.sendRequest(map,"https://www.clubapp.example/App/type/listType");
				// A null response sends message 1; every other failure path sends message 3.
				if(result != null){
					Results entity = Utils.checkResult_NNN(getApplicationContext(), result);
					if (entity != null && entity.getRetmsg()!= null) {
						try {
							listsModel = JSONUtils
									.getEntityByJsonString(entity.getRetmsg(),ListsModel.class);
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	/**
	 * Results from the worker thread arrive here on the main thread. 1 means no response, 2 means
	 * the list parsed, 3 means the result check gave no entity or no retmsg or the list failed to
	 * parse, and 2000 carries the
	 * uploaded cover path under "path".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :// 网络错误
				Utils.ExitPrgress(AddingRecordNewActivity.this);
				try {
					Utils.showMessage(AddingRecordNewActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2 :// 成功
				try {
					Utils.ExitPrgress(AddingRecordNewActivity.this);
					// Any exception from initGridView is dropped after the progress dialog is
					// closed, leaving the grid partly set up.
					initGridView();
				} catch (Exception e) {
				}
				break;
			case 3 :// 失败
				try {
					Utils.ExitPrgress(AddingRecordNewActivity.this);
					Utils.showMessage(AddingRecordNewActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 2000:
				try {
					Utils.ExitProgress_hen(AddingRecordNewActivity.this);
					Utils.ExitPrgress(AddingRecordNewActivity.this);
					// The returned path plus a fixed suffix is loaded into the cover view; the
					// bare path is stored as the record's pic, which submission needs.
					ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+msg.getData().getString("path")+"!Appactivitycover",iv_image, options);
					Utils.showMessage(AddingRecordNewActivity.this, getResources().getString(R.string.l_xb18));
					beginFirstRecord.setPic(msg.getData().getString("path"));
				} catch (Exception e) {
				}
				break;
			}
		};
	};
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beginFistRecord:{
			//初始记录
			TiJiao();
			// Checks run in order: empty title shows l_xb33, no selected label shows l_xb32, and a
			// null vote flag, pic or visibility shows l_xb26; init sets defaults for vote and
			// visibility, and pic is set only by message 2000.
			if(!beginFirstRecord.getName().equals("")){
				if (!beginFirstRecord.getMap().isEmpty()) {
					if (beginFirstRecord.getIsTouPiao()!= null
							&& beginFirstRecord.getPic()!= null
							&& beginFirstRecord.getQuanxian()!= null) {
						try {
							Record_array ra = new Record_array();
							// The JSON travels as a string inside Record_array under "array", with
							// "is_newcreate" set to "yes" and "cid" only for a club record.
							ra.setArray_record(Tijiao_Json().toString());
							Intent intent_begin = new Intent(AddingRecordNewActivity.this, AddingRecordFirstActivity.class);
							if (cid != null) {
								intent_begin.putExtra("cid", cid);
							}
							intent_begin.putExtra("array", ra);
							intent_begin.putExtra("is_newcreate", "yes");
							startActivity(intent_begin);
							// finish removes this screen, so leaving the next screen does not
							// return here.
							finish();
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

			break;
		case R.id.record_new_back:{
			//返回
			Dialog dialog = new Dialog();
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
			
			break;
		case R.id.record_new_uppic_settings:{
			//下一步
			TiJiao();
			if(!beginFirstRecord.getName().equals("")){
				if (!beginFirstRecord.getMap().isEmpty()) {
					if (beginFirstRecord.getIsTouPiao()!= null
							&& beginFirstRecord.getPic()!= null
							&& beginFirstRecord.getQuanxian()!= null) {
						try {
							
							Record_array ra = new Record_array();
							ra.setArray_record(Tijiao_Json().toString());
							
							Intent intent = new Intent(AddingRecordNewActivity.this, AddingRecordFirstActivity.class);
							if (cid != null) {
								intent.putExtra("cid", cid);
							}
							intent.putExtra("array", ra);
							intent.putExtra("is_newcreate", "yes");
							startActivity(intent);
							finish();
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb26), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb32), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_xb33), Toast.LENGTH_SHORT).show();
			}
		}
			
			
			break;
		case R.id.AddingRecord_New_Clear_text:
			
			// Clears only the title field; beginFirstRecord's name is refreshed on the next
			// TiJiao.
			et0.setText("");
			
			break;
		case R.id.record_new_img:{
			//上传封面
			Intent intent = new Intent(AddingRecordNewActivity.this, SelectPicLayoutActivity.class);
			intent.putExtra("Cutting", "yes");
			startActivityForResult(intent, TAKE_PICTURE);
		}
			break;
		case R.id.record_new_up_pic:{
				//上传封面
				Intent intent = new Intent(AddingRecordNewActivity.this, SelectPicLayoutActivity.class);
				intent.putExtra("Cutting", "yes");
				startActivityForResult(intent, TAKE_PICTURE);
		}
			
			break;
		}

	}
	public void TiJiao() {
		// The title is trimmed, so a title of only spaces counts as empty in onClick.
		beginFirstRecord.setName(et0.getText().toString().trim());
		// Parsing the decimal string of money yields money itself.
		beginFirstRecord.setMoney(Integer.parseInt("" + money));
		beginFirstRecord.setMap(TitleMap);
	}
	//初始记录提交
	private JSONObject Tijiao_Json() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("uid", uid);
		object.put("title", beginFirstRecord.getName());
		// club_id and c_status are only written for a club record; a personal record gets p_status
		// with the same visibility value.
		if (cid != null) {
			object.put("club_id",cid);
		}
		object.put("image", beginFirstRecord.getPic());
		if (cid != null) {
			object.put("c_status", beginFirstRecord.getQuanxian());
		}else {
			object.put("p_status", beginFirstRecord.getQuanxian());
		}
		object.put("is_vote", beginFirstRecord.getIsTouPiao());
		String typeid = "";
		
		if (beginFirstRecord.getMap()!= null
				&& !beginFirstRecord.getMap().isEmpty()) {
			// Keys 0 to Size-1 are joined with commas and the last comma removed; with map {0:"3",
			// 2:"7"} and Size 3, missing key 1 is skipped and type_id becomes "3,7".
			for (int i = 0; i < Size; i++) {
				if (beginFirstRecord.getMap().get(i) != null) {
					typeid = typeid + beginFirstRecord.getMap().get(i) + ",";
				}
			}
			object.put("type_id",typeid.substring(0, typeid.length() - 1));
		}

		return object;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// 上传封面
			if (resultCode == RESULT_OK) {
				// 按比例缩放
				String url = data.getStringExtra("photo_path");
				// 读取到bitmap
				Bitmap photo = BitmapFactory.decodeFile(url);
				ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
				// 释放
				photo.recycle();
				XUtils.UpImg(url, AddingRecordNewActivity.this, handler);
			}
				break;
			case CHOOSE_PICTURE:
				// Album result without crop: the bitmap is downscaled and shown in the cover view
				// but not uploaded, so pic is not set by this path.
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photo != null) {
						// 按比例缩放
						Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
						// 释放
						photo.recycle();
						// 显示到ImageView
						iv_image.setImageBitmap(smallBitmap);
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
				break;

			case CROP:
				Uri uri = null;
				// Without returned data the photo is looked up under external storage by the
				// "tempName" saved in showPicturePicker, then sent to a 300x300 crop returning as
				// CROP_PICTURE.
				if (data != null) {
					uri = data.getData();
				} else {
					String fileName = getSharedPreferences("temp",Context.MODE_PRIVATE).getString("tempName", "");
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				}

				cropImage(uri, 300, 300, CROP_PICTURE);
				break;
			case CROP_PICTURE:
				// The cropped bitmap is read from the returned URI's file path first and from the
				// "data" extra otherwise; it is only displayed, not uploaded.
				Bitmap photo = null;
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					}
				}

				iv_image.setImageBitmap(photo);
				break;
			}
		}
	}

	/**
	 * Offers camera or album; with isCrop both routes return as CROP, otherwise as TAKE_PICTURE
	 * for the camera and CHOOSE_PICTURE for the album.
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		final boolean crop = isCrop;
		final AlertDialog.Builder picAlert = new AlertDialog.Builder(context);
		picAlert.setTitle(getResources().getString(R.string.l_xb34));
		picAlert.setNegativeButton(getResources().getString(R.string.cancel), null);
		picAlert.setItems(new String[] { getResources().getString(R.string.l_xb35), getResources().getString(R.string.l_xb36) }, new DialogInterface.OnClickListener() {
			int REQUEST_CODE;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String fileName = "image.jpg";
					// For cropping, the previous temp photo named in preferences is deleted and a
					// new time-based name is saved with commit, so the CROP result can rebuild the
					// same file URI.
					if (crop) {
						REQUEST_CODE = CROP;
						SharedPreferences sp = getSharedPreferences("temp",
								Context.MODE_PRIVATE);
						
						String currentPhotoPathDir = Environment.getExternalStorageDirectory().getAbsolutePath();
						ImageTools.deletePhotoAtPathAndName(currentPhotoPathDir, sp.getString("tempName", ""));
						
						fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("tempName", fileName);
						editor.commit();
					} else {
						REQUEST_CODE = TAKE_PICTURE;
					}

					// The camera writes to this file under external storage; without crop the name
					// is always image.jpg.
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, REQUEST_CODE);
					break;
				case 1:
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					if (crop) {
						REQUEST_CODE = CROP;
					} else {
						REQUEST_CODE = CHOOSE_PICTURE;
					}
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, REQUEST_CODE);
					break;
				}
			}
		});
		picAlert.create().show();
	}

	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop action for a square (1:1) image of outputX by outputY in JPEG;
		// "return-data" true requests the bitmap in the "data" extra that CROP_PICTURE reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	
	//getter and setter
	public Map<Integer, String> getTitleMap() {
		return TitleMap;
	}

	/**
	 * A map set here is replaced by the adapter's map on the next grid click.
	 */
	public void setTitleMap(Map<Integer, String> titleMap) {
		TitleMap = titleMap;
	}

	public AddingRecordNewAdapter getArnAdapter() {
		return arnAdapter;
	}

	public void setArnAdapter(AddingRecordNewAdapter arnAdapter) {
		this.arnAdapter = arnAdapter;
	}

	public BeginFirstRecord getBeginFirstRecord() {
		return beginFirstRecord;
	}

	public void setBeginFirstRecord(BeginFirstRecord beginFirstRecord) {
		this.beginFirstRecord = beginFirstRecord;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true so the screen only closes through the dialog's ok;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new Dialog();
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
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
