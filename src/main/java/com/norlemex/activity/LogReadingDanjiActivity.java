/*
 * Shows one reading record in three tabs: the record, its pictures and its icons. Each tab's
 * fragment shares one container and is hidden or shown rather than replaced. Tab changes and the
 * refresh check in onStart go through LoadingFragment. That method hands the ids from the Intent
 * to a fragment and then starts gengxinTitle, a background poll that asks the record fragment for
 * its model until the handler has shown the title. The static Constants.is_shuaxin flag ties these
 * together: leaving sets it, and the next onStart or LoadingFragment(0) then builds a fresh record
 * fragment. A pager of emoticon grids inserts text into the comment box.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.fragment.LogReadingDanjiFragment0;
import com.norlemex.fragment.LogReadingDanjiFragment1;
import com.norlemex.fragment.LogReadingFragment2;
import com.norlemex.infos.LogReadingDanji_Model;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.MyGridView_ShowAll;

import java.util.ArrayList;
import java.util.List;

public class LogReadingDanjiActivity extends BaseActivity{
	private String aid;//活动的id
	private String rid;
	private String cid;
	private String admin_id;
	/**
	 * Falls back to the current user's uid in onCreate when the Intent has no "f_uid", so it is
	 * never null after onCreate.
	 */
	private String f_uid = null;
	private int position;
	TextView tv_title;
	private String Title;
	/**
	 * Bundle key for the title that the polling thread passes to mHandler.
	 */
	private String KEY0 = "TITLE";
	/**
	 * Written by the fragment callback in gengxinTitle and read by mHandler to update rid.
	 */
	LogReadingDanji_Model logReadingDanji_Model;//阅读记录模型
	/**
	 * Volatile because the polling thread reads it while the main thread clears it in mHandler and
	 * onDestroy.
	 */
	private volatile boolean	isRun = true;
	private Thread titleThread;

	private TabHost mTabHost;
	private LogReadingDanjiFragment0 fragment;
	private LogReadingDanjiFragment1 fragment1;
	private LogReadingFragment2 fragment2;
	private FragmentManager manager;
	ImageView bianji;

	public ImageView biaoqing;
	public EditText send_content;
	public Button send;
	private DisplayImageOptions options;
	ViewPager viewPager;
	int page;

	LinearLayout pinlunlayout;

	List<SinaSourceModel> listInfo;
	List<View> gridViewList ;
	/**
	 * Tab icons, one per composeLayout call, so index 0..2 matches tab order.
	 */
	public List<ImageView> imageList=new ArrayList<ImageView>();
    /**
     * Underline strips under each tab icon, filled in the same order as imageList.
     */
    public List<ImageView> imageListone=new ArrayList<ImageView>();
    Context context=this;
    SinaSource sina=new SinaSource();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_log_reading_danji);

		aid = this.getIntent().getStringExtra("aid");  //获取活动的id
		// Defaults to 1 when absent; passed on to the record fragment and, as a string, to the
		// edit screen.
		position = this.getIntent().getIntExtra("position",1);  //获取位置
		rid = this.getIntent().getStringExtra("rid"); //获取阅读记录的id
		f_uid = this.getIntent().getStringExtra("f_uid"); //发表者的id
		if(f_uid==null){
			f_uid=Utils.getUid(this);
		}
		cid = this.getIntent().getStringExtra("cid");
		admin_id = this.getIntent().getStringExtra("admin_id");


		tv_title=(TextView) findViewById(R.id.title);

		biaoqing=(ImageView) findViewById(R.id.biaoqing);
        send_content=(EditText) findViewById(R.id.send_content);
        send=(Button) findViewById(R.id.send);
		pinlunlayout = (LinearLayout) findViewById(R.id.pinlunlayout);
        
		biaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				biaoqing();
			}
		});

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Constants.is_shuaxin = true;//标记需要刷新
				finish();
			}
		});

		bianji = (ImageView) findViewById(R.id.records);

		// The edit icon shows only when the record's author is the current user; otherwise the
		// right padding keeps the title centred without it.
		if(f_uid.equals(Utils.getUid(LogReadingDanjiActivity.this))){
			bianji.setVisibility(View.VISIBLE);
		}else{
			bianji.setVisibility(View.GONE);
			tv_title.setPadding(0, 0, 100, 0);;
		}

		bianji.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty uid is treated as not logged in. Inside a club (cid not "0") the
				// administrator or the author may edit. With cid "0" only the author may edit. If
				// cid or admin_id is null and cid is not "0", the click does nothing.
				if (!Utils.getUid(LogReadingDanjiActivity.this).equals("")) {
					if(cid != null && admin_id != null && !"0".equals(cid)){//俱乐部内只有管理员或发表者能修改
						if(admin_id.equals(""+Utils.getUid(LogReadingDanjiActivity.this))||f_uid.equals(""+Utils.getUid(LogReadingDanjiActivity.this))){
							Intent intent = new Intent(LogReadingDanjiActivity.this,ModifyTheRecordDanjiActivity.class);
							intent.putExtra("aid",aid);
							intent.putExtra("cid",cid);
							intent.putExtra("rid", rid);
                            intent.putExtra("dijiji", position+"");
							startActivity(intent);
						}else{
							Utils.showMessage(LogReadingDanjiActivity.this, getResources().getString(R.string.wx_txt_65));
						}
					}
	        	   if("0".equals(cid)){
	        		   if(f_uid.equals(Utils.getUid(LogReadingDanjiActivity.this))){
	        			   Intent intent = new Intent(LogReadingDanjiActivity.this,ModifyTheRecordDanjiActivity.class);
		       			   intent.putExtra("aid",aid);
		       			   intent.putExtra("rid", rid);
                           intent.putExtra("dijiji", position+"");
		       			   intent.putExtra("cid",cid);
		       			   startActivity(intent);
	        		   }else{
	        		   Utils.showMessage(LogReadingDanjiActivity.this, getResources().getString(R.string.wx_txt_67));
	        		   }
	        	   }
               } else {
				Utils.showMessage(LogReadingDanjiActivity.this,getResources().getString(R.string.l_xb10));
			}
		}});

		manager = getSupportFragmentManager();
		settingTabHost();
		LoadingFragment(0);
	}

	private void biaoqing() {

		// Builds the image options, then a fresh page list and adapter on every tap of the
		// emoticon button.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.ic_stub) // image连接地址为空时
				.showImageOnFail(R.drawable.ic_stub) // image加载失败。
				.cacheInMemory() // 加载图片时会在内存中加载缓存
				.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build();

		 viewPager=(ViewPager) findViewById(R.id.viewpagerLayout);
		 viewPager.setVisibility(View.VISIBLE);
		 listInfo=new ArrayList<SinaSourceModel>();
		 gridViewList=new ArrayList<View>();
		 listInfo=sina.getSinaSource();
		 System.out.println("listInfo"+listInfo.size());
		 int size=listInfo.size();
		 // Page count is the ceiling of size/21. For example, 50 emoticons gives 50/21 = 2 plus
		 // one for the remainder of 8, so 3 pages. With no emoticons the pager is made visible but
		 // gets no adapter.
		 if(size!=0){
			 page=size/21;
		 //设置pageCount
		 if(size%21!=0){
			 page++;
		 }
		 System.out.println("page"+page);
			 viewPager.setAdapter(new MyPagerAdapter());
			 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
					public  void  onPageSelected(int pages){

					}

					public  void  onPageScrolled(int pages, float positionOffset, int positionOffsetPixels){

					}

					public  void  onPageScrollStateChanged(int pages){

				}
			});
		 }
	}

	/**
	 * Returns early while a poll is still alive, so repeated LoadingFragment calls do not stack
	 * threads.
	 */
	private void gengxinTitle() {
	        if (titleThread != null && titleThread.isAlive()) {
	        	return;
	        }
	        titleThread = new Thread(new Runnable() {
	        	@Override
	        	public void run() {
	        	// Polls every 500 ms until the handler sets isRun to false after the first title
	        	// arrives, or the activity is destroyed. A LoadingFragment call starts one only
	        	// when none is running.
	        	while (isRun) {
	        		try {
	        			Thread.sleep(500);
	        		} catch (InterruptedException e) {
	        		}
	        		// Registers a callback on the record fragment each pass. The model is stored
	        		// before the message is sent so the handler can read its record id.
	        		fragment.setRecordTitle(new LogReadingDanjiFragment0.setActivityView() {
	        			@Override
	        			public void setRecordData(LogReadingDanji_Model danji_Model) {
	        				if (danji_Model != null) {
	        					logReadingDanji_Model = danji_Model;
	        					Message msg = new Message();
	        					msg.what = 1;
								Bundle bun = new Bundle();
								// Concatenation turns a null title into the text "null" rather
								// than a null string.
								bun.putString(KEY0, danji_Model.getTitle()+"");
			        					System.out.println("data"+danji_Model.getTitle());
								msg.setData(bun);
	        					mHandler.sendMessage(msg);
	                          }
	        				}
	        			});
	        		}
	        	}
	        });
	        titleThread.start();
	    }



	/**
	 * Runs on the main thread, so the title view is touched only here. Clearing isRun ends the
	 * polling loop after its current sleep.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					try {
						Utils.ExitPrgress(LogReadingDanjiActivity.this);
						tv_title.setText(""+msg.getData().getString(KEY0));
						// Replaces the Intent's rid with the loaded record's id. Picture and icon
						// fragments created later receive this value.
						rid = logReadingDanji_Model.getRecord_id();
						isRun = false;
					} catch (Exception e) {}
					break;
				}
			}
		};

	/**
	 * The three composeLayout calls must run before the get(0) calls below, because they fill
	 * imageList and imageListone.
	 */
	private void settingTabHost() {
		mTabHost = (TabHost) findViewById(R.id.log_reading_tabHost);
		mTabHost.setup();

		mTabHost.addTab(mTabHost
		.newTabSpec("logRead one")
		.setIndicator(
		composeLayout(getResources().getString(R.string.record),
		R.drawable.content_blue)).setContent(R.id.tab1));
		mTabHost.addTab(mTabHost
		.newTabSpec("logRead two")
		.setIndicator(
		composeLayout(getResources().getString(R.string.picture),
		R.drawable.photo_grey)).setContent(R.id.tab2));
		mTabHost.addTab(mTabHost
		.newTabSpec("logRead three")
		.setIndicator(
		composeLayout(getResources().getString(R.string.Icon),
		R.drawable.mark_grey)).setContent(R.id.tab3));
		
		imageList.get(0).setImageDrawable((getResources().getDrawable(R.drawable.content_blue)));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			// Every icon goes grey and every underline white first, so only the tab chosen below
			// ends up highlighted.
			imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.content_grey));
			imageList.get(1).setImageDrawable(getResources().getDrawable(R.drawable.photo_grey));
			imageList.get(2).setImageDrawable(getResources().getDrawable(R.drawable.mark_grey));

			imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
			imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
			imageListone.get(2).setBackgroundResource(R.drawable.white_bg);

			if (tabId.equalsIgnoreCase("logRead one")) {
				imageList.get(0).setImageDrawable(getResources().getDrawable(R.drawable.content_blue));
				imageListone.get(0).setBackgroundResource(R.drawable.show1);
			} else if(tabId.equalsIgnoreCase("logRead two")) {
				imageList.get(1).setImageDrawable((getResources().getDrawable(R.drawable.photo_blue)));
				imageListone.get(1).setBackgroundResource(R.drawable.show1);
			} else if(tabId.equalsIgnoreCase("logRead three")) {
				imageList.get(2).setImageDrawable((getResources().getDrawable(R.drawable.mark_blue)));
				imageListone.get(2).setBackgroundResource(R.drawable.show1);
			}
			// Only the record tab keeps the comment bar. The fragment to load is chosen by tab
			// index, not by the tab id compared above.
			switch (mTabHost.getCurrentTab()) {
				case 0:
					pinlunlayout.setVisibility(View.VISIBLE);
					LoadingFragment(0);
					break;
				case 1:
					pinlunlayout.setVisibility(View.GONE);
					LoadingFragment(1);
					break;
				case 2:
					pinlunlayout.setVisibility(View.GONE);
					LoadingFragment(2);
					break;
				}
			}
		});
	}

	/**
	 * Builds a tab indicator of an icon 25 dp high above a 3 dp underline. The title argument is
	 * not placed in the layout. Each call appends to imageList and imageListone.
	 */
	public View composeLayout(String title, int iconRes) {

		int width = LinearLayout.LayoutParams.MATCH_PARENT;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(this);
		imageList.add(iv);
		iv.setImageResource(iconRes);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0, DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);


		//添加文字下白色线
		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);

		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(width, DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);

		return layout;
	}

	/**
	 * Hides every fragment already created so that only the one shown or added afterwards is
	 * visible.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (fragment != null) {
			ft.hide(fragment);
		}
		if (fragment1 != null) {
			ft.hide(fragment1);
		}
		if (fragment2 != null) {
			ft.hide(fragment2);
		}
	}

	/**
	 * When the refresh flag is set, case 0 clears it and always adds a new record fragment. The
	 * previous one stays in the manager, hidden. Each case commits its own transaction, then the
	 * title poll is started.
	 */
	protected void LoadingFragment(int num) {//参数从0开始传
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (num) {
		case 0:
			if(!Constants.is_shuaxin){
				if (fragment != null) {
					transaction.show(fragment);
				} else {
					// The record fragment receives the comment box and send button, so it works
					// with the same views the emoticon pager writes into.
					fragment = LogReadingDanjiFragment0.getInstance(send_content,send);
					Bundle bun = new Bundle();
        			bun.putString("aid", aid);
        			bun.putInt("position", position);
        			bun.putString("rid", rid);
        			bun.putString("f_uid", f_uid);
        			bun.putString("cid", cid);
        			bun.putString("admin_id", admin_id);
        			fragment.setArguments(bun);
					transaction.add(R.id.log_rading_layout, fragment,
					"logReadingFragment0");
				}
			}else{
				Constants.is_shuaxin = false;
				fragment = LogReadingDanjiFragment0.getInstance(send_content,send);
				Bundle bun = new Bundle();
    			bun.putString("aid", aid);
    			bun.putInt("position", position);
    			bun.putString("rid", rid);
    			bun.putString("f_uid", f_uid);
    			bun.putString("cid", cid);
    			bun.putString("admin_id", admin_id);
    			fragment.setArguments(bun);
				transaction.add(R.id.log_rading_layout, fragment,
				"logReadingFragment0");
			}
			transaction.commit();
			break;
		case 1:
			if (fragment1 != null) {
				transaction.show(fragment1);
			} else {
				// The picture fragment gets only rid, and only when it is first created; a later
				// rid change does not reach an existing instance.
				fragment1 = LogReadingDanjiFragment1.getInstance();
				Bundle bun1 = new Bundle();
    			bun1.putString("rid", rid);
    			fragment1.setArguments(bun1);
				transaction.add(R.id.log_rading_layout, fragment1,
				"logReadingFragment1");
			}
			transaction.commit();
			break;
		case 2:
			if (fragment2 != null) {
				transaction.show(fragment2);
			} else {
				fragment2 = LogReadingFragment2.getInstance();
				Bundle bun2 = new Bundle();
    			bun2.putString("rid", rid);
    			fragment2.setArguments(bun2);
				transaction.add(R.id.log_rading_layout, fragment2,
				"logReadingFragment2");
			}
			transaction.commit();
			break;
		}
		gengxinTitle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 33 with result 8081 inserts the returned "result" text at the cursor of the
		// comment box.
		if (requestCode == 33 && resultCode == 8081 && data != null) {
		if (send_content != null) {
			String content2 = data.getStringExtra("result");

			int index = send_content.getSelectionStart();
			Editable edit = send_content.getEditableText();
			edit.insert(index, content2);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set by the return button or back key, so a record reached again after leaving is rebuilt
		// and its title polled again.
		if(Constants.is_shuaxin){
			isRun = true;
			gengxinTitle();
			LoadingFragment(0);
		}
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the thread from its sleep; with isRun false the loop then ends
		// instead of polling the fragment again.
		isRun = false;
		if (titleThread != null) {
			titleThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Marks the refresh flag before finishing, then still passes the key on to the default
			// handling.
			Constants.is_shuaxin = true;//标记需要刷新
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @function:自定义适配器
	 * 
	 */
	public class MyListAdapter extends BaseAdapter {

		ViewHolder holder = null;
		ArrayList<SinaSourceModel> gridInfo= new ArrayList<SinaSourceModel>();

	    public MyListAdapter(int page) {
	        // Takes the slice [page*21, page*21+21) and stops at the list end. For example, page 2
	        // of 50 items copies indexes 42..49, which is 8 items.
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
	       if (convertView == null) {
	           holder = new ViewHolder();
	           convertView = getLayoutInflater().inflate(R.layout.gridview_item, parent ,false);
	           holder.iconiView = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
	           convertView.setTag(holder);
	       } else {
	           holder = (ViewHolder) convertView.getTag();
	       }
	       final String info=gridInfo.get(position).getPath();
	       final String info3=gridInfo.get(position).getReplace();
	       // The stored path is turned into an image path by SinaExpressionTools before BitmapHelp
	       // loads it into the reused view.
	       String info2 = SinaExpressionTools.toImgPath(info);
	       //加载图片
	       BitmapHelp bitmapHelp = new BitmapHelp();
	       bitmapHelp.displayImage(context, holder.iconiView , info2);

	       holder.iconiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        if(send_content != null){
		            int index = send_content.getSelectionStart();
		            Editable edit = send_content.getEditableText();
		            // Inserts the replacement text at the cursor, then closes the emoticon pager.
		            edit.insert(index, info3);
		        }
		        viewPager.setVisibility(View.GONE);
			}


		});

	       return convertView;
	   }

	   private class ViewHolder{
	       ImageView iconiView;
	       TextView textView;
	   }
	}
	
	//内部类适配器
	class MyPagerAdapter extends PagerAdapter{

		public MyPagerAdapter() {
	         // Each page becomes a 7-column grid, so a full page of 21 emoticons fills 3 rows.
	         for (int i = 0; i < page; i++) {
	        	 GridView gridView = new MyGridView_ShowAll(context);
	        	 gridView.setNumColumns(7);
	        	 gridView.setGravity(Gravity.BOTTOM);
	        	  
	        	 gridView.setAdapter(new MyListAdapter(i));
	        	 gridViewList.add(gridView);
	         }
	     }
	    @Override
	    public int getCount() {
	        return page;
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	        // instantiateItem returns the page view itself as its key, so identity comparison is
	        // enough.
	        return arg0 == arg1;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position,
				Object object) {
	        ((ViewPager) container).removeView((View)object);
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        View view = gridViewList.get(position);
	        container.addView(view);//加载布局
	        return view;
	    }

	}
}
