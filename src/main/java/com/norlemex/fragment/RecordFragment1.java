/*
 * Shows a pageable list of records for a user, filled from a server endpoint, with
 * pull-to-refresh, load-more, collecting and vote handling. Arguments read in onCreate pick whose
 * records are shown and whether they are the user's own records or collected ones. Worker threads
 * make each request and post results to mHandler, which changes mList and the adapter on the
 * thread that created the handler. Page tracks the last page requested, and loadSeq identifies the
 * current first-page load so that replies from older loads are dropped. RecordAdapter draws each
 * row from mList and sends collect requests whose outcome also comes back through mHandler.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AddingRecordNewActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.RecordAdayToRememberActivity;
import com.norlemex.infos.RecordModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.StringUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener so that pull-down calls onRefresh and pull-up calls
 * onLoadMore.
 */
public class RecordFragment1 extends BaseFragment implements XListView.IXListViewListener {

    private String TAG = "AfterLandingMessageItem00";

    /**
     * getInstance reads this static field; nothing shown assigns it.
     */
    static RecordFragment1 fragment;
    private XListView xListView1;// 集合
    private Results results; // 数据接受
    private Results results2;
    private Results results3;// vote投票
    /**
     * LoadingInterNet posts a loaded page (message 2) only while this is false.
     */
    private boolean isXiala = false;
    private boolean isShangla = false;
    private RecordAdapter x1Adapter;// 适配器
    LinearLayout jilu_tishi;
    private List<RecordModel> list; // 集合
    private List<RecordModel> mList; // 全体 集合
    /**
     * Page size sent as pageNum with every list request.
     */
    private int pageNum = 10;
    private int type = 1;
    private String uid = "26";
    /**
     * Last page number requested: onRefresh and message 12 set it to 1, onLoadMore adds one, and a
     * failed load rolls it back.
     */
    private int Page; // 页数
    private String fid = "-1";
    private int pos = 0;
    private String placeholder = "";
    private String showType;
    private ImageView iv_collect;
    /**
     * Row index of a pending collect request; -1 means none, and message 10 resets it to -1 after
     * updating that row.
     */
    int pos_ = -1; // 收藏位置
    /**
     * Bumped on each first-page reload; each request captures it so replies and rollbacks from an
     * older load can be detected. It is volatile because worker threads read it.
     */
    private volatile int loadSeq = 0; // 第一页请求序号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments bundle must be set before this runs, because getArguments() is
        // dereferenced directly; "uid", "fid" and "showType" fall back to "1", "-1" and "myRecord"
        // when absent.
        super.onCreate(savedInstanceState);
        Page = 0;
        uid = getArguments().getString("uid", "1");
        fid = getArguments().getString("fid", "-1");
        showType = getArguments().getString("showType", "myRecord");

        // mList and the adapter are created here, before onCreateView, so the list view can be
        // bound to the adapter as soon as it exists.
        mList = new ArrayList<RecordModel>();
        x1Adapter = new RecordAdapter();
    }

    TextView jilu_id, jilu_tiaozhuan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xlistview, null);
        jilu_tishi = (LinearLayout) view.findViewById(R.id.jilu_tishi);
        jilu_id = (TextView) view.findViewById(R.id.jilu_id);
        jilu_tiaozhuan = (TextView) view.findViewById(R.id.jilu_tiaozhuan);

        // In "collectRecord" mode the link under the empty-state hint opens
        // RecordAdayToRememberActivity. In any other mode it opens AddingRecordNewActivity, and it
        // is hidden when uid is not the signed-in user's.
        if (showType.equals("collectRecord")) {
            jilu_id.setText(getResources().getString(R.string.shoucangjilu));
            jilu_tiaozhuan.setText(getResources().getString(R.string.tuijianjuleku));
            jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecordAdayToRememberActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // 别人的记录：隐藏跳转
            if (!uid.equals(Utils.getUid(getActivity()))) {
                jilu_id.setText(getResources().getString(R.string.bierenjilu));
                jilu_tiaozhuan.setVisibility(View.GONE);
            }

            jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddingRecordNewActivity.class);
                    startActivity(intent);
                }
            });
        }

        InitMyXListView1(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Another screen can set this global flag to ask for a reload. The reload is posted as
        // message 12 after 700 ms, and the flag is cleared so it runs once.
        if (Constants.is_shuaxin) {
            mHandler.sendEmptyMessageDelayed(12, 700);
            Constants.is_shuaxin = false;
        }
    }

    @Override
    public void onResume() {
        // Clears a second global flag each time the fragment resumes.
        Constants.shouyeshuaxin = false;
        super.onResume();
    }

    /**
     * 初始化Xlist
     */
    public void InitMyXListView1(View view) {
        // Refresh and load-more are both enabled, and the adapter is attached before startLoadMore
        // so the first reply has a view to fill.
        xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
        xListView1.setXListViewListener(this);
        xListView1.setPullLoadEnable(true);
        xListView1.setDivider(null);
        xListView1.setPullRefreshEnable(true);
        xListView1.setAdapter(x1Adapter);
        xListView1.startLoadMore();
    }

    /**
     * 获取记录列表
     */
    private void LoadingInterNet(final int page) {
        // Captures the reload sequence on the calling thread. A reply tagged with an older value
        // is dropped in case 2, and its page rollback below is skipped.
        final int seq = loadSeq;
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            public void run() {
                List<RecordModel> list = new ArrayList<RecordModel>();
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("uid", uid);// 用户ID
                // The "fid" parameter is the signed-in user's uid, not the fid field read in
                // onCreate.
                paramsMap.put("fid", Utils.getUid(getActivity()));// 用户ID
                paramsMap.put("type", type);
                paramsMap.put("page", page);// 第几页
                paramsMap.put("pageNum", pageNum);
                paramsMap.put("showType", showType);
                String invite_content = Utils.sendRequest(paramsMap, "https://www.app-server.example/App/Index/record");

                if (null != invite_content) {

                    Results results = Utils.checkResult_NNN(getActivity(), invite_content);
                    if (null != results && results.isRet()) {
                        try {
                            // When the server's retmsg is the text "null", message 3 is posted.
                            // Message 2 is still posted afterwards with the empty list, so the
                            // view updates and loading stops.
                            if (!results.getRetmsg().equals("null")) {
                                list = JSONUtils.getListByJsonString(results.getRetmsg(), RecordModel.class);
                            } else {
                                mHandler.sendEmptyMessage(3);
                            }
                            // The page list is passed in obj and the captured sequence in arg1 of
                            // message 2.
                            if (!isXiala) {
                                mHandler.obtainMessage(2, seq, 0, list).sendToTarget();
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(3);
                        }

                    } else {
                        // Rolls back a failed page only if no reload has started since the
                        // request. Example: Page was 3 and page 3 fails, so Page becomes 2 and the
                        // next load-more asks for page 3 again. A failed first page resets Page to
                        // 0.
                        if (seq == loadSeq) {
                            if (page > 1) {
                                Page--;
                            } else {
                                Page = 0;
                            }
                        }
                        // 没有匹配数据
                        mHandler.sendEmptyMessage(3);
                    }

                } else {
                    // 网络异常
                    if (seq == loadSeq) {
                        // Network failure rolls back Page with the same rule as a rejected reply,
                        // then posts message 1.
                        if (page > 1) {
                            Page--;
                        } else {
                            Page = 0;
                        }
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * The handler runs on the thread that created the fragment. Every network callback in this
     * file comes through here, keyed by msg.what.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Network error: dismisses the progress dialog, stops both list animations, and
                // shows the network-error text.
                case 1:
                    Utils.ExitPrgress(getActivity());
                    try {
                        onLoad();
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                    } catch (Exception e1) {
                    }
                    break;
                case 2:
                    // Drops a page from a superseded load. For example, if a refresh raised
                    // loadSeq from 2 to 3, a late page tagged 2 is ignored and never appended to
                    // the new list.
                    if (msg.arg1 != loadSeq) {
                        break;
                    }
                    try {
                        // Shows the empty-state hint first and switches back to the list only if
                        // mList holds at least one record after the append.
                        jilu_tishi.setVisibility(View.VISIBLE);
                        xListView1.setVisibility(View.GONE);
                        xListView1.requestLayout();
                        mList.addAll((List<RecordModel>) msg.obj);
                        if (mList.size() > 0) {
                            System.out.println(mList.size());
                            jilu_tishi.setVisibility(View.GONE);
                            xListView1.setVisibility(View.VISIBLE);
                        }
                        x1Adapter.notifyDataSetChanged();
                        onLoad();
                    } catch (Exception e2) {
                    }
                    break;
                // No matching data: dismisses progress, stops both list animations, and shows the
                // no-data text.
                case 3:
                    // 没有匹配数据
                    Utils.ExitPrgress(getActivity());
                    try {
                        onLoad();
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                    } catch (Exception e3) {
                    }
                    break;
                // Shows the message held in results2.
                case 4:
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(), results2.getRetmsg());
                    } catch (Exception e4) {
                    }

                    break;
                case 5:
                    // Vote reply from vote(). The server message is always shown; only on success
                    // is the row at pos updated locally.
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(), results3.getRetmsg());
                        if (results3.isRet()) {
                            // Updates the vote count as a string without reloading. For example,
                            // "7" becomes "8", and the row is marked voted with "1". A non-numeric
                            // count throws and is silently caught.
                            int d = Integer.valueOf(mList.get(pos).getVote());
                            mList.get(pos).setVote((d + 1) + "");
                            mList.get(pos).setVoted("1");
                            x1Adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    break;

                // Dismisses progress and shows a fixed text for code 9.
                case 9:
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
                    } catch (Exception e) {
                    }
                    break;
                // Collect success: the icon is selected and the row at pos_ is marked collected,
                // with its count raised by one.
                case 10: // 收藏成功
                    Utils.ExitPrgress(getActivity());
                    try {
                        // 原来不是选择 那么就设置为 true
                        iv_collect.setSelected(true);
                        Utils.showMessage(getActivity(), getResources().getString(R.string.wx_shoucang_success));
                        if (pos_ != -1) {
                            // Example: collect "4" becomes "5". notifyDataSetChanged then redraws
                            // the icon from is_collect.
                            mList.get(pos_).setIs_collect("1");
                            mList.get(pos_).setCollect(
                                    (Integer.parseInt(mList.get(pos_).getCollect())
                                            + 1) + "");
                            x1Adapter.notifyDataSetChanged();
                            pos_ = -1;
                        }
                    } catch (Exception e) {
                    }
                    break;

                // Code 11 also selects the current icon and shows a fixed text, but leaves mList
                // unchanged.
                case 11:
                    Utils.ExitPrgress(getActivity());
                    try {
                        // 原来不是选择 那么就设置为 true
                        iv_collect.setSelected(true);
                        Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_70));
                    } catch (Exception e) {
                    }
                    break;
                case 12: // 重新加载第一页
                    try {
                        // Same reload as onRefresh: it raises loadSeq, empties the list, and
                        // requests page 1.
                        loadSeq++;
                        mList.clear();
                        x1Adapter.notifyDataSetChanged();
                        Page = 1;
                        LoadingInterNet(Page);
                    } catch (Exception e12) {
                    }
                    break;
            }
        }
    };

    /**
     * 投票
     */
    private void vote(final String uid, final String rid) {
        // The progress dialog is shown before the request. Each outcome handled below (5, 3 or 1)
        // dismisses it.
        Utils.showPrgress(getActivity());
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            public void run() {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("rid", rid);
                paramsMap.put("uid", uid);// 用户ID
                String invite_content = Utils.sendRequest(paramsMap, "https://www.app-server.example/App/Index/vote");
                if (null != invite_content) {
                    results3 = Utils.checkResult_NNN(getActivity(), invite_content);
                    // Message 5 is posted only when a reply was parsed and its retmsg is not the
                    // text "null". Otherwise message 3 is posted.
                    if (null != results3 && !results3.getRetmsg().equals("null")) {
                        mHandler.sendEmptyMessage(5);
                    } else {
                        // 没有匹配数据
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    // 网络异常
                    mHandler.sendEmptyMessage(1);
                }
            }

        });
    }

    public static RecordFragment1 getInstance() {
        // Returns the static field when it is set. Otherwise it returns a new fragment without
        // arguments and does not store it.
        return fragment == null ? new RecordFragment1() : fragment;
    }


    /**
     * XlistView
     */
    class RecordAdapter extends BaseAdapter {


        /**
         * 加载网络图片
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(5)).build();

        public RecordAdapter() {
        }

        @Override
        public int getCount() {
            // The row count follows mList directly, so each change to mList is followed by
            // notifyDataSetChanged in this file.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows keep the ViewHolder in their tag; only a new row is inflated
                // through ViewHolder.buildView.
                convertView = ViewHolder.buildView(getActivity(), R.layout.fragment_myrecordlist0_import_layout_0, parent);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // 记录名字
            TextView address = viewHolder.getViewById(R.id.fragment_myrl_import_adress_textview);
            address.setText(mList.get(position).getName() + "");

            // 开始时间
            TextView startTime = viewHolder.getViewById(R.id.f_m_i_l_starttime);
            // Empty times are set to "" explicitly, so a recycled row does not keep the previous
            // record's text.
            if (!StringUtils.isEmpty(mList.get(position).getStart_time())) {
                startTime.setText(mList.get(position).getStart_time() + "");
            } else {
                startTime.setText("");
            }
            // 结束时间
            TextView overTime = viewHolder.getViewById(R.id.f_m_i_l_overtime);
            if (!StringUtils.isEmpty(mList.get(position).getEnd_time())) {
                overTime.setText(mList.get(position).getEnd_time() + "");
            } else {
                overTime.setText("");
            }
            // 每个记录都有的头像
            ImageView headimg = viewHolder.getViewById(R.id.f_m_i_l_touxiang);
            try {
                // Image URLs are the photo host plus the record's path plus a size suffix:
                // "!appPhoto4img" for the avatar and "!Appactivitycover" for the cover. Loader
                // exceptions are swallowed.
                ImageLoader.getInstance().displayImage("http://photo.app-server.example/" + mList.get(position).getHead() + "!appPhoto4img", headimg, options);
            } catch (Exception e1) {
            }
            // 记录背景图片
            ImageView background_img = viewHolder
                    .getViewById(R.id.fragment_myrl_import_background_img);
            // 从网络下载图片
            try {
                ImageLoader.getInstance().displayImage("http://photo.app-server.example/" + mList.get(position).getImage() + "!Appactivitycover", background_img, options);
            } catch (Exception e2) {
            }
            // Tapping the cover opens LogReadingActivity with this record's rid.
            background_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rid = mList.get(position).getRid();
                    Intent intent = new Intent(getActivity(), LogReadingActivity.class);
                    intent.putExtra("rid", rid);
                    getActivity().startActivity(intent);
                }
            });
            // 记录收藏
            iv_collect = viewHolder.getViewById(R.id.iv_collect);
            // 判断是否为收藏
            if (mList.get(position).getIs_collect().equals("1")) {
                // 原来是选择 那么就设置为 true
                iv_collect.setSelected(true);
            } else {
                // This first setting is overridden by the check at 463.
                iv_collect.setSelected(false);
            }
            try {
                iv_collect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Stores the tapped row so message 10 knows which row to update. The
                        // request uses cid "0", the record owner's uid and rid, and type "record".
                        pos_ = position;
                        collect("0", mList.get(position).getUid(),
                                mList.get(position).getRid(), "record");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This check decides the final icon state: "0" is unselected and any other value is
            // selected. For example, "1" is selected and "2" is also selected.
            if (mList.get(position).getIs_collect().equals("0")) {
                iv_collect.setSelected(false);
            } else {
                iv_collect.setSelected(true);
            }

            // 用户名
            TextView myname = viewHolder.getViewById(R.id.f_m_i_l_name);
            myname.setText(mList.get(position).getNickName() + "");

            // 投票数
            TextView votenumber = viewHolder.getViewById(R.id.f_m_i_l_vote_number);
            votenumber.setText(mList.get(position).getVote() + "");

            // 浏览数
            TextView seenumber = viewHolder.getViewById(R.id.f_m_i_l_see);
            seenumber.setText(mList.get(position).getView() + "");

            // 评论数
            TextView pinlun = viewHolder.getViewById(R.id.f_m_i_l_say);
            pinlun.setText(mList.get(position).getDiscuss() + "");

            // 收藏数
            TextView collection = viewHolder.getViewById(R.id.f_m_i_l_xin);
            collection.setText(mList.get(position).getCollect() + "");

            // The vote button is looked up, but no listener or text is set on it here.
            Button viewById = viewHolder.getViewById(R.id.f_m_i_l_toupiao);

            return convertView;
        }

        /**
         * 收藏
         */
        public void collect(String cid, String nuid, String neirong_id, String type) {
            String uid = Utils.getUid(getActivity());
            // Sends a GET with the signed-in uid and the target ids in the query string. mHandler
            // and codes 1, 9, 10 and 11 are passed, and the handler cases with those codes handle
            // the result.
            CommonUtils.CommomGetfunction(getActivity(), "https://www.app-server.example/App/Index/collect_operate?uid=" + uid + "&cid="
                    + cid + "&nuid=" + nuid + "&nid=" + neirong_id + "&type=" + type, mHandler, 1, 9, 10, 11);
        }
    }

    /**
     * 停止刷新和更新时间
     */
    protected void onLoad() {
        // Stops both the refresh and load-more indicators, whichever one is active, and sets the
        // refresh-time label.
        xListView1.stopRefresh();
        xListView1.stopLoadMore();
        xListView1.setRefreshTime(getResources().getString(R.string.ganggang)
                + "");
    }

    /**
     * 下拉
     */
    @Override
    public void onRefresh() {
        // Raising loadSeq before clearing ensures that pages still in flight from the old list are
        // dropped instead of appended to the new one.
        loadSeq++;
        mList.clear();
        x1Adapter.notifyDataSetChanged();
        Page = 1;
        LoadingInterNet(Page);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Increments before loading, so the first load-more after onCreate (Page 0) asks for page
        // 1, and later calls ask for 2, 3 and so on.
        Page++;
        LoadingInterNet(Page);
    }

}
