/*
 * Right-hand sliding settings menu: a list of options narrower than the screen, with a return
 * button that asks AfterLandingActivity to toggle the menu. Tapping an option clears the image
 * caches, runs a version check or opens the screen for that option. Clearing the caches starts a
 * thread that animates a progress bar up to 100. A message is then posted to handler, which closes
 * the bar and confirms.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.Fingerpost_Activity;
import com.norlemex.activity.PrivacySettingActivity;
import com.norlemex.activity.ToResetYourPasswordActivity;
import com.norlemex.adapter.AfterLandingRightSlidingSettingAdapter;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak")
public class AfterLandingRightSlidingSettingFragment extends BaseFragment {

	private LinearLayout setting_layout;
	private ListView mListView;
	private AfterLandingRightSlidingSettingAdapter alrssAdapter;
	private Intent intent = null;

	/**
	 * Returned by getInstance when set; otherwise getInstance makes a new fragment.
	 */
	static AfterLandingRightSlidingSettingFragment afterLandingRightSlidingSettingFragment;
	private Button fragment_afterlanding_setting_return;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alrssAdapter = new AfterLandingRightSlidingSettingAdapter(getActivity());
	}
	
	@Override
	public void onResume() {
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_afterlanding_setting,
				null);
		setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);

		fragment_afterlanding_setting_return = (Button) view
				.findViewById(R.id.afterlanding_setting_return);
		fragment_afterlanding_setting_return
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						((AfterLandingActivity) getActivity())
								.settingRightslidingMenu();
					}
				});

		mListView = (ListView) view
				.findViewById(R.id.after_landing_rightsliding_click_setting_fragment);

		// 设置Adapter
		alrssAdapter = new AfterLandingRightSlidingSettingAdapter(getActivity());
		mListView.setAdapter(alrssAdapter);
		mListView.setItemsCanFocus(false);

		// 安栏目点击
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setOnClickItemButton(position);
			}
		});
		// The list is as wide as the screen minus DisplayUtil.dip2px of 50, so part of the screen
		// beside the menu stays uncovered.
		mListView.setLayoutParams(new LinearLayout.LayoutParams((int) (getScreenW() - DisplayUtil.dip2px(getActivity(), 50.0F)), LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * Gives the default display's width in pixels, read from the activity's window manager.
	 */
	private float getScreenW() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	public interface CallBack {
		void getMessage(String message);
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获取当前对象的实例
	 */
	static public AfterLandingRightSlidingSettingFragment getInstance() {
		return afterLandingRightSlidingSettingFragment == null ? new AfterLandingRightSlidingSettingFragment()
				: afterLandingRightSlidingSettingFragment;
	}

	/**
	 * 选项卡处理
	 */
	protected void setOnClickItemButton(int pos) {
		switch (pos) {
		case 0:
			try {
				// 清空图片缓存
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				Utils.showProgress_hen_clear(getActivity());
				setprogress();
			} catch (Exception e) {
			}
			break;
		case 1:
			intent = new Intent(getActivity(),
					ToResetYourPasswordActivity.class);
			break;
		case 2:
			intent = new Intent(getActivity(), PrivacySettingActivity.class);
			break;
		case 3:
			// 版本检测
			UpdateManager indexcheckVersion = new UpdateManager(getActivity());
			indexcheckVersion.getApkInfo();
			break;
		case 4:
			// 反馈提建议
			intent = new Intent(getActivity(), Fingerpost_Activity.class);
			intent.putExtra("panduan_id", "feedback");
			break;
		case 5:
			// 地图设置
			intent = new Intent(getActivity(), Fingerpost_Activity.class);
			intent.putExtra("panduan_id", "Maps");
			break;
		case 6:
			// 关于我们
			intent = new Intent(getActivity(), Fingerpost_Activity.class);
			intent.putExtra("panduan_id", "aboutUs");
			break;
		case 7:
			// 法规通知
			intent = new Intent(getActivity(), Fingerpost_Activity.class);
			intent.putExtra("panduan_id", "statement");
			break;
		default:
			break;
		}
		if (this.intent != null) {
			getActivity().startActivity(intent);
		}
		// Reset after every tap, so a later tap on a position without an Intent cannot open the
		// previous screen again.
		this.intent = null;
	}

	/**
	 * Progress shown while the cache is cleared; the worker thread raises it and handler case 1
	 * sets it back to 0.
	 */
	int progressNum = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 数据的清空显示
				progressNum = 0;
				Utils.ExitProgress_hen(getActivity());
				// The screen may have been left while the cache was being cleared.
				if (isAdded())
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa8));
				break;
			}
		}
	};

	/**
	 * 清理图片缓存的线
	 */
	private void setprogress() {
		// Every 500 ms this adds a random step from 0 to 14 and shows the total while it is below
		// 100. Once the total reaches 100 or more it shows exactly 100 and, one second later,
		// tells handler to close the bar. For example, steps of 40, 40 and 30 show 40 and 80 and
		// then 100.
		new Thread() {
			public void run() {
				while (true) {
					try {
						int del = (int) (Math.random() * 15);
						sleep(500);
						progressNum += del;
						if (progressNum >= 100) {
							break;
						}
						Utils.setProgress_hen(progressNum);
					} catch (InterruptedException e) {
						// An interrupt is only logged and the loop goes on, so the bar still
						// always ends at 100.
						e.printStackTrace();
					}
				}
				Utils.setProgress_hen(100);
				// 更新界面UI
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}.start();
	}
}
