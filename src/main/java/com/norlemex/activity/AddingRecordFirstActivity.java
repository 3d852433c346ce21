/*
 * Lets a user compose one entry of a record (title, description, date range, tagged friends and
 * picked photos) and send it to the server, either creating a new record or appending to the
 * record in rid_main. onCreate reads the intent extras and starts a background fetch of
 * ClueTypeModel rows into models. It then either runs init directly or first asks the server for
 * the entry count, which arrives as handler code 5 and triggers init. Picker results arrive in
 * onActivityResult and fill listObj_main, attributes and addressModels_main; the two adapters
 * render these lists, and the fengzhuang_* methods turn them into per-image JSON maps keyed by
 * index. Worker threads never touch views: they store Results in fields and post numbered messages
 * to handler, which closes the progress dialog and then finishes, opens the record list or
 * launches a fresh instance for the next entry.
 */
package com.norlemex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.infos.Record_array;
import com.norlemex.infos.Results;
import com.norlemex.infos.TempIMGAddressModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.FriendsTool;
import com.norlemex.mytools.ImageLoader;
import com.norlemex.mytools.ImageTools;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.WidgetUtils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddingRecordFirstActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddingRecordFirstActivity.class.getSimpleName();
    /**
     * Counts images added in this instance. Each picked image gets the incremented value as its
     * zhan_num text, so the first gets "1" and the second "2", and deletions never lower it.
     */
    protected int zhan_numm = 0;
    public Item_Adapter adapter;
    private Friend_Item_Adapter friend_Item_Adapter;
    public List<ImageAttribute> attributes;
    /**
     * Thumbnails parsed from the most recently picked image only; rebuilt on each image result and
     * then appended to addressModels_main.
     */
    public List<TempIMGAddressModel> addressModels;
    /**
     * All thumbnails shown by Item_Adapter. One ImageAttribute can contribute several entries, so
     * positions here do not line up with positions in attributes.
     */
    public List<TempIMGAddressModel> addressModels_main;
    public ImageAttribute imageAttribute;
    public DeletePicture deletePictrue;
    /**
     * Decides what handler code 2 does after a successful save: true chains into a new instance
     * for the next entry, false finishes. Each of the two submit buttons sets it before
     * validating.
     */
    protected boolean is_new_add;
    /**
     * Id of the record this entry belongs to. The default 0, used when the extra is absent, makes
     * submits call create_record instead of add_article.
     */
    protected int rid_main;
    private Context context;
    private ImageView up_img_item_addfriends;
    private MyGridView up_img_item_image;
    private LinearLayout Galleryparent;
    private Gallery up_img_item_addfriends_list;
    private EditText record_name, image_description;
    private TextView startTime, endTime;
    /**
     * One-based ordinal of the entry being written, shown in the title and the name hint. It comes
     * from the ji_num extra or from the server's count plus one.
     */
    private int TheCurrentIsWhich;
    /**
     * Tagged friends, shared with Friend_Item_Adapter, which reads the field on every call, and
     * serialised by FriendsTool.BackAllResult on submit.
     */
    private List<MyFriendsModel> listObj_main;
    DisplayImageOptions options;
    /**
     * Runs on the main thread and is the only way the background requests reach the UI: 1 means no
     * response, 2 save accepted, 3 save rejected, 4 count request rejected, 5 count received. Each
     * case first closes the progress dialog shown before the request, and exceptions from
     * resources or parsing are dropped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reached from any of the three requests when Utils returned no JSON at all.
                    Utils.ExitPrgress(AddingRecordFirstActivity.this);
                    try {
                        Utils.showMessage(AddingRecordFirstActivity.this, getResources().getString(R.string.l_net_error));
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    Utils.ExitPrgress(AddingRecordFirstActivity.this);
                    try {
                        // Acts only when ret is true.
                        if (results.isRet()) {
                            Utils.showMessage(AddingRecordFirstActivity.this, getResources().getString(R.string.l_xb23));
                            if (is_new_add == true) {
                                // Chains to a fresh instance for the next entry: the ordinal grows
                                // by one and the server's retmsg, parsed as an integer, becomes
                                // its rid_main. For example, entry 1 saved with retmsg "57" opens
                                // a screen for entry 2 that appends to record 57.
                                start_myself(context, ++TheCurrentIsWhich, Integer.valueOf(results.getRetmsg()));
                                Constants.is_shuaxin = true;
                                finish();
                            } else {


                                // A club entry (cid set) just closes; a personal one opens
                                // RecordMyRecordListActivity for the current uid before closing.
                                // All three success paths set the shared Constants.is_shuaxin flag
                                // first.
                                if (cid != null) {
                                    Constants.is_shuaxin = true;
                                    finish();
                                } else {
                                    Intent intent_to = new Intent(AddingRecordFirstActivity.this, RecordMyRecordListActivity.class);
                                    intent_to.putExtra("uid", Utils.getUid(AddingRecordFirstActivity.this));
                                    startActivity(intent_to);
                                    Constants.is_shuaxin = true;
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 3:
                    // Save rejected; the form and its contents stay so the user can submit again.
                    Utils.ExitPrgress(AddingRecordFirstActivity.this);
                    try {
                        Utils.showMessage(AddingRecordFirstActivity.this, getResources().getString(R.string.l_xb24));
                    } catch (Exception e) {

                    }
                    break;
                case 4:
                    // Count request rejected; init has not run in this case, so the form's
                    // listeners and adapters are never set up.
                    Utils.ExitPrgress(AddingRecordFirstActivity.this);
                    try {
                        Utils.showMessage(AddingRecordFirstActivity.this, getResources().getString(R.string.l_xb25));
                    } catch (Exception e) {

                    }
                    break;
                case 5:
                    try {
                        Utils.ExitPrgress(AddingRecordFirstActivity.this);
                        // The server returns how many entries the record already holds, and this
                        // one is the next: retmsg "3" makes it entry 4. init runs only now so the
                        // title and hint are built with that number.
                        TheCurrentIsWhich = Integer.valueOf(results2.getRetmsg());
                        TheCurrentIsWhich++;
                        init();
                    } catch (Exception e) {

                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Intent extra "yes" or "no". "no" makes onCreate fetch the entry count before building the
     * form.
     */
    private String is_newcreate = null;
    /**
     * Filled on a worker thread by user_photo. fengzhuang_img_infos refuses to submit while it is
     * null or empty, and fengzhuang_photo_id uses its first id as the fallback for images without
     * one.
     */
    private List<ClueTypeModel> models;
    private String record_id = null;
    private String temp_edit;
    private LinearLayout button_address;
    private ImageView[] iv;
    private Bitmap[] bmp;
    /**
     * Written by worker threads and read in handler after the matching message: results for
     * create/add, results2 for the count request.
     */
    private Results results, results2;
    /**
     * Club id from the intent. When set, create_record uses the club endpoint, add_article passes
     * it, success just finishes, and the image picker receives it as "club".
     */
    public String cid = null;
    /**
     * Optional record payload from the intent. Only create_record sends it, and it is forwarded to
     * chained instances.
     */
    Record_array array;
    /**
     * Measured width of Galleryparent, set on the first pre-draw and used by alignGalleryToLeft.
     */
    int galleryWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goToTheTitle();
        setContentView(R.layout.record_first);
        // May be null; create_record and start_myself check it before use.
        array = (Record_array) getIntent().getSerializableExtra("array");
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
                .build();
        // All extras are read inside one try; rid_main defaults to 0 and the ordinal to 1 when
        // absent. user_photo is started here, as early as possible, because any submit needs
        // models.
        try {
            is_newcreate = getIntent().getStringExtra("is_newcreate");
            rid_main = getIntent().getIntExtra("rid_main", 0);
            cid = getIntent().getStringExtra("cid");
            TheCurrentIsWhich = getIntent().getIntExtra("ji_num", 1);
            user_photo();
        } catch (Exception e) {

        }

        try {
            // Only the exact values "no" and "yes" build the form; with "no", init waits for
            // handler code 5.
            if (is_newcreate.equals("no")) {
                recordHeadJiNum(rid_main);
            } else if (is_newcreate.equals("yes")) {
                init();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Keeps the gallery alignment to the first frame; the pre-draw listener stays registered and
     * fires on every draw.
     */
    boolean hasMeasured = false;

    /**
     * Moves the friends gallery left with a negative left margin of half the measured parent width
     * plus the all_grally_width and all_grally_spacing dimensions. For example, a width of 600
     * with 80 and 10 gives a margin of -390 pixels.
     */
    private void alignGalleryToLeft(View galleryParent, Gallery gallery) {
        int w = getResources().getDimensionPixelSize(R.dimen.all_search_btn_item_width);
        int h = getResources().getDimensionPixelSize(R.dimen.all_grally_width);
        int sp = getResources().getDimensionPixelSize(R.dimen.all_grally_spacing);
        int offset = galleryWidth / 2 + h + sp;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        mlp.setMargins(-offset, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
    }

    /**
     * Registers this instance's handler in the shared Constants.num_up_img_handler on every start,
     * so the instance started most recently owns that slot. context, which handler code 2 passes
     * to start_myself, is also set here.
     */
    protected void onStart() {
        super.onStart();
        context = this;
        Constants.num_up_img_handler = handler;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared slot only if it still holds this handler. A chained instance started
        // by start_myself runs its onStart before this one is destroyed, and clearing
        // unconditionally would remove the newer handler.
        if (Constants.num_up_img_handler == handler) {
            Constants.num_up_img_handler = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches ClueTypeModel rows for the current uid on the shared thread pool and stores them in
     * models. It posts no message: with no response, a null retmsg or a parse error, models keeps
     * its old value, and fengzhuang_img_infos later stops the submit.
     */
    private void user_photo() {
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String uuu = Utils.getUid(AddingRecordFirstActivity.this);
                String url = "https://www.app.example/App/Index/user_photo?uid=" + uuu;
                String json = Utils
                        .getRequest(url);
                if (json != null) {
                    Results results = Utils.checkResult_NNN(
                            AddingRecordFirstActivity.this.getApplicationContext(), json);
                    if (results != null) {
                        if (results.getRetmsg() != null) {
                            String suc = results.getRetmsg();
                            try {
                                models = JSONUtils.getListByJsonString(suc,
                                        ClueTypeModel.class);
                            } catch (JSONException e) {
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Launches another instance with is_newcreate "yes" so it skips the count request and uses
     * ordinal i directly. rid_main j makes its submits append to that record. cid and array are
     * carried over only when set, and NEW_TASK allows a context that is not an activity.
     */
    private void start_myself(Context context, int i, int j) {
        Intent intent = new Intent(context, AddingRecordFirstActivity.class);
        intent.putExtra("ji_num", i);
        intent.putExtra("rid_main", j);
        intent.putExtra("is_newcreate", "yes");
        if (array != null) {
            intent.putExtra("array", array);
        }
        if (cid != null) {
            intent.putExtra("cid", cid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Asks the server for the entry count of recordId while the progress dialog is shown. Success
     * needs ret true and a retmsg other than the text "null" and posts code 5; a rejection posts 4
     * and no response posts 1.
     */
    public void recordHeadJiNum(final int recordId) {
        Utils.showPrgress(this);
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.app.example/App/record/recordHeadJiNum";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("recordId", recordId);
                String json = Utils.sendRequest(map, url);
                if (json != null) {
                    results2 = Utils.checkResult_NNN(
                            AddingRecordFirstActivity.this.getApplicationContext(), json);
                    if (results2 != null && !results2.getRetmsg().equals("null") && results2.isRet()) {
                        handler.sendEmptyMessage(5);

                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Builds the form. It must run after TheCurrentIsWhich is settled, because the title and hint
     * are formatted from it. It also resets the three lists, so a second call would discard picked
     * friends and images.
     */
    protected void init() {
        is_new_add = false;// 初始为不是添加新项目
        addressModels_main = new ArrayList<TempIMGAddressModel>();
        listObj_main = new ArrayList<MyFriendsModel>();
        attributes = new ArrayList<ImageAttribute>();
        button_address = (LinearLayout) findViewById(R.id.button_address);
        Galleryparent = (LinearLayout) findViewById(R.id.Galleryparent);
        up_img_item_image = (MyGridView) findViewById(R.id.up_img_item_image);
        image_description = (EditText) findViewById(R.id.image_description);
        up_img_item_addfriends_list = (Gallery) findViewById(R.id.up_img_item_addfriends_list);

        // Sizes are known only after layout, so alignment waits for the first pre-draw; returning
        // true lets that frame draw.
        ViewTreeObserver vto = Galleryparent.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    Galleryparent.getMeasuredHeight();
                    galleryWidth = Galleryparent.getMeasuredWidth();
                    alignGalleryToLeft(Galleryparent, up_img_item_addfriends_list);
                    hasMeasured = true;
                }
                return true;
            }
        });

        // 好友内容
        this.friend_Item_Adapter = new Friend_Item_Adapter(this);
        up_img_item_addfriends_list.setAdapter(this.friend_Item_Adapter);

        up_img_item_addfriends = (ImageView) findViewById(R.id.up_img_item_addfriends);
        up_img_item_addfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(
                        AddingRecordFirstActivity.this,
                        MyFriendsResultActivity.class);
                startActivityForResult(intent_to, 3);
            }
        });

        // Saves the entry and then finishes, with is_new_add false. The checks run in order, first
        // the date range via Utils.Judge_Time on the shared Constants times, then a non-empty
        // title and description; the first failure shows a toast and stops.
        findViewById(R.id.record_first_uppic_settings).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        is_new_add = false;
                        String tit = record_name.getText().toString().trim();
                        String con = image_description.getText().toString()
                                .trim();
                        String per = "sdf";
                        String pers = FriendsTool.BackAllResult(per,
                                listObj_main);

                        if (Utils.Judge_Time(Constants.START_TIME,
                                Constants.END_TIME) == false) {

                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.l_xb27),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (StringUtil.isNullOrEmpty(tit)
                                || StringUtil.isNullOrEmpty(con)) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.l_xb26),
                                    Toast.LENGTH_SHORT).show();

                            return;
                        } else {
                            // A JSONException, including the one fengzhuang_img_infos throws when
                            // models is not loaded, is swallowed here. Nothing is then sent, and
                            // no progress dialog appears.
                            if (rid_main != 0) {
                                try {
                                    add_article(fengzhuang_article(
                                            Constants.START_TIME,
                                            Constants.END_TIME, tit, pers, con),
                                            fengzhuang_img_infos(), rid_main);
                                } catch (JSONException e) {
                                }
                            } else {
                                try {
                                    create_record(fengzhuang_article(
                                            Constants.START_TIME,
                                            Constants.END_TIME, tit, pers, con),
                                            fengzhuang_img_infos());
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                });

        adapter = new Item_Adapter(this);
        up_img_item_image.setAdapter(adapter);// 显示添加图片

        // The five share icons are replaced with grayscale copies of their current images; bmp
        // keeps the originals.
        iv = new ImageView[]{(ImageView) findViewById(R.id.sinaweibo),
                (ImageView) findViewById(R.id.wechat),
                (ImageView) findViewById(R.id.qq),
                (ImageView) findViewById(R.id.twitter),
                (ImageView) findViewById(R.id.facebook)};
        bmp = new Bitmap[iv.length];
        for (int i = 0; i < iv.length; i++) {
            bmp[i] = ImageTools.loadBitmapFromView(this, iv[i]);
            iv[i].setImageBitmap(ImageTools.getGrayBitmap(bmp[i]));
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        findViewById(R.id.return_btn).setOnClickListener(this);
        startTime = (TextView) findViewById(R.id.startTime);
        startTime.setOnClickListener(this);
        startTime.setText(date);
        endTime = (TextView) findViewById(R.id.endTime);
        endTime.setOnClickListener(this);
        endTime.setText(date);

        // Both dates start as today in yyyy-MM-dd and are copied into the shared
        // Constants.START_TIME and END_TIME. The submit checks and the article payload read those
        // values, not the text views.
        Constants.START_TIME = startTime.getText().toString().trim();
        Constants.END_TIME = endTime.getText().toString().trim();


        findViewById(R.id.StartTime).setOnClickListener(this);
        findViewById(R.id.EndTime).setOnClickListener(this);
        findViewById(R.id.record_first_new_add_record).setOnClickListener(this);


        TextView title = (TextView) findViewById(R.id.title);
        // The ordinal is turned into text and inserted into the TheXXRecorded title and TheXXName
        // hint through WidgetUtils.
        String xx = TheCurrentIsWhich + "";

        WidgetUtils.setMyText(title, getResources().getString(R.string.TheXXRecorded), xx);
        record_name = (EditText) findViewById(R.id.record_name);
        String XX = TheCurrentIsWhich + "";
        WidgetUtils.setMyHintEditText(record_name, getResources().getString(R.string.TheXXName), XX);
        findViewById(R.id.cha).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 添加好友
        if (requestCode == 3 && resultCode == 3) {
            // Only friends flagged by isJudge are appended. There is no duplicate check, so
            // picking the same friend again lists them twice.
            List<MyFriendsModel> listObj = (ArrayList<MyFriendsModel>) data.getSerializableExtra("result");
            for (int i = 0; i < listObj.size(); i++) {
                if (listObj.get(i).isJudge()) {
                    listObj_main.add(listObj.get(i));
                }
            }
            // Puts a middle chip in view: 3 or more friends select size/2+1 (5 friends select
            // index 3), 2 friends select index 1, and a single friend keeps the default selection.
            if (listObj_main.size() > 0 && (listObj_main.size()) >= 3) {
                up_img_item_addfriends_list.setSelection(listObj_main.size() / 2 + 1);
            }else if(listObj_main.size() > 0 && (listObj_main.size()) == 2){
            	up_img_item_addfriends_list.setSelection(1);
            }

            friend_Item_Adapter.notifyDataSetChanged();

        }

        // 添加图片
        if (requestCode == 5 && resultCode == 5) {
            imageAttribute = (ImageAttribute) data
                    .getSerializableExtra("img_info");
            // zhan_numm counts images across this instance. It is stored as text on the attribute
            // and later sent in the zhan_num map.
            zhan_numm++;
            imageAttribute.setZhan_num((zhan_numm) + "");
            attributes.add(imageAttribute);
            addressModels = new ArrayList<TempIMGAddressModel>();
            // Each server address may hold several paths joined together, the same way
            // fengzhuang_path sends them. Splitting on "/Public" and prefixing each non-empty
            // piece with a backslash and "/Public" gives one thumbnail per path:
            // "/Public/a.jpg/Public/b.jpg" yields "\/Public/a.jpg" and "\/Public/b.jpg".
            // Item_Adapter treats that prefix as remote.
            if (imageAttribute.getService_img_address() != null && !imageAttribute.getService_img_address().isEmpty()) {
                for (int i = 0; i < imageAttribute.getService_img_address()
                        .size(); i++) {
                    TempIMGAddressModel tempIMGAddressModel = new TempIMGAddressModel();
                    String aa = imageAttribute.getService_img_address().get(i);
                    String bb[] = aa.split("/Public");
                    for (int j = 0; j < bb.length; j++) {
                        tempIMGAddressModel = new TempIMGAddressModel();
                        if (!bb[j].equals("")) {
                            String cc = "\\/Public" + bb[j];
                            tempIMGAddressModel.setImg_address(cc);
                            addressModels.add(tempIMGAddressModel);
                        }
                    }

                }
            }

            addressModels_main.addAll(addressModels);

            adapter.notifyDataSetChanged();
            Utils.AddCity(this, imageAttribute.getAbsolute_address(), button_address);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /********************* 建立纪录 ********************/

    /**
     * 封装一篇文章信息
     */
    private JSONObject fengzhuang_article(String stime, String etime,
                                          String title, String person, String content) throws JSONException {
        // Builds the entry header sent as "article". club_id holds cid; with org.json, putting a
        // null value removes the key, so personal entries carry no club_id.
        JSONObject article = new JSONObject();
        article.put("start_time", stime);
        article.put("end_time", etime);
        article.put("uid", Utils.getUid(this));
        article.put("title", title);
        article.put("club_id", cid);
        article.put("participator", person);
        article.put("content", content);
        return article;
    }

    /**
     * 封装图片的详细信息
     */
    private JSONObject fengzhuang_img_infos() throws JSONException {
        // Bundles the per-image maps. Each one except typeid is a JSONObject keyed by the image's
        // index in attributes as text ("0", "1", ...). typeid is an array in the same order, so
        // every map lines up by index.
        JSONObject img = new JSONObject();
        // 存放标签ID
        img.put("typeid", fengzhuang_typeid());
        img.put("attachment", fengzhuang_attachment());
        // 存放图片的地址信息
        img.put("address", fengzhuang_address());
        // 存放图片的说明信息
        img.put("info", fengzhuang_info());

        // Checked after the first four maps are built but before photo_id, which reads
        // models.get(0). If the list never arrived, the user sees the network error, and the
        // thrown JSONException makes the caller skip the request.
        if (models == null || models.isEmpty()) {
            Utils.showMessage(this, getResources().getString(R.string.l_net_error));
            throw new JSONException("photo_id");
        }
        img.put("photo_id", fengzhuang_photo_id());

        // 存放图片的地址纬度信息
        img.put("map_x", fengzhuang_map_x());
        // 存放图片的地址经度信息
        img.put("map_y", fengzhuang_map_y());
        // 存放图片的展开的数字
        img.put("zhan_num", fengzhuang_zhan_num());
        // 存放图片的路径
        img.put("path", fengzhuang_path());
        img.put("is_show", fengzhuang_is_show());
        // 存放图片参与人
        img.put("participator", fengzhuang_participator());

        return img;
    }

    /**
     * Joins each image's server addresses with no separator, so "/Public/a.jpg" and
     * "/Public/b.jpg" become "/Public/a.jpg/Public/b.jpg". Images without addresses get no key, so
     * unlike the other maps this one can skip indices.
     */
    private JSONObject fengzhuang_path() throws JSONException {
        JSONObject zhan_num = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getService_img_address() != null && !attributes.get(i).getService_img_address().isEmpty()) {
                String aa = "";
                for (int j = 0; j < attributes.get(i).getService_img_address()
                        .size(); j++) {
                    aa = aa
                            + attributes.get(i).getService_img_address().get(j);
                }
                zhan_num.put("" + i, aa);
            }
        }
        return zhan_num;
    }

    /**
     * Per-image participants from getCanyu_persons. Under org.json put rules a null value leaves
     * that index without a key.
     */
    private JSONObject fengzhuang_participator() throws JSONException {
        JSONObject zhan_num = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            zhan_num.put("" + i, attributes.get(i).getCanyu_persons());
        }
        return zhan_num;
    }

    private JSONObject fengzhuang_is_show() throws JSONException {
        JSONObject zhan_num = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            zhan_num.put("" + i, attributes.get(i).getIs_displaydongtai());
        }
        return zhan_num;
    }

    /**
     * Uses the image's own Xiangceid when set, otherwise the id of the first models entry; the
     * check in fengzhuang_img_infos ensures that entry exists here.
     */
    private JSONObject fengzhuang_photo_id() throws JSONException {
        JSONObject zhan_num = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getXiangceid() != null) {
                zhan_num.put("" + i, attributes.get(i).getXiangceid());
            } else {
                zhan_num.put("" + i, models.get(0).getId());
            }
        }
        return zhan_num;
    }

    private JSONObject fengzhuang_zhan_num() throws JSONException {
        JSONObject zhan_num = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            zhan_num.put("" + i, attributes.get(i).getZhan_num());
        }
        return zhan_num;
    }

    /**
     * map_y is filled from getAddress_jingdu and map_x below from getAddress_weidu; this pairing
     * of keys and getters is exactly what the server receives.
     */
    private JSONObject fengzhuang_map_y() throws JSONException {
        JSONObject map_x = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            map_x.put("" + i, attributes.get(i).getAddress_jingdu());
        }
        return map_x;
    }

    private JSONObject fengzhuang_map_x() throws JSONException {
        JSONObject map_x = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            map_x.put("" + i, attributes.get(i).getAddress_weidu());
        }
        return map_x;
    }

    private JSONObject fengzhuang_info() throws JSONException {
        JSONObject info = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            info.put("" + i, attributes.get(i).getInfo());
        }
        return info;
    }

    private JSONObject fengzhuang_attachment() throws JSONException {
        JSONObject attachment = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            attachment.put("" + i, attributes.get(i).getLaiyuan());
        }
        return attachment;
    }

    private JSONObject fengzhuang_address() throws JSONException {
        JSONObject address = new JSONObject();
        for (int i = 0; i < attributes.size(); i++) {
            address.put("" + i, attributes.get(i).getAbsolute_address());
        }
        return address;
    }

    /**
     * Produces one string per image, kept in attributes order even when empty. Tags are read from
     * getBiaoqian_map for keys 0 to getBiaoqian_num()-1, skipping missing keys, and each is
     * followed by a comma: values "4" at key 0 and "9" at key 2 with a count of 3 give "4,9,".
     */
    private JSONArray fengzhuang_typeid() throws JSONException {
        JSONArray typeid = new JSONArray();
        for (int i = 0; i < attributes.size(); i++) {
            String aa = "";
            if (attributes.get(i).getBiaoqian_map() != null && !attributes.get(i).getBiaoqian_map().isEmpty()) {
                for (int j = 0; j < attributes.get(i).getBiaoqian_num(); j++) {
                    if (attributes.get(i).getBiaoqian_map().get(j) != null) {
                        aa = aa
                                + attributes.get(i).getBiaoqian_map()
                                .get(Integer.valueOf(j)) + ",";
                    }
                }
            }
            typeid.put(aa);
        }
        return typeid;
    }

    /**
     * Drops the last character, turning the trailing-comma string "4,9," into "4,9". An empty
     * string throws StringIndexOutOfBoundsException because the end index becomes -1.
     */
    public String quchu_zuihou(String aa) {
        aa = aa.substring(0, (aa.length() - 1));
        return aa;
    }

    /**
     * Sends a new record, with the optional array payload under "record". With cid set the club
     * endpoint is used instead, and the response is printed only for non-club requests. Success
     * (ret true and retmsg not the text "null") posts code 2, where retmsg becomes the chained
     * rid_main; a rejection posts 3 and no response posts 1.
     */
    private void create_record(final JSONObject article, final JSONObject img) {
        Utils.showPrgress(this);
        MyThreadTool.fixedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                String url = "https://www.app.example/App/Index/create_record";
                Map<String, Object> map = new HashMap<String, Object>();
                if(array != null) {
                    map.put("record", array.getArray_record());
                }


                map.put("article", article);
                map.put("img", img);

                if (cid != null) {
                    url = "https://www.app.example/App/record/clubAddRecord";
                }

                String json = Utils.sendRequest(map, url);
                if (cid == null) {
                    System.out.println("create_record返回的结果是：" + json + map);
                }
                if (json != null) {
                    results = Utils.checkResult_NNN(
                            AddingRecordFirstActivity.this
                                    .getApplicationContext(), json);
                    if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
                        System.out.println("结果" + results.getRetmsg());
                        handler.sendEmptyMessage(2);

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
     * Appends an entry to record rid. Success requires ret true and a retmsg other than the text
     * "null".
     */
    private void add_article(final JSONObject article, final JSONObject img,
                             final int rid) {
        Utils.showPrgress(this);
        MyThreadTool.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                String url = "https://www.app.example/App/Index/add_article";
                Map<String, Object> map = new HashMap<String, Object>();// 要添加的文章信息
                // rid is the target record; cid is added only for club entries, and both kinds use
                // the same endpoint.
                map.put("rid", rid);
                map.put("article", article);
                map.put("img", img);
                if (cid != null) {
                    map.put("cid", cid);
                }


                String json = Utils.sendRequest(map, url);
                System.out.println("content" + json + "map" + map);

                if (json != null) {
                    results = Utils.checkResult_NNN(
                            AddingRecordFirstActivity.this
                                    .getApplicationContext(), json);
                    if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
                        handler.sendEmptyMessage(2);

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
     * With a listener set, thumbnail deletion is handed to it entirely; without one, Item_Adapter
     * removes the thumbnail itself.
     */
    public void setOnDeletePictrueClistener(DeletePicture dPicture) {
        deletePictrue = dPicture;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                // Confirms before leaving: ok finishes and drops the unsaved form, and ret only
                // closes the dialog.
                Dialog dialog = new Dialog();
                dialog.CreateDialog(this, getResources().getString(
                        R.string.discard));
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

                break;
            case R.id.record_first_new_add_record:
                // 取出标题和内容
                String tit = record_name.getText().toString().trim();
                // Set before validation so that a successful save chains to the next entry. This
                // flag is the only difference from the handler of the settings button in init.
                is_new_add = true;
                String con = image_description.getText().toString().trim();
                String per = "sdf";
                String pers = FriendsTool.BackAllResult(per, listObj_main);
                if (Utils.Judge_Time(Constants.START_TIME, Constants.END_TIME) == false) {

                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.l_xb27),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isNullOrEmpty(tit)
                        || StringUtil.isNullOrEmpty(con)) {

                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.l_xb26),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (rid_main != 0) {
                        try {
                            add_article(fengzhuang_article(
                                    Constants.START_TIME,
                                    Constants.END_TIME, tit, pers, con),
                                    fengzhuang_img_infos(), rid_main);
                        } catch (JSONException e) {
                        }
                    } else {
                        try {
                            create_record(fengzhuang_article(
                                    Constants.START_TIME,
                                    Constants.END_TIME, tit, pers, con),
                                    fengzhuang_img_infos());
                        } catch (JSONException e) {
                        }
                    }
                }

                break;
            // The label and the date text open the same picker, bound to startTime in "start"
            // mode; the EndTime pair does the same for endTime.
            case R.id.StartTime:// 开始时间
                CalendarTools.getInstance().createDateDialog_1(this, startTime,
                        "start");
                break;
            case R.id.startTime:// 开始时间
                CalendarTools.getInstance().createDateDialog_1(this, startTime,
                        "start");
                break;
            case R.id.EndTime:// 结束时间
                CalendarTools.getInstance()
                        .createDateDialog_1(this, endTime, "end");
                break;
            case R.id.endTime:// 结束时间
                CalendarTools.getInstance()
                        .createDateDialog_1(this, endTime, "end");
                break;
            // Clears only the record name; the description is kept.
            case R.id.cha:// 清除
                record_name.setText("");
                break;
            default:
                break;
        }
    }

    public Friend_Item_Adapter getFriend_Item_Adapter() {
        return friend_Item_Adapter;
    }

    public void setFriend_Item_Adapter(
            Friend_Item_Adapter friend_Item_Adapter) {
        this.friend_Item_Adapter = friend_Item_Adapter;
    }

    /**
     * Returns the live list that Friend_Item_Adapter renders; a caller that changes it has to
     * refresh that adapter.
     */
    public List<MyFriendsModel> getListObj_main() {
        return listObj_main;
    }

    /**
     * The adapter reads this field on each call, so a replacement list is used from its next
     * refresh.
     */
    public void setListObj_main(List<MyFriendsModel> listObj_main) {
        this.listObj_main = listObj_main;
    }

    public Item_Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Item_Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the same discard dialog as return_btn, so the screen
        // closes only when the user confirms.
        if (keyCode == event.KEYCODE_BACK) {
            Dialog dialog = new Dialog();
            dialog.CreateDialog(this, getResources().getString(
                    R.string.discard));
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletion callback that gets the thumbnail position and the live addressModels_main and
     * attributes lists. One image may yield several thumbnails, so an implementer cannot assume
     * the position is an index into attributes.
     */
    public interface DeletePicture {
        void deletePictrue(int wz, List<TempIMGAddressModel> now,
                           List<ImageAttribute> images);
    }

    class Friend_Item_Adapter extends BaseAdapter {

        private Context context;

        public Friend_Item_Adapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return listObj_main.size();
        }

        @Override
        public Object getItem(int position) {
            return listObj_main.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.friends_gallery_item, null);
            if (listObj_main.get(position).isJudge() == false) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            TextView gallery_item_text = (TextView) convertView
                    .findViewById(R.id.gallery_item_text);
            ImageView gallery_item_cha = (ImageView) convertView
                    .findViewById(R.id.gallery_item_cha);
            gallery_item_text.setText("@"
                    + listObj_main.get(position).getNickName());
            gallery_item_cha.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the view was bound, then refreshes so
                    // the remaining chips get their new positions.
                    listObj_main.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

    /**
     * Shows addressModels_main in the grid followed by one add tile, hence the count of size plus
     * one; with no images only the add tile appears.
     */
    public class Item_Adapter extends BaseAdapter {

        private Context context;

        public Item_Adapter(Context context) {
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

            if (position < addressModels_main.size()) {
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.sure_upimg_item_main, null);
                ImageView sure_upimg_item_img = (ImageView) convertView
                        .findViewById(R.id.sure_upimg_item_img);
                // Paths given the leading backslash and "/Public" in onActivityResult are remote:
                // the backslash is dropped and BitmapHelp loads the rest from the photo host with
                // the "!App9block" suffix. Any other value is taken as a local file path.
                if (addressModels_main.get(position).getImg_address()
                        .startsWith("\\/Public")) {
                    String bb = addressModels_main.get(position)
                            .getImg_address();
                    bb = bb.substring(1);

                    BitmapHelp bp = new BitmapHelp();
                    bp.displayImage(AddingRecordFirstActivity.this,
                            sure_upimg_item_img, "http://photo.app.example/"
                                    + bb + "!App9block");
                } else {
                    pathtobitmap(addressModels_main.get(position)
                            .getImg_address(), sure_upimg_item_img);
                }

                sure_upimg_item_img
                        .setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                // A long press asks for confirmation; returning false below leaves
                                // the event unconsumed.
                                new AlertDialog.Builder(Item_Adapter.this.context)
                                        .setTitle(
                                                getResources().getString(
                                                        R.string.l_xb28))
                                        .setIcon(R.drawable.icon)
                                        .setMessage(
                                                getResources().getString(
                                                        R.string.l_xb29))
                                        .setPositiveButton(
                                                getResources().getString(
                                                        R.string.Yes),
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // Without a listener only the thumbnail entry is
                                                        // removed; attributes keeps the image, so its data
                                                        // is still part of the img payload on submit.
                                                        if (deletePictrue != null) {
                                                            deletePictrue
                                                                    .deletePictrue(
                                                                            position,
                                                                            addressModels_main,
                                                                            attributes);
                                                        } else {

                                                            addressModels_main
                                                                    .remove(position);
                                                            Notific();
                                                        }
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

                                return false;
                            }
                        });
            }

            // Covers the last position; with an empty list, position 0 already passes the second
            // test.
            if (addressModels_main.isEmpty()
                    || position >= addressModels_main.size()) {
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.sure_upimg_main, null);
                ImageView sure_upimg_item_img = (ImageView) convertView
                        .findViewById(R.id.sure_upimg_item_img_add);
                // Opens the picker with request code 5. The chosen image comes back through
                // onActivityResult and ends up in attributes and, as thumbnails, in this grid.
                sure_upimg_item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_to = new Intent(Item_Adapter.this.context,
                                SelectPicts_Activity.class);
                        intent_to.putExtra("no_dou", "yes");
                        intent_to.putExtra("panduan", "set");
                        if (cid != null) {
                            intent_to.putExtra("club", cid);
                        }
                        startActivityForResult(intent_to, 5);

                    }
                });

            }

            return convertView;
        }

        /**
         * Decodes a local file through ImageLoader.decodeSampledBitmapFromResource with the
         * argument 60 and sets it directly on the UI thread.
         */
        private void pathtobitmap(String imgString, ImageView item_img) {
            item_img.setImageBitmap(ImageLoader.decodeSampledBitmapFromResource(
                    imgString, 60));
        }

        /**
         * Public wrapper around notifyDataSetChanged, used after the fallback deletion.
         */
        public void Notific() {
            notifyDataSetChanged();
        }
    }

}
