/*
 * Shows one online activity's details, its discussion thread and the list of users who praised it,
 * fetching each part from the server on worker threads. Every request posts a numbered message to
 * a single main-thread Handler, and that Handler updates the views. onCreate reads the activity id
 * and shows a full-screen progress popup. Each onResume starts ShowActivity and praiseList. When
 * the activity arrives, message 2 runs initView, and initView starts ShowDisscuss, whose result
 * (message 4) builds the comment list adapter. The views are looked up once into a ViewHolder in
 * onCreateView. The handler and initView both read that holder and the shared model fields.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.amap.api.maps2d.model.Marker;
import com.norlemex.activity.ActivityOverViewActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PinyinSeeActivityTheOriginatorLookParticipantsActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.adapter.PinLunGYAdapter;
import com.norlemex.factory.Clickable;
import com.norlemex.infos.ActivityReadingModel;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.EditTextTools;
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
import com.view.my_view.MyWebView_ShowAll;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ValidFragment lint check is suppressed because the class also declares a two-argument
 * constructor next to the required no-argument one.
 */
@SuppressLint("ValidFragment")
public class ActivityReadingOnLineFragment extends BaseFragment implements
		OnClickListener {
	protected static final String TAG = "ActivityReadingOffLineFragment";
	/**
	 * 初始化试图
	 */
	private ViewHolder holder;
	/**
	 * Full-screen "please wait" popup created and shown in onCreate. It is dismissed by message 2,
	 * or directly when ShowActivity fails to parse its response.
	 */
	private PopupWindow popupWindow;
	private String names = null;
	/**
	 * Activity模型
	 */
	private ActivityReadingModel activityReadingModel;
	private String language;
	private DisplayImageOptions options;
	/**
	 * actId and activity_faqi_uid come from the arguments "actId" and "fq_uid". cid defaults to
	 * "0" and is only forwarded to the share call.
	 */
	private String actId, cid, activity_faqi_uid;
	EditTextTools et_tools;

	private Discuss discuss;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that constructs the fragment. Worker threads only post message codes here, and all view
	 * changes happen inside handleMessage. Codes: 1 network error, 2 activity loaded, 3 bad
	 * response, 4 discussion loaded, 5/6 comment sent or failed, 7/8 praise succeeded or failed, 9
	 * praise list loaded.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* 网络错误 */
			case 1:
				// Each case wraps its work in try. If getResources() or a view call throws, for
				// example when the fragment is no longer attached, the message is simply dropped.
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources()
									.getString(R.string.l_net_error));

				} catch (Exception e) {
					return;
				}
				break;
			/* 初始化Activity显示 */
			case 2:
				// Message 2 comes after ShowActivity has stored activityReadingModel. initView
				// must only run after that, because it dereferences the model right away.
				try {
					Utils.ExitPrgress(getActivity());
					popupWindow.dismiss();
					initView();

				} catch (Exception e) {
					return;
				}
				break;
			/* 返回数据错误 */
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xb12));

				} catch (Exception e) {
					return;
				}
				break;

			/* 讨论 */
			case 4:
				// Message 4 is posted after ShowDisscuss has stored the parsed Discuss in the
				// discuss field, which initDissCussView hands to the adapter.
				try {
					Utils.ExitPrgress(getActivity());

					initDissCussView();

				} catch (Exception e) {
					return;
				}
				break;

			/* 发表评论成功 */
			case 5:
				// A successful comment reloads the whole activity. That re-runs initView, which in
				// turn re-fetches the discussion, so the new comment appears without a separate
				// list refresh.
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(
									R.string.wx_pinglun_success));
					// 刷新
					ShowActivity();

				} catch (Exception e) {
					return;
				}
				break;

			/* 发表评论失败 */
			case 6:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(
									R.string.wx_pinglun_false));

				} catch (Exception e) {
					return;
				}
				break;
			/* 点赞成功 */
			case 7:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(
									R.string.wx_zan_success));
					holder.iv_zan.setSelected(true);
					// The displayed count is read back from the TextView and incremented locally,
					// for example "12" becomes 13, instead of being re-fetched. praiseList then
					// reloads the names so the praiser line matches.
					int jieshou = Integer.parseInt(holder.admire.getText()
							.toString());
					int zengliang = 1;
					int jieguo = jieshou + zengliang;
					System.out.println("" + jieguo);
					holder.admire.setText(new StringBuilder()
							.append(jieguo).toString());
					praiseList("activity", actId);
				} catch (Exception e) {
					return;
				}
				break;

			/* 点赞失败 */
			case 8:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(
									R.string.wx_txt_50));
				} catch (Exception e) {
					return;
				}
				break;
			/* 点赞人 */
			case 9:
				// Message 9 reads the user list that praiseList just stored. An empty or null list
				// hides the whole praiser row; otherwise initZandeRen fills it in.
				Utils.ExitPrgress(getActivity());
				try {
					if (user != null && !user.isEmpty()) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					} else {
						holder.all_zan_people.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * These fields are static, so the input box and send button given to the two-argument
	 * constructor stay in place for every later instance, including ones built through the
	 * no-argument constructor. initDissCussView passes them to the comment adapter.
	 */
	static Button send;
	static EditText send_content;

	public ActivityReadingOnLineFragment() {
	}

	/**
	 * Stores the comment input field and send button in the static fields so the comment adapter
	 * can use them.
	 */
	public ActivityReadingOnLineFragment(EditText edittext, Button send2) {
		send_content = edittext;
		send = send2;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Image options shared by the organizer avatar and the participant avatars. A stub
		// drawable covers loading, empty URIs and failures. Images are cached in memory and on
		// disk, and corners are rounded with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		
		try {
			// A missing key leaves the id null. Any exception here, such as absent arguments, is
			// swallowed and the fields stay unset.
			actId = getArguments().getString("actId");
			activity_faqi_uid = getArguments().getString("fq_uid");
		} catch (Exception e) {
		}

		// Uses the defaulting getString overload, so a missing "cid" key yields "0" rather than
		// null.
		cid = getArguments().getString("cid", "0");

		// The progress popup is built here, before the view exists. It is shown through a posted
		// runnable once the activity window can host it.
		initPopWindow(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online_activity_reading,
				null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.activity_model);
		// initViewID must run before any handler message arrives, because every case reads holder
		// fields.
		initViewID(view);
		return view;
	}

	/**
	 * 初始化试图
	 * 
	 * @param view
	 *            主界面
	 */
	private void initViewID(View view) {
		/* 初始化 */
		holder = new ViewHolder();
		/* 参加者头像 */
		holder.activity_canjiazhe = (LinearLayout) view
				.findViewById(R.id.activity_canjiazhe);
		/* 头像 */
		holder.head = (ImageView) view.findViewById(R.id.head);
		/* 昵称 */
		holder.nickName = (TextView) view.findViewById(R.id.nickName);
		/* 活动开始和结束时间 */
		holder.startTimeAddEndTime = (TextView) view
				.findViewById(R.id.startTimeAddEndTime);

		/* 描述 */
		holder.introduce = ((MyWebView_ShowAll) view.findViewById(R.id.introduce));
		/* 赞赏 */
		holder.iv_zan = (ImageView) view
				.findViewById(R.id.zan);

		/* 鼓励 */
		holder.admire = (TextView) view.findViewById(R.id.admire);

		/* 讨论 */
		holder.discuss = (TextView) view.findViewById(R.id.discuss);
		/* 分享 */
		holder.share = (TextView) view.findViewById(R.id.share);

		holder.zanPeople = (TextView) view.findViewById(R.id.zanPeople);
		holder.listview_pinlun = (ListView) view
				.findViewById(R.id.listview_pinlun);
		holder.all_zan_people = (LinearLayout) view
				.findViewById(R.id.all_zan_people);
		holder.ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		holder.tuxian1 = (ImageView) view.findViewById(R.id.tuxian1);
		holder.typeName = (TextView) view.findViewById(R.id.typeName);
		holder.clubName = (TextView) view.findViewById(R.id.clubName);
		holder.h_activity_canjiazhe = (LinearLayout) view.findViewById(R.id.h_activity_canjiazhe);
		holder.tiaozhuantype = (LinearLayout) view.findViewById(R.id.tiaozhuantype);
		holder.limitperson=(TextView)view.findViewById(R.id.limitperson);

	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		/*类型*/
		if(activityReadingModel.getTypeName()!=null){
			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			holder.typeName.setText(""+activityReadingModel.getTypeName().getName());
		}
		/*分享*/
		holder.ll_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty uid from Utils.getUid means no user is logged in; sharing then only
				// shows a message.
				if (!Utils.getUid(getActivity()).equals("")) {
					
					if(!StringUtil.isNullOrEmpty(activityReadingModel.getIntroduce())){
						// Intros of 120 characters or more are cut to their first 120 characters
						// plus "...". A 150-character intro becomes 120 characters and "...", and
						// an exactly 120-character one still gets "..." appended. Shorter intros
						// are shared unchanged. An empty intro makes the click do nothing.
						if (activityReadingModel.getIntroduce().length() >= 120) {
							String content=activityReadingModel.getIntroduce().substring(0, 120)+"...";
							
							// The image path is relative and gets the photo host prefixed. Without
							// an image an empty URL is passed.
							if (!StringUtil.isNullOrEmpty(activityReadingModel.getImage())) {
								ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "http://photo.service.example/"+activityReadingModel.getImage(),
										"activity", activityReadingModel.getId(),
										activityReadingModel.getUid(), cid,"activity");
							} else {
								ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "",
										"activity", activityReadingModel.getId(),
										activityReadingModel.getUid(), cid,"activity");
							}
						}else {
							String content=activityReadingModel.getIntroduce();
							
							if (!StringUtil.isNullOrEmpty(activityReadingModel.getImage())) {
								ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "http://photo.service.example/"+activityReadingModel.getImage(),
										"activity", activityReadingModel.getId(),
										activityReadingModel.getUid(), cid,"activity");
							} else {
								ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "",
										"activity", activityReadingModel.getId(),
										activityReadingModel.getUid(), cid,"activity");
							}
						}
					}
					
				} else {
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xb10));
					return;
				}
			}
		});
		// Only the string "1" counts as already praised. In that case the icon is shown selected
		// and no click listener is attached, so tapping it does nothing.
		if (activityReadingModel.getIs_praised().equals("1")) {
			holder.iv_zan.setSelected(true);
		} else {
			holder.iv_zan.setSelected(false);
			/* 赞 */
			holder.iv_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						// Codes 7 and 8 are the handler messages dianzan posts on success and on
						// failure.
						dianzan(getActivity(),
								Utils.getUid(getActivity()),
								activityReadingModel.getId(),
								activityReadingModel.getUid(), "activity", 7, 8);
					} else {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xb10));
						return;
					}
				}
			});
		}

		/* 参加者 */
		if (activityReadingModel.getUser() != null) {
			// initView runs again on every reload, such as after each resume or comment, so old
			// avatars are removed before one 40dp head per user is added.
			holder.activity_canjiazhe.removeAllViews();
			for (int i = 0; i < activityReadingModel.getUser().size(); i++) {
				if (activityReadingModel.getUser() != null) {
					holder.activity_canjiazhe
							.addView(addHead(activityReadingModel.getUser()
									.get(i).getHead()));
				}
			}

		}
		// The participant header and the avatar row both open the participant list screen with the
		// activity id and the organizer uid, and both require login.
		holder.h_activity_canjiazhe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(
							getActivity(),
							PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
					intent.putExtra("aid", actId);
					intent.putExtra("fq_uid", activity_faqi_uid);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xb10));
					return;
				}
			}
		});
		holder.activity_canjiazhe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(
							getActivity(),
							PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
					intent.putExtra("aid", actId);
					intent.putExtra("fq_uid", activity_faqi_uid);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xb10));
					return;
				}
			}
		});

		/** 点赞人 */
		names = activityReadingModel.getNames();
		if (activityReadingModel.getUser() != null) {
			/* 发起者头像 */
			try {
				// The first user in the model's list is treated as the organizer. If the list is
				// empty, get(0) throws inside this try, and the avatar and its click handler are
				// skipped.
				ImageLoader.getInstance()
				.displayImage(
						"http://photo.service.example/"
								+ activityReadingModel.getUser()
										.get(0).getHead(), holder.head,
						options);
				//主办者头像点击事件
				holder.head.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!Utils.getUid(getActivity()).equals("")) {
							// Clicking your own avatar opens your profile data screen. Any other
							// user opens their space screen with friend_id set to that user's id.
							if (activityReadingModel.getUser().get(0).getId().equals(""+Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(),
										MyDataActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id", activityReadingModel
										.getUser().get(0).getId());
								startActivity(intent);
							}
						}else {
							Utils.showMessage(getActivity(), getResources()
									.getString(R.string.l_xb10));
							return;
						}
					}
				});
			} catch (Exception e) {
			}
			/* 发起者昵称 */
			try {
				holder.nickName.setText(""
						+ activityReadingModel.getUser().get(0).getNickName());
				holder.nickName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(getActivity()).equals("")) {
							if (activityReadingModel.getUser().get(0).getId().equals(""+Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(),
										MyDataActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id", activityReadingModel
										.getUser().get(0).getId());
								startActivity(intent);
							}
						}else {
							Utils.showMessage(getActivity(), getResources()
									.getString(R.string.l_xb10));
							return;
						}
					}
				});
			} catch (Exception e) {
			}
		}
		/*转向活动的类型*/
		try {
			holder.tiaozhuantype.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),ActivityOverViewActivity.class);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
		}
		
		// 活动时间
		String start = CalendarTools.getFormatTime(
				Double.parseDouble(activityReadingModel.getStart_time()
						+ "000"), "yyyy.MM.dd HH:mm");
		// Both timestamps get "000" appended as text before parsing, which multiplies a seconds
		// value by 1000. For example, "1500000000" becomes 1500000000000.0 milliseconds, which is
		// then formatted as "yyyy.MM.dd HH:mm".
		String end = CalendarTools.getFormatTime(
				Double.parseDouble(activityReadingModel.getEnd_time() + "000"),
				"yyyy.MM.dd HH:mm");
		holder.startTimeAddEndTime.setText(start + "  -  " + end);
		// The intro text only decides whether the web view is set up. The page itself is loaded
		// from getUrl(), not from the intro string.
		if (!StringUtil.isNullOrEmpty(activityReadingModel.getIntroduce())) {
			String con = activityReadingModel.getIntroduce();
			Utils.getContent(con);
			// JavaScript and DOM storage are on, and wide viewport plus overview mode fit the page
			// to the view's width. Built-in zoom controls are off.
			holder.introduce.getSettings().setJavaScriptEnabled(true);
			holder.introduce.getSettings().setDomStorageEnabled(true); 
			holder.introduce.getSettings().setUseWideViewPort(true);
			holder.introduce.getSettings().setLoadWithOverviewMode(true);
			holder.introduce.getSettings().setPluginState(WebSettings.PluginState.ON);
			holder.introduce.getSettings().setBuiltInZoomControls(false);
			holder.introduce.getSettings().setDomStorageEnabled(true); 
			
			// 加载网页内容
			holder.introduce.loadUrl(activityReadingModel.getUrl());
			// Installing any WebViewClient keeps clicked links inside this WebView instead of
			// passing them to an external browser.
			holder.introduce.setWebViewClient(new myWebViewClient());

		}
		// 鼓励
		holder.admire.setText(activityReadingModel.getAdmire() + "");
		// 讨论
		holder.discuss.setText(activityReadingModel.getDiscuss() + "");

		// Appending "" makes each argument a String. That way setText never reads a numeric count
		// as a string resource id.
		holder.share.setText(activityReadingModel.getShare() + "");
		//报名人数
		holder.limitperson.setText(activityReadingModel.getApplied()+getResources().getString(R.string.wx_person));
		
		// 俱乐部
		try {
			// The club name opens the club homepage with its id, owner uid and logo. An exception
			// while setting this up is swallowed, leaving the name without a listener.
			holder.clubName.setText(activityReadingModel.getC_name());
			holder.clubName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ClubHomepageActivity.class);
					intent.putExtra("cid", activityReadingModel.getCid());
					intent.putExtra("c_uid",
							activityReadingModel.getC_uid());
					// is_join is "1" whenever getIsJoinClub() is non-null, whatever its value, and
					// "0" only for null.
					if (activityReadingModel.getIsJoinClub() != null) {
						intent.putExtra("is_join", "1");
					} else {
						intent.putExtra("is_join", "0");
					}
					intent.putExtra("logo",
							activityReadingModel.getLogo());
					startActivity(intent);

				}
			});
		} catch (Exception e) {
		}

		holder.tuxian1.setSelected(true);

		/***********
		 * 讨论
		 */

		language = Dialog.getSystemLanguageTypegy(getActivity());
		// The discussion is fetched only after the activity model is available, because
		// initDissCussView needs activityReadingModel.getUid(). "99999" is passed through as the
		// disNum request parameter.
		ShowDisscuss(activityReadingModel.getId(), "activity", "99999", language);
	}

	/**
	 * 点赞人数
	 */
	public void initZandeRen() {
		// Builds the praiser line from the user list: up to three nicknames joined by "、", then a
		// fixed suffix string. The suffix is colored gray, and each nickname gets its own
		// Clickable span carrying that user's id.
		String dunhao = "、";
		if (user != null && !user.isEmpty()) {
			// Cases 1 to 3 show exactly that many names. The default case handles four or more and
			// still shows only the first three.
			switch (user.size()) {
			case 1:
				String zanpeople = user.get(0).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder style = new SpannableStringBuilder(
						zanpeople);
				// The suffix range starts where indexOf finds the suffix and covers its full
				// length. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take on
				// the style too.
				style.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickable = new Clickable(getActivity(), user.get(0)
						.getId(), 1);
				style.setSpan(clickable,
						zanpeople.indexOf(user.get(0).getNickName()), zanpeople
								.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(style);
				// LinkMovementMethod lets the TextView route taps to the spans it holds.
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			case 2:
				String zanpeopletwo = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styleone = new SpannableStringBuilder(
						zanpeopletwo);
				styleone.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeopletwo.indexOf(getResources().getString(
								R.string.l_xb86)),
						zanpeopletwo.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableoneone = new Clickable(getActivity(), user
						.get(0).getId(), 1);
				// Every name span except the last covers one extra character, the following "、".
				// With "Ann" and "Bo", the text starts "Ann、Bo": the first span covers 0 to 4,
				// including the separator, and the second covers 4 to 6.
				styleone.setSpan(clickableoneone,
						zanpeopletwo.indexOf(user.get(0).getNickName()),
						zanpeopletwo.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableonetwo = new Clickable(getActivity(), user
						.get(1).getId(), 1);
				styleone.setSpan(clickableonetwo,
						zanpeopletwo.indexOf(user.get(1).getNickName()),
						zanpeopletwo.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styleone);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			case 3:
				String zanpeoplethree = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styletwo = new SpannableStringBuilder(
						zanpeoplethree);
				styletwo.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeoplethree.indexOf(getResources().getString(
								R.string.l_xb86)),
						zanpeoplethree.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableonethree = new Clickable(getActivity(),
						user.get(0).getId(), 1);
				styletwo.setSpan(clickableonethree,
						zanpeoplethree.indexOf(user.get(0).getNickName()),
						zanpeoplethree.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				System.out.println("ID" + user.get(1).getId());
				Clickable clickabletwothree = new Clickable(getActivity(),
						user.get(1).getId(), 1);
				styletwo.setSpan(clickabletwothree,
						zanpeoplethree.indexOf(user.get(1).getNickName()),
						zanpeoplethree.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickablethreethree = new Clickable(getActivity(),
						user.get(2).getId(), 1);
				styletwo.setSpan(clickablethreethree,
						zanpeoplethree.indexOf(user.get(2).getNickName()),
						zanpeoplethree.indexOf(user.get(2).getNickName())
								+ user.get(2).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styletwo);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());
				break;
			default:
				// With four or more praisers the string is built exactly like the three-name case,
				// so every user after index 2 is left out of the text.
				String zanpeoplefour = user.get(0).getNickName() + dunhao
						+ user.get(1).getNickName() + dunhao
						+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder stylethree = new SpannableStringBuilder(
						zanpeoplefour);
				stylethree.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.gray_445879)),
						zanpeoplefour.indexOf(getResources().getString(
								R.string.l_xb86)),
						zanpeoplefour.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources().getString(R.string.l_xb86)
										.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableonefour = new Clickable(getActivity(), user
						.get(0).getId(), 1);
				stylethree.setSpan(clickableonefour,
						zanpeoplefour.indexOf(user.get(0).getNickName()),
						zanpeoplefour.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickabletwofour = new Clickable(getActivity(), user
						.get(1).getId(), 1);
				stylethree.setSpan(clickabletwofour,
						zanpeoplefour.indexOf(user.get(1).getNickName()),
						zanpeoplefour.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickablethreefour = new Clickable(getActivity(),
						user.get(2).getId(), 1);
				stylethree.setSpan(clickablethreefour,
						zanpeoplefour.indexOf(user.get(2).getNickName()),
						zanpeoplefour.indexOf(user.get(2).getNickName())
								+ user.get(2).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(stylethree);
				holder.zanPeople.setMovementMethod(LinkMovementMethod
						.getInstance());

				break;
			}

		} else {
			// A null or empty list hides the praiser row, the same as message 9 does.
			holder.all_zan_people.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏网页的缩放控件
	 * 
	 * @param webView
	 */
	public void setZoomControlGone(View webView) {
		// Uses reflection to replace WebView's private "mZoomButtonsController" field with a new
		// controller whose zoom controls are hidden. If the field is missing or inaccessible, the
		// exception is caught and the view is left unchanged.
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			// getDeclaredField only looks at WebView itself, so a field declared on a superclass
			// would throw NoSuchFieldException here.
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					webView);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(webView, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		;
	}

	/** 给相对路径的图片地址补上网站地址 */
	private String Is_Tu(String d) {
		if (d != null) {
			String[] parts = d.split("src=\"");
			if (parts != null && parts.length > 1) {
				for (int i = 1; i < parts.length; i++) {
					String[] src = parts[i].split("\" alt");
					if (src != null && src.length > 0 && Is_Biaoqing(src[0])) {
						d = d.replace(src[0], "http://www.service.example" + src[0]);
					}
				}
			}

		} else {
			d = "";
		}
		return d;
	}

	private boolean Is_Biaoqing(String d) {
		if (d.indexOf("http://") < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param uid
	 *            发送人的ID
	 * @param buid
	 *            发起人的ID
	 * @param conId
	 *            活动或俱乐部的ID
	 * @param type
	 *            活动或者俱乐部
	 */
	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {

		// Sends a comment on the shared fixed thread pool. Only the comment text is escaped with
		// Uri.encode; uid, buid, conId and type go into the query string as given.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				String content = Utils
						.getRequest("https://www.service.example/App/Index/user_discuss?uid="
								+ uid + "&buid=" + buid + "&conId="
								+ conId + "&type=" + type + "&content="
								+ android.net.Uri.encode(contents));
				// A null response posts 1 (network error). A null Results or a retmsg of "null"
				// posts 3. Otherwise the ret flag picks 5 (success, which triggers a reload) or 6.
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getActivity(), content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(5);
							} else {
								handler.sendEmptyMessage(6);
							}
						} catch (Exception e) {
							return;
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
	 * Inflates one avatar cell, sizes its ImageView to 40x40 dp with 1 dp of horizontal padding,
	 * and starts an asynchronous load of the relative path under the photo host.
	 */
	private View addHead(String path) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.net_img1_img, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		LayoutParams param = new LayoutParams(
				DisplayUtil.dip2px(getActivity(), 40),
				DisplayUtil.dip2px(getActivity(), 40));
		imageView.setLayoutParams(param);
		imageView.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0,
				DisplayUtil.dip2px(getActivity(), 1), 0);
		try {
			ImageLoader.getInstance().displayImage("http://photo.service.example/" + path,
					imageView, options);
		} catch (Exception e) {

		}
		return view;
	}

	private void init(View view) {

	}

	@Override
	public void onResume() {
		// Both loads restart on every resume, so returning from the participant, profile or club
		// screens shows fresh counts and praisers.
		ShowActivity();
		praiseList("activity", actId);

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is detached and destroyed here. Any exception along the way is swallowed so
		// that onDestroy always reaches the cache clearing below.
		if (holder.introduce != null) {
			try {
				holder.activity_canjiazhe.removeView(holder.introduce);
				holder.introduce.removeAllViews();
				holder.introduce.destroy();
			} catch (Exception e) {
			}
		}

		// ImageLoader is a process-wide singleton, so this empties the disk and memory image
		// caches for every screen, not just this fragment.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 讨论
	 */
	private void ShowDisscuss(final String id, final String type,
			final String disNum, final String language) {
		// Fetches the discussion for the given id and type on the pool thread. The retmsg JSON is
		// parsed into the discuss field before message 4 is posted. A parse exception posts
		// nothing.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String language = Dialog
						.getSystemLanguageTypegy(getActivity());

				String content = Utils.getRequest("https://www.service.example/App/commonality/showDisscuss?id="
						+ id + "&type=" + type + "&disNum=" + disNum + "&l="
						+ language);
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							discuss = (Discuss) JsonUtil
									.getEntityByJsonString(
											results.getRetmsg(),
											Discuss.class);
							handler.sendEmptyMessage(4);

						} catch (Exception e) {
							return;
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
	 * 显示活动
	 */
	private void ShowActivity() {
		// Loads the activity for actId, as seen by the current uid and in the system language. The
		// result is stored in activityReadingModel, which initView, getData and the click
		// listeners read later.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				String language = Dialog
						.getSystemLanguageTypegy(getActivity());
				String uid = Utils.getUid(getActivity());
				String content = Utils.getRequest("https://www.service.example/App/activity/showActivity"
						+ "?actId=" + actId + "&uid=" + uid + "&l=" + language);
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							activityReadingModel = (ActivityReadingModel) JsonUtil
									.getEntityByJsonString(
											results.getRetmsg(),
											ActivityReadingModel.class);
							// The thread waits half a second after parsing before posting message
							// 2. Removing this changes only the timing of when the progress popup
							// closes.
							Thread.sleep(500);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							// On a parse failure the error message is posted, and the popup
							// dismissal goes through handler.post so that PopupWindow is touched
							// only on the handler's thread.
							handler.sendEmptyMessage(3);
							handler.post(new Runnable() {
								@Override
								public void run() {
									popupWindow.dismiss();
								}
							});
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

	/** 初始化讨论 */
	private void initDissCussView() {
		// The adapter receives the discussion, the activity id, the owner uid and the static input
		// box and send button. A fresh adapter replaces the old one on every discussion reload.
		gyAdapter = new PinLunGYAdapter(getActivity(), discuss, actId,
				"activity", activityReadingModel.getUid(), send_content, send);
		gyAdapter
				.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {

					@Override
					public void DeletePingLunRefresh() {
						// After a comment is deleted the whole activity is reloaded, which also
						// reloads the discussion through initView.
						ShowActivity();

					}
				});
		holder.listview_pinlun.setAdapter(gyAdapter);
	}

	static ActivityReadingOffLineFragment fragment;

	public static ActivityReadingOffLineFragment getInstance() {
		return fragment == null ? new ActivityReadingOffLineFragment(send_content, send) : fragment;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 将活动模型传给回调
	 */
	public void getData(setActivityView set) {
		// Hands the current model to the callback. Before message 2 has run, the model is still
		// null.
		set.getData(activityReadingModel);

	}

	/**
	 * Callback that getData uses to receive the loaded ActivityReadingModel.
	 */
	public interface setActivityView {
		public void getData(ActivityReadingModel model);
	}

	/**
	 * 点赞
	 * 
	 * @param uid
	 *            点赞人的id
	 * @param nid
	 *            活动或者俱乐部的id
	 * @param nuid
	 *            活动或者俱乐部的发起人
	 * @param type
	 *            点赞的类型，分别为活动或者俱乐部
	 * @param Success
	 *            成功
	 * @param defalt
	 *            失败
	 */
	public void dianzan(final Context context, final String uid,
			final String nid, final String nuid, final String type,
			final int Success, final int defalt) {
		// Runs on a new Thread rather than the shared pool. The caller chooses the handler codes
		// for success and failure, here 7 and 8. A null Results or a "null" retmsg posts 1, the
		// same as when no response arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("https://www.service.example/App/Index/praise_operate?uid="
						+ uid + "&nid=" + nid + "&nuid=" + nuid + "&type="
						+ type);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context, content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(Success);
							} else {
								handler.sendEmptyMessage(defalt);
							}
						} catch (Exception e) {
						}
					} else {
						handler.sendEmptyMessage(1);
					}

				} else {
					handler.sendEmptyMessage(1);
				}

			}
		}).start();

	}

	/**
	 * 将数据放到地图上面，并且显示
	 * 
	 * @param marker
	 */
	private void render(Marker marker, View view) {
		ImageView headImage = ((ImageView) view.findViewById(R.id.img));
		marker.getTitle();
		Integer.parseInt(marker.getTitle().toString());
		try {
			ImageLoader.getInstance().displayImage(
					"http://photo.service.example/"
							+ activityReadingModel.getImage(), headImage,
					options);
		} catch (Exception e) {
		}

		final TextView address = ((TextView) view.findViewById(R.id.address));
		address.setText("" + activityReadingModel.getAddress());

		TextView info = ((TextView) view.findViewById(R.id.info));
		info.setText("" + activityReadingModel.getOrganization_introduce());

	}

	/**
	 * Praiser list, written by praiseList's worker thread and read on the handler thread in
	 * message 9 and in initZandeRen.
	 */
	List<User> user;

	/**
	 * 点赞列表
	 */
	private void praiseList(final String type, final String contentId) {
		// Unlike the other requests, this one sends type and contentId as a parameter map through
		// Utils.sendRequest instead of building a query string.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);
				String content = Utils.sendRequest(map, "https://www.service.example/App/commonality/praiseList");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							content);
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							user = JSONUtils.getListByJsonString(
									results.getRetmsg(), User.class);
							System.out.println("点赞人数"
									+ results.getRetmsg());
							handler.sendEmptyMessage(9);

						} catch (Exception e) {
							// On a parse failure user keeps whatever list was stored before, and
							// message 9 still runs, so the row reflects the last list that was
							// stored.
							handler.sendEmptyMessage(9);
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
	 * Defers to the default WebViewClient behaviour, so navigations stay in this WebView.
	 */
	private class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	PinLunGYAdapter gyAdapter;

	/**
	 * The context must be an Activity because of the cast to reach its decor view. The popup fills
	 * the parent and shows only the "please wait" text; its progress counter is hidden.
	 */
	private void initPopWindow(Context context) {
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentview = inflater.inflate(R.layout.center_progress, null);

		TextView jindu = (TextView) contentview
				.findViewById(R.id.progress_jindu);
		TextView tishi = (TextView) contentview
				.findViewById(R.id.tishitextview);
		tishi.setText(context.getResources().getString(R.string.qingshaodeng_));

		jindu.setVisibility(View.GONE);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A non-null background drawable is what lets setOutsideTouchable and focus-based
		// dismissal take effect on a PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置进场动画
		popupWindow.setOutsideTouchable(true);
		final View anchor = ((Activity) context).getWindow().getDecorView();
		// showAtLocation is deferred with post until the decor view is attached, because a popup
		// shown before the window has a token fails with a BadTokenException.
		anchor.post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * Holds the views looked up once in initViewID, so initView, initZandeRen and the handler
	 * cases can update them without repeated findViewById calls.
	 */
	class ViewHolder {
		/* 头像 */
		public ImageView head;
		/* 昵称 */
		public TextView nickName;
		/* 开始时间 */
		public TextView startTimeAddEndTime;
		/* 描述 */
		public MyWebView_ShowAll introduce;
		/* 赞赏 */
		public ImageView iv_zan;
		/* 点赞个数 */
		public TextView admire;
		/* 讨论 */
		public TextView discuss;
		/* 分享 */
		public TextView share;
		/* 赞赏人名字 */
		public TextView zanPeople;
		/* 参加活动的人 */
		public LinearLayout activity_canjiazhe;

		public GridView picture_gridView;

		public ImageView lshare;
		/* 讨论列表 */
		public ListView listview_pinlun;

		public LinearLayout all_zan_people, ll_share;
		/* 图线 */
		public ImageView tuxian1;

		/* 类别 */
		public TextView typeName, clubName,limitperson;

		public LinearLayout h_activity_canjiazhe, tiaozhuantype;

	}

}
