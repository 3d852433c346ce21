/*
 * Shows area search results for the keyword passed in the fragment's "editcontent" argument, in a
 * pull-to-refresh XListView that asks the server for ten results per page. Refresh clears the
 * shown list and requests page 1, while load-more increments Page and requests the next page. Each
 * request runs on the shared thread pool. On success the handler appends that page's list to the
 * adapter's backing list and records in morepage whether the server reported more data. On any
 * failure the worker rolls Page back so that the next load asks for the same page again.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlemex.adapter.XListView1Adapter_4;
import com.norlemex.infos.AreaListModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IndexClub3_1Fragment extends BaseFragment implements
        XListView.IXListViewListener {
    /**
     * Created in onCreate over areaListModels. Because pages are appended to that same list,
     * notifyDataSetChanged is enough to show new rows.
     */
    private XListView1Adapter_4 x1Adapter;
    private XListView xListView1;
    /**
     * Holds the last requested page. It starts at 0, so the first onLoadMore asks for page 1.
     */
    private int Page;
    private Results results;
    /**
     * While false, a successful reply is handled like a failure (message 3) until onRefresh sets
     * it back to true.
     */
    private boolean morepage;
    private List<AreaListModel> areaListModels;
    private String temp_content = null;
    private List<AreaListModel> list;

    public IndexClub3_1Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaListModels = new ArrayList<AreaListModel>();
        x1Adapter = new XListView1Adapter_4(getActivity(), areaListModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.after_landing_friends00, null);
        Page = 0;
        // The fragment must be created with an arguments bundle; when the key is absent, the
        // search content is null.
        temp_content = getArguments().getString("editcontent");
        morepage = true;
        InitMyXListView1(view);
        return view;
    }

    public void InitMyXListView1(View view) {
        xListView1 = (XListView) view
                .findViewById(R.id.after_landing_friends00_xlistView);
        xListView1.setXListViewListener(this);
        xListView1.setPullLoadEnable(true);
        xListView1.setPullRefreshEnable(true);
        xListView1.setAdapter(x1Adapter);
        // Starts the list in its loading-more state as soon as the view is set up.
        xListView1.startLoadMore();
    }

    /**
     * 关键字搜索操作
     */
    private void ClubSearch(final int page, final String cont, final String typeid) {
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Each request keeps its own list, and message 2 carries that list to the handler.
                List<AreaListModel> list = new ArrayList<AreaListModel>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "area");
                map.put("page", page);
                // The page size is fixed at ten results.
                map.put("pageNum", 10);
                map.put("content", cont);
                String content = Utils.sendRequest(map, "https://www.clubhub.example/App/Index/search");
                if (content != null) {
                    Results results = Utils.checkResult_NNN(getActivity(),
                            content);
                    // A retmsg equal to the text "null" means the server returned no data.
                    if (results != null
                            && !results.getRetmsg().equals("null")
                            && morepage) {
                        try {
                            list = JSONUtils.getListByJsonString(results.getRetmsg(), AreaListModel.class);
                            // arg1 is 1 when the server reports more data and 0 otherwise, and obj
                            // carries this page's list.
                            handler.obtainMessage(2, results.isMoredata() ? 1 : 0, 0, list).sendToTarget();
                        } catch (JSONException e) {
                            if (page > 1) {
                                // A reply that cannot be parsed rolls Page back in the same way as
                                // an empty reply.
                                Page = Page - 1;
                            } else {
                                Page = 0;
                            }
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        // Rolls Page back so the next load retries the same page. For example, if
                        // page 3 fails, Page becomes 2 and the next onLoadMore asks for 3 again.
                        // Page 1 or lower resets to 0, so the next onLoadMore asks for 1 again.
                        if (page > 1) {
                            Page = Page - 1;
                        } else {
                            Page = 0;
                        }
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    if (page > 1) {
                        Page = Page - 1;
                    } else {
                        Page = 0;
                    }
                    // Message 1 means no response came back; Page has already been rolled back.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    // 网络故障
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                        // Both stop calls are made because either a refresh or a load-more may be
                        // in progress.
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime(""
                                + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                case 2:    // 累积的列表
                    try {
                        Utils.ExitPrgress(getActivity());
                        // Appends the new page, so pages build up in order; the cast is unchecked
                        // and relies on message 2 always carrying a list of AreaListModel.
                        areaListModels.addAll((List<AreaListModel>) msg.obj);
                        x1Adapter.notifyDataSetChanged();
                        // Once the server reports no more data, later replies are turned into
                        // message 3.
                        morepage = msg.arg1 == 1;
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime(""
                                + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                        xListView1.stopRefresh();
                        xListView1.stopLoadMore();
                        xListView1.setRefreshTime(""
                                + getResources().getString(R.string.ganggang));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // 刷新操作
        Page = 1;
        morepage = true;
        // Clears the list and notifies the adapter before the request, so old rows disappear
        // straight away instead of staying until the reply arrives.
        if (areaListModels != null) {
            areaListModels.clear();
            x1Adapter.notifyDataSetChanged();
        }
        ClubSearch(Page, temp_content, null);
    }

    @Override
    public void onLoadMore() {
        // 加载操作
        Page++;
        ClubSearch(Page, temp_content, null);
    }
}
