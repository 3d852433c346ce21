/*
 * Composes and posts a club activity post made of text with emoticons, picture attachments,
 * location and a visibility setting, on top of the shared send screen in SendDynamicActivity. init
 * reads the club id, avatar and name from the launching intent and wires the views. The picture
 * grid is backed by addressModels_main. That list grows when the picker returns comma-joined
 * uploaded paths, either directly with result code 5 or through an upload that reports to the
 * handler with message 2000. The emoticon pager splits the emoticon source into pages of 21 in 7
 * columns, and tapping one inserts its replacement text at the cursor. send builds the JSON with
 * fengzhuang on a pool thread, posts it, and hands the outcome to the handler, which on success
 * opens the club homepage and finishes.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.infos.TempIMGAddressModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部 上传图片界面
 *
 */
public class Club_SendDynamicActivity extends SendDynamicActivity {
    private String TAG = "Club_SendDynamicActivity";
    private List<TempIMGAddressModel> addressModels_main;

    private GridView up_picture_GridView;
    private Item_Adapter_2 adapter;
    private List<TempIMGAddressModel> addressModels;
    private List<String> pathStrings;
    private String uid;
    private Results results;
    private String cid;
    private String head, name;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flags must be 1 for the request 5 / result 8081 branch of onActivityResult to insert
        // text.
        flags = 1;
    }

    /**
     * Reopens the club homepage for the same cid with Constants.is_shuaxin raised, then closes
     * this screen.
     */
    public void resh() {
        Intent intent = new Intent(this, ClubHomepageActivity.class);
        intent.putExtra("cid", cid);
        Constants.is_shuaxin = true;
        startActivity(intent);
        finish();
    }

    /**
     * Splits con on pand, which String.split treats as a regex, into one model per piece, so
     * "a,b,c" with "," gives three models. When the split yields at most one piece, the unsplit
     * con becomes the single model, so "a," stays "a," rather than "a". Empty pieces inside, as in
     * "a,,b", become models with an empty address.
     */
    private List<TempIMGAddressModel> qiege_content(String con, String pand) {
        String[] ccc = con.split(pand);
        List<TempIMGAddressModel> addressModels = new ArrayList<TempIMGAddressModel>();
        if (ccc.length > 1) {
            for (int i = 0; i < ccc.length; i++) {
                TempIMGAddressModel addressModel = new TempIMGAddressModel();
                addressModel.setImg_address(ccc[i]);
                addressModels.add(addressModel);
            }
        } else {
            TempIMGAddressModel addressModel = new TempIMGAddressModel();
            addressModel.setImg_address(con);
            addressModels.add(addressModel);
        }
        return addressModels;
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init();

        // Stub image for loading, empty URI and failure, memory and disc caching, and corners
        // rounded by 5. The avatar and the grid thumbnails share these options.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();

        // Any failure here is swallowed so init goes on, leaving cid, head or name null.
        try {
            // 资料里的头像
            cid = getIntent().getStringExtra("cid");
            head = getIntent().getStringExtra("head");
            name = getIntent().getStringExtra("name");
        } catch (Exception e) {
        }
        // uid goes into the posted JSON in fengzhuang.
        uid = Utils.getUid(this);

        // Both lists must exist before the adapter is set, because its getCount reads
        // addressModels_main.size().
        pathStrings = new ArrayList<String>();
        addressModels_main = new ArrayList<TempIMGAddressModel>();

        up_picture_GridView = (GridView) findViewById(R.id.up_picture_GridView);
        adapter = new Item_Adapter_2(this);
        up_picture_GridView.setAdapter(adapter);

        findViewById(R.id.biaoqing).setOnClickListener(this);

        try {
            // Avatar URL is the photo host, the head path and a size suffix. head2 is a view from
            // the superclass, and load errors are ignored.
            ImageLoader.getInstance().displayImage(
                    "http://photo.uniclubber.com/" + head + "!appPhoto4img",
                    head2, options);
        } catch (Exception e) {
        }

        findViewById(R.id.activity_send_dynamic_send).setOnClickListener(this);
        findViewById(R.id.activity_send_dynamic_lock)
                .setOnClickListener(this);

        TextView activity_send_dynamic_name = ((TextView) findViewById(R.id.activity_send_dynamic_name));
        activity_send_dynamic_name.setText(""+ name);
        // The on-screen back button asks to discard. ok finishes without sending, and ret only
        // dismisses the dialog.
        findViewById(R.id.activity_send_dynamic_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog();
                dialog.CreateDialog(Club_SendDynamicActivity.this, getResources().getString(R.string.discard));
                dialog.setOnDialogClistener(new Dialog.DialogClistener() {
                    @Override
                    public void ret() {
                        dialog.DialogDissMiss();
                    }

                    @Override
                    public void ok() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Dispatches clicks from every view registered with this activity. The two permission rows
     * pass 0 and 1 to setJurisdictionOnClickListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.biaoqing:
                biaoqing();
                break;
            case R.id.create_new_poly_layout01:
                setJurisdictionOnClickListener(0);
                break;
            case R.id.create_new_poly_layout02:
                setJurisdictionOnClickListener(1);
                break;
            case R.id.activity_send_dynamic_send:
                // Empty text blocks sending even when pictures are attached.
                if (et_sendDynamic.getText().toString().equals("")) {
                    Utils.showMessage(Club_SendDynamicActivity.this,
                            getResources().getString(R.string.l_xb142));
                } else if (up_picture_GridView.getCount() < 20) {
                    send();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.wx2_1001),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.activity_send_dynamic_at_friends:
                Intent intent = new Intent(Club_SendDynamicActivity.this,
                        MyFriendsResultActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.activity_send_dynamic_lock:
                setPopWindowsVisible();
                break;
        }
    }

    /**
     * Rebuilds the emoticon pager on every call, showing it and replacing listInfo and
     * gridViewList.
     */
    private void biaoqing() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();

        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
        viewPager.setVisibility(View.VISIBLE);

        listInfo = new ArrayList<SinaSourceModel>();
        gridViewList = new ArrayList<View>();

        listInfo = sina.getSinaSource();
        System.out.println("listInfo" + listInfo.size());
        int size = listInfo.size();
        int len;
        // Page count is the ceiling of size/21. For example, 45 emoticons give 45/21 = 2 with
        // remainder 3, so 3 pages. With no emoticons the pager is made visible but gets no
        // adapter.
        if (size != 0) {
            len = size / 21;

            if (size % 21 == 0) {
                page = len;
            } else {
                page = (len)
                        + 1;
            }
            // page must be set before this constructor runs, since it builds one grid per page.
            viewPager.setAdapter(new Club_SendDynamicActivity.MyPagerAdapter());
            viewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int pages) {
                        }

                        @Override
                        public void onPageScrolled(int position,
                                                   float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int page) {
                        }

                    });
        }
    }

    /**
     * State shared by biaoqing, MyPagerAdapter and MyListAdapter: the full emoticon list, one grid
     * view per page, and the page count.
     */
    ViewPager viewPager;
    List<View> gridViewList;
    List<SinaSourceModel> listInfo;
    int page;

    /**
     * Grid of uploaded pictures followed by one add cell. Positions 0 to size-1 show pictures and
     * position size shows the add button.
     */
    private class Item_Adapter_2 extends BaseAdapter {
        private Context context;

        public Item_Adapter_2(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return addressModels_main.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return addressModels_main.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused. The thumbnail
            // URL is the photo host, the stored path and a size suffix.
            if (position < addressModels_main.size()) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.sure_upimg_item_main, null);
                ImageView sure_upimg_item_img = (ImageView) convertView
                        .findViewById(R.id.sure_upimg_item_img);
                ImageLoader.getInstance().displayImage(
                        "http://photo.uniclubber.com"
                                + addressModels_main.get(position)
                                .getImg_address() + "!App9block",
                        sure_upimg_item_img, options);

                sure_upimg_item_img
                        .setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                new AlertDialog.Builder(context)
                                        .setTitle(
                                                getResources().getString(
                                                        R.string.l_xb47))
                                        .setIcon(R.drawable.icon)
                                        .setMessage(
                                                getResources().getString(
                                                        R.string.l_xb48))
                                        .setPositiveButton(
                                                getResources().getString(
                                                        R.string.Yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // Removes by the position captured when the cell was
                                                        // built, then redraws so the remaining cells take
                                                        // new positions.
                                                        addressModels_main
                                                                .remove(position);
                                                        Notific();

                                                    }
                                                })
                                        .setNegativeButton(
                                                getResources().getString(
                                                        R.string.No),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                    }
                                                }).show();
                                // Reports the long click as not consumed.
                                return false;
                            }
                        });

            }
            // 显示添加图片按钮
            if (addressModels_main.isEmpty()
                    || position >= addressModels_main.size()) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.sure_upimg_main, null);
                ImageView sure_upimg_item_img_add = (ImageView) convertView
                        .findViewById(R.id.sure_upimg_item_img_add);

                // 添加图片 按钮
                sure_upimg_item_img_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Club_SendDynamicActivity.this,
                                SendSelectPicts_Activity.class);
                        intent.putExtra("panduan", "no_set");
                        // Request 5 comes back in onActivityResult with result 5 (uploaded paths),
                        // 6 (files to upload) or 8081 (text).
                        startActivityForResult(intent, 5);
                    }
                });
            }
            return convertView;
        }

        private void pathtobitmap(String p, ImageView im) {
            im.setImageBitmap(com.norlemex.mytools.ImageLoader
                    .decodeSampledBitmapFromResource(p, 60));
        }

        public void Notific() {
            notifyDataSetChanged();
        }
    }

    /**
     * Creates all page grids at construction and keeps them in gridViewList. instantiateItem adds
     * the stored grid for a position and destroyItem removes it, so the same views are reattached
     * as pages are swiped.
     */
    class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
            for (int i = 0; i < page; i++) {
                // context is the activity field set at construction.
                GridView gridView = new MyGridView_ShowAll(context);
                gridView.setNumColumns(7);
                gridView.setGravity(Gravity.BOTTOM);
                gridView.setAdapter(new MyListAdapter(i));
                gridViewList.add(gridView);
            }
        }

        // get table count
        @Override
        public int getCount() {
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // destroy Item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        // add grid
        public Object instantiateItem(ViewGroup container, int position) {
            View view = gridViewList.get(position);
            container.addView(view);

            return view;

        }

    }

    /**
     * Serves one page of emoticons, the slice of listInfo from page*21 up to 21 items or the end
     * of the list. For example, page 2 of 45 gets indexes 42 to 44.
     */
    public class MyListAdapter extends BaseAdapter {

        ViewHolder holder = null;

        ArrayList<SinaSourceModel> gridInfo = new ArrayList<SinaSourceModel>();

        public MyListAdapter(int page) {
            for (int i = page * 21; i < page * 21 + 21 && i != listInfo.size(); i++) {
                gridInfo.add(listInfo.get(i));
            }

        }

        @Override
        public int getCount() {
            return gridInfo == null ? 0 : gridInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return gridInfo == null ? null : gridInfo.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches the image view in the row's tag so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.gridview_item, parent, false);
                holder.iconiView = (ImageView) convertView
                        .findViewById(us.pinguo.edit.sdk.R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The path is turned into a displayable image path, and the replace text is what gets
            // typed into the post.
            String info = gridInfo.get(position).getPath();
            final String info3 = gridInfo.get(position).getReplace();
            String info2 = SinaExpressionTools.toImgPath(info);
            BitmapHelp biti = new BitmapHelp();
            biti.displayImage(context, holder.iconiView, info2);

            holder.iconiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String con1 = et_sendDynamic.getText().toString();
                    String con2 = con1 + info3;
                    // The limit is checked against the whole text plus the token, not the text at
                    // the cursor. The pager hides after every tap, whether the insert happened or
                    // not.
                    if (con2.length() > limit) {
                        Utils.showMessage(
                                Club_SendDynamicActivity.this,
                                getResources().getString(R.string.l_xb45)
                                        + limit);
                    } else {
                        // Inserts at the selection start, so the token lands at the cursor rather
                        // than at the end.
                        int index = et_sendDynamic.getSelectionStart();
                        Editable edit = et_sendDynamic.getEditableText();
                        edit.insert(index, info3);
                    }
                    viewPager.setVisibility(View.GONE);
                }
            });
            return convertView;

        }

        private class ViewHolder {
            ImageView iconiView;
            TextView textView;
        }
    }

    /**
     * context points at this activity for the adapters, and sina supplies the emoticon list.
     */
    Context context = this;
    SinaSource sina = new SinaSource();

    /**
     * Shows progress, then on a pool thread posts the payload and maps the outcome to handler
     * messages: no response gives 1, a null result or a retmsg of "null" gives 3, anything else
     * gives 2. A JSONException leaves the map without "trends". results is written here and read
     * by handler case 2.
     */
    @Override
    protected void send() {
        Utils.showPrgress(this);
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    map.put("trends", fengzhuang());
                    System.out.println("map" + map);
                    System.out.println(fengzhuang());
                } catch (JSONException e) {
                }
                String content = Utils
                        .sendRequest(
                                map, "https://www.uniclubber.com/App/club/trends");
                System.out.println("julebu" + content);
                if (content != null) {
                    results = Utils.checkResult_NNN(
                            Club_SendDynamicActivity.this, content);
                    if (results == null
                            || results.getRetmsg().equals("null")) {
                        handler.sendEmptyMessage(3);
                    } else {
                        try {
                            handler.sendEmptyMessage(2);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Created with the default constructor during activity construction, so messages from the pool
     * threads run on the main thread. Each case first dismisses the progress indicator.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Utils.ExitPrgress(Club_SendDynamicActivity.this);
                        Utils.showMessage(Club_SendDynamicActivity.this, getResources()
                                .getString(R.string.l_net_error));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        Utils.ExitPrgress(Club_SendDynamicActivity.this);
                        // Message 2 only means a parsed reply. isRet decides between success,
                        // which opens the club homepage, and showing the server's message.
                        if (results.isRet()) {
                            Utils.showMessage(Club_SendDynamicActivity.this, getResources()
                                    .getString(R.string.fasongchenggong));
                            Intent intent = new Intent(
                                    Club_SendDynamicActivity.this,
                                    ClubHomepageActivity.class);
                            intent.putExtra("cid", cid);
                            startActivity(intent);
                            finish();
                        } else {
                            Utils.showMessage(Club_SendDynamicActivity.this, results.getRetmsg());
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                    try {
                        Utils.ExitPrgress(Club_SendDynamicActivity.this);
                        Utils.showMessage(Club_SendDynamicActivity.this, getResources()
                                .getString(R.string.l_xb44));
                    } catch (Exception e) {
                    }
                    break;

                // Sent by the upload helper started for result code 6, with the comma-joined
                // uploaded paths in the "path" extra.
                case 2000:
                    try {
                        Utils.ExitProgress_hen(Club_SendDynamicActivity.this);
                        Utils.showMessage(Club_SendDynamicActivity.this, getResources()
                                .getString(R.string.l_xb18));

                        Bundle b = msg.getData();
                        String result = b.getString("path");
                        pathStrings.add(result);
                        // Appends without removing duplicates, so the same path picked twice shows
                        // twice.
                        addressModels_main.addAll(qiege_content(result, ","));
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * For the back key, shows the discard dialog instead of leaving. super.onKeyDown is never
     * called and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Dialog dialog = new Dialog();
            dialog.CreateDialog(this,
                    getResources().getString(R.string.discard));
            dialog.setOnDialogClistener(new Dialog.DialogClistener() {
                @Override
                public void ret() {
                    dialog.DialogDissMiss();
                }

                @Override
                public void ok() {
                    finish();
                }
            });

        }
        return false;
    }

    /**
     * 封装数据
     *
     * @return
     * @throws JSONException
     */
    private JSONObject fengzhuang() throws JSONException {
        // jurisdiction 1 gives p_status 0 and 0 gives 1. Any other value leaves p_status as it
        // was.
        if (jurisdiction == 1) {
            p_status = 0;
        } else if (jurisdiction == 0) {
            p_status = 1;
        } else if (jurisdiction == 1) {
            p_status = 2;
        }
        String contents = et_sendDynamic.getText().toString().trim();

        // Converts emoticon replacement text in the post back to image paths before sending.
        String contents_done = SinaExpressionTools
                .replaceAllReplaceToPath(contents);

        JSONObject object1 = new JSONObject();
        object1.put("uid", uid);
        object1.put("contents", contents_done);
        // Latitude is sent as map_x and Longitude as map_y.
        object1.put("map_x", Latitude);
        object1.put("map_y", Longitude);
        object1.put("address", address);

        // Joins the paths with commas and drops the trailing one, so ["/a.jpg", "/b.jpg"] becomes
        // "/a.jpg,/b.jpg". With no pictures an empty string is sent.
        if (addressModels_main != null && !addressModels_main.isEmpty()) {
            StringBuffer sBuffer = new StringBuffer("");
            for (int i = 0; i < addressModels_main.size(); i++) {
                sBuffer.append(addressModels_main.get(i).getImg_address()
                        + ",");
            }
            String bb = sBuffer.toString();
            object1.put("trends_img", bb.substring(0, bb.length() - 1));
        } else {
            object1.put("trends_img", "");
        }

        object1.put("cid", cid);
        // club_status is sent as a string.
        object1.put("club_status", p_status + "");

        return object1;
    }

    /**
     * Handles four results: friend picker (3/3), picker text (5/8081), already uploaded paths
     * (5/5), and files still to upload (5/6).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == 3) {

            @SuppressWarnings("unchecked")
            List<MyFriendsModel> listObj = (ArrayList<MyFriendsModel>) data
                    .getSerializableExtra("result");
            for (int i = 0; i < listObj.size(); i++) {
                // Each selected friend is appended as "@nickname " to the end of the text,
                // whatever the cursor position.
                if (listObj.get(i).isJudge()) {
                    // 获取自己的内容
                    et_sendDynamic.setText(et_sendDynamic.getText().toString()
                            + "@" + listObj.get(i).getNickName() + " ");
                }
            }
        }

        if (requestCode == 5 && resultCode == 8081 && flags == 1) {
            if (null != data) {
                String con = data.getExtras().getString("result");
                String con1 = et_sendDynamic.getText().toString();
                String con2 = con1 + con;
                // Same length rule as the emoticon tap: current text plus the returned text must
                // not exceed limit.
                if (con2.length() > limit) {
                    Utils.showMessage(
                            this,
                            getResources().getString(R.string.l_xb45)
                                    + limit);
                } else {
                    String content2 = data.getStringExtra("result");
                    int index = et_sendDynamic.getSelectionStart();
                    Editable edit = et_sendDynamic.getEditableText();
                    edit.insert(index, content2);
                }
            }
        }

        if (requestCode == 5 && resultCode == 5) {
            @SuppressWarnings("unused")
            ArrayList<String> filelist = data.getStringArrayListExtra("files");
            Utils.ExitProgress_hen(this);
            Utils.showMessage(this, getResources().getString(R.string.l_xb18));
            // result is a comma-joined path list, split by qiege_content into grid items.
            String result = data.getStringExtra("result");
            pathStrings.add(result);
            addressModels_main.addAll(qiege_content(result, ","));
            adapter.notifyDataSetChanged();

        }
        if (requestCode == 5 && resultCode == 6) {
            ArrayList<String> filelist = data.getStringArrayListExtra("files");
            // Upload runs asynchronously and reports through handler message 2000, which adds the
            // paths to the grid.
            XUtils.UpImg_ceshi_douhaoXUtils(filelist, this, handler);
        }
    }

    /**
     * Hides the second permission row and its divider, then relabels the remaining options for
     * club use.
     */
    @Override
    public void setPopWindowsVisible() {
        super.setPopWindowsVisible();
        ll_2.setVisibility(View.GONE);
        i_2.setVisibility(View.GONE);
        huanbeijing
                .setBackgroundResource(R.drawable.layer_list_selector_bottom);
        pop_quanxian_setting_huiyuan.setText(getResources().getString(
                R.string.l_xb30));
        pop_quanxian_setting_allperson.setText(getResources().getString(
                R.string.AllThePeople));
    }
}
