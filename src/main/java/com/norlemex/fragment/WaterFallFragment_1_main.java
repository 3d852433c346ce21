/*
 * Builds a three-tab header and swaps one of three child fragments into a shared container as the
 * selected tab changes. composeLayout makes each tab's indicator and appends its label and strip
 * views to imageList and imageListone, so list index 0..2 matches tab order. initTabHost and its
 * change listener recolor by those indices. LoadFragment replaces whatever is in
 * before_landing_right_layout through the activity's FragmentManager. onCreateView needs manager
 * set and the lists refilled before the first LoadFragment(0), and setOnRefresh reloads tab 0
 * through the inner Shuaxin implementation.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.norlemex.mytools.DisplayUtil;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件名：WaterFallFragment_1_main.java		   
 * 包：com.norlemex.fragment		   
 * 项目名：Norlemex(WaterFall-二级分类)		   
 * 描述：本类用于实现◆动态/活动/俱乐部◆功能   用  fragment 嵌套 fragment
 *
 */
@SuppressLint("ValidFragment")
public class WaterFallFragment_1_main extends BaseFragment{

	//动态的 fragment
	private WaterFallFragment_1 waterFallFragment;
	//活动的 fragment
	private ShouYeHuoDongFragment shouYeHuoDongFragment;
	//俱乐部的 fragment
	private ShouYeJuLeBuFragment shouYeJuLeBuFragment;
	
	//tabhost 3个切换按钮
	private TabHost mTabHost;
	//fragment 的管理器
	private FragmentManager manager;
	/**
	 * Replaced by a fresh Bundle on each LoadFragment call, so arguments given to one child
	 * fragment are never shared with the next.
	 */
	private Bundle bun = null;
	
	/**
	 * Label TextViews of the tab indicators in the order composeLayout was called; index 0, 1, 2
	 * is tab 0, 1, 2.
	 */
	public List<TextView> imageList = new ArrayList<TextView>(); 
	/**
	 * The 3dp strip views under each label, indexed the same way as imageList.
	 */
	public List<ImageView> imageListone = new ArrayList<ImageView>(); 
	
	/**
	 * fragment 的生命周期方法(加载layout并返回)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waterfall_main_after, null);
		
		//初始化 tabhost 并且展示 3个按钮的 UI 效果
		manager = getActivity().getSupportFragmentManager();
		// composeLayout only appends, so when the view is created again the old views would
		// otherwise stay at indices 0 to 2 and the new tabs would never be recolored.
		imageList.clear();
		imageListone.clear();
		initTabHost(view);
		
		// 切换到 动态界面   waterFall
		// 用一个int值来确定 去加载哪个具体的fragment
		LoadFragment(0);
		
		return view;
	}

	
	/**
	 * 方法描述：加载 TabHost 和 3个 切换按钮
	 */
	private void initTabHost(View v) {
		mTabHost = (TabHost) v.findViewById(R.id.before_landing_tabhost);
		// setup() is required before addTab on a TabHost found in a layout rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		// Each composeLayout call adds one entry to both lists, so after these three addTab calls
		// indices 0 to 2 exist. The tags set here are the strings onTabChanged compares against.
		mTabHost.addTab(
				mTabHost.newTabSpec("before_landing_tabhost one") //new 一个id ，为了listener时区分
				.setIndicator(composeLayout(getActivity(), getResources().getString(R.string.newest_moment))) // 自定义布局
				.setContent(R.id.tab1)); // 用来放 fragment 的布局
		mTabHost.addTab(mTabHost.newTabSpec("before_landing_tabhost two")
				.setIndicator(composeLayout(getActivity(), getResources().getString(R.string.activity)))
				.setContent(R.id.tab2));
		mTabHost.addTab(mTabHost.newTabSpec("before_landing_tabhost three")
				.setIndicator(composeLayout(getActivity(), getResources().getString(R.string.club)))
				.setContent(R.id.tab3));
		
		// 默认 第一个是被选中的
		mTabHost.setCurrentTab(0);
		// The listener is not attached yet, so the starting highlight is set by hand: tab 0 gets
		// blue text and the show1 strip, and tabs 1 and 2 get gray_9 text while their strips keep
		// white_bg from composeLayout.
		imageList.get(0).setTextColor(this.getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(this.getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(this.getResources().getColor(R.color.gray_9));
		
		
		//添加点击时 对于被选中时的一些UI变化
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			// Every tab is reset to gray_9 text and a white_bg strip, and then the tab whose tag
			// matches, ignoring case, is highlighted. An unknown tag leaves all three gray.
			@Override
			public void onTabChanged(String tabId) {
				
				//将所有tab按钮的颜色 置为 默认色
				imageList.get(0).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.gray_9));
				
				//将所有tab按钮的背景色 置为 默认色
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);

				// 分别设置当前被选中的 tab 按钮的被选中时 的  字体颜色 和 背景色
				if(tabId.equalsIgnoreCase("before_landing_tabhost one")) {
					imageList.get(0).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if(tabId.equalsIgnoreCase("before_landing_tabhost two")) {
					imageList.get(1).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if(tabId.equalsIgnoreCase("before_landing_tabhost three")) {
					imageList.get(2).setTextColor(WaterFallFragment_1_main.this.getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}

				// 选择完后 ，加载相应的 fragment
				switch (mTabHost.getCurrentTab()) {
				// 切换到 动态界面   waterFall
				case 0:
					// The child is chosen by getCurrentTab() rather than by tag, so highlighting
					// and loading agree only while the tags and their order match initTabHost.
					LoadFragment(0);
					break;
					// 切换到 活动界面
				case 1:
					LoadFragment(1);
					break;
					// 切换到 俱乐部界面
				case 2:
					LoadFragment(2);
					break;

				default:
					break;
				}
			}

		});
		
	}
	
	
	/**
	 * 方法描述： 设置 切换按钮  的 布局
	 * 1、上面是 文字说明
	 * 2、下面是 条状 颜色块
	 */
	public View composeLayout(Context context, String text) {

		// The indicator is a vertical stack: a 25dp label with 6dp top and 7dp bottom margins,
		// then a full-width 3dp strip. It is built from getActivity(), not from the context
		// argument.
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		///////////////////////// 文字的 UI ////////////////////////
		TextView tv = new TextView(getActivity());
		// Added before anything else, so the list position equals the call order.
		imageList.add(tv);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		TextPaint tp = tv.getPaint(); 
		tp.setFakeBoldText(true); 
		
		// 设置 Layout 和 margin
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 25));
		lp1.setMargins(0, DisplayUtil.dip2px(getActivity(), 6), 0, DisplayUtil.dip2px(getActivity(), 7));
		layout.addView(tv, lp1);

		///////////////////////// 颜色块 的 UI ////////////////////////
		ImageView iv = new ImageView(getActivity());
		imageListone.add(iv);
		// white_bg is the unselected look of the strip, and show1 is the selected one.
		iv.setBackgroundResource(R.drawable.white_bg);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 3));
		
		layout.addView(iv, llp);

		return layout;
	}

	
	/**
	 * 加载 3种 fragment 
	 */
	protected void LoadFragment(int num) {
		bun = new Bundle();
		// 动态 的 waterFall
		switch (num) {
		case 0:
			FragmentTransaction ft = manager.beginTransaction();
			// Only the moment tab comes from getInstance(). The other two tabs get a new fragment
			// on every call, and replace drops whichever child was shown.
			waterFallFragment = WaterFallFragment_1.getInstance();
			// The arguments differ per child: tab 0 gets type=3 as an int, tab 1 gets uid "1" and
			// type=0 as an int, and tab 2 gets type as the String "0", so that child must read it
			// with getString.
			bun.putInt("type", 3);
			waterFallFragment.setArguments(bun);
			ft.replace(R.id.before_landing_right_layout, waterFallFragment);
			// commitAllowingStateLoss also runs after the activity has saved its state, for
			// example when called from setOnRefresh. The commit() used for tabs 1 and 2 throws an
			// IllegalStateException in that case.
			ft.commitAllowingStateLoss();
			
			break;
			
			// 活动
		case 1:
			FragmentTransaction ft1 = manager.beginTransaction();
			shouYeHuoDongFragment = new ShouYeHuoDongFragment();
			bun.putString("uid", "1");
			bun.putInt("type", 0);
			shouYeHuoDongFragment.setArguments(bun);
			ft1.replace(R.id.before_landing_right_layout, shouYeHuoDongFragment);
			ft1.commit();
			break;
			
			// 俱乐部
		case 2:
			FragmentTransaction ft2 = manager.beginTransaction();
			shouYeJuLeBuFragment = new ShouYeJuLeBuFragment();
			bun.putString("type", "0");
			shouYeJuLeBuFragment.setArguments(bun);
			ft2.replace(R.id.before_landing_right_layout, shouYeJuLeBuFragment);
			ft2.commit();
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * The tab fragment sits in this view but in the activity's manager, so it goes when this
	 * fragment is taken out (not when the activity is destroyed, which takes both).
	 */
	@Override
	public void onDestroyView() {
		Fragment tab = manager.findFragmentById(R.id.before_landing_right_layout);
		// When this fragment is not being removed, the child is left in place, and the next
		// onCreateView replaces it anyway through LoadFragment(0).
		if (isRemoving() && tab != null) {
			manager.beginTransaction().remove(tab).commitAllowingStateLoss();
		}
		super.onDestroyView();
	}

	public void setOnRefresh() {
		// Reloads only tab 0's content. The TabHost selection and highlight stay on whichever tab
		// is current.
		new ShuaXinJiekou().Resh();
	}
	
	class ShuaXinJiekou implements Shuaxin
	{
		public void Resh() 
		{
			LoadFragment(0);
		}
		
	}

	 /**
	  * Callback whose Resh is expected to reload the content. ShuaXinJiekou is the shown
	  * implementation.
	  */
	 public interface Shuaxin 
	  {
		 public void Resh();
	  }
}
