/*
 * Shows lamp posts as map markers with info-window bubbles, loading them page by page from the
 * server. onCreate calls location(), whose thread waits for a location fix and then calls
 * showList. showList runs the request on a pool thread and posts the parsed page to handler, which
 * appends it to lampmodels, redraws every marker in setUpMap and forwards the total count to
 * Constants.lamphandler. Each marker carries its list index, which render uses to look up its
 * lamp. Page is shared between the UI thread and worker threads, and the Constants.lampshuaxin
 * flag makes onResume reset and reload everything.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.norlemex.activity.LoginActivity;
import com.norlemex.activity.QuestionAndRecommendActivity;
import com.norlemex.factory.LocateDingwei;
import com.norlemex.infos.LampListCoubtModel;
import com.norlemex.infos.LampModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.AMapLocationUtils;
import com.norlemex.mytools.AMapUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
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
import org.json.JSONObject;

public class LampMapFragment extends Fragment implements
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener {
    protected static final String TAG = "UpPicturesFragment1";
    private AMap aMap;
    /**
     * Holds every lamp from all pages loaded so far, in server order; a marker's index string
     * refers to a position in this list, so the list and the drawn markers must stay in step.
     */
    private List<LampModel> lampmodels;
    private MapView mapView;
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;
    private boolean isFirstCallBack = true;
    private GeoPoint geoPoint;
    /**
     * Set to the fix's longitude, while weidu holds its latitude; fengzhuang_jingweidu writes them
     * out as map_y and map_x.
     */
    private double jingdu;
    private double weidu;
    private GeocodeSearch geocoderSearch;// 逆地理编码搜索
    private String addressName;
    private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);// 默认的纬度
    private DisplayImageOptions options;
    /**
     * Page size sent as pageNum.
     */
    private int num = 10;
    /**
     * One-based page number, changed on the UI thread (more button, onResume) and on pool threads
     * (rollback after a failed load), so every change is made under the fragment's monitor.
     */
    private int Page = 1;
    /**
     * Passed as the tid request parameter; null is sent as "0".
     */
    private String tid = "0";
    private LampListCoubtModel models;
    private Results results;
    private String LanguageType;
    /**
     * Total count from the most recent successful page, also forwarded to Constants.lamphandler.
     */
    public String count;
    ImageView more;
    ImageView locate;
    private String uid;
    private String type;
    private String content;
    /**
     * Written by onDestroy on the UI thread and read by the polling thread in location(); volatile
     * so that thread sees the change and leaves its loop.
     */
    private volatile boolean destroyed = false;

    /**
     * 当建立该fragment的时候调用
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments to be set; uid from here is sent with every request.
        type = getArguments().getString("type");
        tid = getArguments().getString("tid");
        content = getArguments().getString("searchName");
        uid = getArguments().getString("uid");
        lampmodels = new ArrayList<LampModel>();
        LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
        // 创建DisplayImageOptions对象，用于设置图片的显示方式
        options = new DisplayImageOptions.Builder()
                // 设置正在加载中的图片
                .showStubImage(R.drawable.ic_stub)
                // 设置图片URI为空时显示的图片
                .showImageForEmptyUri(R.drawable.ic_stub)
                // 设置加载失败的图片
                .showImageOnFail(R.drawable.ic_stub)
                // 设置本地缓存
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(5)).build();
        // The first page is not requested here: location() asks for it once a fix arrives.
        location();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载fragment_uppictures_1.xml布局
        View view = inflater.inflate(R.layout.fragment_uppictures_1, null);
        // 获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map);
        // 加载管理地图生命周期的方法，注意要把地图的生命周期与当前activity的生命周期管理在一起。
        mapView.onCreate(savedInstanceState);
        more = (ImageView) view.findViewById(R.id.jiazaigengduo);
        locate = (ImageView) view.findViewById(R.id.dingweianniu);
        // 加载更多按钮
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                synchronized (LampMapFragment.this) {
                    // Advances the page first; if the request fails, the worker rolls Page back,
                    // so pressing again retries the same page.
                    Page = Page + 1;
                }
                showList(tid, Page, num);
            }
        });
        // 定位按钮
        locate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LocateDingwei.dingwei(getActivity(), aMap);
                // Centers the camera at zoom 9 on the coordinates LocateDingwei provides after
                // dingwei runs.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        LocateDingwei.weidu(), LocateDingwei.jingdu()), 9));
            }
        });
        initMapView();
        return view;
    }

    /**
     * 初始化mapView对象
     */
    private void initMapView() {
        // Fetches the map once and registers the fragment as adapter and listener; the null check
        // stops a second registration.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Because this fragment is the adapter, tapping a marker builds its bubble through
            // getInfoWindow and render.
            aMap.setInfoWindowAdapter(this);// 气泡
            aMap.setOnMarkerClickListener(this);// 点击图标
            aMap.setOnMapClickListener(this);// 点击地图
        }
    }

    /**
     * 设置中心点和添加各种事件
     */
    private void setUpMap() {
        // The built-in location button and layer are off; the dingweianniu button does recentering
        // instead.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，默认是false
        if (lampmodels == null) {
            return;
        }
        // Removes all markers and redraws the whole list, not just the new page, so markers always
        // match lampmodels.
        aMap.clear();
        // Walks backwards so index 0 comes last; its zoom-9 moveCamera is therefore the last
        // newLatLngZoom of the loop.
        for (int i = lampmodels.size() - 1; i >= 0; i--) {
            // A lamp missing either coordinate gets no marker, but its list slot remains, so later
            // indices still line up.
            if (lampmodels.get(i).getMap_x() != null
                    && lampmodels.get(i).getMap_y() != null) {
                // map_x is read as latitude and map_y as longitude, the same pairing
                // fengzhuang_jingweidu uses; a non-numeric value throws into the catch in
                // handleMessage case 2, which then skips forwarding count.
                LatLng latlng = new LatLng(Double.parseDouble(lampmodels.get(i)
                        .getMap_x()), Double.parseDouble(lampmodels.get(i)
                        .getMap_y()));
                if (i == 0) {
                    System.out.println("latlng" + latlng);
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(latlng, 9));
                }
                // An empty uid means no user is signed in; only signed-in users get the variant
                // marker (last argument 1) for lamps with has_discuss == 1.
                if (!Utils.getUid(getActivity()).equals("")) {
                    if (lampmodels.get(i).getHas_discuss() == 1) {
                        AMapUtils.drawOtherImage(getActivity(),
                                aMap, latlng, i + "", 1);
                    } else {
                        AMapUtils.drawOtherImage(getActivity(),
                                aMap, latlng, i + "", 0);
                    }
                } else {
                    AMapUtils.drawOtherImage(getActivity(),
                            aMap, latlng, i + "", 0);
                    // Signed-out users also get this camera move for each lamp.
                    AMapUtils.CameraMoveTo(aMap, latlng);
                }
            }
        }
    }

    /**
     * Created as a field on the main thread, so results from pool threads are handled on the UI
     * thread. what 1 is a network or parse error, 2 carries a LampListCoubtModel page, 3 is an
     * unusable server result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each case hides the progress indicator; the catch blocks absorb getResources
                    // failing when the fragment is no longer attached.
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(
                                getActivity(),
                                getResources()
                                        .getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    Utils.ExitPrgress(getActivity());
                    try {
                        models = (LampListCoubtModel) msg.obj;
                        // Appends rather than replaces, so loaded pages accumulate.
                        lampmodels.addAll(models.getLamp());
                        setUpMap();
                        count = models.getCount();
                        Message msga = new Message();
                        msga.what = 4;
                        Bundle bun = new Bundle();
                        bun.putString("count", count);
                        msga.setData(bun);
                        // what 4 with a "count" entry in the data Bundle is how the total reaches
                        // Constants.lamphandler.
                        Constants.lamphandler.sendMessage(msga);
                    } catch (Exception e) {

                    }
                    break;
                case 3:
                    Utils.ExitPrgress(getActivity());
                    try {
                        Utils.showMessage(getActivity(),
                                getResources().getString(R.string.jiazaiwanbi));
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A false Constants.lampshuaxin asks for a full reload: list, markers and page are reset
        // and location() fetches page 1 again; the flag is set true in both branches, so a reload
        // happens once per request.
        if (!Constants.lampshuaxin) {
            lampmodels.clear();
            aMap.clear();
            synchronized (this) {
                Page = 1;
            }
            location();
            Constants.lampshuaxin = true;
        } else {
            Constants.lampshuaxin = true;
        }
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Both image caches are emptied on every pause, so bubble images load again later.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .clearDiscCache(); // 可以作为“清理缓存”的功能
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .clearMemoryCache();
        System.out.println("onPause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearMemoryCache();
        // Stops the polling loop in location() if it is still waiting for a fix.
        destroyed = true;
        mapView.onDestroy();
        System.out.println("onDestroy图标");
    }

    /**
     * page and num are captured values, while the rollback below changes the Page field itself.
     */
    private void showList(final String tid, final int page, final int num) {
        // 线程
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LampListCoubtModel models = new LampListCoubtModel();
                String actcontent;
                Map<String, Object> map = new HashMap<String, Object>();
                if (tid == null) {
                    map.put("tid", "0");
                } else {
                    map.put("tid", tid);
                }
                map.put("uid", uid);
                map.put("page", page);
                map.put("pageNum", num);
                map.put("languageType", LanguageType);
                // A null reply is treated as a network failure and leads to message 1.
                actcontent = Utils.sendRequest(map,
                        "https://www.clubapp.example/App/lamp/show_lamps");
                System.out.println("神灯" + map + actcontent);
                if (actcontent != null) {
                    Results results = Utils.checkResult_NNN(getActivity(), actcontent);
                    // A reply counts as usable only if checkResult_NNN returns a result whose
                    // retmsg is not the literal "null" and whose ret flag is true.
                    if (results != null
                            && !results.getRetmsg().equals("null")
                            && results.isRet() == true) {
                        try {
                            models = JSONUtils.getEntityByJsonString(
                                    results.getRetmsg(), LampListCoubtModel.class);
                            System.out.println("反应" + results.getRetmsg());
                            // The parsed page travels to handler case 2 as msg.obj.
                            handler.sendMessage(handler.obtainMessage(2, models));
                        } catch (Exception e) {
                            e.printStackTrace();
                            synchronized (LampMapFragment.this) {
                                // Parse failure steps back one page without going below zero, e.g.
                                // 3 becomes 2 and the next "more" asks for 3 again.
                                if (Page > 0) {
                                    Page = Page - 1;
                                }
                            }
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        synchronized (LampMapFragment.this) {
                            // Elsewhere, page 1 or below goes to 0, so the next "more" press
                            // requests page 1; page 4 becomes 3.
                            if (Page > 1) {

                                Page = Page - 1;

                            } else {

                                Page = 0;
                            }
                        }
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    synchronized (LampMapFragment.this) {
                        if (Page > 1) {

                            Page = Page - 1;

                        } else {

                            Page = 0;
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 封装经纬度
     */
    private JSONObject fengzhuang_jingweidu() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("map_y", jingdu);
        object.put("map_x", weidu);
        return object;

    }

    /**
     * getInfoWindow always returns a full view, so this content hook returns null.
     */
    @Override
    public View getInfoContents(Marker arg0) {
        System.out.println("getInfoContents");
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        System.out.println("onInfoWindowClick");
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        System.out.println("onMarkerClick");
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    private Marker geoMarker;

    @Override
    public View getInfoWindow(Marker marker) {
        // Remembered so onMapClick can hide this bubble.
        geoMarker = marker;
        System.out.println("getInfoWindow");
        // A fresh bubble view is inflated on every call.
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.lamp_map_tanchukuang, null);
        render(marker, infoWindow);

        return infoWindow;
    }

    private void render(Marker marker, View view) {
        marker.getTitle();
        // The marker title is the lampmodels index drawn in setUpMap; a non-numeric title throws
        // NumberFormatException.
        final int pos = Integer.parseInt(marker.getTitle().toString());
        LinearLayout beijing = (LinearLayout) view
                .findViewById(R.id.beijinglamp);
        LinearLayout lampbeijing = (LinearLayout) view
                .findViewById(R.id.lamp_map_background_layout);
        beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users open the lamp's detail screen with its id and map=true; others
                // see a message and go to login.
                if (!Utils.getUid(getActivity()).equals("")) {
                    Intent intent = new Intent(getActivity(),
                            QuestionAndRecommendActivity.class);
                    // pos is fixed when the bubble is built, but the list is read at click time.
                    intent.putExtra("id", lampmodels.get(pos).getId());
                    intent.putExtra("map",true);
                    startActivity(intent);
                } else {
                    Utils.showMessagecenter(getActivity(),
                            getResources().getString(R.string.l_xb10));
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }

        });
        ImageView img = (ImageView) view.findViewById(R.id.lamp_map_background);
        try {
            // With an image name, the background block is shown and the image loaded with the
            // rounded options; otherwise it is hidden. Failures here are swallowed so text and
            // address still render.
            if (!StringUtil.isNullOrEmpty(lampmodels.get(pos).getImage())) {
                System.out.println("进来");
                lampbeijing.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        "http://photo.clubapp.example/"
                                + lampmodels.get(pos).getImage()
                                + "!clubeventmapcover", img, options);
            } else {
                System.out.println("没进");
                lampbeijing.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        TextView info = (TextView) view.findViewById(R.id.lamp_map_name);
        if (lampmodels.get(pos).getContent() != null) {
            // HtmlUtils handles content; a null content clears the text.
            new HtmlUtils(getActivity(), info, lampmodels.get(pos).getContent())
                    .showTextView();
        } else {
            info.setText("");
        }
        TextView address = (TextView) view.findViewById(R.id.address);
        if (lampmodels.get(pos).getAddress() != null) {
            address.setText("" + lampmodels.get(pos).getAddress());
        } else {
            address.setText("");
        }
    }

    /**
     * 定位
     */
    private void location() {
        // Built on the calling thread, which is the UI thread from onCreate and onResume.
        final AMapLocationUtils aMapLocationUtils = new AMapLocationUtils(
                getActivity());
        new Thread(new Runnable() {
            // Cleared by the callback once a fix arrives, ending the loop.
            boolean isRun = true;

            @Override
            public void run() {
                // 每200毫秒重新注册回调，直到拿到定位结果
                while (isRun && !destroyed) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                    aMapLocationUtils
                            .setOnAMapLocationClistener(new AMapLocationUtils.getAMapLocation() {
                                @Override
                                public void getAMapLocation(
                                        AMapLocation aMapLocation) {
                                    if (aMapLocation != null) {
                                        jingdu = aMapLocation.getLongitude();
                                        weidu = aMapLocation.getLatitude();
                                        isRun = false;
                                        // Uses Page as it is now, which is 1 after onCreate or an
                                        // onResume reset.
                                        showList(tid, Page, num);
                                    }
                                }
                            });
                }
            }
        }).start();
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes the bubble last built in getInfoWindow.
        if (geoMarker != null && geoMarker.isInfoWindowShown()) {
            geoMarker.hideInfoWindow();
        }
    }

}
