/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launch intent, together with
 * the details, counters and actions for the photo on screen. Each time a photo becomes current (at
 * start, on a swipe, on return from comments, after a successful praise), Resh starts background
 * requests for its participants and its details. When the details reply arrives, the handler
 * reruns initView, which rebuilds the pager and the info area from imgShowModel. Worker Runnables
 * on the shared fixed thread pool store parsed replies in fields and post integer codes. The
 * handler reads those fields on the main thread and updates views or shows messages. The menu
 * button fetches the user's rights on the photo, and the popup it opens offers edit, delete, an
 * editing app or report, depending on the permission string the server returns.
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
import com.norlemex.mytools.Dialog.DialogClistener;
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
 * 图片预览界面（首页)
 */
public class PicturePreviewShouYeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Settings popup, built anew by tupiansettingPopWindow each time code 16 arrives; set back to
	 * null when closed through close_pop or CloseTupianSettingPopwindow.
	 */
	private PopupWindow pop1;
	private GestureDetector gestureScanner;
	/**
	 * One-based position of the page on screen, kept as picture_postion + 1; the delete and
	 * comment-return paths turn it back into a list index by subtracting one.
	 */
	private int num_show;
	private String imgId = "1";
	private String uid = "1";
	private double Scale = 1.0;
	/**
	 * Details of the photo on screen, replaced from a worker thread by imgShow on every Resh; null
	 * until the first reply, which is why listeners that can fire early check it for null.
	 */
	private ImgShowModel imgShowModel;
	/**
	 * Zero-based index into AllPhoto_Models: read from the launch intent, updated on every page
	 * change, and used by initView to reopen the rebuilt pager on the same photo.
	 */
	int picture_postion;
	/**
	 * Parsed replies written by worker threads: results by imgShow and getBianjiQuanXian, results2
	 * by ImgStatus (read back in handler case 7), results3 by participator.
	 */
	Results results, results2, results3;
	Bitmap bitmap;
	/**
	 * Participant list from participator; handler case 8 prints its size.
	 */
	List<User> user;
	/**
	 * Photos to page through, exactly as received in the picture_list extra; the pager has one
	 * page per entry, and handler case 12 removes the current entry after a delete.
	 */
	List<BrowseAllPhoto_Model> AllPhoto_Models;
	private DisplayImageOptions options;
	private TextView pic_num_zhishi;
	/**
	 * Total page count, set in MyPagerAdapter's constructor, so showPicNumber gives a correct
	 * total only after an adapter has been built.
	 */
	private int num_zong;
	private LinearLayout l_pinglun;
	String systemTime;
	View root;
	public static final int REFRESH = 8080;
	protected static final String TAG = "PicturePreviewActivity";
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/mypic_data/";
	public ImageView dianjizan;

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs on the main
	 * thread. Each worker stores its data in a field before posting a code, and most cases wrap
	 * their view work in a try/catch that drops the exception.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 1: a worker got no reply from the request helper; the network-error text is
			// shown.
			case 1:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception ex) {

				}
				break;
			case 2:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				break;
			// Codes 3 and 5 both show the system-error text; workers post them when a reply is
			// missing or its retmsg is the string "null", and getBianjiQuanXian also posts 3 when
			// ret is false.
			case 3:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception ex) {

				}
				break;
			case 5:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception ex) {

				}
				break;
			// Code 6: imgShowModel holds fresh details, so the pager and info area are rebuilt; an
			// exception inside initView is dropped, and the progress dialog is dismissed either
			// way.
			case 6:
				try {
					initView();
				} catch (Exception e) {
				}
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				break;

			case 7:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					// results2 is the field ImgStatus filled just before posting code 7. The type
					// it put in the bundle picks the change: a1 turns the footmark text blue,
					// while a2 and a3 switch the star drawable, each with its own message.
					if (results2.isRet()) {
						Constants.is_shuaxin = true;
						Bundle b = msg.getData();
						String t = b.getString("type");
						if (t.equals("a1")) {
							Utils.showMessage(PicturePreviewShouYeActivity.this,
									getResources().getString(R.string.wx2_37));
							holder.user_footmark.setTextColor(getResources().getColor(R.color.blue));
						} else if (t.equals("a2")) {
							Utils.showMessage(PicturePreviewShouYeActivity.this,
									getResources().getString(R.string.l_xb116));
							holder.user_dream.setBackgroundResource(R.drawable.star__imagepage);

						} else if (t.equals("a3")) {
							Utils.showMessage(PicturePreviewShouYeActivity.this,
									getResources().getString(R.string.l_xb117));
							holder.user_dream.setBackgroundResource(R.drawable.star__imagepage);
						}
					}

				} catch (Exception e) {
				}

				break;
			case 8:
				try {
					// Code 8: for example, three participants show as "(3)", replacing the "(0)"
					// that Resh writes first.
					if (user != null) {
						((TextView) findViewById(R.id.participants_number)).setText("(" + user.size() + ")");
					}

				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}

				break;
			case 11:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);

				break;

			case 12:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_xb55));
					// num_show is one-based, so this removes the photo on screen; for example,
					// deleting the 2nd of 4 removes index 1 and leaves 3 entries.
					AllPhoto_Models.remove(num_show - 1);
					// When photos remain, the screen is replaced by a fresh copy opened on the
					// first remaining photo rather than patching the current pager; when none
					// remain, it just closes.
					if (AllPhoto_Models.size() >= 1) {
						Intent intent = new Intent(PicturePreviewShouYeActivity.this,
								PicturePreviewShouYeActivity.class);
						// Passed as Serializable under the same key onCreate reads, so the new
						// copy loads the shortened list.
						intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
						intent.putExtra("picture_postion", 0);
						startActivity(intent);
						Constants.is_shuaxin = true;
						Constants.shouyeshuaxin = true;
						
						finish();
						overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					} else if (AllPhoto_Models.size() == 0) {
						Constants.is_shuaxin = true;
						
						finish();
						Constants.shouyeshuaxin = true;
						overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					}
				} catch (Exception e) {
				}
				break;
			case 13:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_xb118));
				} catch (Exception e) {
				}
				break;
			case 14:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_xb55));
					// Code 14: the praise request succeeded, so the current photo is reloaded
					// through Resh to show its updated details.
					Resh(imgShowModel.getId());
				} catch (Exception e) {
				}
				break;
			case 15:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				break;
			case 16:

				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Bundle b = msg.getData();
					String quanxian = b.getString("msg");
					// Code 16: the bundle's msg is the retmsg of the imgAuthority reply, used as
					// the permission string that decides which popup entries appear.
					showSettingPic(quanxian);
				} catch (Exception e) {
				}
				break;
			case 17:

				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					Utils.showMessage(PicturePreviewShouYeActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;
			case 18:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					// Codes 18 and 19 are the outcome codes handed to the is_praise POST; they set
					// or clear dianjizan's selected state.
					dianjizan.setSelected(true);
				} catch (Exception e) {
				}
				break;
			case 19:
				Utils.ExitPrgress(PicturePreviewShouYeActivity.this);
				try {
					dianjizan.setSelected(false);
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		};
	};

	private ImageView pop_btn;
	private List<View> views;
	private ViewPager viewPager;
	ImgAuthority imgAuthority;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 初始化
		goToTheTitle();

		// Must come before Resh below, because Resh writes to a view looked up with findViewById.
		setContentView(R.layout.picture_preview_title);

		// 初始化用户头像
		Constants.is_shuaxin = false;
		// Avatar options for initView: a stub drawable while loading, for an empty URI and on
		// failure; RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888); disk caching; and a
		// corner radius of 0.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build(); // 允许缓存
		// Unchecked cast: the caller must put a List of BrowseAllPhoto_Model under picture_list,
		// and picture_postion must be a valid index into it, or the next lines throw.
		AllPhoto_Models = (List<BrowseAllPhoto_Model>) getIntent().getSerializableExtra("picture_list");
		picture_postion = getIntent().getIntExtra("picture_postion", 0);
		// Starts the first background load; initView only runs when the details reply comes back
		// as code 6, so the pager stays empty until then.
		Resh(AllPhoto_Models.get(picture_postion).getId());
		// Wires the participants button now so it works before details arrive; initView registers
		// an identical listener later.
		init();

	}

	@Override
	protected void onRestart() {
		try {
			// Android calls onRestart before onStart, so the flag is cleared here first and
			// onStart's own check then finds it false; the reload therefore happens once per
			// restart.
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

	public void Resh(String imgid) {
		((TextView) findViewById(R.id.participants_number)).setText("(0)");
		participator(imgid);
		System.out.println(imgid);
		imgShow(imgid);
		
		
	}

	private void initView() {
		dianjizan = (ImageView) findViewById(R.id.dianjizan);

		findViewById(R.id.participants).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					Intent intent = new Intent(PicturePreviewShouYeActivity.this,
							PinyinSeePicParticipantsActivity.class);
					intent.putExtra("imgId", imgShowModel.getId());
					startActivity(intent);
				}
			}
		});

		// A fresh list is needed each time, because MyPagerAdapter's constructor appends one
		// inflated page per photo; reusing the old list would multiply the page count.
		views = new ArrayList<View>();
		pop_btn = (ImageView) findViewById(R.id.pop_btn);
		pop_btn.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.tabpager);
		pic_num_zhishi = (TextView) findViewById(R.id.pic_num_zhishi);
		l_pinglun = (LinearLayout) findViewById(R.id.l_pinglun);
		l_pinglun.setOnClickListener(this);
		MyPagerAdapter adapter = new MyPagerAdapter(AllPhoto_Models, imgShowModel);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(picture_postion);
		num_show = picture_postion + 1;
		// Keeps one page on each side of the current one attached to the pager.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// A later rebuild of the pager opens on this picture.
				picture_postion = pos;
				num_show = pos + 1;
				showPicNumber();
				// Loads the newly shown photo; its details reply reruns initView, which rebuilds
				// the pager at the saved position.
				Resh(AllPhoto_Models.get(pos).getId());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		showPicNumber();
		// Must be created after setContentView, because the ViewHolder initializer looks its views
		// up in the activity layout; creating it also refreshes the dianjizan field.
		holder = new ViewHolder();
		holder.iv_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the photo has a stored path, the share carries its full URL on the photo
				// host; otherwise an empty URL is passed, and all other arguments are the same.
				if (!StringUtil.isNullOrEmpty(imgShowModel.getPath())) {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewShouYeActivity.this, "分享",
							imgShowModel.getTitle(), "", "http://photo.sample-app.example/" + imgShowModel.getPath(),
							null, imgShowModel.getId(), imgShowModel.getUid(), imgShowModel.getClub_id(),
							"photo_img");
				} else {
					ShareSDKTools.ShowOneKeyShare(PicturePreviewShouYeActivity.this, "分享",
							imgShowModel.getTitle(), "", "", null, imgShowModel.getId(), imgShowModel.getUid(),
							imgShowModel.getClub_id(), "photo_img");
				}

			}
		});
		try {
			// The avatar URL is the photo host, the user's head path and the !appPhoto4img suffix;
			// the try keeps a failed start of the load from stopping the rest of initView.
			ImageLoader.getInstance().displayImage("http://photo.sample-app.example/" + imgShowModel.getUserHead() + "!appPhoto4img", holder.userHead, options);
			
		} catch (Exception e) {
		}

		
		
		holder.userHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					// The ids are compared as strings, so the uploader uid is joined with "": a
					// match opens the user's own data screen, anything else opens the other user's
					// space with friend_id.
					if (Utils.getUid(PicturePreviewShouYeActivity.this).equals("" + imgShowModel.getUid())) {
						Intent intent = new Intent(PicturePreviewShouYeActivity.this, MyDataActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PicturePreviewShouYeActivity.this,
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", imgShowModel.getUid());
						startActivity(intent);
					}

				}

			}
		});

		holder.admire.setText(imgShowModel.getAdmire());
		// Asks the server whether the current user already praised this photo; the answer arrives
		// as code 18 or 19.
		is_praise();
		holder.discuss.setText("(" + imgShowModel.getDiscuss() + ")");

		if (!StringUtil.isNullOrEmpty(imgShowModel.getshare())) {
			holder.share.setText("(" + imgShowModel.getshare() + ")");
		} else {
			holder.share.setText("(0)");
		}

		// A value of "1" shows the filled star and this call adds no listener; any other value
		// shows the other star and lets a tap send ImgStatus with type a3.
		if (imgShowModel.getUser_collect().equals("1")) {
			holder.user_dream.setBackgroundResource(R.drawable.star__imagepage);
		} else {
			holder.user_dream.setBackgroundResource(R.drawable.star_for_imagepage);
			holder.user_dream.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImgStatus(imgShowModel.getId(), "a3");
				}
			});
		}

		// Praise toggle for the current photo; success comes back as code 14 (reload), and a false
		// ret as 15 (dialog dismissed only).
		holder.zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dianzan(PicturePreviewShouYeActivity.this,
						Utils.getUid(PicturePreviewShouYeActivity.this), imgShowModel.getId(), imgShowModel.getUid(),
						"photo_img");
			}
		});

		// The title overlay follows touch: a finger down clears it, and lifting shows the title
		// again on half-transparent black (alpha 0x7F). Returning false lets the pager still
		// handle the swipe.
		viewPager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (!imgShowModel.getTitle().equals("")) {

						new HtmlUtils(PicturePreviewShouYeActivity.this, holder.title,
								imgShowModel.getTitle()).showTextView();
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

		// Initial title state; it follows the same rule as the touch-up branch.
		if (!imgShowModel.getTitle().equals("")) {
			new HtmlUtils(this, holder.title, imgShowModel.getTitle()).showTextView();
			holder.title.setBackgroundColor(0x7F000000);
		} else {
			holder.title.setText("");
			holder.title.setBackgroundColor(0x00FFFFFF);
		}

		// A null address, or an empty one (checked just below), shows the didian placeholder
		// string.
		if (imgShowModel.getAddress() != null) {
			holder.address.setText("" + imgShowModel.getAddress());
		} else {
			holder.address.setText(getResources().getString(R.string.didian));
		}

		if ("".equals(imgShowModel.getAddress())) {
			holder.address.setText(getResources().getString(R.string.didian));
		}

		// Runs last so that the comment request reads the id of the freshly loaded imgShowModel.
		gengxinPinLun();
	}

	private void gengxinPraiseList() {

	}

	private void praiseList(String type, String contentId) {
		// Posts type and contentId to the praiseList endpoint. When the reply has data, code 11 is
		// posted, which only dismisses the progress dialog; the parsed result stays local to the
		// Runnable.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map,
						"https://www.sample-app.example/App/commonality/praiseList");
				if (content != null) {

					Results results2 = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);
					if (null != results2 && !results2.getRetmsg().equals("null")) {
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
	 * Comment data parsed by ShowDisscuss on a worker thread.
	 */
	private Discuss discuss;

	private void init() {

		// Only wires the participants button, so it is cheap to call again from onStart.
		findViewById(R.id.participants).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imgShowModel != null) {
					Intent intent = new Intent(PicturePreviewShouYeActivity.this,
							PinyinSeePicParticipantsActivity.class);
					intent.putExtra("imgId", imgShowModel.getId());
					startActivity(intent);
				}
			}
		});

	}

	public void gengxinPinLun() {

		// Requests the comments for the current photo as type photo_img with disNum "99999999";
		// the language code passed here is shadowed inside ShowDisscuss, whose Runnable reads it
		// again.
		ShowDisscuss(imgShowModel.getId(), "photo_img", "99999999",
				Dialog.getSystemLanguageTypegy(this));
	}

	private void tupiansettingPopWindow(String quanxian) {
		// Builds the popup without showing it; showSettingPic displays it.
		View root = this.getLayoutInflater().inflate(R.layout.picture_preview_popwindow1, null);
		root.findViewById(R.id.close_pop).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop1 != null) {
					pop1.dismiss();
					pop1 = null;
				}
			}
		});
		// The string "1" keeps bianji and delete and hides jubao; any other value hides bianji and
		// delete and keeps jubao.
		if (quanxian.equals("1")) {
			root.findViewById(R.id.jubao).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.bianji).setVisibility(View.GONE);
			root.findViewById(R.id.delete).setVisibility(View.GONE);
		}
		root.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Dialog d = new Dialog();
				d.CreateDialog(PicturePreviewShouYeActivity.this, getResources().getString(R.string.Delete),
						getResources().getString(R.string.l_xb48));
				d.setOnDialogClistener(new DialogClistener() {

					@Override
					public void ret() {
					}

					@Override
					public void ok() {
						// The flags are set on confirm, before the request is sent; the list
						// change itself waits for code 12.
						Constants.is_shuaxin = true;
						Constants.shouyeshuaxin = true;
						delImg(imgShowModel.getId() + "");
					}

				});
			}
		});
		// These three entries go to the activity's onClick switch.
		root.findViewById(R.id.bianji).setOnClickListener(this);
		root.findViewById(R.id.meituxiuxiu).setOnClickListener(this);
		root.findViewById(R.id.jubao).setOnClickListener(this);
		LinearLayout pop_win = (LinearLayout) root.findViewById(R.id.pop_win);
		int h = getKH(pop_win, false);
		// The popup spans the full screen width; its height is the value getKH gives for pop_win
		// plus 100 pixels.
		pop1 = new PopupWindow(root, (int) getScreenSize(0), h + 100);

		// 窗体以外区域点击，窗体消失的事件实现
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.setFocusable(true);
		pop1.setTouchable(true);
		pop1.setOutsideTouchable(true);
	}

	protected void delImg(String imgId) {
		// Posts through CommonUtils with this handler and codes 1, 3, 12 and 13. In the handler,
		// case 12 removes the photo and reopens or closes the screen, and case 13 shows the
		// l_xb118 message.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(PicturePreviewShouYeActivity.this));
		map.put("imgId", imgId);
		CommonUtils.CommomPostfunction(this, "https://www.sample-app.example/App//Image/delImg", map, handler, 1, 3,
				12, 13);
	}

	private void CloseTupianSettingPopwindow() {
		if (pop1 != null) {
			pop1.dismiss();
			pop1 = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Same check as onRestart, but it also re-runs init. After a restart the flag is
			// already cleared, so this branch only acts when onStart is reached without onRestart,
			// such as the first start after onCreate.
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

	private void showPicNumber() {
		// For example, the 3rd of 5 photos shows "3/5".
		pic_num_zhishi.setText(num_show + "/" + num_zong);
	}

	@Override
	public void onClick(View v) {

		// Handles pop_btn and l_pinglun from the main layout, and bianji, meituxiuxiu and jubao
		// from the popup.
		switch (v.getId()) {
		case R.id.pop_btn:
			// The menu first asks the server for the user's rights on this photo; the popup only
			// appears when code 16 comes back.
			if (imgShowModel != null)
				getBianjiQuanXian(imgShowModel.getId());
			break;
		case R.id.l_pinglun:
			if (imgShowModel != null) {
				// Request code 1: onActivityResult reloads the current photo when the comment
				// screen returns, whatever its result code.
				Intent inten = new Intent(this, PicturePinLunActivity.class);
				inten.putExtra("imgShowModel", imgShowModel);
				startActivityForResult(inten, 1);
			}
			break;
		case R.id.bianji:
			// The popup holding this entry is only built after pop_btn's null check on
			// imgShowModel has passed.
			Intent intent = new Intent(PicturePreviewShouYeActivity.this,
					ModifiedImageInformationActivity.class);
			intent.putExtra("imgId", imgShowModel.getId());
			startActivity(intent);
			CloseTupianSettingPopwindow();

			break;
		case R.id.meituxiuxiu:
			OpenTheThirdPartySoftWare(MEITUXIUXIU_PAGENAME, MEITUXIUXIU_Uri);
			break;
		case R.id.jubao:

			// InformActivity receives table "photo", the uploader id, the photo id and a bei_cid
			// of "0".
			Intent intent2 = new Intent(PicturePreviewShouYeActivity.this, InformActivity.class);
			String b = "photo";
			intent2.putExtra("table", b);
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
		// Builds the popup for this permission string, then anchors it at the bottom of the show
		// view.
		tupiansettingPopWindow(quanxian);

		pop1.showAtLocation((View) findViewById(R.id.show), Gravity.BOTTOM, 0, 0);

	}

	private void imgShow(final String imgId) {
		// Worker: when the reply has data, it replaces imgShowModel and posts 6; a "null" retmsg
		// or unparsed result posts 5; no reply posts 1; a parse exception is only printed, and no
		// code is posted.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Dialog.getSystemLanguageType(PicturePreviewShouYeActivity.this);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(
						PicturePreviewShouYeActivity.this));
				map.put("imgId", imgId);
				String content = Utils.sendRequest(map, "https://www.sample-app.example/App/Image/imgShow");
				System.out.println("content" + content + map);
				if (content != null) {

					results = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);
					if (null != results && !results.getRetmsg().equals("null")) {
						try {
							// Assigned on the worker thread before code 6 is queued; the handler
							// then reads it on the main thread.
							imgShowModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ImgShowModel.class);
							System.out.println("imgShowModel" + results.getRetmsg());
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

	private void ImgStatus(final String imgid, final String type) {
		// The type (a1, a2 or a3) selects the status change; on success it travels in the code 7
		// bundle so that the handler knows which view to update.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Dialog.getSystemLanguageType(PicturePreviewShouYeActivity.this);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(
						PicturePreviewShouYeActivity.this));
				map.put("imgid", imgid);
				map.put("type", type);
				String content = Utils.sendRequest(map, "https://www.sample-app.example/App/Image/imgStatus");
				if (content != null) {

					results2 = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);
					if (null != results2 && !results2.getRetmsg().equals("null")) {
						try {

							Message msg = new Message();
							msg.what = 7;
							Bundle b = new Bundle();
							b.putString("type", type);
							msg.setData(b);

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

	private void participator(final String imgid) {
		// A missing reply or a parse failure posts nothing, so the counter keeps the "(0)" that
		// Resh wrote.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imgId", imgid);
				map.put("uid", Utils.getUid(
						PicturePreviewShouYeActivity.this));
				String content = Utils.sendRequest(map, "https://www.sample-app.example/App/photo/participator");
				if (content != null) {

					results3 = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);
					if (null != results3 && !results3.getRetmsg().equals("null")) {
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

	public void sendMessage(final String uid, final String buid, final String conId, final String type,
			final String contents) {
		// GET request in which only the comment text is Uri-encoded. A true ret posts 5 and a
		// false ret posts 6; in the handler, 5 shows the system-error text and 6 reruns initView.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String content = Utils.getRequest("https://www.sample-app.example/App/Index/user_discuss?uid="

						+ uid + "&buid=" + buid + "&conId=" + conId + "&type=" + type + "&content=" + android.net.Uri.encode(contents));
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);

					if (null != results && !results.getRetmsg().equals("null")) {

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

	private void ShowDisscuss(final String id, final String type, final String disNum, final String l) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String l = Dialog.getSystemLanguageTypegy(PicturePreviewShouYeActivity.this);
				String content = Utils.getRequest("https://www.sample-app.example/App/commonality/showDisscuss?" + "id="
						+ id + "&type=" + type + "&disNum=" + disNum + "&l=" + l);
				if (content != null) {

					Results results = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, content);
					if (null != results && !results.getRetmsg().equals("null")) {
						try {

							// Parsed with libjph's JsonUtil rather than JSONUtils. Code 4 is
							// posted whether parsing succeeds or throws, and it reaches the
							// handler's default branch.
							discuss = (Discuss) JsonUtil.getEntityByJsonString(results.getRetmsg(),
									Discuss.class);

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

	/**
	 * Rebuilt on every initView, so it always points at the views of the current layout.
	 */
	ViewHolder holder;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the comment screen; num_show - 1 is the index of the photo on
		// screen.
		if (requestCode == 1) {
			try {
				Resh(AllPhoto_Models.get(num_show - 1).getId());
			} catch (Exception e) {
			}
		}
		// Code 50016 with RESULT_OK: the edit SDK result is unpacked and the edit-info screen
		// opens for the current photo. Result code 2 opens the same screen with a not-changed
		// toast instead.
		if (requestCode == 50016 && resultCode == RESULT_OK) {
			PGEditResult editResult = PGEditSDK.instance().handleEditResult(data);
			Bitmap photo = editResult.getThumbNail();
			String returnPhotoPath = editResult.getReturnPhotoPath();
			Intent intent = new Intent(PicturePreviewShouYeActivity.this,
					ModifiedImageInformationActivity.class);
			intent.putExtra("imgId", imgShowModel.getId());
			startActivity(intent);
			Toast.makeText(this, "Photo saved to:" + editResult.getReturnPhotoPath(), Toast.LENGTH_LONG)
					.show();
		}
		if (requestCode == 50016 && resultCode == 2) {
			Intent intent = new Intent(PicturePreviewShouYeActivity.this,
					ModifiedImageInformationActivity.class);
			intent.putExtra("imgId", imgShowModel.getId());
			startActivity(intent);
			Toast.makeText(this, "Photo do not change!", Toast.LENGTH_SHORT).show();
		}
	}

	// 发送点赞请求
	public void dianzan(final Context context, final String uid, final String nid, final String nuid,
			final String type) {
		// Praise toggle sent as a GET with the ids in the query string: a true ret posts 14
		// (reload), a false ret posts 15, a "null" retmsg posts 3, and no reply posts 1. The
		// context is only used to check the result.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				String content = Utils.getRequest("https://www.sample-app.example/App/Index/" + "praise_operate?" + "uid="
						+ uid + "&nid=" + nid + "&nuid=" + nuid + "&type=" + type);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (null != results && !results.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							if (results.isRet()) {
								msg.what = 14;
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

	private void getBianjiQuanXian(String imgId) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The id sent is the one imgShowModel holds when the worker runs, not the imgId
				// argument. A true ret sends the retmsg under msg as the permission string; if
				// building that message throws, a bare 16 is posted instead.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(
						PicturePreviewShouYeActivity.this));
				map.put("imgId", imgShowModel.getId());
				String invite_content = Utils.sendRequest(map,
						"https://www.sample-app.example/App/activity/imgAuthority");
				if (invite_content != null) {
					results = Utils.checkResult_NNN(
							PicturePreviewShouYeActivity.this, invite_content);
					if (results != null && !results.getRetmsg().equals("null")) {
						if (results.isRet()) {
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
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// views is made only once a picture's details have arrived.
		if (views != null)
			views.clear();
		super.onDestroy();
	}

	/**
	 * Holds the views of the detail area. Its instance initializer calls findViewById on the
	 * enclosing activity, so it needs setContentView to have run, and it also reassigns the
	 * activity's dianjizan.
	 */
	public class ViewHolder {
		public String info;
		public String photo_id;
		public String uid;
		public String club_id;
		public String imgNum;
		public String photoImgNum;
		public String path;
		public String attachment;
		public String id;
		public TextView user_footmark;
		public TextView user_collect;
		public ImageView user_dream;
		public String activity_id;
		public TextView address;
		public TextView title;
		public TextView admire;
		public TextView discuss;
		public TextView share;
		public ImageView userHead;
		public TextView dream;
		public TextView collect;
		public TextView view;
		public LinearLayout zan;
		ImageView iv_share;

		{
			title = (TextView) findViewById(R.id.titlesss);
			address = (TextView) findViewById(R.id.address);
			admire = (TextView) findViewById(R.id.admire);
			discuss = (TextView) findViewById(R.id.discuss);
			share = (TextView) findViewById(R.id.share);

			userHead = (ImageView) findViewById(R.id.userHead);

			user_footmark = (TextView) findViewById(R.id.user_footmark);
			user_collect = (TextView) findViewById(R.id.user_collect);
			user_dream = (ImageView) findViewById(R.id.user_dream);
			zan = (LinearLayout) findViewById(R.id.zan);
			iv_share = (ImageView) findViewById(R.id.iv_share);
			dianjizan = (ImageView) findViewById(R.id.dianjizan);
		}

	}

	
	/**
	 * Takes its pages from the activity's views list, which the constructor fills with one freshly
	 * inflated page per photo; the list must therefore be empty when an adapter is made.
	 */
	class MyPagerAdapter extends PagerAdapter {
		ImgShowModel imgShowModel;
		List<BrowseAllPhoto_Model> allPhoto_Models;

		public MyPagerAdapter(List<BrowseAllPhoto_Model> allPhoto_Models, ImgShowModel imgShowModel) {
			LayoutInflater inflater = LayoutInflater.from(PicturePreviewShouYeActivity.this);
			this.allPhoto_Models = allPhoto_Models;
			this.imgShowModel = imgShowModel;
			// Side effect on the activity: the counter total becomes the list size.
			num_zong = allPhoto_Models.size();
			for (int i = 0; i < allPhoto_Models.size(); i++) {
				View view = inflater.inflate(R.layout.picture_preview_adapter_import_layout, null);
				views.add(view);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are inflated once in the constructor and reused here; only the image load runs
			// on each instantiate, with the !appBGimg suffix added to the path.
			View view = views.get(position);
			ImageView iv = (ImageView) view.findViewById(R.id.pic_imageView1);
			TextView view1 = (TextView) view.findViewById(R.id.title);

			BitmapHelp bitmaphelp = new BitmapHelp();
			bitmaphelp.displayImage(PicturePreviewShouYeActivity.this, iv,
					"http://photo.sample-app.example/" + allPhoto_Models.get(position).getPath() + "!appBGimg");
			 System.out.println("http://photo.sample-app.example/" +
			 allPhoto_Models.get(position).getPath());
			 System.out.println("http://photo.sample-app.example/" +
			 allPhoto_Models.get(position).getPath() + "!appBGimg");
			 ((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}
	}

	/*
	 * 判断是否点过赞，并修改赞的状态
	 */
	public void is_praise() {
		// Posts through CommonUtils with codes 1, 3, 18 and 19. It reads imgShowModel, so it is
		// only called from initView, after details have arrived.
		String uid = Utils.getUid(PicturePreviewShouYeActivity.this);
		String type = "photo_img";
		String contentId = imgShowModel.getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("type", type);
		map.put("contentId", contentId);
		CommonUtils.CommomPostfunction(this, "https://www.sample-app.example/App/commonality/is_praise", map, handler,
				1, 3, 18, 19);
	}

	@Override
	protected void onResume() {
		// Set on every resume; the back-key branch below clears it after finish().
		Constants.shouyeshuaxin = true;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Only the back key is acted on: it finishes the activity and clears shouyeshuaxin.
		// super.onKeyDown is never called, and false is returned for every key.
		if (KeyCode == event.KEYCODE_BACK) {

			finish();
			Constants.shouyeshuaxin = false;

		}

		return false;
	}

}
