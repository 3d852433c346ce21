/*
 * Shows a paged, pull-to-refresh list of records for one user in an XListView, loaded from a web
 * endpoint. Its behaviour depends on the fragment arguments: the user id whose records are listed,
 * a type, and a showType of "myRecord" or "collectRecord". Loads, votes and collect requests run
 * on a worker thread or helper and report back by message code to mHandler. On the main thread,
 * mHandler changes mList, the page counter and the row counts. The adapter reads mList directly
 * and stores the last bound or clicked collect button in iv_collect, so the case 10 handler can
 * mark it selected.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AddingRecordNewActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.RecordAdayToRememberActivity;
import com.norlemex.infos.RecordModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.StringUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordFragment0  extends BaseFragment implements XListView.IXListViewListener {

	static RecordFragment0 fragment;
	private String TAG = "AfterLandingMessageItem00";
	/**
	 * Only read, in the load worker: page results are posted for display only while this stays
	 * false.
	 */
	private boolean isXiala = false;// 是否是下拉，一般刷新时用到
	private boolean isShangla = false;// 是否是上拉，一般刷新时用到
	/**
	 * Sent as pageNum with every list request, so the server returns at most this many records per
	 * page.
	 */
	private int pageNum = 10;// 每页条数
	private XListView xListView1;
	private int type = 0;
	private String uid = "26";
	private String fid = "26";
	private String j = "";
	/**
	 * 传递 flag 来判断是我的记录还是收藏记录
	 */
	private String showType;
	/**
	 * Row index of the collect request now in flight; -1 means none. Case 10 uses it to update
	 * that row, then resets it.
	 */
	int pos_=-1;
	/**
	 * Row index whose vote count case 5 increments. It must point at the voted row before the vote
	 * reply arrives.
	 */
	private int pos=0;
	TextView jilu_id, jilu_tiaozhuan;
	LinearLayout jilu_tishi;
	/**
	 * Last requested page, 1-based. It starts at 0, so the first onLoadMore pre-increment asks for
	 * page 1.
	 */
	private int Page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page = 0;
		this.uid = getArguments().getString("uid", "1");
		this.fid = getArguments().getString("fid", "-1");
		this.type = getArguments().getInt("type", 0);
		showType=getArguments().getString("showType", "myRecord");
		this.mList = new ArrayList<RecordModel>();
		x1Adapter = new XListView1Adapter____1();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlistview, null);
		this.jilu_tishi = (LinearLayout) view.findViewById(R.id.jilu_tishi);
		this.jilu_id = (TextView) view.findViewById(R.id.jilu_id);
		jilu_tiaozhuan = (TextView) view.findViewById(R.id.jilu_tiaozhuan);
		//判断是那个fragment; 
		if (showType.equals("collectRecord")) {
			jilu_id.setText(getResources().getString(R.string.shoucangjilu));
			jilu_tiaozhuan.setText(getResources().getString(R.string.tuijianjuleku));
			//设置 回调 转移到一天一记录
			jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getActivity(), RecordAdayToRememberActivity.class);
					startActivity(intent);
				}
			});
		}else{
			// Viewing someone else's records changes the label and hides the jump to adding a
			// record. The jump is then unreachable even though its listener is still set.
			if (!uid.equals(Utils.getUid(getActivity()))) {
				this.jilu_id.setText(getResources().getString(R.string.bierenjilu));
				jilu_tiaozhuan.setVisibility(View.GONE);
			}
			jilu_tiaozhuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AddingRecordNewActivity.class);
					startActivity(intent);
				}
			});
		}
		

		this.InitMyXListView1(view);

		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// The global flag is cleared once acted on, so one request causes one reload. The 700 ms
		// delay posts code 12, which clears the list and fetches page 1.
		if (Constants.is_shuaxin) {
			mHandler.sendEmptyMessageDelayed(12, 700);
			Constants.is_shuaxin = false;
		}
	}
	/** 初始化XListView[记录列表] */
	public void InitMyXListView1(View view) {

		xListView1 = (XListView) view.findViewById(R.id.my_xListView1);
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true); // 开启上拉加载数据
		xListView1.setPullRefreshEnable(true);// 开启下拉刷新数据
		xListView1.setDivider(null);
		xListView1.setAdapter(x1Adapter);
		xListView1.startLoadMore();

	}

	private XListView1Adapter____1 x1Adapter;

	private List<RecordModel> list;
	private List<RecordModel> mList;
	private Results results;
	private Results results2;
	private Results results3;
	/**
	 * Runs on the main thread and handles every result code posted by the load, vote and collect
	 * requests. Most branches wrap their UI work in catch-all blocks, so a message that arrives
	 * after the fragment has lost its activity does nothing instead of crashing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:// 联网失败
				Utils.ExitPrgress(getActivity());
				try {

					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(
									R.string.l_net_error));

				} catch (Exception e) {
				}
				break;
			case 2:// 联网成功并且解析成功

				try {

					xListView1.requestLayout();

					// The worker's page is appended to, not swapped for, the current rows. Refresh
					// paths therefore clear mList before loading page 1.
					mList.addAll((List<RecordModel>) msg.obj);

					x1Adapter.notifyDataSetChanged();
					onLoad();
				} catch (Exception e) {
				}

				break;

			// Empty or unparsable page: the empty-hint layout replaces the list only when mList
			// has no rows. A later page coming back empty keeps the rows already loaded on screen.
			case 3:
				Utils.ExitPrgress(getActivity());
				jilu_tishi.setVisibility(View.VISIBLE);// 显示无记录提示
				xListView1.setVisibility(View.GONE);

				System.out.println("size" + mList.size());
				if(mList.size()>0){
					System.out.println(mList.size());
					jilu_tishi.setVisibility(View.GONE);// 已有数据时隐藏提示
					xListView1.setVisibility(View.VISIBLE);
				}
				try {
					onLoad();
					Utils.showMessage(
							getActivity(),
							getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;

			case 4:

				Utils.ExitPrgress(getActivity());

				try {
					Utils.showMessage(getActivity(),
							results2.getRetmsg());
				} catch (Exception e2) {

				}
				break;

			case 5:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							results3.getRetmsg());
					
					// The vote count is kept as a string and parsed, incremented and stored back;
					// "7" becomes "8". A non-numeric count throws, and the catch-all block skips
					// the update.
					if (results3.isRet()) {
						int d=Integer.valueOf(mList.get(pos).getVote());
						mList.get(pos).setVote((d+1)+"");
						mList.get(pos).setVoted("1");
						x1Adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
				}

				break;
			case 9:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			// Collect succeeded: the clicked button stays selected and the row at pos_ gets
			// is_collect "1". Its collect count goes up by one, "3" to "4", and pos_ is reset so a
			// repeated message cannot count twice.
			case 10:
				Utils.ExitPrgress(getActivity());
				try {
					iv_collect.setSelected(true);
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.wx_shoucang_success));
					if (pos_ != -1) {
						mList.get(pos_).setIs_collect("1");
						mList.get(pos_).setCollect(
								(Integer.parseInt(mList.get(pos_).getCollect()) + 1) + "");
						x1Adapter.notifyDataSetChanged();
						pos_ = -1;
					}
				} catch (Exception e) {
				}
				break;
			// On failure, only notifyDataSetChanged is needed. getView sets each button's selected
			// state from is_collect again, which undoes the optimistic highlight set in the click
			// handler.
			case 11:
				Utils.ExitPrgress(getActivity());
				try {
					x1Adapter.notifyDataSetChanged();
					Utils.showMessage(getActivity(), getResources()
							.getString(R.string.shoucangshibai));
				} catch (Exception e) {
				}
				break;
			case 12:
				try {
					mList.clear();
					x1Adapter.notifyDataSetChanged();
					Page = 1;
					LoadingInterNet(Page);
				} catch (Exception e) {
				}
				break;
			}
		}

	};

	/**
	 * Binds each RecordModel in mList to a row. Text fields come straight from the model, the two
	 * images load asynchronously, and each row carries click handlers for opening the record and
	 * for collecting it.
	 */
	class XListView1Adapter____1 extends BaseAdapter {

		/**
		 * One options object is shared by both images in every row: a stub image while loading or
		 * on failure, memory and disk caching, and 5-pixel rounded corners.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();

		public XListView1Adapter____1() {

		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public Object getItem(int position) {

			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Views are reused: a recycled row keeps the ViewHolder tag set by buildView, so
			// getTag below only works on rows made through that helper.
			if (convertView == null) {
				convertView = ViewHolder.buildView(getActivity(),
						R.layout.fragment_myrecordlist0_import_layout_0, parent);

			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// 显示的地址
			TextView fragment_myrl_import_adress_textview = (TextView) viewHolder
					.getViewById(R.id.fragment_myrl_import_adress_textview);
			fragment_myrl_import_adress_textview.setText(""
					+ mList.get(position).getName());
			// 活动开始时间
			TextView f_m_i_l_starttime = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_starttime);
			// Empty times are written as "" on purpose. A recycled row would otherwise still show
			// the previous record's time.
			if (!StringUtils.isEmpty(mList.get(position).getStart_time())) {
				f_m_i_l_starttime.setText(""
						+ mList.get(position).getStart_time());
			} else {
				f_m_i_l_starttime.setText("");
			}

			// 活动结束时间
			TextView f_m_i_l_overtime = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_overtime);
			if (!StringUtils.isEmpty(mList.get(position).getEnd_time())) {
				f_m_i_l_overtime.setText("" + mList.get(position).getEnd_time());
			} else {
				f_m_i_l_overtime.setText("");
			}

			// 头像
			ImageView f_m_i_l_touxiang = (ImageView) viewHolder.getViewById(R.id.f_m_i_l_touxiang);
			try {
				// The photo URL is the record's head value placed between a fixed host prefix and
				// a size suffix. Exceptions from the loader are swallowed, so the row still binds.
				ImageLoader.getInstance().displayImage("http://photo.sample-host.example/" +mList.get(position).getHead()+"!appPhoto4img",
	        			f_m_i_l_touxiang, options);
			} catch (Exception e2) {			}
			// 图片
			ImageView fragment_myrl_import_background_img = (ImageView) viewHolder
					.getViewById(R.id.fragment_myrl_import_background_img);
			try {
				ImageLoader.getInstance().displayImage("http://photo.sample-host.example/" +mList.get(position).getImage()+"!Appactivitycover",
	        			fragment_myrl_import_background_img, options);
			} catch (Exception e) {			}
			fragment_myrl_import_background_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position is captured as final and read when clicked, so the record opened is
					// whatever mList holds at that index at the time of the click.
					String rid = mList.get(position).getRid();

					Intent intent = new Intent(getActivity(),LogReadingActivity.class);
					intent.putExtra("rid", rid);
					intent.putExtra("jilu_fabiao_uid",mList.get(position).getUid());
					getActivity().startActivity(intent);
				}
			});

			// 名字
			TextView f_m_i_l_name = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_name);
			f_m_i_l_name.setText("" + mList.get(position).getNickName());
			// 票数
			TextView f_m_i_l_piaoshu = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_vote_number);
			f_m_i_l_piaoshu.setText(""+ mList.get(position).getVote());
			
			

			// 浏览数
			TextView f_m_i_l_suanmei = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_see);
			f_m_i_l_suanmei.setText(""+ mList.get(position).getView());
				
			// 评论数
			TextView f_m_i_l_duomao = (TextView) viewHolder
					.getViewById(R.id.f_m_i_l_say);
			f_m_i_l_duomao.setText("" + mList.get(position).getDiscuss());
	          // 收藏数
				TextView f_m_i_l_collect_number= (TextView) viewHolder
						.getViewById(R.id.f_m_i_l_xin);
				f_m_i_l_collect_number.setText("" + mList.get(position).getCollect());
			//收藏按钮
			
				iv_collect=(ImageView) viewHolder
						.getViewById(R.id.iv_collect);
				if(mList.get(position).getIs_collect().equals("1")){
					iv_collect.setSelected(true);
				}else{
					iv_collect.setSelected(false);
				}
				iv_collect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The clicked view is stored again here because later binds may have
						// pointed iv_collect at another row. The button is highlighted before the
						// server answers.
						iv_collect = (ImageView) v;
						iv_collect.setSelected(true);
						pos_ = position;						
						collect("0",
								mList.get(position).getUid(),
								mList.get(position).getRid(),
								"record");
						
					}
				});
				
		    Button f_m_i_l_toupiao = (Button) viewHolder.getViewById(R.id.f_m_i_l_toupiao);
		    
		    
		 
			return convertView;
		}
		
		
		/** 收藏操作 */
	    public void collect(String cid, String nuid, String neirong_id, String type) {

			String uid = Utils.getUid(getActivity());
			String url = "https://www.sample-host.example/App/Index/collect_operate" + "?uid=" + uid + "&cid="
					+ cid + "&nuid=" + nuid + "&nid=" + neirong_id + "&type="
					+ type;

			CommonUtils.CommomGetfunction(getActivity(), url, mHandler, 1, 9, 10,
					11);

		}

	}
	static public RecordFragment0 getInstance()
	{
		// A new instance starts with no arguments, so callers must still supply the Bundle that
		// onCreate reads.
		return fragment==null?new RecordFragment0():fragment;
	}

	/**
	 * Stops both pull animations and sets the refresh-time label. It runs after every load outcome
	 * so the header and footer never stay spinning.
	 */
	protected void onLoad() {

		xListView1.stopRefresh();
		xListView1.stopLoadMore();

		xListView1.setRefreshTime(""
				+ getResources().getString(R.string.ganggang));

	}

	@Override
	public void onRefresh() {
		// Pull-down replaces the data: rows are cleared before the request, and the reply is
		// appended to an empty list at page 1.
		mList.clear();	
		x1Adapter.notifyDataSetChanged();
		Page = 1;
		LoadingInterNet(Page);
	}

	@Override
	public void onLoadMore() {

		// Page is increased before the request. On failure the worker winds it back, so page 3
		// failing leaves Page at 2 and the next pull asks for page 3 again.
		LoadingInterNet(++Page);

	}

	@Override
	public void onResume() {

		Constants.shouyeshuaxin = false;

		super.onResume();
	}

	private ImageView iv_collect;
	// ----------------联网请求------------------------------------------
	private void LoadingInterNet(final int page) {

		// 记录列表
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				List<RecordModel> list = new ArrayList<RecordModel>();

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("uid", uid);
				try {
					params.put("fid", Utils.getUid(getActivity()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.put("type", type);
				params.put("page", page);
				params.put("pageNum", pageNum);
				params.put("showType", showType);
				String invite_content = Utils.sendRequest(
						params,
						"https://www.sample-host.example/App/Index/record");
				if (invite_content != null) {

					Results results = Utils.checkResult_NNN(getActivity(),
							invite_content);

					if (results != null&& !results.getRetmsg().equals("null")) {

						try {

							list = JSONUtils.getListByJsonString(
									results.getRetmsg(), RecordModel.class);
							System.out.println("RecordModel"+results.getRetmsg());
							// The parsed list goes to the main thread as the message object, and
							// case 2 appends it there.
							if (!isXiala) {

								mHandler.obtainMessage(2, list).sendToTarget();

							}

						} catch (Exception e) {
							// A parse failure reports "no data" but keeps the page counter as it
							// is, unlike the two failure branches below.
							mHandler.sendEmptyMessage(3);
						}
					} else {

						// A failed later page steps back one so it can be retried. A failed first
						// page resets to 0 so the next load-more asks for page 1.
						if (page > 1 ) {
							Page--;
						}else{
							Page=0;
						}
						
						mHandler.sendEmptyMessage(3);
					}
				} else {
					if (page > 1) {
						Page--;
					}else{
						Page=0;
					}
					mHandler.sendEmptyMessage(1);// 提醒用户联网失败

				}

			}

		});

	}


	/**
	 * Posts a vote for a record on the pool. The reply goes into results3 before message 5 is
	 * sent, and the handler reads it from there together with pos.
	 */
	private void vote(final String uid, final String rid) {
		// 投票
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> params = new HashMap<String, Object>();
				
				params.put("rid", rid);
				params.put("uid", uid);
				
				String content = Utils.sendRequest(params,
						"https://www.sample-host.example/App/Index/vote");
				if (content != null) {

					results3 = Utils.checkResult_NNN(getActivity(), content);

					if (results3 != null
							&& !results3.getRetmsg().equals("null")) {

						mHandler.sendEmptyMessage(5);

					} else {

						mHandler.sendEmptyMessage(3);
					}

				} else {

					mHandler.sendEmptyMessage(1);

				}
			}

		});

	}


}
