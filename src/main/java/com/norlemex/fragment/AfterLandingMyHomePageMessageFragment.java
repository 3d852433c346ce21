package com.norlemex.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

/**
 * 我的消息
 */
public class AfterLandingMyHomePageMessageFragment extends BaseAppFragment {

	private FragmentManager manager;
	TabHost tabhost;
	private int add_in = 0;

	@Override
	public void onPause() {
		super.onPause();

	}

	AfterLandingMessageItem00 aItem00;
	AfterLandingMessageItem01 aItem01;
	AfterLandingMessageItem02 aItem02;
	AfterLandingMessageItem03 aItem03;
	AfterLandingMessageItem04 aItem04;
	AfterLandingMessageItem05 aItem05;
	AfterLandingMessageItem06 aItem06;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getFragmentManager();
		aItem00 = new AfterLandingMessageItem00();
		aItem01 = new AfterLandingMessageItem01();
		aItem02 = new AfterLandingMessageItem02();
		aItem03 = new AfterLandingMessageItem03();
		aItem04 = new AfterLandingMessageItem04();
		aItem05 = new AfterLandingMessageItem05();
		aItem06 = new AfterLandingMessageItem06();

	}

	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_after_landing_message_me,
				null);
		initFragment();
		settingTabHost(view);

		return view;
	}

	private void initFragment() {
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_message_layout, aItem00);
		fragmentTransaction.commit();
		add_in = 0;
	}

	@SuppressWarnings("deprecation")
	private void settingTabHost(View view) {
		tabhost = (TabHost) view.findViewById(R.id.fragment_after_message_me_tabhost);
		tabhost.setup();
		tabhost.addTab(tabhost
				.newTabSpec("message_me one")
				.setIndicator(getResources().getString(R.string.Pair),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		tabhost.addTab(tabhost
				.newTabSpec("message_me two")
				.setIndicator(getResources().getString(R.string.SetUp),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		tabhost.addTab(tabhost
				.newTabSpec("message_me three")
				.setIndicator(getResources().getString(R.string.Praise),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab3));
		tabhost.addTab(tabhost
				.newTabSpec("message_me four")
				.setIndicator(getResources().getString(R.string.Comment),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab4));
		tabhost.addTab(tabhost
				.newTabSpec("message_me five")
				.setIndicator(getResources().getString(R.string.Share),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab5));
		tabhost.addTab(tabhost
				.newTabSpec("message_me six")
				.setIndicator(getResources().getString(R.string.Collect),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab6));
		tabhost.addTab(tabhost
				.newTabSpec("message_me seven")
				.setIndicator(getResources().getString(R.string.Uploading),
						getResources().getDrawable(com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab7));

		TabWidget tab = tabhost.getTabWidget();
		for(int i = 0; i < tab.getChildCount(); i++){
			float SCREENW = getArguments().getFloat("SCREENW");
			tab.getChildAt(i).getLayoutParams().width = (int)SCREENW/7;
			TextView tv=(TextView) tab.getChildAt(i).findViewById(android.R.id.title);  
			tv.setTextSize(7); 
			tv.setTextColor(getActivity().getResources().getColor(R.color.black_0));  
		}

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				FragmentTransaction fragmentTransaction = manager.beginTransaction();
				switch (tabhost.getCurrentTab()) {
				case 0:
					if (add_in != 0) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem00);
						fragmentTransaction.commit();
						add_in = 0;
					}
					break;
				case 1:
					if (add_in != 1) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem01);
						fragmentTransaction.commit();
						add_in = 1;
					}
					break;
				case 2:
					if (add_in != 2) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem02);
						fragmentTransaction.commit();
						add_in = 2;
					}
					break;
				case 3:
					if (add_in != 3) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem03);
						fragmentTransaction.commit();
						add_in = 3;
					}
					break;
				case 4:
					if (add_in != 4) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem04);
						fragmentTransaction.commit();
						add_in = 4;
					}
					break;
				case 5:
					if (add_in != 5) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem05);
						fragmentTransaction.commit();
						add_in = 5;
					}
					break;
				case 6:
					if (add_in != 6) {
						fragmentTransaction.replace(
								R.id.fragment_message_layout, aItem06);
						fragmentTransaction.commit();
						add_in = 6;
					}
					break;
				default:
					break;
				}
			}
		});
	}

}
