/*
 * Shows a list of identical inflated rows that carry no data, starting at 20 rows. Pulling down or
 * up waits two seconds on mHandler, then geneItems adds 20 rows, the adapter is notified and
 * onLoad stops the list's indicators. onDestroyView removes any pending delayed runnables, so none
 * touches the list after its view is gone.
 */
package com.norlemex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

public class AfterLandingFriends00 extends Fragment implements XListView.IXListViewListener {

	/**
	 * Row count read by the adapter. It grows by 20 on each refresh or load-more and is never
	 * reset.
	 */
	private int addNumber = 20;
	private XListView1Adapter x1Adapter;
	private XListView xListView1;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x1Adapter = new XListView1Adapter();
		mHandler = new Handler();

	}

	@Override
	public void onDestroyView() {
		// The null token removes every pending callback and message on this handler, including
		// both delayed runnables.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00, null);
		InitMyXListView1(view);
		return view;
	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView1.setPullLoadEnable(true);
		xListView1.setAdapter(x1Adapter);
		xListView1.setXListViewListener(this);
	}

	class XListView1Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from addNumber: 20 at first, then 40 after one refresh
			// or load-more.
			return addNumber;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_afterlanding_friends_import_layout, null);

			return view;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh also adds 20 rows instead of resetting, so 20 becomes 40. The adapter is
		// invalidated here, while load-more only reports a change.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				x1Adapter.notifyDataSetInvalidated();
				onLoad();
			}
		}, 2000);
	}

	protected void onLoad() {
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(getResources().getString(R.string.wx_ganggang));
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				x1Adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	protected void geneItems() {
		addNumber += 20;
	}

}
