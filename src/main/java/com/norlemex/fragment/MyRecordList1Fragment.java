/*
 * Shows a pull-to-refresh, paged list of records fetched from the server for the "type" argument,
 * with per-row vote and collect actions. Network calls run on MyThreadTool's pool and report back
 * only as numbered messages to handler, which updates record_List_Models on the main thread and
 * tells the adapter to redraw. Page tracks the last page asked for: onLoadMore bumps it before
 * each request, and rollBackPage steps it back when a request fails. Vote and collect replies
 * carry no row, so the clicked row is kept in pos or pos_ until handler reads it.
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
import com.norlemex.activity.LoginActivity;
import com.norlemex.infos.Record_List_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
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

import org.json.JSONException;

public class MyRecordList1Fragment extends BaseFragment implements com.view.my_view.XListView.IXListViewListener {
	private XListView mListView;
	private Results results;
	private Results results3;
	/**
	 * Backing list read by the adapter; it is changed only from the main thread, in handler cases
	 * and in onRefresh.
	 */
	private List<Record_List_Model> record_List_Models;	
	private String uid;
	List<Record_List_Model> list ;
	/**
	 * Starts at 0 so that the first onLoadMore, whose ++Page runs first, asks for page 1.
	 */
	private int Page;
	private MyRecordList0FragmentAdapter fragmentAdapter;	
	private DisplayImageOptions options;
	static MyRecordList1Fragment fragment;
	private SetGetView setGetView;
	private ImageView iv_collect;
	private String type=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
	}
	/**
	 * 创建页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_myrecordlist_me_01, null);
		Page = 0;
		uid = Utils.getUid(getActivity());
		// Arguments must be set before the view is created; a missing "type" falls back to "new",
		// which is sent as the request's type.
		type = getArguments().getString("type","new");
		record_List_Models = new ArrayList<Record_List_Model>();
		mListView = (XListView) view.findViewById(R.id.fragment_myrecord_list_me_XlistView);
		fragmentAdapter = new MyRecordList0FragmentAdapter(getActivity());
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(fragmentAdapter);
		// Starts the list's load-more state at once, so the first page is loaded without a user
		// gesture.
		mListView.startLoadMore();
		return view;
	}
	/**
	 * 页面开始
	 */
	@Override
	public void onStart() {	
		super.onStart();	
			// The flag is global and reset right here, so one raised flag causes one refresh;
			// message 12 arrives 700 ms later and reloads from page 1.
			if (Constants.is_shuaxin) {
				handler.sendEmptyMessageDelayed(12, 700);
				Constants.is_shuaxin=false;
			}
	}
	/**
	 * 页面暂停
	 */
	@Override
	public void onPause() {		
		super.onPause();
	}



	/**
	 * Ends both the pull-refresh and load-more indicators, since either may have started the
	 * request that just finished.
	 */
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("" + getResources().getString(R.string.ganggang));
	}

	/**
	 * Returns the static fragment when it is set, otherwise a new instance.
	 */
	public static MyRecordList1Fragment getInstance() {
		return (fragment == null) ? new MyRecordList1Fragment() : fragment;
	}

	/**
	 * Runs on a pool thread and posts 2 with the parsed list, 3 for an empty or unparsable reply,
	 * or 1 when no response came back.
	 */
	public void All_record(final int page){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {		
			@Override
			public void run() {
				// Pages are ten records each; for example page 3 asks for records 21 to 30.
				List<Record_List_Model> list = new ArrayList<Record_List_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("page", page);
				map.put("pageNum",10);
				// A logged-out user has an empty uid, so the key is left out rather than sent
				// empty.
				if (uid!=null && !uid.equals("")) {
					map.put("uid", uid);
				}
				String rcontent = Utils.sendRequest(map,"https://www.appservice.example/App/Index/all_record");
				System.out.println("rcontent"+rcontent);
				if (rcontent != null) {
					results = Utils.checkResult_NNN(getActivity(), rcontent);
					// A retmsg holding the literal text "null" counts as no data, the same as a
					// null result.
					if (results != null && !results.getRetmsg().equals("null")) {							
						try {
							list = JSONUtils.getListByJsonString(results.getRetmsg(), Record_List_Model.class);
							System.out.println("suibi"+results.getRetmsg());
							// The list travels as the message object, so it is added to
							// record_List_Models on the main thread, not here.
							handler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
						}
					}else {
						rollBackPage(page);
						handler.sendEmptyMessage(3);
					}
				} else {
					rollBackPage(page);
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/** Steps Page back on the main thread, so the next load-more asks for the failed page again. */
	private void rollBackPage(final int page) {
		// Page is read and written on the main thread, so the change is posted there. If page 3
		// failed, Page goes from 3 to 2 and the next ++Page asks for 3 again; if page 1 failed,
		// Page becomes 0 so the next request is page 1.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (page>1) {
					Page--;
				}else {
					Page=0;
				}
			}
		});
	}

	/**
	 * Each case wraps its work in try/catch so a failure after the fragment has left its activity
	 * ends quietly instead of crashing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 12:
				try {
					// Clears the list in place, unlike onRefresh which swaps in a new list, and
					// redraws the empty list before fetching page 1.
					Page = 1;
					record_List_Models.clear();
					fragmentAdapter.notifyDataSetChanged();
					All_record(Page);
				} catch (Exception e) {
				}
				break;
			case 1:
				try {

					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
					// New rows are appended, so a refresh must have emptied the list before its
					// page 1 arrives.
					record_List_Models.addAll((List<Record_List_Model>) msg.obj);
					fragmentAdapter.notifyDataSetChanged();
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
					onLoad();
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), results3.getRetmsg());
					// Only a successful vote changes the row; for example a vote count of "7"
					// becomes "8" and voted becomes "1", which hides the vote listener on the next
					// redraw.
					if (results3.isRet()) {
						int d = Integer.valueOf(record_List_Models.get(pos).getVote());
						record_List_Models.get(pos).setVote(String.valueOf(d+1));
						record_List_Models.get(pos).setVoted("1");
						fragmentAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				break;
			case 9:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 10:
				try {
					Utils.ExitPrgress(getActivity());   // 收藏成功
					System.out.println("shoucangchenggong");
					iv_collect.setSelected(true);
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_shoucang_success));
					// pos_ is -1 when no collect click is pending; it is reset after use so a
					// repeated reply does not bump the same row twice.
					if (pos_ != -1) {
						record_List_Models.get(pos_).setIs_collect(1);
						// The collect count is stored as text, so it is parsed, incremented and
						// turned back into a string: "4" becomes "5".
						record_List_Models.get(pos_).setCollect(Integer.parseInt(record_List_Models.get(pos_).getCollect()) + 1 + "");
						fragmentAdapter.notifyDataSetChanged();
						pos_ = -1;
					}
				} catch (Exception e) {
				}
				break;
			case 11:
				try {
					System.out.println("shoucangshibai");

					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_70));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		// Cleared before super.onResume so the global flag is already false while the rest of
		// resume runs.
		Constants.shouyeshuaxin = false;		
		super.onResume();
	}
	


	/**
	 * Reads the fragment's record_List_Models field on every call, so it sees the new list
	 * onRefresh assigns without being rebuilt.
	 */
	public class MyRecordList0FragmentAdapter extends BaseAdapter {
		protected static final String TAG = "MyRecordList0FragmentAdapter";
		private DisplayImageOptions options;
		private Context context;		
		public MyRecordList0FragmentAdapter(Context ct) {
			context = ct;
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub)
			.cacheInMemory()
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View Convertview, ViewGroup arg2) {
				View view;
				// When a SetGetView is set it builds the whole row and none of the default binding
				// below runs.
				if (setGetView != null) {
					view = setGetView.setGetView(position, Convertview, arg2);
				} else {
					LayoutInflater inflater = LayoutInflater.from(context);
					// A new row is inflated on each call and Convertview is not reused.
					view = inflater.inflate(R.layout.fragment_myrecordlist0_import_layout, null);
					TextView address = (TextView) view.findViewById(R.id.fragment_myrl_import_adress_textview);
					TextView startTime=(TextView) view.findViewById(R.id.f_m_i_l_starttime);
					TextView overTime=(TextView) view.findViewById(R.id.f_m_i_l_overtime);
					ImageView headimg=(ImageView) view.findViewById(R.id.f_m_i_l_touxiang);
					ImageView background_img = (ImageView) view.findViewById(R.id.fragment_myrl_import_background_img);   //记录背景
					TextView myname = (TextView) view.findViewById(R.id.f_m_i_l_name);
					TextView votenumber=(TextView) view.findViewById(R.id.f_m_i_l_vote_number);
					TextView seenumber=(TextView) view.findViewById(R.id.f_m_i_l_see);
					TextView pinlun=(TextView) view.findViewById(R.id.f_m_i_l_say);
					TextView collection=(TextView) view.findViewById(R.id.f_m_i_l_xin);
					Button f_m_i_l_toupiao=(Button) view.findViewById(R.id.f_m_i_l_toupiao);
					address.setText(record_List_Models.get(position).getName());
					try {						
						startTime.setText(record_List_Models.get(position).getStart_time());
						System.out.println("记录开始时间"+record_List_Models.get(position).getStart_time());
						overTime.setText(record_List_Models.get(position).getEnd_time());
					} catch (Exception e) {
					}
					
					votenumber.setText(record_List_Models.get(position).getVote());
					seenumber.setText(record_List_Models.get(position).getView());
					pinlun.setText(record_List_Models.get(position).getDiscuss());
					collection.setText(record_List_Models.get(position).getCollect());
					// Image URLs are the photo host, the record's path and a size suffix joined as
					// plain text.
					String url = "http://photo.appservice.example"+record_List_Models.get(position).getHead()+"!appPhoto4img";
					ImageLoader.getInstance().displayImage(url, headimg,options);
					String url2="http://photo.appservice.example"+record_List_Models.get(position).getImage()+"!Appactivitycover";
					ImageLoader.getInstance().displayImage(url2, background_img,options);
					
					
					iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		            // A collected row gets a click listener that does nothing, so only uncollected
		            // rows can send a collect request.
		            if (record_List_Models.get(position).getIs_collect()==1) {
		                iv_collect.setSelected(true);
		                iv_collect.setOnClickListener(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    }
		                });
		            } else {
		                iv_collect.setSelected(false);
		                iv_collect.setOnClickListener(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                        // An empty uid means logged out: the user sees a message and is
		                        // sent to LoginActivity instead of collecting.
		                        if(!Utils.getUid(getActivity()).equals("")){
		                            pos_ = position;
		                            collect("0", record_List_Models.get(position).getUid(), record_List_Models.get(position).getRid(), "record");
		                        }else{
		                            Utils.showMessagecenter(context, context.getResources().getString(R.string.l_xb10));
		                            Intent intent = new Intent(getActivity(),LoginActivity.class);
		                            startActivity(intent);
		                        }
		                    }
		                });
		            }
					
					background_img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (!Utils.getUid(context).equals("")) {
								Intent intent = new Intent(context, LogReadingActivity.class);
								// FLAG_ACTIVITY_NEW_TASK lets context.startActivity open the
								// screen even when context is not an Activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The record id is preferred and rid is the fallback when id is
								// null.
								if (record_List_Models.get(position).getId() != null) {
								intent.putExtra("rid", record_List_Models.get(position).getId());
								}else {
									intent.putExtra("rid", record_List_Models.get(position).getRid());
								}
								context.startActivity(intent);
							}else {
								Utils.showMessagecenter(context,context.getResources().getString(R.string.l_xb10));
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
						}
					});
					
					myname.setText(record_List_Models.get(position).getNickName());
					// Is_vote "1" shows the vote button and count, "2" hides both; a voted value
					// of "0" wires the click, while "1" only swaps the button background.
					if (record_List_Models.get(position).getIs_vote().equals("1")) {
						f_m_i_l_toupiao.setVisibility(View.VISIBLE);
						votenumber.setVisibility(View.VISIBLE);
						if (record_List_Models.get(position).getVoted().equals("0")) {
							f_m_i_l_toupiao.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {

									if (!Utils.getUid(getActivity()).equals("")) {
										pos = position;
										vote(Utils.getUid(getActivity()), record_List_Models.get(position).getRid());										
									}else {
										Toast.makeText(getActivity(), getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(getActivity(),LoginActivity.class);
										startActivity(intent);
									}
								}
							});
							}else if (record_List_Models.get(position).getVoted().equals("1")) {
								f_m_i_l_toupiao.setBackgroundResource(R.drawable.yuanpan_selector);
							}
					}else if (record_List_Models.get(position).getIs_vote().equals("2")) {
						f_m_i_l_toupiao.setVisibility(View.GONE);
						votenumber.setVisibility(View.GONE);
					}
				}

				return view;
		}

	}
	/**
	 * Row indexes saved at click time: pos_ for collect, -1 meaning none pending, and pos for
	 * vote.
	 */
	int pos_ =-1;
	private int pos = 0;
	/**
	 * Shows a progress dialog, then on a pool thread posts 5 when the reply has a message, 3 when
	 * it does not, and 1 when no response came back.
	 */
	private void vote(final String uid,final String rid) {
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("rid", rid);
				map.put("uid", uid);
				String content=Utils.sendRequest(map, "https://www.appservice.example/App/Index/vote");
				if (content!=null) {
						// Stored in a field rather than sent with the message, because case 5
						// reads results3 directly.
						results3 = Utils.checkResult_NNN(getActivity(), content);
						if (results3 != null && !results3.getRetmsg().equals("null")) {
							handler.sendEmptyMessage(5);
					}else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
		
		
	}	
	/**
	 * Lets outside code supply every row view for the adapter in place of its default layout.
	 */
	public interface SetGetView {
		View setGetView(int position,View Convertview, ViewGroup arg2);
	}
	
	public void setOnRecordListGetViewOnClistener(SetGetView setgetView) {
		this.setGetView = setgetView;
	}
	/**
	 * 收藏
	 */
	public void collect(String cid,String nuid,String neirong_id,String type){
		String uid=Utils.getUid(getActivity());
		// The query string carries the current uid and the given ids; the message codes 1, 9, 10
		// and 11 handed over with handler are served by the cases of those numbers, with 10
		// marking row pos_ as collected.
		CommonUtils.CommomGetfunction(getActivity(),"https://www.appservice.example/App/Index/collect_operate" +"?uid="+uid+"&cid="+cid+"&nuid="+nuid+"&nid="+neirong_id+"&type="+type, handler, 1, 9, 10, 11);
	}	
	// 刷新
	@Override
	public void onRefresh() {
		Page = 1;
		// Swaps in a new empty list rather than clearing, so the redraw shows no rows until page 1
		// arrives.
		record_List_Models = new ArrayList<Record_List_Model>();
		fragmentAdapter.notifyDataSetChanged();
		All_record(Page);
	}
	// 加载更多
	@Override
	public void onLoadMore() {		
		// Page is incremented before the call, so the request asks for the next page; a failure
		// rolls it back.
		All_record(++Page);
	}
}
