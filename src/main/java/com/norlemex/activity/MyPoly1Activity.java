/*
 * Shows a photo-album screen. onCreate reads the user id through Utils and an optional "fid"
 * extra, then builds a hidden four-tab TabHost and puts a MyPolyFragment into my_poly1_layout with
 * uid, fid and a type argument. Switching tabs recolours the tab labels and underline strips and
 * replaces the fragment with a type matching the tab. OnClick opens a settings popup whose buttons
 * start image picking (request code 5), open another activity, or open a second popup that passes
 * a layout version to the current fragment's grid adapter. When picking returns, the chosen image
 * data is turned into JSON and posted on a pool thread, and the outcome comes back to the UI
 * thread through mHandler.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.MyPolyAdapter;
import com.norlemex.fragment.MyPolyFragment;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.infos.PhotoModel;
import com.norlemex.infos.Results;
import com.norlemex.logic.ImgFileListActivity;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPoly1Activity extends BaseActivity {
	protected static final String TAG = "MyPoly1Activity";
	private PopupWindow poWindows;
	private boolean PopVisible=false;
	private TabHost mTabHost;
	private FragmentManager manager;
	/**
	 * Written and read only inside the worker Runnable of imgInformationSave.
	 */
	private Results resultsss;
	private ImageAttribute imageAttribute;
	View root;
	/**
	 * The default is replaced in onCreate by the id that Utils.getUid returns.
	 */
	public String uid="6";
	/**
	 * Kept at "-1" when the starting intent carries no "fid" extra.
	 */
	public String fid = "-1";
	/**
	 * Holds "0", "1" or "2", set by the buttons in the layout-choice popup.
	 */
	private String Version = "0";
	/**
	 * composeLayout fills this list in the order tabs are added, so index i is the label of tab i.
	 * init reads indices 0–3 only after four tabs exist.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();//选项卡标题的颜色改变
	/**
	 * Parallel to imageList: one 3dp underline view per tab, in the same order.
	 */
	public List<ImageView> imageListone = new ArrayList<ImageView>();//选项卡下面线的颜色改变
	private int type=-1;
	List<PhotoModel> mList;
	/**
	 * Always the fragment from the most recent LoadingFragment call; setVersion acts on this
	 * instance.
	 */
	public MyPolyFragment fragment0;
	
	/**
	 * Receives results from the upload thread and runs them on the main thread. Code 2 means no
	 * response, 3 means success and 4 means a missing or failed result. Each case first closes the
	 * progress dialog opened by imgInformationSave.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					Utils.ExitPrgress( MyPoly1Activity.this);
					Utils.showMessage( MyPoly1Activity.this,
							getResources()
										.getString(R.string.l_net_error));
					break;
				case 3:
					Utils.ExitPrgress( MyPoly1Activity.this);
					try {
						Utils.showMessage( MyPoly1Activity.this,
								getResources()
											.getString(R.string.l_xb147)); 
						// Message 5 has no case here, so it lands in the default branch.
						mHandler.sendEmptyMessage(5);
					} catch (Exception e) {
					}
					break;
				case 4:
					Utils.ExitPrgress( MyPoly1Activity.this);
					Utils.showMessage( MyPoly1Activity.this,
							getResources()
										.getString(R.string.l_xa10));
					break;
				default:
					break;
			}
		};
	};
	
	 
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        goToTheTitle();
        setContentView(R.layout.activity_my_poly1);  
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.l_xb106));
        // The resolved id replaces the "6" default and is passed into every fragment's arguments.
        uid=Utils.getUid(this);
		fid=getIntent().getStringExtra("fid");
		if (fid==null) {
			fid="-1";
		}
        // init must run before initFragment, because init sets manager and LoadingFragment uses it
        // to begin the transaction.
        initId();
        init();
        Environment.getExternalStorageDirectory().toString();
        initFragment();
    } 
	
	public void initId() {
		
	}
	
	private void initFragment() {
		LoadingFragment(0, uid, fid);
	}
	
	/**
	 * Maps the tab index to the fragment's "type" argument as num − 1. For example, tab 2 gives
	 * type 1 and tab 0 gives type −1. The fragment replaces whatever is in my_poly1_layout. A num
	 * outside 0–3 adds nothing, but an empty transaction is still committed.
	 */
	private void LoadingFragment(int num, String uid, String fid) {
		FragmentTransaction transaction = manager.beginTransaction();
		switch (num) {
		case 0:
			fragment0 = MyPolyFragment.getInstance();
			Bundle bun = new Bundle();
			bun.putString("uid", uid);
			bun.putString("fid", fid);
			bun.putInt("type", -1);
			fragment0.setArguments(bun);
			transaction.replace(R.id.my_poly1_layout, fragment0);
			break;

		case 1:
			fragment0 = MyPolyFragment.getInstance();
			Bundle bun1 = new Bundle();
			bun1.putString("uid", uid);
			bun1.putString("fid", fid);
			bun1.putInt("type", 0);
			fragment0.setArguments(bun1);
			transaction.replace(R.id.my_poly1_layout, fragment0);
			break;

		case 2:
			fragment0 = MyPolyFragment.getInstance();
			Bundle bun2 = new Bundle();
			bun2.putString("uid", uid);
			bun2.putString("fid", fid);
			bun2.putInt("type", 1);
			fragment0.setArguments(bun2);
			transaction.replace(R.id.my_poly1_layout, fragment0);
			break;

		case 3:
			fragment0 = MyPolyFragment.getInstance();
			Bundle bun3 = new Bundle();
			bun3.putString("uid", uid);
			bun3.putString("fid", fid);
			bun3.putInt("type", 2);
			fragment0.setArguments(bun3);
			transaction.replace(R.id.my_poly1_layout, fragment0);
			break;
		}

		transaction.commit();
	}
	
	
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 5. Request 5 is the one started from the my_poly1_uppicture button,
		// and the picker must answer with result code 5 and an "img_info" extra.
		if (requestCode == 5&&resultCode==5) {
			imageAttribute = (ImageAttribute) data
					.getSerializableExtra("img_info");
			imgInformationSave();
		}
	}
	 
	/**
	 * Shows a progress dialog, then builds the request map on a fixedThreadPool thread. Most
	 * values are fixed and "img" carries the JSON from fengzhuang_upimginfo. The response decides
	 * which Handler code is sent.
	 */
	private void imgInformationSave() {
		Utils.showPrgress(MyPoly1Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("type", "1");
				map.put("cid", "0");
				map.put("activity_id", 0);
				map.put("record_id", 0);
				map.put("record_article_id", 0);
				map.put("zhan_num", 0);
				try {
					// If building the JSON throws, "img" is left out and the request is still
					// sent.
					map.put("img", fengzhuang_upimginfo());
				} catch (JSONException e) {
					
				}
				String content = Utils.sendRequest(map,"https://www.app-server.example/App/photo/imgInformationSave");
				// A null response sends 2. A result that is null or reports isRet() false sends 4.
				// Anything else sends 3.
				if (content != null) {
					resultsss = Utils.checkResult_NNN( getApplicationContext(),
							content);
					if (resultsss == null
							|| resultsss.equals("null") || !resultsss.isRet()) {
						mHandler.sendEmptyMessage(4);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * Binds the back button, then builds the four tabs. The TabHost is set GONE, so its tabs take
	 * no space on screen, but their views and listener still exist.
	 */
	private void init() {
		manager=this.getSupportFragmentManager();
		//titlebar: left 返回按钮
		 findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			 }
		 });
		
		//分栏
		mTabHost=(TabHost) this.findViewById(R.id.my_poly_tabhost);
		mTabHost.setVisibility(View.GONE);
		// TabHost requires setup() before addTab when it is not hosted by a TabActivity.
		mTabHost.setup();
		// Each composeLayout call appends one label and one underline view to the two lists, so
		// after four addTab calls, indices 0–3 are valid.
		mTabHost.addTab(mTabHost.newTabSpec("my_poly1 one").
					setIndicator(composeLayout(getResources().getString(R.string.Alldaxie))).setContent(R.id.tab1));

		mTabHost.addTab(mTabHost.newTabSpec("my_poly1 two").
				setIndicator(composeLayout(getResources().getString(R.string.Footprintdaxie))).setContent(R.id.tab2));

		mTabHost.addTab(mTabHost.newTabSpec("my_poly1 three").
				setIndicator(composeLayout(getResources().getString(R.string.Dreamdaxie))).setContent(R.id.tab3));
		
		mTabHost.addTab(mTabHost.newTabSpec("my_poly1 four").
				setIndicator(composeLayout(getResources().getString(R.string.Collect))).setContent(R.id.tab4));
		
		// This runs before the change listener is registered, so it does not load a fragment.
		// initFragment loads the first fragment instead.
		mTabHost.setCurrentTab(0);
		
		//初始化
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));

		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		
		imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			// Resets all four labels and underlines, then highlights the one whose tag matches
			// tabId. The fragment is reloaded by current tab index, which matches the tags because
			// the tabs were added in the same order.
			public void onTabChanged(String tabId) {
				imageList.get(0).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
				imageList.get(3).setTextColor(getResources().getColor(R.color.gray_9));
				
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(3).setBackgroundResource(R.drawable.white_bg);
				
				if(tabId.equalsIgnoreCase("my_poly1 one")){
					imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if(tabId.equalsIgnoreCase("my_poly1 two")){
					imageList.get(1).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if(tabId.equalsIgnoreCase("my_poly1 three")){
					imageList.get(2).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				} else if(tabId.equalsIgnoreCase("my_poly1 four")){
					imageList.get(3).setTextColor(getResources().getColor(R.color.blue));
					imageListone.get(3).setBackgroundResource(R.drawable.show1);
				}
				switch (mTabHost.getCurrentTab()) {
				case 0:
					LoadingFragment(0, uid, fid);
					break;
				case 1:
					LoadingFragment(1, uid, fid);
					break;
				case 2:
					LoadingFragment(2, uid, fid);
					break;
				case 3:
					LoadingFragment(3, uid, fid);
					break;
				}
			}
		});
		
	}
	
	
	//选项卡
    public View composeLayout(String s) { 
         // Builds one tab indicator: a bold, centred 12sp label 25dp tall with 6dp above and 7dp
         // below, stacked over a 3dp underline. Both views are also recorded in the shared lists
         // so that init can recolour them later.
         LinearLayout layout = new LinearLayout(this);
         layout.setOrientation(LinearLayout.VERTICAL);
         
         TextView iv = new TextView(this);
         imageList.add(iv);
         iv.setText(s);
         iv.setGravity(Gravity.CENTER);
         iv.setTextSize(12);
         TextPaint tp = iv.getPaint();  
         tp.setFakeBoldText(true);  
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
             LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 25)); 
         lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0, DisplayUtil.dip2px(this, 7)); 
         layout.addView(iv, lp);
         
         ImageView tv = new ImageView(this);
         imageListone.add(tv);
         tv.setBackgroundResource(R.drawable.white_bg);
         LinearLayout.LayoutParams back = new LinearLayout.LayoutParams( 
                 LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(this, 3));
         layout.addView(tv, back);
         
         return layout;
    } 

	/**
	 * Builds the upload JSON from imageAttribute, which onActivityResult must have set first.
	 * Service image addresses are joined with no separator, so ["a","b"] gives path "ab", and
	 * "path" is omitted when the list is null or empty.
	 */
	private JSONObject fengzhuang_upimginfo() throws JSONException {

		JSONObject object = new JSONObject();
		String s="";
		if (imageAttribute.getService_img_address()!= null
				&& !imageAttribute.getService_img_address().isEmpty()) {

			for (int i = 0; i < imageAttribute.getService_img_address()
					.size(); i++) {
				s = s
						+ imageAttribute.getService_img_address()
								.get(i).toString();
			}
			object.put("path", s);
		}
		object.put("photoId", imageAttribute.getXiangceid());
		// The uid is fetched again from Utils here, not taken from the field.
		object.put("uid", Utils.getUid(this));
		object.put("title", getResources().getString(R.string.l_xb149));
		object.put("address", imageAttribute.getAbsolute_address());
		object.put("map_x", imageAttribute.getAddress_weidu());
		object.put("map_y", imageAttribute.getAddress_jingdu());
		object.put("participator", imageAttribute.getCanyu_persons());
		String t="";
		// Keys 0 to getBiaoqian_num() − 1 are looked up, nulls are skipped, and each value is
		// followed by a comma. For example, values 3 and 7 give "3,7,", which quchu_zuihou trims
		// to "3,7".
		if (imageAttribute.getBiaoqian_map() != null
				&& !imageAttribute.getBiaoqian_map().isEmpty()) {
			for (int j = 0; j < imageAttribute
					.getBiaoqian_num(); j++) {
				if (imageAttribute.getBiaoqian_map().get(j) != null) {
						t = t
								+ imageAttribute
										.getBiaoqian_map()
										.get(j) + ",";
				}
			}
			object.put("typeid",quchu_zuihou(t));
			
		}
		object.put("attachment", imageAttribute.getLaiyuan());
		object.put("is_show", imageAttribute.getIs_displaydongtai());

		return object;
	}

	/**
	 * Drops the final character, which is the trailing comma that the caller appends after each
	 * tag.
	 */
	private String quchu_zuihou(String s) {
		return s.substring(0, s.length() - 1);
	}

	/**
	 * The settings button opens the popup and stores its inflated view in root. The listeners
	 * below are bound on root for any clicked view, so root must already have been inflated by
	 * settingPopWindows.
	 */
	public void OnClick(View view){
		if(view.getId()==R.id.my_poly_setting){
			settingPopWindows();
		}
		
		
		//设置
		root.findViewById(R.id.my_poly1_uppicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPoly1Activity.this,
						ImgFileListActivity.class);
				intent.putExtra("panduan", "set");
				startActivityForResult(intent, 5);
				poWindows.dismiss();
			}
		});
		
		//修改版式
		root.findViewById(R.id.VersionToChoose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View root2 = LayoutInflater.from(MyPoly1Activity.this).inflate(R.layout.my_poly_banxin_xuanze, null);
						final float width = getScreenSize(0);
						DisplayUtil.dip2px(MyPoly1Activity.this, 80);
						DisplayUtil.dip2px(MyPoly1Activity.this, 50);
						int dp200_px = DisplayUtil.dip2px(MyPoly1Activity.this, 200);
						// The constructor size is replaced by WRAP_CONTENT on the next lines
						// before the popup is shown.
						final PopupWindow poWindows2 = new PopupWindow(root2, (int)width, dp200_px);						
						// PopupWindow needs a background drawable for outside touches to dismiss
						// it.
						poWindows2.setBackgroundDrawable(new BitmapDrawable());
						poWindows2.setFocusable(true);
						poWindows2.setTouchable(true);
						poWindows2.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
						poWindows2.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
						poWindows2.setOutsideTouchable(true);
						poWindows2.showAtLocation((View) findViewById(R.id.my_poly1_layout), Gravity.BOTTOM, 0, 0);
						PopVisible=true;
						root2.findViewById(R.id.banxin_0).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Version = "0";
								setVersion(Version);
								poWindows2.dismiss();
							}
						});
						root2.findViewById(R.id.banxin_1).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Version = "1";
								setVersion(Version);
								poWindows2.dismiss();
							}
						});
						root2.findViewById(R.id.banxin_2).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Version = "2";
								setVersion(Version);
								poWindows2.dismiss();
							}
						});
						root2.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								poWindows2.dismiss();
							}
						});
						
						poWindows.dismiss();
					}
				});
	}
	
	/**
	 * Inflates the settings popup into the root field so that OnClick can bind more buttons on it.
	 * Close and create-new buttons are wired here, and the popup is shown at the bottom of
	 * my_poly1_layout.
	 */
	private void settingPopWindows()
	{
		root= getLayoutInflater().inflate(R.layout.my_poly1_popwindows_import_layout, null);
		final float width = getScreenSize(0);
		root.findViewById(R.id.my_poly1_popwin_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				poWindows.dismiss();
			}
		});
		
		root.findViewById(R.id.create_new_poly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPoly1Activity.this, CreateNewPoly1Activity.class);
				startActivity(intent);
				poWindows.dismiss();
			}
		});
		
		DisplayUtil.dip2px(this, 80);
		DisplayUtil.dip2px(this, 50);
		int dp300_px = DisplayUtil.dip2px(this, 300);
		// The initial size is overridden to full width and content height before showAtLocation.
		poWindows = new PopupWindow(root,(int)width,dp300_px);
		poWindows.setBackgroundDrawable(new BitmapDrawable());
		poWindows.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		poWindows.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		poWindows.setFocusable(true);
		poWindows.setTouchable(true);
		poWindows.setOutsideTouchable(true);
		poWindows.showAtLocation((View) findViewById(R.id.my_poly1_layout), Gravity.BOTTOM, 0, 0);
		PopVisible=true;
	}
	
	/**
	 * Registers a callback on the current fragment, and does nothing if no fragment is loaded.
	 * When called with an existing adapter, the callback builds a new MyPolyAdapter for the same
	 * list with the chosen version and puts it on the fragment's grid.
	 */
	private void setVersion(final String version){
		if(fragment0!=null){
			fragment0.setPolyAdapter(new MyPolyFragment.SetMyPolyAdapter() {
				@Override
				public void setPolyAdapter(MyPolyAdapter adapter, GridView mGridView, List<PhotoModel> list) {
					if(adapter!=null)
					{
						MyPolyAdapter adapter2 = new MyPolyAdapter(MyPoly1Activity.this, list, version);
						adapter2.setVersion(version);
						mGridView.setAdapter(adapter2);
					}
				}
			});
			
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// ImageLoader.getInstance() returns the library's shared instance, so these calls clear
		// its disk and memory caches for the whole app.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	
}
