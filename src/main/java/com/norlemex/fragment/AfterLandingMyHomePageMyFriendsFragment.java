/*
 * Shows the signed-in user's friends as an expandable list of groups, with one row per friend,
 * plus an autocomplete search box over all friends. friendShow asks the server for the groups on a
 * pool thread and posts the parsed list, or an error code, to handler on the UI thread. Handler
 * case 2 swaps in the new show_Models, refreshes the adapter, which reads show_Models directly,
 * and rebuilds the search suggestions from every group's friends with duplicate ids removed. The
 * first fetch runs from init; jud turns later onStart calls into refreshes only after one fetch
 * has succeeded.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.roco.quicksearch.util.SearchAdapter;

import com.norlemex.abcpinying.SortModel;
import com.norlemex.activity.ChatActivity;
import com.norlemex.activity.ChatSettingActivity;
import com.norlemex.infos.Results;
import com.norlemex.infos.friendShow_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class AfterLandingMyHomePageMyFriendsFragment extends BaseFragment {
	/**
	 * Result of the latest request; the worker thread writes it and only that thread reads it.
	 */
	private Results results2;
	/**
	 * Friend groups shown by the adapter; handler case 2 replaces this list with each successful
	 * response.
	 */
	private List<friendShow_Model> show_Models;
	private List<friendShow_Model> show_Models_sousuo;
	private ExpandableListView elv;
	private MyFriendsFragmentAdapter mAdapter;
	private AutoCompleteTextView search;// 搜索框
	/**
	 * Flat list of friends from every group, with duplicate ids removed, that feeds the search
	 * suggestions.
	 */
	private List<SortModel> friends_main;
	private SearchAdapter adapter = null;
	/**
	 * Becomes true after the first successful load, so onStart fetches again only on later starts
	 * and not right after init's own fetch.
	 */
	private boolean jud = false;
	private ImageView after_landing_my_friends_chacha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_after_landing_my_friends, null);
		init(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (jud) {
			friendShow();
		}
	}
	
	@Override
	public void onResume() {
		// Clears the shared home-refresh flag each time this page comes to the front.
		Constants.shouyeshuaxin = false;
		super.onResume();
	}

	/**
	 * Removes later entries whose id equals an earlier one, keeping the first of each, and changes
	 * the list in place. For ids a,b,a,c,b: i=0 removes the a at index 2, leaving a,b,c,b; i=1
	 * removes the last b, leaving a,b,c. The inner loop runs from the end toward i, so each
	 * removal only shifts entries that have already been checked.
	 */
	private List<SortModel> shaixuan(List<SortModel> friends_main) {
		for (int i = 0; i < friends_main.size() - 1; i++) {
			for (int j = friends_main.size() - 1; j > i; j--) {
				if (friends_main.get(j).getId()
						.equals(friends_main.get(i).getId()))
					friends_main.remove(j);
			}
		}
		return friends_main;
	}

	private void init(View view) {
		show_Models = new ArrayList<friendShow_Model>();
		show_Models_sousuo = new ArrayList<friendShow_Model>();
		friends_main = new ArrayList<SortModel>();
		elv = (ExpandableListView) view
				.findViewById(R.id.after_landing_my_friends_expandableListView1);
		search = (AutoCompleteTextView) view
				.findViewById(R.id.after_landing_my_friends_searchcontent);
		// Clear button for the search box.
		after_landing_my_friends_chacha=(ImageView) view
				.findViewById(R.id.after_landing_my_friends_chacha);
		//搜索清空键
		after_landing_my_friends_chacha.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				search.setText("");
			}
		});
		search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// The adapter is attached while show_Models is still empty, so the list shows no groups
		// until handler case 2 fills it.
		mAdapter = new MyFriendsFragmentAdapter();
		elv.setAdapter(mAdapter);
		friendShow();
	}

	/**
	 * Messages posted to handler: 1 means no response, 2 means show_Models was parsed, 3 means the
	 * result failed, retmsg was the text "null" or retmsg could not be parsed.
	 */
	private void friendShow() {
		// The progress dialog opened here is closed by each of the handler's three cases.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				String test = Utils.sendRequest(map,
						"https://www.app-host.example/App/chat/friendShow");
				if (test != null) {
					results2 = Utils.checkResult_NNN(getActivity(), test);
					// The null check must come before getRetmsg. A successful result whose message
					// is the literal text "null" counts as a failure.
					if (results2 != null
							&& !results2.getRetmsg().equals("null")
							&& results2.isRet()) {
						try {
							List<friendShow_Model> list = JSONUtils.getListByJsonString(
									results2.getRetmsg(),
									friendShow_Model.class);
							handler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	class MyFriendsFragmentAdapter extends BaseExpandableListAdapter {
		/**
		 * Shows the stub image while loading, for an empty address and on failure, caches in
		 * memory and on disc, and rounds the corners with radius 5.
		 */
		private DisplayImageOptions options;// 显示图像设置
		{
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5))// 圆角
					.build();
		}

		public MyFriendsFragmentAdapter() {
			super();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and the recycled convertView is ignored, so
			// every row gets fresh views and a fresh click listener.
			convertView = LayoutInflater
					.from(getActivity())
					.inflate(
							R.layout.after_landing_my_friends_adapter_child_import_layout,
							null);
			ImageView paoPaoButton1 = (ImageView) convertView
					.findViewById(R.id.paoPaoButton1);
			ImageView child_is_login = (ImageView) convertView
					.findViewById(R.id.child_is_login);
			// The image address is the photo host, then the friend's head path, then the size
			// suffix.
			ImageLoader.getInstance().displayImage(
					"http://photo.app-host.example"
							+ show_Models.get(groupPosition).getFriends()
									.get(childPosition).getHead()
							+ "!appPhoto4img", paoPaoButton1,
					options);
			TextView child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			TextView child_qianming = (TextView) convertView
					.findViewById(R.id.child_qianming);
			child_name.setText(show_Models.get(groupPosition).getFriends()
					.get(childPosition).getNickName());
			child_qianming.setText(show_Models.get(groupPosition).getFriends()
					.get(childPosition).getMotto());
			// Only the text "1" shows the blue online dot; any other value shows the gray one.
			if (show_Models.get(groupPosition).getFriends()
					.get(childPosition).getIs_login().equals("1")) {
				child_is_login.setImageResource(R.drawable.shape_blue_circular_bead);
			} else {
				child_is_login.setImageResource(R.drawable.shape_gray_circular_bead);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Is_blacklist is read from the group, not the friend. "1" opens chat settings
					// with only the friend id as "fid". "0", null or any other value opens the
					// chat with id, name and head.
					if(show_Models.get(groupPosition).getIs_blacklist()!=null&&show_Models.get(groupPosition).getIs_blacklist().equals("0")){
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("id", show_Models.get(groupPosition).getFriends()
								.get(childPosition).getId());
						intent.putExtra("name", show_Models.get(groupPosition)
								.getFriends().get(childPosition).getNickName());
						intent.putExtra("head", show_Models.get(groupPosition)
								.getFriends().get(childPosition).getHead());
						startActivity(intent);
					}else if(show_Models.get(groupPosition).getIs_blacklist()!=null&&show_Models.get(groupPosition).getIs_blacklist().equals("1")){
						Intent intent = new Intent(getActivity(),
								ChatSettingActivity.class);
						intent.putExtra("fid", show_Models.get(groupPosition).getFriends()
								.get(childPosition).getId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),
								ChatActivity.class);
						intent.putExtra("id", show_Models.get(groupPosition).getFriends()
								.get(childPosition).getId());
						intent.putExtra("name", show_Models.get(groupPosition)
								.getFriends().get(childPosition).getNickName());
						intent.putExtra("head", show_Models.get(groupPosition)
								.getFriends().get(childPosition).getHead());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group whose friends list is null counts as having no children, rather than
			// failing.
			return show_Models.get(groupPosition).getFriends() != null?
					show_Models.get(groupPosition).getFriends()
					.size():0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns null and ids of 0. The list never looks items up through these; rows read
			// show_Models by position.
			return null;
		}

		@Override
		public int getGroupCount() {
			return show_Models.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.after_my_friends_adapter_group, null);
			TextView my_friends_group_infos = (TextView) convertView
					.findViewById(R.id.my_friends_group_infos);
			// The header reads as the group type followed by "(online/total)". For example, a type
			// of X with 3 of 10 friends logged in shows "X (3/10)".
			my_friends_group_infos.setText(new StringBuilder(String.valueOf(show_Models
					.get(groupPosition).getType())).append(" (")
					.append(show_Models.get(groupPosition).getCountLogin())
					.append("/")
					.append(show_Models.get(groupPosition).getCountFriend())
					.append(")").toString());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable, so tapping a child row is handled by the click listener
			// set in getChildView.
			return false;
		}
	}

	private Handler handler = new Handler() {
		// Runs on the UI thread. Each case closes the progress dialog before it touches any views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 网络故障
				Utils.ExitPrgress(getActivity());
				// GetResources throws once the fragment is detached, so the try keeps a reply that
				// arrives late from crashing the app.
				try {
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				try {
					show_Models = (List<friendShow_Model>) msg.obj;
					// The same list object is also published on Send_Geshi_Tool for other screens
					// to read.
					Send_Geshi_Tool.show_Models_Public = show_Models;
					mAdapter.notifyDataSetChanged();

					friends_main = new ArrayList<SortModel>();
					for (int i = 0; i < show_Models.size(); i++) {
						if(show_Models.get(i).getFriends()!=null&&show_Models.get(i).getFriends().size()>0){
							friends_main.addAll(show_Models.get(i).getFriends());
						}
					}
					// Deduplication by id means a friend found more than once, in several groups,
					// gives one suggestion.
					friends_main = shaixuan(friends_main);
					jud = true;
					// Suggestions appear after a single typed character.
					search.setThreshold(1);
					adapter = new SearchAdapter<SortModel>(
							getActivity(),
							R.layout.after_landing_my_friends_adapter_child_import_layout,
							friends_main, -1);
					search.setAdapter(adapter);
				} catch (Exception e) {
				}
				break;
			case 3:
				// 返回结果为空
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			}
		}
	};
}
