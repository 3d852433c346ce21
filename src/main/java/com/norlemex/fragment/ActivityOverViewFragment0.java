/*
 * Shows a paged, sortable list of activities loaded from a remote endpoint, with a keyword search
 * box, a category filter popup and pull-to-refresh and load-more gestures. Every load goes through
 * Activity_show, which builds the request on a pool thread and posts a result code to mHandler;
 * only mHandler touches activity_Overview_Models and the adapter. A sequence number stamped on
 * page-1 requests lets mHandler drop replies to superseded queries. The fields Type, Page, tid and
 * searchName hold the current query, and each search, filter, sort, refresh or back step rewrites
 * them before reloading. The Nearby sort (Type 3) first waits for a location fix through
 * location(), which then starts the load itself.
 */
package com.norlemex.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mydatabase.MyDataBase;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动总览
 */
public class ActivityOverViewFragment0 extends BaseFragment implements XListView.IXListViewListener{
    protected static final String TAG = "ActivityOverViewFragment0";
    private ViewIndexHolder holder;
    private LinearLayout acticity_overview0_btn_type;
    private String uid;
    private AutoCompleteTextView index_autocomplete_txt_view;
    private ImageView fragment_calendar_clear,fragment_club_overview0_btn_type_xgridview;
    LinearLayout spinnertypeId;
    private Bundle bundle;
    private ListView type_list;
    private Popwindows_Adapter popwindows_Adapter;
    private Popwindows_Liebie_Adapter popwindows_liebie;
    private Message message;
    private TextView tv_search;
    private XListView xListView1;
    private AfterLandingMyHomePageAllAdapter_1 x1Adapter;
    private List<Activity_Overview_Model> list, activity_Overview_Models;
    /**
     * Type is the sort code sent as "type" (1 to 5, as listed on Activity_show) and Page is the
     * 1-based page the list has reached; both are rewritten by the popups, refresh, load-more and
     * failed requests.
     */
    private int Type, Page;
    /**
     * Incremented for every page-1 request; mHandler accepts a page reply only when it carries the
     * current value.
     */
    private int requestSeq;
    private String type_id = null;
    private String content = null;// 搜索框输入的内容
    private String typename = null;
    private Results results;
    private ListsModel listsModel;
    private List<ClueTypeModel> clueTypeModels;
    private ClueTypeModel model;
    private String LanguageType;
    private PopupWindow popup = null,popopwindow=null;
    private MySharePreferences preferences;
    private int languageType = 0;
    /**
     * isSouSuo1 allows keyword searching and turns false once a category or passed-in type id
     * filters the list. isSouSuo2 stays true until a keyword search starts and picks how a
     * category choice is shown. isReturnUp is only set here.
     */
    private boolean isReturnUp = true, isSouSuo1 = true, isSouSuo2 = true;
    /**
     * searchName is the active keyword, or null when none; tid is the category id filter, or null
     * for no filter.
     */
    private String searchName = null, tid = null;
    private LinearLayout seach_ll;
    /**
     * Latitude (weidu) and longitude (jingdu) of the last fix; both stay 0.0 until location()
     * receives one.
     */
    private double weidu,jingdu;
    private String yincang=null;


    private String temp_edit = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The caches belong to the ImageLoader singleton, so this also drops images cached for
        // every other screen using it.
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_overview_importylayout, null);
        Page = 1;
        // Without a "type" argument the list opens sorted as newest (1).
        Type = getArguments().getInt("type", 1);
        yincang =getArguments().getString("yincang");
        LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
        // Any exception while reading these optional arguments is swallowed, leaving the fields as
        // they were.
        try{
            tid =getArguments().getString("TYPE_id");
            uid =getArguments().getString("uid");
            typename = getArguments().getString("typename");
            searchName = getArguments().getString("searchName");
            if(typename!=null){
                ((TextView)view.findViewById(R.id.interestid)).setText(typename+"");
            }
        }catch (Exception e){

        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.leibie);
        linearLayout.setVisibility(View.GONE);
        clueTypeModels = new ArrayList<ClueTypeModel>();
        tv_search = (TextView) view.findViewById(R.id.TheKeyword);
        seach_ll = (LinearLayout) view.findViewById(R.id.seach_ll);
        fragment_calendar_clear = (ImageView) view.findViewById(R.id.fragment_calendar_clear);
        activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
        // The adapter starts with both coordinates at 0.0; location() pushes the real ones into it
        // once a fix arrives.
        x1Adapter = new AfterLandingMyHomePageAllAdapter_1(activity_Overview_Models, getActivity(), Type, weidu, jingdu,"1");

        preferences = new MySharePreferences(getActivity(), "language");
        languageType = preferences.get("language", 0);
        // With yincang set to "yes" the search row is hidden from the start, though isSouSuo1
        // still allows a search.
        if(yincang!=null&&yincang.equals("yes")){
            seach_ll.setVisibility(View.GONE);
        }
        InitMyXListView1(view);
        // A passed-in type id locks the list to that category, so keyword search is disabled and
        // its row hidden before the first load.
        if (Type == 3) {
            // 同城：先定位，定位成功后再加载
            if(tid!=null){
                isSouSuo1 = false;
                seach_ll.setVisibility(View.GONE);
            }
            location();

        } else {
            if(tid!=null){
                isSouSuo1 = false;
                seach_ll.setVisibility(View.GONE);
                Activity_show(Type, Page, tid, searchName);
            }else{
                Activity_show(Type, Page, null, content);
            }

        }
        acticity_overview0_btn_type = (LinearLayout) view.findViewById(R.id.interestlayout);
        spinnertypeId = (LinearLayout)view.findViewById(R.id.typelayout);
        spinnertypeId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOrClosePopWindowsone(spinnertypeId);
            }
        });
        acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOrClosePopWindows(inflater, v);
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               // Only while search is allowed: the trimmed keyword becomes the title, the list is
               // emptied and page 1 is requested with the current tid, so keyword and category
               // combine.
               if(isSouSuo1){
                   searchName = index_autocomplete_txt_view.getText().toString().trim();
                   message = new Message();
                   bundle = new Bundle();
                   message.what = 1;
                   isSouSuo2 = false;
                   bundle.putString("tital_name", searchName);
                   message.setData(bundle);
                   Constants.Activity_tital_handler.sendMessage(message);
                   Page = 1;
                   activity_Overview_Models.clear();
                   x1Adapter.notifyDataSetChanged();
                   Activity_show(Type, Page, tid, searchName);
               }
            }
        });

        // Must be found before initAutoCompleteTextView runs, which sets its threshold, adapter
        // and watcher.
        index_autocomplete_txt_view = (AutoCompleteTextView) view.findViewById(R.id.index_autocomplete_txt_view);
        //删除edittext中的内容
        fragment_calendar_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                index_autocomplete_txt_view.setText("");
            }
        });

        initAutoCompleteTextView();
        return view;
    }


    /**
     * 方法描述：Activity_show
     * @param type  获取类型（1最新2最热3同城4截至时间5开始时间）
     * @param page  获取页数
     * @param type_id  类型ID
     * @param content  搜索条件
     */
    private void Activity_show(final int type, final int page, final String type_id , final String content) {
        // A refresh or new query bumps the sequence; load-more reuses it, so a page-3 reply is
        // kept only if no page-1 request began since. Example: a refresh sends request 4, a sort
        // change then sends 5, and the late reply stamped 4 is discarded.
        final int request = page == 1 ? ++requestSeq : requestSeq;
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("languageType", LanguageType);
                map.put("type", type);
                map.put("page", page);
                // Each page holds at most 6 activities.
                map.put("pageNum", 6);
                if (type_id != null)
                    map.put("type_id", type_id);
                if (content != null)
                    map.put("search_name", content);
                // Only type 3 sends coordinates, along with a fixed distance of 10, sent as a
                // string. Choosing Nearby from the sort popup before any fix starts location()
                // first, so it sends the coordinates of the new fix.
                if(Type==3) {
                    try {
                        map.put("arr",fengzhuang_jingweidu()) ;
                        map.put("distance",10+"") ;
                    } catch (JSONException e) {
                    }
                }
                String acticontent = Utils.sendRequest(map, "https://api.eventhub.example/App/Index/activity_show");
                System.out.println("huodongzonglan"+map+acticontent);
                // On any failure Page is stepped back so the next load-more asks for the same page
                // again. Example: load-more moves Page from 2 to 3, the reply fails, Page returns
                // to 2, and the next load-more requests 3 again.
                if (acticontent != null) {
                    results = Utils.checkResult_NNN(getActivity(), acticontent);
                    // A reply whose message is the literal text "null" counts as having no data
                    // and ends in code 3.
                    if (results != null
                            && !results.getRetmsg().equals("null")
                            && results.isRet()) {
                        try {
                            list = JSONUtils.getListByJsonString(
                                    results.getRetmsg(),
                                    Activity_Overview_Model.class);
                            System.out.println("aa" + results.getRetmsg());
                            // The request number travels in arg1 so mHandler can compare it with
                            // requestSeq.
                            mHandler.sendMessage(mHandler.obtainMessage(2, request, 0, list));
                        } catch (JSONException e) {
                            // A parse failure restores Page as well, then reports no usable data.
                            if (page > 1)
                                Page--;
                            mHandler.sendEmptyMessage(3);
                        }

                    } else {
                        if (page > 1)
                            Page--;
                        else
                            Page = 1;
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    if (page > 1)
                        Page--;
                    else
                        Page = 1;
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Packs the current fix into the "arr" object, with latitude as map_x and longitude as map_y.
     */
    private JSONObject fengzhuang_jingweidu() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("map_y", jingdu);
        jsonObject.put("map_x", weidu);
        return jsonObject;
    }

    /**
     * 方法描述：获取活动类别
     */
    private void Show_type_activity() {
        // Every result code sent by the worker dismisses this progress indicator in mHandler.
        Utils.showPrgress(getActivity());
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                listsModel = new ListsModel();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "huodong");
                // Language here comes from the saved "language" preference, while Activity_show
                // sends the system language read in onCreateView.
                map.put("languageType", TempTools.BackLanguage(languageType));
                String acticontent = Utils.sendRequest(map, "https://api.eventhub.example/App/type/listType");
                if (acticontent != null) {
                    // A local Results shadows the field, so this call leaves the activity list's
                    // results untouched.
                    Results results = Utils.checkResult_NNN(getActivity(), acticontent);
                    if (results != null
                            && results.getRetmsg() != null) {
                        try {
                            listsModel = JSONUtils.getEntityByJsonString(
                                    results.getRetmsg(), ListsModel.class);
                            System.out.println("type"+results.getRetmsg());
                            mHandler.sendEmptyMessage(4);
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(3);
                        }

                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Worker threads never touch the list or the adapter. They post a code, and this handler
     * applies it: 1 is no network reply, 2 is a parsed page in msg.obj, 3 is a reply with no usable
     * data, and 4 is categories in listsModel.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(),
                                getResources().getString(R.string.l_net_error));
                        System.out.println("jinlai");
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        // A reply stamped with an older sequence is ignored entirely, so it
                        // neither adds rows nor stops the refresh spinners.
                        if (msg.arg1 != requestSeq)
                            break;
                        Utils.ExitPrgress(getActivity());
                        // Pages accumulate; refresh, sort, search and filter clear the list before
                        // asking for page 1.
                        activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
                        x1Adapter.notifyDataSetChanged();
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    // 无法获取数据
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    try {
                        Utils.ExitPrgress(getActivity());
                        // The category list is rebuilt from scratch on each fetch by copying the
                        // id, name and count of every fetched item; an empty or missing list
                        // leaves it empty.
                        if (clueTypeModels != null)
                            clueTypeModels.clear();
                        if (listsModel.getLists() != null
                                && !listsModel.getLists().isEmpty()) {
                            for (int i = 0; i < listsModel.getLists().size(); i++) {
                                ClueTypeModel model1 = new ClueTypeModel();
                                model1.setId(listsModel.getLists().get(i).getId());
                                model1.setName(listsModel.getLists().get(i).getName());
                                model1.setNum(listsModel.getLists().get(i).getNum());
                                clueTypeModels.add(model1);
                            }
                        }
                        // The adapter goes onto type_list as last assigned, which
                        // OpenOrClosePopWindows sets just before starting the fetch.
                        popwindows_Adapter = new Popwindows_Adapter(clueTypeModels,
                                getActivity());
                        type_list.setAdapter(popwindows_Adapter);
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    };


    // 弹出兴趣类别选择窗口
    public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
        // A new popup and list view are inflated on every tap; the categories are filled in later
        // by message 4.
        View v1 = inflater.inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
        popup = new PopupWindow(v1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        type_list = (ListView) v1.findViewById(R.id.type_list);

        ((ImageView)v1.findViewById(R.id.popwindows_display)).setVisibility(View.VISIBLE);
        ((ImageView)v1.findViewById(R.id.popwindows_display_1)).setVisibility(View.GONE);

        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Row 0 selects the id "0" and the generic Category label; every later row maps to
                // clueTypeModels[position - 1]. Example: tapping row 3 selects
                // clueTypeModels.get(2).
                if(position==0){
                    tid = "0";
                    TextView textView  = (TextView)getActivity().findViewById(R.id.interestid);
                    textView.setText(getResources().getString(R.string.Category));
                }else {
                    Utils.showPrgress(getActivity());
                    tid = clueTypeModels.get(position - 1).getId();
                    TextView textView  = (TextView)getActivity().findViewById(R.id.interestid);
                    textView.setText(clueTypeModels.get(position - 1).getName() + "");
                }
                // Without a keyword search, the chosen category becomes the title. After one, it
                // is written into tv_search instead. Either way, keyword search is switched off
                // and page 1 is reloaded with the keyword kept.
                if (isSouSuo2) {
                    message = new Message();
                    bundle = new Bundle();
                    message.what = 1;
                    bundle.putString("tital_name", (position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName()));
                    message.setData(bundle);
                    Constants.Activity_tital_handler.sendMessage(message);
                    isSouSuo1 = false;
                    seach_ll.setVisibility(View.GONE);
                    Page = 1;
                    activity_Overview_Models.clear();
                    x1Adapter.notifyDataSetChanged();
                    Activity_show(Type, Page, tid, searchName);

                } else {
                    Page = 1;
                    isSouSuo1 = false;
                    tv_search.setVisibility(View.GONE);
                    seach_ll.setVisibility(View.GONE);
                    tv_search.setText((position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName()));
                    seach_ll.setVisibility(View.GONE);
                    activity_Overview_Models.clear();
                    x1Adapter.notifyDataSetChanged();
                    Activity_show(Type, Page, tid, searchName);
                }
                if (popup != null)
                    popup.dismiss();
            }
        });

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setTouchable(true);
        // The item listener is set first so rows work once message 4 fills the list after the
        // popup is shown.
        Show_type_activity();
        popup.showAsDropDown(v,0,-20);
    }

    // 弹出排序方式选择窗口
    public void OpenOrClosePopWindowsone(View v) {
        View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
        type_list = (ListView) v2.findViewById(R.id.type_list);
        ((ImageView)v2.findViewById(R.id.popwindows_display)).setVisibility(View.GONE);
        ((ImageView)v2.findViewById(R.id.popwindows_display_1)).setVisibility(View.VISIBLE);
        popopwindow = new PopupWindow(v2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popopwindow.setBackgroundDrawable(new BitmapDrawable());
        popopwindow.setFocusable(true);
        popopwindow.setTouchable(true);
        popopwindow.setOutsideTouchable(true);
        popopwindow.showAsDropDown(v,0,-20);
        // The row order fixes the sort codes: position n selects Type n + 1. Example: the third
        // row (Nearby) gives Type 3.
        final String[] TypeLiebie = {getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest), getResources().getString(R.string.Nearby1), getResources().getString(R.string.Deaeline), getResources().getString(R.string.Start)};
        popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
        type_list.setAdapter(popwindows_liebie);
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View view, int position, long arg3) {
                TextView textView  = (TextView)getActivity().findViewById(R.id.typeId);
                textView.setText(TypeLiebie[position] + "");
                if (position == 0) {
                    Type = 1;
                }
                if (position == 1) {
                    Type = 2;
                }
                if (position == 2) {
                    Type = 3;
                }
                if (position == 3) {
                    Type = 4;
                }
                if (position == 4) {
                    Type = 5;
                }
                Page = 1;
                if (activity_Overview_Models != null)
                    activity_Overview_Models.clear();
                x1Adapter.notifyDataSetChanged();
                // Nearby without a fix yet waits for one, and location() loads it. Otherwise a keyword
                // search, when present, wins over content, so the new sort keeps the current search.
                if (Type == 3 && weidu == 0 && jingdu == 0) {
                    location();
                } else if (searchName!= null) {
                    Activity_show(Type, Page, tid, searchName);
                } else {
                    Activity_show(Type, Page, tid, content);
                }
                if (popopwindow != null)
                    popopwindow.dismiss();
            }
        });

    }

    /**
     * Must run after x1Adapter is created, since the adapter is attached here; this fragment
     * receives the refresh and load-more callbacks.
     */
    public void InitMyXListView1(View view) {
        xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView2);
        xListView1.setPadding(10, 10, 10, 10);
        xListView1.setXListViewListener(this);
        xListView1.setPullLoadEnable(true);
        xListView1.setPullRefreshEnable(true);
        xListView1.setAdapter(x1Adapter);

    }

    // 刷新
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with a new sequence number, keeping the current sort,
        // category and keyword.
        Page = 1;
        if (activity_Overview_Models != null)
            activity_Overview_Models.clear();
        x1Adapter.notifyDataSetChanged();
        if (searchName != null) {
            Activity_show(Type, Page, tid, searchName);
        } else {
            Activity_show(Type, Page, tid, content);
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Page is advanced before the call, so the request asks for the next page; Activity_show
        // steps it back if that request fails.
        if (searchName != null) {
            Activity_show(Type, ++Page, tid, searchName);
        } else {
            Activity_show(Type, ++Page, tid, content);
        }
    }

    //返回上一层动作
    public interface getFragmentData_1{
        public void getIsReturnUp_1(boolean isReturnUp);
    }

    //onFragment中的实例
    public void getSearchIsReturnUp_1(getFragmentData_1 get_1){

        // Each back press removes one level: first a category filter, then a keyword, and only
        // then the activity is finished. The callback receives isReturnUp, which nothing here
        // changes from true.
        get_1.getIsReturnUp_1(isReturnUp);
        ((TextView)getActivity().findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
        // A hidden search row means a category filter is active: clearing tid re-enables search,
        // and the list reloads unfiltered only when no keyword search has started.
        if(seach_ll.getVisibility()==View.GONE){
            isSouSuo1 = true;
            tid = null;
            seach_ll.setVisibility(View.VISIBLE);
            tv_search.setVisibility(View.GONE);
            if(isSouSuo2){
                message = new Message();
                bundle = new Bundle();
                message.what = 1;
                bundle.putString("tital_name", getResources().getString(R.string.l_xb9));
                message.setData(bundle);
                Constants.Activity_tital_handler.sendMessage(message);
                Page = 1;
                activity_Overview_Models.clear();
                x1Adapter.notifyDataSetChanged();
                Activity_show(Type, Page, tid, searchName);
            }
        }else if(seach_ll.getVisibility()==View.VISIBLE){
            // With the row visible, an active keyword is dropped and the list reloaded without it.
            // With no keyword there is nothing left to undo, so the activity closes.
            if (searchName!=null) {
                isSouSuo2 = true;
                searchName = null ;
                message = new Message();
                bundle = new Bundle();
                message.what = 1;
                bundle.putString("tital_name", getResources().getString(R.string.l_xb9));
                message.setData(bundle);
                Constants.Activity_tital_handler.sendMessage(message);
                Page = 1;
                activity_Overview_Models.clear();
                x1Adapter.notifyDataSetChanged();
                Activity_show(Type, Page, tid, searchName);
            } else {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_left2,R.anim.slide_right2);
            }
        }else{
            // Any other visibility, such as INVISIBLE, also closes the activity.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_left2,R.anim.slide_right2);
        }

    }

    /**
     * Loads the list once a fix arrives instead of loading straight away, so Nearby requests carry
     * real coordinates.
     */
    private void location() {
        AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(getActivity());
        new Thread(new Runnable() {

            boolean isRun = true;
            @Override
            public void run() {

                // The listener is registered again every 200 ms until a callback with a location
                // clears isRun and ends the loop.
                while (isRun) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }

                    // 设置接口的监听
                    aMapLocationUtils.setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {

                        @Override
                        public void getAMapLocation(AMapLocation aMapLocation) {
                            // A null location is ignored and the loop keeps waiting; a real fix is
                            // stored and passed to the adapter before loading.
                            if(aMapLocation!=null){
                                jingdu = aMapLocation.getLongitude();//获取经度
                                weidu = aMapLocation.getLatitude();//获取纬度
                                x1Adapter.setMap_x(weidu);
                                x1Adapter.setMap_y(jingdu);
                                isRun = false;
                                // The load uses the current Page, which is 1 on first entry and
                                // after the sort popup resets it.
                                if(tid!=null){
                                    Activity_show(Type, Page, tid, searchName);
                                } else {
                                    Activity_show(Type, Page, null, content);
                                }

                            }
                        }
                    });
                }
            }

        }).start();


    }
    private void initAutoCompleteTextView(){
        holder = new ViewIndexHolder();
        // Suggestions come from the local table zidongwanchengwenben, one string per row taken
        // from its first column. The first row is read before the loop, so the table is expected
        // to hold at least one row.
        holder.cursor = holder.database.rawQuery("select * from zidongwanchengwenben", null);
        holder.cursor.moveToFirst();
        String string = holder.cursor.getString(0);
        // Each string is keyed by itself, so duplicate rows collapse into one suggestion.
        holder.map.put(string, string);
        while (holder.cursor.moveToNext()) {
            String string2 = holder.cursor.getString(0);
            holder.map.put(string2, string2);

        }

        // Cursor and database are closed once the suggestions are copied out, since nothing later
        // reads them.
        holder.cursor.close();
        holder.database.close();
        holder.list = Convert.mapTransitionList(holder.map);
        // Suggestions appear after the first typed character.
        index_autocomplete_txt_view.setThreshold(1);
        // 设置要出现的项目
        ArrayAdapter<String> arrayAdapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,holder.list);

        index_autocomplete_txt_view.setAdapter(arrayAdapter);

        index_autocomplete_txt_view.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                temp_edit = s.toString();

                // Every non-empty edit, including picking a suggestion, starts a new page-1 search
                // while search is allowed. Rapid typing sends one request per keystroke, and
                // requestSeq keeps only the latest reply. Clearing the box sends nothing and
                // leaves searchName as it was.
                if (s.length() > 0) {
                        if (isSouSuo1){
                            searchName = index_autocomplete_txt_view.getText().toString().trim();
                            message = new Message();
                            bundle = new Bundle();
                            message.what = 1;
                            isSouSuo2 = false;
                            bundle.putString("tital_name", searchName);
                            message.setData(bundle);
                            Constants.Activity_tital_handler.sendMessage(message);
                            Page = 1;
                            activity_Overview_Models.clear();
                            x1Adapter.notifyDataSetChanged();
                            Activity_show(Type, Page, tid, searchName);
                        }
                }

            }
        });
    }
    /**
     * Holds the database handles and collections used only while initAutoCompleteTextView builds
     * the suggestion list.
     */
    private class ViewIndexHolder{
        public Cursor cursor = null;
        /**
         * Declaration order matters: mdb must be created before the next field opens the database
         * from it, and both run when the holder is constructed.
         */
        public MyDataBase mdb = new MyDataBase(getActivity());
        public SQLiteDatabase database = mdb.getWritableDatabase();
        public Map<String, String> map=new HashMap<String, String>();
        public List<String> list=new ArrayList<String>();

    }
}
