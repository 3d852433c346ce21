/*
 * Fetches a list of hot areas from the server when the view is created, sending the stored
 * language setting, and shows each area as a row with its name, club count and a rounded image.
 * The request runs on the shared thread pool and reports back through the handler with a result
 * code. On success the handler builds a new adapter over the parsed list and sets it on the
 * ListView. Tapping a row, or a row's details view, opens the region home page for that area's id;
 * when the id is missing or is the text "null", a toast is shown instead.
 */
package com.norlemex.fragment;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.RegionHomePageActivity;
import com.norlemex.infos.AreaListModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IndexClub3Fragment extends BaseFragment {
    /**
     * The row click listener reads this field at the moment of the click. The worker thread clears
     * it and then replaces it with the parsed list, so its contents match the rows shown once
     * message 2 has set the adapter.
     */
    private List<AreaListModel> areaListModels;
    private ListView xListView1;
    private XListView1Adapter_1_2 x1Adapter;
    /**
     * Fallback image address, used for any area whose image path is null or empty.
     */
    private String img = "http://photo.clubhub.example/Public/Uploads/2014-10/141416150316618.jpg!imgshow";
    private MySharePreferences preferences;
    /**
     * Falls back to 0 when nothing is stored under "language".
     */
    private int languageType = 0;

    public IndexClub3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaListModels = new ArrayList<AreaListModel>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.after_landing_friends00_no_xiala, null);
        preferences = new MySharePreferences(getActivity(), "language");
        // Read before Show_hot_area starts, because the worker thread puts this value into the
        // request map.
        languageType = preferences.get("language", 0);
        Show_hot_area();
        InitMyXListView1(view);
        return view;
    }

    public void InitMyXListView1(View view) {
        xListView1 = (ListView) view.findViewById(R.id.after_landing_friends00_xlistView_no_xiala);
        xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // A null id and the literal text "null" both count as having no area to open.
                if (areaListModels.get(position).getArea_id() != null && !areaListModels.get(position).getArea_id().equals("null")) {
                    Intent intent = new Intent(getActivity(), RegionHomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("area_id", areaListModels.get(position).getArea_id());
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.wx_txt_62), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 展示热点地区
     */
    private void Show_hot_area() {
        // The network call runs on the shared pool, off the main thread. Results come back as
        // handler messages: 1 for no response, 2 for a parsed list, 3 for a failed or empty reply.
        // A JSONException also sends message 3, so the progress dialog is closed and the list is
        // not set.
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (areaListModels != null) {
                    areaListModels.clear();
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // TempTools.BackLanguage turns the stored language number into the value sent as
                // languageType.
                map.put("languageType", TempTools.BackLanguage(languageType));
                String cluecontent = Utils.sendRequest(map, "https://www.clubhub.example/App/Index/show_hot_area");
                if (cluecontent != null) {
                    // The reply counts as a success only when the result is non-null, has a
                    // non-null retmsg and isRet is true; any other case sends message 3.
                    Results results = Utils.checkResult_NNN(getActivity(), cluecontent);
                    if (results != null && results.getRetmsg() != null && results.isRet()) {
                        try {
                            // Replaces the field with a new list rather than filling the cleared
                            // one, so the adapter built later holds this new list.
                            areaListModels = JSONUtils.getListByJsonString(results.getRetmsg(), AreaListModel.class);
                            handler.sendEmptyMessage(2);
                        } catch (JSONException e) {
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
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread. Each case swallows every exception, including those from
     * getActivity or getResources when the fragment is no longer attached.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    // 网络故障
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        Utils.ExitPrgress(getActivity());
                        // Builds a new adapter on every success instead of notifying an existing
                        // one.
                        x1Adapter = new XListView1Adapter_1_2(areaListModels, getActivity());
                        xListView1.setAdapter(x1Adapter);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        Utils.ExitPrgress(getActivity());
                        Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自定列表的item适配器
     */
    class XListView1Adapter_1_2 extends BaseAdapter {
        private Context context;
        /**
         * Keeps its own reference to the list given at construction, so a later reassignment of
         * the outer field does not change the rows this adapter shows.
         */
        private List<AreaListModel> areaListModels;
        private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

        public XListView1Adapter_1_2(List<AreaListModel> areaListModels, Context context) {
            this.context = context;
            this.areaListModels = areaListModels;

            // One options object is shared by every row. The stub image covers three cases: while
            // loading, for an empty URI and on failure. RoundedBitmapDisplayer(5) rounds the image
            // corners with a radius of 5.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_stub)//设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.ic_stub)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.ic_stub) //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory()//设置下载的图片是否缓存在内存中
                    .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
                    .build(); // 创建配置过得DisplayImageOption对象
        }

        @Override
        public int getCount() {
            return areaListModels.size();
        }

        @Override
        public Object getItem(int position) {
            return areaListModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index_club3_1, null);
            ImageView area_item_img = (ImageView) view.findViewById(R.id.area_list_item_img);
            TextView area_item_name = (TextView) view.findViewById(R.id.area_list_item_name);
            TextView area_item_num = (TextView) view.findViewById(R.id.area_list_item_num);
            TextView area_list_item_details = (TextView) view.findViewById(R.id.area_list_item_details);
            try {
                area_item_name.setText(areaListModels.get(position).getArea_name());
                // Prefixing "" turns the int count into text, so the CharSequence overload of
                // setText is called rather than the resource-id overload.
                area_item_num.setText("" + areaListModels.get(position).getClubCount());
                // 根据地址得到位图，并用ImageView显示它
                if (!StringUtil.isNullOrEmpty(areaListModels.get(position).getArea_img())) {
                    // The full image address is the server prefix, then the stored path, then the
                    // suffix "!appPhoto4img". For example, the path /a.jpg becomes the prefix
                    // followed by /a.jpg!appPhoto4img.
                    ImageLoader.getInstance().displayImage("http://photo.clubhub.example" + areaListModels.get(position).getArea_img() + "!appPhoto4img", area_item_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(img, area_item_img, options);
                }
                area_list_item_details.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The captured final position selects the area, and the same null / "null"
                        // rule as the row click decides between opening the page and showing a
                        // toast.
                        if (areaListModels.get(position).getArea_id() != null && !areaListModels.get(position).getArea_id().equals("null")) {
                            Intent intent = new Intent(context, RegionHomePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("area_id", areaListModels.get(position).getArea_id());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.wx_txt_62), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
            }
            // If filling the row throws, the exception is swallowed and the row is still returned,
            // possibly only partly filled.
            return view;
        }
    }
}
