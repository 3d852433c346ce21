/*
 * Shows a two-tab inbox screen in which the tabs swap one of three nested list fragments into a
 * single container, and each fragment pages a different message list type from the server. The
 * outer fragment records which nested fragment is on screen in add_in. It also holds state the
 * nested fragments read directly: the image options, the page size, the delete-mode flag with its
 * callback, and the delete request helper. Each nested fragment fetches pages on a shared thread
 * pool and hands results to its own main-thread Handler by message code. Its adapter then draws
 * the rows and opens detail, profile or club screens on taps. A row delete goes through delete,
 * and its reply returns to the calling fragment's Handler, which removes the row remembered in
 * pos_.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.norlemex.activity.AfterLandingZhanNeiXinActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.MailModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mail.MailJumpActivity;
import com.norlemex.mail.MailNozixunfeiActivity;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.AcceptClubMailActivity;
import com.norlemex.uniclubber.AcceptHuiYuanMailActivity;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;
import com.view.my_view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Hosts the tab strip and the container R.id.after_landing_zhanleixing_layout. The three list
 * fragments are inner classes, so they reach this instance's fields and methods without any
 * lookup.
 */
public class AfterLandingMyHomePageZhanleiXinFragment extends BaseFragment {

    /**
     * Avatar URL used for anonymous rows in the first and third lists in place of a person's head
     * image.
     */
    public String nimingHead = "http://photo.service.example/Public/Uploads/1.png!appPhoto4img";// 匿名咨询的头像

    /**
     * Built in settingTabHost. Its current tab index tells the tab listener which nested fragment
     * to load.
     */
    private TabHost mTabHost;
    /**
     * The fragment manager this fragment belongs to, used for every replace into the container. It
     * is set in onCreate, which runs before initFragment needs it during view creation.
     */
    private FragmentManager manager;
    /**
     * Which nested fragment is in the container: 0 for ZhanNeiXinFrag1 (usercontact), 1 for
     * ZhanNeiXinFrag2 (clubnotice), 2 for ZhanNeiXinFrag3 (contactclub). onStart, the tab listener
     * and setOnIndexClistener all switch on it, and initFragment sets it to 1 when the view is
     * built.
     */
    private int add_in = 0;

    /**
     * Tab title views in the order composeLayout created them, so index 0 is the club notice tab
     * and index 1 the contact club tab. The tab listener recolours them by these indexes.
     */
    public List<TextView> imageList = new ArrayList<TextView>();
    /**
     * Underline strips of the tabs, in the same order as imageList. Background show1 marks the
     * selected tab and white_bg the others.
     */
    public List<ImageView> imageListone = new ArrayList<ImageView>();

    /**
     * Shared by all three adapters: a stub image while loading, for an empty URI and on failure,
     * memory and disk caching, and corners rounded with a radius of 5.
     */
    private DisplayImageOptions options;

    private ZhanNeiXinFrag1 frag1;
    private ZhanNeiXinFrag2 frag2;
    private ZhanNeiXinFrag3 frag3;
    /**
     * Delete-mode flag shared by all three nested adapters; while it is true, each row they draw
     * shows its delete button. It changes only through the value returned by indexButtonState
     * inside getView.
     */
    private boolean isClickIndexButton = false;
    /**
     * Page size sent as pageNum with every list request from the nested fragments.
     */
    private int pageNum = 8;
    /**
     * Value of the name argument. The second list passes it to AcceptClubMailActivity when the
     * arrow is tapped.
     */
    String name;
    NotificationManager nm;
    static final int NOTIFICATION_ID = 0x1234;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getFragmentManager();

        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
        nm = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
    }

    /**
     * Clears the shared Constants.shouyeshuaxin flag every time this screen comes to the front.
     */
    @Override
    public void onResume() {
        Constants.shouyeshuaxin = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Constants.is_shuaxin) {
            if (add_in == 0) {
                FragmentTransaction transaction = manager.beginTransaction();
                try {
                    frag1 = new ZhanNeiXinFrag1();
                } catch (Exception e) {
                }
                // Each nested fragment reads listType from its arguments in onCreateView, so the
                // bundle has to be set before the transaction is committed.
                Bundle bun = new Bundle();
                bun.putString("listType", "usercontact");
                frag1.setArguments(bun);
                transaction.replace(R.id.after_landing_zhanleixing_layout, frag1);
                transaction.commit();
                // add_in keeps its value; the same nested fragment type is shown again, only as a
                // new instance.
                add_in = 0;
                Constants.is_shuaxin = false;
            } else if (add_in == 1) {
                FragmentTransaction transaction = manager.beginTransaction();
                frag2 = new ZhanNeiXinFrag2();
                Bundle bun = new Bundle();
                bun.putString("listType", "clubnotice");
                frag2.setArguments(bun);
                transaction.replace(R.id.after_landing_zhanleixing_layout, frag2);
                transaction.commit();
                add_in = 1;
                Constants.is_shuaxin = false;
            } else if (add_in == 2) {
                FragmentTransaction transaction = manager.beginTransaction();
                frag3 = new ZhanNeiXinFrag3();
                Bundle bun = new Bundle();
                bun.putString("listType", "contactclub");
                frag3.setArguments(bun);
                transaction.replace(R.id.after_landing_zhanleixing_layout, frag3);
                transaction.commit();
                add_in = 2;
                Constants.is_shuaxin = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_after_landing_zhanleixin, null);
        frag1 = new ZhanNeiXinFrag1();
        frag2 = new ZhanNeiXinFrag2();
        frag3 = new ZhanNeiXinFrag3();
        name = getArguments().getString("name");
        initFragment(view);
        settingTabHost(view);
        return view;
    }

    /**
     * Puts a clubnotice list into the container and sets add_in to 1, matching tab 0, which
     * settingTabHost shows as selected. Because add_in is already 1, choosing tab 0 later does not
     * reload this list.
     */
    private void initFragment(View view) {
        FragmentTransaction transaction = manager.beginTransaction();
        frag2 = new ZhanNeiXinFrag2();
        Bundle bun = new Bundle();
        bun.putString("listType", "clubnotice");
        frag2.setArguments(bun);
        transaction.replace(R.id.after_landing_zhanleixing_layout, frag2);
        transaction.commit();
        add_in = 1;
    }

    /**
     * setup() has to come before addTab, because this TabHost is taken from an inflated layout and
     * not from a TabActivity.
     */
    private void settingTabHost(View view) {
        mTabHost = (TabHost) view.findViewById(R.id.after_landing_zhanleixin_tabhost);
        mTabHost.setup();

        // composeLayout appends to imageList and imageListone, so these two calls fix index 0 as
        // club notice and index 1 as contact club. The lists the user sees are the fragments the
        // listener puts into the container, not the content ids given here.
        mTabHost.addTab(mTabHost.newTabSpec("after_landing_zhanleixin_tabhost three").setIndicator(composeLayout(getResources().getString(R.string.wx_club_tongzhi))).setContent(R.id.tab3));
        mTabHost.addTab(mTabHost.newTabSpec("after_landing_zhanleixin_tabhost four").setIndicator(composeLayout(getResources().getString(R.string.wx_lianxi_club))).setContent(R.id.tab4));

        // Marks tab 0 as selected by hand. The listener is attached afterwards, so it does not
        // colour this initial state.
        mTabHost.setCurrentTab(0);
        imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
        imageListone.get(0).setBackgroundResource(R.drawable.show1);
        imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));

        // Resets both indicators to the unselected look, highlights the one whose tag matches
        // tabId, then swaps in the matching list. The add_in checks stop a reload when the tab
        // already shown is picked again. For example, with add_in at 1, choosing tab 0 leaves the
        // container alone, while choosing tab 1 creates a contactclub fragment and sets add_in to
        // 2.
        mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
                imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
                imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
                imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
                if (tabId.equalsIgnoreCase("after_landing_zhanleixin_tabhost three")) {
                    imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
                    imageListone.get(0).setBackgroundResource(R.drawable.show1);
                } else if (tabId.equalsIgnoreCase("after_landing_zhanleixin_tabhost four")) {
                    imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
                    imageListone.get(1).setBackgroundResource(R.drawable.show1);
                }
                // A transaction is begun on every change but is committed only when a fragment is
                // actually replaced.
                FragmentTransaction transaction = manager.beginTransaction();
                switch (mTabHost.getCurrentTab()) {
                    // Tab 0 maps to the clubnotice fragment and tab 1 to the contactclub fragment.
                    // No tab leads to the usercontact fragment here.
                    case 0:
                        if (add_in != 1) {
                            frag2 = new ZhanNeiXinFrag2();
                            Bundle bun = new Bundle();
                            bun.putString("listType", "clubnotice");
                            frag2.setArguments(bun);
                            transaction.replace(R.id.after_landing_zhanleixing_layout, frag2);
                            transaction.commit();
                            add_in = 1;
                        }
                        break;
                    case 1:
                        if (add_in != 2) {
                            frag3 = new ZhanNeiXinFrag3();
                            Bundle bun = new Bundle();
                            bun.putString("listType", "contactclub");
                            frag3.setArguments(bun);
                            transaction.replace(R.id.after_landing_zhanleixing_layout, frag3);
                            transaction.commit();
                            add_in = 2;
                        }
                        break;
                }

            }
        });
    }

    /**
     * Builds one tab indicator: a bold, centred 12sp title 25dp tall, with 6dp above and 7dp
     * below, over a 3dp strip that starts in the unselected white_bg look. Both views are appended
     * to imageList and imageListone before returning, so calls must follow tab order for the
     * listener's indexes to line up.
     */
    public View composeLayout(String zx_zl) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title;
        title = new TextView(getActivity());
        imageList.add(title);
        title.setText(zx_zl);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(12.0f);
        TextPaint tp = title.getPaint();
        // setFakeBoldText thickens the strokes on the paint, so the title is bold without
        // switching to a bold typeface.
        tp.setFakeBoldText(true);
        // dip2px turns dp into pixels for this device, so the 25dp height keeps its size across
        // screen densities.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 25));
        params.setMargins(0, DisplayUtil.dip2px(getActivity(), 6), 0, DisplayUtil.dip2px(getActivity(), 7));
        layout.addView(title, params);

        ImageView v = new ImageView(getActivity());
        imageListone.add(v);
        v.setBackgroundResource(R.drawable.white_bg);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 3));
        layout.addView(v, params1);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * One holder type serves all three row layouts, and each adapter fills only the fields its
     * layout has. So logo stays null in rows of the first list, and head, nickName and zxOrhy stay
     * null in rows of the second. It is stored as the row's tag and read back when a row view is
     * recycled.
     */
    static class ViewHolder {
        public ImageView head;
        public TextView nickName;
        public TextView title;
        public TextView zxOrhy;
        public TextView time;
        public ImageView logo;
        public TextView name;
        Button deletebtn;
        public ImageView youjiantou;
        public LinearLayout jmp;

    }

    /**
     * Stores the delete-mode callback and calls it once with the current flag, then discards its
     * result. It then invalidates the adapter of the fragment add_in names so every visible row is
     * drawn again. During that redraw, each getView asks the callback again and stores the answer
     * in isClickIndexButton, which shows or hides the delete buttons. The named fragment's
     * x1Adapter exists only after its onCreateView has run, so call this once the list is on
     * screen.
     */
    public void setOnIndexClistener(IndexButtonState mButtonState) {
        indexButtonState = mButtonState;
        switch (add_in) {
            case 0:
                indexButtonState.indexButtonSelect(isClickIndexButton);
                frag1.x1Adapter.notifyDataSetInvalidated();
                break;
            case 1:
                indexButtonState.indexButtonSelect(isClickIndexButton);
                frag2.x1Adapter.notifyDataSetInvalidated();
                break;
            case 2:
                indexButtonState.indexButtonSelect(isClickIndexButton);
                frag3.x1Adapter.notifyDataSetInvalidated();
                break;
        }
    }

    /**
     * Implemented by the host to drive delete mode. It receives the current flag and returns the
     * flag to use, and is called once for each row drawn.
     */
    public interface IndexButtonState {
        public boolean indexButtonSelect(boolean isClickIndexButton);
    }

    /**
     * Null until setOnIndexClistener runs; while it is null, the adapters keep the previous flag.
     */
    private IndexButtonState indexButtonState;

    /**
     * Shows the progress dialog and posts a delete for one message, passing the handler with the
     * reply codes 1, 4, 5 and 6. Each nested handler treats 5 as success and removes the row at
     * its pos_, treats 6 as failure, and closes the progress dialog for each of these codes. rank
     * is sent only when type is zhannei_usercontact, so the empty rank from the other lists is
     * dropped. type must not be null, since equals is called on it.
     */
    public void delete(String uid, String zhanneiId, String type, String rank, final Handler handler) {
        Utils.showPrgress(getActivity());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("zhanneiId", zhanneiId);
        map.put("type", type);
        if (type.equals("zhannei_usercontact")) {
            map.put("rank", rank);
        }
        CommonUtils.CommomPostfunction(getActivity(), "https://www.service.example/App//inform/delete", map, handler, 1, 4, 5, 6);
    }

    @SuppressLint("ValidFragment")
    public class ZhanNeiXinFrag1 extends Fragment implements IXListViewListener {

        protected static final String TAG = "ZhanNeiXinFrag1";
        /**
         * Copied into the loaded profile's uid by RefreshDataThread.
         */
        String id = "41";
        /**
         * The one list shared with x1Adapter. The handler appends pages to it and onRefresh clears
         * it, and the adapter reads the same object, so both see every change.
         */
        List<MailModel> mailModels;
        public String listType;
        XListView xListView1;
        List<MailModel> list;
        XListView1Adapter x1Adapter;
        /**
         * Last page number requested. It is 0 before any load, so the first onLoadMore asks for
         * page 1.
         */
        int page = 0;
        /**
         * Current user's profile, null until RefreshDataThread parses it. Rows read it inside try
         * blocks, so they still draw without it and are drawn again once it arrives.
         */
        private UserInfoModel userInfoModel;
        /**
         * Index of the row whose delete button was tapped last. The delete success reply removes
         * this index.
         */
        int pos_ = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.after_landing_friends00, null);
            listType = getArguments().getString("listType");

            Thread t = new Thread(new RefreshDataThread());
            t.start();


            InitMyXListView2(view);
            return view;
        }

        /**
         * Resets paging and puts a fresh list and adapter into the XListView. It enables both pull
         * directions, registers this fragment for onRefresh and onLoadMore, and then calls
         * startLoadMore on the list.
         */
        public void InitMyXListView2(View view) {
            page = 0;
            xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
            xListView1.setPullLoadEnable(true);// 可以上拉
            xListView1.setPullRefreshEnable(true);// 可以下拉
            mailModels = new ArrayList<MailModel>();
            x1Adapter = new XListView1Adapter(getActivity(), mailModels);
            xListView1.setAdapter(x1Adapter);
            xListView1.setXListViewListener(this);
            xListView1.startLoadMore();
        }

        /**
         * Ends the pull-down and pull-up indicators and stamps the refresh time label. The list
         * reply cases 1 to 4 call it; the delete replies do not.
         */
        protected void onLoad() {
            xListView1.stopRefresh();
            xListView1.stopLoadMore();
            xListView1.setRefreshTime(getResources().getString(R.string.wx_ganggang));
        }

        @Override
        public void onRefresh() {
            page = 1;
            mailModels.clear();
            x1Adapter.notifyDataSetChanged();
            mail(listType, page);
        }

        @Override
        public void onLoadMore() {
            mail(listType, ++page);
        }

        /**
         * Runs on the main thread and receives the list replies (1 for no content, 2 for a page of
         * data, 3 for a rejected or unparsable reply, 4) and the delete replies (5 for success, 6
         * for failure). The work in each case is wrapped in a try, so a reply that arrives after
         * the fragment is detached, when getResources throws, is dropped.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                            onLoad();
                        } catch (Exception e) {

                        }
                        break;
                    case 2:
                        Utils.ExitPrgress(getActivity());
                        try {
                            // Appends rather than replaces, so pages pile up in the order their
                            // replies arrive. msg.obj is the parsed list sent by mail.
                            mailModels.addAll((List<MailModel>) msg.obj);
                            x1Adapter.notifyDataSetChanged();
                            onLoad();
                            ((AfterLandingZhanNeiXinActivity)getActivity()).onlyReshMessage();
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            Utils.ExitPrgress(getActivity());
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                            onLoad();
                        } catch (Exception ex) {
                        }
                        break;
                    case 4:
                        try {
                            Utils.ExitPrgress(getActivity());
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
                            onLoad();
                        } catch (Exception ex) {
                        }

                        break;
                    case 5:
                        try {
                            Utils.ExitPrgress(getActivity());
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_success));
                            // remove(int) drops by index, so the row removed is whichever row is
                            // at pos_ when the success reply arrives.
                            mailModels.remove(pos_);
                            x1Adapter.notifyDataSetInvalidated();
                        } catch (Exception e) {
                        }
                        break;
                    case 6:
                        try {
                            Utils.ExitPrgress(getActivity());
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_false));
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };

        /**
         * Requests one page on the shared thread pool, sending uid, listType, page and the outer
         * pageNum, then reports through handler. It sends 1 when no content came back, and 2 with
         * the parsed list when the result is marked ok and its retmsg is not the text null. It
         * sends 3 when parsing fails or the result is not accepted. The parameters are final
         * copies, so changing page afterwards does not alter a request already queued.
         */
        public void mail(final String listType, final int page) {
            list = new ArrayList<MailModel>();
            MyThreadTool.fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", Utils.getUid(getActivity()));
                    map.put("listType", listType);
                    map.put("page", page + "");
                    map.put("pageNum", pageNum + "");
                    String content = Utils.sendRequest(map, "https://www.service.example/App/inform/mail");

                    System.out.println("content" + content);
                    if (content != null) {
                        Results results = null;

                        results = Utils.checkResult_NNN(getActivity(), content);

                        // A retmsg equal to the four-letter text null counts as no data, and is
                        // reported as code 3 just like a result whose isRet is false.
                        if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
                            try {
                                List<MailModel> result = JSONUtils.getListByJsonString(results.getRetmsg(), MailModel.class);
                                System.out.println("list" + results.getRetmsg());
                                handler.obtainMessage(2, result).sendToTarget();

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
         * Draws rows from the list passed in, which is the same object the fragment's handler
         * appends to and onRefresh clears.
         */
        public class XListView1Adapter extends BaseAdapter {

            Context context;
            List<MailModel> mailModels;

            public XListView1Adapter(Context context, List<MailModel> mailModels) {
                this.context = context;
                this.mailModels = mailModels;
            }

            @Override
            public int getCount() {
                return mailModels.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (indexButtonState != null)
                    isClickIndexButton = indexButtonState.indexButtonSelect(isClickIndexButton);

                final ViewHolder holder;
                // Stays empty unless one of the ask/answer cases below sets it to answerer or
                // asker. It is sent with delete for this row.
                String rank = "";
                // A recycled row already carries its holder in the tag, so the findViewById
                // lookups run only once per row view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_afterlanding_zhanleixin_imp1, null);
                    holder = new ViewHolder();
                    holder.deletebtn = (Button) convertView.findViewById(R.id.delete0);
                    holder.jmp = (LinearLayout) convertView.findViewById(R.id.jmp);
                    holder.head = (ImageView) convertView.findViewById(R.id.head);
                    holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.zxOrhy = (TextView) convertView.findViewById(R.id.zxOrhy);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.youjiantou = (ImageView) convertView.findViewById(R.id.youjiantou);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Is_anonymity 0 shows real identities and 1 shows the anonymous avatar and name.
                if (mailModels.get(position).getIs_anonymity().equals("0")) {
                    // Ask is set and answer is absent: the other person asked, so the row shows
                    // them, a head tap opens their space, and rank is answerer.
                    if (mailModels.get(position).getCons1().getAsk() != null && mailModels.get(position).getCons1().getAnswer() == null) {
                        rank = "answerer";
                        // The asker's head path goes between the photo host prefix and the
                        // !appPhoto4img suffix, the same pattern every avatar URL here uses.
                        ImageLoader.getInstance().displayImage("http://photo.service.example/" + mailModels.get(position).getCons1().getAsk().getHead() + "!appPhoto4img", holder.head, options);
                        holder.head.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
                                intent.putExtra("friend_id", mailModels.get(position).getCons1().getAsk().getId());
                                startActivity(intent);
                            }
                        });
                        holder.nickName.setText(mailModels.get(position).getCons1().getAsk().getNickName() + "");
                        // Common-friend count followed by a fixed label, with only the count in
                        // blue. For a count of 12, the span covers the first two characters.
                        final SpannableStringBuilder style = new SpannableStringBuilder(mailModels.get(position).getCons1().getAsk().getCommonFriends() + getResources().getString(R.string.wx_txt_60));
                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue)), 0, mailModels.get(position).getCons1().getAsk().getCommonFriends().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.zxOrhy.setText(style);
                        try {
                            holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                        } catch (Exception e) {
                        }
                    }
                    // Answer is set and ask is absent: the current user asked, so the row shows
                    // the user's own head and nickname from userInfoModel and names the answerer
                    // after a prefix. rank is asker.
                    if (mailModels.get(position).getCons1().getAsk() == null && mailModels.get(position).getCons1().getAnswer() != null) {

                        rank = "asker";
                        try {
                            // userInfoModel may still be null at this point. The catch skips the
                            // image until RefreshDataThread's notify draws the row again.
                            ImageLoader.getInstance().displayImage("http://photo.service.example/" + userInfoModel.getHead() + "!appPhoto4img", holder.head, options);
                        } catch (Exception e) {
                        }
                        // A no-op listener replaces any profile-opening listener the recycled row
                        // kept from an answerer case.
                        holder.head.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        try {
                            holder.nickName.setText(userInfoModel.getNickName() + "");
                        } catch (Exception e) {
                        }

                        final SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.wx_zixun_maohao) + mailModels.get(position).getCons1().getAnswer().getNickName());
                        // Blue runs from the end of the prefix to the end of the text, so only the
                        // answerer's nickname is coloured. With a 3-character prefix and a
                        // 4-character nickname, characters 3 to 6 are blue.
                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue)), getResources().getString(R.string.wx_zixun_maohao).length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.zxOrhy.setText(style);
                        try {
                            holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                        } catch (Exception e) {
                        }
                    }
                } else if (mailModels.get(position).getIs_anonymity().equals("1")) {
                    // In the anonymous branch, every row gets the shared anonymous avatar and a
                    // head that does nothing when tapped, whichever side asked.
                    try {
                        ImageLoader.getInstance().displayImage(nimingHead, holder.head, options);
                    } catch (Exception e) {
                    }
                    holder.head.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                    // Same ask/answer split as the non-anonymous branch, but the other person
                    // appears only as the anonymous-user string, with no profile link.
                    if (mailModels.get(position).getCons1().getAsk() != null && mailModels.get(position).getCons1().getAnswer() == null) {
                        rank = "answerer";
                        holder.nickName.setText(getResources().getString(R.string.wx_Anonymous_user));
                        final SpannableStringBuilder style = new SpannableStringBuilder(mailModels.get(position).getCons1().getAsk().getCommonFriends() + getResources().getString(R.string.wx_txt_60));
                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue)), 0, mailModels.get(position).getCons1().getAsk().getCommonFriends().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.zxOrhy.setText(style);
                        holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                    } else if (mailModels.get(position).getCons1().getAnswer() != null && mailModels.get(position).getCons1().getAsk() == null) {

                        rank = "asker";
                        try {
                            // When the current user asked, the user's own head and nickname are
                            // shown even on an anonymous message.
                            ImageLoader.getInstance().displayImage("http://photo.service.example/" + userInfoModel.getHead() + "!appPhoto4img", holder.head, options);
                        } catch (Exception e) {
                        }
                        try {
                            holder.nickName.setText(userInfoModel.getNickName() + "");
                        } catch (Exception e) {
                        }
                        final SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.wx_zixun_maohao) + mailModels.get(position).getCons1().getAnswer().getNickName());
                        style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.blue)), getResources().getString(R.string.wx_zixun_maohao).length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.zxOrhy.setText(style);
                        try {

                            holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                        } catch (Exception e) {
                        }
                    }
                }


                // Read state: status 0 is unread and 1 is read. Status 2 counts as read only on
                // rows where the current user asked. Any other status stays unread, and unread
                // titles are drawn in bold.
                boolean isReading = false;
                if (mailModels.get(position).getStatus().equals("0")) {
                    isReading = false;
                } else if (mailModels.get(position).getStatus().equals("1")) {
                    isReading = true;
                } else if ((mailModels.get(position).getCons1().getAsk() == null && mailModels.get(position).getCons1().getAnswer() != null) && mailModels.get(position).getStatus().equals("2")) {
                    isReading = true;
                }

                // Titles longer than 12 characters are cut to their first 12, with no ellipsis: a
                // 20-character title shows characters 0 to 11.
                String title = "";
                if (mailModels.get(position).getCons1().getTitle().length() > 12) {
                    title = mailModels.get(position).getCons1().getTitle().substring(0, 12);
                } else {
                    title = mailModels.get(position).getCons1().getTitle();
                }
                if (isReading) {
                    // The fixed prefix and the title share one span, so the whole line is either
                    // bold or normal.
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                } else {
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                }

                // In delete mode the button is shown and bound to this row. Otherwise it is hidden
                // but keeps its space, since it is INVISIBLE rather than GONE, and its listener
                // becomes a no-op so it holds no old position.
                if (isClickIndexButton) {
                    // A final copy of rank, so the click listener can send it.
                    final String rankValue = rank;
                    holder.deletebtn.setVisibility(View.VISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pos_ records the row before the request goes out, so the success
                            // reply knows which index to remove.
                            pos_ = position;
                            delete(Utils.getUid(getActivity()), mailModels.get(position).getId(), mailModels.get(position).getType(), rankValue, handler);
                        }
                    });
                } else {
                    holder.deletebtn.setVisibility(View.INVISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // Is_fee 1 opens MailJumpActivity and any other value opens
                // MailNozixunfeiActivity. The title and the jmp area both lead to that screen with
                // the message id.
                if (mailModels.get(position).getCons1().getIs_fee().equals("1")) {// 有咨询费的逻辑
                    holder.title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MailJumpActivity.class);
                            intent.putExtra("id", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    holder.jmp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MailJumpActivity.class);
                            intent.putExtra("id", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else {// 没有咨询费
                    holder.title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MailNozixunfeiActivity.class);
                            intent.putExtra("id", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    holder.jmp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MailNozixunfeiActivity.class);
                            intent.putExtra("id", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        }
                    });

                }
                return convertView;
            }

        }

        /**
         * Fetches the current user's profile with the uid and the system language type, and parses
         * it into userInfoModel. It then posts a notify to the handler's thread so the visible
         * rows pick up the head and nickname. On a null reply it only closes the progress dialog.
         * A reply that fails the check or does not parse leaves userInfoModel unset, and the asker
         * rows stay without the user's head and nickname.
         */
        public class RefreshDataThread implements Runnable {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", Utils.getUid(getActivity()));
                map.put("languageType", Dialog.getSystemLanguageType(getActivity()));
                String content = Utils.sendRequest(map, "https://www.service.example/App/Index/userDataShow");
                System.out.println("content1" + content);
                if (content != null) {
                    Results results = null;

                    results = Utils.checkResult_NNN(getActivity(), content);
                    // Unlike mail, this accepts any result with a non-null retmsg; it does not
                    // check isRet.
                    if (results != null && results.getRetmsg() != null) {
                        try {
                            userInfoModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), UserInfoModel.class);
                            System.out.println("content2" + results.getRetmsg());
                            // The profile's uid is overwritten with this fragment's id field.
                            userInfoModel.setUid(id);
                            // userInfoModel is written on this background thread and read by
                            // getView on the main thread. The posted notify is what makes the rows
                            // draw again after the write.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    x1Adapter.notifyDataSetChanged();
                                }
                            });
                        } catch (JSONException e) {
                        } catch (Exception e) {
                        }
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ExitPrgress(getActivity());
                        }
                    });
                }

            }
        }
    }

    @SuppressLint("ValidFragment")
    public class ZhanNeiXinFrag2 extends Fragment implements IXListViewListener {
        protected static final String TAG = "ZhanNeiXinFrag2";
        /**
         * Shared with this fragment's x1Adapter; the handler appends here and onRefresh clears it.
         */
        List<MailModel> mailModels;
        public String listType;
        XListView xListView1;
        List<MailModel> list;
        XListView1Adapter x1Adapter;
        /**
         * Last requested page, starting at 0 so the first pull-up asks for page 1.
         */
        int page = 0;
        int pos_ = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.after_landing_friends00, null);
            listType = getArguments().getString("listType");

            InitMyXListView2(view);
            return view;
        }

        /**
         * Resets paging and attaches a fresh shared list and adapter, with both pull directions
         * enabled, before calling startLoadMore.
         */
        public void InitMyXListView2(View view) {
            page = 0;
            xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
            xListView1.setPullLoadEnable(true);// 可以上拉
            xListView1.setPullRefreshEnable(true);// 可以下拉
            mailModels = new ArrayList<MailModel>();
            x1Adapter = new XListView1Adapter(getActivity(), mailModels);
            xListView1.setAdapter(x1Adapter);
            xListView1.setXListViewListener(this);
            xListView1.startLoadMore();
        }

        protected void onLoad() {
            xListView1.stopRefresh();
            xListView1.stopLoadMore();
            xListView1.setRefreshTime(getResources().getString(R.string.wx_ganggang));
        }

        @Override
        public void onRefresh() {
            page = 1;
            mailModels.clear();
            x1Adapter.notifyDataSetChanged();
            mail(listType, page);
        }

        @Override
        public void onLoadMore() {
            mail(listType, ++page);
        }

        /**
         * Here the progress dialog is closed before the try in every case, so it closes even if
         * the message text cannot be loaded after the fragment is detached.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                            onLoad();
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        Utils.ExitPrgress(getActivity());
                        try {
                            // Pages pile up at the end of the shared list, and notifying the
                            // adapter draws the new rows.
                            mailModels.addAll((List<MailModel>) msg.obj);
                            x1Adapter.notifyDataSetChanged();
                            onLoad();
                            ((AfterLandingZhanNeiXinActivity)getActivity()).onlyReshMessage();
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                            onLoad();
                        } catch (Exception er) {
                        }
                        break;
                    case 4:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
                            onLoad();
                        } catch (Exception er) {
                        }
                        break;
                    case 5:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_success));
                            // Removes the row at the index captured when its delete button was
                            // tapped.
                            mailModels.remove(pos_);
                            x1Adapter.notifyDataSetInvalidated();
                        } catch (Exception e) {
                        }
                        break;
                    case 6:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_false));
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };

        /**
         * Same request and reply codes as the first list's mail, posting to this fragment's
         * handler, with pageNum read from the outer fragment.
         */
        public void mail(final String listType, final int page) {
            list = new ArrayList<MailModel>();
            MyThreadTool.fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", Utils.getUid(getActivity()));
                    map.put("listType", listType);
                    map.put("page", page + "");
                    map.put("pageNum", pageNum + "");
                    String content = Utils.sendRequest(map, "https://www.service.example/App/inform/mail");
                    if (content != null) {
                        Results results = null;

                        results = Utils.checkResult_NNN(getActivity(), content);

                        // Code 2 is sent only for an accepted result whose retmsg is not the text
                        // null; everything else becomes code 3.
                        if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
                            try {
                                List<MailModel> result = JSONUtils.getListByJsonString(results.getRetmsg(), MailModel.class);
                                handler.obtainMessage(2, result).sendToTarget();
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
         * Draws club notice rows from the list the fragment passes in.
         */
        public class XListView1Adapter extends BaseAdapter {

            Context context;
            List<MailModel> mailModels;

            public XListView1Adapter(Context context, List<MailModel> mailModels) {
                this.context = context;
                this.mailModels = mailModels;
            }

            @Override
            public int getCount() {
                return mailModels.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (indexButtonState != null)
                    isClickIndexButton = indexButtonState.indexButtonSelect(isClickIndexButton);

                final ViewHolder holder;
                if (convertView == null) {
                    // Inflates the club notice row layout and looks up only the delete button,
                    // logo, name, title, jmp area, time and arrow.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_afterlanding_zhanleixin_imp2, null);
                    holder = new ViewHolder();
                    holder.deletebtn = (Button) convertView.findViewById(R.id.delete0);
                    holder.logo = (ImageView) convertView.findViewById(R.id.logo);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.jmp = (LinearLayout) convertView.findViewById(R.id.jmp);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.youjiantou = (ImageView) convertView.findViewById(R.id.youjiantou);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The arrow passes the outer fragment's name argument along with the message id
                // and club name. The jmp area and the title start the same screen without name.
                holder.youjiantou.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AcceptClubMailActivity.class);
                        String zhanneixinId = mailModels.get(position).getId();
                        intent.putExtra("zhanneixinId", zhanneixinId);
                        // The club name is added only when the message carries a club, so the
                        // screen it opens may get no ClubName extra.
                        if (mailModels.get(position).getCons2().getClub() != null) {
                            intent.putExtra("ClubName", mailModels.get(position).getCons2().getClub().getName());
                        }
                        intent.putExtra("name",name);
                        getActivity().startActivity(intent);
                    }
                });
                holder.jmp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AcceptClubMailActivity.class);
                        String zhanneixinId = mailModels.get(position).getId();
                        intent.putExtra("zhanneixinId", zhanneixinId);
                        if (mailModels.get(position).getCons2().getClub() != null) {
                            intent.putExtra("ClubName", mailModels.get(position).getCons2().getClub().getName());
                        }
                        getActivity().startActivity(intent);
                    }
                });

                // The time conversion sits in a try, so a time value that cannot be converted
                // leaves the label unchanged.
                try {
                    holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                } catch (Exception e) {
                }


                String title = "";
                // Cuts the notice title to its first 12 characters; shorter titles are shown
                // whole.
                if (mailModels.get(position).getCons2().getTitle().length() > 12) {
                    title = mailModels.get(position).getCons2().getTitle().substring(0, 12);
                } else {
                    title = mailModels.get(position).getCons2().getTitle();
                }
                // Status 0 means unread and is drawn bold; any other status is drawn normal.
                if (mailModels.get(position).getStatus().equals("0")) {
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                } else {
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                }

                holder.title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AcceptClubMailActivity.class);
                        String zhanneixinId = mailModels.get(position).getId();
                        intent.putExtra("zhanneixinId", zhanneixinId);
                        if (mailModels.get(position).getCons2().getClub() != null) {
                            intent.putExtra("ClubName", mailModels.get(position).getCons2().getClub().getName());
                        }
                        getActivity().startActivity(intent);
                    }
                });
                // For a message without a club, getLogo cannot be reached, and the catch skips the
                // image.
                try {
                    ImageLoader.getInstance().displayImage("http://photo.service.example/" + mailModels.get(position).getCons2().getClub().getLogo() + "!appPhoto4img", holder.logo, options);
                } catch (Exception e) {
                }
                holder.logo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the club home page only when cid is neither null nor empty;
                        // otherwise the logo tap does nothing.
                        if (!StringUtil.isNullOrEmpty(mailModels.get(position).getCons2().getCid())) {
                            Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
                            intent.putExtra("cid", mailModels.get(position).getCons2().getCid());
                            startActivity(intent);
                        }
                    }
                });

                // The club name is written only when a club is present.
                if (mailModels.get(position).getCons2().getClub()!=null)
                holder.name.setText(mailModels.get(position).getCons2().getClub().getName() + "");
                // Delete mode works as in the first list, but an empty rank is sent, and delete
                // drops it for these types.
                if (isClickIndexButton) {
                    holder.deletebtn.setVisibility(View.VISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembers this row's index for the success reply before the delete
                            // request is sent.
                            pos_ = position;
                            delete(Utils.getUid(getActivity()), mailModels.get(position).getId(), mailModels.get(position).getType(), "", handler);
                        }
                    });
                } else {
                    holder.deletebtn.setVisibility(View.INVISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                return convertView;
            }

        }
    }

    @SuppressLint("ValidFragment")
    public class ZhanNeiXinFrag3 extends Fragment implements IXListViewListener {
        protected static final String TAG = "ZhanNeiXinFrag3";
        /**
         * Shared with this fragment's x1Adapter and changed only on the main thread, by the
         * handler and onRefresh.
         */
        List<MailModel> mailModels;
        public String listType;
        XListView xListView1;
        List<MailModel> list;
        XListView1Adapter x1Adapter;
        int page = 0;
        int pos_ = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.after_landing_friends00, null);
            listType = getArguments().getString("listType");

            InitMyXListView2(view);
            return view;
        }

        public void InitMyXListView2(View view) {
            page = 0;
            xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);
            xListView1.setPullLoadEnable(true);// 可以上拉
            xListView1.setPullRefreshEnable(true);// 可以下拉
            mailModels = new ArrayList<MailModel>();
            x1Adapter = new XListView1Adapter(getActivity(), mailModels);
            xListView1.setAdapter(x1Adapter);
            xListView1.setXListViewListener(this);
            xListView1.startLoadMore();
        }

        /**
         * setRefreshTime is wrapped in a try because getResources throws once the fragment is
         * detached, and this method runs from replies that can arrive after that.
         */
        protected void onLoad() {
            xListView1.stopRefresh();
            xListView1.stopLoadMore();
            try {
                xListView1.setRefreshTime(getResources().getString(R.string.wx_ganggang));
            } catch (Exception e) {
            }
        }

        @Override
        public void onRefresh() {
            page = 1;
            mailModels.clear();
            x1Adapter.notifyDataSetChanged();
            mail(listType, page);
        }

        @Override
        public void onLoadMore() {
            mail(listType, ++page);
        }

        /**
         * Same codes as the other handlers: 1 to 4 end a list load with data or a message, and 5
         * and 6 report a delete. The progress dialog is closed first in each case.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                            onLoad();
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        Utils.ExitPrgress(getActivity());
                        try {
                            // New rows are appended to the shared list the adapter reads.
                            mailModels.addAll((List<MailModel>) msg.obj);
                            x1Adapter.notifyDataSetChanged();
                            onLoad();
                            ((AfterLandingZhanNeiXinActivity)getActivity()).onlyReshMessage();
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                            onLoad();
                        } catch (Exception er) {
                        }
                        break;
                    case 4:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
                            onLoad();
                        } catch (Exception er) {
                        }
                        break;
                    case 5:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_success));
                            // Removes by index the row whose delete button set pos_.
                            mailModels.remove(pos_);
                            x1Adapter.notifyDataSetInvalidated();
                        } catch (Exception e) {
                        }
                        break;
                    case 6:
                        Utils.ExitPrgress(getActivity());
                        try {
                            Utils.showMessage(getActivity(), getResources().getString(R.string.wx_delete_false));
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };

        /**
         * Fetches one contactclub page off the main thread and replies to this fragment's handler
         * with 1, 2 or 3, as in the other lists.
         */
        public void mail(final String listType, final int page) {
            list = new ArrayList<MailModel>();
            MyThreadTool.fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", Utils.getUid(getActivity()));
                    map.put("listType", listType);
                    map.put("page", page + "");
                    map.put("pageNum", pageNum + "");
                    String content = Utils.sendRequest(map, "https://www.service.example/App/inform/mail");
                    if (content != null) {
                        Results results = null;

                        results = Utils.checkResult_NNN(getActivity(), content);

                        // An accepted result with real data gives code 2; a rejected result or the
                        // text null gives code 3.
                        if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
                            try {
                                List<MailModel> result = JSONUtils.getListByJsonString(results.getRetmsg(), MailModel.class);
                                handler.obtainMessage(2, result).sendToTarget();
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
         * Draws contactclub rows from the fragment's shared list.
         */
        public class XListView1Adapter extends BaseAdapter {

            Context context;
            List<MailModel> mailModels;

            public XListView1Adapter(Context context, List<MailModel> mailModels) {
                this.context = context;
                this.mailModels = mailModels;
            }

            @Override
            public int getCount() {
                return mailModels.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (indexButtonState != null)
                    isClickIndexButton = indexButtonState.indexButtonSelect(isClickIndexButton);

                final ViewHolder holder;
                if (convertView == null) {
                    // Inflates the contactclub row layout; logo and zxOrhy are not looked up, so
                    // they stay null in these holders.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_afterlanding_zhanleixin_imp3, null);
                    holder = new ViewHolder();
                    holder.deletebtn = (Button) convertView.findViewById(R.id.delete0);
                    holder.head = (ImageView) convertView.findViewById(R.id.head);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.youjiantou = (ImageView) convertView.findViewById(R.id.youjiantou);
                    holder.jmp = (LinearLayout) convertView.findViewById(R.id.jmp);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A time that cannot be converted leaves the label as it was.
                try {
                    holder.time.setText(CalendarTools.getTimeChangeToString(getActivity(), mailModels.get(position).getTime()) + "");
                } catch (Exception e) {
                }
                // The jmp area needs a club: without one it shows a short error text instead of
                // opening the screen. The sender name falls back to the anonymous-user string when
                // the message has no user.
                holder.jmp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mailModels.get(position).getCons3().getClub() != null) {
                            Intent intent = new Intent(getActivity(), AcceptHuiYuanMailActivity.class);
                            if (mailModels.get(position).getCons3().getUser() != null) {
                                intent.putExtra("jijian_UserName", mailModels.get(position).getCons3().getUser().getNickName());
                            } else {
                                intent.putExtra("jijian_UserName", getResources().getString(R.string.wx_Anonymous_user));
                            }

                            intent.putExtra("Accept_ClubName", mailModels.get(position).getCons3().getClub().getName() + "");
                            intent.putExtra("zhanneixinId", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        } else {
                            Utils.showMessage(getActivity(), "club error");
                        }
                    }
                });

                // The arrow opens the screen even without a club, simply leaving out the
                // Accept_ClubName extra.
                holder.youjiantou.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AcceptHuiYuanMailActivity.class);
                        if (mailModels.get(position).getCons3().getUser() != null) {
                            intent.putExtra("jijian_UserName", mailModels.get(position).getCons3().getUser().getNickName());
                        } else {
                            intent.putExtra("jijian_UserName", getResources().getString(R.string.wx_Anonymous_user));
                        }
                        if (mailModels.get(position).getCons3().getClub() != null) {
                            intent.putExtra("Accept_ClubName", mailModels.get(position).getCons3().getClub().getName() + "");
                        }
                        intent.putExtra("zhanneixinId", mailModels.get(position).getId());
                        getActivity().startActivity(intent);
                    }
                });

                String title = "";
                // Titles over 12 characters are cut to the first 12, the same rule as in the other
                // lists.
                if (mailModels.get(position).getCons3().getTitle().length() > 12) {
                    title = mailModels.get(position).getCons3().getTitle().substring(0, 12);
                } else {
                    title = mailModels.get(position).getCons3().getTitle();
                }
                // Status 0 is unread and drawn bold; any other value is drawn normal.
                if (mailModels.get(position).getStatus().equals("0")) {
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                } else {
                    SpannableString msp = new SpannableString(getResources().getString(R.string.wx_zhanneix_maohao) + title);
                    msp.setSpan(new StyleSpan(Typeface.NORMAL), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(msp);
                }

                // Works like the jmp area, but a missing club shows the wx2_25 string, read
                // through the adapter's context.
                holder.title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mailModels.get(position).getCons3().getClub() != null) {
                            Intent intent = new Intent(getActivity(), AcceptHuiYuanMailActivity.class);
                            if (mailModels.get(position).getCons3().getUser() != null) {
                                intent.putExtra("jijian_UserName", mailModels.get(position).getCons3().getUser().getNickName());
                            } else {
                                intent.putExtra("jijian_UserName", getResources().getString(R.string.wx_Anonymous_user));
                            }

                            intent.putExtra("Accept_ClubName", mailModels.get(position).getCons3().getClub().getName() + "");
                            intent.putExtra("zhanneixinId", mailModels.get(position).getId());
                            getActivity().startActivity(intent);
                        } else {
                            Utils.showMessage(context, context.getResources().getString(R.string.wx2_25) + "");
                        }
                    }
                });


                // Is_anonymity 1 shows the anonymous avatar and name with a no-op head tap.
                // Is_anonymity 0 reads the sender's head, id and nickname from getUser.
                if (mailModels.get(position).getIs_anonymity().equals("1")) {
                    ImageLoader.getInstance().displayImage(nimingHead, holder.head, options);
                    holder.nickName.setText(getResources().getString(R.string.wx_Anonymous_user));
                    holder.head.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (mailModels.get(position).getIs_anonymity().equals("0")) {
                    // The sender's head path is wrapped with the same host prefix and
                    // !appPhoto4img suffix as the other avatars.
                    ImageLoader.getInstance().displayImage("http://photo.service.example/" + mailModels.get(position).getCons3().getUser().getHead() + "!appPhoto4img", holder.head, options);
                    holder.head.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
                            intent.putExtra("friend_id", mailModels.get(position).getCons3().getUser().getId());
                            startActivity(intent);
                        }
                    });
                    holder.nickName.setText(mailModels.get(position).getCons3().getUser().getNickName() + "");
                }

                // With a club present, its name is shown and a tap opens the club home page when
                // cid is non-null; with a null cid the tap does nothing. Without a club, the name
                // is emptied and given a no-op listener, which clears whatever a recycled row
                // showed.
                if (mailModels.get(position).getCons3().getClub() != null) {
                    holder.name.setText(mailModels.get(position).getCons3().getClub().getName() + "");
                    if (mailModels.get(position).getCons3().getCid() != null) {
                        holder.name.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
                                intent.putExtra("cid", mailModels.get(position).getCons3().getCid());
                                getActivity().startActivity(intent);
                            }
                        });

                    } else {
                        holder.name.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    holder.name.setText("");
                    holder.name.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                // Delete mode shows the button and binds this row's id and type with an empty
                // rank; otherwise the button is hidden and its listener becomes a no-op.
                if (isClickIndexButton) {
                    holder.deletebtn.setVisibility(View.VISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures the row index so the success reply removes this row.
                            pos_ = position;
                            delete(Utils.getUid(getActivity()), mailModels.get(position).getId(), mailModels.get(position).getType(), "", handler);
                        }
                    });
                } else {
                    holder.deletebtn.setVisibility(View.INVISIBLE);
                    holder.deletebtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                return convertView;
            }

        }
    }
}
