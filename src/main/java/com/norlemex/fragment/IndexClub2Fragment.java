/*
 * Hosts a pull-to-refresh list whose callbacks do nothing, plus a scan button that opens a QR-code
 * capture screen. The button starts CaptureActivity with request code 2 only when a user id is
 * stored. onActivityResult then reads the "result" extra and routes it: links with the space
 * prefix open the user's own data page or another user's space, links with the club prefix open a
 * club homepage, and any other text goes to the host activity's web view, which requires the host
 * to be a BaseActivity.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.custom.xlistview.XListView;
import com.libjph.util.StringUtil;
import com.wyy.twodimcode.CaptureActivity;

public class IndexClub2Fragment extends BaseFragment implements
		XListView.XListViewListener {

	private XListView xListView1;
	private Handler mHandler;
	/**
	 * Last scanned text, kept in the field after onActivityResult returns.
	 */
	private String erweimasourse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.after_landing_friends00_2, null);
		InitMyXListView1(view);
		view.findViewById(R.id.saoyisaoclub).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty uid from Utils.getUid refuses the scan and shows the l_xb10
						// toast instead.
						if (!Utils.getUid(getActivity()).equals("")) {
							Intent it = new Intent(getActivity(),
									CaptureActivity.class);
							// Request code 2 must match the check in onActivityResult, or the scan
							// result is ignored.
							startActivityForResult(it, 2);
						} else {
							Toast.makeText(getActivity(), getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT).show();
						}
					}
				});
		return view;
	}

	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.after_landing_friends00_xlistView_2);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
	}

	@Override
	public void onListViewRefresh() {
	}

	@Override
	public void onListViewLoadMore() {
	}

	/**
	 * Handles a scanned QR code: opens a user space or club page for known
	 * links, otherwise shows the content in a web view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is routed, and resultCode is not read, so any returned intent with a
		// "result" extra is handled.
		if (requestCode == 2 && data != null) {
			String result = data.getStringExtra("result");
			if (result != null) {
				erweimasourse = result;
				String w1 = Constants.ErWeiMa_Space;
				String w2 = Constants.ErWeiMa_Club;
				// The space prefix is tested first, so text that starts with both prefixes is
				// treated as a user link.
				if (erweimasourse.startsWith(w1)) {
					// Without ".html" after the prefix, no id is taken.
					int ll = erweimasourse.indexOf(".html");
					int s1 = w1.length();
					// Example: for the space prefix followed by "42.html", s1 skips the prefix and
					// ll stops before ".html", giving uid "42".
					String uid = ll < 0 ? "" : erweimasourse.substring(s1, ll);
					if (!StringUtil.isNullOrEmpty(uid)) {
						// Scanning one's own code opens MyDataActivity instead of the view used
						// for other users' spaces.
						if (uid.equals(Utils.getUid(getActivity()))) {
							Intent intent = new Intent(getActivity(),
									MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", uid);
							startActivity(intent);
						}
					}
				} else if (erweimasourse.startsWith(w2)) {
					// Same extraction as the space branch; the id is passed to the club homepage
					// as "cid".
					int ll = erweimasourse.indexOf(".html");
					int s1 = w2.length();
					String cid = ll < 0 ? "" : erweimasourse.substring(s1, ll);
					// An empty id, either from a missing ".html" or from nothing sitting between
					// the prefix and it, leaves the scan with no effect.
					if (!StringUtil.isNullOrEmpty(cid)) {
						Intent intent = new Intent(getActivity(),
								ClubHomepageActivity.class);
						intent.putExtra("cid", cid);
						startActivity(intent);
					}
				} else {
					((BaseActivity) getActivity()).EnterWebView(erweimasourse);
				}
			}

		}
		// Runs for every request code, after any routing above has started its activity.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
