/*
 * Shows a club's lamps in a grid with pull-to-refresh, loading them page by page. onCreateView
 * wires the list and adapter and loads page 1 for the cid and tid from the arguments. showListClub
 * sends the request on a pool thread and posts the parsed page to handler, which appends it and
 * refreshes the grid, or on failure shows a message and hides the view when nothing is loaded. A
 * header pull reloads from page 1, a footer pull asks for the next page, and onResume reloads when
 * Constants.lampshuaxin is false.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norlemex.adapter.Lamp_List_Adapter;
import com.norlemex.infos.LampListCoubtModel;
import com.norlemex.infos.LampModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lamp_List_ClubFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private GridView gridview;
    private List<LampModel> lampmodels;
    private Lamp_List_Adapter lamp_List_Adapter;
    private String cid;
    private String tid;
    private LampListCoubtModel models;
    private Results results;
    private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page number; the footer pull advances it before requesting, and a failed load
     * rolls it back.
     */
    private int Page = 1;
    private int num = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lamp_list_adapter, null);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view_lamp_area);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        lampmodels = new ArrayList<LampModel>();
        // The adapter shares this list object, so addAll plus notifyDataSetChanged is enough to
        // show new rows.
        lamp_List_Adapter = new Lamp_List_Adapter(getActivity(), lampmodels);
        gridview = (GridView) view.findViewById(R.id.lamp_gridview);
        gridview.setAdapter(lamp_List_Adapter);
        cid = getArguments().getString("cid");
        tid = getArguments().getString("tid");
        // Page 1 is requested as soon as the view exists.
        showListClub(cid, Page, num);
        return view;
    }

    private void showListClub(final String cid, final int page, final int num) {
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LampListCoubtModel models = new LampListCoubtModel();
                String actcontent;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("cid", cid);
                // uid is read fresh for each request.
                map.put("uid", Utils.getUid(getActivity()));
                map.put("page", page);
                map.put("pageNum", num);
                if (tid != null) {
                    map.put("tid", tid);
                } else {
                    map.put("tid", "0");
                }
                actcontent = Utils.sendRequest(map,
                        "https://www.clubapp.example/App/club/show_lamps");
                System.out.println("全部俱乐部" + map + actcontent);
                if (actcontent != null) {
                    Results results = Utils.checkResult_NNN(getActivity(), actcontent);
                    // Same validity test as the map screen: non-null result, retmsg not the
                    // literal "null", ret true.
                    if (results != null
                            && !results.getRetmsg().equals("null")
                            && results.isRet() == true) {
                        try {
                            models = JSONUtils.getEntityByJsonString(
                                    results.getRetmsg(), LampListCoubtModel.class);
                            System.out.println("反应" + results.getRetmsg());
                            handler.obtainMessage(2, models).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure sends message 3 here, not 1; page 4 becomes 3, while
                            // page 1 becomes 0 so the next footer pull asks for page 1.
                            if (Page > 1) {
                                Page = Page - 1;
                            } else {
                                Page = 0;
                            }
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        if (Page > 1) {
                            Page = Page - 1;
                        } else {
                            Page = 0;
                        }
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // A null reply means a network failure and leads to message 1.
                    if (Page > 1) {
                        Page = Page - 1;
                    } else {
                        Page = 0;
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Runs on the main thread; every case hides progress and ends both refresh animations so the
     * pull view can be used again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(),
                                    getResources().getString(R.string.l_net_error));
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            // After an error, the view is hidden only if nothing has been loaded,
                            // so earlier pages stay visible.
                            if (mPullToRefreshView.getVisibility() == View.VISIBLE && lampmodels.isEmpty()) {
                                mPullToRefreshView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        Utils.ExitPrgress(getActivity());
                        try {
                            lampmodels.addAll(((LampListCoubtModel) msg.obj).getLamp());
                            lamp_List_Adapter.notifyDataSetChanged();
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            // Data brings a hidden view back.
                            if (mPullToRefreshView.getVisibility() == View.GONE && !lampmodels.isEmpty()) {
                                mPullToRefreshView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(),
                                    getResources().getString(R.string.l_xa10));
                            mPullToRefreshView.onFooterRefreshComplete();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            if (mPullToRefreshView.getVisibility() == View.VISIBLE && lampmodels.isEmpty()) {
                                mPullToRefreshView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Only hides the progress indicator.
                    case 4:
                        Utils.ExitPrgress(getActivity());
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Fragment 生命周期
     */
    @Override
    public void onResume() {
        System.out.println("Constants.lampshuaxin" + Constants.lampshuaxin);
        // The map screen reads and clears the same flag, and both set it true, so whichever screen
        // resumes first does the reload.
        if (!Constants.lampshuaxin) {
            lampmodels.clear();
            Page = 1;
            showListClub(cid, Page, num);
            Constants.lampshuaxin = true;
        } else {
            Constants.lampshuaxin = true;
        }
        super.onResume();
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Pre-increment so the request asks for the page after the last one loaded.
        showListClub(cid, ++Page, num);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Resets to page 1 and clears the grid first so old rows vanish while the reload runs.
        Page = 1;
        if (lampmodels != null) {
            lampmodels.clear();
            lamp_List_Adapter.notifyDataSetChanged();
        }
        showListClub(cid, Page, num);
    }

}
