/*
 * Shows a paged list of picture-upload messages for the user whose uid arrives in the fragment
 * arguments, in a pull-to-refresh XListView. onRefresh and onLoadMore set the shared Page counter
 * and call LoadingMessage, which runs the request on a pooled worker thread and reports back to
 * mHandler with message codes. The handler then updates mList and the adapter on the thread that
 * created it. Page is read and written by both the UI thread and the workers, and a reply whose
 * page no longer equals Page is dropped. MessageAdapter binds each row: up to three thumbnails,
 * name, nicknames, avatar, time and count, with clicks that open the preview, picture or profile
 * screens. onCreate builds the list, adapter and image loader that onCreateView then uses.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.NoticeActivity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Pre_message_total;
import com.norlemex.infos.Results;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.view.my_view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements IXListViewListener so that the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore.
 */
public class AfterLandingMessageItem06 extends BaseAppFragment implements XListView.IXListViewListener {

    private String TAG = "AfterLandingMessageItem00";

    private XListView xListView1;
    private String uid;
    List<Pre_message_total> list;
    private Results results;
    /**
     * Rows the adapter shows, in load order. Adapter position i is mList.get(i), and the list
     * header adds one to that in item clicks.
     */
    private List<Pre_message_total> mList;
    /**
     * Rows asked for per page, sent as "pageNum" with every request.
     */
    private int pageNum = 6;
    private Results results2;
    /**
     * Number of the newest page asked for, where 0 means none. onRefresh and onLoadMore write it
     * on the UI thread, and workers roll it back after a failure, hence volatile. The handler
     * compares each reply's page with it.
     */
    private volatile int Page;
    private MessageAdapter messageAdapter;
    /**
     * Loads avatars through its disk and memory caches, which onCreate configures.
     */
    FinalBitmap finalBitmap;
    BitmapHelp bitmapHelp;
    //----------------------消息Handler-------------------------
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 means no response, 2 carries the parsed rows for page arg1, and 3 means an
            // empty or unparseable result. Each case first dismisses the progress indicator.
            switch (msg.what) {
                case 1:
                    Utils.ExitPrgress(getActivity());
                    try {
                        // Ends the spinner of whichever pull started the load, so the list accepts
                        // another pull.
                        onLoad();
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    Utils.ExitPrgress(getActivity());
                    try {
                        // This try block discards any exception, including the one raised when the
                        // host activity is not a NoticeActivity. When that cast fails, the rows
                        // are still appended, but the host is not told to refresh. Rows of a page
                        // that a newer load has replaced are dropped; page 1 starts the list again.
                        if (msg.arg1 != Page)
                            break;
                        if (msg.arg1 == 1)
                            mList.clear();
                        // msg.obj is the list the worker built for this page. The cast is
                        // unchecked.
                        mList.addAll((List<Pre_message_total>) msg.obj);
                        messageAdapter.notifyDataSetChanged();
                        onLoad();
                        ((NoticeActivity) getActivity()).onlyReshMessage();
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    Utils.ExitPrgress(getActivity());
                    try {
                        onLoad();
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(), results2.getRetmsg());
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
    //----------------------消息Handler-------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView because InitMyXListView1 attaches the adapter and
        // starts the first load there.
        mList = new ArrayList<Pre_message_total>();
        messageAdapter = new MessageAdapter();
        bitmapHelp = new BitmapHelp();
        finalBitmap = FinalBitmap.create(getActivity());
        // The same stub image shows while an avatar loads and when it fails.
        finalBitmap.configLoadfailImage(R.drawable.ic_stub);
        finalBitmap.configLoadingImage(R.drawable.ic_stub);
        finalBitmap.configDiskCachePath(IOUtils.getSaveObjectPath(getActivity(), "NoticActivity"));// 设置缓存目录
        finalBitmap.configDiskCacheSize(1024 * 10);
        finalBitmap.configMemoryCacheSize(4);
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a "uid" argument.
        uid = getArguments().getString("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout parameters from XML are not
        // applied.
        View view = inflater.inflate(R.layout.after_landing_freinds00_1, null);
        InitMyXListView1(view);
        xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position counts the list header, hence the offset
                if (mList.get(position - 1).getIid() != null
                        && mList.get(position - 1).getName() != null) {
                    // Rows with a null name are shown as deleted by the adapter, so a click on
                    // them opens nothing.
                    Intent intent = new Intent(getActivity(), UpPicturesActivity.class);
                    intent.putExtra("photoid", mList.get(position - 1).getPid());
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Page is set to 0 before startLoadMore, so the first onLoadMore raises it to page 1.
     */
    public void InitMyXListView1(View view) {
        Page = 0;
        // Publishes this fragment's handler in a static field, where other code can send it the
        // same message codes.
        Constants.Invite_handler = mHandler;
        xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
        xListView1.setXListViewListener(this);
        xListView1.setPullLoadEnable(true);
        xListView1.setPullRefreshEnable(true);
        // Both pull directions are enabled, so a list can be reloaded from page 1 or extended page
        // by page.
        xListView1.setAdapter(messageAdapter);
        xListView1.startLoadMore();
    }

    //----------------------加载消息-------------------
    private void LoadingMessage(final int page) {
        // The work runs on the shared fixed pool. uid, pageNum and Page are read from the worker
        // thread.
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<Pre_message_total> list = new ArrayList<Pre_message_total>();
                // Request parameters: uid, the fixed type "message_uploadimg", the page number and
                // the page size.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uid", uid);
                map.put("type", "message_uploadimg");
                map.put("page", page);
                map.put("pageNum", pageNum);
                String invite_content = Utils.sendRequest(map,
                        "https://www.app-site.example/App/Index/message_total");
                System.out.println("shangchuan" + invite_content);
                // A null reply is treated as a network failure (message 1). Any other reply goes
                // through checkResult_NNN.
                if (invite_content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(),
                            invite_content);
                    // A null Results or a retmsg equal to the text "null" means no rows for this
                    // page. It takes the rollback path below and is reported as message 3.
                    if (results != null && !results.getRetmsg().equals("null")) {
                        try {
                            // The worker sends its parsed rows in message 2. The handler then
                            // appends them to mList on the handler thread, which is the only place
                            // rows are added.
                            list = JSONUtils.getListByJsonString(results.getRetmsg(), Pre_message_total.class);
                            System.out.println("shangchuantupian" + results.getRetmsg());
                            // arg1 carries the page number, which lets the handler tell this reply
                            // from one for a newer load.
                            mHandler.obtainMessage(2, page, 0, list).sendToTarget();
                        } catch (Exception e) {
                            // JSON that does not parse into Pre_message_total rows is reported
                            // like an empty result, but Page is not rolled back here.
                            mHandler.sendEmptyMessage(3);
                        }
                    } else {
                        if (page > 1 && page == Page) {
                            // A failed page rolls the counter back so the next load-more asks for
                            // the same page again. For example, if page 3 fails, Page drops to 2
                            // and the following onLoadMore requests 3 once more. A failure at page
                            // 1 or below resets Page to 0. A load that a newer one has replaced
                            // leaves Page alone.
                            Page = Page - 1;
                        } else if (page == Page) {
                            Page = 0;
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                } else {
                    // Same rollback as for an empty result, but reported as a network error.
                    if (page > 1 && page == Page) {
                        Page = Page - 1;
                    } else if (page == Page) {
                        Page = 0;
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Called after both refresh and load-more, so it stops both indicators. The refresh time is
     * always set from the same string resource, not from a clock.
     */
    protected void onLoad() {
        xListView1.stopRefresh();
        xListView1.stopLoadMore();
        xListView1.setRefreshTime(""
                + getResources().getString(R.string.ganggang));
    }

    /**
     * Wires the first startNum of the three views, in order iv_0, iv_1, iv_2. Each opens the
     * preview with the whole picture list and its own index. For example, startNum 2 gives iv_0
     * index 0 and iv_1 index 1, and iv_2 keeps the listener it had before. Since rows are
     * recycled, callers pair this with closeImageClick to replace that leftover listener.
     */
    private void openImageClick(final ImageView iv_0, final ImageView iv_1, final ImageView iv_2, final List<BrowseAllPhoto_Model> AllPhoto_Models, final int startNum) {
        if(startNum>0){
            iv_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(),
                            PicturePreviewIdoActivity.class);
                    // The cast to Serializable holds because every caller here passes an
                    // ArrayList.
                    intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
                    intent.putExtra("picture_postion", 0);
                    getActivity().startActivity(intent);
                }
            });
        }
        if(startNum>1){
            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            PicturePreviewIdoActivity.class);
                    intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
                    intent.putExtra("picture_postion", 1);
                    getActivity().startActivity(intent);
                }
            });
        }
        if(startNum>2){
            iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            PicturePreviewIdoActivity.class);
                    intent.putExtra("picture_list", (Serializable) AllPhoto_Models);
                    intent.putExtra("picture_postion", 2);
                    getActivity().startActivity(intent);
                }
            });
        }

    }

    // Hides the last closeNum image views, starting from iv_2, and disables their clicks
    private void closeImageClick(ImageView iv_0, ImageView iv_1, ImageView iv_2, int closeNum) {
        if (closeNum > 0) {
            // INVISIBLE, not GONE, so a hidden view still takes its space and rows keep the same
            // layout. The empty listener replaces one left from an earlier item in a recycled row.
            iv_2.setVisibility(View.INVISIBLE);
            iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (closeNum > 1) {
            iv_1.setVisibility(View.INVISIBLE);
            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (closeNum > 2) {
            iv_0.setVisibility(View.INVISIBLE);
            iv_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // Page is set to 1 before the request, so replies still in flight for older pages no
        // longer match and are dropped by the handler.
        Page = 1;
        // A new empty list clears the screen at once. The adapter reads the mList field on each
        // call, so it sees the new list after notifyDataSetChanged.
        mList = new ArrayList<Pre_message_total>();
        messageAdapter.notifyDataSetChanged();
        LoadingMessage(Page);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. If the load fails, the worker rolls it back so the same
        // page is asked for again.
        Page++;
        LoadingMessage(Page);
    }

    /**
     * Holds a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView nickName;
        public TextView name;
        public TextView nickName2;
        public TextView time;
        public TextView table;
        public TextView motto;
        public ImageView head;
        public String id;
        public String iid;
        public String firends;
        public String cid;
        public String uid;
        public TextView typeName;
        public TextView type;
        public TextView is_reply;
        public String is_show;
        public String umessage;
        public ImageView iv_0;
        public ImageView iv_1;
        public ImageView iv_2;
        public TextView message;
        public TextView name_title_content;
        public TextView num;
    }

    /**
     * Reads mList on every call rather than keeping a reference, so swapping the list in onRefresh
     * takes effect.
     */
    class MessageAdapter extends BaseAdapter {

        public MessageAdapter() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater
                    .from(getActivity());
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // comes back from the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shangchuan, parent,
                        false);
                holder = new ViewHolder();
                holder.nickName = (TextView) convertView
                        .findViewById(R.id.nickName);
                holder.nickName2 = (TextView) convertView
                        .findViewById(R.id.nickName2);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.table = (TextView) convertView.findViewById(R.id.table);
                holder.name_title_content = (TextView) convertView.findViewById(R.id.name_title_content);
                holder.message = (TextView) convertView.findViewById(R.id.message);
                holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
                holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
                holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All three views are made visible first, because a recycled row may still have views
            // that closeImageClick hid for an earlier item.
            holder.iv_0.setVisibility(View.VISIBLE);
            holder.iv_1.setVisibility(View.VISIBLE);
            holder.iv_2.setVisibility(View.VISIBLE);
            // Paths and ids are parallel comma-separated strings. For example, "a,b" with "7,9"
            // gives path a with id 7 and path b with id 9.
            if(!StringUtil.isNullOrEmpty(mList.get(position).getImgPath())&&!StringUtil.isNullOrEmpty(mList.get(position).getIid())) {
                String[] imgpath = mList.get(position).getImgPath().split(",");
                String[] imgid = mList.get(position).getIid().split(",");

                // imgid[i] is read for every path index below, so ids must be at least as many as
                // paths. When there are more paths than ids, all three image views are hidden.
                if (imgpath.length <= imgid.length) {
                    // Only the first three paths are drawn, but every path goes into the preview
                    // list. For example, five paths give three thumbnails and a preview of five
                    // pictures.
                    if (imgpath.length >= 3) {
                        // Each thumbnail URL is the photo host, the path and the "!App9block"
                        // suffix. Each call uses a new BitmapHelp, not the bitmapHelp field.
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_0,
                                "http://photo.app-site.example/" + imgpath[0] + "!App9block");
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_1,
                                "http://photo.app-site.example/" + imgpath[1] + "!App9block");
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_2,
                                "http://photo.app-site.example/" + imgpath[2] + "!App9block");
                        final List<BrowseAllPhoto_Model> AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
                        for (int i = 0; i < imgpath.length; i++) {
                            BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
                            // A path whose id is empty is still added to the preview list, without
                            // an id, so the list stays aligned with imgpath.
                            if (!StringUtil.isNullOrEmpty(imgid[i])) {
                                br.setId(imgid[i]);
                            }
                            br.setPath(imgpath[i]);
                            AllPhoto_Models.add(br);
                        }
                        // With three or more paths, all three views open the preview, at indexes
                        // 0, 1 and 2.
                        openImageClick(holder.iv_0, holder.iv_1, holder.iv_2, AllPhoto_Models, 3);
                    } else if (imgpath.length == 2) {
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_0,
                                "http://photo.app-site.example/" + imgpath[0] + "!App9block");
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_1,
                                "http://photo.app-site.example/" + imgpath[1] + "!App9block");
                        final List<BrowseAllPhoto_Model> AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
                        for (int i = 0; i < imgpath.length; i++) {
                            BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
                            if (!StringUtil.isNullOrEmpty(imgid[i])) {
                                br.setId(imgid[i]);
                            }
                            br.setPath(imgpath[i]);
                            AllPhoto_Models.add(br);
                        }
                        // Two pictures wire iv_0 and iv_1, then hide iv_2 and clear its click.
                        openImageClick(holder.iv_0, holder.iv_1, holder.iv_2, AllPhoto_Models, 2);
                        closeImageClick(holder.iv_0, holder.iv_1, holder.iv_2, 1);

                    } else if (imgpath.length == 1) {
                        new BitmapHelp().displayImage(getActivity(),
                                holder.iv_0,
                                "http://photo.app-site.example/" + imgpath[0] + "!App9block");
                        final List<BrowseAllPhoto_Model> AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
                        for (int i = 0; i < imgpath.length; i++) {
                            BrowseAllPhoto_Model br = new BrowseAllPhoto_Model();
                            if (!StringUtil.isNullOrEmpty(imgid[i])) {
                                br.setId(imgid[i]);
                            }
                            br.setPath(imgpath[i]);
                            AllPhoto_Models.add(br);
                        }
                        // One picture wires iv_0 and hides the other two.
                        openImageClick(holder.iv_0, holder.iv_1, holder.iv_2, AllPhoto_Models, 1);
                        closeImageClick(holder.iv_0, holder.iv_1, holder.iv_2, 2);
                    } else {
                        // Reached when the path string holds only commas, which split turns into
                        // an empty array.
                        closeImageClick(holder.iv_0, holder.iv_1, holder.iv_2, 3);
                    }
                } else {
                    closeImageClick(holder.iv_0, holder.iv_1, holder.iv_2, 3);
                }
            }else{
                closeImageClick(holder.iv_0,holder.iv_1,holder.iv_2,3);
            }
            // A null name marks the message's picture as deleted. Such a row shows the
            // Already_delete text and its name click does nothing.
            if(mList.get(position).getName() != null){
                holder.name.setText(""+mList.get(position).getName());
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads mList when clicked, not when bound, so it acts on the
                        // row at that position at click time.
                        if (mList.get(position).getIid() != null) {
                            Intent intent = new Intent(getActivity(), UpPicturesActivity.class);
                            intent.putExtra("photoid", mList.get(position).getPid());
                            startActivity(intent);
                        }
                    }
                });

            }else{
                holder.name.setText(getResources().getString(R.string.Already_delete));
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // String concatenation shows the text "null" when the nickname is null.
            holder.nickName.setText("" + mList.get(position).getNickName());
            holder.nickName2.setText("" + mList.get(position).getNickName());
            try {
                // The avatar goes through the cached finalBitmap with the "!appPhoto4img" suffix.
                // An empty head sets the stub, which also clears an avatar left from a recycled
                // row. Any exception here is discarded and the view stays as it was.
                if (!StringUtil.isNullOrEmpty(mList.get(position).getHead())) {
                    finalBitmap.display(holder.head, "http://photo.app-site.example/"
                            + mList.get(position).getHead()
                            + "!appPhoto4img");
                } else {
                    holder.head.setImageResource(R.drawable.ic_stub);
                }
            } catch (Exception e) {
            }
            // A time that CalendarTools cannot convert leaves the time empty.
            try {
                holder.time.setText(""
                        + (CalendarTools.getTimeChangeToString(getActivity(),
                        mList.get(position).getTime())));
            } catch (Exception e) {
                holder.time.setText("");
            }
            holder.num.setText(""+mList.get(position).getNum());
            // The avatar and both nicknames share one behaviour. The user's own uid opens
            // MyDataActivity, any other uid opens SeeOtherPeopleSpaceActivity with it as
            // "friend_id", and an empty uid does nothing.
            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isNullOrEmpty(mList.get(position).getUid())) {
                        if (mList.get(position).getUid().equals(Utils.getUid(getActivity()))) {
                            Intent intent = new Intent(getActivity(), MyDataActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
                            intent.putExtra("friend_id", mList.get(position).getUid());
                            startActivity(intent);
                        }
                    }
                }
            });
            holder.nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isNullOrEmpty(mList.get(position).getUid())) {
                        if (mList.get(position).getUid().equals(Utils.getUid(getActivity()))) {
                            Intent intent = new Intent(getActivity(), MyDataActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
                            intent.putExtra("friend_id", mList.get(position).getUid());
                            startActivity(intent);
                        }
                    }
                }
            });
            holder.nickName2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isNullOrEmpty(mList.get(position).getUid())) {
                        if (mList.get(position).getUid().equals(Utils.getUid(getActivity()))) {
                            Intent intent = new Intent(getActivity(), MyDataActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
                            intent.putExtra("friend_id", mList.get(position).getUid());
                            startActivity(intent);
                        }
                    }
                }
            });
            // The same view is returned whether new or recycled, so the list can reuse it for the
            // next row.
            return convertView;
        }
    }
}
