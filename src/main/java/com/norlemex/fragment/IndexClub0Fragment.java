/*
 * Shows club categories as a grid of buttons and routes the user to create a club, to scan a code,
 * or to a category's club list. onCreateView wires the two action buttons and calls
 * Ahow_Type_Clue, which fetches the category list on MyThreadTool's pool and reports back through
 * handler with message 2 on success or 1 on any failure. Only message 2 builds a new
 * IndexGridViewAdapter, which reads the shared listType field on every call. A scan started with
 * request code 2 returns to onActivityResult, which picks a destination from the scanned text's
 * prefix.
 */
package com.norlemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.CreationNewClubActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeClubListActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.AddingRecordNewInfos;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.listType_Model;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.wyy.twodimcode.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后俱乐部type
 * 
 */
public class IndexClub0Fragment extends BaseFragment {
	private GridView gv;
	private MySharePreferences preferences;
	private IndexGridViewAdapter indexGridViewadapter;
 	private int languageType = 0;
	private Button index_creationclub;
 	/** 分类 */
	private List<ClueTypeModel> clueTypeModels;
	private listType_Model listType;
	/**
	 * 二维码结果
	 */
	private String erweimasourse;
	/**
	 * 按钮文字颜色
	 */
	private int[] color_id;
	/**
	 * Language code sent as languageType by Ahow_Type_Clue, taken from the system language in
	 * onCreate.
	 */
	String languageType_string;
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AddingRecordNewInfos(getActivity());
		languageType_string = Dialog.getSystemLanguageType(getActivity());
		// Four text colours the adapter cycles through by position modulo 4; position 6, for
		// example, gets color_id[2].
		color_id = new int[4];
		color_id[0] = getActivity().getResources().getColor(R.color.orange_fa7822);
		color_id[1] = getActivity().getResources().getColor(R.color.blue);
		color_id[2] = getActivity().getResources().getColor(R.color.black_50000000);
		color_id[3] = getActivity().getResources().getColor(R.color.black_0);
	}

 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index_club0, null);
		preferences = new MySharePreferences(getActivity(), "language");
 		languageType = preferences.get("language", 0);
		// The field starts as an empty model; the grid has no adapter until the fetch replaces it
		// and message 2 arrives.
		listType = new listType_Model();
		view.findViewById(R.id.index_creationclub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creating a club requires a non-empty uid from Utils.getUid; otherwise only the
				// l_xb10 toast is shown.
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(), CreationNewClubActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "" + getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT).show();
				}
			}
		});
		view.findViewById(R.id.saoyisaoclub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same uid check as above; the scanner is started for result with request code 2,
				// which onActivityResult matches.
				if (!Utils.getUid(getActivity()).equals("")) {
					Intent it = new Intent(getActivity(), CaptureActivity.class);
					startActivityForResult(it, 2);
				} else {
					Toast.makeText(getActivity(), "" + getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT).show();
				}
			}
		});
		gv = (GridView) view.findViewById(R.id.index_club_gridview);

 		Ahow_Type_Clue();
		return view;
	}

	/**
	 * 设置发现显示的类型
	 */
	private void Ahow_Type_Clue() {
		// Progress opened here is closed by the handler in both message cases, so every path of
		// the worker must send 1 or 2.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "julebu");
				map.put("languageType", languageType_string);
				String cluecontent = Utils.sendRequest(map, "https://www.clubsite.example/App/type/listType");
				if (cluecontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), cluecontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							// listType is replaced before message 2 is sent, so the adapter built
							// for that message sees the new list; the return skips the failure
							// message below.
							listType = JSONUtils.getEntityByJsonString(results.getRetmsg(), listType_Model.class);
							handler.sendEmptyMessage(2);
							return;
						} catch (Exception e) {
						}
					}
					// An unusable reply also ends with message 1, so the progress is closed.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment, and the grid and dialogs are touched there rather than on the pool
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					// A fresh adapter is set on each success rather than notifying an existing
					// one.
					indexGridViewadapter = new IndexGridViewAdapter(getActivity());
					gv.setAdapter(indexGridViewadapter);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the scan started with request code 2 is handled, and only when the result string
		// extra is present.
		if (requestCode == 2) {
			if (data != null) {
				String result = data.getStringExtra("result");
				if (result != null) {
					erweimasourse = result;
					// The space prefix is tested first, so text matching both prefixes is treated
					// as a space; text with neither prefix is handed to the host's EnterWebView,
					// which requires the host activity to be a BaseActivity.
					String space = Constants.ErWeiMa_Space;
					String club = Constants.ErWeiMa_Club;
					// The id is the text between the prefix and the first ".html": the prefix plus
					// "42.html" gives uid "42", while text without ".html" gives an empty id and
					// nothing is opened.
					if (erweimasourse.startsWith(space)) {
						final int ll = erweimasourse.indexOf(".html");
						final int spaceLenth = space.length();
						String uid = ll < 0 ? "" : erweimasourse.substring(spaceLenth, ll);
						if (!StringUtil.isNullOrEmpty(uid)) {
							// A scanned uid equal to the user's own opens the own data screen
							// instead of another person's space.
							if (uid.equals(Utils.getUid(getActivity()))) {
								Intent intent = new Intent(getActivity(), MyDataActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
								intent.putExtra("friend_id", uid);
								startActivity(intent);
							}
						}
					} else if (erweimasourse.startsWith(club)) {
						final int ll = erweimasourse.indexOf(".html");
						final int clubLenth = club.length();
						// Parsed the same way as the space id and passed on as cid.
						String cid = ll < 0 ? "" : erweimasourse.substring(clubLenth, ll);
						if (!StringUtil.isNullOrEmpty(cid)) {
							Intent intent = new Intent(getActivity(), ClubHomepageActivity.class);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					} else {
						((BaseActivity) getActivity()).EnterWebView(erweimasourse);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 框下来的俱乐部gridviewAdapter
	 * 
	 */
	public class IndexGridViewAdapter extends BaseAdapter {
		private Context context;

		public IndexGridViewAdapter(Context ct) {
			this.context = ct;
		}

		@Override
		public int getCount() {
			// Counts are read live from listType, so the adapter reflects whatever model the field
			// holds when the grid asks.
			return listType.getLists().size();
		}

		@Override
		public Object getItem(int position) {
			return listType.getLists().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new Button is built on every call and convertView is never reused; the view id is
			// the position.
			Button btn = new Button(getActivity());
			btn.setId(position);
			btn.setTextColor(color_id[position % color_id.length]);
			btn.setFocusable(false);
			btn.setSingleLine(true);
			btn.setMaxEms(8);
			btn.setEllipsize(TextUtils.TruncateAt.END);
			btn.setTextSize(12);
			btn.setText(listType.getLists().get(position).getName());
			btn.setBackgroundResource(R.drawable.shape_graye5e5e5_circular_bead);
			// Name and id are read from listType at click time and passed as name and tid to the
			// club list screen.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), SeeClubListActivity.class);
					intent.putExtra("name", listType.getLists().get(position).getName());
					intent.putExtra("tid", listType.getLists().get(position).getId());
					startActivity(intent);
				}
			});
			return btn;
		}
	}
}
