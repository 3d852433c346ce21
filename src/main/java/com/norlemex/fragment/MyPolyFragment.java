/*
 * Shows the photo entries of a user in a grid and opens UpPicturesActivity when one is tapped.
 * onStart clears mList and calls initInternet, which sends the request on a pool thread. On
 * success it replaces mList with the parsed list and posts message 2, and the handler then builds
 * a new MyPolyAdapter on the main thread. An fid of "-1" marks the user's own photos and leaves
 * fid out of the request.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.MyPolyAdapter;
import com.norlemex.infos.PhotoModel;
import com.norlemex.infos.Results;
import com.norlemex.interfaces.PolyInterface;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPolyFragment extends BaseFragment {
	private String uid;
	private GridView mGridView;
	private MyPolyAdapter myPolyAdapter;
	private List<PhotoModel> mList;
	/**
	 * -1 means "no type filter", but onCreate overwrites it with getInt, which returns 0 when the
	 * argument is absent.
	 */
	private int type = -1;
	private static final String TAG = "MyPolyFragment";
	static MyPolyFragment myPolyFragment;
	private PolyInterface polyInterface;
	private String Version = "0";
	private String fid;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getArguments().getString("uid");
		// Defaults to "-1" when absent. That value leaves fid out of the request and sends
		// is_mePic "1" on tap.
		fid = getArguments().getString("fid","-1");
		type = getArguments().getInt("type");
	}

	private void setMyAdapter() {
		myPolyAdapter = new MyPolyAdapter(getActivity(), mList, Version);
		mGridView.setAdapter(myPolyAdapter);
	}

	protected void initInternet() {
		// Progress is shown before the request; each handler case closes it.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				if (type != -1) {
					map.put("type", type);
				}
				if (!fid.equals("-1")) {
					map.put("fid", fid);
				}
				String invite_content = Utils.sendRequest(map,
						"https://www.clubapp.example/App/Index/photo");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							invite_content);
					// A null result or a retmsg of the text "null" goes to case 3, just as a parse
					// failure does.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// mList is replaced on the pool thread; the grid only sees it after
							// case 2 builds the adapter on the main thread.
							mList = JSONUtils.getListByJsonString(
									results.getRetmsg(), PhotoModel.class);
							System.out.println("invite_content"
									+ results.getRetmsg());
							mHandler.sendEmptyMessage(2);

						} catch (Exception e) {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_poly_import_layout,
				null);
		mGridView = (GridView) view
				.findViewById(R.id.fragment_my_polygridView1);
		mList = new ArrayList<PhotoModel>();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						UpPicturesActivity.class);
				// NEW_TASK is set on the intent before starting the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("photoid", mList.get(position).getPid());
				intent.putExtra("photo_name", mList.get(position).getPhoto_name());
				intent.putExtra("type_upimg", "1");
				
				if (fid.equals("-1")) {
					intent.putExtra("is_mePic", "1");//是我的相片
				}else {
					intent.putExtra("is_mePic", "0");//不是我的相片
				}
				intent.putExtra("showType", "img");
				getActivity().startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		// onStart runs after onCreateView, so mList exists here. Clearing it makes every return to
		// the fragment reload the data from scratch.
		mList.clear();
		initInternet();
		super.onStart();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					// Exceptions are swallowed, so a failure while building the adapter leaves the
					// grid unchanged.
					setMyAdapter();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				break;

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.clearDiscCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.clearMemoryCache();
	}

	public interface SetMyPolyAdapter {
		public void setPolyAdapter(MyPolyAdapter myPolyAdapter, GridView gv,
				List<PhotoModel> mlist);
	}

	public static MyPolyFragment getInstance() {
		// Returns the static instance if one is set, otherwise a new fragment that is not stored.
		return myPolyFragment == null ? new MyPolyFragment() : myPolyFragment;
	}

	public void setPolyAdapter(SetMyPolyAdapter mypolyadapter) {
		// Passes the current adapter, grid and list to the callback. The adapter is null until the
		// first load reaches case 2.
		mypolyadapter.setPolyAdapter(myPolyAdapter, mGridView, mList);

	}

}
