/*
 * Shows a list of photos as a full-screen, swipeable pager, with a detail panel for the current
 * photo: likes, comments, shares, collect state, address, caption and participant count. The photo
 * list and the start index come from the launching Intent. init builds one pre-inflated page per
 * photo. Each time a page is shown, Resh starts background requests on MyThreadTool's pool. The
 * replies are stored in shared fields (imgShowModel, results, results2, results3, user) and then
 * reported to the main-thread handler as numeric codes. Handler code 6 runs initView to bind the
 * panel. The bottom menu is built only after the server returns edit rights (code 16).
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.ImgAuthority;
import com.norlemex.infos.ImgShowModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.pinguo.edit.sdk.base.PGEditResult;
import us.pinguo.edit.sdk.base.PGEditSDK;

/**
 * One onClick serves the pager's menu button, the comment bar, and the edit, retouch and report
 * buttons of the popup menu.
 */
public class PicturePreviewIdoActivity extends BaseActivity implements
		OnClickListener {

	protected static final String TAG = "PicturePreviewActivity";
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/mypic_data/";
	ViewHolder holder;
	private ViewPager viewPager;
	private List<View> views;
	private LinearLayout l_pinglun;
	/**
	 * num_zong is the total page count and is set in the adapter constructor. num_show is the
	 * 1-based number of the page on screen.
	 */
	private int num_zong;
	private int num_show;
	private TextView pic_num_zhishi;
	private GestureDetector gestureScanner;
	private ImageView pop_btn;
	private PopupWindow pop1;
	private DisplayImageOptions options;
	MyPagerAdapter adapter;
	Bitmap bitmap;

	/**
	 * Written on a pool thread by imgShow and read on the main thread once handler code 6 arrives.
	 * It stays null until the first detail reply.
	 */
	private ImgShowModel imgShowModel;
	private Discuss discuss;
	private double Scale = 1;
	private String imgId = "1";
	private String uid = "1";
	public static final int REFRESH = 8080;

	View root;
	String systemTime;
	String titlename;
	public ImageView dianjizan;

	/**
	 * Zero-based index of the current photo. It starts from the Intent extra and follows each page
	 * selection.
	 */
	int picture_postion;
	/**
	 * Must be non-null before init, because the adapter takes its size and its image paths from
	 * this list.
	 */
	List<BrowseAllPhoto_Model> AllPhoto_Models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The full-screen flag is set before setContentView, so the first layout already has no
		// status bar.
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		goToTheTitle();
		setContentView(R.layout.picture_preview_title);
		// Cleared on entry. It is set to true after a successful delete or a status change.
		Constants.is_shuaxin = false;
		// Used for the poster's head image. The stub drawable covers loading, an empty URI and a
		// failed load. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. A corner radius of
		// 0 leaves the corners square.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub)
				// 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();

		AllPhoto_Models = (List<BrowseAllPhoto_Model>) getIntent()
				.getSerializableExtra("picture_list");
		picture_postion = getIntent().getIntExtra("picture_postion", 0);
		// An exception here, for example a position past the end of the list, is swallowed. The
		// pager is still built, but no details are requested.
		try {
			Resh(AllPhoto_Models.get(picture_postion).getId());
		} catch (Exception e) {
		}
		init();

	}

	/**
	 * Resets the participant count to "(0)" before starting two independent background requests.
	 * Case 8 later replaces the count, and case 6 binds the rest of the panel, in whichever order
	 * the replies arrive.
	 */
	public void Resh(String imgid) {
		((TextView) findViewById(R.id.participants_number)).setText("(0)");
		participator(imgid);
		System.out.println(imgid);
		imgShow(imgid);
	}

	/**
	 * Runs on the main thread from handler case 6, once imgShowModel holds the new photo. It reads
	 * viewPager, which init sets, and it rebinds every widget and listener on each call.
	 */
	private void initView() {
		findViewById(R.id.participants).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(imgShowModel!=null){
						Intent intent = new Intent(
								PicturePreviewIdoActivity.this,
								PinyinSeePicParticipantsActivity.class);
						intent.putExtra("imgId", imgShowModel.getId());
						startActivity(intent);
						}
					}
				});
		// The ViewHolder looks its views up on the activity when it is constructed, so it can only
		// be built after setContentView.
		holder = new ViewHolder();
		dianjizan = (ImageView) findViewById(R.id.dianjizan);
		//准备进行分享
		holder.iv_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With a non-empty path, the shared link is the photo host plus the path. With an
				// empty path, an empty link is shared, while the same id, owner and club fields
				// are sent.
				if(!StringUtil.isNullOrEmpty(imgShowModel.getPath())){
					ShareSDKTools.ShowOneKeyShare(PicturePreviewIdoActivity.this, "分享", imgShowModel.getTitle(), "","http://photo.appserver.example/"+ imgShowModel.getPath() ,null,imgShowModel.getId(),imgShowModel.getUid(),imgShowModel.getClub_id(),"photo_img");
					
				}else {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewIdoActivity.this, "分享", imgShowModel.getTitle(), "","" ,null,imgShowModel.getId(),imgShowModel.getUid(),imgShowModel.getClub_id(),"photo_img");
					
				}
				
			}
		});
		
		
		// A failure while loading the head image is ignored, so the rest of the panel still binds.
		try {

			ImageLoader.getInstance().displayImage(
					"http://photo.appserver.example/"
							+ imgShowModel.getUserHead() + "!appPhoto4img",
					holder.userHead, options);
		} catch (Exception e) {
		}
		holder.userHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(imgShowModel!=null){
				// The uid stored for the current user is compared with the owner's uid as a
				// string. A match opens the user's own data screen. Otherwise the owner's space
				// opens, with the owner id passed as friend_id.
				if (Utils.getUid(PicturePreviewIdoActivity.this).equals(
						imgShowModel.getUid() + "")) {
					Intent intent = new Intent(
							PicturePreviewIdoActivity.this,
							MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(
							PicturePreviewIdoActivity.this,
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", imgShowModel.getUid());
					startActivity(intent);
				}
				}
			}
		});

		holder.admire.setText(imgShowModel.getAdmire());
		// 当前用户是否赞过
		is_praise();

		holder.discuss.setText("(" + imgShowModel.getDiscuss() + ")");
		// A null or empty share count shows as "(0)".
		if (!StringUtil.isNullOrEmpty(imgShowModel.getshare())) {
			holder.share.setText("(" + imgShowModel.getshare() + ")");
		} else {
			holder.share.setText("(0)");
		}

		// "1" means the photo is collected: the filled star is shown and this branch attaches no
		// listener. Otherwise the outline star is shown, and a tap sends status type "a3". Case 7
		// then switches the star to the filled one.
		if ("1".equals(imgShowModel.getUser_collect())) {
			holder.user_dream.setBackgroundResource(R.drawable.star__imagepage);
		} else {
			holder.user_dream
					.setBackgroundResource(R.drawable.star_for_imagepage);
			holder.user_dream.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImgStatus(imgShowModel.getId(), "a3");
				}
			});
		}
		// A tap sends praise_operate for this photo. Case 14 then reloads the details, so the
		// count and the icon follow the server.
		holder.zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dianzan(PicturePreviewIdoActivity.this,
						Utils.getUid(PicturePreviewIdoActivity.this),
						imgShowModel.getId(), imgShowModel.getUid(),
						"photo_img");

			}
		});
		// During a swipe, ACTION_DOWN hides the caption and ACTION_UP shows it again. Returning
		// false leaves the event to the ViewPager, so paging still works.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (!imgShowModel.getTitle().equals("")) {
						HtmlUtils htmlUtils = new HtmlUtils(
								PicturePreviewIdoActivity.this,
								holder.title, imgShowModel.getTitle());
						htmlUtils.showTextView();
						// 0x7f000000 is black at about half alpha behind the caption. 0x00ffffff
						// has zero alpha, which makes the background transparent.
						holder.title.setBackgroundColor(0x7f000000);
					} else {
						holder.title.setText("");
						holder.title.setBackgroundColor(0x00ffffff);
					}
				} else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						holder.title.setText("");
						holder.title.setBackgroundColor(0x00ffffff);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		if (!imgShowModel.getTitle().equals("")) {
			HtmlUtils htmlUtils = new HtmlUtils(
					PicturePreviewIdoActivity.this,
					holder.title, imgShowModel.getTitle());
			htmlUtils.showTextView();
			holder.title.setBackgroundColor(0x7f000000);
		} else {
			holder.title.setText("");
			holder.title.setBackgroundColor(0x00ffffff);
		}
		
		
		
		// The two checks together make both a null and an empty address show the R.string.didian
		// text.
		if(imgShowModel.getAddress()!= null)
		{
			holder.address.setText(""+imgShowModel.getAddress());
		}
		else
		{
			holder.address.setText(getResources().getString(R.string.didian));
		}
		
		if(imgShowModel.getAddress()!= null && imgShowModel.getAddress().equals(""))
		{
			holder.address.setText(getResources().getString(R.string.didian));
		}
		
		// Requests the comment data for the photo that was just bound.
		gengxinPinLun();
	}


	private void gengxinPraiseList() {
	}

	/**
	 * When the activity comes back from being stopped, onRestart runs before onStart. The flag is
	 * therefore cleared here, and the branch in onStart is then skipped.
	 */
	@Override
	protected void onRestart() {
		try {
			if (Constants.is_shuaxin_picturePreview) {
				Constants.is_shuaxin_picturePreview = false;
				 if(imgShowModel!=null)
					 Resh(imgShowModel.getId());
				
			}

		} catch (Exception e) {
		}

		super.onRestart();
	}

	@SuppressWarnings("unchecked")
	private void praiseList(final String type, final String contentId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/commonality/praiseList");
				if (content != null) {
					Results results2 = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);

					if (results2 != null
							&& !results2.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							msg.what = 11;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the pager from AllPhoto_Models. It runs once from onCreate, and again from onStart
	 * when the refresh flag is set. Each run starts a new views list, and the adapter constructor
	 * fills it.
	 */
	private void init() {
		views = new ArrayList<View>();
		pop_btn = (ImageView) findViewById(R.id.pop_btn);
		pop_btn.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.tabpager);
		pic_num_zhishi = (TextView) findViewById(R.id.pic_num_zhishi);
		l_pinglun = (LinearLayout) findViewById(R.id.l_pinglun);
		l_pinglun.setOnClickListener(this);
		adapter = new MyPagerAdapter(AllPhoto_Models,imgShowModel);
		viewPager.setAdapter(adapter);
		// The current item is set before the page listener is attached, so onPageSelected does not
		// fire for the starting page. That is why onCreate calls Resh itself.
		viewPager.setCurrentItem(picture_postion);
		num_show = picture_postion + 1;
		// Keeps one page on each side attached. All page views are inflated up front anyway, and
		// images load in instantiateItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// A later rebuild of the pager opens on this picture.
				picture_postion = pos;
				num_show = pos + 1;
				showPicNumber();
				//顶部的点赞 跟收藏
				Resh(AllPhoto_Models.get(pos).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		showPicNumber();
	}

	/**
	 * Fetches comments with type "photo_img" for the current photo's id. The language value is
	 * passed along, although ShowDisscuss reads it again on its worker thread.
	 */
	public void gengxinPinLun() {
		ShowDisscuss(imgShowModel.getId(), "photo_img", "99999999",
				Dialog.getSystemLanguageTypegy(this));
	}

	/********************************* 图片拍照弹出菜单 start ********************/

	private void tupiansettingPopWindow(String type) {
		/** 构造窗口的显示视图 **************/
		View root = getLayoutInflater().inflate(
				R.layout.picture_preview_popwindow1, null);

		root.findViewById(R.id.close_pop).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pop1 != null) {
							pop1.dismiss();
							pop1 = null;
						}
					}
				});
		// type is the retmsg from the edit-rights reply. "1" keeps edit and delete and hides
		// report. Any other value keeps only report.
		if (type.equals("1")) {
			root.findViewById(R.id.jubao).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.bianji)
					.setVisibility(View.GONE);
			root.findViewById(R.id.delete).setVisibility(
					View.GONE);
		}
		// The delete only goes ahead after confirmation in the custom Dialog. ok() sets the
		// refresh flag and posts the delete, and ret() does nothing.
		root.findViewById(R.id.delete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						final Dialog d = new Dialog();
						d.CreateDialog(
								PicturePreviewIdoActivity.this,
								getResources().getString(R.string.Delete),
								getResources().getString(R.string.l_xb48));
						d.setOnDialogClistener(new Dialog.DialogClistener() {

							@Override
							public void ok() {
								Constants.is_shuaxin = true;
								delImg("" + imgShowModel.getId());
								
							}

							@Override
							public void ret() {

							}
						});
					}
				});
		// These three buttons fall through to the activity's onClick switch.
		root.findViewById(R.id.bianji).setOnClickListener(this);
		root.findViewById(R.id.meituxiuxiu).setOnClickListener(this);
		root.findViewById(R.id.jubao).setOnClickListener(this);
		LinearLayout pop_win = (LinearLayout) root.findViewById(R.id.pop_win);
		// The window height is getKH's value for the menu layout plus 100 pixels.
		int h = getKH(pop_win, false)+100;
		pop1 = new PopupWindow(root, (int) getScreenSize(0), h);
		// The window is given a background drawable alongside focusable and outside-touchable. On
		// PopupWindow, this lets a touch outside or the back key close it.
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setFocusable(true);
		pop1.setTouchable(true);
		pop1.setOutsideTouchable(true);
	}

	/******************* 删除图片 *************************************/
	protected void delImg(String imgId) {
		// The request carries the current user's uid and the photo id. Of the four codes handed
		// over, the handler treats 12 as a completed delete and 13 as a failure message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(PicturePreviewIdoActivity.this));
		map.put("imgId", imgId);
		CommonUtils.CommomPostfunction(PicturePreviewIdoActivity.this,
				"https://www.appserver.example/App//Image/delImg", map, handler, 1, 3, 12, 13);
	}

	/**
	 * pop1 is set to null so that the next menu request builds a fresh window.
	 */
	private void CloseTupianSettingPopwindow() {
		if (pop1 != null) {
			pop1.dismiss();
			pop1 = null;
		}
	}

	/********************************* 图片拍照弹出菜单 end ********************/

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// When the flag is set, the pager is rebuilt at picture_postion and the current
			// photo's details are reloaded.
			if (Constants.is_shuaxin_picturePreview) {
				init();
				Constants.is_shuaxin_picturePreview = false;
				if(imgShowModel!=null)
					 Resh(imgShowModel.getId());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each photo has one page view, stored in the activity's views list and reused whenever the
	 * pager asks for that position. getCount uses views.size(), which matches the list given to
	 * the constructor: five photos give five views and num_zong = 5.
	 */
	class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter(List<BrowseAllPhoto_Model> allPhoto_Models,ImgShowModel imgShowModel) {
			LayoutInflater inflater = LayoutInflater.from(PicturePreviewIdoActivity.this);
			this.allPhoto_Models = allPhoto_Models;
			imgShowModell = imgShowModel;
			// Sets the page total before showPicNumber runs in init.
			num_zong = allPhoto_Models.size();
			for (int i = 0; i < allPhoto_Models.size(); i++) {
				View gallery = inflater.inflate(
						R.layout.picture_preview_adapter_import_layout_notitle, null);
				views.add(gallery);
			}
		}

		TextView titleall;
		 List<BrowseAllPhoto_Model> allPhoto_Models;
		 ImgShowModel imgShowModell;
		/**
		 * Reuses the view pre-inflated for this position and starts BitmapHelp loading the photo
		 * from the host plus its path, each time the page enters the window.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = (ImageView) views.get(position).findViewById(
					R.id.pic_imageView1);
			BitmapHelp bitmaphelp=new BitmapHelp();
			bitmaphelp.displayImage(PicturePreviewIdoActivity.this, iv,"http://photo.appserver.example/"+allPhoto_Models.get(position).getPath()+"!appBGimg");
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public TextView gettitle() {
			return titleall;
		}

		/**
		 * Detaches the view but keeps it in views, so the same view comes back when the page
		 * returns.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
	}

	/**
	 * Example: the third of seven photos shows "3/7".
	 */
	private void showPicNumber() {
		pic_num_zhishi.setText(num_show + "/" + num_zong);
	}

	@Override
	public void onClick(View v) {
		Intent inten;
		switch (v.getId()) {
		// The popup is not built here. A background check for edit rights runs first, and handler
		// case 16 opens the menu.
		case R.id.pop_btn:
			if(imgShowModel!=null)
			getBianjiQuanXian(imgShowModel.getId());
			break;
		// Opened with request code 1, so onActivityResult reloads the photo when the comment
		// screen closes.
		case R.id.l_pinglun:
			if(imgShowModel!=null){
			inten = new Intent(this, PicturePinLunActivity.class);
			inten.putExtra("imgShowModel", imgShowModel);
			startActivityForResult(inten, 1);
			}
			break;
		// The popup exists only after a non-null imgShowModel passed the pop_btn check, so it is
		// used without a check here.
		case R.id.bianji:
			Intent intent = new Intent(PicturePreviewIdoActivity.this,
					ModifiedImageInformationActivity.class);

			intent.putExtra("imgId", imgShowModel.getId());
			startActivity(intent);

			CloseTupianSettingPopwindow();
			break;
		case R.id.meituxiuxiu:
			OpenTheThirdPartySoftWare(MEITUXIUXIU_PAGENAME,
					MEITUXIUXIU_Uri);
			
			break;
		// Opens the report screen with table "photo", the owner id, the photo id and a bei_cid of
		// "0".
		case R.id.jubao:
			Intent intent2 = new Intent(PicturePreviewIdoActivity.this,
					InformActivity.class);
			String table = "photo";
			intent2.putExtra("table", table);
			intent2.putExtra("bei_person_id", imgShowModel.getUid());
			intent2.putExtra("bei_neirong_id", imgShowModel.getId());
			intent2.putExtra("bei_cid", "0");
			startActivity(intent2);
			
			break;

		case R.id.close_pop:
			CloseTupianSettingPopwindow();

			break;
		}
	}

	/**
	 * Builds the menu anew for the given rights and shows it at the bottom of the R.id.show view.
	 */
	private void showSettingPic(final String quanxian) {
		tupiansettingPopWindow(quanxian);
		pop1.showAtLocation((View) findViewById(R.id.show), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Loads one photo's details. A parsed reply triggers code 6, an empty or "null" retmsg
	 * triggers code 5, and no response at all triggers code 1.
	 */
	@SuppressWarnings("unchecked")
	private void imgShow(final String imgId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				String l = Dialog
						.getSystemLanguageType(PicturePreviewIdoActivity.this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewIdoActivity.this));
				map.put("imgId", imgId);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/Image/imgShow");
				if (content != null) {
					Results results = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							// The field is assigned before the message is sent, so case 6 sees the
							// new model.
							imgShowModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ImgShowModel.class);
							System.out.println("imgShowModel"+results.getRetmsg());
							handler.sendEmptyMessage(6);

						} catch (Exception e) {
							e.printStackTrace();
						}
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
	 * Sends a status change of the given type. The type travels in the message Bundle so that case
	 * 7 can pick its message. Only "a3" is sent from this class.
	 */
	@SuppressWarnings("unchecked")
	private void ImgStatus(final String imgid, final String type) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				String l = Dialog
						.getSystemLanguageType(PicturePreviewIdoActivity.this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewIdoActivity.this));
				map.put("imgid", imgid);
				map.put("type", type);
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/Image/imgStatus");
				if (content != null) {
					// Kept in the field because case 7 reads isRet from it on the main thread.
					results2 = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);
					if (results2 != null
							&& !results2.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							msg.what = 7;
							Bundle bun = new Bundle();
							bun.putString("type", type);
							msg.setData(bun);
							handler.sendMessage(msg);

						} catch (Exception e) {
							e.printStackTrace();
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
	 * Fetches the users attached to the photo. Any failure sends no message, which leaves the
	 * "(0)" set by Resh.
	 */
	@SuppressWarnings("unchecked")
	private void participator(final String imgid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgId", imgid);
				map.put("uid", Utils.getUid(PicturePreviewIdoActivity.this));
				String content = Utils.sendRequest(map,
						"https://www.appserver.example/App/photo/participator");
				if (content != null) {
					results3 = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);
					if (results3 != null
							&& !results3.getRetmsg().equals("null")) {
						try {
							user = JSONUtils.getListByJsonString(
									results3.getRetmsg(), User.class);
							handler.sendEmptyMessage(8);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

	/**
	 * results is filled by getBianjiQuanXian, results2 by ImgStatus, results3 and user by
	 * participator.
	 */
	Results results;
	Results results2;
	Results results3;
	List<User> user;

	/**
	 * The Handler is created on the main thread with the activity, so every case runs on the UI
	 * thread and can touch views. Most cases first call Utils.ExitPrgress.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 1 means no response from the server.
			case 1:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			// Codes 2, 11 and 15 only call ExitPrgress.
			case 2:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				break;
			case 3:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 5:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			// Any exception while binding shows the system-error message instead of closing the
			// screen.
			case 6:
				try {
					initView();
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.SystemError));
				}
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				break;
			// Nothing changes unless the server's ret is true. Then the refresh flag is set and a
			// message is chosen by type, with a1 and a3 also updating their widgets.
			case 7:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					if (results2.isRet()) {
						Constants.is_shuaxin = true;
						String type = msg.getData().getString("type");
						if (type.equals("a1")) {
							Utils.showMessage(
									PicturePreviewIdoActivity.this,
									getResources().getString(R.string.wx2_37));
							holder.user_footmark.setTextColor(getResources()
									.getColor(R.color.blue));
						} else if (type.equals("a2")) {
							Utils.showMessage(
									PicturePreviewIdoActivity.this,
									getResources().getString(R.string.l_xb116));
						} else if (type.equals("a3")) {
							Utils.showMessage(
									PicturePreviewIdoActivity.this,
									getResources().getString(R.string.l_xb117));
							holder.user_dream
									.setBackgroundResource(R.drawable.star__imagepage);
						}
					}
				} catch (Exception e) {
				}
				break;
			// Shows the participant count from the list parsed by participator.
			case 8:
				try {
					if (user != null)
						((TextView) findViewById(R.id.participants_number))
								.setText("(" + user.size() + ")");
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				break;
			case 12:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_xb55));
					// num_show is 1-based, so the entry removed is num_show - 1. Example: deleting
					// photo 3 of 5 removes index 2 and leaves 4 photos.
					AllPhoto_Models.remove(num_show - 1);
					
					// If photos remain, a new instance opens at position 0 with the shortened list
					// and this one finishes. If none remain, the screen just closes.
					if (AllPhoto_Models.size() >= 1) {
						Intent intten = new Intent(
								PicturePreviewIdoActivity.this,
								PicturePreviewIdoActivity.class);
						intten.putExtra("picture_list",
								(Serializable) AllPhoto_Models);
						intten.putExtra("picture_postion", 0);
						startActivity(intten);
						Constants.is_shuaxin = true;
						finish();
						overridePendingTransition(R.anim.slide_left,
								R.anim.slide_right);
						
					} else if (AllPhoto_Models.size() == 0) {
						Constants.is_shuaxin = true;
						finish();
						overridePendingTransition(R.anim.slide_left,
								R.anim.slide_right);
					}
				} catch (Exception e) {
				}
				break;
			case 13:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_xb118));
				} catch (Exception e) {
				}
				break;
			// After a successful like, the details are reloaded so the count and the icon follow
			// the server.
			case 14:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_xb55));
					Resh(imgShowModel.getId());
				} catch (Exception e) {
				}
				break;
			case 15:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				break;
			// The retmsg from getBianjiQuanXian decides which menu items remain. Without it the
			// call throws, and the exception is swallowed.
			case 16:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					String quanxian = msg.getData().getString("msg");
						showSettingPic( quanxian);
					
				} catch (Exception e) {
				}
				break;
			case 17:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewIdoActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			// Codes 18 and 19 from is_praise mark the like icon as selected or not.
			case 18:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
						dianjizan.setSelected(true);
				} catch (Exception e) {
				}
				break;
			case 19:
				Utils.ExitPrgress(PicturePreviewIdoActivity.this);
				try {
						dianjizan.setSelected(false);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Field initializers call the activity's findViewById when a ViewHolder is built, so each
	 * holder points at the current views of the detail panel.
	 */
	public class ViewHolder {
		public String club_id;
		public String id;
		public TextView view;
		public TextView dream;
		public TextView collect;
		public String uid;
		public String path;
		public String photo_id;
		public String activity_id;
		public String photoImgNum;
		public String imgNum;
		public String info;
		public String attachment;
		public TextView admire = (TextView) findViewById(R.id.admire);
		public TextView discuss = (TextView) findViewById(R.id.discuss);
		public ImageView userHead = (ImageView) findViewById(R.id.userHead);
		public TextView user_footmark = (TextView) findViewById(R.id.user_footmark);
		public TextView user_collect = (TextView) findViewById(R.id.user_collect);
		public ImageView user_dream = (ImageView) findViewById(R.id.user_dream);
		public TextView title = (TextView) findViewById(R.id.titlesss);
		public LinearLayout zan = (LinearLayout) findViewById(R.id.zan);
		public TextView address = (TextView) findViewById(R.id.address);
		public TextView share = (TextView) findViewById(R.id.share);
		ImageView iv_share=(ImageView) findViewById(R.id.iv_share);

		public ViewHolder() {
			dianjizan = (ImageView) findViewById(R.id.dianjizan);
		}
	}

	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				// Only the free-text content is encoded with Uri.encode. The other values are
				// joined into the query as they are.
				String content = Utils
						.getRequest("https://www.appserver.example/App/Index/user_discuss" + "?uid="
								+ uid + "&buid=" + buid + "&conId="
								+ conId + "&type=" + type + "&content="
								+ android.net.Uri.encode(contents));
				if (content != null) {
					Results results = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(5);
							} else {
								handler.sendEmptyMessage(6);
							}
						} catch (Exception e) {
							e.printStackTrace();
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
	 * Loads comment data into the discuss field and reports it with code 4. A failed parse also
	 * sends code 4.
	 */
	private void ShowDisscuss(final String id, final String type,
			final String disNum, final String l) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// The l sent to the server is read again here on the worker thread, and it shadows
				// the parameter of the same name.
				String l = Dialog
						.getSystemLanguageTypegy(PicturePreviewIdoActivity.this);
				String content = Utils
						.getRequest("https://www.appserver.example/App/commonality/showDisscuss" + "?id="
								+ id + "&type=" + type + "&disNum="
								+ disNum + "&l=" + l);
				if (content != null) {
					Results results = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							discuss = (Discuss) JsonUtil.getEntityByJsonString(
									results.getRetmsg(), Discuss.class);
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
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

	ImgAuthority imgAuthority;

	/**
	 * 获取图片的编辑权限
	 */
	private void getBianjiQuanXian(String imgId) {
		// Asks the server for the current user's rights on the photo. The id sent is
		// imgShowModel's at run time, and the imgId argument is not used.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewIdoActivity.this));
				map.put("imgId", imgShowModel.getId());
				String invite_content = Utils.sendRequest(map,
						"https://www.appserver.example/App/activity/imgAuthority");
				if (invite_content != null) {
					results = Utils.checkResult_NNN(PicturePreviewIdoActivity.this,
							invite_content);
					// The menu opens only when the server answers with ret true and a retmsg other
					// than "null". Otherwise code 3 reports a system error.
					if (results != null
							&& !results.getRetmsg().equals("null")
							&& results.isRet()) {
						try {
							Message msg = new Message();
							msg.what = 16;
							Bundle bun = new Bundle();
							bun.putString("msg", results.getRetmsg());
							msg.setData(bun);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(16);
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
	 * Clearing views drops the page views that the adapter inflated in init.
	 */
	@Override
	protected void onDestroy() {
		// views is made only once a picture's details have arrived.
		if (views != null)
			views.clear();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the comment screen. The photo under num_show is reloaded whatever the
		// result code, so the comment count is refreshed.
		if (requestCode == 1) {
			try {
				Resh(AllPhoto_Models.get(num_show - 1).getId());
			} catch (Exception e) {
			}
		}

		// Request code 50016 is handled with PGEditSDK's handleEditResult. On RESULT_OK, the saved
		// path is shown and the information-edit screen opens for this photo.
		if (requestCode == 50016 && resultCode == RESULT_OK) {
			final PGEditResult editResult = PGEditSDK.instance()
					.handleEditResult(data);
			final Bitmap thumbnail = editResult.getThumbNail();
			final String returnPhotoPath = editResult.getReturnPhotoPath();
			Intent intten = new Intent(
					com.norlemex.activity.PicturePreviewIdoActivity.this,
					com.norlemex.activity.ModifiedImageInformationActivity.class);
			intten.putExtra("imgId", imgShowModel.getId());
			startActivity(intten);
			Toast.makeText(this, "Photo saved to:" + returnPhotoPath,
					Toast.LENGTH_LONG).show();
		}

		// A result code of 2 with 50016 still opens the information-edit screen, but the toast
		// says the photo was not changed.
		if (requestCode == 50016 && resultCode == 2) {
			Intent intten = new Intent(
					com.norlemex.activity.PicturePreviewIdoActivity.this,
					com.norlemex.activity.ModifiedImageInformationActivity.class);
			intten.putExtra("imgId", imgShowModel.getId());
			startActivity(intten);
			Toast.makeText(this, "Photo do not change!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Sends praise_operate as a GET with the user, photo, owner and type. A ret of true triggers
	 * code 14, which reloads. Otherwise code 15 only closes the progress.
	 */
	public void dianzan(final Context context, String uid, String nid,
			String nuid, String type) {
		final String uids = uid;
		final String nids = nid;
		final String nuids = nuid;
		final String types = type;
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			public void run() {
				String content = Utils
						.getRequest("https://www.appserver.example/App/Index/praise_operate" + "?uid="
								+ uids + "&nid=" + nids + "&nuid=" + nuids
								+ "&type=" + types);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							if(results.isRet()){
								msg.what =14;
							}
							else
							{
								msg.what =15;
								
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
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
	 * Runs on the main thread and only builds the request map. CommonUtils posts it with error
	 * codes 1 and 3, and with 18 and 19 for the two like states.
	 */
	public void is_praise() {
	String uid = Utils.getUid(PicturePreviewIdoActivity.this);
	String type = "photo_img";
	String contentId = imgShowModel.getId();
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("uid", uid);
	map.put("type", type);
	map.put("contentId", contentId);
	CommonUtils.CommomPostfunction(PicturePreviewIdoActivity.this,
			"https://www.appserver.example/App/commonality/is_praise", map, handler, 1,
			3, 18, 19);

}

}
