/*
 * Shows an activity's photos as a two-column waterfall below a slideshow header, and lets members
 * upload photos and let the organiser attach music. Network work runs on a shared thread pool or a
 * plain thread and reports back only through the Handler's message codes, so every view change
 * happens on the main thread. Loading is chained: the slideshow request (message 8) triggers the
 * first page request, and each page (message 1) is appended to main_activity_img and then dealt
 * into the columns. The page counter, the accumulated image list and the column layouts are shared
 * state that header refresh, upload success and the resume flag all rebuild the same way before
 * reloading page 1.
 */
package com.norlemex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Audio.Media;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PicturePreviewActivity12;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.SelectPictszhengfan_Activity;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.Results;
import com.norlemex.infos.activity_imgModel;
import com.norlemex.infos.photoModel__;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.slide.MainActivity;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.miloisbadboy.view.PullToRefreshView;
import com.miloisbadboy.view.PullToRefreshView.OnFooterRefreshListener;
import com.miloisbadboy.view.PullToRefreshView.OnHeaderRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流
 *
 */
public class WaterFallFragment_Activityread extends BaseFragment implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private String TAG = "WaterFallFragment";
	private ScrollView waterfall_scroll;// 外部scroll
	private LinearLayout waterfall_container;// 瀑布流容器
	/**
	 * Loop condition of the scroll-polling task; onDestroy sets it false so the polling thread
	 * exits after at most one more 100 ms sleep.
	 */
	private volatile boolean isScrollview = true;// 监听线程是否继续运行
	private ArrayList<LinearLayout> waterfall_items;// 每一列的容器列表
	/**
	 * Number of vertical columns; itemWidth and every column rebuild loop depend on it.
	 */
	private int column_count = 2;// 设置显示列数
	private int itemWidth;// 每一列的宽度
	private int page_count = 12;// 每加载页面图片数
	/**
	 * One-based page counter; footer refresh increments it and the handler decrements it again
	 * when a page comes back empty or fails, so the next pull asks for the same page.
	 */
	private int page = 1;// 加载页面
	private int type = 1;
	private Display display;
	/**
	 * Every image loaded since the last rebuild, across all pages; AddItemToContainer indexes into
	 * it and the preview screen receives the whole list.
	 */
	private List<activity_imgModel> main_activity_img;
	private PullToRefreshView mPullToRefreshView;
	private ViewHolder holder;
	private LinearLayout linearLayout_pubuliu;
	static WaterFallFragment_Activityread fragment;
	static WaterFallFragment_Activityread fragment2;
	static WaterFallFragment_Activityread fragment3;
	private String uid;
	FinalBitmap finalBitmap;
	/**
	 * Last page response handled by message 1; the cid it carries is sent with photo-info saves.
	 */
	private photoModel__ model__ = new photoModel__();

	/**
	 * Slideshow data from the slide request; the cover image, the end-time check and the slideshow
	 * screen all read it.
	 */
	private photoModel__ slide_use;
	private String actId;
	private RelativeLayout up_pictures_uping_img_1;
	/**
	 * Gate so that only the first slide response after a (re)build starts the page-1 request;
	 * message 9 sets it back to true.
	 */
	private boolean judjud = true;
	/**
	 * Passed as pageindex to AddItemToContainer; with its value of 0 the loop there starts
	 * scanning from index 0.
	 */
	private int current_page = 0;
	private AbImageDownloader mAbImageDownloader = null;
	private RelativeLayout Slide_Display;
	private ImageView Slide_background;
	private ImageView Slide_start;
	private ImageView Slide_edit;
	private View Slide_view;
	private String is_joined;
	private String activity_faqi_uid;
	private AlertDialog.Builder builder;
	private Dialog dialog;
	private RelativeLayout click_no_display;
	private String act_name;
	private String cid;
	
	
	/**
	 * Needs an "actId" argument before anything else; it sets up the bitmap cache, the column
	 * width, the image list, the downloader and the image display options, which all exist before
	 * onCreateView builds views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getActivity().getWindowManager().getDefaultDisplay();
		actId = getArguments().getString("actId");
		finalBitmap = FinalBitmap.create(getActivity());
		finalBitmap.configDiskCachePath(IOUtils.getSaveObjectPath(getActivity(),
				TAG) + "");// 设置缓存路径
		finalBitmap.configDiskCacheSize(1024 * 10);// 设置缓存大小
		finalBitmap.configMemoryCacheSize(4);
		 // Screen width split evenly, e.g. a 720 px wide display gives two 360 px columns.
		 itemWidth = display.getWidth() / column_count;
		main_activity_img = new ArrayList<activity_imgModel>();
		 holder = new ViewHolder();
		 
		 mAbImageDownloader = new AbImageDownloader(getActivity());
	        mAbImageDownloader.setErrorImage(R.drawable.ic_stub);
	        mAbImageDownloader.setLoadingImage(R.drawable.ic_stub);
	        mAbImageDownloader.setType(2);//设置图片是否要进行缩放
	        options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc().build();
		Constants.is_shuaxin = false;
		handler.sendEmptyMessage(3);
	}
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onstart");
		// Publishes this fragment's Handler through a shared static so that code holding Constants
		// can post messages to it; onDestroy clears it only if it still points at this handler.
		Constants.num_up_img_handler = handler;
	}
	/**
	 * Runs on the shared pool: builds the form from model__ and the ImageAttribute returned by the
	 * picker, posts it, then reports 6 when the result has ret set, 7 on any other parsed result,
	 * and 5 when no response arrived.
	 */
	private void imgInformationSave() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				String responseString = null;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", "3");
				params.put("cid", model__.getCid());
				params.put("activity_id", actId);
				params.put("record_id", 0);
				params.put("record_article_id",0);
				params.put("zhan_num", 0);
				try {
					// A JSONException while building the image object is swallowed, leaving "img"
					// out of the request.
					params.put("img", fengzhuang_upimginfo());
				} catch (JSONException e) {
				}
				responseString = Utils.sendRequest(params,
						"https://api.host.example/App/photo/imgInformationSave");
				if (responseString != null) {
					resultsss = Utils.checkResult_NNN(getActivity(),
							responseString);
					if (resultsss != null && !resultsss.equals("null")
							&& resultsss.isRet()) {
						handler.sendEmptyMessage(6);
					} else {
							handler.sendEmptyMessage(7);
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		});
	}
	private Results resultsss;
	/**
	 * Builds the "img" JSON from the picker's ImageAttribute; "path" and "typeid" are only added
	 * when their sources are non-empty, and title falls back to an empty string.
	 */
	private JSONObject fengzhuang_upimginfo() throws JSONException {
		JSONObject zongobj = new JSONObject();
		String imgpaths = "";
		if (imageAttribute.getService_img_address() != null
				&& !imageAttribute.getService_img_address().isEmpty()) {
			// Server addresses are joined with no separator, so ["a.jpg","b.jpg"] becomes
			// "a.jpgb.jpg".
			for (int i = 0; i < imageAttribute.getService_img_address().size(); i++) {
				imgpaths = imgpaths
						+ imageAttribute.getService_img_address().get(i)
								.toString();
			}
			zongobj.put("path", imgpaths);
		}
		zongobj.put("photoId", model__.getPhotoId());
		zongobj.put("uid", Utils.getUid(getActivity()));
		if (imageAttribute.getTitle_name() != null) {
			zongobj.put("title", imageAttribute.getTitle_name());
		}else{
			zongobj.put("title", "");
		}
		zongobj.put("address", imageAttribute.getAbsolute_address());
		zongobj.put("map_x", imageAttribute.getAddress_weidu());
		zongobj.put("map_y", imageAttribute.getAddress_jingdu());
		zongobj.put("participator", imageAttribute.getCanyu_persons());
		String laiyuans = "";
		if (imageAttribute.getBiaoqian_map() != null
				&& !imageAttribute.getBiaoqian_map().isEmpty()) {
			// Reads tag entries for keys 0 to biaoqian_num-1 and skips nulls, e.g.
			// {0:"2",1:null,2:"5"} with a count of 3 gives "2,5," and then "2,5" after the
			// trailing comma is cut.
			for (int i = 0; i < imageAttribute.getBiaoqian_num(); i++) {
				if (imageAttribute.getBiaoqian_map().get(i) != null) {
					laiyuans = laiyuans
							+ imageAttribute.getBiaoqian_map().get(i) + ",";
				}
			}
			zongobj.put("typeid", quchu_zuihou(laiyuans));
		}
		zongobj.put("attachment", imageAttribute.getLaiyuan());
		zongobj.put("is_show", imageAttribute.getIs_displaydongtai());
		return zongobj;
	}
	/**
	 * Drops the last character, which the tag loop always leaves as a comma.
	 */
	private String quchu_zuihou(String laiyuans) {
		return laiyuans.substring(0, laiyuans.length() - 1);
	}
	/**
	 * 初始化界面
	 */
	private void InitLayout(View views) {
		// Wires the pull-to-refresh listeners, then builds one horizontal row holding column_count
		// vertical columns, each itemWidth wide.
		waterfall_scroll = (ScrollView) views.findViewById(R.id.waterfall_scroll);
		mPullToRefreshView = (PullToRefreshView) views.findViewById(R.id.main_pull_refresh_view_club_area);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		waterfall_container = (LinearLayout) views.findViewById(R.id.waterfall_container);
		waterfall_container.setBackgroundColor(15987956);
		linearLayout_pubuliu = new LinearLayout(getActivity());
		linearLayout_pubuliu.setOrientation(LinearLayout.HORIZONTAL);//设置水平控件
		linearLayout_pubuliu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout_pubuliu.setBackgroundColor(15987956);
		  // Slide_view must already exist here; onCreateView creates it before calling this
		  // method.
		  Slide_view.setPadding(5, 0, 5, 20);
		// 初始化每列
		waterfall_items = new ArrayList<LinearLayout>();
		// Each column is kept in waterfall_items so AddImage can target it by index.
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);//设置垂直控件
			itemLayout.setLayoutParams(itemParam);
			itemLayout.setBackgroundColor(0xffeeeeee);
			waterfall_items.add(itemLayout);//为每一列添加，一个竖直方向控件
			linearLayout_pubuliu.addView(itemLayout);
		}
		// The slideshow header is added first so it sits above the columns inside the scroll
		// container.
		waterfall_container.addView(Slide_view);
		waterfall_container.addView(linearLayout_pubuliu);
		// 开始获取图片信息并加载图片
		Slide_GetPhoto();
		// The slide request started just above leads, through message 8, to the first page
		// request; this starts the scroll-position poller that runs until onDestroy.
		jianting();
	}
	/**
	 * Inflates the slideshow header; the cover and start buttons open the slideshow screen with
	 * slide_use and act_name, and the edit button lets the user pick audio to upload.
	 */
	private View Slide_View() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.main1, null);
		Slide_Display = (RelativeLayout) view.findViewById(R.id.Slide_Display);
		Slide_background = (ImageView) view.findViewById(R.id.Slide_background);
		Slide_background.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				  // The slideshow screen opens only when Panduan_Time is true; otherwise the
				  // notice dialog is shown.
				  if(Panduan_Time()){
					  Intent intent = new Intent();
						intent.setClass(getActivity(), MainActivity.class);
						intent.putExtra("act_name", act_name);
						intent.putExtra("slide_imgs", slide_use);
						startActivity(intent);
				  }else{
					  ShowDialog();
				  }
			}
		});
		Slide_start = (ImageView) view.findViewById(R.id.Slide_start);
		Slide_start.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				  if(Panduan_Time()){
					  Intent intent1 = new Intent();
					  intent1.setClass(getActivity(), MainActivity.class);
					  intent1.putExtra("slide_imgs", slide_use);
					  intent1.putExtra("act_name", act_name);
					  startActivity(intent1);
				  }else{
					  ShowDialog();
				  }
			}
		});
		Slide_edit = (ImageView) view.findViewById(R.id.Slide_edit);
		Slide_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Opens a chooser for audio content; the pick comes back to onActivityResult under
				// MUSIC_PICKED.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
				innerIntent.setType("audio/mp3*");
				Intent wrapperIntent = Intent.createChooser(innerIntent, null);
				startActivityForResult(wrapperIntent, MUSIC_PICKED);
			}
		});
		return view;
	}
	
	/**
	 * Shows the notice dialog and keeps the Dialog in a field so the view's close area can dismiss
	 * it; cancelling by back or by an outside touch is also allowed.
	 */
	private void ShowDialog(){
		builder = new AlertDialog.Builder(getActivity());
		builder.setView(Return_View());
		dialog = builder.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	private View Return_View(){
		// dialog is assigned by builder.show() before the user can tap this area, so the click
		// handler always finds it set.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.slide_no_play_tishi_main, null);
		click_no_display =(RelativeLayout) view.findViewById(R.id.click_no_display);
	    click_no_display.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				 dialog.dismiss();
			}
		});
		return view;
	}

	/**
	 * 幻灯片的结束时间（秒）已过时返回true
	 */
	private boolean Panduan_Time() {
		boolean ii=true;
		try {
			long xian_time = System.currentTimeMillis();
			// End time is in seconds, and appending "000" turns it into milliseconds, e.g. "100"
			// becomes 100000 ms, which is in the past, so the result is true; a null or
			// non-numeric end time fails to parse and the catch leaves the result true.
			Long bijiao_time=Long.valueOf(slide_use.getEnd_time()+"000");
			if(bijiao_time-xian_time>0){
				ii=false;
			}
		} catch (Exception e) {
		}
		return ii;
	}
	/**
	 * Request code for the audio chooser; it differs from 5, the photo picker's code, so both
	 * results can be told apart.
	 */
	private static final int MUSIC_PICKED = 3;
	/**
	 * Static, so the last picked title and path are shared by every instance of this fragment.
	 */
	static String fileName = "";
	static String fileNamePath = "";
	File file ;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Audio pick: reads the file path and title from the content resolver, and uploads only a
		// path ending in "mp3" that exists on disk.
		if (requestCode == MUSIC_PICKED) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					uri.toString();
					ContentResolver cr = getActivity().getContentResolver();
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					try {
						String path = cursor.getString(cursor
								.getColumnIndexOrThrow(Media.DATA));
						// fileName and fileNamePath are static. A failed read clears both, so the
						// checks below ask for a pick again.
						int size = cursor.getColumnIndexOrThrow(Media.TITLE);
						fileNamePath = path;
						fileName = cursor.getString(size);
					} catch (Exception e) {
						fileNamePath = "";
						fileName = "";
					}
					cursor.close();
				}
				// When the returned Uri is null the static values left by an earlier pick are
				// checked instead.
				try {
					if (fileName == null || fileName.equals("")
							|| fileNamePath == null || fileNamePath.equals("")) {
						Toast.makeText(getActivity(), "請先選取音樂", Toast.LENGTH_SHORT).show();
					} else {
						if (fileNamePath.endsWith("mp3")) {
							file = new File(fileNamePath);
							if (file.exists()) {
								// Starts the progress animation, which later posts message 11 to
								// upload the file kept in the field.
								UpSound();
							}
						} else {
							Toast.makeText(getActivity(),
									getResources().getString(R.string.yinyuebofangtishi), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (Exception e) {
				}
			}
		}
		// Result of the photo picker; it requires an "img_info" extra, which is then saved to the
		// server.
		if (requestCode == 5 && resultCode == 5) {
			imageAttribute = (ImageAttribute) data
					.getSerializableExtra("img_info");
			imgInformationSave();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Posts the audio file as a multipart upload with the activity id and chat "0"; success
	 * forwards the server's retmsg to message 10, and failure or a bad result closes the progress
	 * bar and shows an error.
	 */
	public void shishi(File path) {
		// 执行一个post请求
		AjaxParams params = new AjaxParams();
		path.exists();
		try {
			params.put("info", path);
			if (actId != null) {
				params.put("aid", actId);
			}
			params.put("chat", "0");
		} catch (FileNotFoundException e1) {
		}
		FinalHttp fh = new FinalHttp();
		fh.post("https://api.host.example/App/Index/toUploadAmr", params, new AjaxCallBack<Object>() {
			Message message;
			Bundle bundle;

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Results resultss = Utils
						.checkResult_NNN(getActivity(), (String) t);
				// The retmsg is passed on so message 10 can check whether it contains the music
				// path.
				if (resultss != null && !resultss.getRetmsg().equals("null")
						&& resultss.isRet()) {
					message = new Message();
					bundle = new Bundle();
					message.what = 10;
					bundle.putString("msg", resultss.getRetmsg());
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					Utils.ExitProgress_hen(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_102));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Utils.ExitProgress_hen(getActivity());
				Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
			}
		});
	}
	/**
	 * Running total fed to the progress bar; UpSound resets it to 0 for each upload.
	 */
	int suijiall = 0;

	/**
	 * Shows a progress bar that a background thread advances in nine 500 ms steps, then posts
	 * message 11 to start the real upload.
	 */
	public void UpSound() {
		suijiall = 0;
		Utils.showProgress_hen(getActivity());
		new Thread() {
			@Override
			public void run() {
				try {
					for (int i = 1; i < 10; i++) {
						Thread.sleep(500);
						// Each step adds an int from 10 to 29, so after nine steps the total
						// ranges from 90 to 261.
						int suiji = (int) (Math.random() * 20 + 10);
						suijiall = suijiall + suiji;
						Utils.setProgress_hen(suijiall);
					}
					handler.sendEmptyMessage(11);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Optional arguments; a missing key only leaves the field as it was, but is_joined is used
		// below without a null check.
		try {
			type=getArguments().getInt("type");
			is_joined=getArguments().getString("is_joined");
			activity_faqi_uid=getArguments().getString("fq_uid");
			act_name=getArguments().getString("act_name");
			cid=getArguments().getString("cid");
		} catch (Exception e) {
		}
		uid=Utils.getUid(getActivity());
		View views = inflater.inflate(R.layout.waterfall, null);
		up_pictures_uping_img_1=(RelativeLayout)views. findViewById(R.id.up_pictures_uping_img_1);
		up_pictures_uping_img_1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),SelectPictszhengfan_Activity.class);
				intent.putExtra("panduan", "set");
				if(!StringUtil.isNullOrEmpty(cid))
				intent.putExtra("club", cid);
				intent.putExtra("activity_id",actId);
				startActivityForResult(intent, 5);
			}
		});
		System.out.println("is_joined"+is_joined);
		// A value of "0" hides the photo upload button.
		if (is_joined.equals("0")) {
			up_pictures_uping_img_1.setVisibility(View.GONE);
		} else {
			up_pictures_uping_img_1.setVisibility(View.VISIBLE);
		}
		// The header is created before InitLayout, which pads it and adds it to the container.
		Slide_view = Slide_View();
		// Only the activity's initiator, whose uid matches fq_uid, sees the music edit button.
		if(uid.equals(activity_faqi_uid)){
			Slide_edit.setVisibility(View.VISIBLE);
		}else{
			Slide_edit.setVisibility(View.GONE);
		}
		InitLayout(views);
		// Hidden until message 8 reports slideshow images.
		Slide_view.setVisibility(View.GONE);
		return views;
	}
	/**
	 * Fetches slideshow data on the pool; a parsed result posts 8, a result without retmsg posts
	 * 7, and no response posts 5, while a parse exception posts nothing, so the page request is
	 * not started.
	 */
	private void Slide_GetPhoto() {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				String Slide_information = null;
				slide_use=new photoModel__();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("actId", actId);
				Slide_information = Utils.sendRequest(params,"https://api.host.example/App/activity/slideImgs");
				if (Slide_information != null) {
					Results results = Utils.checkResult_NNN(getActivity(),Slide_information);
					if (results != null && results.getRetmsg() != null) {
						try {
							slide_use = JSONUtils.getEntityByJsonString(results.getRetmsg(),photoModel__.class);
							handler.sendEmptyMessage(8);
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		});
	}

	/**
	 * 请求瀑布流数据
	 */
	private void GetPhotoData(final int page) {
		// Fetches one page of photos for this activity and user; the parsed model goes to message
		// 1, a missing or unparsable result to 4, and no response at all to 2.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				String  photocontent = null;
					// model__ is replaced on the main thread as each page response is handled.
					// imgInformationSave reads cid and photoId from it, so a save uses whatever
					// page response was handled last.
					photoModel__ pageModel=new photoModel__();
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("actId",actId);
					params.put("uid", uid);
					params.put("page", page);
					// Matches page_count, which AddItemToContainer uses to work out which images
					// belong to the new page.
					params.put("pageNum", "12");
					System.out.println("params"+params);
					photocontent = Utils.sendRequest(params, "https://api.host.example/App/activity/photo");
					if (photocontent != null) {
						Results results = Utils.checkResult_NNN(getActivity(),photocontent);
						if (results != null && results.getRetmsg() != null) {
							try {
								pageModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),photoModel__.class);
								System.out.println("head"+results.getRetmsg());
								handler.obtainMessage(1, pageModel).sendToTarget();
							} catch (Exception e) {
								handler.sendEmptyMessage(4);
							}
						} else {
							handler.sendEmptyMessage(4);
						}

					} else {
						handler.sendEmptyMessage(2);
					}
			}
		});
	}



	/**
	 * 把当前页的图片依次分配到各列中
	 */
	private void AddItemToContainer(List<activity_imgModel> activity_img,
			int pageindex, int pagecount) {
		// 计算应该放置在哪一列
		int imagecount = activity_img.size();
		System.out.println("图片" + imagecount + "pageindex" + pageindex
				+ "pagecount" + pagecount);
		int column = 0;
		// Scans from pageindex*pagecount but adds only images from the current page, e.g. page 2
		// with 20 loaded: pagecount is 24, i runs 0 to 19, indexes 12 to 19 are added, and they
		// alternate columns 0,1,0,1.
		for (int i = pageindex * pagecount; i < (pageindex + 1) * pagecount
				&& i < imagecount; i++) {
			// Round-robin placement: column advances only when an image is added, so each page
			// starts in column 0.
			if (column >= column_count) {
				column = 0;
			}
			// 只添加本页新加载的图片
			if (i >= page_count * (page - 1)) {
				AddImage(activity_img, column, i);
				column++;
			}
		}
	}

	/**
	 * 添加一个图片到指定列中
	 */
	private void AddImage(final List<activity_imgModel>list, int columnIndex, final int id) {
		try {
			// The holder is only scratch space overwritten by each call; the click listeners
			// capture list and id instead, so each card stays bound to its own entry.
			holder.layout1 = LayoutInflater.from(getActivity());
			// item布局加载工作
			holder.item = holder.layout1.inflate(
					R.layout.waterfallitem, null).findViewById(
					R.id.waterfallitemid);
			// Opens the preview with the full accumulated list and this card's position in it.
			holder.item.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
					BrowseAllPhoto_Model model = new BrowseAllPhoto_Model();
					model.setId(list.get(id).getId());
					model.setPath(list.get(id).getPath());
					model.setTitle(list.get(id).getTitle());
					AllPhoto_Models.add(model);
					Intent intent = new Intent(getActivity(),
							PicturePreviewActivity12.class);
					intent.putExtra("picture_list",
							(Serializable) main_activity_img);
					intent.putExtra("picture_postion", id);
					intent.putExtra("actId", actId);
					startActivity(intent);
				}
			});
			holder.zan_num = (TextView) holder.item.findViewById(R.id.zan_num);
			holder.review_num = (TextView) holder.item.findViewById(R.id.review_num);
			holder.collection_num = (TextView) holder.item.findViewById(R.id.collection_num);
			holder.childern_content = (TextView) holder.item.findViewById(R.id.childern_content);
			holder.laiziimage = (ImageView) holder.item.findViewById(R.id.laiziimage);
			TextView how_from = (TextView) holder.item.findViewById(R.id.how_from);
			ImageView waterfall_image = (ImageView) holder.item.findViewById(R.id.waterfall_image);
			holder.zan_num.setText(list.get(id).getView());
			holder.review_num.setText(list.get(id).getDream());
			how_from.setText(list.get(id).getNickName());
			holder.collection_num.setText(list.get(id).getCollect());
			// An empty or missing title hides the text view.
			if (list.get(id).getTitle() != null && !list.get(id).getTitle().equals("")) {
				new HtmlUtils(getActivity(), holder.childern_content,list.get(id).getTitle()).showTextView();
			} else {
				holder.childern_content.setVisibility(View.GONE);
			}
			holder.laiziimage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// An empty uid means nobody is logged in and a message is shown;
							// otherwise the user's own entries open their data page and other
							// entries open that user's space.
							if (!Utils.getUid(getActivity()).equals("")) {
								if (!list.get(id).getUserId().equals(Utils.getUid(getActivity())+ "")) {
									Intent intent = new Intent(getActivity(),SeeOtherPeopleSpaceActivity.class);
									intent.putExtra("friend_id", list.get(id).getUserId());
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),MyDataActivity.class);
									startActivity(intent);
								}
							}else{
								Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
							}
						}
					});
			how_from.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						if (!list.get(id).getUserId().equals(Utils.getUid(getActivity())+ "")) {
							Intent intent = new Intent(getActivity(),SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", list.get(id).getUserId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),MyDataActivity.class);
							startActivity(intent);
						}
					}else{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
			try {
				// The stored path is prefixed with the photo host and suffixed with a style name,
				// and the avatar is loaded with the shared display options.
				new BitmapHelp().displayImage(getActivity(), waterfall_image,"http://photo.host.example"+list.get(id).getPath() + "!appWaterfall");
				ImageLoader.getInstance().displayImage("http://photo.host.example"+ list.get(id).getHead() + "!appPhoto4img", holder.laiziimage, options);
			} catch (Exception e) {
			}
			
			// Cards are added in call order, so within a column images appear in index order.
			waterfall_items.get(columnIndex).addView(holder.item);
		} catch (Exception e) {
		 }
	}

	/**
	 * 后台线程，只要界面存在就定时检查滚动位置
	 */
	private void jianting() {
		// Polls the scroll position every 100 ms while isScrollview is true and posts message 3
		// when the view is at the top.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				while (isScrollview) {
					try {
							if (waterfall_scroll.getScrollY() < 1) {
								handler.sendEmptyMessage(3);
							}
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread and is the only place where network results change views, the page
	 * counter or the image list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Appends the page to the accumulated list, adds its new cards, ends both refresh
			// indicators, and shows the list again once it has content.
			case 1:
				try {
					model__ = (photoModel__) msg.obj;
					if (model__.getActivity_img() != null
							&& !model__.getActivity_img().isEmpty()) {
						main_activity_img.addAll(model__.getActivity_img());
						System.out.println("current_page" + current_page
								+ "page_count * page" + (page_count * page)
								+ "    " + page);
						AddItemToContainer(main_activity_img, current_page,
								(page_count * page));
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						// 有数据时重新显示列表
						if (mPullToRefreshView.getVisibility() == View.GONE
								&& !main_activity_img.isEmpty()) {
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
					}else{
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						// An empty page undoes the footer increment, e.g. page 3 returning nothing
						// sets page back to 2.
						if (page > 1) {
							page--;
						}

						if (mPullToRefreshView.getVisibility() == View.VISIBLE
								&&main_activity_img.isEmpty()) {
							mPullToRefreshView.setVisibility(View.GONE);
							waterfall_scroll.setFocusable(true);
						}
						Utils.showMessage(getActivity(),getResources().getString(R.string.l_xa10));
					}
				} catch (Exception e) {
				}
				break;
			// Page request got no response: ends the refresh, hides the list when nothing is
			// loaded, and steps page back with a floor of 1.
			case 2:// 请求主页服务网络异常

				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources()
							.getString(R.string.l_net_error));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility() == View.VISIBLE
							&&main_activity_img.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					if (page > 1) {
						page--;
					} else {
						page = 1;
					}
				} catch (Exception e) {
				}
				break;
			// Page result missing or unparsable; handled like message 2 but with a different
			// message.
			case 4:// 请求主页数据为空
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources()
							.getString(R.string.wx_txt_72));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility() == View.VISIBLE
							&&main_activity_img.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					if (page > 1) {
						page--;
					} else {
						page = 1;
					}
				} catch (Exception e) {
				}
				break;
			// Slide or save request got no response; page is left unchanged because no page was
			// requested.
			case 5:// 请求主页服务网络异常

				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources()
							.getString(R.string.l_net_error));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility() == View.VISIBLE
							&&main_activity_img.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
				} catch (Exception e) {
				}
				break;
			// Photo info saved: shows confirmation, then queues message 9 to rebuild and reload
			// from page 1.
			case 6:// 提示后重新初始化瀑布流
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources()
							.getString(R.string.wx_txt_73));
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility() == View.VISIBLE
							&&main_activity_img.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					handler.sendEmptyMessageDelayed(9, 0);
				} catch (Exception e) {
				}
				break;
			// Request returned a result that failed: ends the refresh and shows the failure
			// message.
			case 7:// 请求失败
				try {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mPullToRefreshView.getVisibility() == View.VISIBLE
							&&main_activity_img.isEmpty()) {
						mPullToRefreshView.setVisibility(View.GONE);
						waterfall_scroll.setFocusable(true);
					}
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			// Slide data is in: the first arrival after a build starts loading pages, then the
			// header shows the first slide image as its cover, or is hidden when there is none.
			case 8:// 幻灯片数据已获取
				try {
					// Cleared here so later slide responses do not request pages again.
					if(judjud){
						GetPhotoData(page);
						judjud = false;
					}
					if (slide_use.getImgPath()!=null&&!slide_use.getImgPath().isEmpty()) {
						Slide_view.setVisibility(View.VISIBLE);
						BitmapHelp hep12 = new BitmapHelp();
						hep12.displayImage(
								getActivity(),
								Slide_background,
								"http://photo.host.example"
										+ slide_use.getImgPath()
												.get(0).getPath()
										+ "!Appactivitycover");
					}else{
						Slide_view.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			// Full rebuild: clears loaded images, empties the container, recreates the header row
			// and columns, resets page to 1 and refetches the slide data.
			case 9:// 初始化waterfall_container
				try {
					main_activity_img.clear();
					waterfall_items.removeAll(main_activity_img);
					waterfall_container.removeAllViews();
					linearLayout_pubuliu = new LinearLayout(getActivity());
					linearLayout_pubuliu.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout_pubuliu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					linearLayout_pubuliu.setBackgroundColor(15987956);
					Slide_view.setPadding(5, 0, 5, 20);
					// 初始化每列
					waterfall_items = new ArrayList<LinearLayout>();
					for (int i = 0; i < column_count; i++) {
						LinearLayout itemLayout = new LinearLayout(getActivity());
						LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
						itemLayout.setPadding(5, 5, 5, 5);
						itemLayout.setOrientation(LinearLayout.VERTICAL);
						itemLayout.setLayoutParams(itemParam);
						itemLayout.setBackgroundColor(15987956);
						waterfall_items.add(itemLayout);
						linearLayout_pubuliu.addView(itemLayout);
					}
					waterfall_container.addView(Slide_view);
					waterfall_container.addView(linearLayout_pubuliu);
					// 开始获取图片信息并加载图片
					page = 1;
					Slide_GetPhoto();
					// Safe after the request is started: message 8 runs on this same thread, so it
					// cannot be handled before this case returns.
					judjud =true;
				} catch (Exception e) {
				}
				break;
			// Audio upload answered; a retmsg containing the music folder path counts as success
			// and triggers a rebuild through message 9.
			case 10:// 语音上传成功 需要加载最新的数据
				Utils.ExitProgress_hen(getActivity());
				String t = msg.getData().getString("msg");
				try {
					if (Utils.panduan_is_cunzai(t, "/Public/music/")) {
						Utils.showMessage(getActivity(),getResources()
								.getString(R.string.wx_txt_103));
						main_activity_img.clear();
						page = 1;
						handler.sendEmptyMessage(9);
					} else {
						Utils.showMessage(getActivity(),getResources()
								.getString(R.string.wx_txt_102));
					}
				} catch (Exception e) {
				}
				break;
			// Posted by UpSound when its progress animation finishes.
			case 11:// 开始上传所选的音乐
				shishi(file);
				break;
			default:
				break;
			}

		}
	};



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Compares before clearing so a newer fragment that already took the shared slot is not
		// cleared.
		if (Constants.num_up_img_handler == handler) {
			Constants.num_up_img_handler = null;
		}
		waterfall_items.clear();
		// Stops the scroll-polling loop in jianting.
		isScrollview = false;
		finalBitmap.clearCache();
		finalBitmap.clearDiskCache();
		finalBitmap.clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println(" onDestroy");
	}

	@Override
	public void onPause() {
		// Clears both image libraries' caches each time the fragment is paused.
		finalBitmap.clearCache();
		finalBitmap.clearDiskCache();
		finalBitmap.clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		System.out.println("onPause");
		super.onPause();
	}
	@Override
	public void onResume() {
		System.out.println("onResume");
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
    // Flag set outside this fragment; when true the columns are rebuilt and page 1 reloaded, then
    // the flag is cleared so this happens once per request.
    if(Constants.huodongpictrue){
    	main_activity_img.clear();
		waterfall_items.removeAll(main_activity_img);
		waterfall_container.removeAllViews();
		linearLayout_pubuliu = new LinearLayout(getActivity());
		linearLayout_pubuliu.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_pubuliu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout_pubuliu.setBackgroundColor(15987956);
		Slide_view.setPadding(5, 0, 5, 20);
		// 初始化每列
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			itemLayout.setBackgroundColor(15987956);
			waterfall_items.add(itemLayout);
			linearLayout_pubuliu.addView(itemLayout);
		}
		waterfall_container.addView(Slide_view);
		waterfall_container.addView(linearLayout_pubuliu);
		// Loads pages directly, without refetching the slideshow.
		page = 1;
		GetPhotoData(page);
		Constants.huodongpictrue=false;
    }
		super.onResume();
	}
	@Override
	public void onStop() {
		System.out.println("onStop");
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onStop();
	}

	private ImageAttribute imageAttribute;
	private List<BrowseAllPhoto_Model> AllPhoto_Models;

	/**
	 * Needs the host to be an ActivityReadingActivity; any other host fails the cast.
	 */
	public void gengxin() {
		((ActivityReadingActivity) getActivity())
				.LoadFragment(1);
	}
	/**
	 * Returns the static instance when one is set, otherwise a new fragment, which still needs its
	 * arguments before onCreate runs.
	 */
	public static WaterFallFragment_Activityread getInstance() {
		return fragment == null ? new WaterFallFragment_Activityread()
				: fragment;
	}

	public static WaterFallFragment_Activityread getInstance2() {
		return fragment2 == null ? new WaterFallFragment_Activityread()
				: fragment2;
	}

	public static WaterFallFragment_Activityread getInstance3() {
		return fragment3 == null ? new WaterFallFragment_Activityread()
				: fragment3;
	}

	/**
	 * Per-card view references refilled by AddImage for each card.
	 */
	private final class ViewHolder {
		public LayoutInflater layout1;
		public View item;
		public TextView zan_num;
		public ImageView laiziimage;
		public TextView review_num;
		public TextView childern_content;
		public TextView collection_num;
		public TextView how_from;

		public LinearLayout linearLayout1;
		/**  赞*/
		public ImageView like;
	}
	/**
	 * Loads the next page; the handler rolls page back if that page is empty or fails.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page = page + 1;
		GetPhotoData(page);
	}
	/**
	 * Rebuilds the same layout as message 9 and reloads page 1 directly, keeping the current
	 * slideshow data.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		main_activity_img.clear();
		waterfall_items.removeAll(main_activity_img);
		waterfall_container.removeAllViews();
		linearLayout_pubuliu = new LinearLayout(getActivity());
		linearLayout_pubuliu.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_pubuliu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout_pubuliu.setBackgroundColor(15987956);
		Slide_view.setPadding(5, 0, 5, 20);
		// 初始化每列
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(5, 5, 5, 5);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			itemLayout.setBackgroundColor(15987956);
			waterfall_items.add(itemLayout);
			linearLayout_pubuliu.addView(itemLayout);
		}
		waterfall_container.addView(Slide_view);
		waterfall_container.addView(linearLayout_pubuliu);
		// 开始获取图片信息并加载图片
		page = 1;
		GetPhotoData(page);
	}
	/**
	 * Built in onCreate and used for avatar images in AddImage.
	 */
	private DisplayImageOptions options ;	
	
	
}
