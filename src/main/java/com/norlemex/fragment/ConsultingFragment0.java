/*
 * Shows a pull-to-refresh list of consulting rows, loaded one page at a time, and opens
 * ConsultingEvaluationActivity with a row's id when the row is tapped. onCreateView reads uid, cid
 * and type from the arguments and requests page 1. onRefresh restarts from page 1 on an emptied
 * list, and onLoadMore raises Page before asking for the next page. consult sends the HTTP request
 * on the shared thread pool and passes the outcome to mHandler, which appends rows or shows a
 * message and stops the list's indicators on the main thread. The adapter reads the same list
 * object the fragment fills.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlemex.activity.ConsultingEvaluationActivity;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Consult_Model;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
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

/***
 * 咨询fragment
 * 
 */
public class ConsultingFragment0 extends BaseFragment implements XListView.IXListViewListener{
	/**
	 * listview
	 */
	private XListView xListView1;
	/**
	 * 适配器
	 */
	private ConsultingAdapter Adapter;
	/**
	 * 自定义消息对象
	 */
	private Message message; 
	/**
	 * Bundle
	 */
	private Bundle bundle;
	/**
	 * 请求类型
	 */
	private int Type = 1;
	/**
	 * 获取条数
	 */
	private int PageNum = 10;
	/**
	 * 类型id
	 */
	private String type_id = null;
	/**
	 * 当前页　
	 */ 
	private int Page;
	/**
	 * 返回结果
	 */
	private Results results;
	/**
	 * 专家列表
	 */
	private ListsModel listsModel;
	/**
	 * 本类的consult_Model
	 */
	private List<Consult_Model> consult_Model;
	/**
	 * list
	 */
	private List<Consult_Model> list;
	/**
	 * uid
	 */
	private String uid;
	/**
	 * 咨询用的cid
	 */
	private String cid;
	/**
	 *关键字 
	 */
	private String content = null;
	/**
	 * get语言类型
	 */
	private String LanguageType;
	/**
	 * 语言类型
	 */
	private int languageType = 0;
	/**
	 * 获取语言类型
	 */
	private MySharePreferences preferences;
	/**
	 * 经度
	 */
	private double jingdu;
	/**
	 * 纬度
	 */
	private double weidu;
	/**
	 * 评论对象
	 */
	private ClueTypeModel model;
	String TAG="ConsultingFragment0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.consult_listview, null);
		// Page restarts at 1 each time the view is built; onLoadMore raises it before each
		// request, and failed requests lower it again through setPageIfCurrent.
		Page = 1;
		LanguageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		try {
			uid = getArguments().getString("uid");
			cid = getArguments().getString("cid");
			// Bundle.getInt returns 0 for an absent key, so Type keeps its default 1 only when
			// getArguments() is null and the first read throws.
			Type = getArguments().getInt("type");
		} catch (Exception e) {
		}
		// The adapter keeps this same list object, so later clear and addAll calls on
		// consult_Model are what it displays after notifyDataSetChanged.
		consult_Model = new ArrayList<Consult_Model>();
		Adapter = new ConsultingAdapter(consult_Model,this.getActivity());
		preferences = new MySharePreferences(getActivity(),
				"language");
		// Stored language index, default 0; each request converts it with TempTools.BackLanguage.
		languageType = preferences.get("language", 0);
		InitMyXListView1(view);
		consult(Type, Page);
		return view;
	}
	
	
	/**
	 * 初始化ListView
	 */
	public void InitMyXListView1(View view) {
		xListView1 = (XListView) view
				.findViewById(R.id.my_consult_xListView1);
		xListView1.setBackgroundColor(getResources().getColor(
				R.color.gray_eaeaea));
		xListView1.setPadding(10, 10, 10, 10);
		xListView1.setXListViewListener(this); 
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(Adapter);
		xListView1.setFocusable(true);
		xListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(getActivity(),ConsultingEvaluationActivity.class);
						// The data index is taken as position minus one, which treats the list's
						// first position as a row ahead of the data, so the first data row is
						// position 1.
						intent.putExtra("uid", consult_Model.get(position-1).getId());
						startActivity(intent);
					}
				});
	}
	
	/**
	 * 监听刷新
	 */
	@Override
	public void onRefresh() {
		Page=1;
		if(consult_Model!=null){			
			// Case 2 of mHandler appends, so the old rows are cleared first; otherwise page 1
			// would be added after the rows already shown.
			consult_Model.clear();
			Adapter.notifyDataSetChanged();
		}
		consult(Type,Page);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Page is raised before the request; if the reply is empty or missing, consult lowers it
		// again so the same page is asked for next time.
		consult(Type,++Page);
	}
	
	/**
	 * 获取咨询数据
	 * 
	 */
	private void consult(final int type, final int page) {
		// The request runs on the pool thread. Views are only touched in mHandler, and the parsed
		// rows reach it in the message.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				list =new  ArrayList<Consult_Model>();
				// Each request sends type, page, pageNum (10 rows per page), uid, cid and the
				// converted language.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("page", page);
				map.put("pageNum", PageNum);
				map.put("uid", uid);
				map.put("cid", cid);
				map.put("languageType", TempTools.BackLanguage(languageType));
				System.out.println(map);
				String acticontent = Utils.sendRequest(map,
						"https://www.appserver.example/App/club/consult");
				System.out.println("acticontent"+acticontent);
				// A null reply is treated as a network failure and leads to message 1; a reply
				// that fails the checks below leads to message 3.
				if (acticontent != null) {
					final Results result = Utils.checkResult_NNN(
							ConsultingFragment0.this.getActivity(), acticontent);
					// Rows are parsed only when the result exists, its retmsg is not the text
					// "null" and its ret flag is true.
					if (result != null  && !result.getRetmsg().equals("null")&& result.isRet()) {
						// If parsing throws, the exception is swallowed and no message reaches
						// mHandler.
						try {
							final List<Consult_Model> rows = JSONUtils.getListByJsonString(
									result.getRetmsg(), Consult_Model.class);
							
							System.out.println("zixun"+result.getRetmsg());
							mHandler.obtainMessage(2, rows).sendToTarget();
						} catch (Exception e) {
						}
					} else {
						// Rolls back the page advanced by onLoadMore. For example, if page 3 has
						// no data, Page returns to 2 and the next load-more asks for 3 again. On
						// page 1 it returns to 0.
						if (page > 1) {
							setPageIfCurrent(page, page - 1);
						} else {
							setPageIfCurrent(page, 0);
						}
						mHandler.sendEmptyMessage(3);
						
					}
				} else {
					// Same page rollback as the no-data branch, followed by the network-error
					// message.
					if (page > 1) {
						setPageIfCurrent(page, page - 1);
					} else {
						setPageIfCurrent(page, 0);
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Resets Page on the handler's thread, and only when Page still equals the page this request
	 * asked for. For example, if a load-more for page 3 fails after the user refreshed, Page is
	 * already 1 and stays 1. Because the runnable is posted before the following message, the
	 * rollback runs before that message is handled.
	 */
	private void setPageIfCurrent(final int page, final int value) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (Page == page) {
					Page = value;
				}
			}
		});
	}

	/**
	 * A Handler built without a Looper is bound to the thread that constructs the fragment. what 1
	 * means network error, 2 carries parsed rows in obj, 3 means no data, and 4 only dismisses the
	 * progress indicator.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 提示网络错误
				// getResources throws IllegalStateException once the fragment is detached; each
				// catch keeps a late reply from crashing the app.
				try {
					
					Utils.ExitPrgress(ConsultingFragment0.this.getActivity());
					Utils.showMessage(ConsultingFragment0.this.getActivity(),
							getResources().getString(R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(ConsultingFragment0.this.getActivity());
					// Appends to the shared list: after onRefresh it holds only page 1, and after
					// a load-more the new page goes after the earlier ones.
					consult_Model.addAll((List<Consult_Model>) msg.obj);
					Adapter.notifyDataSetChanged();
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 3: // 单纯的无新内容更新
				try {
					Utils.ExitPrgress(ConsultingFragment0.this.getActivity());
					Utils.showMessage(ConsultingFragment0.this.getActivity(),
							getResources().getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					Utils.ExitPrgress(ConsultingFragment0.this.getActivity());
				} catch (Exception e) {
				}
				break;
			}

		};
	};
	/**
	 * Adapter over the fragment's own list; it owns no copy, so the fragment's list changes show
	 * up on the next notifyDataSetChanged.
	 */
	public class ConsultingAdapter extends BaseAdapter {
		private List<Consult_Model> consult_Model;
		private Context context;
		// 下载图片并缓存的实例
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build(); // 构建完成

		public ConsultingAdapter(List<Consult_Model> consult_Model, Context context) {
			this.consult_Model = consult_Model;
			this.context = context;
		}

		public int getCount() {
			return consult_Model.size();
		}

		public Object getItem(int position) {
			return consult_Model.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused as it is, so every field below is set on each call to avoid
			// showing the previous row's values.
			if (convertView == null) {
				convertView = ViewHolder.buildView(context,
						R.layout.activity_consulting, parent);
			}
			ViewHolder tag = (ViewHolder) convertView.getTag();
			ImageView activity_consulting_head = (ImageView) convertView.findViewById(R.id.activity_consulting_head);
			TextView activity_consulting_name = (TextView) convertView.findViewById(R.id.activity_consulting_name);
			RatingBar activity_consulting_xing = (RatingBar) convertView.findViewById(R.id.activity_consulting_xing);
			TextView activity_consulting_pinlunNumber = (TextView) convertView.findViewById(R.id.activity_consulting_pinlunNumber);
			TextView activity_consulting_country = (TextView) convertView.findViewById(R.id.activity_consulting_country);
			TextView activity_consulting_money = (TextView) convertView.findViewById(R.id.activity_consulting_money);
			// The avatar URL is the photo host, then the row's head path, then a size suffix, and
			// loader exceptions are ignored. The rating comes from Float.parseFloat on totalScore,
			// which throws for a null or non-numeric value, and nothing here catches it.
			TextView consult_content = (TextView) convertView.findViewById(R.id.consult_content);
		
			// 专家头像
		    try {
				// 用Imageloader下载图片
				ImageLoader.getInstance().displayImage(
						"http://photo.appserver.example" + consult_Model.get(position).getHead() + "!appPhoto4img",
						activity_consulting_head,options);
			} catch (Exception e) {
				
			}
			// 专家名字
			activity_consulting_name.setText(consult_Model.get(position).getNickName());
			// 星级
			activity_consulting_xing.setRating(Float.parseFloat(consult_Model.get(position).getTotalScore()));
			// 使其不可点击
			activity_consulting_xing.setFocusable(false);
			// Together with setFocusable(false), this stops the RatingBar from taking focus, so a
			// tap on the row still reaches the list's OnItemClickListener.
			activity_consulting_xing.setFocusableInTouchMode(false);
			activity_consulting_xing.requestFocus();
			// 评价数字
			activity_consulting_pinlunNumber.setText(consult_Model.get(position).getTotalScore());
			// 国家 省 城市
			if (consult_Model.get(position).getCountry() != null
					&& consult_Model.get(position).getSheng() != null
					&& consult_Model.get(position).getCity() != null) {
				// Country, province and city are joined with three spaces, and only when all three
				// are non-null.
				activity_consulting_country.setText(consult_Model.get(position).getCountry()+"   "+
						consult_Model.get(position).getSheng()+"   "+
						consult_Model.get(position).getCity());
			} else {
				// The text is cleared rather than left alone, because a recycled row would
				// otherwise keep the previous row's location.
				activity_consulting_country.setText("");
			}
			// 钱
			activity_consulting_money.setText(consult_Model.get(position).getAdvisory_fees());
			// 专长
			consult_content.setText(consult_Model.get(position).getSpeciality());
			
			return convertView;
		}

	}
		
	
	
}
