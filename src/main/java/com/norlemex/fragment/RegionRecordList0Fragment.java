/*
 * Shows a paged, pull-to-refresh list of records for one area, with vote and collect actions on
 * each row. Network calls run on MyThreadTool's pool, and their outcomes come back as numbered
 * messages to one Handler, which updates the shared record list and the adapter. The field Page
 * tracks the last requested page: onLoadMore and onRefresh set it before each request, and
 * rollbackPage lowers it again when a request fails. Row clicks store the row index in pos or pos_
 * before starting a request, so the handler knows which record to change when the reply arrives.
 * If a SetGetView is registered, it builds every row instead of the built-in layout.
 */
package com.norlemex.fragment;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.LogReadingActivity;
import com.norlemex.infos.Records;
import com.norlemex.infos.RegionRecordListModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionRecordList0Fragment extends BaseFragment implements
		XListView.IXListViewListener {
	private String areaid;
	private XListView mListView;
	/**
	 * Backing list for the adapter. Each loaded page is appended to it, and a refresh clears it;
	 * after creation it changes only on the handler's thread or in onRefresh.
	 */
	private List<Records> record_List_Models;
	private Results results;
	/**
	 * Written by the vote worker thread and read by handler case 5 after that thread sends message
	 * 5.
	 */
	private Results results3;
	/**
	 * Holds the collect icon of the most recently built default row; handler case 10 marks it
	 * selected.
	 */
	ImageView iv_collect;
	/**
	 * Index of the row whose collect request is pending, or -1 when none is pending; case 10
	 * resets it to -1.
	 */
	int pos_ = -1;
	private com.norlemex.fragment.RegionRecordList0Fragment.MyRecordList0FragmentAdapter fragmentAdapter;
	RegionRecordListModel list;
	private DisplayImageOptions options;
	/**
	 * Last requested page number, 0 before any load; the first load-more raises it to 1.
	 */
	private int Page;
	private Message message;
	private Bundle bundle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rounded corners of radius 5, the stub drawable for loading, empty and failed images, and
		// caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Page = 0;
		View view = inflater.inflate(
				R.layout.fragment_myrecordlist_me_01, null);
		// Expects arguments to be set; type falls back to "1" when the argument is absent.
		areaid = getArguments().getString("areaid");
		type = getArguments().getString("type", "1");
		
		record_List_Models = new ArrayList<Records>();
		mListView = (XListView) view
				.findViewById(R.id.fragment_myrecord_list_me_XlistView);
		fragmentAdapter = new MyRecordList0FragmentAdapter(getActivity());
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(fragmentAdapter);
		// Asks the list to begin a load-more; a load through onLoadMore turns Page 0 into a
		// request for page 1.
		mListView.startLoadMore();
		
		return view;
	}

	public void onStart() {
		super.onStart();
		// The flag is shared, so it is cleared right after scheduling. Message 12 then reloads
		// page 1 after 700 ms.
		if (Constants.is_shuaxin) {
			handler.sendEmptyMessageDelayed(12, 700);
			Constants.is_shuaxin = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();		
	}
	/**
	 * Ends both the refresh and the load-more indicators; handler cases 1, 2 and 3 each call it,
	 * so every list load ends with it.
	 */
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}
	
	/**
	 * Builds a GET query from areaid, the system language tag, type, page, a fixed page size of 10
	 * and the current uid. For example, page 2 asks for records 11 to 20 if the server pages by
	 * showNum.
	 */
	public void All_record(final int page,final String areaid) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				RegionRecordListModel list = new RegionRecordListModel();
				String tag = Dialog.getSystemLanguageType(getActivity());
				String rcontent = Utils
						.getRequest("https://www.app-server.example/App/area/records?areaId=" + areaid + "&languageType="
								+ tag+"&type="+type +"&page=" +page +"&showNum="+10 +"&fid=" + Utils.getUid(getActivity()));
				System.out.println("地区记录"+rcontent);
				// A null response counts as a network failure (message 1). A failed result, a
				// retmsg of "null" or a parse error leads to message 3.
				if (rcontent != null) {
					Results results = Utils.checkResult_NNN(getActivity(),rcontent);
					if (results != null
							&& !(results.getRetmsg().equals("null"))
							&& results.isRet()) {
						try {
							list = JSONUtils.getEntityByJsonString(results.getRetmsg(),RegionRecordListModel.class);
							System.out.println("记录"+results.getRetmsg());
							handler.obtainMessage(2, list).sendToTarget();
						}catch (Exception e) {
							// rollbackPage posts to the same handler before the message is sent,
							// so the queue runs the Page rollback before the failure message is
							// handled.
							rollbackPage(page);
							handler.sendEmptyMessage(3);
						}
					} else {
						//没记录
						rollbackPage(page);
						handler.sendEmptyMessage(3);
					}
				} else {
					rollbackPage(page);
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	/**
	 * Runs on the handler's thread so Page changes in the same place as onLoadMore. Example: if
	 * page 3 fails, Page drops from 3 to 2, so the next load-more asks for 3 again; if page 1
	 * fails, Page becomes 0.
	 */
	private void rollbackPage(final int page) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (page > 1)
					Page -= 1;
				else
					Page = 0;
			}
		});
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * fragment, and messages are handled there, not on pool threads. Each case catches and drops
	 * any exception.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					onLoad();
				}catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					list = (RegionRecordListModel) msg.obj;
					// Only non-empty pages are appended, but onLoad still runs, so an empty page
					// stops the indicators without changing the list.
					if (list.getRecords()!= null && !list.getRecords().isEmpty()) {
						record_List_Models.addAll(list.getRecords());
						fragmentAdapter.notifyDataSetChanged();
					}
					// Sends the area name to Constants.UpLoad_Tital as what 1, under the bundle
					// key "tital".
					if (list.getArea() != null) {
						System.out.println("tital"+list.getArea().getArea_name());
						message =new Message();
						bundle = new Bundle();
						message.what = 1;
						bundle.putString("tital", list.getArea().getArea_name());
						message.setData(bundle);
						Constants.UpLoad_Tital.sendMessage(message);
					}
					onLoad();
				}catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
					onLoad();
				}catch (Exception e) {
				}
				break;	
			case 5:
				try {
					Utils.ExitPrgress(getActivity());
					// Shows the server message whether or not the vote succeeded. On success the
					// row's vote string is parsed and incremented (for example "7" becomes "8")
					// and the row is marked voted "1".
					Utils.showMessage(getActivity(), results3.getRetmsg());
					if (results3.isRet()) {
						int d = Integer.valueOf(record_List_Models.get(pos)
								.getVote());
						record_List_Models.get(pos).setVote(
								String.valueOf(d + 1));
						record_List_Models.get(pos)
								.setVoted("1");
						fragmentAdapter.notifyDataSetChanged();
					}
				}catch (Exception e) {
				}
				break;
			case 9:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb12));
				}catch (Exception e) {
				}
				break;
			case 10:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_shoucang_success));
					// Only applies when a collect row is pending. It raises the collect count
					// string by one (for example "12" becomes "13") and sets is_collect to 1.
					if (pos_ != -1) {
						iv_collect.setSelected(true);
						record_List_Models.get(pos_).setIs_collect(1);
						record_List_Models
								.get(pos_)
								.setCollect(
										""
												+ (Integer.parseInt(record_List_Models
														.get(pos_).getCollect()) + 1));
						fragmentAdapter.notifyDataSetChanged();
						pos_ = -1;
					}
				}catch (Exception e) {
				}
				break;
			case 11:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_70));
				}catch (Exception e) {
				}
				break;
			case 12:
				try {
					// Same steps as onRefresh: back to page 1 with an emptied list.
					Page  = 1;
					record_List_Models.clear();
					fragmentAdapter.notifyDataSetChanged();
					All_record(Page,areaid);
				}catch (Exception e) {
				}
				break;
			}
		};
	};
	
	/**
	 * Shows progress before the background request. A non-null result leads to message 5 even when
	 * ret is false; case 5 then shows the message and leaves the row unchanged.
	 */
	private void vote(final String uid, final String rid) {
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("rid", rid);
				map.put("uid", uid);
				String content = Utils.sendRequest(map, "https://www.app-server.example/App/Index/vote");
				if (content != null) {
					results3 = Utils.checkResult_NNN(getActivity(),content);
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
	 * When non-null, the adapter hands every row to this callback and skips its own layout.
	 */
	private RegionRecordList0Fragment.SetGetView setGetView;
	/**
	 * Index of the row whose vote request is pending; case 5 reads it.
	 */
	private int pos = 0;
	/**
	 * Replaced in onCreateView with the "type" argument or "1" before any request uses it.
	 */
	private String type = null;
	
	/**
	 * Reads the outer record list directly, so any change to that list must be followed by
	 * notifyDataSetChanged. In the default path it ignores convertView and inflates a new row on
	 * every call.
	 */
	public class MyRecordList0FragmentAdapter extends BaseAdapter {
		private Context context;
		private DisplayImageOptions options;

		
		public MyRecordList0FragmentAdapter(Context ct) {
			context = ct;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (setGetView != null) {
				view = setGetView.setGetView(position, convertView, parent);
			} else {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater
						.inflate(
								R.layout.fragment_myrecordlist0_import_layout,
								null);
				iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
				TextView address = (TextView) view
						.findViewById(R.id.fragment_myrl_import_adress_textview);
				TextView startTime = (TextView) view
						.findViewById(R.id.f_m_i_l_starttime);
				TextView overTime = (TextView) view
						.findViewById(R.id.f_m_i_l_overtime);
				ImageView headimg = (ImageView) view
						.findViewById(R.id.f_m_i_l_touxiang);
				ImageView background_img = (ImageView) view
						.findViewById(R.id.fragment_myrl_import_background_img);
				TextView myname = (TextView) view
						.findViewById(R.id.f_m_i_l_name);
				TextView votenumber = (TextView) view
						.findViewById(R.id.f_m_i_l_vote_number);
				TextView seenumber = (TextView) view
						.findViewById(R.id.f_m_i_l_see);
				TextView pinlun = (TextView) view
						.findViewById(R.id.f_m_i_l_say);
				TextView collection = (TextView) view
						.findViewById(R.id.f_m_i_l_xin);
				Button f_m_i_l_toupiao = (Button) view
						.findViewById(R.id.f_m_i_l_toupiao);
				// For a record that is already collected, the icon is selected and its click does
				// nothing. Otherwise a click stores the position and collects with cid "0", the
				// record owner's uid, the record id and type "record".
				if (record_List_Models.get(position).getIs_collect() == 1) {
					iv_collect.setSelected(true);
					iv_collect
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
				} else {
					iv_collect.setSelected(false);
					iv_collect
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									pos_ = position;
									collect("0", record_List_Models.get(position).getUid(), record_List_Models.get(position).getId(),"record");
								}
							});
				}
				address.setText(record_List_Models.get(position).getTitle());
				// Every '-' in the start and end times is replaced with '.'.
				String start = (record_List_Models.get(position).getStart_time()).replaceAll("-", ".");
				startTime.setText(new StringBuilder().append(start).toString());
				String over = record_List_Models.get(position).getEnd_time().replaceAll("-", ".");
				overTime.setText(new StringBuilder().append(over).toString());
				votenumber.setText(record_List_Models.get(position).getVote());
				seenumber.setText(record_List_Models.get(position).getView());
				pinlun.setText(record_List_Models.get(position).getDiscuss());
				collection.setText(record_List_Models.get(position).getCollect());
				//头像
				try {
					ImageLoader.getInstance().displayImage(
							new StringBuilder("http://photo.app-server.example")
									.append(record_List_Models.get(position).getUser()
											.getHead()).toString(), headimg,options);

				} catch (Exception e) {
					
				}
				
				// The cover URL is the photo host, then the record's image path, then the
				// "!Appactivitycover" suffix.
				ImageLoader.getInstance().displayImage(new StringBuilder("http://photo.app-server.example").append(record_List_Models.get(position).getImage()).append("!Appactivitycover").toString(), background_img,options);
				background_img
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),LogReadingActivity.class);
								intent.putExtra("rid",record_List_Models.get(position).getId());
								getActivity().startActivity(intent);
							}
						});
				myname.setText(record_List_Models.get(position).getUser()
						.getNickName());
				// When is_vote is "1", the button and count are shown. voted "0" gives the button
				// a click handler, and voted "1" only changes its background. is_vote "2" hides
				// both, and any other value leaves the layout's default visibility.
				if (record_List_Models.get(position).getIs_vote().equals("1")) {
					f_m_i_l_toupiao.setVisibility(View.VISIBLE);
					votenumber.setVisibility(View.VISIBLE);
					if (record_List_Models.get(position).getVoted().equals("0")) {
						f_m_i_l_toupiao
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String uid = Utils.getUid(getActivity());
										// Without a uid, no request is sent and the l_xb10 string
										// is shown as a toast.
										if (uid != null) {
											pos = position;
											vote(
													uid,
													record_List_Models.get(
															position).getId());
										} else {
											Toast.makeText(
													getActivity(),
													getResources().getString(R.string.l_xb10),
													Toast.LENGTH_SHORT).show();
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
			}
			return view;
		}

	}
	public void setOnRecordListGetViewOnClistener(SetGetView setgetview) {
		this.setGetView = setgetview;
	}

	public interface SetGetView {
		public View setGetView(int position, View convertView, ViewGroup parent);
	}
	@Override
	public void onRefresh() {
		// Clears the list before fetching, so the list stays empty until page 1 arrives.
		Page = 1;
		record_List_Models.clear();
		fragmentAdapter.notifyDataSetChanged();
		All_record(Page,areaid);
		
	}
	@Override
	public void onLoadMore() {
		// Pre-increments Page. If the request fails, rollbackPage undoes the increment.
		All_record(++Page,areaid);
	}
	
	/**
	 * The parameter type shadows the field of the same name. The uid is read on the calling
	 * thread, and the helper gets the handler with codes 1, 9, 10 and 11. Case 10 is the branch
	 * that marks row pos_ as collected.
	 */
	public void collect(final String cid, final String nuid, final String neirong_id, final String type) {
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(getActivity(), "https://www.app-server.example/App/Index/collect_operate?uid="
				+ uid + "&cid="+cid+"&nuid="+nuid+"&nid="+neirong_id+"&type="+type,
				handler, 1, 9, 10, 11);
	}
}
