/*
 * Shows a two-column grid of a user's clubs, loaded ten per page from a server on a shared thread
 * pool, with pull-down to reload and pull-up for the next page. The filter fields are uid, fid,
 * category tid and sort type. Two popups change them: a sort menu with three fixed rows and a
 * category list fetched by hadType. Each pick clears clubModels, resets Page to 1 and calls
 * LoadingInterNet. Worker threads hand results to mHandler by message code. A generation counter
 * lets the handler drop replies from superseded first-page loads, and failed loads post a rollback
 * so Page matches what was really loaded. Labels and the club_tiaozhuan link change depending on
 * whether uid is the logged-in user.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.ClubListActivity;
import com.norlemex.activity.CreationNewClubActivity;
import com.norlemex.activity.SeeClubListActivity;
import com.norlemex.adapter.ClubMyClubListAdapter;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.infos.ClubMy_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The fragment is its own listener for both pull directions; the refresh view is wired to it at
 * the end of onCreateView.
 */
public class MyClubFragment0 extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    String TAG = "MyClubFragment0";
    /** 输入框 */
    private TextView xgridview_TheKeyword;
    /** 兴趣列表 */
    private ListView type_list;
    /** 创建新俱乐部 */
    LinearLayout chuangjianClub;
    /** 遮罩界面 */
    private LinearLayout xgridview_search;
    private TextView interestid;
    /** 参加俱乐部 */
    TextView canjiajulebu;
    /** 加入其他俱乐部 */
    TextView club_tiaozhuan;
    TextView typeId;
    private List<ClubMy_Model> list;
    /**
     * Backing list for the grid. The adapter built in onCreate holds this same list, so every
     * clear or addAll is followed by notifyDataSetChanged, and changes happen on the handler's
     * thread or in UI callbacks.
     */
    private List<ClubMy_Model> clubModels;
    /** 上拉刷新控件 */
    private PullToRefreshView mPullToRefreshView;
    /**
     * Category list written by the hadType worker before it sends message 4. Row n of the category
     * popup maps to index n minus 1, because row 0 is the all-categories entry.
     */
    private List<ClueTypeModel> clueTypeModels;
    LinearLayout fragment_club_overview0_btn_type_xgridview;
    private LinearLayout spinnertypeId;
    private GridView gv;
    /** 没有内容提示列表 */
    LinearLayout club_tishi;
    private ClubMyClubListAdapter clubMyClubListAdapter;
    private Message message;

    /**
     * One-based number of the last page requested. It is raised before a footer load and lowered
     * again when that load fails.
     */
    private int Page;
    /**
     * Counts first-page loads. Each page-1 load takes a new value and later pages reuse it;
     * replies tagged with an older value are not added to the grid.
     */
    private int loadGen;
    private PopupWindow popup;
    private Bundle bundle;
    /**
     * Sort choice sent to the server: 0, 1 or 2, matching the three rows of the sort popup.
     */
    private String type = "0";
    /**
     * Replaced from the arguments in onCreate. It is compared with the logged-in uid to pick
     * labels and the category adapter.
     */
    private String uid = "26";
    /**
     * The text -1 means no fid: the key is left out of the request and the create-club entry is
     * shown.
     */
    private String fid = "-1";
    /**
     * Category filter; null means all categories, and the tid key is then left out.
     */
    private String tid = null;
    private String searchName = null;
    /**
     * Page size sent with every club request.
     */
    private int pageNum = 10;

    private boolean isReturnUp = true;
    private boolean isSouSuo1 = true;
    private boolean isSouSuo2 = true;
    private LinearLayout xgridview_keyword_kuang;
    private List<Integer> listDrawable = new ArrayList<Integer>();
    private PopupWindow popopwindow = null;
    private Popwindows_Liebie_Adapter popwindows_liebie;
    private Popwindows_Adapter popwindows_Adapter;
    private Popwindows_Adapter_1 popwindows_Adapter_one;
    static MyClubFragment0 myClubFragment0;
    /**
     * 数据的处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Message codes: 1 is no network reply, 2 is a page of clubs in msg.obj, 3 is a server
        // failure or no data, and 4 is the category list in clueTypeModels. Each case hides the
        // progress dialog, and cases 1 to 3 also end both pull-to-refresh animations. Exceptions
        // are swallowed, leaving the screen as it was.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 1:
                    // 网络异常处理
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        // When nothing has been loaded yet, the grid is hidden; a list that
                        // already holds earlier pages stays visible after a network error.
                        if (mPullToRefreshView != null && clubModels.isEmpty()) {
                            mPullToRefreshView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    // 成功
                    Utils.ExitPrgress(getActivity());
                    try {
                        club_tishi.setVisibility(View.GONE);
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                        // Drops a stale first page. Example: a load is queued with gen 4, then the
                        // user picks a category, which starts a page-1 load with gen 5. The older
                        // reply arrives with arg1 4 and is not appended, though the grid still
                        // refreshes.
                        if (msg.arg1 == loadGen) {
                            clubModels.addAll((List<ClubMy_Model>) msg.obj);
                        }
                        clubMyClubListAdapter.notifyDataSetChanged();
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        if (mPullToRefreshView != null && !clubModels.isEmpty()) {
                            mPullToRefreshView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 3:
                    // 失败
                    Utils.ExitPrgress(getActivity());
                    try {
                        mPullToRefreshView.setVisibility(View.GONE);
                        club_tishi.setVisibility(View.VISIBLE);
                        // A failure after earlier pages keeps the loaded clubs on screen; only an
                        // empty list shows the hint layout.
                        if (clubModels.size() > 0) {
                            club_tishi.setVisibility(View.GONE);
                            mPullToRefreshView.setVisibility(View.VISIBLE);
                        }
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        if (mPullToRefreshView != null && clubModels.isEmpty()) {
                            mPullToRefreshView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    Utils.ExitPrgress(getActivity());
                    try {
                        // The adapter class depends on whose clubs are shown: one for the
                        // logged-in user's own list, the other for anyone else's.
                        if (uid.equals(Utils.getUid(getActivity()))) {
                            popwindows_Adapter = new Popwindows_Adapter(clueTypeModels, getActivity());
                            type_list.setAdapter(popwindows_Adapter);
                        } else {
                            popwindows_Adapter_one = new Popwindows_Adapter_1(clueTypeModels, getActivity());
                            type_list.setAdapter(popwindows_Adapter_one);
                        }

                        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                                // Row 0 clears the category filter. Any other row is offset by
                                // one, so row 3 selects clueTypeModels index 2.
                                if (position == 0) {
                                    tid = null;
                                    interestid.setText(getResources().getString(R.string.Category));
                                } else {
                                    tid = clueTypeModels.get(position - 1).getId();
                                    interestid.setText(clueTypeModels.get(position - 1).getName());
                                }
                                xgridview_TheKeyword.setVisibility(View.GONE);
                                xgridview_search.setVisibility(View.GONE);
                                // The keyword field mirrors the category label that was just set
                                // above.
                                xgridview_TheKeyword.setText(interestid.getText());
                                isSouSuo1 = false;
                                // A category pick restarts from page 1 with an emptied grid.
                                // LoadingInterNet takes a new generation, so replies for the
                                // previous filter are dropped.
                                Page = 1;
                                clubModels.clear();
                                clubMyClubListAdapter.notifyDataSetChanged();
                                LoadingInterNet(Page);
                                // Closes the category popup, the same field that
                                // OpenOrClosePopWindows filled when it opened this list.
                                if (popup != null) {
                                    popup.dismiss();
                                }

                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clubModels = new ArrayList<ClubMy_Model>();
        // getArguments must return a bundle here. uid and fid fall back to the text -1, while type
        // and tid stay null if absent.
        uid = getArguments().getString("uid", "-1");
        fid = getArguments().getString("fid", "-1");
        type = getArguments().getString("type");
        tid = getArguments().getString("tid");

        // The adapter keeps a reference to clubModels, so the list has to exist first and is only
        // ever cleared, never replaced.
        clubMyClubListAdapter = new ClubMyClubListAdapter(getActivity(), clubModels);

    }

    @Override
    public void onResume() {
        Constants.shouyeshuaxin = false;
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        try {

            // The shared is_shuaxin flag asks for one full reload from page 1 when the fragment
            // next starts. Clearing it after the call makes the reload happen once each time the
            // flag is set.
            if (Constants.is_shuaxin) {
                Page = 1;
                if (clubModels != null) {
                    clubModels.clear();
                }
                LoadingInterNet(Page);
                Constants.is_shuaxin = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Page is reset to 1 each time the view is built, and the first load at the end of this
        // method requests that page.
        View view = inflater.inflate(R.layout.xgridview_club, null);
        Page = 1;
        xgridview_search = (LinearLayout) view.findViewById(R.id.xgridview_search);
        LinearLayout leibie = (LinearLayout) view.findViewById(R.id.leibie);

        leibie.setVisibility(View.GONE);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
        gv = (GridView) view.findViewById(R.id.xgridView11_club);
        club_tishi = (LinearLayout) view.findViewById(R.id.club_tishi);
        canjiajulebu = (TextView) view.findViewById(R.id.canjiajulebu);
        club_tiaozhuan = (TextView) view.findViewById(R.id.club_tiaozhuan);
        chuangjianClub = (LinearLayout) view.findViewById(R.id.chuangjianClub);
        if (!fid.equals("-1")) {
            chuangjianClub.setVisibility(View.GONE);
        } else {
            chuangjianClub.setVisibility(View.VISIBLE);
        }
        chuangjianClub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreationNewClubActivity.class);
                startActivity(intent);
            }
        });
        // When uid is not the logged-in user, the heading uses the bierenjulebu text and the
        // club_tiaozhuan link is hidden.
        if (!uid.equals(Utils.getUid(getActivity()))) {
            canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
            club_tiaozhuan.setVisibility(View.GONE);
        }

        if (!uid.equals(Utils.getUid(getActivity()))) {
            canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
            club_tiaozhuan.setVisibility(View.GONE);
        }
        club_tiaozhuan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SeeClubListActivity.class);
                startActivity(intent);
            }
        });

        interestid = (TextView) view.findViewById(R.id.interestid);
        typeId = (TextView) view.findViewById(R.id.typeId);
        typeId.setText(getResources().getString(R.string.Already_add));
        xgridview_keyword_kuang = (LinearLayout) view.findViewById(R.id.xgridview_keyword_kuang);
        xgridview_keyword_kuang.setVisibility(View.GONE);
        xgridview_search.setVisibility(View.GONE);
        clueTypeModels = new ArrayList<ClueTypeModel>();

        gv.setNumColumns(2);
        // Adds 10 dp of padding on top, right and bottom and none on the left, converted to pixels
        // for this screen.
        gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10));
        gv.setAdapter(clubMyClubListAdapter);

        fragment_club_overview0_btn_type_xgridview = (LinearLayout) view.findViewById(R.id.interestlayout);
        spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);
        spinnertypeId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenOrClosePopWindowsone(spinnertypeId);

            }
        });
        xgridview_TheKeyword = (TextView) view.findViewById(R.id.xgridview_TheKeyword);
        xgridview_TheKeyword.setVisibility(View.GONE);
        // Clicks on the category layout open the category popup anchored on that same layout.
        InitPop(fragment_club_overview0_btn_type_xgridview);
        // Shows the progress dialog; the handler hides it when the first reply or error arrives.
        Utils.showPrgress(getActivity());
        LoadingInterNet(Page);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        return view;
    }

    /**
     * v is the anchor the popup drops from; the click is taken on
     * fragment_club_overview0_btn_type_xgridview.
     */
    private void InitPop(final View v) {
        fragment_club_overview0_btn_type_xgridview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OpenOrClosePopWindows(v);
            }
        });
    }

    public void OpenOrClosePopWindows(final View v) {
        // Builds a new full-screen popup on every click. type_list is pointed at this popup's list
        // before hadType runs, so message 4 fills the list that is showing.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
        type_list = (ListView) root.findViewById(R.id.type_list);
        ImageView popwindows_display = (ImageView) root.findViewById(R.id.popwindows_display);
        ImageView popwindows_display_1 = (ImageView) root.findViewById(R.id.popwindows_display_1);
        // The category popup shows the first of the two header images; the sort popup shows the
        // other one.
        popwindows_display.setVisibility(View.VISIBLE);
        popwindows_display_1.setVisibility(View.GONE);
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);// 响应返回键需要这个属性，必须有背景，否则无法响应返回键
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // The category request starts before the popup appears, and its result arrives later
        // through message 4.
        hadType();
        popup.showAsDropDown(v, 0, -20);

    }

    /**
     * 打开浮动窗口
     * 
     * @param v
     */
    public void OpenOrClosePopWindowsone(final View v) {
        // Builds the sort popup on each click, sized to its content. It shares type_list with the
        // category popup, so the last popup opened owns that field.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
        type_list = (ListView) root.findViewById(R.id.type_list);
        ImageView popwindows_display = (ImageView) root.findViewById(R.id.popwindows_display);
        ImageView popwindows_display_1 = (ImageView) root.findViewById(R.id.popwindows_display_1);
        popwindows_display.setVisibility(View.GONE);
        popwindows_display_1.setVisibility(View.VISIBLE);
        popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popopwindow.setBackgroundDrawable(new BitmapDrawable());
        popopwindow.setFocusable(true);// 响应返回键需要这个属性，必须有背景，否则无法响应返回键
        popopwindow.setTouchable(true);
        popopwindow.setOutsideTouchable(true);
        popopwindow.showAsDropDown(v, 0, -20);

        // 获取到类型
        final String[] TypeLiebie = { getResources().getString(R.string.Already_add),
                getResources().getString(R.string.Hottest), getResources().getString(R.string.Create), };

        popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
        type_list.setAdapter(popwindows_liebie);
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                typeId.setText(TypeLiebie[position] + "");

                if (position == 0) {
                    type = "0";
                }
                if (position == 1) {
                    type = "1";
                }
                if (position == 2) {
                    type = "2";
                }

                // Type 2 switches the heading to the zichuangjilu text and makes club_tiaozhuan
                // open club creation; for another user's list the link is hidden instead.
                if (type.equals("2")) {
                    canjiajulebu.setText(getResources().getString(R.string.zichuangjilu));
                    club_tiaozhuan.setText(getResources().getString(R.string.chuangjianjulebu));
                    club_tiaozhuan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), CreationNewClubActivity.class);
                            startActivity(intent);
                        }
                    });
                    if (!uid.equals(Utils.getUid(getActivity()))) {
                        canjiajulebu.setText(getResources().getString(R.string.bierenzichuanghuodong));
                        club_tiaozhuan.setVisibility(View.GONE);
                    }

                } else if (type.equals("1") || type.equals("0")) {
                    if (!uid.equals(Utils.getUid(getActivity()))) {
                        canjiajulebu.setText(getResources().getString(R.string.bierenjulebu));
                        club_tiaozhuan.setVisibility(View.GONE);
                    } else {
                        canjiajulebu.setText(getResources().getString(R.string.canjiajulebu));
                    }
                    club_tiaozhuan.setText(getResources().getString(R.string.tuijianjuleku));
                    club_tiaozhuan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ClubListActivity.class);
                            startActivity(intent);
                        }
                    });

                }
                // Like a category pick, a sort pick clears the grid and reloads from page 1 under
                // a new generation.
                Page = 1;
                if (clubModels != null) {
                    clubModels.clear();
                }
                clubMyClubListAdapter.notifyDataSetChanged();
                LoadingInterNet(Page);
                if (popopwindow != null) {
                    popopwindow.dismiss();
                }
            }
        });
    }

    /**
     * 已经存在的类型
     */
    private void hadType() {
        // The handler hides this progress dialog for every reply code, including 1 and 3.
        Utils.showPrgress(getActivity());
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
                map.put("uid", Utils.getUid(getActivity()));
                // These request values are fixed at type 1 and cid 0, and the uid sent is the
                // logged-in user's, not the uid field.
                map.put("type", "1");
                map.put("cid", "0");
                System.out.println("map" + map);
                String acticontent = Utils.sendRequest(map, "https://www.clubsite.example/App/commonality/hadType");
                System.out.println("myclub" + acticontent);
                if (null != acticontent) {
                    Results results = Utils.checkResult_NNN(getActivity(), acticontent);
                    // Only a reply with ret set and a message present is parsed. Anything else, or
                    // a JSON error, sends code 3 to the handler.
                    if (results != null && results.getRetmsg() != null && results.isRet()) {
                        try {

                            // Written on the pool thread; the handler reads it only after message
                            // 4, which is sent below.
                            clueTypeModels = JSONUtils.getListByJsonString(results.getRetmsg(), ClueTypeModel.class);
                            System.out.println("wodejulebu" + results.getRetmsg());
                            mHandler.sendEmptyMessage(4);
                        } catch (JSONException e1) {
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
     * Runs on a pool thread and reads uid, fid, tid, searchName and type when it runs, not when it
     * is queued, so a filter changed in between is what gets sent. Only the page number is fixed
     * by the argument. Results reach the UI through mHandler: 2 with data in msg.obj, 3 when the
     * server gives no usable data, and 1 when the request gets no reply.
     */
    private void LoadingInterNet(final int page) {
        // Page 1 starts a new generation, while later pages reuse the current one so they can
        // still be appended. Example: with loadGen at 2, a footer load of page 3 gets gen 2; a
        // header pull then raises loadGen to 3.
        final int gen = page == 1 ? ++loadGen : loadGen;
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", uid);
                // fid and tid are optional keys, sent only when set.
                if (!fid.equals("-1")) {
                    map.put("fid", fid);
                }
                if (tid != null) {
                    map.put("tid", tid);
                }

                if (searchName != null) {
                    map.put("searchName", searchName);
                }

                map.put("type", type);
                map.put("page", page);
                map.put("pageNum", pageNum);

                String invite_content = Utils.sendRequest(map, "https://www.clubsite.example/App/Index/club");
                System.out.println("shuju" + map + invite_content);
                if (null != invite_content) {
                    Results results = Utils.checkResult_NNN(getActivity(), invite_content);
                    System.out.println(results);
                    // A retmsg that is the text null is handled like a failure, with a rollback
                    // and code 3.
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {
                            List<ClubMy_Model> parsed = JSONUtils.getListByJsonString(results.getRetmsg(), ClubMy_Model.class);
                            // The parsed page travels in obj with its generation in arg1, which
                            // the handler checks before appending.
                            mHandler.obtainMessage(2, gen, 0, parsed).sendToTarget();
                        } catch (Exception e1) {
                            rollBackPage(page, gen);
                            mHandler.sendEmptyMessage(3);
                        }
                    } else {
                        // A failure rolls the Page field back so the next footer pull asks for the
                        // same page again. For example, if Page 3 fails it becomes 2, and the next
                        // pull requests 3. A failed first page goes back to 0.
                        rollBackPage(page, gen);
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    rollBackPage(page, gen);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Posted to the handler so Page is only changed on that thread. Page is lowered only if no
     * newer first-page load has started and Page still names the failed page, so a reset by a
     * header pull or filter change is not undone. Example: page 2 fails after a header pull has
     * raised loadGen, so Page stays 1.
     */
    private void rollBackPage(final int page, final int gen) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == loadGen && Page == page && page > 0) {
                    Page--;
                }
            }
        });
    }

    /**
     * Returns myClubFragment0 when it is set, otherwise a new fragment that this method does not
     * store. A new fragment still needs its arguments before onCreate.
     */
    public static MyClubFragment0 getInstance() {
        return myClubFragment0 == null ? new MyClubFragment0() : myClubFragment0;
    }

    /**
     * Callback that receives the isReturnUp value from getSearchIsReturnUp.
     */
    public static interface getFragmentData {
        public void getIsReturnUp(boolean isReturnUp);

    }

    /**
     * Back handling: the callback gets isReturnUp first. If the host activity's label shows a
     * chosen category, back resets the filter and reloads page 1 instead of leaving; otherwise the
     * host activity finishes with a slide animation.
     */
    public void getSearchIsReturnUp(getFragmentData g) {

        g.getIsReturnUp(isReturnUp);

        // 类别文本从宿主Activity中查找
        if (xgridview_search.getVisibility() == View.GONE && !((TextView) getActivity().findViewById(R.id.interestid)).getText().toString().equals(getResources().getString(R.string.Category))) {
            ((TextView) getActivity().findViewById(R.id.interestid)).setText(getResources().getString(R.string.Category));
            xgridview_search.setVisibility(View.GONE);
            xgridview_TheKeyword.setVisibility(View.GONE);
            Page = 1;
            tid = null;
            clubModels.clear();
            clubMyClubListAdapter.notifyDataSetChanged();
            LoadingInterNet(Page);

        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
        }

    }

    /**
     * 打开浮动窗口
     * 
     * @param inflater
     * @param v
     */
    public void OpenOrClosePopWindows(LayoutInflater inflater, View v) {
        // Toggles a fixed popup of 300 by 360 pixels. It shares the popup field with the other
        // overload, so calling it while a category popup is set dismisses that popup and clears
        // the field.
        if (popup == null) {
            View root = inflater.inflate(R.layout.fragment_club_overview_popwindows, null);
            popup = new PopupWindow(root, 300, 360);
            popup.showAsDropDown(v);
        } else {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page is raised before the request, so the worker sends the next page number; the footer
        // load keeps the current generation, so its reply is appended.
        Page += 1;
        LoadingInterNet(Page);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Reloads from page 1 under a new generation. The list is cleared at once, but the adapter
        // is notified only when page data arrives in message 2.
        Page = 1;
        if (clubModels != null) {
            clubModels.clear();
        }
        LoadingInterNet(Page);

    }

}
