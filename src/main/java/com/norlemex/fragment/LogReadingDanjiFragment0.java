/*
 * Shows one record article: it loads the article, then whether the current user has praised it,
 * then its discussion, and only then fills the views; the list of users who praised it loads in
 * parallel. Each network call runs on a worker thread, stores its parsed result in a field and
 * posts an integer code to the single Handler, which updates the views on that Handler's thread.
 * The main chain is: article loaded (2), praise state known (10 or 11), discussion fetched (7),
 * then initView. The header also offers sharing, praising, a participant list, an image preview,
 * and deletion of the record by its owner or, for club records, the club admin.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.PinyinSeeRecordParticipantsActivity;
import com.norlemex.adapter.Gridview3Adapter;
import com.norlemex.adapter.PinLunGYAdapter;
import com.norlemex.factory.Clickable;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Img;
import com.norlemex.infos.LogReadingDanji_Model;
import com.norlemex.infos.Record_Info_Model_1;
import com.norlemex.infos.Record_Info_Model_2;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Needs its arguments Bundle to carry an "aid" string, and needs onCreateView to run before any
 * handler code that touches holder.
 */
public class LogReadingDanjiFragment0 extends BaseFragment {
	/**
	 * getInstance returns this field when it is non-null; otherwise getInstance builds a new
	 * fragment.
	 */
	static LogReadingDanjiFragment0 logReadingDanjiFragment0;
	EditText send_content;
	Button send;
	private PopupWindow pop;
	private FinalBitmap finalBitmap;
	/**
	 * Callback that setRecordTitle hands the currently loaded article model to, which is null
	 * until the article request has succeeded.
	 */
	public interface setActivityView{
		void setRecordData(LogReadingDanji_Model model);
	}
    /**
     * Replaced in onCreate by the "aid" argument; every request and share in this class identifies
     * the article by this value.
     */
    private String aid = "121";
    /**
     * Owner uid of the record, overwritten by getRecord_uid on code 2; initView, the delete check
     * and the praise request compare it with the logged-in uid.
     */
    private String f_uid = "1";
    private String uid;
	private String cid;
	private String rid;
	private String admin_id;
	/**
	 * Shown in the episode label; code 2 replaces it with the parsed r_num.
	 */
	private int position=1;
	private PinLunGYAdapter pinLunGYAdapter;
	private String TAG="LogReadingDanjiFragment0";
	private LogReadingDanji_Model logReadingDanji_Model;
	private DisplayImageOptions options;
	private Discuss discuss;
	/**是否点赞*/
	boolean is_praise=false;
	/**
	 * Written by praiseList on a worker thread and read by initZandeRen after code 12; null means
	 * no list was parsed.
	 */
	List<User> user;
	private String title=null;

	public LogReadingDanjiFragment0() {
	}

	/**
	 * Keeps the host's comment input and send button so they can be passed to PinLunGYAdapter;
	 * with the no-argument constructor both stay null.
	 */
	public LogReadingDanjiFragment0(EditText send_content, Button send) {
		this.send_content = send_content;
		this.send = send;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FinalBitmap is configured here with the stub image for both loading and failure, while
		// participant avatars use ImageLoader with the rounded options below.
		finalBitmap = FinalBitmap.create(getActivity());
		//默认图片
        finalBitmap.configLoadfailImage(R.drawable.ic_stub);
        finalBitmap.configLoadingImage(R.drawable.ic_stub);
        // getArguments must be non-null here, or onCreate throws before any request starts.
        aid=getArguments().getString("aid");
		options = new DisplayImageOptions.Builder()
         .showStubImage(R.drawable.ic_stub)
         .showImageForEmptyUri(R.drawable.ic_stub)
         .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
         .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
         .build(); // 创建配置过的DisplayImageOption对象
		// The uid is read once; the delete and article requests use this cached value, while the
		// click handlers re-read Utils.getUid on every click.
		uid =Utils.getUid(getActivity());
		
		// Both requests start before the view exists; their results reach the views only through
		// the handler, so holder must be set by onCreateView before codes 7 and 12 arrive.
		LoadingInterNet();
		praiseList("record_article",aid);	

   }
	
	
	/**
	 * Builds the 65x100 dp dropdown behind the xiala icon. An empty BitmapDrawable background
	 * together with outside-touchable lets a tap outside the popup dismiss it.
	 */
	private void setPopWindow(){
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.log_popwindow_danji, null);
		pop=new PopupWindow(root, DisplayUtil.dip2px(getActivity(), 65),
				DisplayUtil.dip2px(getActivity(), 100));
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		
		// Reuses the shared holder, so this must run after onCreateView has created it.
		holder.delete = (TextView) root.findViewById(R.id.delete);
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty uid means nobody is logged in; the code then shows a message instead of
				// opening the confirmation dialog.
				if (!Utils.getUid(getActivity()).equals("")) {
				
				Dialog dialog=new Dialog();
				dialog.CreateDialog(getActivity(), getResources().getString(R.string.wx_txt_63), getResources().getString(R.string.wx_txt_64));
				dialog.setOnDialogClistener(new Dialog.DialogClistener() {
					
					@Override
					public void ret() {
						
						
					}

					@Override
					public void ok() {
						// Club records (cid set) may be deleted by the club admin or by the record
						// owner; other records only by the owner. For example, with cid "5",
						// admin_id "9" and a logged-in uid of "9", delete_article runs even when
						// f_uid differs.
						if(cid!=null){
							if (admin_id.equals(Utils.getUid(getActivity()))) {
								delete_article();
							}else if (f_uid.equals(Utils.getUid(getActivity()))) {
								delete_article();
							}else {
								Utils.showMessage(getActivity(),getResources().getString(R.string.wx_txt_65));
							}
						}else if(cid==null){							
							if (f_uid.equals(Utils.getUid(getActivity()))) {
								delete_article();
							}else {
								Utils.showMessage(getActivity(),getResources().getString(R.string.wx_txt_66));
							}
						}
					}
				});
				}else {
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb10));
				}
				
			}
		});
	
	}
	/**
	 * Passes "99999999" as disNum together with the current language type.
	 */
	private void initDisscuss(){
		ShowDisscuss(aid, "record_article","99999999",Dialog.getSystemLanguageTypegy(getActivity()));
	}
	/**
	 * The parameter l is not used: the runnable recomputes the language into a local l when it
	 * runs.
	 */
	private void ShowDisscuss(final String id,final String type,final String disNum,final String l) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				String l=Dialog.getSystemLanguageTypegy(getActivity());
				String url = "https://www.app-server.example/App/commonality/showDisscuss"
						+ "?id=" + id + "&type=" + type
						+ "&disNum="+disNum+"&l="+l;
				String str = Utils.getRequest(url);
				if (str != null) {
					Results results = Utils.checkResult_NNN(
							getActivity(), str);
					// A retmsg of the literal text "null" counts as no data and ends in code 3.
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							discuss = (Discuss) JsonUtil
									.getEntityByJsonString(results.getRetmsg(),
											Discuss.class);
							// Code 7 is also sent when parsing fails, so initView still runs and
							// discuss keeps whatever value it held before, which may be null.
							handler.sendEmptyMessage(7);
						} catch (Exception e) {
							handler.sendEmptyMessage(7);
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
	 * 请求网络
	 */
	private void LoadingInterNet(){
		// Fetches the article for aid and uid. On success the parsed model goes into
		// logReadingDanji_Model and code 2 continues the chain; a parse error or empty result
		// gives code 3, and a null response gives code 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				String  url= "https://www.app-server.example/App/Index/show_article"+"?aid="+aid+"&uid="+uid;
				String str = Utils.getRequest(url);
				if (str != null) {
					Results results = Utils.checkResult_NNN(getActivity(), str);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							logReadingDanji_Model = JSONUtils
									.getEntityByJsonString(
											results.getRetmsg(),
											LogReadingDanji_Model.class);
							System.out.println("记录阅读"+results.getRetmsg());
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
	 * Set in onCreateView; setPopWindow, initView, initZandeRen and handler codes 8 and 12
	 * dereference it.
	 */
	ViewHolder holder;

	// 初始化ViewID;
	public void initViewID(View view, ViewHolder holder) {

		// 活动评论
		holder.listview_pinlun = (ListView) view
				.findViewById(R.id.listview_pinlun);
		// Binds every field that initView and initZandeRen use; holder fields that no line here
		// assigns stay null.
		holder.dijiji = (TextView) view.findViewById(R.id.dijiji);
		holder. startTimeandendTime= (TextView) view.findViewById(R.id.startTimeandendTime);
		holder.canjiarenshu=(TextView) view.findViewById(R.id.canjiarenshu);
		holder. ll_zhanName= (LinearLayout) view.findViewById(R.id.ll_zhanName);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.tuxian1 = (ImageView) view.findViewById(R.id.tuxian1);
		
		holder.canjiazhehead = (LinearLayout) view.findViewById(R.id.canjiarenhead);
		holder.admire = (TextView) view.findViewById(R.id.admire);
		holder.discuss = (TextView) view.findViewById(R.id.discuss);
		holder.share = (TextView) view.findViewById(R.id.share);
		holder.zanPeople = (TextView) view.findViewById(R.id.zanPeople);
		holder.listview_pinlun=(ListView) view.findViewById(R.id.listview_pinlun);
		holder.picture_gridView=(GridView) view.findViewById(R.id.picture_gridView);
		holder.lshare=(ImageView) view.findViewById(R.id.ll_share);
		holder.all_zan_people=(LinearLayout) view.findViewById(R.id.all_zan_people);
		holder.iv_zan=(ImageView) view.findViewById(R.id.iv_zan);
		holder.xiala=(ImageView) view.findViewById(R.id.xiala);
	}

	/**
	 * Runs from handler code 7, after the article model has loaded. logReadingDanji_Model must be
	 * non-null, because the start and end time lines dereference it without a check. Each run
	 * builds a new popup and adapters, and appends participant heads and station names again.
	 */
	protected void initView() {
		setPopWindow();
		// Only the record owner sees the dropdown that leads to deletion.
		if (!f_uid.equals(Utils.getUid(getActivity()))) {
			holder.xiala.setVisibility(View.GONE);
		}else {
			holder.xiala.setVisibility(View.VISIBLE);

		}
		holder.xiala.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		holder.lshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing needs a logged-in user and a loaded model. The first image path,
				// prefixed with the photo host, becomes the share image when it is non-empty;
				// otherwise an empty image string is passed.
				if (!Utils.getUid(getActivity()).equals("")) {
				if(logReadingDanji_Model!=null){
					if (logReadingDanji_Model.getImg()!=null&&!logReadingDanji_Model.getImg().isEmpty()) {
						if(!StringUtil.isNullOrEmpty(logReadingDanji_Model.getImg().get(0).getPath())){
							String m="0";
							ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", logReadingDanji_Model.getContent(), "", "http://photo.app-server.example/"+ logReadingDanji_Model.getImg().get(0).getPath(), null, aid, logReadingDanji_Model.getRecord_uid(),m, "record_article");	
						}else{
							String m="0";
							ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", logReadingDanji_Model.getContent(), "", "", null, aid, logReadingDanji_Model.getRecord_uid(),m, "record_article");	
						}

					}else{
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", logReadingDanji_Model.getContent(), "", "", null, aid, logReadingDanji_Model.getRecord_uid(), "0", "record_article");
					}
					
				}
				}else {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});
		//活动评论部分
		if (discuss!=null) {
			// Created only when the discussion parsed. Deleting a comment clears the station names
			// and reloads the article, which repeats the whole chain back to initView.
			pinLunGYAdapter = new PinLunGYAdapter(getActivity(), discuss, aid, "record_article",f_uid,send_content,send);
			pinLunGYAdapter.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {
				
				@Override
				public void DeletePingLunRefresh() {

					// Clearing first matters because initView appends one station view per entry;
					// without this step the names would appear twice after the reload.
					AddCity(getActivity(),"",holder.ll_zhanName, false);
					LoadingInterNet();
				}
			});
			holder.listview_pinlun.setAdapter(pinLunGYAdapter);
		}
		// Builds l_xb42 + position + wx_ji, so with position 3 the number 3 sits between the two
		// resource strings.
		holder.dijiji.setText(new StringBuilder().append(getResources().getString(R.string.l_xb42)).append(position).append(getResources().getString(R.string.wx_ji)).toString());
		// Dates arrive with '-' separators and are shown with '.', so yyyy-MM-dd becomes
		// yyyy.MM.dd; a null start or end time throws here.
		final String startTime = logReadingDanji_Model.getStart_time().replaceAll("-", ".");
		final String endTime = logReadingDanji_Model.getEnd_time().replaceAll("-", ".");
		holder.startTimeandendTime.setText(new StringBuilder().append(startTime).append(" - ").append(endTime).toString());	
		//正文内容
		if(!StringUtil.isNullOrEmpty(logReadingDanji_Model.getContent())){
			HtmlUtils htmlUtils=new HtmlUtils(getActivity(), holder.content, logReadingDanji_Model.getContent()+"");
			htmlUtils.showTextView();
		}
		holder.canjiarenshu.setText("("+logReadingDanji_Model.getJoinuserNum()+")");
		// A copy of the participant list that each avatar click sends whole, as a Serializable
		// extra, to the participants screen.
		final List<Record_Info_Model_2>	info=new ArrayList<Record_Info_Model_2>();	
		if (logReadingDanji_Model.getJoinuser()!=null){
			info.addAll(logReadingDanji_Model.getJoinuser());
		}
		if (logReadingDanji_Model.getJoinuser()!=null){
		// Clears the old heads so that a repeated initView does not duplicate them.
		holder.canjiazhehead.removeAllViews();
		holder. canjiazhehead.setGravity(Gravity.CENTER);
		for (int j = 0; j <logReadingDanji_Model.getJoinuser().size(); j++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.aah, null);	
			ImageView iv = (ImageView) view.findViewById(R.id.aah);// 参加者头像
			iv.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0,
					DisplayUtil.dip2px(getActivity(), 1), 0);
			iv.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					
						Intent intent = new Intent(getActivity(),
						PinyinSeeRecordParticipantsActivity.class);
				       intent.putExtra("info", (Serializable)info);
				      startActivity(intent);
				      getActivity().overridePendingTransition(R.anim.slide_left,
					R.anim.slide_right);
				}
			});
			try {
				// Avatar URL is the photo host, the user's head path and an image-size suffix; any
				// exception is swallowed, so the head view is still added without an image.
				ImageLoader.getInstance().displayImage("http://photo.app-server.example/"+logReadingDanji_Model.getJoinuser().get(j).getHead()+"!appPhoto4img", iv ,options);
					

			}catch (Exception e) {
				
			}
			holder.canjiazhehead.addView(view);
		}
		}
		if (logReadingDanji_Model.getZhan_num()!=null) {
			 for (int i = 0; i < logReadingDanji_Model.getZhan_num().size(); i++) {
					System.out.println(logReadingDanji_Model.getZhan_num().size()+"model"+logReadingDanji_Model.getZhan_num());
				   	// Passing true appends one city view per station name; the loop never clears
				   	// the container, which the callers do before a reload.
				   	AddCity(getActivity(), ""+logReadingDanji_Model.getZhan_num().get(i).getZhan_name(), holder.ll_zhanName,true);
					}
		}

		holder.admire.setText("" + logReadingDanji_Model.getAdmire());
		holder.discuss.setText("" + logReadingDanji_Model.getDiscuss());
		holder.share.setText("" + logReadingDanji_Model.getShare());
		
		title = logReadingDanji_Model.getTitle();	
		holder.tuxian1.setSelected(true);
		// The grid gets the article's Img list directly, with three columns.
		if(logReadingDanji_Model.getImg()!=null){
			
			final Gridview3Adapter gridAdapter=new Gridview3Adapter(getActivity(),logReadingDanji_Model.getImg());
			holder.picture_gridView.setNumColumns(3);
			holder.picture_gridView.setAdapter(gridAdapter);
			holder.picture_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
    		    public void onItemClick(AdapterView<?> parent, View view, int position,long id){ 
    		    	// Rebuilds the full path and id list from the adapter on each click, so the
    		    	// preview screen can page through all images starting at the clicked one.
    		    	List<BrowseAllPhoto_Model> mlistss = new ArrayList<BrowseAllPhoto_Model>();
		    		for (int i = 0; i < gridAdapter.getCount(); i++) {
		    			BrowseAllPhoto_Model models=new BrowseAllPhoto_Model();
		    			Img img=(com.norlemex.infos.Img)gridAdapter.getItem(i);
		    			models.setPath(img.getPath());
		    			models.setId(img.getId());
		    			mlistss.add(models);
		    		}
		    		Intent intent= new Intent(getActivity(), PicturePreviewIdoActivity.class);
		    		intent.putExtra("picture_list", (Serializable)mlistss);
		      		// This position is the clicked grid index from the listener parameter, not the
		      		// episode field.
		      		intent.putExtra("picture_postion", position);
		      		startActivity(intent);

    		    }  
			});
		}
		
		// Praise state comes from code 10 or 11 before initView runs. When the user has already
		// praised, a click sends no request and only warns a user who is not logged in.
		if (is_praise) {
			holder.iv_zan.setSelected(true);
			
				holder.iv_zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Utils.getUid(getActivity()).equals("")){
							Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
						}
					}
				});

		} else {
			holder.iv_zan.setSelected(false);
			holder.iv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						// Sends the logged-in uid, the article id and the owner uid f_uid; the
						// result comes back as code 8 or 9.
						dianzan(getActivity(), Utils.getUid(getActivity()),
								aid, f_uid, "record_article");
					} else {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb10));
					}
				}
			});

		}
 }  
	/**
	 * Builds the praise line from at most the first three nicknames, joined by "、" and followed by
	 * the l_xb86 string. l_xb86 is tinted gray_445879, and each shown name becomes a Clickable
	 * span carrying that user's id.
	 */
	public void initZandeRen(){
		 String dunhao = ""+"、";
	if (user!=null) {

		String zanpeople;

		// Case 0 and a null list hide the row. Lists longer than three fall into default and show
		// the same three-name text as case 3.
		switch (user.size()) {
		case 1:
		{
			zanpeople = user.get(0).getNickName() + getResources().getString(R.string.l_xb86);
			SpannableStringBuilder style = new SpannableStringBuilder(zanpeople);
			// Span bounds come from indexOf, which gives the first place that text occurs in the
			// built string.
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)), zanpeople.indexOf(getResources().getString(R.string.l_xb86)),zanpeople.indexOf(getResources().getString(R.string.l_xb86))+getResources().getString(R.string.l_xb86).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable = new Clickable(getActivity(),user.get(0).getId(),1);
			int indexOf = zanpeople.indexOf(user.get(0).getNickName());
			int length = user.get(0).getNickName().length();
			style.setSpan(clickable, indexOf, indexOf +length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.zanPeople.setText(style);
			holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
		case 2:
		{
			zanpeople = user.get(0).getNickName() + dunhao + user.get(1).getNickName() + getResources().getString(R.string.l_xb86);
			SpannableStringBuilder styleone = new SpannableStringBuilder(zanpeople);
			styleone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)), zanpeople.indexOf(getResources().getString(R.string.l_xb86)),zanpeople.indexOf(getResources().getString(R.string.l_xb86))+getResources().getString(R.string.l_xb86).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable = new Clickable(getActivity(),user.get(0).getId(),1);
			int indexOf = zanpeople.indexOf(user.get(0).getNickName());
			// For each name except the last, the span adds one character so it also covers the "、"
			// that follows. With "Ann" and "Bo" the text is "Ann、Bo" plus the suffix: the first
			// span covers 0 to 4 and the second covers 4 to 6.
			int length = user.get(0).getNickName().length()+1;
			styleone.setSpan(clickable, indexOf, indexOf+length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable1 = new Clickable(getActivity(),user.get(1).getId(),1);
			int indexOf1 = zanpeople.indexOf(user.get(1).getNickName());
			int length1 = user.get(1).getNickName().length();
			styleone.setSpan(clickable1, indexOf1, indexOf1+length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.zanPeople.setText(styleone);
			holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}

		case 3:

			zanpeople = user.get(0).getNickName()+ dunhao + user.get(1).getNickName() + dunhao + user.get(2).getNickName() + getResources().getString(R.string.l_xb86);
			SpannableStringBuilder styletwo = new SpannableStringBuilder(zanpeople);
			styletwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)), zanpeople.indexOf(getResources().getString(R.string.l_xb86)),zanpeople.indexOf(getResources().getString(R.string.l_xb86))+getResources().getString(R.string.l_xb86).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable2 = new Clickable(getActivity(),user.get(0).getId(),1);
			int indexOf2 = zanpeople.indexOf(user.get(0).getNickName());
			int length2 = user.get(0).getNickName().length()+1;
			styletwo.setSpan(clickable2, indexOf2, indexOf2 +length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			System.out.println("ID"+user.get(1).getId());
			Clickable clickable3 = new Clickable(getActivity(),user.get(1).getId(),1);
			int indexOf3 = zanpeople.indexOf(user.get(1).getNickName());
			int length3 = user.get(1).getNickName().length()+1;
			styletwo.setSpan(clickable3, indexOf3, indexOf3 +length3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			Clickable clickable4 = new Clickable(getActivity(),user.get(2).getId(),1);
			int indexOf4 = zanpeople.indexOf(user.get(2).getNickName());
			int length4 = user.get(2).getNickName().length();
			styletwo.setSpan(clickable4, indexOf4, indexOf4+length4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.zanPeople.setText(styletwo);
			holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
	
		case 0:
			holder.all_zan_people.setVisibility(View.GONE);
			break;
		default:
			zanpeople = user.get(0).getNickName() + dunhao + user.get(1).getNickName() + dunhao + user.get(2).getNickName() + getResources().getString(R.string.l_xb86);
			SpannableStringBuilder stylethree = new SpannableStringBuilder(zanpeople);
			stylethree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)), zanpeople.indexOf(getResources().getString(R.string.l_xb86)),zanpeople.indexOf(getResources().getString(R.string.l_xb86))+getResources().getString(R.string.l_xb86).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable5 = new Clickable(getActivity(),user.get(0).getId(),1);
			int indexOf5 = zanpeople.indexOf(user.get(0).getNickName());
			int length5 = user.get(0).getNickName().length()+1;
			stylethree.setSpan(clickable5, indexOf5, indexOf5 + length5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Clickable clickable6 = new Clickable(getActivity(),user.get(1).getId(),1);
			int indexOf6 = zanpeople.indexOf(user.get(1).getNickName());
			int length6 = user.get(1).getNickName().length()+1;
			stylethree.setSpan(clickable6, indexOf6, indexOf6 + length6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			Clickable clickable7 = new Clickable(getActivity(),user.get(2).getId(),1);
			int indexOf7= zanpeople.indexOf(user.get(2).getNickName());
			int length7= user.get(2).getNickName().length();
			stylethree.setSpan(clickable7, indexOf7, indexOf7 + length7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.zanPeople.setText(stylethree);
			holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}
	}else {
		holder.all_zan_people.setVisibility(View.GONE);
	}
	    
	} 

	/**
	 * With clear true, the inflated view holding name is appended. With clear false, the container
	 * is emptied and the new view is discarded, which is how callers reset the station list.
	 */
	public static void AddCity(Context context, String name,LinearLayout container,boolean clear) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.addcity, null);
		TextView tv = (TextView) view.findViewById(R.id.city);
		tv.setText(""+name);
		tv.setGravity(Gravity.CENTER);
		if (clear) {
			container.addView(view);
			}else {
			container.removeAllViews();
		}

	}
	
	/**
	 * Posts a comment with the given ids and text in the query string. Code 5 means the server
	 * returned ret true, code 6 ret false, code 3 an empty result and code 1 no response.
	 */
	public void sendMessage(final String uid ,final String buid,final String conId,final String type,final String contents) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				String url = "https://www.app-server.example/App/Index/user_discuss" + "?uid="+uid+"&buid="+buid+"&conId="+conId+"&type="+type+"&content="+contents;
				String str = Utils.getRequest(url);
				if (str != null) {
					Results results = Utils.checkResult_NNN(getActivity(), str);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							// An exception inside this block is swallowed and no code is sent.
							if (results.isRet()) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
						}
						} catch (Exception e) {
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
	 * 删除记录
	 * */
	private void delete_article() {
		// Shows the progress dialog that handler code 4 (or 1 or 3) later closes, then requests
		// deletion of aid as the cached uid.
		Utils.showPrgress(getActivity());
		new Thread(new Runnable() {
					@Override
					public void run() {
						String url= "https://www.app-server.example/App/Index/delete_article"+"?aid="+aid+"&uid="+uid;
						String str = Utils.getRequest(url);
						if (str != null) {
							Results result = Utils.checkResult_NNN(getActivity(),	str);
							if (result != null&&!result.getRetmsg().equals("null")) {
								try {
									// The server's message and ret flag travel in the Bundle, so
									// code 4 can show the text and decide whether to close the
									// screen.
									Message msg = new Message();
									msg.what = 4;
									Bundle bun = new Bundle();
									bun.putString("message",
											result.getRetmsg());
									bun.putBoolean("ret", result.isRet());
									msg.setData(bun);
									handler.sendMessage(msg);
								} catch (Exception e) {
								}
							} else {
								handler.sendEmptyMessage(3);
							}
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}).start();
	}

	/**
	 * Created with the no-argument constructor, so it uses the Looper of the thread that
	 * constructs the fragment. Every case first calls ExitPrgress and wraps its work in a try that
	 * swallows exceptions.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Copies the record's owner, id, club, club admin and episode number out of
					// the model. These feed the delete rules, the owner-only dropdown and the
					// episode label.
					f_uid = logReadingDanji_Model.getRecord_uid();
					rid=logReadingDanji_Model.getRecord_id();
					cid=logReadingDanji_Model.getRecord_clubId();
					admin_id=logReadingDanji_Model.getClubAdminUid();
					// If r_num is not an integer, parseInt throws, the catch swallows it and
					// is_praise is skipped, so the chain stops before initView.
					position = Integer.parseInt(logReadingDanji_Model.getR_num());					
					is_praise("record_article", aid);						
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {					
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), ""+ msg.getData().getString("message", ""));
					System.out.println("返回数据"+msg.getData().getString("message", ""));
					if (msg.getData().getBoolean("ret")) {
						// On a successful delete, the flag in Constants is set and the host
						// activity is closed.
						Constants.is_shuaxin = true;
						getActivity().finish();
					}
				} catch (Exception e) {
				}
				break;
				
			case 5:
				Utils.ExitPrgress(getActivity());//评论成功
				try {	
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_pinglun_success));
				} catch (Exception e) {
				}
				break;
			case 6:
				Utils.ExitPrgress(getActivity());//评论失败
				try {	
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_pinglun_false));
				} catch (Exception e) {
				}
				break;
			case 7:
				Utils.ExitPrgress(getActivity());//评论列表
				try {
					// End of the load chain: at this point the model, the praise state and (when
					// it parsed) the discussion are all in place.
					initView();

					
				} catch (Exception e) {}
				break;
			case 8:
				Utils.ExitPrgress(getActivity());//点赞成功
				try {
					// After a successful praise, the article, praise state, discussion and view
					// are reloaded, and the praiser list is fetched again. The station names are
					// cleared here because initView will append them again.
					LoadingInterNet();
					AddCity(getActivity(),"",holder. ll_zhanName, false);
					praiseList("record_article",aid);
				} catch (Exception e) {
				}
				break;
			case 9:
				Utils.ExitPrgress(getActivity());// 点赞失败
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_zan_false));
				} catch (Exception e) {
				}
				break;
			case 10:
				Utils.ExitPrgress(getActivity());// 已点赞
				try {
					// Codes 10 and 11 come from the is_praise post and record the state; they must
					// set is_praise before initDisscuss leads to initView, which reads it.
					is_praise=true;
					initDisscuss();
				} catch (Exception e) {
				}
				break;
			case 11:
				Utils.ExitPrgress(getActivity());// 未点赞
				try {
					is_praise=false;
					initDisscuss();
				} catch (Exception e) {
				}
				break;
			case 12:
				Utils.ExitPrgress(getActivity());// 点赞人列表
				try {
					// A null user list means praiseList sent code 12 after a parse failure; the
					// row is hidden in that case.
					if (user!=null) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					}else {
						holder.all_zan_people.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// holder is created and filled before returning, so later handler messages find the bound
		// views.
		View view = inflater.inflate(R.layout.fragment_logreadingdanji, null);
		holder = new ViewHolder();
		initViewID(view, holder);
		return view;
	}
	/**
	 * When the static field is null, this builds a new fragment around the given comment input and
	 * button.
	 */
	public static LogReadingDanjiFragment0 getInstance(EditText text,Button button) {
		return logReadingDanjiFragment0 == null ? new LogReadingDanjiFragment0(text,button) : logReadingDanjiFragment0;
	}

	// ViewHolder静态类
	static class ViewHolder {
		
		public TextView startTimeandendTime;// 活动时间
	
		public TextView p_num;// 已参与人数
		public TextView j_time;// 截止时间
		public TextView timeandcolleat;// 时间和收藏数
		public TextView typeName;// 分类
		public TextView collect;
		public TextView discuss;
		public TextView title;
		public NetworkImageView image;
		public TextView uid;
		public ImageView head;
		public TextView content;
		public TextView vote;
		public TextView bianji,admire,share,dijiji,canjiarenshu;
		public Button is_vote;
		public TextView zanPeople,delete;
		public List<Record_Info_Model_1> acticle;// 正文内容
		public LinearLayout all_zan_people,canjiazhehead,ll_zhanName;
		
		public ImageView lshare,tuxian1,iv_zan,xiala;
		public ListView listview_pinlun;// 评论的listview
		public GridView picture_gridView;
	}
	/**
	 * Hands over the model as it is now, which is null until code 2 has been received.
	 */
	public  void setRecordTitle(setActivityView set) {
		set.setRecordData(logReadingDanji_Model);

	}

	
	/**
	 * Runs on the shared pool. An empty or "null" result and a null response both end in code 1,
	 * not code 3.
	 */
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String url = "https://www.app-server.example/App/Index/praise_operate"
						+ "?uid=" + uid + "&nid=" + nid + "&nuid=" + nuid
						+ "&type=" + type;
				String str = Utils.getRequest(url);
				if (str != null) {
					Results results = Utils.checkResult_NNN(context,
							str);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							Message msg = new Message();
							// ret true maps to code 8, which reloads everything; false maps to
							// code 9, which shows the failure text.
							if (results.isRet()) {
								msg.what = 8;// 点赞成功
							} else {
								msg.what = 9;// 点赞失败
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
/**
 * 判断是否点赞
 * @param type 类别 record_article
 * @param contentId 此文章的aid
 * */
	public void is_praise(String type,String contentId){
		// The uid is read at call time, so the praise check follows whoever is logged in now.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("type", type);
		map.put("contentId", contentId);
		// The four codes passed are the handler's network-error, empty-result, praised (10) and
		// not-praised (11) codes.
		CommonUtils.CommomPostfunction(getActivity(), "https://www.app-server.example/App/commonality/is_praise", map, handler, 1, 3, 10, 11);
	}
	
	/**
	 * 点赞人列表
	 * */
	private void praiseList(final String type,final String contentId) {

		// POSTs type and contentId and parses the reply into the user list. Code 12 is sent
		// whether or not the parse succeeds; an empty result gives code 3 and no response gives
		// code 1.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", type);
				params.put("contentId", contentId);
				String url = "https://www.app-server.example/App/commonality/praiseList";
				String str = Utils.sendRequest(params, url);
				if (str != null) {
					Results results = Utils.checkResult_NNN(getActivity(), str);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							// Written on a worker thread; the handler reads it only after
							// receiving code 12.
							user = JSONUtils.getListByJsonString(results.getRetmsg(), User.class);
							System.out.println("点赞人数"+results.getRetmsg());
							handler.sendEmptyMessage(12);								
						} catch (Exception e) {
							handler.sendEmptyMessage(12);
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
}
