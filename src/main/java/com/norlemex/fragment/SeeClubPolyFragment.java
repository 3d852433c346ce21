/*
 * Shows a club's photos in a grid with pull-to-refresh paging, loading pages from the club photo
 * service. onStart and a header pull clear the shared list, bump loadGen and ask for page 1, while
 * a footer pull asks for the page after the last one that arrived. clubPhoto sends the request on
 * MyThreadTool.fixedThreadPool and posts the outcome to mHandler, which appends photos, builds the
 * adapter on the first reply and refreshes it afterwards. Replies from an older load generation
 * are dropped, and tapping a cell opens UpPicturesClubActivity for that photo.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlemex.activity.UpPicturesClubActivity;
import com.norlemex.adapter.Club_Poly_Adapter;
import com.norlemex.infos.Club_Photo_Model;
import com.norlemex.infos.Photo;
import com.norlemex.infos.Results;
import com.norlemex.interfaces.PolyInterface;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.miloisbadboy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeClubPolyFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private String isJoin, isAdmin;
	/**
	 * False until the first accepted reply; that reply supplies isJoin and isAdmin and builds the
	 * adapter, and later replies only notify it.
	 */
	private boolean isSetAdapter = false;
	private String cid = "11";
	private List<Photo> photoModels;
	private String c_uid = "1";
	private Club_Photo_Model club_Photo_Model;
	/**
	 * Number of the last page that arrived, used by footer refresh to pick the next one.
	 */
	private int page = 1;
	/**
	 * Load generation: each reset increments it, and each request carries the value it started
	 * with. Example: onStart sets it to 1 and requests page 1, then a header pull sets it to 2; a
	 * late reply tagged 1 is ignored.
	 */
	private int loadGen = 0;
	/**
	 * Page size sent to the server as pageNum.
	 */
	private int pageNum = 6;
	private String is_apply;
	private int type = -1;
	private Club_Poly_Adapter myAdapter;
	static  SeeClubPolyFragment seeClubPolyFragment;
	private PolyInterface polyInterface;
	private String Version = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c_uid = Utils.getUid(getActivity());
		// Requires arguments holding "cid"; getArguments() returning null here would throw.
		cid = getArguments().getString("cid");
		is_apply = getArguments().getString("is_apply");
		// Created once and only cleared or appended to in place, so the adapter and the item click
		// handler keep indexing the same list.
		photoModels = new ArrayList<Photo>();
	}
	
	public interface SetMyPolyAdapter
	{
		/**
		 * Callback that receives the fragment's current adapter, grid, list, flags and Version.
		 */
		public void setPolyAdapter(Club_Poly_Adapter myAdapter, GridView mGridView, List<Photo> photoModels, String isJoin, String isAdmin, String is_apply, String version);
	}
	
	
	private void setMyAdapter() {
		myAdapter = new Club_Poly_Adapter(getActivity(), photoModels, isJoin, isAdmin, is_apply, Version);
		mGridView.setAdapter(myAdapter);
	}
	
	//********************************************CLUBPHOTO*******************************************************************
		protected void clubPhoto(final String cid, final String c_uid, final int page, final int pageNum)
		{
		    	// Captured on the calling thread so the reply can be matched against loadGen when
		    	// it is handled.
		    	final int gen = loadGen;
		    	MyThreadTool.fixedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("cid", cid);
						map.put("uid", c_uid);
						map.put("page", page+"");
						map.put("pageNum", pageNum+"");
						String invite_content = Utils.sendRequest(map, "https://clubapp.example/App/photo/clubPhoto");
						// A null response is treated as a network failure (code 1); a result of
						// "null", an unchecked result or a parse error all become code 3.
						if (invite_content != null) {
							Results results = Utils.checkResult_NNN(getActivity(), invite_content);
							if (results != null && !results.getRetmsg().equals("null")) {
								try {
									Club_Photo_Model model = JSONUtils.getEntityByJsonString(results.getRetmsg(), Club_Photo_Model.class);
									// Page number travels in arg1 and the generation in arg2, so
									// page is set only from the reply itself.
									mHandler.obtainMessage(2, page, gen, model).sendToTarget();
								} catch (Exception e) {
									mHandler.sendEmptyMessage(3);
								}
							}else {
								mHandler.sendEmptyMessage(3);
							}
						}else {
							mHandler.sendEmptyMessage(1);
						}
					}
				});
			
			
		}
		/**
		 * Runs on the looper of the thread that created the fragment. Codes: 1 means no response,
		 * 2 carries a parsed page in msg.obj with its page number in arg1, 3 means an empty or "null" result,
		 * and 4 only closes the progress dialog.
		 */
		private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch (msg.what)
				{
				case 1:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						// The pull view is hidden only when nothing has loaded yet, so items
						// already shown stay visible after an error.
						if (mPullToRefreshView.getVisibility() == View.VISIBLE && photoModels.isEmpty()) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					break;
				case 2:
					// Drops a reply started before the latest reset, so it cannot append old
					// photos to a freshly cleared list.
					if (msg.arg2 != loadGen) {
						break;
					}
					club_Photo_Model = (Club_Photo_Model) msg.obj;
					Utils.ExitPrgress(getActivity());
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					// With no photo list the page number stays put, but the adapter is still built
					// below on the first reply.
					if (club_Photo_Model.getPhoto() != null) {
						photoModels.addAll(club_Photo_Model.getPhoto());
						// Advancing here rather than at request time means a failed footer pull
						// repeats the same page: page 2 asks for 3, fails, and the next pull asks
						// for 3 again.
						page = msg.arg1;
					}else {
						try {
							Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
						} catch (Exception e) {
						}
					}
					try {
						if (!isSetAdapter) {
							isJoin = club_Photo_Model.getIsJoin();
							isAdmin = club_Photo_Model.getIsAdmin();
							setMyAdapter();
							isSetAdapter = true;
						}else {
							myAdapter.notifyDataSetChanged();
						}
						
						// Brings the pull view back once a reply has put items in the list after
						// it was hidden.
						if (mPullToRefreshView.getVisibility() == View.GONE && !photoModels.isEmpty()) {
							mPullToRefreshView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (mPullToRefreshView.getVisibility() == View.VISIBLE && photoModels.isEmpty()) {
							mPullToRefreshView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					break;
				case 4:
					Utils.ExitPrgress(getActivity());
					break;

				default:
					break;
				}
			};
		};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.x_gridview, null);
		mGridView = (GridView) view.findViewById(R.id.xgridView11);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view_club);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UpPicturesClubActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// position indexes photoModels directly, relying on the adapter showing that same
				// list in the same order.
				intent.putExtra("photoid", photoModels.get(position).getId());
				intent.putExtra("photo_name", photoModels.get(position).getName());
				intent.putExtra("type_upimg", "2");
				intent.putExtra("showType", "img");
				intent.putExtra("isJoin", isJoin);
				intent.putExtra("is_apply", is_apply);
				intent.putExtra("cid", cid);
				intent.putExtra("isAdmin", isAdmin);
				getActivity().startActivity(intent);
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return view;
	}
	
	@Override
	public void onStart() {
		// Clears and notifies before reloading so the grid does not show stale photos while page 1
		// is requested.
		photoModels.clear();
		if (mGridView.getAdapter() != null) {
			((Club_Poly_Adapter) mGridView.getAdapter()).notifyDataSetChanged();
		}
		loadGen++;
		// Reset to 0 and pre-incremented, so the request is always for page 1.
		page = 0;
		clubPhoto(cid, c_uid, ++page, pageNum);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	public static SeeClubPolyFragment getInstance()
	{
		// When seeClubPolyFragment is null a new fragment is returned without being stored in that
		// field.
		return seeClubPolyFragment == null ? new SeeClubPolyFragment() : seeClubPolyFragment;
	}
	
	public void  setPolyAdapter(SetMyPolyAdapter mypolyadapter)
	{
		// Passes the current references; myAdapter, isJoin and isAdmin stay null until the first
		// accepted reply.
		mypolyadapter.setPolyAdapter(myAdapter, mGridView, photoModels, isJoin, isAdmin, is_apply, Version);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page advances only when the requested page arrives.
		clubPhoto(cid, c_uid, page + 1, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		photoModels.clear();
		// The grid may hold the adapter SeeClubPolyActivity.setVersion built over the same list.
		if (mGridView.getAdapter() != null) {
			((Club_Poly_Adapter) mGridView.getAdapter()).notifyDataSetChanged();
		}
		// Invalidates any in-flight reply from the previous load before requesting page 1 again.
		loadGen++;
		page = 0;
		clubPhoto(cid, c_uid, ++page, pageNum);
	}
	
	

}
