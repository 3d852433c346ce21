/*
 * Shows activity categories as a grid of buttons plus two date fields picked through
 * CalendarTools. onCreateView reads the saved language, then calls Show_type_activity, which
 * fetches the category list on MyThreadTool's pool and answers through handler with 1 for no
 * response, 2 for a parsed list and 3 for an empty or unparsable reply. Every message closes the
 * progress indicator, only message 2 attaches a new IndexGridViewAdapter, and no error text is
 * shown. The adapter reads the shared listType field on each call, and each button opens the
 * activity list for its category.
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
import android.widget.TextView;

import com.norlemex.activity.SeeActivityListActivity;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.listType_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后活动type
 * 
 */
public class IndexClub1Fragment extends BaseFragment {
	private GridView gv;
	private MySharePreferences preferences;
	private IndexGridViewAdapter indexGridViewadapter;
	private int languageType = 0;
	private Button index_creationclub;
	/** 分类 */
	private List<ClueTypeModel> clueTypeModels;
	private listType_Model listType;
	private CalendarTools calendarTools;
	private TextView startTime;
	private TextView endTime;
	/**
	 * 按钮文字颜色
	 */
	private int[] color_id;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Four text colours cycled by position modulo 4; position 6, for example, uses
		// color_id[2].
		color_id = new int[4];
		color_id[0] = getActivity().getResources().getColor(R.color.orange_fa7822);
		color_id[1] = getActivity().getResources().getColor(R.color.blue);
		color_id[2] = getActivity().getResources().getColor(R.color.black_45597a);
		color_id[3] = getActivity().getResources().getColor(R.color.black_0);
		// Shared instance from getInstance, used by both date clicks.
		calendarTools = CalendarTools.getInstance();
	}

	/**
	 * 设置发现显示的类型
	 */
	private void Show_type_activity() {
		// Progress opened here is closed by every handler case, so each worker path sends exactly
		// one message.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				// languageType must already be loaded from preferences; onCreateView does that
				// before calling this method, otherwise the default 0 would be converted.
				map.put("languageType", TempTools.BackLanguage(languageType));
				String acticontent = Utils.sendRequest(map, "https://www.clubsite.example/App/type/listType");
				if (acticontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(), acticontent);
					if (results != null && results.getRetmsg() != null) {
						try {
							listType = JSONUtils.getEntityByJsonString(results.getRetmsg(), listType_Model.class);
							// listType is replaced before message 2 is sent, so the new adapter
							// sees the fetched list.
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_index_club1, null);
		preferences = new MySharePreferences(getActivity(), "language");
		languageType = preferences.get("language", 0);
		// The field starts as an empty model; the grid has no adapter until message 2.
		listType = new listType_Model();
		startTime = (TextView) view.findViewById(R.id.startTime);
		endTime = (TextView) view.findViewById(R.id.endTime);
		gv = (GridView) view.findViewById(R.id.index_club_gridview0);
		// Resets the static Constants.content_or_time flag to false each time this view is built.
		Constants.content_or_time = false;
		Show_type_activity();
		
		// The StartTime and EndTime containers look up the startTime and endTime TextViews and
		// hand them to createDateDialog_1 with the tag start or end.
		view.findViewById(R.id.StartTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView t = (TextView) view.findViewById(R.id.startTime);
				calendarTools.createDateDialog_1(getActivity(), t, "start");
			}
		});
		view.findViewById(R.id.EndTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView t = (TextView) view.findViewById(R.id.endTime);
				calendarTools.createDateDialog_1(getActivity(), t, "end");
			}
		});
		return view;
	}

	/**
	 * No-argument Handler, so messages run on the looper of the thread that constructs the
	 * fragment, not on the pool thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					indexGridViewadapter = new IndexGridViewAdapter(getActivity());
					gv.setAdapter(indexGridViewadapter);
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * 框下来的活动gridviewAdapter
	 * 
	 */
	public class IndexGridViewAdapter extends BaseAdapter {
		private Context context;

		public IndexGridViewAdapter(Context ct) {
			this.context = ct;
		}

		@Override
		public int getCount() {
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
			// A new Button per call; convertView is ignored.
			Button btn = new Button(context);
			btn.setText(listType.getLists().get(position).getName());
			// setOnClickListener below makes the button clickable again, so taps still reach the
			// listener.
			btn.setClickable(false);
			btn.setFocusable(false);
			btn.setTextColor(color_id[position % color_id.length]);
			btn.setSingleLine(true);
			btn.setMaxEms(8);
			btn.setTextSize(12);
			btn.setEllipsize(TextUtils.TruncateAt.END);
			btn.setBackgroundResource(R.drawable.shape_graye5e5e5_circular_bead);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Name and id are read from listType when tapped and passed as name and tid.
					Intent intent = new Intent(getActivity(), SeeActivityListActivity.class);
					intent.putExtra("name", listType.getLists().get(position).getName());
					intent.putExtra("tid", listType.getLists().get(position).getId());
					startActivity(intent);
				}
			});
			return btn;
		}
	}
}
