package com.norlemex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

/**
 * 申请好友和被申请信息
 */
public class AfterLandingMyHomePageFriendsApplyForFragment extends BaseFragment {
	private TabHost tabhost;
	private FragmentManager manager;
	private int add_in = 0;

	private AfterLandingFriends00 alfragment00; // 好友验证
	private AfterLandingFriends005 alfragment005; // 俱乐部邀请
	private AfterLandingFriends01 alfragment01; // @我

	private LinearLayout mLayout;
	private XListView xListView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manager = getFragmentManager();
		alfragment00 = new AfterLandingFriends00();
		alfragment005 = new AfterLandingFriends005();
		alfragment01 = new AfterLandingFriends01();
	}

	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_afterlanding_frednds_applyfor, null);
		init(view);
		initFragment();
		initTabHost(view);
		return view;
	}

	private void initFragment() {
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_friends_layout,
				alfragment00);
		fragmentTransaction.commit();
		add_in = 0;
	}

	private void init(View view) {
		mLayout = (LinearLayout) view.findViewById(R.id.fragment_friends_layout);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	private void initTabHost(View view) {
		tabhost = (TabHost) view.findViewById(R.id.fragment_after_landing_friends_tabhost);
		tabhost.setup();
		tabhost.addTab(tabhost
				.newTabSpec("fragment_after_landing_friends_tabhost one")
				.setIndicator(
						getResources().getString(R.string.Friends_validation),
						getResources().getDrawable(
								com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab1));
		tabhost.addTab(tabhost
				.newTabSpec("fragment_after_landing_friends_tabhost two")
				.setIndicator(
						getResources().getString(R.string.ClubInvitation),
						getResources().getDrawable(
								com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab2));
		tabhost.addTab(tabhost
				.newTabSpec("fragment_after_landing_friends_tabhost three")
				.setIndicator(
						"@"
								+ getResources().getString(
										R.string.Me),
						getResources().getDrawable(
								com.libjph.R.drawable.ic_launcher))
				.setContent(R.id.tab3));

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				FragmentTransaction fragmentTransaction = manager
						.beginTransaction();
				switch (tabhost.getCurrentTab()) {
				case 0:
					if (add_in != 0) {
						fragmentTransaction.replace(R.id.fragment_friends_layout, alfragment00);
						fragmentTransaction.commit();
						add_in = 0;
					}
					break;
				case 1:
					if (add_in != 1) {
						fragmentTransaction.replace(R.id.fragment_friends_layout, alfragment005);
						fragmentTransaction.commit();
						add_in = 1;
					}
					break;
				case 2:
					if (add_in != 2) {
						fragmentTransaction.replace(R.id.fragment_friends_layout, alfragment01);
						fragmentTransaction.commit();
						add_in = 2;
					}
					break;
				default:
					break;
				}
			}
		});

	}

}
