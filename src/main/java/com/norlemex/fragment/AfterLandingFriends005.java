/*
 * Shows a list of identical invitation rows that carry no data, 20 at first. Pulling down or up
 * waits two seconds on mHandler, then geneItems raises the adapter's own row count by 20, the
 * adapter is notified and onLoad stops both indicators. onDestroyView removes any pending delayed
 * runnables.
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

public class AfterLandingFriends005 extends Fragment implements XListView.IXListViewListener {

	private XListView xListView2;

	private XListView2Adapter x2Adapter;

	/**
	 * Created in onCreate, and used only to delay the refresh and load-more work by two seconds.
	 */
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x2Adapter = new XListView2Adapter();
		mHandler = new Handler();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00, null);
		InitMyXListView2(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removing every pending callback keeps a delayed runnable from calling xListView2 after
		// the view is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	public void InitMyXListView2(View view) {
		xListView2 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView2.setPullLoadEnable(true);
		xListView2.setAdapter(x2Adapter);
		xListView2.setXListViewListener(this);
	}

	class XListView2Adapter extends BaseAdapter {
		/**
		 * Row count kept inside the adapter. It changes only through setAddNumber and is never
		 * reset.
		 */
		private int addNumber = 20;

		@Override
		public int getCount() {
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
					R.layout.club_invitation, null);
			return view;
		}

		public int getAddNumber() {
			return addNumber;
		}

		public void setAddNumber(int addNumber) {
			this.addNumber = addNumber;
		}

	}

	@Override
	public void onRefresh() {
		// Refresh adds 20 rows just as load-more does. It calls notifyDataSetInvalidated, while
		// load-more calls notifyDataSetChanged.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				x2Adapter.notifyDataSetInvalidated();
				onLoad();
			}
		}, 2000);
	}

	protected void onLoad() {
		xListView2.stopRefresh();
		xListView2.stopLoadMore();
		// Stops both indicators whichever pull ran, then sets the refresh-time label from
		// R.string.wx_ganggang.
		xListView2.setRefreshTime(getResources().getString(R.string.wx_ganggang));
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				x2Adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	protected void geneItems() {
		// Gives 40, then 60, then 80 on successive calls. getView ignores position, so every row
		// is the same blank invitation layout.
		x2Adapter.setAddNumber(x2Adapter.getAddNumber() + 20);
	}

}
