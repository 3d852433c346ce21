/*
 * Loads an existing single-episode log entry from the server into the inherited editing screen,
 * then posts the edited article and per-picture data back. onCreate reads the ids from the Intent
 * and starts two background requests: user_photo fills models with the user's albums, and
 * editArticleShow fetches the entry into modifyRecordDanjiModel. Worker threads report only
 * through handler message codes, which run on the UI thread and chain editArticleShow,
 * recordHeadJiNum and initView in that order, so initView has both the model and record_dan_num.
 * Saving turns attributes into parallel JSON arrays, sends them with editArticle, and closes the
 * screen on success.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.ModifyRecordDanjiModel;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.TempIMGAddressModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
import com.norlemex.mytools.FriendsTool;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;
import com.view.my_view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 修改单人日志
 */
public class ModifyTheRecordDanjiActivity extends AddingRecordFirstActivity implements OnClickListener {
	protected static final String TAG = "ModifyTheRecordDanjiActivity";
	private List<ClueTypeModel> models;
	/**
	 * record_dan_num is set only from the recordHeadJiNum reply (message 6), and initView compares
	 * dijiji against it.
	 */
	private String cid, rid, record_dan_num;
	/**
	 * Loaded tags are stored under keys 80, 81, ... and the tag count is set to twice this value,
	 * so fengzhuang_typeid, which scans keys 0 to 159, still finds them.
	 */
	private int list_de_size = 80;//标签键的起始偏移
	EditText image_description;
	TextView startTime;
	TextView endTime ;
	private MyGridView up_img_item_image;
	private LinearLayout button_address;
	//返回日志查看页面
		private void returnUp() {
			// Passes the ids this screen was opened with, plus the current uid as f_uid, then
			// finishes so this editor leaves the back stack.
			Intent intent = new Intent();
			intent.setClass(this, LogReadingDanjiActivity.class);
			intent.putExtra("aid",aid);
			intent.putExtra("f_uid",Utils.getUid(this));
			intent.putExtra("aid",aid);
			intent.putExtra("dijiji",dijiji);
			intent.putExtra("cid",cid);
			intent.putExtra("rid",rid);
			startActivity(intent);
			finish();
		}

		String aid,dijiji;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Any extra may be null; a null cid is sent as "0" on save, while dijiji and rid go
			// through Integer.valueOf in initView and must be decimal integer strings.
			aid=getIntent().getStringExtra("aid");
			dijiji=getIntent().getStringExtra("dijiji");//第几集
			cid=getIntent().getStringExtra("cid");
			rid=getIntent().getStringExtra("rid");
			// init sets up the views before the two requests start; editArticleShow begins the
			// chain that ends in initView.
			init();
			user_photo();
			editArticleShow();
		}

		/**
		 * 初始化
		 */
		protected void init() {
			super.init();
			// Cleared on entry and set again only after a successful save (message 4), so it
			// reflects whether this screen saved.
			Constants.is_shuaxin=false;
			findViewById(R.id.ll_fenxiangdao).setVisibility(View.GONE);
			findViewById(R.id.ll_fenxiang).setVisibility(View.GONE);
			findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ok closes the editor without saving; ret only dismisses the dialog.
					final Dialog dialog = new Dialog();
					dialog.CreateDialog(ModifyTheRecordDanjiActivity.this, getResources().getString(R.string.discard));
					dialog.setOnDialogClistener(new DialogClistener() {
						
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
			});
		}
	/**
	 * Written by editArticleShow on a worker thread before message 10 is sent; initView reads it,
	 * so initView must not run before that message.
	 */
	ModifyRecordDanjiModel modifyRecordDanjiModel;
	
	/*
	 * 初始化界面根据上次记录的进行赋值
	 */
	protected void initView() {
		// Regex for the literal separator "+++---+++", which joins the per-picture values inside
		// each string field of the model.
		String split_fenge ="\\+\\+\\+\\-\\-\\-\\+\\+\\+";

		//将上次记录的同行人那些人加进来
		String infos = modifyRecordDanjiModel.getParticipator();//同行人
		if (!StringUtil.isNullOrEmpty(infos)&&!infos.equals(split_fenge)) {
			// Drops the first character and splits on "@", adding each name as a preselected
			// friend; for example "@Ann@Bo" becomes "Ann" and "Bo".
			infos = infos.substring(1,infos.length());
			String[] infos2 = infos.split("@");
			for (int i = 0; i < infos2.length; i++) {
				MyFriendsModel myFriendsModel= new MyFriendsModel();
				myFriendsModel.setNickName(infos2[i]);
				myFriendsModel.setJudge(true);
				getListObj_main().add(myFriendsModel);
			}
			getFriend_Item_Adapter().notifyDataSetChanged();
		}
		
		//判断零时保持的数据类型
		if ((!StringUtil.isNullOrEmpty(modifyRecordDanjiModel.getTypeid()))) {
		if (!modifyRecordDanjiModel.getTypeid().equals(split_fenge)) {
	
			
				// Each split array holds one value per picture, and index i matches across all of
				// them. The loop runs over zhan_name's length. When an array has no entry at i, or
				// info is null, the try blocks below catch the exception and leave an empty or
				// unset value.
				String[] typeid = modifyRecordDanjiModel.getTypeid().split(split_fenge);
				String[] attachment = modifyRecordDanjiModel.getAttachment().split(split_fenge);
				String[] address = modifyRecordDanjiModel.getZhan_name().split(split_fenge);
				String[] info  = null;
				if (modifyRecordDanjiModel.getInfo()!=null) {
					info=modifyRecordDanjiModel.getInfo().split(split_fenge);
				}
				String[] photo_id = modifyRecordDanjiModel.getPhoto_id().split(split_fenge);
				String[] zhan_name = modifyRecordDanjiModel.getZhan_name().split(split_fenge);
				String[] map_x = modifyRecordDanjiModel.getMap_x().split(split_fenge);
				String[] map_y = modifyRecordDanjiModel.getMap_y().split(split_fenge);
				String[] imgParticipator= modifyRecordDanjiModel.getImgParticipator().split(split_fenge);
				String[] path  = modifyRecordDanjiModel.getPath().split(split_fenge);
				String[] is_show= modifyRecordDanjiModel.getIs_show().split(split_fenge);
			for (int i = 0; i <zhan_name.length; i++) {
				
					ImageAttribute imageAttribute=  new ImageAttribute();
					// Tags are comma separated. For "3,7" the map becomes {80:"3", 81:"7"} and
					// biaoqian_num becomes 160; fengzhuang_typeid later rebuilds this as "3,7,".
					String[] typeids = typeid[i].split(",");
					Map<Integer, String> map=new HashMap<Integer, String>();
					for (int j = 0; j < typeids.length; j++) {
						int k=list_de_size+j;
						map.put(k,typeids[j]);
						imageAttribute.setBiaoqian_num(list_de_size*2);
					}
					imageAttribute.setBiaoqian_map(map);
					
						try {
							imageAttribute.setLaiyuan(attachment[i]);
						} catch (Exception e) {
							imageAttribute.setLaiyuan("");
						}				
						try {
							imageAttribute.setAbsolute_address(address[i]);
						} catch (Exception e) {
							imageAttribute.setAbsolute_address("");
						}
						try {
							imageAttribute.setInfo(info[i]);
						} catch (Exception e) {
							imageAttribute.setInfo("");
						}								
						try {
							// With no album id at i, xiangceid stays unset, so on save
							// fengzhuang_photo_id uses the first album in models.
							imageAttribute.setXiangceid(photo_id[i]);
						} catch (Exception e) {
						}
						try {
							ArrayList<String> img =new ArrayList<String>();
							img.add(path[i]);
							imageAttribute.setService_img_address(img);
						} catch (Exception e) {
						}
						// Splits the joined path at each "/Public" and keeps the non-empty pieces,
						// each prefixed with b. For "/Public/a.jpg/Public/b.jpg" the pieces are
						// "", "/a.jpg" and "/b.jpg", giving two grid entries.
						try {
							ArrayList<String> img =new ArrayList<String>();
							String b = "\\/Public";
							String[] noqianzui = path[i].split(b);
							for (int s = 0; s < noqianzui.length; s++) {
								if (!noqianzui[s].equals("")) {
									img.add(b+noqianzui[s]);
								}
							}
							imageAttribute.setArrayList(img);
						} catch (Exception e) {
						}
						try {
							imageAttribute.setAddress_weidu(map_x[i]);
						} catch (Exception e) {
							imageAttribute.setAddress_weidu("");
						}
						try {
							imageAttribute.setAddress_jingdu(map_y[i]);
						} catch (Exception e) {
							imageAttribute.setAddress_jingdu("");
						}
						try {
							imageAttribute.setCanyu_persons(imgParticipator[i]);
						} catch (Exception e) {
							imageAttribute.setCanyu_persons("");
						}
						
						try {
							// Picture positions are 1-based, the same numbering
							// fengzhuang_zhan_num sends on save.
							imageAttribute.setZhan_num(i+1+""); 	
						} catch (Exception e) {
					}
						try {
							imageAttribute.setIs_displaydongtai(is_show[i]+"");
						} catch (Exception e) {
						}
						
						attributes.add(imageAttribute);
						// A fresh list per picture, appended to addressModels_main so the grid
						// shows every image of every picture in loop order.
						addressModels= new ArrayList<TempIMGAddressModel>();
						if (imageAttribute.getArrayList()!=null&&!imageAttribute.getArrayList().isEmpty()) {
							for (int j = 0; j < imageAttribute.getArrayList().size(); j++) {
								TempIMGAddressModel tempIMGAddressModel= new TempIMGAddressModel();
								System.out.println("imageAttribute.getArrayList()"+imageAttribute.getArrayList().get(j));
								tempIMGAddressModel.setImg_address(imageAttribute.getArrayList().get(j));
								addressModels.add(tempIMGAddressModel);
							}
						}
						addressModels_main.addAll(addressModels);
						adapter.notifyDataSetChanged();
						
						//显示城市
							button_address = (LinearLayout) findViewById(R.id.button_address);
							System.out.println("imageAttribute.getAbsolute_address()"+imageAttribute.getAbsolute_address());
							// Called once per picture, passing that picture's address and the
							// button_address layout to Utils.AddCity.
							Utils.AddCity(this, imageAttribute.getAbsolute_address(),button_address);
				
			}
			
			// The delete listener is registered only after attributes and addressModels_main are
			// filled, and only when there is picture data to load.
			DeletePicture();
			
		}
		}
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.l_xb102)+dijiji+getResources().getString(R.string.l_xb103));//第"+dijiji+"集
			
			final EditText record_name = (EditText) findViewById(R.id.record_name);
			record_name.setHint(getResources().getString(R.string.l_xb104)+modifyRecordDanjiModel.getR_num()+getResources().getString(R.string.l_xb105));//请给你的第+""+"条日志起个名字
			record_name.setText(""+modifyRecordDanjiModel.getTitle());
			image_description = (EditText) findViewById(R.id.image_description);
			HtmlUtils htmlUtils= new HtmlUtils(ModifyTheRecordDanjiActivity.this, image_description, modifyRecordDanjiModel.getContent());
			htmlUtils.showEditText();
			 startTime = (TextView) findViewById(R.id.startTime);
			 endTime = (TextView) findViewById(R.id.endTime);
			 startTime.setText(""+modifyRecordDanjiModel.getStart_time());
			 endTime.setText(""+modifyRecordDanjiModel.getEnd_time());
			
			// Only the newest episode keeps the "add record" button: with record_dan_num "3",
			// episode "2" hides it and episode "3" shows it.
			if (Integer.valueOf(dijiji)<Integer.valueOf(record_dan_num)) {
				findViewById(R.id.record_first_new_add_record).setVisibility(View.GONE);
			}else {
				findViewById(R.id.record_first_new_add_record).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the add screen as a continuation of record rid ("is_newcreate" =
						// "no") and finishes this editor.
						Intent intent = new Intent(ModifyTheRecordDanjiActivity.this, AddingRecordFirstActivity.class);
						intent.putExtra("is_newcreate", "no");
						intent.putExtra("rid_main",Integer.valueOf(rid));
						if (cid!=null) {
							intent.putExtra("cid", cid);
						}
						startActivity(intent);
						finish();
					}
				});
				
			}
		
		// The checks run in order: the time range first, then a non-empty title and content, then
		// the album list. models is filled asynchronously by user_photo, so saving before it
		// arrives shows SystemError.
		findViewById(R.id.record_first_uppic_settings).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// is_new_add is a field of the inherited add screen and is cleared before building
				// the request.
				is_new_add=false;
				String tit = record_name.getText().toString().trim();
				String con = image_description.getText().toString().trim();
				String pers = FriendsTool.BackAllResult("sdf", getListObj_main());
				if (Utils.Judge_Time(startTime.getText().toString().trim(),endTime.getText().toString().trim())) {
					if (StringUtil.isNullOrEmpty(tit)||StringUtil.isNullOrEmpty(con)) {
						
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.l_plese_enterthe_data), Toast.LENGTH_SHORT).show();
					}else if (models==null||models.isEmpty()) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.SystemError), Toast.LENGTH_SHORT).show();
					}else {
						
						try {
							editArticle(aid,Utils.getUid(ModifyTheRecordDanjiActivity.this),cid,fengzhuang_article(startTime.getText().toString().trim(), endTime.getText().toString().trim(), tit, pers, con),fengzhuang_img_infos());
						} catch (JSONException e) {
						}
					}
	
				}else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.EndTimeNotMinStartTime), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Written on a worker thread and read on the UI thread when message 6 arrives.
	 */
	private Results results22;
	/**
	 * Posts recordId. If ret is true the reply goes to message 6, where retmsg is used as the
	 * episode count. A false ret, a null result or a retmsg of "null" goes to message 5, and no
	 * reply at all goes to message 1.
	 */
	public void recordHeadJiNum(final String recordId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map= new HashMap<String, Object>();
				String url="https://www.appserver.example/App/record/recordHeadJiNum";
				map.put("recordId", recordId);
				String sendRequest_post = Utils.sendRequest(map, url);
				if (sendRequest_post!=null) {
					results22 = Utils.checkResult_NNN(ModifyTheRecordDanjiActivity.this.getApplicationContext(), sendRequest_post);
					if (results22!=null&&!results22.getRetmsg().equals("null")) {
						if (results22.isRet()) {
							handler.sendEmptyMessage(6);
						}else {
							handler.sendEmptyMessage(5);
						}
					}else {
						handler.sendEmptyMessage(5);
					}
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	
	/**
	 * Built in a field initializer during activity construction on the main thread, so
	 * handleMessage runs on the UI thread even though the requests post from the pool.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://网络错误
				Utils.ExitPrgress(ModifyTheRecordDanjiActivity.this);
				Utils.showMessage(ModifyTheRecordDanjiActivity.this,getResources().getString(R.string.l_net_error));
				break;
			case 3://系统错误
				Utils.ExitPrgress(ModifyTheRecordDanjiActivity.this);
				Utils.showMessage(ModifyTheRecordDanjiActivity.this, getResources().getString(R.string.SystemError));
				break;
			case 4://修改结果
				Utils.ExitPrgress(ModifyTheRecordDanjiActivity.this);
				// results is the field set by editArticle; message 4 is sent only when it is
				// non-null.
				if (results.isRet()) {
					try {
						Utils.showMessage(ModifyTheRecordDanjiActivity.this, getResources().getString(R.string.l_xb53));
					} catch (Exception e) {
					
					}
					// On success the flag is set and the screen closes; on failure the editor
					// stays open with its content kept.
					Constants.is_shuaxin=true;
					finish();
				}else {
					try {
						Utils.showMessage(ModifyTheRecordDanjiActivity.this, getResources().getString(R.string.l_xb95));
					} catch (Exception e) {
					}
				}
				break;
			case 5://提示信息		
				Utils.ExitPrgress(ModifyTheRecordDanjiActivity.this);
				Utils.showMessage(ModifyTheRecordDanjiActivity.this,getResources().getString(R.string.l_xa10));
				break;
			case 6:
				Utils.ExitPrgress(ModifyTheRecordDanjiActivity.this);
				// retmsg holds the episode count that initView compares with dijiji.
				record_dan_num = results22.getRetmsg();
				initView();
				break;
			case 10:
				try {
					// Message 10 means the entry model is loaded; the count request runs next, so
					// initView sees both values.
					recordHeadJiNum(rid);
				} catch (Exception e) {
				}	
				break;
			default:
				break;
			}
		}
	};
	
	
	
	/**
	 * 获取用户相册
	 */
	private void user_photo() {
		Utils.showPrgress(ModifyTheRecordDanjiActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The uid is appended to the query string of a GET, unlike the other requests,
				// which post a map.
				String content = Utils.getRequest("https://www.appserver.example/App/Index/user_photo?uid="+Utils.getUid(ModifyTheRecordDanjiActivity.this));
				if (content!=null) {
					Results checkResult_NNN = Utils.checkResult_NNN(ModifyTheRecordDanjiActivity.this.getApplicationContext(), content);
					if (checkResult_NNN!=null&&checkResult_NNN.getRetmsg()!=null) {
						try {
							// If the request or parsing fails, models stays as it was (null on
							// first load), and the save button then reports SystemError.
							models = JSONUtils.getListByJsonString(checkResult_NNN.getRetmsg(), ClueTypeModel.class);
						} catch (JSONException e) {
					}
					}
					
				
				}
			
				
			}
		});
	}
	
	/**
	 * 从父容器中删除图片
	 * 实现图片 adapter  中的接口
	 */
	private void DeletePicture() {
		setOnDeletePictrueClistener(new DeletePicture() {
			@Override
			public void deletePictrue(int position, List<TempIMGAddressModel> addressModels_main,List<ImageAttribute> attributes) {
				
				// The grid entry's address minus its first character is looked up as a substring
				// of each picture's joined server path. Matches are cut out of that path, and a
				// picture whose path becomes empty is dropped from attributes.
				String path = addressModels_main.get(position).getImg_address().substring(1);
				
				for (int i = 0; i < attributes.size(); i++) {
					String p = attributes.get(i).getService_img_address().get(0);
					if (p.indexOf(path)!=-1) {
						int i1=i+1;
						
						String tt= attributes.get(i).getService_img_address().get(0).replace(path, "");
						attributes.get(i).getService_img_address().set(0, tt);
						if (attributes.get(i).getService_img_address().get(0).equals("")) {
							
							attributes.remove(i);
						}
					}
				}
				// The grid entry is removed after the attribute scan, because path was read from
				// it first.
				addressModels_main.remove(position);
				getAdapter().notifyDataSetChanged();
			
			}
			
		});
	}	
	
	
	
	private Results results;
	//图片视频修改文章
	private void editArticle(final String aid,final String uid,final String cid,final JSONObject article,final JSONObject img) {
		Utils.showPrgress(ModifyTheRecordDanjiActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// The article and img JSON objects go into the posted map; a null cid is sent as
				// "0".
				String url = "https://www.appserver.example/App/record/editArticle";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("aid", aid);
				map.put("uid", uid);
				if (cid!=null) {
					map.put("cid", cid);
				}else {
					map.put("cid", "0");
				}
				map.put("article", article);
				map.put("img", img);
				if (cid!=null) {
					map.put("cid", cid);
				}
				String content = Utils.sendRequest(map,url);
				System.out.println("content"+content+"mapxiugai"+map);
				if (content!=null) {
					results = Utils.checkResult_NNN(ModifyTheRecordDanjiActivity.this.getApplicationContext(), content);
					// Any non-"null" retmsg goes to message 4, where isRet decides between success
					// and failure.
					if (results!=null&&!results.getRetmsg().equals("null")) {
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
	 * 单纯的将文章内容进行封装
	 * @return
	 * @throws JSONException
	 */
	private JSONObject fengzhuang_article(String stime,String etime,String title,String person,String content) throws JSONException {
		JSONObject article= new JSONObject();
		article.put("start_time",stime);
		article.put("end_time", etime);
		article.put("title",title);
		article.put("participator",person);
		article.put("content", content);
		return article;
	}
	
	/**
	 * 图片视频信息封装
	 * @return
	 * @throws JSONException
	 */
	private JSONObject fengzhuang_img_infos() throws JSONException {
		// Each array holds one entry per picture in attributes order, except typeid and path,
		// which skip pictures with no tags or no server address.
		JSONObject img= new JSONObject();
		img.put("typeid",this.fengzhuang_typeid());//标签
		img.put("attachment",this.fengzhuang_attachment());//来源
		img.put("address",this.fengzhuang_address());//绝对地址
		img.put("info",this.fengzhuang_info());//照片说明
		img.put("photo_id",this.fengzhuang_photo_id());//相册ID
		img.put("map_x",this.fengzhuang_map_x());//地图
		
		img.put("map_y",this.fengzhuang_map_y());
		img.put("zhan_num",this.fengzhuang_zhan_num());
		img.put("path",this.fengzhuang_path());//图片地址
		img.put("is_show",this.fengzhuang_is_show());
		img.put("participator",this.fengzhuang_participator());//同行人
		return img;
	}
	
	/**
	 * 创建一个json表，用来装载标签ID
	 * @return
	 * @throws JSONException 
	 */
	protected JSONArray fengzhuang_typeid() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			String t ="";
			if (attributes.get(i).getBiaoqian_map()!=null&&!attributes.get(i).getBiaoqian_map().isEmpty()) {
				// Keys are read in ascending order below biaoqian_num, each followed by a comma.
				// Keys at or above biaoqian_num are not sent.
				for (int j = 0; j < attributes.get(i).getBiaoqian_num(); j++) {
					if (attributes.get(i).getBiaoqian_map().get(Integer.valueOf(j))!=null) {
						t = t+attributes.get(i).getBiaoqian_map().get(Integer.valueOf(j))+",";
					}
				}
				object.put(t);
			}
		
		}
	
		return object;
	}
	/**
	 * 来源
	 */
	protected JSONArray fengzhuang_attachment() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getLaiyuan());
		}
		return object;
	}
	
	/**
	 * 绝对地址
	 */
	protected JSONArray fengzhuang_address() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getAbsolute_address());
		}	
		return object;
		
	}
	/**
	 * 游记
	 * @return
	 * @throws JSONException 
	 */
	protected JSONArray fengzhuang_info() throws JSONException {
			JSONArray object = new JSONArray();
			for (int i = 0; i < attributes.size(); i++) {
				if (attributes.get(i).getInfo()==null) {
					object.put("");
				}else {
					object.put(attributes.get(i).getInfo());
				}
			}
		return object;
	}
	
	
	/**
	 * Per-picture album id, falling back to the first entry of models when the picture has none.
	 */	
	   protected JSONArray fengzhuang_photo_id() throws JSONException {
			JSONArray object = new JSONArray();
			for (int i = 0; i < attributes.size(); i++) {
				// models.get(0) needs a non-empty album list; the save handler checks this before
				// it builds the request.
				if(attributes.get(i).getXiangceid()!=null){
					object.put(attributes.get(i).getXiangceid()); 
				}else {
					object.put(models.get(0).getId());
				}
			}
		return object;
	}
 
   protected JSONArray fengzhuang_map_x() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getAddress_weidu());
		}
		return object;
	}
   protected JSONArray fengzhuang_map_y() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getAddress_jingdu());
		}
		return object;
	}
   
   /**
    * 地点编号
    */
   protected JSONArray fengzhuang_zhan_num() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			// Sends the 1-based position of each picture, so removing a picture renumbers the ones
			// after it.
			object.put(""+(i+1));
		}
		return object;
	}
   
   /**
    * 内容照片地址
    */
   private JSONArray fengzhuang_path() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.get(i).getService_img_address()!=null&&!attributes.get(i).getService_img_address().isEmpty()) {
				String pa ="";
				// All server addresses of a picture are joined with no separator, the same joined
				// form that initView splits.
				for (int j = 0; j < attributes.get(i).getService_img_address().size(); j++) {
					pa= pa +attributes.get(i).getService_img_address().get(j);
				}
				object.put(pa);
			}
	
		}
		return object;
	}
   
   protected JSONArray fengzhuang_is_show() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getIs_displaydongtai());
		}		
		return object;
   }	
	   	
	protected JSONArray fengzhuang_participator() throws JSONException {
		JSONArray object = new JSONArray();
		for (int i = 0; i < attributes.size(); i++) {
			object.put(attributes.get(i).getCanyu_persons());
		}		
		return object;
   }		
	private void editArticleShow() {
		Utils.showPrgress(ModifyTheRecordDanjiActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				String url="https://www.appserver.example/App/record/editArticleShow";
				Map<String, Object> map= new HashMap<String, Object>();
				map.put("aid", aid);
				map.put("uid", Utils.getUid(ModifyTheRecordDanjiActivity.this));
				// The reply is parsed into modifyRecordDanjiModel here, on the worker thread. The
				// handler then continues with message 10; a failed parse or a "null" retmsg gives
				// message 3, and no reply gives message 1.
				String content = Utils.sendRequest(map, url);
				if (content!=null) {
					Results results = Utils.checkResult_NNN(ModifyTheRecordDanjiActivity.this, content);
					if (results!=null&&!results.getRetmsg().equals("null")) {

						try {
						modifyRecordDanjiModel=(ModifyRecordDanjiModel) JsonUtil.getEntityByJsonString(results.getRetmsg(), ModifyRecordDanjiModel.class);
						System.out.println("tupian"+results.getRetmsg());
						handler.sendEmptyMessage(10);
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
	public void onClick(View v) {
		// Clicks are left entirely to the inherited add screen.
		super.onClick(v);
	}

	/**
	 * 重写手机的返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same discard confirmation as the return button; returning true
		// consumes the key, so the activity does not close until ok is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog();
			dialog.CreateDialog(ModifyTheRecordDanjiActivity.this, getResources().getString(R.string.discard));
			dialog.setOnDialogClistener(new DialogClistener() {
				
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
