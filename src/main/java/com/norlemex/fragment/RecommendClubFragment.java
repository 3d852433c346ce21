/*
 * Shows a paged two-column grid of recommended clubs, with pull-down refresh and pull-up loading.
 * onCreateView builds the adapter over the shared clubModels list and calls showRecommend for page
 * 1. That runs the request on a pool thread and posts the parsed list or a status code to handler.
 * On the handler's thread the list is appended, the adapter is notified, both refresh animations
 * end and the pull view is hidden or shown. Page is the shared page counter: footer pulls
 * increment it, header pulls reset it to 1 and clear the list, and failed requests step it back
 * through rollBackPage, all under the fragment's lock.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norlemex.adapter.ClubOverviewZuixinAdapter_1;
import com.norlemex.infos.ClubModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendClubFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "ClubOverview0Fragmente";
    private GridView gv;

    private boolean popwindow = false;
    private PopupWindow popup = null;
    private String tid = null;
    /**
     * Both stay 0 in this class; they are passed to the adapter and packed by
     * fengzhuang_jingweidu.
     */
    private double jingdu = 0, weidu = 0;
    private Message message;
    private MySharePreferences preferences;
    private int languageType = 0;
    private Bundle bundle;
    private Results results;
    private List<ClubModel> clubs;
    private List<ClubModel> clubModels;
    private ClubOverviewZuixinAdapter_1 clubOverviewZuixinAdapter_1;
    private PullToRefreshView mPullToRefreshView;
    private int Page;
    private String uid;
    /**
     * Page size, sent as pageNum with every request.
     */
    private int num = 10;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created once per fragment instance, so the adapter built in onCreateView and
        // the handler always work on this same list, even when the view is recreated.
        clubModels = new ArrayList<ClubModel>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_gridview_main, null);
        // A missing arguments Bundle throws here and is swallowed, leaving tid null and id 0, so
        // the request is then sent with id 0.
        try {
            tid = getArguments().getString("TYPE_id");
            id = getArguments().getInt("id");
        } catch (Exception e) {
        }

        preferences = new MySharePreferences(getActivity(), "language");
        languageType = preferences.get("language", 0);
        clubOverviewZuixinAdapter_1 = new ClubOverviewZuixinAdapter_1(getActivity(), clubModels, "new", weidu, jingdu);
        uid = Utils.getUid(getActivity());
        Page = 1;
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club_area);
        gv = (GridView) view.findViewById(R.id.xgridView11_club);
        gv.setNumColumns(2);
        gv.setPadding(0, DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10));
        gv.setAdapter(clubOverviewZuixinAdapter_1);
        // The first load always asks for page 1, matching the Page value set just above.
        showRecommend(Page, num);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        return view;
    }

    /**
     * Packs jingdu under map_y and weidu under map_x; with the defaults both are 0.0.
     */
    private JSONObject fengzhuang_jingweidu() throws JSONException {
        JSONObject jingweidu = new JSONObject();
        jingweidu.put("map_y", jingdu);
        jingweidu.put("map_x", weidu);
        return jingweidu;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        int page;
        // The increment is locked so it cannot interleave with rollBackPage on a worker thread.
        // The request uses the local copy: if Page was 2, page 3 is requested even if a worker
        // later changes Page.
        synchronized (this) {
            page = ++Page;
        }
        showRecommend(page, num);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared on the main thread before the request, so case 2 appends page 1 onto
        // an empty list. A footer request still in flight can append its page after this.
        synchronized (this) {
            Page = 1;
        }
        if (clubModels != null)
            clubModels.clear();
        showRecommend(Page, num);
    }

    // 1: request failed, 2: clubs loaded, 3: no (more) data
    private Handler handler = new Handler() {
        // A Handler made with the no-argument constructor is bound to the looper of the thread
        // that constructs the fragment, so these cases run there rather than on the pool thread.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            // After a failure with nothing loaded, the pull view is hidden; case 2
                            // shows it again once data arrives.
                            if (mPullToRefreshView.getVisibility() == View.VISIBLE && clubModels.isEmpty())
                                mPullToRefreshView.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        break;

                    case 2:
                        Utils.ExitPrgress(getActivity());
                        try {
                            // msg.obj is the list built by the worker in showRecommend; the cast
                            // is unchecked.
                            clubModels.addAll((List<ClubModel>) msg.obj);
                            clubOverviewZuixinAdapter_1.notifyDataSetChanged();
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            // This restores the pull view that cases 1 and 3 hide when the list is
                            // empty.
                            if (mPullToRefreshView.getVisibility() == View.GONE && !clubModels.isEmpty())
                                mPullToRefreshView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;

                    case 3:
                        Utils.ExitPrgress(getActivity());
                        try {
                            // Shown both for a refused request and for an empty result, since the
                            // worker sends 3 in both cases.
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            if (mPullToRefreshView.getVisibility() == View.VISIBLE && clubModels.isEmpty())
                                mPullToRefreshView.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    };

    /** Steps Page back after a failed page; a failed page 1 sets it to 0. */
    private synchronized void rollBackPage() {
        if (Page > 1)
            Page = Page - 1;
        else
            Page = 0;
    }

    /**
     * page and num arrive as parameters, so the worker uses the values captured at call time
     * instead of reading the Page field, which other pulls may change meanwhile.
     */
    private void showRecommend(final int page, final int num) {
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<ClubModel> clubs = new ArrayList<ClubModel>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", id);
                map.put("uid", Utils.getUid(getActivity()));
                map.put("page", page);
                map.put("pageNum", num);
                // The call is blocking, which is why it runs on the pool thread. A null reply is
                // treated as a network failure below.
                String act_result = Utils.sendRequest(map, "https://www.club-app.example/App/lamp/club");
                System.out.println("推荐俱乐部" + map + act_result);
                if (act_result != null) {
                    results = Utils.checkResult_NNN(getActivity(), act_result);
                    // A retmsg that is exactly "[]" is handled like a failed page: Page is rolled
                    // back and message 3 is sent. For example, pulling past the last page asks for
                    // page 4, gets "[]", and Page returns to 3.
                    if (results != null && !results.getRetmsg().equals("[]")) {
                        if (!results.isRet()) {
                            // A refused request steps Page back so the next footer pull asks for
                            // the same page again; a failed page 1 sets it to 0. For example, a
                            // pull from page 2 asks for page 3, fails, and Page returns to 2.
                            rollBackPage();
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        System.out.println(results.getRetmsg());
                        try {
                            // The worker only fills a local clubs list and passes it with message 2;
                            // the handler's case 2 appends that list to clubModels, so the shared
                            // list and the adapter are changed only in the handler.
                            clubs = JSONUtils.getListByJsonString(results.getRetmsg(), ClubModel.class);
                            System.out.println("allPhoto_Model" + results.getRetmsg());
                            handler.obtainMessage(2, clubs).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports a network error through case 1.
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        rollBackPage();
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    rollBackPage();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Declares a single callback that passes one boolean to whoever implements it.
     */
    public interface getFragmentData_2 {
        public void getIsReturnUp_2(boolean isReturnUp);
    }
}
