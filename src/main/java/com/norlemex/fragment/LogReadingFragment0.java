/*
 * Shows one record book as a list: a header row with the owner, vote button, participant avatars
 * and labels, one row per entry, and a footer with an add button. onCreate reads rid, cid and
 * admin_id from the arguments and starts a background request. The handler field receives numbered
 * messages back on the thread that created the fragment. It builds the adapter once the record
 * parses and closes the host activity when it does not. Title and the view, discuss, collect and
 * is_collect counts are filled in along the way and handed to the host through setRecordTitle.
 * Voting from the header posts on the same thread pool and updates the shown count through message
 * 4.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.AddingRecordFirstActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.LogReadingDanjiActivity;
import com.norlemex.activity.PinyinSeeRecordParticipantsActivity;
import com.norlemex.infos.BeginFirstRecord;
import com.norlemex.infos.Record_Info_Model;
import com.norlemex.infos.Record_Info_Model_1;
import com.norlemex.infos.Record_Info_Model_2;
import com.norlemex.infos.Results;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReadingFragment0 extends BaseFragment {
	private String TAG = "LogReadingFragment0";

	/**
	 * Avatar options for participant heads and the owner head: a stub image while loading, on an
	 * empty URI and on failure, cached in memory and on disk, with a corner radius of 5.
	 */
	private DisplayImageOptions options;
	/**
	 * Same settings as options but with a corner radius of 0.
	 */
	private DisplayImageOptions options2;
	private String title = "";
	/**
	 * These statistics are passed to the host activity; -1 means not yet parsed from the response.
	 */
	private int view = -1;
	private int discuss = -1;
	private int collect = -1;
	private int is_collect = -1;
	/**
	 * Record id from the arguments; it is sent with the load and vote requests and forwarded to
	 * the detail and add screens.
	 */
	private String rid;
	private String cid;
	private String admin_id;
	private ListView mlistView;
	private BeginFirstRecord beginFirstRecord;
	private Record_Info_Model record_Info_Model;
	private LogReadingFragment0Adapter adapter;
	/**
	 * Last vote response, written on the pool thread before message 4 or 5 is posted and read by
	 * the handler in case 4.
	 */
	Results results3;
	/**
	 * De-duplicated participants of all entries, rebuilt on each header bind and passed to the
	 * participant list screen.
	 */
	List<Record_Info_Model_2> infos;
	/**
	 * Only read by getInstance.
	 */
	static LogReadingFragment0 logReadingFragment0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null; a missing key leaves the field null, and a null cid sends
		// later code down the branches without a club id.
		rid = getArguments().getString("rid");
		cid = getArguments().getString("cid");
		admin_id = getArguments().getString("admin_id");
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))// 圆角
				.build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))// 圆角
				.build();
		// The request starts here, before onCreateView, so the list has no adapter until message 2
		// arrives.
		LoadingInterNet();
	}

	// 加载网络
	private void LoadingInterNet() {
		// The progress dialog shown here is dismissed by every handler case from 1 to 5.
		Utils.showPrgress(getActivity());

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				// GET query built from rid, the stored user id and the language type from Dialog.
				String path = "https://www.club-app.example/App/Index/record_info?rid="
						+ rid
						+ "&uid="
						+ Utils.getUid(getActivity())
						+ "&languageType="
						+ Dialog.getSystemLanguageTypegrzx(getActivity());
				// A null result means no response; that sends message 1, which only dismisses the
				// progress dialog.
				String json = Utils.getRequest(path);
				if (json != null) {
					Results results = Utils.checkResult_NNN(getActivity(),
							json);
					// The body is accepted only when results exists, its retmsg is not the literal
					// string "null" and ret is true; any other reply sends message 3, which closes
					// the host activity.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet()) {
						// 进行解析
						try {
							// The record and the fields below are assigned on this pool thread
							// before message 2 is posted, so the handler reads them already set.
							record_Info_Model = JSONUtils.getEntityByJsonString(
									results.getRetmsg(),
									Record_Info_Model.class);
							System.out.println("yuedujilu"
									+ results.getRetmsg());
							 title = record_Info_Model.getTitle();
							 // view, discuss and collect must be integer strings. Any parse
							 // failure falls into the catch, which sends message 3 instead of 2.
							 view = Integer.parseInt(record_Info_Model.getView());
							// Total comments across all entries: discuss strings "2" and "5" give
							// l = 7, and an empty article list gives 0.
							int l = 0;
							for (int i = 0; i < record_Info_Model.getArticle()
									.size(); i++) {
								l += Integer
										.parseInt(record_Info_Model.getArticle()
												.get(i).getDiscuss());
							}
							discuss = l;
							collect = Integer.parseInt(record_Info_Model.getCollect());
							// 获取评论数 收藏数等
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

	// 初始化listview界面
	private void initListView() {
		// Called from handler case 2; needs mlistView from onCreateView and a parsed
		// record_Info_Model.
		adapter = new LogReadingFragment0Adapter(record_Info_Model);
		mlistView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xml_listview, null);
		mlistView = (ListView) view.findViewById(R.id.listView);
		mlistView.setDivider(null);
		// adapter is still null here unless the load has already finished; initListView attaches
		// it later.
		mlistView.setAdapter(adapter);

		// Row clicks do nothing; taps are handled by listeners on views inside each row.
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
			}
		});

		return view;
	}
	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Builds a JSON body from beginFirstRecord, which must be set before calling. club_id and
	 * c_status are added only when cid is non-null; otherwise the same permission value goes under
	 * p_status.
	 */
	private JSONObject Tijiao_Json() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", Utils.getUid(getActivity()));
		json.put("title", beginFirstRecord.getName());
		if (cid != null) {
			json.put("club_id", cid);
		}
		json.put("image", beginFirstRecord.getPic());
		if (cid != null) {
			json.put("c_status", beginFirstRecord.getQuanxian());
		} else {
			json.put("p_status", beginFirstRecord.getQuanxian());
		}
		json.put("is_vote", beginFirstRecord.getIsTouPiao());
		return json;
	}

	/**
	 * Holds view references for all three row kinds. Each kind fills only its own subset through
	 * initTopViewID or initOtherViewID and is stored as the row's tag.
	 */
	static class ViewHolder {
		public TextView nickName;// 创建者的姓名
		public ImageView head;// 创建者的头像
		public TextView typeName;// 创建的记录簿的分类名
		public TextView timeandcolleat;// 创建的时间加收藏
		public LinearLayout canjiazhehead;// 创建的参与者的头像
		public LinearLayout ll_canjiarenhead;// （全部）
		public TextView canjiarenshu;// 参加人数
		public TextView vote;// 创建的点赞人数
		public Button is_vote;// 是否被投过票了
		public TextView uid;// 创建的用户id
		// 一个记录簿里有好几个记录
		public List<Record_Info_Model_1> acticle;
		public TextView startTimeandendTime;// 开始时间加结束时间
		public TextView dijiji;// 第几记 第一记
		public TextView title;// 标题
		public TextView r_time;// 创建时间
		public TextView j_time;// 记录创建天数
		public TextView collect;// 创建的收藏数
		public TextView p_num;// 评论数
		public ImageView image;// 图片

		public TextView one;// 标签
		public TextView two;
		public TextView three;
		public TextView four;
		public TextView five;
		public LinearLayout ll_one;
		public LinearLayout ll_two;
		public LinearLayout ll_three;
		public LinearLayout ll_four;
		public LinearLayout ll_five;
		public LinearLayout ll_zhanName;// 放地点的线性布局
		public LinearLayout l_one;
		public LinearLayout l_two;
		public LinearLayout l_three;
		public LinearLayout l_four;
	}

	/*
	 * 初始化logreadingfragment0的第一排的控件的id
	 */

	public void initTopViewID(View convertView, ViewHolder holder) {
		// The separators l_one to l_four are hidden together with the label that follows them; see
		// the end of setTopView.
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.timeandcolleat = (TextView) convertView
				.findViewById(R.id.timeandcolleat);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.canjiazhehead = (LinearLayout) convertView
				.findViewById(R.id.canjiarenhead);
		holder.canjiarenshu = (TextView) convertView
				.findViewById(R.id.canjiarenshu);
		holder.is_vote = (Button) convertView.findViewById(R.id.is_vote);
		holder.vote = (TextView) convertView.findViewById(R.id.vote);
		holder.one = (TextView) convertView.findViewById(R.id.one);
		holder.l_one = (LinearLayout) convertView.findViewById(R.id.l_one);
		holder.two = (TextView) convertView.findViewById(R.id.two);
		holder.l_two = (LinearLayout) convertView.findViewById(R.id.l_two);
		holder.three = (TextView) convertView.findViewById(R.id.three);
		holder.l_three = (LinearLayout) convertView.findViewById(R.id.l_three);
		holder.four = (TextView) convertView.findViewById(R.id.four);
		holder.l_four = (LinearLayout) convertView.findViewById(R.id.l_four);
		holder.five = (TextView) convertView.findViewById(R.id.five);

		holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
		holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
		holder.ll_three = (LinearLayout) convertView
				.findViewById(R.id.ll_three);
		holder.ll_four = (LinearLayout) convertView.findViewById(R.id.ll_four);
		holder.ll_five = (LinearLayout) convertView.findViewById(R.id.ll_five);
		holder.ll_canjiarenhead = (LinearLayout) convertView
				.findViewById(R.id.ll_canjiarenhead);

		// Stored as the tag so getView can reuse the holder when convertView is recycled.
		convertView.setTag(holder);
	}

	/*
	 * 简单判断去除重复的相同
	 */
	public List<Record_Info_Model_2> guolv(List<Record_Info_Model_2> info) {
		// Keeps one entry per distinct id: ids are parsed into an integer set, then for each set
		// value the first entry with a matching id string is copied. Example: ids "7", "3", "7"
		// and null give the set {3, 7} and two entries. The null-id entry is dropped, and output
		// order follows HashSet iteration, not input order.
		List<Record_Info_Model_2> infos2 = new ArrayList<Record_Info_Model_2>();
		Set<Integer> set = new HashSet<Integer>();
		for (int i = 0; i < info.size(); i++) {
			if (info.get(i).getId() != null) {
				// A non-numeric id makes parseInt throw out of this method.
				set.add(Integer.parseInt(info.get(i).getId()));
			}
		}
		Iterator<Integer> idIterator = set.iterator();
		while (idIterator.hasNext()) {
			Integer temp = idIterator.next();
			for (int j = 0; j < info.size(); j++) {
				// The match is by string, so an id such as "07" parses to 7 but matches no entry
				// and is left out.
				if ((info.get(j).getId() + "").equals(temp + "")) {
					infos2.add(info.get(j));
					break;
				}
			}
		}
		return infos2;
	}

	/*
	 * 设置logreadingfragment0第一行的各个内容
	 */
	public void setTopView(ViewHolder holder, Record_Info_Model Info_Model,
			int position) {
		int i = position - 1;
		if (Info_Model.getNickName() != null) {
			holder.nickName.setText(Info_Model.getNickName() + "");
		}

		if (Info_Model.getVote() != null) {
			holder.vote.setText(Info_Model.getVote() + "");
		}

		// An is_vote of "1" enables voting. With voted "0" the button sends the vote request; with
		// voted "1" it only gets another background. A value of "2" hides both the button and the
		// count, and other values leave them as inflated.
		if (Info_Model.getIs_vote().equals("1")) {
			if (Info_Model.getVoted().equals("0")) {
				holder.is_vote.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 加载投票接口
						vote(Utils.getUid(getActivity()), rid);

					}
				});
			} else if (Info_Model.getVoted().equals("1")) {
				holder.is_vote.setBackgroundResource(R.drawable.yuanpan_selector);
			}
		} else if (Info_Model.getIs_vote().equals("2")) {
			holder.is_vote.setVisibility(View.GONE);
			holder.vote.setVisibility(View.GONE);
		}

		// Gathers the users of every entry, skipping entries whose user list is null, before
		// removing duplicates by id.
		List<Record_Info_Model_2> info2 = new ArrayList<Record_Info_Model_2>();
		holder.canjiazhehead.removeAllViews();
		holder.canjiazhehead.setGravity(Gravity.CENTER);
		for (int k = 0; k < Info_Model.getArticle().size(); k++) {

			// 开始添加所有的头像
			if (Info_Model.getArticle().get(k).getUser() != null) {
				info2.addAll(Info_Model.getArticle().get(k).getUser());
			}
		}
		// 对所有记录的参与者头像做去重处理
		infos = new ArrayList<Record_Info_Model_2>();
		// Reassigns the field, so the click listeners below, which read infos when tapped, pass
		// the latest list.
		infos = guolv(info2);

		// One avatar view per participant; tapping any of them opens the participant list with the
		// whole list.
		for (int a = 0; a < infos.size(); a++) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.aah, null);
			final ImageView iv = (ImageView) view.findViewById(R.id.aah);
			iv.setPadding(DisplayUtil.dip2px(getActivity(), 1f), 0,
					DisplayUtil.dip2px(getActivity(), 1f), 0);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到参与者列表界面
					Intent inte = new Intent(getActivity(),
							PinyinSeeRecordParticipantsActivity.class);
					inte.putExtra("info", (Serializable) infos);
					startActivity(inte);
					getActivity().overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
			});

			// Image loading errors are swallowed so one bad head does not stop the row from
			// binding.
			try {
				ImageLoader.getInstance().displayImage(
				"http://photo.club-app.example/"
						+ infos.get(a).getHead() + "!appPhoto4img", iv,
				options);
			} catch (Exception e) {
			}
			holder.canjiazhehead.addView(view);
		}

		holder.ll_canjiarenhead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "all" area opens the list only when there is at least one participant.
				if ((infos != null) && (!infos.isEmpty())) {
					Intent inte = new Intent(getActivity(),
							PinyinSeeRecordParticipantsActivity.class);
					inte.putExtra("info", (Serializable) infos);
					startActivity(inte);
					getActivity().overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
			}
		});
		// The count is shown in parentheses, e.g. "(3)" for three distinct participants.
		holder.canjiarenshu.setText("(" + infos.size() + ")");

		try {
			ImageLoader.getInstance().displayImage(
			"http://photo.club-app.example/" + Info_Model.getHead()
					+ "!appPhoto4img", holder.head, options);
		} catch (Exception e) {
		}
		// r_time holds seconds, possibly with a fraction; multiplying by 1000 gives the
		// milliseconds the formatter expects, e.g. "1500000000.5" becomes 1500000000500.
		SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd");
		String time = date.format(Double.parseDouble(Info_Model.getR_time()
				.trim()) * 1000);

		String colleat = Info_Model.getCollect();// 收藏数
		String tianshu = Info_Model.getJ_time();// 天数
		// Date, day count and collection count are joined with " | ", with units taken from string
		// resources.
		holder.timeandcolleat.setText("" + time + " | " + tianshu
				+ getResources().getString(R.string.wx_day) + " | " + colleat
				+ "" + getResources().getString(R.string.wx_txt_68));

		String typeName = Info_Model.getTypeName();
		// At most five labels are shown; names past the fifth are ignored. split drops trailing
		// empty strings, so a typeName of "," gives zero names.
		String[] names = typeName.split(",");
		if (names.length > 0) {
			holder.one.setText(names[0] + "");
		}
		if (names.length > 1) {
			holder.two.setText(names[1] + "");
		}
		if (names.length > 2) {
			holder.three.setText(names[2] + "");
		}
		if (names.length > 3) {
			holder.four.setText(names[3] + "");
		}
		if (names.length > 4) {
			holder.five.setText(names[4] + "");
		}

		// Hiding works from the end. With 2 names, the blocks for <=4, <=3 and <=2 hide five, four
		// and three, the separators l_four, l_three and l_two, and ll_five, ll_four and ll_three.
		// That leaves one and two with l_one between them.
		if (names.length <= 4) {
			holder.five.setVisibility(View.GONE);
			holder.l_four.setVisibility(View.GONE);
			holder.ll_five.setVisibility(View.GONE);
		}
		if (names.length <= 3) {
			holder.four.setVisibility(View.GONE);
			holder.l_three.setVisibility(View.GONE);
			holder.ll_four.setVisibility(View.GONE);
		}
		if (names.length <= 2) {
			holder.three.setVisibility(View.GONE);
			holder.l_two.setVisibility(View.GONE);
			holder.ll_three.setVisibility(View.GONE);
		}
		if (names.length <= 1) {
			holder.two.setVisibility(View.GONE);
			holder.l_one.setVisibility(View.GONE);
			holder.ll_two.setVisibility(View.GONE);
		}
		if (names.length <= 0) {
			holder.one.setVisibility(View.GONE);
			holder.ll_one.setVisibility(View.GONE);
		}

	}

	/*
	 * 初始化logreadingfragment0的非第一排的控件的id
	 */

	public void initOtherViewID(View convertView, ViewHolder holder) {
		holder.startTimeandendTime = (TextView) convertView
				.findViewById(R.id.startTimeandendTime);
		holder.dijiji = (TextView) convertView.findViewById(R.id.dijiji);
		holder.image = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
		holder.ll_zhanName = (LinearLayout) convertView
				.findViewById(R.id.ll_zhanName);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		convertView.setTag(holder);
	}

	/*
	 * 设置logreadingfragment0非第一行的各个内容
	 */
	public void setOtherView(ViewHolder holder, Record_Info_Model Info_Model,
			int position, int count) {
		// Row position 1 maps to article index 0, because position 0 is the header.
		final int pos = position - 1;
		// Dashes in the start and end times become dots, matching the header's yyyy.MM.dd style.
		String star = Info_Model.getArticle().get(pos).getStart_time()
				.replaceAll("-", ".");
		String end = Info_Model.getArticle().get(pos).getEnd_time()
				.replaceAll("-", ".");

		holder.startTimeandendTime.setText("" + star + " - " + end);
		// The ordinal label uses the row position directly, so the first entry shows 1.
		holder.dijiji.setText(getResources().getString(R.string.l_xb42)
				+ position + getResources().getString(R.string.wx_ji));
		try {
			// Image loading errors are ignored so the rest of the row still binds.
			BitmapHelp bg = new BitmapHelp();
			bg.displayImage(getActivity(), holder.image,
					"http://photo.club-app.example/"
							+ Info_Model.getArticle().get(pos).getImage()
							+ "!Appactivitycover");
		} catch (Exception e) {
		}
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(getActivity(),
						LogReadingDanjiActivity.class);
				// The single-entry screen opens only for entries with an aid; taps on others do
				// nothing.
				if (record_Info_Model.getArticle().get(pos).getAid() != null) {
					inte.putExtra("rid", rid);
					inte.putExtra("f_uid", record_Info_Model.getUid());
					inte.putExtra("aid", record_Info_Model.getArticle()
							.get(pos).getAid());
					inte.putExtra("cid", cid);
					inte.putExtra("admin_id", admin_id);
					inte.putExtra("position", position);
					startActivity(inte);
				}
			}
		});

		// Place names are comma separated, and empty pieces such as the middle of "a,,b" are
		// skipped. The container is cleared first so a reused row does not keep old places.
		String[] names2 = Info_Model.getArticle().get(pos).getZhan_name()
				.split(",");
		// 加载地点
		holder.ll_zhanName.removeAllViews();
		for (int j = 0; j < names2.length; j++) {
			if (!names2[j].equals("")) {
				Utils.AddCity(getActivity(), names2[j], holder.ll_zhanName);
			}
		}
		if (Info_Model.getArticle().get(pos).getTitle() != null) {
			holder.title.setText(""
					+ Info_Model.getArticle().get(pos).getTitle());
		}
	}

	/**
	 * 获取实例
	 */
	public static LogReadingFragment0 getInstance() {
		// Returns the static instance when it is set; while it is null, each call builds a new
		// fragment that is not stored and still needs arguments before onCreate.
		return logReadingFragment0 == null ? new LogReadingFragment0()
				: logReadingFragment0;
	}
	/**
	 * Row layout: position 0 is the header, positions 1 to n hold one article each, and position
	 * n+1 is the footer.
	 */
	class LogReadingFragment0Adapter extends BaseAdapter {
		private Record_Info_Model Info_Model;
		private List<Record_Info_Model_1> acticle;

		public LogReadingFragment0Adapter(Record_Info_Model Info) {
			this.Info_Model = Info;
			// A blank placeholder at index 0 makes the acticle index equal the row position, and
			// getCount adds one slot for the footer. Example: 3 articles give an acticle size of
			// 4, a count of 5 and the footer at position 4.
			acticle = new ArrayList<Record_Info_Model_1>();
			acticle.add(new Record_Info_Model_1());
			acticle.addAll(Info_Model.getArticle());
		}

		@Override
		public int getCount() {
			return acticle.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header, type 2 is the footer at position acticle.size(), and
			// everything else is type 1.
			return position == 0 ? 0 : position == acticle.size() ? 2 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// This fresh holder is replaced when a recycled view supplies its tag; footer views
			// store no tag, but type 2 skips binding, so the holder is not used there.
			ViewHolder holder = new ViewHolder();
			int type = getItemViewType(position);

			if (convertView == null) {
				if (type == 0) {
					// 加载头部布局
					convertView = inflater.inflate(
							R.layout.logreadingfragment0_0, null);

					initTopViewID(convertView, holder);
				} else if (type == 1) {
					// 加载体中布局
					convertView = inflater.inflate(
							R.layout.logreadingfragment0_1, null);

					initOtherViewID(convertView, holder);
				} else if (type == 2) {
					// 加载体尾布局
					convertView = inflater.inflate(R.layout.add_record, null);
					Button record_first_new_add_record = (Button) convertView
							.findViewById(R.id.record_first_new_add_record);
					// The add button appears only when the stored user id equals the record
					// owner's uid.
					if (Utils.getUid(getActivity()).equals(Info_Model.getUid())) {
						record_first_new_add_record.setVisibility(View.VISIBLE);
					} else {

						record_first_new_add_record.setVisibility(View.GONE);
					}
					record_first_new_add_record
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 跳转到添加记录界面
									Intent inte = new Intent(getActivity(),
											AddingRecordFirstActivity.class);

									// rid must be an integer string here; otherwise
									// Integer.valueOf throws.
									inte.putExtra("rid_main", Integer
											.valueOf(rid));
									inte.putExtra("is_newcreate", "no");
									if (cid != null) {
										inte.putExtra("cid", cid);
									}
									startActivity(inte);
								}
							});
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binding runs for both new and recycled views, while the footer is only set up when
			// inflated.
			if (type == 0) {// 添加头部布局
				setTopView(holder, Info_Model, position);
			} else if (type == 1) {// 加载中部main布局
				setOtherView(holder, Info_Model, position, getCount() - 1);
			}

			return convertView;
		}
	}

	/*
	 * 投票
	 */
	private void vote(final String uid, final String rid) {
		// Posts rid and uid on the thread pool. A reply whose results is non-null and whose retmsg
		// is not "null" sends message 4, which then checks ret; other replies send message 5. No
		// reply sends message 1.
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("rid", rid);
				params.put("uid", uid);
				String json = Utils.sendRequest(params,
						"https://www.club-app.example/App/Index/vote");
				if (json != null) {
					results3 = Utils
							.checkResult_NNN(getActivity(), json);
					if ((results3 != null)
							&& (!results3.getRetmsg().equals("null"))) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the thread that created
	 * the fragment, letting pool threads hand UI work back. Each case dismisses the progress
	 * dialog first and swallows exceptions.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 网络超时
				try {
					Utils.ExitPrgress(getActivity());
				} catch (Exception e) {
				}
				break;
			case 2:// 初始加载数据
				try {
					Utils.ExitPrgress(getActivity());
					// is_collect is set here on the handler thread, so setRecordTitle reports -1
					// for it until message 2 has been handled.
					is_collect = record_Info_Model.getIs_collect();
					initListView();
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					// The flag is set before closing the host; the cast requires the host to be a
					// LogReadingActivity.
					Constants.is_shuaxin = true;
					((LogReadingActivity) getActivity()).finish();
				} catch (Exception e) {
				}
				break;
			case 4:// 投票网络请求
				try {
					Utils.ExitPrgress(getActivity());
					if (results3.isRet() == true) {
						Utils.showMessage(
								getActivity(),
								getResources()
										.getString(R.string.wx_toupiao_success));
						// Local increment after a successful vote, so "12" becomes "13";
						// notifyDataSetChanged then rebinds the header with the new count.
						record_Info_Model.setVote(""
								+ (Integer.parseInt(record_Info_Model.getVote() + "") + 1));
						adapter.notifyDataSetChanged();
					} else {
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.wx_txt_69));
					}
				} catch (Exception e) {
				}
				break;
			case 5:// 投票结果不可用
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.wx_txt_69));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 接口 用于 将数据传给activity
	 */
	public interface setActivityView {
		/**
		 * Receives the title and counts; view, discuss, collect and is_collect arrive as -1 when
		 * they have not been parsed.
		 */
		public void setRecordData(String record_title, int view, int discuss,
				int collect, int is_collect);
	}

	/*
	 * 从网络获取数据后 传输给logreadingactivity
	 */
	public void setRecordTitle(setActivityView set) {
		// Reads the fields at call time, so calling before the load completes passes "" and -1, or
		// partly filled values if parsing stopped partway.
		set.setRecordData(title, view, discuss, collect, is_collect);
	}

}
