/*
 * Shows one club's records in three tabs, labelled with the Newest, Hot and VoteRanking strings.
 * Each tab is backed by its own instance of an inner list fragment that pages records from the
 * server by a type code of "1", "2" or "3". init reads the club details from the intent and builds
 * the tab indicators through composeLayout. On each tab change the indicators are recoloured and
 * LoadingFragment hides every fragment, then shows or adds the one for that tab. Network calls run
 * on a shared thread pool and post codes to a Handler that updates views on the main thread. The
 * record button opens either the add-record screen or, for non-members, a join dialog whose
 * request reports to the activity's own Handler.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.fragment.BaseFragment;
import com.norlemex.infos.Record_List_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;
import com.view.my_view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RecordListClubActivity extends RecordAdayToRememberActivity {
	private String cid;
	private Button my_record_record;
	private MyRecordList0Fragment_1 fragment_1;
	private MyRecordList0Fragment_1 fragment_2;
	private MyRecordList0Fragment_1 fragment_3;
	private FragmentManager manager;
	private Bundle bun;
	/**
	 * When this is "0", init hides the record button, and a click on it opens the join dialog
	 * instead of the add-record screen.
	 */
	private String is_join = null;
	private String c_name = null;
	private String admin_id = null;
	private AlertDialog builder;
	private Button record_linear_add_club;
	private Button record_linear_quxiao;
	/**
	 * In the join dialog, "0" joins directly through Add_club; any other value opens the apply
	 * form instead.
	 */
	private String is_apply;
	private String apply_id = null;
	/**
	 * gold and price are parsed with Integer.parseInt in the join dialog, so both must hold
	 * integer strings when the join button is pressed.
	 */
	private String gold = null;
	private String price = null;
	/**
	 * Written on a pool thread by Add_club and read by case 2 of the activity's handler, which
	 * shows its message.
	 */
	private Results resultsdd;
	/**
	 * Row index set by a fragment's vote button just before the vote request. Case 5 of that
	 * fragment's handler reads it to update the same row. It is an activity field, so all three
	 * fragments share it.
	 */
	private int pos = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		// manager must be set before LoadingFragment runs, because LoadingFragment opens its
		// transaction from it.
		manager = getSupportFragmentManager();
		// Starts on the "1" fragment, the one that belongs to tab 0.
		LoadingFragment("1");
	}

	@Override
	public void init() {
		try {
			cid = getIntent().getStringExtra("cid");
			is_join = getIntent().getStringExtra("is_join");
			c_name = getIntent().getStringExtra("c_name");
			is_apply = getIntent().getStringExtra("is_apply");
			admin_id = getIntent().getStringExtra("admin_id");
			apply_id = getIntent().getStringExtra("apply_id");
			gold = getIntent().getStringExtra("gold");
			price = getIntent().getStringExtra("price");
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.my_record_tiltle)).setText(c_name
				+ "的记录");
		findViewById(R.id.my_record_list_return_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// INVISIBLE hides the button but keeps its space in the layout, so the title bar keeps its
		// shape.
		if ("0".equals(is_join)) {
			((Button) findViewById(R.id.my_record_record))
					.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.my_record_record).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The null check comes first, so a missing is_join extra falls through to
						// the add-record branch.
						if (is_join != null && is_join.equals("0")) {
							// The dialog is kept in builder so that the Cancel and Join buttons
							// built in Back_Buju can dismiss it.
							builder = new AlertDialog.Builder(
									RecordListClubActivity.this)
									.setView(Back_Buju()).show();
						} else {
							Intent intent = new Intent(
									RecordListClubActivity.this,
									AddingRecordNewActivity.class);
							intent.putExtra("cid", cid);
							startActivity(intent);
						}
					}
				});

		// setup() must be called before addTab when the TabHost is not hosted by a TabActivity.
		mtabhost = (TabHost) findViewById(R.id.my_record_tabhost);
		mtabhost.setup();

		// Each composeLayout call appends one label to imageList and one underline to
		// imageListone. Indexes 0, 1 and 2 in those lists therefore match the order in which the
		// tabs are added here.
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record one")
				.setIndicator(
						composeLayout(getResources().getString(R.string.Newest)))
				.setContent(R.id.tab1));
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record two")
				.setIndicator(
						composeLayout(getResources().getString(R.string.Hot)))
				.setContent(R.id.tab2));
		mtabhost.addTab(mtabhost
				.newTabSpec("my_record three")
				.setIndicator(
						composeLayout(getResources().getString(
								R.string.VoteRanking))).setContent(R.id.tab3));
		// The tab-change listener is attached only afterwards, so the starting colours for tab 0
		// are set here by hand.
		mtabhost.setCurrentTab(0);
		imageList.get(0).setTextColor(getResources().getColor(R.color.blue));
		imageListone.get(0).setBackgroundResource(R.drawable.show1);
		imageList.get(1).setTextColor(getResources().getColor(R.color.gray_9));
		imageList.get(2).setTextColor(getResources().getColor(R.color.gray_9));
		mtabhost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// All three labels and underlines are reset first, then the selected tab is
				// highlighted. Tab ids are matched against the spec names given to newTabSpec
				// above.
				imageList.get(0).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(1).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageList.get(2).setTextColor(
						getResources().getColor(R.color.gray_9));
				imageListone.get(0).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(1).setBackgroundResource(R.drawable.white_bg);
				imageListone.get(2).setBackgroundResource(R.drawable.white_bg);
				if (tabId.equalsIgnoreCase("my_record one")) {
					imageList.get(0).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(0).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("my_record two")) {
					imageList.get(1).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(1).setBackgroundResource(R.drawable.show1);
				} else if (tabId.equalsIgnoreCase("my_record three")) {
					imageList.get(2).setTextColor(
							getResources().getColor(R.color.blue));
					imageListone.get(2).setBackgroundResource(R.drawable.show1);
				}

				// Maps the tab index to the fragment type code: 0 gives "1", 1 gives "2", 2 gives
				// "3". Any other index also falls back to "1".
				switch (mtabhost.getCurrentTab()) {
				case 0:
					LoadingFragment("1");
					break;
				case 1:
					LoadingFragment("2");
					break;
				case 2:
					LoadingFragment("3");
					break;

				default:
					LoadingFragment("1");
					break;
				}
			}
		});
		bottom_btn1 = (RelativeLayout) findViewById(R.id.my_record_bottom_btn1);
		bottom_btn2 = (RelativeLayout) findViewById(R.id.my_record_bottom_btn2);
		// These bottom controls from the shared layout have no use on this screen and are hidden.
		bottom_btn1.setVisibility(View.GONE);
		bottom_btn2.setVisibility(View.GONE);
		findViewById(R.id.my_record_list_bottom_button).setVisibility(View.GONE);

	}

	/**
	 * Filled by composeLayout in call order. init indexes them 0 to 2, so all three tabs must be
	 * added before they are read.
	 */
	public List<TextView> imageList = new ArrayList<TextView>();
	public List<ImageView> imageListone = new ArrayList<ImageView>();

	/**
	 * 添加标题栏的布局文件
	 */
	@Override
	public View composeLayout(final String text) {
		// Builds the indicator as a vertical stack: a 25dp label with 6dp above and 7dp below,
		// then a 3dp underline. That makes 6 + 25 + 7 + 3 = 41dp in all. The underline starts as
		// white_bg; show1 marks the selected tab.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 图标层的2个子view
		TextView iv = new TextView(this);
		imageList.add(iv);
		iv.setText(text);
		iv.setGravity(Gravity.CENTER);
		iv.setTextSize(12);

		TextPaint tp = iv.getPaint();
		// Fake bold thickens the label's glyphs without needing a bold typeface.
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 25));
		lp.setMargins(0, DisplayUtil.dip2px(this, 6), 0,
				DisplayUtil.dip2px(this, 7));
		layout.addView(iv, lp);
		ImageView tv = new ImageView(this);
		imageListone.add(tv);
		tv.setBackgroundResource(R.drawable.white_bg);
		LinearLayout.LayoutParams back = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(this, 3));
		layout.addView(tv, back);

		return layout;
	}

	/**
	 * Fragments are created once and then only hidden or shown. Switching back to a tab therefore
	 * keeps its loaded rows and page number. A type other than "1", "2" or "3" hides all fragments
	 * but commits nothing.
	 */
	private void LoadingFragment(String type) {
		// 开启Fragment事务
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding every existing fragment first leaves only the requested one visible once the
		// transaction is committed.
		hideFragments(transaction);

		if (type.equals("1")) {
			if (fragment_1 != null) {
				// 如果fragment已经存在则将其显示出来
				transaction.show(fragment_1);
			} else {
				// 否则创建fragment同时传入type值
				fragment_1 = new MyRecordList0Fragment_1();
				bun = new Bundle();
				// The fragment reads this "type" argument in onCreateView to choose which list to
				// load.
				bun.putString("type", type);
				fragment_1.setArguments(bun);
				// All three fragments share the my_record_layout container; hide and show switch
				// between them without removing their views.
				transaction.add(R.id.my_record_layout, fragment_1);
			}
			transaction.commit();
		} else if (type.equals("2")) {
			if (fragment_2 != null) {
				// 如果fragment已经存在则将其显示出来
				transaction.show(fragment_2);
			} else {
				// 否则创建fragment同时传入type值
				fragment_2 = new MyRecordList0Fragment_1();
				bun = new Bundle();
				bun.putString("type", type);
				fragment_2.setArguments(bun);
				transaction.add(R.id.my_record_layout, fragment_2);
			}
			transaction.commit();
		} else if (type.equals("3")) {
			if (fragment_3 != null) {
				// 如果fragment已经存在则将其显示出来
				transaction.show(fragment_3);
			} else {
				// 否则创建fragment同时传入type值
				fragment_3 = new MyRecordList0Fragment_1();
				bun = new Bundle();
				bun.putString("type", type);
				fragment_3.setArguments(bun);
				transaction.add(R.id.my_record_layout, fragment_3);
			}
			transaction.commit();
		}

	}

	/**
	 * The null checks skip tabs that have not been opened yet.
	 */
	@Override
	public void hideFragments(FragmentTransaction transaction) {
		if (fragment_1 != null) {
			transaction.hide(fragment_1);
		}
		if (fragment_2 != null) {
			transaction.hide(fragment_2);
		}
		if (fragment_3 != null) {
			transaction.hide(fragment_3);
		} 
	}

	/**
	 * Being a non-static inner class, it reads the activity's cid, admin_id and pos fields
	 * directly.
	 */
	@SuppressLint("ValidFragment")
	public class MyRecordList0Fragment_1 extends BaseFragment implements
			IXListViewListener {
		private XListView mListView;
		private MyRecordList0FragmentAdapter fragmentAdapter;
		private List<Record_List_Model> record_List_Models;
		/**
		 * The page last requested. It is raised before each request and lowered again on failure,
		 * so the next load-more retries the same page. For example, a failure on page 3 sets it
		 * back to 2 and the next ++Page asks for 3 again. It never goes below 0.
		 */
		private int Page;
		private String type=null;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 初始化ImageLoder选项

			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5))
					.build();

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_myrecordlist_me_01,
					null);
			// Starting at 0 means the first ++Page in onLoadMore or onRefresh asks for page 1.
			Page = 0;
			// Falls back to "1" when no type argument was given.
			type = getArguments().getString("type", "1");

			// A fresh, empty row list is made each time the view is created; the adapter reads
			// from this field.
			record_List_Models = new ArrayList<Record_List_Model>();
			mListView = (XListView) view
					.findViewById(R.id.fragment_myrecord_list_me_XlistView);
			fragmentAdapter = new MyRecordList0FragmentAdapter(getActivity());
			mListView.setXListViewListener(this);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			mListView.setAdapter(fragmentAdapter);
			mListView.startLoadMore();

			return view;
		}

		List<Record_List_Model> list;

		@Override
		public void onStart() {
			super.onStart();
			// This is a global refresh flag. Clearing it here means only the fragment that starts
			// first after it was set posts refresh message 12.
			if (Constants.is_shuaxin) {
				handler.sendEmptyMessage(12);
				Constants.is_shuaxin = false;
				System.out.println("type" + type);
			}
		}

		/**
		 * Runs the request on the shared pool and reports back through handler. It posts 2 with
		 * the parsed rows, 3 when the reply is rejected or cannot be parsed, and 1 when there is
		 * no reply at all. Each failure path also rolls Page back.
		 */
		private void clubLists(final String cid, final String type,
				final int page) {		
			MyThreadTool.fixedThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					// This local list shadows the fragment's list field and is handed to the
					// handler as the message object.
					List<Record_List_Model> list = new ArrayList<Record_List_Model>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cid", cid);
					map.put("uid", Utils.getUid(RecordListClubActivity.this));
					map.put("type", type);
					map.put("page", page);
					// Asks for six records per page.
					map.put("pageNum", 06);
					String content = Utils.sendRequest(map,
							"https://www.app-host.example/App/record/clubLists");
					System.out.println("contentjilv" + content);
					if (content != null) {
						results = Utils.checkResult_NNN(
								getApplicationContext(), content);
						// A retmsg equal to the literal text "null" is treated as an empty result,
						// the same as a failed check.
						if (results != null
								&& !results.getRetmsg().equals("null")
								&& results.isRet()) {
							try {
								list = JSONUtils.getListByJsonString(
										results.getRetmsg(),
										Record_List_Model.class);
								System.out.println("clubjilu"
										+ results.getRetmsg());
								// The parsed rows travel in the message object, and case 2 appends
								// them on the main thread.
								handler.obtainMessage(2, list).sendToTarget();
							} catch (JSONException e) {
								// The same rollback is used on every failure path: a page above 1
								// steps back one, and page 1 or lower goes back to 0.
								if (Page > 1) {
									--Page;
								} else {
									Page = 0;
								}
								handler.sendEmptyMessage(3);
							}
						} else {
							if (Page > 1) {
								--Page;
							} else {
								Page = 0;
							}
							handler.sendEmptyMessage(3);
						}
					} else {
						if (Page > 1) {
							--Page;
						} else {
							Page = 0;
						}
						// Code 1 means no content came back at all, which the handler reports as a
						// network error.
						handler.sendEmptyMessage(1);
					}
				}
			});
		}

		/**
		 * Both are written on pool threads. results3 is read later by case 5 of the handler.
		 */
		private Results results;
		private Results results3;
		/**
		 * The no-argument Handler binds to the looper of the thread that builds it.
		 * LoadingFragment builds the fragment on the main thread, so these cases may touch views.
		 * The try blocks drop any exception, for example from getResources once the fragment is
		 * detached.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 网络错误
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_net_error));
						onLoad();
					} catch (Exception e) {
					}
					break;
				case 2: // 填加俱乐部记录
					try {
						Utils.ExitPrgress(getActivity());
						// Rows are appended, so pages build up. Refresh paths clear the list
						// before asking for page 1.
						record_List_Models.addAll((List<Record_List_Model>) msg.obj);
						fragmentAdapter.notifyDataSetChanged();
						onLoad();
					} catch (Exception e) {
					}
					break;
				case 3:
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xa10));
						onLoad();
					} catch (Exception e) {
					}
					break;

				case 5: // 投票
					try {
						Utils.ExitPrgress(getActivity());
						Utils.showMessage(getActivity(), results3.getRetmsg());
						// The success flag is checked here rather than in vote(), so a refusal
						// still shows the server's message. On success the count goes up by one,
						// for example "12" becomes "13", and the row is marked voted.
						if (results3.isRet()) {
							int d =Integer.valueOf(record_List_Models.get(pos).getVote());
							record_List_Models.get(pos).setVote(d+1 + "");
							record_List_Models.get(pos).setVoted("1");
							fragmentAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
					break;
				case 9:
					// 解析错误
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.SystemError));
					} catch (Exception e) {
					}
					break;
				case 10:// 收藏成功
					Utils.ExitPrgress(getActivity());
					try {
						Utils.showMessage(getActivity(), getResources()
								.getString(R.string.l_xb55));
						// pos_ is the row whose collect icon was tapped. Its collect count goes up
						// by one, for example "4" becomes "5". Resetting pos_ to -1 stops a second
						// success message from counting again.
						iv_collect.setSelected(true);
						if (pos_!=-1) {
							record_List_Models.get(pos_).setIs_collect(1);
							record_List_Models.get(pos_).setCollect(
									Integer.parseInt(record_List_Models.get(
											pos_).getCollect())
											+ 1
											+ "");
							fragmentAdapter.notifyDataSetChanged();
							pos_=-1;
						}
					} catch (Exception e) {
					}
					break;
				case 11:
					Utils.ExitPrgress(getActivity());
					try {
						// The adapter is redrawn so the collect icons are rebuilt from each row's
						// is_collect value.
						fragmentAdapter.notifyDataSetChanged();
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.shoucangshibai));
					} catch (Exception e) {
					}
					break;
				case 12: // 刷新列表
					try {
						// Sets Page to 1 directly, while onRefresh reaches the same page 1 by
						// resetting to 0 and then incrementing.
						Page = 1;
						try {
							record_List_Models.clear();
							fragmentAdapter.notifyDataSetChanged();
						} catch (Exception e) {

						}
						clubLists(cid, type, Page);
					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
			};
		};

		/**
		 * Ends both the pull-to-refresh header and the load-more footer. It also sets the refresh
		 * time label to the ganggang string. Each list reply path calls it.
		 */
		protected void onLoad() {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("" + getResources().getString(R.string.ganggang));
		}

		/**
		 * Posts 5 for any parsed reply, 3 when the reply cannot be checked, and 1 when nothing
		 * comes back. The progress shown here is closed by whichever handler case runs.
		 */
		private void vote(final String uid, final String rid) {			
			Utils.showPrgress(getActivity());
			MyThreadTool.fixedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("rid", rid);
					map.put("uid", uid);
					String content = Utils.sendRequest(map,
							"https://www.app-host.example/App/Index/vote");
					if (content != null) {
						results3 = Utils.checkResult_NNN(getActivity(),
								content);
						if (results3 != null
								&& !results3.getRetmsg().equals("null")) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});
		}

		/**
		 * Clears the rows and redraws before asking for page 1, so old and new pages never mix.
		 */
		@Override
		public void onRefresh() {
			// 自增后从第一页重新加载
			Page = 0;
			try {
				record_List_Models.clear();
				fragmentAdapter.notifyDataSetChanged();
			} catch (Exception e) {

			}
			clubLists(cid, type, ++Page);
		}

		@Override
		public void onLoadMore() {
			clubLists(cid, type, ++Page);
		}
		/**
		 * Binds each record to a row. It also wires the collect, cover-image and vote taps, which
		 * call back into the fragment's methods and fields.
		 */
		private class MyRecordList0FragmentAdapter extends BaseAdapter {
			private Context context;
			private DisplayImageOptions options;

			public MyRecordList0FragmentAdapter(Context ctx) {
				context = ctx;
				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.ic_stub)
						.showImageForEmptyUri(R.drawable.ic_stub)
						.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
						.cacheOnDisc()
						.displayer(new RoundedBitmapDisplayer(5))
						.build();

			}

			@Override
			public int getCount() {
				// The count follows record_List_Models directly. Any change to that list must
				// therefore be followed by notifyDataSetChanged on the main thread, as the handler
				// does.
				return record_List_Models.size();
			}

			@Override
			public Object getItem(int position) {
				return record_List_Models.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A new row view is inflated on each call.
				View view = LayoutInflater.from(context).inflate(
						R.layout.fragment_myrecordlist0_import_layout, null); 
				TextView address = (TextView) view.findViewById(R.id.fragment_myrl_import_adress_textview);
				 TextView startTime = (TextView) view.findViewById(R.id.f_m_i_l_starttime); //开始时间
				 TextView overTime = (TextView) view.findViewById(R.id.f_m_i_l_overtime); //结束时间
				 ImageView headimg = (ImageView) view.findViewById(R.id.f_m_i_l_touxiang); //头像 
				 ImageView background_img = (ImageView) view.findViewById(R.id.fragment_myrl_import_background_img); //背景图
				 TextView myname = (TextView)view.findViewById(R.id.f_m_i_l_name); //姓名
				 TextView votenumber = (TextView) view.findViewById(R.id.f_m_i_l_vote_number); //投票
				 TextView seenumber = (TextView) view.findViewById(R.id.f_m_i_l_see); //浏览
				 TextView pinlun = (TextView) view.findViewById(R.id.f_m_i_l_say); //评论
				 TextView collection = (TextView)view.findViewById(R.id.f_m_i_l_xin); // 收藏
				 iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
				 // A collected row gets a selected icon with an empty click listener, so tapping
				 // it does nothing. Otherwise the tap stores pos_ and calls collect, sending "0"
				 // in place of cid when the activity has none.
				 if (record_List_Models.get(position).getIs_collect()==1) {
					iv_collect.setSelected(true);
					iv_collect.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						
						}
					});
				}else {
					iv_collect.setSelected(false);
					iv_collect.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pos_ = position;
							System.out.println("cid"+cid);
							if (cid==null) {
								collect("0", record_List_Models.get(position).getUid(),record_List_Models.get(position).getRid(),"record");
							}else {
								collect(cid, record_List_Models.get(position).getUid(),record_List_Models.get(position).getRid(),"record");
							}
						}
					});
				}
				 
				 Button  f_m_i_l_toupiao = (Button) view.findViewById(R.id.f_m_i_l_toupiao); //投票
				  address.setText(record_List_Models.get(position).getName());
				  startTime.setText(record_List_Models.get(position).getStart_time());
				  overTime.setText(record_List_Models.get(position).getEnd_time());
				  votenumber.setText(record_List_Models.get(position).getVote());
				  seenumber.setText(record_List_Models.get(position).getView());
				  pinlun.setText(record_List_Models.get(position).getDiscuss());
				  collection.setText(record_List_Models.get(position).getCollect());
				// 头像
				ImageLoader.getInstance().displayImage(
						"http://photo.app-host.example"
								+ record_List_Models.get(position).getHead()
								+ "!appPhoto4img",  headimg, options);
				// 图片
				ImageLoader.getInstance().displayImage(
						"http://photo.app-host.example"
								+ record_List_Models.get(position).getImage()
								+"!Appactivitycover",
								background_img,
								options);
				// Opens the record's reading screen. The rid comes from getId, or from getRid when
				// getId is null. The activity's cid and admin_id and the record author's uid are
				// passed along.
				background_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (record_List_Models.get(position) != null) {
							Intent intent = new Intent(getActivity(),
									LogReadingActivity.class);
							if (record_List_Models.get(position).getId() != null) {
								intent.putExtra("rid", record_List_Models.get(
										position).getId());
							} else if (record_List_Models.get(position).getRid() != null) {
								intent.putExtra("rid", record_List_Models.get(
										position).getRid());
							}
							intent.putExtra("cid", cid);
							intent.putExtra("admin_id", admin_id);
							intent.putExtra("jilu_fabiao_uid", record_List_Models.get(position).getUid());
							
							getActivity().startActivity(intent);
						}
					}
				});
				// 姓名
				myname.setText(record_List_Models.get(position).getNickName());

				// An is_vote of "1" shows the vote button and count. "2" hides both, and any other
				// value leaves the layout's defaults. Only an unvoted row ("0") gets a click
				// listener; a voted row ("1") gets the yuanpan_selector background instead.
				if (record_List_Models.get(position).getIs_vote().equals("1")) {
					f_m_i_l_toupiao.setVisibility(View.VISIBLE);
					votenumber.setVisibility(View.VISIBLE);
					if (record_List_Models.get(position).getVoted().equals("0")) {
						f_m_i_l_toupiao.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Voting needs a stored uid; without one, only the l_xb10 toast is
								// shown.
								if (Utils.getUid(getActivity()) != null) {
									// pos must be set before vote() so that case 5 updates this
									// row.
									pos = position;
									vote(Utils.getUid(getActivity()),
											record_List_Models.get(position)
													.getRid());
								} else {
									Toast.makeText(
											getActivity(),
											getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
					} else if (record_List_Models.get(position).getVoted()
							.equals("1")) {
						f_m_i_l_toupiao
								.setBackgroundResource(R.drawable.yuanpan_selector);
					}
				} else if (record_List_Models.get(position).getIs_vote()
						.equals("2")) {
					f_m_i_l_toupiao.setVisibility(View.GONE);
					votenumber.setVisibility(View.GONE);
				}
				
				
				return view;
			}
		}

		private ImageView iv_collect;
		/**
		 * -1 means no collect request is waiting for a reply.
		 */
		int pos_ = -1;
		private DisplayImageOptions options;

		/**
		 * Sends the collect request as a GET with uid, cid, nuid, nid and type in the query. It
		 * passes this fragment's handler with codes 1, 9, 10 and 11. These match its
		 * network-error, parse-error, collect-success and collect-failure cases.
		 */
		public void collect(final String cid, final String nuid,
				final String neirong_id, final String type) {
			System.out.println("cid1"+cid);
			System.out.println("nuid"+nuid);
			System.out.println("neirong_id"+neirong_id);
			System.out.println("type"+type);
			String uid = Utils.getUid(RecordListClubActivity.this);
			CommonUtils.CommomGetfunction(
					getActivity(),
					"https://www.app-host.example/App/Index/collect_operate?uid="
							+ uid + "&cid="+cid+"&nuid=" + nuid + "&nid=" + neirong_id + "&type="
							+ type, handler, 1, 9, 10, 11);

		}
	}

	/**
	 * Handles replies to the join request made in Add_club. Code 1 means no response, 2 shows the
	 * server's message, and 3 means the reply could not be checked.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 网络错误
				try {
					Utils.ExitPrgress(RecordListClubActivity.this);
					Utils.showMessage(RecordListClubActivity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2: // 申请俱乐部
			 	try {
					Utils.ExitPrgress(RecordListClubActivity.this);
					// The server's message is shown whether the join succeeded or not.
					Utils.showMessage(RecordListClubActivity.this, resultsdd.getRetmsg());
				} catch (Exception e) {
				}
			 	break;
			case 3:
				// 解析错误
				 try {
					Utils.ExitPrgress(RecordListClubActivity.this);
					Utils.showMessage(RecordListClubActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Builds the join dialog's content. Its buttons dismiss builder, which is assigned by the
	 * show() call in init before any button can be tapped.
	 */
	private View Back_Buju() {
		View linear_centen = LayoutInflater.from(this).inflate(
				R.layout.recordlistclub_is_add_club, null);
		record_linear_add_club = (Button) linear_centen
				.findViewById(R.id.record_linear_add_club); // 添加
		TextView infos = (TextView) linear_centen.findViewById(R.id.infos);
		infos.setText(getResources().getString(R.string.l_xb134));
		record_linear_quxiao = (Button) linear_centen
				.findViewById(R.id.record_linear_quxiao);
		record_linear_add_club.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Joining goes ahead only when gold is at least price. For example, gold "50" with
				// price "30" continues, while "20" with "30" shows the wx_txt_111 message instead.
				if (Integer.parseInt(gold) >= Integer.parseInt(price)) {
					if (is_apply.equals("0")) {
						Add_club("0", "");
					}else {
						// The apply form gets "pan" set to "set" and the cid. apply_id is added
						// only when it is present.
						Intent intent = new Intent(RecordListClubActivity.this, AddApplyFormActivity.class);
						intent.putExtra("pan", "set");
			   			intent.putExtra("cid", cid);
			   			if (apply_id!=null) {
			   				intent.putExtra("apply_id", apply_id);
			   			}
			   			startActivity(intent);
					}	
			  	}else {
			  			Utils.showMessage(RecordListClubActivity.this, getResources().getString(R.string.wx_txt_111));
			  	}
				// Every branch dismisses the dialog, including the one where gold is too low.
				builder.dismiss();
			}
		}); 

		record_linear_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});

		return linear_centen;
	}
	/**
	 * Posts the join request from the pool thread. The "contents" field is sent only when is_apply
	 * is "1"; the dialog calls this with "0" and an empty string.
	 */
	private void Add_club(final String is_apply,final String content) {
		Utils.showPrgress(RecordListClubActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(RecordListClubActivity.this));
				map.put("cid", cid);
				map.put("is_apply", is_apply);
				if (is_apply.equals("1")) {
					// This content is the method's parameter, because the local of the same name
					// is declared only below.
					map.put("contents", content);
				}
				String content = Utils.sendRequest(map,
						"https://www.app-host.example/App/club/attendClub");
				if (content != null) {
					resultsdd = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (resultsdd != null
							&& !resultsdd.getRetmsg().equals("null")) {
						// Any reply that passes the check posts 2, and its message is shown
						// whether or not the server accepted the join.
						handler.sendEmptyMessage(2);
					} else { 
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
}
