/*
 * Shows a full-screen, swipeable gallery of the pictures passed in the launching intent. For the
 * picture on screen it loads details, participant count, like state and comments from the server.
 * Most requests run on MyThreadTool's shared pool and report back by sending a numeric code to the
 * one Handler, whose cases update the views on the main thread. The shared field imgShowModel
 * holds whichever picture's details arrived last, and nearly every click listener reads it. The
 * pager is built first in init, and the detail panel is only bound by initView once an imgShow
 * response has set imgShowModel.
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
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.norlemex.infos.Discuss;
import com.norlemex.infos.ImgAuthority;
import com.norlemex.infos.ImgShowModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.infos.activity_imgModel;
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

public class PicturePreviewActivity12 extends BaseActivity implements
		OnClickListener {
	protected static final String TAG = "PicturePreviewActivity";

	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/mypic_data/";

	/**
	 * The pictures handed in by the caller. Pager pages index into this list by position, and a
	 * successful delete removes an entry from it.
	 */
	private List<activity_imgModel> main_activity_img;
	private String actId;
	private ImageView pop_btn;
	// 图片总量
	private int num_zong;
	/**
	 * One-based index of the page on screen. onActivityResult and handler case 12 subtract one to
	 * get back to a list index.
	 */
	private int num_show;
	/**
	 * One inflated page per picture, filled eagerly by MyPagerAdapter. The adapter reports this
	 * list's size as its page count.
	 */
	private List<View> views;
	private ViewPager viewPager;
	private TextView pic_num_zhishi;
	private LinearLayout l_pinglun;
	private DisplayImageOptions options;
	private PopupWindow pop1;
	private String imgId = "1";
	private String uid = "1";
	private Discuss discuss;
	
	/**
	 * Details of the last picture loaded by imgShow. It is null until the first response, is
	 * written on a worker thread, and is then read on the main thread after code 6 arrives.
	 */
	private ImgShowModel imgShowModel;
	/**
	 * Starting page from the intent extra, default 0. onPageSelected keeps it current so init can
	 * reopen the same page.
	 */
	int picture_postion;
	/**
	 * Like indicator. Handler cases 18 and 19 set its selected state from the is_praise result.
	 */
	public ImageView dianjizan;
	View root;
	String systemTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before setContentView so the layout is laid out without the
		// status bar.
		super.onCreate(savedInstanceState);
		// 隐藏所有通知栏, 宏观设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		goToTheTitle();
		setContentView(R.layout.picture_preview_title);
		// Reset on entry. Handler case 7 and the back key after a delete set it to true again, so
		// other screens can tell they need to refresh.
		Constants.is_shuaxin = false;

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
         .showImageOnFail(R.drawable.ic_stub).imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
         .displayer(new RoundedBitmapDisplayer(0)).build();
		// Unchecked cast of the serialized list. init reads its size right away, so this extra
		// must be present; the try below only covers the first Resh.
		main_activity_img = (List<activity_imgModel>) getIntent().getSerializableExtra("picture_list");
		actId = getIntent().getStringExtra("actId");
		picture_postion = getIntent().getIntExtra("picture_postion", 0);

		init();
		// 获取评论列表
		try {
			// Loads the starting picture. An out-of-range position is swallowed, leaving the panel
			// unbound.
			Resh(main_activity_img.get(picture_postion).getId());
		} catch (Exception e) {
		}

	}

	/**
	 * Runs before onStart when the user comes back. Clearing the flag here means the rebuild
	 * branch in onStart does not fire on this path, and only the current picture is reloaded.
	 */
	@Override
	protected void onRestart() {
		// 当跳转时需要重新刷新时
		try {
			if (Constants.is_shuaxin_picturePreview) {
				Constants.is_shuaxin_picturePreview = false;
				if (imgShowModel != null) {
					Resh(imgShowModel.getId());
				}
			}
		} catch (Exception e) {
		}
		super.onRestart();
	}

	/**
	 * Resets the participant label to (0), then starts two independent requests. participator ends
	 * in code 8, which updates the count, and imgShow ends in code 6, which rebinds the panel. The
	 * two may finish in either order.
	 */
	public void Resh(String imgid) {
		((TextView) findViewById(R.id.participants_number)).setText("(0)");
		// 获取参与者数量
		participator(imgid);
		imgShow(imgid);
	}

	Bitmap bitmap;

	/**
	 * Field initializers call the activity's findViewById, so a holder can only be built after
	 * setContentView. It binds the single detail panel shared by all pages, not a view per page.
	 */
	public class ViewHolder {
		public TextView view;
		public TextView collect;
		public TextView dream;
		public String id;
		public String activity_id;
		public String photo_id;
		public String uid;
		public String imgNum;
		public String info;
		public String path;
		public String attachment;
		public String club_id;
		public String photoImgNum;
		public TextView title = (TextView) findViewById(R.id.titlesss);
		public TextView address = (TextView) findViewById(R.id.address);
		public TextView admire = (TextView) findViewById(R.id.admire);
		public TextView discuss = (TextView) findViewById(R.id.discuss);
		public TextView share = (TextView) findViewById(R.id.share);
		public ImageView userHead = (ImageView) findViewById(R.id.userHead);
		public TextView user_footmark = (TextView) findViewById(R.id.user_footmark);
		public TextView user_collect = (TextView) findViewById(R.id.user_collect);
		public ImageView user_dream = (ImageView) findViewById(R.id.user_dream);
		public LinearLayout zan = (LinearLayout) findViewById(R.id.zan);
		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);

		public ViewHolder() {
			// Also assigns the outer dianjizan, the same view initView looks up.
			dianjizan = (ImageView) findViewById(R.id.dianjizan);
		}

	}

	ViewHolder holder;
	ImgAuthority imgAuthority;

	/**
	 * Binds the detail panel to the current imgShowModel. It runs from handler case 6 after every
	 * successful imgShow, so each load builds a new holder and replaces the listeners set by the
	 * previous load. It finishes by starting the like-state and comment requests, both of which
	 * read imgShowModel.
	 */
	private void initView() {
		dianjizan = (ImageView) findViewById(R.id.dianjizan);
		// Opens the participant list for whichever picture was loaded last. It does nothing until
		// the first load.
		findViewById(R.id.participants).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					Intent intent = new Intent(PicturePreviewActivity12.this,
							PinyinSeePicParticipantsActivity.class);
					intent.putExtra("imgId", imgShowModel.getId());
					startActivity(intent);
				}

			}
		});

		holder = new ViewHolder();
		holder.iv_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a stored path, the share carries the image URL built from the host and that
				// path. Without one, an empty image URL is passed.
				if (!StringUtil.isNullOrEmpty(imgShowModel.getPath())) {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewActivity12.this, "分享", imgShowModel.getTitle(), "", "http://photo.sample-site.example/" + imgShowModel.getPath(), null,
							imgShowModel.getId(), imgShowModel.getUid(),
							imgShowModel.getClub_id(), "photo_img");
				}else{
					ShareSDKTools.ShowOneKeyShare(PicturePreviewActivity12.this, "分享", imgShowModel.getTitle(), "", "", null,
							imgShowModel.getId(), imgShowModel.getUid(),
							imgShowModel.getClub_id(), "photo_img");
				}
			}
		});

		// 初始化数据
		try {
			// The avatar URL is built from the host, the head path and a size suffix. Any
			// exception here is ignored so the rest of the panel still binds.
			ImageLoader
			.getInstance()
			.displayImage(
					"http://photo.sample-site.example/"
							+ imgShowModel.getUserHead()+"!appPhoto4img",
					holder.userHead,
					options);
		} catch (Exception e) {
		}

		holder.userHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					// The uid is concatenated with an empty string so both sides compare as
					// strings. A match opens the user's own profile; otherwise the poster's space
					// opens with friend_id.
					if (Utils.getUid(PicturePreviewActivity12.this).equals(
							imgShowModel.getUid() + "")) {
						Intent intent = new Intent(
								PicturePreviewActivity12.this,
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								PicturePreviewActivity12.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", imgShowModel.getUid());
						startActivity(intent);
					}
				}
			}
		});

		holder.admire.setText(imgShowModel.getAdmire());
		holder.discuss.setText("(" + imgShowModel.getDiscuss() + ")");
		// The share count falls back to (0) when empty, while admire and discuss are shown as
		// returned.
		if (!StringUtil.isNullOrEmpty(imgShowModel.getshare())) {
			holder.share.setText("(" + imgShowModel.getshare() + ")");
		} else {
			holder.share.setText("(0)");
		}

		// A value of "1" means already collected: the filled star is shown and no click is
		// attached. Otherwise the outline star sends an a3 status request, and handler case 7
		// switches the star on success.
		if (imgShowModel.getUser_collect().equals("1")) {
			holder.user_dream.setBackgroundResource(R.drawable.star__imagepage);
		} else {
			holder.user_dream
					.setBackgroundResource(R.drawable.star_for_imagepage);
			holder.user_dream.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 收藏
					ImgStatus(imgShowModel.getId(), "a3");

				}
			});
		}

		holder.zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current user, the picture id and its owner's uid. Code 14 then shows a
				// message and reloads the picture.
				dianzan(PicturePreviewActivity12.this,
						Utils.getUid(PicturePreviewActivity12.this),
						imgShowModel.getId(), imgShowModel.getUid(),
						"photo_img");
			}
		});

		// On ACTION_DOWN the caption is scheduled to clear 500 ms later. ACTION_UP cancels that
		// and restores it. A tap shorter than 500 ms never hides the caption, while a held swipe
		// blanks it until the finger lifts. Returning false lets the pager still handle the swipe.
		viewPager.setOnTouchListener(new OnTouchListener() {

			private final Runnable hideTitle = new Runnable() {
				@Override
				public void run() {
					holder.title.setText("");
					// 0xFFFFFF has a zero alpha byte, so the background becomes fully transparent.
					// 0x7f000000 below is black at roughly half opacity.
					holder.title.setBackgroundColor(0xFFFFFF);
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					holder.title.removeCallbacks(hideTitle);
					if (!imgShowModel.getTitle().equals("")) {
						new HtmlUtils(PicturePreviewActivity12.this,
								holder.title, imgShowModel.getTitle())
								.showTextView();
						holder.title.setBackgroundColor(0x7f000000);
					} else {
						holder.title.setText("");
						holder.title.setBackgroundColor(0xFFFFFF);
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						holder.title.postDelayed(hideTitle, 500);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		is_praise();

		if (!imgShowModel.getTitle().equals("")) {
			new HtmlUtils(this, holder.title, imgShowModel.getTitle())
					.showTextView();
			holder.title.setBackgroundColor(0x7f000000);
		} else {
			holder.title.setText("");
			holder.title.setBackgroundColor(0xFFFFFF);
		}

		// The first check covers a null address and the second an empty one. Both cases show the
		// default didian string; any other value is shown as is.
		if (imgShowModel.getAddress() != null) {
			holder.address.setText("" + imgShowModel.getAddress());
		} else {
			holder.address.setText(getResources().getString(R.string.didian));
		}
		if (imgShowModel.getAddress() != null
				&& imgShowModel.getAddress().equals("")) {
			holder.address.setText(getResources().getString(R.string.didian));
		}

		gengxinPinLun();

	}

	private void gengxinPraiseList() {
		
	}

	/**
	 * Posts type and contentId. On a usable result it sends code 11, which only closes the
	 * progress indicator; the returned list is not kept. A null response sends nothing.
	 */
	private void praiseList(final String type, final String contentId) {
		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("type", type);
						map.put("contentId", contentId);
						String content = Utils
								.sendRequest(
										map,
										"https://www.sample-site.example/App/commonality/praiseList");

						if (content == null) {

						} else {
							Results results2 = Utils.checkResult_NNN(
									PicturePreviewActivity12.this, content);
							if (results2 == null
									|| results2.getRetmsg().equals("null")) {

							} else {
								try {
									Message msg2 = new Message();
									msg2.what = 11;
									handler.sendMessage(msg2);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}
				});
	}

	/**
	 * Creates a fresh page list and adapter each time it runs, from onCreate and again from
	 * onStart when the refresh flag is set, so every page is inflated anew.
	 */
	private void init() {
		views = new ArrayList<View>();
		pop_btn = (ImageView) this.findViewById(R.id.pop_btn);
		pop_btn.setOnClickListener(this);

		viewPager = (ViewPager) this.findViewById(R.id.tabpager);

		pic_num_zhishi = (TextView) this.findViewById(R.id.pic_num_zhishi);

		l_pinglun = (LinearLayout) this.findViewById(R.id.l_pinglun);
		l_pinglun.setOnClickListener(this);

		MyPagerAdapter adapter = new MyPagerAdapter(main_activity_img);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(picture_postion);
		// Converts to one-based, so position 0 of 10 shows "1/10".
		num_show = picture_postion + 1;
		showPicNumber();
		// Keeps one page on each side alive; pages further away go through destroyItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// A later rebuild of the pager opens on this picture.
				picture_postion = pos;
				num_show = pos + 1;
				showPicNumber();

				// Each selected page triggers a full reload. After a fast swipe across several
				// pages, imgShowModel ends up with whichever response is handled last.
				Resh(main_activity_img.get(pos).getId());

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void gengxinPinLun() {
		// The comment request passes a fixed disNum and the language type. The result is stored in
		// discuss by ShowDisscuss.
		ShowDisscuss(imgShowModel.getId(), "photo_img", "99999999",
				Dialog.getSystemLanguageTypegy(this));
	}

	/**
	 * Only builds the popup; showSettingPic shows it. A quanxian of "1" keeps edit and delete and
	 * hides report; any other value does the reverse. Delete asks for confirmation first, and on
	 * OK it sets the delete flags before posting delImg.
	 */
	private void tupiansettingPopWindow(String quanxian) {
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
		// 有编辑权限时隐藏举报，否则隐藏编辑和删除
		if (quanxian.equals("1")) {
			root.findViewById(R.id.jubao).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.bianji).setVisibility(View.GONE);
			root.findViewById(R.id.delete).setVisibility(View.GONE);
		}
		root.findViewById(R.id.delete).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Dialog d = new Dialog();
						d.CreateDialog(PicturePreviewActivity12.this,
								getResources().getString(R.string.Delete),
								getResources().getString(R.string.l_xb48));
						d.setOnDialogClistener(new Dialog.DialogClistener() {

							@Override
							public void ret() {
							}

							@Override
							public void ok() {
								Constants.huodongpictrue = true;
								Constants.is_delete = true;
								delImg("" + imgShowModel.getId());
							}
						});
					}
				});
		// These three buttons route to the activity's own onClick switch.
		root.findViewById(R.id.bianji).setOnClickListener(this);
		root.findViewById(R.id.meituxiuxiu).setOnClickListener(this);
		root.findViewById(R.id.jubao).setOnClickListener(this);
		LinearLayout pop_win = (LinearLayout) root.findViewById(R.id.pop_win);
		// The height is the value getKH returns for the content plus 100 pixels; the width is what
		// getScreenSize(0) returns.
		int h = getKH(pop_win, false) + 100;
		pop1 = new PopupWindow(root, (int) getScreenSize(0), h);
		// A non-null background is what lets a PopupWindow close on outside touches and the back
		// key.
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setFocusable(true);
		pop1.setTouchable(true);
		pop1.setOutsideTouchable(true);
	}

	/**
	 * Posts uid and imgId through CommonUtils with four handler codes. In this handler, case 12
	 * removes the picture and moves on, and case 13 shows a message and reloads.
	 */
	protected void delImg(String imgId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("imgId", imgId);
		CommonUtils.CommomPostfunction(this,
				"https://www.sample-site.example/App//Image/delImg", map,
				handler, 1, 3, 12, 13);
	}

	private void CloseTupianSettingPopwindow() {
		if (pop1 != null) {
			pop1.dismiss();
			pop1 = null;
		}
	}

	@Override
	protected void onStart() {
		// Because onRestart clears the same flag first, this rebuild only happens when the flag is
		// already set as the activity starts.
		super.onStart();
		try {
			if (Constants.is_shuaxin_picturePreview) {
				init();
				Constants.is_shuaxin_picturePreview = false;
				if (imgShowModel != null) {
					Resh(imgShowModel.getId());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Inflates one page per picture up front in its constructor, adding each to the outer views
	 * list and setting num_zong. instantiateItem reloads the image every time a page is attached
	 * again, and destroyItem only detaches the view, so page views are reused by position.
	 */
	class MyPagerAdapter extends PagerAdapter {
		List<activity_imgModel> main_activity_img;

		public MyPagerAdapter(List<activity_imgModel> main_activity_img) {
			LayoutInflater inflater = LayoutInflater
					.from(PicturePreviewActivity12.this);
			this.main_activity_img = main_activity_img;
			num_zong = main_activity_img.size();
			for (int i = 0; i < main_activity_img.size(); i++) {
				View view = inflater
						.inflate(
								R.layout.picture_preview_adapter_import_layout,
								null);
				views.add(view);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = (ImageView) views.get(position)
					.findViewById(R.id.pic_imageView1);
			BitmapHelp bitmaphelp = new BitmapHelp();
			// The full-size image URL is the host, the stored path and a size suffix, loaded
			// through BitmapHelp.
			bitmaphelp.displayImage(PicturePreviewActivity12.this, iv, "http://photo.sample-site.example/"
					+ main_activity_img.get(position)
							.getPath() + "!appBGimg");
			
			((ViewPager) container).addView(views.get(position));

			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 这个方法用来实现当不是当前view的时候删除当前image，类似ListView对于item的重用。
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// The count comes from views, so removing an entry from main_activity_img does not
			// shrink the pager; case 12 restarts the activity instead.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return arg0 == arg1;
		}
	}

	private void showPicNumber() {
		// For example, the third of ten pictures shows "3/10".
		pic_num_zhishi.setText(num_show + "/" + num_zong);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Asks the server for edit rights first. The popup only appears when code 16 comes back.
		case R.id.pop_btn:
			if (imgShowModel != null) {
				getBianjiQuanXian(imgShowModel.getId());
			}
			break;
		// 评论键
		case R.id.l_pinglun:
			if (imgShowModel != null) {
				Intent inten = new Intent(this, PicturePinLunActivity.class);
				inten.putExtra("imgShowModel", imgShowModel);
				// Request code 1 makes onActivityResult reload the current picture when the
				// comment screen closes.
				startActivityForResult(inten, 1);
			}
			break;

		case R.id.bianji:
			Intent intent = new Intent(PicturePreviewActivity12.this,
					ModifiedImageInformationActivity.class);
			intent.putExtra("imgId", imgShowModel.getId());
			System.out.println("imgId" + imgShowModel.getId());
			System.out.println("imgId" + main_activity_img.get(0).getPath());

			startActivity(intent);
			CloseTupianSettingPopwindow();
			break;

		case R.id.meituxiuxiu:
			OpenTheThirdPartySoftWare(MEITUXIUXIU_PAGENAME, MEITUXIUXIU_Uri);
			break;

		case R.id.jubao:
			Intent intent2 = new Intent(this, InformActivity.class);
			// The report screen receives table "photo", the poster as the reported person, the
			// picture id as the content and a category of "0".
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

	private void showSettingPic(String quanxian) {
		// A new popup is built for each show and anchored to the bottom of the show view.
		tupiansettingPopWindow(quanxian);
		pop1.showAtLocation((View) findViewById(R.id.show),
				Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Written by worker threads before their message is sent, and read by the handler case for
	 * that message. results2 is read in case 7.
	 */
	Results results;
	Results results2;
	Results results3;
	List<User> user;

	/**
	 * Fetches the picture's details. A null response sends 1, an empty or "null" result sends 5,
	 * and success fills imgShowModel and sends 6. A parse failure only prints the trace and sends
	 * nothing, so the panel keeps the previous picture's data.
	 */
	private void imgShow(final String imgId) {
		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						Dialog.getSystemLanguageType(PicturePreviewActivity12.this);
						final Map<String, Object> map = new HashMap<String, Object>();
						// 设置参数如下
						map.put("uid",
								Utils.getUid(PicturePreviewActivity12.this));
						map.put("imgId", imgId);
						String content = Utils
								.sendRequest(
										map,
										"https://www.sample-site.example/App/Image/imgShow");

						if (content == null) {
							handler.sendEmptyMessage(1);
						} else {
							results = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											content);
							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(5);
							} else {
								try {

									imgShowModel = JSONUtils
											.getEntityByJsonString(
													results.getRetmsg(),
													ImgShowModel.class);
									System.out.println("imgShowModel"
											+ results.getRetmsg());
									handler.sendEmptyMessage(6);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * The type is sent to the server and also echoed in the message Bundle, so case 7 knows which
	 * action succeeded: a1, a2 or a3.
	 */
	private void ImgStatus(final String imgid, final String type) {

		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						Dialog.getSystemLanguageType(PicturePreviewActivity12.this);
						final Map<String, Object> map = new HashMap<String, Object>();
						// 设置参数如下
						map.put("uid",
								Utils.getUid(PicturePreviewActivity12.this));
						map.put("imgid", imgid);
						map.put("type", type);
						String content = Utils.sendRequest(map,
								"https://www.sample-site.example/App/Image/imgStatus");

						if (content == null) {
							handler.sendEmptyMessage(1);
						} else {
							results2 = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											content);
							if (results2 == null
									|| results2.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
							} else {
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
							}
						}
					}
				});

	}

	/**
	 * Failures send no message, so the label keeps the (0) Resh set. Success stores the user list
	 * and sends 8.
	 */
	private void participator(final String imgid) {

		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						final Map<String, Object> map = new HashMap<String, Object>();
						// 设置参数如下
						map.put("imgId", imgid);
						map.put("uid",
								Utils.getUid(PicturePreviewActivity12.this));
						String content = Utils
								.sendRequest(
										map,
										"https://www.sample-site.example/App/photo/participator");

						if (content == null) {

						} else {
							results3 = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											content);
							if (results3 == null
									|| results3.getRetmsg().equals("null")) {

							} else {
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

	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {

		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						// Builds a GET URL. Only the comment text is URI-encoded; the other values
						// are appended unchanged.
						String reqUrl = "https://www.sample-site.example/App/Index/user_discuss?uid="
								+ uid
								+ "&buid="
								+ buid
								+ "&conId=" + conId + "&type=" + type;
						reqUrl += "&content=" + android.net.Uri.encode(contents);

						String content = Utils.getRequest(reqUrl);

						if (content == null) {
							handler.sendEmptyMessage(1);
						} else {
							Results results = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											content);
							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
							} else {
								try {
									// isRet true sends code 5 and false sends code 6, the same
									// codes imgShow uses.
									if (results.isRet()) {
										handler.sendEmptyMessage(5);
									} else {
										handler.sendEmptyMessage(6);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}
				});
	}

	private void ShowDisscuss(final String id, final String type,
			final String disNum, final String l) {

		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						final Map<String, Object> map = new HashMap<String, Object>();
						// 获得国际化语言
						final String lange = Dialog
								.getSystemLanguageTypegy(PicturePreviewActivity12.this);
						String reqUrl = "https://www.sample-site.example/App/commonality/showDisscuss?id=" + id
								+ "&type=" + type + "&disNum=" + disNum + "&l="
								+ lange;
						String content = Utils.getRequest(reqUrl);

						if (content == null) {
							handler.sendEmptyMessage(1);
						} else {
							Results results = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											content);
							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
							} else {
								try {
									// Success and parse failure both send 4, which the handler
									// ignores, so discuss is the only output.
									discuss = (Discuss) JsonUtil
											.getEntityByJsonString(
													results.getRetmsg(),
													Discuss.class);
									handler.sendEmptyMessage(4);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(4);
								}
							}
						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			try {
				// Reloads the picture at the one-based num_show, so a comment posted elsewhere
				// shows up here.
				Resh(main_activity_img.get(num_show - 1).getId());
			} catch (Exception e) {
			}

		}

		// Edit-SDK result. RESULT_OK reads the saved path, opens the edit-information screen and
		// toasts the path. Result code 2 means no change was saved and still opens that screen.
		if (requestCode == 50016) {
			if (resultCode == RESULT_OK) {
				PGEditResult editResult = PGEditSDK.instance()
						.handleEditResult(data);
				editResult.getThumbNail();
				String path = editResult.getReturnPhotoPath();
				Intent intent = new Intent(this,
						ModifiedImageInformationActivity.class);
				intent.putExtra("imgId", imgShowModel.getId());
				startActivity(intent);

				// 保存成功，可以在path路径中获取编辑结果

				Toast.makeText(this, "Photo saved to:" + path,
						Toast.LENGTH_LONG).show();

			}
			// 未保存图片
			else if (resultCode == 2) {
				// 未做任何修改
				// 也相应返回了。
				Intent intent = new Intent(this,
						ModifiedImageInformationActivity.class);
				intent.putExtra("imgId", imgShowModel.getId());
				startActivity(intent);
				Toast.makeText(this, "Photo do not change!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 点赞
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {
		// Sends the like operation as a GET with uid, content id nid, owner uid nuid and type.
		// isRet true sends 14, which shows a message and reloads; false sends 15, which only
		// closes the progress indicator.
		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						String reqUrl = "https://www.sample-site.example/App/Index/praise_operate?uid=" + uid
								+ "&nid=" + nid + "&nuid=" + nuid + "&type="
								+ type;
						String content = Utils.getRequest(reqUrl);

						if (content == null) {
							handler.sendEmptyMessage(1);
						} else {
							Results results = Utils.checkResult_NNN(context,
									content);
							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
							} else {
								try {

									Message msg2 = new Message();
									if (results.isRet()) {
										msg2.what = 14;
									} else {
										msg2.what = 15;
									}
									handler.sendMessage(msg2);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

	}

	private void getBianjiQuanXian(final String attachment) {

		MyThreadTool.fixedThreadPool
				.execute(new Runnable() {
					@Override
					public void run() {
						final Map<String, Object> map = new HashMap<String, Object>();
						// 设置参数如下
						map.put("uid",
								Utils.getUid(PicturePreviewActivity12.this));
						// The request uses the id of the current imgShowModel, read on the worker
						// thread, not the attachment argument.
						map.put("imgId", imgShowModel.getId());

						String invite_content = Utils
								.sendRequest(
										map,
										"https://www.sample-site.example/App/activity/imgAuthority");

						if (invite_content == null) {
							handler.sendEmptyMessage(1);
						} else {
							final Results results = Utils
									.checkResult_NNN(
											PicturePreviewActivity12.this,
											invite_content);
							if (results == null
									|| results.getRetmsg().equals("null")) {
								handler.sendEmptyMessage(3);
							} else {
								// Only an isRet result passes retmsg on as the permission string
								// for case 16; anything else shows a system error.
								if (results.isRet()) {
									try {
										Message msg = new Message();
										msg.what = 16;
										Bundle bun = new Bundle();
										bun.putString("msg",
												results.getRetmsg());
										msg.setData(bun);
										handler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(16);
									}

								} else {
									handler.sendEmptyMessage(3);
								}
							}
						}

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("is_delete" + Constants.is_delete);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After a delete, the first back press only marks other screens for refresh and clears
			// the flag. The default back handling in super still runs either way.
			if (Constants.is_delete) {
				Constants.is_shuaxin = true;
				Constants.is_delete = false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created on the main thread, so every code sent from the worker threads is handled there and
	 * may touch views. Most cases close the progress indicator first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					// The server's retmsg becomes the popup's quanxian, where "1" means the user
					// may edit and delete.
					String quanxian = msg.getData().getString("msg");
					showSettingPic(quanxian);
				} catch (Exception e) {
				}
				break;

			case 15:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				break;
			case 14:
				// 操作成功后提示并刷新当前图片
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				// Confirms the like, then reloads the picture so its counts update.
				try {
					Utils.showMessage(PicturePreviewActivity12.this,
							getResources().getString(R.string.l_xb55));
					Resh(imgShowModel.getId());
				} catch (Exception e) {
				}
				break;
			case 18:
				Utils.ExitPrgress(PicturePreviewActivity12.this);

				try {
					dianjizan.setSelected(true);
				} catch (Exception e) {
				}
				break;
			case 19:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					dianjizan.setSelected(false);
				} catch (Exception e) {
				}
				break;

			// The message is shown, then the current picture is reloaded.
			case 13:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(PicturePreviewActivity12.this,
							getResources().getString(R.string.l_xb118));
				} catch (Exception e) {
				}
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Resh(imgShowModel.getId());
				} catch (Exception e) {
				}

				break;
			case 6:

				// If binding throws, for example on a missing field in imgShowModel, a
				// system-error message is queued instead.
				try {
					initView();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}

				Utils.ExitPrgress(PicturePreviewActivity12.this);
				break;

			case 8:
				try {
					// Replaces the (0) placeholder with the number of participants returned.
					if (user != null) {
						((TextView) findViewById(R.id.participants_number))
								.setText("(" + user.size() + ")");
					}
				} catch (Exception e) {
				}

				break;

			case 4:
				break;
			case 7:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					// Shown only on success. a1 turns the footmark text blue, a2 shows a message,
					// and a3 fills the collect star. All three mark other screens for refresh.
					if (results2.isRet()) {
						Constants.is_shuaxin = true;
						String type = msg.getData().getString("type");

						if (type.equals("a1")) {
							Utils.showMessage(
									PicturePreviewActivity12.this,
									getResources().getString(R.string.wx2_37));

							holder.user_footmark
									.setTextColor(getResources()
											.getColor(
													R.color.blue));
						} else if (type.equals("a2")) {

							Utils.showMessage(
									PicturePreviewActivity12.this,
									getResources().getString(R.string.l_xb116));
						} else if (type.equals("a3")) {
							Utils.showMessage(
									PicturePreviewActivity12.this,
									getResources().getString(R.string.l_xb117));
							holder.user_dream
									.setBackgroundResource(R.drawable.star__imagepage);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 12:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources().getString(R.string.l_xb55));
					// Drops the deleted picture by its list index. For example, deleting the
					// second of three leaves two, and this activity restarts on the first of them.
					// If none are left it just closes. Both paths set huodongpictrue.
					main_activity_img.remove(num_show - 1);
					if (main_activity_img.size() >= 1) {
						Intent intent = new Intent(
								PicturePreviewActivity12.this,
								PicturePreviewActivity12.class);
						intent.putExtra("picture_list",
								(Serializable) main_activity_img);
						intent.putExtra("picture_postion", 0);
						startActivity(intent);
						Constants.huodongpictrue = true;
						finish();
						overridePendingTransition(R.anim.slide_left,
								R.anim.slide_right);
					} else if (main_activity_img.size() == 0) {
						Constants.huodongpictrue = true;
						finish();
						overridePendingTransition(R.anim.slide_left,
								R.anim.slide_right);
					}
				} catch (Exception e) {
				}

				break;
			case 1:
				// Sent when a request returns no content at all.
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources()
									.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				break;
			case 5:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}

				break;
			case 11:
				Utils.ExitPrgress(PicturePreviewActivity12.this);

				break;
			case 3:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 17:
				Utils.ExitPrgress(PicturePreviewActivity12.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity12.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}

				break;
			case 9:
				break;
			default:
				break;
			}
		};
	};

	public static final int REFRESH = 8080;

	/**
	 * Posts uid, type and the current picture id through CommonUtils. The handler's cases 18 and
	 * 19 then mark the like icon as selected or not. It reads imgShowModel, so it runs from
	 * initView after a load.
	 */
	public void is_praise() {
		String uid = Utils.getUid(PicturePreviewActivity12.this);
		String type = "photo_img";
		String contentId = imgShowModel.getId();
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("contentId", contentId);
		CommonUtils.CommomPostfunction(this,
				"https://www.sample-site.example/App/commonality/is_praise", map, handler,
				1, 3, 18, 19);
	}
}
