/*
 * Loads a list of master entries from the server on a background thread, then spreads them over
 * ViewPager pages of nine grid items each, with one indicator radio button per page. The worker
 * thread fills masterListView and the name list and posts message 0, so the pages are built on the
 * main thread. Each page fragment calls back into this activity for its names and background
 * pictures, which are padded to a multiple of nine. On a page change, RefreshPage clears the
 * selection in the neighbouring pages, and GetDataId maps the name chosen on the current page back
 * to its entry id.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norlemex.adapter.FragAdapter;
import com.norlemex.fragment.ExpertAppleyForChoseTypeFragment;
import com.norlemex.infos.ExpertApplyChoseTypePictureInfos;
import com.norlemex.infos.MasterModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertApplyForChoseTypeActivity extends BaseActivity implements
		ExpertAppleyForChoseTypeFragment.OnDataChangeClistener, View.OnClickListener {

	private ViewPager vp;
	private LinearLayout importlayout;
	private FragmentManager manager;
	private RadioGroup mRadioGroup;
	private List<Fragment> mViewFragmentHolders;
	private FragAdapter adapter;
	private final int IMGNUMBER = 9;
	private String Date = "";
	private Button next_bu;
	public int ItemNum=0;		//子项条目的数量
	/**
	 * Entry names in server order, filled by the worker thread; getTuPianMing later appends blank
	 * names to it.
	 */
	public List<String> list=new ArrayList<>();
	/**
	 * Message 0 means the list arrived and builds the pages on the main thread; message 1 only
	 * closes the progress dialog, so no pages are created.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Utils.ExitPrgress(ExpertApplyForChoseTypeActivity.this);
				initItemNum(masterListView.size());
				initFragment();
				break;
			case 1:
				Utils.ExitPrgress(ExpertApplyForChoseTypeActivity.this);

				break;
			}
		}
	};
	/**
	 * Index of the page currently shown, updated in onPageSelected and read by GetData.
	 */
	private int page;
	/**
	 * Page count, ItemNum divided by nine and rounded up.
	 */
	private int zongyeshu;
	private ExpertAppleyForChoseTypeFragment eafcFragment;
	
	public List<MasterModel> masterListView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.expert_apply_for_chose_type);
		// Starts empty so that GetDataId and getMasterListView have a list before the request
		// finishes.
		masterListView = new ArrayList<>();
		init();
		initInterNet();

	}
	/**
	 * Posts message 1 when there is no response, no usable result, or the JSON parse throws,
	 * because the empty catch falls through to that send.
	 */
	protected void initInterNet() {
		Utils.showPrgress(ExpertApplyForChoseTypeActivity.this);
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("languageType",
						Dialog.getSystemLanguageType(ExpertApplyForChoseTypeActivity.this));
				String url1 = "https://www.appserver.example/App/Index/master";
				String value = Utils.sendRequest(params, url1);
				if (value != null) {
					Results result = Utils.checkResult_NNN(ExpertApplyForChoseTypeActivity.this, value);
					if (result != null && result.getRetmsg() != null) {
						try {
							masterListView = JSONUtils
									.getListByJsonString(result.getRetmsg(),
											MasterModel.class);
							for(int i=0;i<masterListView.size();i++)
							{
								list.add(masterListView.get(i).getName());
							}
							ItemNum = masterListView.size();
							mHandler.sendEmptyMessage(0);
							// Returning here skips the failure message below, so each run posts
							// exactly one message.
							return;
						} catch (Exception e) {
						}
					}
					mHandler.sendEmptyMessage(1);
				} else {
					Utils.ExitPrgress(ExpertApplyForChoseTypeActivity.this);
					mHandler.sendEmptyMessage(1);
				}
			}

		}).start();
	
	}
	
	protected void initItemNum(int size) {
		this.ItemNum = size;
	}

	private void init() {
		mRadioGroup = (RadioGroup) findViewById(R.id.feac_redio_group);
		next_bu = (Button) findViewById(R.id.next_step);
		next_bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard keeps a tap made before the pages exist, or with no pages, from
				// indexing an empty holder list.
				if (mViewFragmentHolders != null && page < mViewFragmentHolders.size())
				Date = ((ExpertAppleyForChoseTypeFragment) mViewFragmentHolders.get(page)).getChoseData();

			}
		});
		findViewById(R.id.expert_apply_for_chose_Return_btn)
				.setOnClickListener(this);
	}

	/**
	 * Reads the choice from the fragment on the current page and keeps it in Date, so the last
	 * value read is returned when no pages exist yet.
	 */
	public String GetData() {
		if(mViewFragmentHolders!=null && page < mViewFragmentHolders.size())
		Date = ((ExpertAppleyForChoseTypeFragment) mViewFragmentHolders.get(page)).getChoseData();
		return Date;
	}
	/**
	 * Compares trimmed names and returns the id of the first match, or "-1" when nothing matches,
	 * for example an empty choice or a blank padding name.
	 */
	public String GetDataId() {
		String date = GetData().trim();
		for(int i=0;i<masterListView.size();++i)
		{
			if(date.equals(masterListView.get(i).getName().trim()))
			{
				return masterListView.get(i).getId();
			}
		}
		return "-1";
	}

	/*
	 * 初始化viewpager及对应的事件
	 */
	private void initFragment() {

		mViewFragmentHolders = new ArrayList<Fragment>();
		vp = (ViewPager) findViewById(R.id.expert_apply_cType_viewpager);
		importlayout = (LinearLayout) findViewById(R.id.expert_apply_cType_layout);
		// Rounds up: 20 items give 20 / 9 = 2, and the remainder 2 adds a third page. Zero items
		// give zero pages and no dots.
		zongyeshu = ItemNum / 9;
		System.out.println("zongyeshu"+zongyeshu+"   ItemNum   "+ItemNum);
		if (ItemNum % 9 != 0) {
			zongyeshu = zongyeshu + 1;
		}
		for (int i = 0; i < zongyeshu; i++) {
			ExpertAppleyForChoseTypeFragment eafct = new ExpertAppleyForChoseTypeFragment();
			// Each fragment is told its page index so it can pick its nine names and pictures from
			// the padded arrays.
			eafct.setThisPage(i);
			eafct.setOnDataClistener(this);
			mViewFragmentHolders.add(eafct);
		}

		addRadioButton();
		adapter = new FragAdapter(getSupportFragmentManager(),
				mViewFragmentHolders);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// The support ViewPager raises any limit below 1 to 1, so neighbouring pages still stay
		// alive.
		vp.setOffscreenPageLimit(0);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				page = pos; 
				RefreshPage(page);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

	}

	/*
	 * 增加小圆点的按钮进RadioGroup
	 */
	private void addRadioButton() {
		// Each dot's id equals its page index, which lets RefreshPage check the dot by page
		// number. Dots are not clickable, so they only follow swipes.
		for (int i = 0; i < zongyeshu; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i);
			rb.setText("");
			rb.setClickable(false);
			mRadioGroup.addView(rb);
		}
	}

	/*
	 * 刷新radiobutton状态，并重置相邻页面的选中项
	 */
	protected void RefreshPage(int p) {

		// The first page resets only page 1, the last page resets only p - 1, and a middle page
		// resets both neighbours. This keeps a choice visible only on the page being shown.
		mRadioGroup.check(mRadioGroup.getChildAt(p).getId());
		//第一页，需要更新page+1页
		if (p == 0) {
			//CallBack是页面间的传递接口类
			ExpertAppleyForChoseTypeFragment Eafctf = (ExpertAppleyForChoseTypeFragment) adapter.getItem(p + 1);
			Eafctf.getJiugongItem(new ExpertAppleyForChoseTypeFragment.CallBack() {

				@Override
				public void getFragmentView(View view, int Page,
						int jiugonggeitem, ImageView[] img_gou,
						ImageView[] img_zhezhao, String choseData) {
					// When the neighbour has a selected grid item (not -1), its img_gou is hidden
					// and its img_zhezhao shown, returning that cell to the unselected look.
					if (jiugonggeitem != -1) {
						img_gou[jiugonggeitem].setVisibility(View.INVISIBLE);
						img_zhezhao[jiugonggeitem].setVisibility(View.VISIBLE);
					}
				}
			});
		} else if (p == zongyeshu - 1) {
			//最后一页，需要更新page-1页
			ExpertAppleyForChoseTypeFragment Eafctf = (ExpertAppleyForChoseTypeFragment) adapter.getItem(p - 1);
			Eafctf.getJiugongItem(new ExpertAppleyForChoseTypeFragment.CallBack() {

				@Override
				public void getFragmentView(View view, int Page,
						int jiugonggeitem, ImageView[] img_gou,
						ImageView[] img_zhezhao, String choseData) {
					if (jiugonggeitem != -1) {
						img_gou[jiugonggeitem].setVisibility(View.INVISIBLE);
						img_zhezhao[jiugonggeitem].setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			//中间页面，需要更新page+-1页
			ExpertAppleyForChoseTypeFragment Eafctf = (ExpertAppleyForChoseTypeFragment) adapter.getItem(p + 1);
			Eafctf.getJiugongItem(new ExpertAppleyForChoseTypeFragment.CallBack() {

				@Override
				public void getFragmentView(View view, int Page,
						int jiugonggeitem, ImageView[] img_gou,
						ImageView[] img_zhezhao, String choseData) {
					if (jiugonggeitem != -1) {
						img_gou[jiugonggeitem].setVisibility(View.INVISIBLE);
						img_zhezhao[jiugonggeitem].setVisibility(View.VISIBLE);
					}
				}
			});
			ExpertAppleyForChoseTypeFragment Eafctf2 = (ExpertAppleyForChoseTypeFragment) adapter.getItem(p - 1);
			Eafctf2.getJiugongItem(new ExpertAppleyForChoseTypeFragment.CallBack() {

				@Override
				public void getFragmentView(View view, int Page,
						int jiugonggeitem, ImageView[] img_gou,
						ImageView[] img_zhezhao, String choseData) {
					if (jiugonggeitem != -1) {
						img_gou[jiugonggeitem].setVisibility(View.INVISIBLE);
						img_zhezhao[jiugonggeitem].setVisibility(View.VISIBLE);
					}
				}
			});
		}

	}

	@Override
	public String[] getTuPianMing(String[] tupianming) {
		//数量不是九的倍数时，补充空白名称
		if (list.size() % 9 != 0) {
			for (int i = 0; i < list.size() % 9; i++) {
				list.add("");
			}
		}
		return Convert.ListTransitionString(list);
	}

	@Override
	public String[] getBeiJingTu(String[] beijingtu) {
		ExpertApplyChoseTypePictureInfos experInfos = new ExpertApplyChoseTypePictureInfos(this);
		// Copied into an ArrayList because the list returned by Arrays.asList cannot grow.
		List<String> pics = new ArrayList<>(Arrays.asList(experInfos.getPic()));
		// Pads with a fixed picture address until the count is a multiple of nine, for example 7
		// pictures become 9.
		while (pics.size() % 9 != 0) {
			//数量不是九的倍数时，补充图片地址
			pics.add("http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg");
		}
		return Convert.ListTransitionString(pics);
	}

	/**
	 * get the value of masterListView.
	 * 
	 * @return the value of masterListView
	 */
	public List<MasterModel> getMasterListView() {
		return masterListView;
	}

	/**
	 * @param masterListView
	 *            the value to set for masterListView
	 */
	public void setMasterListView(List<MasterModel> masterListView) {
		this.masterListView = masterListView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.expert_apply_for_chose_Return_btn:
			finish();
			// Clears the shared Constants.shouyeshuaxin flag whenever this screen is closed with
			// its return button.
			Constants.shouyeshuaxin = false;
			break;

		default:
			break;
		}
	}
	

	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	   // The back key also clears the flag. Every key returns false, so this method handles none
	   // of them.
	   if (keyCode == KeyEvent.KEYCODE_BACK) { 
		   finish();
		   Constants.shouyeshuaxin = false;
	   }
	   return false;
	}
}
