/*
 * Shows one user's activities as a paged, pull-to-refresh list, with a header text and a link
 * whose wording and target depend on the caller's arguments. onCreate reads uid, type, tid and the
 * category label from the arguments, and onCreateView builds the header and wires the XListView to
 * this fragment as its listener. onRefresh and onLoadMore call Activity, which fetches one page on
 * a pool thread and posts the outcome to mHandler. mHandler then appends rows on the main thread
 * to the list that the adapter shares. Page is read and changed both by the listener callbacks and
 * by the pool thread, which steps it back when a request fails.
 */
package com.norlemex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.activity.CalendarMyActivityActivity;
import com.norlemex.activity.SeeActivityListActivity;
import com.norlemex.activity.SeeClubListActivity;
import com.norlemex.adapter.ActivityMyActivityAdapter;
import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The header rows follow the caller's uid and type: someone else's uid hides the jump link, type 2
 * switches it to the club list, and types 3 and 4 show a notice that no activity ends soon.
 */
public class ActivityMyActivityFragmentCeShi extends BaseFragment implements XListView.IXListViewListener {

	private LinearLayout acticity_overview0_btn_type;
	/**
	 * getInstance returns this when it is non-null, otherwise a new instance.
	 */
	static ActivityMyActivityFragmentCeShi fragment0 = null;// 静态的Fragment对象
	private PopupWindow popup = null;

	private List<Activity_Overview_Model> list;// 未使用，每页数据随消息2传递
	TextView activity_tiaozhuan;
	TextView canjiahuodong;
	private int languageType = 0;
	private MySharePreferences preferences;
	/**
	 * The default here is replaced in onCreate by the "uid" argument, falling back to "26".
	 */
	private String uid = "26";
	private String fid = "-1";
	private int Type = 0;
	/**
	 * Sent to the server only when it is non-empty.
	 */
	private String searchName = null;
	/**
	 * Sent whenever it is non-null; getSearchIsReturnUp sets it to null to drop the filter on the
	 * next request.
	 */
	private String tid = null;
	private Results results;
	private TextView tv_search;// 搜索栏
	private LinearLayout ll_search;// 搜索栏

	private XListView xListView1;
	private ActivityMyActivityAdapter x1Adapter;
	private List<Activity_Overview_Model> activity_Overview_Models;

	LinearLayout activity_tishi;

    private ListView type_list;
    /**
     * Last page number requested: onRefresh sets it to 1, onLoadMore increments it before the
     * request, and failures step it back.
     */
    private int Page;
    private Popwindows_Adapter popwindows_Adapter;
    private Popwindows_Adapter_1 popwindows_Adapter_one;

	private boolean isReturnUp = true; // 从当前 Fragment 的 activity 有按下返回键还是 图标的点击
	private LinearLayout Keyword_Frame;//是否需要显示搜索栏布局
	private String language_type = null; // 当前语言类型状态

	private String leixing;


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must return a Bundle, so the fragment has to be created with arguments
		// set.
		uid = getArguments().getString("uid", "26");
		fid = getArguments().getString("fid", "26");
		Type = getArguments().getInt("type", 0);
		tid = getArguments().getString("tid", "0");
		// leixing is the category label that the host shows; it is later compared with the
		// Category string to decide whether Back clears the filter or closes the screen.
		leixing = getArguments().getString("leixing", "0");
		System.out.println("uid"+uid);
		System.out.println("tid"+tid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.activity_overview_importylayout_my_activity,
										 null);
			try {
				// 获取当前的语言状态
				language_type = Dialog.getSystemLanguageTypegrzx(getActivity());

				//搜索栏
				tv_search = (TextView) view.findViewById(R.id.TheKeyword);
				ll_search = (LinearLayout) view.findViewById(R.id.seach_ll);
				tv_search.setVisibility(View.GONE);
				ll_search.setVisibility(View.GONE);

				Keyword_Frame = (LinearLayout) view.findViewById(R.id.Keyword_Frame);
				// Starting at 0 means the first onLoadMore, via ++Page, asks for page 1.
				Page = 0;

				activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
				// The adapter is given the same list that mHandler appends to, so
				// notifyDataSetChanged picks up new rows without handing the adapter a new list.
				x1Adapter = new ActivityMyActivityAdapter(activity_Overview_Models, getActivity(),Type);

				preferences = new MySharePreferences(getActivity(), "language");
				languageType = preferences.get("language", 0);

				LinearLayout leibie=(LinearLayout)view.findViewById(R.id.leibie);
				leibie.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			activity_tishi = (LinearLayout)view.findViewById(R.id.activity_tishi);
			canjiahuodong = (TextView)view.findViewById(R.id.canjiahuodong);
			activity_tiaozhuan =(TextView)view.findViewById(R.id.activity_tiaozhuan);
			activity_tiaozhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SeeActivityListActivity.class);
					startActivity(intent);
				}
			});
			// Compares the shown uid with the one from Utils.getUid; for another user the text
			// changes and the link is hidden.
			if (!uid.equals(Utils.getUid(getActivity()))) {
				canjiahuodong.setText(getResources().getString(R.string.bierenhuodong));
				activity_tiaozhuan.setVisibility(View.GONE);
			}

					// Type 2 overwrites the header text and the link, so the uid check is repeated
					// afterwards to apply the other-user text over them.
					if (Type == 2) {
						canjiahuodong.setText(getResources().getString(R.string.zichuanghuodong));
						activity_tiaozhuan.setText(getResources().getString(R.string.chuangjianhuodong));
						activity_tiaozhuan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), SeeClubListActivity.class);
								startActivity(intent);
							}
						});
						if (!uid.equals(Utils.getUid(getActivity()))) {
							canjiahuodong.setText(getResources().getString(R.string.bierenshoucangjilu));
							activity_tiaozhuan.setVisibility(View.GONE);
						}
		}else if (Type == 3||Type==4) {
			// Types 3 and 4 join two strings with a newline into one two-line notice, and the link
			// is hidden for every uid.
			canjiahuodong.setText(getResources().getString(R.string.jiezhihuodong)+"\n"+getResources().getString(R.string.jiezhihuodongone));
			activity_tiaozhuan.setVisibility(View.GONE);
			if (!uid.equals(Utils.getUid(getActivity()))) {
				canjiahuodong.setText(getResources().getString(R.string.bierenhuodong));
				activity_tiaozhuan.setVisibility(View.GONE);
			}
		}

			this.InitMyXListView1(view);
			acticity_overview0_btn_type = (LinearLayout) view.findViewById(R.id.fragment_club_overview0_btn_type);

			Keyword_Frame.setVisibility(View.GONE);

		return view;

	}

	/**
	 * Runs on the main thread. What = 1 means no response, 2 means the fetched page is ready in
	 * msg.obj, and 3 means the server reported failure or had no data. Each case closes the progress
	 * dialog and ends the pull-refresh and load-more states.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Utils.ExitPrgress(getActivity());
                    // Rows are appended, never replaced; onRefresh and getSearchIsReturnUp clear
                    // the list first, so two loaded pages of 6 give 12 rows.
                    activity_Overview_Models.addAll((List<Activity_Overview_Model>) msg.obj);
                    System.out.println("activity_Overview_Models"+activity_Overview_Models.size());

                    // When the list is still empty after the append, the notice view is shown in
                    // place of the list.
                    if(activity_Overview_Models.size() > 0){  //判断有数据
                    	activity_tishi.setVisibility(View.GONE);
                    	xListView1.setVisibility(View.VISIBLE);
                    }else{
                    	activity_tishi.setVisibility(View.VISIBLE);
                    	xListView1.setVisibility(View.GONE);
                    }

                    x1Adapter.notifyDataSetChanged();

                    xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
					xListView1.stopRefresh();
					xListView1.stopLoadMore();
					xListView1.setRefreshTime(""
							+ getResources().getString(R.string.ganggang));
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/***请求社团活动信息*/
	@SuppressWarnings("unchecked")
	private void Activity(final int type, final int page) {
		// Runs on a pool thread and writes results and Page from there. The views are
		// touched only through mHandler.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Each request fills its own list, so a failed or "null" response leaves an empty
				// list for case 2 to append.
				List<Activity_Overview_Model> list = new ArrayList<Activity_Overview_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					// Request fields: language, uid, type, optional searchName and tid, the page
					// number and a fixed page size.
					map.put("languageType", language_type);
					map.put("uid", uid);
					map.put("type", type);
					if (!StringUtil.isNullOrEmpty(searchName)) {
						map.put("searchName", searchName);
					}
					if (tid != null)
						map.put("tid", tid);
					map.put("page", page);
					// Six rows per page, so a full page adds 6 entries in case 2.
					map.put("pageNum", 6);
				} catch (Exception e) {
				}
				System.out.println(map);

				String actcontent = Utils.sendRequest(map,
						"https://www.clubapp.example/App/Index/activity");
				System.out.println("actcontent"+actcontent);
				// A null body counts as no response and leads to message 1 after Page is stepped
				// back.
				if (actcontent != null) {
					results = Utils.checkResult_NNN(getActivity(), actcontent);
					System.out.println("results"+results);
					System.out.println("results.getRetmsg()"+(results != null ? results.getRetmsg() : null));
				    if(results != null){
				        if(results.isRet()){

				            try {
				                // The literal text "null" in retmsg means no data; otherwise
				                // retmsg is parsed as a JSON list of models.
				                if(!results.getRetmsg().equals("null")){
    	                             list = JSONUtils.getListByJsonString(results.getRetmsg(), Activity_Overview_Model.class);
				                }else {
				                    mHandler.sendEmptyMessage(3);
				                }
					             // The page list travels as msg.obj, and mHandler casts it back to
					             // a List.
					             mHandler.obtainMessage(2, list).sendToTarget();
                           } catch (JSONException e) {
                               mHandler.sendEmptyMessage(3);
                           }

				            }else{
				                   //result结果返回失败,提示没有更多活动
				                if(page > 1){
    		                        // Rolls Page back so the next load-more asks for the same page
    		                        // again: if page 3 fails, Page becomes 2 and ++Page requests
    		                        // 3. Failing on page 1 resets it to 0.
    		                        Page--;
	                            }else{
    		                        Page = 0;
	                            }
    		                    mHandler.sendEmptyMessage(3);
				            }
				    }else{
				        if(page > 1){
		                   Page--;
				        }else{
		                   Page = 0;
				        }
			            mHandler.sendEmptyMessage(3);
				    }
				} else {
					if(page > 1){
		                Page--;
		            }else{
		                Page = 0;
		            }
		             mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Clears the shared Constants.shouyeshuaxin flag every time this fragment resumes.
		Constants.shouyeshuaxin = false;
	    super.onResume();
	}

    /**
     * 我的活动界面ListView
     */
	public void InitMyXListView1(View view){
        xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView2);

        // The list starts with 10-pixel padding, with both pull-to-refresh and load-more turned
        // on, and this fragment as the listener for both.
        xListView1.setPadding(10, 10, 10, 10);
        xListView1.setXListViewListener(this);
        xListView1.setPullLoadEnable(true);
        xListView1.setPullRefreshEnable(true);
        xListView1.setAdapter(x1Adapter);
        // The list starts in its load-more state as soon as it is built.
        xListView1.startLoadMore();
	}

	public static ActivityMyActivityFragmentCeShi getInstance() {
		if (fragment0 == null)
			return new ActivityMyActivityFragmentCeShi();
		else
			return fragment0;
	}

    /**
     * 刷新事件
     */
	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 and empties the rows before the request, so the reply in case
		// 2 replaces what was shown instead of adding to it.
		Page = 1;
		activity_Overview_Models.clear();
		x1Adapter.notifyDataSetChanged();
		this.Activity(Type, Page);
	}

    /**
     * 更多刷新事件
     */
	@Override
	public void onLoadMore() {
		// The pre-increment matters: with Page at 0 this requests page 1, and Page then holds 1
		// for the next call.
		this.Activity(Type, ++Page);
	}

	// 数据传递结构体类
	public interface GetList {
		void getList(List<Activity_Overview_Model> models);
	}

	/**
	 * 导出数据
	 * @param list
	 */
	public void getList(GetList list) {
		// The callback receives the live list that the adapter shows, so changes made through it
		// affect the displayed rows.
		list.getList(activity_Overview_Models);
	}

	// 从activity 传入此fragment 的数据结构体
	public interface getFragmentData {
		public void getIsReturnUp(boolean isReturnUp);
	}

	/**
	 * 导入数据 是否有按返回键 上的点击事件
	 * @param get
	 */
	public void getSearchIsReturnUp(getFragmentData get) {
		// The host is told isReturnUp first. Then, if the search bar is hidden and a category
		// other than the Category label is active, Back resets the filter instead of closing the
		// screen.
		get.getIsReturnUp(isReturnUp);

		if (ll_search.getVisibility() == View.GONE && !(leixing).equals(getResources().getString(R.string.Category))) {
			// Setting leixing to the Category label makes the next Back take the finish branch.
			leixing = getResources().getString(R.string.Category);
			ll_search.setVisibility(View.GONE);
			tv_search.setVisibility(View.GONE);

			// Same reset as onRefresh, but with tid cleared, so page 1 is fetched without the
			// category filter.
			Page = 1;
			tid = null;
			activity_Overview_Models.clear();
			x1Adapter.notifyDataSetChanged();
			Activity(Type, Page);
		}else{
			try {
				// Otherwise the host activity closes with a slide animation; exceptions, for
				// example when the fragment is no longer attached, are swallowed.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 进行调用的FragmentActivity中当EditText和type 框的显示与隐藏
	 * @param view
	 * @param EditTextandroidTypeButtonisCanSee
	 */
	public void GoneOrVisibleEditTextandTypeButton(View view , boolean EditTextandroidTypeButtonisCanSee){

		// The search layout is looked up in the view passed in, not taken from the ll_search
		// field.
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.seach_ll);

		// false sends -1 to the host and shows the keyword text, and true sends 1 and hides it.
		// The cast requires the host activity to be CalendarMyActivityActivity.
		if(!EditTextandroidTypeButtonisCanSee){
			//当FragmentActivity点击搜索的时候,是通过FragmentActivity调用该方法来进行编辑状态的修改;
			((CalendarMyActivityActivity)getActivity()).GoneOrVisibleSearchEdiTText(ll , -1);

			tv_search.setVisibility(View.VISIBLE);
		}else{
			//当FragmentActivity点击搜索的时候,是通过FragmentActivity调用该方法来进行编辑状态的修改;
			((CalendarMyActivityActivity)getActivity()).GoneOrVisibleSearchEdiTText(ll , 1);

			tv_search.setVisibility(View.GONE);
		}
	}

}
