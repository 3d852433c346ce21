package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AfterLandingChatXinActivity;
import com.norlemex.activity.AfterLandingFreindXinActivity;
import com.norlemex.activity.AfterLandingZhanNeiXinActivity;
import com.norlemex.uniclubber.R;

public class AfterLandingMyHomePageInformationFragment extends BaseFragment {

	LinearLayout zhanneixin;// 站内信
	LinearLayout chat;// 即时消息
	LinearLayout freind;
	int zhanneixinnum;
	TextView zhanneixintishi;
	int chatnum;
	TextView xiaoxitishi;
	String name;
	boolean isfirsttime = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_information, null);
		init(view);
		return view;
	}

	private void init(View view) {
		name = getArguments().getString("name");
		zhanneixinnum = getArguments().getInt("zhanneixinnum");
		chatnum = getArguments().getInt("chatnum");

		zhanneixin = (LinearLayout) view.findViewById(R.id.zhanneixinId);
		chat = (LinearLayout) view.findViewById(R.id.chatId);
		freind = (LinearLayout) view.findViewById(R.id.freindId);
		zhanneixintishi = (TextView) view.findViewById(R.id.zhanneixintishi);
		xiaoxitishi = (TextView) view.findViewById(R.id.xiaoxitishi);
		if (zhanneixinnum != 0) {
			zhanneixintishi.setVisibility(View.VISIBLE);
			zhanneixintishi.setText(zhanneixinnum + "");
		}
		if (chatnum != 0) {
			xiaoxitishi.setVisibility(View.VISIBLE);
			xiaoxitishi.setText(chatnum + "");
		}
		zhanneixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						AfterLandingZhanNeiXinActivity.class);
				intent.putExtra("name", name);
				startActivity(intent);

			}
		});
		chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						AfterLandingChatXinActivity.class);
				startActivity(intent);
			}
		});
		freind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						AfterLandingFreindXinActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
