/*
 * Loads one club's profile for the cid passed in the intent and lets the user edit it. abum posts
 * the cid to the club abum endpoint on a pool thread, parses the reply into dataModel and sends a
 * code to handler; on the main thread, handler fills the ViewHolder views and only then attaches
 * the row click listeners. Rows open the club editor, the owner's page or the QR screen; the logo
 * row picks a picture, and XUtils.UpImg is given handler and code 4. Code 4 then calls editInfo,
 * which resubmits every field with the new logo path, and on success the profile is loaded again.
 * dataModel and results are written on worker threads and read in handler and the click handlers.
 */
package com.norlemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libjph.util.StringUtil;
import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.ShowErWeiMaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class ClubDataGLYActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "ClubDataGLYActivity";
	UserDataSet userSet;
	private UserDataSet userDataSet;
	/**
	 * Replaced in onCreate by the "cid" intent extra, which is null if the extra is absent.
	 */
	private String cid = "11";
	/**
	 * Written by editInfo's worker thread and read by handler code 5 to show the server's message.
	 */
	private Results results;
	/**
	 * Request code for the QR screen; onActivityResult acts only on request code 0, so this result
	 * is ignored.
	 */
	private static final int ErWeiMaZD = 9000;
	/**
	 * Null until the first successful abum parse; click handlers can dereference it because
	 * listeners are attached only in initView, which runs after that parse.
	 */
	ClubDataModel dataModel;
	protected ViewHolder holder;
	/**
	 * Shows a stub image while loading and noimage for an empty or failing URI, caches in memory
	 * and on disk, and rounds corners with radius 5.
	 */
	private DisplayImageOptions options;
	// 界面中的控件UI
	public class ViewHolder {

		ImageView logo;//俱乐部头像
		ImageView room_head;//背景图
		ImageView erweima;//二维码
		
		TextView admin;
		TextView info;//俱乐部描述
		TextView createtime;//创建时间
		TextView originate_address;//城市
		TextView suit_persons;//适合人群
		TextView limitnum;//限制人数
		TextView price;//票价
		TextView typeName;//分类
		TextView contactphone;//联系电话
		
		
		
		RelativeLayout logoRow;
		RelativeLayout ownerRow;
		LinearLayout infoRow;
		RelativeLayout adminRow;
		RelativeLayout addressRow;
		LinearLayout groupRow;
		RelativeLayout personsRow;
		RelativeLayout goldRow;
		RelativeLayout typeRow;
		RelativeLayout hiddenRow;
		RelativeLayout qrCodeRow;
		RelativeLayout phoneRow;

		/**
		 * Looks up every view in the activity's content view, so it must be built after
		 * setContentView and needs a Context that is an Activity. The row behind RL9 starts
		 * hidden.
		 */
		public ViewHolder( Context context) {
			this.logo = (ImageView)((Activity) context).findViewById(R.id.logo);
			this.room_head = (ImageView)((Activity) context).findViewById(R.id.room_head);
			this.erweima = (ImageView)((Activity) context).findViewById(R.id.erweima);
			this.admin = (TextView)((Activity) context).findViewById(R.id.admin);
			this.info = (TextView)((Activity) context).findViewById(R.id.info);
			this.createtime = (TextView)((Activity) context).findViewById(R.id.createtime);
			this.originate_address = (TextView)((Activity) context).findViewById(R.id.originate_address);
			this.suit_persons = (TextView)((Activity) context).findViewById(R.id.suit_persons);
			this.limitnum = (TextView)((Activity) context).findViewById(R.id.limitnum);
			this.price = (TextView)((Activity) context).findViewById(R.id.price);
			this.typeName = (TextView)((Activity) context).findViewById(R.id.typeName);
			this.contactphone = (TextView)((Activity) context).findViewById(R.id.contact_phone);
			
			this.logoRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL0);
			this.ownerRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL1);
			this.infoRow = (LinearLayout)((Activity) context).findViewById(R.id.RL2);
			this.adminRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL3);
			this.addressRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL4);
			this.groupRow = (LinearLayout)((Activity) context).findViewById(R.id.RL5);
			this.personsRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL6);
			this.goldRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL7);
			this.typeRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL8);
			this.hiddenRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL9);
			this.qrCodeRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL10);
			this.phoneRow = (RelativeLayout)((Activity) context).findViewById(R.id.RL21);
			this.hiddenRow.setVisibility(View.GONE);
		}
	}
	/**
	 * Message codes from the worker threads: 1 means no response, 2 means the club loaded, 3 means
	 * a missing or unparsable result or bad numeric input, 4 means the logo upload finished, and 5
	 * means the edit was accepted. Every branch first closes the progress indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(ClubDataGLYActivity.this);
				try {
					Utils.showMessage(ClubDataGLYActivity.this, getResources()
							.getString(R.string.l_net_error));
				} catch (Exception e2) {
				}
				break;
			case 2:
				Utils.ExitPrgress(ClubDataGLYActivity.this);
				try {
					initView();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(ClubDataGLYActivity.this);
				try {
					Utils.showMessage(ClubDataGLYActivity.this, getResources()
							.getString(R.string.l_xb49));
				} catch (Exception e2) {
				}
				break;
			case 5:
				Utils.ExitPrgress(ClubDataGLYActivity.this);
				try {
					Utils.showMessage(ClubDataGLYActivity.this,
							results.getRetmsg() + "");
					// Reloads the club after a successful edit so the views show the saved values.
					abum(cid);
				} catch (Exception e2) {
				}
				break;
			case 4:
				
				Utils.ExitPrgress(ClubDataGLYActivity.this);
				// The uploaded image path comes from the message data and defaults to "" if it is
				// absent.
				String uri = msg.getData().getString("path", "");
				
				try {
					// Every current field is resent together with the new logo path; is_person and
					// is_gold are passed but editInfo works them out again from limitnum and
					// price.
					editInfo(dataModel.getId(), dataModel.getInfo(),
							dataModel.getSuit_persons(),
							dataModel.getIs_person(), dataModel.getLimitnum(),
							dataModel.getIs_gold(), dataModel.getPrice(),
							uri, dataModel.getContact_phone());
				} catch (Exception e) {
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_club_data);
		findViewById(R.id.my_data_return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cid = getIntent().getStringExtra("cid");
		options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage) 
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
		// Must follow setContentView, because ViewHolder looks up views in the content layout.
		holder = new ViewHolder(this);
		userSet = new UserDataSet(this);
		userDataSet = new UserDataSet(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the activity becomes visible, so returning from the edit screen shows
		// the updated data.
		abum(cid);
	}

	private void initView() {

		try {
			// Image URL is the fixed photo host plus the logo key plus a suffix; for a failed load
			// the options fall back to noimage.
			ImageLoader.getInstance().displayImage("http://photo.appserver.example/"+dataModel.getLogo()+"!appPhoto4img", holder.logo, options);
			System.out.println("http://photo.appserver.example/"+dataModel.getLogo()+"!appPhoto4img");
		} catch (Exception e) {
		}
		
		try {
			ImageLoader.getInstance().displayImage("http://photo.appserver.example/"+dataModel.getRoom_head()+"!Appactivitycover", holder.room_head, options);
		} catch (Exception e) {
		}
		
		// Appending "" turns a null field into the text "null" instead of throwing.
		holder.admin.setText(dataModel.getAdmin()+"");
		holder.info.setText(dataModel.getInfo()+"");
		// Formats createtime through Utils.Get_Data with the pattern yyyy-MM-dd HH:mm.
		holder.createtime.setText(Utils.Get_Data(dataModel.getCreatetime(), "yyyy-MM-dd HH:mm", "000")+"");
		holder.originate_address.setText(dataModel.getOriginate_address()+"");
		holder.suit_persons.setText(dataModel.getSuit_persons()+"");
		holder.limitnum.setText(dataModel.getLimitnum()+"");
		holder.price.setText(dataModel.getPrice()+"");
		holder.typeName.setText(dataModel.getTypeName()+"");
		holder.contactphone.setText(dataModel.getContact_phone()+"");
		// Builds an 80dp by 80dp QR bitmap from cid.
		holder.erweima.setImageBitmap(Utils.getClubErWeiMa(cid,  DisplayUtil.dip2px(this, 80), DisplayUtil.dip2px(this, 80)));
		
		// Row listeners are attached only here, after data has loaded, so a click never finds
		// dataModel null.
		initClickListener();
	}

	protected void initClickListener() {

		holder.logoRow.setOnClickListener(this);
		holder.ownerRow.setOnClickListener(this);
		holder.infoRow.setOnClickListener(this);
		holder.adminRow.setOnClickListener(this);
		holder.addressRow.setOnClickListener(this);
		holder.groupRow.setOnClickListener(this);
		holder.personsRow.setOnClickListener(this);
		holder.goldRow.setOnClickListener(this);
		holder.typeRow.setOnClickListener(this);
		holder.hiddenRow.setOnClickListener(this);
		holder.qrCodeRow.setOnClickListener(this);
		holder.phoneRow.setOnClickListener(this);
	}

	/**
	 * Posts cid and the language type, then picks a code: no response gives 1, a null result or a
	 * retmsg of "null" gives 3, a parse failure gives 3, and success gives 2. dataModel is
	 * assigned before code 2 is sent, so initView sees it.
	 */
	protected void abum(final String cid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", cid);
				
				map.put("languageType",Dialog.getSystemLanguageTypegrzx(ClubDataGLYActivity.this));
				String content = Utils.sendRequest(
						map, "https://www.appserver.example/App/club/abum");
				System.out.println("content" + content);

				if (content != null) {
					Results results = Utils.checkResult_NNN(ClubDataGLYActivity.this,
							content);

					// The literal string "null" in retmsg counts as no data.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							dataModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), ClubDataModel.class);
							System.out.println("dataModel" + results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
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
	 * RL2, RL5, RL6, RL7 and RL21 open the same editor, and the extra's key chooses which field it
	 * edits. RL3, RL4, RL8 and RL9 reach the default branch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL0://编辑头像
			Intent intent0 = new Intent(this, SelectPicLayoutActivity.class);
			intent0.putExtra("CUTTING","no");
			// Request code 0 is the one onActivityResult handles; CUTTING is "no".
			startActivityForResult(intent0, 0);
			break;
		case R.id.RL1://点击俱乐部主
			// Another user's club owner opens that user's space; if the owner is the current user,
			// the user's own page opens instead.
			if (!dataModel.getUid().equals(Utils.getUid(this))) {
				Intent intent1 = new Intent(this, SeeOtherPeopleSpaceActivity.class);
				intent1.putExtra("friend_id", dataModel.getUid());
				startActivity(intent1);
			}else{
				Intent intent1 = new Intent(this, AfterLandingActivity.class);
				intent1.putExtra("uid", Utils.getUid(this));
				startActivity(intent1);
			}
			break;
		case R.id.RL2://编辑总纲
			Intent intent2 = new Intent(this, ModifyTheClubDataActivity.class);
			intent2.putExtra("zongzhi", dataModel);
			startActivity(intent2);
			break;
			
		case R.id.RL5:
			Intent intent5 = new Intent(this, ModifyTheClubDataActivity.class);
			intent5.putExtra("zhuqun", dataModel);
			startActivity(intent5);
			break;
		case R.id.RL6://点击限制人数
			Intent intent6 = new Intent(this, ModifyTheClubDataActivity.class);
			intent6.putExtra("renshu", dataModel);
			startActivity(intent6);
			break;
		case R.id.RL7:
			Intent intent7 = new Intent(this, ModifyTheClubDataActivity.class);
			intent7.putExtra("jinbi", dataModel);
			startActivity(intent7);
			break;
		case R.id.RL21:
			Intent intent21 = new Intent(this, ModifyTheClubDataActivity.class);
			intent21.putExtra("phone", dataModel);
			startActivity(intent21);
			break;
		case R.id.RL10:
			Intent intent = new Intent(this, ShowErWeiMaActivity.class);
			intent.putExtra("erweima", Utils.getClubErWeiMa(dataModel.getId()));
			startActivityForResult(intent, ErWeiMaZD);
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Acts only on RESULT_OK for request code 0 with a non-null photo_path, then uploads it
		// under the club owner's uid with code 4.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if(data==null){break;}
				String picPath = data.getStringExtra("photo_path");
				if(picPath!=null){
					
					XUtils.UpImg(picPath, this, handler , dataModel.getUid(), 4);
					
				}
				
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Shows progress, then builds the request on a pool thread. is_person is "1" when limitnum
	 * parses to a non-zero number: "20" gives "1", while "" or "0" gives "0". is_gold follows the
	 * same rule for price. Text that is not a number, such as "abc", sends code 3 and no request.
	 * uploadlogo is always "0" with the path sent as logo; the reply is checked as in abum, but
	 * success sends code 5.
	 */
	private void editInfo(final String cid, final String info, final String suit_persons,
			final String is_person, final String limitnum, final String is_gold, 
			final String price, final String path, final String phone) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ClubDataGLYActivity.this));
				map.put("cid", cid);
				map.put("info", info);
				map.put("suit_persons", suit_persons);
				try {
				if (!StringUtil.isNullOrEmpty(limitnum) && Integer.valueOf(limitnum) != 0) {
					map.put("is_person", "1");
				} else {
					map.put("is_person", "0");
				}
				if (!StringUtil.isNullOrEmpty(price) && Integer.valueOf(price) != 0) {
					map.put("is_gold", "1");
				} else {
					map.put("is_gold", "0");
				}
				} catch (NumberFormatException e) {
					handler.sendEmptyMessage(3);
					return;
				}
				map.put("limitnum", limitnum);
				map.put("price", price);
				map.put("uploadlogo", "0");
				map.put("logo", path);
				map.put("contact_phone", phone);
				System.out.println("map"+map);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/club/editInfo");
				System.out.println("content"+content);
				


				if (content != null) {
					results = Utils.checkResult_NNN(ClubDataGLYActivity.this,
							content);

					if (results != null && !results.getRetmsg().equals("null")) {
						System.out.println("results.getRetmsg()"+results.getRetmsg());
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});
	}

}
