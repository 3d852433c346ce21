/*
 * Shows the detail page of one activity: it fetches the activity record by id, fills the views
 * with its data, places a map marker, loads the description page in a web view, and lists the
 * comments and the people who liked it. Each network call runs off the main thread, on the shared
 * pool or, for a like, on a new thread. Results come back through the handler as message codes 1
 * to 9, and the handler does all view work on the main thread. onResume starts the detail fetch
 * and the like-list fetch. A loaded detail (code 2) runs initView, which requests comments, and
 * their arrival (code 4) builds the comment list. The fields activityReadingModel, discuss and
 * user are written by worker threads and read by the handler.
 */
package com.norlemex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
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
import com.norlemex.mytools.AMapUtils;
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

public class ActivityReadingOffLineFragment extends BaseFragment implements OnClickListener,OnMarkerClickListener,OnInfoWindowClickListener,InfoWindowAdapter,OnMapClickListener  {
    protected static final String TAG = "ActivityReadingOffLineFragment";
    /**
     * Returned by getInstance when it is not null.
     */
    static ActivityReadingOffLineFragment fragment;
    private MapView mapView;
    private ActivityReadingModel activityReadingModel;
    private String actId;
    private String activity_faqi_uid;
    private AMap aMap;
    /**
     * Static, so every instance shares the same comment input box and send button; they are handed
     * to the comment adapter in initDissCussView.
     */
    static EditText send_content;
    static Button send;
    private String names = null;
    /**
     * Activity-group id taken from the arguments, with "0" when the key is absent; it is passed
     * along with the share action.
     */
    String cid;
    /**
     * Full-screen "please wait" overlay built and shown in onCreate; case 2 dismisses it, and so
     * does a parse failure in ShowActivity.
     */
    private PopupWindow popupWindow;
    private ViewHolder holder;
    private DisplayImageOptions options;
    /**
     * The marker whose info window was built last, kept so that onMapClick can hide that window.
     */
    private Marker infoMarker;
    private String language;
    /**
     * Comment data parsed on a worker thread in ShowDisscuss, then read on the main thread by
     * initDissCussView once code 4 arrives.
     */
    private Discuss discuss;
    PinLunGYAdapter gyAdapter;
    EditTextTools et_tools;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, the main thread here. Worker threads send only empty messages, and all
     * view changes happen in handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Codes: 1 means no response; 2 means the detail is loaded; 3 means an empty or
            // unusable result; 4 means comments are loaded; 5 and 6 mean a sent comment succeeded
            // or failed; 7 and 8 mean a like succeeded or failed; 9 means the like list is loaded.
            // Each case swallows exceptions, so a detached fragment (getActivity null) or a bad
            // field ends that case quietly.
            switch (msg.what) {
                // Most cases first clear the progress indicator and then show a message from
                // string resources.
                case 1: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                }
                break;
                case 2: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        // The overlay is closed before initView runs, so an exception in initView
                        // still leaves it dismissed; the catch then drops the rest of the setup.
                        popupWindow.dismiss();
                        // 初始化界面内容
                        initView();
                    } catch (Exception e) {
                    }
                }
                break;
                case 3: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
                    } catch (Exception e) {
                    }
                }
                break;
                case 4: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        initDissCussView();
                    } catch (Exception e) {
                    }
                }
                break;
                case 5: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.wx_pinglun_success));
                        // Re-fetches the whole detail so the comment count refreshes; that leads
                        // to code 2, then initView, then ShowDisscuss, which reloads the comment
                        // list.
                        ShowActivity();
                    } catch (Exception e) {
                    }
                }
                break;
                case 6: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.wx_pinglun_false));
                    } catch (Exception e) {
                    }
                }
                break;
                case 7: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(),getResources().getString(R.string.wx_zan_success));
                        // Marks the heart as liked at once, without waiting for a re-fetch of the
                        // detail.
                        holder.iv_zan.setSelected(true);
                        // Bumps the shown count by one, for example "12" becomes 13. If the text
                        // is not a whole number, parseInt throws, the count stays as it was and
                        // praiseList is skipped.
                        int jieshou = Integer.parseInt(holder.admire.getText().toString());
                        int zengliang = 1;
                        int jieguo = jieshou + zengliang;
                        System.out.println("" + jieguo);
                        holder.admire.setText("" + jieguo);
                        // Reloads the likers so the names row (code 9) includes the new like.
                        praiseList("activity", actId);
                    } catch (Exception e) {
                    }
                }
                break;
                case 8: {
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_50));
                    } catch (Exception e) {
                    }
                }
                break;
                case 9: {
                    // Unlike the other cases, this call sits outside the try.
                    Utils.ExitPrgress(getActivity());
                    try {
                        // A null or empty like list hides the whole likers row; otherwise the
                        // names are rebuilt.
                        if (user != null && !user.isEmpty()) {
                            holder.all_zan_people.setVisibility(View.VISIBLE);
                            initZandeRen();
                        } else {
                            holder.all_zan_people.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {

                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * No-argument constructor for framework re-creation; the static input views keep whatever the
     * last two-argument call stored.
     */
    public ActivityReadingOffLineFragment() {
        super();
    }

    /**
     * Writes the static fields, so building a new instance replaces the input views for every
     * instance.
     */
    public ActivityReadingOffLineFragment(EditText send_content, Button send) {
        super();
        this.send_content = send_content;
        this.send = send;
    }

    /**
     * Image options used for every avatar and picture: a stub for loading, empty and failed cases,
     * memory and disk caching, and corners rounded with radius 5.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
                .build();
        // The activity id and the initiator uid are read inside a try, so a failure here leaves
        // them null instead of crashing.
        try {
            actId = getArguments().getString("actId");
            activity_faqi_uid = getArguments().getString("fq_uid");
        } catch (Exception e) {
        }
        cid = getArguments().getString("cid", "0");
        // Shows the loading overlay before the view exists; this needs getActivity to return an
        // Activity, since the popup code casts it.
        initPopWindow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the root come from the layout file
        // alone.
        View view = inflater.inflate(R.layout.fragment_activity_reading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.activity_model);
        initViewID(view);
        mapView = (MapView) view.findViewById(R.id.map);
        // The map view has to get onCreate with the saved state before getMap is called in init;
        // the other lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
        // onDestroy.
        mapView.onCreate(savedInstanceState);
        init(view);
        return view;
    }

    /**
     * Finds each view once into the holder; this must run before any handler message reaches a
     * case that uses the holder.
     */
    private void initViewID(View view) {
        holder = new ViewHolder();
        holder.activity_canjiazhe = (LinearLayout) view
                .findViewById(R.id.activity_canjiazhe);
        holder.scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        holder.head = (ImageView) view.findViewById(R.id.head);
        holder.nickName = (TextView) view.findViewById(R.id.nickName);
        holder.startTimeAddEndTime = (TextView) view
                .findViewById(R.id.startTimeAddEndTime);
        holder.address = (TextView) view.findViewById(R.id.address);
        holder.limit = (TextView) view.findViewById(R.id.limit);
        holder.gold = (TextView) view.findViewById(R.id.gold);
        holder.organization = (TextView) view.findViewById(R.id.organization);
        holder.organization_introduce = (TextView) view
                .findViewById(R.id.organization_introduce);
        holder.introduce = (MyWebView_ShowAll) view.findViewById(R.id.introduce);
        holder.introduce.setBackgroundColor(0); //让背景设置透明
        holder.iv_zan = (ImageView) view.findViewById(R.id.zan);
        holder.admire = (TextView) view.findViewById(R.id.admire);
        holder.discuss = (TextView) view.findViewById(R.id.discuss);
        holder.share = (TextView) view.findViewById(R.id.share);
        holder.zanPeople = (TextView) view.findViewById(R.id.zanPeople);
        holder.listview_pinlun = (ListView) view.findViewById(R.id.listview_pinlun);
        holder.all_zan_people = (LinearLayout) view.findViewById(R.id.all_zan_people);
        holder.ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        holder.tuxian1 = (ImageView) view.findViewById(R.id.tuxian1);
        holder.typeName= (TextView) view.findViewById(R.id.typeName);
        holder.clubName= (TextView) view.findViewById(R.id.clubName);
        holder.h_activity_canjiazhe = (LinearLayout) view.findViewById(R.id.h_activity_canjiazhe);
        holder.limitperson= (TextView) view.findViewById(R.id.limitperson);
    }

    /**
     * Binds the loaded activityReadingModel to the views, so it needs that model to be non-null.
     * It runs on the main thread from case 2 and may run many times, because a sent comment or a
     * deleted comment re-fetches the detail.
     */
    private void initView() {
        if (activityReadingModel.getTypeName()!=null){
            holder.typeName.setText(""+activityReadingModel.getTypeName().getName());
        }
        // Sharing needs a logged-in user (a non-empty uid) and a non-empty introduction; with an
        // empty introduction a tap does nothing.
        holder.ll_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.getUid(getActivity()).equals("")) {

                    if (!StringUtil.isNullOrEmpty(activityReadingModel.getIntroduce())) {
                        // Long introductions are cut for the share text: 200 characters become the
                        // first 120 plus "...", while 80 characters stay as they are. The image
                        // path is prefixed with the photo host, or left empty when the model has
                        // none.
                        if (activityReadingModel.getIntroduce().length() >= 120) {
                            String content = activityReadingModel.getIntroduce().substring(0, 120) + "...";

                            if (!StringUtil.isNullOrEmpty(activityReadingModel.getImage())) {
                                ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "http://photo.clubapp.example/" + activityReadingModel.getImage(), "activity", activityReadingModel.getId(), activityReadingModel.getUid(), cid, "activity");
                            } else {
                                ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "", "activity", activityReadingModel.getId(), activityReadingModel.getUid(), cid, "activity");
                            }

                        } else {
                            String content = activityReadingModel.getIntroduce();

                            if (!StringUtil.isNullOrEmpty(activityReadingModel.getImage())) {
                                ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "http://photo.clubapp.example/" + activityReadingModel.getImage(), "activity", activityReadingModel.getId(), activityReadingModel.getUid(), cid, "activity");
                            } else {
                                ShareSDKTools.ShowOneKeyShare(getActivity(), "分享", content, "", "", "activity", activityReadingModel.getId(), activityReadingModel.getUid(), cid, "activity");
                            }

                        }
                    }
                } else {
                    Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                }
            }
        });
        // Already liked ("1") shows the selected heart and attaches no listener; any other value
        // attaches a like handler. A null value would throw here.
        if(activityReadingModel.getIs_praised().equals("1")){
            holder.iv_zan.setSelected(true);
        }else {
            holder.iv_zan.setSelected(false);
            holder.iv_zan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.getUid(getActivity()).equals("")) {
                        // Likes the activity as the current user; the result comes back as code 7
                        // on success or 8 on failure.
                        dianzan(getActivity(), Utils.getUid(getActivity()), activityReadingModel.getId(), activityReadingModel.getUid(), "activity", 7, 8);
                    } else {
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                    }

                }
            });
        }

		/**
		 * 判断经纬度是否不为空，再设置地图位置
		 */
        if (!StringUtil.isNullOrEmpty(activityReadingModel.getMap_x()) && !StringUtil.isNullOrEmpty(activityReadingModel.getMap_y())) {
            // 如果经纬度不为空，判断经纬度是否合理，若合理就显示地图位置
            if (AMapUtils.LatitudeAndLongItudeIsLegal(Double.parseDouble(activityReadingModel.getMap_x()), Double.parseDouble(activityReadingModel.getMap_y()))) {
                // map_x is used as latitude and map_y as longitude. This runs only after both
                // strings are non-empty and pass the legality check; text that is not a number
                // makes parseDouble throw.
                LatLng latlng = new LatLng(Double.parseDouble(activityReadingModel.getMap_x()), Double.parseDouble(activityReadingModel.getMap_y()));
                // The marker title "0" matters, because render parses the title with
                // Integer.parseInt.
                AMapUtils.drawMarker(aMap, "0", "", latlng);
                AMapUtils.CameraMoveTo(aMap, latlng);
            }
        }

        if (activityReadingModel.getUser() != null) {
            // Clears the participant avatars first, so running initView again does not add
            // duplicates.
            holder.activity_canjiazhe.removeAllViews();
            // Adds one small avatar for each user in the model's list.
            for (int i = 0; i < activityReadingModel.getUser().size(); i++) {
                if (activityReadingModel.getUser() != null)
                    holder.activity_canjiazhe.addView(addHead(activityReadingModel.getUser().get(i).getHead()));
            }
        }
        // Both participant rows open the participant list with the activity id and the initiator
        // uid, but only for a logged-in user.
        holder.activity_canjiazhe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.getUid(getActivity()).equals("")) {
                    Intent intent = new Intent(getActivity(), PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
                    intent.putExtra("aid", actId);
                    intent.putExtra("fq_uid",activity_faqi_uid);
                    startActivity(intent);
                } else {
                    Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                }
            }
        });
        holder.h_activity_canjiazhe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.getUid(getActivity()).equals("")) {
                    Intent intent = new Intent(getActivity(), PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
                    intent.putExtra("aid", actId);
                    intent.putExtra("fq_uid", activity_faqi_uid);
                    startActivity(intent);
                } else {
                    Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                }
            }
        });
        // Names string kept from the model.
        names = activityReadingModel.getNames();
        // 显示发起人头像
        if (activityReadingModel.getUser() != null) {
            try {
                // The first entry of the user list is treated as the initiator. When that list is
                // empty, get(0) throws, the catch skips the click handler, and the stub image
                // stays.
                ImageLoader.getInstance().displayImage("http://photo.clubapp.example/" + activityReadingModel.getUser().get(0).getHead() + "!appPhoto4img", holder.head, options);
                holder.head.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!Utils.getUid(getActivity()).equals("")) {
                            // Opens the user's own profile screen when the initiator id matches
                            // the logged-in uid; otherwise it opens the other person's space,
                            // passing friend_id.
                            if (activityReadingModel.getUser().get(0).getId().equals(""+Utils.getUid(getActivity()))){
                                Intent intent = new Intent(getActivity(), MyDataActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);// 他人主页
                                intent.putExtra("friend_id", activityReadingModel.getUser().get(0).getId());
                                startActivity(intent);
                            }

                        } else {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                        }

                    }
                });
            } catch (Exception e) {

            }

            // A separate try so that a failed avatar setup does not skip the nickname. The club
            // name is set in this same block, so an empty user list leaves it unset.
            try {
                holder.nickName.setText("" + activityReadingModel.getUser().get(0).getNickName());
                holder.nickName.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!Utils.getUid(getActivity()).equals("")) {
                            if (activityReadingModel.getUser().get(0).getId().equals("" + Utils.getUid(getActivity()))) {
                                Intent intent = new Intent(getActivity(), MyDataActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);// 他人主页
                                intent.putExtra("friend_id", activityReadingModel.getUser().get(0).getId());
                                startActivity(intent);
                            }
                        } else {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
                        }

                    }
                });
                holder.clubName.setText(activityReadingModel.getC_name());
                holder.clubName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);// 社团主页
                        intent.putExtra("cid", activityReadingModel.getCid());
                        intent.putExtra("c_uid", activityReadingModel.getC_uid());
                        // is_join becomes "1" whenever the field is non-null, whatever its value.
                        if (activityReadingModel.getIsJoinClub() != null) {
                            intent.putExtra("is_join", "1");
                        } else {
                            intent.putExtra("is_join", "0");
                        }
                        intent.putExtra("logo", activityReadingModel.getLogo());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }
        }

        // Times arrive as seconds in text form; appending "000" turns them into milliseconds
        // before parsing, for example "1500000000" becomes 1500000000000. A null value becomes
        // "null000", which throws and ends initView.
        String start = CalendarTools.getFormatTime(
                Double.parseDouble(activityReadingModel.getStart_time() + "000"),
                "yyyy.MM.dd HH:mm");
        String end = CalendarTools.getFormatTime(
                Double.parseDouble(activityReadingModel.getEnd_time() + "000"),
                "yyyy.MM.dd HH:mm");

        holder.startTimeAddEndTime.setText(start + "  -  " + end);
        holder.address.setText("" + activityReadingModel.getAddress());
        // A limited activity shows the prefix, the number and the unit; anything but "1" shows the
        // "no limit" text. The gold line uses the same pattern.
        if (activityReadingModel.getIs_limit().equals("1")) {
            holder.limit.setText(getResources().getString(R.string.wx_xian_e) + activityReadingModel.getLimit() + getResources().getString(R.string.wx_person));
        } else {
            holder.limit.setText(getResources().getString(R.string.wx_wuxianzhi));
        }
        if (activityReadingModel.getIs_gold().equals("1")) {
            holder.gold.setText(getResources().getString(R.string.wx_gold) + activityReadingModel.getGold() + getResources().getString(R.string.wx_mei));
        } else {
            holder.gold.setText(getResources().getString(R.string.wx_no_gold));
        }
        // Empty organization fields fall back to the placeholder string resource.
        if (!StringUtil.isNullOrEmpty(activityReadingModel.getOrganization())) {
            holder.organization.setText("" + activityReadingModel.getOrganization());
        } else {
            holder.organization.setText(getResources().getString(R.string.wx_null));
        }
        if (!StringUtil.isNullOrEmpty(activityReadingModel.getOrganization_introduce())) {
            holder.organization_introduce.setText("" + activityReadingModel.getOrganization_introduce());
        } else {
            holder.organization_introduce.setText(getResources().getString(R.string.wx_null));
        }
        // 参与人数
        holder.limitperson.setText(activityReadingModel.getApplied() + getResources().getString(R.string.wx_person));
        // A non-empty introduction only decides whether the web view is used; the page shown comes
        // from getUrl, not from the introduction text.
        if (!StringUtil.isNullOrEmpty(activityReadingModel.getIntroduce())) {
            String con = activityReadingModel.getIntroduce();
            Utils.getContent(con);
            holder.introduce.getSettings().setJavaScriptEnabled(true); // 设置支持javaScript脚本
            holder.introduce.getSettings().setDomStorageEnabled(true);
            // Wide viewport together with overview mode scales the page to the view width, and
            // single-column layout reflows text to fit.
            holder.introduce.getSettings().setUseWideViewPort(true);
            holder.introduce.getSettings().setLoadWithOverviewMode(true);
            holder.introduce.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮
            holder.introduce.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
            holder.introduce.getSettings().setBlockNetworkImage(false);
            holder.introduce.getSettings().setPluginState(PluginState.ON);// 开启WEBWIEW支持插件
            holder.introduce.loadUrl(activityReadingModel.getUrl());
            holder.introduce.getSettings().getUserAgentString();

            // Setting a client keeps link clicks inside this web view instead of handing them to
            // another app; the overrides only call the base class.
            holder.introduce.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    System.out.println("qian");
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }


        // Like, comment and share counts are shown exactly as they appear in the model.
        holder.admire.setText("" + activityReadingModel.getAdmire());
        holder.discuss.setText("" + activityReadingModel.getDiscuss());
        holder.share.setText("" + activityReadingModel.getShare());
        holder.tuxian1.setSelected(true);
        // A local variable that hides the language field.
        String	language = Dialog.getSystemLanguageTypegy(getActivity());
        // Starts the comment fetch for this activity with "99999" as disNum; the result comes back
        // as code 4.
        ShowDisscuss(activityReadingModel.getId(),"activity","99999",language);
    }

    /**
     * Builds the likers line from the first three entries of user, joined by "、", followed by the
     * l_xb86 string in gray. Each name is a Clickable span carrying that user's id. In this file
     * it is called from case 9 only when the list is non-empty; with size 0 the default branch
     * would throw on get(0).
     */
    public void initZandeRen() {
        String dunhao = "、";
        if (user != null) {
            switch (user.size()) {
                // One liker: "Name" plus the suffix, with the suffix colored and the name
                // clickable over exactly its own characters.
                case 1:
                    String zanpeople = user.get(0).getNickName() + getResources().getString(R.string.l_xb86);
                    SpannableStringBuilder stylezan = new SpannableStringBuilder(zanpeople);

                    stylezan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)),
                            zanpeople.indexOf(getResources().getString(R.string.l_xb86)),
                            zanpeople.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(),
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickable = new Clickable(getActivity(), user.get(0).getId(), 1);
                    int length = user.get(0).getNickName().length();
                    int stratIndex = zanpeople.indexOf(user.get(0).getNickName());
                    int lastIndex = stratIndex + length;
                    stylezan.setSpan(clickable, stratIndex, lastIndex,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.zanPeople.setText(stylezan);
                    holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // Two likers, for example "Ann" and "Bo", give "Ann、Bo" plus the suffix. Ann's
                // span is [0,4), which takes in the separator through the +1, and Bo's span is
                // [4,6).
                case 2:
                    String zanpeopleone = user.get(0).getNickName() + dunhao + user.get(1).getNickName() + getResources().getString(R.string.l_xb86);
                    SpannableStringBuilder styleone = new SpannableStringBuilder(zanpeopleone);
                    styleone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)),
                            zanpeopleone.indexOf(getResources().getString(R.string.l_xb86)),
                            zanpeopleone.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(),
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickableone = new Clickable(getActivity(), user.get(0).getId(), 1);
                    int length0 = user.get(0).getNickName().length();
                    // indexOf finds the first occurrence, so when a later name also appears inside
                    // an earlier one, its span lands on the earlier text.
                    int stratIndex0 = zanpeopleone.indexOf(user.get(0).getNickName());
                    int lastIndex0 = stratIndex0 + length0 + 1;
                    styleone.setSpan(clickableone, stratIndex0, lastIndex0,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickabletwo = new Clickable(getActivity(), user.get(1).getId(), 1);
                    int length1 = user.get(1).getNickName().length();
                    int stratIndex1 = zanpeopleone.indexOf(user.get(1).getNickName());
                    int lastIndex1 = stratIndex1 + length1;
                    styleone.setSpan(clickabletwo, stratIndex1, lastIndex1,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.zanPeople.setText(styleone);
                    holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // Three likers: the first two spans each reach one character past the name to
                // cover the separator, and the last one stops at the name.
                case 3:
                    String zanpeopletwo = user.get(0).getNickName() + dunhao + user.get(1).getNickName() + dunhao
                            + user.get(2).getNickName() + getResources().getString(R.string.l_xb86);
                    SpannableStringBuilder styletwo = new SpannableStringBuilder(zanpeopletwo);
                    styletwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)),
                            zanpeopletwo.indexOf(getResources().getString(R.string.l_xb86)),
                            zanpeopletwo.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(),
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickableone2 = new Clickable(getActivity(), user.get(0).getId(), 1);
                    int length02 = user.get(0).getNickName().length();
                    int stratIndex02 = zanpeopletwo.indexOf(user.get(0).getNickName());
                    int lastIndex02 = stratIndex02 + length02 + 1;
                    styletwo.setSpan(clickableone2, stratIndex02, lastIndex02,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    System.out.println("ID"+user.get(1).getId());
                    Clickable clickabletwo2 = new Clickable(getActivity(), user.get(1).getId(), 1);
                    int length1a = user.get(1).getNickName().length();
                    int stratIndex1a = zanpeopletwo.indexOf(user.get(1).getNickName());
                    int lastIndex1a = stratIndex1a + length1a + 1;
                    styletwo.setSpan(clickabletwo2, stratIndex1a, lastIndex1a,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickablesan = new Clickable(getActivity(), user.get(2).getId(), 1);
                    int length2 = user.get(2).getNickName().length();
                    int stratIndex2 = zanpeopletwo.indexOf(user.get(2).getNickName());
                    int lastIndex2 = stratIndex2 + length2;
                    styletwo.setSpan(clickablesan, stratIndex2, lastIndex2,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.zanPeople.setText(styletwo);
                    holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // Four or more likers are handled like three; only the first three names appear,
                // and the rest are not counted in the text.
                default:
                    String zanpeoplethree = user.get(0).getNickName() + dunhao + user.get(1).getNickName() + dunhao
                            + user.get(2).getNickName()+ getResources().getString(R.string.l_xb86);
                    SpannableStringBuilder stylethree = new SpannableStringBuilder(zanpeoplethree);
                    stylethree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_445879)),
                            zanpeoplethree.indexOf(getResources().getString(R.string.l_xb86)),
                            zanpeoplethree.indexOf(getResources().getString(R.string.l_xb86)) + getResources().getString(R.string.l_xb86).length(),
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickableone1 = new Clickable(getActivity(), user.get(0).getId(), 1);
                    int length01 = user.get(0).getNickName().length();
                    int stratIndex01 = zanpeoplethree.indexOf(user.get(0).getNickName());
                    int lastIndex01 = stratIndex01 + length01 + 1;
                    stylethree.setSpan(clickableone1, stratIndex01, lastIndex01,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickabletwo1 = new Clickable(getActivity(), user.get(1).getId(), 1);
                    int length11 = user.get(1).getNickName().length();
                    int stratIndex11 = zanpeoplethree.indexOf(user.get(1).getNickName());
                    int lastIndex11 = stratIndex11 + length11 + 1;
                    stylethree.setSpan(clickabletwo1, stratIndex11, lastIndex11,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    Clickable clickablesan1 = new Clickable(getActivity(), user.get(2).getId(), 1);
                    int length21 = user.get(2).getNickName().length();
                    int stratIndex21 = zanpeoplethree.indexOf(user.get(2).getNickName());
                    int lastIndex21 = stratIndex21 + length21;
                    stylethree.setSpan(clickablesan1, stratIndex21, lastIndex21,
                            SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.zanPeople.setText(stylethree);
                    holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
            }
        } else {
            // Hides the likers row when the list is null.
            holder.all_zan_people.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a comment on a pool thread. Only the content is URL-encoded; the ids and the type go
     * into the query as they are. The reply maps to code 5 when ret is true, 6 when false, 3 when
     * the result is missing or reads "null", and 1 when there is no response.
     */
    public void sendMessage(final String uid,final String buid,final String conId,final String type,final String contents) {
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String content = Utils.getRequest("https://www.clubapp.example/App/Index/user_discuss?" +"uid="+uid +"&buid="+buid +"&conId="+ conId +"&type="+type+"&content="+android.net.Uri.encode(contents));
                if (content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(),
                            content);
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {

                            if (results.isRet()) {
                                handler.sendEmptyMessage(5);
                            }else {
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
     * Inflates one participant avatar, forces it to a fixed square size with a small horizontal
     * padding, and starts an async image load. Load errors are swallowed, so the stub image is
     * shown.
     */
    private View addHead(String path) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.net_img1_img, null);
        ImageView iv = (ImageView) view.findViewById(R.id.img);
        iv.setLayoutParams(new LayoutParams(DisplayUtil.dip2px(getActivity(), 40),
                DisplayUtil.dip2px(getActivity(), 40)));
        iv.setPadding(DisplayUtil.dip2px(getActivity(), 1), 0,
                DisplayUtil.dip2px(getActivity(), 1), 0);
        try {
            ImageLoader.getInstance().displayImage("http://photo.clubapp.example/" + path + "!appPhoto4img", iv,
                    options);
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Guarded by the null check, so map listeners are registered once per fragment instance. This
     * object serves as the info-window adapter and the marker and map click listener.
     */
    private void init(View view) {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this); // 点击地图其它地方时隐藏infowindow
        }
    }

    /**
     * Every resume reloads the detail and the like list, so coming back from another screen
     * refreshes the counts, participants and comments.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        ShowActivity();
        praiseList("activity", actId);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Left empty; each view gets its own listener in initView.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Callback a caller uses to receive the current activity model.
     */
    public interface setActivityView {
        public void getData(ActivityReadingModel activityReadingModel);
    }

    /**
     * Hands over the current model, which stays null until the first ShowActivity succeeds.
     */
    public void getData(setActivityView set) {
        set.getData(activityReadingModel);
    }

    /**
     * Fetches comments on a pool thread. The language parameter is hidden by a freshly read value
     * inside run. Parsed data goes to discuss and then code 4; a parse exception is swallowed and
     * sends no message.
     */
    private void ShowDisscuss(final String id,final String type,final String disNum,final String language ){
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                String language = Dialog.getSystemLanguageTypegy(getActivity());
                String content = Utils.getRequest("https://www.clubapp.example/App/commonality/showDisscuss?" +"id=" +id+ "&type=" +type+ "&disNum=" +disNum + "&l=" + language);
                System.out.println("content"+content);
                if (content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(),
                            content);
                    // A missing Results or a retmsg that reads "null" is treated as no data (code
                    // 3).
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {
                            discuss = JsonUtil.getEntityByJsonString(results.getRetmsg(), Discuss.class);
                            System.out.println("offlinepinlun" + results.getRetmsg());
                            handler.sendEmptyMessage(4);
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
     * Loads the activity detail for actId on a pool thread; uid is whatever Utils.getUid returns,
     * and the other handlers treat "" as not logged in.
     */
    private void ShowActivity() {// 根据活动id查询活动详情
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                String language = Dialog.getSystemLanguageTypegy(getActivity());
                String uid =Utils.getUid(getActivity());
                String content = Utils.getRequest("https://www.clubapp.example/App/activity/showActivity?" +"actId=" +actId + "&uid=" + uid + "&l=" + language);

                if (content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(), content);
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {
                            activityReadingModel = JsonUtil.getEntityByJsonString(results.getRetmsg(), ActivityReadingModel.class);
                            System.out.println("activityReadingModel" + results.getRetmsg());
                            // Sleeps half a second on the worker thread before posting code 2, so
                            // the main thread is not blocked.
                            Thread.sleep(500);
                            handler.sendEmptyMessage(2);
                        } catch (Exception e) {
                            // On a parse failure it reports code 3 and posts the overlay dismissal
                            // to the handler, because the popup must be touched on the main
                            // thread.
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

    /**
     * Uses reflection to replace the private zoom controller of WebView with a new one whose zoom
     * controls are hidden. Every reflection exception is swallowed, so on a platform without that
     * field nothing changes.
     */
    public void setZoomControlGone(View view) {
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        } catch (SecurityException | NoSuchFieldException e) {
        }
    }

    // 把图片的相对地址补全为完整地址
    private String Is_Tu(String d) {
        if (d != null) {
            String[] dd1 = d.split("src=\"");
            if (dd1 != null && dd1.length > 1) {
                for (int i = 1; i < dd1.length; i++) {
                    String[] dd2 = dd1[i].split("\" alt");
                    if (dd2 != null && dd2.length > 0 && Is_Biaoqing(dd2[0])) {
                        // String.replace changes every occurrence of that path in the whole
                        // string, not only the one inside this attribute.
                        d = d.replace(dd2[0], "http://www.clubapp.example" + dd2[0]);
                    }
                }
                return d;
            }
            return d;
        } else {
            return "";
        }
    }

    // 地址中不含 "http://" 时返回 true
    private boolean Is_Biaoqing(String d) {
        String sub = "http://";
        int a = d.indexOf(sub);
        return a < 0;
    }

    /**
     * Returns the static instance when it is set; otherwise it builds a new one from the shared
     * static input views.
     */
    public static ActivityReadingOffLineFragment getInstance() {
        return fragment == null ? new ActivityReadingOffLineFragment(
                send_content, send) : fragment;
    }

    /**
     * Holds the views found once in initViewID, so the handler and initView do not search the view
     * tree again.
     */
    class ViewHolder {
        public LinearLayout all_zan_people;
        public ListView listview_pinlun;
        public GridView picture_gridView;
        public LinearLayout h_activity_canjiazhe;
        private ScrollView scrollView1;
        public ImageView head;
        public TextView nickName;
        public TextView startTimeAddEndTime;
        public TextView address;
        public TextView limit;
        public TextView gold;
        public TextView organization;
        public TextView organization_introduce;
        public MyWebView_ShowAll introduce;
        public LinearLayout activity_canjiazhe;
        public ImageView iv_zan;
        public TextView admire;
        public TextView discuss;
        public TextView share;
        public TextView zanPeople;
        public ImageView lshare;
        public LinearLayout ll_share;
        public ImageView tuxian1;
        public TextView typeName;
        public TextView clubName;

        public TextView limitperson;
    }

    /**
     * Sends a like on a new thread instead of the pool. The caller picks the success and failure
     * codes (7 and 8 from initView); a missing response and an empty or "null" result both map to
     * code 1.
     */
    public void dianzan(final Context context,final String uid,final String nid,final String nuid,final String type,final int Success ,final int defalt){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = Utils.getRequest("https://www.clubapp.example/App/Index/praise_operate?" + "uid="+uid+"&nid="+nid + "&nuid=" + nuid + "&type="+type );
                System.out.println("dianzan"+content);
                if (content != null) {
                    Results results = Utils.checkResult_NNN(context,
                            content);
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {
                            if (results.isRet()) {
                                handler.sendEmptyMessage(Success);
                            }else {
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
     * Returning false lets the map run its default marker handling, such as showing the info
     * window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Supplies the whole info-window view, so getInfoContents is not needed and returns null; the
     * marker is remembered so a map tap can close the window.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        infoMarker = marker;
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 对marker标签进行绘制 1、自定义InfoWindow展示样式之后需要进行view的绘制及渲染，以完成将自定义的view展示在地图上的功能。
     */
    private void render(Marker marker, View view) {
        // The content comes from activityReadingModel, not from the marker, so any marker shows
        // this activity's image, address and organization introduction. The title must parse as an
        // integer, or parseInt throws.
        ImageView img = ((ImageView) view.findViewById(R.id.img));
        String s = marker.getTitle();
        int index = Integer.parseInt(marker.getTitle().toString());
        try {
            ImageLoader.getInstance().displayImage(
                    "http://photo.clubapp.example/" + activityReadingModel.getImage() + "!sliderBGimg2", img,
                    options);
        } catch (Exception e) {
        }
        TextView address = ((TextView) view.findViewById(R.id.address));
        address.setText("" + activityReadingModel.getAddress());
        TextView info = ((TextView) view.findViewById(R.id.info));
        info.setText("" + activityReadingModel.getOrganization_introduce());
    }

    /**
     * Loads the like list with a form-style request. Even when parsing fails it still sends code
     * 9, and case 9 then decides from whatever user currently holds.
     */
    private void praiseList(String type,final String contentId){
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", type);
                map.put("contentId", contentId);
                String content = Utils.sendRequest(map, "https://www.clubapp.example/App/commonality/praiseList");
                if (content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(),
                            content);
                    if (results != null
                            && !results.getRetmsg().equals("null")) {
                        try {
                            user = JSONUtils.getListByJsonString(results.getRetmsg(), User.class);
                            System.out.println("点赞人数"+results.getRetmsg());
                            handler.sendEmptyMessage(9);
                        } catch (Exception e) {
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
     * Like list written on a pool thread in praiseList and read on the main thread in case 9 and
     * initZandeRen.
     */
    List<User> user;

    /**
     * A tap anywhere on the map closes the open info window, if there is one.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (infoMarker != null && infoMarker.isInfoWindowShown()) {
            infoMarker.hideInfoWindow();
        }
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Builds a new comment adapter on each load from discuss, the activity id, the type
     * "activity", the owner uid and the shared input views. Deleting a comment re-fetches the
     * detail, which leads back to ShowDisscuss and a fresh adapter.
     */
    private void initDissCussView() {
        gyAdapter = new PinLunGYAdapter(getActivity(), discuss, actId, "activity", activityReadingModel.getUid(), send_content, send);
        gyAdapter.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {
            @Override
            public void DeletePingLunRefresh() {
                ShowActivity();
            }
        });
        holder.listview_pinlun.setAdapter(gyAdapter);
    }

    /**
     * Builds the full-screen loading overlay with the "please wait" text and the progress
     * percentage hidden. The popup is focusable and can be dismissed by touches outside it.
     */
    private void initPopWindow(Context context) {
        LayoutInflater lay = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View contentview = lay.inflate(R.layout.center_progress, null);
        TextView progressjindu = (TextView) contentview.findViewById(R.id.progress_jindu);
        TextView tishitextview = (TextView) contentview.findViewById(R.id.tishitextview);
        tishitextview.setText(context.getResources().getString(R.string.qingshaodeng_));
        progressjindu.setVisibility(View.GONE);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 设置PopuWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // 居中显示
        final View anchor = ((Activity) context).getWindow().getDecorView();
        // Showing is posted to the decor view so it runs after the window is attached; calling
        // showAtLocation before a window token exists would throw.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor,
                        Gravity.CENTER, 0, 0);
            }
        });
    }
}
