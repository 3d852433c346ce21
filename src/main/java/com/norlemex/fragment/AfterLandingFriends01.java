/*
 * Fills its list with addNumber copies of one inflated row and raises that count on
 * pull-to-refresh and on load-more. Each callback waits two seconds on mHandler, adds 20 rows,
 * tells the adapter, then stops both indicators and stamps the refresh time. onDestroyView drops
 * all pending callbacks, so none of them runs once the view is gone.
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

/**
 * @我 tab of the friends apply-for page. Same placeholder as AfterLandingFriends00 and
 * AfterLandingFriends005, with tidaome rows: it shows addNumber blank rows and grows by 20 two
 * seconds after every refresh or load-more, fetching nothing.
 */
public class AfterLandingFriends01 extends Fragment implements XListView.IXListViewListener {

	/**
	 * The row count starts at 20 and only grows, so a refresh adds rows as well instead of
	 * resetting the count.
	 */
	private int addNumber = 20;
	private XListView3Adapter x3Adapter;
	private XListView xListView3;

	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x3Adapter = new XListView3Adapter();
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00, null);
		InitMyXListView3(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Without this, a delayed runnable could call stopRefresh and getResources after the view
		// or the fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	public void InitMyXListView3(View view) {
		xListView3 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView);
		xListView3.setPullLoadEnable(true);
		xListView3.setAdapter(x3Adapter);
		xListView3.setXListViewListener(this);
	}

	class XListView3Adapter extends BaseAdapter {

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

			// convertView is ignored and a new row is inflated on every call.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_afterlanding_tidaome_import_layout, null);
			return view;
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				// Refresh invalidates the data set while load-more only reports a change; in both
				// cases the list reads the new count.
				x3Adapter.notifyDataSetInvalidated();
				onLoad();
			}
		}, 2000);
	}

	protected void onLoad() {
		xListView3.stopRefresh();
		xListView3.stopLoadMore();
		xListView3.setRefreshTime(getResources().getString(R.string.wx_ganggang));
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				geneItems();
				x3Adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);

	}

	protected void geneItems() {
		addNumber += 20;
	}

}
