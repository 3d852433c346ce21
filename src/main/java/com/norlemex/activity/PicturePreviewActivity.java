/*
 * Shows a full-screen, swipeable pager of the photos passed in the launching intent, with a detail
 * overlay for the picture on screen. Each page selection calls Resh, which starts background
 * requests on a shared thread pool; their replies come back to the main thread through the Handler
 * as numbered messages (6 binds the overlay via initView, 8 shows the participant count, 7 reports
 * a status change, 12 and 13 report deletion, 16 opens the settings popup, 18 and 19 set the
 * praise icon). The imgId field tracks the picture last requested, so detail replies for a picture
 * the user has already paged away from are dropped. imgShowModel holds the latest details, and
 * most click handlers read it, so they do nothing useful until the first reply arrives. Flags in
 * Constants tell this screen when to reload, and are also raised here after deletions and status
 * changes.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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

/**
 * Worker threads from MyThreadTool.fixedThreadPool write several fields below (results, results2,
 * results3, user, discuss). The main thread then reads them when the matching handler message
 * arrives.
 */
public class PicturePreviewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Result code set when the user presses Back, so the launching screen can tell it came back
	 * from this preview.
	 */
	public static final int REFRESH = 8080;
	protected static final String TAG = "PicturePreviewActivity";
	private ViewPager viewPager;
	private List<View> views;
	private PopupWindow pop1;
	ViewHolder holder;
	private ImageView pop_btn;
	private TextView pic_num_zhishi;
	/**
	 * Zero-based index of the picture on screen. It starts from the intent extra, and the page
	 * listener updates it so a later init reopens on the same picture.
	 */
	int picture_postion;
	/**
	 * One-based position shown in the counter; num_show - 1 indexes AllPhoto_Models when deleting
	 * or reloading.
	 */
	private int num_show;
	/**
	 * Total page count, set by MyPagerAdapter's constructor from the list size.
	 */
	private int num_zong;
	List<BrowseAllPhoto_Model> AllPhoto_Models;
	ImgAuthority imgAuthority;
	private LinearLayout l_pinglun;
	private Discuss discuss;
	private DisplayImageOptions options;
	View root;
	/**
	 * Shared reply holders written on worker threads: results by getBianjiQuanXian, results2 by
	 * ImgStatus (read back in message 7), results3 by participator.
	 */
	Results results;
	Results results2;
	Results results3;
	List<User> user;
	/**
	 * Assigned by ViewHolder's constructor; messages 18 and 19 toggle its selected state to show
	 * whether the user has praised the picture.
	 */
	public ImageView dianjizan;
	/**
	 * Id of the picture most recently passed to Resh; imgShow compares its reply's id against this
	 * before accepting it.
	 */
	private String imgId = "1";
	private String uid = "1";
	/**
	 * Stays null until the first imgShow reply is accepted on the main thread.
	 */
	private ImgShowModel imgShowModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen must be requested before setContentView for the flag to apply to the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		goToTheTitle();
		setContentView(R.layout.picture_preview_title);
		// Reset on entry; deletion and successful status changes below set it true again.
		Constants.is_shuaxin = false;

		// These options are used only for the uploader's avatar. RGB_565 stores two bytes per
		// pixel instead of four, and a corner radius of 0 keeps the corners square.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// The caller must put a serializable photo list under "picture_list"; "picture_postion"
		// defaults to 0 when absent.
		AllPhoto_Models = (List<BrowseAllPhoto_Model>) getIntent()
				.getSerializableExtra("picture_list");
		picture_postion = getIntent().getIntExtra("picture_postion", 0);
		init();
		// Loads details for the starting picture; the empty catch lets the screen open without
		// details if the index is outside the list.
		try {
			Resh(AllPhoto_Models.get(picture_postion).getId());
		} catch (Exception e) {
		}
	}

	/**
	 * imgId is updated first so that any imgShow reply still in flight for the previous picture is
	 * discarded. The count is reset to "(0)" until message 8 replaces it. The two requests run
	 * independently, and their replies may arrive in either order.
	 */
	public void Resh(String imgid) {
		imgId = imgid;
		((TextView) findViewById(R.id.participants_number)).setText("(" + 0
				+ ")");
		participator(imgid);
		imgShow(imgid);
	}

	/**
	 * Runs on the main thread from message 6, after imgShowModel has been set to the accepted
	 * reply. Each call builds a fresh ViewHolder and sets new listeners on the same views,
	 * replacing those left from the previous picture.
	 */
	private void initView() {
		holder = new ViewHolder();
		holder.iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a stored path the share carries the picture's link, built from the image
				// host and path; without one it passes an empty link but still sends the id, owner
				// and club for the share record.
				if (!StringUtil.isNullOrEmpty(imgShowModel.getPath())) {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewActivity.this,
							"分享", imgShowModel.getTitle(), "",
							"http://photo.photoapp.example/"
									+ imgShowModel.getPath(), null,
							imgShowModel.getId(), imgShowModel.getUid(),
							imgShowModel.getClub_id(), "photo_img");
				} else {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewActivity.this,
							"分享", imgShowModel.getTitle(), "", "", null,
							imgShowModel.getId(), imgShowModel.getUid(),
							imgShowModel.getClub_id(), "photo_img");
				}

			}
		});
		// A failure while building the avatar URL or starting the load is ignored, so the rest of
		// the overlay is still bound.
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.photoapp.example/" + imgShowModel.getUserHead()
							+ "!appPhoto4img", holder.userHead, options);
		} catch (Exception e) {

		}
		holder.userHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					// The uploader's uid is turned into a string with "" + before comparing. A
					// match opens the user's own profile; any other uid opens that person's space,
					// with friend_id as an extra.
					if (Utils.getUid(PicturePreviewActivity.this).equals(
							"" + imgShowModel.getUid())) {
						Intent intent = new Intent(PicturePreviewActivity.this,
								MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PicturePreviewActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", imgShowModel.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.admire.setText(imgShowModel.getAdmire());
		// Posts a request whose reply (18 or 19) sets dianjizan's selected state.
		is_praise();
		holder.discuss.setText("(" + imgShowModel.getDiscuss() + ")");
		// A null or empty share count is shown as (0).
		if (!StringUtil.isNullOrEmpty(imgShowModel.getshare())) {
			holder.share.setText("(" + imgShowModel.getshare() + ")");
		} else {
			holder.share.setText("(" + 0 + ")");
		}
		// "1" means the user has already collected the picture, so the filled star is shown and no
		// click listener is added. Otherwise a tap sends status type "a3", and message 7 switches
		// the star to filled on success.
		if (imgShowModel.getUser_collect().equals("1")) {// 收藏
			holder.user_dream
					.setBackgroundResource(R.drawable.star__imagepage);
		} else {
			holder.user_dream
					.setBackgroundResource(R.drawable.star_for_imagepage);// 点击收藏
			holder.user_dream.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImgStatus(imgShowModel.getId(), "a3");
				}
			});
		}
		holder.zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dianzan(PicturePreviewActivity.this,
						Utils.getUid(PicturePreviewActivity.this),
						imgShowModel.getId(), imgShowModel.getUid(),
						"photo_img");
			}
		});
		// Hides the caption while a finger is down on the pager and shows it again when the finger
		// lifts. Returning false leaves the event to the ViewPager, so swiping still works.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!imgShowModel.getTitle().equals("")) {
						HtmlUtils htmlUtils = new HtmlUtils(
								PicturePreviewActivity.this, holder.title,
								imgShowModel.getTitle());
						htmlUtils.showTextView();
						// 0x7F000000 is black at about half opacity behind the caption; 0x00FFFFFF
						// is fully transparent.
						holder.title.setBackgroundColor(0x7F000000);
					} else {
						holder.title.setText("");
						holder.title.setBackgroundColor(0x00FFFFFF);
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					holder.title.setText("");
					holder.title.setBackgroundColor(0x00FFFFFF);
				}
				return false;
			}
		});
		// Same caption rule as on touch-up, applied once when the details are bound.
		if (!imgShowModel.getTitle().equals("")) {
			HtmlUtils htmlUtils = new HtmlUtils(this, holder.title,
					imgShowModel.getTitle());
			htmlUtils.showTextView();
			holder.title.setBackgroundColor(0x7F000000);
		} else {
			holder.title.setText("");
			holder.title.setBackgroundColor(0x00FFFFFF);
		}

		// A null address falls back to the placeholder string.
		if (imgShowModel.getAddress() != null) {
			holder.address.setText("" + imgShowModel.getAddress());
		} else {
			holder.address.setText(getResources().getString(R.string.didian));
		}
		// The null check above does not catch an empty address, so this second check shows the
		// placeholder for "" as well.
		if ("".equals(imgShowModel.getAddress())) {
			holder.address.setText(getResources().getString(R.string.didian));
		}

		gengxinPinLun();
	}

	private void gengxinPraiseList() {
	}

	/**
	 * Sends type and contentId to the praise-list endpoint. A usable reply only produces message
	 * 11, which dismisses the progress indicator; the reply body is not kept.
	 */
	private void praiseList(final String type, final String contentId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/commonality/praiseList");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							PicturePreviewActivity.this, content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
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
	 * Can run more than once, from onCreate and again from onStart when the refresh flag is set.
	 * Each run makes a new views list and adapter, so every page is rebuilt from AllPhoto_Models.
	 */
	private void init() {
		findViewById(R.id.participants).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The participants list opens only after details have loaded, since it
						// needs the picture's id.
						if (imgShowModel != null) {
							Intent intent = new Intent(
									PicturePreviewActivity.this,
									PinyinSeePicParticipantsActivity.class);
							intent.putExtra("imgId", imgShowModel.getId());
							startActivity(intent);
						}
					}
				});
		// Must exist before MyPagerAdapter is built, because the adapter's constructor fills this
		// list.
		views = new ArrayList<View>();
		pop_btn = (ImageView) findViewById(R.id.pop_btn);
		pop_btn.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.tabpager);
		pic_num_zhishi = (TextView) findViewById(R.id.pic_num_zhishi);

		l_pinglun = (LinearLayout) findViewById(R.id.l_pinglun);
		l_pinglun.setOnClickListener(this);

		MyPagerAdapter adapter = new MyPagerAdapter(AllPhoto_Models);
		viewPager.setAdapter(adapter);
		// The current item is set before the page listener is attached, so the starting page does
		// not trigger onPageSelected; onCreate loads that page's details itself. An offscreen
		// limit of 1 keeps one neighbouring page on each side alive.
		viewPager.setCurrentItem(picture_postion);
		num_show = picture_postion + 1;
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// A later rebuild of the pager opens on this picture.
				picture_postion = pos;
				num_show = pos + 1;
				showPicNumber();
				// Every page change reloads the participant count and full details for the new
				// picture.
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
	 * Asks for the picture's comments, passing 99999999 as disNum; the parsed reply is stored in
	 * discuss.
	 */
	public void gengxinPinLun() {
		ShowDisscuss(imgShowModel.getId(), "photo_img", "99999999",
				Dialog.getSystemLanguageTypegy(this));

	}

	/**
	 * 图片设置 pop
	 */
	private void tupiansettingPopWindow(String quanxian) {
		// quanxian "1" (edit rights, from the imgAuthority reply) keeps Edit and Delete and hides
		// Report; any other value hides Edit and Delete and leaves Report. This only builds pop1;
		// showSettingPic displays it.
		View root = getLayoutInflater().inflate(
				R.layout.picture_preview_popwindow1, null);
		root.findViewById(R.id.close_pop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pop1 != null) {
							pop1.dismiss();
							pop1 = null;
						}
					}
				});
		if (quanxian.equals("1")) {
			root.findViewById(R.id.jubao).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.bianji).setVisibility(View.GONE);
			root.findViewById(R.id.delete).setVisibility(View.GONE);
		}
		root.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first. Cancel does nothing; OK raises the refresh flag and
				// then posts the delete request.
				Dialog d = new Dialog();
				d.CreateDialog(
						PicturePreviewActivity.this,
						getResources().getString(R.string.Delete),
						getResources().getString(R.string.l_xb48));
				d.setOnDialogClistener(new Dialog.DialogClistener() {
					@Override
					public void ret() {
					}

					@Override
					public void ok() {
						Constants.is_shuaxin = true;
						delImg("" + imgShowModel.getId());
					}
				});
			}
		});
		// These popup buttons are routed by id to the activity's onClick.
		root.findViewById(R.id.bianji).setOnClickListener(this);
		root.findViewById(R.id.meituxiuxiu).setOnClickListener(this);
		root.findViewById(R.id.jubao).setOnClickListener(this);

		LinearLayout pop_win = (LinearLayout) root.findViewById(R.id.pop_win);
		// The popup's height is the measured content height plus 100 pixels; its width comes from
		// getScreenSize(0).
		int h = getKH(pop_win, false) + 100;
		pop1 = new PopupWindow(root, (int) getScreenSize(0), h);
		// A background drawable is set so that setOutsideTouchable can dismiss the popup on
		// touches outside it.
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setFocusable(true);
		pop1.setTouchable(true);
		pop1.setOutsideTouchable(true);

	}

	/**
	 * 删除图片
	 */
	protected void delImg(String imgId) {
		// CommomPostfunction is given handler codes that match this activity's cases: 1 network
		// error, 3 system error, 12 deleted, 13 delete failed.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(this));
		map.put("imgId", imgId);
		CommonUtils.CommomPostfunction(this,
				"https://www.photoapp.example/App//Image/delImg", map, handler,
				1, 3, 12, 13);
	}

	/**
	 * 关闭popWindow
	 */
	private void CloseTupianSettingPopwindow() {
		// Nulls pop1 after dismissing it, matching the close button's listener, so both paths
		// leave the same state.
		if (pop1 != null) {
			pop1.dismiss();
			pop1 = null;
		}
	}

	/**
	 * When another screen has raised the preview-refresh flag, the pager is rebuilt and the
	 * current picture reloaded. The flag is cleared so this happens only once. After a deletion
	 * (message 12), the new instance sees the flag here and rebuilds once.
	 */
	@Override
	protected void onStart() {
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

	// 退出返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, the result is set to REFRESH with a "position" extra before the default
		// handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("position", "aaa");
			setResult(REFRESH, data);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 回来刷新
	@Override
	protected void onRestart() {
		// Runs before onStart when the user returns to this screen. It clears the flag and reloads
		// only the current picture's details, so the following onStart finds the flag already
		// cleared and does not rebuild the pager.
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
	 * 加载适配器
	 */
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Inflates one page view per photo up front into the activity's views list and records the
		 * total in num_zong. Page indexes match list indexes because both are built in the same
		 * order.
		 */
		public MyPagerAdapter(List<BrowseAllPhoto_Model> AllPhoto_Models) {
			LayoutInflater inflater = LayoutInflater
					.from(PicturePreviewActivity.this);
			this.allPhoto_Models = AllPhoto_Models;
			num_zong = allPhoto_Models.size();
			for (int i = 0; i < AllPhoto_Models.size(); i++) {
				View view = inflater.inflate(
						R.layout.picture_preview_adapter_import_layout, null);
				views.add(view);
			}
		}

		List<BrowseAllPhoto_Model> allPhoto_Models;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses the page inflated for this position and starts loading its large image each
			// time the page is instantiated.
			ImageView iv = (ImageView) views.get(position).findViewById(
					R.id.pic_imageView1);
			BitmapHelp bitmaphelp = new BitmapHelp();
			bitmaphelp.displayImage(PicturePreviewActivity.this, iv,
					"http://photo.photoapp.example/"
							+ allPhoto_Models.get(position).getPath()
							+ "!appBGimg");

			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Equals the photo count at construction; later removals from AllPhoto_Models do not
			// change it, because message 12 starts a new activity instead.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}
	}

	/**
	 * 整理图片张数
	 */
	private void showPicNumber() {
		// For example, the third of five pictures gives num_show 3 and num_zong 5, shown as "3/5".
		pic_num_zhishi.setText(new StringBuilder(String.valueOf(num_show))
				.append("/").append(num_zong));
	}

	/**
	 * Looks up its views from the activity layout as it is constructed, so it must be created
	 * after setContentView. Only the view fields are assigned here; the plain data fields stay at
	 * their defaults.
	 */
	public class ViewHolder {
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
		public String id;
		public String uid;
		public String activity_id;
		public String club_id;
		public TextView view;
		public String photo_id;
		public String info;
		public String path;
		public TextView collect;
		public TextView dream;
		public String attachment;
		public String photoImgNum;
		public String imgNum;

		public ViewHolder() {
			dianjizan = (ImageView) findViewById(R.id.dianjizan);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles both main-layout buttons and the settings-popup buttons, which share this
		// listener.
		switch (v.getId()) {
		case R.id.pop_btn:// 编辑
			if (imgShowModel != null) {
				// Asks the server for edit rights first; the reply (message 16) opens the settings
				// popup.
				getBianjiQuanXian(imgShowModel.getId());
			}
			break;
		case R.id.l_pinglun:// 评论
			if (imgShowModel != null) {

				Intent inten = new Intent(this, PicturePinLunActivity.class);
				inten.putExtra("imgShowModel", imgShowModel);
				// Request code 1 makes onActivityResult reload the current picture when the
				// comment screen returns.
				startActivityForResult(inten, 1);
			}

			break;
		case R.id.bianji:// 编辑
			Intent intent = new Intent(PicturePreviewActivity.this,
					ModifiedImageInformationActivity.class);
			intent.putExtra("imgId", imgShowModel.getId());
			startActivity(intent);
			// Edit launches the editor and then closes the popup.
			CloseTupianSettingPopwindow();
			break;
		case R.id.meituxiuxiu:// 美图秀秀
			OpenTheThirdPartySoftWare(MEITUXIUXIU_PAGENAME, MEITUXIUXIU_Uri);
			break;
		case R.id.jubao:// 举报
			Intent intent2 = new Intent(PicturePreviewActivity.this,
					InformActivity.class);
			String table = "photo";
			intent2.putExtra("table", table);
			intent2.putExtra("bei_person_id", imgShowModel.getUid());
			intent2.putExtra("bei_neirong_id", imgShowModel.getId());
			// A report of a picture is sent with table "photo" and bei_cid "0", together with the
			// owner's and the picture's ids.
			intent2.putExtra("bei_cid", "0");
			startActivity(intent2);
			break;
		case R.id.close_pop:
			CloseTupianSettingPopwindow();
			break;
		}
	}

	/**
	 * Runs on the main thread. Most cases first dismiss the progress indicator, and failures from
	 * requests show a short message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 网络错误
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				break;
			case 3:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 5:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 6:// 拉数据成功
				try {
					// Any exception while binding the overlay is reported as a system error
					// instead of closing the screen.
					initView();
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.SystemError));
				}
				Utils.ExitPrgress(PicturePreviewActivity.this);
				break;
			case 7:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					// Reads the reply stored by the most recent ImgStatus. The type in the bundle
					// picks the message: "a1" also turns the footmark text blue, and "a3" fills
					// the collect star.
					if (results2.isRet()) {
						Constants.is_shuaxin = true;
						Bundle bun = msg.getData();
						String t = bun.getString("type");
						if (t.equals("a1")) {
							Utils.showMessage(PicturePreviewActivity.this,
									getResources().getString(R.string.wx2_37));
							holder.user_footmark.setTextColor(getResources()
									.getColor(R.color.blue));
						} else if (t.equals("a2")) {
							Utils.showMessage(PicturePreviewActivity.this,
									getResources().getString(R.string.l_xb116));
						} else if (t.equals("a3")) {
							Utils.showMessage(PicturePreviewActivity.this,
									getResources().getString(R.string.l_xb117));
							holder.user_dream
									.setBackgroundResource(R.drawable.star__imagepage);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 8:// 参与人数
				try {
					// user is null until a participator reply has been parsed, and then the count
					// stays at (0).
					if (user != null) {
						((TextView) findViewById(R.id.participants_number))
								.setText("(" + user.size() + ")");
					}
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				break;
			case 12:// 删除成功
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.l_xb55));
					// num_show - 1 is the index of the picture on screen. For example, deleting
					// picture 3 of 5 removes index 2 and leaves 4 pictures. A new preview then
					// opens at position 0 with the shorter list, and this one finishes.
					AllPhoto_Models.remove(num_show - 1);
					if (AllPhoto_Models.size() >= 1) {
						Intent intent = new Intent(PicturePreviewActivity.this,
								PicturePreviewActivity.class);
						intent.putExtra("picture_list",
								(Serializable) AllPhoto_Models);
						intent.putExtra("picture_postion", 0);
						startActivity(intent);
						Constants.is_shuaxin = true;
						Constants.is_shuaxin_picturePreview = true;
						finish();
						overridePendingTransition(R.anim.slide_left,
								R.anim.slide_right);
					} else {
						// When no pictures remain, the screen closes instead, with both refresh
						// flags raised.
						if (AllPhoto_Models.size() == 0) {
							Constants.is_shuaxin = true;
							Constants.is_shuaxin_picturePreview = true;
							finish();
							overridePendingTransition(R.anim.slide_left,
									R.anim.slide_right);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 13:// 删除失败
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(
							PicturePreviewActivity.this,
							getResources().getString(R.string.l_xb118));
				} catch (Exception e) {
				}
				break;
			case 14:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.l_xb55));
					// After a successful praise, the whole picture is reloaded so the praise count
					// and icon update.
					Resh(imgShowModel.getId());
				} catch (Exception e) {
				}
				break;
			case 15:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				break;
			case 16:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					// quanxian is the imgAuthority reply text put in the bundle by
					// getBianjiQuanXian.
					String quanxian = msg.getData().getString("msg");
					showSettingPic(quanxian);
				} catch (Exception e) {
				}
				break;
			case 17:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					Utils.showMessage(PicturePreviewActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 18:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					// 18 means the user has praised this picture and 19 means not; the icon's
					// selected state follows.
					dianjizan.setSelected(true);
				} catch (Exception e) {
				}
				break;
			case 19:
				Utils.ExitPrgress(PicturePreviewActivity.this);
				try {
					dianjizan.setSelected(false);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 图片修饰pop
	 */
	private void showSettingPic(String quanxian) {
		// Builds the popup for these rights and shows it anchored to the bottom of the R.id.show
		// view.
		tupiansettingPopWindow(quanxian);
		pop1.showAtLocation((View) findViewById(R.id.show), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Parses the reply on the worker thread but assigns imgShowModel only on the main thread, and
	 * only if imgId still names this request's picture. For example, if the user pages from A to B
	 * before A's reply lands, A's model is dropped and only B's reply triggers message 6.
	 */
	private void imgShow(final String imgId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Dialog.getSystemLanguageType(PicturePreviewActivity.this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewActivity.this));
				map.put("imgId", imgId);
				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/Image/imgShow");
				if (content != null) {
					Results results = Utils
							.checkResult_NNN(PicturePreviewActivity.this,
									content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							final ImgShowModel model = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											ImgShowModel.class);
							System.out.println("imgShowModel"
									+ results.getRetmsg());
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (imgId.equals(PicturePreviewActivity.this.imgId)) {
										imgShowModel = model;
										handler.sendEmptyMessage(6);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A null parse result or a retmsg of the literal string "null" counts as a
						// system error (5); a null response counts as a network error (1).
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * type is "a1", "a2" or "a3" (this screen sends "a3" for collecting). The parsed reply goes
	 * into the shared results2, and the type travels in the message bundle for case 7.
	 */
	private void ImgStatus(final String imgid, final String type) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Dialog.getSystemLanguageType(PicturePreviewActivity.this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewActivity.this));
				map.put("imgid", imgid);
				map.put("type", type);
				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/Image/imgStatus");
				if (content != null) {
					results2 = Utils.checkResult_NNN(
							PicturePreviewActivity.this, content);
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
	 * Stores the parsed participant list in user and signals message 8. Failed requests send no
	 * message, so the count stays at the (0) that Resh set.
	 */
	private void participator(final String imgid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgId", imgid);
				map.put("uid", Utils.getUid(PicturePreviewActivity.this));
				String content = Utils.sendRequest(map,
						"https://www.photoapp.example/App/photo/participator");
				if (content != null) {
					results3 = Utils.checkResult_NNN(
							PicturePreviewActivity.this, content);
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
	 * Builds a GET query by concatenation; only the comment text is URL-encoded with Uri.encode,
	 * and the other values go in as given.
	 */
	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) { // 发送短信息
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
					@Override
					public void run() {

						String content = Utils
								.getRequest("https://www.photoapp.example/App/Index/user_discuss?uid="
										+ uid
										+ "&buid="
										+ buid
										+ "&conId="
										+ conId
										+ "&type="
										+ type
										+ "&content=" + android.net.Uri.encode(contents));
						if (content != null) {
							Results results = Utils.checkResult_NNN(
									PicturePreviewActivity.this, content);
							if (results != null
									&& !results.getRetmsg().equals("null")) {
								try {
									if (results.isRet()) {
										handler.sendEmptyMessage(5);// 评论成功
									} else {
										handler.sendEmptyMessage(6);// 评论失败
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								handler.sendEmptyMessage(3);// 返回数据错误
							}
						} else {
							handler.sendEmptyMessage(1);// 请检查网络
						}
					}
				});
	}

	/**
	 * Fetches comments with a GET query. The l sent is computed again inside the worker, which
	 * shadows the parameter of the same name; a parse failure still sends message 4 after printing
	 * the stack trace.
	 */
	private void ShowDisscuss(final String id, final String type,
			final String disNum, final String l) { // 获得评论

		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String l = Dialog
						.getSystemLanguageTypegy(PicturePreviewActivity.this);
				String content = Utils
						.getRequest("https://www.photoapp.example/App/commonality/showDisscuss?id="
								+ id
								+ "&type="
								+ type
								+ "&disNum="
								+ disNum
								+ "&l=" + l);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							PicturePreviewActivity.this, content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							discuss = (Discuss) JsonUtil.getEntityByJsonString(
									results.getRetmsg(), Discuss.class);
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						}
					} else {
						handler.sendEmptyMessage(3);// 返回数据错误
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			try {
				// Reloads the picture at num_show - 1 after the comment screen (request code 1)
				// returns, so the comment count is refreshed.
				Resh(AllPhoto_Models.get(num_show - 1).getId());
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A successful praise sends 14, which reloads the picture. A refusal sends 15, which only
	 * dismisses progress.
	 */
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils
						.getRequest("https://www.photoapp.example/App/Index/praise_operate?uid="
								+ uid
								+ "&nid="
								+ nid
								+ "&nuid="
								+ nuid
								+ "&type=" + type);
				if (content != null) {
					Results results = Utils
							.checkResult_NNN(context, content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							if (results.isRet()) {
								msg.what = 14;// 点赞成功

							} else {
								msg.what = 15;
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

	private void getBianjiQuanXian(final String imgId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(PicturePreviewActivity.this));
				// The id is read from imgShowModel on the worker thread, not from the imgId
				// parameter; onClick passes the same value.
				map.put("imgId", imgShowModel.getId());
				String invite_content = Utils
						.sendRequest(map,
								"https://www.photoapp.example/App/activity/imgAuthority");
				if (invite_content != null) {
					results = Utils.checkResult_NNN(
							PicturePreviewActivity.this, invite_content);
					// Edit rights are requested only when the reply also reports success through
					// isRet(); otherwise it is treated as a system error (3).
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
	 * is_praise
	 * 
	 */
	public void is_praise() {
		// Posts through CommonUtils with codes 1 and 3 for errors and 18 or 19 for the praised or
		// not-praised state.
		String uid = Utils.getUid(this);
		String type = "photo_img";
		String contentId = imgShowModel.getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("contentId", contentId);
		CommonUtils.CommomPostfunction(this,
				"https://www.photoapp.example/App/commonality/is_praise", map,
				handler, 1, 3, 18, 19);
	}

}
